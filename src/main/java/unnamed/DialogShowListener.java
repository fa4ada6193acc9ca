/*
 * Attaches a custom handler to an alert dialog once it is shown. The positive button is given an
 * ImeiSubmitClickListener that receives this object, so it can reach the activity, dialog and text
 * field.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import com.melrenia.satellitemonitor.MainActivity;

public class DialogShowListener implements DialogInterface.OnShowListener {
    final MainActivity activity;
    final AlertDialog dialog;
    final EditText text;
    
    public DialogShowListener(MainActivity _activity, AlertDialog _dialog, EditText _text) {
        this.activity = _activity;
        this.dialog = _dialog;
        this.text = _text;
    }
    
    public void onShow(DialogInterface dialog) {
        // The button exists only after the dialog is shown. A listener set directly on it replaces
        // the dialog's own auto-dismiss handling.
        Button b = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new ImeiSubmitClickListener(this));
    }
}
