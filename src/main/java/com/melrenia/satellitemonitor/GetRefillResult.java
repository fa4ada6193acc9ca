/*
 * Result holding a list of JsonRefill entries.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;
import java.util.List;

public class GetRefillResult extends Result implements Serializable {
	public List<JsonRefill> Refill;

	GetRefillResult() {}
}
