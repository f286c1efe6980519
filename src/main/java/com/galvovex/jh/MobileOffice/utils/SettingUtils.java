package com.galvovex.jh.MobileOffice.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SettingUtils {

	private static final String STORAGE_NAME = "settings";
	
	private static final String LOGIN_TEST_YC = "lgoinTestYC";
	private static final String DEFAULT_WIFI_SET_KEY = "defaultWIFI";
	private static final String DEFAULT_GPRS_SET_KEY = "defaultGPRS";
	private static final String USERID_KEY = "userid";
	private static final String USERNAME_KEY = "username";
	private static final String USERPWD_KEY = "password";
	private static final String USERDEPT_KEY = "userdept";
	private static final String USERIMSI_KEY = "imsi";
	/**
	 * 是否已记住***用户名和密码
	 */
	private static final String REMBER_PWD_KEY = "isRemberPassword";
	/** 通知开关*/
	private static final String NOTIFICATION_SWITCH_KEY = "isNotificationOn";
	/** 日程同步开关*/
	private static final String SCHEDULER_SYNC_SWITCH_KEY = "isSchedulerSyncOn";
	/** 记录当前app是否是平板版本*/
	private static final String IS_TABLET_KEY = "isTablet";
	
	private SharedPreferences settings;

	/**上下文*/
	private Context context;

	public SettingUtils(Context context) {
		this.context = context;
		settings = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
	}
	
	public void setYCTest(boolean yn){
		putBoolean(LOGIN_TEST_YC, yn);
	}
	
	public boolean getYCTest(){
		return getBoolean(LOGIN_TEST_YC, false);
	}
	
	/**
	 * 获取是否默认在WIFI环境下接收消息的设定
	 */
	public boolean getDefaultWIFI(){
		return getBoolean(DEFAULT_WIFI_SET_KEY,false);
	}
	/**
	 * 设置是否默认在WIFI环境下接收消息
	 */
	public void setDefaultWIFI(boolean isWIFI){
		putBoolean(DEFAULT_WIFI_SET_KEY, isWIFI); 
	}
	
	/**
	 * 获取是否默认在GPRS环境下接收消息的设定
	 */
	public boolean getDefaultGPRS(){
		return getBoolean(DEFAULT_GPRS_SET_KEY, false);
	}
	/**
	 * 设置是否默认在GPRS环境下接收消息
	 */
	public void setDefaultGPRS(boolean isGPRS){
		putBoolean(DEFAULT_GPRS_SET_KEY, isGPRS); 
	}
	/**
	 * 获取当前用户ID
	 */
	public String getUserID() {
		return getString(USERID_KEY,"");
	}

	public void setUserID(String userId) {
		putString(USERID_KEY,userId);
	}
	public String getUsername() {
		return getString(USERNAME_KEY,"");
	}
	public void setUsername(String username) {
		putString(USERNAME_KEY,username); 
	}
	public String getPassword() {
		return getString(USERPWD_KEY,"");
	}
	public void setPassword(String password) {
		putString(USERPWD_KEY,password); 
	}
	
	public String getUserDept(){
		return getString(USERDEPT_KEY,"");
	}
	public void setUserDept(String dept){
		putString(USERDEPT_KEY,dept); 
	}
	
	public String getIMSI(){
		return getString(USERIMSI_KEY,"");
	}
	
	public void setIMSI(String imsi){
		putString(USERIMSI_KEY,imsi); 
	}
	
	/**
	 * 判断是否已记住***用户名和密码
	 */
	public boolean isRemberPassword(){
		return getBoolean(REMBER_PWD_KEY,false);
	}
	/**
	 * 记住***用户名和密码
	 * */
	public void setRemberPassword(boolean isRember){
		putBoolean(REMBER_PWD_KEY, isRember);
	}
	/**
	 * 判断是否开通通知消息功能
	 */
	public boolean isNotificationOn(){
		return getBoolean(NOTIFICATION_SWITCH_KEY,false);
	}
	/**
	 * 开通或关闭通知功能
	 * */
	public void setNotificationOn(boolean isOpen){
		putBoolean(NOTIFICATION_SWITCH_KEY, isOpen);
	}
	/**
	 * 判断是否开启日程同步功能
	 */
	public boolean isSyncScheduler(){
		return getBoolean(SCHEDULER_SYNC_SWITCH_KEY,false);
	}
	/**
	 * 开启或关闭日程同步功能
	 * */
	public void setSyncScheduler(boolean isOpen){
		putBoolean(SCHEDULER_SYNC_SWITCH_KEY, isOpen);
	}
	/**
	 * 设置当前是否是平板版本
	 * */
	public void setIsTablet(boolean isTablet){
		putBoolean(IS_TABLET_KEY, isTablet);
	}
	/**
	 * 判断是否是平板版本，始终返回false
	 */
	public boolean isTablet(){
		return false;
	}
	
	/**
	 * 获取当前应用的版本名
	 */
	public String getVersionName() {
		String value = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			value = pi.versionName;
		} catch (Exception e) {
			value = "";
		}
		return value;
	}
    /**
     * put string preferences
     * @param key The name of the preference to modify
     * @param value The new value for the preference
     */
    private void putString(String key, String value) {
        settings.edit().putString(key, value).commit();
    }

    /**
     * put int preferences
     * @param key The name of the preference to modify
     * @param value The new value for the preference
     */
    private void putInt(String key, int value) {
        settings.edit().putInt(key, value).commit();
    }

    /**
     * put boolean preferences
     * @param key The name of the preference to modify
     * @param value The new value for the preference
     */
    private void putBoolean(String key, boolean value) {
        settings.edit().putBoolean(key, value).commit();
    }

    /**
     * put float preferences
     * @param key The name of the preference to modify
     * @param value The new value for the preference
     */
    private void putFloat(String key, float value) {
        settings.edit().putFloat(key, value).commit();
    }

    /**
     * get string preferences
     * @param key The name of the preference to retrieve
     * @param defaultValue  Value to return if this preference does not exist
     * @return The value of the preference if it exists, or defValue. Throws ClassCastException if there is a preference with this name that is not a String.
     */
    private String getString(String key, String defaultValue) {
        return settings.getString(key, defaultValue);
    }

    /**
     * get int preferences
     * @param key The name of the preference to retrieve
     * @param defaultValue  Value to return if this preference does not exist
     * @return The value of the preference if it exists, or defValue. Throws ClassCastException if there is a preference with this name that is not a int.
     */
    private int getInt(String key, int defaultValue) {
        return settings.getInt(key, defaultValue);
    }

    /**
     * get boolean preferences
     * @param key The name of the preference to retrieve
     * @param defaultValue  Value to return if this preference does not exist
     * @return The value of the preference if it exists, or defValue. Throws ClassCastException if there is a preference with this name that is not a boolean.
     */
    private boolean getBoolean(String key, boolean defaultValue) {
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * get float preferences
     * @param key The name of the preference to retrieve
     * @param defaultValue  Value to return if this preference does not exist
     * @return The value of the preference if it exists, or defValue. Throws ClassCastException if there is a preference with this name that is not a float.
     */
    private float getFloat(String key, float defaultValue) {
        return settings.getFloat(key, defaultValue);
    }
    
    /**
	 * 
	 * 例如1.0.0.0<br/> 1.0.0.0.4<br/> 1.0.0.1 <br/> 1.0.1.0 <br/> 1.2.0.0
	 * 
	 * 版本号的长度依次递增 <br/> 相同位数的版本号前面的版本号先按递增比较，如果前面的相同则比较第二位以此类推
	 * 
	 * @param oldVersion
	 *            老版本号
	 * @param newVersion
	 *            新版本号
	 * @return 相等则返回0，oldVersion大则返回1，否则返回-1
	 * 
	 */
	public static int compareVersion(String oldVersion, String newVersion) {
		if (oldVersion.equals(newVersion)) {
			return 0;
		}
		String[] firstArr = oldVersion.split("\\.");
		String[] secondArr = newVersion.split("\\.");
		int firstlen = firstArr.length;
		int secondlen = secondArr.length;
		int len = Math.min(firstlen, secondlen);
		int ret = 0;
		int index = 0;
		for (index = 0; index < len; index++) {
			ret = Integer.parseInt(firstArr[index]) - Integer.parseInt(secondArr[index]);
			if (ret != 0) {
				break;
			}
		}
		if (ret == 0) {
			for (int i = index; i < firstArr.length; i++) {
				if (Integer.parseInt(firstArr[i]) > 0) {
					return 1;
				}
			}
			for (int i = index; i < secondArr.length; i++) {
				if (Integer.parseInt(secondArr[i]) > 0) {
					return -1;
				}
			}
			return 0;
		} else {
			if (ret > 0) {
				return 1;
			} else {
				return -1;
			}
		}
	}
}
