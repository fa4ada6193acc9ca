/*
 * Request parameters for the Mobile component's Auth__ValidateMail function, carrying an Email,
 * with the expected result type supplied by ValidateMailResponseType.
 */
package com.melrenia.satellitemonitor;

import java.lang.reflect.Type;

import unnamed.ValidateMailResponseType;

public class ValidateMailParams extends Params {
	public String Email;
	ValidateMailParams()
	{
		Component="Mobile";
		Function="Auth__ValidateMail";
	}
	@Override
	public Type getTypeOfResult() {
		return  new ValidateMailResponseType(this).getType();
	}

}
