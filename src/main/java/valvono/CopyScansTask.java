/*
 * Copies each scanned page image and the scan's PDF, which ScanResultHandler keeps in static
 * fields of DocumentScannerActivity, into the export folder on a background thread, then reports
 * the outcome in a snackbar. doInBackground does not use its argument and returns the failed file
 * names separated by spaces. onPostExecute turns that string into a failure or success message.
 */
package valvono;

import android.app.Activity;
import android.net.Uri;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.Utils;
import it.zenreno.togglestatuswidget.ui.SourceAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import supportutils.documentscan.java.DocumentScannerActivity;

public final class CopyScansTask extends SourceAsyncTask {

    public final Activity activity;

    public CopyScansTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object[] uris) {
        MyDebug.Log_d("___externalJpgUris___", DocumentScannerActivity.resultUris + " -> " + DocumentScannerActivity.resultUris.size());

        // The timestamp is taken once before the loop, so every file exported in one run gets the
        // same date string.
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        // Files that could not be copied, such as ones no longer on disk (onDestroy wipes the
        // scanner's cache), are named in the result.
        StringBuilder missing = new StringBuilder();
        for (int i = 0; i < DocumentScannerActivity.resultUris.size(); i++) {
            Uri uri = (Uri) DocumentScannerActivity.resultUris.get(i);
            // Null entries are skipped and not reported, and a false return from exportFileToTree
            // records only the Uri's last path segment.
            if (uri != null && !DocumentScannerActivity.exportFileToTree(date, uri, activity))
                missing.append(uri.getLastPathSegment()).append(' ');
        }

        // The PDF is copied only when the scan produced one, and a failure is reported the same
        // way as for a page.
        if (DocumentScannerActivity.scanResultUri != null) {
            if (!DocumentScannerActivity.exportFileToTree(date, DocumentScannerActivity.scanResultUri, activity))
                missing.append(DocumentScannerActivity.scanResultUri.getLastPathSegment()).append(' ');
        }

        // The empty string (everything copied) is shown as success; the missing names reach the
        // failure message.
        return missing.toString().trim();
    }


    @Override
    public final void onPostExecute(Object result) {
        String errorString = (String) result;
        // A null result shows no message at all.
        if (errorString != null) {
            if (!errorString.isEmpty()) {
                Utils.displaySnackBarMultiline(activity, R.id.CoordinatorLayoutValvoNo, activity.getString(R.string.scanfilenotcopied, errorString));
            } else {
                Utils.displaySnackBarMultilinebyResource(activity, R.id.CoordinatorLayoutValvoNo, R.string.scanfilesuccessfullycopied);
            }
        }
    }
}
