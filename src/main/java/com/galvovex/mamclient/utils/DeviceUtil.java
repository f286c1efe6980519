/*
 * Gathers device and network identifiers from TelephonyManager, WifiManager, ConnectivityManager,
 * BluetoothAdapter, Build and Settings.Secure. getDeviceInfo copies them into a DeviceInfo, and
 * getDeviceDetail only writes them to the log. getUDID reduces them to one Base64 id, which both
 * getDeviceInfo and BaseApplication use. The telephony reads depend on the app holding the
 * phone-state permission. getAndroidOsSystemProperties reads system properties through reflection
 * and caches the Method it looks up.
 */
package com.galvovex.mamclient.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.UUID;

public class DeviceUtil {

	/**
	 * Fields with no source here, such as BuildVersion, CurrentMCC and DeviceCapacity, get fixed
	 * placeholders, so only the remaining fields reflect the device.
	 */
	public DeviceInfo getDeviceInfo(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		DeviceInfo info = new DeviceInfo();

		int str = Build.VERSION.SDK_INT;
		info.sdk = String.valueOf(str);
		info.AvailableDeviceCapacity = 1;
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// A device without Bluetooth has no default adapter and reports "".
		info.BluetoothMAC = bluetoothAdapter != null ? bluetoothAdapter.getAddress() : "";
		info.BuildVersion = "";
		info.CarrierSettingsVersion = "";
		info.CurrentCarrierNetwork = mTelephonyMgr.getNetworkOperatorName();
		info.CurrentMCC = "";
		info.CurrentMNC = "";

		// The operator code is read only for logging; CurrentMCC and CurrentMNC keep their empty
		// placeholders.
		String aa = mTelephonyMgr.getNetworkOperator();
		Log.e("XYZ", "getNetworkOperator:" + aa + ":" + (aa == null));

		info.DataRoamingEnabled = false;
		info.DeviceCapacity = "";
		info.DeviceName = Build.MANUFACTURER;
		info.ICCID = mTelephonyMgr.getSimSerialNumber();
		info.IMSI = mTelephonyMgr.getSubscriberId();
		info.IMEI = mTelephonyMgr.getDeviceId();

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A device with no mobile network gets null here, which counts as not roaming.
		info.IsRoaming = networkInfo != null && networkInfo.isRoaming();
		info.Model = Build.MODEL;
		info.ModelName = Build.MODEL;
		info.ModemFirmwareVersion = "";
		info.OSVersion = Build.VERSION.RELEASE;
		info.PhoneNumber = mTelephonyMgr.getLine1Number();
		info.Product = Build.PRODUCT;
		info.ProductName = Build.PRODUCT;
		info.SIMCarrierNetwork = mTelephonyMgr.getSimOperatorName();
		info.SIMMCC = "";
		info.SIMMNC = "";
		info.SerialNumber = Build.SERIAL;
		// The same Base64 id that BaseApplication sends with usage reports.
		info.UDID = getUDID(context);
		info.WiFiMAC = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo().getMacAddress();
		return info;
	}
	
	/**
	 * Logs telephony, Wi-Fi, active network, Wi-Fi and mobile network, and Bluetooth details under
	 * several tags, and returns nothing.
	 */
	public void getDeviceDetail(Context context){

		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String info = "\nDeviceId(IMEI) = "
				+ mTelephonyMgr.getDeviceId() + "\nDeviceSoftwareVersion = "
				+ mTelephonyMgr.getDeviceSoftwareVersion() + "\nLine1Number = "
				+ mTelephonyMgr.getLine1Number() + "\nNetworkCountryIso = "
				+ mTelephonyMgr.getNetworkCountryIso() + "\nNetworkOperator = "
				+ mTelephonyMgr.getNetworkOperator()
				+ "\nNetworkOperatorName = "
				+ mTelephonyMgr.getNetworkOperatorName() + "\nNetworkType = "
				+ mTelephonyMgr.getNetworkType() + "\nPhoneType = "
				+ mTelephonyMgr.getPhoneType() + "\nSimCountryIso = "
				+ mTelephonyMgr.getSimCountryIso() + "\nSimOperator = "
				+ mTelephonyMgr.getSimOperator() + "\nSimOperatorName = "
				+ mTelephonyMgr.getSimOperatorName() + "\nSimSerialNumber = "
				+ mTelephonyMgr.getSimSerialNumber() + " -- "
				+ Build.SERIAL + "\nSimState = "
				+ mTelephonyMgr.getSimState() + "\nSubscriberId(IMSI) = "
				+ mTelephonyMgr.getSubscriberId() + "\nVoiceMailNumber = "
				+ mTelephonyMgr.getVoiceMailNumber();
		// All the telephony values go into one message; each getter's result is concatenated, so a
		// null shows as the text null.
		Log.e("info", info);


		WifiInfo info2 = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo();
		String info3 = "\nMacAddress = " + info2.getMacAddress()
				+ "\nIpAddress = " + info2.getIpAddress();

		int ip = info2.getIpAddress();

		final StringBuffer sb = new StringBuffer();
		if (ip != 0) {
			sb.append((ip & 0xFF) + ".");
			sb.append(((ip >> 8) & 0xFF) + ".");
			sb.append(((ip >> 16) & 0xFF) + ".");
			sb.append((ip >> 24) & 0xFF);
		}
		String ipString = sb.toString();

		info3 += "\nipString = " + ipString + "\nSSID = "
				+ info2.getSSID() + "\nBSSID = " + info2.getBSSID()
				+ "\nLinkSpeed = " + info2.getLinkSpeed() + "\nNetworkId = "
				+ info2.getNetworkId();
		Log.e("info", info3);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info4 = cm.getActiveNetworkInfo();
		// With no active network this is null, so the block is skipped.
		if (info4 != null) {
			String info5 = "\nisRoaming = " + info4.isRoaming();
			String info6 = "\ngetType = " + info4.getType() + " : " + info4.getTypeName();
			Log.e("info2", info5 + info6);
		}


		NetworkInfo info7 = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		String info8 = "\nisRoaming = " + info7.isRoaming();
		String info9 = "\ngetType = " + info7.getType() + " : " + info7.getTypeName();
		Log.e("info3", info8 + info9);

		NetworkInfo info10 = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (info10 != null) {
			String info11 = "\nisRoaming = " + info10.isRoaming();
			String info12 = "\ngetType = " + info10.getType() + " : " + info10.getTypeName();
			Log.e("info4", info11 + info12);
		}


		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter != null) {
			Log.e("info5", "bluetooth mac : " + mBluetoothAdapter.getAddress());
		}
	}

	/**
	 * Uses the first non-empty value among the device id, Build.SERIAL (unless it reads
	 * Build.UNKNOWN) and ANDROID_ID, then a random UUID, and returns it Base64-encoded. If all
	 * three are empty, the result differs on every call.
	 */
	public String getUDID(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing TelephonyManager is treated like an empty device id.
		String deviceID = telephonyManager != null ? telephonyManager.getDeviceId() : null;
		Log.d("F_MDMClient", "DeviceUtil getUDID(): deviceID="+deviceID);

		String androidID = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		Log.d("F_MDMClient", "DeviceUtil getUDID(): androidID="+androidID);

		String serialNum = Build.SERIAL;
		Log.d("F_MDMClient", "DeviceUtil getUDID(): android.os.Build.SERIAL="+serialNum);

		// A random UUID is generated on every call but used only when no other id is found.
		String uuid = UUID.randomUUID().toString();
		Log.d("F_MDMClient", "DeviceUtil getUDID(): random="+uuid);

		String udid;
		if (deviceID == null || "".equalsIgnoreCase(deviceID)) {
			// Example: with no device id and Build.SERIAL equal to Build.UNKNOWN, a non-empty
			// ANDROID_ID becomes the id.
			if (serialNum != null && !"".equalsIgnoreCase(serialNum) && !Build.UNKNOWN.equals(serialNum))
				udid = serialNum;
			else {
				if (androidID != null && !"".equalsIgnoreCase(androidID))
					udid = androidID;
				else
					udid = uuid;
			}
		} else {
			udid = deviceID;
		}
		Log.d("F_MDMClient", "DeviceUtil getUDID(): udid="+udid+", base64="+Coder.encryptBASE64(udid));
		// Example: an id of "abc" is returned as "YWJj".
		return Coder.encryptBASE64(udid);
	}

	/**
	 * Caches the SystemProperties.get Method across calls; it stays null until the first
	 * successful lookup.
	 */
	static Method systemProperties_get = null;

	/**
	 * Returns null when the class, the method or the call fails, and "" when the property read
	 * gives null, so callers can tell a failed lookup from an empty value.
	 */
	static String getAndroidOsSystemProperties(String propName) {
		String ret;
		try {
			if (systemProperties_get == null) {
				Class<?> c = Class.forName("android.os.SystemProperties");
				systemProperties_get = c.getMethod("get", new Class<?>[] { String.class });
			}
			// The target is null because SystemProperties.get is static.
			ret = (String) systemProperties_get.invoke(null, new Object[]{ propName });
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (ret == null)
			ret = "";
		return ret;
	}

}
