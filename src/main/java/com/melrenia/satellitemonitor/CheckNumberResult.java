/*
 * Result carrying the HaveNumber flag for a checked number.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;

public class CheckNumberResult extends Result implements Serializable {
	public boolean HaveNumber;

	CheckNumberResult() {}
}
