/*
 * Polygon fence defined by corner coordinates set through the inherited setters. isContain builds
 * a JTS ring from the corners and tests whether the point lies inside the polygon; any exception
 * yields false.
 */
package com.galvovex.ezlbs.geofence.fences;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.util.Arrays;

public class PolygonGeoFence extends GeoFence {
	
	@Override
	public boolean isValid() {
		if ( null == id  || id.length() <= 0 )
			return false;
		if ( null == coords || coords.length <= 2) // 多边形必须是由3个或3个以上的坐标点组成。
			return false;
		
		return true;
	}
	
	/* 
	 * 在平面坐标系情况下。
	 */
	@Override
	public boolean isContain( Coordinate point ) {
		try {
			Point pt = this.geometryFactory.createPoint(point);
			// JTS requires a closed ring whose first coordinate equals its last: close the corners given.
			Coordinate[] corners = this.coords;
			if ( !corners[0].equals2D(corners[corners.length - 1]) ) {
				// Arrays.copyOf works on a copy, so the fence's own coords stay as set. For
				// example, corners A, B, C become A, B, C, A, which is the four-coordinate minimum
				// for a ring.
				corners = Arrays.copyOf(corners, corners.length + 1);
				corners[corners.length - 1] = corners[0];
			}
			LinearRing ring = this.geometryFactory.createLinearRing(corners);
			
			// Passing null for the holes creates a polygon without holes.
			Polygon p = this.geometryFactory.createPolygon(ring, null);
			
			// JTS contains excludes the boundary, so a point lying exactly on an edge returns
			// false.
			return p.contains(pt);
		} catch (Exception e) {
			return false;
		}
	}
	
}
