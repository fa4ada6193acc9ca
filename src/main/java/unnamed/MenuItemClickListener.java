/*
 * Drawer menu handler. It records the clicked row as selected in the MenuAdapter. Unless the row
 * is a group header, it asks MainActivity to show that item's fragment, passing both its
 * TruePosition and the row position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.melrenia.satellitemonitor.ExMenuItem;
import com.melrenia.satellitemonitor.MainActivity;
import com.melrenia.satellitemonitor.MenuAdapter;

public class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	
	private MenuItemClickListener(MainActivity activity){
		this.activity = activity;
	}	
	/**
	 * The drawer toggle argument is accepted but not stored; only the activity is kept.
	 */
	public MenuItemClickListener(MainActivity _activity, MainDrawerToggle _mDrawerToggle){
		this(_activity);
	}

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    	ExMenuItem selected = (ExMenuItem) adapterView.getAdapter().getItem(position);
    	((MenuAdapter)adapterView.getAdapter()).SelectedPosition=position;
    	// Group rows still become the recorded selection above but open no fragment.
    	if(!selected.IsGroup)
  		MainActivity.showFragmentAt(this.activity, selected.TruePosition, position);
    }
}
