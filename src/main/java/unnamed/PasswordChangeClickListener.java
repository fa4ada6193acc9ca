/*
 * Positive-button handler of the change-password dialog: it checks the two fields and, if they
 * pass, sends the change request. It reads the current login and password from the default shared
 * preferences. The new password must match its confirmation and be at least six characters long;
 * otherwise the dialog stays open with an error on the password field. On success it sets the
 * activity flag, saves the new password under temp_pass, starts an HttpTask handled by
 * activity.changePasswordHandler and dismisses the dialog.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.melrenia.satellitemonitor.Authentication;
import com.melrenia.satellitemonitor.ChangePasswordParams;
import com.melrenia.satellitemonitor.HttpTask;
import com.melrenia.satellitemonitor.PrefsActivity;
import com.melrenia.satellitemonitor.R;

class PasswordChangeClickListener implements View.OnClickListener {
    final PasswordDialogShowListener owner;

    PasswordChangeClickListener(PasswordDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(owner.activity.getApplication());
        String mail = prefs.getString("mvs_mail", "");
        String pass = prefs.getString("mvs_password", "");
        boolean cancel = false;
        View focusView = null;
        if (!owner.passwordField.getText().toString().equals(owner.confirmField.getText().toString())) {
            owner.passwordField.setError(owner.activity.getString(R.string.err_passwords_dont_match));
            focusView = owner.passwordField;
            cancel = true;
        }
        // The length check runs after the match check, so when both fail the length error replaces
        // the mismatch error. For example, abc against abd shows only the six-character error.
        if (owner.passwordField.getText().toString().length() < 6) {
            owner.passwordField.setError(owner.activity.getString(R.string.err_incorrect_password6));
            focusView = owner.passwordField;
            cancel = true;
        }
        if (!cancel) {
            // Set before the request is sent; ChangePasswordHandler and
            // NegativeDialogClickListener set it back to false.
            PrefsActivity.applyFlag(owner.activity, true);
            HttpTask changePass = new HttpTask();
            ChangePasswordParams passw = new ChangePasswordParams();
            Authentication auth = new Authentication();
            // The stored credentials authenticate the request, and the old password sent is the
            // stored one, not one the user typed.
            auth.Password = pass;
            auth.User = mail;
            passw.OldPass = pass;
            passw.NewPass = owner.passwordField.getText().toString();
            changePass.taskHandler = owner.activity.changePasswordHandler;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("temp_pass", passw.NewPass);
            // temp_pass is committed before execute, so it already exists when
            // ChangePasswordHandler reads it.
            editor.commit();
            changePass.execute(auth, passw);
            owner.dialog.dismiss();
        }
        else if (focusView != null) {
            focusView.requestFocus();
        }
    }
}
