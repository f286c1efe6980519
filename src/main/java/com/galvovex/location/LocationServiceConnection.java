/*
 * Links service binding to the client: on connect it stores the service in the client and starts
 * location; on disconnect it stops location if a service was stored.
 */
package com.galvovex.location;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class LocationServiceConnection implements ServiceConnection {

    final FounderLocationClient client;

    LocationServiceConnection(FounderLocationClient c) {
        super();
        client = c;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        //6.服务连接中断时，停止请求定位数据。
        if (client.service != null) {
            client.service.stopLocation();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds because FounderLocationService.onBind always returns a LocalBinder.
        FounderLocationService.LocalBinder binder = (FounderLocationService.LocalBinder) service;
        client.service = binder.getService();
        //7.服务连接成功时，发起请求定位动作，获取定位数据。
        client.service.startLocation();
    }
}
