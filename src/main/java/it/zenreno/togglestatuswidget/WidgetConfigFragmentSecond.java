/*
 * Edits the shared preference model WidgetConfigureActivity.widgetConfigPrefDataModel through
 * paired sliders and edit boxes, two switches, three toggle groups, a spinner and six color picker
 * dialogs, and redraws a live preview after each change. Each input handler writes one model field
 * and then calls drawAllPreviewItems, which restyles six sample labels, their row padding, the
 * preview icon and a rounded background. updateAllViews works in the other direction: it copies
 * the model into every control while flagUpdate is false, so the listeners fired by those
 * programmatic changes neither write back nor redraw, and then it draws once. The view references
 * are looked up in onViewCreated, so the handlers and updateAllViews depend on it having run. The
 * confirm and cancel buttons are forwarded to the hosting WidgetConfigureActivity.
 */
package it.zenreno.togglestatuswidget;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.slider.Slider;

import app.colordialog.ColorPickerCallback;
import app.colordialog.ColorPickerDialog;
import ui.OutlinedBoxStyle;
import app.helpdialog.ZoomableHelpDialog;

/**
 * This is second dialog fragment to configure Widget's preferences
 */

public class WidgetConfigFragmentSecond extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener, MaterialButtonToggleGroup.OnButtonCheckedListener, AdapterView.OnItemSelectedListener
{
    /**
     * Each edit box mirrors one slider. A typed number is applied to the model only when the box
     * loses focus, and the slider is then moved to match; dragging a slider rewrites the box text
     * in turn.
     */
    private EditText iconsizeEditBox;
    /**
     * Holds currentRoundCornerSize and is paired with slider8RoundCorners; the value only affects
     * the preview while switchUseCustomRoundCorners is on.
     */
    private EditText roundCornersSizeEditBox;
    /**
     * Toggles emptyareascallsettings in the model; unlike the other controls, changing it does not
     * redraw the preview.
     */
    private SwitchCompat widgetCallSettings;
    /**
     * When checked, drawAllPreviewItems takes the corner radius from currentRoundCornerSize,
     * converted from dp to pixels, instead of the default from Utils.getDefaultWidgetValues(16).
     */
    private SwitchCompat switchUseCustomRoundCorners;
    private EditText textmaxlengthEditBox;
    private EditText spaceitemsEditBox;
    private EditText textsizeEditBox;
    private EditText spaceitemsVertEditBox;
    private EditText textwidthEditBox;
    private EditText textmaxlinesEditBox;
    /**
     * Holds four buttons: bold, italic and underline map to bits 0, 1 and 2 of textflags, and the
     * fourth maps to hideTextFlag.
     */
    private MaterialButtonToggleGroup toggleGroupTextOptions;
    /**
     * Any check change in this group sets drawiconwithcoloronoff, whichever button raised it.
     */
    private MaterialButtonToggleGroup toggleFillColor;
    /**
     * Drives enabledaynightmode, which makes drawAllPreviewItems take colors from WidgetUtils
     * theme lookups instead of the picked colors.
     */
    private MaterialButtonToggleGroup toggleDayNightMode;
    /**
     * Each slider gets a SliderChangeListener in onViewCreated and is matched to its model field
     * by view id in setSliderValues.
     */
    private Slider slider1SizeBitmap;
    private Slider slider2SizeText;
    private Slider slider3MaxSsidLength;
    private Slider slider4SpaceItems;
    private Slider slider5TextWidth;
    private Slider slider6TextMaxLines;
    private Slider slider7SpaceItemsVertical;
    private Slider slider8RoundCorners;
    /**
     * The six sample labels that setPreviewText fills with styled test text and
     * drawAllPreviewItems sizes and colors.
     */
    private TextView textSwitch1;
    private TextView textSwitch2;
    private TextView textSwitch3;
    private TextView textSwitch4;
    private TextView textSwitch5;
    private TextView textSwitch6;
    /**
     * Rows that hold the sample labels; drawAllPreviewItems pads them horizontally by spaceitems
     * and vertically by spaceitemsbis.
     */
    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;
    private LinearLayout linearLayout3;
    private LinearLayout linearLayout4;
    private LinearLayout linearLayout5;
    private LinearLayout linearLayout6;
    /**
     * Receives the rounded MaterialShapeDrawable background built at the end of
     * drawAllPreviewItems.
     */
    private LinearLayout linearLayoutPreviewFrame;
    /**
     * Color swatches for the icon, text foreground and text background colors. Clicking one opens
     * a picker, and updateAllViews paints each with its current color.
     */
    private View textView1;
    private View textView2;
    private View textView3;
    /**
     * Swatches for the three switch colors: base, off and on.
     */
    private View textViewColorBase;
    private View textViewColorOff;
    private View textViewColorOn;
    /**
     * Root of the inflated layout, saved in onViewCreated and handed to
     * WidgetConfigPreviewFrame.setPreviewIcon.
     */
    private View secondFragmentView;
    /**
     * Captured in onCreateView; null checks on it guard the picker dialogs, the help dialog, the
     * button forwarding and the icon preview.
     */
    private FragmentActivity mainActivity;
    /**
     * Text each edit box held when it gained focus. Slots: 0 text size, 1 max text length, 2
     * horizontal spacing, 3 icon size, 4 text width, 5 max lines, 6 vertical spacing, 7 corner
     * size. onFocusChange puts it back if the box is left empty.
     */
    private final String[] previousString = new String[] {"", "", "", "", "", "", "", ""};
    /**
     * False only while updateAllViews pushes model values into the controls. Listeners check it so
     * that programmatic check, setChecked and setSelection calls are not taken as user edits.
     */
    private boolean flagUpdate = true;

    /**
     * Chooses currentSwitchColorMethod by item position; it stays null until onViewCreated, which
     * is why updateAllViews checks it.
     */
    private Spinner spinner = null;

    /**
     * Fragments need a public no-argument constructor so the fragment manager can recreate them.
     */
    public WidgetConfigFragmentSecond()
    {
    }

    /**
     * Receives check changes from all three toggle groups and tells them apart by group id, then
     * by button id for the text group.
     */
    @Override
    public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {

        // While updateAllViews is calling check or uncheck, this skips the callback so the model
        // is not rewritten from its own values.
        if (flagUpdate)
        {

            MyDebug.Log_d("___onButtonChecked FRAGMENT 2___", String.valueOf(checkedId));

            int groupId = group.getId();

            if (groupId == R.id.toggleButtonGroup_text) {

                // Each style button flips only its own bit, so bold and italic can both be on.
                // Example: checking italic while bold is set leaves bits 0 and 1 set.
                if (checkedId == R.id.ToggleButtonBold) {
                    WidgetConfigureActivity.widgetConfigPrefDataModel.textflags = Utils.setBitBooleanValue(WidgetConfigureActivity.widgetConfigPrefDataModel.textflags, 0,  isChecked);
                    drawAllPreviewItems();

                } else if (checkedId == R.id.ToggleButtonItalic) {
                    WidgetConfigureActivity.widgetConfigPrefDataModel.textflags = Utils.setBitBooleanValue(WidgetConfigureActivity.widgetConfigPrefDataModel.textflags, 1,  isChecked);
                    drawAllPreviewItems();

                } else if (checkedId == R.id.ToggleButtonUnderline) {
                    WidgetConfigureActivity.widgetConfigPrefDataModel.textflags = Utils.setBitBooleanValue(WidgetConfigureActivity.widgetConfigPrefDataModel.textflags, 2,  isChecked);
                    drawAllPreviewItems();

                } else if (checkedId == R.id.ToggleButtonTextImage) {
                    // Hides the sample labels altogether; setPreviewText sets them to GONE while
                    // this is true.
                    WidgetConfigureActivity.widgetConfigPrefDataModel.hideTextFlag = isChecked;
                    drawAllPreviewItems();
                }

            } else if (groupId == R.id.toggleButtonGroup_fillcolor) {

                // isChecked comes straight from the event, so unchecking the button turns the fill
                // off.
                WidgetConfigureActivity.widgetConfigPrefDataModel.drawiconwithcoloronoff = isChecked;
                drawAllPreviewItems();

            } else if (groupId == R.id.toggleButtonGroup_daynightmode) {

                WidgetConfigureActivity.widgetConfigPrefDataModel.enabledaynightmode = isChecked;
                drawAllPreviewItems();
            }
        }
    }



    /**
     * Handles both switches; each writes its model flag directly from the new checked state.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {
        if (flagUpdate)
        {
            MyDebug.Log_d("___FRAGMENT 2 - onCheckedChanged_____", String.valueOf(compoundButton));
            int id = compoundButton.getId();

            // No redraw here, so flipping this switch changes only the stored flag.
            if (id == R.id.switchrunsettings) {

                WidgetConfigureActivity.widgetConfigPrefDataModel.emptyareascallsettings = b;

            } else if (id == R.id.usecustomroundcorners) {

                // Changes which radius drawAllPreviewItems uses, so the preview is redrawn.
                WidgetConfigureActivity.widgetConfigPrefDataModel.useCustomRoundCorners = b;
                drawAllPreviewItems();
            }
        }
    }

    /**
     * The spinner position itself is stored as currentSwitchColorMethod, so the item order in the
     * spinner's data defines the meaning of each stored value.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        if (flagUpdate)
        {
            MyDebug.Log_d("Spinner item string", (String) parent.getItemAtPosition(position));
            MyDebug.Log_d("Spinner item position", String.valueOf(position));
            MyDebug.Log_d("Spinner item id", String.valueOf(id));
            MyDebug.Log_d("currentSpinnerSelection", String.valueOf(WidgetConfigureActivity.widgetConfigPrefDataModel.currentSwitchColorMethod));

            // Spinner selection callbacks may arrive after updateAllViews has already set
            // flagUpdate back to true. This comparison keeps a restated selection from causing an
            // extra redraw.
            if (position != WidgetConfigureActivity.widgetConfigPrefDataModel.currentSwitchColorMethod) {

                WidgetConfigureActivity.widgetConfigPrefDataModel.currentSwitchColorMethod = position;
                drawAllPreviewItems();
            }
        }
    }

    /**
     * Losing the selection leaves currentSwitchColorMethod unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }

    /**
     * Single click handler for the four dialog buttons and the six color swatches, dispatched by
     * view id.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        MyDebug.Log_d("___ONCLICK FRAGMENT 2___", String.valueOf(id));

        // When WidgetConfigureActivity.isClearStack is set, the help goes through
        // Utils.launchHelpDialogOrWindow; otherwise a ZoomableHelpDialog is shown directly with
        // the same title and subtitle strings.
        if (id == R.id.myalertdialog_helpbutton) {

            // Start dialog with help text
            if (mainActivity != null)
                if (WidgetConfigureActivity.isClearStack)
                    Utils.launchHelpDialogOrWindow(mainActivity, R.string.WidgetPreferencesWindow, R.string.ActionBarSubtitle_WidgetPrefWindow, null);
                else
                    new ZoomableHelpDialog().showDialog(mainActivity, getString(R.string.WidgetPreferencesWindow), getString(R.string.ActionBarSubtitle_WidgetPrefWindow));


        } else if (id == R.id.myalertdialog_defaultbutton) {

            // Resets the model and then refreshes every control from it, so the controls and the
            // preview show the reset values.
            restoreAllValues();

        } else if (id == R.id.myalertdialog_cancelbutton) {

            //Close the dialog
            v.setId(R.id.widgetconfig_cancelbuttonid);
            // The button's id is briefly swapped to widgetconfig_cancelbuttonid so the activity's
            // own onClick treats this as its cancel action.
            WidgetConfigureActivity parentActivity = (WidgetConfigureActivity) mainActivity;
            if (parentActivity != null)
               parentActivity.onClick(v);
            // The button gets its own id back, so later presses still reach this branch.
            v.setId(id);

        } else if (id == R.id.myalertdialog_confirmbutton) {

            //Close the dialog
            v.setId(R.id.add_button);
            // Same id swap as cancel, with add_button standing in for the activity's confirm
            // action.
            WidgetConfigureActivity parentActivity = (WidgetConfigureActivity) mainActivity;
            if (parentActivity != null)
               parentActivity.onClick(v);
            // Gives the button its own id back so that later presses reach this branch again.
            v.setId(id);

        } else if (id == R.id.textView1) {

            // Clicks are ignored while updateAllViews is running. The dialog opens on the current
            // color, with Utils.getDefaultWidgetValues(0) as its second color argument.
            if (mainActivity != null && flagUpdate)
                new ColorPickerDialog(
                       mainActivity,
                       WidgetConfigureActivity.widgetConfigPrefDataModel.currentPickerColor,
                       Utils.getDefaultWidgetValues(0),
                       getString(R.string.widgetconfig_iconcolorpicker),
                       new ColorPickerCallback()
                       {
                            // Cancelling leaves the model and the swatch as they were.
                            @Override
                            public void onCancel(ColorPickerDialog dialog) {

                            }

                            @Override
                            public void onOk(ColorPickerDialog dialog, int color) {

                                // Stores the chosen color, then refreshes every control, which
                                // repaints this swatch and redraws the preview.
                                WidgetConfigureActivity.widgetConfigPrefDataModel.currentPickerColor = color;
                                refreshAllViewsAfterColorPick(WidgetConfigFragmentSecond.this);
                            }
                       }

                    ).show();


        } else if (id == R.id.textView2) {

            // Same flow as the icon color, for currentTextForeColor, with
            // Utils.getDefaultWidgetValues(1) as the second color argument.
            if (mainActivity != null && flagUpdate)
                new ColorPickerDialog(
                       mainActivity,
                        WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextForeColor,
                        Utils.getDefaultWidgetValues(1),
                        getString(R.string.widgetconfig_icontextforecolorpicker),
                        new ColorPickerCallback()
                        {
                            @Override
                            public void onCancel(ColorPickerDialog dialog) {

                            }

                            @Override
                            public void onOk(ColorPickerDialog dialog, int color) {

                                WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextForeColor = color;
                                refreshAllViewsAfterColorPick(WidgetConfigFragmentSecond.this);
                            }
                        }

                    ).show();

        } else if (id == R.id.textView3) {

            // Same flow for currentTextBackColor, with Utils.getDefaultWidgetValues(2); the
            // preview shows this color only when day/night mode is off.
            if (mainActivity != null && flagUpdate)
                new ColorPickerDialog(
                       mainActivity,
                       WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextBackColor,
                       Utils.getDefaultWidgetValues(2),
                       getString(R.string.widgetconfig_icontextbackcolorpicker),
                       new ColorPickerCallback()
                       {
                            @Override
                            public void onCancel(ColorPickerDialog dialog) {

                            }

                            @Override
                            public void onOk(ColorPickerDialog dialog, int color) {

                                WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextBackColor = color;
                                refreshAllViewsAfterColorPick(WidgetConfigFragmentSecond.this);
                            }
                       }
                    ).show();

        } else if (id == R.id.textViewColorBase) {

            // Same flow for currentSwitchColorBase, with Utils.getDefaultWidgetValues(3).
            if (mainActivity != null && flagUpdate)
                new ColorPickerDialog(
                       mainActivity,
                       WidgetConfigureActivity.widgetConfigPrefDataModel.currentSwitchColorBase,
                       Utils.getDefaultWidgetValues(3),
                       getString(R.string.widgetconfig_switchcolorbasepicker),
                       new ColorPickerCallback()
                        {
                            @Override
                            public void onCancel(ColorPickerDialog dialog) {

                            }

                            @Override
                            public void onOk(ColorPickerDialog dialog, int color) {

                                WidgetConfigureActivity.widgetConfigPrefDataModel.currentSwitchColorBase = color;
                                refreshAllViewsAfterColorPick(WidgetConfigFragmentSecond.this);
                            }
                        }
                    ).show();

        } else if (id == R.id.textViewColorOff) {

            // Same flow for currentSwitchColorOff, with Utils.getDefaultWidgetValues(4).
            if (mainActivity != null && flagUpdate)
                new ColorPickerDialog(
                       mainActivity,
                       WidgetConfigureActivity.widgetConfigPrefDataModel.currentSwitchColorOff,
                       Utils.getDefaultWidgetValues(4),
                       getString(R.string.widgetconfig_switchcoloroffpicker),
                       new ColorPickerCallback()
                       {
                            @Override
                            public void onCancel(ColorPickerDialog dialog) {

                            }

                            @Override
                            public void onOk(ColorPickerDialog dialog, int color) {

                                WidgetConfigureActivity.widgetConfigPrefDataModel.currentSwitchColorOff = color;
                                refreshAllViewsAfterColorPick(WidgetConfigFragmentSecond.this);
                            }
                        }

                    ).show();

        } else if (id == R.id.textViewColorOn) {

            // Same flow for currentSwitchColorOn, with Utils.getDefaultWidgetValues(5).
            if (mainActivity != null && flagUpdate)
                new ColorPickerDialog(
                       mainActivity,
                       WidgetConfigureActivity.widgetConfigPrefDataModel.currentSwitchColorOn,
                       Utils.getDefaultWidgetValues(5),
                       getString(R.string.widgetconfig_switchcoloronpicker),
                       new ColorPickerCallback()
                       {
                           @Override
                           public void onCancel(ColorPickerDialog dialog)
                           {

                           }

                           @Override
                           public void onOk(ColorPickerDialog dialog, int color)
                           {
                               WidgetConfigureActivity.widgetConfigPrefDataModel.currentSwitchColorOn = color;
                               refreshAllViewsAfterColorPick(WidgetConfigFragmentSecond.this);
                           }
                       }

                ).show();
        }
    }

    /**
     * Captures the host activity for later use, then inflates the layout without attaching it,
     * because the fragment manager adds the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mainActivity = getActivity();

        return inflater.inflate(R.layout.widget_config_pref_dialog, container, false);
    }

    /**
     * Each edit box saves its text when it gains focus and commits it when it loses focus. Only
     * the commit changes the model, moves the slider and redraws.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        int id = view.getId();

        MyDebug.Log_d("___FRAGMENT 2 - onFocusChange_____", String.valueOf(view));

        if (id == R.id.widgetsizebitmap) {

            // Example: the box held "24" on focus, the user clears it and leaves. The text goes
            // back to "24" and the model is left as it was. If both the new and saved texts are
            // empty, parseInt throws and the catch only logs.
            if (!hasFocus) {

                String newValue = String.valueOf(iconsizeEditBox.getText());

                // Slot 3 of previousString belongs to the icon size box.
                if (newValue.isEmpty() && !previousString[3].isEmpty()) {

                   iconsizeEditBox.setText(previousString[3], TextView.BufferType.NORMAL);

                } else {

                    // A parse failure, or an exception from setValue, ends the step in the catch.
                    // The model write happens before setValue, so if setValue throws, the new
                    // value is stored but the preview is not redrawn.
                    try {
                        WidgetConfigureActivity.widgetConfigPrefDataModel.iconsize = Integer.parseInt(newValue);
                        slider1SizeBitmap.setValue(WidgetConfigureActivity.widgetConfigPrefDataModel.iconsize);
                        drawAllPreviewItems();

                    } catch (Exception e) {
                       if (MyDebug.getCurrentDebugState())
                           MyDebug.printStackTrace(e);
                    }
                }

            } else {

                // Gaining focus stores the current text as the value to put back if the box is
                // later left empty.
                previousString[3] = String.valueOf(iconsizeEditBox.getText());
            }

        } else if (id == R.id.widgetspaceitems) {

            // Same save-and-commit steps, using slot 2, for the horizontal item spacing.
            if (!hasFocus) {

                String newValue = String.valueOf(spaceitemsEditBox.getText());

                if (newValue.isEmpty() && !previousString[2].isEmpty()) {

                    spaceitemsEditBox.setText(previousString[2], TextView.BufferType.NORMAL);

                } else {

                    try {
                        WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitems = Integer.parseInt(newValue);
                        slider4SpaceItems.setValue(WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitems);
                        drawAllPreviewItems();

                    } catch (Exception e) {
                        if (MyDebug.getCurrentDebugState())
                            MyDebug.printStackTrace(e);
                    }
                }

            } else {

                 previousString[2] = String.valueOf(spaceitemsEditBox.getText());
            }

        } else if (id == R.id.widgetsizetext) {

            // Same steps, using slot 0, for the text size; a committed 0 makes drawAllPreviewItems
            // fall back to 12 sp.
            if (!hasFocus) {

                String newValue = String.valueOf(textsizeEditBox.getText());

                if (newValue.isEmpty() && !previousString[0].isEmpty()) {

                    textsizeEditBox.setText(previousString[0], TextView.BufferType.NORMAL);

                } else {

                    try {

                        WidgetConfigureActivity.widgetConfigPrefDataModel.textsize = Integer.parseInt(newValue);
                        slider2SizeText.setValue(WidgetConfigureActivity.widgetConfigPrefDataModel.textsize);
                        drawAllPreviewItems();

                    } catch (Exception e) {

                        if (MyDebug.getCurrentDebugState())
                            MyDebug.printStackTrace(e);
                    }
                }

            } else {

                 previousString[0] = String.valueOf(textsizeEditBox.getText());
            }

        } else if (id == R.id.widgetmaxssidlength) {

            // Same steps, using slot 1, for the maximum text length; a committed 0 shows the test
            // string unshortened.
            if (!hasFocus) {

                String newValue = String.valueOf(textmaxlengthEditBox.getText());

                if (newValue.isEmpty() && !previousString[1].isEmpty()) {

                   textmaxlengthEditBox.setText(previousString[1], TextView.BufferType.NORMAL);

                } else {
                    try {
                        WidgetConfigureActivity.widgetConfigPrefDataModel.textmaxlength = Integer.parseInt(newValue);
                        slider3MaxSsidLength.setValue(WidgetConfigureActivity.widgetConfigPrefDataModel.textmaxlength);
                        drawAllPreviewItems();

                    } catch (Exception e) {

                        if (MyDebug.getCurrentDebugState())
                            MyDebug.printStackTrace(e);
                    }
                }

            } else {

                 previousString[1] = String.valueOf(textmaxlengthEditBox.getText());
            }

        } else if (id == R.id.widgettextwidth) {

              // Same steps, using slot 4, for the text width; a committed 0 removes the width
              // limit in setPreviewText.
              if (!hasFocus) {

                    String newValue = String.valueOf(textwidthEditBox.getText());

                    if (newValue.isEmpty() && !previousString[4].isEmpty()) {

                       textwidthEditBox.setText(previousString[4], TextView.BufferType.NORMAL);

                    } else {

                        try {
                            WidgetConfigureActivity.widgetConfigPrefDataModel.textwidth = Integer.parseInt(newValue);
                            slider5TextWidth.setValue(WidgetConfigureActivity.widgetConfigPrefDataModel.textwidth);
                            drawAllPreviewItems();

                        } catch (Exception e) {

                            if (MyDebug.getCurrentDebugState())
                                MyDebug.printStackTrace(e);
                        }
                    }

                } else {

                     previousString[4] = String.valueOf(textwidthEditBox.getText());
                }

        } else if (id == R.id.widgettextmaxlines) {

            // Same steps, using slot 5, for the maximum line count, which is applied to each
            // sample label with setMaxLines.
            if (!hasFocus) {

                String newValue = String.valueOf(textmaxlinesEditBox.getText());

                if (newValue.isEmpty() && !previousString[5].isEmpty()) {

                    textmaxlinesEditBox.setText(previousString[5], TextView.BufferType.NORMAL);

                } else {

                     try {
                        WidgetConfigureActivity.widgetConfigPrefDataModel.textmaxlines = Integer.parseInt(newValue);
                        slider6TextMaxLines.setValue(WidgetConfigureActivity.widgetConfigPrefDataModel.textmaxlines);
                        drawAllPreviewItems();

                      } catch (Exception e) {

                         if (MyDebug.getCurrentDebugState())
                             MyDebug.printStackTrace(e);
                    }
                 }

            } else {

                 previousString[5] = String.valueOf(textmaxlinesEditBox.getText());
            }

      } else if (id == R.id.widgetspaceitemsbis) {

          // Same steps, using slot 6, for the vertical item spacing.
          if (!hasFocus) {

                String newValue = String.valueOf(spaceitemsVertEditBox.getText());

                if (newValue.isEmpty() && !previousString[6].isEmpty()) {

                    spaceitemsVertEditBox.setText(previousString[6], TextView.BufferType.NORMAL);

                } else {

                    try {
                        WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitemsbis = Integer.parseInt(newValue);
                        slider7SpaceItemsVertical.setValue(WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitemsbis);
                        drawAllPreviewItems();

                    } catch (Exception e) {

                       if (MyDebug.getCurrentDebugState())
                           MyDebug.printStackTrace(e);
                    }
                }

            } else {

               previousString[6] = String.valueOf(spaceitemsVertEditBox.getText());
            }

        } else if (id == R.id.widgetroundecorners) {

            // Same steps, using slot 7, for the corner size, which affects the preview only while
            // the custom-corner switch is on.
            if (!hasFocus) {

                String newValue = String.valueOf(roundCornersSizeEditBox.getText());

                if (newValue.isEmpty() && !previousString[7].isEmpty()) {

                roundCornersSizeEditBox.setText(previousString[7], TextView.BufferType.NORMAL);

            } else {

                try {
                    WidgetConfigureActivity.widgetConfigPrefDataModel.currentRoundCornerSize = Integer.parseInt(newValue);
                    slider8RoundCorners.setValue(WidgetConfigureActivity.widgetConfigPrefDataModel.currentRoundCornerSize);
                    drawAllPreviewItems();

                } catch (Exception e) {

                    if (MyDebug.getCurrentDebugState())
                        MyDebug.printStackTrace(e);
                    }
                }

            } else {

                previousString[7] = String.valueOf(roundCornersSizeEditBox.getText());
            }

        }
    }

    /**
     * Refreshes the controls each time the fragment resumes, so values changed elsewhere in the
     * shared model show up here.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        MyDebug.Log_d("___secondFragment____", "onResume");

        // Without tabs the refresh runs at once. With tabs it is posted through
        // updateAllViewsWithThread, which runs it after the current main-thread work finishes.
        if (!WidgetConfigureActivity.isTabLayoutEnabled)
            updateAllViews();
        else
            updateAllViewsWithThread();

        MyDebug.Log_d("___secondFragment____", "onResume Finished");
    }

    /**
     * Static entry point that lets other code refresh a given instance; it reaches the private
     * updateAllViews through the instance it is passed.
     */
    public static void refreshAllViewsFromFragment(WidgetConfigFragmentSecond fragment)
    {
        fragment.updateAllViews();
    }

    /**
     * Called from each picker's onOk with the enclosing fragment, after the picked color has been
     * stored in the model.
     */
    public static void refreshAllViewsAfterColorPick(WidgetConfigFragmentSecond fragment)
    {
        fragment.updateAllViews();
    }

    /**
     * Looks up every control, attaches this fragment as their listener, sets input limits and
     * clamps the spinner padding. Controls are not filled with values here except in tab mode.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Logs the root view id and whether saved state was passed.
        MyDebug.Log_d("___FRAGMENT TWO___", "onViewCreated -> " + view.getId() + " - savedInstanceState = " + savedInstanceState);

        secondFragmentView = view;

        // The four dialog buttons are optional in the layout; each gets a tooltip and this
        // fragment as its click listener only if it is found.
        Button confirmButton = view.findViewById(R.id.myalertdialog_confirmbutton);
        if (confirmButton != null) {
            ViewCompat.setTooltipText(confirmButton, getString(R.string.widgetconfig_buttonok));
            confirmButton.setOnClickListener(WidgetConfigFragmentSecond.this);
        }

        Button cancelButton = view.findViewById(R.id.myalertdialog_cancelbutton);
        if (cancelButton != null) {
            ViewCompat.setTooltipText(cancelButton, getString(R.string.widgetconfig_buttoncancel));
            cancelButton.setOnClickListener(WidgetConfigFragmentSecond.this);
        }

        Button defaultButton = view.findViewById(R.id.myalertdialog_defaultbutton);
        if (defaultButton != null) {
            ViewCompat.setTooltipText(defaultButton, getString(R.string.widgetconfig_buttonrestore));
            defaultButton.setOnClickListener(WidgetConfigFragmentSecond.this);
        }

        Button helpButton = view.findViewById(R.id.myalertdialog_helpbutton);
        if (helpButton != null) {
            ViewCompat.setTooltipText(helpButton, getString(R.string.widgetconfig_buttonhelp));
            helpButton.setOnClickListener(WidgetConfigFragmentSecond.this);
        }

        // Unlike the dialog buttons, sliders and later controls are used without null checks, so
        // the layout must contain them.
        this.slider1SizeBitmap = view.findViewById(R.id.slider1sizebitmap);
        this.slider2SizeText = view.findViewById(R.id.slider2sizetext);
        this.slider3MaxSsidLength = view.findViewById(R.id.slider3maxssidlength);
        this.slider4SpaceItems = view.findViewById(R.id.slider4spaceitems);
        this.slider5TextWidth = view.findViewById(R.id.slider5textwidth);
        this.slider6TextMaxLines = view.findViewById(R.id.slider6textmaxline);
        this.slider7SpaceItemsVertical = view.findViewById(R.id.slider7spaceitemsbis);
        this.slider8RoundCorners = view.findViewById(R.id.slider8roundcorners);

        // Each listener gets this fragment and an index from 0 to 7; setSliderValues itself tells
        // the sliders apart by view id.
        slider1SizeBitmap.addOnChangeListener(new SliderChangeListener(this, 0));
        slider2SizeText.addOnChangeListener(new SliderChangeListener(this, 1));
        slider3MaxSsidLength.addOnChangeListener(new SliderChangeListener(this, 2));
        slider4SpaceItems.addOnChangeListener(new SliderChangeListener(this, 3));
        slider5TextWidth.addOnChangeListener(new SliderChangeListener(this, 4));
        slider6TextMaxLines.addOnChangeListener(new SliderChangeListener(this, 5));
        slider7SpaceItemsVertical.addOnChangeListener(new SliderChangeListener(this, 6));
        slider8RoundCorners.addOnChangeListener(new SliderChangeListener(this, 7));

        this.iconsizeEditBox = view.findViewById(R.id.widgetsizebitmap);
        this.spaceitemsEditBox = view.findViewById(R.id.widgetspaceitems);
        this.textsizeEditBox = view.findViewById(R.id.widgetsizetext);
        this.textmaxlengthEditBox = view.findViewById(R.id.widgetmaxssidlength);
        this.textwidthEditBox = view.findViewById(R.id.widgettextwidth);
        this.textmaxlinesEditBox = view.findViewById(R.id.widgettextmaxlines);
        this.spaceitemsVertEditBox = view.findViewById(R.id.widgetspaceitemsbis);
        this.roundCornersSizeEditBox = view.findViewById(R.id.widgetroundecorners);

        // Edits are committed only through focus changes; no text watcher is attached.
        this.iconsizeEditBox.setOnFocusChangeListener(this);
        this.textsizeEditBox.setOnFocusChangeListener(this);
        this.textmaxlengthEditBox.setOnFocusChangeListener(this);
        this.spaceitemsEditBox.setOnFocusChangeListener(this);
        this.textwidthEditBox.setOnFocusChangeListener(this);
        this.textmaxlinesEditBox.setOnFocusChangeListener(this);
        this.spaceitemsVertEditBox.setOnFocusChangeListener(this);
        this.roundCornersSizeEditBox.setOnFocusChangeListener(this);

        // Both switches share onCheckedChanged, which tells them apart by id.
        widgetCallSettings = view.findViewById(R.id.switchrunsettings);
        switchUseCustomRoundCorners = view.findViewById(R.id.usecustomroundcorners);
        widgetCallSettings.setOnCheckedChangeListener(this);
        switchUseCustomRoundCorners.setOnCheckedChangeListener(this);

        toggleGroupTextOptions = view.findViewById(R.id.toggleButtonGroup_text);
        toggleFillColor = view.findViewById(R.id.toggleButtonGroup_fillcolor);
        toggleDayNightMode = view.findViewById(R.id.toggleButtonGroup_daynightmode);

        // All three groups report to the single onButtonChecked.
        toggleGroupTextOptions.addOnButtonCheckedListener(this);
        toggleFillColor.addOnButtonCheckedListener(this);
        toggleDayNightMode.addOnButtonCheckedListener(this);

        this.textView1 = view.findViewById(R.id.textView1);
        this.textView2 = view.findViewById(R.id.textView2);
        this.textView3 = view.findViewById(R.id.textView3);
        this.textViewColorBase = view.findViewById(R.id.textViewColorBase);
        this.textViewColorOff = view.findViewById(R.id.textViewColorOff);
        this.textViewColorOn = view.findViewById(R.id.textViewColorOn);

        // All six swatches report to onClick, which opens the matching color picker.
        this.textView1.setOnClickListener(this);
        this.textView2.setOnClickListener(this);
        this.textView3.setOnClickListener(this);
        this.textViewColorBase.setOnClickListener(this);
        this.textViewColorOff.setOnClickListener(this);
        this.textViewColorOn.setOnClickListener(this);

        // The styling helper is applied only when the spinner's container exists in this layout.
        LinearLayout spinnerGrid = view.findViewById(R.id.linearLayoutSpinnerSwitchColor);

        if (spinnerGrid != null)
            OutlinedBoxStyle.setup(mainActivity, spinnerGrid);

        spinner = view.findViewById(R.id.grid_spinner_switchcolor);
        // Selection changes go to onItemSelected, which stores the position as the switch color
        // method.
        spinner.setOnItemSelectedListener(this);
       
        //////////////////////////////////////////////////////////////////////////////////////
        /// <-! Limit the spinner's right padding -> //

        int paddingLeft = spinner.getPaddingLeft();
        // Example: a right padding of 96 pixels is cut to 48, while 40 stays as it is; the other
        // three sides are kept.
        int paddingRight = spinner.getPaddingRight();
        int paddingTop = spinner.getPaddingTop();
        int paddingBottom = spinner.getPaddingBottom();

        // setPadding works in raw pixels, so this cap is 48 pixels on every screen density.
        final int paddingCorrection = 48;

        if (paddingRight > paddingCorrection)
            spinner.setPadding(paddingLeft, paddingTop, paddingCorrection, paddingBottom);
        //////////////////////////////////////////////////////////////////////////////////////

        // Getting the instance of TextView
        this.textSwitch1 = view.findViewById(R.id.textSwitch01);
        this.textSwitch2 = view.findViewById(R.id.textSwitch02);
        this.textSwitch3 = view.findViewById(R.id.textSwitch03);
        this.textSwitch4 = view.findViewById(R.id.textSwitch04);
        this.textSwitch5 = view.findViewById(R.id.textSwitch05);
        this.textSwitch6 = view.findViewById(R.id.textSwitch06);

        this.linearLayout1 = view.findViewById(R.id.linearLayoutSwitch01);
        this.linearLayout2 = view.findViewById(R.id.linearLayoutSwitch02);
        this.linearLayout3 = view.findViewById(R.id.linearLayoutSwitch03);
        this.linearLayout4 = view.findViewById(R.id.linearLayoutSwitch04);
        this.linearLayout5 = view.findViewById(R.id.linearLayoutSwitch05);
        this.linearLayout6 = view.findViewById(R.id.linearLayoutSwitch06);
        this.linearLayoutPreviewFrame = view.findViewById(R.id.linearLayoutPreviewFrame);

        MyDebug.Log_d("___FRAGMENT 2___", "additionalReceivers");

        // Range limits per box: 0 to 256 for most values, 0 to 512 for text width and 1 to 32 for
        // max lines.
        this.iconsizeEditBox.setFilters(new InputFilter[] {new Utils.InputFilterMinMax("0", "256")});
        this.textmaxlengthEditBox.setFilters(new InputFilter[] {new Utils.InputFilterMinMax("0", "256")});
        this.textwidthEditBox.setFilters(new InputFilter[] {new Utils.InputFilterMinMax("0", "512")});
        this.textmaxlinesEditBox.setFilters(new InputFilter[] {new Utils.InputFilterMinMax("1", "32")});
        this.spaceitemsEditBox.setFilters(new InputFilter[] {new Utils.InputFilterMinMax("0", "256")});
        this.textsizeEditBox.setFilters(new InputFilter[] {new Utils.InputFilterMinMax("0", "256")});
        this.spaceitemsVertEditBox.setFilters(new InputFilter[] {new Utils.InputFilterMinMax("0", "256")});
        this.roundCornersSizeEditBox.setFilters(new InputFilter[] {new Utils.InputFilterMinMax("0", "256")});

        // Forces these edit boxes and sliders on, whatever enabled state the layout gives them.
        this.spaceitemsEditBox.setEnabled(true);
        this.spaceitemsVertEditBox.setEnabled(true);
        this.roundCornersSizeEditBox.setEnabled(true);
        this.textsizeEditBox.setEnabled(true);
        this.slider2SizeText.setEnabled(true);
        this.slider4SpaceItems.setEnabled(true);
        this.slider7SpaceItemsVertical.setEnabled(true);
        this.slider8RoundCorners.setEnabled(true);

        // In tab mode the first fill is posted from here, and onResume posts another one.
        if (WidgetConfigureActivity.isTabLayoutEnabled)
            updateAllViewsWithThread();
    }

    /**
     * A Handler built with no argument uses the calling thread's looper, so when called on the
     * main thread the DeferredRunnable runs there later, not on a separate thread. It gets the
     * number 2 and this fragment.
     */
    public void updateAllViewsWithThread()
    {
        Handler handler = new Handler();
        handler.post(new DeferredRunnable(2, WidgetConfigFragmentSecond.this));
    }

    /**
     * Copies a slider move into the model and the paired edit box, then redraws.
     */
    public void setSliderValues(Slider currentSlider, float rawValue, boolean fromUser)
    {
       // Only user drags are handled. The setValue calls in updateAllViews and onFocusChange
       // report fromUser as false, so they do not write back into the edit boxes.
       if (fromUser) {
           // Responds to when slider's value is changed
           MyDebug.Log_d("___FRAGMENT 2 - onValueChange_____", String.valueOf(currentSlider));
           // The float is truncated, not rounded: 12.7 becomes 12.
           int value = (int) rawValue;
           int id = currentSlider.getId();

           if (id == R.id.slider1sizebitmap) {
               WidgetConfigureActivity.widgetConfigPrefDataModel.iconsize = value;
               // Setting the text does not move focus, so onFocusChange does not run and no loop
               // back to the slider occurs.
               iconsizeEditBox.setText(String.valueOf(value), EditText.BufferType.EDITABLE);
               drawAllPreviewItems();

           } else if (id == R.id.slider2sizetext) {
               WidgetConfigureActivity.widgetConfigPrefDataModel.textsize = value;
               textsizeEditBox.setText(String.valueOf(value), EditText.BufferType.EDITABLE);
               drawAllPreviewItems();

           } else if (id == R.id.slider3maxssidlength) {
               WidgetConfigureActivity.widgetConfigPrefDataModel.textmaxlength = value;
               textmaxlengthEditBox.setText(String.valueOf(value), EditText.BufferType.EDITABLE);
               drawAllPreviewItems();

           } else if (id == R.id.slider4spaceitems) {
               WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitems = value;
               spaceitemsEditBox.setText(String.valueOf(value), EditText.BufferType.EDITABLE);
               drawAllPreviewItems();
           } else if (id == R.id.slider5textwidth) {
               WidgetConfigureActivity.widgetConfigPrefDataModel.textwidth = value;
               textwidthEditBox.setText(String.valueOf(value), EditText.BufferType.EDITABLE);
               drawAllPreviewItems();
           } else if (id == R.id.slider6textmaxline) {
               WidgetConfigureActivity.widgetConfigPrefDataModel.textmaxlines = value;
               textmaxlinesEditBox.setText(String.valueOf(value), EditText.BufferType.EDITABLE);
               drawAllPreviewItems();
           } else if (id == R.id.slider7spaceitemsbis) {
               WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitemsbis = value;
               spaceitemsVertEditBox.setText(String.valueOf(value), EditText.BufferType.EDITABLE);
               drawAllPreviewItems();
           } else if (id == R.id.slider8roundcorners) {
               WidgetConfigureActivity.widgetConfigPrefDataModel.currentRoundCornerSize = value;
               roundCornersSizeEditBox.setText(String.valueOf(value), EditText.BufferType.EDITABLE);
               drawAllPreviewItems();
           }
       }
    }

    /**
     * Checks or unchecks one button in a group. Used only while flagUpdate is false, so the
     * resulting onButtonChecked calls are ignored.
     */
    public void setToggleButtonCheckedStatus(MaterialButtonToggleGroup group, int what, boolean value)
    {
         if (value)
             group.check(what);
         else
            group.uncheck(what);
    }

    /**
     * Pushes every model value into the controls: sliders, edit boxes, toggle groups, spinner,
     * switches and swatches. It then draws the preview once instead of once per control.
     */
    private void updateAllViews() {

        try {

            MyDebug.Log_d("___FRAGMENT 2___", "updateAllViews");

            // Mutes all the listeners that check flagUpdate for the rest of the copy.
            flagUpdate = false;

            // Sliders are set before the edit boxes; because these are not user changes,
            // setSliderValues ignores them.
            slider1SizeBitmap.setValue(WidgetConfigureActivity.widgetConfigPrefDataModel.iconsize);
            slider2SizeText.setValue(WidgetConfigureActivity.widgetConfigPrefDataModel.textsize);
            slider3MaxSsidLength.setValue(WidgetConfigureActivity.widgetConfigPrefDataModel.textmaxlength);
            slider4SpaceItems.setValue(WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitems);
            slider5TextWidth.setValue(WidgetConfigureActivity.widgetConfigPrefDataModel.textwidth);
            slider6TextMaxLines.setValue(WidgetConfigureActivity.widgetConfigPrefDataModel.textmaxlines);
            slider7SpaceItemsVertical.setValue(WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitemsbis);
            slider8RoundCorners.setValue(WidgetConfigureActivity.widgetConfigPrefDataModel.currentRoundCornerSize);

            iconsizeEditBox.setText(String.valueOf(WidgetConfigureActivity.widgetConfigPrefDataModel.iconsize));
            textmaxlengthEditBox.setText(String.valueOf(WidgetConfigureActivity.widgetConfigPrefDataModel.textmaxlength));
            textwidthEditBox.setText(String.valueOf(WidgetConfigureActivity.widgetConfigPrefDataModel.textwidth));
            textmaxlinesEditBox.setText(String.valueOf(WidgetConfigureActivity.widgetConfigPrefDataModel.textmaxlines));
            textsizeEditBox.setText(String.valueOf(WidgetConfigureActivity.widgetConfigPrefDataModel.textsize));
            spaceitemsEditBox.setText(String.valueOf(WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitems));
            spaceitemsVertEditBox.setText(String.valueOf(WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitemsbis));
            roundCornersSizeEditBox.setText(String.valueOf(WidgetConfigureActivity.widgetConfigPrefDataModel.currentRoundCornerSize));

            // Bits 0 to 2 of textflags give the bold, italic and underline states, the same bits
            // onButtonChecked sets.
            setToggleButtonCheckedStatus(toggleGroupTextOptions, R.id.ToggleButtonBold,  Utils.getBitBooleanValue(WidgetConfigureActivity.widgetConfigPrefDataModel.textflags, 0));
            setToggleButtonCheckedStatus(toggleGroupTextOptions, R.id.ToggleButtonItalic,  Utils.getBitBooleanValue(WidgetConfigureActivity.widgetConfigPrefDataModel.textflags, 1));
            setToggleButtonCheckedStatus(toggleGroupTextOptions, R.id.ToggleButtonUnderline,  Utils.getBitBooleanValue(WidgetConfigureActivity.widgetConfigPrefDataModel.textflags, 2));
            setToggleButtonCheckedStatus(toggleGroupTextOptions, R.id.ToggleButtonTextImage,  WidgetConfigureActivity.widgetConfigPrefDataModel.hideTextFlag);

            setToggleButtonCheckedStatus(toggleFillColor, R.id.ToggleButtonFillColor,  WidgetConfigureActivity.widgetConfigPrefDataModel.drawiconwithcoloronoff);
            setToggleButtonCheckedStatus(toggleDayNightMode, R.id.ToggleButtonDayNightMode,  WidgetConfigureActivity.widgetConfigPrefDataModel.enabledaynightmode);

            // setSelection may report back to onItemSelected after this method ends; the equality
            // check there keeps that from redrawing again.
            if (spinner != null)
               spinner.setSelection(WidgetConfigureActivity.widgetConfigPrefDataModel.currentSwitchColorMethod);

            widgetCallSettings.setChecked(WidgetConfigureActivity.widgetConfigPrefDataModel.emptyareascallsettings);
            switchUseCustomRoundCorners.setChecked(WidgetConfigureActivity.widgetConfigPrefDataModel.useCustomRoundCorners);

            textView1.setBackgroundColor(WidgetConfigureActivity.widgetConfigPrefDataModel.currentPickerColor);
            textView2.setBackgroundColor(WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextForeColor);
            textView3.setBackgroundColor(WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextBackColor);
            textViewColorBase.setBackgroundColor(WidgetConfigureActivity.widgetConfigPrefDataModel.currentSwitchColorBase);
            textViewColorOff.setBackgroundColor(WidgetConfigureActivity.widgetConfigPrefDataModel.currentSwitchColorOff);
            textViewColorOn.setBackgroundColor(WidgetConfigureActivity.widgetConfigPrefDataModel.currentSwitchColorOn);

            // Listening resumes before the redraw, so the controls react to the user again once
            // the preview is drawn.
            flagUpdate = true;
            drawAllPreviewItems();

        } catch (Exception e) {

            // If any step throws, the remaining controls keep their old values and no redraw
            // happens, but the listeners are still switched back on.
            MyDebug.Log_d("", "updateAllViews Exception = " + e.getMessage());
            flagUpdate = true;
        }
    }

    /**
     * Resets every model field to its default, then refreshes the controls and preview from the
     * reset model.
     */
    private void restoreAllValues() {

        WidgetConfigureActivity.widgetConfigPrefDataModel.resetAllParameters();
        updateAllViews();
    }

    /**
     * Fills one sample label with a 26-letter test string that shows the current length limit,
     * style bits, line limit and width limit.
     */
    private void setPreviewText(TextView textView) {

        // With hideTextFlag set, the label is removed from layout and none of the text settings
        // below are applied.
        if (WidgetConfigureActivity.widgetConfigPrefDataModel.hideTextFlag)
           textView.setVisibility(View.GONE);
        else {

           textView.setVisibility(View.VISIBLE);

           String testString = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

           // A limit of 0 or less keeps all 26 letters; otherwise Utils.abbreviateString shortens
           // the string with "..." using the limit.
           if (WidgetConfigureActivity.widgetConfigPrefDataModel.textmaxlength > 0)
              testString = Utils.abbreviateString(testString, "...", 0, WidgetConfigureActivity.widgetConfigPrefDataModel.textmaxlength);

           // The spans cover the whole shortened string, so each style applies to every character
           // shown.
           final SpannableString text = new SpannableString(testString);

           // Bold and italic are added as separate StyleSpans, so with both bits set the text is
           // bold and italic at once.
           if (Utils.getBitBooleanValue(WidgetConfigureActivity.widgetConfigPrefDataModel.textflags, 0))
                text.setSpan(new StyleSpan(Typeface.BOLD), 0, testString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

           if (Utils.getBitBooleanValue(WidgetConfigureActivity.widgetConfigPrefDataModel.textflags, 1))
                text.setSpan(new StyleSpan(Typeface.ITALIC), 0, testString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

           // Unlike the two style spans, this span is inclusive at its start.
           if (Utils.getBitBooleanValue(WidgetConfigureActivity.widgetConfigPrefDataModel.textflags, 2))
                 text.setSpan(new UnderlineSpan(), 0, testString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

           textView.setText(text);
           // textmaxlines is applied as given, and the edit box filter allows 1 to 32.
           textView.setMaxLines(WidgetConfigureActivity.widgetConfigPrefDataModel.textmaxlines);

             // Width is stored in dp and converted to pixels with rounding. Example: 100 at
             // density 2.0 gives 200.5, cast to 200 pixels; 0 means no width limit.
             if (WidgetConfigureActivity.widgetConfigPrefDataModel.textwidth > 0)
                 textView.setMaxWidth((int) (WidgetConfigureActivity.widgetConfigPrefDataModel.textwidth * getResources().getDisplayMetrics().density + 0.5f));
             else
                 textView.setMaxWidth(Integer.MAX_VALUE);
        }
    }

     /**
      * Rebuilds the whole preview from the model: icon, sample text, text size, row spacing,
      * colors and the rounded background. Every control handler calls it after changing a field.
      */
     private void drawAllPreviewItems()
     {
        MyDebug.Log_d("___FRAGMENT 2___", "drawAllPreviewItems start");

        // The icon preview needs the activity and the root view; without an activity it is skipped
        // and only the text part is redrawn.
        if (mainActivity != null)
           WidgetConfigPreviewFrame.setPreviewIcon(mainActivity, WidgetConfigureActivity.widgetConfigPrefDataModel, secondFragmentView);

        // Text content and style come first, then size, padding and colors are laid over the same
        // labels.
        setPreviewText(textSwitch1);
        setPreviewText(textSwitch2);
        setPreviewText(textSwitch3);
        setPreviewText(textSwitch4);
        setPreviewText(textSwitch5);
        setPreviewText(textSwitch6);

        // A positive size is used in sp, 0 falls back to 12 sp, and a negative size leaves the
        // current size unchanged.
        if (WidgetConfigureActivity.widgetConfigPrefDataModel.textsize > 0) {

            textSwitch1.setTextSize(TypedValue.COMPLEX_UNIT_SP, WidgetConfigureActivity.widgetConfigPrefDataModel.textsize);
            textSwitch2.setTextSize(TypedValue.COMPLEX_UNIT_SP, WidgetConfigureActivity.widgetConfigPrefDataModel.textsize);
            textSwitch3.setTextSize(TypedValue.COMPLEX_UNIT_SP, WidgetConfigureActivity.widgetConfigPrefDataModel.textsize);
            textSwitch4.setTextSize(TypedValue.COMPLEX_UNIT_SP, WidgetConfigureActivity.widgetConfigPrefDataModel.textsize);
            textSwitch5.setTextSize(TypedValue.COMPLEX_UNIT_SP, WidgetConfigureActivity.widgetConfigPrefDataModel.textsize);
            textSwitch6.setTextSize(TypedValue.COMPLEX_UNIT_SP, WidgetConfigureActivity.widgetConfigPrefDataModel.textsize);

        } else if (WidgetConfigureActivity.widgetConfigPrefDataModel.textsize == 0) {

            // Default text size
            textSwitch1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textSwitch2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textSwitch3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textSwitch4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textSwitch5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textSwitch6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        // Padding is in pixels: spaceitems 10 and spaceitemsbis 4 give each row 10 left and right
        // and 4 top and bottom.
        this.linearLayout1.setPadding(WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitems, WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitemsbis, WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitems, WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitemsbis);
        this.linearLayout2.setPadding(WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitems, WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitemsbis, WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitems, WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitemsbis);
        this.linearLayout3.setPadding(WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitems, WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitemsbis, WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitems, WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitemsbis);
        this.linearLayout4.setPadding(WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitems, WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitemsbis, WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitems, WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitemsbis);
        this.linearLayout5.setPadding(WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitems, WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitemsbis, WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitems, WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitemsbis);
        this.linearLayout6.setPadding(WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitems, WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitemsbis, WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitems, WidgetConfigureActivity.widgetConfigPrefDataModel.spaceitemsbis);

        int fillBackColor;

        // In day/night mode the background and text colors come from WidgetUtils theme lookups,
        // with the picked colors passed in, and the label backgrounds are cleared to transparent.
        if (WidgetConfigureActivity.widgetConfigPrefDataModel.enabledaynightmode) {

            fillBackColor = WidgetUtils.getThemeBackgroundColor(mainActivity, WidgetConfigureActivity.widgetConfigPrefDataModel.currentPickerColor);
            textSwitch1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            textSwitch2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            textSwitch3.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            textSwitch4.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            textSwitch5.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            textSwitch6.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            textSwitch1.setTextColor(WidgetUtils.getThemeTextColor(mainActivity, WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextForeColor));
            textSwitch2.setTextColor(WidgetUtils.getThemeTextColor(mainActivity, WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextForeColor));
            textSwitch3.setTextColor(WidgetUtils.getThemeTextColor(mainActivity, WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextForeColor));
            textSwitch4.setTextColor(WidgetUtils.getThemeTextColor(mainActivity, WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextForeColor));
            textSwitch5.setTextColor(WidgetUtils.getThemeTextColor(mainActivity, WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextForeColor));
            textSwitch6.setTextColor(WidgetUtils.getThemeTextColor(mainActivity, WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextForeColor));
        } else {

            // Otherwise the picked icon color fills the frame, and the labels use the picked text
            // background and foreground colors directly.
            fillBackColor =  WidgetConfigureActivity.widgetConfigPrefDataModel.currentPickerColor;
            textSwitch1.setBackgroundColor(WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextBackColor);
            textSwitch2.setBackgroundColor(WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextBackColor);
            textSwitch3.setBackgroundColor(WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextBackColor);
            textSwitch4.setBackgroundColor(WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextBackColor);
            textSwitch5.setBackgroundColor(WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextBackColor);
            textSwitch6.setBackgroundColor(WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextBackColor);
            textSwitch1.setTextColor(WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextForeColor);
            textSwitch2.setTextColor(WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextForeColor);
            textSwitch3.setTextColor(WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextForeColor);
            textSwitch4.setTextColor(WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextForeColor);
            textSwitch5.setTextColor(WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextForeColor);
            textSwitch6.setTextColor(WidgetConfigureActivity.widgetConfigPrefDataModel.currentTextForeColor);
        }

         // -> Draw RoundRect Background <- //
         int width = linearLayoutPreviewFrame.getWidth();
         // These are zero until the frame has been laid out, so an early call sets drawable bounds
         // of zero size.
         int height = linearLayoutPreviewFrame.getHeight();

         MyDebug.Log_d("___gridLayout_size___", String.valueOf(width) + " - " + height);

         // The number 16 is passed to Utils.getDefaultWidgetValues to get the default radius.
         final int cornerSize = 16;
         ////////////////////////////////////////

         int radius = Utils.getDefaultWidgetValues(cornerSize);

         // Custom corner size is in dp, rounded to pixels. Example: 8 at density 2.75 gives 22.5,
         // cast to 22 pixels.
         if (WidgetConfigureActivity.widgetConfigPrefDataModel.useCustomRoundCorners)
            radius = (int) (WidgetConfigureActivity.widgetConfigPrefDataModel.currentRoundCornerSize *
                    getResources().getDisplayMetrics().density  + 0.5f);

         ////////////////////////////////////////

         int colorRect = fillBackColor;
         // The fill is a single color, used for every view state.
         ColorStateList colorStateList = ColorStateList.valueOf(colorRect);
         ShapeAppearanceModel roundModel = new ShapeAppearanceModel();
         
         // Starts from a default shape model and sets all four corners to the same pixel radius.
         ShapeAppearanceModel.Builder cornerTreatment = new ShapeAppearanceModel.Builder(roundModel);
         cornerTreatment.setAllCornerSizes(radius);
         roundModel = cornerTreatment.build();
         
         MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable(roundModel);
         
         shapeDrawable.setFillColor(colorStateList);
         // Bounds come from the frame size read above; the drawable is then set as the frame's
         // background.
         shapeDrawable.setBounds(0, 0, width, height);
         linearLayoutPreviewFrame.setBackground(shapeDrawable);
         // -> End Draw RoundRect Background <- //

        MyDebug.Log_d("___FRAGMENT 2___", "drawAllPreviewItems end");
    }
}
