/*
 * Dialog button listener that calls SimDetails.deleteSim for whatever button index it receives;
 * the which argument is not checked.
 */
package unnamed;

import android.content.DialogInterface;

import com.melrenia.satellitemonitor.SimDetails;

public class SimDetailsConfirmListener implements DialogInterface.OnClickListener {
	final SimDetails details;

	public SimDetailsConfirmListener(SimDetails details) {
		this.details = details;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SimDetails.deleteSim(details);
	}
}
