// Stand-in for the Ebensz e-ink pen SDK (device SDK, not served): a stroke width attribute.
package com.ebensz.eink.style;

public class StrokeWidth {
    public final float width;

    public StrokeWidth(float width) {
        this.width = width;
    }
}
