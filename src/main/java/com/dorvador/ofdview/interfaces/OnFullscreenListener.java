package com.dorvador.ofdview.interfaces;

/**
 * A single tap asks to toggle full screen.
 */
public interface OnFullscreenListener {
    void onFullscreen(boolean fullscreen);
}
