package com.dorvador.ofdview.interfaces;

/**
 * The watermark view has been laid out.
 */
public interface OnWaterViewChangeListener {
    void onViewLoadComplete();
}
