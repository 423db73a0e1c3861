/*
 * Takes a BarcodeGenDataModel parceled into the intent and either shows the barcode in a dialog or
 * runs the action that the barcode implies, all inside a transparent activity. In open-action mode
 * onCreate runs the action straight away. Otherwise it inflates a preview layout, draws the
 * barcode into its image view once the view is laid out, and shows that layout in the barcode
 * dialog. executeBarcodeAction maps the integer type, or for some types the content's URI scheme,
 * to a mail, dial, SMS, browser or map launch. When nothing matches, it opens a second text dialog
 * with copy and web-search buttons. Both dialogs and the current activity are kept in static
 * fields, and closeInfoBox decides whether closing the text dialog also ends the activity.
 */
package it.zenreno.togglestatuswidget.infobox;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import camera.impl.ToastUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.SettingsUtils;
import it.zenreno.togglestatuswidget.Utils;
import it.zenreno.togglestatuswidget.model.BarcodeGenDataModel;
import it.zenreno.togglestatuswidget.ui.CreateBarcodeGenUtils;

/**
 * onClick only logs. Every dialog button is wired to a lambda instead.
 */
public class WidgetBarcodeGenInfoBox extends AppCompatActivity implements DialogInterface.OnClickListener {

    /**
     * This is the image view from the inflated preview layout. The layout listener in onCreate
     * draws the barcode into it.
     */
    ImageView barcodeGenImageView = null;
    /**
     * Read from the extras in onCreate. It stays null when there are no extras or no parcel under
     * the key.
     */
    BarcodeGenDataModel barcodeGenDataModel;
    /**
     * Static, so shared by all instances. builder is null whenever no text dialog is open, and
     * displayHtmlMessage closes any open one before building a new one.
     */
    static AlertDialog builder = null;
    /**
     * This is the barcode preview dialog. Unlike builder it is never reset to null; finishActivity
     * only dismisses it.
     */
    static AlertDialog barcodeBbuilder = null;
    /**
     * Set to the newest instance in onCreate. It serves as the context for inflating and for
     * actions, is reached by the layout listener through getMainActivity, and is compared in
     * onDestroy.
     */
    private static Activity mainActivity;
    /**
     * The number text under the barcode. Its visibility is the state that the negative button
     * toggles.
     */
    TextView textViewPreview;
    /**
     * True only in open-action mode. In that mode no barcode dialog sits underneath, so closing
     * the text dialog finishes the whole activity instead of only closing that dialog.
     */
    private boolean closeInfoBox = false;

    /**
     * Text dialog with the barcode content, replacing any text dialog still open. The web
     * search button is added only when hideTitle is set and copiedText is not empty.
     */
    private void displayHtmlMessage(Context context, CharSequence htmlMessage, String titlemessage, boolean hideTitle, String copiedText) {
        try {
            if (context != null && htmlMessage != null && titlemessage != null) {
                closeAlertDialog();
                if (titlemessage.isEmpty()) {
                    titlemessage = context.getString(R.string.app_name);
                }
                MaterialAlertDialogBuilder builder2 = new MaterialAlertDialogBuilder(context);
                builder2.setTitle(titlemessage);
                builder2.setCancelable(true);
                builder2.setMessage(htmlMessage);
                // Cancel and the positive button follow the same close rule, which depends on
                // closeInfoBox.
                builder2.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (closeInfoBox) {
                            finishActivity();
                        } else {
                            closeAlertDialog();
                        }
                    }});
                builder2.setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    if (closeInfoBox) {
                        finishActivity();
                    } else {
                        closeAlertDialog();
                    }
                });
                // the real click handling is attached to the button after the dialog is created
                builder2.setNeutralButton(android.R.string.copy, (dialog, which) -> {
                });
                // This must match the condition below, so that the negative button exists exactly
                // when the search listener is attached to it.
                if (hideTitle && copiedText != null && !copiedText.isEmpty()) {
                    builder2.setNegativeButton(R.string.barcode_search_internet, (dialog, which) -> {
                    });
                }
                try {
                    builder = builder2.show();
                } catch (Exception e) {
                    if (MyDebug.getCurrentDebugState()) {
                        MyDebug.Log_d("___displayHtmlMessage___", e.toString());
                    }
                }
                Utils.setAlertDialogWidth(context, builder);

                // The message view is looked up after show, because the dialog's views exist only
                // once it is shown.
                View messageView = builder.findViewById(android.R.id.message);
                if (messageView instanceof TextView) {
                    ((TextView) messageView).setTextIsSelectable(true);
                }
                // A listener set directly on the button, instead of through the builder, keeps the
                // dialog open after the click. Builder-set AlertDialog buttons dismiss it.
                builder.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener((v) -> copyToClipboard(messageView, context, v));
                if (hideTitle && copiedText != null && !copiedText.isEmpty()) {
                    Button networkButton = builder.getButton(DialogInterface.BUTTON_NEGATIVE);
                    networkButton.setOnClickListener((v) -> {
                        // The dialog closes only when the search helper returns true; on false it
                        // stays open.
                        if (CreateBarcodeGenUtils.executeBrowserSearch(context, copiedText)) {
                            if (closeInfoBox) {
                                finishActivity();
                            } else {
                                closeAlertDialog();
                            }
                        }
                    });
                }
            }
        } catch (RuntimeException e) {
            MyDebug.Log_d("__WidgetWifiInfoBox Exception___", e.toString());
        }
    }

    /**
     * Builds the barcode dialog around the inflated preview view. Cancel and the positive button
     * finish the activity. The neutral and negative buttons get their real listeners after show.
     */
    private void displayBarcodeHtmlMessage(Context context, View htmlMessage, String titlemessage) {
        try {
            if (context != null && htmlMessage != null && titlemessage != null) {
                if (titlemessage.isEmpty()) {
                    titlemessage = context.getString(R.string.app_name);
                }

                MaterialAlertDialogBuilder builder2 = new MaterialAlertDialogBuilder(context);

                builder2.setView(htmlMessage);

                builder2.setTitle(titlemessage);
                builder2.setCancelable(true);

                builder2.setOnCancelListener(dialog -> finishActivity());
                // the real click handling is attached to the buttons after the dialog is created
                builder2.setNeutralButton(R.string.barcodegen_runactionbutton, (dialog, which) -> {
                });
                builder2.setNegativeButton(android.R.string.copy, (dialog, which) -> {
                });
                builder2.setPositiveButton(android.R.string.yes, (dialog, which) -> finishActivity());

                try {
                    barcodeBbuilder = builder2.show();
                } catch (Exception e) {
                    if (MyDebug.getCurrentDebugState()) {
                        MyDebug.Log_d("___displayHtmlMessage___", e.toString());
                    }
                }
                Utils.setAlertDialogWidth(context, barcodeBbuilder);

                if (barcodeBbuilder.findViewById(android.R.id.message) instanceof TextView) {
                    ((TextView) barcodeBbuilder.findViewById(android.R.id.message)).setTextIsSelectable(true);
                }
                // Runs the action with mainActivity as context and finishes only when the action
                // reports a launch. For plain text types executeBarcodeAction opens the text
                // dialog and returns false, so the barcode dialog stays underneath it.
                Button googleMapButton = barcodeBbuilder.getButton(DialogInterface.BUTTON_NEUTRAL);
                googleMapButton.setOnClickListener((v) -> {
                    if (executeBarcodeAction(mainActivity, barcodeGenDataModel)) {
                        finishActivity();
                    }
                });

                Button networkButton = barcodeBbuilder.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (networkButton != null) {
                    if(textViewPreview != null) {
                        // The starting label follows the preview's visibility. If the preview is
                        // visible, true is passed and the button reads as the hide label.
                        setNegativeButtonText(networkButton, textViewPreview, textViewPreview.getVisibility() == View.VISIBLE);
                    }
                    networkButton.setOnClickListener((v) -> {
                        // Trace: if the preview is visible, hideNumber becomes true and false is
                        // passed, so the preview goes GONE and the show label appears. A second
                        // click reverses this.
                        boolean hideNumber = false;
                        if(textViewPreview != null && textViewPreview.getVisibility() == View.VISIBLE) {
                            hideNumber = true;
                        }
                        setNegativeButtonText(networkButton, textViewPreview, !hideNumber);
                    });
                }
            }
        } catch (RuntimeException e) {
            MyDebug.Log_d("__WidgetBarcodeGenInfoBox Exception___", e.toString());
        }
    }

    /**
     * Returns true only when a launch helper reports success. It returns false for a null or empty
     * model, a null context, an unlisted type, and the text-dialog path. Types 2, 4, 6, 8 and 10
     * go straight to one helper each. Types 0, 3, 5 and 7 first test the content's prefix.
     */
    private boolean executeBarcodeAction(Context context, BarcodeGenDataModel barcodeDataModel) {
        boolean result = false;
        if(barcodeDataModel != null && context != null && !barcodeDataModel.isEmpty()) {
            int barcodeType = barcodeDataModel.getIntegerBarcodeType();
            switch (barcodeType) {
                case 0:
                case 3:
                case 5:
                case 7:
                    String barcodeNumber = barcodeDataModel.getBarcodeNumber();
                    // the content itself may still name a known action
                    String barcodeNumberLowerCase = barcodeNumber.toLowerCase();
                    if (barcodeNumberLowerCase.startsWith("mailto:")) {
                        result = CreateBarcodeGenUtils.composeEmail(context, barcodeDataModel.getBarcodeNumber());
                    } else if (barcodeNumberLowerCase.startsWith("tel:")) {
                        result = CreateBarcodeGenUtils.openDialerWithNumber(context, barcodeDataModel.getBarcodeNumber());
                    } else if (barcodeNumberLowerCase.startsWith("smsto:")) {
                        result = CreateBarcodeGenUtils.composeSmsMessage(context, barcodeDataModel.getBarcodeNumber());
                    } else if (barcodeNumberLowerCase.startsWith("http:") || barcodeNumberLowerCase.startsWith("https:")) {
                        result = CreateBarcodeGenUtils.openBrowserURL(context, barcodeDataModel.getBarcodeNumber());
                    } else if (barcodeNumberLowerCase.startsWith("geo:")) {
                        result = CreateBarcodeGenUtils.openGeoLocation(context, barcodeDataModel.getBarcodeNumber());
                    } else {
                        // The dialog shows the plain number, while the web search may use a
                        // prefixed one. Example: type 3 with content "9780306406157" gives the
                        // ISBN title and the search text "isbn 9780306406157". Type 5 keeps the
                        // number unchanged and gets the product title.
                        String hideBarcodeNumber = barcodeNumber;
                        String network_barcodeNumber = barcodeNumber;
                        String title = context.getString(R.string.barcode_text_generic);
                        if (barcodeType == 7 || barcodeType == 0) {
                            title = context.getString(R.string.barcode_text_generic);
                        } else if (barcodeType == 5) {
                            title = context.getString(R.string.barcode_product_type);
                        } else {
                            network_barcodeNumber = "isbn " + network_barcodeNumber;
                            title = context.getString(R.string.barcode_isbn_type_code);
                        }
                        // display dialog window with action
                        displayHtmlMessage(context, hideBarcodeNumber, title, true, network_barcodeNumber);
                    }
                    // result stays false on the text-dialog path. The caller uses that, together
                    // with builder, to decide whether to stay open.
                    break;
                case 2:
                    result = CreateBarcodeGenUtils.composeEmail(context, barcodeDataModel.getBarcodeNumber());
                    break;
                case 4:
                    result = CreateBarcodeGenUtils.openDialerWithNumber(context, barcodeDataModel.getBarcodeNumber());
                    break;
                case 6:
                    result = CreateBarcodeGenUtils.composeSmsMessage(context, barcodeDataModel.getBarcodeNumber());
                    break;
                case 8:
                    result = CreateBarcodeGenUtils.openBrowserURL(context, barcodeDataModel.getBarcodeNumber());
                    break;
                case 10:
                    result = CreateBarcodeGenUtils.openGeoLocation(context, barcodeDataModel.getBarcodeNumber());
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Copies the full text of the message view and confirms it with a toast. If the view is not a
     * TextView or no clipboard service is available, it shows the not-supported toast instead.
     */
    private static void copyToClipboard(View messageView, Context context, View clickedView)
    {
        if (messageView instanceof TextView)
        {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if(clipboard != null)
            {
                ClipData clip = ClipData.newPlainText("Copied String", ((TextView) messageView).getText());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, context.getString(R.string.alertdialog_info_datacopiedtoclipboard), Toast.LENGTH_LONG).show();
            }
            else
            {
                ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_LONG);
            }
        }
        else
        {
            ToastUtils.showToast(context, R.string.FunctionNotSupported, context, Toast.LENGTH_LONG);
        }
    }

    public static Activity getMainActivity() {
        return mainActivity;
    }

    /**
     * The key "barcodeDataModel" must match the one that onCreate reads. The flags allow launching
     * from a context that is not an Activity and replace any existing task.
     */
    public static void start(Context context, BarcodeGenDataModel barcodeDataModel) {
        Intent intent = new Intent(context, WidgetBarcodeGenInfoBox.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Bundle barcodeBundle = new Bundle();
        barcodeBundle.putParcelable("barcodeDataModel", barcodeDataModel);

        intent.putExtras(barcodeBundle);
        context.startActivity(intent);
    }

    /**
     * Closes only the text dialog. Clearing the static reference lets onCreate's builder == null
     * check tell whether a text dialog was opened.
     */
    public void closeAlertDialog() {
        if (WidgetBarcodeGenInfoBox.builder != null) {
            MyDebug.Log_d("___WidgetBarcodeGenInfoBox closeAlertDialog___", String.valueOf(WidgetBarcodeGenInfoBox.builder));
            WidgetBarcodeGenInfoBox.builder.dismiss();
            WidgetBarcodeGenInfoBox.builder = null;
        }
    }

    /**
     * Closes both dialogs before finish so that neither window outlives the activity.
     */
    public void finishActivity() {
        MyDebug.Log_d("___WidgetBarcodeGenInfoBox finishActivity___", String.valueOf(barcodeBbuilder));
        closeAlertDialog();
        if (barcodeBbuilder != null) {
            barcodeBbuilder.dismiss();
        }
        finish();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MyDebug.Log_d("__WidgetBarcodeGenInfoBox onClick_", dialogInterface + " - " + i);
    }

    /**
     * With true, the preview shows the model's number at the model's text size (in sp) and the
     * button offers hiding. With false, the preview is GONE and the button offers showing.
     * barcodeGenDataModel must be non-null when true is passed.
     */
    private void setNegativeButtonText(Button button, TextView preview, boolean hideNumber) {
        if (button != null && preview != null) {
            if (hideNumber) {
                button.setText(getText(R.string.barcodegen_hideBarcodeNumber));
                preview.setVisibility(View.VISIBLE);
                preview.setText(barcodeGenDataModel.getBarcodeNumber());
                preview.setTextSize(TypedValue.COMPLEX_UNIT_SP, barcodeGenDataModel.getTextSize());
            } else {
                button.setText(getText(R.string.barcodegen_showBarcodeNumber));
                preview.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SettingsUtils.SetTransparentTheme(this);
        super.onCreate(savedInstanceState);
        // Assigned before anything else, because executeBarcodeAction and the inflation below use
        // mainActivity as their context.
        mainActivity = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            barcodeGenDataModel = extras.getParcelable("barcodeDataModel");
            if (barcodeGenDataModel != null) {
                MyDebug.Log_d("___barcodeGenDataModel___", barcodeGenDataModel.toString());
            }
        }

        // Open-action mode shows no preview. The activity finishes right away if the action
        // started or nothing is shown; otherwise it stays open for the text dialog.
        if (barcodeGenDataModel != null && barcodeGenDataModel.getOpenActionWindow()) {
            closeInfoBox = true;
            // Trace: a successful launch returns true and the activity finishes. A text type
            // returns false but sets builder, so the activity stays for the text dialog. An
            // unlisted type returns false with builder null, so it finishes.
            if (executeBarcodeAction(mainActivity, barcodeGenDataModel) || builder == null) {
                finishActivity();
            }
        } else {

            View barcodeGenPreview = null;
            try {
                // The layout is inflated with no parent, and the dialog's setView attaches it
                // later.
                barcodeGenPreview = LayoutInflater.from(mainActivity).inflate(R.layout.createbarcodegen_infobox_dialog, null);

                if (barcodeGenPreview != null) {
                    barcodeGenImageView = barcodeGenPreview.findViewById(R.id.imageViewBarcode);
                }
            } catch (Exception e) {
                if (MyDebug.getCurrentDebugState()) {
                    MyDebug.Log_d("___WidgetBarcodeGenDialog___", e.toString(), e);
                }
            }

            if (barcodeGenPreview != null && barcodeGenImageView != null && !barcodeGenDataModel.isEmpty()) {
                textViewPreview = barcodeGenPreview.findViewById(R.id.textView_preview);
                if (textViewPreview != null) {
                    // The initial visibility follows the model's flag. From then on the negative
                    // button's toggle controls it.
                    if (barcodeGenDataModel.getHideBarcodeNumber()) {
                        textViewPreview.setVisibility(View.GONE);
                    } else {
                        textViewPreview.setVisibility(View.VISIBLE);
                        textViewPreview.setText(barcodeGenDataModel.getBarcodeNumber());
                        textViewPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, barcodeGenDataModel.getTextSize());
                    }
                }
                // build the barcode once the image view has been laid out
                barcodeGenImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the barcode is generated once and
                        // not on every layout pass.
                        barcodeGenImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        CreateBarcodeGenUtils.generateBarcodeInImageView(WidgetBarcodeGenInfoBox.getMainActivity(), barcodeGenDataModel.getBarcodeNumber(), barcodeGenDataModel.getBarcodeFormat(), barcodeGenImageView, null);
                    }
                });
                String barcodeReference = barcodeGenDataModel.getBarcodeReference();

                // In debug mode the title also shows the display format and type in brackets.
                if (MyDebug.getCurrentDebugState()) {
                    barcodeReference = barcodeReference + " ("
                            + barcodeGenDataModel.getDisplayBarcodeFormat(this)
                            + "/" + barcodeGenDataModel.getDisplayBarcodeType(this) + ")";
                }

                displayBarcodeHtmlMessage(this, barcodeGenPreview, barcodeReference);
            } else {
                // Reached when inflation failed, the image view is missing, or the model is empty.
                MyDebug.Log_d("___WidgetBarcodeGenDialog___", "finishActivity()");
                finishActivity();
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyDebug.Log_d("__WidgetBarcodeGenInfoBox onDestroy_", "__WidgetBarcodeGenInfoBox onDestroy_ : " + barcodeBbuilder);
        // The static text dialog goes with the activity, so a later box can open its own.
        if (mainActivity == this) {
            closeAlertDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MyDebug.Log_d("__WidgetBarcodeGenInfoBox onPause_", "__WidgetBarcodeGenInfoBox onPause_ : " + barcodeBbuilder);
        // Zero transition resources turn off the pause animation of the transparent box.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        MyDebug.Log_d("___WidgetBarcodeGenInfoBox__onResume___", "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Zero transition resources turn off the start animation as well.
        this.overridePendingTransition(0, 0);
    }

    /*
     * Static entry points for the app's shared dialog listeners (app.ui.listeners.SettingsClickListener,
     * InfoDialogClickListener, app.colordialog.DialogCancelListener, the listeners of this package):
     * each hands the event to this box's own handler.
     */
    public static void onFinishDialogClick(WidgetBarcodeGenInfoBox activity, DialogInterface dialog, int which) { activity.finishActivity(); }
    public static void onCloseRequestClick(WidgetBarcodeGenInfoBox activity, DialogInterface dialog, int which) { onCloseRequestDismiss(activity, dialog); }
    public static void onBarcodeDialogDismiss(WidgetBarcodeGenInfoBox activity, DialogInterface dialog) { activity.finishActivity(); }
    /**
     * Applies the same close rule as the text dialog's cancel and positive buttons: finish in
     * open-action mode, otherwise close only the text dialog.
     */
    public static void onCloseRequestDismiss(WidgetBarcodeGenInfoBox activity, DialogInterface dialog) {
        if (activity.closeInfoBox) activity.finishActivity(); else activity.closeAlertDialog();
    }
    /**
     * Empty handlers for buttons whose real listeners are attached after the dialog is shown.
     */
    public static void onNoOpActionClick(DialogInterface dialog, int which) { }
    public static void onNoOpNeutralClick(DialogInterface dialog, int which) { }
    public static void onNoOpYesClick(DialogInterface dialog, int which) { }
    public static void onNoOpCancelClick(DialogInterface dialog, int which) { }
}
