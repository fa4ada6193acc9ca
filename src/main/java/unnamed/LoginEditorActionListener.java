/*
 * Editor action listener that starts a login from the keyboard.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.melrenia.satellitemonitor.LoginActivity;
import com.melrenia.satellitemonitor.R;

public class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    public LoginEditorActionListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Login starts on the custom R.id.login IME action, or on IME_NULL, which the platform
        // passes for the Enter key. Returning true consumes the action, and other actions return
        // false for default handling.
        if (id == R.id.login || id == EditorInfo.IME_NULL) {
            activity.attemptLogin();
            return true;
        }
        return false;
    }
}
