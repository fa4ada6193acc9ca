package unnamed;

import android.view.View;

import com.melrenia.satellitemonitor.SimDetails;

public class CopyMsisdnCLongClickListener implements View.OnLongClickListener {
	final SimDetails details;

	public CopyMsisdnCLongClickListener(SimDetails details) {
		this.details = details;
	}

	@Override
	public boolean onLongClick(View v) {
		// Copies MSISDN_C, and copyToClipboard's result tells whether the long click was consumed.
		return details.copyToClipboard(SimDetails.getTerminal(details).MSISDN_C);
	}
}
