/*
 * Stand-in for Google Play services maps (not the real library): the served play-services-maps
 * draws only through the Play services app, which this host lacks. It keeps what the app puts on
 * the map so that the screens run; see README.md.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    public final Bitmap bitmap;
    public final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
