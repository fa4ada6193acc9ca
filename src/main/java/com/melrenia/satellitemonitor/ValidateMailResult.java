/*
 * Result of the mail validation call, adding only Serializable to Result.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;

public class ValidateMailResult  extends Result implements Serializable {
	ValidateMailResult()
	{
	}
}
