/*
 * Rebuilds the markers on a BigMapPane map from stored geo data. It clears the map and loads every
 * GeoData row through DbConnectorJsons into the pane. It then adds one numbered green marker per
 * row, records each marker in pane.markers under its number, and centres the camera on the first
 * row. The snippet format built here is what MarkerInfoWindowAdapter splits on ";;".
 */
package unnamed;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.melrenia.satellitemonitor.BigMapPane;
import com.melrenia.satellitemonitor.DbConnectorJsons;
import com.melrenia.satellitemonitor.GeoData;
import com.melrenia.satellitemonitor.R;

public class LoadMarkersRunnable implements Runnable {
    final BigMapPane pane;

    public LoadMarkersRunnable(BigMapPane pane) {
        this.pane = pane;
    }

    @Override
    public void run() {
        BigMapPane.getMap(pane).clear();
        DbConnectorJsons dbConnector = new DbConnectorJsons(BigMapPane.getActivity(pane));
        BigMapPane.setGeoData(pane, dbConnector.GetAllGeoData());

        if (null != BigMapPane.getGeoData(pane) && BigMapPane.getGeoData(pane).size()!= 0) {
            IconGenerator main = new IconGenerator(BigMapPane.getActivity(pane));
            main.setStyle(IconGenerator.STYLE_GREEN);
            int markerNumber = 1;
            for (GeoData gd : BigMapPane.getGeoData(pane)) {
                LatLng latLng = new LatLng(gd.lat, gd.lng);
                String geo = MapRouteDrawer.toDegrees(latLng.latitude);
                String aGeo = MapRouteDrawer.toDegrees(latLng.longitude);

                // The snippet becomes three ";;"-separated lines: latitude, longitude, and then
                // the date label followed by the date. Marker labels count up from 1, so the third
                // row shows "3".
                Marker m = BigMapPane.getMap(pane).addMarker(new MarkerOptions()
                        .title(gd.number)
                        .snippet(geo + ";;" + aGeo + ";;" + pane.getString(R.string.date_loc) + gd.date)
                        .icon(BitmapDescriptorFactory.fromBitmap(main.makeIcon("" + markerNumber++)))
                        .position(latLng))
                        ;
                if (null != m) {
                    pane.markers.put(gd.number, m);
                    // Visibility comes from dbConnector.GetRoute for this number, so a marker may
                    // be added but start hidden.
                    m.setVisible(dbConnector.GetRoute(gd.number, -1));
                }
            }
            // The camera moves to the first row at zoom level 10, and only when at least one row
            // was loaded.
            GeoData firstGd = BigMapPane.getGeoData(pane).get(0);
            BigMapPane.getMap(pane).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(firstGd.lat, firstGd.lng), 10));
        }
        // The connector is closed after the loop because GetRoute still uses it inside.
        dbConnector.close();
    }
}
