/*
 * View click handler that starts SMS sending for the held SendSimFragment through its static
 * helper.
 */
package unnamed;

import android.view.View;

import com.melrenia.satellitemonitor.MainActivity;

public class SendSimClickListener implements View.OnClickListener {
	final MainActivity. SendSimFragment fragment;	
	public SendSimClickListener(MainActivity.SendSimFragment _fragment){
		this.fragment=_fragment;
	}
	@Override
	public void onClick(View v) {
		MainActivity.SendSimFragment.launchSendSms(fragment);
	}

}
