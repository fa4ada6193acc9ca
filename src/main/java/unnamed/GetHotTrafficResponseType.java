/*
 * Gson type token that captures Response<GetHotTrafficResult>, so the nested generic type is
 * available at runtime. It also stores the GetHotTrafficParams it is given.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.melrenia.satellitemonitor.GetHotTrafficParams;
import com.melrenia.satellitemonitor.GetHotTrafficResult;
import com.melrenia.satellitemonitor.Response;

public class GetHotTrafficResponseType extends TypeToken<Response<GetHotTrafficResult>> {
    final GetHotTrafficParams params;

    public GetHotTrafficResponseType(GetHotTrafficParams params) {
        super();
        this.params = params;
    }
}
