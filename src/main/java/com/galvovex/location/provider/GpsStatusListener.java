/*
 * Keeps GpsProvider's satelliteCount equal to the number of satellites in the latest GNSS status
 * update, which handleLocation copies into each point.
 */
package com.galvovex.location.provider;

import android.location.GnssStatus;

/**
 * <p/>
 * 获得GPS卫星数（GpsStatus 自 Android 12 起不再可用，改用 GnssStatus）
 */
class GpsStatusListener extends GnssStatus.Callback {
    final GpsProvider owner;

    GpsStatusListener(GpsProvider gpsProvider) {
        owner = gpsProvider;
    }

    @Override
    public void onSatelliteStatusChanged(GnssStatus status) {
        owner.satelliteCount = status.getSatelliteCount();
    }
}
