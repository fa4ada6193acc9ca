/*
 * Result carrying a single IsAuthenticated flag.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;

public class GetAuthResult extends Result implements Serializable {
	public boolean IsAuthenticated;

	GetAuthResult() {}
}
