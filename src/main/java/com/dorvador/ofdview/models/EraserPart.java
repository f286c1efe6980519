package com.dorvador.ofdview.models;

import android.graphics.Bitmap;
import android.graphics.RectF;

/*********************************
 * @Desc: 橡皮擦缓存块: 页码、批注缓存键、序号 identify it; the bitmap is the erased annotation layer.
 **********************************/
public class EraserPart {
    private int page;
    private long annotCacheKey;
    private long seq;
    private Bitmap bitmap;
    private RectF pageRelativeBounds;
    private long cacheOrder;

    public EraserPart(int page, long annotCacheKey, long seq, Bitmap bitmap, RectF pageRelativeBounds, int cacheOrder) {
        this.page = page;
        this.annotCacheKey = annotCacheKey;
        this.seq = seq;
        this.bitmap = bitmap;
        this.pageRelativeBounds = pageRelativeBounds;
        this.cacheOrder = cacheOrder;
    }

    public int getPage() {
        return page;
    }

    public long getAnnotCacheKey() {
        return annotCacheKey;
    }

    public long getSeq() {
        return seq;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public RectF getPageRelativeBounds() {
        return pageRelativeBounds;
    }

    public long getCacheOrder() {
        return cacheOrder;
    }

    public void setCacheOrder(long cacheOrder) {
        this.cacheOrder = cacheOrder;
    }

    /**************
     * @Desc: 页码、缓存键和序号一致即为同一块
     **************/
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EraserPart)) {
            return false;
        }
        EraserPart other = (EraserPart) o;
        return other.page == page && other.annotCacheKey == annotCacheKey && other.seq == seq;
    }

    @Override
    public int hashCode() {
        return (int) (page * 31 + annotCacheKey * 17 + seq);
    }
}
