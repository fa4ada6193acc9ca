package unnamed;

import android.view.View;

import com.melrenia.satellitemonitor.SimDetails;

public class CopyMsisdnLongClickListener implements View.OnLongClickListener {
	final SimDetails details;

	public CopyMsisdnLongClickListener(SimDetails details) {
		this.details = details;
	}

	@Override
	public boolean onLongClick(View v) {
		// Copies the MSISDN, and copyToClipboard's result tells whether the long click was consumed.
		return details.copyToClipboard(SimDetails.getTerminal(details).MSISDN);
	}
}
