// Stand-in for the Baidu location SDK (com.baidu.location): a plain location device; it passes on the framework
// LocationManager's network-provider fixes (type 161) and reports nothing when there is none or no permission.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private final LocationManager locationManager;
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener systemListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			BDLocation fix = new BDLocation(161, location.getLatitude(), location.getLongitude());
			for (BDLocationListener l : listeners) {
				l.onReceiveLocation(fix);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public synchronized void start() {
		if (started || locationManager == null) {
			return;
		}
		try {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, option.scanSpan, 0,
					systemListener, Looper.getMainLooper());
			started = true;
		} catch (SecurityException | IllegalArgumentException e) {
			// no permission or no network provider: no fix
		}
	}

	public synchronized void stop() {
		if (started) {
			locationManager.removeUpdates(systemListener);
			started = false;
		}
	}
}
