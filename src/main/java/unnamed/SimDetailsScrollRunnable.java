package unnamed;

import com.melrenia.satellitemonitor.SimDetails;

/**
 * Scrolls the message list to its end, first by selection, then smoothly.
 */
public class SimDetailsScrollRunnable implements Runnable {
	final SimDetails details;

	public SimDetailsScrollRunnable(SimDetails details) {
		this.details = details;
	}

	@Override
	public void run() {
		// Select the last row so it will scroll into view...
		SimDetails.getMessageList(details).setSelection(SimDetails.getMessageList(details).getCount());
		SimDetails.getMessageList(details).smoothScrollToPosition(SimDetails.getMessageList(details).getCount());
	}
}
