/*
 * List item handler for SMS numbers. It takes the clicked entry from the held SmsNumbersAdapter
 * rather than from the parent view, casts it to JsonMessage, and asks the SendSimFragment to start
 * an SMS to its Number.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.melrenia.satellitemonitor.JsonMessage;
import com.melrenia.satellitemonitor.MainActivity;
import com.melrenia.satellitemonitor.SmsNumbersAdapter;

public class SmsNumberClickListener implements AdapterView.OnItemClickListener {
	final MainActivity.SendSimFragment fragment;
	final SmsNumbersAdapter adapter;
	
	public SmsNumberClickListener(MainActivity.SendSimFragment _fragment, SmsNumbersAdapter _adapter){
		this.fragment=_fragment;
		this.adapter=_adapter;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used directly as the adapter index.
		JsonMessage SelectedNumber = (JsonMessage)adapter.getItem(position);
		MainActivity.SendSimFragment.launchSendSmsTo(fragment, SelectedNumber.Number);
	}

}
