package deviceinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebView;

import battery.HtmlRows;

/**
 * The WebView chapter of the device-information report: provider package, version name and
 * code. Empty (never null) when the WebView provider cannot be known (before API 26 or none
 * installed).
 */
public final class WebViewInfo {
	private WebViewInfo() {
	}

	public static String getWebViewInfo(Context context) {
		PackageInfo webViewPackage = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				webViewPackage = WebView.getCurrentWebViewPackage();
			} catch (Exception e) {
				webViewPackage = null;
			}
		}
		if (webViewPackage == null)
			return "";

		StringBuilder sb = new StringBuilder();
		sb.append("<h1><font color=");
		sb.append(HtmlRows.getColorAttr(context, "web_chapter_text_color", "#7058AD"));
		sb.append(">WebView</font></h1>");
		HtmlRows.appendEntry(sb, "Package", webViewPackage.packageName);
		HtmlRows.appendEntry(sb, "Version", String.valueOf(webViewPackage.versionName));
		HtmlRows.appendEntry(sb, "Version Code", String.valueOf(webViewPackage.versionCode));
		return sb.toString();
	}
}
