package com.galvovex.jh.MobileOffice.wps;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

/**
 * 用WPS以编辑模式打开本地文档；WPS保存/关闭时发广播(cn.wps.moffice.file.save/close)
 */
public class WpsModel {

    private static final String WPS_PKG = "cn.wps.moffice_eng";
    private static final String WPS_CLASS = "cn.wps.moffice.documentmanager.PreStartActivity2";
    private static final String FILE_PROVIDER = "com.galvovex.ycMobileOfficeNew.fileprovider";

    public static void LoadWps(Context context, String localPath) {
        File file = new File(localPath);
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Bundle bundle = new Bundle();
        bundle.putString("OpenMode", "Normal");
        bundle.putBoolean("SendSaveBroad", true);
        bundle.putBoolean("SendCloseBroad", true);
        bundle.putString("ThirdPackage", context.getPackageName());
        bundle.putBoolean("ClearBuffer", true);
        bundle.putBoolean("ClearTrace", true);
        bundle.putBoolean("ClearFile", false);
        bundle.putBoolean("AutoJump", false);
        intent.putExtras(bundle);
        intent.setClassName(WPS_PKG, WPS_CLASS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT > 23) {
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setData(uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "请先安装WPS", Toast.LENGTH_SHORT).show();
        }
    }
}
