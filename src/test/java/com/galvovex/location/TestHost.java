package com.galvovex.location;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.galvovex.ezlbs.service.core.LocationServiceManager;
import com.galvovex.ezlbs.service.core.StrategyManager;
import com.galvovex.ezlbs.util.DeviceIdProvider;
import com.galvovex.location.provider.GpsProvider;
import com.galvovex.location.provider.GsmLocator;
import com.galvovex.location.provider.LocationCache;
import com.galvovex.location.provider.LocationController;
import com.galvovex.location.provider.WifiProvider;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Robolectric host glue: a fresh Application per test, while the SDKs keep process-wide singletons. */
public final class TestHost {
    public static Application app() throws Exception {
        for (Class<?> c : new Class<?>[] {LocationController.class, GpsProvider.class, WifiProvider.class, GsmLocator.class,
                LocationCache.class, DeviceIdProvider.class, StrategyManager.class, LocationServiceManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.READ_PHONE_STATE");
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        return app;
    }

    /** What Android does on bindService for an in-process service: create it and hand its binder to the connection. */
    public static void serveBind(Application app, FounderLocationClientOption option) {
        Intent i = new Intent(app, FounderLocationService.class).putExtra("intent_key_option", option);
        FounderLocationService service = Robolectric.buildService(FounderLocationService.class, i).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(i,
                new ComponentName(app, FounderLocationService.class), service.onBind(i));
    }

    public static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return true;
    }
}
