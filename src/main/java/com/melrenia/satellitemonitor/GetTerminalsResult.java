/*
 * Result holding a list of JsonTerminal entries under Terminals.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;
import java.util.List;

public class GetTerminalsResult extends Result implements Serializable {
	public List<JsonTerminal>  Terminals;

	GetTerminalsResult() {}
}
