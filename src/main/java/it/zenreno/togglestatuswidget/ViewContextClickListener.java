/*
 * Click listener that gives Utils.handleViewContextClick the view captured at construction, the
 * stored context and the view actually clicked.
 */
package it.zenreno.togglestatuswidget;

import android.content.Context;
import android.view.View;

public final class ViewContextClickListener implements View.OnClickListener {
    public final Context context;
    /**
     * May differ from the clicked view passed to onClick; both reach the handler.
     */
    public final View view;

    public ViewContextClickListener(Context context, View view) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Utils.handleViewContextClick(this.view, this.context, view);
    }
}
