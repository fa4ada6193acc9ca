/*
 * OK handler for the password-change error dialog; the click does nothing by itself, and the
 * dialog closes through the platform's default button handling.
 */
package unnamed;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final ChangePasswordHandler handler;

    NoOpDialogClickListener(ChangePasswordHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
