/*
 * Click handler that opens the MapPane activity for the shown terminal, passing its Number under
 * the extra key "number".
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrenia.satellitemonitor.MapPane;
import com.melrenia.satellitemonitor.SimDetails;

public class OpenMapClickListener implements View.OnClickListener {
	final SimDetails details;

	public OpenMapClickListener(SimDetails details) {
		this.details = details;
	}

	@Override
	public void onClick(View v) {
		final Intent mapIntent = new Intent(details.getApplicationContext(), MapPane.class);
		// CLEAR_TOP brings back a MapPane already in the task and finishes the activities above it
		// instead of stacking another copy.
		mapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		final Bundle b = new Bundle();
		b.putString("number", SimDetails.getTerminal(details).Number);
		mapIntent.putExtras(b);
		details.startActivity(mapIntent);
	}
}
