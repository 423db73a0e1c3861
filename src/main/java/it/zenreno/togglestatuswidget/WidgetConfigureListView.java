/*
 * Adapter that lists the available switch operations as checkable, draggable rows for the widget
 * configuration screen, with an optional letter index for fast scrolling. getAllItemsfromDB
 * rebuilds the row list from WidgetUtils.WidgetSwitchOperationArray. It filters by the selected
 * category and, when the hide-unsupported preference is on, by minimum API, then sorts by name and
 * rebuilds the section index. getView disables rows whose operation string
 * WidgetConfigureActivity.testAdapter already holds, and only the other rows can start a drag on
 * long press. Context, activity, row list and index are static, so the most recently constructed
 * adapter's state is what the static click and dialog helpers use.
 */
package it.zenreno.togglestatuswidget;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.helpdialog.ZoomableHelpDialog;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import it.zenreno.togglestatuswidget.model.WidgetSwitchDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

class WidgetConfigureListView extends BaseAdapter implements SectionIndexer {
	
	/**
	 * These are static so the static handlers below can reach them; constructing a new adapter
	 * replaces them for every user.
	 */
	private static  Context context;
	private static Activity mainActivity;
	private static ArrayList<SSIDDataModel> SSIDArray;
	private static LinkedHashMap<String, Integer> mapIndex;
	private static String[] sections;
	
	public WidgetConfigureListView(Activity c) {
		super();
		context = c;
		mainActivity = c;
		SSIDArray = new ArrayList<>();
	}

	public static void onYesDialogClick(DialogInterface dialog, int id) {
		// nothing to do: the dialog just closes
	}

	//checkbox: set info
	public static void onSsidCheckBoxClick(CheckBox checkBox, View v) {
		// The view's tag holds the row's SSIDDataModel, set in getView, so the checked state is
		// stored in the model and survives view recycling.
		// WidgetConfigureActivity.writeMaxOpStringsAvailable runs after every toggle.
		SSIDDataModel clickedItem = (SSIDDataModel) v.getTag();
		MyDebug.Log_d("____clickedItem____", "____" + "clickedItem" + "____" + clickedItem);
		clickedItem.setChecked(checkBox.isChecked());
		
		WidgetConfigureActivity.writeMaxOpStringsAvailable();
	}

	//info: show info
	public static void onSsidInfoClick (final SSIDDataModel ssidDataModel, View v) {

		String titleHelpWidgetConfigInfo = null;

		CharSequence[] opInfoStringArrayDescription = context.getResources().getTextArray(R.array.op_string_description_info);

		// The description array is indexed by the operation's position in
		// WidgetSwitchOperationArray, not by the sorted row position; an index beyond the array
		// shows no dialog at all.
		if (ssidDataModel.getIndex() < opInfoStringArrayDescription.length){
			String strTemp =  String.valueOf(opInfoStringArrayDescription[ssidDataModel.getIndex()]);

			String strTempSpanned = ZoomableHelpDialog.expandTags(context, strTemp, new Object[][]{null});
			Spanned operationNotCompatibleDescription = Utils.getSpannedHTMLCode(strTempSpanned);

			int selectedOPCategory = WidgetConfigureActivity.widgetConfigPrefDataModel.categorySelector;
			// Category 0 lists all categories, so the title adds the operation's category in
			// brackets, as in "Name" [Category]. An exception or an out-of-range category leaves
			// the title null, and the plain title below is used instead.
			if (selectedOPCategory == 0){
				try {
					WidgetSwitchDataModel widgetSwitchDataModel = WidgetUtils.WidgetSwitchOperationArray.get(ssidDataModel.getIndex());

					if (widgetSwitchDataModel.getOpCategory() >=0 && widgetSwitchDataModel.getOpCategory() < WidgetSwitchDataModel.opCategoryStrArray.length){
						String opCategoryString = context.getString(WidgetSwitchDataModel.opCategoryStrArray[widgetSwitchDataModel.getOpCategory()]);

						MyDebug.Log_d("___switchDataModel___", widgetSwitchDataModel.getOpCategory() + " -> " + opCategoryString);
						titleHelpWidgetConfigInfo = "\"" + ssidDataModel.getStrName() +"\" [" + opCategoryString + "]";

						materialDisplayHtmlMessage(context, operationNotCompatibleDescription ,titleHelpWidgetConfigInfo);
					}
				}
				catch (Exception e){
					if (MyDebug.getCurrentDebugState())
						MyDebug.printStackTrace(e);
				}
			}

			// This fallback title, Switch "Name", is also the one used whenever a specific
			// category is selected.
			if (titleHelpWidgetConfigInfo == null || titleHelpWidgetConfigInfo.isEmpty()){
				String textWidgetSwitch = "Switch";
				titleHelpWidgetConfigInfo = (new StringBuilder()).append( textWidgetSwitch).append(" ").append( "\"" + ssidDataModel.getStrName() + "\"" ).toString();

				materialDisplayHtmlMessage(context, operationNotCompatibleDescription ,titleHelpWidgetConfigInfo);
			}
		}

	}
	
	/**
	 * Counts checked rows across the whole list; the long-press handler in getView uses a nonzero
	 * count to pick the parent view as the drag shadow.
	 */
	private int getCheckedNum(){
		int totVal = getCount();
		int counter = 0;
        for (int i = 0; i < totVal; i++) {
            SSIDDataModel tempModel = (SSIDDataModel) getItem(i);
            if (tempModel.getChecked()) {
                counter++;
            }
        }
        return counter;
	}
	
	public static void materialDisplayHtmlMessage(Context context, Spanned spannedErrorMessage, String strTitle){
		// An empty title is replaced by the app name.
		final String titleHelpWidgetConfigInfo = (strTitle.isEmpty()) ? context.getString(R.string.app_name) : strTitle;

		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
		builder.setTitle(titleHelpWidgetConfigInfo);
		builder.setMessage(spannedErrorMessage);
		builder.setPositiveButton(android.R.string.yes, new DialogClickListener(0));

        // The dialog is shown first, because its width and its message view are adjusted
        // afterwards.
        AlertDialog dialog = builder.show();

		//resize dialog
		Utils.setAlertDialogWidth(context, dialog);

		// find messageView
		View messageView = dialog.findViewById(android.R.id.message);
		if (messageView != null)
		{
		    if (messageView instanceof TextView)
		    {
			    ((TextView)messageView).setMovementMethod(LinkMovementMethod.getInstance());
		    	// Text between [[[ and ]]] in the message is handed to
		    	// Utils.setClickableTextWithIntent along with the stored activity; the movement
		    	// method set just above lets link spans respond to taps.
		    	Utils.setClickableTextWithIntent(messageView, "[[[", "]]]", mainActivity);
		    }
		}
	}
	
	
	/**
	 * Orders rows by name, ignoring case, so "alarm" sorts before "Bluetooth".
	 */
	public static class Sortbyroll implements Comparator<SSIDDataModel> {
        // Used for sorting in ascending order of
         // ssid strings
	 @Override
	 public int compare(SSIDDataModel a, SSIDDataModel b)
         {
            return a.getStrName().compareToIgnoreCase(b.getStrName());
         }
    }
	
	
	/**
	 * Maps each upper-cased first letter to the first row starting with it, then stores the sorted
	 * letters as sections. Rows are already sorted, so the first occurrence is the lowest
	 * position: "alarm", "Audio", "Bluetooth" give {A=0, B=2} and sections [A, B].
	 */
	private void setScrollBarData(){
		mapIndex = new LinkedHashMap<>();
			
		for (int x = 0; x < SSIDArray.size(); x++) {
			String fruit = SSIDArray.get(x).getStrName();
				
			String ch = fruit.substring(0, 1); //0 is starting position
			// Upper-casing with Locale.US keeps letters independent of the device locale, for
			// example the Turkish dotted i.
			ch = ch.toUpperCase(Locale.US);
				 
			// keep only the first position of each letter
			if (!mapIndex.containsKey(ch)){
				mapIndex.put(ch, x);
			}
		}
			
		Set<String> sectionLetters = mapIndex.keySet();
			 
		// create a list from the set to sort
		ArrayList<String> sectionList = new ArrayList<>(sectionLetters);
					 	
		Collections.sort(sectionList);
			 
		sections = new String[sectionList.size()];
			 
		sectionList.toArray(sections);

		MyDebug.Log_d("__mapIndex__", String.valueOf(mapIndex));
		MyDebug.Log_d("__sections__", Arrays.toString(sections));
	}
	
	public void getAllItemsfromDB(){
		if (SSIDArray != null)
			SSIDArray.clear();
		else
			SSIDArray = new ArrayList<>();

		int totalOpSize = WidgetUtils.WidgetSwitchOperationArray.size();
		String[] opStringArrayValues = context.getResources().getStringArray(R.array.op_string_values);

		for (int i = 0; i < totalOpSize; i++){
			WidgetSwitchDataModel widgetSwitchDataModel = WidgetUtils.WidgetSwitchOperationArray.get(i);
			// A row is kept when its category matches the selector or the selector is 0, and when
			// hiding is off or the device API is at least the operation's minimum. For example, on
			// API 28 with hiding on, an operation that needs API 29 is skipped.
			if ((WidgetConfigureActivity.widgetConfigPrefDataModel.categorySelector == 0 || widgetSwitchDataModel.getOpCategory() == WidgetConfigureActivity.widgetConfigPrefDataModel.categorySelector) &&
					( (!SettingsUtils.getPreferenceWidgetConfigHideUnsupportedSwitches(context)) ||
							(Build.VERSION.SDK_INT >= widgetSwitchDataModel.getOpMinApi()) ))
				SSIDArray.add(new SSIDDataModel(
						widgetSwitchDataModel.getOpString(),
						opStringArrayValues[i],//each operation's value shares its index
						i));
		}

		// Sorting happens after each row has captured its original index i, so icons and
		// descriptions still find the right operation.
		Collections.sort(SSIDArray, new Sortbyroll());
		
		//only when enabled
		if (SettingsUtils.getPreferenceWidgetConfigEnableFastScrolling(context)){
			// With fast scrolling off, mapIndex and sections are not rebuilt here.
			setScrollBarData();
		}
		
		notifyDataSetChanged();

		// The other adapter is refreshed too, because a row's enabled state in getView depends on
		// its contents.
		if (WidgetConfigureActivity.testAdapter != null)
			WidgetConfigureActivity.testAdapter.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returns the number of items in the list
		return SSIDArray.size();
	}


	@Override
	public Object getItem(int position) {
		// Returns the data at the given position
		return SSIDArray.get(position);
	}

	/**
	 * The id is the position, so ids change whenever the list is rebuilt and re-sorted.
	 */
	@Override
	public long getItemId(int position) {
		//Returns an id for an item
		// Used to return the position
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		/*
		 * 
		 * Used to return the positionin data set based on the section
		 * 
		 * */
		MyDebug.Log_d("__getPositionForSection__", String.valueOf(section));
		// A section index past the end maps to the last row: with 3 sections, a request for
		// section 5 returns size - 1.
		if ( section > (sections.length-1) ){
			return SSIDArray.size()-1;
		}
		return mapIndex.get(sections[section]);
	}
	@Override
	public int getSectionForPosition(int position) {
		
		/*
		 * 
		 * Used to return the section of the list based on 
		 *  the current position
		 * 
		 * */

		// Iterate over the sections
		// Return the section starting at position if any,
		// else the closest section starting before position

        int prevIter = 0; 
        int minDistance = Integer.MAX_VALUE;
		MyDebug.Log_d("__getSectionForPosition__", String.valueOf(position));
		// Returns the section starting exactly at position, otherwise the one that starts closest
		// before it. With A at 0, B at 2 and C at 5, position 4 gives B, at a distance of 2. If no
		// section starts at or before the position, the result is 0.
		for (int i = 0; i < sections.length; i++) {  
			int value = mapIndex.get(sections[i]);
			
			if (value == position){
				return i;
			}
			else if (value < position){
                if ( (position-value)  < minDistance )
                {
                    prevIter = i;
                    minDistance = position - value;
                }
			}
		}

		return prevIter;
	}
	
	@Override
	public Object[] getSections() {
		/*
		 * 
		 * Used to return a list of section header titles
		 * 
		 * */

		MyDebug.Log_d("__getSections__", Arrays.toString(sections));
		return sections;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is reused, so every field below must be reset for the new position.
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.widget_config_listview, parent, false);
		}
		
		//setup
		final SSIDDataModel ssidDataModel = SSIDArray.get(position);

        TextView strName =  convertView.findViewById(R.id.tv_string_data_1_2);
        strName.setText(ssidDataModel.getStrName());

		ImageView imageIcon = convertView.findViewById(R.id.imageIcon);

		if (imageIcon != null){
			imageIcon.setImageResource(WidgetUtils.getOperativeImage(ssidDataModel.getIndex()));
		}

		// -1 means testAdapter does not hold this operation yet, so the row is green (0, 128, 0)
		// and its checkbox is enabled; otherwise the row uses the default text color and is
		// disabled.
		if (WidgetConfigureActivity.testAdapter.getIndexFromItems(ssidDataModel.getOpString()) == -1){
			//enabled color
			strName.setTextColor(Color.rgb(00,128,00));
			strName.setEnabled(true);
			CheckBox chkCheckBoxSSID =  convertView.findViewById(R.id.chk_checkbox_ssid);
			if (chkCheckBoxSSID != null)
				chkCheckBoxSSID.setEnabled(true);
		}
		else{
			//disabled color
			strName.setTextColor(WidgetConfigureActivity.defaultTextColor);
			strName.setEnabled(false);
			CheckBox chkCheckBoxSSID =  convertView.findViewById(R.id.chk_checkbox_ssid);
			if (chkCheckBoxSSID != null)
				chkCheckBoxSSID.setEnabled(false);
		}
				
		// Only enabled rows start a drag. The row view and its model travel together as a
		// Utils.PassObject in the drag's local state, with empty ClipData. When any row is
		// checked, the row's parent view becomes the shadow. Returning false leaves the long press
		// unconsumed for disabled rows.
		convertView.setOnLongClickListener(view -> {
			MyDebug.Log_d("____ONLONGTOUCH____", "long touch = " + view);

			if (WidgetConfigureActivity.testAdapter.getIndexFromItems(ssidDataModel.getOpString()) == -1) {//enabled text

				ClipData data = ClipData.newPlainText("", "");

				Utils.PassObject object = new Utils.PassObject(view, ssidDataModel);

				if (getCheckedNum() > 0){//multiple selection			
					View clonedView = (View) view.getParent();
					view.startDrag(data, new View.DragShadowBuilder(clonedView), object, 0);
				}
				else{//drag only the selected item
					view.startDrag(data, new View.DragShadowBuilder(view), object, 0);
				}
				return true;
			}
			else{
				return false;
			}

                
		});
		
		// The row's tag is replaced on every bind, so it always names the model currently shown.
		convertView.setTag(ssidDataModel);
		
		CheckBox chkCheckBoxSSID =  convertView.findViewById(R.id.chk_checkbox_ssid);
		if (chkCheckBoxSSID != null){
			// Retagging the checkbox matters for recycled views, which show a different model on
			// each bind.
			chkCheckBoxSSID.setTag(ssidDataModel);
			chkCheckBoxSSID.setOnClickListener(new CheckBoxClickListener(chkCheckBoxSSID, 0));
			//need to call this otherwise checkbox is checked at each getView call [+update in notifyDataSetChanged -> it calls this again]
			chkCheckBoxSSID.setChecked(ssidDataModel.getChecked());	

			//if fast scroll is disabled, remove end margin of icon
			if (!SettingsUtils.getPreferenceWidgetConfigEnableFastScrolling(context)){
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) chkCheckBoxSSID.getLayoutParams();
				lp.setMarginEnd(0);
			}
		}
		
        // A new listener is created on each bind so that it carries this position's model.
        convertView.setOnClickListener(new ListClickListener(0, ssidDataModel));
		
		return convertView;
	}
}
