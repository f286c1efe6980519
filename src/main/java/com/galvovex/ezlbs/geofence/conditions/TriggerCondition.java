/*
 * Base for named conditions that decide, from a point and a fence, whether a rule fires.
 */
package com.galvovex.ezlbs.geofence.conditions;

import com.galvovex.ezlbs.geofence.fences.GeoFence;
import com.vividsolutions.jts.geom.Coordinate;

import java.util.Date;

public abstract class TriggerCondition {
	private String name;
	
	public TriggerCondition( String name ) {
		// A null name becomes the prefix followed by the current epoch milliseconds.
		if( null == name )
			this.name = "TriggerCondition" + new Date().getTime();
		else
			this.name = name;
	}
	
	public String getName() {
		return this.name;
	}

	public void setName( String name ) {
		this.name = name;
	}
	
	public abstract boolean canTriggered( Coordinate point, GeoFence fence );
}
