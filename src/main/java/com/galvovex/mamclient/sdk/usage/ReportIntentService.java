/*
 * Uploads foreground-time records and keeps any that fail for a later attempt. Each intent's
 * record is appended to the unsent backlog held by SPUtil, and the whole array is posted. A reply
 * whose code is "0" clears the backlog. A disabled upload, a network failure, another code or an
 * unparsable reply stores the full array back, so it is resent with the next record.
 */
package com.galvovex.mamclient.sdk.usage;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galvovex.gtzj.net.RequestResult;
import com.galvovex.gtzj.net.SimpleRequestParameter;
import com.galvovex.gtzj.net.SyncHttp;
import com.galvovex.mamclient.sdk.MAMConstants;
import com.galvovex.mamclient.utils.SPUtil;

import java.util.HashMap;
import java.util.Map;

public class ReportIntentService extends IntentService {

	public ReportIntentService() {
		// Names the worker thread on which onHandleIntent runs, one intent at a time.
		super("report-appusagelength");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SimpleRequestParameter para = new SimpleRequestParameter();
		para.url = intent.getStringExtra("URL");
		para.data = getJson(intent);
		if (!MAMConstants.allowUpLoad) {
			saveOldData(para.data);
			return;
		}

		SyncHttp http = new SyncHttp();
		RequestResult result = http.doPost(para);
		if (result.code == 0) {
			try {
				JSONObject j = JSON.parseObject(result.content);
				// Success needs both a transport result code of 0 and a reply body whose code
				// field is the string "0".
				if ("0".equals((String) j.get("code"))) {
					saveOldData("");
					Log.i("MAMCLIENT_SDK", "上传APP使用时长成功~");
				} else {
					saveOldData(para.data);
				}
			} catch (Exception e) {
				saveOldData(para.data);
				Log.i("MAMCLIENT_SDK", "上传APP使用时长结果解析异常~");
				e.printStackTrace();
			}
		} else {
			saveOldData(para.data);
			Log.i("MAMCLIENT_SDK", "上传APP使用时长网络异常~");
		}
	}

	/**
	 * Example: with two stored records, the new one makes a three-element array; length is sent as
	 * a decimal string, and as 0 if the extra is missing.
	 */
	private String getJson(Intent intent) {
		Map<String, String> json = new HashMap<>();
		json.put("startTime", intent.getStringExtra("STARTTIME"));
		json.put("endTime", intent.getStringExtra("ENDTIME"));
		json.put("length",
				String.valueOf(intent.getLongExtra("LENGTH", 0)));
		json.put("packageName", intent.getStringExtra("PACKAGENAME"));
		json.put("udid", intent.getStringExtra("UDID"));

		JSONArray arr = getOldData();
		arr.add(json);

		return JSON.toJSONString(arr);
	}

	private JSONArray getOldData() {
		String flag = new SPUtil().get(this);
		return "".equals(flag) ? new JSONArray() : JSON.parseArray(flag);
	}

	private void saveOldData(String data) {
		new SPUtil().save(this, data);
	}

	private void showToastByRunnable(final IntentService context,
			final CharSequence text) {
		// The toast is posted to the main looper because the worker thread running onHandleIntent
		// has none.
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
