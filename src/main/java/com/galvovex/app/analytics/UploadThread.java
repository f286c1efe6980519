/*
 * Runs as a background task that sends collected analytics files to the server named by the
 * ANALYTICS_SERVER_URL config property. run sends the device-info file first, then every crash
 * file, then every log file, each as a multipart POST through xUtils HttpUtils with the file and
 * its name as body parameters. Each POST reports back through a callback: a crash or log file is
 * deleted on success, while the device-info file is kept and marked as uploaded. On failure
 * nothing changes, so the file is tried again on the next run.
 */
package com.galvovex.app.analytics;

import com.galvovex.app.FounderAPP;
import com.galvovex.base.config.ConfigManager;
import com.galvovex.base.utils.FileUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * 日志文件以及Crash文件上传
 */

public class UploadThread implements Runnable {
	public static final String ANALYTICS_SERVER_URL = "ANALYTICS_SERVER_URL";
	public static final String PARAM_FILE = "myfile";
	public static final String PARAM_FILENAME = "myfileFileName";
	public static final String MIMTTYPE_TXT = "text/plain";
	public static final String FILEUPLOAD_URL_LOG = "/infoCollect/logFileUpload.action";
	public static final String FILEUPLOAD_URL_CRASH = "/infoCollect/crashFileUpload.action";
	public static final String FILEUPLOAD_URL_DEVICEINFO = "/infoCollect/deviceInfoFileUpload.action";
	/**
	 * Formats the upload time that updateUploadStatus appends to the device-info file; the pattern
	 * comes from Constants.
	 */
	private DateFormat timeFormatter = new SimpleDateFormat(
			Constants.TIME_DATEFORMAT);

	@Override
	public void run() {
		// The three steps start in this order, but each result arrives later through its own
		// callback, so one step does not wait for the previous upload to finish.
		uploadDeviceInfo();
		uploadCrashFile();
		uploadLogFile();
	}

	/**
	 * 上传设备基本信息
	 */
	private void uploadDeviceInfo() {
		String fpath = ConfigManager.getDataPath() + Constants.FILENAME_DEVICE_INFO;
		// When the device-info file is missing, DeviceInfoCollection is asked to collect it before
		// the file is read; if the file still cannot be opened, the catch below prints the error
		// and nothing is sent.
		if (!FileUtil.isFileExit(fpath)) {
			new DeviceInfoCollection().collectDeviceInfo(FounderAPP.context);
		}

		Properties props = new Properties();
		try {
			FileInputStream in = new FileInputStream(fpath);
			try {
				props.load(in);
			} finally {
				in.close();
			}
			String is_uploaded = props.getProperty(Constants.UPLOADED_STATUS);
			// A missing status key counts as not uploaded; any value other than "false", such as
			// "true", skips the upload.
			if (is_uploaded == null || is_uploaded.equals("false")) {
				// Keeps the part after the last slash, e.g. "/sdcard/app/device.txt" gives
				// "device.txt"; with no slash, lastIndexOf returns -1, so the whole path is kept.
				String filename = fpath.substring(fpath.lastIndexOf("/") + 1);
				File upfile = new File(fpath);
				RequestParams _params = new RequestParams();
				_params.addBodyParameter(PARAM_FILE, upfile, MIMTTYPE_TXT);
				_params.addBodyParameter(PARAM_FILENAME, filename);
				String url = ConfigManager.getProperty(ANALYTICS_SERVER_URL)
						+ FILEUPLOAD_URL_DEVICEINFO;
				HttpUtils utils = new HttpUtils();
				utils.send(HttpRequest.HttpMethod.POST, url, _params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> info) {
								// 上传完成后，更新文件上传状态
								updateUploadStatus(fpath);
							}

							@Override
							public void onFailure(HttpException e,
									String msg) {

							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 更新文件上传状态信息
	 * 
	 * @param fpath
	 */
	private void updateUploadStatus(String fpath) {
		String updateTime = timeFormatter.format(new Date());
		StringBuffer stringBuffer = new StringBuffer();
		// Writes a comment line, then status=true, then the upload time as key=value lines in
		// properties format.
		stringBuffer.append("#").append(Constants.UPLOADED_INFO_LABEL).append("\n")
				.append(Constants.UPLOADED_STATUS).append("=").append("true").append("\n")
				.append(Constants.UPLOADED_TIME).append("=").append(updateTime).append("\n");

		FileWriter writer = null;
		try {
			// Opens in append mode rather than rewriting the file. Properties.load keeps the last
			// value of a repeated key, so an earlier status=false followed by this status=true
			// reads as true on the next run.
			writer = new FileWriter(fpath, true);
			writer.write(stringBuffer.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 上传崩溃文件
	 */
	private void uploadCrashFile() {
		// Each file path is built by plain concatenation, so crashPath must end with a separator.
		final String crashPath = ConfigManager.getCrashPath();
		List<String> listFile = FileUtil.getFileList(crashPath);

		File upfile = null;
		for (int i = 0; i < listFile.size(); i++) {
			// filename and crashPath are final because the callback reads them after the loop has
			// moved on.
			final String filename = listFile.get(i);
			final String filepath = crashPath + filename;
			upfile = new File(filepath);

			RequestParams _params = new RequestParams();
			_params.addBodyParameter(PARAM_FILE, upfile, MIMTTYPE_TXT);
			_params.addBodyParameter(PARAM_FILENAME, filename);

			String url = ConfigManager.getProperty(ANALYTICS_SERVER_URL)
					+ FILEUPLOAD_URL_CRASH;

			HttpUtils utils = new HttpUtils();
			utils.send(HttpRequest.HttpMethod.POST, url, _params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							// Deletes the file only after the server accepted it; a failed upload
							// leaves it in place for the next run.
							FileUtil.delFile(crashPath, filename);
						}

						@Override
						public void onFailure(HttpException e, String msg) {

						}
					});
		}
	}

	/**
	 * 上传LOG日志文件
	 */
	private void uploadLogFile() {

		final String flogPath;
		// A LOG_FILE_PATH config property overrides the default log directory; like the crash
		// path, it must end with a separator.
		if (ConfigManager.getProperty("LOG_FILE_PATH") != null) {
			flogPath = ConfigManager.getProperty("LOG_FILE_PATH");
		} else {
			flogPath = ConfigManager.getLogPath();
		}
		List<String> listFile = FileUtil.getFileList(flogPath);

		File upfile = null;
		for (int i = 0; i < listFile.size(); i++) {
			final String filename = listFile.get(i);
			final String filepath = flogPath + filename;
			upfile = new File(filepath);

			RequestParams _params = new RequestParams();
			_params.addBodyParameter(PARAM_FILE, upfile, MIMTTYPE_TXT);
			_params.addBodyParameter(PARAM_FILENAME, filename);

			// Unlike crash files, log uploads also carry device id, package name and version as
			// query-string parameters, looked up again for each file.
			DeviceInfoCollection collection = new DeviceInfoCollection();
			_params.addQueryStringParameter("deviceId",
					collection.getDeviceId(FounderAPP.context));
			_params.addQueryStringParameter("packageName",
					collection.getAppPackageName(FounderAPP.context));
			_params.addQueryStringParameter("versionName",
					collection.getAppVersionName(FounderAPP.context));
			_params.addQueryStringParameter("versionCode",
					collection.getAppVersionCode(FounderAPP.context));
			String url = ConfigManager.getProperty(ANALYTICS_SERVER_URL)
					+ FILEUPLOAD_URL_LOG;

			HttpUtils utils = new HttpUtils();
			utils.send(HttpRequest.HttpMethod.POST, url, _params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							FileUtil.delFile(flogPath, filename);
						}

						@Override
						public void onFailure(HttpException e, String msg) {

						}
					});
		}
	}
}
