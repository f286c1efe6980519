package com.dorvador.ofdview.interfaces;

/**
 * The caller's callback when the document cannot be opened.
 */
public interface OnErrorListener {
    void onError(Throwable t);
}
