/*
 * Animator listener that, when the animation ends, shows or hides the SendSmsActivity progress
 * view according to the flag fixed at construction.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.melrenia.satellitemonitor.SendSmsActivity;

public class SendSmsVisibilityListener extends AnimatorListenerAdapter {
	final SendSmsActivity activity;
	final boolean visible;

	public SendSmsVisibilityListener(SendSmsActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// GONE rather than INVISIBLE, so the hidden view takes no layout space.
		SendSmsActivity.getProgressView(activity).setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
