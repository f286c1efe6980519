/*
 * Callback interface that receives scroll distances between two touch events, plus fling and
 * rectify notifications.
 */
package com.dorvador.ofdview.interfaces;

import android.view.MotionEvent;

public interface OnTouchScrollListener {
    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    void onFling();
    void onRectify();
}
