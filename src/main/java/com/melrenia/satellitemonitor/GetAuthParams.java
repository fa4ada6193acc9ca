/*
 * Serializable request for Mobile's Auth__GetAuth with no extra fields; its result Type comes from
 * GetAuthResponseType.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;
import java.lang.reflect.Type;

import unnamed.GetAuthResponseType;

public class GetAuthParams extends Params implements Serializable {

	GetAuthParams(){
		Component = "Mobile";
		Function = "Auth__GetAuth";
	}

	@Override
	public Type getTypeOfResult() {
		return new GetAuthResponseType(this).getType();
	}
}
