/*
 * Type token that describes Response<GetRefillResult> to Gson through the generic superclass. The
 * GetRefillParams passed to the constructor are kept in params.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.melrenia.satellitemonitor.GetRefillParams;
import com.melrenia.satellitemonitor.GetRefillResult;
import com.melrenia.satellitemonitor.Response;

public class GetRefillResponseType extends TypeToken<Response<GetRefillResult>> {
    final GetRefillParams params;

    public GetRefillResponseType(GetRefillParams params) {
        super();
        this.params = params;
    }
}
