package com.galvovex.location.util;

import android.content.Context;

import com.galvovex.ezlbs.util.DeviceIdProvider;

/**
 * 说明：物理设备号，取自 DeviceIdProvider（IMEI，取不到时用 ANDROID_ID）。
 */
public class DeviceUtil {
	public static String getDeviceId(Context context) {
		return DeviceIdProvider.getInstance(context).getDeviceId();
	}
}
