/*
 * Gson type token that captures Response<CheckNumberResult> through its generic superclass, so the
 * type survives erasure. It also stores the CheckNumberParams it is given.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.melrenia.satellitemonitor.CheckNumberParams;
import com.melrenia.satellitemonitor.CheckNumberResult;
import com.melrenia.satellitemonitor.Response;

public class CheckNumberResponseType extends TypeToken<Response<CheckNumberResult>> {
    final CheckNumberParams params;

    public CheckNumberResponseType(CheckNumberParams params) {
        super();
        this.params = params;
    }
}
