package com.galvovex.location.provider;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.Iterator;

/**
 * <p/>
 * 获得GPS卫星数
 */
class GpsStatusListener implements GpsStatus.Listener {
    final GpsProvider owner;

    GpsStatusListener(GpsProvider gpsProvider) {
        owner = gpsProvider;
    }

    /**
     * Counts every satellite in the latest status report, not only those used in the fix. The
     * count is reset on each satellite-status event.
     */
    @Override
    public void onGpsStatusChanged(int event) {
        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            // Passing null makes getGpsStatus create a new GpsStatus object.
            GpsStatus gpsStatus = owner.locationManager.getGpsStatus(null);
            int maxSatellites = gpsStatus.getMaxSatellites();
            Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
            owner.satelliteCount = 0;
            while (iters.hasNext() && owner.satelliteCount <= maxSatellites) {
                iters.next();
                owner.satelliteCount++;
            }
        }
    }
}
