/*
 * Renders pen strokes for page slices into bitmaps on a background thread and passes each finished
 * bitmap to the view. Callers queue slices with addRenderingTask, which copies the view's current
 * stroke list and wakes the worker. doInBackground looks at the head of a synchronized queue,
 * draws it in proceed, removes it and publishes a PagePart. onProgressUpdate then hands that part
 * to OFDView.onPenBitmapRendered on the UI thread. The queue list is also the wait/notify monitor,
 * and wakeUpPending keeps a wake-up that comes before the wait from being lost; a failed render
 * stops draining until the next wake-up.
 */
package com.dorvador.ofdview.tasks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.models.PagePart;
import com.dorvador.ofdview.pen.Circle;
import com.dorvador.ofdview.pen.OneStroke;
import com.dorvador.ofdview.pen.PenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RenderingPenAsyncTask extends AsyncTask<Void, PagePart, Void> {

    private static final String TAG = "RenderingAsyncTask";

    private OFDView ofdView;
    /**
     * Pending slices. The list object itself is the lock and the wait/notify monitor for the
     * worker loop, so multi-step operations on it run inside synchronized blocks.
     */
    private final List<RenderingTask> renderingTasks;

    /**
     * Pencil texture, tinted again for each pencil stroke's colour.
     */
    private Bitmap bitPencil;
    /**
     * Watercolour texture, tinted for each watercolour stroke; waterRect spans its full size and
     * is the source rectangle when it is stretched onto a circle.
     */
    private Bitmap bitWater;
    private Rect waterRect;
    /**
     * Paint shared by every stroke that proceed draws; initPaint resets it before each filled-pen
     * or watercolour-SVG stroke, and only the worker thread uses it.
     */
    private Paint mPaint;
    /**
     * Set by wakeUp and cleared after waiting, so a wakeUp that arrives while the worker is still
     * draining the queue makes the next wait return at once.
     */
    private boolean wakeUpPending;

    public RenderingPenAsyncTask(OFDView ofdView, Bitmap bitPencil, Bitmap bitWater) {
        this.ofdView = ofdView;
        this.bitPencil = bitPencil;
        this.bitWater = bitWater;
        // bitWater must be non-null, because its size is read here.
        waterRect = new Rect(0, 0, this.bitWater.getWidth(), this.bitWater.getHeight());
        mPaint = new Paint();
        renderingTasks = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * 画笔渲染任务
     *
     * @param page       第几页
     * @param width      当前尺寸
     * @param height     当前尺寸
     */
    public void addRenderingTask(int page, float width, float height, RectF pageSliceBounds,
                                 long cacheOrder) {
        // Copies the stroke list now, so strokes the view adds later do not change this task.
        List<OneStroke> pens = new ArrayList<>();
        pens.addAll(ofdView.getPenPaths());
        RenderingTask task = new RenderingTask(pens, width, height, pageSliceBounds, page, cacheOrder, ofdView.isBestQuality());

        synchronized (renderingTasks) {
            // equals compares only page, width and height, so an older pending task for the same
            // slice size is dropped and the new one goes to the end of the queue.
            renderingTasks.remove(task);
        }
        renderingTasks.add(task);
        wakeUp();
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (!isCancelled()) {
            while (true) {
                RenderingTask renderingTask;
                synchronized (renderingTasks) {
                    if (renderingTasks.isEmpty()) {
                        break;
                    } else {
                        // Reads the head without removing it; the task stays queued while proceed
                        // draws it and is taken off afterwards.
                        renderingTask = renderingTasks.get(0);
                        if (renderingTask == null) {
                            continue;
                        }
                    }
                }
                // proceed returns null when the task is cancelled or drawing throws.
                PagePart pagePart = proceed(renderingTask);

                if (pagePart != null) {
                    boolean b = true;
                    // The task leaves the queue. If a queued task for the same page has a larger
                    // cacheOrder, only this task is taken off the head, so a newer equal task
                    // stays. The bitmap is published either way.
                    synchronized (renderingTasks) {
                        for (int i = 0; i < renderingTasks.size(); i++) {
                            if (renderingTasks.get(i).page == renderingTask.page
                                    && renderingTasks.get(i).cacheOrder > renderingTask.cacheOrder) {
                                b = false;
                            }
                        }
                        // remove(Object) goes by equals, so this drops the first queued task with
                        // the same page and size.
                        if (b) {
                            renderingTasks.remove(renderingTask);
                        } else if (!renderingTasks.isEmpty() && renderingTasks.get(0) == renderingTask) {
                            renderingTasks.remove(0);
                        }
                    }
                    publishProgress(pagePart);
                } else {
                    // 渲染失败时等待下一次唤醒
                    break;
                }
            }

            // Blocks until wakeUp is called; an interrupt ends the task.
            if (!waitForRenderingTasks()) {
                break;
            }
        }
        return null;
    }

    /**
     * Resets the shared paint first, so no colour, style or width carries over from the previous
     * stroke. Pen modes get a filled, round, antialiased style, and watercolour SVG gets a
     * round-capped stroke style for paths; other modes leave the paint reset. The caller sets the
     * colour afterwards.
     */
    private void initPaint(int penMode) {
        mPaint.reset();
        switch (penMode) {
            case OFDView.MODE_PEN:
            case OFDView.MODE_PEN_SVG:
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                mPaint.setStrokeJoin(Paint.Join.ROUND);
                mPaint.setAntiAlias(true);
                mPaint.setStrokeMiter(1.0f);
                mPaint.setDither(true);
                break;
            case OFDView.MODE_WATER_PEN_SVG:
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setAntiAlias(true);
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                mPaint.setStrokeJoin(Paint.Join.ROUND);
                break;
        }
    }

    /**
     * Draws every stroke of the task's page onto a new bitmap the size of the slice times the
     * view's definition. It returns the bitmap as a PagePart carrying the task's bounds and
     * cacheOrder. It returns null when cancelled, or when drawing throws or runs out of memory.
     */
    private PagePart proceed(RenderingTask renderingTask) {
        if (isCancelled()) {
            return null;
        }

        Bitmap bitmap = null;
        Bitmap matrix;
        try {

            float definition = ofdView.getDefinition();

            float wScale = definition;
            float hScale = definition;

            // Example: a 300 by 200 slice at definition 2 gives a 600 by 400 bitmap, with
            // fractions truncated by the cast; a zero size makes createBitmap throw, which the
            // catch turns into null.
            int renderedSliceWidth = (int) (renderingTask.width * wScale);
            int renderedSliceHeight = (int) (renderingTask.height * hScale);

            List<OneStroke> pens = renderingTask.pens;

            bitmap = Bitmap.createBitmap(renderedSliceWidth, renderedSliceHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);

            //【修正比例】slice应该会放大，需要和标注一样等比改变，根据当前负的放大比例修正
            float pageRadio = ofdView.getPageRadio(renderingTask.page);
            // Factor from stored stroke coordinates to bitmap pixels, applied to every x, y and
            // radius below. Example: page ratio 1.5, definition 2 and zoom 3 give 1.5 × 2 / 3 = 1.
            float scaleZoomWithDefinition = pageRadio * definition / ofdView.getZoom();

            if (ofdView.isContentBox()) {
                //【前裁剪】偏移
                PageWH pageWH = ofdView.getPageInfoMap().get(renderingTask.page);
                if (pageWH != null) {
                    // Moves the canvas so the content box's top-left corner lands at the origin,
                    // scaled by the same factor as the strokes.
                    canvas.translate(-pageWH.getContentBox().left * scaleZoomWithDefinition, -pageWH.getContentBox().top * scaleZoomWithDefinition);
                }
            }

            for (int i = 0; i < pens.size(); i++) {
                OneStroke oneStroke = pens.get(i);

                // The task holds strokes of all pages, so strokes of other pages are skipped here.
                if (oneStroke.getPage() != renderingTask.page)
                    continue;

                int penMode = oneStroke.getPenMode();

                if (penMode == OFDView.MODE_PEN || penMode == OFDView.MODE_PEN_SVG) {
                    initPaint(penMode);
                    mPaint.setColor(oneStroke.getPenColor());
                    matrix = null;
                } else if (penMode == OFDView.MODE_PENCIL) {
                    //铅笔源自换色
                    matrix = PenUtils.makeTintBitmap(bitPencil, oneStroke.getPenColor());

                } else if (penMode == OFDView.MODE_WATER_PEN) {
                    //水彩笔纹理
                    matrix = PenUtils.makeTintBitmap(bitWater, oneStroke.getPenColor());
                } else if (penMode == OFDView.MODE_WATER_PEN_SVG) {
                    initPaint(penMode);
                    mPaint.setColor(oneStroke.getPenColor());
                    matrix = null;
                } else {
                    // For other modes no branch in the circle loop matches, so nothing is drawn.
                    matrix = null;
                }

                List<Circle> circles = oneStroke.getCircles();

                // Collects the curve segments of a multi-point watercolour SVG stroke; it is drawn
                // once after the circle loop.
                Path path = null;
                for (int j = 0; j < circles.size(); j++) {

                    Circle c = circles.get(j);

                    RectF rect = null;

                    if (penMode == OFDView.MODE_PEN || penMode == OFDView.MODE_PEN_SVG) {
                        canvas.drawCircle(c.x * scaleZoomWithDefinition, c.y * scaleZoomWithDefinition, c.r * scaleZoomWithDefinition, mPaint);
                    } else if (penMode == OFDView.MODE_PENCIL) {
                        float scale;
                        float offset;

                        //直径
                        scale = c.r * 2 * scaleZoomWithDefinition;
                        // For example, r = 10 with factor 2 gives a diameter of 40 and an offset
                        // of 20.
                        offset = scale / 2;
                        //缩放至图片大小，记得半径需要放到2倍
                        scale /= matrix.getWidth();
                        // Rotates the texture about its centre and scales it so its width equals
                        // the diameter. It then shifts it by the circle centre minus the radius,
                        // so the stamp's top-left sits half a diameter up and left of the point.
                        Matrix m = new Matrix();
                        //按中心点旋转
                        m.setRotate(c.degree, matrix.getWidth() / 2f, matrix.getHeight() / 2f);
                        m.postScale(scale, scale);
                        m.postTranslate(c.x * scaleZoomWithDefinition - offset, c.y * scaleZoomWithDefinition - offset);

                        canvas.drawBitmap(matrix, m, null);
                    } else if (penMode == OFDView.MODE_WATER_PEN) {
                        // getRectF gives the circle's bounds scaled by the factor, and the whole
                        // watercolour texture is stretched into it.
                        rect = c.getRectF(scaleZoomWithDefinition);
                        canvas.drawBitmap(matrix, waterRect, rect, null);
                    } else if (penMode == OFDView.MODE_WATER_PEN_SVG) {
                        //单个笔迹，用普通画法
                        if (circles.size() == 1) {
                            // A single point is drawn as a filled dot, because a path with only a
                            // moveTo would draw nothing; initPaint restores the stroke style for
                            // the next stroke.
                            mPaint.setStyle(Paint.Style.FILL);
                            canvas.drawCircle(c.x * scaleZoomWithDefinition, c.y * scaleZoomWithDefinition, c.r * scaleZoomWithDefinition, mPaint);
                        } else {
                            if (path == null) {
                                path = new Path();
                                // Stroke width comes from the first circle's diameter only, so
                                // later radii do not change the line width.
                                mPaint.setStrokeWidth(c.r * scaleZoomWithDefinition * 2);
                                path.moveTo(c.x * scaleZoomWithDefinition, c.y * scaleZoomWithDefinition);
                            } else {
                                float middleX, middleY;
                                float preX, preY;
                                Circle circle = circles.get(j - 1);
                                middleX = (c.x + circle.x) / 2;
                                middleY = (c.y + circle.y) / 2;
                                // Each segment ends at the midpoint of two consecutive points and
                                // uses the earlier point as its control. The first segment's
                                // control is instead halfway between the first point and that
                                // midpoint. Example: points (0,0) and (4,0) give end (2,0) and
                                // control (1,0).
                                if (j == 1) {
                                    preX = (circle.x + middleX) / 2f;
                                    preY = (circle.y + middleY) / 2f;
                                } else {
                                    preX = circle.x;
                                    preY = circle.y;
                                }
                                path.quadTo(preX * scaleZoomWithDefinition, preY * scaleZoomWithDefinition, middleX * scaleZoomWithDefinition,
                                        middleY * scaleZoomWithDefinition);
                            }
                        }
                    }
                }

                if(path != null) {
                    canvas.drawPath(path, mPaint);
                }
            }
        } catch (OutOfMemoryError e) {
            // Out-of-memory while creating or drawing the bitmap is caught like any exception, and
            // the slice yields no part.
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // A slice whose page has no strokes still yields a fully transparent bitmap.
        return new PagePart(renderingTask.page, bitmap, null, renderingTask.bounds, true, renderingTask.cacheOrder, 0);
    }

    @Override
    protected void onProgressUpdate(PagePart... pagePart) {
        // Runs on the UI thread; doInBackground publishes one part per call, so only the first
        // element is read.
        ofdView.onPenBitmapRendered(pagePart[0]);
    }


    /**
     * A task that proceed is already drawing is not stopped and still publishes its bitmap.
     */
    public void removeAllTasks() {
        synchronized (renderingTasks) {
            renderingTasks.clear();
        }
    }

    /**
     * Skips the wait when a wake-up is already pending, then clears the flag. It returns false
     * only on interrupt, which makes doInBackground exit.
     */
    private boolean waitForRenderingTasks() {
        try {
            synchronized (renderingTasks) {
                if (!wakeUpPending) {
                    renderingTasks.wait();
                }
                wakeUpPending = false;
            }
        } catch (InterruptedException e) {
            return false;
        }
        return true;
    }

    public void wakeUp() {
        synchronized (renderingTasks) {
            wakeUpPending = true;
            // notify wakes the single worker thread waiting on the list.
            renderingTasks.notify();
        }
    }

    /**
     * One queued slice. Equality ignores bounds and cacheOrder, which lets addRenderingTask
     * replace a pending task of the same page and size.
     */
    private class RenderingTask {

        /**
         * Slice size in view units before it is multiplied by the definition.
         */
        float width, height;

        RectF bounds;

        int page;

        long cacheOrder;

        boolean bestQuality;

        List<OneStroke> pens;

        RenderingTask(List<OneStroke> pens, float width, float height, RectF bounds, int page, long cacheOrder,
                      boolean bestQuality) {
            this.page = page;
            this.width = width;
            this.height = height;
            this.bounds = bounds;
            this.cacheOrder = cacheOrder;
            this.bestQuality = bestQuality;
            this.pens = pens;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof RenderingTask) {
                RenderingTask o = (RenderingTask) obj;
                return (o.page == page) && (o.width == width) && (o.height == height);
            }
            return false;
        }
    }

}
