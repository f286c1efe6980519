package com.galvovex.ezlbs.geofence.fences;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.PrecisionModel;

/**
 * Base class for fences, which are built as JTS geometries in a plane of raw coordinate values.
 */
public abstract class GeoFence {
	protected String id;
	protected Coordinate[] coords;
	protected GeometryFactory geometryFactory;
	/**
	 * Coordinates are taken as WGS84 longitude and latitude, so distances are in degrees.
	 */
	private int srid = 4326; // WGS84。

	protected GeoFence() {
		// The factory captures the SRID when the fence is constructed, so a later setSRID does not
		// change it. FLOATING_SINGLE rounds coordinates to single precision.
		this.geometryFactory = new GeometryFactory(new PrecisionModel(PrecisionModel.FLOATING_SINGLE), this.srid);
	}
	
	/**
	 * 获取电子围栏ID字符串。
	 * @return ID字符串。
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * 设置电子围栏ID字符串。
	 * @param id ID字符串。
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * 获取电子围栏的坐标点（`地理坐标系`下的经纬度）集合。
	 * @return 坐标点集合。
	 */
	public Coordinate[] getCoords() {
		return coords;
	}
	
	/**
	 * <p>设置电子围栏的坐标点集合。</p>
	 * <p>以【中心点+半径】决定的 {@link PointGeoFence 点状电子围栏} 为例，<em>coordinate</em>表示电子围栏中心点位置。</p>
	 * @param coordinate 坐标对象（Coordinate）集合。
	 */
	public void setCoords(Coordinate[] coordinate) {
		this.coords = coordinate;
	}
	
	public int getSRID() {
		return srid;
	}
	
	public void setSRID(int srid) {
		// Only the stored value changes; the existing geometry factory keeps the old SRID.
		this.srid = srid;
	}

	/**
	 * 是否位于电子围栏范围内。
	 * @param point 需要判断的点。
	 * @return
	 * <ul>
	 * <li>当坐标点位于电子围栏内时，返回 true。</li>
	 * <li>当坐标点不在电子围栏内时，返回 false。</li>
	 * </ul>
	 */
	public abstract boolean isContain( Coordinate point );
	/**
	 * 判断电子围栏的有效性。
	 * @return
	 * <ul>
	 * <li>当围栏拥有合法字符串的 id， 并且拥有合法的地理坐标点集合，则返回 true，否则，返回 false。</li>
	 * </ul>
	 * */
	public abstract boolean isValid();
}
