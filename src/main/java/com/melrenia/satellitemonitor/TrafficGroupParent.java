/*
 * Describes one group of traffic records: a caption, a start and end date, and a FullData flag,
 * set through the constructors. getParentChildren returns the stored list of traffic items.
 */
package com.melrenia.satellitemonitor;

import android.content.Context;

import java.util.Date;
import java.util.List;

public class TrafficGroupParent  {

 public Date GroupStart;
 public Date GroupEnd;
 public boolean FullData=false;
 public String Caption;
 private boolean loaded=false;
 
 private List<JsonTraffic> trafficItems;

 public TrafficGroupParent(){
	 
 }
 public List<JsonTraffic> getParentChildren(Context context,String iccid)
 {
	 // The loaded flag limits the connector creation to the first call.
	 if (!loaded){
		 loaded=true;
		 @SuppressWarnings("unused")
		DbConnectorJsons db = new DbConnectorJsons(context);
	 }
	 return trafficItems;
 }
  public TrafficGroupParent(String caption, Date start,Date end){
	 Caption=caption;
	 GroupEnd=end;
	 GroupStart=start;
 }
  public TrafficGroupParent(String caption, Date start,Date end,boolean pFullData) {
      Caption=caption;
		 GroupEnd=end;
		 GroupStart=start;
		 FullData=pFullData;
	}
}
