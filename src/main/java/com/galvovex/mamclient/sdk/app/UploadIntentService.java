/*
 * Works out which third-party apps changed since the last confirmed upload and posts them as
 * URL-encoded JSON. The previous upload state is cached through SPUtil. onHandleIntent reads that
 * cache, builds a change list either from a full scan (difference) or from one ADD/REMOVE package,
 * and posts it with SyncHttp. Version -1 marks a removed app, both in the upload and in the cache.
 * The cache is rewritten only after the server confirms, so unconfirmed changes show up again on
 * the next scan.
 */
package com.galvovex.mamclient.sdk.app;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.galvovex.gtzj.net.RequestResult;
import com.galvovex.gtzj.net.SimpleRequestParameter;
import com.galvovex.gtzj.net.SyncHttp;
import com.galvovex.mamclient.utils.SPUtil;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadIntentService extends IntentService {
    private static final String LASTEST_UPLOAD_APP = "LASTEST_UPLOAD_APP";
    
    public UploadIntentService() {
        super("upload-appinfo");
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        String type = intent.getStringExtra("TYPE");
        // With a missing or empty TYPE the intent is dropped before the cache is read.
        if (type == null || "".equals(type)) {
            return;
        }
        
        // 获取最新上传数据缓存
        List<AppVersion> lastets = getLatestCacheData();
        
        // APP清单差异运算
        List<AppInfo> devline = new ArrayList<AppInfo>();
        if ("SCAN".equals(type)) {
            devline = difference(new AppManager(this).query3rdPartyAppInfo(), lastets);
        }
        if ("ADD".equals(type)) {
            String pkgName = intent.getStringExtra("PKG_NAME");
            if (pkgName != null && !"".equals(pkgName)) {
                // A system app, or a package already uninstalled, returns null, and then nothing
                // is sent.
                AppInfo a = new AppManager(this).query3rdPartyAppInfo(pkgName);
                if (a != null) {
                    devline.add(a);
                }
            }
        }
        if ("REMOVE".equals(type)) {
            String pkgName = intent.getStringExtra("PKG_NAME");
            if (pkgName != null && !"".equals(pkgName)) {
                AppInfo a = new AppInfo();
                a.setPackageName(pkgName);
                // No lookup is possible for an uninstalled package, so the removal is sent as
                // version -1 alone.
                a.setVersionCode(-1);
                devline.add(a);
            }
        }
        
        // An empty list skips the network call and leaves the cache unchanged.
        if (devline.size() == 0) {
            Log.i("MAMCLIENT_SDK", "本次没有需要上传的应用信息~");
            return;
        }
        
        String apps = JSON.toJSONString(devline);
        Log.i("MAMCLIENT_SDK", "待上传应用：" + apps);
        
        try {
            // If encoding fails, apps still holds the raw JSON, which is then posted.
            apps = URLEncoder.encode(apps, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        
        // 执行上传APP信息
        SimpleRequestParameter p = new SimpleRequestParameter();
        p.url = intent.getStringExtra("URL");
        p.data = apps;
        RequestResult result = new SyncHttp().doPost(p);
        // Transport code 0 only means the request completed. The body's code must also be the
        // string "0" before the cache is updated. A non-JSON body or a non-string code is caught
        // and logged.
        if (result.code == 0) {
            try {
                Map o = (Map) JSON.parseObject(result.content);
                String code = (String) o.get("code");
                if ("0".equals(code)) {
                    // 上传APP成功后刷新最新缓存清单
                    saveNewestCacheData(lastets, devline);
                    Log.i("MAMCLIENT_SDK", "上传APP成功~");
                }
            } catch (Exception e) {
                Log.i("MAMCLIENT_SDK", "上传APP结果解析异常~");
                e.printStackTrace();
            }
        } else {
            Log.i("MAMCLIENT_SDK", "上传APP网络异常~");
        }
    }
    
    /* 保存最新的APP缓存列表，含最新APP列表和删除APP列表 */
    private void saveNewestCacheData(List<AppVersion> lastets, List<AppInfo> devline) {
        // Merges the uploaded entries into the cached list in place. A known package takes the
        // uploaded version (possibly -1); an unknown package is appended. Cache [a:3] plus upload
        // [a:4, b:1] is stored as [a:4, b:1].
        for (AppInfo app : devline) {
            boolean finded = false;
            for (AppVersion version : lastets) {
                if (version.getPackageName().equals(app.getPackageName())) {
                    // 包名项存在添加最新的版本号
                    version.setVersionCode(app.getVersionCode());
                    finded = true;
                    break;
                }
            }
            if (!finded) {
                // 新增APP
                lastets.add(new AppVersion(app.getPackageName(), app.getVersionCode()));
            }
        }
        
        // 序列化后保存最新缓存数据
        new SPUtil().save(this, LASTEST_UPLOAD_APP, JSON.toJSONString(lastets));
    }
    
    /* 计算差异APP */
    private List<AppInfo> difference(List<AppInfo> devline, List<AppVersion> lastets) {
        // The first pass collects installed apps that are new or have a higher versionCode than
        // the cached one. The second pass collects cached packages that are no longer installed.
        List<AppInfo> result = new ArrayList<AppInfo>();
        boolean finded = false;
        // 计算待上传APP列表
        for (AppInfo app : devline) {
            finded = false;
            for (AppVersion version : lastets) {
                // With cached a:3, an installed a:4 is added and an installed a:3 is not. In both
                // cases finded becomes true, so a is not treated as new.
                if (version.getPackageName().equals(app.getPackageName())) {
                    finded = true;
                    // 包名存在，比较版本
                    if (version.getVersionCode() < app.getVersionCode()) {
                        // APP版本更新了
                        wrapper(app);
                        result.add(app);
                        break;
                    }
                    // 包名存在版本未更新，不记录变更
                }
            }
            
            if (!finded) {
                // 包名不存在，新增的APP
                wrapper(app);
                result.add(app);
            }
        }
        // 计算待删除APP列表
        for (AppVersion version : lastets) {
            // Packages cached but absent from the device are reported with version -1, unless the
            // cache already holds them as removed.
            boolean removed = true;
            for (AppInfo app : devline) {
                if (version.getPackageName().equals(app.getPackageName())) {
                    // 最新上传清单存在，手机存在导致未卸载不上传
                    removed = false;
                    break;
                }
            }
            if (removed && version.getVersionCode() != -1) {
                AppInfo info = new AppInfo();
                info.setPackageName(version.getPackageName());
                info.setVersionCode(-1);
                result.add(info);
            }
        }
        
        Log.i("MAMCLIENT_SDK", "待上传应用：" + result.size());
        return result;
    }
    
    private void wrapper(AppInfo app) {
        // Clears the icon on each app sent as new or updated.
        app.setIconDrawable(null);
    }
    
    /**
     * Draws the drawable onto a bitmap of its intrinsic size, using ARGB_8888 unless it is opaque,
     * then compresses it to PNG and returns the bytes as uppercase hex. Null input gives null.
     */
    public String drawableToByte(Drawable drawable) {
        if (drawable != null) {
            Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE?Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            int size = bmp.getWidth() * bmp.getHeight() * 4;
            // 创建一个字节数组输出流,流的大小为size
            ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
            // 设置位图的压缩格式，质量为50，并放入字节数组输出流中
            bmp.compress(Bitmap.CompressFormat.PNG, 50, baos);
            // 将字节数组输出流转化为字节数组byte[]
            byte[] imagedata = baos.toByteArray();
        
            String icon = bytesToHexString(imagedata);
            return icon;
        } else {
            return null;
        }
    }
    
    /**
     * Each byte is masked to 0-255 and written as two uppercase hex digits, padded with a leading
     * 0: byte -1 gives FF and byte 10 gives 0A.
     */
    public static final String bytesToHexString(byte[] bArray) {
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2) {
                sb.append(0);
            }
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }
    
    /**
     * An empty stored string yields a new empty list, which saveNewestCacheData may later append
     * to.
     */
    private List<AppVersion> getLatestCacheData() {
        // 获取上次上传清单
        String datas = new SPUtil().get(this, LASTEST_UPLOAD_APP);
        List<AppVersion> lastets = new ArrayList<AppVersion>();
        if (!"".equals(datas)) {
            lastets = JSON.parseArray(datas, AppVersion.class);
        }
        Log.i("MAMCLIENT_SDK", "缓存应用：" + lastets.size());
        return lastets;
    }
}
