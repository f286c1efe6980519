/*
 * Supplies one device identifier string through a lazily created process-wide instance.
 * getInstance uses double-checked locking on the volatile field, so the Context from the first
 * call is kept and later Contexts are ignored. getDeviceId tries the telephony device ID first and
 * falls back to ANDROID_ID.
 */
package com.galvovex.ezlbs.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * <br>
 * <b>功能：</b>手机标识符提供者<br>
 */
public class DeviceIdProvider {

    private static volatile DeviceIdProvider instance;
    private Context context;
    
    public static DeviceIdProvider getInstance(Context context){
    	if(instance == null){
			synchronized (DeviceIdProvider.class) {
				if(instance == null){
					instance = new DeviceIdProvider(context);
				}
			}
		}
    	return instance;
    }

    private  DeviceIdProvider(Context context) {
        this.context = context;
    }

    /**
     * 获取手机标识符
     * @return 设备号，取不到时使用ANDROID_ID
     */
    public String getDeviceId() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId;
        try {
            deviceId = (telephonyManager != null) ? telephonyManager.getDeviceId() : null;
        } catch (SecurityException e) {
            // Android 10 起普通应用不能读取IMEI
            deviceId = null;
        }
        // Reached when there is no telephony service, when the read is refused, or when the device
        // reports no ID.
        if (deviceId == null) {
        	//ANDROID_ID超过15位时只取后15位
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // For example, a 16-character value drops its first character; values of 15 characters
            // or fewer are returned whole.
            if(deviceId.length() > 15){
            	deviceId = deviceId.substring(deviceId.length() - 15);
            }
        }
        return deviceId;
    }
}
