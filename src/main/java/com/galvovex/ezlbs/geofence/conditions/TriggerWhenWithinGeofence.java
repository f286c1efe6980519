/*
 * Fires when the fence's isContain reports that the point is inside; a null point or null fence
 * never fires.
 */
package com.galvovex.ezlbs.geofence.conditions;

import com.galvovex.ezlbs.geofence.fences.GeoFence;
import com.vividsolutions.jts.geom.Coordinate;

public class TriggerWhenWithinGeofence extends TriggerCondition {
	public TriggerWhenWithinGeofence( String name ) {
		super(name);
	}
	
	@Override
	public boolean canTriggered( Coordinate point, GeoFence fence ) {
		if ( null != fence && null != point )
			return true == fence.isContain(point);
		
		return false;
	}
}
