package com.dorvador.ofdview.interfaces;

import android.view.MotionEvent;

/**
 * Single tap on the content; return true to consume it.
 */
public interface OnSingleTouchListener {
    boolean onSingleTouch(MotionEvent e);
}
