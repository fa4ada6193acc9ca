/*
 * Builds the Google Maps info window for markers on MapPane. The marker's title fills a header,
 * and its snippet, cut at each ;; separator, fills up to five text lines. One view inflated in the
 * constructor is refilled and returned for every marker.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.model.Marker;
import com.melrenia.satellitemonitor.MapPane;
import com.melrenia.satellitemonitor.R;

public class RouteMarkerInfoWindowAdapter implements InfoWindowAdapter {
    final MapPane pane;
    /**
     * Inflated once and reused for every marker, so lines a snippet lacks are hidden.
     */
    private final View view;

    public RouteMarkerInfoWindowAdapter(MapPane _pane) {
        this.pane = _pane;
        // Inflated without a parent, because the map takes the returned view as the whole window.
        this.view = pane.getLayoutInflater().inflate(R.layout.map_marker_info, null);
    }

    public View getInfoWindow(Marker m) {
        TextView[] text = new TextView[]{(TextView) this.view.findViewById(R.id.map_m_info_text1), (TextView) this.view.findViewById(R.id.map_m_info_text2), (TextView) this.view.findViewById(R.id.map_m_info_text3), (TextView) this.view.findViewById(R.id.map_m_info_text4), (TextView) this.view.findViewById(R.id.map_m_info_text5)};
        String title = m.getTitle();
        String[] body1 = m.getSnippet().split(";;");
        for (int i = 0; i < text.length; i++) {
            text[i].setText(i < body1.length ? body1[i] : "");
            text[i].setVisibility(i < body1.length ? View.VISIBLE : View.GONE);
        }
        TextView txTitle = (TextView) this.view.findViewById(R.id.map_m_info_header);
        // With a null title the header is hidden.
        if (title != null) {
            txTitle.setText(title);
            txTitle.setVisibility(View.VISIBLE);
        } else {
            txTitle.setVisibility(View.GONE);
        }
        return this.view;
    }
    
    /**
     * Never consulted, since getInfoWindow always returns a view that replaces the whole window.
     */
    public View getInfoContents(Marker m) {
        return null;
    }
}
