/*
 * Adds nothing to TabHostTouchListener: construction and onTouch behave exactly as in that class,
 * with the same detector per listener.
 */
package unnamed;

import com.melrenia.satellitemonitor.AnimatedTabHostListener;

/**
 * A view's touches go to the same gesture detector as the tab host's; the view still gets a touch
 * that does not end a fling.
 */
public class ViewTouchListener extends TabHostTouchListener {
    public ViewTouchListener(AnimatedTabHostListener listener) {
        super(listener);
    }
}
