/*
 * Scroll listener that sets the monitor's IsTryRefresh flag only while the list sits at or within
 * five pixels of its top.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.melrenia.satellitemonitor.MainActivity.IridiumMonitor;

public class RefreshScrollListener implements AbsListView.OnScrollListener {
	final IridiumMonitor monitor;
    
    public RefreshScrollListener(IridiumMonitor _monitor) {
        this.monitor=_monitor;
    }
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		try {
        View v = view.getChildAt(0);
        // Scrolled distance is the first visible position times the row height, plus how far the
        // first child is pushed above the top. For example, position 0 with top -3 gives 3, which
        // is within 5, so the flag becomes true.
        int offset = -v.getTop();
        if ((view.getFirstVisiblePosition() * v.getHeight()+offset) <=5) {
            monitor.IsTryRefresh=true;
        }else {
        	monitor.IsTryRefresh=false;
        }
		} catch (Exception e) {
			// With no children, getChildAt(0) is null and the call throws. The flag is then
			// cleared.
			monitor.IsTryRefresh = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
        // Once any row is scrolled past, the flag drops at once, without waiting for scrolling to
        // settle.
        if(firstVisibleItem > 0 )monitor.IsTryRefresh=false;
	}

}
