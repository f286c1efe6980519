/*
 * Turns stylus or finger touches into ink strokes over the document view, erases strokes, and
 * saves them as page annotations. Touch events are shifted into content coordinates and routed by
 * tool type and current mode. Pen events go through penDown, penMove and penUp, which map screen
 * points to page coordinates through the parent, stamp each sampled circle straight into that
 * page's cached pen bitmap, and record it in the last OneStroke of mPenPaths. onDraw shows the
 * parent's pen bitmaps plus a live preview and the eraser cursor. The parent is cast to OFDView
 * throughout. savePenAnnotation groups strokes by page and id into annotations, then clears the
 * strokes and the undo history.
 */
package com.dorvador.ofdview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.huawei.stylus.penengine.estimate.HwMotionEventInfo;
import com.huawei.stylus.penengine.estimate.HwMotionEventQueue;
import com.huawei.stylus.penengine.estimate.HwStrokeEstimate;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.interfaces.OnOFDViewTouchListener;
import com.dorvador.ofdview.interfaces.OnWriteListener;
import com.dorvador.ofdview.models.PagePart;
import com.dorvador.ofdview.pen.Bezier;
import com.dorvador.ofdview.pen.Circle;
import com.dorvador.ofdview.pen.OneStroke;
import com.dorvador.ofdview.pen.PenUtils;
import com.dorvador.ofdview.tasks.RenderingPenAsyncTask;
import com.dorvador.ofdview.tools.Logger;
import com.dorvador.ofdview.tools.PathUtils;
import com.dorvador.ofdview.tools.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PenWriteView extends View implements IPenWrite {

    private static final String TAG = "PenWriteView";

    /**
     * Preview segment from the last Bezier end to the latest, possibly estimated, point. It is
     * created in penDown for every mode except water pen, drawn by onDraw, and set back to null in
     * penUp.
     */
    private Path mDPath;
    /**
     * Paint for mDPath; onActionMove sets its width to twice the preview radius and its colour to
     * the current stroke's colour.
     */
    private Paint mDPaint;

    /**
     * 手写触摸模式 3，只记录笔的轨迹 5，只记录手指的轨迹 7 手指或者笔都行
     */
    private int mWriteTouchMode = 7;
    /**
     * Touch-mode values combine with OR: 3 | 5 = 7 (011 | 101 = 111), the "pen or finger" mode
     * used as the default of mWriteTouchMode.
     */
    public static final int WRITE_PEN_MODE = 3;
    public static final int WRITE_FINGER_MODE = 5;

    /**
     * Eraser cursor centre in view coordinates; NaN in either value hides the cursor in onDraw.
     */
    protected float mMoveX = Float.NaN;
    protected float mMoveY = Float.NaN;

    /**
     * Mode returned by getCurrentMode when the parent's mode is neither a write mode nor the
     * eraser; the octal literal 07 equals 7.
     */
    protected int mDefaultMode = 07;

    /**
     * Page of the stroke being drawn or the area being erased; -1 means the last touch mapped to
     * no page.
     */
    private int mPage = -1;

    /**
     * Width per mode in pixels at zoom 1. getCalcuCircle multiplies by the zoom, and a mode with
     * no entry yields width 0.
     */
    private Map<Integer, Float> mMapPenWidth = new HashMap<Integer, Float>();

    /**
     * Colour per mode; getPaintColor falls back to the same value initView gives the pen modes
     * when a mode has no entry.
     */
    private Map<Integer, Integer> mMapPenColor = new HashMap<Integer, Integer>();

    /**
     * Canvas over the current page's pen cache bitmap. penDown sets it and penUp clears it;
     * penMove does nothing while it is null.
     */
    private Canvas mPenCanvas;

    private Paint mPaint;

    /**
     * Strokes not yet saved. The last element is the stroke in progress, and its circles are in
     * page document units, not screen pixels.
     */
    private List<OneStroke> mPenPaths = new ArrayList<OneStroke>();

    /**
     * Scroll offset passed in by moveTo and applied when onDraw paints the parent's pen bitmaps.
     */
    private float mCurrentXOffset = 0;

    private float mCurrentYOffset = 0;

    /**
     * Gates events from the stylus eraser tool in onTouchEvent.
     */
    private boolean mEableEraser = true;

    /**
     * Serialises savePenAnnotation so two saves cannot group and clear mPenPaths at the same time.
     */
    private Object saveLock = new Object();

    /**
     * Untinted nib images. setPaintColor derives the tinted copies below from them, and the render
     * task and bitmap saving receive these originals.
     */
    private Bitmap PENCIL_BITMAP;
    private Bitmap WATER_BITMAP;

    /**
     * Tinted nib copies used for live stamping and preview; replaced whenever the pencil or
     * water-pen colour changes.
     */
    private Bitmap mPencilBitmap;
    private Bitmap mWaterBitmap;

    /**
     * Source rectangles covering the whole scaled nib bitmaps, used with drawBitmap to stretch a
     * nib into a destination rectangle.
     */
    private Rect mPencilRect;
    private Rect mWaterRect;

    /**
     * Stroke paint for the quadratic segments of the water-pen vector mode.
     */
    private Paint mWalterPaint;

    /**
     * Uses the CLEAR transfer mode, so the eraser cursor circle drawn in onDraw clears what lies
     * under it instead of painting a colour.
     */
    private Paint mEraserPaint; //赋值一个路径画笔

    /**
     * Released with the other bitmaps in onDetachedFromWindow.
     */
    public Bitmap bitmapModify; //修改的印章手写图片

    /**
     * Preview nib stamps for pencil and water pen, in view coordinates; onActionMove rebuilds the
     * list on each move and penUp empties it.
     */
    private List<Circle> mDList = new ArrayList<>();

    /**
     * When true, stylus events are not drawn directly in onTouchEvent, and penMotionEvent accepts
     * a stylus even if pen writing is off.
     */
    private boolean isPenToFinger;

    /**
     * Negated parent scroll offsets, refreshed by initData on each pen or eraser event. Adding
     * them to event coordinates gives the layout coordinates the parent uses for page bounds.
     */
    private float offsetX;

    private float offsetY;

    //梯形化过程中的最后一个圆
    private Circle mLastCircle;

    //贝塞尔曲线，至少三个点
    private Bezier mBezier;

    /**
     * Set when a move leaves the stroke's page; the next move that maps back onto the page starts
     * a fresh stroke through penDown.
     */
    boolean mInvalid;

    /**
     * Background task that renders the pen cache bitmaps; created once in initRender and cancelled
     * on detach.
     */
    private RenderingPenAsyncTask mRenderingPenAsyncTask;

    /**
     * Runs the render task; shut down in onDetachedFromWindow.
     */
    private ExecutorService mExecutorService;

    /**
     * Read-only mode blocks direct stylus drawing, eraser-width changes and default-pen changes.
     */
    private boolean mReadOnlyMode;//只读模式不能使用橡皮擦

    /**
     * In the pen modes, switches the nib radius to the speed-based calculation in getCalcuCircle.
     */
    private boolean mIsSoftPen;

    /**
     * Stroke-prediction queue. It exists only when the estimate feature reports itself enabled;
     * while it is null, onActionMove skips prediction.
     */
    private HwMotionEventQueue mEventQueue;
    /**
     * Reused buffer that first holds a move's historical samples and then the estimated points.
     */
    private List<HwMotionEventInfo> mLstEvents = new ArrayList<HwMotionEventInfo>();

    /**
     * Mode seen by the previous getCurrentMode call; a change bumps mPenId so strokes of different
     * modes never share an id.
     */
    private int mLastMode;

    /**
     * Milliseconds after a pen-up within which the next pen-down keeps the same stroke id. Strokes
     * that share an id are merged into one annotation on save.
     */
    private int mPenDividerTime = 2000;

    /**
     * Group id given to new strokes; raised by penDown after a long pause and by getCurrentMode on
     * a mode change.
     */
    private long mPenId;

    //上一笔抬起的时间
    private long mPenUpTime = -1;

    /**
     * handler runs getPageZoomPath only while this is true, and then resets it.
     */
    private boolean mSizeChanged;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the view; it receives the delayed message posted by endSizeChanged.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(mSizeChanged){
                getPageZoomPath();

                mSizeChanged = false;
            }
        }
    };

    /**
     * Told after each change to mPenPaths whether unsaved strokes exist.
     */
    public OnWriteListener mOnWriteListener; //开始宣纸，结束宣纸

    /**
     * Told when a pen stroke starts and ends.
     */
    public OnOFDViewTouchListener mOnOFDViewTouchListener; // 触摸事件监听

    public PenWriteView(Context context) {
        this(context, null);
    }

    public PenWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Reads the parent's scroll offsets with the sign flipped. If the cast or the call throws, the
     * exception is ignored and the previous offsets stay in place.
     */
    private void initData() {
        try {
            OFDView ofdView = (OFDView) getParent();
            offsetX = -ofdView.getCurrentXOffset();
            offsetY = -ofdView.getCurrentYOffset();
        } catch (Exception e) {
        }
    }

    /**
     * Asks the parent to re-render the pen layer of the given pages after strokes were removed or
     * cleared.
     */
    @Override
    public void updatePathToCanvas(List<Integer> pageIndex) {
        ((OFDView) getParentView()).updatePenPath(pageIndex);
    }

    /**
     * Loads and scales the two nib images, sets up the paints, the default colours and the widths
     * (5, 5, 15 and 30 dp converted to pixels), creates the executor, and sets up prediction when
     * the library is present.
     */
    private void initView() {
        PENCIL_BITMAP = BitmapFactory.decodeResource(getResources(), R.drawable.dorvador_pencil);
        PENCIL_BITMAP = PenUtils.scaleBitmap(PENCIL_BITMAP, 10, 10);
        WATER_BITMAP = BitmapFactory.decodeResource(getResources(), R.drawable.dorvador_water_pen);
        WATER_BITMAP = PenUtils.scaleBitmap(WATER_BITMAP, 40, 40);

        // Built after scaling so the source rectangles match the final nib sizes.
        mPencilRect = new Rect(0,0, PENCIL_BITMAP.getWidth(), PENCIL_BITMAP.getHeight());
        mWaterRect = new Rect(0,0, WATER_BITMAP.getWidth(), WATER_BITMAP.getHeight());

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeMiter(1);
        mPaint.setDither(true);

        mWalterPaint = new Paint();
        mWalterPaint.setStyle(Paint.Style.STROKE);
        mWalterPaint.setAntiAlias(true);
        mWalterPaint.setStrokeCap(Paint.Cap.ROUND);
        mWalterPaint.setStrokeJoin(Paint.Join.ROUND);

        mDPaint = new Paint();
        mDPaint.setStyle(Paint.Style.STROKE);
        mDPaint.setAntiAlias(true);
        mDPaint.setStrokeCap(Paint.Cap.ROUND);
        mDPaint.setStrokeJoin(Paint.Join.ROUND);
        mDPaint.setDither(true);
        mDPaint.setStrokeWidth(1.0F);

        mEraserPaint = new Paint();
        mEraserPaint.setStyle(Paint.Style.FILL);
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Colours are set only after the nib images exist, because setPaintColor tints them for
        // the pencil and water modes.
        setPaintColor(OFDView.MODE_PEN, -16776961);
        setPaintColor(OFDView.MODE_PEN_SVG, -16776961);
        setPaintColor(OFDView.MODE_PENCIL, Constants.PENCIL_COLOR);
        setPaintColor(OFDView.MODE_WATER_PEN, Constants.WATER_COLOR);
        setPaintColor(OFDView.MODE_WATER_PEN_SVG, Constants.WATER_COLOR);

        float penWidth_pensoft = Utils.dp2px(getContext(), 5.0F);
        float penWidth_pencil = Utils.dp2px(getContext(), 5.0F);
        float penWidth_water = Utils.dp2px(getContext(), 15.0F);
        float penWidth_eraser = Utils.dp2px(getContext(), 30.0F);

        mMapPenWidth.put(OFDView.MODE_PEN, penWidth_pensoft);
        mMapPenWidth.put(OFDView.MODE_PEN_SVG, penWidth_pensoft);
        mMapPenWidth.put(OFDView.MODE_PENCIL, penWidth_pencil);
        mMapPenWidth.put(OFDView.MODE_WATER_PEN, penWidth_water);
        mMapPenWidth.put(OFDView.MODE_WATER_PEN_SVG, penWidth_water);

        mMapPenWidth.put(OFDView.MODE_ERASER, penWidth_eraser);
        // Keeps the eraser paint in step with the eraser width stored in the map.
        mEraserPaint.setStrokeWidth(penWidth_eraser);

        //创建一条渲染笔迹的后台线程，来管理陈笔迹的分页压缩位图
        mExecutorService = Executors.newCachedThreadPool();


        //硬笔特征初始化
        try {
            // NoClassDefFoundError is caught so devices without the stroke-estimate library keep
            // working with mEventQueue left null.
            if (HwStrokeEstimate.isFeatureEnable()) {
                mEventQueue = new HwMotionEventQueue();
            }
        } catch (NoClassDefFoundError e) {
            Logger.e(TAG,e.getMessage());
        }
    }

    /**
     * Consumes stylus input when writing is allowed, and stylus-eraser input when the eraser is
     * enabled. It returns false for everything else, such as finger touches, so the parent can
     * handle them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After a load error every event is swallowed and nothing is drawn.
        if (((OFDView) getParent()).isLoadError()) {
            return true;
        }

        OFDView ofdView = (OFDView) getParentView();
        // A copy is offset and later recycled, so the caller's event keeps its original
        // coordinates.
        MotionEvent de = MotionEvent.obtain(event);
        // Moves the coordinates into the parent's content rectangle, the space the pen and eraser
        // code works in.
        de.offsetLocation(-ofdView.getContentRect().left, -ofdView.getContentRect().top);
        int toolType = de.getToolType(0);

        // In the eraser mode a stylus tip erases instead of drawing.
        if (!isReadOnlyMode() && !isPenToFinger() && isPenWriteTouch()) {
            if (toolType == MotionEvent.TOOL_TYPE_STYLUS) {
                if (getCurrentMode() == OFDView.MODE_ERASER) {
                    onEraserTouch(de);
                } else {
                    onPenTouch(de);
                }

                de.recycle();
                return true;
            }
        }

        // This check reads the parent's read-only flag, not this view's.
        if (!ofdView.isReadOnlyMode() && isEnableEraser() && toolType == MotionEvent.TOOL_TYPE_ERASER) {
            onEraserTouch(de);
            de.recycle();
            return true;
        }

        // Reached for fingers, for a stylus while pen-to-finger is on, and for any tool whose
        // checks failed.
        de.recycle();
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Starts rendering once the view is attached and the parent can be read.
        initRender();
    }

    /**
     * Paints the parent's pen bitmaps under the content-rect and scroll translations, then undoes
     * both in reverse order. The preview path, nib stamps and eraser cursor are then drawn in
     * untranslated view coordinates.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        OFDView ofdView = (OFDView) getParentView();
        canvas.translate(ofdView.getContentRect().left, ofdView.getContentRect().top);
        canvas.translate(mCurrentXOffset, mCurrentYOffset);
        ofdView.drawPenBitmap(canvas);
        canvas.translate(-mCurrentXOffset, -mCurrentYOffset);
        canvas.translate(-ofdView.getContentRect().left, -ofdView.getContentRect().top);

        // 绘制临时路径
        if (mDPath != null) {
            canvas.drawPath(mDPath, mDPaint);
        }

        // Nib stamps appear only in the pencil and water-pen modes; the other modes preview
        // through mDPath.
        if (mDList.size() > 0) {
            for (int i = 0; i < mDList.size(); i++) {
                RectF rectF = mDList.get(i).getRectF();
                if (getCurrentMode() == OFDView.MODE_PENCIL) {
                    canvas.drawBitmap(mPencilBitmap, mPencilRect, rectF, null);
                } else if (getCurrentMode() == OFDView.MODE_WATER_PEN) {
                    canvas.drawBitmap(mWaterBitmap, mWaterRect, rectF, null);
                }
            }
        }

        // Cursor radius is half the eraser width, matching the square used in eraserDown and
        // eraserMove.
        if (!Float.isNaN(mMoveX) && !Float.isNaN(mMoveY)) {
            float penWidth = getPaintWidth(OFDView.MODE_ERASER) / 2;
            canvas.drawCircle(mMoveX, mMoveY, penWidth, mEraserPaint);
        }
    }

    /**
     * The null check keeps a second attach from creating a second render task.
     */
    private void initRender() {
        if (mRenderingPenAsyncTask != null) {
            return;
        }

        OFDView ofdView = (OFDView) getParentView();

        // 创建异步线程对象
        mRenderingPenAsyncTask = new RenderingPenAsyncTask(ofdView, PENCIL_BITMAP, WATER_BITMAP);
        mRenderingPenAsyncTask.executeOnExecutor(mExecutorService);
    }

    @Override
    public void redraw() {
        invalidate();
    }

    /**
     * Passing NaN hides the eraser cursor on the next draw.
     */
    public void setMoveXY(float x, float y) {
        mMoveX = x;
        mMoveY = y;
        redraw();
    }

    @Override
    public ViewParent getParentView() {
        return super.getParent();
    }

    /**
     * Stores the colour for any mode. The pen modes also update the live and preview paints, and
     * the pencil and water modes get a freshly tinted nib. Any exception is printed and the rest
     * of the update is skipped.
     */
    @Override
    public void setPaintColor(int mode, int color) {
        try {
            if (mode == OFDView.MODE_PEN || mode == OFDView.MODE_PEN_SVG) {
                mPaint.setColor(color);
                mDPaint.setColor(color);
                //设置阴影
                mPaint.setShadowLayer(0.1f, 0.1f, 0.1f, color);
            }

            mMapPenColor.put(mode, color);

            if (mode == OFDView.MODE_PENCIL) {
                //更换铅笔笔尖颜色
                mPencilBitmap = PenUtils.makeTintBitmap(PENCIL_BITMAP, color);
            } else if (mode == OFDView.MODE_WATER_PEN) {
                //更换水笔笔尖颜色
                mWaterBitmap = PenUtils.makeTintBitmap(WATER_BITMAP, color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the default pen colour for modes never set.
     */
    @Override
    public int getPaintColor(int mode) {
        Integer color = mMapPenColor.get(mode);
        if (color == null) {
            return -16776961;
        }
        return color;
    }


    @Override
    public void setPaintWidth(int mode, float width) {
        mMapPenWidth.put(mode, width);
    }

    /**
     * Returns 0 for a mode with no stored width.
     */
    @Override
    public float getPaintWidth(int mode) {
        Float width = mMapPenWidth.get(mode);
        if (width == null) {
            return 0f;
        }
        return width;
    }

    /**
     * Updates both the eraser paint and the stored width, then redraws so the cursor shows the new
     * size; it does nothing in read-only mode.
     */
    @Override
    public void setEraserWidth(float width) {
        if (isReadOnlyMode()) {
            return;
        }
        mEraserPaint.setStrokeWidth(width);
        mMapPenWidth.put(OFDView.MODE_ERASER, width);
        redraw();
    }

    @Override
    public float getEraserWidth() {
        return getPaintWidth(OFDView.MODE_ERASER);
    }

    /**
     * Keeps the given list itself rather than a copy, notifies the write listener of the unsaved
     * state, and redraws. Most mutations of the stroke list end with this call to keep the
     * listener in sync.
     */
    public void setPenPaths(List<OneStroke> mPenPaths) {
        this.mPenPaths = mPenPaths;

        if(getOnWriteListener() != null){
            getOnWriteListener().onWrite(isPenNoSave());
        }

        redraw();
    }


    @Override
    public void getPageInitPath() {
    }

    @Override
    public void getPageZoomPath() {

    }

    @Override
    public void setEnableEraser(boolean enable) {
        this.mEableEraser = enable;
    }

    @Override
    public boolean isEnableEraser() {
        return mEableEraser;
    }

    /**
     * true dispatches to getPageInitPath and false to getPageZoomPath.
     */
    @Override
    public void setScaling(boolean isScale) {
        if (isScale) {
            this.getPageInitPath();
        } else {
            this.getPageZoomPath();
        }
    }

    /**
     * Removes the most recent stroke, drops its undo records, and re-renders the page it was on;
     * nothing happens when there are no strokes.
     */
    @Override
    public void removeMultiFingerPenPath() {
        if(mPenPaths.size() > 0){
            OneStroke onePath = mPenPaths.get(mPenPaths.size() - 1);
            mPenPaths.remove(onePath);
            //清除撤销重做时记录的废弃笔迹
            ((OFDView) getParent()).mRecoverManager.clearInvalidPenPaths(onePath);

            setPenPaths(mPenPaths);

            List<Integer> pageIndexs = new ArrayList<Integer>();
            pageIndexs.add(onePath.getPage());
            updatePathToCanvas(pageIndexs);
        }
    }

    @Override
    public List<OneStroke> getPenPaths() {
        return mPenPaths;
    }

    /**
     * Collects the distinct pages first, because the list is emptied before their caches are
     * re-rendered. The undo history is also cleared, and the listener is told nothing is unsaved.
     */
    @Override
    public void clearPath() {
        List<Integer> pages = new ArrayList<Integer>();
        for (int i = 0; i < mPenPaths.size(); i++) {
            int page = mPenPaths.get(i).getPage();
            if (!pages.contains(page)) {
                pages.add(page);
            }
        }
        mPenPaths.clear();
        ((OFDView) getParent()).mRecoverManager.cleanPath();

        updatePathToCanvas(pages);
        if(getOnWriteListener() != null){
            getOnWriteListener().onWrite(false);
        }

        redraw();
    }

    public void onPenTouch(MotionEvent event) {
        penMotionEvent(event);
    }

    /**
     * Eraser events go through the parent view rather than straight to eraserMotionEvent.
     */
    public void onEraserTouch(MotionEvent event) {
        ((OFDView) getParent()).eraserMotionEvent(event);
    }

    /**
     * Refreshes the scroll offsets, drops tools the touch mode does not allow, and dispatches on
     * the masked action. A second pointer going down or up sets mLastCircle to null, so penMove
     * ignores the rest of the gesture until the next ACTION_DOWN.
     */
    @Override
    public void penMotionEvent(MotionEvent event) {
        initData();

        int toolType = event.getToolType(0);
        if (toolType == MotionEvent.TOOL_TYPE_STYLUS && !isPenWriteTouch() && !isPenToFinger()) {
            return;
        }
        if (toolType == MotionEvent.TOOL_TYPE_FINGER && !isFingerWriteTouch()) {
            return;
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                penDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastCircle = null;
                break;
            case MotionEvent.ACTION_MOVE:
                penMove(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                mLastCircle = null;
                break;

            case MotionEvent.ACTION_UP:
                penUp(event);
                break;

            default:
                break;
        }
    }

    /**
     * Stores the parent's scroll offset for onDraw and redraws.
     */
    @Override
    public void moveTo(float currentXOffset, float currentYOffset) {
        mCurrentXOffset = currentXOffset;
        mCurrentYOffset = currentYOffset;

        redraw();
    }

    @Override
    public void showEbenPenIconOnTaskBar(boolean isShow) {

    }

    @Override
    public void moveToPre(float x, float y) {

    }

    /**
     * Refreshes offsets and drops finger input when finger writing is off. getAction keeps the
     * pointer-index bits, so only plain DOWN, MOVE and UP match; UP just hides the cursor.
     */
    @Override
    public void eraserMotionEvent(MotionEvent event) {
        initData();

        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER && !isFingerWriteTouch()) {
            return;
        }

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                eraserDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                eraserMove(event);
                break;
            case MotionEvent.ACTION_UP:
                setMoveXY(Float.NaN, Float.NaN);
                break;
        }
    }

    /**
     * Ignored in read-only mode.
     */
    @Override
    public void setDefaultPen(int mode) {
        if (isReadOnlyMode()) {
            return;
        }
        mDefaultMode = mode;
    }

    @Override
    public int getDefaultPen() {
        return mDefaultMode;
    }

    @Override
    public boolean isReadOnlyMode() {
        return mReadOnlyMode;
    }

    @Override
    public void setReadOnlyMode(boolean readOnlyMode) {
        mReadOnlyMode = readOnlyMode;
    }

    @Override
    public void setPenToFinger(boolean isPenToFinger) {
        this.isPenToFinger = isPenToFinger;
    }

    @Override
    public boolean isPenToFinger() {
        return isPenToFinger;
    }

    /**
     * 设置手写触摸模式
     *
     * @param mode
     */
    @Override
    public void setWriteTouchMode(int mode) {
        mWriteTouchMode = mode;
    }

    /**
     * 获取当前手写触摸模式
     *
     * @return
     */
    @Override
    public int getWriteTouchMode() {
        return mWriteTouchMode;
    }

    /**
     * Requests made before the render task exists, before attach, are dropped.
     */
    @Override
    public void addRenderingPenTask(int page, float width, float height, RectF pageSliceBounds, long cacheOrder) {
        if (mRenderingPenAsyncTask != null) {
            mRenderingPenAsyncTask.addRenderingTask(page, width, height, pageSliceBounds, cacheOrder);
        }
    }

    /**
     * Tests exact values, not bits: mode 3 or 7 allows the pen, so mode 5 gives false here.
     */
    @Override
    public boolean isPenWriteTouch() {
        if (mWriteTouchMode == WRITE_PEN_MODE || mWriteTouchMode == (WRITE_PEN_MODE | WRITE_FINGER_MODE)) {
            return true;
        }
        return false;
    }

    /**
     * Mode 5 or 7 allows fingers; any value other than 3, 5 or 7 turns off both pen and finger
     * writing.
     */
    @Override
    public boolean isFingerWriteTouch() {
        if (mWriteTouchMode == WRITE_FINGER_MODE || mWriteTouchMode == (WRITE_PEN_MODE | WRITE_FINGER_MODE)) {
            return true;
        }
        return false;
    }

    /**
     * Starts a stroke by closing the previous one, mapping the touch to a page, and opening a
     * canvas on that page's pen cache bitmap. It then draws the first dot and records a new
     * OneStroke with an undo entry. Any failed lookup returns early, which leaves mLastCircle
     * untouched.
     */
    private void penDown(MotionEvent event) {
        mBezier = null;
        if(getOnOFDViewTouchListener() != null){
            getOnOFDViewTouchListener().startWrite(event);
        }
        if(mPenPaths.size() > 0){
            OneStroke onePath = mPenPaths.get(mPenPaths.size() - 1);
            onePath.setEnd(true);
            setPenPaths(mPenPaths);
        }

        OFDView ofdView = (OFDView) getParent();
        Circle c = this.getCalcuCircle(event);
        // Returns document x, y and the page index in slot 2, or null when the point is on no
        // page.
        float[] xy = ofdView.getDocXYPage(c.x, c.y);
        if (xy == null) {
            return;
        }
        mPage = (int) xy[2];
        if (mPage == -1) {
            return;
        }

        float pageRadio = ofdView.getPageRadio(mPage);
        Circle doc = new Circle();
        // Dividing by the page ratio converts the screen-pixel radius into page document units,
        // the unit every stored circle uses.
        doc.setValue(xy[0], xy[1], c.r / pageRadio);
        PagePart part = ofdView.getCacheManager().getPenCache(mPage);
        if (part == null) {
            return;
        }
        Bitmap bmp = part.getContentBitmap();
        if (bmp == null) {
            return;
        }
        mPenCanvas = new Canvas(bmp);

        // Example: pen-up at 10000 ms and pen-down at 11500 ms gives 1500 ≤ 2000, so the id is
        // kept; pen-down at 12500 ms gives 2500 > 2000, so the id is raised.
        if (mPenUpTime == -1 || System.currentTimeMillis() - mPenUpTime > mPenDividerTime) {
            mPenId++;
        }

        OneStroke onePath = new OneStroke();
        onePath.setId(mPenId);

        onePath.setPage(mPage);
        onePath.setPenColor(getPaintColor(getCurrentMode()));

        // Scale from document units to cache-bitmap pixels; drawPen also multiplies it by the
        // parent's definition.
        float wspx = pageRadio / ofdView.getZoom();

        // 忽略页标偏移
        boolean isContentBox = ofdView.isContentBox();
        // When pages use a content box, the canvas is shifted so the box's top-left corner lands
        // at the bitmap origin.
        if (isContentBox) {
            PageWH whItem = (PageWH) ofdView.getPageInfoMap().get(mPage);
            if (whItem != null) {
                float dx = -whItem.getContentBox().left * wspx;
                float dy = -whItem.getContentBox().top * wspx;
                mPenCanvas.translate(dx, dy);
            }
        }

        drawPen(doc, wspx);
        onePath.getCircles().add(doc);
        // Both lists start with the same first circle: oldCircles keeps one raw point per event,
        // while circles gets every interpolated stamp.
        onePath.getOldCircles().add(doc);

        onePath.setPenMode(getCurrentMode());

        mPenPaths.add(onePath);

        // 撤销重做：记录添加的笔迹
        ofdView.mRecoverManager.addUndo(onePath,1);
        // 更新路径
        setPenPaths(mPenPaths);

        // Kept in screen coordinates; penMove starts the next Bezier from it.
        mLastCircle = new Circle();
        mLastCircle.setValue(c.x, c.y, c.r);

        // Water pen previews with nib stamps only, so it gets no preview path.
        if (getCurrentMode() != OFDView.MODE_WATER_PEN) {
            mDPath = new Path();
        }

    }

    /**
     * Extends the stroke. It clamps the touch to the page's on-screen rectangle, grows the Bezier
     * with the new point, and samples it at a mode-dependent step. Each sample is stamped into the
     * cache bitmap and stored, then the preview is updated and the listener notified.
     */
    private void penMove(MotionEvent event) {
        if (mLastCircle == null || mPenCanvas == null) {
            return;
        }


        OFDView ofdView = (OFDView) getParent();

        // Layout coordinates, the same space as the page bounds computed below.
        float currentX = event.getX() + offsetX;
        float currentY = event.getY() + offsetY;

        float[] wh = (float[]) ofdView.getMapOptimalPagesWH().get(mPage);
        if (wh == null) {
            return;
        }
        float left, top, right, bottom;
        // Vertical and horizontal layouts place pages differently, so the page rectangle is built
        // per layout from the parent's page geometry.
        if (ofdView.isSwipeVertical()) {
            top = ofdView.getVerticalPageTop(mPage);
            bottom = top + ofdView.toCurrentScale(wh[1]);
            left = ofdView.calculateGabW(mPage, true);
            right = left + ofdView.toCurrentScale(wh[0]);
        } else {
            left = ofdView.getHorizontalPageLeft(mPage) + ofdView.calculateGabW(mPage, true);
            top = ofdView.calculateGabW(mPage, false);
            bottom = top + ofdView.toCurrentScale(wh[1]);
            right = left + ofdView.toCurrentScale(wh[0]) + ofdView.calculateGabW(mPage, true);
        }

        float x = event.getX();
        float y = event.getY();

        // An out-of-bounds value is turned back into event space by subtracting the offset.
        // Example: right = 800 and offsetX = 100 with event x = 750 gives 850 ≥ 800, so x becomes
        // 700.
        if (currentX >= right) {
            x = right - offsetX;
        } else if (currentX <= left) {
            x = left - offsetX;
        }

        if (currentY <= top) {
            y = top - offsetY;
        } else if (currentY >= bottom) {
            y = bottom - offsetY;
        }

        event.setLocation(x, y);
        Circle c = this.getCalcuCircle(event);

        float[] xy = ofdView.getDocXYPage(c.x, c.y);
        // A move onto another page, or onto no page, is not drawn; mInvalid makes the next valid
        // move start a new stroke there.
        if (xy == null || mPage == -1 || mPage != (int) xy[2]) {
            mInvalid = true;
            return;
        }

        if (mInvalid) {
            penDown(event);
            mInvalid = false;
            return;
        }

        // The first move after pen-down seeds the curve with the last circle and this point; later
        // moves add nodes.
        if (mBezier == null) {
            mBezier = new Bezier();
            mBezier.init(mLastCircle, c);
        } else {
            mBezier.addNode(c);
        }

        float pageRadio = ofdView.getPageRadio(mPage);
        float wspx = pageRadio / ofdView.getZoom();
        Circle end = null;
        if (getCurrentMode() == OFDView.MODE_PEN || getCurrentMode() == OFDView.MODE_PEN_SVG
                || getCurrentMode() == OFDView.MODE_PENCIL || getCurrentMode() == OFDView.MODE_WATER_PEN) {

            // Sampling step in pixels along the curve: 1 for pen, the radius for pencil, and the
            // radius divided by 10 for water pen, never below 1. Example: water radius 25.9 gives
            // (int) 25.9 / 10 = 2.
            int delay = 1;
            if (getCurrentMode() == OFDView.MODE_PEN) {
                delay = 1;
            } else if (getCurrentMode() == OFDView.MODE_PENCIL) {
                delay = (int) mBezier.getPoint(1).r;
                if (delay < 1) {
                    delay = 1;
                }
            } else if (getCurrentMode() == OFDView.MODE_WATER_PEN) {
                delay = (int) mBezier.getPoint(1).r / 10;
                if (delay < 1) {
                    delay = 1;
                }
            }
            float l = mBezier.getLength();
            Circle doc = new Circle();
            doc.setValue(xy[0], xy[1], c.r / pageRadio);
            // The raw point goes into oldCircles once per move; the sampled stamps go into
            // circles.
            mPenPaths.get(mPenPaths.size() - 1).getOldCircles().add(doc);

            // Example: length 10 with step 3 gives t = 0, 0.3, 0.6 and 0.9, so four stamps. If any
            // sample maps to no page, the method returns at once.
            for (double i = 0; i < l; i += delay) {
                float t = (float) (i / l);
                end = mBezier.getPoint(t);
                xy = ofdView.getDocXYPage(end.x, end.y);
                if (xy == null) {
                    return;
                }

                Circle d = new Circle();
                d.setValue(xy[0], xy[1], end.r / pageRadio);
                drawPen(d, wspx);
                mPenPaths.get(mPenPaths.size() - 1).getCircles().add(d);
            }

        } else if (getCurrentMode() == OFDView.MODE_WATER_PEN_SVG) {
            Circle doc = new Circle();
            doc.setValue(xy[0], xy[1], c.r / pageRadio);
            mPenPaths.get(mPenPaths.size() - 1).getCircles().add(doc);
            Circle doc_old = new Circle();
            doc_old.setValue(xy[0], xy[1], c.r / pageRadio);
            mPenPaths.get(mPenPaths.size() - 1).getOldCircles().add(doc_old);

            // With the Bezier in place, drawPen ignores the circle and draws the quadratic
            // segment, so null is passed.
            drawPen(null, wspx);
            end = mBezier.getEnd();
        }
        redraw();
        // Updated only after drawing, so the next Bezier node starts from this point.
        mLastCircle.setValue(c.x, c.y, c.r);
        if (end != null) {
            onActionMove(end, event);
        }

        setPenPaths(mPenPaths);
    }


    /**
     * Ends the stroke, empties the prediction queue, records the time for stroke grouping, and
     * clears all per-stroke drawing state and previews.
     */
    private void penUp(MotionEvent event) {
        if(getOnOFDViewTouchListener() != null){
            getOnOFDViewTouchListener().endWrite(event);
        }
        if(mPenPaths.size() > 0){
            OneStroke onePath = mPenPaths.get(mPenPaths.size() - 1);
            onePath.setEnd(true);
            setPenPaths(mPenPaths);
        }

        if(mEventQueue != null){
            mEventQueue.clear();
        }

        mPenUpTime = System.currentTimeMillis();
        mLastCircle = null;
        mPenCanvas = null;
        mDList.clear();
        mDPath = null;
        redraw();
    }

    /**
     * Builds the live preview from the Bezier end to the newest point. When history exists and
     * prediction is available, the last estimated point replaces the raw one. Without history, or
     * when the estimator fails, the event's own point is used; a null queue leaves the preview
     * unchanged.
     */
    private void onActionMove(Circle start, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        try {
            int histotySize = event.getHistorySize();
            if (histotySize > 0) {
                mLstEvents.clear();
                for (int i = 0; i < histotySize; i++) {
                    // Each historical sample carries position, pressure, the value of axis 25 and
                    // its timestamp.
                    HwMotionEventInfo motionEventInfo = new HwMotionEventInfo(event.getHistoricalX(i),
                            event.getHistoricalY(i), event.getHistoricalPressure(i),
                            event.getHistoricalAxisValue(25, i), event.getHistoricalEventTime(i));

                    mLstEvents.add(motionEventInfo);
                }

                if (mEventQueue == null) {
                    return;
                }

                mEventQueue.fill(mLstEvents);

                mLstEvents.clear();
                // 获取预估的点集
                if (HwStrokeEstimate.getEstimateEvent(mEventQueue.getQueue(),
                        mLstEvents) == 0) {
                    if (mLstEvents.size() > 0) {
                        HwMotionEventInfo Evt = mLstEvents.get(mLstEvents.size() - 1);
                        x = Evt.getX();
                        y = Evt.getY();
                    }
                }
            }
        } catch (NoClassDefFoundError e) {

        }

        // Pencil and water pen preview with nib stamps along the straight line. Example: pencil
        // with start radius 12 and line length 30 gives step 12, so stamps at t = 0, 0.4 and 0.8.
        if (getCurrentMode() == OFDView.MODE_WATER_PEN || getCurrentMode() == OFDView.MODE_PENCIL) {
            float xx = x - start.x;
            float yy = y - start.y;

            float l = (float) Math.hypot(x - start.x, y - start.y);
            float delay = (int) start.r / 10;
            if (getCurrentMode() == OFDView.MODE_PENCIL) {
                delay = (int) start.r;
                if (delay < 1) {
                    delay = 1;
                }
            } else if (getCurrentMode() == OFDView.MODE_WATER_PEN) {
                delay = (int) start.r / 10;
                if (delay < 1) {
                    delay = 1;
                }
            }

            mDList.clear();
            for (double i = 0; i < l; i += delay) {
                float t = (float) (i / l);
                Circle cc = new Circle();
                cc.x = start.x + xx * t;
                cc.y = start.y + yy * t;
                cc.r = start.r;
                mDList.add(cc);
            }
        } else {
            // The other modes preview a single line whose width equals the nib diameter.
            mDPath.reset();
            mDPath.moveTo(start.x, start.y);
            mDPath.lineTo(x, y);
            mDPaint.setStrokeWidth(start.r * 2);
            mDPaint.setColor(mPenPaths.get(mPenPaths.size() - 1).getPenColor());
        }
    }

    /**
     * Chooses how PenUtils sizes the nib. The soft pen uses speed, the distance from the last
     * circle times a factor, which is 0 on the first point. A stylus in pen or pencil mode, and
     * any non-pen mode, sets isPencel; water modes set neither flag. The width is the mode's width
     * times the zoom.
     */
    private Circle getCalcuCircle(MotionEvent event) {

        int toolType = event.getToolType(0);
        boolean isSpeed = false;
        boolean isPencel = false;
        double speed = 0;
        int mode = getCurrentMode();

        if (getCurrentMode() == OFDView.MODE_PEN || getCurrentMode() == OFDView.MODE_PEN_SVG) {

            // 硬笔支持
            if(isSoftPen()) {
                if (mLastCircle != null) {
                    speed = Math.hypot(event.getX() - mLastCircle.x, event.getY() - mLastCircle.y);
                    speed *= Constants.DIS_VEL_CAL_FACTOR;
                }
                isSpeed = true;
            }else {
                if (toolType == MotionEvent.TOOL_TYPE_STYLUS) {
                    isPencel = true;
                }
            }
        } else if (getCurrentMode() == OFDView.MODE_PENCIL) {
            if (toolType == MotionEvent.TOOL_TYPE_STYLUS) {
                isPencel = true;
            }
        } else if (getCurrentMode() == OFDView.MODE_WATER_PEN || getCurrentMode() == OFDView.MODE_WATER_PEN_SVG) {
            //笔尖自适应
            isSpeed = false;
        } else {
            isPencel = true;
        }

        OFDView ofdView = (OFDView) getParentView();


        float width = getPaintWidth(mode) * ofdView.getZoom();

        Circle c = PenUtils.getCircle(event, speed, width, isSpeed, isPencel);

        return c;
    }


    /**
     * 当View的可视状态发生变化时会回调此方法
     * v 发生可视状态变化的View;
     * visibility 当前View的可视状态;
     */
    @Override
    public void onVisibilityChanged(View v, int visibility) {
        // When the view becomes visible, passes the display refresh rate to the stroke estimator;
        // a missing library is only logged.
        try {
            Activity context = (Activity) getContext();
            if (visibility == View.VISIBLE && context != null && context.getWindowManager() != null) {
                HwStrokeEstimate.setRefreshRate(context.getWindowManager().getDefaultDisplay()
                                                       .getRefreshRate());
            }
        } catch (NoClassDefFoundError e) {
            Logger.e(TAG,e.getMessage());
        }
    }

    /**
     * Stamps one circle into the page cache bitmap in the current mode's style. Document units are
     * scaled by wspx times the parent's definition. The vector water mode draws a filled dot for
     * the first point and afterwards the quadratic segment of the current Bezier.
     */
    private void drawPen(Circle doc, float wspx) {
        OFDView ofdView = (OFDView) getParentView();
        wspx = wspx * ofdView.getDefinition();

        if (getCurrentMode() == OFDView.MODE_PEN || getCurrentMode() == OFDView.MODE_PEN_SVG) {

            mPaint.setColor(getPaintColor(getCurrentMode()));
            mPaint.setShadowLayer(0.1f, 0.1f, 0.1f, getPaintColor(getCurrentMode()));
            mPenCanvas.drawCircle(doc.x * wspx, doc.y * wspx, doc.r * wspx, mPaint);

        } else if (getCurrentMode() == OFDView.MODE_PENCIL) {

            // Example: doc radius 3 with wspx 2 gives width 12 and dx 6; with a 10-pixel-wide nib
            // the scale is 1.2.
            float width = doc.r * 2 * wspx;
            float dx = width / 2;
            float scale = width / mPencilRect.width();
            // Random rotation in [1, 361) degrees varies the pencil texture; the angle is stored
            // on the circle.
            float degree = (float) (Math.random() * 360 + 1);
            doc.degree = degree;

            Matrix matrix = new Matrix();
            // Rotates about the nib centre, then scales, then moves the scaled nib's top-left
            // corner to the circle centre minus half the width.
            matrix.setRotate(degree, mPencilBitmap.getWidth() / 2f, mPencilBitmap.getHeight() / 2f);
            matrix.postScale(scale, scale);
            matrix.postTranslate(doc.x * wspx - dx, doc.y * wspx - dx);
            mPenCanvas.drawBitmap(mPencilBitmap, matrix, null);


        } else if (getCurrentMode() == OFDView.MODE_WATER_PEN) {

            RectF rect = doc.getRectF(wspx);
            mPenCanvas.drawBitmap(mWaterBitmap, mWaterRect, rect, null);

        } else if (getCurrentMode() == OFDView.MODE_WATER_PEN_SVG) {

            if (mBezier == null) {
                mPaint.setColor(getPaintColor(getCurrentMode()));
                mPaint.setShadowLayer(0.1f, 0.1f, 0.1f, getPaintColor(getCurrentMode()));
                mPenCanvas.drawCircle(doc.x * wspx, doc.y * wspx, doc.r * wspx, mPaint);
            } else {
                float pageRadio = ofdView.getPageRadio(mPage);

                Circle start = mBezier.getStart();
                Circle control = mBezier.getControl();
                Circle end = mBezier.getEnd();
                // Bezier points are in screen coordinates, so each is mapped to document units
                // before scaling; the segment is skipped if any of them falls on no page.
                float[] ps = ofdView.getDocXYPage(start.x, start.y);
                float[] pc = ofdView.getDocXYPage(control.x, control.y);
                float[] pe = ofdView.getDocXYPage(end.x, end.y);

                if (ps == null || pc == null || pe == null) {
                    return;
                }

                Path path = new Path();
                path.moveTo(ps[0] * wspx, ps[1] * wspx);
                path.quadTo(pc[0] * wspx, pc[1] * wspx, pe[0] * wspx, pe[1] * wspx);

                mWalterPaint.setColor(getPaintColor(getCurrentMode()));
                mWalterPaint.setShadowLayer(0.1f, 0.1f, 0.1f, getPaintColor(getCurrentMode()));
                // Stroke width is the end radius converted to document units, scaled, and doubled
                // to give a diameter.
                mWalterPaint.setStrokeWidth((end.r / pageRadio) * wspx * 2);

                mPenCanvas.drawPath(path, mWalterPaint);
            }
        }
    }

    /**
     * Reads the parent's mode and falls back to mDefaultMode for non-writing modes other than the
     * eraser. As a side effect, every call that sees a mode change raises mPenId.
     */
    private int getCurrentMode() {
        OFDView ofdView = (OFDView) getParent();

        int pens = ofdView.getMode();
        if (!ofdView.isWriteMode(pens) && pens != OFDView.MODE_ERASER) {
            pens = mDefaultMode;
        }

        if (pens != mLastMode) {
            mPenId += 1;
        }

        mLastMode = pens;
        return pens;
    }

    /**
     * 获取是否为硬笔模式
     * @return
     */
    public boolean isSoftPen() {
        return mIsSoftPen;
    }

    /**
     * 设置硬笔模式
     * @param isSoftPen
     */
    @Override
    public void setSoftPen(boolean isSoftPen) {
        mIsSoftPen = isSoftPen;
    }

    /**
     * Erases around the touch with a square as wide as the eraser, remembers the point for
     * eraserMove, and shows the cursor.
     */
    private void eraserDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        float penWidth = getPaintWidth(OFDView.MODE_ERASER);
        RectF rect = new RectF(x - penWidth / 2, y - penWidth / 2, x + penWidth / 2, y + penWidth / 2);

        mPage = getPageIndex(x, y);
        removePenPath(mPage, rect);
        mLastCircle = new Circle();
        mLastCircle.setValue(event.getX(), event.getY(), penWidth / 2);

        setMoveXY(x, y);
    }

    /**
     * Requires mLastCircle set by eraserDown. The new square is joined with the previous one, and
     * removePenPath takes the centre of that union.
     */
    private void eraserMove(MotionEvent event) {
        RectF last = mLastCircle.getRectF();

        float x = event.getX();
        float y = event.getY();

        float penWidth = getPaintWidth(OFDView.MODE_ERASER);
        RectF rect = new RectF(x - penWidth / 2, y - penWidth / 2, x + penWidth / 2, y + penWidth / 2);

        rect.union(last);

        mPage = getPageIndex(x, y);
        removePenPath(mPage, rect);

        mLastCircle.setValue(event.getX(), event.getY(), penWidth / 2);

        setMoveXY(x, y);
    }

    /**
     * Erases whole strokes on the page that touch the area. Only the centre of rect is used: it is
     * mapped to document units and surrounded by a square of half-size equal to the eraser width
     * over the page ratio. Each removed stroke gets an undo entry, and the affected pages are
     * re-rendered.
     */
    public void removePenPath(int pageIndex, RectF rect) {
        List<OneStroke> paths = new ArrayList<OneStroke>();

        OFDView ofdView = (OFDView) getParentView();

        float[] xymin = ofdView.getDocXYPage(rect.centerX(), rect.centerY());

        if (xymin == null) {
            return;
        }

        float ps = ofdView.getPageRadio(pageIndex);
        float pw = getPaintWidth(OFDView.MODE_ERASER) / ps;


        RectF doc = new RectF(xymin[0] - pw, xymin[1] - pw, xymin[0] + pw, xymin[1] + pw);

        for (int i = 0; i < mPenPaths.size(); i++) {
            OneStroke onePath = mPenPaths.get(i);
            if (onePath.getPage() == pageIndex) {
                for (int k = 0; k < onePath.getCircles().size(); k++) {
                    Circle c = (Circle) onePath.getCircles().get(k);
                    // One overlapping circle removes the whole stroke; break keeps the stroke from
                    // being added twice.
                    if (c.getRectF().intersect(doc)) {
                        paths.add(onePath);
                        // 撤销重做：记录被删除的笔迹
                        ((OFDView)getParent()).mRecoverManager.addUndo(onePath,2);
                        break;
                    }
                }
            }
        }

        mPenPaths.removeAll(paths);
        setPenPaths(mPenPaths);

        if (paths.size() > 0) {
            List<Integer> pageIndexs = new ArrayList<Integer>();
            for (int i = 0; i < paths.size(); i ++) {
                int page = paths.get(i).getPage();
                if (!pageIndexs.contains(page)) {
                    pageIndexs.add(page);
                }
            }
            updatePathToCanvas(pageIndexs);
        }
    }

    /**
     * Adds the offsets because the parent's page lookup works in layout coordinates.
     */
    private int getPageIndex(float x, float y) {
        OFDView ofdView = (OFDView) getParent();
        return ofdView.getXYPage(x + offsetX, y + offsetY, false);
    }

    /**
     * Cancels rendering, stops the executor and releases every bitmap this view holds; errors are
     * printed so the superclass call still runs.
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            Logger.i(TAG, "onDetachedFromWindow: ");
            if (mRenderingPenAsyncTask != null) {
                mRenderingPenAsyncTask.cancel(true);
            }
            mExecutorService.shutdown();

            Utils.recycleBitmap(bitmapModify);
            Utils.recycleBitmap(PENCIL_BITMAP);
            Utils.recycleBitmap(WATER_BITMAP);
            Utils.recycleBitmap(mPencilBitmap);
            Utils.recycleBitmap(mWaterBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Groups strokes by page in first-seen order, then walks the pages in reverse. Each page is
     * split into vector and bitmap groups keyed by stroke id, and each group becomes one
     * annotation. Afterwards all strokes are dropped, the affected pages re-rendered, and the undo
     * history cleared.
     */
    @Override
    public List<OFDAnnotation> savePenAnnotation(boolean updateBoundary) {
        synchronized (saveLock) {
            List<OFDAnnotation> annots = new ArrayList<OFDAnnotation>();

            Map<Integer, List<OneStroke>> mapPaths = new LinkedHashMap<Integer, List<OneStroke>>();
            for (int i = 0; i < mPenPaths.size(); i++) {
                OneStroke path = mPenPaths.get(i);
                int pageIndex = path.getPage();
                if (mapPaths.containsKey(pageIndex)) {
                    mapPaths.get(pageIndex).add(path);
                } else {
                    List<OneStroke> l = new ArrayList<OneStroke>();
                    l.add(path);
                    mapPaths.put(pageIndex, l);
                }
            }

            List<Integer> pageIndexs = new ArrayList<Integer>();

            List<Map.Entry<Integer, List<OneStroke>>> list_Map = new ArrayList<Map.Entry<Integer, List<OneStroke>>>(
                    mapPaths.entrySet());
            // Starting the iterator at size makes hasPrevious walk backwards. Example: pages first
            // seen as 3 then 1 are saved as 1 then 3.
            ListIterator<Map.Entry<Integer, List<OneStroke>>> iter = list_Map
                    .listIterator(mapPaths.size());
            while (iter.hasPrevious()) {
                Map.Entry<Integer, List<OneStroke>> entry = iter.previous();

                int key = entry.getKey();
                List<OneStroke> paths = mapPaths.get(key);

                // Keyed by stroke id, so strokes drawn within the divider time in the same mode
                // merge. Example: two pen-vector strokes with id 4 become one Path annotation.
                Map<Long, List<OneStroke>> mapVector = new HashMap<Long, List<OneStroke>>();
                Map<Long, List<OneStroke>> mapBitmap = new HashMap<Long, List<OneStroke>>();

                for (int i = 0; i < paths.size(); i++) {
                    OneStroke path = paths.get(i);
                    if (path.getPenMode() == OFDView.MODE_PEN_SVG || path.getPenMode() == OFDView.MODE_WATER_PEN_SVG) {
                        List<OneStroke> l = mapVector.get(path.getId());
                        if (l == null) {
                            l = new ArrayList<OneStroke>();
                        }

                        l.add(path);
                        mapVector.put(path.getId(), l);
                    } else {
                        List<OneStroke> l = mapBitmap.get(path.getId());
                        if (l == null) {
                            l = new ArrayList<OneStroke>();
                        }

                        l.add(path);
                        mapBitmap.put(path.getId(), l);
                    }
                }

                List<OFDAnnotation> pageAnnots = new ArrayList<OFDAnnotation>();
                if (mapVector.size() > 0) {
                    pageAnnots.addAll(savePageAnnotationToVector(key, mapVector));
                }
                if (mapBitmap.size() > 0) {
                    pageAnnots.addAll(savePageAnnotationToBitmap(key, mapBitmap));
                }

                // Records each page that produced an annotation, for the boundary update and the
                // re-render below.
                for (int m = 0; m < pageAnnots.size(); m ++) {
                    if (!pageIndexs.contains(pageAnnots.get(m).getPage())) {
                        pageIndexs.add(pageAnnots.get(m).getPage());
                    }
                }
                annots.addAll(pageAnnots);
            }

            // Boundaries are refreshed only when updateBoundary is set. The strokes and undo history
            // are cleared in every case.
            if (pageIndexs.size() != 0 && updateBoundary) {
                ((OFDView) getParent()).updateMultiBoundary(pageIndexs);
            }

            mPenPaths.clear();
            //设置不保存状态
            setPenPaths(mPenPaths);
            updatePathToCanvas(pageIndexs);
            ((OFDView) getParent()).mRecoverManager.cleanPath();

            return annots;
        }
    }

    /**
     * Rasterises each id group through PathUtils, which also fills rect with the boundary. It
     * builds a Stamp annotation with a timestamp and user parameters and adds it through the
     * parent. Only annotations whose returned id is positive are kept; groups with no appearance
     * are skipped.
     */
    private List<OFDAnnotation> savePageAnnotationToBitmap(int pageIndex, Map<Long, List<OneStroke>> paths) {
        List<OFDAnnotation> annots = new ArrayList<OFDAnnotation>();
        OFDView ofdView = (OFDView) getParent();

        Iterator<Map.Entry<Long, List<OneStroke>>> iter = paths.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Long, List<OneStroke>> entry = iter.next();
            List<OneStroke> onePathList = entry
                    .getValue();

            RectF rect = new RectF();
            ArrayList<GraphicUnit> appearance = PathUtils.pensToBitmap(pageIndex,
                    onePathList, ofdView, PENCIL_BITMAP, WATER_BITMAP,
                    mWaterRect, rect);

            if (appearance == null) {
                continue;
            }

            OFDAnnotation annot = new OFDAnnotation();
            annot.setType("Stamp");
            annot.setSubtype("Pencil");
            annot.setBoundary(rect);
            annot.setPage(pageIndex);
            String lastModDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(System.currentTimeMillis()));
            annot.setLastModDate(lastModDate);

            HashMap<String, String> annotationParameters = new HashMap<String, String>();
            annotationParameters.put("userinfo.userid",
                    ofdView.getUserID());
            annotationParameters.put("userinfo.datatag",
                    ofdView.getDataTag());
            annot.setParameters(annotationParameters);

            annot.setAppearance(appearance);

            long id = ofdView.addAnnotation(pageIndex, annot, false);
            Logger.i(TAG, "savePageAnnotation: " + id);
            annot.setId(id);

            if (id > 0) {
                annots.add(annot);
            }
        }
        return annots;
    }

    /**
     * Computes tangents for each id group, converts it to path graphics with its boundary, and
     * adds a Path annotation through the parent. Each added annotation is kept whatever id the
     * parent returns.
     */
    private List<OFDAnnotation> savePageAnnotationToVector(int pageIndex, Map<Long, List<OneStroke>> paths) {
        List<OFDAnnotation> annots = new ArrayList<OFDAnnotation>();

        OFDView ofdView = (OFDView) getParent();

        if (paths == null) {
            return annots;
        }
        Iterator<Map.Entry<Long, List<OneStroke>>> iter = paths.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Long, List<OneStroke>> entry = iter.next();
            List<OneStroke> onePathList = entry
                    .getValue();

            Utils.calcuTangent(onePathList);

            RectF rect = new RectF();
            ArrayList<GraphicUnit> appearance = PathUtils.pensToString(
                    onePathList, rect);

            if (appearance == null) {
                return annots;
            }

            OFDAnnotation annot = new OFDAnnotation();
            annot.setType("Path");
            annot.setSubtype("Pencil");
            annot.setBoundary(rect);
            annot.setPage(pageIndex);
            String lastModDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(System.currentTimeMillis()));
            annot.setLastModDate(lastModDate);

            HashMap<String, String> annotationParameters = new HashMap<String, String>();
            annotationParameters.put("userinfo.userid",
                    ofdView.getUserID());
            annotationParameters.put("userinfo.datatag",
                    ofdView.getDataTag());
            annot.setParameters(annotationParameters);

            annot.setAppearance(appearance);
            long id = ofdView.addAnnotation(pageIndex, annot, false);
            annot.setId(id);
            Logger.i(TAG, "savePageAnnotation: " + id);

            annots.add(annot);
        }
        return annots;
    }

    /**
     * True exactly when unsaved strokes exist.
     */
    @Override
    public boolean isPenNoSave() {
        if (mPenPaths == null) {
            return false;
        }

        boolean ret = false;
        if (mPenPaths != null && mPenPaths.size() > 0) {
            ret = true;
        }

        return ret;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * A background thread waits 300 ms and then posts to handler. The zoom-path recompute
     * therefore runs later on the handler's thread, and only if mSizeChanged is set by then.
     */
    public void endSizeChanged(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    public OnOFDViewTouchListener getOnOFDViewTouchListener() {
        return mOnOFDViewTouchListener;
    }

    @Override
    public void setOnOFDViewTouchListener(OnOFDViewTouchListener onOFDViewTouchListener) {
        this.mOnOFDViewTouchListener = onOFDViewTouchListener;
    }

    public OnWriteListener getOnWriteListener() {
        return mOnWriteListener;
    }

    @Override
    public void setOnWriteListener(OnWriteListener onWriteListener) {
        this.mOnWriteListener = onWriteListener;
    }
}
