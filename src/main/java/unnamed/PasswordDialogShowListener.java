/*
 * Installs the change-password click handler on the dialog's positive button once the dialog is
 * shown, and keeps the dialog and both password fields for that handler to read.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import com.melrenia.satellitemonitor.PrefsActivity;

public class PasswordDialogShowListener implements DialogInterface.OnShowListener {
    final PrefsActivity activity;
    final AlertDialog dialog;
    final EditText passwordField;
    final EditText confirmField;

    public PasswordDialogShowListener(PrefsActivity activity, AlertDialog dialog, EditText passwordField, EditText confirmField) {
        this.activity = activity;
        this.dialog = dialog;
        this.passwordField = passwordField;
        this.confirmField = confirmField;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // getButton returns the button only after the dialog is shown. A listener set here
        // replaces the default one that would dismiss the dialog, so the dialog stays open when
        // the checks fail.
        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new PasswordChangeClickListener(this));
    }
}
