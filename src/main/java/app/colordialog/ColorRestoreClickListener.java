/*
 * Click handler for a colour picker button: by kind, it calls host.setColor with the dialog's
 * current color or its initialColor, passing true in both cases.
 */
package app.colordialog;

import android.view.View;

public final class ColorRestoreClickListener implements View.OnClickListener
{
	public final int kind;
	public final ColorPickerDialog host;

	public ColorRestoreClickListener(ColorPickerDialog host, int kind)
	{
		this.kind = kind;
		this.host = host;
	}

	@Override
  public final void onClick(View view)
	{
		// Kind 0 reapplies the current color; any other kind restores initialColor.
		switch(kind){
			case 0:host.setColor(host.color, true);
				return;
			default:host.setColor(host.initialColor, true);
		}

	}
}
