/*
 * Stand-in for Google Play services maps (not the real library): the served play-services-maps
 * draws only through the Play services app, which this host lacks. It keeps what the app puts on
 * the map so that the screens run; see README.md.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    /** The stand-in map is always there. */
    public static int isGooglePlayServicesAvailable(Context context) {
        // The real check can also report missing or outdated services.
        return ConnectionResult.SUCCESS;
    }
}
