// Stand-in for the Ebensz e-ink pen SDK (device SDK, not served): a stroke with its width and colour.
package com.ebensz.eink.data;

import com.ebensz.eink.style.ForegroundColor;
import com.ebensz.eink.style.StrokeWidth;
import com.ebensz.epen.Strokes;

public class StrokesNode {
    public Strokes strokes;
    public float width = 3f;
    public int color = 0xFF000000;

    public void setStrokeData(Strokes strokes) {
        this.strokes = strokes;
    }

    public void setAttribute(StrokeWidth attribute) {
        this.width = attribute.width;
    }

    public void setAttribute(ForegroundColor attribute) {
        this.color = attribute.color;
    }
}
