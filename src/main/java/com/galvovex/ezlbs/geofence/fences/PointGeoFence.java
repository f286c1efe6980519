/*
 * Circular fence around a single centre coordinate, with a radius in the same units as the
 * coordinates.
 */
package com.galvovex.ezlbs.geofence.fences;

import com.vividsolutions.jts.geom.Coordinate;

public class PointGeoFence extends GeoFence {
	private double radius; // 与坐标相同的单位。

	public PointGeoFence( String id, double radius, Coordinate coordinate ) {
		this.id = id;
		this.coords = new Coordinate[] { coordinate }; 
		this.radius = radius;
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
		if ( null == coords ) // 圆点隶属于 WGS84 的经纬度坐标系。
			return false;
		// A zero or negative radius makes the fence invalid.
		if ( radius <= 0 )
			return false;
		
		return true;
	}
	
	@Override
	public boolean isContain( Coordinate point ) {
		try {
			// The buffer is a polygon approximating the circle, so points right at the radius may
			// fall either way, and a point on the boundary is not contained. Any exception, such
			// as one from null coordinates, yields false.
			return this.geometryFactory.createPoint(this.coords[0]).buffer(this.radius).contains(this.geometryFactory.createPoint(point));
		} catch (Exception e) {
			return false;
		}
	}
}
