/*
 * Base for managers that send HTTP requests through a shared Volley queue and report results to an
 * Android Handler as Messages. A subclass calls one of the protected do*Request methods, which
 * builds a request, sets a timeout with one retry and enqueues it. Later the callbacks post
 * RESPONSE_OK with a Gson-parsed object, or RESPONSE_ERROR with a message. Request objects are
 * turned into a JSON body by Gson, or into a string map by reading their declared fields through
 * reflection. Database outcomes go out through the DB_* message helpers, and getdbandnetstate
 * checks for a local table or a network before a save.
 */
package com.galvovex.base.mgr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvovex.base.config.ConfigManager;
import com.galvovex.base.net.BaseResponse;
import com.galvovex.base.net.Parameter;
import com.galvovex.base.net.volley.ErrorHelper;
import com.galvovex.base.net.volley.RequestQueueManager;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseManager {
	/**
	 * These are the Message.what codes posted to the caller's Handler for network outcomes, while
	 * the DB_* codes below are for database work.
	 */
	public final static int RESPONSE_OK = 1000;
	public final static int RESPONSE_ERROR = 1001;
	public final static int RESPONSE_PASSWORD_ERROR = 1002;

	public final static int DB_OK = 1010;
	public final static int DB_ERROR = 1011;
	public final static int DB_NO = 1012;


	/**
	 * Both database handles are set by subclasses through setDb and setSQJWDb, and
	 * getdbandnetstate uses db, so setDb must run before it.
	 */
	public DbUtils db;
	public DbUtils sqjwdb;
	protected Gson gson = new Gson();

	/**
	 * Read from configuration once, when each instance is constructed.
	 */
	public String szServerUrl = ConfigManager.getProperty("SERVER_URL");
	/**
	 * Uses the runtime subclass name, so log lines show the concrete manager.
	 */
	protected String TAG = getClass().getSimpleName();

	protected void setDb(DbUtils db) {
		this.db = db;
	}

	protected void setSQJWDb(DbUtils db) {
		this.sqjwdb = db;
	}

	protected <T> void doJsonPostRequest(String url, final Object requestParam, final Class<T> classOfT,
			final Handler handler) {
		doJsonRequest(Request.Method.POST, url, requestParam, classOfT, handler);
	}

	/**
	 * requestParam is turned into text by Gson and parsed back as a JSONObject. If that text is
	 * not a JSON object, the exception is printed and the request goes out with a null body.
	 */
	private <T> void doJsonRequest(int method, String url, final Object requestParam, final Class<T> classOfT,
			final Handler handler) {
		JSONObject param = null;
		try {
			param = new JSONObject(gson.toJson(requestParam));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final JsonObjectRequest myReq = new JsonObjectRequest(method, url, param,
				new Response.Listener<JSONObject>() {
					Object result = null;

					@Override
					public void onResponse(JSONObject response) {
						try {
							// Code 0 parses the whole response into classOfT. Code 1 posts the
							// server's msg text. Any other code, or a missing code field,
							// posts RESPONSE_ERROR.
							if (response.getInt("code") == 0) {
								// The whole reply, code field included, is mapped onto classOfT,
								// so that class describes the full envelope.
								result = gson.fromJson(response.toString(), classOfT);
								if (handler != null) {
									Message msg = new Message();
									msg.what = RESPONSE_OK;
									msg.obj = result;
									handler.sendMessage(msg);
								}
							} else if (response.getInt("code") == 1) {
								if (handler != null) {
									Message msg = new Message();
									msg.what = RESPONSE_PASSWORD_ERROR;
									msg.obj = response.getString("msg");
									handler.sendMessage(msg);
								}
							} else if (handler != null) {
								Message msg = new Message();
								msg.what = RESPONSE_ERROR;
								msg.obj = response.toString();
								handler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (handler != null) {
								Message msg = new Message();
								msg.what = RESPONSE_ERROR;
								msg.obj = e.getMessage();
								handler.sendMessage(msg);
							}
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handleErrorResponse(handler, error);
			}
		});
		// A 20-second timeout with one retry, and a backoff multiplier of 1.0, so the retry also
		// waits 20 seconds.
		myReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		RequestQueueManager.getInstance().addToRequestQueue(myReq);
	}

	/**
	 * Both the POST and GET variants turn requestParam into a flat form map through getmapstring
	 * and use the 10-second timeout in doRequest.
	 */
	protected <T> void doPostRequest(String url, final Object requestParam, final Class<T> classOfT,
			final Handler handler) {
		doRequest(Request.Method.POST, url, requestParam, classOfT, handler);
	}

	protected <T> void doGetRequest(String url, final Object requestParam, final Class<T> classOfT,
			final Handler handler) {
		doRequest(Request.Method.GET, url, requestParam, classOfT, handler);
	}


	protected <T> void doPostRequestMap(String url, final Map<String, String> mapparam, final Class<T> classOfT,
			final Handler handler) {
		doRequestMap(Request.Method.POST, url, mapparam, classOfT, handler);
	}

	protected <T> void doGetRequestMap(String url, final Map<String, String> mapparam, final Class<T> classOfT,
			final Handler handler) {
		doRequestMap(Request.Method.GET, url, mapparam, classOfT, handler);
	}

	/**
	 * Takes a map the caller has already built. Unlike doJsonRequest, it checks no code field, so
	 * any successful HTTP reply is parsed into classOfT and posted as RESPONSE_OK.
	 */
	private <T> void doRequestMap(int method, String url, final Map<String, String> mapparam,
			final Class<T> classOfT, final Handler handler) {
		Request<JSONObject> myReq = new NormalPostRequest(method, url, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject object) {
				Object result=null;
				result = gson.fromJson(object.toString(), classOfT);
				if (handler != null) {
					Message msg = new Message();
					msg.what = RESPONSE_OK;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				handleErrorResponse(handler, error);
			}
		}, mapparam);
		myReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		RequestQueueManager.getInstance().addToRequestQueue(myReq);
	}


	/**
	 * Returns true if the table for clazz already exists in db, or else if a network is available.
	 * Otherwise it shows a notice saying there is no network and no offline data to save and
	 * upload, and returns false. The context must be able to host a dialog window, and a
	 * DbException is printed and leaves the result false.
	 */
	protected boolean getdbandnetstate(Class<?> clazz, Context context) {
		boolean flag = false;
		try {
			if (db.tableIsExist(clazz)) {
				flag = true;
			} else {
				if (isOpenNetWork(context) == true) {
					flag = true;
				} else {
					new AlertDialog.Builder(context).setTitle("提示")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {

								}
							}).setMessage("无网络并无离线数据无法保存并上传")
							.create().show();
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return flag;
	}

	private boolean isOpenNetWork(Context context) {
		boolean flag = false;
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network counts as offline.
		if (connectivity.getActiveNetworkInfo() != null) {
			flag = connectivity.getActiveNetworkInfo().isAvailable();
		}
		return flag;
	}


	/**
	 * A null requestParam sends a null map; otherwise each non-null declared field becomes a
	 * string parameter.
	 */
	private <T> void doRequest(int method, String url, final Object requestParam, final Class<T> classOfT,
			final Handler handler) {
		Map<String, String> params = null;
		if (requestParam != null)
			params = getmapstring(requestParam);
		Request<JSONObject> myReq = new NormalPostRequest(method, url, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject object) {
				Object result=null;
				result = gson.fromJson(object.toString(), classOfT);
				if (handler != null) {
					Message msg = new Message();
					msg.what = RESPONSE_OK;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				handleErrorResponse(handler, error);
			}
		}, params);
		// A 10-second timeout here, against 20 seconds in the map and JSON variants.
		myReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		RequestQueueManager.getInstance().addToRequestQueue(myReq);
	}

	/**
	 * Shared by every request type; the message text comes from ErrorHelper for the given
	 * VolleyError.
	 */
	protected void handleErrorResponse(Handler handler, VolleyError error) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = RESPONSE_ERROR;
			msg.obj = ErrorHelper.getMessage(error);
			handler.sendMessage(msg);
		}
	}

	/**
	 * These let subclasses report database work through the same Handler with DB_OK, DB_ERROR or
	 * DB_NO, and a null handler drops the message.
	 */
	protected void sendDBOKMessage(Handler handler, Object message) {
		sendDBOperationMessage(handler, DB_OK, message);
	}

	protected void sendDBErrorMessage(Handler handler, Object message) {
		sendDBOperationMessage(handler, DB_ERROR, message);
	}

	protected void sendDBNoMessage(Handler handler, Object message) {
		sendDBOperationMessage(handler, DB_NO, message);
	}

	private void sendDBOperationMessage(Handler handler, int what,
			Object message) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = message;
			handler.sendMessage(msg);
		}
	}


	/**
	 * Reads the JSON string stored under REQ-RESULT in the message's Bundle, and only what == 6 is
	 * parsed. The method returns true only when Gson yields a non-null BaseResponse. Any other
	 * what, a parse exception, or a null or empty string leaves it false.
	 */
	protected boolean parseResult(Message message) {
		boolean result = false;
		String json = message.getData().getString("REQ-RESULT");
		int what = message.what;
		switch (what) {
			case 6:
				try {
					BaseResponse res = gson.fromJson(json, BaseResponse.class);
					if (res != null) {
						result = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, "解析服务器返回的json数据出现错误。");
				}
				break;
		}
		return result;
	}

	/**
	 * Reads only the fields declared on the object's own class, not its superclasses, and static
	 * ones are included. It adds a name and toString pair for each non-null value, in whatever
	 * order getDeclaredFields returns.
	 */
	protected List<Parameter> getRequestParameterList(Object obj) {
		List<Parameter> paramList = new ArrayList<Parameter>();
		Field[] fields = obj.getClass().getDeclaredFields();
		int len = fields.length;
		for (int i = 0; i < len; ++i) {
			Field field = fields[i];
			String paramName = field.getName();
			try {
				boolean bAccessEnable = field.isAccessible();
				field.setAccessible(true);
				Object objParameterValue = field.get(obj);
				if (objParameterValue != null) {
					paramList.add(new Parameter(paramName, objParameterValue
							.toString()));
				}
				// Restores the earlier accessibility flag, but this is skipped if get throws.
				field.setAccessible(bAccessEnable);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return paramList;
	}

	/**
	 * Uses the same reflection as getRequestParameterList but fills a HashMap keyed by field name,
	 * so order is lost. For example, name="a", age=3 and a null note give {name=a, age=3}.
	 */
	protected Map<String, String> getmapstring(Object obj) {
		Map<String, String> maplist = new HashMap<String, String>();
		Field[] fields = obj.getClass().getDeclaredFields();
		int len = fields.length;
		for (int i = 0; i < len; ++i) {
			Field field = fields[i];
			String paramName = field.getName();
			try {
				boolean bAccessEnable = field.isAccessible();
				field.setAccessible(true);
				Object objParameterValue = field.get(obj);
				if (objParameterValue != null) {
					maplist.put(paramName, objParameterValue.toString());
				}
				field.setAccessible(bAccessEnable);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return maplist;
	}

}
