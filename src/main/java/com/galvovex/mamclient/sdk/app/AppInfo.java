package com.galvovex.mamclient.sdk.app;

import android.graphics.drawable.Drawable;

/**
 * One installed app as uploaded to the MAM server; fastjson writes its getters as the wire fields
 * (appName, packageName, versionCode, versionName). Version -1 marks a removed app.
 */
public class AppInfo {
    private String appName;
    private String packageName;
    private int versionCode;
    private String versionName;
    private Drawable iconDrawable;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }
}
