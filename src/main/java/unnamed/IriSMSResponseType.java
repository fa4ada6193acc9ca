/*
 * Gson type token for Response<IriSMSResult>, available at runtime through the generic superclass.
 * It also holds the IriSMSParams passed in.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.melrenia.satellitemonitor.IriSMSParams;
import com.melrenia.satellitemonitor.IriSMSResult;
import com.melrenia.satellitemonitor.Response;

public class IriSMSResponseType extends TypeToken<Response<IriSMSResult>> {
    final IriSMSParams params;

    public IriSMSResponseType(IriSMSParams params) {
        super();
        this.params = params;
    }
}
