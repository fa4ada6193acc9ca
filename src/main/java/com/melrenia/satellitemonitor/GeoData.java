/*
 * Serializable map point with coordinates, index, date, text fields and a number string; show
 * starts as true.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;
import java.util.Date;

public class GeoData implements Serializable {
	public double lat;
	public double lng;
	public int index;
	public Date date;
	public Boolean show=true;
	public String content;
	public String description;
	public String number; 

	GeoData() {}
}
