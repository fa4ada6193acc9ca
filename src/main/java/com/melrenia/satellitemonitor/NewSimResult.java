/*
 * Serializable Result subclass that adds one integer field to the base result.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;

class NewSimResult extends Result implements Serializable{

	public int TicketId;
}
