/*
 * Dialog button listener with an empty onClick; pressing the button performs no action of its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.melrenia.satellitemonitor.SimDetails;

public class SimDetailsDismissListener implements DialogInterface.OnClickListener {
	final SimDetails details;

	public SimDetailsDismissListener(SimDetails details) {
		this.details = details;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
