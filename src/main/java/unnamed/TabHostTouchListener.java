/*
 * Sends every touch on its view to the gesture detector of the given AnimatedTabHostListener, and
 * reports the detector's return value as whether the touch was consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.melrenia.satellitemonitor.AnimatedTabHostListener;

public class TabHostTouchListener implements View.OnTouchListener {
    final AnimatedTabHostListener listener;

    public TabHostTouchListener(AnimatedTabHostListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return AnimatedTabHostListener.getGestureDetector(listener).onTouchEvent(event);
    }
}
