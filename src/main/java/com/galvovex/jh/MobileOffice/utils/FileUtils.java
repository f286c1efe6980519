package com.galvovex.jh.MobileOffice.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;

import java.io.File;
import java.util.Locale;

/**
 * 文件工具：JSON 解析、按类型打开文件、安装包、WPS 检查、清理缓存文件。
 */
public class FileUtils {

    /** 与 ShowNormalFileActivity、FileDownLoadActivity 相同的 FileProvider */
    private static final String AUTHORITY = "com.galvovex.ycMobileOfficeNew.fileprovider";

    public static <T> T parseJsonWithGson(String jsonData, Class<T> type) {
        return new Gson().fromJson(jsonData, type);
    }

    /** 文件扩展名（小写，不含点），没有扩展名时为 "" */
    public static String getfFileType(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** 交给能打开该类型文件的其他应用 */
    public static void openFile(File file, Context context) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getfFileType(file.getPath()));
        startView(file, mime == null ? "*/*" : mime, context);
    }

    /** 安装下载的新版本 */
    public static void openFileOfApk(File file, Context context) {
        startView(file, "application/vnd.android.package-archive", context);
    }

    private static void startView(File file, String mime, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT > 23) {
            uri = FileProvider.getUriForFile(context, AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, mime);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** WPS 是否已安装 */
    public static boolean checkWps(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage("cn.wps.moffice_eng") != null;
    }

    /** 删除文件，或删除目录及其中所有文件 */
    public static void delFileOfDirectory(String path) {
        delete(new File(path));
    }

    /** 删除其中超过 maxDay 天未修改的文件和目录 */
    public static void delFileOfDirectory(File[] files, long maxDay) {
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - maxDay * 24L * 60 * 60 * 1000;
        for (File file : files) {
            if (file.lastModified() < oldest) {
                delete(file);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
