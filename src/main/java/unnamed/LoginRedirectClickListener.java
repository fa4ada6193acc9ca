/*
 * Dialog button handler used after registration: it closes the activity held by the given
 * RegisterResultHandler and opens LoginActivity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.melrenia.satellitemonitor.LoginActivity;

class LoginRedirectClickListener implements DialogInterface.OnClickListener {
    final RegisterResultHandler handler;

    LoginRedirectClickListener(RegisterResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // finish only schedules the close, so the same activity can still start the next one
        // afterwards.
        handler.activity.finish();
        Intent actlogin = new Intent(handler.activity.getApplicationContext(), LoginActivity.class);
        // CLEAR_TOP removes any activities above an existing LoginActivity in the task instead of
        // stacking another copy on top.
        actlogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        handler.activity.startActivity(actlogin);
    }
}
