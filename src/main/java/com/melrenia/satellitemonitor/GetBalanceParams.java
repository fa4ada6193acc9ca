/*
 * Serializable request for Mobile's Billing__GetBalance with no extra fields; its result Type
 * comes from GetBalanceResponseType.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;
import java.lang.reflect.Type;

import unnamed.GetBalanceResponseType;

public class GetBalanceParams extends Params implements Serializable {
	GetBalanceParams(){
		Component = "Mobile";
		Function = "Billing__GetBalance";
	}

	@Override
	public Type getTypeOfResult() {
		return  new GetBalanceResponseType(this).getType();
	}
	
}
