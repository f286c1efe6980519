/*
 * Reads installed applications from PackageManager and builds an AppInfo (label, package name and
 * version) for each non-system app. Both query methods assign the pm field before calling
 * getAppInfo, which depends on it.
 */
package com.galvovex.mamclient.sdk.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppManager {
    private Context ctx;
    private PackageManager pm;
    
    public AppManager(Context ctx) {
        this.ctx = ctx;
    }
    
    public AppInfo query3rdPartyAppInfo(String pkgName) {
        pm = ctx.getPackageManager();
        try {
            PackageInfo pkInfo = pm.getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
            // A result of 0 means FLAG_SYSTEM is clear. System packages and unknown package names
            // both return null.
            if( (pkInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                return getAppInfo(pkInfo.applicationInfo);
            }
        } catch (NameNotFoundException e) {
            Log.i("MAMCLIENT_SDK", "获取包信息出错");
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * 获取第三方应用信息
     * @return
     */
    public List<AppInfo> query3rdPartyAppInfo(){
        pm = ctx.getPackageManager();
        List<ApplicationInfo> all = pm.getInstalledApplications(0);
        // The installed list is sorted in place by display label, so the result comes back ordered
        // by app name.
        Collections.sort(all,
                new ApplicationInfo.DisplayNameComparator(pm));
        
        Log.i("MAMCLIENT_SDK", "所有应用：" + all.size());
        List<AppInfo> apps = new ArrayList<AppInfo>();
        apps.clear();
        
        for (ApplicationInfo a : all) {
            if ((a.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                apps.add(getAppInfo(a));
            }
        }
        Log.i("MAMCLIENT_SDK", "第三方应用：" + apps.size());
        
        return apps;
    }
    
    private AppInfo getAppInfo(ApplicationInfo a) {
        AppInfo info = new AppInfo();
        info.setAppName(a.loadLabel(pm).toString());
        info.setPackageName(a.packageName);
        
        try {
            // A second lookup is needed because ApplicationInfo carries no version data.
            PackageInfo pkInfo = pm.getPackageInfo(a.packageName, PackageManager.GET_CONFIGURATIONS);
            info.setVersionCode(pkInfo.versionCode);
            info.setVersionName(pkInfo.versionName);
        } catch (NameNotFoundException e) {
            Log.i("MAMCLIENT_SDK", "获取版本信息出错：" + a.packageName);
            // If the package disappears between the two lookups, version -1 and an empty name keep
            // the entry in the result.
            info.setVersionCode(-1);
            info.setVersionName("");
            e.printStackTrace();
        }
        
        return info;
    }
}
