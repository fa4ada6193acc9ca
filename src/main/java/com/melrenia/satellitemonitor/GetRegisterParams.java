/*
 * Request for Mobile's Auth__GetRegister, holding Email, Name, Number, Password, Local, MSIDN and
 * Iccid; its result Type comes from GetRegisterResponseType.
 */
package com.melrenia.satellitemonitor;

import java.lang.reflect.Type;

import unnamed.GetRegisterResponseType;

public class GetRegisterParams extends Params{
	public String Email;
	public String Name;
	public String Number;
	public String Password;
	public String Local;
	public String MSIDN;
	public String Iccid;
	public GetRegisterParams() {
		Component = "Mobile";
		Function = "Auth__GetRegister";
	}
	@Override
	public Type getTypeOfResult() {
		return new GetRegisterResponseType(this).getType();
	}
}
