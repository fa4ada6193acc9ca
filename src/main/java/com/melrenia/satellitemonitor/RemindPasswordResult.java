/*
 * Result of a password reminder, adding a ticket number to the inherited MESSAGE.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;

public class RemindPasswordResult extends Result implements Serializable{
    public int TicketId;

    RemindPasswordResult() {}
}
