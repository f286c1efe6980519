package com.dorvador.ofdview.interfaces;

/**
 * Scroll distance not used by the view.
 */
public interface OnNestedScrollingListener {
    void onNestedScrolling(float[] distance);
}
