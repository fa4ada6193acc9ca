/*
 * Positive-button listener for the password-change success dialog. It keeps the handler that
 * created it, but a click does nothing of its own.
 */
package unnamed;

import android.content.DialogInterface;

class ChangePasswordOkListener implements DialogInterface.OnClickListener {
    final ChangePasswordTaskHandler parent;

    ChangePasswordOkListener(ChangePasswordTaskHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
};
