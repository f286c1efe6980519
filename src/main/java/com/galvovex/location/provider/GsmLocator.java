/*
 * Gathers the serving and neighbouring cells from TelephonyManager and turns the server's JSON
 * answer into a FounderLocation, for a single LocationTask that does the polling. startGSMLocation
 * stores the handler, raises the running flag and submits that task; the task loops while running
 * is true, calling getBSList and parseLocation on each pass and posting results to the stored
 * handler. stopTask or setGsmEnable(false) clears the flag, and the loop exits at its next check.
 */
package com.galvovex.location.provider;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.galvovex.location.FounderLocationClientOption;
import com.galvovex.location.FounderLocationException;
import com.galvovex.location.ServiceExecutor;
import com.galvovex.location.entity.BaseStation;
import com.galvovex.location.entity.FounderLocation;
import com.galvovex.location.util.TimeUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：网络定位工具类
 */
public class GsmLocator {
	private static volatile GsmLocator instance = null;
	Context context;
	private TelephonyManager telephony;
	private ConnectivityManager connectivity;

	private FounderLocationClientOption option;

	Handler handler;

	volatile boolean running;

	/**
	 * Built once, so every startGSMLocation call submits the same LocationTask.
	 */
	Runnable scanTask = new LocationTask(this);

	/**
	 * 获取网络定位对象
	 */
	public static GsmLocator getInstance(Context context,FounderLocationClientOption opt) {
		// Double-checked locking on the volatile field: only the first call builds the instance,
		// so the context and option passed to later calls are not used.
		if (instance == null) {
			synchronized (GsmLocator.class) {
				if (instance == null) {
					instance = new GsmLocator(context,opt);
				}
			}
		}
		return instance;
	}

	private GsmLocator(Context context,FounderLocationClientOption opt) {
		this.context = context;
		this.setOption(opt);
		telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
	}

	// 通过反射读取移动数据开关，但结果未被使用，始终返回true
	public boolean isGsmOpened() {
		Boolean isOpen = false;
		try {
			final Class<?> conMgrClass = connectivity.getClass();
			final Method getMobileDataEnabledMethod = conMgrClass
					.getMethod("getMobileDataEnabled");
			isOpen = (Boolean) getMobileDataEnabledMethod.invoke(connectivity);
		} catch (Exception e) {
			isOpen = false;
		}
		return true;
	}

	public void stopTask() {
		this.running = false;
	}

	public void startGSMLocation(Handler handler) {
		// The handler is stored before the task is submitted because LocationTask posts every
		// result to owner.handler; running is raised first so the loop's opening check passes.
		this.handler = handler;
		this.running = true;
		ServiceExecutor.getInstance().execute(scanTask);
	}

	/**
	 * Returns null when there is no telephony service or the cell location is missing, and an empty list for network types not
	 * checked here. The serving cell comes first with signal fixed at 100, then the neighbours
	 * with their RSSI.
	 */
	public ArrayList<BaseStation> getBSList() {
		if (telephony == null) {
			return null;
		}
		ArrayList<BaseStation> bListNetwork = new ArrayList<BaseStation>();
		BaseStation cell = new BaseStation();
		int networkType = telephony.getNetworkType();
		int phoneType = telephony.getPhoneType();
		int size;
		// GSM 制式
		if (networkType == TelephonyManager.NETWORK_TYPE_GPRS
				|| networkType == TelephonyManager.NETWORK_TYPE_EDGE
				|| networkType == TelephonyManager.NETWORK_TYPE_HSDPA) {
			GsmCellLocation temp = (GsmCellLocation) telephony
					.getCellLocation();
			if (temp == null) {
				return null;
			}
			int lac = temp.getLac();
			// mcc + mnc (mobile country code + mobile network code)
			int mnc = Integer.parseInt(telephony.getNetworkOperator()
					.substring(3));
			cell.setCid(temp.getCid());
			cell.setMnc(mnc);
			cell.setLac(lac);
			cell.setBsss(100);
			bListNetwork.add(cell);
			// 获得当前基站周围的的所有基站

			List<NeighboringCellInfo> infoLists = telephony
					.getNeighboringCellInfo();
			size = infoLists == null ? 0 : infoLists.size(); // Android 10 起不再提供邻区信息
			for (int i = 0; i < size; i++) {
				BaseStation bsTemp = new BaseStation();
				// Neighbours are given the serving cell's mnc and lac, not values of their own.
				bsTemp.setCid(infoLists.get(i).getCid());
				bsTemp.setMnc(mnc);
				bsTemp.setLac(lac);
				bsTemp.setBsss(infoLists.get(i).getRssi());
				bListNetwork.add(bsTemp);
			}
			// CDMA 制式
		} else if (networkType == 4 || networkType == 7 || networkType == 5
				|| networkType == 6) {
			CdmaCellLocation temp = (CdmaCellLocation) telephony
					.getCellLocation();
			if (temp == null) {
				return null;
			}
			// For CDMA the network ID goes into the lac slot and the base station ID into cid, so
			// the request format stays the same as for GSM.
			int networkType1 = temp.getNetworkId();
			int mnc = Integer.parseInt(telephony.getNetworkOperator()
					.substring(3));
			cell.setCid(temp.getBaseStationId());
			cell.setLac(networkType1);
			cell.setMnc(mnc);
			cell.setBsss(100);
			bListNetwork.add(cell);
			List<NeighboringCellInfo> infoLists = telephony
					.getNeighboringCellInfo();
			size = infoLists == null ? 0 : infoLists.size(); // Android 10 起不再提供邻区信息
			for (int i = 0; i < size; i++) {
				BaseStation bsTemp = new BaseStation();
				bsTemp.setCid(infoLists.get(i).getCid());
				bsTemp.setMnc(mnc);
				bsTemp.setLac(networkType1);
				bsTemp.setBsss(infoLists.get(i).getRssi());
				bListNetwork.add(bsTemp);
			}
		}
		return bListNetwork;
	}

	public boolean isGsmEnable() {
		return this.running;
	}

	/**
	 * @param running
	 *            the running flag to set
	 */
	public void setGsmEnable(boolean running) {
		this.running = running;
	}

	// 解析定位返回的json字符串，转成对应的location对象
	public FounderLocation parseLocation(FounderLocation location,String info){
		try{
			// Fields are written into the passed object one by one, so when a later key is
			// missing, the earlier setters have already run before the exception.
			JSONObject jobj = new JSONObject(info);
			location.setLatitude(Double.parseDouble(jobj.getJSONObject("point").getString("y")));
			location.setLongitude(Double.parseDouble(jobj.getJSONObject("point").getString("x")));
			// An unparsable time is not an error here: TimeUtil returns -1 and that becomes the
			// location time.
			location.setLocTime(TimeUtil.date2TimeStamp(jobj.getString("time"),TimeUtil.TIME_PATTERN));
			// The key is read as spelled, "precesion"; it is stored as the radius.
			location.setRadius(jobj.getDouble("precesion"));
			location.setAddress(jobj.getString("address"));
			// Casting to short wraps any value outside -32768 to 32767.
			location.setDir((short)jobj.getInt("dir"));
			location.setSpeed((short)jobj.getInt("speed"));
		}catch(NumberFormatException e){
			throw new FounderLocationException();
		}catch(JSONException e){
			throw new FounderLocationException();
		}
		return location;
	}

	public FounderLocationClientOption getOption() {
		return option;
	}

	public void setOption(FounderLocationClientOption option) {
		this.option = option;
	}

}
