/*
 * Serializable request for Mobile's Billing__GetRefill, carrying LastRefill and Number strings;
 * its result Type comes from GetRefillResponseType.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;
import java.lang.reflect.Type;

import unnamed.GetRefillResponseType;

public class GetRefillParams extends Params implements Serializable{
	public String LastRefill; 
	public String Number; 

	GetRefillParams()
	{
		Component = "Mobile";
		Function = "Billing__GetRefill";
	}
	@Override
	public Type getTypeOfResult() { 
		return new GetRefillResponseType(this).getType();
	} 
}
