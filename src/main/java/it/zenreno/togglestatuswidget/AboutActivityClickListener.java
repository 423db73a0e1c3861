package it.zenreno.togglestatuswidget;

import android.view.View;

/**
 * One listener class serves every clickable item of the About screen. Kind picks the handler, and
 * the activity is passed through unchanged.
 */
public final class AboutActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final AboutActivity activity;

    public AboutActivityClickListener(AboutActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                AboutActivity.onBuildInformationClick(this.activity, view);
                break;
            case 1:
                AboutActivity.openAppMgrWebsite(this.activity, view);
                break;
            case 2:
                AboutActivity.openCcdWebsite(this.activity, view);
                break;
            case 3:
                AboutActivity.openIbanCdWebsite(this.activity, view);
                break;
            case 4:
                AboutActivity.openPstWebsite(this.activity, view);
                break;
            case 5:
                AboutActivity.openQdcWebsite(this.activity, view);
                break;
            case 6:
                AboutActivity.openSsidWebsite(this.activity, view);
                break;
            case 7:
                AboutActivity.openTswWebsite(this.activity, view);
                break;
            // Kind 8 and every value outside 0 to 7, negative ones included, open this last
            // website, so a new item needs its own case above this one.
            default:
                AboutActivity.openWolWebsite(this.activity, view);
                break;
        }
    }
}
