package valvono;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.f2_2;
import androidx.recyclerview.widget.t0_2;

import g5.m_2;

import it.zenreno.togglestatuswidget.R;

import supportutils.documentscan.java.DocumentScannerActivity;

import app.barcode.internal.bg;

/**
 * Adapter showing one scanned page image per row; rows are read by position from the list held in
 * a.f.
 */
public final class ScanPreviewAdapter extends t0_2 {

    public static final bg sHelper = new bg();

    public final int layoutId;

    public final Activity activity;

    public ScanPreviewAdapter(DocumentScannerActivity activity, ScanResultHandler scanResultHandler) {
        layoutId = R.layout.valvono_cat_carousel_item;
        this.activity = activity;
    }

    @Override
    public final void onBindViewHolder(f2_2 holder, final int position) {
        ScanPageViewHolder scanPageViewHolder = (ScanPageViewHolder) holder;
        // Positions index the list currently published in a.f; the cast assumes every entry is a
        // ScanPageItem.
        final ScanPageItem scanPageItem = (ScanPageItem) this.a.f.get(position);
        Uri imageUri = scanPageItem.uri;
        scanPageViewHolder.imageView.setImageURI(imageUri);
        // The click listener is rebuilt on every bind, so it always carries the item now at this
        // position.
        holder.itemView.setOnClickListener(new m_2(scanPageViewHolder, 11, scanPageItem));
    }

    @Override
    public final f2_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ScanPageViewHolder(view, activity);
    }
}
