package com.galvovex.location.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.galvovex.location.constant.Constants;

/**
 * 说明：监听wifi开关变化；定位方式含WIFI时，wifi打开后开始wifi定位，wifi关闭后停止wifi定位。
 * 注册时收到的粘性广播只是当前状态，不作处理。
 */
class LocationStateReceiver extends BroadcastReceiver {
    final LocationController owner;

    LocationStateReceiver(LocationController controller) {
        this.owner = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast() || owner.getOption() == null || owner.wifiProvider == null
                || !WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            return;
        }
        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
        if (state == WifiManager.WIFI_STATE_DISABLED) {
            owner.wifiProvider.stopTask();
        } else if (state == WifiManager.WIFI_STATE_ENABLED && owner.getOption().getLBSServerUrl() != null
                && (owner.getOption().getSource() & Constants.WIFI) != 0) {
            owner.openWifiLocation();
        }
    }
}
