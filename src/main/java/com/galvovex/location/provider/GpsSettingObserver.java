/*
 * On each settings-change callback, delivered on the given handler, asks the controller's
 * LocationManager whether the GPS provider is enabled and, if it is, starts GPS location through
 * the controller's provider with its message handler.
 */
package com.galvovex.location.provider;

import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Handler;

/**
 * 说明：主要观察用户是否打开GPS;如果打开了，则主动调用GPS定位方法
 */
class  GpsSettingObserver extends ContentObserver {
	final LocationController owner;
	
	/**
	 * 说明：构造方法
	 *
	 * @param handler
	 *            本地handler
	 */
	GpsSettingObserver(LocationController controller,Handler handler) {
		super(handler);
		this.owner = controller;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		boolean isEnabled = owner.locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// Nothing is done when GPS is switched off; while it stays on, every notification calls
		// startGpsLocation again.
		if (isEnabled) {
			owner.gpsProvider.startGpsLocation(owner.messageHandler);
		}
	}
}
