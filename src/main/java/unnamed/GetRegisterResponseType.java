/*
 * Gson type token for Response<GetRegisterResult>, the same response type that DelSimResponseType
 * uses. It also keeps the GetRegisterParams it was built with.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.melrenia.satellitemonitor.GetRegisterParams;
import com.melrenia.satellitemonitor.GetRegisterResult;
import com.melrenia.satellitemonitor.Response;

public class GetRegisterResponseType extends TypeToken<Response<GetRegisterResult>> {
    final GetRegisterParams params;

    public GetRegisterResponseType(GetRegisterParams params) {
        super();
        this.params = params;
    }
}
