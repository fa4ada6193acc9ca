/*
 * Serializable request for Mobile's Billing__GetHotTraffic, carrying a long Hash and a Number; its
 * result Type comes from GetHotTrafficResponseType.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;
import java.lang.reflect.Type;

import unnamed.GetHotTrafficResponseType;

public class GetHotTrafficParams extends Params implements Serializable{
	public long Hash; 
	public String Number; 

	GetHotTrafficParams()
	{
		Component = "Mobile";
		Function = "Billing__GetHotTraffic";
	}
	@Override
	public Type getTypeOfResult() { 
		return new GetHotTrafficResponseType(this).getType();
	}
}
