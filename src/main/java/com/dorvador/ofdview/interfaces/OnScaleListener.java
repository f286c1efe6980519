package com.dorvador.ofdview.interfaces;

import android.graphics.PointF;

/**
 * Pinch zoom begin, step and end.
 */
public interface OnScaleListener {
    void onScaleBegin(PointF center);

    void onScale(PointF center, float zoom);

    void onScaleEnd(PointF center);
}
