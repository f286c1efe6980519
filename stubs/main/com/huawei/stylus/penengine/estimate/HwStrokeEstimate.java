// Stand-in for the Huawei stylus pen engine (device SDK, not served): a device without the feature.
package com.huawei.stylus.penengine.estimate;

import java.util.List;

/**
 * Stroke point estimation. This device has no estimator: the feature reports off and an
 * estimate request fails (non-zero), so callers use the pen's own points.
 */
public class HwStrokeEstimate {
    private static float refreshRate;

    public static boolean isFeatureEnable() {
        return false;
    }

    public static int getEstimateEvent(List<HwMotionEventInfo> queue, List<HwMotionEventInfo> out) {
        return -1;
    }

    public static void setRefreshRate(float rate) {
        refreshRate = rate;
    }
}
