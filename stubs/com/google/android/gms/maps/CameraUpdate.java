/*
 * Stand-in for Google Play services maps (not the real library): the served play-services-maps
 * draws only through the Play services app, which this host lacks. It keeps what the app puts on
 * the map so that the screens run; see README.md.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    /**
     * The real CameraUpdate exposes no target or zoom.
     */
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
