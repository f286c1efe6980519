/*
 * Shows a non-cancelable progress dialog while a background thread downloads a URL into the app's
 * external cache directory, then opens the file or reports a failure. startDownloadFile checks
 * storage, takes the file name from the URL, starts the worker thread and may show the dialog. The
 * worker streams the body in 1024-byte chunks and posts integer codes through sendMsg. One static
 * handler turns those codes into UI changes on the instance held in the static mAlerter. The
 * constructor sets mAlerter, and the handler clears it once a download finishes, fails or is
 * cancelled, while the worker writes the size fields that the handler reads.
 */
package com.galvovex.jh.MobileOffice.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.wps.DocumentUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class DownloadAlertDialog extends AlertDialog
{

    /**
     * Content length reported by the server, cast to int; it becomes the progress bar maximum, and
     * a value of zero or less makes each progress message post a connect error.
     */
    private int totalFileSize = 0;
    /**
     * Bytes written so far in the current download; reset to 0 just before the read loop.
     */
    private int downLoadFileSize = 0;
    private TextView downloadingText;
    private ProgressBar progressBar;
    private TextView downloadStatus;
    /**
     * Average bytes per millisecond since the loop started, e.g. 2048 bytes after 4 ms gives 512.
     */
    private long downloadRate = 0;
    /**
     * Set by the back-button confirmation; the worker loop stops at its next read, and the handler
     * deletes the partial file instead of opening it.
     */
    private boolean downloadCancel = false;
    private boolean isFileEditable = false;
    /**
     * Set before the worker starts and cleared in its finally block; while it is true, the start
     * methods only show the dialog again and keep the running download.
     */
    private boolean isDownloadThreadRunning = false;
    private String downloadURL = "";
    private String downloadFileName = "";
    private File downloadDir = null;
    /**
     * When false, a finished download is only announced by a toast and is not opened.
     */
    private boolean showImgFragment = true;
    /**
     * When false, the dialog is never shown, and the handler's guard uses this flag so messages
     * are still processed.
     */
    private boolean showLoadDlg = true;
    private Handler handleCeb = null;

    /**
     * Instance the handler acts on; set by the constructor, returned by getInstance and set to
     * null after success, cancel or failure, so the next getInstance builds a new dialog.
     */
    private static DownloadAlertDialog mAlerter;
    // -3: connect error, -2: storage error, -1: network error, 0: size known, 1: progress, 2: finished or cancelled
    private static Handler M_HANDLER = new Handler()
    {
        // A Handler built without a looper binds to the looper of the thread that loads this
        // class, and the UI calls below need that to be the main thread.
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // If the tracked dialog is not showing although its load dialog is enabled, the first
            // message shows it, dismisses it and releases it. Every later message is then ignored.
            if (mAlerter != null && !Thread.currentThread().isInterrupted()
                    && (mAlerter.isShowing() || !mAlerter.showLoadDlg))
            {
                switch (msg.what)
                {
                    case -3:
                        mAlerter.downloadFailed(R.string.document_download_connect_error);
                        break;
                    case -2:
                        mAlerter.downloadFailed(R.string.document_download_storage_error);
                        break;
                    case -1:
                        mAlerter.downloadFailed(R.string.document_download_net_error);
                        break;
                    case 0:
                        mAlerter.progressBar.setMax(mAlerter.totalFileSize);
                        break;
                    case 1:
                        mAlerter.progressBar.setProgress(mAlerter.downLoadFileSize);
                        // The worker posts progress only after checking for a positive size, so
                        // this mostly catches an unset size; the -3 it posts is handled as a later
                        // message.
                        if (mAlerter.totalFileSize <= 0)
                        {
                            mAlerter.sendMsg(-3);
                        }
                        break;
                    case 2:
                        // A cancel posts code 2 twice: once from the confirm button and once when
                        // the worker loop exits. The first clears mAlerter, so the second is
                        // ignored.
                        if (mAlerter.downloadCancel)
                        {
                            File file = new File(mAlerter.downloadDir, mAlerter.downloadFileName);
                            if (file.exists())
                            {
                                file.delete();
                            }
                            Toast.makeText(mAlerter.getContext(), R.string.document_download_is_cancel,
                                    Toast.LENGTH_SHORT).show();
                            mAlerter.dismiss();
                            mAlerter = null;
                        }
                        else
                        {
                            Toast.makeText(mAlerter.getContext(), R.string.document_download_is_complete,
                                    Toast.LENGTH_SHORT).show();
                            if (mAlerter.showImgFragment)
                            {
                                File document = new File(mAlerter.downloadDir, mAlerter.downloadFileName);
                                // A non-editable download is marked read-only on disk, and the
                                // same flag is passed to openDocument.
                                if (!mAlerter.isFileEditable())
                                {
                                    document.setReadOnly();
                                }

                                DocumentUtils.openDocument(mAlerter.getContext(), document, mAlerter.isFileEditable());
                            }
                            mAlerter.dismiss();
                            mAlerter = null;
                        }
                        break;
                }
            }
            else if (mAlerter != null)
            {
                mAlerter.show();
                mAlerter.dismiss();
                mAlerter = null;
            }
        }
    };

    /**
     * Registers itself as mAlerter, so building a second dialog replaces the one the handler acts
     * on.
     */
    protected DownloadAlertDialog(Context context)
    {
        super(context);

        View view = getLayoutInflater().inflate(R.layout.document_download_alert_view, null);
        findViewsByIds(view);
        setView(view);
        // The back key never closes the dialog directly; the overridden onBackPressed asks for
        // confirmation instead.
        setCancelable(false);
        downloadCancel = false;
        isFileEditable = false;
        mAlerter = this;
    }

    /**
     * Returns the tracked dialog while one exists. Otherwise a new one registers itself in its
     * constructor, and later calls return that same object until the handler clears it.
     */
    public static DownloadAlertDialog getInstance(Context context)
    {
        if (mAlerter != null)
            return mAlerter;
        else
        {
            DownloadAlertDialog alerter = new DownloadAlertDialog(context);
            return alerter;
        }
    }

    private void findViewsByIds(View view)
    {
        downloadingText = (TextView) view.findViewById(R.id.document_download_downloading_text);
        progressBar = (ProgressBar) view.findViewById(R.id.document_download_progress);
        downloadStatus = (TextView) view.findViewById(R.id.document_download_status);
    }

    /**
     * If a download is running, the new URL and flags are ignored and the dialog is shown again.
     */
    public void startDownloadImgFile(String downloadURL,Handler handleCeb,boolean showImgFragment,boolean showLoadDlg)
    {
        if(isDownloadThreadRunning){
            show();
        }else{
            this.showImgFragment = showImgFragment;
            this.showLoadDlg = showLoadDlg;
            this.handleCeb = handleCeb;
            startDownloadFile(downloadURL);
        }
    }


    public boolean isDownloading(){
        return isDownloadThreadRunning;
    }

    /**
     * Unlike startDownloadImgFile, this leaves showLoadDlg unchanged, so its current value decides
     * whether the dialog appears.
     */
    public void startDownloadQFG(String downloadURL,Handler handleCeb)
    {
        showImgFragment = true;
        this.handleCeb = handleCeb;
        startDownloadFile(downloadURL);
    }

    public void startDownloadFile(String downloadURL)
    {
        if(isDownloadThreadRunning){
            show();
            return;
        }
        // Set before the storage checks, so a repeated call made during setup only shows the
        // dialog.
        isDownloadThreadRunning = true;

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            sendMsg(-2);
            return;
        }

        // getExternalCacheDir returns null when external storage is unavailable, which is reported
        // as a storage error.
        downloadDir = getContext().getExternalCacheDir();

        if (downloadDir == null){
            sendMsg(-2);
            return;
        }
        Log.v("test",downloadDir.getPath());
        if (!downloadDir.exists())
        {
            downloadDir.mkdirs();
        }

        Log.d("download file", "The download url is " + downloadURL);
        downloadCancel = false;
        this.downloadURL = downloadURL;
        // The name is the text after the last slash; e.g. ".../files/report.docx" gives
        // "report.docx". A URL with no slash is used whole, because lastIndexOf returns -1.
        downloadFileName = downloadURL.substring(downloadURL.lastIndexOf("/") + 1);
        final File file = new File(downloadDir, downloadFileName);
        downloadingText.setText(getContext().getString(R.string.document_download_downloading, downloadFileName));

        Thread downloadThread = new Thread(new Runnable(){
            @Override
            public void run()
            {
                HttpClient httpClient = new DefaultHttpClient();
                // 300 * 1000 ms is five minutes, used for both the connect timeout and the socket
                // read timeout.
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,Integer.valueOf(300 * 1000));
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,Integer.valueOf(300 * 1000));
                HttpGet httpGet = new HttpGet(DownloadAlertDialog.this.downloadURL);
                InputStream entityStream = null;
                FileOutputStream outputStream = null;

                try
                {
                    HttpResponse response = httpClient.execute(httpGet);

                    if (response == null)
                    {
                        sendMsg(-3);
                        return;
                    }
                    else if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                    {
                        sendMsg(-3);
                        return;
                    }

                    entityStream = response.getEntity().getContent();
                    // getContentLength returns -1 when the server sends no length. The check below
                    // then throws, and the generic Exception catch turns that into the network
                    // message.
                    totalFileSize = (int) response.getEntity().getContentLength();

                    if (totalFileSize <= 0){

                        throw new RuntimeException("无法获知文件大小 ");
                    }else if (entityStream == null){

                        throw new RuntimeException("stream is null");
                    }

                    byte buf[] = new byte[1024];
                    downLoadFileSize = 0;
                    // Sent only after the size is known to be positive, so the bar maximum is set
                    // before any progress arrives.
                    sendMsg(0);

                    try
                    {
                        // Makes the file writable again in case an earlier non-editable download
                        // of the same name left it read-only.
                        file.setWritable(true);
                        outputStream = new FileOutputStream(file);
                        Date startTime = new Date();

                        while (true)
                        {
                            int numread = entityStream.read(buf);

                            // The cancel flag is checked only after a read returns, so a stalled
                            // read delays the stop until data arrives or the read timeout fires.
                            if (numread == -1 || downloadCancel)
                            {
                                break;
                            }

                            outputStream.write(buf, 0, numread);
                            downLoadFileSize += numread;

                            long elapsed = new Date().getTime() - startTime.getTime();
                            // Clamped to 1 to avoid dividing by zero when the first chunk arrives
                            // within the same millisecond.
                            if (elapsed == 0)
                            {
                                elapsed = 1;
                            }
                            downloadRate = downLoadFileSize / elapsed;
                            // One message per chunk, e.g. a 1 MB body read in full 1024-byte
                            // chunks posts 1024 progress messages.
                            sendMsg(1);
                        }
                        // Also reached when the loop stops because of a cancel; the handler then
                        // checks downloadCancel to choose the branch.
                        sendMsg(2);
                    }
                    catch (IllegalStateException e)
                    {
                        e.printStackTrace();
                        sendMsg(-1);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // Any IOException while reading the body or writing the file maps to the
                        // storage message.
                        sendMsg(-2);
                    }
                }
                catch (ClientProtocolException e)
                {
                    e.printStackTrace();
                    sendMsg(-1);
                }
                catch (ConnectTimeoutException ex)
                {
                    // ConnectTimeoutException is a subclass of IOException, so it must be caught
                    // before the IOException clause to map to the network message.
                    sendMsg(-1);
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                    sendMsg(-2);
                }
                catch (Exception ex){
                    // Also catches the two RuntimeExceptions thrown above, so an unknown size or a
                    // null stream reports a network error.
                    sendMsg(-1);
                }
                finally
                {
                    try
                    {
                        if (entityStream != null)
                        {
                            entityStream.close();
                        }

                        if (outputStream != null)
                        {
                            outputStream.close();
                        }

                    }
                    catch (IOException e)
                    {
                        sendMsg(-1);
                    }

                    // Releases the request and the client's connections; only after that is the
                    // running flag cleared, so a new download can start.
                    httpGet.abort();
                    httpClient.getConnectionManager().shutdown();
                    isDownloadThreadRunning = false;
                }
            }
        }, "downloadThread");
        downloadThread.start();

        if(showLoadDlg){
            show();
        }
    }

    /**
     * Uses the cache directory again, matching where startDownloadFile wrote the file. mAlerter is
     * cleared before the error dialog appears, and no error dialog is shown after a cancel.
     */
    private void downloadFailed(int messageId)
    {
        File downloadFile = new File(getContext().getExternalCacheDir(), downloadFileName);

        if (downloadFile.exists())
        {
            downloadFile.delete();
        }

        dismiss();
        mAlerter = null;

        if (!downloadCancel)
        {
            new AlertDialog.Builder(getContext()).setTitle(R.string.document_download_is_fail).setCancelable(false)
                    .setMessage(messageId)
                    .setPositiveButton(android.R.string.ok, onClickListener)
                    .show();
        }

    }

    /**
     * The OK button only closes the error dialog.
     */
    private OnClickListener onClickListener = new OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.cancel();
        }
    };

    /**
     * Confirming sets the cancel flag and posts code 2 at once, so the dialog closes without
     * waiting for the worker. The worker leaves its loop at its next read, and the negative button
     * only closes the question.
     */
    @Override
    public void onBackPressed()
    {
        new AlertDialog.Builder(getContext()).setTitle("是否取消下载?").setCancelable(false)
                .setPositiveButton("确定", new OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        downloadCancel = true;
                        dialog.dismiss();
                        sendMsg(2);
                    }
                })
                .setNegativeButton("取消", new OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Can be called from the worker thread; handling always runs on the handler's looper thread.
     */
    private void sendMsg(int msgId){
        Message msg = new Message();
        msg.what = msgId;
        M_HANDLER.sendMessage(msg);
    }

    public boolean isFileEditable()
    {
        return isFileEditable;
    }

    /**
     * Returns mAlerter rather than this; the two are the same object only while this dialog is
     * tracked.
     */
    public DownloadAlertDialog setFileEditable(boolean editable)
    {
        this.isFileEditable = editable;
        return mAlerter;
    }

    public String getDownloadFileName()
    {
        return downloadFileName;
    }
}
