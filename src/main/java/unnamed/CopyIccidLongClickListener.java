package unnamed;

import android.view.View;

import com.melrenia.satellitemonitor.SimDetails;

public class CopyIccidLongClickListener implements View.OnLongClickListener {
	final SimDetails details;

	public CopyIccidLongClickListener(SimDetails details) {
		this.details = details;
	}

	@Override
	public boolean onLongClick(View v) {
		// Copies the ICCID, and copyToClipboard's result tells whether the long click was consumed.
		return details.copyToClipboard(SimDetails.getTerminal(details).ICCID);
	}
}
