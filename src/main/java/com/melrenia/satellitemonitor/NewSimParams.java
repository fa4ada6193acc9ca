/*
 * Request parameters for the Mobile component's Billing__NewSim function, carrying MSIDN, Iccid
 * and Imsi; the result type comes from NewSimResponseType.
 */
package com.melrenia.satellitemonitor;

import java.lang.reflect.Type;

import unnamed.NewSimResponseType;

public class NewSimParams extends Params{

	public NewSimParams(){
		super();
		Component = "Mobile";
		Function = "Billing__NewSim";
	}
	public String MSIDN;
	public String Iccid;
	public String Imsi;
	
	@Override
	public Type getTypeOfResult() {
	    return new NewSimResponseType(this).getType();
	}
}
