/*
 * Holds the most recent GPS, WiFi and GSM results and picks one on each timer tick. It prefers
 * GPS, then WiFi, then GSM. It considers only points with positive latitude and longitude whose
 * time falls inside a recent window. While choosing, it posts flag messages (what 1001 and 1002)
 * to the handler given at creation, which LocationController uses to switch GSM on or off.
 */
package com.galvovex.location.provider;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galvovex.location.FounderLocationClientOption;
import com.galvovex.location.entity.FounderLocation;

public class LocationCache {

    private static LocationCache instance;
    /**
     * 180000 ms is three minutes; a scan span at or above it makes the GPS branch post flag 1001
     * as true and return null.
     */
    private final int timeoutMillis = 180000;
    private FounderLocation gpsLocation;
    private FounderLocation wifiLocation;
    private FounderLocation gsmLocation;
    private int maxStaleScans = 3;
    private FounderLocationClientOption option;
    private Handler handler;

    private LocationCache(FounderLocationClientOption option, Handler handler) {
        this.option = option;

        this.gpsLocation = new FounderLocation();
        this.wifiLocation = new FounderLocation();
        this.gsmLocation = new FounderLocation();
        this.handler = handler;
    }

    public void setOption(FounderLocationClientOption option) {
        this.option = option;
    }

    public static synchronized LocationCache getInstance(FounderLocationClientOption option, Handler handler) {
        if (instance == null) {
            instance = new LocationCache(option, handler);
        }
        return instance;
    }

    public FounderLocation getLocationFromPool() {

        long now = System.currentTimeMillis();
        // The window reaches back 8/7 of a scan span: with a 7000 ms span, earliest is now minus
        // 8000 ms, so a point stamped 7500 ms ago still counts. The strict comparison with now
        // below also rejects points stamped at or after the current time.
        final long earliest = now - this.option.getScanSpan() * 8 / 7;
        long gpstime = gpsLocation.getLocTime();

        // Requiring positive latitude and longitude excludes any point with a zero or negative
        // coordinate.
        if (this.gpsLocation.getLatitude() > 0 && this.gpsLocation.getLongitude() > 0 && gpstime > earliest && gpstime < now) {
            if (this.option.getScanSpan() >= timeoutMillis) {
                sendFlagMessage(true, 1001);
                return null;
            } else {
                long timeDifference = now - gpstime;
                if (timeDifference / this.option.getScanSpan() >= maxStaleScans) {
                    sendFlagMessage(true, 1001);
                    return null;
                } else {
                    // A fresh GPS fix posts 1001 as false, which LocationController passes on to
                    // gsmProvider.setGsmEnable.
                    sendFlagMessage(false, 1001);
                    sendFlagMessage(false, 1002);

                    return this.gpsLocation;
                }
            }
        } else {
            long wifitime = this.wifiLocation.getLocTime();
            if (this.wifiLocation.getLatitude() > 0 && this.wifiLocation.getLongitude() > 0 && wifitime > earliest && wifitime < now) {
                sendFlagMessage(false, 1002);
                return this.wifiLocation;
            } else {
                long gsmtime = this.gsmLocation.getLocTime();
                if (this.gsmLocation.getLatitude() > 0 && this.gsmLocation.getLongitude() > 0 && gsmtime > earliest && gsmtime < now) {
                    // Choosing a GSM result posts no flag messages.
                    return this.gsmLocation;
                }
            }
        }

        return null;
    }

    /**
     * Posts to the handler given to the first getInstance call; handlers passed to later calls are
     * ignored.
     */
    private void sendFlagMessage(boolean flag, int sourcecode) {
        Message msg = new Message();
        Bundle data = new Bundle();
        msg.what = sourcecode;
        data.putBoolean("flag", flag);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    public void setGpsLocation(FounderLocation location) {
        this.gpsLocation = location;
    }

    public void setWifiLocation(FounderLocation location) {
        this.wifiLocation = location;
    }

    public void setGsmLocation(FounderLocation location) {
        this.gsmLocation = location;
    }
}
