/*
 * Ties one fence and a list of trigger conditions to a rule id and a GPS id, with an optional time
 * window. doCheck first returns false when isOutofDate finds the current time outside the window.
 * Otherwise it asks every condition whether it fires for the point against this rule's fence, and
 * collects the conditions that fire into a second list. Callers read that list through
 * getTriggerConditionsTriggered after doCheck returns true; it holds only the outcome of the
 * latest evaluated check.
 */
package com.galvovex.ezlbs.geofence;

import com.galvovex.ezlbs.geofence.conditions.TriggerCondition;
import com.galvovex.ezlbs.geofence.fences.GeoFence;
import com.vividsolutions.jts.geom.Coordinate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class GeoFenceRule {
	private String id;
	private String name;
	private String gpsId;
	private Calendar startTime;
	private Calendar endTime;
	private GeoFence fence;
	private List<TriggerCondition> triggerConditions;
	private List<TriggerCondition> triggerConditionsTriggered;
	
	public GeoFenceRule( String id, String name, String gpsId, GeoFence fence, Calendar startTime, Calendar endTime, TriggerCondition[] triggerConditions ) {
		this.id = id;
		// A null or empty name falls back to the id, so a rule built without a name reports its id
		// as its name.
		if ( null != name && name.length() > 0 )
			this.name = name;
		else
			this.name = id;
		this.gpsId = gpsId;
		this.startTime = startTime;
		this.endTime = endTime;
		this.fence = fence;
		
		// The array's elements are copied into a list the rule owns, so later changes to the
		// caller's array do not reach the rule; a null array gives an empty list.
		this.triggerConditions = new ArrayList<TriggerCondition>();
		if ( triggerConditions != null ) {
			for ( int i = 0; i < triggerConditions.length; i++ ) {
				this.triggerConditions.add(triggerConditions[i]);
			}
		}

		// Starts empty and is filled only by doCheck.
		this.triggerConditionsTriggered = new ArrayList<TriggerCondition>();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGpsId() {
		return gpsId;
	}

	public void setGpsId(String gpsId) {
		this.gpsId = gpsId;
	}

	public void setTimeRange(Calendar startTime, Calendar endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public Calendar getEndTime() {
		return endTime;
	}
	
	public void addTriggerCondition( TriggerCondition triggerCondition ) {
		try {
			this.triggerConditions.add(triggerCondition);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void removeTriggerCondition( TriggerCondition triggerCondition ) {
		// List.remove(Object) drops only the first equal element, so a condition added twice is
		// still present after one removal.
		if ( this.triggerConditions.contains(triggerCondition) )
			this.triggerConditions.remove(triggerCondition);
	}
	
	/**
	 * 删除Rule所有触发条件TriggerCondition对象元素。
	 */
	public void removeAllTriggerCondition() {
		this.triggerConditions.clear();
	}
	
	/**
	 * 获取Rule中所有触发条件TriggerCondition对象元素。
	 * @see TriggerCondition
	 * @return 返回Rule中包含的所有触发条件TriggerCondition对象
	 */
	public List<TriggerCondition> getTriggerConditions() {
		// Returns the live list, so any change a caller makes to it alters which conditions
		// doCheck evaluates.
		return this.triggerConditions;
	}
	
	/**
	 * 获取Rule中已经触发的所有触发条件TriggerCondition对象元素。
	 * @see TriggerCondition
	 * @return 返回Rule中已经触发的所有触发条件TriggerCondition对象
	 */
	public List<TriggerCondition> getTriggerConditionsTriggered() {
		return this.triggerConditionsTriggered;
	}
	
	/**
	 * 判断Rule对象的有效性。
	 * @return 当Rule对象拥有合法的 ID(字符串)、GPSID(字符串)、GeoFence对象，则返回 true ；否则，返回 false。
	 */
	public boolean isValid() {
		// GeofenceClient.addRule rejects a rule that fails these checks, so an empty id never
		// becomes a key in its rule map.
		if ( null == this.id || this.id.length() <= 0 )
			return false;

		if ( null == this.gpsId || this.gpsId.length() <= 0 )
			return false;
		
		// Delegates to the fence's own check; for example, PointGeoFence also requires a positive
		// radius.
		if ( null == this.fence || !this.fence.isValid() )
			return false;
		
		return true;
	}
	
	/**
	 * 本次计算是否超过Rule可触发的时间区间。
	 * @return 当Rule可触发的时间区间为空（既StartTime对象和EndTime对象都为空）时，则返回 false。当Rule可触发的时间区间不为空（由StartTime对象和EndTime对象设定），并且所在的本次计算的时间则返回 false ； 否则，返回 true 。
	 */
	public boolean isOutofDate() {
		// With neither bound set, the rule is always active; with only one bound set, only that
		// side of the window is limited.
		if ( null == this.startTime && null == this.endTime )
			return false;
			
		try {
			// Calendar.before and after compare instants, so the locale does not change the
			// result. Both bounds are exclusive: with a start of 08:00 and an end of 18:00, a time
			// of exactly 08:00 is active, while 19:00 is after the end and returns true.
			Calendar now = Calendar.getInstance(Locale.CHINA);
			if ( null != this.startTime ) {
				if ( now.before(this.startTime) )
					return true;
			}
			
			if ( null != this.endTime ) {
				if ( now.after(this.endTime) )
					return true;
			}
			
			return false;
		}
		catch (Exception e) {
		}
		
		return false;
	}
	
	/**
	 * 对指定的GPSID进行本次电围栏规则（Rule）的触发计算。
	 * @param gpsId 指定参与本次计算的GPSID。
	 * @param point 本次计算GPSID所在的位置。
	 * @return 当该《电子围栏规则》使用的《触发条件》中有任意一个条件被触发，则返回 true ，否则，返回 false 。
	 */
	public boolean doCheck( String gpsId, Coordinate point ) {
		// This return happens before the clear below, so an out-of-date rule keeps the triggered
		// list from its previous check.
		if ( true == this.isOutofDate() )
			return false;
		
		TriggerCondition triggerCondition = null;
		// Clearing first keeps results from adding up across calls.
		this.triggerConditionsTriggered.clear();
		
		for ( int i = 0; i < this.triggerConditions.size(); i++ ) {
			triggerCondition = this.triggerConditions.get(i);
			// No short-circuit: every condition is evaluated. For example, with both a within and
			// an outside condition on the same fence and a non-null point, exactly one of them
			// lands in the list.
			if ( true == triggerCondition.canTriggered(point, this.fence) )
				this.triggerConditionsTriggered.add(triggerCondition);
		}
		
		return this.triggerConditionsTriggered.size() > 0;
	}
}
