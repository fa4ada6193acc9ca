/*
 * Supplies one custom info window for the pane's map markers, inflated once from
 * R.layout.info_window and reused for every marker. getInfoWindow refills that shared view from
 * the marker: snippet parts fill up to five value fields, and the title fills sim_num.
 * getInfoContents is consulted only when getInfoWindow returns null, which never happens here.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.melrenia.satellitemonitor.BigMapPane;
import com.melrenia.satellitemonitor.R;

public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final View infoView;
    final BigMapPane pane;

    public MarkerInfoWindowAdapter(BigMapPane pane) {
        this.pane = pane;
        infoView = pane.getLayoutInflater().inflate(R.layout.info_window, null);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        TextView[] views = {
                (TextView) infoView.findViewById(R.id.value1), (TextView) infoView.findViewById(R.id.value2),
                (TextView) infoView.findViewById(R.id.value3), (TextView) infoView.findViewById(R.id.value4),
                (TextView) infoView.findViewById(R.id.value5)
        };

        String title = marker.getTitle();
        // the snippet holds one line per text view, separated by ";;"
        String[] values = marker.getSnippet().split(";;");

        // The view is reused, so lines this snippet lacks are hidden.
        for (int i = 0; i < views.length; i++) {
            // For example, the snippet "a;;b;;c" fills value1 to value3 and hides value4 and
            // value5. Any parts beyond the fifth are dropped.
            views[i].setText(i < values.length ? values[i] : "");
            views[i].setVisibility(i < values.length ? View.VISIBLE : View.GONE);
        }

        TextView num = (TextView) infoView.findViewById(R.id.sim_num);
        // A marker without a title hides the number field instead of leaving the previous marker's
        // text showing.
        if (title != null) {
            num.setText(title);
            num.setVisibility(View.VISIBLE);
        } else {
            num.setVisibility(View.GONE);
        }

        return infoView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
