/*
 * Positive-button listener for the password-reminder result dialog. It holds its creating handler,
 * and a click does nothing of its own.
 */
package unnamed;

import android.content.DialogInterface;

class RemindPasswordOkListener implements DialogInterface.OnClickListener {
    final RemindPasswordTaskHandler parent;

    RemindPasswordOkListener(RemindPasswordTaskHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
};
