package com.galvovex.location;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.galvovex.location.constant.Constants;
import com.galvovex.location.entity.FounderLocation;
import com.galvovex.location.provider.GsmLocator;
import com.galvovex.location.provider.LocationCache;
import com.galvovex.location.provider.LocationController;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lbs.LbsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocationFaultsTest {

    /** Source WIFI opens WiFi location, not cell; WiFi location comes back after a stop and a new start, and a listener may stop it. */
    @Test
    public void wifiSourceOpensWifiAndRestarts() throws Exception {
        LbsServer server = new LbsServer(0);
        Application app = TestHost.app();
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        shadowOf(tm).setNetworkOperator("46000");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(4660, 17);
        shadowOf(tm).setCellLocation(cell);
        ScanResult ap = new ScanResult();
        ap.BSSID = "00:1a:2b:3c:4d:03";
        ap.level = -60;
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Collections.singletonList(ap));
        FounderLocationClientOption option = new FounderLocationClientOption();
        option.setLBSServerUrl(server.url());
        option.setScanSpan(10000); // see FounderLocationClientTest
        option.setSource(Constants.WIFI);
        List<FounderLocation> fixes = new CopyOnWriteArrayList<>();
        try {
            for (int run = 0; run < 2; run++) {
                fixes.clear();
                TestHost.serveBind(app, option);
                FounderLocationClient client = new FounderLocationClient(app);
                client.setLocOption(option);
                client.registerListener(location -> { if (location != null) fixes.add(location); });
                client.start();
                assertTrue(TestHost.await(() -> !fixes.isEmpty(), 8000));
                client.stop();
                assertTrue(fixes.stream().allMatch(l -> l.getDescribe() == 1 && l.getLatitude() == 31.23958));
            }
            // a one-shot request: the listener stops the client inside its first callback
            fixes.clear();
            TestHost.serveBind(app, option);
            FounderLocationClient once = new FounderLocationClient(app);
            once.setLocOption(option);
            once.registerListener(location -> { fixes.add(location); once.stop(); });
            once.start();
            assertTrue(TestHost.await(() -> !fixes.isEmpty(), 8000));
        } finally {
            server.stop();
        }
    }

    /** A GPS fix the cache won't use (scan span past the timeout) leaves cell scanning on as the fallback. */
    @Test
    public void unusableGpsKeepsCellScanning() throws Exception {
        Application app = TestHost.app();
        FounderLocationClientOption option = new FounderLocationClientOption();
        option.setScanSpan(200000);
        LocationController.getInstance().init(app, option);
        GsmLocator gsm = GsmLocator.getInstance(app, option);
        gsm.setGsmEnable(true);
        FounderLocation fix = new FounderLocation();
        fix.setLatitude(31.2);
        fix.setLongitude(121.4);
        fix.setLocTime(System.currentTimeMillis() - 1000);
        LocationCache cache = LocationCache.getInstance(option, null);
        cache.setGpsLocation(fix);
        assertNull(cache.getLocationFromPool());
        ShadowLooper.idleMainLooper();
        assertTrue(gsm.isGsmEnable());
    }
}
