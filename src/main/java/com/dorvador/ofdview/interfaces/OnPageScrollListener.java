package com.dorvador.ofdview.interfaces;

/**
 * Scroll position changed; positionOffset is 0..1 over the whole document.
 */
public interface OnPageScrollListener {
    void onPageScrolled(int page, float positionOffset);
}
