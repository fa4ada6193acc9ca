/*
 * Result holding a list of GeoData points.
 */
package com.melrenia.satellitemonitor;

import java.io.Serializable;
import java.util.List;

public class GetGeoResult extends Result implements Serializable {
	public List<GeoData> GeoData;	

	GetGeoResult() {}
}
