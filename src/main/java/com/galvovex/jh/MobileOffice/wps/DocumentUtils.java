/*
 * Opens a local file in an external viewer through an ACTION_VIEW intent on a file Uri. The MIME
 * type comes from the file name's extension and is then mapped back to an extension to pick the
 * target. Office and text types go to the WPS_PKG/WPS_OPENER component with extras that select
 * edit or read-only mode. Names ending in "pdf" or "PDF" go to ADOBE_READER_PKG, and anything else
 * is left to the system's implicit intent resolution. When no activity matches, the extension
 * decides which prompt is shown. isInstalledApp is a separate lookup of installed packages.
 */
package com.galvovex.jh.MobileOffice.wps;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.galvovex.jh.MobileOffice.utils.DialogUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class DocumentUtils {

    // WPS的启动包名和启动类名
    private static final String WPS_PKG = "cn.wps.moffice_eng";
    /**
     * WPS_PKG and WPS_OPENER together form the explicit component for office files; if that
     * package is absent, startActivity throws ActivityNotFoundException.
     */
    private static final String WPS_OPENER = "cn.wps.moffice.documentmanager.PreStartActivity";
    // PDF文档阅读器包名
    private static final String ADOBE_READER_PKG = "com.adobe.reader";
    private static final String ADOBE_PDF_VIEWER = ADOBE_READER_PKG + ".AdobeReader";
    /**
     * Passed to the office app as the "ThirdPackage" extra.
     */
    public static final String SELF_PKG = "com.galvovex.pad";
    /**
     * getMIMEType assigns this type to "ceb" and "cebx" names, and openDocument's error path
     * compares against it.
     */
    public static final String CEB_MIME_TYPE = "application/x-cebx";

    /**
     * 用指定的应用程序打开文档
     *
     * @param allowWPS true 以编辑模式打开，false 以只读模式打开
     */
    public static void openDocument(Context context, File file, boolean allowWPS) {
        String mimeType = getMIMEType(file);
        // Mapping the MIME type back to an extension normalises case, so "Report.DOCX" gives
        // "docx". For "*" MimeTypeMap has no entry, so type is null and every equalsIgnoreCase
        // check below is false.
        String type = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        Intent intent = new Intent();
        // NEW_TASK is required when context is not an Activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        if ("doc".equalsIgnoreCase(type) ||
                "docx".equalsIgnoreCase(type) ||
                "xls".equalsIgnoreCase(type) ||
                "xlsx".equalsIgnoreCase(type) ||
                "ppt".equalsIgnoreCase(type) ||
                "pptx".equalsIgnoreCase(type) ||
                "txt".equalsIgnoreCase(type)) {
            File fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (!fileDir.exists()) {
                fileDir.mkdir();
            }
            Bundle bundle = new Bundle();
            bundle.putString("ThirdPackage", SELF_PKG);
            // true opens in "Normal" mode and requests a save broadcast; false opens in "ReadOnly"
            // mode without one.
            if (allowWPS) {
                bundle.putString("OpenMode", "Normal"); // 打开模式
                bundle.putBoolean("SendSaveBroad", true);   // 关闭后/保存后发送/不发送广播
            } else {
                bundle.putString("OpenMode", "ReadOnly"); // 只读
                bundle.putBoolean("SendSaveBroad", false);   // 关闭后/保存后发送/不发送广播
            }
            bundle.putBoolean("SendCloseBroad", false);  // 关闭后/保存后发送/不发送广播
            bundle.putBoolean("ClearBuffer", true); // 清除阅读记录
            bundle.putBoolean("ClearTrace", true);  // 清除使用痕迹
            bundle.putBoolean("ClearFile", false);   // 退出后清除使用文档
            bundle.putBoolean("AutoJump", false);   // 自动跳转到最后阅读位置
            intent.putExtras(bundle);
            intent.setComponent(new ComponentName(WPS_PKG, WPS_OPENER));
        } else if (file.getName().endsWith("PDF") || file.getName().endsWith("pdf")) {
            intent.setComponent(new ComponentName(ADOBE_READER_PKG, ADOBE_PDF_VIEWER));
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if ("pdf".equalsIgnoreCase(type)) {
                DialogUtils.downloadAdobeReaderDialog(context);
            } else if ("doc".equalsIgnoreCase(type) ||
                    "docx".equalsIgnoreCase(type) ||
                    "xls".equalsIgnoreCase(type) ||
                    "xlsx".equalsIgnoreCase(type) ||
                    "ppt".equalsIgnoreCase(type) ||
                    "pptx".equalsIgnoreCase(type) ||
                    "txt".equalsIgnoreCase(type)) {
                // 办公文档找不到WPS时不做提示
            } else if (mimeType.equals(CEB_MIME_TYPE)) {
                Toast.makeText(context, "暂不支持查看CEB", Toast.LENGTH_SHORT).show();
            } else {
                DialogUtils.noApplicationDialog(context);
            }
        }
    }

    public static void openCebDocument(Context context, String cebFullPath, int module) {
    }

    /**
     * 获取MIME Type
     */
    public static String getMIMEType(String urlString) {
        String mimeType = null;
        String type = urlString.substring(urlString.lastIndexOf(".") + 1, urlString.length()).toLowerCase(Locale.ENGLISH);
        if ("cebx".equals(type) || "ceb".equals(type)) {
            mimeType = CEB_MIME_TYPE;
        } else {
            MimeTypeMap typeMap = MimeTypeMap.getSingleton();
            mimeType = typeMap.getMimeTypeFromExtension(type);
            if (mimeType == null) {
                mimeType = "*";
            }
        }
        return mimeType;
    }

    /**
     * 获取MIME Type
     */
    public static String getMIMEType(File file) {
        String mimeType = "*";
        String name = file.getName();
        if (null != name && name.indexOf(".") >= 0) {
            mimeType = getMIMEType(name);
        }
        return mimeType;
    }

    //判断是否安装了指定包名的应用
    public static boolean isInstalledApp(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        for (PackageInfo info : installedPackages) {
            if (info.packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }
}
