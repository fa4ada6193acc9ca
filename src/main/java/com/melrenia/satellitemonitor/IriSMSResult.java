/*
 * Serializable result for IriSMS replies that adds no fields to Result.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;

@SuppressWarnings("unused")
public class IriSMSResult extends Result implements Serializable {
	IriSMSResult() {}
}
