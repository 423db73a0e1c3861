package app.ui;

import android.os.Handler;
import android.widget.PopupWindow;

/**
 * What TouchListenerDispatcher (index 0) needs of a drop-down popup: the popup, the handler that
 * runs touchRunnable after a press held inside it, and that runnable.
 */
public final class DropdownPopupHolder {
    public PopupWindow popup;
    public Handler handler;
    public Runnable touchRunnable;
}
