/*
 * Gson type token that captures Response<GetTerminalsResult> through its generic superclass. The
 * GetTerminalParams given to the constructor are kept in params.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.melrenia.satellitemonitor.GetTerminalParams;
import com.melrenia.satellitemonitor.GetTerminalsResult;
import com.melrenia.satellitemonitor.Response;

public class GetTerminalsResponseType extends TypeToken<Response<GetTerminalsResult>> {
    final GetTerminalParams params;

    public GetTerminalsResponseType(GetTerminalParams params) {
        super();
        this.params = params;
    }
}
