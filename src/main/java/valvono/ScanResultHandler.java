/*
 * Receives the document scanner's callbacks for DocumentScannerActivity. onSuccess gets the
 * scanner's IntentSender and launches it through the activity's scannerLauncher. onActivityResult
 * reads the returned ScanningResult and fills the carousel with the pages. It also records page
 * and PDF Uris in static fields that CopyScansTask and the Export and View PDF buttons read.
 * onFailure and unsuccessful results write an error text into the activity's info view.
 */
package valvono;

import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.IntentSenderRequest;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.ListAdapter;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import scan.document.Page;
import scan.document.Pdf;
import scan.document.ScanningResult;

import supportutils.documentscan.java.DocumentScannerActivity;

public final class ScanResultHandler implements ActivityResultCallback, OnSuccessListener, OnFailureListener {

    public final DocumentScannerActivity activity;

    public ScanResultHandler(DocumentScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object data) {
        ActivityResult activityResult = (ActivityResult) data;
        int resultCode = activityResult.getResultCode();
        Intent resultData = activityResult.getData();
        ScanningResult scanningResult;
        if (resultData == null) {
            scanningResult = null;
        } else {
            // With no intent data there is no scanning result, which then falls through to the
            // cancel or generic error branches.
            scanningResult = (ScanningResult) resultData.getParcelableExtra("extra_scanning_result");
        }
        // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED. An OK code without a parsed result,
        // or any other code, gets the generic error with an empty detail.
        if (resultCode == -1 && scanningResult != null) {
            List pages = scanningResult.pages;
            // A result without pages leaves the carousel as it was but still goes on to the PDF
            // step.
            if (pages != null && !pages.isEmpty()) {
                this.activity.resultInfoView.setText(this.activity.getString(R.string.page_count_message,
                        Integer.valueOf(scanningResult.pages.size())));
                MyDebug.Log_d("__getPages__", String.valueOf(scanningResult.pages));
                MyDebug.Log_d("__getImageUri__", String.valueOf(((Page) scanningResult.pages.get(0)).imageUri));
                ArrayList pageItems = new ArrayList<>();
                for (int i = 0; i < scanningResult.pages.size(); i++) {
                    Uri uri = ((Page) scanningResult.pages.get(i)).imageUri;
                    pageItems.add(new ScanPageItem(uri));
                    // Each page Uri is also appended to the static list that CopyScansTask copies;
                    // this method only adds to that list.
                    DocumentScannerActivity.resultUris.add(uri);
                }
                // A new adapter is set for each result, so the carousel shows only the pages of
                // this scan.
                ListAdapter adapter = new ScanPreviewAdapter(this.activity, new ScanResultHandler(this.activity));
                this.activity.carouselRecyclerView.setAdapter(adapter);
                // Submits the page list to the adapter's list differ
                adapter.submitList(pageItems);
            }
            Pdf pdf = scanningResult.pdf;
            // The PDF is exposed only when the result carries one with a file path; otherwise
            // export and View PDF stay as they were.
            if (pdf != null && pdf.uri.getPath() != null) {
                File file = new File(scanningResult.pdf.uri.getPath());
                // scanResultUri keeps the plain file Uri used for copying, while pdfUri below is
                // the content Uri that other apps can be granted access to.
                DocumentScannerActivity.scanResultUri = Uri.fromFile(file);
                // Builds the content Uri of the PDF through the app's file provider
                String authority = this.activity.getPackageName() + ".provider";
                // FileProvider throws IllegalArgumentException when the PDF is outside its roots
                DocumentScannerActivity.pdfUri = FileProvider.getUriForFile(this.activity, authority, file);
                MyDebug.Log_d("__externalUri__", DocumentScannerActivity.pdfUri + " -> " + file);
                // Export and View PDF are enabled only after pdfUri has been set.
                this.activity.exportButton.setEnabled(true);
                this.activity.viewButton.setEnabled(true);
            }
        } else if (resultCode == 0) {
            this.activity.resultInfoView.setText(this.activity.getString(R.string.error_scanner_cancelled));
        } else {
            this.activity.resultInfoView.setText(this.activity.getString(R.string.error_default_message, ""));
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        // Acts as a Play services task failure listener; the exception's message becomes the
        // detail of the generic error text.
        this.activity.resultInfoView.setText(this.activity.getString(R.string.error_default_message, exception.getMessage()));
    }

    @Override
    public final void onSuccess(Object data) {
        // The success value is taken to be the scanner's IntentSender; launching it opens the
        // scanner, and its result returns through the launcher's registered callback.
        this.activity.scannerLauncher.launch(new IntentSenderRequest.Builder((IntentSender) data).build());
    }
}
