/*
 * Background renderer that turns queued page regions into bitmaps for the view. Callers add tasks
 * and wake the worker. doInBackground renders the head task with proceed and publishes the part to
 * onBitmapRendered on the main thread if the task is still queued; otherwise it recycles the
 * part's bitmaps. When the queue empties the worker waits on the list's monitor, and
 * removeAllTasks clears the queue. proceed converts a task's fractional bounds to page coordinates
 * and derives a zoom from the requested pixel width.
 */
package com.dorvador.ofdview.tasks;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.models.PagePart;
import com.dorvador.ofdview.tools.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *  渲染文档的异步线程
 */

public class RenderingAsyncTask extends AsyncTask<Void, PagePart,Void> {

    /**
     * Queue and lock for wait and notify; the synchronized list also locks itself on add and
     * remove.
     */
    private final List<RenderingTask> renderingTasks;
    private OFDView ofdView;
    private static final String TAG = "RenderingAsyncTask";

    public RenderingAsyncTask(OFDView ofdView){
        this.ofdView = ofdView;
        renderingTasks = Collections.synchronizedList(new ArrayList<RenderingTask>());
    }

    /**
     * Skips the request if an equal task is already queued. The scan holds the list lock because
     * iterating a synchronized list needs manual locking.
     */
    public void addRenderingTask(int page, float width, float height, RectF bounds, boolean thumbnail, long cacheOrder) {
        RenderingTask task = new RenderingTask(width, height, bounds, page, thumbnail, cacheOrder, ofdView.isBestQuality());
        synchronized (renderingTasks) {
            for (RenderingTask renderingTask : renderingTasks) {
                if (renderingTask.equals(task)) {
                    return;
                }
            }
        }
        renderingTasks.add(task);
        wakeUp();
    }

    /**
     * Records the tile's column and row and queues without the duplicate check the other overload
     * makes.
     */
    public void addRenderingTask(int page, float width, float height, RectF bounds,int col,int row, boolean thumbnail, long cacheOrder) {
        RenderingTask task = new RenderingTask(width, height, bounds,col,row, page, thumbnail, cacheOrder, ofdView.isBestQuality());
        renderingTasks.add(task);
        wakeUp();
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (! isCancelled()) {
            RenderingTask task;
            while (true) {
                synchronized (renderingTasks) {
                    if (renderingTasks.isEmpty()) {
                        break;
                    }
                    // Peeks without removing, so the task stays visible to duplicate checks while
                    // it renders.
                    task = renderingTasks.get(0);
                }
                if (task == null) {
                    continue;
                }

                PagePart part = proceed(task);

                if (part != null) {
                    // remove returns false when the queue was cleared during rendering. The stale
                    // part's bitmaps are then recycled instead of published.
                    if (renderingTasks.remove(task)) {
                        RenderingAsyncTask.this.publishProgress(part);
                    } else {
                        Bitmap bitmap = part.getContentBitmap();
                        Utils.recycleBitmap(bitmap);

                        bitmap = part.getAnnotBitmap();
                        Utils.recycleBitmap(bitmap);
                    }
                    continue;
                }
                // A failed or cancelled render is dropped and the pass ends until the wait
                // returns.
                renderingTasks.remove(task);
                break;
            }
            if (!waitForRenderingTasks()) {
                break;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(PagePart... param) {
        ofdView.onBitmapRendered(param[0]);
    }

    /**
     * Waits only when empty, under the same lock that add and wakeUp use. Returns false on
     * interrupt, which ends the worker.
     */
    private boolean waitForRenderingTasks() {
        try {
            synchronized (renderingTasks) {
                if (renderingTasks.isEmpty()) {
                    renderingTasks.wait();
                }
                return true;
            }
        } catch (InterruptedException e) {
            return false;
        }
    }

    private class RenderingTask{
        int page;
        float width, height; // 渲染图片时的宽高。
        RectF bounds;
        boolean thumbnail;
        boolean bestQuality;
        /**
         * Column and row are set only by the tiled constructor and stay 0 otherwise.
         */
        int col;
        int row;
        long cacheOrder;

        RenderingTask(float width, float height, RectF bounds, int page, boolean thumbnail, long cacheOrder, boolean bestQuality) {
            this.page = page;
            this.width = width;
            this.height = height;
            this.bounds = bounds;
            this.thumbnail = thumbnail;
            this.cacheOrder = cacheOrder;
            this.bestQuality = bestQuality;
        }

        RenderingTask(float width, float height, RectF bounds, int col,int row, int page, boolean thumbnail, long cacheOrder, boolean bestQuality) {
            this.page = page;
            this.width = width;
            this.height = height;
            this.col = col;
            this.row = row;
            this.bounds = bounds;
            this.thumbnail = thumbnail;
            this.cacheOrder = cacheOrder;
            this.bestQuality = bestQuality;
        }

        /**
         * When the other task is a thumbnail, page and size must match; otherwise the bounds must
         * match exactly as well. A task whose own bounds are null matches no non-thumbnail task.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof RenderingTask)) {
                return false;
            } else {
                RenderingTask other = (RenderingTask) obj;
                if (other.thumbnail) {
                    return other.page == page && other.width == width && other.height == height;
                } else {
                    if (bounds == null) {
                        return false;
                    }
                    return other.page == page && other.width == width && other.height == height &&
                            other.bounds.left == bounds.left && other.bounds.right == bounds.right &&
                            other.bounds.top == bounds.top && other.bounds.bottom == bounds.bottom;
                }
            }
        }
    }

    /*
        根据渲染任务的信息去渲染生成指定尺寸的图像
     */
    private PagePart proceed(RenderingTask task) {
        Bitmap bitmap;
        PageWH pageWH = ofdView.getPageInfoMap().get(task.page);
        if (null == pageWH) {
            return null;
        }
        // Bounds are fractions of the page; for example, (0, 0, 0.5, 0.5) on a 210 × 297 page
        // selects (0, 0, 105, 148.5).
        float scaleWidth = pageWH.getWidth();
        float scaleHeight = pageWH.getHeight();
        RectF rectF = new RectF(task.bounds.left * scaleWidth, task.bounds.top * scaleHeight, task.bounds.right * scaleWidth, task.bounds.bottom * scaleHeight);
        // With content boxes on, the fractions apply to the content box and the result is shifted
        // by its origin.
        if (ofdView.isContentBox()) {
            RectF contentBox = pageWH.getContentBox();
            scaleWidth = contentBox.width();
            scaleHeight = contentBox.height();
            rectF = new RectF(task.bounds.left * scaleWidth, task.bounds.top * scaleHeight, task.bounds.right * scaleWidth, task.bounds.bottom * scaleHeight);
            rectF.offset(contentBox.left,contentBox.top);
        }
        // Converts the width, treated as millimetres, to pixels at the view's dpi (25.4 mm per
        // inch). The zoom is the requested pixel width over that: 210 at 254 dpi is 2100 px, so a
        // 1050 px task gives 0.5 before multiplying by getDefinition().
        scaleWidth = scaleWidth * ofdView.getDpi() / 25.4f;
        float actualZoom = task.width / scaleWidth;
        // 根据放大倍数计算实际的放大倍数
        actualZoom = actualZoom * ofdView.getDefinition();
        // Checks cancellation just before the costly render call.
        if(isCancelled()){
            return null;
        }

        try {
            if (ofdView.isHideAnnotation()) {
                bitmap = ofdView.getDocument().renderPageBitmap(task.page, rectF,
                        ofdView.getDpi(), actualZoom, null, "#FFFFFF",false);
            } else {
                bitmap = ofdView.getDocument().renderPageBitmap(task.page, rectF,
                        ofdView.getDpi(), actualZoom, null, "#FFFFFF");
            }
        }catch (OutOfMemoryError | Exception e){
            e.printStackTrace();
            return null;
        }
        // The part keeps the task's fractional bounds, not the page-coordinate rect used for
        // rendering.
        PagePart pagePart = new PagePart(task.page,bitmap,null,task.bounds,task.thumbnail,task.cacheOrder,actualZoom);
        return pagePart;
    }

    /**
     *  移除所有渲染任务
     */
    public void removeAllTasks() {
        // A task already rendering is then recycled by the worker rather than published.
        synchronized (renderingTasks) {
            renderingTasks.clear();
        }
    }

    /**
     * 通知线程开始工作
     */
    public void wakeUp() {
        synchronized (renderingTasks) {
            renderingTasks.notify();
        }
    }
}
