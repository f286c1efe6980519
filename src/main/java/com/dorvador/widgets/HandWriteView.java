/*
 * Records freehand strokes as lists of circles and renders them into an offscreen bitmap in one of
 * three pen styles (solid circles, rotated pencil stamps, water-pen stamps). It also erases whole
 * strokes and keeps undo/redo history for both. onTouchEvent sends each touch to the pen or eraser
 * handlers. penDown starts a OneStroke, and penMove samples points along a Bezier from the last
 * circle to the new one, drawing each point onto mCanvas at once. The first onDraw creates the
 * bitmaps and starts an UpdatePenAsyncTask that redraws stroke lists into bitmapModify and copies
 * the result back. Erase, undo and redo change mPenPaths and then queue a full redraw through
 * updatePathToCanvas, while undoList and redoList are guarded by lock.
 */
package com.dorvador.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorvador.ofdview.Constants;
import com.dorvador.ofdview.R;
import com.dorvador.ofdview.interfaces.OnRecoveryChangeListener;
import com.dorvador.ofdview.models.OperationAnnotation;
import com.dorvador.ofdview.pen.Bezier;
import com.dorvador.ofdview.pen.Circle;
import com.dorvador.ofdview.pen.OneStroke;
import com.dorvador.ofdview.pen.PenUtils;
import com.dorvador.ofdview.tasks.UpdatePenAsyncTask;
import com.dorvador.ofdview.tools.Logger;
import com.dorvador.ofdview.tools.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HandWriteView extends View {
    private static final String TAG = "HandWriteView";

    /**
     * Mode values act as keys into mapPenColor and mapPenWidth and are compared against mMode.
     * When mMode is MODE_ERASER, every touch goes to the eraser whatever the tool type.
     */
    public static final int MODE_PEN = 7;
    public static final int MODE_PENCIL = 35;
    public static final int MODE_WATER_PEN = 36;
    public static final int MODE_ERASER = 12;


    /**
     * 手写笔可操作
     */
    public static final int WRITE_PEN_MODE = 3;

    /**
     * 手指可操作
     */
    public static final int WRITE_FINGER_MODE = 5;

    /**
     * Untinted pencil stamp, scaled by PenUtils.scaleBitmap with 10, 10. setPaintColor tints it
     * into mPencilBitmap, and it is also handed to the async task.
     */
    private Bitmap PENCIL_BITMAP;

    private Bitmap WATER_BITMAP;
    private Rect mPencilRect;
    private Rect mWaterRect;
    /**
     * Tinted stamps that penDown and penMove draw. setPaintColor rebuilds them whenever the pencil
     * or water color changes.
     */
    private Bitmap mPencilBitmap;
    private Bitmap mWaterBitmap;
    private int mMode = MODE_PEN;
    /**
     * Starts as MODE_PEN (7), which both isPenWriteTouch and isFingerWriteTouch accept, so stylus
     * and finger both draw until this is set to WRITE_PEN_MODE or WRITE_FINGER_MODE.
     */
    private int writeTouchMode = MODE_PEN;
    private boolean isSoftPen = false;
    /**
     * Canvas given to UpdatePenAsyncTask for full redraws. Its content is copied into mBitmap
     * whenever the task reports an update.
     */
    public Bitmap bitmapModify;
    public Canvas canvasModify;
    /**
     * Side of the square eraser hit box in pixels. 40 gives a box reaching 20 px to each side of
     * the touch point.
     */
    private float mEraserWidth = 40;

    /**
     * Live drawing surface shown by onDraw. Pen samples are drawn straight into it through
     * mCanvas, with no wait for the async task.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Paint mPaint;
    private Paint dPaint;
    /**
     * Curve for the current stroke. It is cleared on down and up, so the first move of a stroke
     * builds a fresh curve from lastCircle.
     */
    private Bezier bezier;
    /**
     * Last sampled point of the current pen or eraser gesture. penMove and eraserMove do nothing
     * while it is null.
     */
    private Circle lastCircle;
    private float width;
    private float height;

    public HandWriteView(Context context) {
        this(context, null);
    }

    public HandWriteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandWriteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * initView fills only the three pen modes. getPaintColor and getPaintWidth unbox the stored
     * value, so any other key throws NullPointerException.
     */
    private Map<Integer, Integer> mapPenColor = new HashMap<>();
    private Map<Integer, Float> mapPenWidth = new HashMap<>();
    /**
     * Straight segment from the curve end (t = 1) to the current touch, rebuilt on every move and
     * dropped on up.
     */
    private Path dPath;

    /**
     * Order matters here: the stamps must be decoded and both paints created before setPaintColor,
     * because it tints the stamps and sets dPaint.
     */
    private void initView() {
        PENCIL_BITMAP = BitmapFactory.decodeResource(getResources(), R.drawable.dorvador_pencil);
        PENCIL_BITMAP = PenUtils.scaleBitmap(PENCIL_BITMAP, 10, 10);
        WATER_BITMAP = BitmapFactory.decodeResource(getResources(), R.drawable.dorvador_water_pen);
        WATER_BITMAP = PenUtils.scaleBitmap(WATER_BITMAP, 40, 40);
        mPencilRect = new Rect(0, 0, PENCIL_BITMAP.getWidth(), PENCIL_BITMAP.getHeight());
        mWaterRect = new Rect(0, 0, WATER_BITMAP.getWidth(), WATER_BITMAP.getHeight());


        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeMiter(1.0f);
        mPaint.setDither(true);
        mPaint.setStrokeWidth(1);

        dPaint = new Paint();
        dPaint.setStyle(Paint.Style.STROKE);
        dPaint.setAntiAlias(true);
        dPaint.setStrokeMiter(1.0f);
        dPaint.setDither(true);
        dPaint.setStrokeWidth(1);

        // Each call overwrites dPaint's color, so after these three calls dPaint holds the
        // water-pen color.
        setPaintColor(MODE_PEN, 0xFF0000FF);
        setPaintColor(MODE_PENCIL, Constants.PENCIL_COLOR);
        setPaintColor(MODE_WATER_PEN, Constants.WATER_COLOR);
        // Default widths are 5 dp for pen and pencil and 15 dp for the water pen, converted to
        // pixels for this display.
        float width1 = Utils.dp2px(getContext(), 5);
        float pencilWidth = Utils.dp2px(getContext(), 5);
        float waterWidth = Utils.dp2px(getContext(), 15);
        mapPenWidth.put(MODE_PEN, width1);
        mapPenWidth.put(MODE_PENCIL, pencilWidth);
        mapPenWidth.put(MODE_WATER_PEN, waterWidth);

        // Executor that runs the redraw task. onAttachedToWindow recreates it after
        // onDetachedFromWindow shuts it down.
        mExecutorService = Executors.newCachedThreadPool();
    }

    /**
     * Runs on every onDraw but acts only while mBitmap is null: the first draw, or the first draw
     * after a detach has nulled it.
     */
    private void setSize(int w, int h) {

        if (null != mBitmap) {
            return;
        }
        width = w;
        height = h;

        // initBitmap has to come first, because the task listener set up in initBitmapStroke draws
        // into mCanvas.
        initBitmap();

        initBitmapStroke();

    }

    /**
     * Creates bitmapModify and starts the redraw task once per bitmap lifetime. Strokes that
     * survived a detach are queued for redraw into the new bitmaps.
     */
    private void initBitmapStroke() {
        if (bitmapModify == null) {
            bitmapModify = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
            canvasModify = new Canvas(bitmapModify);
            mUpdatePenAsyncTask = new UpdatePenAsyncTask(null, canvasModify, PENCIL_BITMAP, WATER_BITMAP, mPaint);
            mUpdatePenAsyncTask.setUpdateEraserListener(new UpdatePenAsyncTask.UpdateEraserListener() {
                @Override
                public void onUpdate() {
                    if (mCanvas != null) {
                        // Clears mBitmap to transparent before copying bitmapModify, so the
                        // visible bitmap shows only the latest full redraw and no leftover pixels
                        // from erased strokes.
                        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        mCanvas.drawBitmap(bitmapModify, 0, 0, mPaint);
                        invalidate();
                    }
                }
            });
            mUpdatePenAsyncTask.executeOnExecutor(mExecutorService);
            // mPenPaths is kept across detach, so a reattached view redraws its old strokes here.
            if (!mPenPaths.isEmpty()) {
                updatePathToCanvas();
            }
        }
    }


    public void setMode(int mode) {
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    public void setSoftPen(boolean softPen) {
        isSoftPen = softPen;
    }

    public boolean isSoftPen() {
        return isSoftPen;
    }

    /**
     * Stores the color for the mode, but changes mPaint (used for solid pen circles) only for
     * MODE_PEN. Pencil and water modes rebuild their tinted stamp instead. Any exception is
     * printed and swallowed, so the map may already hold the new color.
     */
    public void setPaintColor(int mode, int color) {
        try {
            if (mode == MODE_PEN) {
                mPaint.setColor(color);
            }

            mapPenColor.put(mode, color);

            dPaint.setColor(color);
            if (mode == MODE_PENCIL) {
                mPencilBitmap = PenUtils.makeTintBitmap(PENCIL_BITMAP, color);
            } else if (mode == MODE_WATER_PEN) {
                mWaterBitmap = PenUtils.makeTintBitmap(WATER_BITMAP, color);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPaintColor(int mode) {
        return mapPenColor.get(mode);
    }

    /**
     * Read by penDown and penMove as the width input to PenUtils.getCircle. Only new samples use
     * it; recorded circles keep their radii.
     */
    public void setPaintWidth(int mode, float width) {
        mapPenWidth.put(mode, width);
    }

    public float getPaintWidth(int mode) {
        return mapPenWidth.get(mode);
    }

    public void setWriteTouchMode(int writeTouchMode) {
        this.writeTouchMode = writeTouchMode;
    }


    /**
     * True for WRITE_PEN_MODE (3) or MODE_PEN (7).
     */
    public boolean isPenWriteTouch() {
        return writeTouchMode == WRITE_PEN_MODE || writeTouchMode == MODE_PEN;
    }

    public boolean isFingerWriteTouch() {
        return writeTouchMode == WRITE_FINGER_MODE || writeTouchMode == MODE_PEN;
    }

    /**
     * Only pointer 0's tool type is checked. Eraser mode wins first, then stylus, eraser tool and
     * finger in that order. Any other tool, or a tool the touch mode disallows, returns false and
     * the event is not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int toolType = event.getToolType(0);
        if (mMode == MODE_ERASER) {
            eraserMotionEvent(event);
            return true;
        } else if (toolType == MotionEvent.TOOL_TYPE_STYLUS && isPenWriteTouch()) {
            penMotionEvent(event);
            return true;
        } else if (toolType == MotionEvent.TOOL_TYPE_ERASER) {
            eraserMotionEvent(event);
            return true;
        } else if (toolType == MotionEvent.TOOL_TYPE_FINGER && isFingerWriteTouch()) {
            penMotionEvent(event);
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bitmaps take the canvas size from the first draw. A later size change does not
        // resize them, because setSize returns while mBitmap exists.
        setSize(canvas.getWidth(), canvas.getHeight());

        if (null != mBitmap) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    /**
     * Actions are compared without masking, so only down, move and up are handled and every other
     * action falls to default. The method always returns true.
     */
    public boolean penMotionEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dPath = new Path();
                bezier = null;
                penDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                dPath.reset();
                if (bezier != null) {
                    Circle point = bezier.getPoint(1.0f);

                    dPath.moveTo(point.x, point.y);
                    dPath.lineTo(event.getX(), event.getY());
                }
                penMove(event);
                break;
            case MotionEvent.ACTION_UP:
                // Clearing the curve on up keeps the next stroke from joining this one.
                bezier = null;
                dPath = null;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Pointer changes clear lastCircle, so eraserMove stops until the next ACTION_DOWN sets it
     * again.
     */
    private void eraserMotionEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                eraserDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                eraserMove(event);
                break;
            case MotionEvent.ACTION_UP:
                invalidate();
                lastCircle = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastCircle = null;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                lastCircle = null;
                break;
        }
    }

    //有笔迹时返回 true
    public boolean isPenEmpty() {
        return mPenPaths.size() > 0;
    }

    /**
     * Current strokes in drawing order. The last element is the stroke being drawn, and penMove
     * appends its samples there.
     */
    private List<OneStroke> mPenPaths = new ArrayList<>();
    /**
     * Guards undoList and redoList only. mPenPaths is changed outside this lock by drawing and
     * erasing.
     */
    private Object lock = new Object();
    private ArrayList<OperationAnnotation> undoList = new ArrayList<>();
    private ArrayList<OperationAnnotation> redoList = new ArrayList<>();

    /**
     * Width and height are truncated to int. The draw filter turns on anti-alias and bitmap
     * filtering for every draw on mCanvas, including stamps drawn with a null paint.
     */
    private void initBitmap() {
        if (null == mBitmap) {
            mBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
    }

    /**
     * Chooses the getCircle flags by mode. Pen uses the soft-pen path when isSoftPen is set,
     * otherwise the pressure flag for a stylus. Pencil uses the pressure flag only for a stylus.
     * Water never uses it, and any other mode always does. Example: finger in pen mode, not soft,
     * gives pressure 0, so false is passed.
     */
    private void penDown(MotionEvent event) {
        int toolType = event.getToolType(0);
        boolean softPen = false;
        float pressure = 0;

        if (mMode == MODE_PEN) {
            if (isSoftPen) {
                softPen = true;
            } else if (toolType == MotionEvent.TOOL_TYPE_STYLUS) {
                pressure = 1;
            }
        } else if (mMode == MODE_PENCIL) {
            if (toolType == MotionEvent.TOOL_TYPE_STYLUS) {
                pressure = 1;
            }
        } else if (mMode != MODE_WATER_PEN) {
            pressure = 1;
        }
        Circle circle = PenUtils.getCircle(event, 0, mapPenWidth.get(mMode), softPen, pressure == 1);
        // A separate copy, so later updates to lastCircle do not change the circle stored in the
        // stroke.
        lastCircle = new Circle();
        lastCircle.setValue(circle.x, circle.y, circle.r);
        OneStroke oneStroke = new OneStroke();
        oneStroke.setPenColor(mapPenColor.get(mMode));
        if (mMode == MODE_PEN) {
            mCanvas.drawCircle(circle.x, circle.y, circle.r, mPaint);
        } else if (mMode == MODE_PENCIL) {
            // Each pencil stamp is rotated by a random 1 to 361 degrees around its center, then
            // scaled so the stamp width matches the circle diameter and moved to the point.
            // Example: a 20 px wide circle with a 10 px mPencilRect gives scale 2. degree and
            // matrix are stored on the circle so a redraw can reuse the same rotation.
            RectF rectF = circle.getRectF();
            float v = (float) (Math.random() * 360 + 1);
            circle.degree = v;
            float v1 = rectF.width() / mPencilRect.width();
            Matrix matrix = new Matrix();
            matrix.setRotate(v, mPencilBitmap.getWidth() / 2f, mPencilBitmap.getHeight() / 2f);
            matrix.postScale(v1, v1);
            matrix.postTranslate(circle.x, circle.y);
            circle.matrix = matrix;
            mCanvas.drawBitmap(mPencilBitmap, matrix, null);
        } else if (mMode == MODE_WATER_PEN) {
            RectF rectF = circle.getRectF();
            // The water stamp is stretched to fill the circle's bounding rectangle.
            mCanvas.drawBitmap(mWaterBitmap, mWaterRect, rectF, null);
        }
        oneStroke.getCircles().add(circle);
        oneStroke.setPenMode(mMode);
        mPenPaths.add(oneStroke);
        // Each new stroke becomes an add entry in the undo history, and this also drops type-1
        // redo entries.
        addUndoPath(oneStroke, 1);
    }

    private void penMove(MotionEvent event) {
        if (null == lastCircle) {
            return;
        }
        float width1 = mapPenWidth.get(mMode);

        float disX = event.getX() - lastCircle.x;
        float disY = event.getY() - lastCircle.y;
        int toolType = event.getToolType(0);
        double disD = 0;
        boolean softPen = false;
        float pressure = 0;

        if (mMode == MODE_PEN) {
            if (isSoftPen) {
                // Only the soft pen passes a distance, scaled by DIS_VEL_CAL_FACTOR. Every other
                // case passes 0, as penDown does.
                disD = Math.hypot(disX, disY) * Constants.DIS_VEL_CAL_FACTOR;
                softPen = true;
            } else if (toolType == MotionEvent.TOOL_TYPE_STYLUS) {
                pressure = 1;
            }
        } else if (mMode == MODE_PENCIL) {
            if (toolType == MotionEvent.TOOL_TYPE_STYLUS) {
                pressure = 1;
            }
        } else if (mMode != MODE_WATER_PEN) {
            pressure = 1;
        }

        Circle circle = PenUtils.getCircle(event, disD, width1, softPen, pressure == 1);
        // The first move builds the curve from the down point to this sample, and later moves
        // extend it with addNode.
        if (null == bezier) {
            bezier = new Bezier();
            bezier.init(lastCircle, circle);
        } else {
            bezier.addNode(circle);
        }
        // size is the step in pixels between samples along the curve: 1 for the pen, the end
        // radius for the pencil, and a tenth of it for the water pen, never below 1. Example:
        // water radius 25 gives step 2, and radius 8 gives 0, raised to 1.
        int size = 1;
        if (mMode == MODE_PEN) {
            size = 1;
        } else if (mMode == MODE_PENCIL) {
            size = (int) (bezier.getPoint(1.0f).r);
            if (size < 1) {
                size = 1;
            }
        } else if (mMode == MODE_WATER_PEN) {
            size = (int) (bezier.getPoint(1.0f).r / 10);
            if (size < 1) {
                size = 1;
            }
        }
        // Samples t = i / length for i = 0, size, 2*size and so on while below length. Example:
        // length 10 and step 4 give t = 0, 0.4 and 0.8. A zero length adds no points.
        float length = bezier.getLength();
        for (double i = 0; i < length; i += size) {
            Circle point = bezier.getPoint((float) (i / length));
            mPenPaths.get(mPenPaths.size() - 1).getCircles().add(point);
            if (mMode == MODE_PEN) {
                mCanvas.drawCircle(point.x, point.y, point.r, mPaint);
            } else if (mMode == MODE_PENCIL) {
                RectF rectF = point.getRectF();
                float v = (float) (Math.random() * 360 + 1);
                point.degree = v;
                float v1 = rectF.width() / mPencilRect.width();
                Matrix matrix = new Matrix();
                matrix.setRotate(v, mPencilBitmap.getWidth() / 2f, mPencilBitmap.getHeight() / 2f);
                matrix.postScale(v1, v1);
                matrix.postTranslate(point.x, point.y);
                point.matrix = matrix;
                mCanvas.drawBitmap(mPencilBitmap, matrix, null);
            } else if (mMode == MODE_WATER_PEN) {
                RectF rectF = point.getRectF();
                mCanvas.drawBitmap(mWaterBitmap, mWaterRect, rectF, null);
            }
            invalidate();
        }

        // lastCircle moves to the raw sample, not to a point on the curve, and the next move
        // starts from there.
        lastCircle.setValue(circle.x, circle.y, circle.r);


    }

    /**
     * Hit box is a square centered on the touch. A touch at (100,100) with width 40 gives
     * (80,80)-(120,120).
     */
    private void eraserDown(MotionEvent event) {
        RectF rectF = new RectF(event.getX() - mEraserWidth / 2, event.getY() - mEraserWidth / 2, event.getX() + mEraserWidth / 2, event.getY() + mEraserWidth / 2);
        removePenPath(mPenPaths, rectF);
        lastCircle = new Circle();
        lastCircle.setValue(event.getX(), event.getY(), mEraserWidth / 2);
    }

    private void eraserMove(MotionEvent event) {
        if (null == lastCircle) {
            return;
        }
        // Uses the union of the old and new squares, so a fast move still hits strokes between
        // samples. Example: centers (100,100) then (200,100) give (80,80)-(220,120).
        RectF rectFOld = lastCircle.getRectF();
        RectF rectFNew = new RectF(event.getX() - mEraserWidth / 2, event.getY() - mEraserWidth / 2, event.getX() + mEraserWidth / 2, event.getY() + mEraserWidth / 2);
        rectFNew.union(rectFOld);
        removePenPath(mPenPaths, rectFNew);
        lastCircle.setValue(event.getX(), event.getY(), mEraserWidth / 2);
    }

    /**
     * A stroke is removed whole as soon as any of its circle bounds meets rectF. break records
     * each stroke once as a delete entry. A full redraw is queued only if something was removed.
     */
    public void removePenPath(List<OneStroke> paths, RectF rectF) {
        List<OneStroke> mPathsRemove = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            OneStroke pen = paths.get(i);
            for (int j = 0; j < pen.getCircles().size(); j++) {
                Circle circle = pen.getCircles().get(j);
                RectF circleRect = circle.getRectF();
                if (circleRect.intersect(rectF)) {
                    mPathsRemove.add(pen);
                    addUndoPath(pen, 2);
                    break;
                }
            }
        }
        // Removal happens after the scan, so the list is never changed while it is being indexed.
        paths.removeAll(mPathsRemove);
        if (mPathsRemove.size() > 0) {
            updatePathToCanvas();
        }
    }

    //清空笔记
    public void clear() {
        // Clears the visible bitmap at once instead of through the async redraw, then drops the
        // stroke entries from the undo and redo history.
        mPenPaths.clear();
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        cleanRecoveryPath();

        invalidate();
    }

    //清空恢复路径
    public void cleanRecoveryPath() {
        // Removes only entries whose annotation type is 1, leaving other types in both lists, then
        // notifies the listener even if nothing was removed.
        synchronized (lock) {
            Iterator<OperationAnnotation> undoIterator = undoList.iterator();
            while (undoIterator.hasNext()) {
                OperationAnnotation operationAnnotation = undoIterator.next();
                if (operationAnnotation.getAnnotType() == 1) {
                    undoIterator.remove();
                }
            }
            Iterator<OperationAnnotation> redoIterator = redoList.iterator();
            while (redoIterator.hasNext()) {
                OperationAnnotation operationAnnotation = redoIterator.next();
                if (operationAnnotation.getAnnotType() == 1) {
                    redoIterator.remove();
                }
            }
            if (onRecoveryChangeListener != null) {
                onRecoveryChangeListener.onRecoveryChange();
            }
        }
    }

    /**
     * 导出笔记的bitmap
     */
    public Bitmap exportBitmap() {
        // Returns null when there are no strokes. Otherwise it crops mBitmap to the bounds of
        // every recorded circle. Example: circles spanning x 50-150 and y 20-70 give a 100x50
        // bitmap with mBitmap drawn at (-50,-20). A bound that truncates to 0 makes createBitmap
        // throw, which also returns null.
        if (mPenPaths.size() == 0) {
            return null;
        }
        Path path = new Path();
        for (int i = 0; i < mPenPaths.size(); i++) {
            for (int j = 0; j < mPenPaths.get(i).getCircles().size(); j++) {
                Circle circle = mPenPaths.get(i).getCircles().get(j);
                path.addCircle(circle.x, circle.y, circle.r, Path.Direction.CW);
            }
        }
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap((int) (rectF.right - rectF.left), (int) (rectF.bottom - rectF.top), Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(mBitmap, -rectF.left, -rectF.top, null);
        return bitmap;
    }

    //添加恢复路径 1：添加 2：删除
    private void addUndoPath(OneStroke path, int mode) {
        synchronized (lock) {
            Iterator<OperationAnnotation> redoIterator = redoList.iterator();
            while (redoIterator.hasNext()) {
                OperationAnnotation operationAnnotation = redoIterator.next();
                if (operationAnnotation.getAnnotType() == 1) {
                    redoIterator.remove();
                }
            }
            OperationAnnotation mOperAnnot = null;
            if (mode == 1) {
                mOperAnnot = new OperationAnnotation(1, 1);
                List<OneStroke> afterPaths = new ArrayList<>();
                afterPaths.add(path);
                mOperAnnot.setAfterPaths(afterPaths);
            } else if (mode == 2) {
                mOperAnnot = new OperationAnnotation(2, 1);
                List<OneStroke> prePaths = new ArrayList<>();
                prePaths.add(path);
                mOperAnnot.setPrePaths(prePaths);
            }
            if (mOperAnnot != null) {
                undoList.add(mOperAnnot);
                if (onRecoveryChangeListener != null) {
                    onRecoveryChangeListener.onRecoveryChange();
                }
            }
        }
    }

    //判断恢复路径队列是否为空
    public boolean isEmptyUndo() {
        synchronized (lock) {
            if (undoList.size() == 0) {
                return true;
            }
            return false;
        }
    }

    //判断撤销回复的队列是否为空
    public boolean isEmptyRedo() {
        synchronized (lock) {
            if (redoList.size() == 0) {
                return true;
            }
            return false;
        }
    }

    //撤销
    public void undo() {
        // Reverses the newest entry. An add removes its strokes, and a delete appends them back at
        // the end of mPenPaths, so their drawing order can change. The entry moves to redoList, a
        // redraw is queued and the listener is notified. A null stroke list returns with nothing
        // changed.
        synchronized (lock) {
            if (undoList.size() > 0) {
                OperationAnnotation operationAnnotation = undoList.get(undoList.size() - 1);
                if (operationAnnotation.getModifyType() == 1) {
                    List<OneStroke> addPaths = operationAnnotation.getAfterPaths();
                    if (addPaths == null) {
                        return;
                    }
                    mPenPaths.removeAll(addPaths);
                    undoList.remove(operationAnnotation);
                    redoList.add(operationAnnotation);
                } else if (operationAnnotation.getModifyType() == 2) {
                    List<OneStroke> delPaths = operationAnnotation.getPrePaths();
                    if (delPaths == null) {
                        return;
                    }
                    mPenPaths.addAll(delPaths);
                    undoList.remove(operationAnnotation);
                    redoList.add(operationAnnotation);
                }
                updatePathToCanvas();
                if (onRecoveryChangeListener != null) {
                    onRecoveryChangeListener.onRecoveryChange();
                }
            }
        }
    }

    //恢复
    public void redo() {
        // Mirror of undo: re-applies the newest redo entry, moves it back to undoList, redraws and
        // notifies.
        synchronized (lock) {
            if (redoList.size() > 0) {
                OperationAnnotation operationAnnotation = redoList.get(redoList.size() - 1);
                if (operationAnnotation.getModifyType() == 1) {
                    List<OneStroke> addPaths = operationAnnotation.getAfterPaths();
                    if (addPaths == null) {
                        return;
                    }
                    mPenPaths.addAll(addPaths);
                    redoList.remove(operationAnnotation);
                    undoList.add(operationAnnotation);
                } else if (operationAnnotation.getModifyType() == 2) {
                    List<OneStroke> delPaths = operationAnnotation.getPrePaths();
                    if (delPaths == null) {
                        return;
                    }
                    mPenPaths.removeAll(delPaths);
                    redoList.remove(operationAnnotation);
                    undoList.add(operationAnnotation);
                }
                updatePathToCanvas();
                if (onRecoveryChangeListener != null) {
                    onRecoveryChangeListener.onRecoveryChange();
                }
            }
        }
    }

    /**
     * 使用异步任务批量擦除
     */
    private UpdatePenAsyncTask mUpdatePenAsyncTask;
    private ExecutorService mExecutorService;
    /**
     * Raised once per redraw request and passed with it, so each queued redraw carries a larger
     * number than the one before.
     */
    private long cacheOrder;

    /**
     * 重绘笔记
     */
    public void updatePathToCanvas() {
        // The task gets a copy, so later changes to mPenPaths do not alter a queued request. The
        // task must already exist, which means the first onDraw has run.
        ArrayList<OneStroke> list = new ArrayList<>();
        list.addAll(mPenPaths);
        cacheOrder++;
        mUpdatePenAsyncTask.addUpdateTask(0, list, cacheOrder);
    }


    @Override
    protected void onDetachedFromWindow() {
        // Strokes and undo history survive detach. Only the threads and bitmaps are released, and
        // mBitmap and bitmapModify are nulled so the next onDraw rebuilds them.
        try {
            Logger.i(TAG, "onDetachedFromWindow: ");
            mExecutorService.shutdown();
            if (null != mUpdatePenAsyncTask) {
                mUpdatePenAsyncTask.cancel(true);
            }

            Utils.recycleBitmap(mBitmap);
            Utils.recycleBitmap(bitmapModify);
            Utils.recycleBitmap(PENCIL_BITMAP);
            Utils.recycleBitmap(WATER_BITMAP);
            Utils.recycleBitmap(mPencilBitmap);
            Utils.recycleBitmap(mWaterBitmap);
            mBitmap = null;
            bitmapModify = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A shut-down executor means a detach happened. The recycled stamps are reloaded and
        // retinted from the saved colors, and dPaint's color is saved and restored because
        // setPaintColor overwrites it. The new executor must exist before the next onDraw starts a
        // task.
        if (mExecutorService.isShutdown()) {
            PENCIL_BITMAP = PenUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dorvador_pencil), 10, 10);
            WATER_BITMAP = PenUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dorvador_water_pen), 40, 40);
            int dColor = dPaint.getColor();
            setPaintColor(MODE_PENCIL, mapPenColor.get(MODE_PENCIL));
            setPaintColor(MODE_WATER_PEN, mapPenColor.get(MODE_WATER_PEN));
            dPaint.setColor(dColor);
            mExecutorService = Executors.newCachedThreadPool();
        }
    }

    private OnRecoveryChangeListener onRecoveryChangeListener;

    public void setOnRecoveryChangeListener(OnRecoveryChangeListener onRecoveryChangeListener) {
        this.onRecoveryChangeListener = onRecoveryChangeListener;
    }
}
