package app.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the resulting text is empty or a whole number from 0 to 255, the range
 * of one colour channel.
 */
public final class ColorInputFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String result = dest.subSequence(0, dstart).toString()
				+ source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		if (result.isEmpty()) {
			return null;
		}
		try {
			int value = Integer.parseInt(result);
			if (value >= 0 && value <= 255) {
				return null;
			}
		} catch (NumberFormatException ignored) {
			// not a number: refused below
		}
		return "";
	}
}
