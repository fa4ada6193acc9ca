/*
 * Gson type token for Response<GetGeoResult>, read from this class's generic superclass. The
 * constructor also stores its GetGeoParams.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.melrenia.satellitemonitor.GetGeoParams;
import com.melrenia.satellitemonitor.GetGeoResult;
import com.melrenia.satellitemonitor.Response;

public class GetGeoResponseType extends TypeToken<Response<GetGeoResult>> {
    final GetGeoParams params;

    public GetGeoResponseType(GetGeoParams params) {
        super();
        this.params = params;
    }
}
