// Stand-in for the Ebensz e-ink pen SDK (device SDK, not served): makes stroke nodes.
package com.ebensz.eink.data;

public class GraphicsNodeFactory {
    public static StrokesNode newStrokesNode() {
        return new StrokesNode();
    }
}
