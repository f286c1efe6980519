package com.dorvador.ofdview.interfaces;

/**
 * The edit mode was cleared.
 */
public interface OnModeListener {
    void setClearMode();
}
