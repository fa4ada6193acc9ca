package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import com.melrenia.satellitemonitor.MainActivity;

public class ChangePasswordDialogShowListener implements DialogInterface.OnShowListener {
    final MainActivity activity;
    final AlertDialog dialog;
    final EditText emailField, passwordField;

    public ChangePasswordDialogShowListener(MainActivity activity, AlertDialog dialog, EditText emailField, EditText passwordField) {
        this.activity = activity;
        this.dialog = dialog;
        this.emailField = emailField;
        this.passwordField = passwordField;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Button okButton = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setOnClickListener(new SimCardAddClickListener(this));
    }
}
