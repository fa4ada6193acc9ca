/*
 * Subclassing TypeToken keeps the generic type Response<ValidateMailResult> for Gson, and carries
 * the request params alongside it.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.melrenia.satellitemonitor.Response;
import com.melrenia.satellitemonitor.ValidateMailParams;
import com.melrenia.satellitemonitor.ValidateMailResult;

public class ValidateMailResponseType extends TypeToken<Response<ValidateMailResult>>{

	final ValidateMailParams params;
	
	public ValidateMailResponseType(ValidateMailParams params){
		this.params=params;
	}
	
}
