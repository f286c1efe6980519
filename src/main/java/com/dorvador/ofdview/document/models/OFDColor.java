package com.dorvador.ofdview.document.models;

/**
 * 颜色; toString gives "#AARRGGBB", which Color.parseColor reads back.
 */
public class OFDColor {
    private int color = 0xFF000000;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return String.format("#%08X", color);
    }
}
