/*
 * Shows a blank loading screen that fetches a document's detail and forwards to the matching
 * detail screen. onCreate shows a loading dialog, reads SendOrReceiveFlag (default 1) and dataid
 * from the intent, and asks GwblManager for the detail of kind 1, 2 or 74, with a GwblHandler as
 * receiver. GwblHandler maps each reply type back to its kind and calls startDetailActivity. That
 * method dismisses the dialog, puts the returned data bean, its title, dataid and the flag into an
 * intent for GwblDetailActivity or GwblDetailActivity2, starts it and finishes this activity.
 */
package com.galvovex.jh.MobileOffice.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dou361.dialogui.DialogUIUtils;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.entity.GwblDetailOfChulidaData;
import com.galvovex.jh.MobileOffice.entity.GwblDetailOfChulidaData2;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;

import java.lang.ref.WeakReference;

public class NullActivity extends Activity {

    private Intent intent = null;
    private int SendOrReceiveFlag;
    private String dataid;

    /**
     * 当Activity被创建的时候就被回调
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dialog covers the wait for the request; startDetailActivity dismisses it once a
        // detail arrives.
        dialog = DialogUIUtils.showLoading(this, "加载中...", false, true, true, true).show();

        super.onCreate(savedInstanceState);
        GwblManager gwblManager = new GwblManager(this);
        intent = getIntent();
        SendOrReceiveFlag = intent.getIntExtra("SendOrReceiveFlag", 1);
        dataid = intent.getStringExtra("dataid");
        GwblHandler gwblHandler = new GwblHandler(this);
        // A flag other than 1, 2 or 74 starts no request, and the loading dialog stays up.
        if (SendOrReceiveFlag == 1) {

            gwblManager.getGwblDetailOfCld(1, dataid, "1", gwblHandler);

        } else if (SendOrReceiveFlag == 2) {
            gwblManager.getGwblDetailOfCld2(2, dataid, "1", gwblHandler);

        } else if (SendOrReceiveFlag == 74) {
            gwblManager.getGwblDetailOfCld3(74, dataid, "1", gwblHandler);
        }

    }

    /**
     * Static and reached through the handler's weak reference, so pending messages do not keep the
     * activity itself alive. The handler checked that the referent was non-null just before the
     * call.
     */
    private static void startDetailActivity(int SendOrReceiveFlag, Message message, WeakReference<Activity> reference) {
        NullActivity activity = (NullActivity) reference.get();
        DialogUIUtils.dismiss(activity.dialog);

        if (SendOrReceiveFlag == 1) {
            GwblDetailOfChulidaData.DataBean dataBean = (GwblDetailOfChulidaData.DataBean) message.obj;

            int viewtab = dataBean.getViewtab();
            Intent intent = new Intent(activity, GwblDetailActivity.class);
            intent.putExtra("cld", dataBean);
            intent.putExtra("oatitle", dataBean.getOa_title());
            intent.putExtra("dataid", activity.dataid);
            intent.putExtra("viewTab", viewtab);
            intent.putExtra("SendOrReceiveFlag", 1);
            if (activity != null) {
                activity.startActivity(intent);
                activity.finish();
            }
        } else if (SendOrReceiveFlag == 2) {
            Intent intent = new Intent(activity, GwblDetailActivity2.class);

            GwblDetailOfChulidaData2.DataBean dataBean = (GwblDetailOfChulidaData2.DataBean) message.obj;
            int viewtab = dataBean.getViewtab();
            intent.putExtra("cld", dataBean);
            intent.putExtra("oatitle", dataBean.getOa_title());
            intent.putExtra("dataid", activity.dataid);
            intent.putExtra("viewTab", viewtab);
            intent.putExtra("SendOrReceiveFlag", 2);
            if (activity != null) {
                activity.startActivity(intent);
                activity.finish();
            }
        } else if (SendOrReceiveFlag == 74) {
            GwblDetailOfChulidaData2.DataBean dataBean = (GwblDetailOfChulidaData2.DataBean) message.obj;
            Intent intent = new Intent(activity, GwblDetailActivity2.class);

            intent.putExtra("cld", dataBean);
            intent.putExtra("oatitle", dataBean.getOa_title());
            intent.putExtra("dataid", activity.dataid);
            // Unlike kinds 1 and 2, kind 74 adds no viewTab extra.
            intent.putExtra("SendOrReceiveFlag", 74);
            if (activity != null) {
                activity.startActivity(intent);
                activity.finish();
            }
        }

    }


    /**
     * 公文办理详情界面Handler
     */
    public class GwblHandler extends Handler {
        //创建弱引用
        private WeakReference<Activity> reference;

        //初始化弱引用
        public GwblHandler(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        //处理
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has been collected are dropped, and
            // unrelated what values are ignored.
            if (reference.get() != null) {
                switch (msg.what) {
                    case YCSZFBaseManager.GWBL_SEND_DETAIL_CLD://获得详情成功
                        startDetailActivity(1, msg, reference);
                        break;
                    case YCSZFBaseManager.GWBL_RECEIVE_DETAIL_CLD://获得详情成功
                        startDetailActivity(2, msg, reference);
                        break;
                    case YCSZFBaseManager.GWBL_EXCHANGE_DETAIL_CLD://获得详情成功
                        startDetailActivity(74, msg, reference);
                        break;
                }
            }
        }
    }

    private Dialog dialog;
}
