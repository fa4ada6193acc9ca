/*
 * Gson TypeToken that records the generic type Response<GetRegisterResult> so it survives erasure
 * at parse time, and also holds the NewSimParams it was created with.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.melrenia.satellitemonitor.GetRegisterResult;
import com.melrenia.satellitemonitor.NewSimParams;
import com.melrenia.satellitemonitor.Response;

public class NewSimResponseType extends TypeToken<Response<GetRegisterResult>> {
    final NewSimParams params;

    public NewSimResponseType(NewSimParams params) {
        this.params = params;
    }
}
