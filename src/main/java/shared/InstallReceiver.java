package shared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.install.ListenerRegistry;

/**
 * Receiver that ListenerRegistry registers while it has listeners: every matching broadcast is
 * handed to the registry's onInstallEvent.
 */
public final class InstallReceiver extends BroadcastReceiver {
	private final ListenerRegistry registry;

	public InstallReceiver(ListenerRegistry registry) {
		this.registry = registry;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		registry.onInstallEvent(context, intent);
	}
}
