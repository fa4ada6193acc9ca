/*
 * Dialog button handler that cancels the dialog whose button was pressed and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

import com.melrenia.satellitemonitor.MainActivity.IridiumMonitor;

public class DialogCancelListener implements DialogInterface.OnClickListener {
	final IridiumMonitor monitor;
	
	public DialogCancelListener(IridiumMonitor _monitor){
		this.monitor=_monitor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();			
	}

}
