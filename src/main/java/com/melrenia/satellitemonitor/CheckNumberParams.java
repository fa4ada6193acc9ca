/*
 * Serializable request for a number check, naming its component and function and holding the
 * Number; its result Type comes from CheckNumberResponseType.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;
import java.lang.reflect.Type;

import unnamed.CheckNumberResponseType;

public class CheckNumberParams extends Params implements Serializable {
	public String Number;
	CheckNumberParams()
	{
		Component = "Iridium";
		Function = "CheckNumber";
	}
	@Override
	public Type getTypeOfResult() {
		return  new CheckNumberResponseType(this).getType();
	}
}
