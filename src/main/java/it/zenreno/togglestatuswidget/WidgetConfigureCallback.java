package it.zenreno.togglestatuswidget;

/**
 * Routes an activity result to the activity by kind.
 */
public final class WidgetConfigureCallback implements c.c_2 {
    public final int kind;
    public final WidgetConfigureActivity activity;

    public WidgetConfigureCallback(WidgetConfigureActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void g(Object obj) {
        c.b_2 result = (c.b_2) obj;
        switch (this.kind) {
            case 0:
                WidgetConfigureActivity.onSecondActivityResult(this.activity, result);
                break;
            // Every kind except 0, not just 1, reaches the first-result handler.
            default:
                WidgetConfigureActivity.onFirstActivityResult(this.activity, result);
                break;
        }
    }
}
