/*
 * Runnable that runs a deferred task on the object passed in: kind 0 treats it as a MainActivity,
 * 1 as a WidgetConfigFragmentFirst and any other as a WidgetConfigFragmentSecond.
 */
package it.zenreno.togglestatuswidget;

public final class DeferredRunnable implements Runnable {
    public final int kind;
    /**
     * Typed as Object, so kind and target type must match; a mismatch throws ClassCastException
     * only when run executes, not at construction.
     */
    public final Object target;

    public DeferredRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                MainActivity.onBackPressedTask((MainActivity) this.target);
                break;
            case 1:
                ((WidgetConfigFragmentFirst) this.target).updateAllObjects();
                break;
            default:
                WidgetConfigFragmentSecond.refreshAllViewsFromFragment((WidgetConfigFragmentSecond) this.target);
                break;
        }
    }
}
