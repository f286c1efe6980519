/*
 * Runs a two-step authorisation against the OA server on a ThreadPool thread and records the
 * outcome in YCSZFBaseManager's shared state. login stores the credentials and queues step 307,
 * which posts them and extracts m_sessionid. It then saves the auth response, credentials and
 * GUID, and fetches the user's details. getUserinfobyMsession queues step 308, which only fetches
 * details for the GUID already set. exceptionMsg carries error text from the request methods to
 * the thread, which turns it into result 1002 with an errMsg bundle.
 */
package com.galvovex.jh.MobileOffice.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.galvovex.base.net.ThreadPool;
import com.galvovex.jh.MobileOffice.base.net.AuthResponse;
import com.galvovex.jh.MobileOffice.base.net.BaseThread;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.entity.UserInfoEntity;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.gwbl.UserInfo;
import com.galvovex.jh.MobileOffice.utils.StringUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OAuthManager extends YCSZFBaseManager{
	/**
	 * Set by login() on the caller's thread and read later by step 307 on a pool thread; a second
	 * login() before that step runs overwrites them.
	 */
	private String userId;
	private String password;
	
	/**
	 * Last error text written by doAuth or doGetUserInfo; step 307 clears it before fetching user
	 * info, so only that call's failure is checked.
	 */
	private String exceptionMsg;

	
	public OAuthManager(Context context) {
		super(context);
		// TAG is inherited; getSimpleName gives the runtime class name, so a subclass logs under
		// its own name.
		TAG = this.getClass().getSimpleName();
	}

	
	
	/**
	 * 授权  接口
	 * */
	public void login(String userId, String password, Handler handler){
		this.userId = userId;
		this.password = password;
		
		// 307 selects the authorisation branch in MyGroupDBThread.run.
		doExcute(handler,307);
	}
	
	
	public void getUserinfobyMsession( Handler handler){
		doExcute(handler,308);
	}
	
	
	/**
	 * Each call creates a new thread object carrying the handler and step code, and submits it to
	 * the shared ThreadPool, where the blocking requests run.
	 */
	private void doExcute(Handler handler,int what) {
		MyGroupDBThread thread = new MyGroupDBThread(handler,what);
		ThreadPool.getInstance().execute(thread);
	
	}
	
	
	/**
	 * 对OA系统执行授权请求，其中获取m_sessionid
	 * 返回授权信息包括：m_sessionid..
	 * 
	 * @param  loginname 用户id
	 * @param  password 用户密码
	 * 
	 * @return 返回AuthResponse authResponse 实体对象
	 **/
	private AuthResponse doAuth(String loginname, String password) {		
		// Returns null in three cases: a reply without m_sessionid (with a fixed wrong-credentials
		// message), a caught exception (with its text), or no response stream (exceptionMsg left
		// unchanged).
		AuthResponse authResponse = null;
		
		RequestParams para = new RequestParams();
		
		para.addQueryStringParameter("loginname", loginname);
		para.addQueryStringParameter("password", password);
		
		//执行发送请求
		HttpUtils http = new HttpUtils();
		String ycszf_url = ycszfServer4GmobileUrl;
		
		RequestParams newParams = null;
		// GwblManager rewrites the plain parameters together with LoginUrl, and the result is
		// posted synchronously to ycszfServer4GmobileUrl.
		newParams = GwblManager.requestUrlParam2Mobile4GParam(para,LoginUrl);
		
		try {
			ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.POST, ycszf_url, newParams);
			if (responseStream != null) {
				String responseText = responseStream.readString();//获取返回的
				//获取m_sessionid
				if(!responseText.contains("m_sessionid")) {
					exceptionMsg="用户名密码错误！";
					return null;
				}
				
				authResponse = gson.fromJson(responseText, AuthResponse.class);
			}
		} catch (HttpException e) {
			exceptionMsg = e.toString();
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
			exceptionMsg = e.getMessage();
		}
		return authResponse;
	}
	
	private void TestRequest() {
		RequestParams para = new RequestParams();
		//分发
		para.addQueryStringParameter("tobizid", "2");
		para.addQueryStringParameter("bizid","1");
		para.addQueryStringParameter("unitprocess","gwff_dw_qs");
		para.addQueryStringParameter("personprocess","gwff_gr_qs");
		para.addQueryStringParameter("tasktype","7");
		para.addQueryStringParameter("linkupdate","1");
		para.addQueryStringParameter("targetaction","/gwff");
		para.addQueryStringParameter("newflag","1");
		para.addQueryStringParameter("onapp","1");
		para.addQueryStringParameter("sendstatus","1");
		
		para.addQueryStringParameter("btnid","11630");
		para.addQueryStringParameter("dataid","2310946");
		para.addQueryStringParameter("ids","2310946");
		
		try {
			para.addQueryStringParameter("btnname", URLEncoder.encode("公文分发","utf-8"));
			para.addQueryStringParameter("operationname", URLEncoder.encode("公文分发","utf-8"));
			para.addQueryStringParameter("unames", URLEncoder.encode("示例单位（测试单位)","utf-8"));
			para.addQueryStringParameter("oa_gw_blgc.status", URLEncoder.encode("已分发","utf-8"));
			para.addQueryStringParameter("remindmsg", URLEncoder.encode("您好，您有一个标题为：《测试文件测试ww》的【公文签收】任务需要办理","utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		para.addQueryStringParameter("listid","aab6e01a-c658-4b8c-a58d-6fdf8ab448ea");
		para.addQueryStringParameter("listname","list");
		para.addQueryStringParameter("linkquery","1");
		para.addQueryStringParameter("log","1");
		para.addQueryStringParameter("uids", "53079");
		
		para.addQueryStringParameter("utypes","unit");
		para.addQueryStringParameter("remindtype", "im");
		para.addQueryStringParameter("relmaterials", "7d490f31-46de-4067-8148-83b9f1d7644b");
		
		para.addQueryStringParameter("processid", "330f92ca-490f-d084-9ccd-2f61cecbf508");
		para.addQueryStringParameter("relmaterials", "7d490f31-46de-4067-8148-83b9f1d7644b");

		para.addQueryStringParameter("m_sessionid","SESSION_ID_PLACEHOLDER");
		
		setGUID("SESSION_ID_PLACEHOLDER");
		RequestParams newParams = null;
		newParams = GwblManager.requestUrlParam2Mobile4G(para,"/gwff");
		HttpUtils http = new HttpUtils();
		String ycszf_url = "http://203.0.113.10:8081/open/zt6/mobile/api";
		try {
			ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.POST, ycszf_url, newParams);
			if (responseStream != null) {
				String responseText = responseStream.readString();//获取返回的
				if(!responseText.contains("m_sessionid")) {
					return ;
				}
			}
		} catch (HttpException e) {
			exceptionMsg = e.toString();
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
			exceptionMsg = e.getMessage();
		}
		return ;
		
	}
	
	//获取用户信息
	private void doGetUserInfo(String userId){
		// The userId parameter is sent as m_sessionid; both callers pass the GUID.
		RequestParams para = new RequestParams();
		para.addQueryStringParameter("m_sessionid", userId);
		
		HttpUtils http = new HttpUtils();
		String ycszf_url = ycszfServer4GmobileUrl;
		
		RequestParams newParams = null;
		newParams = GwblManager.requestUrlParam2Mobile4G(para,ycszfLoginUrl);
		
		try {
			ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.GET, ycszf_url, newParams);
			if (responseStream != null) {
				String responseText = responseStream.readString();
				String dataInfo = StringUtils.getrequestRealTextFromServer(responseText,"data");
				// An empty data field returns without setting exceptionMsg, so step 307 goes on to
				// treat the call as successful.
				if(TextUtils.isEmpty(dataInfo))return;
				// Only IOException, HttpException and NullPointerException are caught below, so a
				// Gson parse failure here propagates out of the thread.
				UserInfoEntity userInfoEntity = gson.fromJson(dataInfo, UserInfoEntity.class);
				if(userInfoEntity!=null){
					setLoginUserInfo(userInfoEntity);
				}
			}
		} 
		catch (IOException e1) {
			exceptionMsg = e1.toString();
			e1.printStackTrace();
		}
		catch (HttpException e) {
			exceptionMsg = e.toString();
			e.printStackTrace();
		}
		catch (NullPointerException e){
			exceptionMsg = e.toString();
			e.printStackTrace();
		}
	}
	
	
	class MyGroupDBThread extends BaseThread {


		/**
		 * 登录授权数据线程
		 * */
		public MyGroupDBThread(Handler handler, int what) {
			super(handler);
			this.what = what;
		}

		/**
		 * super.run() comes after the switch, so result and bundle set here are already in place
		 * when the base run executes.
		 */
		public void run() {
			switch (what) {
			
			
			//第二步获取用户信息
			case 308:
				// Step 308 sets neither result nor bundle; the user details are stored only
				// through setLoginUserInfo.
				doGetUserInfo(YCSZFBaseManager.getGUID());
				break;
				
			//第一步，登陆授权
			case 307:
				AuthResponse authResponse = doAuth(userId, password);
				//保存授权信息
				if (authResponse != null && org.apache.commons.lang.StringUtils.isNotBlank(authResponse.getData().getData().getM_sessionid())) {
					YCSZFBaseManager.setAuthResponse(authResponse);
					//保存
					UserInfo old = new UserInfo();
					old.setLoginName(userId);
					old.setPassword(password);
				
					YCSZFBaseManager.setUserInfo(old);//保存
					YCSZFBaseManager.setGUID(authResponse.getData().getData().getM_sessionid());
					// Cleared first so that a non-null value afterwards means doGetUserInfo
					// failed; for example, an IOException there yields result 1002 with its text
					// and skips setUserId.
					exceptionMsg = null;
					doGetUserInfo(YCSZFBaseManager.getGUID());
					if (exceptionMsg != null) {
						result = 1002;
						Bundle errBundle = new Bundle();
						errBundle.putString("errMsg", exceptionMsg);
						bundle = errBundle;
						break;
					}

					YCSZFBaseManager.setUserId(userId);
					
					result = 1001;
				
				} else {
					// errMsg carries whatever exceptionMsg holds, which is null when doAuth failed
					// without recording an error.
					result = 1002;
					
					Bundle mybundle=new Bundle();
					mybundle.putString("errMsg", exceptionMsg);
					bundle=mybundle;
				}
				break;
			}
			super.run();
		}
	}
	
	
	
	
	
}
