/*
 * Animator callback for RegisterActivity's login form that sets the form's visibility only when
 * the animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.melrenia.satellitemonitor.RegisterActivity;

public class RegisterFormAnimatorListener extends AnimatorListenerAdapter {
    final RegisterActivity activity;
    final boolean visible;

    public RegisterFormAnimatorListener(RegisterActivity activity, boolean visible) {
        super();
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The flag is inverted here: true hides the form and false shows it. This is the opposite
        // of RegisterProgressAnimatorListener, so one flag value leaves exactly one of form and
        // progress visible.
        RegisterActivity.getLoginForm(activity).setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
