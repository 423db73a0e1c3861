/*
 * Routes clicks on views of the about screen to one of nine AboutActivity methods, picked by the
 * integer given at construction, and passes each the clicked view.
 */
package it.zenreno.togglestatuswidget;

import android.view.View;

public final class AboutActivityClickListener implements View.OnClickListener {
    /**
     * Picks the handler: 0 is onBuildInformationClick, 1 to 7 open the listed websites in order,
     * and any other value, negatives or 8 and above included, goes to openWolWebsite.
     */
    public final int kind;
    public final AboutActivity activity;

    /**
     * Both fields are final, so the routing is fixed for the life of the listener; a null activity
     * fails only when a click arrives.
     */
    public AboutActivityClickListener(AboutActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.onBuildInformationClick(view);
                break;
            case 1:
                this.activity.openAppMgrWebsite(view);
                break;
            case 2:
                this.activity.openCcdWebsite(view);
                break;
            case 3:
                this.activity.openIbanCdWebsite(view);
                break;
            case 4:
                this.activity.openPstWebsite(view);
                break;
            case 5:
                this.activity.openQdcWebsite(view);
                break;
            case 6:
                this.activity.openSsidWebsite(view);
                break;
            case 7:
                this.activity.openTswWebsite(view);
                break;
            default:
                this.activity.openWolWebsite(view);
                break;
        }
    }
}
