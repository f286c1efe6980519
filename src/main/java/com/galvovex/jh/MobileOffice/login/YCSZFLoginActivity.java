package com.galvovex.jh.MobileOffice.login;

import android.os.Handler;
import android.os.Message;

import com.galvovex.jh.MobileOffice.gwbl.LoginRequest;

/**
 * 登录界面(启动界面)：通过OAuthManager向OA系统授权登录
 */
public class YCSZFLoginActivity extends LoginActivity {

	/**
	 * OAuthManager.login 的结果为 what=307，obj=1001(成功)/1002(失败，data中errMsg)；
	 * 转为 loginHandler 的 1000(成功)/1002(失败信息)/1001(连接服务器失败)
	 */
	private final Handler oauthHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 307) {
				return;
			}
			Message result = loginHandler.obtainMessage();
			if (Integer.valueOf(1001).equals(msg.obj)) {
				result.what = 1000;
			} else {
				String errMsg = msg.getData() == null ? null : msg.getData().getString("errMsg");
				if (errMsg == null) {
					result.what = 1001;
				} else {
					result.what = 1002;
					result.obj = errMsg;
				}
			}
			result.sendToTarget();
		}
	};

	@Override
	protected void login(String userId, String password, boolean savePwd) {
		loginRequest = new LoginRequest();
		loginRequest.setUserId(userId);
		loginRequest.setPassword(password);
		startWaitingDialog("登录", "正在登录，请稍候...");
		new OAuthManager(this).login(userId, password, oauthHandler);
	}
}
