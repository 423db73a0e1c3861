/*
 * Runnable that holds no object and calls runRetrieveNTPTask for kind 0 and
 * turnOffWeatherSemaphore for any other kind.
 */
package it.zenreno.togglestatuswidget;

public final class UtilsRunnable implements Runnable {
    public final int kind;

    public UtilsRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                WidgetUtilsMethods.runRetrieveNTPTask();
                return;
            default:
                WidgetUtils.turnOffWeatherSemaphore();
                return;
        }
    }
}
