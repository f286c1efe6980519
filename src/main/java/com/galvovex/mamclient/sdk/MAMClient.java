/*
 * Queues inventory uploads by starting UploadIntentService with an intent that carries the
 * endpoint URL, an operation type and, for single-app changes, a package name. The service then
 * does the work on its own worker thread.
 */
package com.galvovex.mamclient.sdk;

import android.content.Context;
import android.content.Intent;

import com.galvovex.mamclient.sdk.app.UploadIntentService;
import com.galvovex.mamclient.utils.DeviceUtil;

public class MAMClient {
    private Context ctx;
    
    public MAMClient(Context ctx) {
        // Building a client also overwrites the shared UDID in MAMConstants. BASE_URL is only read
        // here, so it must already be set.
        MAMConstants.UDID = new DeviceUtil().getUDID(ctx);
        this.ctx = ctx;
    }
    
    /**
     * APP全量扫描
     */
    public void appScan() {
        Intent intent = new Intent(ctx, UploadIntentService.class);
        intent.putExtra("URL", MAMConstants.BASE_URL + "/client/deviceapp.do");
        intent.putExtra("TYPE", "SCAN");
        ctx.startService(intent);
    }
    
    /**
     * 上传APP信息
     * @param pkgName 应用包名
     * @param opt 新增或者减少的应用信息
     */
    public void uploadAppInfo(String pkgName, String opt) {
        Intent intent = new Intent(ctx, UploadIntentService.class);
        intent.putExtra("URL", MAMConstants.BASE_URL + "/client/deviceapp.do");
        intent.putExtra("TYPE", opt);
        intent.putExtra("PKG_NAME", pkgName);
        ctx.startService(intent);
    }
}
