package com.google.mlkit.vision.documentscanner.internal;

/* Stand-in (issue 10) for Play services' document-scanning UI, a host app that isn't served to this
   build. It does no camera work: it takes the page images it is given (the Uris in
   "uri_array_extra_initial_image_uris", else those in `pages`, which stand for the camera), keeps at
   most "int_extra_page_limit_max" of them, and returns them as JPEG pages (format 101) and a PDF made
   from them with PdfDocument (format 102), as "extra_scanning_result", like the real scanner. */
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import scan.document.ScanningResults;

public class GmsDocumentScanningDelegateActivity extends Activity {

    /** The page images the stand-in "captures" when the intent gives none. */
    public static final List<Uri> pages = new ArrayList<>();

    /** The library's intent rewrite for the in-Play-services UI; the stand-in keeps the intent. */
    public static Intent c(Context context, Intent intent) {
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        List<Uri> given = request.getParcelableArrayListExtra("uri_array_extra_initial_image_uris");
        if (given == null) given = pages;
        int limit = request.getIntExtra("int_extra_page_limit_max", -1);
        int[] formats = request.getIntArrayExtra("int_array_extra_result_formats");
        boolean jpeg = false, pdf = false;
        for (int f : formats == null ? new int[]{101} : formats) {
            jpeg |= f == 101;
            pdf |= f == 102;
        }
        try {
            File dir = new File(getCacheDir(), "mlkit_valvono_ui_client/" + System.currentTimeMillis());
            if (given.isEmpty() || !dir.mkdirs()) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            ArrayList<Object> resultPages = new ArrayList<>();
            PdfDocument document = new PdfDocument();
            int count = 0;
            for (Uri uri : given) {
                if (limit > 0 && count == limit) break;
                Bitmap bitmap;
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                count++;
                File page = new File(dir, "page_" + count + ".jpg");
                try (OutputStream out = new FileOutputStream(page)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                if (jpeg) resultPages.add(new ScanningResults.PageImpl(Uri.fromFile(page)));
                PdfDocument.Page pdfPage = document.startPage(new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), count).create());
                pdfPage.getCanvas().drawBitmap(bitmap, 0, 0, null);
                document.finishPage(pdfPage);
            }
            ScanningResults.PdfImpl resultPdf = null;
            if (pdf) {
                File pdfFile = new File(dir, "scan.pdf");
                try (OutputStream out = new FileOutputStream(pdfFile)) {
                    document.writeTo(out);
                }
                resultPdf = new ScanningResults.PdfImpl(Uri.fromFile(pdfFile), count);
            }
            document.close();
            setResult(RESULT_OK, new Intent().putExtra("extra_scanning_result", new ScanningResults.Result(resultPages, resultPdf)));
        } catch (Exception e) {
            setResult(RESULT_FIRST_USER);
        }
        finish();
    }
}
