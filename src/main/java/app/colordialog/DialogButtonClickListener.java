/*
 * Handles the picker dialog's buttons: kinds 0 and 1 pass the host's current colour to onOk, any
 * other kind calls onCancel, and the dialog is then dismissed.
 */
package app.colordialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogButtonClickListener implements View.OnClickListener
{
  public final int kind;
  public final ColorPickerDialog host;


  public DialogButtonClickListener(ColorPickerDialog host, int kind)
  {
    this.kind = kind;
    this.host = host;
  }

  @Override
  public final void onClick(View view)
	{
	  ColorPickerCallback listener = host.listener;

		switch(kind){
			// When the host has no callback, nothing happens, not even dismissal.
			case 0:if (listener != null)
				{
					listener.onOk(host, host.getColor());
					AlertDialog dialog = host.dialog;
					if (dialog != null) dialog.dismiss();
				}
				return;
			case 1:if (listener != null)
				{
					listener.onOk(host, host.getColor());
					AlertDialog dialog = host.dialog;
					if (dialog != null) dialog.dismiss();
				}
				return;
			default:if (listener != null)
				{
					listener.onCancel(host);
					AlertDialog dialog = host.dialog;
					if (dialog != null) dialog.dismiss();
				}
		}

	}
}
