/*
 * Reply envelope that adds a result of the caller-chosen type to the shared status fields.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;

public class Response<TResult> extends ResponseBase implements Serializable
{
    public TResult Result;

    Response() {}
}
