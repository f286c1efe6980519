/*
 * Redraws a set of strokes onto a modify canvas supplied by the caller, on a background thread,
 * and notifies a listener when done. addUpdateTask replaces any pending request and wakes the
 * worker. doInBackground takes the head, clears the canvas and draws every stroke in proceed, then
 * removes the task and, if it was still queued, calls the listener on the UI thread. The task list
 * is the lock and wait/notify monitor, and the canvas and paint are the objects passed to the
 * constructor.
 */
package com.dorvador.ofdview.tasks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.pen.Circle;
import com.dorvador.ofdview.pen.OneStroke;
import com.dorvador.ofdview.pen.PenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class UpdatePenAsyncTask extends AsyncTask<Void, Void, Void> {

    private OFDView ofdView;
    /**
     * Holds at most one pending request, because addUpdateTask clears the list before adding.
     */
    private final List<UpdateTask> updateTasks;
    /**
     * Drawn into from the worker thread and fully cleared at the start of each request.
     */
    private Canvas canvasModify;
    private UpdateEraserListener updateEraserListener;
    private Bitmap bitPencil;
    private Bitmap bitWater;
    private Rect mWaterRect;
    private Paint mPaint;

    public UpdatePenAsyncTask(OFDView ofdView, Canvas canvasModify, Bitmap bitPencil,
                              Bitmap bitWater, Paint paint) {
        this.ofdView = ofdView;
        this.canvasModify = canvasModify;
        updateTasks = Collections.synchronizedList(new ArrayList<>());
        this.bitPencil = bitPencil;
        this.bitWater = bitWater;
        mPaint = paint;
        mWaterRect = new Rect(0, 0, this.bitWater.getWidth(), this.bitWater.getHeight());
    }

    public void addUpdateTask(int page, List<OneStroke> pens, long cacheOrder) {
        UpdateTask task = new UpdateTask(page, pens, cacheOrder);

        synchronized (updateTasks) {
            // Older requests are dropped, since each run redraws the whole stroke set from
            // scratch.
            updateTasks.clear();
            updateTasks.add(task);
        }
        wakeUp();
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (!isCancelled()) {
            while (true) {
                // React on updated pens
                UpdateTask updateTask;
                synchronized (updateTasks) {
                    if (!updateTasks.isEmpty()) {
                        updateTask = updateTasks.get(0);
                        if (updateTask == null)
                            continue;
                    } else {
                        break;
                    }
                }
                proceed(updateTask);
                // remove goes by equals on page and cacheOrder. If a request with a different page
                // or cacheOrder replaced this one during drawing, nothing is removed and the
                // listener is skipped, and the loop draws the new request.
                boolean res = updateTasks.remove(updateTask);
                if (res) {
                    publishProgress();
                }
            }
            // Exits on interrupt or cancel; otherwise the queue is checked again.
            if (!waitForRenderingTasks() || isCancelled()) {
                break;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        if (updateEraserListener != null)
            updateEraserListener.onUpdate();
    }

    private void proceed(UpdateTask updateTask) {
        if (isCancelled()) return;
        //清空内容
        canvasModify.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        List<OneStroke> pens = updateTask.pens;
        for (int i = 0; i < pens.size(); i++) {
            OneStroke oneStroke = pens.get(i);
            int penMode = oneStroke.getPenMode();
            Bitmap matrix = null;
            //纹理只需要初始化一次
            if (penMode == OFDView.MODE_PENCIL) {//铅笔源自换色
                // Only pencil and watercolour need a texture, tinted once per stroke; other modes
                // leave it null.
                matrix = PenUtils.makeTintBitmap(bitPencil, oneStroke.getPenColor());
            } else if (penMode == OFDView.MODE_WATER_PEN) {//水彩笔纹理
                matrix = PenUtils.makeTintBitmap(bitWater, oneStroke.getPenColor());
            }

            for (int j = 0; j < oneStroke.getCircles().size(); j++) {
                Circle c = oneStroke.getCircles().get(j);

                // Without a view, circles are drawn at their stored coordinates; pencil and
                // watercolour circles use their own stored matrix and rectangle.
                if(ofdView == null){
                    if (penMode == OFDView.MODE_PEN) {
                        mPaint.setColor(oneStroke.getPenColor());
                        canvasModify.drawCircle(c.x, c.y, c.r, mPaint);
                    } else if (penMode == OFDView.MODE_PENCIL) {//铅笔
                        canvasModify.drawBitmap(matrix, c.matrix, null);
                    } else if (penMode == OFDView.MODE_WATER_PEN) {//水彩笔
                        RectF rect = c.getRectF();
                        canvasModify.drawBitmap(matrix, mWaterRect, rect, null);
                    }
                } else {
                    // Converts the page point to zoomed view coordinates, then adds the current
                    // scroll offsets; a null result skips the circle.
                    float[] fs = ofdView.getZoomXYPage(oneStroke.getPage(), c.x, c.y);

                    if (fs == null) {
                        continue;
                    }
                    float x = fs[0] + ofdView.getCurrentXOffset();
                    float y = fs[1] + ofdView.getCurrentYOffset();

                    // The radius is scaled by the page ratio only, not by zoom.
                    float r = c.r * ofdView.getPageRadio(oneStroke.getPage());

                    if (penMode == OFDView.MODE_PEN || penMode == OFDView.MODE_PEN_SVG) {
                        mPaint.setColor(oneStroke.getPenColor());
                        canvasModify.drawCircle(x, y, r, mPaint);
                    } else if (penMode == OFDView.MODE_PENCIL) {//铅笔
                        // Pencil and watercolour here use the circle's stored matrix and
                        // rectangle, not the converted x and y.
                        canvasModify.drawBitmap(matrix, c.matrix, null);
                    } else if (penMode == OFDView.MODE_WATER_PEN) {//水彩笔
                        RectF rect = c.getRectF();
                        canvasModify.drawBitmap(matrix, mWaterRect, rect, null);
                    }
                }

            }
        }
    }

    /**
     * Waits only when no request is queued, so a request added before this point is not missed. It
     * returns false on interrupt.
     */
    private boolean waitForRenderingTasks() {
        try {
            synchronized (updateTasks) {
                if (updateTasks.isEmpty()) {
                    updateTasks.wait();
                }
            }
        } catch (InterruptedException e) {
            return false;
        }
        return true;
    }

    public void wakeUp() {
        synchronized (updateTasks) {
            updateTasks.notify();
        }
    }

    public void setUpdateEraserListener(UpdateEraserListener updateEraserListener) {
        this.updateEraserListener = updateEraserListener;
    }

    public interface UpdateEraserListener {
        void onUpdate();
    }

    /**
     * One redraw request; equality uses page and cacheOrder only.
     */
    private class UpdateTask {
        int page;
        List<OneStroke> pens;
        long cacheOrder;

        public UpdateTask(int page, List<OneStroke> pens, long cacheOrder) {
            this.page = page;
            this.pens = pens;
            this.cacheOrder = cacheOrder;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            UpdateTask that = (UpdateTask) o;
            return page == that.page && cacheOrder == that.cacheOrder;
        }

        @Override
        public int hashCode() {
            return Objects.hash(page, pens, cacheOrder);
        }
    }

}
