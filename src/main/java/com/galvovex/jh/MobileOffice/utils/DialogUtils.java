package com.galvovex.jh.MobileOffice.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class DialogUtils {

    /**
     * 没有PDF阅读器时，提示去应用市场下载Adobe Reader
     */
    public static void downloadAdobeReaderDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("没有可以打开PDF的程序，是否下载Adobe Reader？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.reader"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 没有可以打开该文件的程序
     */
    public static void noApplicationDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("没有可以打开该文件的程序")
                .setPositiveButton("确定", null)
                .show();
    }
}
