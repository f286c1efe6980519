package com.galvovex.ezlbs.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galvovex.ezlbs.Constant;
import com.galvovex.ezlbs.util.TimeUtil2;
import com.galvovex.location.FounderLocationClient;
import com.galvovex.location.FounderLocationClientOption;
import com.galvovex.location.FounderLocationException;
import com.galvovex.location.FounderLocationListener;
import com.galvovex.location.ServiceExecutor;
import com.galvovex.location.constant.Constants;
import com.galvovex.location.entity.FounderLocation;

import dalvik.system.DexClassLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the Founder client, plus the Baidu client when its class is packaged, and forwards fixes to
 * one listener. Setter values reach the clients only at the next startLocation. The exceptions are
 * share and rectify, which are read on every Baidu fix.
 */
public class FLocationMonitor {
	private FLocationListener listener;

	private LocationClient baiduClient;
	private FounderLocationClient founderClient;
	private boolean baiduAvailable = false;
	private boolean share = true;
	private boolean rectify = true;
	private String lbsServer = null;
	/**
	 * 5 * 1000 = 5000 ms scan span, shared by both clients.
	 */
	private int timeSpan = 5 * 1000;
	private int source = Constants.GWB;
	private RecieveLocationListener locationListener;
	FounderLocation lastLocation;
	Context context;
	CallbackHandler handler;

	public FLocationMonitor(Context context, FLocationListener listener) {
		checkBaiduAvailable(context);
		this.context = context;
		this.listener = listener;
	}

	public void startLocation() {
		setupClients();
		founderClient.start();
		if (baiduAvailable) {
			baiduClient.start();
			// The no-argument Handler binds to the calling thread's Looper, so startLocation must
			// run on a thread that has one. LocationUploadTask posts its results here.
			handler = new CallbackHandler();
		}
	}

	private void setupClients() {
		if (founderClient != null && founderClient.isStarted()) {
			stopLocation();
		}
		FounderLocationClientOption option = new FounderLocationClientOption();
		locationListener = new RecieveLocationListener();
		founderClient = new FounderLocationClient(context);
		option.setLBSServerUrl(lbsServer);
		option.setScanSpan(timeSpan);
		option.setRectify(rectify);
		option.setShare(share);
		option.setSource(source);

		founderClient.setLocOption(option);
		founderClient.registerListener(locationListener);

		if (baiduAvailable) {
			baiduClient = new LocationClient(context);
			LocationClientOption baiduOption = new LocationClientOption();
			baiduOption.setPoiExtraInfo(true);
			baiduOption.setOpenGps(true);
			baiduOption.setCoorType("bd09ll");
			baiduOption.setServiceName("com.baidu.location.service_v2.9");
			baiduOption.setPoiExtraInfo(false);
			baiduOption.setScanSpan(timeSpan);
			baiduOption.setPriority(2);
			baiduOption.setPoiNumber(10);
			baiduOption.disableCache(true);
			baiduClient.setLocOption(baiduOption);
			baiduClient.registerLocationListener(new RecieveLocationListener());
		}
	}

	// Checks whether the Baidu location SDK class is packaged in this APK.
	private void checkBaiduAvailable(Context context) {
		String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
		String sourceDir = context.getApplicationInfo().sourceDir;
		String dataDir = context.getApplicationInfo().dataDir;
		DexClassLoader loader = new DexClassLoader(sourceDir, dataDir,
				nativeLibraryDir, context.getClassLoader());
		try {
			loader.loadClass(Constant.CHECK_BD);
			baiduAvailable = true;
		} catch (ClassNotFoundException e1) {
			baiduAvailable = false;
		}
	}

	public void stopLocation() {
		if (baiduAvailable && baiduClient != null) {
			baiduClient.unRegisterLocationListener(locationListener);
			baiduClient.stop();
		}
		// Requires startLocation to have run, because founderClient is null before then.
		founderClient.unRegisterListener(locationListener);
		founderClient.stop();
	}

	/**
	 * Fills loc in place from the server's data JSON and returns it. A missing key or a
	 * non-numeric coordinate throws FounderLocationException.
	 */
	public FounderLocation parseLocation(FounderLocation loc, String json) {
		try {
			JSONObject jo = new JSONObject(json);
			loc.setLatitude(Double.parseDouble(jo.getString("y")));
			loc.setLongitude(Double.parseDouble(jo.getString("x")));
			loc.setLocTime(TimeUtil2.date2TimeStamp(jo.getString("time"),
					"yyyy-MM-dd HH:mm:ss"));
			loc.setRadius(jo.getDouble("precesion"));
			loc.setAddress(jo.getString("address"));
			// The short casts keep the low 16 bits, so a dir of 40000 becomes 40000 - 65536 =
			// -25536.
			loc.setDir((short) (jo.getInt("dir")));
			loc.setSpeed((short) (jo.getInt("speed")));
			return loc;
		} catch (NumberFormatException e) {
			throw new FounderLocationException();
		} catch (JSONException e) {
			throw new FounderLocationException();
		}
	}

	public boolean isShare() {
		return share;
	}

	public void setShare(boolean share) {
		this.share = share;
	}

	public boolean isRectify() {
		return rectify;
	}

	public void setRectify(boolean rectify) {
		this.rectify = rectify;
	}

	public String getLbsServer() {
		return lbsServer;
	}

	public void setLbsServer(String lbsServer) {
		this.lbsServer = lbsServer;
	}

	public int getTimeSpan() {
		return timeSpan;
	}

	public void setTimeSpan(int timeSpan) {
		this.timeSpan = timeSpan;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	private final class RecieveLocationListener implements BDLocationListener,
			FounderLocationListener {
		@Override
		public void onReceivePoi(BDLocation location) {
		}

		@Override
		public void onReceiveLocation(FounderLocation location) {
			// The listener gets the fix before the null check, so it must accept null.
			listener.onRecieveLocation(location);
			if (location != null) {
				lastLocation = location;
				// LocationUploadTask sets 10 to 12 on failure (10 protocol, 11 unusable reply, 12
				// I/O), which restarts Baidu; 0 to 2 stop it.
				switch (location.getDescribe()) {
				case 0:
				case 1:
				case 2:
					if (baiduAvailable) {
						baiduClient.stop();
					}
					break;
				case 10:
				case 11:
				case 12:
					if (baiduAvailable) {
						baiduClient.start();
					}
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			int locationCode = location.getLocType();
			// Only these four location types produce a fix; any other leaves lastLocation
			// unchanged.
			if (locationCode == 61 || locationCode == 161 || locationCode == 65
					|| locationCode == 66) {
				// Raw Baidu coordinates go straight to the listener only when neither sharing nor
				// rectifying. Otherwise the upload task delivers the server's answer.
				if (!isShare() && !isRectify()) {
					lastLocation = new FounderLocation();
					lastLocation.setLatitude(location.getLatitude());
					lastLocation.setLongitude(location.getLongitude());
					lastLocation.setLocationtype(3);
					listener.onRecieveLocation(lastLocation);
				} else {
					lastLocation = new FounderLocation();
					lastLocation.setLatitude(location.getLatitude());
					lastLocation.setLongitude(location.getLongitude());
					lastLocation.setLocationtype(3);
					ServiceExecutor.getInstance().execute(locateTask);
				}
			} else {
				if (!baiduAvailable) {
					baiduClient.stop();
				}
			}
		}
	}

	class CallbackHandler extends Handler {
		private CallbackHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 3 is the what value LocationUploadTask sends.
			case 3:
				listener.onRecieveLocation((FounderLocation) msg.obj);
				break;
			default:
				break;
			}
		}
	}

	Runnable locateTask = new LocationUploadTask(this);
}
