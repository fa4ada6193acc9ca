/*
 * Result subtype that adds one integer identifier field.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;

public class GetRegisterResult  extends Result implements Serializable {

	public int TicketId;

	GetRegisterResult() {}

}
