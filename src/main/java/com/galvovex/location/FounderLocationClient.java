/*
 * Client-side handle for location updates. setLocOption must be called first: it stores the
 * options and pushes the LBS server URL. start then initialises the shared LocationController with
 * those options and binds FounderLocationService, passing the options as an intent extra. Once
 * bound, the connection stores the service back into this client and starts location. stop
 * unbinds, stops the service and, if a service reference was stored, stops location on it.
 * Listeners are registered on the controller singleton, not on this object.
 */
package com.galvovex.location;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.galvovex.location.constant.Constants;
import com.galvovex.location.provider.LocationController;
import com.galvovex.location.util.LBSServer;

public class FounderLocationClient {

    /**
     * One connection per client, so the unbindService in stop pairs with the bindService in start.
     */
    private final ServiceConnection connection = new LocationServiceConnection(this);
    private Context context;
    /**
     * Package-private so LocationServiceConnection can set it when the binder arrives; it stays
     * null until then.
     */
    FounderLocationService service;
    protected FounderLocationClientOption locationOption;
    protected FounderLocationListener listener;
    private boolean started;

    public FounderLocationClient(Context context) {
        super();
        this.context = context;
    }

    /**
     * 是否属于纠偏定位方式
     *
     * @param rectify whether rectify
     */
    public void setRectify(boolean rectify) {
        // Writes through to the option object, so locationOption must already be set, otherwise
        // this throws NullPointerException; setShare has the same precondition.
        locationOption.setRectify(rectify);
    }

    /**
     * 是否属于位置共享
     *
     * @param share whether share
     */
    public void setShare(boolean share) {
        locationOption.setShare(share);
    }

    public void setLocOption(FounderLocationClientOption locationOption) {
        this.locationOption = locationOption;
        LBSServer.setServerURL(context, locationOption.getLBSServerUrl());
    }

    /**
     * 开始定位
     */
    public void start() {
        LocationController.getInstance().init(context, locationOption);
        Intent i = new Intent(context, FounderLocationService.class);
        i.putExtra(Constants.INTENT_KEY_OPTION, locationOption);
        context.bindService(i, connection, Context.BIND_AUTO_CREATE);
        // started becomes true as soon as binding is requested, before the connection callback has
        // run.
        started = true;
    }

    public void stop() {
        context.unbindService(connection);
        Intent intent = new Intent(context, FounderLocationService.class);
        context.stopService(intent);
        started = false;
        if (service != null) {
            service.stopLocation();
            service.stopSelf();
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * 注册location接口
     *
     * @param listener listener
     */
    public void registerListener(FounderLocationListener listener) {
        LocationController.getInstance().registerListener(listener);
    }

    public void unRegisterListener(FounderLocationListener listener) {
        LocationController.getInstance().unRegisterListener(listener);
    }
}
