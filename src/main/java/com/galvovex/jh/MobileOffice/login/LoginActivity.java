/*
 * Abstract login screen whose subclasses supply login() to send the request. This class validates
 * input, restores and saves credentials, and turns result codes into navigation. onCreate
 * initialises configuration and crash logging, then either hands off to MainActivity when launched
 * from a URI carrying a session id, or builds the form. loginHandler receives codes 1000, 1001 and
 * 1002; on 1000 it stores the account through LoginManager and opens the activity named by
 * MAIN_ACTIVITY_CLASSNAME. A stored auto-login flag ticks the save box and can start the login at
 * once.
 */
package com.galvovex.jh.MobileOffice.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.galvovex.base.config.ConfigManager;
import com.galvovex.base.utils.CommonUtil;
import com.galvovex.base.utils.ToastUtil;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.activity.MainActivity;
import com.galvovex.jh.MobileOffice.app.CrashHandler;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.gwbl.LoginManager;
import com.galvovex.jh.MobileOffice.gwbl.LoginRequest;
import com.galvovex.jh.MobileOffice.gwbl.LoginResponse;
import com.galvovex.jh.MobileOffice.gwbl.UserInfo;
import com.galvovex.jh.MobileOffice.utils.CommonUtils;
import com.galvovex.jh.MobileOffice.utils.StatusBarUtils;

public abstract class LoginActivity extends FragmentActivity {

	private EditText mEditTextName;
	private EditText mEditTextPassword;
	private Button mBtnLogin;
	private CheckBox mCBSaveNamePwd;	
	private boolean bSaveNamePwd = true;
	private ProgressDialog mWaitDlg;
	
	private LoginManager loginMgr;
	protected LoginRequest loginRequest;
	
	private boolean isStartFromDD;
	
	private CheckBox checkBox1;
	/**
	 * Requested together on API 23 and above, where runtime permission grants apply.
	 */
	static final String [] PERMISSION=new String[]{
		"android.permission.REORDER_TASKS",
		"android.permission.WRITE_EXTERNAL_STORAGE",
		"android.permission.READ_EXTERNAL_STORAGE",
		"android.permission.INTERNET",
		"android.permission.ACCESS_NETWORK_STATE"
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_login);
		CheckPermission();
		setSystemConfigInit();
		// finish() does not end onCreate, so findView and initView still run; the isStartFromDD
		// flag set here stops initView from firing an auto-login click.
		if (loadM_sessionid()) {
			isStartFromDD = true;
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
		
		// These calls come after setSystemConfigInit because findView reads
		// LOGIN_AUTO_SAVE_PASSWORD and initView creates a LoginManager, whose field initialiser
		// reads OFFLINE_LOGIN.
		findView();
		initView();
		
		StatusBarUtils.setStatusTextColor(true,this);
		Log.e("WechatPolice", "WechatPolice:login");
		
	}


	/**
	 * Reads the sticky battery broadcast without registering a receiver; missing extras default to
	 * 99999. Returns true only for voltage 0 with temperature 0, or voltage 10000 with temperature
	 * 0; for example, voltage 3800 with temperature 250 gives false.
	 */
	public static boolean isAdopt(Context context){
		Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE,99999 );
		int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,99999 );

		return (voltage==0&&temp==0) || (voltage==10000&&temp==0);
	}
	
	private void setSystemConfigInit() {
		// 初始化配置文件管理器
		ConfigManager.getInstance().init(this);
		//崩溃日志收集器
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
	}
	
	@Override
	public void onResume() {
	
		super.onResume();
	}
	
	private void findView() {

		mEditTextName = (EditText) findViewById(R.id.name);
		mEditTextPassword = (EditText) findViewById(R.id.password);
		mEditTextName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Editing the user name clears the password; initView sets the name first, so the
				// restored password is written after this clearing.
				mEditTextPassword.setText("");
			}
		});

		mBtnLogin = (Button) findViewById(R.id.login);
		mCBSaveNamePwd = (CheckBox) findViewById(R.id.save_name_pwd);
		String szAutoSavePwd = ConfigManager
				.getProperty("LOGIN_AUTO_SAVE_PASSWORD");
		// The checkbox is shown and listened to only when LOGIN_AUTO_SAVE_PASSWORD is "true"
		// (case-insensitive); when it is hidden, bSaveNamePwd still follows the checked state set
		// in initView.
		if (szAutoSavePwd != null && Boolean.valueOf(szAutoSavePwd)) {
			mCBSaveNamePwd.setVisibility(View.VISIBLE);
			mCBSaveNamePwd
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							bSaveNamePwd = isChecked;
						}
					});
		} else {
			mCBSaveNamePwd.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reads query parameters from the launching URI. appid and ver are stored on YCSZFBaseManager
	 * when present, and a non-empty sessionid becomes the GUID and starts a background user-info
	 * fetch that reports to loginHandler. Returns true only when sessionid is non-empty; for
	 * example, a URI with appid and ver but no sessionid stores both and returns false.
	 */
	private boolean loadM_sessionid() {
		boolean startFromDD = false;
		Uri uri = this.getIntent().getData();
		if (null != uri) {
			String appid = uri.getQueryParameter("appid");
			if (!android.text.TextUtils.isEmpty(appid)) {
				YCSZFBaseManager.setAPPID(appid);
			}
			String ver = uri.getQueryParameter("ver");
			if (!android.text.TextUtils.isEmpty(ver)) {
				YCSZFBaseManager.setNewVer(ver);
			}
			String m_sessionid = uri.getQueryParameter("sessionid");
			if (!android.text.TextUtils.isEmpty(m_sessionid)) {
				startFromDD = true;
				YCSZFBaseManager.setGUID(m_sessionid);
				new OAuthManager(LoginActivity.this).getUserinfobyMsession(loginHandler);
			}
		
		}
		return startFromDD;
	}
	
	/**
	 * 运行时权限检查
	 */
	@SuppressWarnings("rawtypes")
	private void CheckPermission(){
		if(Build.VERSION.SDK_INT>=23){
			CommonUtils comm=new CommonUtils();
			comm.SetPermission(PERMISSION,LoginActivity.this);
		}
		
	}

	private void initView() {

		loginMgr = new LoginManager(this);
		// getUserInfo never returns null, so both fields are always filled, with empty strings for
		// an account that was never saved.
		UserInfo user = loginMgr.getUserInfo();
		if (user != null) {
			mEditTextName.setText(user.getLoginName());
			mEditTextPassword.setText(user.getPassword());
		}
		mBtnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doLogin();
				
			}
		});
		
		// Auto-login clicks the button only when ACTION_EXIT_TO_LOGIN_FORM is 0 and the activity
		// was not opened with a session id; the click runs the same validation as a manual one.
		if (loginMgr.autologin()) {
			mCBSaveNamePwd.setChecked(true); // 记住密码
			if (YCSZFBaseManager.ACTION_EXIT_TO_LOGIN_FORM == 0&&!isStartFromDD) {
				mBtnLogin.performClick();
			}
		} else {
			mCBSaveNamePwd.setChecked(false); // 记住密码
		}
		// Synced once here because the change listener exists only while the checkbox is visible.
		bSaveNamePwd = mCBSaveNamePwd.isChecked();
		
	};
	
	private void doLogin() {
		String name = mEditTextName.getText().toString().trim();
		// Both fields are trimmed, so input of only spaces counts as empty and login() receives
		// the trimmed password.
		String password = mEditTextPassword.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtil.showMessage(this, "请输入用户名");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showMessage(this, "请输入密码");
			return;
		}
		login(name, password, bSaveNamePwd);
	}

	/**
	 * Codes 1001 and 1002 close the wait dialog and show a toast, with 1002 taking its text from
	 * msg.obj as a String; any other code besides 1000 is ignored.
	 */
	Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
				
				case 1001:
					dismissWaitingDialog();
					ToastUtil.showMessage(LoginActivity.this, "连接服务器失败");
				return ;
				
				case 1002:
					dismissWaitingDialog();
					String errMsg=(String)msg.obj;
					ToastUtil.showMessage(LoginActivity.this, errMsg);
				return ;
				
				// loginRequest is read here, so a subclass's login() must set it before a 1000
				// arrives. The password is saved only when the save box is ticked, and that same
				// flag becomes the stored auto-login setting.
				case 1000:		//登陆成功
					dismissWaitingDialog();
					LoginResponse loginResponse = (LoginResponse)msg.obj;
					
					//保存"用户信息"
					if (bSaveNamePwd) {
						loginMgr.saveUserInfo(loginRequest.getUserId(),
								loginRequest.getPassword(), bSaveNamePwd);
					} else {
						loginMgr.saveUserInfo(loginRequest.getUserId(), "", bSaveNamePwd);
					}
					//进入主界面
					String szMainAct  = ConfigManager.getProperty("MAIN_ACTIVITY_CLASSNAME");
					// MAIN_ACTIVITY_CLASSNAME must name a fully qualified activity class in this
					// app's package, since startIntent resolves it with setClassName on this
					// context.
					startIntent(szMainAct);
					finish();
					break;
				
			}
		}
		
	};
	
	/**
	 * 保存用户信息  
	 * */
	protected void saveUserInfo(String userId, String password, boolean savePwd) {
		// savePwd only decides whether the password is blanked; the stored auto-login flag comes
		// from bSaveNamePwd.
		if (savePwd) {
			loginMgr.saveUserInfo(userId, password, bSaveNamePwd);
		} else {
			loginMgr.saveUserInfo(userId, "", bSaveNamePwd);
		}
	}

	/**
	 * 开启等待动画
	 * */
	public void startWaitingDialog(String title, String message) {
		mWaitDlg = CommonUtil
				.getWaitDlg(LoginActivity.this, title, message, false);
		mWaitDlg.show();
	}

	/**
	 * 关闭等待动画
	 * */
	public void dismissWaitingDialog() {
		// Can be called before any dialog is shown or after it is closed; nothing happens once the
		// activity is finishing.
		if (isFinishing())
			return;
		if (mWaitDlg != null && mWaitDlg.isShowing()) {
			mWaitDlg.dismiss();
		}
	}
	
	private void startIntent(String activityPath){
		Intent intent = new Intent();
		intent.setClassName(LoginActivity.this, activityPath);  
		startActivity(intent);
	}
	
	
	/**
	 * Subclasses send the request here; loginHandler above handles codes 1000, 1001 and 1002.
	 */
	protected abstract void login(String userId, String password,
			boolean savePwd);
}
