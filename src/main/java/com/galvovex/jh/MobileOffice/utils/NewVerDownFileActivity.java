/*
 * Screen that downloads a file and, on success, opens it as an APK. actionStart packs url, target
 * path and downloadType into the intent. initData reads them, checks connectivity, shows a
 * progress dialog chosen by downloadType and starts the download through GwblManager. The download
 * callback reports its outcome to fileHandler, which closes the dialogs, opens the file or shows a
 * failure toast, and finishes the activity.
 */
package com.galvovex.jh.MobileOffice.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.base.utils.FileUtil;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseActivity;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.view.DownloadCircleDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 下载新版本或WPS
 */
public class NewVerDownFileActivity extends JHZWBaseActivity {
    private String url, target, downloadType;
    private String filetype;
    private ProgressBar progressBar;
    //WPS下载
    private ProgressDialog pd;
    private File file;
    private TextView text;
    private DownloadCircleDialog dialogProgress;

    /**
     * downloadType is later compared with "newver" and "wps"; any other value still downloads, but
     * shows no dialog and no failure toast.
     */
    public static void actionStart(Context context, String url, String target, String downloadType) {
        Intent intent = new Intent(context, NewVerDownFileActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("target", target);
        intent.putExtra("downloadType", downloadType);
        context.startActivity(intent);
    }

    private GwblManager gwblManager;
    private int totalFileSize = 0;
    private int downLoadFileSize = 0;

    @Override
    public void sendMessage(Message msg) {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_show_file;
    }

    @Override
    public void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The layout's progress bar and text stay hidden; progress is shown through dialogProgress
        // instead.
        progressBar.setVisibility(View.INVISIBLE);
        text = (TextView) findViewById(R.id.textView);
        text.setVisibility(View.INVISIBLE);
        dialogProgress = new DownloadCircleDialog(this);
    }

    @Override
    public void initData() {
        gwblManager = new GwblManager(this);
        Intent mIntent1 = getIntent();
        url = mIntent1.getStringExtra("url");//附件url全路径
        target = mIntent1.getStringExtra("target");//本地存放附件path
        downloadType = mIntent1.getStringExtra("downloadType");//下载类型
        // Without a network the method returns after the toast, so no download starts and the
        // screen stays open.
        if (!NetworkUtils.isEnable(this)) {
            Toast.makeText(this, this.getResources().getString(R.string.network_error_network), Toast.LENGTH_LONG).show();
            return;
        }
        //开启线程执行耗时操作
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Dialogs must be created on the UI thread, so this worker thread posts that step
                // through runOnUiThread.
                NewVerDownFileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadType.equals("newver")) {
                            dialogProgress.show();
                        } else if (downloadType.equals("wps")) {
                            // pd is set only for the wps type, which is why the handler checks it
                            // for null before dismissing.
                            pd = ProgressDialog.show(NewVerDownFileActivity.this, "WPS安装", "下载中，请您稍候……");
                        }

                    }
                });
                gwblManager.downloadFile(url, target, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        String result = null;
                        result = responseInfo.result.getPath();
                        // target is replaced by the path of the file actually saved, which the
                        // handler then opens.
                        target = result;
                        // The callback passes the outcome to fileHandler instead of touching views
                        // itself.
                        fileHandler.sendEmptyMessage(GWBL_DOWNLOAD_FILE_OK);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        fileHandler.sendEmptyMessage(GWBL_DOWNLOAD_FILE_FAILURE);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        // Percent from the byte counts: 512 of 2048 bytes gives 0.25 * 100 = 25.
                        // This updates dialogProgress whatever the download type.
                        dialogProgress.setProgress((int) (current / (double) total * 100));
                        if (!isUploading) {
                            dialogProgress.setMsg("下载中...("
                                    + FileUtil.getFileDesc(current) + "/" + FileUtil.getFileDesc(total) + ")");
                        } else {
                            dialogProgress.setMsg("下载完成！");

                        }
                    }
                });
            }

        }).start();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Created with no Looper while the activity is being constructed, so it runs on the main
     * thread, where dismissing dialogs and launching the installer happen.
     */
    Handler fileHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GWBL_DOWNLOAD_FILE_OK:
                    if (dialogProgress != null) {
                        dialogProgress.dismiss();
                    }
                    if (pd != null) {
                        pd.dismiss();
                    }
                    File tempFile = new File(target);
                    FileUtils.openFileOfApk(tempFile, NewVerDownFileActivity.this);
                    // The screen closes right after handing the file over, just as it does on
                    // failure.
                    finish();
                    break;
                case GWBL_DOWNLOAD_FILE_FAILURE:
                    if (dialogProgress != null) {
                        dialogProgress.dismiss();
                    }
                    if(pd!=null){
                        dismissWaitingDialog();
                        pd.dismiss();
                    }
                    if (downloadType.equals("newver")) {
                        Toast.makeText(getApplicationContext(), "新版本下载失败,请稍后重试！", Toast.LENGTH_LONG).show();
                    } else if (downloadType.equals("wps")) {
                        Toast.makeText(getApplicationContext(), "WPS下载失败,请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
