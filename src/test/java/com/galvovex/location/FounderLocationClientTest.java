package com.galvovex.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.galvovex.location.constant.Constants;
import com.galvovex.location.entity.FounderLocation;

import lbs.LbsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FounderLocationClientTest {
    volatile FounderLocation last;

    /** Job 21: a cell fix, then GPS once it reports (preferred), each through the LBS server's GetLocation. */
    @Test
    public void fixesFromCellThenGps() throws Exception {
        LbsServer server = new LbsServer(0);
        Application app = TestHost.app();
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        shadowOf(tm).setNetworkOperator("46000");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(4660, 17);
        shadowOf(tm).setCellLocation(cell);
        app.getSystemService(WifiManager.class).setWifiEnabled(false);

        FounderLocationClientOption option = new FounderLocationClientOption();
        option.setLBSServerUrl(server.url());
        // fixes carry the server's time in whole seconds; the cache takes a fix younger than 8/7 of the
        // scan span, so a span of 10 s keeps every fix of the last period
        option.setScanSpan(10000);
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

            // a GPS receiver reports about once a second
            LocationManager lm = app.getSystemService(LocationManager.class);
            long[] lastFeed = {0};
            assertTrue(TestHost.await(() -> {
                if (last.getLocationtype() == 0 && last.getLatitude() == 39.99) return true;
                if (System.currentTimeMillis() - lastFeed[0] < 1000) return false;
                lastFeed[0] = System.currentTimeMillis();
                Location gps = new Location(LocationManager.GPS_PROVIDER);
                gps.setLatitude(39.99);
                gps.setLongitude(116.32);
                gps.setTime(System.currentTimeMillis());
                shadowOf(lm).simulateLocation(gps);
                return false;
            }, 15000));
            // share: the server keeps the device's positions
            assertTrue(server.tracks.get("860000000000001").stream().anyMatch(p -> p.x == 116.32));
        } finally {
            client.stop();
            server.stop();
        }
    }
}
