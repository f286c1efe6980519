package com.dorvador.ofdview.interfaces;

import android.view.MotionEvent;

/**
 * A pen stroke starts and ends.
 */
public interface OnOFDViewTouchListener {
    void startWrite(MotionEvent event);

    void endWrite(MotionEvent event);
}
