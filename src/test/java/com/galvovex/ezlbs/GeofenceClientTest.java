package com.galvovex.ezlbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.ezlbs.geofence.GeoFenceRule;
import com.galvovex.ezlbs.geofence.GeofenceClient;
import com.galvovex.ezlbs.geofence.conditions.TriggerCondition;
import com.galvovex.ezlbs.geofence.conditions.TriggerWhenOutofGeofence;
import com.galvovex.ezlbs.geofence.conditions.TriggerWhenWithinGeofence;
import com.galvovex.ezlbs.geofence.fences.PointGeoFence;
import com.galvovex.ezlbs.geofence.fences.PolygonGeoFence;
import com.galvovex.ezlbs.geofence.fences.PolylineGeoFence;
import com.vividsolutions.jts.geom.Coordinate;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

public class GeofenceClientTest {

    /** Job 23: enter/leave alarms of a GPS id's rules; a rule that fired goes quiet again once its condition no longer holds. */
    @Test
    public void alarmsWhileConditionsHold() throws Exception {
        GeofenceClient client = new GeofenceClient();
        TreeSet<String> alarms = new TreeSet<>();
        client.setGeofenceAlarmListener(rules -> rules.forEach(r -> alarms.add(r.getId())));
        PointGeoFence office = new PointGeoFence("office", 0.01, new Coordinate(116.3100, 39.9920));
        PolylineGeoFence road = new PolylineGeoFence("road", 0.001,
                new Coordinate[] {new Coordinate(116.30, 39.90), new Coordinate(116.40, 39.90)});
        client.addRule(new GeoFenceRule("at-office", "到达办公室", "car1", office, null, null,
                new TriggerCondition[] {new TriggerWhenWithinGeofence("enter")}));
        client.addRule(new GeoFenceRule("off-road", null, "car1", road, null, null,
                new TriggerCondition[] {new TriggerWhenOutofGeofence("leave")}));
        assertEquals(2, client.getRulesByGpsId("car1").size());

        client.doCheck("car1", new Coordinate(116.35, 39.9005));
        assertTrue(alarms.isEmpty());
        client.doCheck("car2", new Coordinate(116.3105, 39.9921));
        assertTrue(alarms.isEmpty());
        client.doCheck("car1", new Coordinate(116.3105, 39.9921));
        assertEquals(new TreeSet<>(Arrays.asList("at-office", "off-road")), alarms);

        alarms.clear();
        client.doCheck("car1", new Coordinate(116.35, 39.9005));
        assertTrue(alarms.isEmpty());

        // a polygon given by its three corners, not closed
        PolygonGeoFence park = new PolygonGeoFence();
        park.setId("park");
        park.setCoords(new Coordinate[] {new Coordinate(116.20, 39.80), new Coordinate(116.24, 39.80), new Coordinate(116.22, 39.84)});
        client.addRule(new GeoFenceRule("in-park", null, "bus7", park, null, null,
                new TriggerCondition[] {new TriggerWhenWithinGeofence("enter")}));
        client.doCheck("bus7", new Coordinate(116.23, 39.83));
        assertTrue(alarms.isEmpty());
        client.doCheck("bus7", new Coordinate(116.22, 39.81));
        assertEquals(new TreeSet<>(Arrays.asList("in-park")), alarms);
    }
}
