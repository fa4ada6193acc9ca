/*
 * Type token that gives Gson the full type Response<GetBalanceResult>, which erasure would
 * otherwise lose. The GetBalanceParams are held alongside.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.melrenia.satellitemonitor.GetBalanceParams;
import com.melrenia.satellitemonitor.GetBalanceResult;
import com.melrenia.satellitemonitor.Response;

public class GetBalanceResponseType extends TypeToken<Response<GetBalanceResult>> {
    final GetBalanceParams params;

    public GetBalanceResponseType(GetBalanceParams params) {
        super();
        this.params = params;
    }
}
