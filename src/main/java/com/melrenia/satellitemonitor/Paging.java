/*
 * Serializable holder of three integers, which Params carries as its Paging field.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;

class Paging  implements Serializable {
	public int Count;
	public int Offset;
	public int Total;
}
