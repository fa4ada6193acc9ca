/*
 * Once the add-card dialog is showing, puts a SimCardAddClickListener on its positive button. That
 * listener reaches the activity, the dialog and both input fields through this object.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import com.melrenia.satellitemonitor.MainActivity;

public class NewSimDialogShowListener implements DialogInterface.OnShowListener {
    final MainActivity activity;
    final AlertDialog dialog;
    final EditText iccidField, msisdnField;

    public NewSimDialogShowListener(MainActivity activity, AlertDialog dialog, EditText iccidField, EditText msisdnField) {
        this.activity = activity;
        this.dialog = dialog;
        this.iccidField = iccidField;
        this.msisdnField = msisdnField;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // getButton returns the button only after the dialog is shown, so the hookup happens in
        // onShow. Replacing the button's click listener bypasses the dialog's automatic dismiss,
        // so validation can keep the dialog open.
        Button okButton = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setOnClickListener(new SimCardAddClickListener(this));
    }
}
