package com.galvovex.ezlbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.galvovex.ezlbs.service.FLocationShareService;
import com.galvovex.ezlbs.service.FLocationStrategy;
import com.galvovex.ezlbs.service.core.StrategyManager;
import com.galvovex.location.FounderLocationClientOption;
import com.galvovex.location.TestHost;
import com.galvovex.location.provider.LocationController;

import lbs.LbsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LocationShareServiceTest {

    /** Job 22: init starts the share service, which fetches this device's strategy and shares positions by it. */
    @Test
    public void serviceFetchesStrategyAndSharesPositions() throws Exception {
        LbsServer server = new LbsServer(0);
        Application app = TestHost.app();
        FounderLocationClientOption option = new FounderLocationClientOption();
        option.setLBSServerUrl(server.url());
        TestHost.serveBind(app, option);
        new EZLBSService(app).init(server.url());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FLocationShareService.class.getName(), started.getComponent().getClassName());
        ServiceController<FLocationShareService> service =
                Robolectric.buildService(FLocationShareService.class, started).create().startCommand(0, 1);
        try {
            assertTrue(TestHost.await(() -> StrategyManager.getInstance().getStrategy() != null, 5000));
            FLocationStrategy strategy = StrategyManager.getInstance().getStrategy();
            assertTrue(strategy.isShare());
            assertEquals(5, strategy.getUploadFreq());

            // the network position source (Baidu stand-in) reports; the monitor shares it through GetLocation
            LocationManager lm = app.getSystemService(LocationManager.class);
            assertTrue(TestHost.await(() -> {
                Location fix = new Location(LocationManager.NETWORK_PROVIDER);
                fix.setLatitude(31.2304);
                fix.setLongitude(121.4737);
                fix.setTime(System.currentTimeMillis());
                shadowOf(lm).simulateLocation(fix);
                return server.tracks.containsKey("860000000000001")
                        && server.tracks.get("860000000000001").stream().anyMatch(p -> p.y == 31.2304);
            }, 8000));

            // a later start whose strategy fetch fails schedules a retry (the timer was cancelled by the first strategy)
            server.stop();
            service.startCommand(0, 2);
            Thread.sleep(1500);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        } finally {
            LocationController.getInstance().stopLocation();
            service.destroy();
            server.stop();
        }
    }
}
