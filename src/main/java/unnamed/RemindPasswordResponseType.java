/*
 * Gson TypeToken subclass that keeps the full generic type Response<RemindPasswordResult> at
 * runtime so a reply can be parsed into it.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.melrenia.satellitemonitor.RemindPasswordParams;
import com.melrenia.satellitemonitor.RemindPasswordResult;
import com.melrenia.satellitemonitor.Response;

public class RemindPasswordResponseType extends TypeToken<Response<RemindPasswordResult>> {
	final RemindPasswordParams params;

	public RemindPasswordResponseType(RemindPasswordParams params) {
		this.params = params;
	}
}
