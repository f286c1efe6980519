/*
 * Runs the main screen: a bottom bar of tabs whose clicks highlight one tab and swap the matching
 * fragment into fl_container, plus an in-app update flow. initData creates the fragments and the
 * manager, then asks the server for the newest release version through handler. If that version is
 * newer, a dialog offers a download through downLoadFileFromServer, and its outcome comes back on
 * fileHandler, which opens the downloaded package or shows a failure toast. initListener wires the
 * tab views that initView looked up and opens a first tab chosen by the app id. A back press
 * clears cached files and exits.
 */
package com.galvovex.jh.MobileOffice.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.galvovex.base.config.ConfigManager;
import com.galvovex.base.utils.FileUtil;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseActivity;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.login.YCSZFLoginActivity;
import com.galvovex.jh.MobileOffice.utils.FileUtils;
import com.galvovex.jh.MobileOffice.utils.SettingUtils;
import com.galvovex.jh.MobileOffice.utils.ShowNormalFileActivity;
import com.galvovex.jh.MobileOffice.utils.Utils;
import com.galvovex.jh.MobileOffice.view.DownloadCircleDialog;
import com.galvovex.jh.MobileOffice.view.Fragment.AskForLeaveFragment;
import com.galvovex.jh.MobileOffice.view.Fragment.ContactListFragment;
import com.galvovex.jh.MobileOffice.view.Fragment.MeetingManagerFragment;
import com.galvovex.jh.MobileOffice.view.Fragment.MeetingSubscribeListFragment;
import com.galvovex.jh.MobileOffice.view.Fragment.MemosDocPageFragment;
import com.galvovex.jh.MobileOffice.view.Fragment.PendingDocPageFragment;
import com.galvovex.jh.MobileOffice.view.Fragment.ReceiveDocPageFragment;
import com.galvovex.jh.MobileOffice.view.Fragment.SendDocPageFragment;
import com.galvovex.jh.MobileOffice.view.Fragment.SettingPageFragment;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MainActivity extends JHZWBaseActivity {
    List<String> mPermissionList = new ArrayList<>();
    private static final int INSTALL_PACKAGES_REQUEST_CODE = 0;
    private static final int GET_UNKNOWN_APP_SOURCES = 1;
    /**
     * Path of the last downloaded file. The download success callback writes it just before
     * posting the OK message, and fileHandler reads it to open the file.
     */
    private String target;


    /*视图*/
    /*底部按钮视图*/
    private View ll_send_doc;
    private View ll_receive_doc;
    private View ll_PendingPage;
    private View ll_askForLeave;
    private View ll_meeting;
    private View ll_memos;

    /*对应的fragment*/
    private SettingPageFragment mySettingFragment;
    private SendDocPageFragment sendDocPageFragment;
    private PendingDocPageFragment pendingDocPageFragment;
    private ContactListFragment contactPageFragment;
    private AskForLeaveFragment askForLeaveFragment;
    private ReceiveDocPageFragment receiveDocPageFragment;
    private JHZWBaseFragment meetingPageFragment;
    private MemosDocPageFragment memosDocPageFragment;

    /*管理器*/
    private FragmentTransaction transaction;
    private GwblManager gwblManager;
    /**
     * Fragment now shown in fl_container. switchContent hides it before showing another one and
     * returns early when asked to show it again. It stays null until the first switch.
     */
    private JHZWBaseFragment currentFragment;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    public void sendMessage(Message message) {

    }

    @Override
    public void initData() {
        // The same manager serves both the version check and the downloads, so it is created
        // before CheckNewVersionApk runs.
        gwblManager = new GwblManager(this);
        sendDocPageFragment = new SendDocPageFragment();
        contactPageFragment = new ContactListFragment();
        meetingPageFragment = new MeetingManagerFragment();
        receiveDocPageFragment = new ReceiveDocPageFragment();
        pendingDocPageFragment = new PendingDocPageFragment();
        askForLeaveFragment = new AskForLeaveFragment();
        memosDocPageFragment = new MemosDocPageFragment();
        // The reply is handled on handler, which passes the version string of a
        // GWBL_GET_NEW_REALEASE_VER message to updateNewVer.
        CheckNewVersionApk();
    }

    /**
     * Receives the download outcome from the request callbacks. It is created as a field of the
     * activity, so it handles messages on the main thread, where the dialog and toast may be
     * touched. Both cases dismiss the progress dialog first.
     */
    Handler fileHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case GWBL_DOWNLOAD_FILE_OK:
                    if (dialogProgress != null) {
                        dialogProgress.dismiss();
                    }
                    // onSuccess set target just before sending this message, so it holds the path
                    // the download actually wrote.
                    FileUtils.openFileOfApk(new File(target), MainActivity.this);
                    break;
                case GWBL_DOWNLOAD_FILE_FAILURE:
                    if (dialogProgress != null) {
                        dialogProgress.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "下载失败,请稍后重试！", Toast.LENGTH_LONG).show();
                    break;
            }

            super.handleMessage(msg);
        }

    };
    private DownloadCircleDialog dialogProgress;

    private void CheckNewVersionApk() {
        //检查app版本
        gwblManager.getNewReleaseVer(handler);
    }

    /**
     * Compares the server version with the installed version name. Only when compareVersion
     * returns 1 is the update dialog shown; any other result, such as equal versions, does
     * nothing.
     */
    private void updateNewVer(String android_new_version) {
        SettingUtils settingUtils = new SettingUtils(this);
        String versionName = settingUtils.getVersionName();
        int comparison = SettingUtils.compareVersion(android_new_version, versionName);

        if (comparison == 1) {

            // The URL is the base download address followed by "_jcdd_v", the version and ".apk".
            // For version 2.1.0 that gives <base>_jcdd_v2.1.0.apk.
            final String apk_down = YCSZFBaseManager.android_new_version_down + "_jcdd_v" + android_new_version + ".apk";
            // Every update download targets this one fixed file name in the data directory,
            // whatever the version.
            final String down_tarpath = (ConfigManager.getDataPath()) + "jhMobileOffice.apk";
            View view = View.inflate(this, R.layout.dialog_apk_update_layout, null);
            final Dialog dialog_insert = DialogUIUtils.showCustomAlert(this, view, Gravity.CENTER, true, false).show();

            view.findViewById(R.id.btn_insert_opinion_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUIUtils.dismiss(dialog_insert);
                    // The choice dialog is dismissed before the download starts, so only the
                    // progress dialog stays visible.
                    downLoadFileFromServer(apk_down, down_tarpath);
                }
            });
            view.findViewById(R.id.btn_insert_opinion_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUIUtils.dismiss(dialog_insert);
                }
            });
        }
    }

    /**
     * Runs the request on a new thread after showing the progress dialog. onLoading updates that
     * dialog, and the final result is posted to fileHandler. dialogProgress is created in
     * initView, so this relies on initView having run.
     */
    private void downLoadFileFromServer(final String downloadUrl, final String localFileNm) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                // The dialog belongs to the UI, so it is shown through runOnUiThread rather than
                // from this worker thread.
                runOnUiThread(new Runnable() {

                    public void run() {
                        dialogProgress.show();
                    }
                });
                gwblManager.downloadFile(downloadUrl, localFileNm, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // Recorded before posting, so fileHandler reads the path of this
                        // particular download.
                        target = responseInfo.result.getPath();

                        fileHandler.sendEmptyMessage(GWBL_DOWNLOAD_FILE_OK);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        fileHandler.sendEmptyMessage(GWBL_DOWNLOAD_FILE_FAILURE);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        // Percent done: 512 of 2048 bytes gives 512 / 2048.0 * 100 = 25. The
                        // double cast avoids integer division, which would give 0 until the very
                        // end.
                        dialogProgress.setProgress((int) (current / (double) total * 100));
                        // While downloading, the message shows the done and total sizes formatted
                        // by FileUtil.getFileDesc.
                        if (!isUploading) {
                            dialogProgress.setMsg("下载中..." + "(" + FileUtil.getFileDesc(current) + "/" + FileUtil.getFileDesc(total) + ")");
                        } else {
                            dialogProgress.setMsg("下载完成！");
                        }
                    }
                });
            }
        }).start();
    }

    private void InstallWps() {
        final String down_wps_tarpath = (ConfigManager.getDataPath()) + "wps.apk";
        downLoadFileFromServer(YCSZFBaseManager.android_wps_down, down_wps_tarpath);
    }

    /**
     * 处理版本检查和文件下载的消息
     */
    private Handler handler = new Handler() {
        // Every message first dismisses the waiting dialog, whatever its type.
        public void handleMessage(Message message) {
            dismissWaitingDialog();
            switch (message.what) {
                case YCSZFBaseManager.GWBL_GET_NEW_REALEASE_VER:
                    updateNewVer((String) message.obj);
                    break;

                case YCSZFBaseManager.GWBL_DOWNLOAD_FILE:
                    String filepath = (String) message.obj;
                    // Keeps only the last path segment, so "a/b/report.doc" gives "report.doc".
                    // With no slash, lastIndexOf returns -1 and the whole string is kept.
                    String apkpathNm = filepath.substring(filepath.lastIndexOf("/") + 1, filepath.length());
                    // The local target is that name inside a tbs folder at the root of external
                    // storage.
                    final String down_tarpath = Environment.getExternalStorageDirectory().getPath() + "/tbs/" + apkpathNm;
                    // Passes the remote path, the local target and the argument "3" to the file
                    // viewer activity.
                    ShowNormalFileActivity.actionStart(MainActivity.this, filepath, down_tarpath, "3");
                    break;

            }
        }
    };


    @Override
    public void initView() {
        //底部按钮视图
        ll_send_doc = findView(R.id.ll_SendPage);
        ll_PendingPage = findView(R.id.ll_PendingPage);
        ll_receive_doc = findView(R.id.ll_receive);
        ll_askForLeave = findView(R.id.ll_my);
        ll_meeting = findView(R.id.ll_meeting);
        ll_memos = findView(R.id.ll_memos);

        // The single progress dialog shared by every download. fileHandler dismisses it on either
        // outcome.
        dialogProgress = new DownloadCircleDialog(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any waiting dialog still showing when the activity comes back to the foreground.
        dismissWaitingDialog();

    }

    //提示前往应用市场安装wps
    private void CheckWpsInstall() {
        View view = View.inflate(this, R.layout.dialog_wps_download_layout, null);
        final Dialog dialog_insert = DialogUIUtils.showCustomAlert(this, view, Gravity.CENTER, true, false).show();

        view.findViewById(R.id.btn_insert_opinion_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUIUtils.dismiss(dialog_insert);
                Uri uri = Uri.parse("market://details?id=cn.wps.moffice_eng");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });
        view.findViewById(R.id.btn_insert_opinion_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUIUtils.dismiss(dialog_insert);
            }
        });

    }

    /**
     * The activity is finished after the login screen starts, so pressing back from login does not
     * return here.
     */
    public void exitToLoginForm() {
        Intent intent = new Intent(MainActivity.this, YCSZFLoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Copies the bundled package out of the assets with createFile, then tries to install it
     * through a root shell. The shell makes the file world-accessible and runs pm install -r,
     * which replaces an existing install. If that route does not end with exit code 0, the method
     * falls back to the system installer screen. It returns true whenever the copied file exists,
     * whichever route was taken, and false only when the copy is missing.
     */
    public boolean slientInstall() {
        createFile();
        boolean result = false;
        String newpat = ConfigManager.getDataPath() + "wps/temp.apk";
        File file = new File(newpat);
        System.out.println(file.getPath());
        if (file.exists()) {
            System.out.println(file.getPath() + "==");

            //root权限 su进入安装
            Process process = null;
            OutputStream out = null;
            try {
                // The commands are written to the su process's standard input. If su cannot be
                // started, the IOException leaves result false and the installer fallback runs.
                process = Runtime.getRuntime().exec("su");
                out = process.getOutputStream();
                String command = "chmod 777 " + file.getPath() + "\n";
                DataOutputStream dataOutputStream = new DataOutputStream(out);
                dataOutputStream.writeBytes(command);

                String command2 = "LD_LIBRARY_PATH=/vendor/lib:/system/lib " +
                        "pm install -r "
                        + file.getPath();
                dataOutputStream.writeBytes(command2);
                dataOutputStream.flush();
                // Closing the stream ends the shell's input, so the shell can exit and waitFor can
                // return.
                dataOutputStream.close();
                out.close();
                // Blocks the calling thread until the shell exits. Only exit code 0 sets result; 1
                // and other codes are only logged.
                int value = process.waitFor();
                // 代表成功
                if (value == 0) {
                    Log.e("hao", "安装成功！");
                    result = true;
                }
                // 失败
                else if (value == 1) {
                    Log.e("hao", "安装失败！");
                } else {
                    Log.e("hao", "未知情况！");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!result) {
                Log.e("hao", "root权限获取失败，将进行普通安装");
                Intent install = new Intent();
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setAction(Intent.ACTION_VIEW);
                // A file Uri with the package archive MIME type lets the system installer handle
                // the file.
                install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                startActivity(install);
            }
            return true;
        }
        return result;
    }

    /**
     * Copies the asset package into a fixed temp.apk in a subfolder of the data directory, in 1 KB
     * chunks, creating the folder when it is absent. Errors are printed rather than thrown, so
     * callers learn the outcome only by checking whether the file exists.
     */
    public void createFile() {
        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            myInput = this.getAssets().open("cn.wps.moffice_eng_450.apk");
            String outFileName = ConfigManager.getDataPath() + "wps/";
            File desFile = new File(outFileName);

            if (!desFile.exists()) {
                desFile.mkdirs();
            }
            File desfileNew = new File(outFileName + "/" + "temp.apk");
            // createNewFile does nothing when the file already exists; the FileOutputStream below
            // truncates it and rewrites it from the start.
            desfileNew.createNewFile();
            myOutput = new FileOutputStream(desfileNew);
            int buffersize = 1024;
            byte[] buffer = new byte[buffersize];
            int length;
            // read returns -1 at end of stream, and the loop stops on any value that is not above
            // zero.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (myInput != null) {
                try {
                    myInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (myOutput != null) {
                try {
                    myOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void initListener() {
        // Every tab sends its clicks to this activity's onClick.
        ll_send_doc.setOnClickListener(this);
        ll_receive_doc.setOnClickListener(this);
        ll_PendingPage.setOnClickListener(this);
        ll_askForLeave.setOnClickListener(this);
        ll_meeting.setOnClickListener(this);
        ll_memos.setOnClickListener(this);

        // The app id chooses the first tab. "task", "fw" and "sw" simulate a click on their tab,
        // "meeting" highlights the meeting tab and shows its fragment directly, and a blank id
        // opens the pending tab. Any other non-blank id opens no tab.
        if (StringUtils.isNotBlank(YCSZFBaseManager.getAPPID())) {
            if ("task".equals(YCSZFBaseManager.getAPPID())) {
                //自动待办
                ll_PendingPage.performClick();
            } else if ("fw".equals(YCSZFBaseManager.getAPPID())) {
                //自动发文
                ll_send_doc.performClick();
            } else if ("sw".equals(YCSZFBaseManager.getAPPID())) {
                //自动收文
                ll_receive_doc.performClick();
            } else if ("meeting".equals(YCSZFBaseManager.getAPPID())) {
                //自动会议
                setEable(false, false, false, true, false, false);
                // Unlike the other ids, this path skips onClick and shows meetingPageFragment with
                // flag 2.
                switchContent(meetingPageFragment, 2);
            }
        } else {
            //没有appid走默认
            ll_PendingPage.performClick();
        }
    }

    /**
     * 准备删除缓存文件
     *
     * @param maxDay 保留缓存天数
     */
    public void deleteCacheFile(long maxDay) {
        // Applies delFileOfDirectory with maxDay to the files of the external cache directory and
        // then to those of the data directory. Any exception, such as a NullPointerException when
        // getExternalCacheDir returns null, is printed and skips the remaining deletion.
        try {
            FileUtils.delFileOfDirectory(getExternalCacheDir().listFiles(), maxDay);
            FileUtils.delFileOfDirectory(new File(ConfigManager.getDataPath()).listFiles(), maxDay);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {

        // Each tab first sets the highlight and then shows its fragment with a flag. The flag is 1
        // for send, 3 for pending, and 2 for receive, leave, meeting and memos.
        switch (v.getId()) {
            case R.id.ll_SendPage:
                setEable(false, true, false, false, false,false);
                switchContent(sendDocPageFragment, 1);
                break;

            case R.id.ll_receive:
                setEable(false, false, true, false, false,false);
                switchContent(receiveDocPageFragment, 2);
                break;

            case R.id.ll_PendingPage:
                setEable(true, false, false, false, false,false);
                switchContent(pendingDocPageFragment, 3);
                break;

            case R.id.ll_my:
                setEable(false, false, false, false, true,false);
                switchContent(askForLeaveFragment, 2);
                break;

            case R.id.ll_meeting:
                setEable(false, false, false, true, false,false);
                switchContent(contactPageFragment, 2);
                break;

            case R.id.ll_memos:
                setEable(false, false, false, false, false,true);
                switchContent(memosDocPageFragment, 2);
                break;

        }

    }

    //后退时清理缓存并退出应用程序
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        FileUtils.delFileOfDirectory(ConfigManager.getDataPath());
        // Passes 7 as maxDay, after first clearing the data path as a whole.
        deleteCacheFile(7);
        Utils.startDingtalkApp(this, "");
        Utils.ExitApp();
        Log.e("ycmobile", "onBackPressed");
        YCSZFBaseManager.ACTION_EXIT_TO_LOGIN_FORM = 1;

    }

    /**
     * 切换显示的Fragment视图
     *
     * @param to 要切换显示的Fragment对象
     */
    public void switchContent(JHZWBaseFragment to, final int SendOrReceiveFlag) {

        transaction = getSupportFragmentManager().beginTransaction();
        // Reselecting the fragment already shown does nothing, so its arguments are left as they
        // were.
        if (currentFragment != null && currentFragment == to) {
            return;
        } else {
            if (currentFragment != null) {
                // Each fragment is added once and afterwards only hidden and shown, so it is not
                // recreated on later tab switches.
                if (!to.isAdded()) {//之前没有添加过就add添加
                    transaction.hide(currentFragment).add(R.id.fl_container, to).commit();
                } else {//之前添加过就直接show
                    transaction.hide(currentFragment).show(to).commit();
                }
            } else {
                if (!to.isAdded()) // 先判断是否被add过
                {
                    transaction.add(R.id.fl_container, to).commit(); // add到Activity中
                } else {
                    transaction.show(to).commit(); // 直接显示
                }
            }

            // Stores the caller's flag under the key "SendOrReceiveFlag" in a new arguments Bundle
            // on each switch to a different fragment.
            Bundle b = new Bundle();
            //添加内容
            b.putInt("SendOrReceiveFlag", SendOrReceiveFlag);
            to.setArguments(b);
            // Recorded so the next call can hide this fragment and detect a repeat selection.
            currentFragment = to;
        }
    }

    /**
     * 设置底部按钮的选中状态
     */
    private void setEable(boolean isPending, boolean isSend, boolean isReceive, boolean isMeeting, boolean isAskForLeave) {
        ll_PendingPage.setSelected(isPending);
        ll_send_doc.setSelected(isSend);
        ll_receive_doc.setSelected(isReceive);
        ll_meeting.setSelected(isMeeting);
        ll_askForLeave.setSelected(isAskForLeave);
    }

    /**
     * Sets each tab's selected state from its own flag. Every call in this class passes exactly
     * one true value, so one tab is highlighted at a time.
     */
    private void setEable(boolean isPending, boolean isSend, boolean isReceive, boolean isMeeting, boolean isAskForLeave, boolean isMemos) {
        ll_PendingPage.setSelected(isPending);
        ll_send_doc.setSelected(isSend);
        ll_receive_doc.setSelected(isReceive);
        ll_meeting.setSelected(isMeeting);
        ll_askForLeave.setSelected(isAskForLeave);
        ll_memos.setSelected(isMemos);
    }
}
