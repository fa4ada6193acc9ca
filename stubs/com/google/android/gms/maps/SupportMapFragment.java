/*
 * Stand-in for Google Play services maps (not the real library): the served play-services-maps
 * draws only through the Play services app, which this host lacks. It keeps what the app puts on
 * the map so that the screens run; see README.md.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public GoogleMap getMap() {
        // Never null here; the real getMap gives null until the view exists.
        return map;
    }
}
