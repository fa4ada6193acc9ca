/*
 * Validates the new SIM dialog's ICCID and MSISDN fields and, if they pass, submits them. Every
 * check runs and marks its own field, so both fields can show errors at once, and a later check
 * overwrites an earlier message on the same field. On success it shows progress, builds
 * credentials from the stored mvs_mail and mvs_password, and sends them with NewSimParams through
 * an HttpTask whose outcome goes to the activity's newSimHandler. It then dismisses the dialog.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.melrenia.satellitemonitor.Authentication;
import com.melrenia.satellitemonitor.DbConnectorJsons;
import com.melrenia.satellitemonitor.HttpTask;
import com.melrenia.satellitemonitor.MainActivity;
import com.melrenia.satellitemonitor.NewSimParams;
import com.melrenia.satellitemonitor.R;

class SimCardAddClickListener implements View.OnClickListener {
    final NewSimDialogShowListener holder;

    SimCardAddClickListener(NewSimDialogShowListener holder) {
        this.holder = holder;
    }

    public void onClick(View v) {
        boolean cancel;
        // The database is opened only for the duplicate check and is closed before any request
        // starts.
        DbConnectorJsons dbj = new DbConnectorJsons(MainActivity.getAppContext(this.holder.activity));
        // The duplicate check runs first, so for a duplicate of wrong length the length message
        // replaces "Duplicate sim card!".
        if (dbj.IsDuplicate(this.holder.iccidField.getText().toString())) {
            this.holder.iccidField.setError("Duplicate sim card!");
            cancel = true;
        } else {
            cancel = false;
        }
        // The ICCID must be 18 or 19 characters long. An empty field also fails here, but
        // the required-field check below replaces this message.
        if (this.holder.iccidField.getText().length() < 18 || this.holder.iccidField.getText().length() > 19) {
            this.holder.iccidField.setError(this.holder.activity.getString(R.string.error_invalid_parameters));
            cancel = true;
        }
        // The MSISDN must be exactly 12 characters long.
        if (this.holder.msisdnField.getText().length() != 12) {
            this.holder.msisdnField.setError(this.holder.activity.getString(R.string.error_invalid_parameters));
            cancel = true;
        }
        // Emptiness is tested last so its message wins. For example, an empty MSISDN fails the
        // length test (0 is not 12) and then shows the required-field text.
        if (TextUtils.isEmpty(this.holder.iccidField.getText())) {
            this.holder.iccidField.setError(this.holder.activity.getString(R.string.error_field_required));
            cancel = true;
        }
        if (TextUtils.isEmpty(this.holder.msisdnField.getText())) {
            this.holder.msisdnField.setError(this.holder.activity.getString(R.string.error_field_required));
            cancel = true;
        }
        dbj.close();
        // cancel is set false only by the duplicate check's else branch, and any later failing
        // check sets it back to true.
        if (!cancel) {
            this.holder.activity.showProgress(true);
            HttpTask ht = new HttpTask();
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.holder.activity.getApplication());
            // Missing preferences default to empty strings, and those are sent as they are.
            String email = sharedPref.getString("mvs_mail", "");
            String password = sharedPref.getString("mvs_password", "");
            NewSimParams osp = new NewSimParams();
            Authentication auth = new Authentication();
            auth.Password = password;
            auth.User = email;
            osp.Iccid = this.holder.iccidField.getText().toString();
            osp.MSIDN = this.holder.msisdnField.getText().toString();
            ht.taskHandler = this.holder.activity.newSimHandler;
            ht.execute(new Object[]{auth, osp});
            // The dialog closes only after validation passes and the request has started. On
            // failure it stays open with the field errors shown.
            this.holder.dialog.dismiss();
        }
    }
}
