/*
 * Uploads a local file to a URL by splitting it into byte segments, one worker thread per segment,
 * and keeps each segment's progress in a database so the split survives restarts. The constructor
 * either creates and saves the segments or reloads the saved ones, and upload() then starts an
 * UploadThread per segment. Each thread hex-encodes bytes it reads into the DATA field of the
 * fileInfo JSON and POSTs it with retries. After each chunk it reports summed progress to a
 * Handler or a Manager. A shared generation counter lets a later upload() call stop threads from
 * an earlier run, and the last thread of the current run to finish deletes the stored segments.
 */
package com.galvovex.gtzj.net.load;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galvovex.gtzj.net.RequestMsg;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Uploader for one task id; instances share progress only through the database file opened in the
 * constructor.
 */
public class UploaderLite {
    /**上传未开始**/
    public static final int TODO = 0;

    /**上传初始化**/
    public static final int INIT = 1;

    /**上传中**/
    public static final int UPLOADING = 2;

    /**上传暂停**/
    public static final int PAUSE = 3;

    /**上传完成**/
    public static final int DONE = 4;

    /* 缓冲区大小 */
    public static final int LEN = 1024;

    private int threadCount;
    private String reqUrl;
    private String localFile;
    private String fileInfo;
    private String taskId;
    private int fileSize;
    private Context context;
    private DBHelper dbHelper;
    private List<Info> infos;
    private int state;
    /**
     * Bumped by each upload() call; every thread stores the value it was created under and gives
     * up once the two differ.
     */
    private volatile int generation;
    /**
     * Counts threads of the current generation that have read their full server response; guarded
     * by this instance's monitor.
     */
    private int doneCount;

    private Handler handler;
    private Manager manager;
    private static final int HANDLER_MODE = 0;
    private static final int CALLBACK_MODE = 1;
    /**
     * Picks which of handler or manager onProcessUpdate uses; each constructor sets only the
     * matching one.
     */
    private int mode;

    /**
     * The database lives under the app's external files directory, or the internal files directory
     * when that is unavailable, as GTZJ.db.
     */
    public UploaderLite(Handler handler, Context context, String taskId, String reqUrl, String localFile, String fileInfo, int threadCount) {
        this.handler = handler;
        this.mode = HANDLER_MODE;
        this.context = context;
        this.taskId = taskId;
        this.reqUrl = reqUrl;
        this.localFile = localFile;
        this.fileInfo = fileInfo;
        this.threadCount = threadCount;
        this.dbHelper = new DBHelper(this.context, (context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir()) + "/GTZJ.db", 1);

        initUploader();
        this.state = INIT;
    }

    public UploaderLite(Manager manager, Context context, String taskId, String reqUrl, String localFile, String fileInfo, int threadCount) {
        this.manager = manager;
        this.mode = CALLBACK_MODE;
        this.context = context;
        this.taskId = taskId;
        this.reqUrl = reqUrl;
        this.localFile = localFile;
        this.fileInfo = fileInfo;
        this.threadCount = threadCount;
        this.dbHelper = new DBHelper(this.context, (context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir()) + "/GTZJ.db", 1);

        initUploader();
        this.state = INIT;
    }

    // 获得sdcard路径
    private String getSDCardPath() {
        // Returns the external storage root only when its state is MEDIA_MOUNTED, otherwise null.
        File sdcardDir = null;
        // 判断sdcard存在
        boolean sdcardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        if(sdcardDir!=null)
            return sdcardDir.toString();
        else
            return null;
    }

    /**
     * Creates segments when isFirst reports true, otherwise loads the saved ones, so a task id
     * keeps its original split across instances.
     */
    private void initUploader() {
        if(isFirst(this.taskId)) {
            init();
            // Integer division: for fileSize 10 and threadCount 3, range is 3, giving segments 0-2
            // and 3-5 before the last one.
            int range = fileSize / threadCount;
            infos = new ArrayList<Info>();
            for (int i = 0; i < threadCount - 1; i++) {
                Info info = new Info(this.taskId, 1, i, i * range, (i + 1) * range - 1, 0);
                infos.add(info);
            }
            // The last segment runs to fileSize - 1 and absorbs the division remainder, 6-9 in the
            // example above.
            Info info = new Info(this.taskId, 1, threadCount - 1, (threadCount - 1) * range, fileSize - 1, 0);
            infos.add(info);
            this.dbHelper.saveInfos(infos);
        }else{
            infos = this.dbHelper.getUploadInfos(this.taskId);
        }
    }

    /**
     * 获取文件所占字节
     * */
    private void init() {
        try {

            // fileSize stays 0 if the file is missing; lengths above Integer.MAX_VALUE do not fit
            // the int cast.
            File file = new File(localFile);
            if(file.exists())
                fileSize = (int)file.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void upload(){
        if (infos != null) {
            // A second call while already uploading is ignored; after pause() or reset() a call
            // starts a new generation.
            if(state == UPLOADING)
                return;
            state = UPLOADING;
            // The new generation and counter reset are published before any new thread reads
            // generation in its constructor.
            synchronized (this) {
                generation++;
                doneCount = 0;
            }
            for (Info info : infos) {
                new UploadThread(info.getTaskId(), info.getThreadId(), info.getStartPos(), info.getEndPos(), info.getCompelete()).start();
            }
        }
    }

    public boolean isuploading(){
        return state == UPLOADING;
    }

    public LoadInfo getUploaderInfos(){
        int compeleteSize = 0;
        if(isFirst(this.taskId)){
            return new LoadInfo(fileSize, compeleteSize , this.taskId);
        }else{
            int total = 0;
            // Re-reads the rows and replaces the infos field, so the sum reflects what each thread
            // last wrote.
            infos = this.dbHelper.getUploadInfos(this.taskId);
            for(Info info : infos){
                compeleteSize += info.getCompelete();
                // Total is the sum of inclusive segment lengths, endPos - startPos + 1 each.
                total += info.getEndPos() - info.getStartPos() + 1;
            }
            return new LoadInfo(total, compeleteSize , this.taskId);
        }
    }

    private boolean isFirst(String taskId){
        return this.dbHelper.isUploading(taskId);
    }

    /**
     * One worker per segment; its fields are copies of the segment row taken when upload() starts
     * it.
     */
    public class UploadThread extends Thread{
        private String taskId;
        private int threadId;
        private int startPos;
        private int endPos;
        private int compelete;

        private int tryTimes;
        private int attempt;
        private int interval;
        private int gen;
        public UploadThread(String taskId, int threadId, int startPos, int endPos,int compelete){
            // Captured at construction, so a thread belongs to the run whose upload() created it.
            this.gen = generation;
            this.attempt = 0;
            this.taskId = taskId;
            this.threadId = threadId;
            this.startPos = startPos;
            this.endPos = endPos;
            this.compelete = compelete;

            this.tryTimes = 3;
            this.interval = 1;

        }
        @Override
        public void run() {
            boolean result = false;
            // At most three attempts, stopping early on success or when a newer run has begun.
            while(!result && this.gen == generation && this.attempt++ < this.tryTimes){
                result = upload();
                if(!result){
                    try {
                        // Waits 1, 2, then 4 minutes after successive failures; the wait also
                        // follows the third failure before the loop exits.
                        Thread.sleep(60*1000*this.interval);
                        this.interval *= 2;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else{
                    break;
                }
            }
        }

        private boolean upload(){
            Log.e("F_GTZJ", "upload times:"+this.attempt);
            boolean result = true;
            HttpURLConnection conn = null;
            FileInputStream fileInput = null;
            BufferedInputStream bis = null;
            try {
                fileInput = new FileInputStream(localFile);
                bis = new BufferedInputStream(fileInput);
                JSONObject json = new JSONObject(fileInfo);
                byte[] lenth = new byte[LEN];
                // 每次尝试都从文件开头重新读取
                this.compelete = 0;
                this.startPos = 0;
                // With startPos forced to 0, the byte count to read is endPos + 1.
                int len = this.endPos - this.startPos + 1;
                StringBuffer strbuf = new StringBuffer();
                while (len > 0) {
                    if (this.gen != generation)
                        return false;
                    int hasRead = bis.read(lenth, 0, Math.min(len, LEN)); // 获取读取的数据长度
                    // Reads ask for at most LEN bytes, so a short read ends the loop: for 2500
                    // bytes the reads are 1024, 1024, then 452, which stops it with 2500 done.
                    if(hasRead<LEN){
                        this.compelete += hasRead;
                        len = 0;
                    }else {
                        len -= hasRead;
                        this.compelete += hasRead;
                    }
                    // Only the bytes read are encoded, not the rest of the buffer.
                    strbuf.append(bytesToHexString(java.util.Arrays.copyOf(lenth, hasRead)));
                    // Progress is saved and reported per chunk, before the request is sent, so it
                    // counts bytes read rather than bytes delivered.
                    dbHelper.updataUploadInfos(this.taskId, this.threadId, this.compelete);
                    onProcessUpdate();
                }
                Log.e("F_GTZJ", "put data:"+strbuf.length());
                // DATA holds two uppercase hex characters per byte, so the body is more than twice
                // the segment size.
                json.put("DATA", strbuf.toString());
                URL url = new URL(reqUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                //setup send the data
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("Content-Type", "text/xml");
                conn.connect();

                //post the request
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                // The JSON text is encoded with the platform default charset.
                out.write(json.toString().getBytes());
                out.flush();
                out.close();

                //get the response
                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                StringBuffer buffer = new StringBuffer();
                // The response body is read completely but not inspected; reaching the end counts
                // as success.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();
                conn.disconnect();
                // The stored segments are deleted only after every segment of this run has fully
                // read its response. Any exception before this point returns false and leads to a retry.
                synchronized (UploaderLite.this) {
                    if (this.gen == generation && ++doneCount == infos.size())
                        deleteTask(this.taskId);
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                result = false;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                result = false;
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }finally {
                // Runs on every path, so a failed attempt never leaves the connection or file open
                // before the retry sleep.
                if(conn != null)
                    conn.disconnect();
                try {
                    if (fileInput != null)
                        fileInput.close();
                    if (bis != null)
                        bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Log.e("F_GTZJ", "upload times:"+this.attempt+", result:"+result);
            return result;
        }
    }

    /**
     * Masking with 0xFF keeps negative bytes positive: -1 gives "ff" and 10 gives "a", which is
     * padded to "0A"; output is uppercase.
     */
    public String bytesToHexString(byte[] src){
        StringBuffer stringBuilder = new StringBuffer(src.length);
        for (int i = 0; i < src.length; i++) {
            String hv = Integer.toHexString(src[i] & 0xFF);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv.toUpperCase());
        }
        return stringBuilder.toString();
    }

    /**
     * Called from worker threads; the sizes come from getUploaderInfos, which reads the database
     * each time.
     */
    void onProcessUpdate(){
        LoadInfo loadInfo = getUploaderInfos();
        switch (this.mode){
            case CALLBACK_MODE:{
                this.manager.reportProcess(loadInfo.getTaskId(), loadInfo.getFileSize(), loadInfo.getComplete());
                break;
            }
            // The message carries TASKID, FILESIZE and COMPLETE under what = FILE_UPLOAD_PROCESS.
            case HANDLER_MODE:{
                Bundle bundle = new Bundle();
                bundle.putString("TASKID", loadInfo.getTaskId());
                bundle.putInt("FILESIZE", loadInfo.getFileSize());
                bundle.putInt("COMPLETE", loadInfo.getComplete());
                Message msg = new Message();
                msg.what = RequestMsg.FILE_UPLOAD_PROCESS;
                msg.setData(bundle);
                this.handler.sendMessage(msg);
                break;
            }
        }
    }

    void deleteTask(String taskId){
        delete(taskId);
    }

    public void delete(String taskId){
        this.dbHelper.deleteUploadInfos(taskId);
    }

    /**
     * Only changes state; threads already running keep going until a later upload() call bumps the
     * generation.
     */
    public void pause(){
        this.state = PAUSE;
    }

    /**
     * Like pause(), this only resets state and lets the next upload() call start a new run.
     */
    public void reset(){
        this.state = INIT;
    }
}
