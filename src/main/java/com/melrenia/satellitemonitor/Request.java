/*
 * Serializable envelope bundling credentials, call parameters and debug data for one remote call.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;

class Request implements Serializable
{
    public Authentication Authentication;
    public Params Params;
    public Debug Debug;
}
