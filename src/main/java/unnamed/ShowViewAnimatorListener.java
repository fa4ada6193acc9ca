/*
 * When an animation ends, sets LoginActivity's progress view to VISIBLE if visible is true and to
 * GONE otherwise. This is the opposite of HideViewAnimatorListener's use of the same flag on the
 * login form.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.melrenia.satellitemonitor.LoginActivity;

public class ShowViewAnimatorListener extends AnimatorListenerAdapter {
    final LoginActivity activity;
    final boolean visible;

    public ShowViewAnimatorListener(LoginActivity activity, boolean visible) {
        super();
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LoginActivity.getProgressView(activity).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
