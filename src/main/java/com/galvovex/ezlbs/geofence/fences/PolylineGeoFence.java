/*
 * Corridor fence along a line: isContain buffers the line through the coordinates by the radius
 * and tests whether the point lies inside that band.
 */
package com.galvovex.ezlbs.geofence.fences;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Point;

/**
 * 基于线的电子围栏。
 */
public class PolylineGeoFence extends GeoFence {
	private double radius;

	public PolylineGeoFence( String id, double radius, Coordinate[] coordinates ) {
		this.radius = radius;
		this.id = id;
		// The array reference is stored, not copied, so later edits to the caller's array move the
		// fence.
		this.coords = coordinates; 
	}

	/**
	 * 获取半径长度。
	 * @return 半径长度。
	 */
	public double getRadius() {
		return radius;
	}

	/**
	 * 设置半径长度。
	 * @param radius 半径长度。
	 */
	public void setRadius(double radius) {
		this.radius = radius;
	}
	
	@Override
	public boolean isValid() {
		if ( null == id  || id.length() <= 0 )
			return false;
		if ( null == coords || coords.length <= 1 ) // 至少要有2个点组成的线。
			return false;
		// A zero or negative radius makes the fence invalid.
		if ( radius <= 0 )
			return false;
		
		return true;
	}
	
	@Override
	public boolean isContain( Coordinate point ) {
		try {
			Point pt = this.geometryFactory.createPoint(point);
			
			// For example, a line from (0,0) to (10,0) with radius 1 contains (5,0.5) but not
			// (5,2). The buffer has rounded ends, so (10.5,0) is also inside. Any exception yields
			// false.
			return this.geometryFactory.createLineString(this.coords).buffer(this.radius).contains(pt);
		} catch (Exception e) {
			return false;
		}
	}
}
