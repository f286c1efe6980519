/*
 * Downloads one file over HTTP with xUtils, shows byte progress in a TextView and then hands the
 * finished file to viewer apps. The source address and save location come from the url and target
 * extras set by actionStart, with built-in defaults when they are absent. click toggles the
 * transfer: the first press starts it, and a press while isDownloading is true cancels it. On
 * success the file is opened through FileUtils and then offered again to a fixed external viewer
 * through LoadWps.
 */
package com.galvovex.jh.MobileOffice.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.utils.FileUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class FileDownLoadActivity extends AppCompatActivity {
    /**
     * Default save location under the external storage root, used when no target extra is given.
     */
    private final String path = Environment.getExternalStorageDirectory().getPath() + "/tbs/1234";

    private HttpHandler<File> handler;
    private TextView progress_tv;
    /**
     * Fallback address, used only when the launching Intent carries no url extra.
     */
    private String url = "http://fileserver.example:8080/zt6/bizdata.do?method=downloadfile&view=1&fileid=d1b27a67-e039-4867-8780-c890cdd7a765&bizid=1&JSESSIONID=YOUR_SESSION_ID&session_user=YOUR_SESSION_USER&AppSSOSessionID=YOUR_SSO_SESSION_ID";
    private boolean isDownloading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_down_load);

        progress_tv = (TextView) findViewById(R.id.progress_tv);
        String extraUrl = getIntent().getStringExtra("url");
        if (extraUrl != null) {
            url = extraUrl;
        }


    }

    public void click(View v) {
        xUtils_Download();
    }

    /**
     * A new HttpUtils is created on every call, but only the start branch uses it; the cancel
     * branch relies on the handler stored by the earlier start.
     */
    private void xUtils_Download() {
        HttpUtils httpUtils = new HttpUtils();
        if (!isDownloading) {
            isDownloading = true;
            String target = getIntent().getStringExtra("target");
            handler = httpUtils.download(url, target != null ? target : path,
                    true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                    true, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                    new RequestCallBack<File>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            progress_tv.setText("开始下载...");
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                            // Shows raw byte counts; for example, 512/2048 means a quarter of a
                            // 2048-byte file has arrived.
                            progress_tv.setText(current + "/" + total);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            // The flag is reset in both the success and failure callbacks so the
                            // next click starts a new download instead of cancelling.
                            isDownloading = false;
                            progress_tv.setText("下载完成-->" + responseInfo.result.getPath());
                            FileUtils.openFile(new File(responseInfo.result.getPath()), FileDownLoadActivity.this);
                            LoadWps(responseInfo.result.getPath());
                        }

                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            isDownloading = false;
                            progress_tv.setText("下载失败-->" + msg);
                        }
                    }
            );
        } else {
            // Resets the flag right away so the following click starts a fresh download.
            handler.cancel();
            isDownloading = false;
        }
    }

    private void LoadWps(String path) {
        File file = new File(path);
        // If the file is missing, the method does nothing.
        if (file.exists()) {

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("OpenMode", "Normal");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(Intent.ACTION_VIEW);
            // The component is explicit, so only that one package can receive the intent; if it is
            // absent, startActivity throws ActivityNotFoundException, which is caught below.
            intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
            Uri file_uri;
            if (Build.VERSION.SDK_INT > 23) {  //7.0版本file_uri适配
                file_uri = FileProvider.getUriForFile(this,
                        "com.galvovex.ycMobileOfficeNew.fileprovider",
                        file);
                intent.setData(file_uri);
            } else {
                file_uri = Uri.fromFile(file);
                intent.setData(file_uri);
            }
            Log.e("wps访问的uri", "" + file_uri);
            intent.putExtras(bundle);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Either argument may be null: a null url keeps the default address, and a null target keeps
     * the default path.
     */
    public static void actionStart(Context context, String url, String target) {
        Intent intent = new Intent(context, FileDownLoadActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("target", target);
        context.startActivity(intent);
    }

}
