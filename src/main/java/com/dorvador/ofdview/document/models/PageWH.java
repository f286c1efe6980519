package com.dorvador.ofdview.document.models;

import android.graphics.RectF;

/**
 * 页面宽高(毫米)及内容框; ContentBox is null when the page has none or it was not asked for.
 */
public class PageWH {
    private float Width;
    private float Height;
    private RectF ContentBox;

    public PageWH(float width, float height, RectF contentBox) {
        Width = width;
        Height = height;
        ContentBox = contentBox;
    }

    public float getWidth() {
        return Width;
    }

    public float getHeight() {
        return Height;
    }

    public RectF getContentBox() {
        return ContentBox;
    }
}
