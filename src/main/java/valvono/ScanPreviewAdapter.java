/*
 * Shows scanned pages in a RecyclerView. onCreateViewHolder inflates the carousel item layout into
 * a ScanPageViewHolder. onBindViewHolder loads each ScanPageItem's Uri into the row's image and
 * attaches a click listener. ListAdapter works out row changes with the shared diff callback after
 * each submitted list.
 */
package valvono;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import it.zenreno.togglestatuswidget.R;

import supportutils.documentscan.java.DocumentScannerActivity;

/**
 * Adapter showing one scanned page image per row; rows are read by position with
 * getItem.
 */
public final class ScanPreviewAdapter extends ListAdapter {

    /**
     * A single static diff callback instance serves every adapter instance.
     */
    public static final ScanPageDiffCallback sHelper = new ScanPageDiffCallback();

    public final int layoutId;

    public final Activity activity;

    public ScanPreviewAdapter(DocumentScannerActivity activity, ScanResultHandler scanResultHandler) {
        super(sHelper);
        layoutId = R.layout.valvono_cat_carousel_item;
        this.activity = activity;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ScanPageViewHolder scanPageViewHolder = (ScanPageViewHolder) holder;
        final ScanPageItem scanPageItem = (ScanPageItem) getItem(position);
        Uri imageUri = scanPageItem.uri;
        scanPageViewHolder.imageView.setImageURI(imageUri);
        // Rows are recycled, so the listener is replaced on every bind and always gets the holder
        // and the item that is bound now.
        holder.itemView.setOnClickListener(new ScanPageClickListener(scanPageViewHolder, 11, scanPageItem));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ScanPageViewHolder(view, activity);
    }
}
