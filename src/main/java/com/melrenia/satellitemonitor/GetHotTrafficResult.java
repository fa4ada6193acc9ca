/*
 * Result carrying a list of JsonTraffic records and an integer Balance.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;
import java.util.List;

public class GetHotTrafficResult extends Result implements Serializable {
	public List<JsonTraffic> Traffic;  	
	public int Balance; 

	GetHotTrafficResult() {}
}
