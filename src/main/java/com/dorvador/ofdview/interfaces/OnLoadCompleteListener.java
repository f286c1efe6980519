package com.dorvador.ofdview.interfaces;

/**
 * The caller's callback after the document has loaded.
 */
public interface OnLoadCompleteListener {
    void loadComplete();
}
