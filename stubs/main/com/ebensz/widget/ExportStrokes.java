// Stand-in for the Ebensz e-ink pen SDK (device SDK, not served): an exported stroke whose width can change.
package com.ebensz.widget;

import com.ebensz.epen.Strokes;

public class ExportStrokes extends ExportData {
    public ExportStrokes(Strokes strokes, float width, int color) {
        super(strokes, width, color);
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
