/*
 * Bound service that hosts location requests for FounderLocationClient. onCreate attaches the
 * LocationController singleton's settings observer and state receiver, and onDestroy detaches
 * those same two objects. onBind reads the client option from the binding intent and applies its
 * server URL. Clients reach this instance through LocalBinder and call startLocation and
 * stopLocation, which forward to the controller.
 */
package com.galvovex.location;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.provider.Settings;

import com.galvovex.location.constant.Constants;
import com.galvovex.location.provider.LocationController;
import com.galvovex.location.util.LBSServer;

public class FounderLocationService extends Service {

    private LocationController engine;
    private FounderLocationClientOption clientOption;

    @Override
    public IBinder onBind(Intent intent) {
        // The binding intent must carry the option extra; without it, clientOption is null and the
        // next line throws NullPointerException.
        clientOption = (FounderLocationClientOption) intent.getSerializableExtra(Constants.INTENT_KEY_OPTION);
        LBSServer.setServerURL(this, clientOption.getLBSServerUrl());
        return new LocalBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //1.初始化服务相关的变量
        //2.注册监听定位服务开关状态变化的观察者
        engine = LocationController.getInstance();

        // Watches the location-providers setting so the controller hears when location sources are
        // switched on or off; false means descendant URIs are not observed.
        this.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false, engine.settingsObserver);
        //3. 注册监听wifi状态变化的广播接口
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction("android.intent.action.SIG_STR");
        registerReceiver(engine.stateReceiver, filter);
    }

    //外部调用
    public void startLocation() {
        // 4. 开始请求定位
        engine.requestLocation();
    }

    //外部调用
    public void stopLocation() {
        engine.stopLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 5.关闭wifi状态变化广播接口
        unregisterReceiver(engine.stateReceiver);
        // Unregisters the same observer and receiver registered in onCreate; both come from the
        // singleton, so they are the same objects in both calls.
        this.getContentResolver().unregisterContentObserver(engine.settingsObserver);
    }

    /**
     * Hands out the service object itself, which works only for callers in the same process.
     */
    public class LocalBinder extends Binder {
        public FounderLocationService getService() {
            return FounderLocationService.this;
        }
    }
}
