// Stand-in for the Ebensz e-ink pen SDK (device SDK, not served): an exported stroke.
package com.ebensz.widget;

import com.ebensz.epen.Strokes;

/**
 * The stroke (data), its path (renderer), width and colour.
 */
public class ExportData {
    protected Strokes strokes;
    protected float width;
    protected int color;

    public ExportData(Strokes strokes, float width, int color) {
        this.strokes = strokes;
        this.width = width;
        this.color = color;
    }

    public Object getRenderer() {
        return strokes.toPath();
    }

    public Object getData() {
        return strokes;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
