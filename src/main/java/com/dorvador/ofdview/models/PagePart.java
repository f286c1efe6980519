/*
 * Describes one cached, rendered piece of a page: its page index, its render scale, a content
 * bitmap and a separate annotation bitmap, the piece's bounds relative to the page, a thumbnail
 * flag and a long that orders it in the cache. Equality looks only at the page index and the four
 * edges of the bounds. Two parts can therefore differ in scale, bitmaps, thumbnail flag or cache
 * order and still compare equal.
 */
package com.dorvador.ofdview.models;

import android.graphics.Bitmap;
import android.graphics.RectF;

/*********************************
 * @Desc: 文档页面部分 对应缓存信息 .
 **********************************/

public class PagePart {
    private int page; // 页码
    private float scale; // 缩放比例
    private Bitmap contentBitmap; // 文档内容
    private Bitmap annotBitmap; // 注释涂鸦
    private RectF pageRelativeBounds; // 页面位置
    private boolean thumbnail; // 是否为缩略图
    private long cacheOrder; // 缓存顺序

    public PagePart(int page, Bitmap contentBitmap, Bitmap annotBitmap, RectF pageRelativeBounds, boolean thumbnail, long cacheOrder, float scale) {
        this.page = page;
        this.contentBitmap = contentBitmap;
        this.annotBitmap = annotBitmap;
        this.pageRelativeBounds = pageRelativeBounds;
        this.thumbnail = thumbnail;
        this.cacheOrder = cacheOrder;
        this.scale = scale;
    }

    public int getPage() {
        return page;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public Bitmap getContentBitmap() {
        return contentBitmap;
    }

    public void setContentBitmap(Bitmap contentBitmap) {
        this.contentBitmap = contentBitmap;
    }

    public Bitmap getAnnotBitmap() {
        return annotBitmap;
    }

    public void setAnnotBitmap(Bitmap annotBitmap) {
        this.annotBitmap = annotBitmap;
    }

    public RectF getPageRelativeBounds() {
        return pageRelativeBounds;
    }

    public void setPageRelativeBounds(RectF pageRelativeBounds) {
        this.pageRelativeBounds = pageRelativeBounds;
    }

    public boolean isThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(boolean thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getCacheOrder() {
        return cacheOrder;
    }

    public void setCacheOrder(long cacheOrder) {
        this.cacheOrder = cacheOrder;
    }

    /**************
     * @Desc: 比较PagePart是否一致
     **************/
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PagePart)) {
            return false;
        } else {
            PagePart other = (PagePart) o;
            // Compares the edges with exact float ==. It throws NullPointerException if either
            // part's bounds is null. For example, page 3 with bounds (0, 0, 0.5, 0.5) at scale 1
            // equals the same page and bounds at scale 2.
            return other.getPage() == page && other.getPageRelativeBounds().left == this.pageRelativeBounds.left && other.getPageRelativeBounds().right == this.pageRelativeBounds.right && other.getPageRelativeBounds().top == this.pageRelativeBounds.top && other.getPageRelativeBounds().bottom == this.pageRelativeBounds.bottom;
        }
    }

    /**
     * This is a shallow copy: the new part shares the same Bitmap objects and the same RectF
     * instance. Changing the bounds rectangle of one part therefore changes the other.
     */
    public PagePart copy() {
        return new PagePart(page, contentBitmap, annotBitmap, pageRelativeBounds, thumbnail, cacheOrder, scale);
    }
}
