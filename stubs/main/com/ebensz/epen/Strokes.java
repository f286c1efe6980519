// Stand-in for the Ebensz e-ink pen SDK (device SDK, not served): the points of pen strokes.
package com.ebensz.epen;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * One stroke as x, y pairs.
 */
public class Strokes {
    private float[] points;

    public Strokes(float[] points) {
        this.points = points;
    }

    public float[] getPoints() {
        return points;
    }

    public void transform(Matrix matrix) {
        float[] out = points.clone();
        matrix.mapPoints(out);
        points = out;
    }

    public Path toPath() {
        Path path = new Path();
        for (int i = 0; i + 1 < points.length; i += 2) {
            if (i == 0) path.moveTo(points[0], points[1]);
            else path.lineTo(points[i], points[i + 1]);
        }
        return path;
    }

    public RectF getBounds() {
        RectF r = new RectF();
        toPath().computeBounds(r, true);
        return r;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < points.length; i++) {
            if (i > 0) sb.append(' ');
            sb.append(points[i]);
        }
        return sb.toString();
    }
}
