/*
 * Keeps the help WebView from navigating: each link request is turned into an ACTION_VIEW intent,
 * and both callback overloads report the URL as handled.
 */
package app.helpdialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Objects;

import app.build.BuildInfo;

// Opens every link in an external app instead of inside the WebView.
public final class ExternalLinkWebViewClient extends WebViewClient {

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        int debug = BuildInfo.D;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is set because the view's context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            debug = BuildInfo.D;
        }
        // Returns true even when no app can open the URL and the exception is swallowed, so the
        // page stays where it is.
        return true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request-based overload exists only from API 21; older devices call the String
        // overload above.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            int debug = BuildInfo.D;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                debug = BuildInfo.D;
            }
        }
        return true;
    }
}
