package com.galvovex.mamclient.sdk.app;

/**
 * A package and the version last uploaded for it, kept in the local cache as a JSON list.
 */
public class AppVersion {
    private String packageName;
    private int versionCode;

    public AppVersion() {
    }

    public AppVersion(String packageName, int versionCode) {
        this.packageName = packageName;
        this.versionCode = versionCode;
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
}
