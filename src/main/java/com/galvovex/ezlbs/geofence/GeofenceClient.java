package com.galvovex.ezlbs.geofence;

import com.vividsolutions.jts.geom.Coordinate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 电子围栏管理
 * 目前仅支持在 2D 平面上的 点状围栏、线状围栏、多边形围栏。
 */
public class GeofenceClient {

	/**
	 * Rules are keyed by rule id.
	 */
	private OnGeofenceAlarmListener alarmListener;
	private Map<String, GeoFenceRule> rules;
	
	public GeofenceClient() {
		this.rules = new HashMap<String, GeoFenceRule>();
	}
	
	/**
	 * 添加 电围栏规则（{@link GeoFenceRule}）对象，用来定义当电子围栏内的目标触发相对应条件时，可采取什么样的动作。
	 * @param rule
	 * @throws GeoFenceException ： 电围栏异常类。
	 * <ul>
	 * 		<li>1. 当输入参数 rule 为空时，抛出异常。
	 * 		<li>2. 当输入参数 rule 的合法性验证未通过时，抛出异常。
	 * </ul>
	 */
	public void addRule( GeoFenceRule rule ) throws GeoFenceException {
		if ( null == rule )
			throw new GeoFenceException("输入的Rule对象为空");
		
		if ( !rule.isValid() )
			throw new GeoFenceException("输入的Rule对象不合法，请检查是否正确配置");
		
		// A rule whose id is already present replaces the earlier rule.
		this.rules.put(rule.getId(), rule);
	}
	
	/**
	 * 按指定的RULEID，获取电子围栏规则GeoFenceRule对象。
	 * @param id 指定的RuleID。
	 * @return 将 id 对应的 rule 对象返回，如果 id 不存在，返回null。
	 */
	public GeoFenceRule getRuleById( String id ) {
		if ( this.rules.containsKey(id) )
			return this.rules.get(id);
		
		return null;
	}
	
	/**
	 * 按指定的 GPSID，获取相对应的电子围栏规则GeoFenceRule对象。
	 * @param gpsId 指定的GPSID。
	 * @return 返回与指定的GPSID相关联的GeoFenceRule对象集合。
	 */
	public List<GeoFenceRule> getRulesByGpsId( String gpsId ) {
		List<GeoFenceRule> result = new ArrayList<GeoFenceRule>();
		
		// HashMap iteration order is unspecified, so the order of the result is too.
		Set<String> keys = this.rules.keySet();
		for ( String key : keys ) {
			GeoFenceRule r = this.rules.get(key);
			// An empty list is returned when no rule matches.
			if ( r.getGpsId().equals(gpsId) )
				result.add(r);
		}
		
		return result;
	}
	
	/**
	 * 删除指定的GeoFenceRule对象。
	 * @param rule GeoFenceRule对象。
	 */
	public void removeRule( GeoFenceRule rule ) {
		if ( null == rule )
			return;

		// Removal is by id, so any stored rule with the same id is removed, even if it is a
		// different object.
		this.removeRuleById( rule.getId() );
	}

	/**
	 * 删除指定的RuleID对象。根据输入参数 id 从 rules 字典表中删除对应的 rule 对象。
	 * @param id RuleID。
	 */
	public void removeRuleById( String id ) {
		if ( null == id )
			return;
		
		if ( this.rules.containsKey(id) )
			this.rules.remove(id);
	}

	/**
	 * 清除所有的规则集合GeoFenceRule对象。
	 */
	public void removeAllRules() {
		this.rules.clear();
	}

	/**
	 * 设置 电子围栏报警信息 监听器，即当围栏被触发时，调用监听函数进行相对应的业务处理。
	 * 监听函数的定义：
	 * <br>
	 *	public interface OnGeofenceAlarmListener {
	 *		public void onAlarm( List<GeoFenceRule> rules );
	 *	};
	 * <br>
	 * 监听函数的触发时机：当根据 参数 gpsId 获取到相应的电子围栏规则集合  rulesApplyGpsId，并通过调用 电子围栏规则类GeoFenceRule 中的函数 doCheck(gpsId, point) 后，将已经触发的相对应的 rule 对象添加到 rulesAlarm 集合当中，并通过监听函数，将 rulesAlarm 对象返回给调用者。
	 * <br><script type="text/javascript">$(function(){prettyPrint();});</script>
	 * <pre>
	 * <code class="prettyprint linenums">
	 * // GeofenceClient 对象。
	 * GeofenceClient gClient = new GeofenceClient();
	 * // 设置所属的 GPSID 。
	 * String gpsId = "MyGPS";
	 * 
	 * // 设置电子围栏规则监听器。在该监听器函数中，可根据具体情况，制定业务逻辑（比如：发送警告短信等）。
	 * gClient.setGeofenceAlarmListener(new GeofenceClient.OnGeofenceAlarmListener() {
	 *     &#64;Override
	 *     public void onAlarm( List<GeoFenceRule> rules ) {
	 *         System.out.printf("\t gpsId => [%s], rules.size(%d) \n", gpsId, rules.size());
	 *         GeoFenceRule rule = null;
	 *         for ( int i = 0; i < rules.size(); i++ ) {
	 *             rule = rules.get(i);
	 *             System.out.printf("\t gpsId => [%s], RuleId => [%s] \n", gpsId, rule.getId());
	 *         }
	 *     }
	 * });
	 * </code></pre>
	 * 
	 * @param listener 电子围栏报警信息 监听器。
	 */
	public void setGeofenceAlarmListener( OnGeofenceAlarmListener listener ) {
		// A null listener is ignored, so passing null cannot clear a listener already set.
		if ( null != listener )
			this.alarmListener = listener;
	}
	
	/**
	 * 进行电子围栏触发计算。
	 * @param gpsId GPSID（字符串）。
	 * @param point 输入 GPSID 最新的位置坐标点。
	 * @throws GeoFenceException 电子围栏触发错误：当输入参数 gpsId 或 point 为空时，抛出异常。
	 */
	public void doCheck( String gpsId, Coordinate point ) throws GeoFenceException {
		if ( null == gpsId || null == point ) {
			throw new GeoFenceException("输入的某个参数为空");
		}
		
		// Only rules whose GPS id equals gpsId are checked.
		List<GeoFenceRule> rulesApplyGpsId = this.getRulesByGpsId(gpsId);
		// A new list is built on each call, so the listener gets its own list each time.
		List<GeoFenceRule> rulesAlarm = new ArrayList<GeoFenceRule>();
		
		GeoFenceRule rule = null;

		for ( int i = 0; i < rulesApplyGpsId.size(); i++ ) {
			rule = rulesApplyGpsId.get(i);
			if ( true == rule.doCheck(gpsId, point) )
				rulesAlarm.add(rule);
		}
		
		if ( null != this.alarmListener ) { // 调用警告监听函数。
			// The listener is called at most once per check, and only when at least one rule
			// fired.
			if ( rulesAlarm.size() > 0 )
				this.alarmListener.onAlarm(rulesAlarm);
		}
	}
	

	public interface OnGeofenceAlarmListener {
		public void onAlarm( List<GeoFenceRule> rules );
	};
	
}
