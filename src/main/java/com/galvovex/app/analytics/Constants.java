/*
 * Holds the string keys, file names and date patterns shared by the analytics code.
 * DeviceInfoCollection uses the dotted keys as map keys, and those keys become the left side of
 * each "key=value" line in the device-info file. It also builds its upload-time formatter from
 * TIME_DATEFORMAT.
 */
package com.galvovex.app.analytics;

public class Constants {
	public final static String CREATETIME = "createTime";
	public final static String UPDATETIME = "updateTime";

	// 操作系统信息
	public final static String OS_INFO_LABEL = "operation system";
	/**
	 * The dotted prefix of each key ("os.", "device.", "sim.", "app.", "uploaded.") names its
	 * group, so keys from different groups stay distinct when all groups are written into one
	 * file.
	 */
	public final static String OS_VERSION_NAME = "os.versionName";
	public final static String OS_NAME_ANDROID = "android";
	public final static String OS_NAME_IOS = "ios";

	// 设备信息
	public final static String DEVICE_INFO_LABEL = "device";
	public final static String DEVICE_ID = "device.id";
	public final static String DEVICE_BRAND = "device.brand";
	public final static String DEVICE_MODEL = "device.model";

	// sim卡信息
	public final static String SIM_INFO_LABEL = "sim";
	public final static String SIM_IMSI = "sim.imsi";
	public final static String SIM_OPERATORCODE = "sim.operatorCode";
	public final static String SIM_OPERATORNAME = "sim.operatorName";

	// 应用信息
	public final static String APP_INFO_LABEL = "application";
	public final static String APP_PACKAGENAME = "app.packageName";
	public final static String APP_LABEL = "app.label";
	public final static String APP_VERSIONNAME = "app.versionName";
	public final static String APP_VERSIONCODE = "app.versionCode";

	// 上传信息
	public final static String UPLOADED_INFO_LABEL = "uploaded status";
	public final static String UPLOADED_STATUS = "uploaded.status";
	public final static String UPLOADED_TIME = "uploaded.time";
	
	public final static String FILENAME_CRASH_INFO_PRE = "crash-";

	public final static String FILENAME_DEVICE_INFO = "deviceinfo.txt";
	/**
	 * Unlike TIME_DATEFORMAT, this pattern has no spaces or colons, so text formatted with it can
	 * be placed inside a file name.
	 */
	public final static String FILENAME_DATEFORMAT = "yyyy-MM-dd-HH-mm-ss";
	/**
	 * DeviceInfoCollection builds its SimpleDateFormat from this pattern to stamp the
	 * uploaded.time value.
	 */
	public final static String TIME_DATEFORMAT = "yyyy-MM-dd HH:mm:ss";
}
