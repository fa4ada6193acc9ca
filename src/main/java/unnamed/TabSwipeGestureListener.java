/*
 * Turns flings into tab changes. It ignores short, slow or mostly vertical flings, then steps from
 * the listener's last tab index in the fling's direction, skipping tabs whose indicator is not
 * VISIBLE. The tab host switches only when a shown tab exists in that direction.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import com.melrenia.satellitemonitor.AnimatedTabHostListener;

/**
 * A sideways fling moves to the next shown tab (right to left) or the previous one (left to right).
 */
public class TabSwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Distances are in pixels and velocity in pixels per second, as MotionEvent and onFling report
     * them.
     */
    private static final int MIN_DISTANCE = 120;
    private static final int MIN_VELOCITY = 200;
    final AnimatedTabHostListener listener;

    public TabSwipeGestureListener(AnimatedTabHostListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null)
            return false;
        float dx = e2.getX() - e1.getX();
        // For example, 150 px right and 40 px down at 300 px/s passes every check and steps back
        // one tab. 100 px sideways fails the 120 px minimum, and 150 px right with 200 px down
        // counts as vertical.
        if (Math.abs(dx) < MIN_DISTANCE || Math.abs(velocityX) < MIN_VELOCITY
                || Math.abs(dx) < Math.abs(e2.getY() - e1.getY()))
            return false;
        TabHost tabHost = AnimatedTabHostListener.getTabHost(listener);
        int count = tabHost.getTabWidget().getTabCount();
        int tab = AnimatedTabHostListener.getLastTabIndex(listener);
        int step = dx < 0 ? 1 : -1;
        int next = tab + step;
        // Tabs whose indicator SimDetails hid are passed over.
        while (next >= 0 && next < count
                && tabHost.getTabWidget().getChildTabViewAt(next).getVisibility() != View.VISIBLE)
            next += step;
        // There is no wrap-around: a right fling on the first shown tab, or a left fling on the
        // last, returns false and leaves the tab unchanged.
        if (next < 0 || next >= count)
            return false;
        tabHost.setCurrentTab(next);
        return true;
    }
}
