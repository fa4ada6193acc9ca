/*
 * Base for call results, holding only a MESSAGE string that subclasses inherit.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;

class Result implements Serializable{

    public String MESSAGE;
}
