package com.google.mlkit.vision.documentscanner.internal;

/* Stand-in for Play services' document-scanning UI, a host app that isn't served to this
   build. It does no camera work: it takes the page images it is given (the Uris in
   "uri_array_extra_initial_image_uris", else those in `pages`, which stand for the camera), keeps at
   most "int_extra_page_limit_max" of them, and returns them as JPEG pages (format 101) and a PDF made
   from them (format 102, one JPEG image per page, written by writePdf: PdfDocument needs the native
   renderer), as "extra_scanning_result", like the real scanner. */
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
            List<File> jpegs = new ArrayList<>();
            List<int[]> sizes = new ArrayList<>();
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
                jpegs.add(page);
                sizes.add(new int[]{bitmap.getWidth(), bitmap.getHeight()});
            }
            ScanningResults.PdfImpl resultPdf = null;
            if (pdf) {
                File pdfFile = new File(dir, "scan.pdf");
                writePdf(pdfFile, jpegs, sizes);
                resultPdf = new ScanningResults.PdfImpl(Uri.fromFile(pdfFile), count);
            }
            setResult(RESULT_OK, new Intent().putExtra("extra_scanning_result", new ScanningResults.Result(resultPages, resultPdf)));
        } catch (Exception e) {
            setResult(RESULT_FIRST_USER);
        }
        finish();
    }

    /** A PDF with one page per JPEG, each page the image's size in points. */
    private static void writePdf(File file, List<File> jpegs, List<int[]> sizes) throws Exception {
        java.io.ByteArrayOutputStream pdf = new java.io.ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        int n = jpegs.size();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++) kids.append(3 + 3 * i).append(" 0 R ");
        write(pdf, "%PDF-1.4\n");
        offsets.add(pdf.size());
        write(pdf, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
        offsets.add(pdf.size());
        write(pdf, "2 0 obj\n<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>\nendobj\n");
        for (int i = 0; i < n; i++) {
            int w = sizes.get(i)[0], h = sizes.get(i)[1], obj = 3 + 3 * i;
            byte[] image = Files.readAllBytes(jpegs.get(i).toPath());
            String content = "q " + w + " 0 0 " + h + " 0 0 cm /Im Do Q";
            offsets.add(pdf.size());
            write(pdf, obj + " 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im "
                    + (obj + 2) + " 0 R >> >> /Contents " + (obj + 1) + " 0 R >>\nendobj\n");
            offsets.add(pdf.size());
            write(pdf, (obj + 1) + " 0 obj\n<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream\nendobj\n");
            offsets.add(pdf.size());
            write(pdf, (obj + 2) + " 0 obj\n<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + image.length + " >>\nstream\n");
            pdf.write(image);
            write(pdf, "\nendstream\nendobj\n");
        }
        int xref = pdf.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) table.append(String.format(java.util.Locale.ROOT, "%010d 00000 n \n", offset));
        table.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(pdf, table.toString());
        try (OutputStream out = new FileOutputStream(file)) {
            pdf.writeTo(out);
        }
    }

    private static void write(java.io.ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }

    /** For mlkit.core.Adapter: the last outcome and page count, as the scanner logs them. */
    public y3.eb lastOutcome;
    public int lastPageCount;

    public void d(y3.eb outcome, int pageCount) {
        lastOutcome = outcome;
        lastPageCount = pageCount;
    }
}
