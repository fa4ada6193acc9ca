/*
 * Plain mutable container for a fragment list, tab states keyed by string, two untyped values and
 * extras.
 */
package unnamed;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class FragmentHolder {
	public ArrayList<Fragment> fragments;
	public HashMap<String, TabState> tabs;
	public Object data;
	public Object tag;
	public HashMap<String, Object> extras;
}
