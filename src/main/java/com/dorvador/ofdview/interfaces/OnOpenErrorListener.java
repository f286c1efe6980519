package com.dorvador.ofdview.interfaces;

/**
 * Called on the UI thread when opening failed.
 */
public interface OnOpenErrorListener {
    void onError(Throwable t);
}
