/*
 * Builds and runs a dialog where the user enters a Wake-on-LAN target as host, MAC, IP and port,
 * and hands the result back to a listener as one comma-joined action string. The constructor
 * inflates the layout, prefills the fields from an existing action string or from the device's own
 * address, and wires every button and start icon. OK validates the fields in order and passes the
 * joined string to onOk; Cancel, or cancelling the dialog, passes the original string to onCancel.
 * The IP and MAC start icons launch two nested tasks that ping an address or query a MAC vendor
 * service and show the outcome in a message. Callers construct the dialog and then call show().
 */
package it.zenreno.togglestatuswidget.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.scheduling.AndroidUtils;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Views, context, the starting action string and the listener are fixed at construction, so one
 * instance edits exactly one action string.
 */
public class CreateWakeOnLanDialog {

  private final AlertDialog dialog;
	private final TextInputEditText edithost;
	private final TextInputEditText editmac;
	private final TextInputEditText editip;
	private final TextInputEditText editport;
	private final TextInputLayout textfieldHost;
	private final TextInputLayout textfieldMac;
	private final TextInputLayout textfieldIp;
	private final TextInputLayout textfieldPort;
	private final Context context;
  /**
   * The comma-separated host,mac,ip,port string passed in; it prefills the fields and is handed
   * back unchanged to onCancel.
   */
  private final String actionString;
  /**
   * May be null; each button and the cancel path check it before calling.
   */
  private final OnActivityPickerListener listener;

  /**
   * Everything happens here, before show(): fields are prefilled and all listeners attached, so
   * the dialog is ready as soon as it is shown.
   */
  public CreateWakeOnLanDialog(
    Activity context /*Android context*/, 
    String titleDialog /*Title of dialog */,
    final String actionString /*To modify existing Action if not empty */,
    final OnActivityPickerListener listener /* Callback on ok or cancel */
  ) {
      this.listener = listener;
      this.context = context;
      this.actionString = actionString;

      View dialogView = LayoutInflater.from(context).inflate(R.layout.createwakeonlan_dialog_main, null);
      edithost = dialogView.findViewById(R.id.editHost);
      editmac = dialogView.findViewById(R.id.editMac);
      editip = dialogView.findViewById(R.id.editIp);
      editport = dialogView.findViewById(R.id.editPort);

      textfieldHost = dialogView.findViewById(R.id.textfield_editHost);
      textfieldMac = dialogView.findViewById(R.id.textfield_editMac);
      textfieldIp = dialogView.findViewById(R.id.textfield_editIp);
      textfieldPort = dialogView.findViewById(R.id.textfield_editPort);

      // If existing settings, load them on widget
      if ((actionString != null) && (!actionString.isEmpty())) {
        String[] splitFields;
        splitFields = actionString.split(",");
        if (splitFields.length == 4) {
          edithost.setText(splitFields[0]);
          editmac.setText(splitFields[1]);
          editip.setText(splitFields[2]);
          editport.setText(splitFields[3]);
        }
      } else {
        // IP address prefill if empty
        String IPaddrStr = Utils.getLocalIpAddress();
        // Only for a new entry: a broadcast address derived from the device's local address fills
        // the IP field when Utils accepts that address, and the port defaults to 9, the discard
        // port commonly used for Wake-on-LAN.
        if ((IPaddrStr != null) && (Utils.GetIPlocalorwan(IPaddrStr))) {
          editip.setText(Utils.GetBroadcastIPaddress(IPaddrStr));
        }
        // set default port
        editport.setText("9");
      }

      // Find ip start icon click
      if (textfieldIp != null) {
        // A long press only sets the help tooltip, while a tap pings whatever IP is typed and is
        // ignored when the field is empty.
        textfieldIp.setStartIconOnLongClickListener(this::onFindIpLongClick);
        textfieldIp.setStartIconOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            MyDebug.Log_d("__onClick__", String.valueOf(v));
            String ipAddrStr = String.valueOf(editip.getText());
            if (!ipAddrStr.isEmpty())
              sendIpLookup(CreateWakeOnLanDialog.this, context, ipAddrStr, titleDialog);
          }
        });
      }

      // Find mac start icon click
      if (textfieldMac != null) {
        textfieldMac.setStartIconOnLongClickListener(this::onSearchMacLongClick);
        textfieldMac.setStartIconOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            MyDebug.Log_d("__onClick__", String.valueOf(v));
            String macStr = String.valueOf(editmac.getText());
            // Separators are stripped before counting, so "AA:BB:CC" counts 6 characters and
            // starts a vendor lookup, while "AA:BB" counts 4 and does nothing.
            if (macStr.replaceAll("[^a-zA-Z0-9]", "").length()>5)
              sendMacLookup(CreateWakeOnLanDialog.this, context, macStr, titleDialog);
          }
        });
      }

      MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
      // Fires when the dialog is cancelled rather than closed by a button, so back or an outside
      // tap still reports onCancel.
      builder.setOnCancelListener(this::onDialogCancel);
      dialog = builder.create();
      if ((titleDialog != null) && (!titleDialog.isEmpty()))
        dialog.setTitle(titleDialog);
      // Zero spacing on all four sides lets the inflated layout fill the dialog.
      dialog.setView(dialogView, 0, 0, 0, 0);

      Button cancelbutton = dialogView.findViewById(R.id.cancelbutton);
      cancelbutton.requestFocus();
      cancelbutton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MyDebug.Log_d("___CancelButton____", dialog + " -> " + listener);
          if (listener != null) {
            // Reports the action string given to the constructor, not the edited fields, so a
            // cancelled edit leaves the caller's value intact.
            listener.onCancel(CreateWakeOnLanDialog.this, actionString);
            dialog.dismiss();
          }
        }
      });

      Button okbutton = dialogView.findViewById(R.id.updatebutton);
      okbutton.requestFocus();
      okbutton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          
          MyDebug.Log_d("___OKButton____", dialog + " -> " + listener);
          
          Editable editable;
          // Fields are checked host, MAC, IP, port; the first failure sets an error on its layout
          // and returns, keeping the dialog open, and every field that passes clears its earlier
          // error.
          String hostStr = null, macStr = null, ipStr = null,portStr = null;

          // Validate edit text fields
          editable = edithost.getText();
          if (editable != null) {
            hostStr = editable.toString();
            if (hostStr.isEmpty()) {
              textfieldHost.setError(context.getString(R.string.add_item_host_null));
              return;
            } else textfieldHost.setErrorEnabled(false); 
          }
          // Besides non-empty, the MAC must reduce to exactly 12 letters or digits once separators
          // are removed; otherwise a message is shown and the field is flagged.
          editable = editmac.getText();
          if (editable != null) {
            macStr = editable.toString();
            if (macStr.isEmpty()) {
              if (textfieldMac != null)
                textfieldMac.setError(context.getString(R.string.add_item_mac_null));
              return;
            } else if (validateMacAddress(macStr) == 1) {
              // validate macaddress
              Utils.displayMessage(context, context.getString(R.string.add_item_mac_wrong_dialog), titleDialog);
              if (textfieldMac != null)
                textfieldMac.setError(context.getString(R.string.add_item_mac_wrong));
              return;
            } else if (textfieldMac != null) textfieldMac.setErrorEnabled(false);
          }
          editable = editip.getText();
          if (editable != null) {
            ipStr = editable.toString();
            if (ipStr.isEmpty()) {
              if (textfieldIp != null)
                textfieldIp.setError(context.getString(R.string.add_item_ip_null));
              return;
            }
            // ip address could not contains ','
            if (ipStr.contains(",")) {
              // The action string is split on commas when reloaded, so a comma inside the IP would
              // change the field count and the entry would no longer prefill.
              Utils.displayMessage(context, context.getString(R.string.add_item_ip_comma), titleDialog);
              if (textfieldIp != null)
                textfieldIp.setError(context.getString(R.string.add_item_ip_comma));
              return;
            } else if (textfieldIp != null) textfieldIp.setErrorEnabled(false);
          }
          editable = editport.getText();
          if (editable != null) {
            portStr = editable.toString();
            if (portStr.isEmpty()) {
              textfieldPort.setError(context.getString(R.string.add_item_port_null));
              return;
            } else {
              // port must not exceed 65535
              boolean portValid;
              try {
                // parseInt failure counts as invalid: "70000" fails the bound and "abc" throws,
                // and both show the message and flag the port field.
                portValid = Integer.parseInt(portStr) <= 65535;
              } catch (NumberFormatException e) {
                portValid = false;
              }
              if (!portValid) {
                Utils.displayMessage(context, context.getString(R.string.add_item_port_valid), titleDialog);
                textfieldPort.setError(context.getString(R.string.add_item_port_wrong));
                return;
              } else textfieldPort.setErrorEnabled(false);
            }
          }
          if (listener != null) {
            // The builder holds "host,mac,ip"; the separator and port go to AndroidUtils.appendTwo
            // to finish the string given to onOk.
            String actionString = AndroidUtils.appendTwo(
            new StringBuilder()
              .append(hostStr).append(",")
              .append(macStr).append(",")
              .append(ipStr),
            ",", portStr);
            listener.onOk(CreateWakeOnLanDialog.this, actionString);
            dialog.dismiss();
          }
        }
      });

      Button testbutton = dialogView.findViewById(R.id.testbutton);
      testbutton.requestFocus();
      testbutton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          MyDebug.Log_d("___TestButton____", dialog + " -> " + listener);

          Editable edithostStr, editmacStr, editipStr, editportStr;
          edithostStr = edithost.getText();
          editmacStr = editmac.getText();
          editipStr  = editip.getText();
          editportStr  = editport.getText();
          // Unlike OK, the test only needs all four fields non-empty; no MAC, comma or port checks
          // run before the packet task is started.
          if ((edithostStr != null) && (editmacStr != null) && (editipStr != null) && (editportStr != null)) {
            String hostStr = edithostStr.toString();
            String macStr = editmacStr.toString();
            String ipStr = editipStr.toString();
            String portStr = editportStr.toString();
            if ((!hostStr.isEmpty()) && (!macStr.isEmpty()) && (!ipStr.isEmpty()) && (!portStr.isEmpty())) {
              new Utils.SendPacketMessageTask().execute (new Utils.MagicPacketParams(hostStr, macStr, ipStr, portStr, context, true, titleDialog));
            }
          }
        }
      });

      Button convertIPV4to6Button = dialogView.findViewById(R.id.convertIPV4toIPV6);
      convertIPV4to6Button.requestFocus();
      convertIPV4to6Button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MyDebug.Log_d("___convertIPV4toIPV6Button____", dialog + " -> " + listener);
          Editable editable = editip.getText();
          if (editable != null) {
            String iPV4str = editable.toString();
            if (!iPV4str.isEmpty()) {
              // The field is replaced only when the conversion returns a non-empty string, so an
              // address that does not convert leaves the typed text in place.
              convertIpv4ToIpv6(CreateWakeOnLanDialog.this, String.valueOf(editip.getText()));
            }
          }
        }
      });
  }

//----------------------------------------
// LOCAL CLASSES
//----------------------------------------

	public interface OnActivityPickerListener {
	   /**
	    * Receives the newly joined host,mac,ip,port string after all checks pass.
	    */
	   void onOk(CreateWakeOnLanDialog dialog, String url);
	   /**
	    * Receives the constructor's action string, which is null or empty for a new entry.
	    */
	   void onCancel(CreateWakeOnLanDialog dialog, String url);
	}

//--------------------------------------------------------
  // INTERNAL FUNCTIONS + CALLBACKS
  //--------------------------------------------------------
  
  private boolean onSearchMacLongClick(View v) {
    MyDebug.Log_d("__onLongClick__", String.valueOf(v));
    // View.setTooltipText exists only from API 26, so older devices get no help text.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      v.setTooltipText(context.getText(R.string.addwol_searchmac_help));
    }
    // Returning false leaves the long press unconsumed, so the view's own handling can still show
    // the tooltip just set.
    return false;
  }

  private void onDialogCancel(DialogInterface dialogInterface) {
    MyDebug.Log_d("___setOnCancelListener____", String.valueOf(dialogInterface));
    if (listener != null) {
      // Same callback as the Cancel button, so both ways of leaving report identically.
      listener.onCancel(CreateWakeOnLanDialog.this, actionString);
    }
  }

  private boolean onFindIpLongClick(View v) {
    MyDebug.Log_d("__onLongClick__", String.valueOf(v));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      v.setTooltipText(context.getText(R.string.addwol_findipaddr_help));
    }
    return false;
  }

  // Validate Mac Address
  private int validateMacAddress(String macAddressStr) {
    // Returns 1 unless the address has exactly 12 alphanumeric characters
    return (1 & ~((macAddressStr.replaceAll("[^a-zA-Z0-9]", "").length() == 12) ? 1 : 0));
  }

  private void GetIPaddressURL(Context context, String IPaddressStr, String dialogTitle) {
    // Each tap starts a new task; nothing stops several pings from running together.
    new SendIPaddress(context, IPaddressStr, dialogTitle).execute();
  }

  private void GetMACaddressURL(Context context, String MACaddressStr, String dialogTitle) {
    new SendMACaddress(context, MACaddressStr, dialogTitle).execute();
  }

  private void editIPConvertIPV4toIPV6(String IPaddressStr) {
    // The string is checked before use, so an empty result means no conversion happened.
    String ipString = Utils.convertIPV4toIPV6(IPaddressStr);
    if (!ipString.isEmpty()) {
      editip.setText(ipString);
    }
  }

//---------------------------------------
// ACCESSORS
//---------------------------------------

  public static void onDialogCancel(CreateWakeOnLanDialog v, DialogInterface dialogInterface) {
    // These static forwarders expose private members and callbacks to code holding an instance;
    // each one simply delegates to the instance.
    v.onDialogCancel(dialogInterface);
  }

  public static boolean onSearchMacLongClick(CreateWakeOnLanDialog v, View view) {
    return v.onSearchMacLongClick(view);
  }

  public static boolean onFindIpLongClick(CreateWakeOnLanDialog v, View view) {
    return v.onFindIpLongClick(view);
  }

  public static void sendMacLookup(CreateWakeOnLanDialog v, Context context, String MACaddressStr, String dialogTitle) {
    v.GetMACaddressURL(context, MACaddressStr, dialogTitle);
  }

  public static void sendIpLookup(CreateWakeOnLanDialog v, Context context, String IPaddressStr, String dialogTitle) {
    v.GetIPaddressURL(context, IPaddressStr, dialogTitle);
  }

  public static AlertDialog getDialog(CreateWakeOnLanDialog v) {
    return v.dialog;
  }

  public static TextInputEditText getEditHost(CreateWakeOnLanDialog v) {
    return v.edithost;
  }

  public static TextInputEditText getEditMac(CreateWakeOnLanDialog v) {
    return v.editmac;
  }

  public static TextInputEditText getEditIp(CreateWakeOnLanDialog v) {
    return v.editip;
  }

  public static TextInputEditText getEditPort(CreateWakeOnLanDialog v) {
    return v.editport;
  }

  public static TextInputLayout getTextfieldHost(CreateWakeOnLanDialog v) {
    return v.textfieldHost;
  }

  public static TextInputLayout getTextfieldMac(CreateWakeOnLanDialog v) {
    return v.textfieldMac;
  }

  public static TextInputLayout getTextfieldIp(CreateWakeOnLanDialog v) {
    return v.textfieldIp;
  }

  public static TextInputLayout getTextfieldPort(CreateWakeOnLanDialog v) {
    return v.textfieldPort;
  }

  public static OnActivityPickerListener getListener(CreateWakeOnLanDialog v) {
    return v.listener;
  }

  /**
   * Worked values: "AA:BB:CC:DD:EE:FF" strips to 12 characters, so the test gives 1, ~1 is -2 and
   * 1 & -2 is 0 (valid); "AA:BB" gives 0, ~0 is -1 and 1 & -1 is 1 (invalid).
   */
  public static int getMacValidationResult(CreateWakeOnLanDialog v, String str) {
    return v.validateMacAddress(str);
  }

  public static void convertIpv4ToIpv6(CreateWakeOnLanDialog v, String str) {
    v.editIPConvertIPV4toIPV6(str);
  }

  public static Context getContext(CreateWakeOnLanDialog v) {
    return v.context;
  }

  public static String getActionString(CreateWakeOnLanDialog v) {
    return v.actionString;
  }

//-------------------------------------------------------------------------
// CLASS Network related
//-------------------------------------------------------------------------

	public static class SendIPaddress extends SourceAsyncTask<String, Void, Boolean> {

	  final String IPstring;
	  final Context appContext;
	  final String dialogTitle;
	  /**
	   * Starts false and is set only after isReachable answers, so a failed name lookup or any
	   * exception reports not reachable.
	   */
	  boolean pingresult=false;

	  public SendIPaddress(Context context, String IPaddressStr, String dialogTitle) {
      this.appContext = context;
      this.IPstring = IPaddressStr;
      this.dialogTitle = dialogTitle;
	  }

	  @Override
	  public Boolean doInBackground (String... urls) {
	    try {
	      // Accepts a literal address or a name; a name that cannot be resolved throws and lands
	      // in the catch.
	      InetAddress address = InetAddress.getByName(IPstring);
	      MyDebug.Log_d("___SendIPaddress___", address.getHostAddress() + " -> " + address.getHostName() + " -> " + address.getCanonicalHostName());
        // Waits at most 2000 ms for an answer before treating the address as unreachable.
        if (address.isReachable(2000)) {
          pingresult = true;
          MyDebug.Log_d("__isReachable___", "Answer is OK");
        }
        else {
          pingresult = false;
          MyDebug.Log_d("__isReachable___", "No Answer");
        }
      } catch (Exception e) {
        if (MyDebug.getCurrentDebugState()) {
          MyDebug.printStackTrace(e);
        }
      }
	    return pingresult;
	  }

	  @Override
	  public void onPostExecute(Boolean result) {
	    if (result) {
	      // Connected
	      Utils.displayMessage(appContext, appContext.getString(R.string.ipaddressfound, IPstring), dialogTitle);
	    } else {
	      // On failure, the device's own connectivity decides which message appears: the address
	      // was not found, or there is no network at all.
	      if (Utils.checkNetworkConnection(appContext)) {
          Utils.displayMessage(appContext, appContext.getString(R.string.ipaddressnotfound, IPstring), dialogTitle);
	      } else {
	        Utils.displayMessage(appContext, appContext.getString(R.string.ipadrressnonetconn), dialogTitle);
	      }
	    }
	  }
	}

  /**
   * Looks up the vendor of a MAC address using the macvendors API
   */

	public static class SendMACaddress extends SourceAsyncTask<String, Void, Boolean> {

	  final String MACstring;
	  final Context appContext;
	  final String dialogTitle;
	  /**
	   * Holds the HTTP reason phrase only for a non-200 reply; after an exception it stays null.
	   */
	  String URLresponse;
	  /**
	   * Set only when the body is read in full, just before true is returned.
	   */
	  String MACvendorstring;

	  public SendMACaddress(Context context, String MACaddressStr, String dialogTitle) {
      this.appContext = context;
      this.MACstring = MACaddressStr;
      this.dialogTitle = dialogTitle;
	  }

	  @Override
	  public Boolean doInBackground (String... urls) {
      // MACstring is appended to the path exactly as typed, separators included. The lookup
      // host can be pointed elsewhere with the system property tsw.macvendors.url.
      String urlstring = System.getProperty("tsw.macvendors.url", "https://api.macvendors.com/") + MACstring;
      // Declared outside the try so the finally block can disconnect however the request ends.
      HttpURLConnection urlConnection = null;
      try {
        URL url = new URL(urlstring);
        urlConnection = (HttpURLConnection) url.openConnection();
        // Only the connect phase is limited, to 1000 ms; reading the response has no timeout set
        // here.
        urlConnection.setConnectTimeout(1000);
        int code = urlConnection.getResponseCode();
        MyDebug.Log_d("___URLCONNECT____", String.valueOf(code));
        // Only a 200 reply is read as a vendor; any other code keeps its reason phrase for the
        // failure message.
        if (code == HttpsURLConnection.HTTP_OK) {
          try {
            BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader in2 = new BufferedReader(new InputStreamReader(in));
            StringBuilder out = new StringBuilder();
            String line;
            // A newline is appended after every line, including the last, so the vendor text ends
            // with one.
            while ((line = in2.readLine()) != null) {
              out.append(line);
              out.append('\n');
            }
            MACvendorstring = String.valueOf(out);
            return true;
          }
          finally {
            urlConnection.disconnect();
          }
        } else {
          URLresponse = urlConnection.getResponseMessage();
          MyDebug.Log_d("___URLCONNECT____", urlConnection.getResponseMessage());
        }
      } catch (Exception e) {
        if (MyDebug.getCurrentDebugState()) {
          MyDebug.printStackTrace(e);
        }
      } finally {
        if (urlConnection != null) {
          urlConnection.disconnect();
        }
      }
      // Reached after a non-200 reply or any exception; onPostExecute then picks between the
      // not-found and no-network messages.
      return false;
    }

    @Override
    public void onPostExecute(Boolean result) {
      // A successful lookup shows the MAC exactly as typed together with the vendor text that was
      // read.
      if (result) {
        // Vendor retrieved
        Utils.displayMessage(appContext, appContext.getString(R.string.macaddressfound, MACstring, MACvendorstring), dialogTitle);
      } else {
        // Unable to find manufacturers
        if (Utils.checkNetworkConnection(appContext)) {
          // URLresponse is the reason phrase from a non-200 reply, or null if the request threw.
          Utils.displayMessage(appContext, appContext.getString(R.string.macaddressnotfound, MACstring, URLresponse), dialogTitle);
        } else {
          Utils.displayMessage(appContext, appContext.getString(R.string.macadrressnonetconn), dialogTitle);
        }
      }
    }
	}

//-------------------------------------------------------------------------
// DEF - Dialog methods
//-------------------------------------------------------------------------

  public void show() {
    dialog.show();
    // The width is applied only after show(), once the dialog is on screen.
    Utils.setAlertDialogWidth(context, dialog);
  }

}
