/*
 * Runs periodic WiFi scans and turns them into server-resolved locations through a WifiScanTask.
 * The task loops on the shared running flag and posts results to the handler set by
 * startWifiLocation. The provider is a lazily created singleton that owns the WifiManager, the
 * latest scan list and the option the task reads on every pass.
 */
package com.galvovex.location.provider;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.galvovex.location.FounderLocationClientOption;
import com.galvovex.location.FounderLocationException;
import com.galvovex.location.ServiceExecutor;
import com.galvovex.location.entity.FounderLocation;
import com.galvovex.location.util.TimeUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiProvider {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    static volatile WifiProvider instance = null;
    private static WifiManager wifiManager = null;
    Context context;
    Handler handler;
    /**
     * Set by startWifiLocation and cleared by stopTask; WifiScanTask loops while it is true.
     */
    volatile boolean running = true;
    Runnable scanTask = new WifiScanTask(this);
    private List<ScanResult> scanResults;
    private FounderLocationClientOption option;

    private WifiProvider(Context context, FounderLocationClientOption option) {
        wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        this.context = context;
        setOption(option);
    }

    /**
     * The arguments of calls after the first are ignored; options change through setOption.
     */
    public static WifiProvider getInstance(Context context, FounderLocationClientOption option) {

        if (instance == null) {

            synchronized (WifiProvider.class) {

                if (instance == null) {

                    instance = new WifiProvider(context, option);
                }
            }
        }

        return instance;
    }

    public boolean isWifiOpened() {
        return wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
    }

    /**
     * WifiManager.startScan only requests a scan, so getScanResults returns the latest results
     * available, which may predate the scan just requested.
     */
    public void startScan() {

        wifiManager.startScan();
        scanResults = wifiManager.getScanResults();
    }

    public List<ScanResult> getWifiList() {
        return scanResults;
    }

    /**
     * Passing false ends the scan loop after its current pass, just like stopTask; passing true
     * only lets a running loop continue and does not start one.
     */
    public void setLocationFlag(boolean flag) {
        running = flag;
    }

    public void stopTask() {
        this.running = false;
    }

    public void startWifiLocation(Handler handler) {
        this.handler = handler;
        this.running = true;
        // Each call submits the same scanTask object to the executor again.
        ServiceExecutor.getInstance().execute(this.scanTask);
    }

    public void stopWifiLocation() {
        stopTask();
        // Clearing the handler makes WifiScanTask drop its next result instead of posting it.
        this.handler = null;
    }

    /**
     * Mutates and returns the given object: y maps to latitude and x to longitude. A missing key
     * or a bad number becomes FounderLocationException.
     */
    public FounderLocation parseLocation(FounderLocation location, String result) {
        try {
            JSONObject objforData = new JSONObject(result);
            location.setLatitude(Double.parseDouble(objforData.getString("y")));
            location.setLongitude(Double.parseDouble(objforData.getString("x")));
            location.setLocTime(TimeUtil.date2TimeStamp(objforData.getString("time"), TimeUtil.TIME_PATTERN));
            location.setRadius(objforData.getDouble("precesion"));
            location.setAddress(objforData.getString("address"));
            location.setDir((short) objforData.getInt("dir"));
            location.setSpeed((short) objforData.getInt("speed"));

        } catch (NumberFormatException ne) {
            throw new FounderLocationException();

        } catch (JSONException e) {
            throw new FounderLocationException();

        }
        return location;
    }

    public FounderLocationClientOption getOption() {
        return option;
    }

    public void setOption(FounderLocationClientOption option) {
        this.option = option;
    }

}
