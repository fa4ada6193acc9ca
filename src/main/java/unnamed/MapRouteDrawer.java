/*
 * Redraws the positions stored for the pane's number on its map and runs as a Runnable. It clears
 * the map and loads the points through DbConnectorJsons. It then either places one marker on the
 * first point or groups points that follow each other with the same index into routes. Each route
 * becomes a geodesic polyline in pane.polylines and its markers go into pane.markers, both keyed
 * by route index, so RouteVisibilityClickListener can show or hide a route as a whole. Route
 * visibility saved in the database is then applied, and the connection is closed on both exits.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.ui.IconGenerator;
import com.melrenia.satellitemonitor.DbConnectorJsons;
import com.melrenia.satellitemonitor.GeoData;
import com.melrenia.satellitemonitor.MapPane;
import com.melrenia.satellitemonitor.R;

import java.util.ArrayList;
import java.util.List;

public class MapRouteDrawer implements Runnable {
    final MapPane pane;
    /**
     * When true, only the first stored point is drawn, with no lines.
     */
    final boolean singleMarker;

    public MapRouteDrawer(MapPane pane, boolean singleMarker) {
        this.pane = pane;
        this.singleMarker = singleMarker;
    }

    /** Degrees, minutes and seconds, the seconds cut to their first two characters. */
    static String toDegrees(double coordinate) {
        String[] parts = Location.convert(coordinate, Location.FORMAT_SECONDS).split(":");
        // Example: for 55.7558, convert gives 55:45:20.88, so the parts are 55, 45 and 20.88, and
        // the result is 55°45'20''.
        return String.format("%s°%s'%s''", parts[0], parts[1], parts[2].substring(0, Math.min(2, parts[2].length())));
    }

    @Override
    public void run() {
        // Clears every shape from the map before drawing again.
        MapPane.getMap(pane).clear();
        DbConnectorJsons dbConn = new DbConnectorJsons(MapPane.getActivity(pane));
        List<GeoData> geoData = dbConn.GetGeoData(MapPane.getNumber(pane));
        // With no stored points nothing is drawn; the map stays empty and the connection is closed
        // before returning.
        if (geoData == null || geoData.size() == 0) {
            dbConn.close();
            return;
        }

        IconGenerator iconGen = new IconGenerator(MapPane.getActivity(pane));
        iconGen.setStyle(IconGenerator.STYLE_GREEN);
        IconGenerator iconGenStart = new IconGenerator(MapPane.getActivity(pane));
        iconGenStart.setStyle(IconGenerator.STYLE_RED);
        if (singleMarker) {
            GeoData data = geoData.get(0);
            LatLng point = new LatLng(data.lat, data.lng);
            String latTxt = toDegrees(point.latitude);
            String lngTxt = toDegrees(point.longitude);

            // The snippet packs latitude, longitude and the labelled date, separated by ;;.
            MapPane.getMap(pane).addMarker(new MarkerOptions()
                            .title(pane.getString(R.string.text_message_title))
                            .icon(BitmapDescriptorFactory.fromBitmap(iconGen.makeIcon("" + data.index)))
                            .snippet(latTxt + ";;" + lngTxt + ";;" + pane.getString(R.string.data_labels_date) + data.date)
                            .position(point)
            );
            // Centres the camera on the point at zoom level 10.
            MapPane.getMap(pane).moveCamera(CameraUpdateFactory.newLatLngZoom(point, 10));
        } else {
            PolylineOptions currLine = null;
            // geoIndex is the route index of the line being built; it is -1 before the first
            // point.
            int geoIndex = -1;
            LatLng lastPoint = null;
            GeoData lastData = null;
            // dataIndex counts the points already handled, so the last point of the whole list can
            // be recognised.
            int dataIndex = 0;
            for (GeoData data : geoData) {
                LatLng point = new LatLng(data.lat, data.lng);

                String latTxt = toDegrees(point.latitude);
                String lngTxt = toDegrees(point.longitude);

                // A new route starts: finish the previous line and mark its last point
                if (geoIndex != data.index && currLine != null) {
                    // The finished line is stored under geoIndex, its own route index, before
                    // geoIndex changes to the new point's index.
                    Polyline newLine = MapPane.getMap(pane).addPolyline(currLine);
                    newLine.setGeodesic(true);
                    pane.polylines.put(geoIndex, newLine);
                    currLine = null;
                    String lastLatTxt = toDegrees(lastPoint.latitude);
                    String lastLngTxt = toDegrees(lastPoint.longitude);
                    if (!pane.markers.containsKey(data.index)) {
                        pane.markers.put(data.index, new ArrayList<Marker>());
                    }

                    // The end marker of the finished route uses lastData, the final point of that
                    // route, so the marker is labelled with that route's index.
                    Marker mrkr = MapPane.getMap(pane).addMarker(new MarkerOptions()
                                            .title(pane.getString(R.string.text_message_title_end))
                                            .icon(BitmapDescriptorFactory.fromBitmap(iconGen.makeIcon("" + lastData.index)))
                                            .snippet("" + lastLatTxt + ";;" + lastLngTxt + ";;" + pane.getString(R.string.data_labels_date) + lastData.date)
                                            .position(lastPoint)
                    );
                    pane.markers.get(lastData.index).add(mrkr);
                    // Clearing lastPoint makes the current point receive a start marker below.
                    lastPoint = null;
                }
                // A new line begins at the first point and after each change of route; its colour
                // comes from resources and its width is 3 pixels.
                if (currLine == null) {
                    currLine = new PolylineOptions().color(pane.getResources().getColor(R.color.maparrows_color)).width(3);
                    geoIndex = data.index;
                }
                Marker mrkr;
                // Start marker for the first point of a route, end marker for the last point of
                // the whole list, point icon otherwise. Example with indexes 1,1,2: the first
                // point gets a start marker and the second a point icon; at the third point route
                // 1 is closed with an end marker on the second point, and the third point gets a
                // start marker.
                if (lastPoint == null) {
                    mrkr = MapPane.getMap(pane).addMarker(new MarkerOptions()
                                    .title(pane.getString(R.string.text_message_title_begin))
                                    .icon(BitmapDescriptorFactory.fromBitmap(iconGenStart.makeIcon("" + data.index)))
                                    .snippet(latTxt + ";;" + lngTxt + ";;" + pane.getString(R.string.data_labels_date) + data.date)
                                    .position(point)
                    );
                } else if (dataIndex == geoData.size() - 1) {
                    // The last point of the list gets the end title but keeps the default marker
                    // icon.
                    mrkr = MapPane.getMap(pane).addMarker(new MarkerOptions()
                                    .title(pane.getString(R.string.text_message_title_end))
                                    .snippet(latTxt + ";;" + lngTxt + ";;" + pane.getString(R.string.data_labels_date) + data.date)
                                    .position(point)
                    );
                } else {
                    mrkr = MapPane.getMap(pane).addMarker(new MarkerOptions()
                                    .snippet(latTxt + ";;" + lngTxt + ";;" + pane.getString(R.string.data_labels_date) + data.date)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.point))
                                    .position(point)
                    );
                }
                dataIndex++;
                // Every point is added to the current line, including start and end points.
                currLine.add(point);
                if (mrkr != null) {
                    // Markers are grouped under the route index of their point.
                    if (!pane.markers.containsKey(data.index)) {
                        pane.markers.put(data.index, new ArrayList<Marker>());
                    }
                    pane.markers.get(data.index).add(mrkr);
                }
                lastPoint = point;
                lastData = data;
            }
            // The line still open after the loop is the last route; the index of the last point
            // equals geoIndex at this stage.
            Polyline newLine = MapPane.getMap(pane).addPolyline(currLine);
            newLine.setGeodesic(true);
            pane.polylines.put(geoData.get(geoData.size() - 1).index, newLine);
            GeoData first_data = geoData.get(0);
            // The camera centres on the first stored point, not on the latest route.
            MapPane.getMap(pane).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(first_data.lat, first_data.lng), 10));
            // Routes hidden in the route dialog stay hidden when the map is drawn again.
            for (int route : pane.polylines.keySet()) {
                // Reads the choice saved for this number and route. Every polyline key also has a
                // marker list, because the first point of each route gets a marker under that
                // index.
                boolean show = dbConn.GetRoute(MapPane.getNumber(pane), route);
                pane.polylines.get(route).setVisible(show);
                for (Marker m : pane.markers.get(route))
                    m.setVisible(show);
            }
        }
        // Closes the connection on the drawing path; the empty case has already closed it.
        dbConn.close();
    }
}
