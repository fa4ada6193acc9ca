/*
 * Request for the Mobile component's Auth__ChangePassword function, carrying old and new
 * passwords; its result Type comes from ChangePasswordResponseType.
 */
package com.melrenia.satellitemonitor;

import java.lang.reflect.Type;

import unnamed.ChangePasswordResponseType;

public class ChangePasswordParams extends Params {
	public String OldPass;
	public String NewPass;
	public ChangePasswordParams()
	{
		Component = "Mobile";
		Function = "Auth__ChangePassword"; 
	}
	@Override
	public Type getTypeOfResult() {
		return new ChangePasswordResponseType(this).getType();
	}
}
