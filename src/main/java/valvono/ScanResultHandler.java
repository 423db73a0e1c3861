package valvono;

import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import androidx.recyclerview.widget.t0_2;
import androidx.recyclerview.widget.u0_2;

import c.l_2;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import org.xmlpull.v1.XmlPullParserException;

import supportutils.documentscan.java.DocumentScannerActivity;

import z0.k_2;

/**
 * Receives the scanner's activity result, its failure and the IntentSender that starts it, and
 * writes the outcome into the activity's views.
 */
public final class ScanResultHandler implements c.c_2, c4.e_2, c4.d_2 {

    public final DocumentScannerActivity activity;

    public ScanResultHandler(DocumentScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void g(Object data) {
        c.b_2 activityResult = (c.b_2) data;
        int resultCode = activityResult.G;
        Intent resultData = activityResult.H;
        Map.Entry mostSpecificRoot = null;
        s6.c_2 scanningResult;
        // Missing result data leaves scanningResult null, so even a RESULT_OK ends in the default
        // error message.
        if (resultData == null) {
            scanningResult = null;
        } else {
            scanningResult = (s6.c_2) resultData.getParcelableExtra("extra_scanning_result");
        }
        // -1 is RESULT_OK and 0 is RESULT_CANCELED; any other code shows the default error.
        if (resultCode == -1 && scanningResult != null) {
            List pages = scanningResult.G;
            // An empty page list skips the preview, but the PDF handling below still runs.
            if (pages != null && !pages.isEmpty()) {
                this.activity.resultInfoView.setText(this.activity.getString(R.string.page_count_message,
                        Integer.valueOf(scanningResult.G.size())));
                MyDebug.Log_d("__getPages__", String.valueOf(scanningResult.G));
                MyDebug.Log_d("__getImageUri__", String.valueOf(((s6.d_2) scanningResult.G.get(0)).G));
                ArrayList pageItems = new ArrayList<>();
                for (int i = 0; i < scanningResult.G.size(); i++) {
                    Uri uri = ((s6.d_2) scanningResult.G.get(i)).G;
                    pageItems.add(new ScanPageItem(uri));
                    // Appends to the static list that CopyScansTask exports; nothing here clears
                    // it first.
                    DocumentScannerActivity.resultUris.add(uri);
                }
                t0_2 adapter = new ScanPreviewAdapter(this.activity, new ScanResultHandler(this.activity));
                this.activity.pagesRecyclerView.setAdapter(adapter);
                // Submits the page list to the adapter's list differ
                androidx.recyclerview.widget.g_2 differ = adapter.a;
                // Each submission gets a new generation number, which travels with the background
                // diff task below.
                int generation = ++differ.g;
                List previousList = differ.e;
                // Submitting the same list instance again changes nothing.
                if (pageItems != previousList) {
                    u0_2 updateCallback = differ.a;
                    // First submission needs no diff: the whole list is reported as inserted from
                    // 0 and f becomes a read-only view. Later submissions are diffed on the
                    // executor held in differ.b.I.
                    if (previousList == null) {
                        differ.e = pageItems;
                        differ.f = Collections.unmodifiableList(pageItems);
                        updateCallback.d(0, pageItems.size());
                        differ.a(null);
                    } else {
                        ((Executor) differ.b.I).execute(
                                new androidx.recyclerview.widget.e_2(differ, previousList, pageItems, generation));
                    }
                }
            }
            s6.e_2 pdf = scanningResult.H;
            // The PDF is exposed only when the result carries one with a file path; otherwise
            // export and share stay as they were.
            if (pdf != null && pdf.G.getPath() != null) {
                File file = new File(scanningResult.H.G.getPath());
                DocumentScannerActivity.scanResultUri = Uri.fromFile(file);
                // Builds the content Uri of the PDF through the app's file provider
                String authority = this.activity.getPackageName() + ".provider";
                // Path strategies are cached per authority in a shared map; lookup and insert
                // share its lock, so the meta-data is parsed once per authority.
                HashMap cache = z0.l_2.H;
                k_2 pathStrategy;
                synchronized (cache) {
                    pathStrategy = (k_2) cache.get(authority);
                    if (pathStrategy == null) {
                        try {
                            pathStrategy = z0.l_2.a(this.activity, authority);
                        } catch (IOException e) {
                            // Parse failures become unchecked IllegalArgumentException and
                            // propagate out of g.
                            throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data",
                                    e);
                        } catch (XmlPullParserException e) {
                            throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data",
                                    e);
                        }
                        cache.put(authority, pathStrategy);
                    }
                }
                String canonicalPath;
                try {
                    // The canonical path resolves symlinks and "..", so the prefix test below
                    // compares against real root paths.
                    canonicalPath = file.getCanonicalPath();
                } catch (IOException e) {
                    throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
                }
                // Keeps the longest matching root: roots "/data/files" and "/data/files/scans"
                // both prefix "/data/files/scans/a.pdf", and the second wins.
                for (Map.Entry root : (Set<Map.Entry>) pathStrategy.b.entrySet()) {
                    String rootPath = ((File) root.getValue()).getPath();
                    if (canonicalPath.startsWith(rootPath)
                            && (mostSpecificRoot == null
                                    || rootPath.length() > ((File) mostSpecificRoot.getValue()).getPath().length())) {
                        mostSpecificRoot = root;
                    }
                }
                // A file outside every configured root throws instead of yielding a Uri.
                if (mostSpecificRoot == null) {
                    throw new IllegalArgumentException("Failed to find configured root that contains " + canonicalPath);
                }
                String rootPath = ((File) mostSpecificRoot.getValue()).getPath();
                // Strips the root and its separator: root "/data/files" and
                // "/data/files/scans/a.pdf" give "scans/a.pdf"; a root ending in "/" has no
                // separator to skip.
                String relativePath = rootPath.endsWith("/") ? canonicalPath.substring(rootPath.length())
                        : canonicalPath.substring(rootPath.length() + 1);
                // The root's key becomes the first path segment; slashes in the relative path stay
                // unencoded so the Uri keeps its hierarchy.
                String encodedPath = Uri.encode((String) mostSpecificRoot.getKey()) + "/" + Uri.encode(relativePath, "/");
                DocumentScannerActivity.externalUri = new Uri.Builder().scheme("content").authority(pathStrategy.a)
                        .encodedPath(encodedPath).build();
                MyDebug.Log_d("__externalUri__", DocumentScannerActivity.externalUri + " -> " + file);
                // Export and share are enabled only after externalUri has been set.
                this.activity.exportButton.setEnabled(true);
                this.activity.shareButton.setEnabled(true);
            }
        } else if (resultCode == 0) {
            this.activity.resultInfoView.setText(this.activity.getString(R.string.error_scanner_cancelled));
        } else {
            this.activity.resultInfoView.setText(this.activity.getString(R.string.error_default_message));
        }
    }

    @Override
    public final void d(Exception exception) {
        // The exception message is passed as a format argument of error_default_message.
        this.activity.resultInfoView.setText(this.activity.getString(R.string.error_default_message, exception.getMessage()));
    }

    @Override
    public final void b(Object data) {
        // Launches the scanner through the IntentSender received as data.
        this.activity.scannerLauncher.a(new l_2((IntentSender) data, null, 0, 0));
    }
}
