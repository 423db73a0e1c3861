package valvono;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Compares scanned pages by their image Uri, for the page carousel's list differ.
 */
public final class ScanPageDiffCallback extends DiffUtil.ItemCallback {

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return areContentsTheSame(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        android.net.Uri oldUri = ((ScanPageItem) oldItem).uri;
        android.net.Uri newUri = ((ScanPageItem) newItem).uri;
        return oldUri == null ? newUri == null : oldUri.equals(newUri);
    }
}
