package com.galvovex.ezlbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.galvovex.ezlbs.ezgps.EZGPSException;
import com.galvovex.ezlbs.ezgps.EZGPSService;
import com.galvovex.ezlbs.ezgps.entity.LocationInfo;
import com.galvovex.ezlbs.ezgps.entity.TrackInfo;
import com.galvovex.ezlbs.ezgps.monitor.SpatialMonitor;
import com.galvovex.ezlbs.ezgps.monitor.TrackMonitor;
import com.galvovex.ezlbs.ezgps.monitor.UserMonitor;
import com.galvovex.ezlbs.monitor.LocationMonitor;
import com.galvovex.ezlbs.util.TimeUtil2;
import com.galvovex.location.TestHost;

import java.util.List;

import lbs.LbsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EzgpsMonitorTest {

    private static LocationInfo at(long time, double x, double y) {
        LocationInfo l = new LocationInfo();
        l.setId("gps-7");
        l.setX(x);
        l.setY(y);
        l.setSpeed(12);
        l.setDir(90);
        l.setLastUpdate(TimeUtil2.timeStamp2String(time, TimeUtil2.DATE_FORMAT_PATTERN));
        return l;
    }

    /** Job 24: positions a device uploaded are found by device, by rectangle, by track and in the XML history. */
    @Test
    public void monitorsQueryUploadedPositions() throws Exception {
        LbsServer server = new LbsServer(0);
        Application app = TestHost.app();
        try {
            new EZLBSService(app).init(server.url());
            new EZGPSService(app).init(server.url());
            long t0 = System.currentTimeMillis() / 1000 * 1000 - 600000;
            assertEquals("1", new LocationMonitor().uploadLocationInfo(app, at(t0, 116.31, 39.99)));
            assertEquals("2", new LocationMonitor().uploadLocationInfo(app, at(t0 + 60000, 116.32, 39.98)));

            String token = new UserMonitor().validateUser(app, "monitor", "pass123");
            assertThrows(EZGPSException.class, () -> new UserMonitor().validateUser(app, "monitor", "wrong"));
            SpatialMonitor spatial = new SpatialMonitor();
            LocationInfo now = spatial.getLocationByDeviceId(app, "appkey", token, "gps-7");
            assertEquals(116.32, now.getX(), 1e-9);
            assertEquals(TimeUtil2.timeStamp2String(t0 + 60000, TimeUtil2.DATE_FORMAT_PATTERN), now.getLastUpdate());
            assertEquals(1, spatial.getLocationbyRect(app, "116.0,39.5", "117.0,40.5").size());
            assertEquals(0, spatial.getLocationbyRect(app, "121.0,31.0", "122.0,32.0").size());
            List<TrackInfo> track = spatial.getLocationbyTrack(app, "gps-7", t0, t0 + 30000);
            assertEquals(1, track.size());
            assertEquals(39.99, track.get(0).getY(), 1e-9);

            List<LocationInfo> history = new TrackMonitor().getTrackInfo(app, "gps-7",
                    TimeUtil2.timeStamp2String(t0, TimeUtil2.DATE_FORMAT_PATTERN),
                    TimeUtil2.timeStamp2String(t0 + 60000, TimeUtil2.DATE_FORMAT_PATTERN));
            assertEquals(2, history.size());
            assertEquals(116.32, history.get(1).getX(), 1e-9);
        } finally {
            server.stop();
        }
    }
}
