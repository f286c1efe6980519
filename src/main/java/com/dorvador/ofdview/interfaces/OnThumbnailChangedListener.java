package com.dorvador.ofdview.interfaces;

/**
 * A page's look changed (annotations), so its thumbnail is stale.
 */
public interface OnThumbnailChangedListener {
    void onThumnailChanged();
}
