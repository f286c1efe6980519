package com.dorvador.ofdview.interfaces;

/**
 * Current page changed (0-based).
 */
public interface OnPageChangeListener {
    void onPageChanged(int page, int oldPage);
}
