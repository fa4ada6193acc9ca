/*
 * Serializable request for Mobile's Billing__GetTerminals, carrying a Technology string; its
 * result Type comes from GetTerminalsResponseType.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;
import java.lang.reflect.Type;

import unnamed.GetTerminalsResponseType;

public class GetTerminalParams extends Params implements Serializable{
	 
	public String Technology;

	GetTerminalParams()
	{
		Component = "Mobile";
		Function = "Billing__GetTerminals";
	}
	@Override
	public Type getTypeOfResult() { 
		return new GetTerminalsResponseType(this).getType();
	}
	 
}
