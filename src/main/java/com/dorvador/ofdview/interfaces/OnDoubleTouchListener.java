package com.dorvador.ofdview.interfaces;

import android.view.MotionEvent;

/**
 * Double tap on the content; return true to consume it.
 */
public interface OnDoubleTouchListener {
    boolean onDoubleTouch(MotionEvent e);
}
