package it.zenreno.togglestatuswidget;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * The app's accessibility service: once the user enables it, WidgetUtilsMethods.runAccessibilityCommand
 * runs the navigation switches' global actions (back, home, recents, lock screen, ...) through it.
 * It listens to no events.
 */
public class WidgetAccessibilityService extends AccessibilityService {

	/** The running service, or null while the user has not enabled it. */
	static WidgetAccessibilityService instance = null;

	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		instance = this;
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) { }

	@Override
	public void onInterrupt() { }

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}
}
