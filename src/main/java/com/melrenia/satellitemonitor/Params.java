/*
 * Base request descriptor: Component and Function name the call, From is fixed to "mobile", and
 * Version and Locale are copied from MvsApp's static fields at construction. Subclasses override
 * getTypeOfResult; the base reports Result.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;
import java.lang.reflect.Type;

class Params  implements Serializable{
	public String Component;
	public String Function;
	public String From = "mobile";
	public String Version;
	public String Locale;
	public Paging Paging; 
	
	Params(){
		
		try{
			Version = MvsApp.ver;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		try{
			Locale = MvsApp.StrLocale;
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	public Type getTypeOfResult() {
	    return Result.class;
	}
}
