/*
 * Caches EraserPart bitmaps in two priority queues ordered by each part's cache order and guarded
 * by one lock. New parts enter the active queue, and makeANewSet moves the whole active set into
 * the passive queue. Only passive parts are evicted, lowest order first, when the combined bitmap
 * bytes exceed a budget. Lookups match a probe part by equals, and upPartIfContained moves a found
 * part back into the active queue under a new order.
 */
package com.dorvador.ofdview.tools;

import com.dorvador.ofdview.Constants;
import com.dorvador.ofdview.models.EraserPart;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * 印章和手迹橡皮擦缓存
 *
 */

public class EraserCache {
    /**
     * Holds parts from earlier sets; eviction draws only from this queue.
     */
    private final PriorityQueue<EraserPart> passiveCache;
    private final PriorityQueue<EraserPart> activeCache;

    private final AnnotPartComparator comparator = new AnnotPartComparator();

    private final Object passiveActiveLock = new Object();
    /**
     * Byte budget for all bitmaps together, one sixteenth of the heap limit; for example, 16 MiB
     * when maxMemory is 256 MiB.
     */
    int cacheSize;
    int maxMemory;
    public EraserCache() {
        //当前能使用的最大内存
        maxMemory = (int) Runtime.getRuntime().maxMemory();
        cacheSize = maxMemory / 16;
        // The capacity argument is only an initial size; both queues grow past it.
        this.activeCache = new PriorityQueue<>(Constants.Cache.CACHE_SIZE, comparator);
        this.passiveCache = new PriorityQueue<>(Constants.Cache.CACHE_SIZE, comparator);
    }

    public void makeANewSet() {
        // Afterwards every cached part is evictable, so the next cachePart may recycle their
        // bitmaps once the budget is exceeded.
        synchronized (passiveActiveLock) {
            passiveCache.addAll(this.activeCache);
            activeCache.clear();
        }
    }

    public void cachePart(EraserPart newPart) {
        synchronized (passiveActiveLock) {
            // Space is freed before the offer, so the new part's own bitmap is not counted and the
            // active queue alone may end up above the budget.
            makeAFreeSpace();
            activeCache.offer(newPart);
        }
    }

    private void makeAFreeSpace() {
        synchronized (passiveActiveLock) {
            // Both queues are re-measured on every iteration. poll takes the head, which under the
            // comparator is the lowest cache order, and the evicted part leaves the queue with its
            // bitmap recycled and cleared.
            while ((!passiveCache.isEmpty()) && ((getCacheSize(passiveCache) + getCacheSize(activeCache)) > cacheSize)) {
                EraserPart part = passiveCache.poll();
                Utils.recycleBitmap(part.getBitmap());
                part.setBitmap(null);
            }
        }
    }

    private int getCacheSize(PriorityQueue<EraserPart> queue) {
        int size = 0;
        for (EraserPart part : queue) {
            // Parts whose bitmap was already cleared count as zero bytes.
            if (part.getBitmap() != null) {
                size += part.getBitmap().getAllocationByteCount();
            }
        }
        return size;
    }

    public EraserPart getPart(int page, long annotCacheKey, long seq) {
        EraserPart find = new EraserPart(page, annotCacheKey, seq, null, null, 0);
        synchronized (passiveActiveLock) {
            // Passive parts are searched before active ones, each by a linear scan; null means
            // neither queue holds a match.
            EraserPart localFound = find(passiveCache, find);
            if (localFound != null) {
                return localFound;
            }
            EraserPart localFoundActive = find(activeCache, find);
            if (localFoundActive != null) {
                return localFoundActive;
            }
            return null;
        }
    }

    private static EraserPart find(PriorityQueue<EraserPart> queue, EraserPart c) {
        for (EraserPart part : queue) {
            if (part.equals(c)) {
                return part;
            }
        }
        return null;
    }

    public List<EraserPart> getEraserParts() {
        List<EraserPart> page = new ArrayList<>();
        synchronized (passiveActiveLock) {
            // Returns a copy taken under the lock, in PriorityQueue iteration order, which is not
            // sorted.
            page.addAll(passiveCache);
            page.addAll(activeCache);
        }
        return page;
    }

    public List<EraserPart> getEraserParts(int pageNum) {
        List<EraserPart> page = new ArrayList<>();
        synchronized (passiveActiveLock) {
            page = new ArrayList<>();
            List<EraserPart> baseArrayList = new ArrayList<>();
            baseArrayList.addAll(passiveCache);
            baseArrayList.addAll(activeCache);
            for (int i = 0; i < baseArrayList.size(); i++) {
                if (baseArrayList.get(i).getPage() == pageNum) {
                    page.add(baseArrayList.get(i));
                }
            }
        }
        return page;
    }

    public void recycle() {
        // Every bitmap is recycled and cleared before both queues are emptied; System.gc runs
        // after the lock is released and is only a hint.
        synchronized (passiveActiveLock) {

            for (EraserPart part : passiveCache) {
                Utils.recycleBitmap(part.getBitmap());
                part.setBitmap(null);
            }
            passiveCache.clear();

            for (EraserPart part : activeCache) {
                Utils.recycleBitmap(part.getBitmap());
                part.setBitmap(null);
            }
            activeCache.clear();
        }
        System.gc();
    }

    class AnnotPartComparator implements Comparator<EraserPart> {
        @Override
        public int compare(EraserPart part1, EraserPart part2) {
            // Comparing instead of subtracting avoids overflow of the long orders; a lower order
            // sorts first.
            if (part1.getCacheOrder() == part2.getCacheOrder()) {
                return 0;
            }
            return (part1.getCacheOrder() > part2.getCacheOrder()) ? 1 : -1;
        }

    }

    public boolean upPartIfContained(int pageNum, long fId, long seq, long order) {
        EraserPart fakePart = new EraserPart(pageNum, fId, seq, null, null, 0);
        synchronized (passiveActiveLock) {
            EraserPart found;
            found = find(passiveCache, fakePart);
            boolean found2 = false;
            // A PriorityQueue does not reorder an element whose key changes, so a hit is removed,
            // given the new order and offered again. Both branches end in the active queue, and
            // the result is true when either queue held the part.
            if (found != null) {
                passiveCache.remove(found);
                found.setCacheOrder(order);
                activeCache.offer(found);
                return true;
            } else if ((found = find(activeCache, fakePart)) != null) {
                found2 = true;
                activeCache.remove(found);
                found.setCacheOrder(order);
                activeCache.offer(found);
            }
            return found2;
        }
    }

    public boolean getPartIfContained(int pageNum, long fId, long seq, long order) {
        // Performs the same promotion as upPartIfContained.
        return upPartIfContained(pageNum, fId, seq, order);
    }
}
