/*
 * Animator listener that sets the SimDetails progressOverlay to VISIBLE or GONE when the animation
 * ends, using the flag fixed at construction, so the change lands after the animation rather than
 * before it.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.melrenia.satellitemonitor.SimDetails;

public class SimDetailsVisibilityListener extends AnimatorListenerAdapter {
	final SimDetails details;
	final boolean visible;

	public SimDetailsVisibilityListener(SimDetails details, boolean visible) {
		this.details = details;
		this.visible = visible;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		details.progressOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
