/*
 * Dialog button listener that holds a ChangePasswordHandler. Its onClick does nothing, so a press
 * leaves the dialog to the platform's default button handling.
 */
package unnamed;

import android.content.DialogInterface;

class PasswordChangedClickListener implements DialogInterface.OnClickListener {
    final ChangePasswordHandler handler;

    PasswordChangedClickListener(ChangePasswordHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
