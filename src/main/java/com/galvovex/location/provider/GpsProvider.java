/*
 * Turns raw GPS fixes from LocationManager into FounderLocation points and posts them to a Handler
 * as LOCATION_FROM_GPS messages. startGpsLocation stores the handler, then registers a location
 * listener and a GnssStatus callback. Each fix goes through handleLocation, which posts the point
 * at once. When the options ask for rectifying or sharing, it instead starts a GpsLocationTask
 * thread that sends the point to the LBS server and posts the parsed reply. The latest point, the
 * satellite count written by GpsStatusListener and the running flag are fields shared between the
 * listener callbacks and those worker threads.
 */
package com.galvovex.location.provider;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galvovex.location.FounderLocationClientOption;
import com.galvovex.location.FounderLocationException;
import com.galvovex.location.ServiceExecutor;
import com.galvovex.location.constant.Constants;
import com.galvovex.location.entity.FounderLocation;
import com.galvovex.location.util.DeviceUtil;
import com.galvovex.location.util.HttpClientManager;
import com.galvovex.location.util.LBSServer;
import com.galvovex.location.util.NetUtil;
import com.galvovex.location.util.ParamsUtil;
import com.galvovex.location.util.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GpsProvider {

    /**
     * Lazily created singleton: the context and option from the first getInstance call are kept,
     * and later option changes come through setOption.
     */
    private static GpsProvider instance;
    LocationManager locationManager;
    /**
     * Written by GpsStatusListener on each GNSS status update and copied into every point that
     * handleLocation builds; it stays 0 until the first callback arrives.
     */
    int satelliteCount = 0;
    GnssStatus.Callback gpsStatusListener = new GpsStatusListener(GpsProvider.this);
    private FounderLocation location;
    private Context context;
    private Handler handler;
    private FounderLocationClientOption option;
    private LocationListener locationListener;
    private boolean running;

    private GpsProvider(Context context, FounderLocationClientOption option) {
        this.locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        setOption(option);
        this.location = new FounderLocation();
        this.context = context;
        ServiceExecutor.getInstance().execute(new GpsLocationTask());
    }

    /**
     * Not synchronized, so it relies on being called from one thread; the arguments of every call
     * after the first are ignored.
     */
    public static GpsProvider getInstance(Context context, FounderLocationClientOption option) {

        if (instance == null) {
            instance = new GpsProvider(context, option);
        }
        return instance;
    }

    /**
     * @return 如果GPS已开启，返回TRUE,否则返回FALSE
     */
    public boolean isGpsOpened() {

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 开始GPS定位
     */
    public void startGpsLocation(Handler handler) {

        this.handler = handler;

        // Requires option to be set; the scan span becomes the minimum time in milliseconds
        // between GPS updates.
        this.requestGpsUpdates(context, this.getOption().getScanSpan());
    }

    /**
     * 注册监听GPS状态
     *
     * @param context
     * @param minTime
     */
    private void requestGpsUpdates(Context context, int minTime) {

        // Removing the previous listener first keeps repeated startGpsLocation calls from leaving
        // several listeners that deliver the same fixes.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        locationManager.registerGnssStatusCallback(gpsStatusListener);
        locationListener = new LocationListener() {

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {

            }

            @Override
            public void onLocationChanged(Location location) {

                if (location != null) {
                    handleLocation(location);
                }

            }
        };

        // A minimum distance of 0 meters means updates are limited only by time, not by how far
        // the device moves.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                minTime, 0, locationListener);
    }

    /**
     * The null checks let this run before startGpsLocation has ever registered a location
     * listener.
     */
    public void stopGpsLocation() {
        if (gpsStatusListener != null) {
            locationManager.unregisterGnssStatusCallback(gpsStatusListener);
        }
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * 该方法首先将LOCATION缓存起来。 如果配置了纠偏或共享，则启动线程调用LBS服务；否则直接发送定位结果。
     *
     * @param location a gps point
     */
    private void handleLocation(Location location) {

        if (location != null) {
            Message msg = new Message();
            FounderLocation point = new FounderLocation();
            point.setLatitude(location.getLatitude());
            point.setLongitude(location.getLongitude());
            point.setSatelliteNum(satelliteCount);
            point.setRadius(location.getAccuracy());
            // Type 0 marks a GPS point; WifiScanTask uses 1 for WiFi results.
            point.setLocationtype(0);
            // Stamping with the device clock rather than the fix time keeps the value comparable
            // with LocationCache, which judges freshness against System.currentTimeMillis.
            point.setLocTime(System.currentTimeMillis());
            point.setSpeed(location.getSpeed());
            point.setElev(location.getAltitude());
            this.location = point;

            if (this.getOption().isRectify() || this.getOption().isShare()) {
                // Must be set before the GpsLocationTask below is constructed, because the task
                // copies running into its active flag in a field initializer.
                this.running = true;
                new Thread(new GpsLocationTask()).start();

            } else {
                // handler is the one stored by startGpsLocation, which runs before the listener
                // that reaches this line is registered.
                msg.what = Constants.LOCATION_FROM_GPS;
                msg.obj = point;
                handler.sendMessage(msg);
                running = false;
            }

        }

    }

    /**
     * Fills the given object in place from the server's data JSON: y becomes latitude, x becomes
     * longitude, and time is parsed with TimeUtil.TIME_PATTERN. dir and speed are narrowed to
     * short. A missing key or an unparsable number surfaces as FounderLocationException.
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

    /**
     * Sends the latest point to the LBS server and posts the outcome, recorded in the describe
     * field. It is 0 when there is no network, on success, on HTTP or I/O failure, and when the
     * data fields cannot be parsed. It is 11 when the server returns nothing, a nonzero result or
     * malformed JSON.
     */
    private final class GpsLocationTask implements Runnable {

        FounderLocation result = new FounderLocation();
        private boolean active = running;

        @Override
        public void run() {
            while (active) {
                Message msg = new Message();
                try {
                    // result aliases the provider's current point, so parseLocation overwrites the
                    // fields of that shared object rather than a copy.
                    result = location;
                    if (!NetUtil.isNetAvaliable(context)) {
                        result.setDescribe(0);
                    } else {

                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        // ParamsUtil packs the point, the share and rectify flags and the device
                        // id into one form parameter.
                        String data = ParamsUtil.formatterGPSParams(location, getOption().isShare(), getOption().isRectify(), DeviceUtil.getDeviceId(context));
                        params.add(new BasicNameValuePair(Constants.KEY_PARAM, data));
                        String response = HttpClientManager.postData(LBSServer.getLocationURL(), "UTF-8", params);
                        if (response == null) {
                            result.setDescribe(11);
                        } else {
                            JSONObject objforResult = new JSONObject(response);
                            int s = objforResult.getInt("result");
                            if (s == 0) {
                                JSONObject objforData = objforResult
                                        .getJSONObject("data");
                                result = parseLocation(result,
                                        objforData.toString());
                                result.setDescribe(0);
                            } else {
                                result.setDescribe(11);
                            }
                        }
                    }
                } catch (NumberFormatException ne) {
                    result.setDescribe(11);
                } catch (JSONException e) {
                    result.setDescribe(11);
                } catch (ClientProtocolException ce) {
                    result.setDescribe(0);
                } catch (IOException e) {
                    result.setDescribe(0);
                } catch (FounderLocationException ce) {
                    result.setDescribe(0);
                } finally {
                    // Posting in finally means a message goes out on every pass, whatever failed;
                    // on failure it carries the GPS point unchanged apart from its describe code.
                    msg.what = Constants.LOCATION_FROM_GPS;
                    msg.obj = result;
                    handler.sendMessage(msg);

                }

                try {
                    // The thread sleeps one scan span before leaving the loop, so it lingers that
                    // long after posting; an interrupt only ends the sleep early.
                    Thread.sleep(getOption().getScanSpan());
                } catch (InterruptedException e) {
                }
                // active is cleared after one pass, so each handleLocation call leads to at most
                // one server request per thread.
                active = false;
            }
        }

    }
}
