// Stand-in for the Huawei stylus pen engine (device SDK, not served): the queue of recent pen points.
package com.huawei.stylus.penengine.estimate;

import java.util.ArrayList;
import java.util.List;

public class HwMotionEventQueue {
    private final List<HwMotionEventInfo> queue = new ArrayList<>();

    public void fill(List<HwMotionEventInfo> events) {
        queue.addAll(events);
    }

    public List<HwMotionEventInfo> getQueue() {
        return queue;
    }

    public void clear() {
        queue.clear();
    }
}
