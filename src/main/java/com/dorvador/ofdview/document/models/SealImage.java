package com.dorvador.ofdview.document.models;

/**
 * 印章图片及其尺寸(毫米).
 */
public class SealImage {
    private String ImageData;
    private float ImageWidth;
    private float ImageHeight;

    public float getImageWidth() {
        return ImageWidth;
    }

    public float getImageHeight() {
        return ImageHeight;
    }
}
