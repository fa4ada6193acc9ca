/*
 * Runnable that scrolls the SendSmsActivity list to its end, first jumping there by selection and
 * then smooth-scrolling to the same position, getCount(), read anew for each call.
 */
package unnamed;

import com.melrenia.satellitemonitor.SendSmsActivity;

public class SendSmsScrollRunnable implements Runnable {
	final SendSmsActivity activity;

	public SendSmsScrollRunnable(SendSmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Select the last row so it will scroll into view...
		SendSmsActivity.getListView(activity)
				.setSelection(SendSmsActivity.getListView(activity).getCount());
		SendSmsActivity.getListView(activity)
				.smoothScrollToPosition(SendSmsActivity.getListView(activity).getCount());
	}
}
