package com.galvovex.jh.MobileOffice.login;

import android.os.Handler;
import android.os.Message;

import com.galvovex.base.mgr.BaseManager;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.gwbl.LoginRequest;

/**
 * 登录界面(启动界面)：通过OAuthManager向OA系统授权登录
 */
public class YCSZFLoginActivity extends LoginActivity {

	/**
	 * OAuthManager.login 的结果为 what=LOGIN(307)，obj=LOGIN_SUCCESS(1001)/LOGIN_FAILURE(1002，data中errMsg)；
	 * 转为 loginHandler 的 RESPONSE_OK(1000)、RESPONSE_PASSWORD_ERROR(1002，失败信息)、
	 * RESPONSE_ERROR(1001，连接服务器失败)
	 */
	private final Handler oauthHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != YCSZFBaseManager.LOGIN) {
				return;
			}
			Message result = loginHandler.obtainMessage();
			if (Integer.valueOf(YCSZFBaseManager.LOGIN_SUCCESS).equals(msg.obj)) {
				result.what = BaseManager.RESPONSE_OK;
			} else {
				String errMsg = msg.getData().getString("errMsg");
				if (errMsg == null) {
					result.what = BaseManager.RESPONSE_ERROR;
				} else {
					result.what = BaseManager.RESPONSE_PASSWORD_ERROR;
					result.obj = errMsg;
				}
			}
			result.sendToTarget();
		}
	};

	@Override
	protected void login(String userId, String password, boolean savePwd) {
		loginRequest = new LoginRequest(userId, password);
		startWaitingDialog("登录", "正在登录，请稍候...");
		new OAuthManager(this).login(userId, password, oauthHandler);
	}
}
