/*
 * Binds one recycler row's position, item string, icon view and label view at creation and, on
 * click, passes them with the clicked view to WidgetConfigureRecyclerView.onItemClick.
 */
package it.zenreno.togglestatuswidget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class RecyclerItemClickListener implements View.OnClickListener {
    public final String item;
    public final ImageView imageView;
    /**
     * Captured when the listener is created; if rows move or are removed and the row is not
     * rebound, this still holds the old position.
     */
    public final int position;
    public final TextView textView;
    public final WidgetConfigureRecyclerView recyclerView;

    public RecyclerItemClickListener(WidgetConfigureRecyclerView recyclerView, int position, String item, ImageView imageView, TextView textView) {
        this.recyclerView = recyclerView;
        this.item = item;
        this.position = position;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        WidgetConfigureRecyclerView.onItemClick(this.recyclerView, this.item, this.position, this.imageView, this.textView, view);
    }
}
