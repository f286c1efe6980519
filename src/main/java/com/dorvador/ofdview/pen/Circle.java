/*
 * A mutable point with a radius; x, y and r are set together by setValue. The getRectF methods
 * return the circle's bounding square, optionally multiplied by a scale. For example, x=10, y=10,
 * r=2 at scale 3 gives (24, 24, 36, 36).
 */
package com.dorvador.ofdview.pen;

import android.graphics.Matrix;
import android.graphics.RectF;

public class Circle {
    public Matrix matrix;
    public float x = 0.0f;
    public float y = 0.0f;
    public float r = 0.0f;
    public float degree = 0.0f;

    public void setValue(float x, float y, float r) {
        this.x = x;
        this.y = y;
        this.r = r;
    }

    public RectF getRectF() {
        float cx = this.x;
        float cr = this.r;
        float cy = this.y;
        return new RectF(cx - cr, cy - cr, cx + cr, cy + cr);
    }

    public RectF getRectF(float scale) {
        float cx = this.x;
        float cr = this.r;
        float cy = this.y;
        return new RectF((cx - cr) * scale, (cy - cr) * scale, (cx + cr) * scale, (cy + cr) * scale);
    }
}
