/*
 * Gson type token that captures Response<GetAuthResult> through its generic superclass for
 * deserialization. It also holds the GetAuthParams passed in.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.melrenia.satellitemonitor.GetAuthParams;
import com.melrenia.satellitemonitor.GetAuthResult;
import com.melrenia.satellitemonitor.Response;

public class GetAuthResponseType extends TypeToken<Response<GetAuthResult>> {
    final GetAuthParams params;

    public GetAuthResponseType(GetAuthParams params) {
        super();
        this.params = params;
    }
}
