/*
 * Serializable text message record; IsIncoming starts true, so a message counts as incoming unless
 * set false.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("unused")
public class JsonMessage implements Serializable {
    public Date Date;
    public String Number;
    public String Text;
    public boolean IsIncoming = true;

    JsonMessage() {}
}
