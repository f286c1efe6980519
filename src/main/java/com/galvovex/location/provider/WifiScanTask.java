/*
 * Loop run by WifiProvider's executor. Each pass starts a scan, sends the scan list to the LBS
 * server, and posts a WiFi FounderLocation whose describe code records the outcome, then sleeps
 * one scan span. It stops once owner.running is false, which is checked only at the top of each
 * pass.
 */
package com.galvovex.location.provider;

import android.os.Handler;
import android.os.Message;

import com.galvovex.location.FounderLocationException;
import com.galvovex.location.constant.Constants;
import com.galvovex.location.entity.FounderLocation;
import com.galvovex.location.util.DeviceUtil;
import com.galvovex.location.util.HttpClientManager;
import com.galvovex.location.util.LBSServer;
import com.galvovex.location.util.NetUtil;
import com.galvovex.location.util.ParamsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class WifiScanTask implements Runnable {
    final WifiProvider owner;
    /**
     * Replaced with a new object on every pass, so a posted message never shares its point with
     * later passes.
     */
    FounderLocation result = null;

    WifiScanTask(WifiProvider wifiProvider) {
        this.owner = wifiProvider;
    }

    @Override
    public void run() {
        while (owner.running) {
            this.owner.instance.startScan();
            Message msg = new Message();
            result = new FounderLocation();
            result.setLocationtype(1);
            try {
                // Describe codes: 10 for no network or an HTTP protocol error; 11 for a missing
                // scan list, an empty response, a nonzero server result or malformed JSON. The
                // code is 12 for an I/O failure or unparsable data fields, and 1 for success.
                if (!NetUtil.isNetAvaliable(this.owner.context)) {
                    result.setDescribe(10);
                } else {
                    if (this.owner.getWifiList() != null) {


                        List<NameValuePair> params = new ArrayList<>();
                        String data = ParamsUtil.formatterWifiParams(this.owner.getWifiList(), this.owner.getOption().isShare(), this.owner.getOption().isRectify(), DeviceUtil.getDeviceId(this.owner.context));
                        params.add(new BasicNameValuePair(Constants.KEY_PARAM, data));
                        String response = HttpClientManager.postData(LBSServer.getLocationURL(), "UTF-8", params);
                        if (response == null) {
                            result.setDescribe(11);
                        } else {
                            JSONObject objforResult = new JSONObject(response);
                            int s = objforResult.getInt("result");
                            if (s == 0) {
                                JSONObject objforData = objforResult.getJSONObject("data");
                                result = this.owner.parseLocation(result, objforData.toString());
                                result.setDescribe(1);
                            } else {
                                result.setDescribe(11);
                            }
                        }

                    } else {
                        result.setDescribe(11);
                    }
                }
            } catch (NumberFormatException ne) {
                result.setDescribe(11);
            } catch (JSONException e) {
                result.setDescribe(11);
            } catch (ClientProtocolException ce) {
                result.setDescribe(10);

            } catch (IOException e) {
                result.setDescribe(12);
            } catch (FounderLocationException ce) {
                result.setDescribe(12);
            } finally {
                msg.what = Constants.LOCATION_FROM_WIFI;
                msg.obj = result;
                // The handler is read once into a local, so a concurrent stopWifiLocation that
                // sets it to null between the check and the send cannot cause a
                // NullPointerException.
                Handler handler = owner.handler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }

            try {
                // The option is read on each pass, so a new scan span from setOption takes effect
                // at the next sleep; an interrupt only cuts the sleep short and the loop goes on.
                Thread.sleep(this.owner.getOption().getScanSpan());
            } catch (InterruptedException e) {
            }

        }

    }
}
