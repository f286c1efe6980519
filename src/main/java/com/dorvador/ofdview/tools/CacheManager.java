package com.dorvador.ofdview.tools;

import com.dorvador.ofdview.Constants;
import com.dorvador.ofdview.models.PagePart;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * 页面缓存: 高清分块(当前组/旧组)、缩略图、每页的笔迹层和橡皮擦层.
 * Tiles follow EraserCache's design: makeANewSet retires the current set, and only retired tiles
 * are evicted, lowest cacheOrder first, when the bytes exceed the budget.
 */
public class CacheManager {
    private final PriorityQueue<PagePart> passiveCache;
    private final PriorityQueue<PagePart> activeCache;
    private final List<PagePart> thumbnails = new ArrayList<>();
    private final Map<Integer, PagePart> penCaches = new HashMap<>();
    private final Map<Integer, PagePart> eraserCaches = new HashMap<>();
    private final Object lock = new Object();

    private final long maxBytes;
    /**
     * Share of the budget the retired tiles may keep, 0 to 1.
     */
    private float passiveCacheRadio = 1f;
    /**
     * Pages that need thumbnails kept: the visible ones and one on each side.
     */
    private int cachePages = 3;

    public CacheManager() {
        // An eighth of the heap limit, e.g. 256 MB gives 32 MB for tiles.
        maxBytes = Runtime.getRuntime().maxMemory() / 8;
        Comparator<PagePart> comparator = new Comparator<PagePart>() {
            @Override
            public int compare(PagePart a, PagePart b) {
                return Long.compare(a.getCacheOrder(), b.getCacheOrder());
            }
        };
        activeCache = new PriorityQueue<>(Constants.Cache.CACHE_SIZE, comparator);
        passiveCache = new PriorityQueue<>(Constants.Cache.CACHE_SIZE, comparator);
    }

    public void makeANewSet() {
        synchronized (lock) {
            passiveCache.addAll(activeCache);
            activeCache.clear();
        }
    }

    public void setCachePages(int cachePages) {
        this.cachePages = cachePages;
    }

    public void setPassiveCacheRadio(float passiveCacheRadio) {
        this.passiveCacheRadio = passiveCacheRadio;
    }

    public void cachePart(PagePart part) {
        synchronized (lock) {
            activeCache.offer(part);
            makeAFreeSpace();
        }
    }

    private void makeAFreeSpace() {
        long passiveLimit = (long) (maxBytes * passiveCacheRadio);
        long active = bytes(activeCache);
        while (!passiveCache.isEmpty()
                && (bytes(passiveCache) > passiveLimit || bytes(passiveCache) + active > maxBytes)) {
            PagePart part = passiveCache.poll();
            Utils.recycleBitmap(part.getContentBitmap());
        }
    }

    private static long bytes(Iterable<PagePart> parts) {
        long size = 0;
        for (PagePart part : parts) {
            if (part.getContentBitmap() != null && !part.getContentBitmap().isRecycled()) {
                size += part.getContentBitmap().getAllocationByteCount();
            }
        }
        return size;
    }

    /**
     * 缩略图: a newer one replaces that page's old one; beyond the pages kept (two more than
     * cachePages) the oldest go.
     */
    public void cacheThumbnail(PagePart part) {
        synchronized (lock) {
            for (Iterator<PagePart> it = thumbnails.iterator(); it.hasNext(); ) {
                PagePart old = it.next();
                if (old.getPage() == part.getPage()) {
                    if (old.getContentBitmap() != part.getContentBitmap()) {
                        Utils.recycleBitmap(old.getContentBitmap());
                    }
                    it.remove();
                }
            }
            thumbnails.add(part);
            int keep = Math.max(cachePages, 1) + Constants.Cache.THUMBNAILS_CACHE_SIZE;
            while (thumbnails.size() > keep) {
                PagePart oldest = thumbnails.get(0);
                for (PagePart p : thumbnails) {
                    if (p.getCacheOrder() < oldest.getCacheOrder()) oldest = p;
                }
                thumbnails.remove(oldest);
                Utils.recycleBitmap(oldest.getContentBitmap());
            }
        }
    }

    public void cachePenCache(PagePart part) {
        synchronized (lock) {
            replace(penCaches, part);
        }
    }

    public void cacheEraserCache(PagePart part) {
        synchronized (lock) {
            replace(eraserCaches, part);
        }
    }

    private static void replace(Map<Integer, PagePart> map, PagePart part) {
        PagePart old = map.put(part.getPage(), part);
        if (old != null && old.getContentBitmap() != part.getContentBitmap()) {
            Utils.recycleBitmap(old.getContentBitmap());
        }
    }

    /**
     * Whether this tile (or thumbnail) is cached; a found one takes the new order and a retired
     * tile comes back into the current set.
     */
    public boolean getPartIfContained(int page, android.graphics.RectF bounds, boolean thumbnail, long cacheOrder) {
        synchronized (lock) {
            if (thumbnail) {
                for (PagePart part : thumbnails) {
                    if (part.getPage() == page && usable(part)) {
                        part.setCacheOrder(cacheOrder);
                        return true;
                    }
                }
                return false;
            }
            PagePart probe = new PagePart(page, null, null, bounds, false, cacheOrder, 0);
            for (PagePart part : passiveCache) {
                if (part.equals(probe) && usable(part)) {
                    passiveCache.remove(part);
                    part.setCacheOrder(cacheOrder);
                    activeCache.offer(part);
                    return true;
                }
            }
            for (PagePart part : activeCache) {
                if (part.equals(probe) && usable(part)) {
                    activeCache.remove(part);
                    part.setCacheOrder(cacheOrder);
                    activeCache.offer(part);
                    return true;
                }
            }
            return false;
        }
    }

    private static boolean usable(PagePart part) {
        return part.getContentBitmap() != null && !part.getContentBitmap().isRecycled();
    }

    public boolean containsPenCache(int page, android.graphics.RectF bounds, long cacheOrder) {
        return contains(penCaches, page, cacheOrder);
    }

    public boolean containsEraserCache(int page, android.graphics.RectF bounds, long cacheOrder) {
        return contains(eraserCaches, page, cacheOrder);
    }

    private boolean contains(Map<Integer, PagePart> map, int page, long cacheOrder) {
        synchronized (lock) {
            PagePart part = map.get(page);
            if (part == null || !usable(part)) {
                return false;
            }
            part.setCacheOrder(cacheOrder);
            return true;
        }
    }

    public List<PagePart> getPageParts() {
        synchronized (lock) {
            List<PagePart> parts = new ArrayList<>(passiveCache);
            parts.addAll(activeCache);
            return parts;
        }
    }

    public List<PagePart> getThumbnails() {
        synchronized (lock) {
            return new ArrayList<>(thumbnails);
        }
    }

    public List<PagePart> getPenCaches() {
        synchronized (lock) {
            return new ArrayList<>(penCaches.values());
        }
    }

    public PagePart getPenCache(int page) {
        synchronized (lock) {
            return penCaches.get(page);
        }
    }

    public List<PagePart> getEraserCaches() {
        synchronized (lock) {
            return new ArrayList<>(eraserCaches.values());
        }
    }

    public PagePart getEraserCaches(int page) {
        synchronized (lock) {
            return eraserCaches.get(page);
        }
    }

    public void recyclePenCache(int page) {
        synchronized (lock) {
            PagePart part = penCaches.remove(page);
            if (part != null) Utils.recycleBitmap(part.getContentBitmap());
        }
    }

    public void recycleEraserCache() {
        synchronized (lock) {
            for (PagePart part : eraserCaches.values()) Utils.recycleBitmap(part.getContentBitmap());
            eraserCaches.clear();
        }
    }

    /**
     * 回收高清分块 (current and retired), keeping thumbnails, pen and eraser layers.
     */
    public void recycleActivePassiveCache() {
        synchronized (lock) {
            for (PagePart part : passiveCache) Utils.recycleBitmap(part.getContentBitmap());
            for (PagePart part : activeCache) Utils.recycleBitmap(part.getContentBitmap());
            passiveCache.clear();
            activeCache.clear();
        }
    }

    /**
     * 回收这些页的缩略图, so they are rendered again.
     */
    public void recycleThumbnailsPagesCache(List<Integer> pages) {
        synchronized (lock) {
            for (Iterator<PagePart> it = thumbnails.iterator(); it.hasNext(); ) {
                PagePart part = it.next();
                if (pages != null && pages.contains(part.getPage())) {
                    Utils.recycleBitmap(part.getContentBitmap());
                    it.remove();
                }
            }
        }
    }

    public void recycle() {
        synchronized (lock) {
            recycleActivePassiveCache();
            for (PagePart part : thumbnails) Utils.recycleBitmap(part.getContentBitmap());
            thumbnails.clear();
            for (PagePart part : penCaches.values()) Utils.recycleBitmap(part.getContentBitmap());
            penCaches.clear();
            recycleEraserCache();
        }
    }
}
