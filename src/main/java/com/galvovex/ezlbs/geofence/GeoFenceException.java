/*
 * A checked exception that carries only a message; GeofenceClient throws it for rejected rules and
 * null inputs.
 */
package com.galvovex.ezlbs.geofence;

public class GeoFenceException extends Exception {
	private static final long serialVersionUID = 1L;

	public GeoFenceException( String msg ) {
		super(msg);
	}
	
}
