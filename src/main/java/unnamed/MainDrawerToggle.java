/*
 * Drawer toggle for MainActivity that swaps the action bar title as the drawer settles. It shows
 * the activity's current title when the drawer is closed and its original title when it is open.
 * Both callbacks invalidate the options menu so it is rebuilt for the new state.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.melrenia.satellitemonitor.MainActivity;

public class MainDrawerToggle extends ActionBarDrawerToggle {
    final MainActivity activity;

    /**
     * activity1 goes to the support toggle as its host. activity is the one whose title and menu
     * change.
     */
    public MainDrawerToggle( final MainActivity activity, Activity activity1, DrawerLayout mDrawerLayout, int iri_drawer, int desc_open, int desc_close) {
        super(activity1, mDrawerLayout, iri_drawer, desc_open, desc_close);

        this.activity = activity;
    }

    /**
     * Called when a drawer has settled in a completely closed state.
     */
    @Override
    public void onDrawerClosed(View view) {
        activity.getActionBar().setTitle(MainActivity.getCurrentTitle(activity));
        activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
    }

    /**
     * Called when a drawer has settled in a completely open state.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        activity.getActionBar().setTitle(MainActivity.getOriginalTitle(activity));
        activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
    }
}
