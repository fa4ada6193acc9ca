/*
 * Serializable pair of a number and its integer balance; it holds data only.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;

@SuppressWarnings("unused")
class JsonBalance implements Serializable {
    public String Number;
    public int Balance;
}
