/*
 * Manages the locally stored login account and the login request. The private "settings"
 * SharedPreferences hold the credentials, display name and auto-login flag: saveUserInfo and
 * clearUserInfo write them, and getUserInfo and autologin read them. doAutoLogin uses the stored
 * account and the OFFLINE_LOGIN config flag to choose which message code to post to the caller's
 * Handler. doLogin either posts a debug success code or submits the JSON login request. The static
 * loginResponse is shared by every instance and supplies the display name when credentials are
 * saved.
 */
package com.galvovex.jh.MobileOffice.gwbl;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galvovex.base.config.ConfigManager;
import com.galvovex.base.mgr.BaseManager;

public class LoginManager extends BaseManager {

	/**
	 * Message codes that doAutoLogin puts in msg.what: 100 means no usable stored account, and 101
	 * means the stored account is accepted without contacting the server.
	 */
	public static final int MESSAGE_OFFLINE_LOGIN_ACCOUNT_NULL = 100; 
	public static final int MESSAGE_OFFLINE_LOGIN_SUCCESS = 101; 
	
	/**
	 * Asks the handler to start an online login; msg.obj carries the stored UserInfo.
	 */
	public static final int MESSAGE_LOGIN_REQUEST = 103; 
	
	private String szLoginAction = "/zt6/mobile/login";
	/**
	 * Read once at construction, so ConfigManager must already be initialised; null, or any value
	 * other than "true" (case-insensitive), turns offline login off.
	 */
	private String szOfflineLogin = ConfigManager.getProperty("OFFLINE_LOGIN");
	
	protected Context context = null;
	
	public LoginManager(Context context){
		this.context = context;
	}
	
	public Boolean  autologin(){
		SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		return preferences.getBoolean("autologin", false);
	}
	
	/**
	 * 执行登录操作
	 * 
	 * 
	 * */
	public void doLogin(Handler handler, LoginResponse response) {
		// When LOGIN_DEBUG is "true", code 1000 is posted with no obj and no request is sent.
		String szloginfordebug = ConfigManager.getProperty("LOGIN_DEBUG");
		if(Boolean.valueOf(szloginfordebug)){
			Message msg = new Message();
			msg.what= 1000; //模拟直接登陆成功
			if(handler!=null)handler.sendMessage(msg);

			return;
		}
		else{
			//判断网络状态
			if(this.isOpenNetWork())
			{
				// The login path is appended to the SERVER_URL config value; the inherited
				// doJsonPostRequest receives the handler and LoginResponse.class as the expected
				// reply type.
				String address = ConfigManager.getProperty("SERVER_URL") + szLoginAction;
				doJsonPostRequest(address, response, LoginResponse.class, handler);
				
				return;
			}
		}
	}
	
	public void doAutoLogin(Handler handler){
		UserInfo user = getUserInfo();
		// getUserInfo never returns null and reads missing keys as empty strings, so a never-saved
		// or cleared account falls to the ACCOUNT_NULL branch.
		if(user!=null && user.getLoginName().length()>0 && user.getPassword().length()>0){
			// With offline login off, LOGIN_REQUEST is posted whatever the network state; with it
			// on, LOGIN_REQUEST is posted only when isOpenNetWork reports a network, and
			// OFFLINE_LOGIN_SUCCESS otherwise.
			if(szOfflineLogin==null || !Boolean.valueOf(szOfflineLogin)){
				
				if(handler!=null){
					Message msg = new Message();
					msg.what = MESSAGE_LOGIN_REQUEST;
					msg.obj = user;
					handler.sendMessage(msg);
				}
				return;
				
			}
			else {
				if(this.isOpenNetWork() )
				{
					if(handler!=null){
						Message msg = new Message();
						msg.what = MESSAGE_LOGIN_REQUEST;
						msg.obj = user;
						handler.sendMessage(msg);
					}
					return;
				}
				else
				{
					Log.e("login","3");
					Message msg = new Message();
					msg.what = MESSAGE_OFFLINE_LOGIN_SUCCESS;
					msg.obj = user;
					if(handler!=null)handler.sendMessage(msg);
					return;
				}
			}
		}else{
			Message msg = new Message();
			msg.what = MESSAGE_OFFLINE_LOGIN_ACCOUNT_NULL;
			if(handler!=null)handler.sendMessage(msg);
			return;
		}
	}
	
	public UserInfo getUserInfo(){
		UserInfo loginInfo = new UserInfo();
		SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String name = preferences.getString("name", "");
		String username = preferences.getString("userId", "");
		String password = preferences.getString("password", "");		
		loginInfo.setLoginName(username);
		loginInfo.setName(name);
		loginInfo.setPassword(password);
		return loginInfo;
	}

	public void saveUserInfo(String userId, String password, Boolean autologin) {
		SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("userId", userId);
		// The display name is written only once a login response has been stored; otherwise the
		// previous "name" entry is kept.
		if (loginResponse != null) {
			editor.putString("name", loginResponse.getResult().getUserName());
		}
		editor.putString("password", password);
		editor.putBoolean("autologin", autologin);
		// commit() writes synchronously, so getUserInfo or autologin called right after this see
		// the new values.
		editor.commit();
	}
	
	public void clearUserInfo(){
		SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Leaves "name" untouched; blanking userId and password is enough for doAutoLogin to
		// report ACCOUNT_NULL.
		editor.putString("userId", "");
		editor.putBoolean("autologin", false);
		editor.putString("password", "");
		editor.commit();
	}


	/**
	 * Static, so one response is shared by all LoginManager instances until it is replaced.
	 */
	private static LoginResponse loginResponse;

	public static LoginResponse getLoginResponse() {
		return loginResponse;
	}

	public void setLoginResponse(LoginResponse loginResponse) {
		LoginManager.loginResponse = loginResponse;
	}


	public boolean isOpenNetWork() {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return true;
	}
	
}
