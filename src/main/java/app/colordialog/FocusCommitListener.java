package app.colordialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class FocusCommitListener implements View.OnFocusChangeListener
{
  public final int kind;
  public final ColorPickerDialog host;

  /**
   * Last text of each channel editor, saved when it gains focus. Index order:
   * 0 = alpha, 1 = red, 2 = green, 3 = blue.
   */
  public final String[] lastValues;


  public FocusCommitListener(ColorPickerDialog host, String[] lastValues, int kind)
  {
    this.kind = kind;
    this.host = host;
    this.lastValues = lastValues;
  }

  /**
   * Called when a channel {@link EditText} gains or loses focus.
   *
   * <p>When focus is gained, the current text is saved to {@code lastValues}.<br>
   * When focus is lost:
   * <ol>
   * <li>If the field is empty but has a saved value it is restored.</li>
   * <li>Otherwise the value is parsed as an {@code int} and set on the corresponding slider and
   *     colour channel of the dialog.</li>
   * </ol>
   *
   * @param view     the channel {@code EditText} whose focus changed.
   * @param hasFocus {@code true} if focus was just gained, {@code false} if lost.
   */
  @Override
  public final void onFocusChange(View view, boolean hasFocus)
	{
    String tmp;

		// Kinds 0, 1 and 2 edit alpha, red and green; any other kind edits blue, using lastValues
		// slot 3.
		switch(kind){
			case 0:var editAlpha = host.editAlpha;
				if (!hasFocus)
				{
					tmp = String.valueOf(editAlpha.getText());

					// If field is empty, restore the previous value
					if (tmp.isEmpty() && !lastValues[0].isEmpty())
					{
						editAlpha.setText(lastValues[0], TextView.BufferType.NORMAL);
					} else
					{
						int alpha = Integer.parseInt(tmp);
						// setValue is a programmatic change, so SliderValueListener skips its
						// user-only branch and does not rewrite this field.
						host.sliderAlpha.setValue(alpha);
						host.alpha = alpha;
						// host.alpha is assigned before getColor is read, and only the RGB bits of
						// getColor are kept.
						int color = (host.alpha << 24) | (host.getColor() & 0x00ffffff);
						host.newColorView.setBackgroundColor(color);
						host.updateAlphaCursor();
					}
				} else
				{
					// Saved on focus gain so that a field cleared while editing can be restored
					// when focus is lost.
					lastValues[0] = String.valueOf(editAlpha.getText());
				}
				return;
			case 1:var editRed = host.editRed;
				if (!hasFocus)
				{
					tmp = String.valueOf(editRed.getText());

					// If field is empty, restore the previous value
					if (tmp.isEmpty() && !lastValues[1].isEmpty())
					{
						editRed.setText(lastValues[1], TextView.BufferType.NORMAL);
					} else
					{
						int red = Integer.parseInt(tmp);
						host.sliderRed.setValue(red);
						// Clears the red byte and ORs in the typed value. For example, 0xFF102030
						// with red 255 gives 0xFFFF2030.
						host.setColor((host.getColor() & 0xff00ffff) | (red << 16), false);
					}
				} else
				{
					lastValues[1] = String.valueOf(editRed.getText());
				}
				return;
			case 2:var editGreen = host.editGreen;
				if (!hasFocus)
				{
					tmp = String.valueOf(editGreen.getText());

					// If field is empty, restore the previous value
					if (tmp.isEmpty() && !lastValues[2].isEmpty())
					{
						editGreen.setText(lastValues[2], TextView.BufferType.NORMAL);
					} else
					{
						int green = Integer.parseInt(tmp);
						host.sliderGreen.setValue(green);
						host.setColor((host.getColor() & 0xffff00ff) | (green << 8), false);
					}
				} else
				{
					lastValues[2] = String.valueOf(editGreen.getText());
				}
				return;
			default:var editBlue = host.editBlue;
				if (!hasFocus)
				{
					tmp = String.valueOf(editBlue.getText());

					// If field is empty, restore the previous value
					if (tmp.isEmpty() && !lastValues[3].isEmpty())
					{
						editBlue.setText(lastValues[3], TextView.BufferType.NORMAL);
					} else
					{
						int blue = Integer.parseInt(tmp);
						host.sliderBlue.setValue(blue);
						host.setColor((host.getColor() & 0xffffff00) | blue, false);
					}
				} else
				{
					lastValues[3] = String.valueOf(editBlue.getText());
				}
		}
	}
}
