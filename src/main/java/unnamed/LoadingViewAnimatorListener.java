/*
 * Animator callback for the monitor's loading view. The view keeps its old visibility while the
 * animation plays. The shown flag fixed at construction picks the final state, and no other
 * animator callback is overridden.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.melrenia.satellitemonitor.MainActivity.IridiumMonitor;

public class LoadingViewAnimatorListener extends AnimatorListenerAdapter {
    final IridiumMonitor monitor;
    final boolean shown;
    
    public LoadingViewAnimatorListener(IridiumMonitor _monitor, boolean _shown) {
        this.monitor = _monitor;
        this.shown = _shown;
    }
    
    /**
     * Visibility changes only once the animation ends: VISIBLE when shown is true, otherwise GONE.
     */
    public void onAnimationEnd(Animator animation) {
        this.monitor.loadingView.setVisibility(this.shown ? View.VISIBLE : View.GONE);
    }
}
