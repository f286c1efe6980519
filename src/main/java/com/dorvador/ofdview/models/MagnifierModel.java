package com.dorvador.ofdview.models;

import android.graphics.Bitmap;

/*********************************
 * @Desc: 放大镜: 页码、页面截图及触摸点.
 **********************************/
public class MagnifierModel {
    private int page;
    private Bitmap magnifierBitmap;
    private float x;
    private float y;

    public MagnifierModel(int page, Bitmap magnifierBitmap, float x, float y) {
        this.page = page;
        this.magnifierBitmap = magnifierBitmap;
        this.x = x;
        this.y = y;
    }

    public int getPage() {
        return page;
    }

    public Bitmap getMagnifierBitmap() {
        return magnifierBitmap;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** 没有截图或截图已回收 */
    public boolean isRecycled() {
        return magnifierBitmap == null || magnifierBitmap.isRecycled();
    }
}
