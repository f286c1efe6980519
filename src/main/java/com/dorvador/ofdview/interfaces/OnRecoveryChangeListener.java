package com.dorvador.ofdview.interfaces;

/**
 * The undo/redo lists changed.
 */
public interface OnRecoveryChangeListener {
    void onRecoveryChange();
}
