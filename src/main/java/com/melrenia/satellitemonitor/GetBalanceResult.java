/*
 * Result holding a list of JsonBalance entries as Terminals.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;
import java.util.List;

public class GetBalanceResult extends Result implements Serializable{
public List<JsonBalance> Terminals;
}
