/*
 * Fields shared by every reply: status, error details, message, timestamp, credentials and debug
 * data. The three status strings are defined as constants for comparison with Status.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;

public abstract class ResponseBase implements Serializable
{
    public static final java.lang.String STATUS__Success = "Success";
    public static final java.lang.String STATUS__Unknown = "Unknown";
    public static final java.lang.String STATUS__Error = "Error";

    public Authentication Authentication;
    public Debug Debug;
    public java.lang.String Status;
    public java.lang.String Error;
    public java.lang.String ErrorType;
    public java.lang.String Message;
    public java.util.Date TimeStamp;

    public java.lang.String RawJson;

    ResponseBase() {}
}
