/*
 * Request for Mobile's Billing__DelSim function carrying one Iccid; its result Type comes from
 * DelSimResponseType.
 */
package com.melrenia.satellitemonitor;

import java.lang.reflect.Type;

import unnamed.DelSimResponseType;

public class DelSimParams extends Params {
	public String Iccid; 
	DelSimParams()
	{
		Component = "Mobile";
		Function = "Billing__DelSim";
	}
	@Override
	public Type getTypeOfResult() { 
		return new DelSimResponseType(this).getType();
	}
}
