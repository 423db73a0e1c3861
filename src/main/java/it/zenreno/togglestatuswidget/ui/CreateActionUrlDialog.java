/*
 * Shows a dialog for editing a list of web addresses: a host field plus up to ten address rows,
 * each with an option text, loaded from and saved back to two parallel comma-separated strings.
 * The constructor splits the incoming lists, fills or hides rows, routes every button to onClick
 * and builds the AlertDialog that show() then opens at full height. onClick leads to saving or
 * testing (executeButtonClick), revealing a row (addIPAddress) or clearing one (removeIPAddress).
 * The last two keep the add button in step through setFABvisibility. Tapping a row's start icon
 * probes that address with the nested SendIPaddress task.
 */
package it.zenreno.togglestatuswidget.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.AlertDialog;

import app.scheduling.AndroidUtils;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.Utils;
import it.zenreno.togglestatuswidget.WidgetUtilsMethods;

import java.net.InetAddress;
import java.net.URL;
import java.util.Arrays;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class CreateActionUrlDialog implements View.OnClickListener {
	private final Activity mainActivity;
	private final OnActivityPickerListener listener;
	private final String titleDialog;
	/**
	 * Original address list, passed back unchanged through onCancel whatever the user edited.
	 */
	private final String actionString;
	private final AlertDialog dialog;
	private final View dialogView;
	private final TextInputEditText edithost;
	private final TextInputLayout textfieldHost;
	private final FloatingActionButton floatingActionButton;

	/**
	 * The five id arrays are parallel and indexed by row 0 to 9, so row i uses entry i of each.
	 * They must stay the same length, because loops take their bound from one array and index the
	 * others with it.
	 */
	private final int[] editIPAddress = {R.id.editIp0, R.id.editIp1, R.id.editIp2, R.id.editIp3, R.id.editIp4,
			R.id.editIp5, R.id.editIp6, R.id.editIp7, R.id.editIp8, R.id.editIp9};
	
	private final int[] textFieldIPAddress = {R.id.textfield_editIp0, R.id.textfield_editIp1, R.id.textfield_editIp2, R.id.textfield_editIp3, R.id.textfield_editIp4,
			R.id.textfield_editIp5, R.id.textfield_editIp6, R.id.textfield_editIp7, R.id.textfield_editIp8, R.id.textfield_editIp9};
	
	private final int[] optionIPAddress = {R.id.optionIp0, R.id.optionIp1, R.id.optionIp2, R.id.optionIp3, R.id.optionIp4,
			R.id.optionIp5, R.id.optionIp6, R.id.optionIp7, R.id.optionIp8, R.id.optionIp9};

	private final int[] fabDeleteItems = {R.id.fab_delete_item0, R.id.fab_delete_item1, R.id.fab_delete_item2, R.id.fab_delete_item3, R.id.fab_delete_item4,
			R.id.fab_delete_item5, R.id.fab_delete_item6, R.id.fab_delete_item7, R.id.fab_delete_item8, R.id.fab_delete_item9};

	private final int[] addressLayout = {R.id.textinputLayout0, R.id.textinputLayout1, R.id.textinputLayout2, R.id.textinputLayout3, R.id.textinputLayout4,
			R.id.textinputLayout5, R.id.textinputLayout6, R.id.textinputLayout7, R.id.textinputLayout8, R.id.textinputLayout9};

	/**
	 * onOk gets the rebuilt address and option strings, both starting with the host text so their
	 * indexes line up; onCancel gets the list the dialog was opened with.
	 */
	public interface OnActivityPickerListener {
		void onOk(CreateActionUrlDialog dialog, String webAddresses, String webAddrOptions);
		void onCancel(CreateActionUrlDialog dialog, String webAddresses);
	}

	public static class SendIPaddress extends SourceAsyncTask<String, Void, Boolean> {
		/**
		 * Stays false unless the probe succeeds, so any exception is reported as not found.
		 */
		boolean pingresult = false;
		final Context appContext;
		final String IPstring;
		final String dialogTitle;

		public SendIPaddress(Context ractivity, String actionURL, String dialogTitle) {
			this.appContext = ractivity;
			this.IPstring = actionURL;
			this.dialogTitle = dialogTitle;
		}

		@Override
		public Boolean doInBackground(String... arg0) {
			try {
				URL url = new URL(IPstring);
				MyDebug.Log_d("___SendIPaddress___", "url = " + url + " -> " + url.getHost());

				InetAddress inetAddr = InetAddress.getByName(url.getHost());
				MyDebug.Log_d("___SendIPaddress___", inetAddr.getHostAddress() + " -> " + inetAddr.getHostName() + " -> " + inetAddr.getCanonicalHostName());
				// Waits at most 2000 ms for the host to answer.
				boolean res = inetAddr.isReachable(2000);
				if (res) {
					pingresult = true;
					MyDebug.Log_d("__isReachable___", "Answer is OK");
				} else {
					pingresult = false;
					MyDebug.Log_d("__isReachable___", "No Answer");
				}
			} catch (Exception e) {
				if (MyDebug.getCurrentDebugState())
					MyDebug.printStackTrace(e);
			}

			MyDebug.Log_d("__pingresult_end___", String.valueOf(pingresult));
			return pingresult;
		}

		@Override
		public void onPostExecute(Boolean pingresult) {
			MyDebug.Log_d("__onPostExecute___", String.valueOf(pingresult));
			if (pingresult) {
				Utils.displayMessage(appContext, appContext.getString(R.string.ipaddressfound, IPstring), dialogTitle);
			} else {
				// On failure, the message depends on whether a network connection exists, which
				// tells an unreachable host apart from having no connection.
				boolean isnetwconn = Utils.checkNetworkConnection(appContext);
				if (isnetwconn) {
					Utils.displayMessage(appContext, appContext.getString(R.string.ipaddressnotfound, IPstring), dialogTitle);
				} else {
					String msg = appContext.getString(R.string.ipadrressnonetconn);
					Utils.displayMessage(appContext, msg, dialogTitle);
				}
			}
		}

	}

	/**
	 * Field 0 of webAddressList fills the host box and fields 1 to 10 fill rows 0 to 9; options
	 * are split the same way, and their field 0 is unused here. For example "h,a,b" with options
	 * "h,x" gives host h, row 0 = a with option x, row 1 = b, and rows 2 to 9 hidden.
	 */
	public CreateActionUrlDialog(final Activity ractivity, String dialogTitle, String webAddressList, String webAddrOptionsList, OnActivityPickerListener listener) {
		int index = 0;

		this.listener = listener;
		mainActivity = ractivity;
		actionString = webAddressList;
		titleDialog = dialogTitle;

		LayoutInflater factory = LayoutInflater.from(ractivity);
		dialogView = factory.inflate(R.layout.createactionurl_dialog_main, null);	
		edithost = (TextInputEditText) dialogView.findViewById(R.id.editHost);
		textfieldHost = dialogView.findViewById(R.id.textfield_editHost);
		floatingActionButton = (FloatingActionButton) dialogView.findViewById(R.id.fab_add_items);

		String[] fields = new String[0];
		String[] fields2 = new String[0];
		if (webAddressList != null && !webAddressList.isEmpty()) {
			fields = webAddressList.split(",");
			if (fields.length >= 1)
				edithost.setText(fields[index]);

		}
		if (webAddrOptionsList != null && !webAddrOptionsList.isEmpty())
			fields2 = webAddrOptionsList.split(",");
		AndroidUtils.appendAndLog(new StringBuilder().append(Arrays.toString(fields)).append(" -> "), Arrays.toString(fields2), "___fields___");

		for (int i=0; i< editIPAddress.length; i++) {
			final TextInputEditText editIp = dialogView.findViewById(editIPAddress[i]);
			final TextInputLayout textfieldIp = dialogView.findViewById(textFieldIPAddress[i]);
			TextView optionIp = (TextInputEditText) dialogView.findViewById(optionIPAddress[i]);
			// Row i has data when fields has entry i+1. An empty middle entry, as in "h,,b", hides
			// its row, row 0 included. A missing entry hides every row after row 0, so a null or
			// empty list leaves only row 0 shown.
			if (fields.length >= i+2) {
				String strAddress = fields[i+1];
				if (strAddress != null && !strAddress.isEmpty()) {
					editIp.setText(strAddress);
				} else {
					MyDebug.Log_d("___strAddress___", strAddress);
					LinearLayout layout = dialogView.findViewById(addressLayout[i]);
					if (layout != null)
						layout.setVisibility(View.GONE);
				}
			} else if (i > 0){
				LinearLayout layout = dialogView.findViewById(addressLayout[i]);
				MyDebug.Log_d("___no_fields___", String.valueOf(layout));
				if (layout != null)
					layout.setVisibility(View.GONE);
			}
			// Options are placed independently of addresses, so an option can land in a row hidden
			// above.
			if (fields2.length >= i+2) {
				optionIp.setText(fields2[i+1]);
			}
			if (textfieldIp != null) {
				MyDebug.Log_d("__textfieldIp__", String.valueOf(textfieldIp));
				textfieldIp.setHint(mainActivity.getString(R.string.edit_ip) + " " + (i+1));
				// The long click only sets a tooltip; the click below probes the row's current
				// text when it is not empty.
				textfieldIp.setStartIconOnLongClickListener(v -> handleHelpLongClick(v));
				textfieldIp.setStartIconOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDebug.Log_d("__onClick__", String.valueOf(v));
                        String addressStr = String.valueOf(editIp.getText());
                        if (!addressStr.isEmpty())
                            GetIPaddressURL(mainActivity, addressStr, titleDialog);
                    }
                });
			}
		}
		MaterialAlertDialogBuilder builder1 = new MaterialAlertDialogBuilder(mainActivity);
		// Back press or an outside tap cancels through handleCancel, which notifies the listener.
		builder1.setOnCancelListener(dialog1 -> handleCancel(dialog1));
		dialog = builder1.create();

		if (titleDialog != null && !titleDialog.isEmpty())
			dialog.setTitle(titleDialog);

		// Replace the inner part of the alert dialog with our view
		dialog.setView(dialogView, 0, 0, 0, 0);

		Button btnrestore = dialogView.findViewById(R.id.cancelbutton);
		btnrestore.requestFocus();
		btnrestore.setOnClickListener(this);

		Button bttnupdate = dialogView.findViewById(R.id.updatebutton);
		bttnupdate.requestFocus();
		bttnupdate.setOnClickListener(this);

		Button btntest = dialogView.findViewById(R.id.testbutton);
		btntest.requestFocus();
		btntest.setOnClickListener(this);

		// Add the listener:
		floatingActionButton.setOnClickListener(this);

		for (int fabId : fabDeleteItems) {
			FloatingActionButton fab = dialogView.findViewById(fabId);
			if (fab != null)
				fab.setOnClickListener(this);
		}

		// Runs after rows are hidden so the add button matches the state of row 9.
		setFABvisibility();
	}
	
	/**
	 * Each call starts a new probe; earlier ones are not tracked or cancelled.
	 */
	private void GetIPaddressURL(Context appContext, String IPstring, String dialogTitle) {
		SendIPaddress sendIpTask= new SendIPaddress(appContext, IPstring, dialogTitle);
		sendIpTask.execute();
	}

	/**
	 * Reveals the first hidden row from index 1 upward, so row 0 is never reshown here. With rows
	 * 0 to 2 visible, the next click reveals row 3.
	 */
	private void addIPAddress() {
		if (dialogView == null)
			return;

		boolean found = false;
		for (int i=1; i< addressLayout.length; i++) {
			LinearLayout layout = dialogView.findViewById(addressLayout[i]);
			if (layout != null && layout.getVisibility() == View.GONE) {
				layout.setVisibility(View.VISIBLE);
				found = true;
				break;
			}
		}
		// no hidden address field left
		if (!found)
			return;
		setFABvisibility();

		ScrollView scrollView = dialogView.findViewById(R.id.scrollViewActionDialog);
		if (scrollView != null) {
			// Posted so the scroll runs after the current click handling, once the newly shown row
			// is part of the layout.
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}
	}

	/**
	 * Maps a clicked id to its row, or -1 when no delete button has it, which onClick then
	 * ignores.
	 */
	private int getFabDeleteIndex(int pressedIdButton) {
		for (int i=0; i< fabDeleteItems.length; i++) {
			if (fabDeleteItems[i] == pressedIdButton) {
				return i;
			}
		}
		// not found
		return -1;
	}

	/**
	 * setTooltipText exists only from API 26, so on older versions the long click shows nothing.
	 */
	private boolean handleHelpLongClick(View v) {
		MyDebug.Log_d("__onLongClick__", String.valueOf(v));
		if (Build.VERSION.SDK_INT >= 26) {
			v.setTooltipText(mainActivity.getText(R.string.addwol_findipaddr_help));
		}

		// click not consumed -> do not change the default behaviour
		return false;
	}

	private void handleCancel(DialogInterface dialog1) {
		MyDebug.Log_d("___setOnCancelListener____", String.valueOf(dialog1));
		if (listener != null) {
			listener.onCancel(this, actionString);
		}
	}

	/**
	 * Validates the form, then either tests or saves it. The host must be non-empty and free of
	 * commas, row 0 must be non-empty, and no address or option may contain a comma, since commas
	 * separate entries. Any failure marks the field and returns with nothing sent. One entry is
	 * appended per row, hidden rows included, so host h with only row 0 = a gives "h,a" followed
	 * by nine commas.
	 */
	private void executeButtonClick(View view, TextInputEditText edithost, TextInputLayout textfieldHost, String titleDialog, boolean testURL) {
		int index = 0;

		Editable value = edithost.getText();
		String fullText0 = null;
		if (value != null) {
			fullText0 = value.toString();
			if (fullText0.isEmpty()) {
				textfieldHost.setError(mainActivity.getString(R.string.add_item_host_null));
				return;
			} else if (fullText0.contains(",")) {
				Utils.displayMessage(mainActivity, mainActivity.getString(R.string.add_item_ip_comma), titleDialog);
				textfieldHost.setError(mainActivity.getString(R.string.add_item_ip_comma));
				return;
			} else {
				textfieldHost.setErrorEnabled(false);
			}
		}
		
		// Options also begin with the host text, so option k lines up with address k after
		// splitting.
		StringBuilder newAddressWebAction =  AndroidUtils.newBuilderWith(fullText0);
		StringBuilder optionWebAction =  AndroidUtils.newBuilderWith(fullText0);

		for (int i=0; i< editIPAddress.length; i++) {
			TextInputEditText edit_Ip = view.findViewById(editIPAddress[i]);
			TextInputLayout textfieldIp = view.findViewById(textFieldIPAddress[i]);
			TextInputEditText opt_Ip = view.findViewById(optionIPAddress[i]);
			value = edit_Ip.getText();
			if (value != null) {
				String fullText = value.toString();
				if (fullText.isEmpty()) {
					// index is 0, so only row 0 is required; later rows may be empty.
					if (i == index) {
						if (textfieldIp != null) {
							textfieldIp.setError(mainActivity.getString(R.string.add_item_ip_null));
						}
						return;
					}
				} else if (fullText.contains(",")) {
					String msg = mainActivity.getString(R.string.add_item_ip_comma);
					Utils.displayMessage(mainActivity, msg, titleDialog);
					if (textfieldIp != null) {
						textfieldIp.setError(mainActivity.getString(R.string.add_item_ip_comma));
					}
					return;
				} else {
					if (textfieldIp != null) {
						textfieldIp.setErrorEnabled(false);
					}
				}
				newAddressWebAction.append(",").append(fullText);
			}
			value = opt_Ip.getText();
			if (value != null) {
				String fullText = value.toString();
				if (fullText.contains(",")) {
					Utils.displayMessage(mainActivity, mainActivity.getString(R.string.add_item_ip_comma), titleDialog);
					opt_Ip.setError(mainActivity.getString(R.string.add_item_ip_comma));
					return;
				}
				optionWebAction.append(",").append(fullText);
			}
		}

		// split drops trailing empty strings, so "h,a" plus nine commas becomes [h, a]. The option
		// array is split on its own and can be shorter than the address array.
		if (testURL) {
			String[] fieldsAddress = newAddressWebAction.toString().split(",");
			String[] optionFields = optionWebAction.toString().split(",");
			WidgetUtilsMethods.sendAllWebActionMessages(mainActivity, fieldsAddress, optionFields, true);
		} else {
			// Without a listener, update leaves the dialog open and does nothing.
			if (listener != null) {
				MyDebug.Log_d("___CreateActionUrlDialog ok___", String.valueOf(newAddressWebAction));
				listener.onOk(this, newAddressWebAction.toString(), optionWebAction.toString());
				dialog.dismiss();
			}
		}
	}

	/**
	 * Clears the row's address and option. Row 0 stays visible. Other rows are also hidden, which
	 * makes them available to addIPAddress again and can bring back the add button.
	 */
	private void removeIPAddress(int fabDeleteIndex) {
		TextInputEditText edit_Ip;
		TextInputEditText opt_Ip;

		if (dialogView == null || fabDeleteIndex < 0)
			return;

		edit_Ip = (TextInputEditText) dialogView.findViewById(editIPAddress[fabDeleteIndex]);
		if (edit_Ip != null) {
			edit_Ip.setText("");
		}
		opt_Ip = (TextInputEditText) dialogView.findViewById(optionIPAddress[fabDeleteIndex]);
		if (opt_Ip != null) {
			opt_Ip.setText("");
		}
		if (fabDeleteIndex > 0) {
			LinearLayout layout = dialogView.findViewById(addressLayout[fabDeleteIndex]);
			if (layout != null && layout.getVisibility() == View.VISIBLE) {
				layout.setVisibility(View.GONE);
				setFABvisibility();

				ScrollView scrollView = dialogView.findViewById(R.id.scrollViewActionDialog);
				if (scrollView != null) {
					scrollView.post(new Runnable() {
						@Override
						public void run() {
							scrollView.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				}
			}
		}
	}

	/**
	 * The add button is hidden while the last row is visible and shown otherwise.
	 */
	private void setFABvisibility() {
		try {
			LinearLayout layout = dialogView.findViewById(addressLayout[addressLayout.length-1]);
			MyDebug.Log_d("___no_fields___", String.valueOf(layout));
			if (layout != null && floatingActionButton != null) {
				if (layout.getVisibility() == View.VISIBLE) {
					floatingActionButton.setVisibility(View.GONE);
				} else {
					floatingActionButton.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			if (MyDebug.getCurrentDebugState())
				MyDebug.printStackTrace(e);
		}
	}

	/**
	 * Cancel notifies and dismisses only when a listener is set. Any other unmatched id is looked
	 * up among the delete buttons.
	 */
	@Override
	public void onClick(View v) {
		int i = v.getId();
		MyDebug.Log_d("___click___", v + " - " + i);
		if (i == R.id.cancelbutton) {
			if (listener != null) {
				listener.onCancel(this, actionString);
				dialog.dismiss();
			}
		} else if (i == R.id.updatebutton) {
			executeButtonClick(dialogView, edithost, textfieldHost, titleDialog, false);
		} else if (i == R.id.testbutton) {
			executeButtonClick(dialogView, edithost, textfieldHost, titleDialog, true);
		} else if (i == R.id.fab_add_items) {
			addIPAddress();
		} else {
			int fabDeleteIndex = getFabDeleteIndex(i);
			MyDebug.Log_d("___foundID____", "found Id = "  + fabDeleteIndex);
			if (fabDeleteIndex >= 0)
				removeIPAddress(fabDeleteIndex);
		}
	}

	/**
	 * The window's current attributes are copied first, so only the height is changed when they
	 * are set back.
	 */
	public void show() {
		dialog.show();

		// adjust the alert dialog width
		Utils.setAlertDialogWidth(mainActivity, dialog);

		// force alert dialog height
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(dialog.getWindow().getAttributes());
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(params);
	}

	// Static entry points for CancelDispatcher and LongClickDispatcher.
	public static void onDialogCancel(CreateActionUrlDialog d, DialogInterface dialog1) {
		d.handleCancel(dialog1);
	}

	/**
	 * Forwards to handleHelpLongClick, so the result is always false and the long click is not
	 * consumed.
	 */
	public static boolean onHelpLongClick(CreateActionUrlDialog d, View v) {
		return d.handleHelpLongClick(v);
	}

}
