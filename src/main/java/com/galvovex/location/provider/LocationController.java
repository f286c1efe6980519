/*
 * Coordinates the GPS, WiFi and GSM providers and periodically delivers one chosen location to the
 * registered listeners. init creates the providers, the shared LocationCache and a MessageHandler
 * that stores each provider result in the cache. requestLocation starts the sources picked by the
 * option, plus a timer whose ScanTimerTask asks the cache for a location. The task hands that
 * location to ResultHandler, which calls every listener. init must run before requestLocation,
 * which uses the providers without null checks.
 */
package com.galvovex.location.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galvovex.location.FounderLocationClientOption;
import com.galvovex.location.FounderLocationListener;
import com.galvovex.location.constant.Constants;
import com.galvovex.location.entity.FounderLocation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocationController {

    private static LocationController instance;
    WifiProvider wifiProvider;
    GpsProvider gpsProvider;
    LocationManager locationManager;
    MessageHandler messageHandler;
    private FounderLocationClientOption option;
    private GsmLocator gsmProvider;
    private Context context;
    private LocationCache cache;
    private Timer timer;
    private ScanTimerTask scanTask;
    private ResultHandler resultHandler;
    private List<FounderLocationListener> listeners;
    private FounderLocationListener listener;
    private boolean wifiActive = false;
    private boolean gsmActive = false;
    private boolean gpsActive = false;
    private boolean gsmAvailable = true;
    public boolean locating = false;


    private LocationController() {
        this.listeners = new ArrayList<>();
    }

    public static LocationController getInstance() {
        if (instance == null) {
            instance = new LocationController();
        }

        return instance;
    }

    public void init(Context context, FounderLocationClientOption option) {
        this.context = context;
        // A Handler built without a Looper argument binds to the calling thread's Looper, so init
        // has to run on a thread that has one; provider and cache messages are handled there.
        messageHandler = new MessageHandler();


        this.setOption(option);
        locationManager = (LocationManager) this.context
                .getSystemService(Context.LOCATION_SERVICE);
        gpsProvider = GpsProvider.getInstance(this.context, this.getOption());
        wifiProvider = WifiProvider.getInstance(this.context, this.getOption());
        gsmProvider = GsmLocator.getInstance(this.context, this.getOption());
        // The cache gets messageHandler so that its 1001 and 1002 flag messages come back into
        // this controller.
        cache = LocationCache.getInstance(this.getOption(), messageHandler);
    }

    /**
     * get location from source
     */
    public void requestLocation() {

        // The current option is pushed into each singleton provider and the cache before any
        // source starts. Without an LBS server URL, the source option is ignored and only GPS is
        // opened.
        if (this.getOption().getLBSServerUrl() != null) {
            this.gpsProvider.setOption(this.getOption());
            this.gsmProvider.setOption(this.getOption());
            this.wifiProvider.setOption(this.getOption());
            this.cache.setOption(this.getOption());
            // A source value matching none of these cases opens nothing, yet the timer below still
            // starts.
            switch (this.getOption().getSource()) {
                case Constants.GPS:
                    openGpsLocation();
                    break;
                case Constants.WIFI:
                    openWifiLocation();
                    break;
                case Constants.GW:
                    openGpsLocation();
                    openWifiLocation();
                    break;
                case Constants.BS:
                    openBSLocation();
                    break;
                case Constants.GB:
                    openGpsLocation();
                    openBSLocation();
                    break;
                case Constants.WB:
                    openWifiLocation();
                    openBSLocation();
                    break;
                case Constants.GWB:
                    openGpsLocation();
                    openWifiLocation();
                    openBSLocation();
                    break;
            }
        } else {
            openGpsLocation();
        }

        // Created here, so ResultHandler runs listener callbacks on the thread that called
        // requestLocation.
        resultHandler = new ResultHandler();
        if (timer != null) {
            timer.cancel();
        }
        // A daemon timer; any earlier timer is cancelled first so repeated requestLocation calls
        // keep a single schedule. The first tick comes after 3000 ms, then one every scan span.
        timer = new Timer(true);
        scanTask = new ScanTimerTask();
        timer.schedule(scanTask, 3000, this.getOption().getScanSpan());
    }

    public void stopLocation() {

        if (scanTask != null) {
            scanTask.cancel();
            scanTask = null;
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        // Only the last listener passed to registerListener is removed; any others stay in the
        // list.
        if (listener != null) {
            this.unRegisterListener(listener);
        }
        if (gpsProvider != null) {
            gpsProvider.stopGpsLocation();
        }
        if (wifiProvider != null) {
            wifiProvider.stopTask();
        }
        if (gsmProvider != null) {
            gsmProvider.stopTask();
        }
    }

    public void openGpsLocation() {
        // Each open method starts its provider only when the matching radio or service is enabled;
        // otherwise that source stays inactive and no error is raised.
        if (gpsProvider.isGpsOpened()) {
            gpsActive = true;
            gpsProvider.startGpsLocation(this.messageHandler);
        }
    }

    public void openBSLocation() {
        if (gsmProvider.isGsmOpened()) {
            gsmActive = true;
            gsmProvider.startGSMLocation(this.messageHandler);
        }
    }

    public void openWifiLocation() {
        if (wifiProvider.isWifiOpened()) {

            wifiActive = true;
            wifiProvider.startWifiLocation(this.messageHandler);
        }
    }

    // add listener
    public void registerListener(FounderLocationListener listener) {
        // There is no duplicate check, so a listener added twice is called twice per tick.
        this.listeners.add(listener);

        this.listener = listener;
    }

    public void unRegisterListener(FounderLocationListener listener) {
        this.listeners.remove(listener);
    }

    public FounderLocationClientOption getOption() {
        return this.option;
    }

    public void setOption(FounderLocationClientOption option) {
        this.option = option;
    }

    /**
     * handler message
     */
    final class MessageHandler extends Handler {

        private MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                //handle GPS location result
                case Constants.LOCATION_FROM_GPS:
                    cache.setGpsLocation((FounderLocation) msg.obj);
                    break;
                //handle WIFI location result
                case Constants.LOCATION_FROM_WIFI:
                    cache.setWifiLocation((FounderLocation) msg.obj);
                    break;
                //handle GSM location result
                case Constants.LOCATION_FROM_GSM:
                    cache.setGsmLocation((FounderLocation) msg.obj);
                    break;
                // A GPS flag message also stops the WiFi scan loop through setLocationFlag(false)
                // and disables GSM.
                case Constants.FLAG_FORGPS:
                    Bundle bundlea = msg.getData();
                    gpsActive = bundlea.getBoolean("flag");
                    wifiProvider.setLocationFlag(false);
                    gsmProvider.setGsmEnable(false);
                    break;
                // Sent by LocationCache: true when the GPS fix is too stale or the scan span too
                // long, false when a fresh GPS fix is chosen.
                case 1001:
                    Bundle bundles = msg.getData();
                    gsmAvailable = bundles.getBoolean("flag");
                    gsmProvider.setGsmEnable(gsmAvailable);
                    break;
                case 1002:
                    msg.getData();
                    break;
            }

        }
    }

    /**
     * a task for schedule
     */
    private final class ScanTimerTask extends TimerTask {

        @Override
        public void run() {

            Message msg = new Message();

            msg.what = Constants.SERVICE_GET_LOCATION;

            // Runs on the timer thread; the result is null when no cached point qualifies, and
            // listeners then receive that null.
            msg.obj = cache.getLocationFromPool();

            resultHandler.sendMessage(msg);


        }

    }

    private final class ResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Constants.SERVICE_GET_LOCATION) {
                if (listeners != null) {
                    FounderLocation result = (FounderLocation) msg.obj;
                    // Iterating over a copy lets a listener register or unregister during its
                    // callback without a ConcurrentModificationException.
                    Iterator<FounderLocationListener> iter = new ArrayList<>(listeners).iterator();
                    while (iter.hasNext()) {
                        FounderLocationListener listener1 = iter.next();
                        listener1.onReceiveLocation(result);
                    }
                }
            }
        }

    }

    public final BroadcastReceiver stateReceiver = new LocationStateReceiver(this);
    public final ContentObserver settingsObserver = new GpsSettingObserver(this, null);

}
