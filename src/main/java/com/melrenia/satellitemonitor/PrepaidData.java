/*
 * Serializable holder of one package-private String field, balance.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;

class PrepaidData implements Serializable {
	String balance;
}
