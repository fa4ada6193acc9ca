/*
 * Serializable refill record with a date, quantity, voucher value and Is30 flag; no behavior.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("unused")
public class JsonRefill implements Serializable {
    public boolean Is30;
    public Date Date;
    public int Quantity;
	public int Voucher;

    JsonRefill() {}
}
