/*
 * Serializable request for Mobile's Geo__GetGeo, carrying one Number; its result Type comes from
 * GetGeoResponseType.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;
import java.lang.reflect.Type;

import unnamed.GetGeoResponseType;

public class GetGeoParams extends Params implements Serializable {
	public String Number;

	GetGeoParams(){
		Component = "Mobile";
		Function = "Geo__GetGeo";
	}

	@Override
	public Type getTypeOfResult() {
		return new GetGeoResponseType(this).getType();
	}
}
