/*
 * Settings screen that sets dark status-bar text and sends the host MainActivity back to the login
 * form when the back button is clicked. Its handler reads the message code but takes no action,
 * and the listener and data hooks are left empty.
 */
package com.galvovex.jh.MobileOffice.view.Fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.activity.MainActivity;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;
import com.galvovex.jh.MobileOffice.utils.StatusBarUtils;

public class SettingPageFragment extends JHZWBaseFragment {

    /**
     * Reads msg.what and takes no action for any message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initView() {
        //系统状态栏字体颜色黑色
        StatusBarUtils.setStatusTextColor(true,getActivity());
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        dismissWaitingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same exit path as the sent-document list: requires a MainActivity host and sets the
            // static exit flag to 1 after asking it to exit.
            case R.id.ib_sendDocList_back:
                MainActivity activity = (MainActivity) getActivity();
                activity.exitToLoginForm();
                YCSZFBaseManager.ACTION_EXIT_TO_LOGIN_FORM = 1;
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
