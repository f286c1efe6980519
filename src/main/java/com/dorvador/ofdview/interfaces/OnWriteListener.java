package com.dorvador.ofdview.interfaces;

/**
 * Pen writing happened; hasUnsaved tells whether strokes wait to be saved.
 */
public interface OnWriteListener {
    void onWrite(boolean hasUnsaved);
}
