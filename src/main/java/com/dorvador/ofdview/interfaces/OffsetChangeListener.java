package com.dorvador.ofdview.interfaces;

/**
 * Content offset changed.
 */
public interface OffsetChangeListener {
    void offsetChange(float xOffset, float yOffset);
}
