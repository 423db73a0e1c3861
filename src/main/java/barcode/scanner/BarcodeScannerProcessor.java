/*
 * Runs ML Kit barcode detection on camera frames, draws the accepted results on an overlay and
 * acts on a chosen barcode. The constructor builds the detector from a format mask, an optional
 * zoom callback and a preference. onSuccess receives each frame's list. With the run-detection
 * preference on and exactly one barcode in the frame, it goes straight to executeBarcodeFunction.
 * Otherwise it draws the barcodes and records them in detectedBarcodes. executeBarcodeFunction
 * either hands the barcode to a BarcodeGenInterface or opens another app or an HTML dialog, chosen
 * by value type. The static alertDialog field is shared by showHtmlDialog and finishActivity, and
 * finishActivity calls stop() before finishing the host activity.
 */
package barcode.scanner;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import app.colordialog.DialogCancelListener;

import dialog.ButtonClickListener;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.Utils;
import it.zenreno.togglestatuswidget.ui.BarcodeGenInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.ui.TouchListenerDispatcher;

import app.ui.listeners.InfoDialogClickListener;
import app.ui.listeners.SettingsClickListener;

import supportutils.mlkitvision.java.GraphicOverlay;

import vision.VisionProcessorBase;

/**
 * Frame handling, timing fields, executor and sensor listener come from VisionProcessorBase; this
 * subclass adds the detector, result handling and the per-type actions.
 */
public final class BarcodeScannerProcessor extends VisionProcessorBase {
    /**
     * Static, so one dialog reference is shared by every processor instance. While it is non-null,
     * showHtmlDialog builds nothing, so repeated frames cannot stack dialogs. finishActivity
     * dismisses it and resets it to null.
     */
    public static AlertDialog alertDialog = null;
    /**
     * Built once in the constructor and closed in stop(); it is not reopened after that.
     */
    public final BarcodeScanner detector;
    public final GraphicOverlay graphicOverlay;
    /**
     * Assigned null in the constructor, and onSuccess checks for null before changing its
     * visibility.
     */
    public final ImageView statusView;
    public final Activity activity;
    /**
     * When non-null, the processor works in generator mode: the detector is limited to the allowed
     * formats, only allowed barcodes are drawn, and an allowed barcode picked in
     * executeBarcodeFunction is passed to this interface instead of being acted on.
     */
    public final BarcodeGenInterface barcodeGenInterface;
    /**
     * Raw list holding the barcodes drawn for the most recent frame; onSuccess clears it at the
     * start of every result.
     */
    public final ArrayList detectedBarcodes;

    /**
     * Wires touch handling, then builds the detector options from three inputs: whether a
     * generator interface exists, whether a zoom callback is given, and the detect-unsupported
     * preference.
     */
    public BarcodeScannerProcessor(Activity activity, GraphicOverlay graphicOverlay,
                                   ZoomSuggestionOptions.ZoomCallback modelSource, BarcodeGenInterface barcodeGenInterface){
        super(activity);
        this.activity = activity;
        statusView = null;
        this.graphicOverlay = graphicOverlay;
        this.barcodeGenInterface = barcodeGenInterface;
        detectedBarcodes = new ArrayList<>();

        // Touch input on the overlay goes to a TouchListenerDispatcher that is handed this
        // processor. With no overlay, no touch handling is installed.
        if (this.graphicOverlay != null) {
            this.graphicOverlay.setOnTouchListener(new TouchListenerDispatcher(1, BarcodeScannerProcessor.this));
        }

        // Supported formats: bitmask of the formats accepted by isAllowedBarcode
        //-----------------------------------------------------------------------------------
        int supportedFormats = barcodeGenInterface != null ? 7147 : 0;
        //-----------------------------------------------------------------------------------

        // Confidence threshold
        //-----------------------------------------------------------------------------------
        ZoomSuggestionOptions confidenceFilter = null;
        // Zoom suggestions are built only when a callback is supplied. Otherwise confidenceFilter
        // stays null and the options get no zoom settings.
        if(modelSource!=null){
            float threshold = 0.0f;
            // The builder gets the callback and a max supported zoom ratio of threshold (0.0f).
            confidenceFilter = new ZoomSuggestionOptions.Builder(modelSource).setMaxSupportedZoomRatio(threshold).build();
        }
        //-----------------------------------------------------------------------------------

        // detectUnsupported
        //-----------------------------------------------------------------------------------
        boolean detectUnsupported = PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean(activity.getString(R.string.pref_key_detect_unsupported), false);
        //-----------------------------------------------------------------------------------

        BarcodeScannerOptions.Builder options = new BarcodeScannerOptions.Builder().setBarcodeFormats(supportedFormats);
        // The preference defaults to false, so enableAllPotentialBarcodes is applied only when the
        // user has switched it on.
        if (detectUnsupported) {
            options.enableAllPotentialBarcodes();
        }
        // Checked again because confidenceFilter is null whenever modelSource was null.
        if (confidenceFilter != null) {
            options.setZoomSuggestionOptions(confidenceFilter);
        }
        // The 7147 mask in supportedFormats is the sum of the ten format values that
        // isAllowedBarcode accepts: 1+2+8+32+64+128+256+512+2048+4096 = 7147. Without a generator
        // interface the mask is 0.
        detector = BarcodeScanning.getClient(options.build());
    }

    /**
     * Returns the ML Kit task unchanged, so success and failure reach onSuccess and onFailure
     * through the base class.
     */
    @Override
    public final Task detectInImage(InputImage image) {
        // The detector's own task: ML Kit applies the zoom suggestion on the main thread itself.
        return detector.process(image);
    }

    /**
     * The base class calls this with the result of detectInImage. The list is cleared first, so
     * detectedBarcodes only ever reflects the current frame.
     */
    @Override
    public final void onSuccess(Object results, GraphicOverlay overlay) {
        // The task from detector.process yields a list of Barcode objects, so the unchecked cast
        // matches what detectInImage returns.
        List barcodes = (List) results;
        detectedBarcodes.clear();
        // For an empty frame the method only updates the status view; nothing is drawn and
        // detectedBarcodes stays empty.
        if (barcodes.isEmpty()) {
            if (statusView != null) {
                statusView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (statusView != null) {
                statusView.setVisibility(View.VISIBLE);
            }

            // Auto-run needs exactly one barcode in the frame. With two or more, the user must
            // pick one, so the code falls through to drawing.
            if (barcodes.size() == 1) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                // When the run-detection preference is on, the single barcode is acted on at once.
                // The early return skips drawing and leaves detectedBarcodes empty for this frame.
                if (preferences.getBoolean(activity.getString(R.string.pref_key_run_detection), false)) {
                    executeBarcodeFunction((Barcode) barcodes.get(0));
                    return;
                }
            }

            // Each barcode is logged (debug only) and then drawn if it passes the filter at the
            // end of the loop body.
            for (int i = 0 ; i < barcodes.size(); ++i) {
                Barcode barcode = (Barcode) barcodes.get(i);

                // The whole diagnostic block runs only in debug state and has no effect on what is
                // drawn or stored.
                if (MyDebug.getCurrentDebugState() && barcode!=null){
                    int barcodeType = barcode.getValueType();
                    MyDebug.Log_i("LogTagForTest","Barcode Value Type = "+barcodeType);
                    // The code's own comments mark value type 9 as Wi-Fi and 8 as URL; the getters
                    // are null-checked before use.
                    if (barcodeType == 9 && barcode.getWifi() != null) { // wifi
                        String ssid = (String) barcode.getWifi().getSsid();
                        String password = (String) barcode.getWifi().getPassword();
                        int type = barcode.getWifi().getEncryptionType();
                        // Only "***" is logged when a password exists, and null otherwise, so the
                        // secret itself never reaches the log.
                        MyDebug.Log_i("___Barcode.TYPE_WIFI___","ssid = "+ssid+" -> password = "+(password != null ? "***" : null)+" -> type = "+type);

                    } else if (barcodeType == 8 && barcode.getUrl() != null) { // url
                        String title = (String) barcode.getUrl().getTitle();
                        String url = (String) barcode.getUrl().getUrl();
                        MyDebug.Log_d("___Barcode.TYPE_URL___","title = "+title+" -> url = "+url);
                    }

                    // The bounding box can be null, so it is formatted only when present.
                    Rect boundingBox = barcode.getBoundingBox();
                    if (boundingBox != null) {
                        String info = String.format("Detected barcode's bounding box: %s", boundingBox.flattenToString());
                        MyDebug.Log_i("LogTagForTest",info);
                    }
                    MyDebug.Log_i("LogTagForTest","barcode display value: " + barcode.getDisplayValue());
                    String rawValue;
                    rawValue = barcode.getRawValue();

                    MyDebug.Log_i("LogTagForTest","barcode raw value:\n" + rawValue);

                    Barcode.DriverLicense driverLicense = barcode.getDriverLicense();

                    if (driverLicense != null) {
                        MyDebug.Log_v("LogTagForTest","driver license (tostring) : " + driverLicense);
                        MyDebug.Log_v("LogTagForTest","driver license city: " + driverLicense.getAddressCity());
                        MyDebug.Log_v("LogTagForTest","driver license state: " + driverLicense.getAddressState());
                        MyDebug.Log_v("LogTagForTest","driver license street: " + driverLicense.getAddressStreet());
                        MyDebug.Log_v("LogTagForTest","driver license zip code: " + driverLicense.getAddressZip());
                        MyDebug.Log_v("LogTagForTest","driver license birthday: " + driverLicense.getBirthDate());
                        MyDebug.Log_v("LogTagForTest","driver license document type: " + driverLicense.getDocumentType());
                        MyDebug.Log_v("LogTagForTest","driver license expiry date: " + driverLicense.getExpiryDate());
                        MyDebug.Log_v("LogTagForTest","driver license first name: " + driverLicense.getFirstName());
                        MyDebug.Log_v("LogTagForTest","driver license middle name: " + driverLicense.getMiddleName());
                        MyDebug.Log_v("LogTagForTest","driver license last name: " + driverLicense.getLastName());
                        MyDebug.Log_v("LogTagForTest","driver license gender: " +driverLicense.getGender());
                        MyDebug.Log_v("LogTagForTest","driver license issue date: " + driverLicense.getIssueDate());
                        MyDebug.Log_v("LogTagForTest","driver license issue country: " + driverLicense.getIssuingCountry());
                        MyDebug.Log_v("LogTagForTest","driver license number: " + driverLicense.getLicenseNumber());
                    }
                }

                // Without a generator interface every non-null barcode is drawn. In generator mode
                // only barcodes passing isAllowedBarcode are drawn. Only drawn barcodes are added
                // to detectedBarcodes.
                if (barcode != null && (barcodeGenInterface==null || (isAllowedBarcode(barcode)))) {
                    BarcodeGraphic graphic = new BarcodeGraphic(overlay, barcode, activity);
                    overlay.add(graphic);
                    detectedBarcodes.add(barcode);
                }

            }
        }
    }

    /**
     * A failed frame is only logged; the results from earlier frames stay as they were.
     */
    @Override
    public final void onFailure(Exception e) {
        MyDebug.Log_w("BarcodeProcessor", "Barcode detection failed " + e);
    }

    /**
     * Marks the executor shut down and the processor stopped, resets the inherited timing
     * counters, cancels the timer, unregisters the sensor listener and closes the detector. The
     * detector is closed last.
     */
    @Override
    public final void stop() {
        executor.shutdown.set(true);

        stopped = true;

        frameCount = 0;
        startTime = 0;
        endTime = 0;
        // The two minimum fields restart at Long.MAX_VALUE rather than 0, unlike the other
        // counters.
        minInterval = Long.MAX_VALUE;
        lastDuration = 0;
        totalDuration = 0;
        minDuration = Long.MAX_VALUE;
        timer.cancel();
        sensorListener.sensorManager.unregisterListener(sensorListener);

        // Once closed, this processor cannot detect again, so callers such as finishActivity call
        // stop() only when they are leaving the screen.
        detector.close();
    }

    /**
     * A barcode is allowed only when both its format and its value type are in fixed sets.
     * Example: an EAN 13 barcode (format 32) carrying a URL (value type 8) passes, while a QR code
     * (256) carrying Wi-Fi data (9) fails on the value type.
     */
    public static boolean isAllowedBarcode(Barcode barcode){
        boolean formatAllowed = false;
        boolean versionAllowed = false;

        // CODE_128, CODE_39, CODABAR, EAN 13, EAN 8, ITF, QR CODE, UPC_A, PDF417, AZTEC
        int formatBarcode = barcode.getFormat();
        // These ten values are the same ones summed into the constructor's 7147 mask, so the
        // detector filter and this check stay in step.
        if(formatBarcode == 1
                || formatBarcode == 2
                || formatBarcode == 8
                || formatBarcode == 32
                || formatBarcode == 64
                || formatBarcode == 128
                || formatBarcode == 256
                || formatBarcode == 512
                || formatBarcode == 2048
                || formatBarcode == 4096) {
            formatAllowed = true;
        }

        // Value types 1, 9, 11 and 12 are excluded here, so contact, Wi-Fi, calendar and
        // driver-license barcodes are never handed to the generator interface.
        int barcodeVersion = barcode.getValueType();
        if(barcodeVersion == 2
                || barcodeVersion == 3
                || barcodeVersion == 4
                || barcodeVersion == 5
                || barcodeVersion == 6
                || barcodeVersion == 7
                || barcodeVersion == 8
                || barcodeVersion == 10) {
            versionAllowed = true;
        }

        // Both flags start false, so a barcode failing either list is rejected.
        return formatAllowed && versionAllowed;
    }

    /**
     * Dispatches one chosen barcode. In generator mode an allowed barcode is returned to the
     * caller. Any other barcode is handled by value type: most cases launch another app and then
     * finish; Wi-Fi, text-like and ID cases show a dialog instead.
     */
    public final void executeBarcodeFunction(Barcode selectedBarcode) {
        // If the interface exists but the barcode is not allowed, control falls to the else
        // branch, so the barcode is still acted on by type.
        if(barcodeGenInterface!=null && isAllowedBarcode(selectedBarcode)){
            barcodeGenInterface.getBarcodeDataFromCamera(selectedBarcode);
            // stop() closes the detector before the activity finishes, so no further frames are
            // processed after the data is handed over.
            stop();
            activity.finish();
        }else {
            int barcodeType = selectedBarcode.getValueType();
            String selectedBarcodeValue = selectedBarcode.getDisplayValue();
            MyDebug.Log_i("__executeBarcodeFunction__","Barcode Value Type = "+barcodeType+" -> selected barcode = "+selectedBarcodeValue);
            // The case labels follow the code's own comments. Any value type without a case, such
            // as 0, reaches default and only shows the "function not supported" toast.
            switch (barcodeType) {
                case 1: // contact info
                    // Contact data is logged field by field in debug state, then handed to
                    // insertContact, which opens the system contact editor.
                    if (selectedBarcode.getContactInfo()!=null) {
                        if(MyDebug.getCurrentDebugState()) {
                            String title = (String) selectedBarcode.getContactInfo().getTitle();
                            String organizer = (String) selectedBarcode.getContactInfo().getOrganization();

                            Barcode.PersonName person = selectedBarcode.getContactInfo().getName();
                            List addresses = (List) selectedBarcode.getContactInfo().getAddresses();
                            List emails = (List) selectedBarcode.getContactInfo().getEmails();
                            List phoneNumbers = (List) selectedBarcode.getContactInfo().getPhones();
                            List urls = (List) selectedBarcode.getContactInfo().getUrls();

                            MyDebug.Log_i("___Barcode.TYPE_CALENDAR_EVENT___","organization = "+organizer+" -> title = "+title);

                            if (person!=null) {
                                String personName = (String) person.getFormattedName();
                                MyDebug.Log_i("___Barcode.TYPE_CALENDAR_EVENT___","person = "+personName);
                            }
                            for (int i = 0; i < addresses.size(); i++) {
                                Barcode.Address postalAddress = (Barcode.Address) addresses.get(i);
                                MyDebug.Log_i("___Barcode.TYPE_CALENDAR_EVENT___","address = "+ Arrays.toString(postalAddress.getAddressLines())+" -> "+postalAddress.getType());
                            }
                            for (int i = 0; i < emails.size(); i++) {
                                Barcode.Email email = (Barcode.Email) emails.get(i);
                                MyDebug.Log_i("___Barcode.TYPE_CALENDAR_EVENT___","email = "+email.getAddress()+" -> "+email.getType());
                            }
                            for (int i = 0; i < phoneNumbers.size(); i++) {
                                Barcode.Phone phone = (Barcode.Phone) phoneNumbers.get(i);
                                MyDebug.Log_i("___Barcode.TYPE_CALENDAR_EVENT___","phone = "+phone.getNumber()+" -> "+phone.getType());
                            }
                            for (int i = 0; i < urls.size(); i++) {
                                String url = (String) urls.get(i);
                                MyDebug.Log_i("___Barcode.TYPE_CALENDAR_EVENT___","url = "+url);
                            }
                        }

                        // insertContact does not call finishActivity, so the scanner stays open
                        // behind the contact editor.
                        insertContact(activity, selectedBarcode.getContactInfo());
                    }
                    break;
                case 2: // e-mail
                    if(selectedBarcode.getEmail()!=null){
                        String emailTo = selectedBarcode.getEmail().getAddress();
                        String emailSubject = selectedBarcode.getEmail().getSubject();
                        String emailBody = selectedBarcode.getEmail().getBody();
                        MyDebug.Log_i("___Barcode.TYPE_EMAIL___","address = "+emailTo+" -> subject = "+emailSubject+" -> body = "+emailBody);

                        // An email is composed only when at least one of recipient, subject or
                        // body is non-empty. Each present field goes into its own extra.
                        if(((emailTo!=null && !emailTo.isEmpty()) || (emailSubject!=null && !emailSubject.isEmpty()) || (emailBody!=null && !emailBody.isEmpty())) && activity != null) {
                            try {
                                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                                emailIntent.setData(Uri.parse("mailto:"));
                                if (emailTo!=null) {
                                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
                                }
                                if (emailSubject!=null) {
                                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                                }
                                if (emailBody!=null) {
                                    emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
                                }
                                // FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK starts the
                                // target in a fresh task. This flag pair appears on every launch
                                // intent in this method.
                                emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(emailIntent);
                            } catch (Exception e) {
                                MyDebug.Log_i("___composeEmail Exception___", e.toString());
                                Toast.makeText(activity, activity.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
                                // Breaking out of the switch from the catch skips finishActivity.
                                // When no app can handle the intent, the user sees the toast and
                                // the scanner keeps running.
                                break;
                            }
                            // Reached only after startActivity returns normally. It dismisses any
                            // dialog, stops detection and closes the scanner.
                            finishActivity();
                        }
                    }
                    break;
                case 4: // phone
                    if(selectedBarcode.getPhone()!=null){
                        String phoneNumber = selectedBarcode.getPhone().getNumber();
                        MyDebug.Log_i("___Barcode.TYPE_PHONE___","phoneNumber = "+phoneNumber);
                        // The dialer opens only for a non-empty number. ACTION_DIAL fills in the
                        // number without placing the call.
                        if(phoneNumber!=null && !phoneNumber.isEmpty() && activity != null) {
                            try {
                                Intent dialerIntent = new Intent(Intent.ACTION_DIAL);
                                dialerIntent.setData(Uri.parse("tel:" + phoneNumber));
                                dialerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(dialerIntent);
                            } catch (Exception e) {
                                MyDebug.Log_i("___openDialerWithNumber Exception___", e.toString());
                                Toast.makeText(activity, activity.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
                                break;
                            }
                            finishActivity();
                        }
                    }
                    break;
                case 6: // sms
                    if(selectedBarcode.getSms()!=null){
                        String phoneNumber = selectedBarcode.getSms().getPhoneNumber();
                        String messageString = selectedBarcode.getSms().getMessage();
                        MyDebug.Log_i("___Barcode.TYPE_SMS___","phoneNumber = "+phoneNumber+" -> messageString = "+messageString);

                        // An SMS is composed when either the number or the message is non-empty.
                        if(((phoneNumber!=null && !phoneNumber.isEmpty()) || (messageString!=null && !messageString.isEmpty())) && activity!=null) {
                            try {
                                Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                                // With no number, the bare "sms:" URI lets the user pick the
                                // recipient; the text still goes in the "sms_body" extra.
                                if (phoneNumber!=null) {
                                    smsIntent.setData(Uri.parse("sms:" + phoneNumber));
                                }else {
                                    smsIntent.setData(Uri.parse("sms:"));
                                }
                                if (messageString!=null) {
                                    smsIntent.putExtra("sms_body", messageString);
                                }
                                smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(smsIntent);
                            } catch (Exception e) {
                                MyDebug.Log_i("___composeMmsMessage Exception___", e.toString());
                                Toast.makeText(activity, activity.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
                                break;
                            }
                            finishActivity();
                        }
                    }
                    break;
                case 3: // isbn
                case 5: // product
                case 7: // text
                    // ISBN, product and plain-text barcodes share one dialog path, which shows the
                    // display value and offers an internet search. An empty or null display value
                    // shows nothing.
                    if(selectedBarcodeValue!=null && !selectedBarcodeValue.isEmpty()) {
                        String titleText;
                        String searchText;
                        // The search text is the display value itself, except for ISBN, which
                        // becomes "isbn " plus the value. Example: an ISBN barcode reading 978...
                        // searches "isbn 978...".
                        if (barcodeType == 7){
                            titleText = activity.getString(R.string.barcode_text_generic);
                            searchText = selectedBarcodeValue;
                        }else {
                            if(barcodeType == 3){
                                titleText = activity.getString(R.string.barcode_isbn_type_code);
                                searchText = "isbn "+selectedBarcodeValue;
                            }else {
                                titleText = activity.getString(R.string.barcode_product_type);
                                searchText = selectedBarcodeValue;
                            }
                        }
                        // A positive format appends its name to the title. Example: a product
                        // barcode with format 32 gets the title "<product label> (EAN 13)". Format
                        // 256 keeps the "QR CODE" default, and unlisted positive values get the
                        // unknown label. A format of 0 or less adds no suffix.
                        int format = selectedBarcode.getFormat();
                        if(format > 0){
                            String typeBarcodeText = "QR CODE";
                            switch (format) {
                                case 256:
                                    break;
                                case 4096:
                                    typeBarcodeText = "AZTEC";
                                    break;
                                case 8:
                                    typeBarcodeText = "CODABAR";
                                    break;
                                case 2:
                                    typeBarcodeText = "CODE_39";
                                    break;
                                case 4:
                                    typeBarcodeText = "CODE_93";
                                    break;
                                case 1:
                                    typeBarcodeText = "CODE_128";
                                    break;
                                case 16:
                                    typeBarcodeText = "DATA MATRIX";
                                    break;
                                case 64:
                                    typeBarcodeText = "EAN 8";
                                    break;
                                case 32:
                                    typeBarcodeText = "EAN 13";
                                    break;
                                case 128:
                                    typeBarcodeText = "ITF";
                                    break;
                                case 2048:
                                    typeBarcodeText = "PDF417";
                                    break;
                                case 512:
                                    typeBarcodeText = "UPC_A";
                                    break;
                                case 1024:
                                    typeBarcodeText = "UPC_E";
                                    break;
                                default:
                                    typeBarcodeText = activity.getString(R.string.ssidinfo_unknown);
                                    break;
                            }
                            titleText = titleText + " (" + typeBarcodeText + ")";
                        }

                        // Passing true together with non-empty search text makes showHtmlDialog
                        // add the search button. The raw display value is the message, so it is
                        // shown as plain text rather than HTML.
                        showHtmlDialog(activity, selectedBarcodeValue, titleText, true, searchText);
                    }
                    break;
                case 8: // url
                    if(selectedBarcode.getUrl()!=null){
                        String urlTitle = selectedBarcode.getUrl().getTitle();
                        String urlLink = selectedBarcode.getUrl().getUrl();
                        MyDebug.Log_i("___Barcode.TYPE_URL___","title = "+urlTitle+" -> url = "+urlLink);

                        // An empty or null link does nothing.
                        if(urlLink!=null && !urlLink.isEmpty() && activity!=null) {
                            if (!urlLink.startsWith("http://") && !urlLink.startsWith("https://")) {
                                urlLink = "http://" + urlLink;
                            }
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(urlLink));
                            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // Only startActivity is inside the try. A failed launch shows the
                            // toast and breaks before finishActivity.
                            try {
                                activity.startActivity(browserIntent);
                            } catch (Exception e) {
                                MyDebug.Log_i("___openBrowserURL Exception___", e.toString());
                                Toast.makeText(activity, activity.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
                                break;
                            }
                            finishActivity();
                        }
                    }
                    break;
                case 9: // wifi
                    if(selectedBarcode.getWifi()!=null){
                        String ssid = (String) selectedBarcode.getWifi().getSsid();
                        String password = (String) selectedBarcode.getWifi().getPassword();
                        int encryptionType = selectedBarcode.getWifi().getEncryptionType();
                        try {
                            String encryptionText;
                            // Encryption types 1, 2 and 3 map to the open, WPA and WEP labels; any
                            // other value gets the unknown label.
                            if (encryptionType == 1) {
                                encryptionText = activity.getString(R.string.barcode_wifi_encryption_open);
                            } else if (encryptionType == 2) {
                                encryptionText = activity.getString(R.string.barcode_wifi_encryption_wpa);
                            } else if (encryptionType == 3) {
                                encryptionText = activity.getString(R.string.barcode_wifi_encryption_wep);
                            } else {
                                encryptionText = activity.getString(R.string.barcode_wifi_encryption_unknown);
                            }
                            MyDebug.Log_i("___Barcode.TYPE_WIFI___","ssid = "+ssid+" -> password = "+(password != null ? "***" : null)+" -> type = "+encryptionType);

                            StringBuilder wifiInfo = new StringBuilder();
                            if (ssid!=null && !ssid.isEmpty()) {
                                // The SSID and password are HTML-escaped before being put into the
                                // markup, so characters such as < or & in them appear literally.
                                // Empty values get no row.
                                wifiInfo.append("<b>").append(activity.getString(R.string.barcode_wifi_ssid_name)).append("</b> : ").append(TextUtils.htmlEncode(ssid)).append("<br>");
                            }
                            if (password!=null && !password.isEmpty()) {
                                wifiInfo.append("<b>").append(activity.getString(R.string.barcode_wifi_ssid_password)).append("</b> : ").append(TextUtils.htmlEncode(password)).append("<br>");
                            }
                            wifiInfo.append("<b>").append(activity.getString(R.string.barcode_wifi_ssid_encryption)).append("</b> : ").append(encryptionText).append("<br>");

                            if (wifiInfo.length() > 0) {
                                // The markup is converted to Spanned before display. This case
                                // never calls finishActivity, so the scanner stays open behind the
                                // dialog.
                                showHtmlDialog(activity, Utils.getSpannedHTMLCode(String.valueOf(wifiInfo)), activity.getString(R.string.barcode_wifi_info), false, null);
                            }
                        } catch (Exception e) {
                            MyDebug.Log_i("___executeBarcodeFunction Exception___", e.toString());
                            Toast.makeText(activity, activity.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 10: // geo point
                    if(selectedBarcode.getGeoPoint()!=null){
                        String latitude = String.valueOf(selectedBarcode.getGeoPoint().getLat());
                        String longitude = String.valueOf(selectedBarcode.getGeoPoint().getLng());
                        MyDebug.Log_i("___Barcode.TYPE_GEO___","latitude = "+latitude+" -> longitude = "+longitude);
                        // The coordinates go into the URI as decimal strings. Example: latitude
                        // 45.5 and longitude 9.2 give "geo:45.5,9.2".
                        if(!latitude.isEmpty() && !longitude.isEmpty() && activity!=null) {
                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("geo:" + latitude + "," + longitude));
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(i);
                            } catch (Exception e) {
                                MyDebug.Log_i("___openGeoLocation Exception___", e.toString());
                                Toast.makeText(activity, activity.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
                                break;
                            }
                            finishActivity();
                        }
                    }
                    break;
                case 11: // calendar event
                    if(selectedBarcode.getCalendarEvent()!=null){
                        String description = (String) selectedBarcode.getCalendarEvent().getDescription();
                        String location = (String) selectedBarcode.getCalendarEvent().getLocation();
                        // The event summary is stored in a variable named organizer and becomes
                        // the calendar event title.
                        String organizer = (String) selectedBarcode.getCalendarEvent().getSummary();
                        Barcode.CalendarDateTime startTime = selectedBarcode.getCalendarEvent().getStart();
                        Barcode.CalendarDateTime endTime = selectedBarcode.getCalendarEvent().getEnd();

                        MyDebug.Log_i("___Barcode.TYPE_CALENDAR_EVENT___","description = "
                                +description+" -> location = "+location+" -> summary = "+organizer+" -> "
                                +startTime+" -> "+endTime);

                        // getEpochFromBarcodeDate returns 0 for a missing date or a failed
                        // conversion.
                        long beginTime = getEpochFromBarcodeDate(startTime);
                        long closeTime = getEpochFromBarcodeDate(endTime);

                        if(activity!=null) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
                                if(organizer!=null) {
                                    intent.putExtra(CalendarContract.Events.TITLE, organizer);
                                }
                                if(description!=null) {
                                    intent.putExtra(CalendarContract.Events.DESCRIPTION, description);
                                }
                                if(location!=null) {
                                    intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
                                }
                                // Only a positive time is passed on, so a missing or failed start
                                // or end leaves that field for the calendar app to fill.
                                if(beginTime > 0) {
                                    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime);
                                }
                                if(closeTime > 0) {
                                    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, closeTime);
                                }
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                MyDebug.Log_i("___addEvent Exception___", e.toString());
                                Toast.makeText(activity, activity.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
                                break;
                            }
                            finishActivity();
                        }
                    }
                    break;
                case 12: // driver license
                    // CODE_TYPE records whether the document is a driver license or an ID card.
                    // This controls which label the document number gets further down.
                    final byte CODE_NONE = 0;
                    final byte CODE_DRIVER_LICENSE = 1;
                    final byte CODE_IDENTITY_DOCUMENT = 2;
                    byte CODE_TYPE;

                    CODE_TYPE = CODE_NONE;
                    Barcode.DriverLicense driverLicense = selectedBarcode.getDriverLicense();
                    StringBuilder allInfo = new StringBuilder();
                    if (driverLicense != null) {
                        String documentTypeList;
                        String documentType = driverLicense.getDocumentType();
                        if(documentType!=null) {
                            // The document type is compared case-insensitively with "DL" and "ID".
                            // Any other value, or null, leaves documentTypeList empty, and then
                            // nothing is shown.
                            if(documentType.equalsIgnoreCase("DL")) {// Driver license
                                CODE_TYPE = CODE_DRIVER_LICENSE;
                                documentTypeList = activity.getString(R.string.barcode_driver_license);
                            }else if(documentType.equalsIgnoreCase("ID")) {// Identity card
                                CODE_TYPE = CODE_IDENTITY_DOCUMENT;
                                documentTypeList = activity.getString(R.string.barcode_driver_idcard);
                            }else {
                                documentTypeList = "";
                            }
                        }else {
                            documentTypeList = "";
                        }

                        // Every row goes through appendHtmlRow, which skips null or empty values,
                        // so only fields actually present in the barcode appear.
                        if(!documentTypeList.isEmpty()){
                            String firstName = driverLicense.getFirstName();
                            String firstNameText = activity.getString(R.string.barcode_driver_firstname);
                            appendHtmlRow(allInfo, firstName, firstNameText);

                            String middleName = driverLicense.getMiddleName();
                            String middleNameText = activity.getString(R.string.barcode_driver_middlename);
                            appendHtmlRow(allInfo, middleName, middleNameText);

                            String lastName = driverLicense.getLastName();
                            String lastNameText = activity.getString(R.string.barcode_driver_lastname);
                            appendHtmlRow(allInfo, lastName, lastNameText);

                            String gender = driverLicense.getGender();
                            // The gender codes "1" and "2" map to the male and female labels; any
                            // other value, or null, leaves genderPerson empty and no gender row is
                            // written.
                            String genderPerson = "";
                            if(gender!=null) {
                                if(gender.equalsIgnoreCase("1")) { // Male
                                    genderPerson = activity.getString(R.string.barcode_driver_gendermale);
                                }else if(gender.equalsIgnoreCase("2")){ // Female
                                    genderPerson = activity.getString(R.string.barcode_driver_genderfemale);
                                }
                            }
                            if(!genderPerson.isEmpty()) {
                                String genderPersonText = activity.getString(R.string.barcode_driver_gendertype);
                                appendHtmlRow(allInfo, genderPerson, genderPersonText);
                            }

                            String streetInfo = driverLicense.getAddressStreet();
                            String streetText = activity.getString(R.string.barcode_driver_streetname);
                            appendHtmlRow(allInfo, streetInfo, streetText);

                            String cityInfo = driverLicense.getAddressCity();
                            String cityText = activity.getString(R.string.barcode_driver_cityname);
                            appendHtmlRow(allInfo, cityInfo, cityText);

                            String stateInfo = driverLicense.getAddressState();
                            String stateText = activity.getString(R.string.barcode_driver_statename);
                            appendHtmlRow(allInfo, stateInfo, stateText);

                            String zipInfo = driverLicense.getAddressZip();
                            String zipText = activity.getString(R.string.barcode_driver_zipname);
                            appendHtmlRow(allInfo, zipInfo, zipText);

                            String licenseNumber = driverLicense.getLicenseNumber();
                            // The same license number is labelled as a license number or an ID
                            // number depending on CODE_TYPE. This branch is only reached when
                            // CODE_TYPE is one of the two, because documentTypeList is non-empty
                            // only then.
                            if(CODE_TYPE==CODE_DRIVER_LICENSE) {
                                String licenseNumberText = activity.getString(R.string.barcode_driver_licensenumber);
                                appendHtmlRow(allInfo, licenseNumber, licenseNumberText);
                            }else if(CODE_TYPE==CODE_IDENTITY_DOCUMENT) {
                                String licenseNumberText = activity.getString(R.string.barcode_driver_idnumber);
                                appendHtmlRow(allInfo, licenseNumber, licenseNumberText);
                            }

                            String issueDate = driverLicense.getIssueDate();
                            String issueDateText = activity.getString(R.string.barcode_driver_issuedate);
                            appendHtmlRow(allInfo, issueDate, issueDateText);

                            String expireInfo = driverLicense.getExpiryDate();
                            String expireText = activity.getString(R.string.barcode_driver_expirydate);
                            appendHtmlRow(allInfo, expireInfo, expireText);

                            String birthInfo = driverLicense.getBirthDate();
                            String birthText = activity.getString(R.string.barcode_driver_birthdate);
                            appendHtmlRow(allInfo, birthInfo, birthText);

                            String issueCountry = driverLicense.getIssuingCountry();
                            String issueCountryText = activity.getString(R.string.barcode_driver_issuecountry);
                            appendHtmlRow(allInfo, issueCountry, issueCountryText);

                            // If every field was empty, no dialog appears. Otherwise the document
                            // label becomes the dialog title.
                            if(allInfo.length() > 0) {
                                Spanned htmlCode = Utils.getSpannedHTMLCode(String.valueOf(allInfo));
                                showHtmlDialog(activity, htmlCode, documentTypeList, false ,null);
                            }
                        }
                    }
                    break;
                // Reached by value types without a case; the scanner stays open.
                default:
                    Toast.makeText(activity, activity.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Converts a barcode calendar date to epoch milliseconds. It returns 0 for null input or on
     * any exception, and the calendar case treats 0 as "no time".
     */
    public static long getEpochFromBarcodeDate(Barcode.CalendarDateTime dateTimeInfo) {
        if (dateTimeInfo==null) {
            return 0;
        }

        long epoch = 0;

        try {
            // The deprecated Date constructor takes years since 1900 and a zero-based month, hence
            // the two subtractions. Example: year Y and month 3 become Y-1900 and 2. The fields
            // are read as device local time.
            Date date = new Date(dateTimeInfo.getYear() - 1900, dateTimeInfo.getMonth() - 1, dateTimeInfo.getDay(),  dateTimeInfo.getHours(), dateTimeInfo.getMinutes(), dateTimeInfo.getSeconds());
            // When the barcode marks the time as UTC, the local-time reading has to be shifted by
            // the zone offset to get the intended instant.
            if (dateTimeInfo.isUtc()) {
                long timestamp = date.getTime();
                Time local = new Time();
                // Example: on a UTC+2 device (offset 7,200,000 ms), fields of 12:00 UTC are first
                // read as 12:00 local, which is 10:00 UTC. Adding the offset gives the 12:00 UTC
                // instant. Time.set and toMillis(true) then turn it back into epoch milliseconds,
                // ignoring the DST flag.
                local.set(timestamp + TimeZone.getDefault().getOffset(timestamp));
                epoch = local.toMillis(true);
            } else {
                // Non-UTC times are taken as device local time, unchanged.
                epoch = date.getTime();
            }
        }catch (Exception e) {
            MyDebug.Log_i("___getEpochFromBarcodeDate Exception___", e.toString());
        }

        return epoch;
    }

    /**
     * Turns the barcode's contact fields into data rows for the system contact editor. Emails,
     * addresses, phones, URLs and the structured name each become rows; job title and company go
     * in as separate extras. Any failure shows the unsupported toast.
     */
    public static void insertContact(Activity activity, Barcode.ContactInfo info) {
        if (info==null||activity==null)
            return;

        // Each ContentValues entry is one data row with its own MIMETYPE. The list is attached
        // under Insert.DATA so the editor can fill several fields at once.
        ArrayList<ContentValues> contactData = new ArrayList<>();
        try {

            List emails = (List) info.getEmails();
            for (int i = 0; i < emails.size(); i++) {
                Barcode.Email email = (Barcode.Email) emails.get(i);
                String type = email.getAddress();
                int ttype = email.getType();
                // Email rows are added only for a non-empty address. The local variable named type
                // holds the address, and ttype holds its kind.
                if (type != null && !type.isEmpty()) {
                    ContentValues row = new ContentValues();
                    row.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                    // Kind 2 maps to home and kind 1 to work; anything else is stored as custom.
                    if (ttype == 2) {
                        row.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME);
                    }else if (ttype == 1) {
                        row.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                    }else {
                        row.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM);
                    }

                    row.put(ContactsContract.CommonDataKinds.Email.DATA, type);
                    contactData.add(row);
                }
            }

            List addresses = (List) info.getAddresses();
            for (int i = 0; i < addresses.size(); i++) {
                Barcode.Address address = (Barcode.Address) addresses.get(i);
                // Only the first address line goes into DATA1; any further lines are not used. An
                // address with no lines is skipped.
                String[] addressInfo = address.getAddressLines();
                int type = address.getType();
                if (addressInfo.length<1)
                    continue;

                ContentValues row = new ContentValues();
                row.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
                row.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA1, addressInfo[0]);
                if (type == 2) {
                    row.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME);
                }else if (type == 1) {
                    row.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
                }else {
                    row.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM);
                }
                contactData.add(row);
            }

            List phoneNumbers = (List) info.getPhones();
            for (int i = 0; i < phoneNumbers.size(); i++) {
                Barcode.Phone phone = (Barcode.Phone) phoneNumbers.get(i);
                String type = phone.getNumber();
                int ttype = phone.getType();
                if (type != null && !type.isEmpty()) {
                    ContentValues row = new ContentValues();
                    row.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    row.put(ContactsContract.CommonDataKinds.Phone.DATA1, type);
                    // Phone kinds 2, 1, 3 and 4 map to home, work, home fax and mobile. Any other
                    // kind is stored as work.
                    if (ttype == 2) {
                        row.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
                    }else if (ttype == 1) {
                        row.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                    }else if (ttype == 3) {
                        row.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME);
                    }else if (ttype == 4) {
                        row.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                    }else {
                        row.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                    }

                    contactData.add(row);
                }
            }

            // URLs get no empty check, so each entry in the list becomes a website row.
            List urls = (List) info.getUrls();
            for (int i = 0; i < urls.size(); i++) {
                String url = (String) urls.get(i);
                ContentValues row = new ContentValues();
                row.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                row.put(ContactsContract.CommonDataKinds.Website.URL, url);
                contactData.add(row);
            }

            Barcode.PersonName person = info.getName();

            if(person!=null) {
                String personTitle = (String) person.getFormattedName();
                // The name row is written only when a non-empty formatted name exists. Even then,
                // each part is copied only if it is itself non-empty.
                if (personTitle!=null && !personTitle.isEmpty()) {
                    ContentValues row = new ContentValues();
                    row.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);

                    String firstName = (String) person.getFirst();
                    if(firstName!=null && !firstName.isEmpty()) {
                        row.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, firstName);
                    }

                    String middleName = (String) person.getMiddle();
                    if(middleName!=null && !middleName.isEmpty()) {
                        row.put(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, middleName);
                    }

                    String lastName = (String) person.getLast();
                    if(lastName!=null && !lastName.isEmpty()) {
                        row.put(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, lastName);
                    }

                    String prefix = (String) person.getPrefix();
                    if(prefix!=null && !prefix.isEmpty()) {
                        row.put(ContactsContract.CommonDataKinds.StructuredName.PREFIX, prefix);
                    }

                    String suffix = (String) person.getSuffix();
                    if(suffix!=null && !suffix.isEmpty()) {
                        row.put(ContactsContract.CommonDataKinds.StructuredName.SUFFIX, suffix);
                    }

                    // The pronunciation value is stored in the phonetic given-name column.
                    String nickname = (String) person.getPronunciation();
                    if(nickname!=null && !nickname.isEmpty()) {
                        row.put(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME, nickname);
                    }

                    contactData.add(row);
                }
            }

            // ACTION_INSERT on the contacts URI opens the editor pre-filled, without saving
            // anything directly.
            Intent createContactIntent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);

            String jobTitle = (String) info.getTitle();
            if(jobTitle!=null){
                createContactIntent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, jobTitle);
            }

            String company = (String) info.getOrganization();
            if(company!=null){
                createContactIntent.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
            }

            // Attached even when empty, in which case the editor gets only the job title and
            // company extras, if any.
            createContactIntent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contactData);
            createContactIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // This method does not finish the scanner, unlike the intent cases in
            // executeBarcodeFunction.
            activity.startActivity(createContactIntent);
        }catch (Exception e) {
            MyDebug.Log_i("___insertContact Exception___", e.toString());
            Toast.makeText(activity, activity.getString(R.string.FunctionNotSupported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The value is HTML-escaped but the label is not, so labels must be plain resource text. For
     * example, "A&B" is written as "<b>label</b><br>A&amp;B<br><br>".
     */
    public static void appendHtmlRow(StringBuilder allInfo, String driverInfo, String driverText){
        // Null or empty values add nothing, so fields absent from the barcode leave no label
        // behind.
        if(driverInfo!=null && !driverInfo.isEmpty()) {
            allInfo.append("<b>").append(driverText).append("</b><br>").append(TextUtils.htmlEncode(driverInfo)).append("<br><br>");
        }
    }

    /**
     * Shows one selectable message dialog titled htmlTitle. It has an OK button, a copy button
     * and, when enabled, a search button. Nothing is shown if a dialog is already held in
     * alertDialog or if any required argument is null.
     */
    public final void showHtmlDialog(Activity activity, CharSequence htmlCode, String htmlTitle, boolean show_neutral_button, String internetText){
        if (activity==null || htmlCode==null || htmlTitle==null) {
            return;
        }
        // The static field acts as a guard, so a frame arriving while a dialog is open cannot open
        // a second one.
        if (alertDialog==null) {
            try {
                // An empty title falls back to the app name.
                String dialogTitle = htmlTitle.isEmpty()?activity.getString(R.string.app_name):htmlTitle;
                final MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(activity);
                alertDialogBuilder.setTitle(dialogTitle);
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setMessage(htmlCode);
                // Cancel and the positive button are both handed to listeners given this
                // processor, so closing the dialog can act on the scanner.
                alertDialogBuilder.setOnCancelListener(new DialogCancelListener(9, BarcodeScannerProcessor.this));
                alertDialogBuilder.setPositiveButton(android.R.string.yes, new SettingsClickListener(9, BarcodeScannerProcessor.this));
                // The neutral button has to be declared on the builder so that getButton can
                // return it after show().
                alertDialogBuilder.setNeutralButton(android.R.string.copy, new InfoDialogClickListener(21));
                // The search button is added only when both the flag and non-empty search text are
                // present. The same condition guards its handler further down, so the two stay in
                // step.
                if(show_neutral_button && (internetText!=null && !internetText.isEmpty())) {
                    alertDialogBuilder.setNegativeButton(R.string.barcode_search_internet, new InfoDialogClickListener(22));
                }
                try {
                    // show() both displays the dialog and returns it; alertDialog is set here so
                    // later calls see a dialog is open.
                    alertDialog = alertDialogBuilder.show();
                } catch (Exception e) {
                    if (MyDebug.getCurrentDebugState())
                        MyDebug.Log_d("___displayHtmlMessage___", e.toString());
                }

                // Width and the view lookups below need the dialog to be shown already, which is
                // why they come after show().
                Utils.setAlertDialogWidth(activity, alertDialog);

                // Making the message selectable lets the user copy parts of the text by hand.
                View messageText = alertDialog.findViewById(android.R.id.message);
                if(messageText instanceof TextView) {
                    ((TextView)messageText).setTextIsSelectable(true);
                }

                // Setting a listener directly on the shown button replaces the dialog's own click
                // handling, so pressing copy no longer dismisses the dialog. The new listener
                // receives the message view.
                alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new ButtonClickListener(BarcodeScannerProcessor.this, 12, messageText));

                // This is the same condition as when the button was added; without it, getButton
                // would return null for the negative button.
                if(show_neutral_button && (internetText!=null && !internetText.isEmpty())) {
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new ButtonClickListener(BarcodeScannerProcessor.this, 13, internetText));
                }
            }catch (RuntimeException e){
                MyDebug.Log_d("__WidgetWifiInfoBox Exception___",e.toString());
            }
        }
    }

    /**
     * Leaves the scanner after a successful handoff. Any open dialog is dismissed and the static
     * reference is cleared, so a later processor can show dialogs again. Then stop() closes the
     * detector and the activity finishes.
     */
    public final void finishActivity(){
        MyDebug.Log_d("___BarcodeScannerProcessor finishActivity___", String.valueOf(alertDialog));
        // The reference must be reset to null as well as dismissed, because showHtmlDialog refuses
        // to build a dialog while it is non-null.
        if(alertDialog!=null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        // stop() runs before finish() so detection and sensor callbacks end before the activity
        // goes away.
        stop();
        activity.finish();
    }

}
