/*
 * Builds and runs a modal editor for one barcode entry: a reference name, the barcode data, a
 * format and a type picked from two spinners, a hide-number switch, an open-action-window switch
 * and a preview text size. The constructor inflates the layout, wires the listeners, preloads the
 * fields when a saved action string is given and creates the AlertDialog, which show() then
 * displays. The format spinner drives per-format input filters, helper hints and validation. The
 * Test and OK buttons both pass through isBarcodeValid before drawing a preview or joining the
 * fields with BarcodeGenDataModel into a tab-separated string for the listener. A camera scan can
 * fill the fields through setParametersViaBarcode, and the EAN-13 and UPC/EAN check-digit
 * arithmetic is kept in static helpers.
 */
package it.zenreno.togglestatuswidget.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import it.zenreno.libs.supportutils.alternateswitch.AlternateMaterialSwitch;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.FormatException;
import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.SettingsUtils;
import it.zenreno.togglestatuswidget.Utils;
import it.zenreno.togglestatuswidget.model.BarcodeGenDataModel;

import supportutils.mlkitvision.java.java.CameraXLivePreviewActivity;
import supportutils.mlkitvision.java.java.LivePreviewActivity;

import ui.OutlinedBoxStyle;

/**
 * Each instance owns its inflated view and its AlertDialog. Results leave only through the
 * OnActivityPickerListener given to the constructor.
 */
public class CreateBarcodeGenDialog {

	/**
	 * Field separator used when the entry is joined with BarcodeGenDataModel.toString and split
	 * again with fromString. The input filters and isBarcodeValid keep it out of the reference and
	 * the barcode data, so a saved string splits back into the same fields.
	 */
	public static final String BARCODEGEN_DIVIDER_DIGIT = "\t";

	/**
	 * Receives the dialog's outcome; both callbacks get this dialog instance as their first
	 * argument.
	 */
	public interface OnActivityPickerListener {

		/**
		 * Called from the OK button once validation has passed and the joined string is non-empty,
		 * right before the dialog is dismissed.
		 */
		void onOk(CreateBarcodeGenDialog dialog, String barcodeString);
		
		/**
		 * Called from the Cancel button and from a system cancel, with the action string the
		 * dialog was opened with. That string is null or empty when a new entry was being created.
		 */
		void onCancel(CreateBarcodeGenDialog dialog, String actionString);
	}

	/**
	 * True while the fields hold loaded or scanned data. The next format-spinner selection
	 * consumes it, resetting it instead of clearing the preview image, and the first layout pass
	 * reads it to decide whether to draw the preview of loaded data.
	 */
	private boolean isEditMode = false;
	
	/**
	 * Preview text size in SP, held as an int; the slider, a loaded model and the joined result
	 * all read or write this field.
	 */
	private int textSize = 22; // default in SP
	/**
	 * Index into R.array.barcode_gen_array_values. getStringFromArrayFormat turns it into the
	 * format name used by validation, the preview and OK.
	 */
	private int currentSpinnerFormatPosition;
	/**
	 * Index into R.array.barcodegen_type_array_values, turned back into a type name only when OK
	 * joins the entry.
	 */
	private int currentSpinnerTypePosition;

	private final Activity mainActivity;
	
	private final OnActivityPickerListener listener;

	private final AlertDialog dialog;

	private final TextInputEditText editReference;
	private final TextInputEditText editBarcodeNo;
	
	private final TextInputLayout textfieldReference;
	private final TextInputLayout textfieldBarcodeNo;
	
	private final Spinner spinnerFormat;
	private final Spinner spinnerType;
	
	private final TextView textViewSizeNumber;
	private final TextView textViewPreview;

	private final ImageView barcodeGenImageView;
	private final AlternateMaterialSwitch switchHideBarcode;
	private final AlternateMaterialSwitch switchOpenActionWindow;
	private final Button barcodeTakePhotoButton;
	
	/**
	 * The string passed at construction, kept only so it can be handed back unchanged through
	 * onCancel.
	 */
	private final String actionString;
	
	/**
	 * Counter limit taken from the layout, so CODABAR and the default case of
	 * setBarcodeEditParameters can restore the original limit.
	 */
	private final int defaultCounterMaxLength;

	/**
	 * A non-empty actionString opens the dialog in edit mode with its fields parsed; a null or
	 * empty one starts a blank entry with the UPC_A format and the first type. Nothing is
	 * displayed until show() is called.
	 */
	public CreateBarcodeGenDialog(Activity activity, String dialogTitle, String actionString,
								  OnActivityPickerListener listeners) {

		listener = listeners;
		mainActivity = activity;
		this.actionString = actionString;

		View barcodegenAlertDialogView = LayoutInflater.from(mainActivity).inflate(R.layout.createbarcodegen_dialog_main, null);
		editReference = barcodegenAlertDialogView.findViewById(R.id.editReference);
		editBarcodeNo = barcodegenAlertDialogView.findViewById(R.id.editBarcodeNo);
		textfieldReference = barcodegenAlertDialogView.findViewById(R.id.textfield_editReference);
		textfieldBarcodeNo = barcodegenAlertDialogView.findViewById(R.id.textfield_editBarcodeNo);
		barcodeGenImageView = barcodegenAlertDialogView.findViewById(R.id.imageViewBarcode);
		switchHideBarcode = barcodegenAlertDialogView.findViewById(R.id.switchhidebarcode);
		switchOpenActionWindow = barcodegenAlertDialogView.findViewById(R.id.switchopenactionwindow);
		barcodeTakePhotoButton = barcodegenAlertDialogView.findViewById(R.id.barcodetakephoto);
		textViewPreview = barcodegenAlertDialogView.findViewById(R.id.textView_preview);
		textViewSizeNumber = barcodegenAlertDialogView.findViewById(R.id.textView_textsize_sizeinteger);
		Slider textSizeSlider = barcodegenAlertDialogView.findViewById(R.id.slidertextsize);
		// Read here, before any spinner selection can call setCounterMaxLength, so it holds the
		// layout's own value.
		defaultCounterMaxLength = textfieldBarcodeNo.getCounterMaxLength();

		textSizeSlider.addOnChangeListener(new Slider.OnChangeListener() {
			@Override
			public void onValueChange(@NonNull Slider slider, float progress, boolean fromUser) {
				MyDebug.Log_d("__slider_onValueChange__", progress + " -> " + fromUser);
				// The slider's float is truncated to int, so 22.7 becomes 22, and that int is the
				// value OK saves.
				textSize = (int) progress;
				textViewPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				textViewSizeNumber.setText(String.valueOf(textSize));
			}
		});

		switchHideBarcode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				MyDebug.Log_d("__switch_onCheckedChanged__", String.valueOf(isChecked));
				// Checked means the number under the barcode is hidden. Unchecking restores the
				// current size and copies the typed number, and it leaves the previous preview
				// text in place when the field is empty.
				textViewPreview.setVisibility(isChecked ? View.GONE : View.VISIBLE);
				if (!isChecked) {
					textViewPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
					if ((editBarcodeNo.getText() != null) && (editBarcodeNo.getText().length() > 0)) {
						textViewPreview.setText(editBarcodeNo.getText().toString());
					}
				}
			}
		});

		barcodeTakePhotoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The CameraX preview is used only on API 21 or later, and only when the user
				// preference asks for it; otherwise LivePreviewActivity is started.
				if ((Build.VERSION.SDK_INT >= 21) && SettingsUtils.getPreferenceBarcodeUseCameraXLibraries(mainActivity)) {
					// Scan callback: a null Barcode is ignored, and any other result is copied
					// into the dialog by setParametersViaBarcode.
					final BarcodeGenInterface realPreview = new BarcodeGenInterface() {

						@Override
						public void getBarcodeDataFromCamera(Barcode value) {
							if (value != null) {
								MyDebug.Log_d("__getBarcodeDataFromCamera1__", value.getDisplayValue() + " -> " + value.getFormat());
								setParametersViaBarcode(value);
							}
						}
					};

					Context context = mainActivity;
					BarcodeGenInterface previousPreview = CameraXLivePreviewActivity.barcodeGenInterface;
					Intent intent = new Intent(context, CameraXLivePreviewActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putString("model", "Barcode Scanning");
					intent.putExtras(bundle);
					// The callback is stored in the activity class's static field before
					// startActivity, so it is already set when the new activity is created.
					CameraXLivePreviewActivity.barcodeGenInterface = realPreview;
					context.startActivity(intent);
				} else {
					final BarcodeGenInterface realPreview = new BarcodeGenInterface() {

						@Override
						public void getBarcodeDataFromCamera(Barcode value) {
							if (value != null) {
								MyDebug.Log_d("__getBarcodeDataFromCamera2__", value.getDisplayValue() + " -> " + value.getFormat());
								setParametersViaBarcode(value);
							}
						}
					};

					Activity activity = mainActivity;
					BarcodeGenInterface previousPreview = LivePreviewActivity.barcodeGenInterface;
					MyDebug.Log_d("____start____", String.valueOf(realPreview));
					Intent intent = new Intent(activity, LivePreviewActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putString("model", "Barcode Scanning");
					intent.putExtras(bundle);
					// Same static hand-off as the CameraX branch, this time through
					// LivePreviewActivity's field.
					LivePreviewActivity.barcodeGenInterface = realPreview;
					activity.startActivity(intent);
				}
			}
		});

		if (editBarcodeNo != null) {
			editBarcodeNo.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					MyDebug.Log_d("___onTouch___", event + " -> " + v);
					// clear any previous error
					if (textfieldBarcodeNo.getError() != null) {
						textfieldBarcodeNo.setError(null);
					}
					// Returning false leaves the touch to normal EditText handling, so cursor
					// placement and the keyboard still work; the listener only removes a stale
					// validation error.
					return false;
				}
			});
			// Only afterTextChanged acts, and the other two callbacks just log. Clearing the error
			// there removes the message from the last check as soon as the text changes.
			editBarcodeNo.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					MyDebug.Log_d("____onTextChanged____", s + " start = " + start + " before = " + before + " count = " + count);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					MyDebug.Log_d("____beforeTextChanged____", s + " start = " + start + " count = " + count + " after = " + after);
				}

				@Override
				public void afterTextChanged(Editable s) {
					MyDebug.Log_d("____afterTextChanged____", s + " -> size = " + s.length());
					// clear any previous error
					if (textfieldBarcodeNo.getError() != null) {
						textfieldBarcodeNo.setError(null);
					}
				}
			});
		}

		if (barcodeGenImageView != null) {
			// One-shot listener that runs on the first layout pass, once the image view has been
			// measured. It draws the preview only when data was loaded in edit mode and the
			// barcode text is non-empty.
			barcodeGenImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Removing the listener first stops later layout passes, including any the
					// preview itself causes, from regenerating the image.
					barcodeGenImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					if (isEditMode && (editBarcodeNo != null)
							&& (editBarcodeNo.getText() != null)) {
						String barcodeData = editBarcodeNo.getText().toString();
						if ((barcodeData != null) && !barcodeData.isEmpty()) {
							MyDebug.Log_d("___TestButton____", barcodeData + " -> "
									+ getStringFromArrayFormat(mainActivity, currentSpinnerFormatPosition));
							executePreview(getStringFromArrayFormat(mainActivity, currentSpinnerFormatPosition));
						}
					}
				}
			});
		}

		// Default format for a new entry. If the name is missing from the array,
		// getPositionFromArrayFormat falls back to position 0.
		currentSpinnerFormatPosition = getPositionFromArrayFormat(mainActivity, "UPC_A");
		currentSpinnerTypePosition = 0;
		LinearLayout linearLayoutSpinner_BarcodeSelect = barcodegenAlertDialogView.findViewById(R.id.linearLayoutSpinnerBarcodeSelect);
		if (linearLayoutSpinner_BarcodeSelect != null) {
			OutlinedBoxStyle.setup(activity, linearLayoutSpinner_BarcodeSelect);
		}
		spinnerFormat = barcodegenAlertDialogView.findViewById(R.id.grid_spinner_barcodeselect);

		spinnerFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Runs on each selection change, including the ones caused by setSelection below and
			// by a scan. It reapplies the helper text and input filters for the new format.
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String item = (String) parent.getItemAtPosition(position);
				MyDebug.Log_d("__Barcode_Spinner1_item__", item);
				MyDebug.Log_d("__Barcode_Spinner1_position", String.valueOf(position));
				MyDebug.Log_d("__Barcode_Spinner1_id", id + " -> isEditMode = " + isEditMode);

				currentSpinnerFormatPosition = position;
				setBarcodeHelper(mainActivity, position);
				setBarcodeEditParameters(mainActivity, position);
				// The first selection after loading or scanning keeps the image and only clears
				// the flag. Any later change of format clears the image, since a barcode drawn for
				// the old format no longer matches.
				if (isEditMode) {
					isEditMode = false;
				} else {
					clearImageView();
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		int padSpinnerSelect1 = spinnerFormat.getPaddingLeft();
		int padSpinnerSelect2 = spinnerFormat.getPaddingRight();
		int padSpinnerSelect3 = spinnerFormat.getPaddingTop();
		int padSpinnerSelect4 = spinnerFormat.getPaddingBottom();

		// Caps the spinner's right padding at 48 pixels and keeps the other three sides.
		// setPadding takes left, top, right, bottom, which is why the top value is the second
		// argument.
		if (padSpinnerSelect2 > 48) {
			spinnerFormat.setPadding(padSpinnerSelect1, padSpinnerSelect3, 48, padSpinnerSelect4);
		}

		LinearLayout linearLayoutSpinner_BarcodeType = barcodegenAlertDialogView.findViewById(R.id.linearLayoutSpinnerBarcodeType);
		if (linearLayoutSpinner_BarcodeType != null) {
			OutlinedBoxStyle.setup(activity, linearLayoutSpinner_BarcodeType);
		}
		spinnerType = barcodegenAlertDialogView.findViewById(R.id.grid_spinner_barcodetype);
		spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String item = (String) parent.getItemAtPosition(position);
				MyDebug.Log_d("__Barcode_Spinner2_item__", item);
				MyDebug.Log_d("__Barcode_Spinner2_position", String.valueOf(position));
				MyDebug.Log_d("__Barcode_Spinner2_id", id + " -> isEditMode = " + isEditMode);
				// The type only matters when OK joins the entry, so nothing else is refreshed
				// here.
				currentSpinnerTypePosition = position;
			}
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		int padSpinnerType1 = spinnerType.getPaddingLeft();
		int padSpinnerType2 = spinnerType.getPaddingRight();
		int padSpinnerType3 = spinnerType.getPaddingTop();
		int padSpinnerType4 = spinnerType.getPaddingBottom();

		if (padSpinnerType2 > 48) {
			spinnerType.setPadding(padSpinnerType1, padSpinnerType3, 48, padSpinnerType4);
		}

		// Edit mode: the saved string is split on the tab divider, and each control is set from
		// the model before the spinners receive their positions.
		if ((actionString != null) && !actionString.isEmpty()) {
			BarcodeGenDataModel model = BarcodeGenDataModel.fromString(actionString, BARCODEGEN_DIVIDER_DIGIT);
			editReference.setText(model.getBarcodeReference());
			textSize = model.getTextSize();
			textSizeSlider.setValue(textSize);
			textViewSizeNumber.setText(String.valueOf(textSize));
			textViewPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			textViewPreview.setVisibility(model.getHideBarcodeNumber() ? View.GONE : View.VISIBLE);
			if (editBarcodeNo != null) {
				editBarcodeNo.setText(model.getBarcodeNumber());
			}

			// A name not found in the arrays maps to position 0, so an unknown saved format opens
			// as the first entry.
			currentSpinnerFormatPosition = getPositionFromArrayFormat(mainActivity, model.getBarcodeFormat());
			currentSpinnerTypePosition = getPositionFromArrayType(mainActivity, model.getBarcodeType());
			// Set after the barcode text is filled, so the first spinner selection keeps the
			// loaded data and the layout listener draws its preview.
			isEditMode = true;

			switchHideBarcode.setChecked(model.getHideBarcodeNumber());
			if (switchOpenActionWindow != null) {
				switchOpenActionWindow.setChecked(model.getOpenActionWindow());
			}
		} else {
			MyDebug.Log_d("___createBarcode___", String.valueOf(actionString));
			textSizeSlider.setValue(textSize);
			textViewSizeNumber.setText(String.valueOf(textSize));
			textViewPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}

		// These selections lead to onItemSelected calls, which install the filters and helper text
		// for the chosen format.
		spinnerFormat.setSelection(currentSpinnerFormatPosition);
		spinnerType.setSelection(currentSpinnerTypePosition);

		MaterialAlertDialogBuilder materialDialogBarcodeGenBuilder = new MaterialAlertDialogBuilder(activity);
		// Covers cancels that do not go through the Cancel button, such as the back key or a tap
		// outside. The dismiss() calls below do not reach this listener, so onCancel is not
		// reported twice.
		materialDialogBarcodeGenBuilder.setOnCancelListener(this::onDialogCancelled);

		dialog = materialDialogBarcodeGenBuilder.create();

		if ((dialogTitle != null) && !dialogTitle.isEmpty())
			dialog.setTitle(dialogTitle);

		// custom content view with explicit zero spacing
		dialog.setView(barcodegenAlertDialogView, 0, 0, 0, 0);

		// The layout supplies its own buttons instead of the builder's, so each click handler
		// dismisses the dialog itself.
		Button cancelButton = barcodegenAlertDialogView.findViewById(R.id.cancelbutton);
		cancelButton.requestFocus();
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyDebug.Log_d("___CancelButton____", dialog + " -> " + listener);

				if (listener != null) {
					listener.onCancel(CreateBarcodeGenDialog.this, CreateBarcodeGenDialog.this.actionString);
					dialog.dismiss();
				}
			}
		});

		Button okButton = barcodegenAlertDialogView.findViewById(R.id.updatebutton);
		okButton.requestFocus();
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// isBarcodeValid returns true when it found an error and has already shown the
				// message on the field, so this handler only stops.
				boolean isErrorPresent = isBarcodeValid(true);
				if (isErrorPresent) {
					return;
				}
				if (listener != null) {
					Editable reference = editReference.getText();
					String referenceValue = (reference != null) ? reference.toString() : null;
					String barcodeDataValue = null;

					if ((editBarcodeNo != null)
							&& (editBarcodeNo.getText() != null)) {
						barcodeDataValue = editBarcodeNo.getText().toString();
					}

					String formatValue = getStringFromArrayFormat(mainActivity, currentSpinnerFormatPosition);
					String typeValue = getStringFromArrayType(mainActivity, currentSpinnerTypePosition);
					boolean hideBarcodeNumberValue = switchHideBarcode.isChecked();
					boolean openActionWindowValue = ((switchOpenActionWindow != null)
							&& switchOpenActionWindow.isChecked());

					// Both free-text fields were checked for the tab divider, so
					// BarcodeGenDataModel.fromString can split this string back into the same
					// fields when the dialog is reopened with it.
					String barcodeString = BarcodeGenDataModel.toString(referenceValue, barcodeDataValue, 
							formatValue, typeValue, 
							hideBarcodeNumberValue, openActionWindowValue, 
							textSize, BARCODEGEN_DIVIDER_DIGIT);
					// An empty result is treated as a failure: the dialog stays open and the
					// listener is not called.
					if ((barcodeString == null) || barcodeString.isEmpty()) {
						return;
					}

					listener.onOk(CreateBarcodeGenDialog.this, barcodeString);
					dialog.dismiss();
				}
			}
		});

		Button testButton = barcodegenAlertDialogView.findViewById(R.id.testbutton);
		testButton.requestFocus();
		testButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passing false skips the reference check, so a preview can be drawn before a name
				// is entered.
				boolean isErrorPresent = isBarcodeValid(false);
				if (isErrorPresent) {
					return;
				}
				if ((barcodeGenImageView != null) && (editBarcodeNo != null) 
						&& (editBarcodeNo.getText() != null)) {
					String barcodeData = editBarcodeNo.getText().toString();
					MyDebug.Log_d("___TestButton____", barcodeData + " -> "
							+ getStringFromArrayFormat(mainActivity, currentSpinnerFormatPosition));
					executePreview(getStringFromArrayFormat(mainActivity, currentSpinnerFormatPosition));
				}
			}
		});
	}

	/**
	 * Call this after construction. The width is adjusted once the dialog is showing.
	 */
	public void show() {
		dialog.show();
		Utils.setAlertDialogWidth(mainActivity, dialog);
	}

	/**
	 * Maps an ML Kit Barcode.getFormat() value to a format spinner position, for example 256
	 * (FORMAT_QR_CODE) to 8 and 4096 (FORMAT_AZTEC) to 0. A format without a case, such as 16
	 * (FORMAT_DATA_MATRIX), returns -1, and setParametersViaBarcode then ignores the scan.
	 */
	public int getSupportedBarcodeFormatIndex(int barcodeFormatIndex) {
		switch (barcodeFormatIndex) {
			case 8:
				return 1;
			case 2:
				return 2;
			case 1:
				return 3;
			case 64:
				return 4;
			case 32:
				return 5;
			case 128:
				return 6;
			case 2048:
				return 7;
			case 256:
				return 8;
			case 512:
				return 9;
			case 4096:
				return 0;
			default:
				return -1;
		}
	}

	/**
	 * Maps an ML Kit Barcode.getValueType() value to a type spinner position, for example 7
	 * (TYPE_TEXT) to 6. Values without a case, including 0, 1 and 9, return -1, and the scan is
	 * then ignored.
	 */
	public int getSupportedBarcodeTypeIndex(int barcodeTypeIndex) {
		switch (barcodeTypeIndex) {
			case 2:
				return 1;
			case 3:
				return 2;
			case 4:
				return 3;
			case 5:
				return 4;
			case 6:
				return 5;
			case 7:
				return 6;
			case 8:
				return 7;
			case 10:
				return 8;
			default:
				return -1;
		}
	}

	/**
	 * Linear search over the format values where the first match wins. A missing or null name
	 * gives 0 rather than -1, so the result is a usable spinner index whenever the array is
	 * non-empty.
	 */
	private int getPositionFromArrayFormat(Activity activity, String myString) {
		int index = 0;
		String[] listArray = activity.getResources().getStringArray(R.array.barcode_gen_array_values);
		for (int i = 0; i < listArray.length; i++) {
			if (listArray[i].equals(myString)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Same lookup over the type values, with the same fallback to 0.
	 */
	private int getPositionFromArrayType(Activity activity, String myString) {
		int index = 0;
		String[] listArray = activity.getResources().getStringArray(R.array.barcodegen_type_array_values);
		for (int i = 0; i < listArray.length; i++) {
			if (listArray[i].equals(myString)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * An out-of-range index yields "", which matches no case in the format switches, so those
	 * switches take their default branches.
	 */
	private String getStringFromArrayFormat(Activity activity, int myIndex) {
		String[] listArray = activity.getResources().getStringArray(R.array.barcode_gen_array_values);
		if ((myIndex >= 0) && (myIndex < listArray.length)) {
			return listArray[myIndex];
		}
		return "";
	}

	private String getStringFromArrayType(Activity activity, int myIndex) {
		String[] listArray = activity.getResources().getStringArray(R.array.barcodegen_type_array_values);
		if ((myIndex >= 0) && (myIndex < listArray.length)) {
			return listArray[myIndex];
		}
		return "";
	}

	/**
	 * Does nothing when the barcode field is empty. Otherwise it renders the current text in the
	 * given format into the image view and mirrors the number under it unless the hide switch is
	 * on.
	 */
	private void executePreview(String barcodeFormat) {
		if ((editBarcodeNo.getText() != null) && (editBarcodeNo.getText().length() > 0)) {
			CreateBarcodeGenUtils.generateBarcodeInImageView(mainActivity, 
					editBarcodeNo.getText().toString(), 
					barcodeFormat, barcodeGenImageView, 
					textfieldBarcodeNo);
			
			if (textViewPreview != null) {
				if (switchHideBarcode.isChecked()) {
					textViewPreview.setVisibility(View.GONE);
				} else {
					textViewPreview.setVisibility(View.VISIBLE);
					textViewPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
					textViewPreview.setText(editBarcodeNo.getText().toString());
				}
			}
		}
	}

	/**
	 * Leaves a transparent drawable in the view, so the old barcode disappears while the view
	 * still holds a drawable.
	 */
	private void clearImageView() {
		if (barcodeGenImageView != null) {
			barcodeGenImageView.setImageResource(0);
			barcodeGenImageView.setImageResource(android.R.color.transparent);
		}
	}

	/**
	 * Returns true when an error was found, after setting that error on the matching text field,
	 * and false when the checks pass. The checks run in this order: the reference (when asked
	 * for), empty or tab-containing data, per-format length and check-digit rules, and finally
	 * CreateBarcodeGenUtils.isBarcodeValid. Each reported error returns at once.
	 */
	private boolean isBarcodeValid(boolean validateReference) {
		MyDebug.Log_d("___OKButton____", dialog + " -> " + listener);

		if (validateReference) {
			Editable reference = editReference.getText();

			if (reference != null) {
				String referenceValue = reference.toString();
				if (referenceValue.isEmpty()) {
					if (textfieldReference != null)
						textfieldReference.setError(mainActivity.getString(R.string.add_item_host_null));
					return true;
				} else if (referenceValue.contains(BARCODEGEN_DIVIDER_DIGIT)) {
					if (textfieldReference != null)
						textfieldReference.setError(mainActivity.getString(R.string.add_item_ip_comma));
					return true;
				} else {
					// setErrorEnabled(false) removes an earlier error once the value passes.
					if (textfieldReference != null)
						textfieldReference.setErrorEnabled(false);
				}
			}
		}

		Editable editLength = (editBarcodeNo != null) ? editBarcodeNo.getText() : null;

		if (editLength != null) {
			String barcodeData = editLength.toString();

			if (barcodeData.isEmpty()) {
				if (textfieldBarcodeNo != null)
					textfieldBarcodeNo.setError(mainActivity.getString(R.string.barcodegen_barcode_null));
				return true;
			} else if (barcodeData.contains(BARCODEGEN_DIVIDER_DIGIT)) {
				if (textfieldBarcodeNo != null)
					textfieldBarcodeNo.setError(mainActivity.getString(R.string.barcodegen_divider_digit_notsupported));
				return true;
			} else {
				if (textfieldBarcodeNo != null)
					textfieldBarcodeNo.setErrorEnabled(false);
			}

			// The format name selects any extra rule; formats without a case here get only the
			// final library check below.
			switch (getStringFromArrayFormat(mainActivity, currentSpinnerFormatPosition)) {
				case "UPC_A":
					// The UPC_A filter caps input at 12, so this accepts 11 or 12 characters and
					// rejects shorter input.
					if (barcodeData.length() < 11) {
						if (textfieldBarcodeNo != null)
							textfieldBarcodeNo.setError(mainActivity.getString(R.string.barcodegen_12or13digitslong_error));
						return true;
					}
					break;

				case "EAN_13":
					// An EAN_13 entry of 12 digits is rejected, but the error shows the check
					// digit to append. For "400638133393", getEANChecksum returns 1, so the user
					// is told to enter 4006381333931.
					if (barcodeData.length() < 12) {
						if (textfieldBarcodeNo != null)
							textfieldBarcodeNo.setError(mainActivity.getString(R.string.barcodegen_13digitslong_error));
						return true;
					} else if (barcodeData.length() == 12) {
						try {
							int eanChecksum = getEANChecksum(barcodeData);

							if (eanChecksum >= 0) {
								if (textfieldBarcodeNo != null)
									textfieldBarcodeNo.setError(mainActivity.getString(R.string.barcodegen_checksumvalue)
											+ " " + eanChecksum);
							}

							// The entry is rejected even when the digit is computed, because the
							// 13th digit must be typed before OK or Test will succeed.
							return true;

						} catch (FormatException e) {
							if (textfieldBarcodeNo != null)
								textfieldBarcodeNo.setError(mainActivity.getString(R.string.barcodegen_13digitslong_error));
							return true;
						}
					} else {
						// With 13 digits the last digit is verified: "4006381333931" passes, while
						// changing its last digit to 2 fails with the wrong-checksum message. A
						// non-digit character raises FormatException.
						try {
							boolean isValid = checkStandardUPCEANChecksum(barcodeData);

							if (!isValid) {
								if (textfieldBarcodeNo != null)
									textfieldBarcodeNo.setError(mainActivity.getString(R.string.barcodegen_wrongchecksum));
								return true;
							}
						} catch (FormatException pe) {
							if (textfieldBarcodeNo != null) {
								textfieldBarcodeNo.setError(mainActivity.getString(R.string.barcodegen_cannotgeneratechecksum));
								return true;
							}
						}
					}
					break;

				case "EAN_8":
					// The EAN_8 filter caps input at 8, so only exactly 8 characters get past this
					// check.
					if (barcodeData.length() < 8) {
						if (textfieldBarcodeNo != null)
							textfieldBarcodeNo.setError(mainActivity.getString(R.string.barcodegen_8digitslong_error));
						return true;
					}
					break;

				case "ITF":
					// ITF encodes digits in pairs, so an odd length such as 5 is rejected.
					if (barcodeData.length() % 2 != 0) {
						if (textfieldBarcodeNo != null)
							textfieldBarcodeNo.setError(mainActivity.getString(R.string.barcodegen_evenlength_error));
						return true;
					}
					break;

				default:
					break;
			}

		}

		// The final check is delegated to CreateBarcodeGenUtils.isBarcodeValid, and its result is
		// returned as-is. Callers read true as an error here as well.
		if ((barcodeGenImageView != null) && (editBarcodeNo != null)) {
			String possibleFormat = getStringFromArrayFormat(mainActivity, currentSpinnerFormatPosition);
			return CreateBarcodeGenUtils.isBarcodeValid(editBarcodeNo.getText().toString(), possibleFormat, barcodeGenImageView,
					textfieldBarcodeNo);
		}

		return false;
	}

	/**
	 * Verifies a full UPC/EAN code whose last character is the check digit. Digits at odd distance
	 * from the end are summed and tripled, the rest (including the check digit) are added, and the
	 * code is valid when the total ends in 0. For "4006381333931": 3 x 23 + 21 = 90, so the result
	 * is true. An empty string gives false, and any non-digit throws FormatException.
	 */
	public static boolean checkStandardUPCEANChecksum(CharSequence s) throws FormatException {
		int length = s.length();
		if (length == 0) {
			return false;
		}

		int sum = 0;
		for (int i = length - 2; i >= 0; i -= 2) {
			int digit = (int) s.charAt(i) - (int) '0';
			if ((digit < 0) || (digit > 9)) {
				throw FormatException.getFormatInstance();
			}
			sum += digit;
		}
		sum *= 3;
		for (int i = length - 1; i >= 0; i -= 2) {
			int digit = (int) s.charAt(i) - (int) '0';
			if ((digit < 0) || (digit > 9)) {
				throw FormatException.getFormatInstance();
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}

	/**
	 * Computes the check digit for a code given without it. Digits at even distance from the end,
	 * starting with the last, are tripled, and the others are summed once. The digit is 10 minus
	 * the total mod 10. For "400638133393": 20 + 3 x 23 = 89, so 10 - 9 = 1. Empty input returns
	 * -1, and a non-digit throws FormatException.
	 */
	public static int getEANChecksum(CharSequence s) throws FormatException {
		int length = s.length();
		if (length == 0) {
			return -1;
		}

		int sum = 0;
		for (int i = length - 2; i >= 0; i -= 2) {
			int digit = (int) s.charAt(i) - (int) '0';
			if ((digit < 0) || (digit > 9)) {
				throw FormatException.getFormatInstance();
			}
			sum += digit;
			MyDebug.Log_d("___Part1___", sum + " -> " + i + " -> " + digit);
		}

		int sum_parity = 0;
		for (int i = length - 1; i >= 0; i -= 2) {
			int digit = (int) s.charAt(i) - (int) '0';
			if ((digit < 0) || (digit > 9)) {
				throw FormatException.getFormatInstance();
			}
			sum_parity += digit;
			MyDebug.Log_d("___Part2___", sum_parity + " -> " + i + " -> " + digit);
		}

		int checksum_value = sum + (sum_parity * 3);
		int checksum = 10 - (checksum_value % 10);
		// A total that already ends in 0, such as 90, gives 10 above, which becomes 0 here.
		if (checksum == 10) {
			checksum = 0;
		}
		MyDebug.Log_d("___getEANChecksum___", checksum + " -> checksum_value = " + checksum_value);

		return checksum;
	}

	/**
	 * Shows a length hint under the field for EAN_13, UPC_A, EAN_8 and ITF. The other formats, and
	 * the empty name returned for an invalid position, turn helper text off.
	 */
	private void setBarcodeHelper(Activity activity, int position) {
		if (textfieldBarcodeNo != null) {
			String message = "";

			switch (getStringFromArrayFormat(activity, position)) {
				case "AZTEC":
				case "CODABAR":
				case "CODE_39":
				case "CODE_128":
				case "PDF_417":
				case "QRCODE":
					break;

				case "EAN_13":
					message = activity.getString(R.string.barcodegen_13digitslong_hints);
					break;

				case "UPC_A":
					message = activity.getString(R.string.barcodegen_12or13digitslong_hints);
					break;

				case "EAN_8":
					message = activity.getString(R.string.barcodegen_8digitslong_hints);
					break;

				case "ITF":
					message = activity.getString(R.string.barcodegen_evenlength_hints);
					break;

				default:
					break;
			}

			if (message.isEmpty()) {
				textfieldBarcodeNo.setHelperTextEnabled(false);

			} else {
				textfieldBarcodeNo.setHelperText(message);
				textfieldBarcodeNo.setHelperTextEnabled(true);
			}
		}
	}

	/**
	 * Installs a length cap and a character filter for the chosen format and sets the counter to
	 * the same cap, for example 13 for EAN_13, 12 for UPC_A, 8 for EAN_8 and 80 for ITF, CODE_39
	 * and CODE_128. setFilters replaces the previous set. Filters act on later edits only, so text
	 * already in the field is not cut to the new cap.
	 */
	private void setBarcodeEditParameters(Activity activity, int position) {
		if ((textfieldBarcodeNo != null) && (editBarcodeNo != null)) {
			Editable editLength = editBarcodeNo.getText();

			switch (getStringFromArrayFormat(activity, position)) {
				case "EAN_13":
					if (editLength != null) {
						textfieldBarcodeNo.setCounterMaxLength(13);
						editLength.setFilters(new InputFilter[]{
								new InputFilter.LengthFilter(13),
								CreateBarcodeGenDialog::filterTabAndEmpty5Impl});
					}
					break;

				case "UPC_A":
					if (editLength != null) {
						textfieldBarcodeNo.setCounterMaxLength(12);
						editLength.setFilters(new InputFilter[]{
								new InputFilter.LengthFilter(12),
								CreateBarcodeGenDialog::filterTabAndEmpty7Impl});
					}
					break;

				case "EAN_8":
					if (editLength != null) {
						textfieldBarcodeNo.setCounterMaxLength(8);
						editLength.setFilters(new InputFilter[]{
								new InputFilter.LengthFilter(8),
								CreateBarcodeGenDialog::filterTabAndEmpty4Impl});
					}
					break;

				case "CODABAR":
					if (editLength != null) {
						textfieldBarcodeNo.setCounterMaxLength(defaultCounterMaxLength);
						editLength.setFilters(new InputFilter[]{
								new InputFilter.LengthFilter(defaultCounterMaxLength),
								CreateBarcodeGenDialog::filterTabAndEmpty1Impl});
					}
					break;

				case "ITF":
					if (editLength != null) {
						textfieldBarcodeNo.setCounterMaxLength(80);
						editLength.setFilters(new InputFilter[]{
								new InputFilter.LengthFilter(80),
								CreateBarcodeGenDialog::filterTabAndEmpty6Impl});
					}
					break;

				case "CODE_39":
					if (editLength != null) {
						textfieldBarcodeNo.setCounterMaxLength(80);
						editLength.setFilters(new InputFilter[]{
								new InputFilter.LengthFilter(80),
								CreateBarcodeGenDialog::filterCodeCharactersImpl});
					}
					break;

				case "CODE_128":
					if (editLength != null) {
						textfieldBarcodeNo.setCounterMaxLength(80);
						editLength.setFilters(new InputFilter[]{
								new InputFilter.LengthFilter(80),
								CreateBarcodeGenDialog::filterLatinAccentsImpl});
					}
					break;

				default:
					if (editLength != null) {
						textfieldBarcodeNo.setCounterMaxLength(defaultCounterMaxLength);
						editLength.setFilters(new InputFilter[]{
								new InputFilter.LengthFilter(defaultCounterMaxLength),
								CreateBarcodeGenDialog::filterTabAndEmpty8Impl});
					}
					break;

			}
		}
	}

	/**
	 * Applies a camera result, but only when both its format and its type map to spinner
	 * positions. The two spinners are moved and the barcode text is filled. When that text is
	 * non-empty, the cursor goes to its end and the preview is drawn at once with the scanned
	 * format.
	 */
	private void setParametersViaBarcode(Barcode barcodeResult) {
		if ((spinnerFormat != null) && (spinnerType != null)) {
			int format = getSupportedBarcodeFormatIndex(barcodeResult.getFormat());
			int type = getSupportedBarcodeTypeIndex(barcodeResult.getValueType());
			if ((format >= 0) && (type >= 0)) {
				// Set before the selections, so the onItemSelected calls they cause keep the image
				// just drawn instead of clearing it.
				isEditMode = true;
				spinnerFormat.setSelection(format);
				spinnerType.setSelection(type);

				if ((editBarcodeNo != null)) {
					// Value types 7 (TYPE_TEXT), 3 (TYPE_ISBN) and 5 (TYPE_PRODUCT) take the
					// display value; every other type takes the raw value.
					if (barcodeResult.getValueType() != 7 && barcodeResult.getValueType() != 3 && barcodeResult.getValueType() != 5) {
						// read the raw value from the barcode source
						String displayValue = barcodeResult.getRawValue();
						editBarcodeNo.setText(displayValue);
					} else {
						editBarcodeNo.setText(barcodeResult.getDisplayValue());
					}
					if ((editBarcodeNo.getText() != null) && (editBarcodeNo.getText().length() > 0)) {
						editBarcodeNo.setSelection(editBarcodeNo.getText().length());
						// The format comes from the mapped position rather than from
						// currentSpinnerFormatPosition, which the spinner listener may not have
						// updated yet.
						executePreview(getStringFromArrayFormat(mainActivity, format));
					}
				}
			}
		}
	}

	/**
	 * Reports a system cancel to the listener with the original action string. The dialog is
	 * already closing, so no dismiss is needed.
	 */
	private void onDialogCancelled(DialogInterface d) {
		MyDebug.Log_d("___setOnCancelListener____", String.valueOf(d));
		if (listener != null) {
			listener.onCancel(this, actionString);
		}
	}

	/**
	 * Used for CODE_128. It drops a bare tab and lets deletions through, since an empty source
	 * returns "" and leaves the deleted range empty. Otherwise only the first inserted character
	 * is checked: if it is one of the four listed non-ASCII characters the whole insertion is
	 * dropped, and anything else is accepted.
	 */
	private static CharSequence filterLatinAccentsImpl(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		MyDebug.Log_d("___filter___", source + " -> " + start + " -> " + end + " -> " + dest + " -> " + dstart + " -> " + dend);
		if (source.equals("") || source.equals(BARCODEGEN_DIVIDER_DIGIT)) {
			return "";
		}

		char item = source.charAt(0);
		if (((item < ' ') || (item > '~'))
				&& ((item == '\u00f1') || (item == '\u00f2') || (item == '\u00f3') || (item == '\u00f4'))) {
			return "";
		}

		return source;
	}

	/**
	 * Used for EAN_8. Returning "" rejects an insertion that is exactly the tab divider and keeps
	 * deletions, whose source is empty. Any other text, including pasted text that merely contains
	 * a tab, is accepted and left to isBarcodeValid.
	 */
	private static CharSequence filterTabAndEmpty4Impl(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if (source.equals("") || source.equals(BARCODEGEN_DIVIDER_DIGIT)) {
			return "";
		}
		return source;
	}

	/**
	 * Used for EAN_13 together with the 13-character cap; it behaves the same as
	 * filterTabAndEmpty4Impl.
	 */
	private static CharSequence filterTabAndEmpty5Impl(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if (source.equals("") || source.equals(BARCODEGEN_DIVIDER_DIGIT)) {
			return "";
		}
		return source;
	}

	/**
	 * Used for ITF together with the 80-character cap; the tab and deletion handling is the same
	 * as in filterTabAndEmpty4Impl.
	 */
	private static CharSequence filterTabAndEmpty6Impl(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if (source.equals("") || source.equals(BARCODEGEN_DIVIDER_DIGIT)) {
			return "";
		}
		return source;
	}

	/**
	 * Used for UPC_A together with the 12-character cap; it behaves the same as
	 * filterTabAndEmpty4Impl.
	 */
	private static CharSequence filterTabAndEmpty7Impl(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if (source.equals("") || source.equals(BARCODEGEN_DIVIDER_DIGIT)) {
			return "";
		}
		return source;
	}

	/**
	 * Used by the default branch of setBarcodeEditParameters, with the layout's original cap; it
	 * behaves the same as filterTabAndEmpty4Impl.
	 */
	private static CharSequence filterTabAndEmpty8Impl(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if (source.equals("") || source.equals(BARCODEGEN_DIVIDER_DIGIT)) {
			return "";
		}
		return source;
	}

	/**
	 * Used for CODABAR. Its tab and deletion handling is the same as the other TabAndEmpty
	 * filters, and it also logs each call for debugging.
	 */
	private static CharSequence filterTabAndEmpty1Impl(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		MyDebug.Log_d("___filter___", source + " -> " + start + " -> " + end + " -> " + dest + " -> " + dstart + " -> " + dend);
		if (source.equals("") || source.equals(BARCODEGEN_DIVIDER_DIGIT)) {
			return "";
		}
		return source;
	}

	/**
	 * Used for CODE_39. Pasting "AB-1" passes, while "ab" is dropped whole because lower-case
	 * letters are not in the allowed set.
	 */
	private static CharSequence filterCodeCharactersImpl(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		MyDebug.Log_d("___filter___", source + " -> " + start + " -> " + end + " -> " + dest + " -> " + dstart + " -> " + dend);

		if (source.equals("") || source.equals(BARCODEGEN_DIVIDER_DIGIT)) {
			return "";
		}

		final String sourceString = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. *$/+%";
		// Each inserted character is looked up in the allowed set, in any order. The insertion
		// passes only when every character is allowed, otherwise it is dropped entirely.
		int index = 0;
		for (int i = start; i < end; i++) {
			if (sourceString.indexOf(source.charAt(i)) < 0) {
				index = -1;
				break;
			}
		}
		MyDebug.Log_d("___indexInString___", String.valueOf(index));

		if (index >= 0) {
			return source;
		}

		return "";
	}

	// Static entry points for CancelDispatcher and InputFilterDispatcher.
	public static void onDialogCancelled(CreateBarcodeGenDialog d, DialogInterface dialogInterface) {
		// Lets code outside the instance deliver a DialogInterface cancel to a given dialog's
		// private handler.
		d.onDialogCancelled(dialogInterface);
	}

	/**
	 * Each wrapper from here on passes its six InputFilter.filter arguments unchanged to the
	 * private method with the same name plus Impl, so it gives the same result as the filter that
	 * setBarcodeEditParameters installs.
	 */
	public static CharSequence filterTabAndEmpty1(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		return filterTabAndEmpty1Impl(source, start, end, dest, dstart, dend);
	}

	public static CharSequence filterCodeCharacters(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		return filterCodeCharactersImpl(source, start, end, dest, dstart, dend);
	}

	public static CharSequence filterLatinAccents(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		return filterLatinAccentsImpl(source, start, end, dest, dstart, dend);
	}

	public static CharSequence filterTabAndEmpty4(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		return filterTabAndEmpty4Impl(source, start, end, dest, dstart, dend);
	}

	public static CharSequence filterTabAndEmpty5(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		return filterTabAndEmpty5Impl(source, start, end, dest, dstart, dend);
	}

	public static CharSequence filterTabAndEmpty6(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		return filterTabAndEmpty6Impl(source, start, end, dest, dstart, dend);
	}

	public static CharSequence filterTabAndEmpty7(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		return filterTabAndEmpty7Impl(source, start, end, dest, dstart, dend);
	}

	public static CharSequence filterTabAndEmpty8(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		return filterTabAndEmpty8Impl(source, start, end, dest, dstart, dend);
	}
}
