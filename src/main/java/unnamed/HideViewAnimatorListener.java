/*
 * When an animation ends, this listener sets the visibility of LoginActivity's login form from a
 * flag fixed at construction.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.melrenia.satellitemonitor.LoginActivity;

public class HideViewAnimatorListener extends AnimatorListenerAdapter {
    final LoginActivity activity;
    final boolean visible;

    public HideViewAnimatorListener(LoginActivity activity, boolean visible) {
        super();
        this.activity = activity;
        this.visible = visible;

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The flag works inversely here: true leaves the form GONE and false makes it VISIBLE.
        LoginActivity.getLoginForm(activity).setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
