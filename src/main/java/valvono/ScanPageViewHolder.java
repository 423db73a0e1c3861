/*
 * Holds one carousel row's view, with its image view looked up once when the row is created, and
 * the activity that the adapter passes in.
 */
package valvono;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import it.zenreno.togglestatuswidget.R;

public final class ScanPageViewHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_TYPE = 0;

    public final ImageView imageView;

    public final Activity activity;

    public ScanPageViewHolder(View itemView, Activity activity) {
        super(itemView);
        this.imageView = (ImageView) itemView.findViewById(R.id.carousel_image_view);
        this.activity = activity;
    }
}
