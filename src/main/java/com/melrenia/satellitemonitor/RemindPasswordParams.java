/*
 * Request parameters for the password-reminder call: they carry the e-mail, and the constructor
 * names the remote component and function.
 */
package com.melrenia.satellitemonitor;

import java.lang.reflect.Type;

import unnamed.RemindPasswordResponseType;

public class RemindPasswordParams extends Params {
    public String Email;

    public RemindPasswordParams(){
        Component = "Mobile";
        Function = "RemindPassword";
    }

    @Override
    public Type getTypeOfResult() {
        return new RemindPasswordResponseType(this).getType();
    }
}
