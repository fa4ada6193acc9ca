/*
 * Serializable holder for a single Enable flag.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;

class Debug implements Serializable {
	public boolean Enable;
}
