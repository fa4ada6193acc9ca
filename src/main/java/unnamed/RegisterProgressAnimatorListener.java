/*
 * Animator callback for RegisterActivity's progress view. When the animation ends it sets the view
 * VISIBLE for true and GONE for false. Paired with RegisterFormAnimatorListener on the same flag,
 * it shows progress while the form is hidden.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.melrenia.satellitemonitor.RegisterActivity;

public class RegisterProgressAnimatorListener extends AnimatorListenerAdapter {
    final RegisterActivity activity;
    final boolean visible;

    public RegisterProgressAnimatorListener(RegisterActivity activity, boolean visible) {
        super();
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        RegisterActivity.getProgressView(activity).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
