/*
 * Gson type token for the reply paired with DelSimParams, typed as Response<GetRegisterResult>.
 * The params are kept in a field.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.melrenia.satellitemonitor.DelSimParams;
import com.melrenia.satellitemonitor.GetRegisterResult;
import com.melrenia.satellitemonitor.Response;

public class DelSimResponseType extends TypeToken<Response<GetRegisterResult>> {
    final DelSimParams params;

    public DelSimResponseType(DelSimParams params) {
        super();
        this.params = params;
    }
}
