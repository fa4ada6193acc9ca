/*
 * Dialog button handler that saves an alias: it opens a DbConnectorJsons on the monitor's
 * activity, stores the held alias with the field's text, then closes the connection.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.melrenia.satellitemonitor.DbConnectorJsons;
import com.melrenia.satellitemonitor.MainActivity.IridiumMonitor;

public class AliasCreateDialogListener implements DialogInterface.OnClickListener {
	final String alias;
	final EditText text;
	final IridiumMonitor monitor;
	
	public AliasCreateDialogListener(IridiumMonitor _monitor, String _alias, EditText _text){
		this.monitor = _monitor;
		this.alias = _alias;
		this.text = _text;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DbConnectorJsons dab = new DbConnectorJsons(monitor.getActivity());
		// The field is read at click time, so the stored value is what the user typed before
		// pressing.
		dab.CreateAlias(alias, text.getText().toString());
		dab.close();
	}

}
