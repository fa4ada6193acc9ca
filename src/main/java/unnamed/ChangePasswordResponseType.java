/*
 * Gson type token for Response<ChangePasswordResult>. It lets a parser rebuild that generic type
 * despite erasure, and it also keeps the request params it was built with.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.melrenia.satellitemonitor.ChangePasswordParams;
import com.melrenia.satellitemonitor.ChangePasswordResult;
import com.melrenia.satellitemonitor.Response;

public class ChangePasswordResponseType extends TypeToken<Response<ChangePasswordResult>> {
    final ChangePasswordParams params;

    public ChangePasswordResponseType(ChangePasswordParams params) {
        super();
        this.params = params;
    }
}
