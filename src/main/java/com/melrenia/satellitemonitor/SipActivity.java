/*
 * On creation shows the SIP layout and creates a SipManager. If the device supports both the SIP
 * API and VoIP, it builds a SipProfile from a fixed user name, domain and password. It then
 * immediately places an audio call to a fixed number, with a SipCallListener receiving the call
 * events.
 */
package com.melrenia.satellitemonitor;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.sip.SipException;
import android.net.sip.SipManager;
import android.net.sip.SipProfile;
import android.os.Bundle;
import android.util.Log;

import java.text.ParseException;

import unnamed.SipCallListener;

public class SipActivity extends Activity {
	public SipManager mSipManager = null;
	public SipProfile mSipProfile = null;

	@Override
	public void  onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.activity_sip);
	  
	  // Logs whether VoIP is supported, before any check stops the method.
	  Log.i("MVS", "API Support"+ SipManager.isVoipSupported(this));
	  
	  if(mSipManager == null) {
		   mSipManager = SipManager.newInstance(this);

		  
	  }
	  // Without SIP support there is no manager, so no call is placed.
	  if (!SipManager.isApiSupported(this) || !SipManager.isVoipSupported(this))
		  return;
	  getPackageManager().hasSystemFeature(PackageManager.FEATURE_SIP);
	 
	  SipProfile.Builder builder = null;
	try {
		builder = new SipProfile.Builder("SIP_USERNAME", "sip.example");
	} catch (ParseException e) {
		e.printStackTrace();
	}
	  builder.setPassword("SIP_PASSWORD");
	  mSipProfile = builder.build();
	 
	  SipCallListener listener = new SipCallListener(this);
	  try {
	  // The last argument is the call setup timeout in seconds.
	  mSipManager.makeAudioCall(mSipProfile.getUriString(),
	  "80000000000", listener, 30); 
	  } catch (SipException e) {
		  e.printStackTrace();
	  }

	  
	 

}
}
