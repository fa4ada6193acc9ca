/*
 * Input filter that rejects a whole edit when any inserted character fails
 * SimDetails.IsLetterOrDigit.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import com.melrenia.satellitemonitor.SimDetails;

public class LetterDigitInputFilter implements InputFilter {
	final SimDetails details;

	public LetterDigitInputFilter(SimDetails details) {
		this.details = details;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
			int dend) {
		// Returning "" drops the entire inserted range, so pasting "a-b" inserts nothing;
		// returning null keeps the input as typed.
		for (int i = start; i < end; i++) {
			if (!details.IsLetterOrDigit(source.charAt(i))) {
				return "";
			}
		}
		return null;
	}
}
