/*
 * Serializable login details with preset User and Password values, plus Session and Domain
 * strings.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;

public class Authentication implements Serializable {
	public String User = "user@mail.example";
	public String Password = "PASSWORD_PLACEHOLDER";
	public String Session; 
	public String Domain;
}
