// Stand-in for the Ebensz e-ink pen SDK (device SDK, not served): a stroke colour attribute.
package com.ebensz.eink.style;

public class ForegroundColor {
    public final int color;

    public ForegroundColor(int color) {
        this.color = color;
    }
}
