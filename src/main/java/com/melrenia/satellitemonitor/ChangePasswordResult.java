/*
 * Serializable Result subtype with no fields of its own.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;

public class ChangePasswordResult extends Result implements Serializable {
	ChangePasswordResult() {}
}
