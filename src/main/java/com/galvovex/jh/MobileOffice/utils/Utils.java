package com.galvovex.jh.MobileOffice.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.List;

public class Utils {

    /** 钉钉的包名 */
    private static final String DINGTALK_PACKAGE = "com.alibaba.android.rimet";

    /**
     * 是否平板(屏幕尺寸为large及以上)
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 程序是否不在前台
     */
    public boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.pkgList != null) {
                for (String pkg : info.pkgList) {
                    if (pkg.equals(context.getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 把本程序的任务切换到前台
     */
    public static void setTopApp(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        if (tasks == null) {
            return;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.topActivity != null && context.getPackageName().equals(task.topActivity.getPackageName())) {
                // 需要REORDER_TASKS权限
                am.moveTaskToFront(task.id, 0);
                break;
            }
        }
    }

    /**
     * 退出程序：关闭全部Activity
     */
    public static void ExitApp() {
        ActivityCollector.finishAll();
    }

    /**
     * 回到钉钉：url为空时打开钉钉首页，否则打开该链接；未安装钉钉则不做处理
     */
    public static void startDingtalkApp(Context context, String url) {
        Intent intent;
        if (TextUtils.isEmpty(url)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(DINGTALK_PACKAGE);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(DINGTALK_PACKAGE);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent = null;
            }
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * JSON数组文本转为JsonArray
     */
    public static JsonArray getEsJsonArray(String json) {
        return new JsonParser().parse(json).getAsJsonArray();
    }
}
