/*
 * Downloads a document from a URL to a local path, then either shows it in an embedded OFD viewer
 * or hands it to WPS or another app. actionStart puts url, target and filetype into the intent,
 * and initData reads them back. initData then shows a progress dialog and starts the download
 * through GwblManager. The download callback replaces target with the saved file's path and posts
 * GWBL_DOWNLOAD_FILE_OK or GWBL_DOWNLOAD_FILE_FAILURE to fileHandler. fileHandler closes the
 * dialog and picks a viewer, and it finishes the activity except when the file is shown here or
 * the WPS install prompt is up.
 */
package com.galvovex.jh.MobileOffice.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseActivity;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dorvador.ofdview.OFDView;

import java.io.File;

public class ShowNormalFileActivity extends JHZWBaseActivity {
    private String url;
    private String target;
    private String filetype;
    private GwblManager gwblManager;
    private File file;
    private String displayname;
    private ProgressBar progressBar;
    private TextView text;
    private ProgressDialog pd;
    private Dialog wpsDialog;
    private RelativeLayout rl_download,rl_ofd;
    private OFDView ofdView;
    private int totalFileSize = 0;
    private int downLoadFileSize = 0;

    /**
     * Receives the download result. It is built with the no-argument constructor while the
     * activity is created, so its messages run on the main thread, where dialogs and views may be
     * touched.
     */
    Handler fileHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GWBL_DOWNLOAD_FILE_OK:
                    // pd is assigned inside a runnable posted to the UI thread, so it can still be
                    // null when the result arrives.
                    if (pd != null) {
                        // 关闭等待对话框
                        pd.dismiss();
                    }
// The OFD check comes before filetype, so a file that getfFileType reports as "ofd" is rendered in
// place whatever filetype says. The return skips the finish call below so the viewer stays on
// screen. target here is the path set in onSuccess.
if (FileUtils.getfFileType(target).equals("ofd")){
    OpenOfdFile();
    return;
}else {
    // Codes "1", "2", "4", "5", "7" and "8" go to WPS, and "3" goes to FileUtils.openFile. "-1" is
    // routed by the file's own type. Any other code, such as "6", opens nothing but still reaches
    // finish.
    switch (filetype) {
        case "1":
            LoadWps();
            break;
        case "2":
            LoadWps();
            break;
        case "3":
            FileUtils.openFile(new File(target), ShowNormalFileActivity.this);
            break;
        case "4":
            LoadWps();
            break;
        case "5":
            LoadWps();
            break;
        case "7":
            LoadWps();
            break;
        case "8":
            LoadWps();
            break;
        case "-1":
            //其他
            File file = new File(target);
            // For "-1", nothing is opened when the file is missing, and only an "et" type goes to
            // WPS.
            if (file.exists()) {
                // 如果文件存在
                if (FileUtils.getfFileType(target).equals("et")) {
                    LoadWps();
                } else {
                    FileUtils.openFile(file, ShowNormalFileActivity.this);

                }
            }
            break;
    }
    // Every non-OFD path ends here, including types that match no case, because the file opens in
    // another app. While the WPS install offer is showing, the screen stays until it is answered.
    if (wpsDialog == null) {
        finish();
    }
}

                    break;
                // On failure the user gets a toast and the activity closes, returning to the
                // previous screen.
                case GWBL_DOWNLOAD_FILE_FAILURE:
                    if (pd != null) {
                        // 关闭等待对话框
                        pd.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "下载失败,请稍后重试！", Toast.LENGTH_LONG).show();
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public Intent getPdfFileIntent(String filePath) {


        /* 调用系统自带的打开方式*/
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the intent be started from a non-activity context as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = null;
        if (Build.VERSION.SDK_INT > 23) {
            File file = new File(filePath);
            if (file.exists()) {

                uri = FileProvider.getUriForFile(this, "com.galvovex.ycMobileOfficeNew.fileprovider", file);
            }
            intent.setData(uri);
        } else {
            uri = Uri.fromFile(new File(filePath));
            intent.setData(uri);

        }

        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");

        // setDataAndType sets the data again together with the MIME type, replacing the earlier
        // setData value.
        intent.setDataAndType(uri, "application/pdf");

        return intent;
    }

    /**
     * Swaps the download layout for the OFD layout. It loads the file on first use and otherwise
     * reloads the current document at page 0. Exceptions are only printed, leaving the view as it
     * was.
     */
    private void OpenOfdFile() {
        rl_download.setVisibility(View.GONE);
        rl_ofd.setVisibility(View.VISIBLE);

        // With an empty target, the OFD area is shown but stays blank.
        if (TextUtils.isEmpty(target)) return;
        try {
            File file = new File(target);
            if (ofdView.getDocument() == null)
                ofdView.fromFile(file, null)
                        .defaultPage(0)
                        .swipeVertical(true)
                        .enabledScale(true)
                        .onError(null)
                        .load();
            else {
                ofdView.reload(0, true, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开wps
     */
    private void LoadWps() {
        // When WPS is detected, the file is opened read-only in WPS's PreStartActivity2. Otherwise
        // an install prompt is shown and stored in wpsDialog so that fileHandler does not finish
        // the activity under it.
        String pathName = target;
        if (FileUtils.checkWps(ShowNormalFileActivity.this)) {
            File file = new File(pathName);
            if (file.exists()) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("EnterReviseMode", true);
                bundle.putString("OpenMode", "ReadOnly");
                bundle.putBoolean("ClearFile", true);
                bundle.putBoolean("SendSaveBroad", true);
                bundle.putBoolean("SendCloseBroad", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The read grant lets WPS open the content URI created below.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                bundle.putBoolean("ClearBuffer", true);
                bundle.putBoolean("ClearTrace", true);
                // Bundle keeps the last value per key, so ClearFile ends up false.
                bundle.putBoolean("ClearFile", false);
                bundle.putBoolean("AutoJump", false);
                //传递用户信息
                if (YCSZFBaseManager.loginUserInfo != null && YCSZFBaseManager.loginUserInfo.getData() != null &&
                        !TextUtils.isEmpty(YCSZFBaseManager.loginUserInfo.getData().getUserName()))
                    bundle.putString("UserName", YCSZFBaseManager.loginUserInfo.getData().getUserName());
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");

                Uri uri = null;
                // Same rule as getPdfFileIntent: a content URI above API 23 and a file URI below.
                if (Build.VERSION.SDK_INT > 23) {
                    uri = FileProvider.getUriForFile(this, "com.galvovex.jingHai.fileprovider", file);
                    intent.setData(uri);
                } else {
                    uri = Uri.fromFile(new File(target));
                    intent.setData(uri);
                }
                Log.e("wps访问的uri", uri + "");
                intent.putExtras(bundle);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            final View view = View.inflate(this, R.layout.dialog_wps_download_layout, null);
            final Dialog dialog_insert = DialogUIUtils.showCustomAlert(this, view, Gravity.CENTER, true, false).show();
            wpsDialog = dialog_insert;
            view.findViewById(R.id.btn_insert_opinion_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUIUtils.dismiss(dialog_insert);
                    // The market scheme opens the store page for the WPS package; finish then
                    // closes this screen.
                    Uri uri = Uri.parse("market://details?id=cn.wps.moffice_eng");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                    finish();
                }
            });

            view.findViewById(R.id.btn_insert_opinion_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUIUtils.dismiss(dialog_insert);
                    finish();
                }
            });
        }
    }


    /**
     * 判断wps是否存在
     *
     * @return
     */
    private boolean checkWps() {
        Intent tempintent = getPackageManager().getLaunchIntentForPackage("cn.wps.moffice_eng");
        if (tempintent == null) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * The extra keys must match those read in initData. target is the local path the download is
     * written to.
     */
    public static void actionStart(Context context, String url, String target, String filetype) {
        Intent intent = new Intent(context, ShowNormalFileActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("target", target);
        intent.putExtra("filetype", filetype);
        context.startActivity(intent);
    }

    @Override
    public void sendMessage(Message msg) {


    }

    @Override
    public void initView() {
        rl_download = findView(R.id.rl_download);
        rl_ofd = findView(R.id.rl_ofd);
        ofdView = findView(R.id.ofdView);
        ofdView.setReadOnlyMode(true);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        text = (TextView) findViewById(R.id.textView);
        // The progress text and bar start hidden; the download progress only changes the bar's
        // value.
        text.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        gwblManager = new GwblManager(this);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        target = intent.getStringExtra("target");
        displayname = intent.getStringExtra("displayname");
        filetype = intent.getStringExtra("filetype");
        // Without a network, only a toast is shown and the activity stays open on the download
        // layout.
        if (NetworkUtils.isEnable(this)) {
            // The worker thread only posts the progress dialog and starts the request; the result
            // comes back through the callback.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd = ProgressDialog.show(ShowNormalFileActivity.this, "文件下载", "下载中，请稍候……");
                        }
                    });
                    gwblManager.downloadFile(url, target, new RequestCallBack<File>() {

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            String downLoadFileTitle = responseInfo.result.getPath();
                            // target is replaced with the path of the file actually written, which
                            // fileHandler then reads.
                            target = downLoadFileTitle;
                            fileHandler.sendEmptyMessage(GWBL_DOWNLOAD_FILE_OK);
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            fileHandler.sendEmptyMessage(GWBL_DOWNLOAD_FILE_FAILURE);
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                            final int progress = (int) current;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(progress);
                                }
                            });
                        }
                    });

                }
            }).start();
        } else {
            Toast.makeText(this, getResources().getString(R.string.network_error_network), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_show_file;
    }
}
