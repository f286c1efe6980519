/*
 * Gathers device, OS, SIM and application details into key/value maps and writes them as text
 * lines to a file under the configured data path. collectDeviceInfo is the entry point: it fills
 * four instance-field maps through their get...Infos methods, then saveDeviceInfoToFile joins them
 * into one text. Because the maps are fields reused across calls, a repeated collection overwrites
 * the same keys rather than adding new ones. The uploaded-status map is filled only by
 * getUploadedInfos and is not written to the file. Several lookups fall back to null, an empty
 * string or ANDROID_ID instead of throwing.
 */
package com.galvovex.app.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.galvovex.base.config.ConfigManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceInfoCollection {
	// 设备信息
	private Map<String, String> deviceInfos = new HashMap<String, String>();
	// 操作系统信息
	private Map<String, String> osInfos = new HashMap<String, String>();
	// sim卡信息
	private Map<String, String> simInfos = new HashMap<String, String>();
	// 应用信息
	private Map<String, String> appInfos = new HashMap<String, String>();
	// 上传信息
	private Map<String, String> uploadedInfos = new HashMap<String, String>();

	/**
	 * One formatter serves every getUploadedInfos call on this instance; SimpleDateFormat keeps
	 * internal state, so calls should not overlap across threads.
	 */
	private DateFormat timeFormatter = new SimpleDateFormat(
			Constants.TIME_DATEFORMAT);
	
	/**
	 * The four fill calls must come before saveDeviceInfoToFile, because that method only reads
	 * the field maps; calling it first would write empty or stale values.
	 */
	public void collectDeviceInfo(Context context) {
		getDeviceInfos(context);
		getOsInfos();
		getSimInfos(context);
		getAppInfos(context);
		saveDeviceInfoToFile();
	}
	
	private void saveDeviceInfoToFile() {
		// Groups are written in this fixed order, but HashMap iteration order is unspecified, so
		// lines within a group may appear in any order.
		List<Map<String, String>> listMaps = new ArrayList<Map<String, String>>();
		listMaps.add(deviceInfos);
		listMaps.add(osInfos);
		listMaps.add(simInfos);
		listMaps.add(appInfos);
		StringBuffer sb = new StringBuffer();
		for (Map<String, String> map:listMaps) {
			Set<Map.Entry<String, String>> sets = map.entrySet();
	        for (Map.Entry<String, String> entry:sets){
	            // A null value is concatenated as the text "null", so a missing device ID produces
	            // the line "device.id=null".
	            sb.append(entry.getKey()+"="+entry.getValue()+"\n");
	        }
		}
		
		try {
            // When external storage is not mounted, writing is skipped and nothing is reported to
            // the caller.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            	// The file name is appended with no separator, so the data path is expected to end
            	// with one.
            	String deviceInfoPath  = ConfigManager.getDataPath()
            			+Constants.FILENAME_DEVICE_INFO;
            	File fileDeviceInfo = new File(deviceInfoPath);
            	if (!fileDeviceInfo.exists()) {
            		fileDeviceInfo.createNewFile(); //创建文件
            	}
            	
                // Opening the stream truncates any existing content, so each run replaces the
                // previous file rather than appending to it.
                FileOutputStream fo = new FileOutputStream(deviceInfoPath);
                try {
                    // getBytes() encodes with the platform default charset.
                    fo.write(sb.toString().getBytes());
                } finally {
                    //关闭输出流
                    fo.close();
                }
            }

        } catch (Exception e) {
            // Any failure here, such as a missing directory or an I/O error, is only printed, and
            // collectDeviceInfo still returns normally.
            e.printStackTrace();
        }
	}

	/**
	 * 获取设备信息
	 * 
	 * @param context
	 *            上下文环境
	 * @return 设备信息
	 */
	public Map<String, String> getDeviceInfos(Context context) {
		// Each get...Infos method puts values into its field map and returns that same map, so a
		// caller holding it sees later updates.
		String deviceId = getDeviceId(context);
		deviceInfos.put(Constants.DEVICE_ID, deviceId);
		String deviceBrand = getDeviceBrand();
		deviceInfos.put(Constants.DEVICE_BRAND, deviceBrand);
		String deviceModel = getDeviceModel();
		deviceInfos.put(Constants.DEVICE_MODEL, deviceModel);
		return deviceInfos;
	}

	/**
	 * 获取手机操作系统信息
	 * 
	 */
	public Map<String, String> getOsInfos() {
		String osVersion = getOSVersion();
		osInfos.put(Constants.OS_VERSION_NAME, osVersion);
		return osInfos;
	}

	/**
	 * 获取sim卡信息
	 * 
	 * @param context
	 *            上下文环境
	 * 
	 */
	public Map<String, String> getSimInfos(Context context) {
		String simImsi = getSIMSubscriberId(context);
		simInfos.put(Constants.SIM_IMSI, simImsi);
		String simOperatorCode = getSIMOperatorCode(context);
		simInfos.put(Constants.SIM_OPERATORCODE, simOperatorCode);
		String simOperatorName = getSIMOperatorName(context);
		simInfos.put(Constants.SIM_OPERATORNAME, simOperatorName);
		return simInfos;
	}

	/**
	 * 获取应用信息
	 * @param context
	 * 
	 */
	public Map<String, String> getAppInfos(Context context) {
		String packageName = getAppPackageName(context);
		appInfos.put(Constants.APP_PACKAGENAME, packageName);
		String label = getAppLabel(context);
		appInfos.put(Constants.APP_LABEL, label);
		String versionName = getAppVersionName(context);
		appInfos.put(Constants.APP_VERSIONNAME, versionName);
		String versionCode = getAppVersionCode(context);
		appInfos.put(Constants.APP_VERSIONCODE, versionCode);
		return appInfos;
	}

	/**
	 * 获取上传信息
	 * 
	 */
	public Map<String, String> getUploadedInfos() {
		// Each call resets the status to "false" and stamps the current time in the "yyyy-MM-dd
		// HH:mm:ss" pattern.
		uploadedInfos.put(Constants.UPLOADED_STATUS, Boolean.toString(false));
		String timeStr = timeFormatter.format(new Date());
		uploadedInfos.put(Constants.UPLOADED_TIME, timeStr);
		return uploadedInfos;
	}

	/**
	 * 获取设备ID
	 * 
	 * @param context
	 *            上下文环境
	 * @return 设备ID
	 */
	public String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = null;
		if (tm != null) {
			deviceId = tm.getDeviceId();
		}

		// The ANDROID_ID fallback covers both a missing telephony service and a null device ID
		// from TelephonyManager.
		if (deviceId == null) {
			deviceId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}

	/**
	 * 获取设备品牌
	 * 
	 * @return 设备品牌
	 */
	public String getDeviceBrand() {
		// BRAND and MODEL are static fields of Build, so the instance only serves as a way to
		// reach them.
		Build bd = new Build();
		return bd.BRAND;
	}

	/**
	 * 获取设备模型
	 * 
	 * @return 设备模型
	 */
	public String getDeviceModel() {
		Build bd = new Build();
		return bd.MODEL;
	}

	/**
	 * 获取系统版本
	 * 
	 * @return 系统版本
	 */
	public String getOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取sim卡的IMSI信息
	 * 
	 * @param context
	 *            上下文环境
	 * @return sim卡的IMSI信息
	 */
	public String getSIMSubscriberId(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The empty string is returned only when the service is missing; a null from the manager
		// call itself is passed through and later stored as is.
		return (manager != null) ? manager.getSubscriberId() : "";
	}

	/**
	 * 获取sim的mcc+mnc，即移动国家代码+移动网络号码
	 * 
	 * @param context
	 *            上下文环境
	 * @return sim的mcc+mnc
	 */
	public String getSIMOperatorCode(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return (manager != null) ? manager.getSimOperator() : "";
	}

	/**
	 * 获取sim卡的运营商名称
	 * 
	 * @param context
	 *            上下文环境
	 * @return sim卡的运营商名称
	 */
	public String getSIMOperatorName(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return (manager != null) ? manager.getSimOperatorName() : "";
	}

	/**
	 * 获取应用程序包名
	 * 
	 * @param context
	 *            上下文环境
	 * @return 应用程序包名
	 */
	public String getAppPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 获取应用程序名称
	 * 
	 * @param context
	 *            上下文环境
	 * @return 应用程序名称
	 */
	public String getAppLabel(Context context) {
		String appName = "";
		try {
			PackageManager pm = context.getPackageManager();
			// If the label is a CharSequence other than String, the cast throws, the catch block
			// handles it, and "" is returned.
			appName = (String) pm.getApplicationLabel(context
					.getApplicationInfo());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appName;
	}

	/**
	 * 获取应用程序版本名
	 * 
	 * @param context
	 *            上下文环境
	 * @param packageName
	 *            指定应用程序包名
	 * @return 应用程序版本名
	 */
	public String getAppVersionName(Context context, String packageName) {
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			// Flag 0 requests no extra package details; an unknown package name throws
			// NameNotFoundException, which is caught and leaves the result as "".
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取应用程序版本名
	 * 
	 * @param context
	 *            上下文环境
	 * @return 应用程序版本名
	 */
	public String getAppVersionName(Context context) {
		// Passing the context's own package name makes the no-argument overloads describe this
		// app.
		return getAppVersionName(context, context.getPackageName());
	}

	/**
	 * 获取应用程序版本号
	 * 
	 * @param context
	 *            上下文环境
	 * @param packageName
	 *            应用程序包名
	 * @return 应用程序的版本号
	 */
	public String getAppVersionCode(Context context, String packageName) {
		String versionCode = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			// The integer versionCode is converted to decimal text, so 12 becomes "12".
			versionCode = String.valueOf(pi.versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取应用程序的版本号
	 * 
	 * @param context
	 *            上下文环境
	 * @return 应用程序版本号
	 */
	public String getAppVersionCode(Context context) {
		return getAppVersionCode(context, context.getPackageName());
	}
}
