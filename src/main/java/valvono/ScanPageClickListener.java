package valvono;

import android.content.Intent;
import android.view.View;

import supportutils.documentscan.java.DocumentScannerImageViewActivity;

/**
 * Tap on a page of the carousel (mode 11): opens the page full screen in
 * DocumentScannerImageViewActivity (extra "image" = the page Uri).
 */
public final class ScanPageClickListener implements View.OnClickListener {

    public final ScanPageViewHolder holder;
    public final int mode;
    public final ScanPageItem item;

    public ScanPageClickListener(ScanPageViewHolder holder, int mode, ScanPageItem item) {
        this.holder = holder;
        this.mode = mode;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (mode == 11 && item.uri != null) {
            Intent intent = new Intent(holder.activity, DocumentScannerImageViewActivity.class);
            intent.putExtra("image", item.uri);
            holder.activity.startActivity(intent);
        }
    }
}
