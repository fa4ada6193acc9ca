/*
 * Handles the positive button of the dialog whose holder supplies the activity, the dialog and one
 * text field. It opens a DbConnectorJsons to check the value against stored cards, then checks its
 * length and emptiness, and closes the connector. Only when no check failed does it show progress,
 * build an Authentication from saved preferences and start an HttpTask whose result goes to the
 * activity's newSimHandler. The dialog is dismissed only on that path, so any error stays visible
 * on the open field.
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

/**
 * Validates the single IMEI field; only when every check passes does it send the request and
 * close the dialog.
 */
class ImeiSubmitClickListener implements View.OnClickListener {
    final DialogShowListener holder;

    ImeiSubmitClickListener(DialogShowListener holder) {
        this.holder = holder;
    }

    public void onClick(View v) {
        // Every check runs and only sets cancel, so later failures overwrite the field's error.
        // For example, a 14-character value that is also a duplicate ends up showing the
        // invalid-parameters text, not the duplicate text.
        boolean cancel;
        DbConnectorJsons dbj = new DbConnectorJsons(MainActivity.getAppContext(this.holder.activity));
        // The duplicate lookup runs on the raw text before any length check, so it also runs for
        // empty or wrong-length input.
        if (dbj.IsDuplicate(this.holder.text.getText().toString())) {
            this.holder.text.setError("Duplicate sim card!");
            cancel = true;
        } else {
            cancel = false;
        }
        // The value must be exactly 15 characters long. An empty field also fails here, but the
        // required-field check below replaces this message.
        if (this.holder.text.getText().length() < 15 || this.holder.text.getText().length() > 15) {
            this.holder.text.setError(this.holder.activity.getString(R.string.error_invalid_parameters));
            cancel = true;
        }
        if (TextUtils.isEmpty(this.holder.text.getText())) {
            this.holder.text.setError(this.holder.activity.getString(R.string.error_field_required));
            cancel = true;
        }
        // The connector is closed before any request is started.
        dbj.close();
        if (!cancel) {
            this.holder.activity.showProgress(true);
            HttpTask ht = new HttpTask();
            // A missing mail or password comes back as an empty string and is sent that way;
            // nothing here stops the request for lack of credentials.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.holder.activity.getApplication());
            String email = sharedPref.getString("mvs_mail", "");
            String password = sharedPref.getString("mvs_password", "");
            NewSimParams osp = new NewSimParams();
            Authentication auth = new Authentication();
            auth.Password = password;
            auth.User = email;
            // The IMEI goes out as Iccid; MSIDN keeps its default.
            osp.Iccid = this.holder.text.getText().toString();
            // The task receives the Authentication first and the parameters second, and reports to
            // whatever handler the activity holds in newSimHandler.
            ht.taskHandler = this.holder.activity.newSimHandler;
            ht.execute(new Object[]{auth, osp});
            // The dialog is dismissed only here, after the request has started.
            this.holder.dialog.dismiss();
        }
    }
}
