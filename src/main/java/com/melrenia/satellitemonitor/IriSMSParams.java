/*
 * Request parameters for the IriSMS billing function: Number and Body are sent under Component
 * "Mobile", and replies parse into IriSMSResponseType's type.
 */
package com.melrenia.satellitemonitor;

import java.lang.reflect.Type;

import unnamed.IriSMSResponseType;

@SuppressWarnings("unused")
public class IriSMSParams extends Params {
	 
	    
	    public String Number;
	    public String Body;
	    
	    public IriSMSParams(){
	    	super();
	        Component = "Mobile";       
	        Function = "Billing__IriSMS";    
	    }

	    @Override
	    public Type getTypeOfResult()
	    {
	         return new IriSMSResponseType(this).getType();
	    }
	    
}
