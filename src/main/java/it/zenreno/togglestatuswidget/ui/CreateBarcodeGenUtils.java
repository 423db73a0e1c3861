/*
 * Static helpers that turn text into a barcode image or into an activity launch.
 * createBarcodeImage is the shared core: it encodes a string with ZXing's MultiFormatWriter and
 * turns the BitMatrix into a black-and-white ARGB_8888 Bitmap. generateBarcodeInImageView and
 * isBarcodeValid call it with the ImageView's current size and show any failure as a
 * TextInputLayout error. The other public methods turn a string into a mailto:, smsto:, tel:, geo:
 * or http URI, or a web-search query, and start the matching activity in a new, cleared task. They
 * return whether the launch happened and show a FunctionNotSupported toast when it fails. Two
 * helpers map between a string-array resource and positions in it.
 */
package it.zenreno.togglestatuswidget.ui;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;

import app.scheduling.AndroidUtils;
import camera.impl.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

public final class CreateBarcodeGenUtils {

    /**
     * The private constructor keeps the class from being instantiated, since every member is
     * static.
     */
    private CreateBarcodeGenUtils() {
    }

    /**
     * Renders the barcode at a fixed request of 660 by 264 pixels into the ImageView with the
     * given id. It returns silently when the activity or the view is missing, and shows any
     * encoding error's message as a long toast.
     */
    @SuppressWarnings("unused")
    private static void buttonGenerate_onClick(Activity activity, int imageViewID, String codeToGenerate, BarcodeFormat barcodeFormat) {

        if (activity == null)
            return;

        final ImageView imageView = activity.findViewById(imageViewID);
        if (imageView == null)
            return;

        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix bm = writer.encode(codeToGenerate, barcodeFormat, 660, 264);
            if (bm == null) {
                return;
            }
            // The loops use the matrix's own size rather than the requested one, so the Bitmap
            // always matches what ZXing produced.
            int width = bm.getWidth();
            int height = bm.getHeight();
            Bitmap imageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // Fills the image one pixel at a time, column by column: set bits are black and clear
            // bits are white.
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    imageBitmap.setPixel(i, j, bm.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }
            imageView.setImageBitmap(imageBitmap);

        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            MyDebug.printStackTrace(e);
        }
    }

    public static boolean composeEmail(Context context, String emailAddress) {
        boolean result = false;
        if (context == null || emailAddress == null)
            return false;
        if (!emailAddress.startsWith("mailto:"))
            emailAddress = "mailto:" + emailAddress;
        try {
            Intent mail = new Intent(Intent.ACTION_SENDTO);
            mail.setData(Uri.parse(emailAddress));
            // NEW_TASK lets the launch work from a non-Activity context, such as a widget.
            // CLEAR_TASK starts the target's task fresh instead of resuming an older one.
            mail.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(mail);
            result = true;
        } catch (Exception e) {
            MyDebug.Log_i("___composeEmail Exception___", e.toString());
            Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
        }

        return result;
    }

    public static boolean composeSmsMessage(Context context, String sms) {
        boolean result = false;
        if (context == null || sms == null)
            return false;
        // The prefix check ignores case, so "SMS:123" keeps its own scheme. Anything else gets
        // "smsto:" added, so "123" becomes "smsto:123".
        if (sms.toLowerCase().startsWith("smsto:") || sms.toLowerCase().startsWith("sms:")) {
        } else
            sms = "smsto:" + sms;
        // String.split drops trailing empty pieces, so "smsto:" alone yields one element and is
        // rejected by the check below.
        String[] msg_extract_split = sms.split(":");
        if (msg_extract_split.length < 2) {
            ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
            return false;
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // With exactly three parts, as in "smsto:12345:hello", the URI becomes
                // "smsto:12345" and "hello" goes into the sms_body extra. Any other count,
                // including a body that itself contains a colon, passes the whole string as the
                // URI.
                if (msg_extract_split.length == 3) {
                    intent.setData(Uri.parse(msg_extract_split[0] + ":" + msg_extract_split[1]));
                    intent.putExtra("sms_body", msg_extract_split[2]);
                } else
                    intent.setData(Uri.parse(sms));
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                result = true;
            } catch (Exception e) {
                MyDebug.Log_i("___composeEmail Exception___", e.toString());
                Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    /**
     * Returns null for a format name not in the switch. Any failure inside the try, including
     * invalid content for the format or a null format name reaching the switch, is rethrown as an
     * IllegalArgumentException with the original message. Callers show that message as the input
     * error.
     */
    private static Bitmap createBarcodeImage(final String codeToGenerate, final String barcodeFormatName, int widthForCode, int heightForCode) {

        MyDebug.Log_d("__createBarcodeImage__", codeToGenerate + " -> " + barcodeFormatName
                + " -> " + widthForCode + " -> " + heightForCode);

        // A width or height of zero or less, as an ImageView reports before layout, falls back to
        // 400.
        if (widthForCode <= 0) {
            widthForCode = 400;
        }
        if (heightForCode <= 0) {
            heightForCode = 400;
        }

        try {
            BitMatrix bm = null;
            switch (barcodeFormatName) {
                case "AZTEC": {
                    MultiFormatWriter writer = new MultiFormatWriter();
                    bm = writer.encode(codeToGenerate, BarcodeFormat.AZTEC, widthForCode, heightForCode);
                    break;
                }
                case "CODABAR": {
                    MultiFormatWriter writer = new MultiFormatWriter();
                    bm = writer.encode(codeToGenerate, BarcodeFormat.CODABAR, widthForCode, heightForCode);
                    break;
                }
                case "CODE_39": {
                    MultiFormatWriter writer = new MultiFormatWriter();
                    bm = writer.encode(codeToGenerate, BarcodeFormat.CODE_39, widthForCode, heightForCode);
                    break;
                }
                case "CODE_128": {
                    MultiFormatWriter writer = new MultiFormatWriter();
                    bm = writer.encode(codeToGenerate, BarcodeFormat.CODE_128, widthForCode, heightForCode);
                    break;
                }
                case "EAN_8": {
                    MultiFormatWriter writer = new MultiFormatWriter();
                    bm = writer.encode(codeToGenerate, BarcodeFormat.EAN_8, widthForCode, heightForCode);
                    break;
                }
                case "EAN_13": {
                    MultiFormatWriter writer = new MultiFormatWriter();
                    bm = writer.encode(codeToGenerate, BarcodeFormat.EAN_13, widthForCode, heightForCode);
                    break;
                }
                case "ITF": {
                    MultiFormatWriter writer = new MultiFormatWriter();
                    bm = writer.encode(codeToGenerate, BarcodeFormat.ITF, widthForCode, heightForCode);
                    break;
                }
                case "PDF_417": {
                    MultiFormatWriter writer = new MultiFormatWriter();
                    bm = writer.encode(codeToGenerate, BarcodeFormat.PDF_417, widthForCode, heightForCode);
                    break;
                }
                case "QRCODE": {
                    MultiFormatWriter writer = new MultiFormatWriter();
                    bm = writer.encode(codeToGenerate, BarcodeFormat.QR_CODE, widthForCode, heightForCode);
                    break;
                }
                case "UPC_A": {
                    MultiFormatWriter writer = new MultiFormatWriter();
                    bm = writer.encode(codeToGenerate, BarcodeFormat.UPC_A, widthForCode, heightForCode);
                    break;
                }
            }
            if (bm == null)
                return null;

            int bmWidth = bm.getWidth();

            int bmHeight = bm.getHeight();
            // Pixels are stored row by row, so for a width of 400 the pixel (5, 2) lands at index
            // 2*400+5 = 805. One setPixels call then copies the whole array into the Bitmap.
            int[] pixels = new int[bmWidth * bmHeight];

            for (int y = 0; y < bmHeight; y++) {
                int offset = y * bmWidth;
                for (int x = 0; x < bmWidth; x++) {
                    pixels[offset + x] = bm.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(bmWidth, bmHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, bmWidth, 0, 0, bmWidth, bmHeight);
            return bitmap;

        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * Starts ACTION_WEB_SEARCH with the raw text as the SearchManager.QUERY extra, letting the
     * handling app choose the search engine.
     */
    public static boolean executeBrowserSearch(Context context, String text) {
        boolean result = false;
        if (context == null || text == null)
            return false;
        try {
            Intent websearch = new Intent(Intent.ACTION_WEB_SEARCH);
            websearch.putExtra(SearchManager.QUERY, text);
            websearch.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(websearch);
            result = true;
        } catch (Exception e) {
            MyDebug.Log_i("___executeBrowserSearch Exception___", e.toString());
            Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * A null ImageView or an encoding failure is caught, and its message is shown on textLayout
     * when one is given. If the format name is unknown, the bitmap is null and the view keeps its
     * previous image with no error set.
     */
    @SuppressWarnings("unused")
    public static void generateBarcodeInImageView(Activity activity, final String codeToGenerate, final String barcodeFormatName, ImageView imageView, TextInputLayout textLayout) {

        Bitmap outBmp = null;
        try {
            outBmp = createBarcodeImage(codeToGenerate, barcodeFormatName, imageView.getWidth(),
                    imageView.getHeight());
        } catch (Exception e) {
            if (MyDebug.getCurrentDebugState())
                MyDebug.printStackTrace(e);
            if (textLayout != null)
                textLayout.setError(e.getMessage());
        }

        if (outBmp != null) {
            // In debug mode only, builds a string with the view's width and height and passes it,
            // along with the app's target SDK version and a log tag, to
            // AndroidUtils.appendIntAndLog.
            if (MyDebug.getCurrentDebugState()) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(imageView.getWidth()).append(" -> ").append(imageView.getHeight()).append(" -> ");
                AndroidUtils.appendIntAndLog(stringBuilder, activity.getApplicationInfo().targetSdkVersion, "__imageView__");
            }
            imageView.setImageBitmap(outBmp);
        }
    }

    /**
     * Returns the index of the first entry that exactly and case-sensitively equals text. It
     * returns -1 when there is no match, including when text is null.
     */
    public static int getPositionFromArray(final Context context, final String text, final int arrayStringId) {
        String[] stringArray = context.getResources().getStringArray(arrayStringId);
        for (int i = 0; i < stringArray.length; i++) {
            if (stringArray[i].equals(text))
                return i;
        }
        return -1;
    }

    /**
     * Returns an empty string instead of throwing when position is outside the array.
     */
    public static String getStringFromArray(final Context context, final int position, final int arrayStringId) {
        String[] stringArray = context.getResources().getStringArray(arrayStringId);
        if (position >= 0 && position < stringArray.length)
            return stringArray[position];
        return "";
    }

    /**
     * Returns true when encoding threw and false otherwise, so an unknown format name, which
     * yields null without an exception, gives false. The generated bitmap is thrown away; only the
     * outcome and the error message on textLayout matter.
     */
    public static boolean isBarcodeValid(final String codeToGenerate, final String barcodeFormatName, ImageView imageView, TextInputLayout textLayout) {

        boolean wasException = false;
        try {
            createBarcodeImage(codeToGenerate, barcodeFormatName, imageView.getWidth(),
                    imageView.getHeight());
        } catch (Exception e) {
            if (MyDebug.getCurrentDebugState())
                MyDebug.printStackTrace(e);
            wasException = true;
            if (textLayout != null)
                textLayout.setError(e.getMessage());
        }
        return wasException;
    }

    public static boolean openBrowserURL(Context context, String url) {
        boolean result = false;
        if (context == null || url == null)
            return false;
        if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
            url = "http://" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Only startActivity is guarded, because building the intent and parsing the URI come
        // before it and sit outside the try.
        try {
            context.startActivity(intent);
            result = true;
        } catch (Exception e) {
            MyDebug.Log_i("___openBrowserURL Exception___", e.toString());
            Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    public static boolean openDialerWithNumber(Context context, String phoneNumber) {
        boolean result = false;
        if (context == null || phoneNumber == null)
            return false;
        // The check ignores case, so "TEL:123" is not prefixed again. It splits into "TEL" and
        // "123", and the URI is rebuilt as lowercase "tel:123".
        if (!phoneNumber.toLowerCase().startsWith("tel:")) {
            phoneNumber = "tel:" + phoneNumber;
        }
        String[] phonenumber_extract_split = phoneNumber.split(":");
        // Exactly two parts are required, so an empty number ("tel:") or a number containing a
        // colon is rejected with a toast.
        if (phonenumber_extract_split.length != 2) {
            ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
            return false;
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phonenumber_extract_split[1]));
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            try {
                context.startActivity(intent);
                result = true;
            } catch (Exception e) {
                MyDebug.Log_i("___openDialerWithNumber Exception___", e.toString());
                Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    /**
     * "45.46,9.19" becomes "geo:45.46,9.19". It is split on the colon and then on the comma, and
     * both splits must give exactly two parts before the URI is rebuilt as "geo:lat,long".
     */
    public static boolean openGeoLocation(Context context, String coords) {
        boolean result = false;
        if (context == null || coords == null)
            return false;
        if (!coords.toLowerCase().startsWith("geo:")) {
            coords = "geo:" + coords;
        }
        String[] coords_extract_split = coords.split(":");
        if (coords_extract_split.length != 2) {
            ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
            return false;
        } else {
            // latitude and longitude, without the "geo:" scheme
            String[] latlong_extract_split = coords_extract_split[1].split(",");
            if (latlong_extract_split.length != 2) {
                ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_SHORT);
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The rebuilt URI always uses the lowercase "geo:" scheme, whatever case the input
            // used.
            intent.setData(Uri.parse("geo:" + latlong_extract_split[0] + "," + latlong_extract_split[1]));
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            try {
                context.startActivity(intent);
                result = true;
            } catch (Exception e) {
                MyDebug.Log_i("___openBrowserURL Exception___", e.toString());
                Toast.makeText(context, context.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }
}
