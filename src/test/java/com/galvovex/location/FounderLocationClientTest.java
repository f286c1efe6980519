package com.galvovex.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.galvovex.location.constant.Constants;
import com.galvovex.location.entity.FounderLocation;

import java.util.Arrays;

import lbs.LbsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FounderLocationClientTest {
    volatile FounderLocation last;

    private static ScanResult ap(String mac, int dbm) {
        ScanResult r = new ScanResult();
        r.BSSID = mac;
        r.SSID = "office";
        r.level = dbm;
        r.frequency = 2437;
        return r;
    }

    /** Job 21: cell, then WiFi once it is switched on, then GPS, each through the LBS server's GetLocation. */
    @Test
    public void fixesFromCellWifiAndGps() throws Exception {
        LbsServer server = new LbsServer(0);
        Application app = TestHost.app();
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        shadowOf(tm).setNetworkOperator("46000");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(4660, 17);
        shadowOf(tm).setCellLocation(cell);
        WifiManager wm = app.getSystemService(WifiManager.class);
        wm.setWifiEnabled(false);
        shadowOf(wm).setScanResults(Arrays.asList(ap("00:1A:2B:3C:4D:01", -50), ap("00:1A:2B:3C:4D:02", -50)));

        FounderLocationClientOption option = new FounderLocationClientOption();
        option.setLBSServerUrl(server.url());
        option.setScanSpan(1000);
        option.setShare(true);
        option.setSource(Constants.GWB);
        TestHost.serveBind(app, option);
        FounderLocationClient client = new FounderLocationClient(app);
        client.setLocOption(option);
        client.registerListener(location -> { if (location != null) last = location; });
        client.start();
        try {
            assertTrue(client.isStarted());
            assertTrue(TestHost.await(() -> last != null && last.getDescribe() == 2, 8000));
            assertEquals(39.916527, last.getLatitude(), 1e-6);
            assertEquals("北京市东城区东长安街", last.getAddress());

            wm.setWifiEnabled(true);
            app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
            assertTrue(TestHost.await(() -> last.getDescribe() == 1, 8000));
            assertEquals((116.310003 + 116.310520) / 2, last.getLongitude(), 1e-6);

            // a GPS receiver reports about once a second
            LocationManager lm = app.getSystemService(LocationManager.class);
            assertTrue(TestHost.await(() -> {
                Location gps = new Location(LocationManager.GPS_PROVIDER);
                gps.setLatitude(39.99);
                gps.setLongitude(116.32);
                gps.setTime(System.currentTimeMillis());
                shadowOf(lm).simulateLocation(gps);
                return last.getLocationtype() == 0 && last.getLatitude() == 39.99;
            }, 8000));
            // share: the server keeps the device's positions
            assertTrue(server.tracks.get("860000000000001").stream().anyMatch(p -> p.x == 116.32));
        } finally {
            client.stop();
            server.stop();
        }
    }
}
