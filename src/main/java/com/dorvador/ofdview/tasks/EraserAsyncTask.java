/*
 * Background worker that redraws a page's pen annotations into bitmaps. addRenderingTask copies
 * the page's pen list into a task, queues it and wakes the worker. doInBackground takes tasks from
 * the head, draws each with proceed and publishes the result to the view through onProgressUpdate.
 * It then waits on the queue's monitor until more work arrives. The synchronized list is both the
 * queue and the lock for wait and notify, so removeAllTasks, wakeUp and the worker all coordinate
 * through it.
 */
package com.dorvador.ofdview.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.models.PagePart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
    渲染橡皮擦笔画的异步线程
 */
public class EraserAsyncTask extends AsyncTask<Void, PagePart,Void> {

    private static final String TAG = "EraserAsyncTask";
    /**
     * Pending tasks in arrival order, shared between the caller's thread and the worker.
     */
    private final List<EraserTask> eraserTasks;
    private OFDView ofdView;
    public EraserAsyncTask(OFDView ofdView){
        this.ofdView = ofdView;
        eraserTasks = Collections.synchronizedList(new ArrayList<EraserTask>());
    }

    public void addRenderingTask(int page, float width, float height, RectF bounds, long cacheOrder) {
        // Copies the page's pens into a new list, so later changes to the view's list do not alter
        // a queued task. A page with no pens queues nothing.
        List<AnnotationModel> penModelList = new ArrayList<>();
        penModelList.addAll(ofdView.getMapPenAnnots().get(page));
        if (penModelList.size() == 0) {
            return;
        }
        EraserTask task = new EraserTask(penModelList, width, height, bounds, page, cacheOrder, ofdView.isBestQuality());
        // Removes any queued task equal to this one (same page, width and height) before
        // appending, so only the newest request for that page and size remains.
        synchronized (task) {
            eraserTasks.remove(task);
        }
        eraserTasks.add(task);
        wakeUp();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        while (! isCancelled()) {
            EraserTask task;
            // Works from the head of the queue. A null part, from cancellation or a failed draw,
            // drops that task and ends this pass.
            while (true) {
                synchronized (eraserTasks) {
                    if (eraserTasks.isEmpty()) {
                        break;
                    }
                    // Peeks without removing; the task stays queued while it renders, so newer
                    // requests can still be compared against it.
                    task = eraserTasks.get(0);
                }
                if (task == null) {
                    continue;
                }

                PagePart part = proceed(task);

                if (part != null) {
                    synchronized (eraserTasks) {
                        // The part is always published and the task leaves the queue. A queued
                        // task for the same page with a larger cacheOrder is kept.
                        boolean toPublish = true;
                        for (int i = 0; i < eraserTasks.size(); i++) {
                            if (eraserTasks.get(i).page == task.page && eraserTasks.get(i).cacheOrder > task.cacheOrder) {
                                toPublish = false;
                            }
                        }
                        if (toPublish) {
                            eraserTasks.remove(task);
                        } else if (!eraserTasks.isEmpty() && eraserTasks.get(0) == task) {
                            eraserTasks.remove(0);
                        }
                    }
                    // publishProgress hands the part to onProgressUpdate on the main thread.
                    EraserAsyncTask.this.publishProgress(part);
                    continue;
                }
                // The head is compared by identity, since the queue may have been cleared or the
                // task replaced while it rendered.
                synchronized (eraserTasks) {
                    if (!eraserTasks.isEmpty() && eraserTasks.get(0) == task) {
                        eraserTasks.remove(0);
                    }
                }
                break;
            }
            // An interrupt while waiting ends the worker.
            if (!waitForRenderingTasks()) {
                break;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(PagePart... param) {
        ofdView.onBitmapEraserAnnot(param[0]);
    }

    /**
     * Returns null when cancelled or when any step throws, including OutOfMemoryError, so one
     * failing pen image discards the whole page.
     */
    private PagePart proceed(EraserTask task) {
        if (isCancelled()) {
            return null;
        }
        Bitmap bitmap;
        try {
            // The bitmap is the task's width and height truncated to ints.
            bitmap = Bitmap.createBitmap((int) task.width, (int) task.height,
                    Bitmap.Config.ARGB_8888);
            List<AnnotationModel> penModelList = task.pens;
            Canvas canvas = new Canvas(bitmap);
            // Scale applied to the content-box offset and to pen boundaries: getPageRadio for the
            // page divided by the current zoom.
            float radio = ofdView.getPageRadio(task.page)/ofdView.getZoom();
            // With content boxes on, shifts the canvas so the content box's top-left lands at the
            // bitmap origin.
            if (ofdView.isContentBox()){
                PageWH pageWH = ofdView.getPageInfoMap().get(task.page);
                if (null != pageWH) {
                    canvas.translate(-pageWH.getContentBox().left*radio,-pageWH.getContentBox().top*radio);
                }
            }

            for (int i = 0; i < penModelList.size(); i++) {
                try {
                    AnnotationModel penModel = penModelList.get(i);
                    byte[] imgBuff = ofdView.getDocument().getResource(penModel.getResourceId());
                    // Image data is decoded starting 30 bytes in, so buffers of 30 bytes or fewer
                    // are skipped.
                    if (null != imgBuff && imgBuff.length > 30) {
                        Bitmap penImage = BitmapFactory.decodeByteArray(imgBuff, 30, imgBuff.length - 30);
                        // Each boundary edge is multiplied by radio; for example, a boundary (10,
                        // 20, 50, 60) with radio 2 draws the whole pen image stretched over (20,
                        // 40, 100, 120).
                        RectF rectF = new RectF(penModel.getBoundary());
                        rectF.left = rectF.left * radio;
                        rectF.top = rectF.top * radio;
                        rectF.right = rectF.right * radio;
                        rectF.bottom = rectF.bottom * radio;
                        canvas.drawBitmap(penImage, new Rect(0, 0, penImage.getWidth(), penImage.getHeight()),
                                rectF, null);
                    }
                }catch (OutOfMemoryError | Exception e){
                    e.printStackTrace();
                    return null;
                }

            }


        }catch (OutOfMemoryError | Exception e){
            e.printStackTrace();
            return null;
        }

        // The part has no annotation bitmap and a zoom of 0. It passes true in the slot that
        // RenderingAsyncTask fills with its thumbnail flag.
        PagePart pagePart = new PagePart(task.page,bitmap,null,task.bounds,true,task.cacheOrder, 0);
        return pagePart;
    }

    /**
     * One queued request: target bitmap size, bounds, page, cacheOrder and the snapshot of pens.
     */
    private class EraserTask{
        int page;
        float width, height;
        RectF bounds;
        boolean bestQuality;
        long cacheOrder;
        List<AnnotationModel> pens;

        EraserTask(List<AnnotationModel> pens, float w, float h, RectF b, int p, long cacheOrder, boolean bestQuality) {
            page = p;
            width = w;
            height = h;
            bounds = b;
            this.cacheOrder = cacheOrder;
            this.bestQuality = bestQuality;
            this.pens = pens;
        }

        /**
         * Equality uses only page and bitmap size, which lets addRenderingTask replace an older
         * request. Bounds, cacheOrder and pens are ignored.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof EraserTask))
                return false;

            EraserTask other = (EraserTask) obj;
            return other.page == page && other.width == width && other.height == height;

        }
    }

    /**
     * Waits only when the queue is empty. The check and the wait share the queue lock, and add
     * takes that lock through the synchronized list. So a task added before the wait is seen, and
     * one added after is signalled by wakeUp. Returns false on interrupt.
     */
    private boolean waitForRenderingTasks() {
        try {
            synchronized (eraserTasks) {
                if (eraserTasks.isEmpty()) {
                    eraserTasks.wait();
                }
                return true;
            }
        } catch (InterruptedException e) {
            return false;
        }
    }

    /**
     * Clears the queue; a task already rendering still publishes its part if drawing succeeds.
     */
    public void removeAllTasks() {
        synchronized (eraserTasks) {
            eraserTasks.clear();
        }
    }

    /**
     * notify wakes one thread, which suffices because doInBackground is the only waiter here.
     */
    public void wakeUp() {
        synchronized (eraserTasks) {
            eraserTasks.notify();
        }
    }
}
