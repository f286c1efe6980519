/*
 * Turns package install and uninstall broadcasts into single-app uploads tagged ADD or REMOVE
 * through MAMClient.
 */
package com.galvovex.mamclient.sdk.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galvovex.mamclient.sdk.MAMClient;

/**
 * 应用安装卸载广播监听
 *
 */
public class AppBroadcastReceiver extends BroadcastReceiver {
    private final static String PKG_ADDED   = "android.intent.action.PACKAGE_ADDED";
    private final static String PKG_REMOVED = "android.intent.action.PACKAGE_REMOVED";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i( "MAMCLIENT_SDK", "AppBroadcastReceiver receive: " + intent.getAction());
        // 接收安装该应用的广播
        if( PKG_ADDED.equals(intent.getAction())) {
            // The intent data is a package: URI, so its scheme-specific part is the bare package
            // name: package:com.example.app gives com.example.app.
            new MAMClient(context).uploadAppInfo(intent.getData().getEncodedSchemeSpecificPart().toString(), "ADD");
        }
        
        // 接收卸载该应用的广播
        if( PKG_REMOVED.equals(intent.getAction())) {
            new MAMClient(context).uploadAppInfo(intent.getData().getEncodedSchemeSpecificPart().toString(), "REMOVE");
        }
    }
}
