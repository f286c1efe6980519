/*
 * Captures stylus ink over the pages of its OFDView parent through the inherited PennableLayout
 * and turns it into page annotations. onTouchEvent lets only stylus or eraser input through, fixes
 * the page under ACTION_DOWN, clamps later points to that page's rectangle, and records each page
 * it touched in pageStrokesChange. Around a zoom, setScaling(true) exports the touched pages'
 * strokes into page-relative scale-1 coordinates and empties the layer, and setScaling(false)
 * rescales them and adds them back. savePenAnnotation renders each page's strokes to a PNG, adds
 * it to the parent as a stamp annotation, then clears everything. Stroke color and width are read
 * from the "Paint" preferences on creation and written back on detach.
 */
package com.dorvador.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.ebensz.eink.api.DataUtils;
import com.ebensz.eink.api.PennableLayout;
import com.ebensz.eink.data.GraphicsNodeFactory;
import com.ebensz.eink.data.StrokesNode;
import com.ebensz.eink.style.ForegroundColor;
import com.ebensz.eink.style.StrokeWidth;
import com.ebensz.epen.Strokes;
import com.ebensz.widget.ExportData;
import com.ebensz.widget.ExportStrokes;
import com.dorvador.ofdview.IPenWrite;
import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.interfaces.OnOFDViewTouchListener;
import com.dorvador.ofdview.interfaces.OnWriteListener;
import com.dorvador.ofdview.pen.OneStroke;
import com.dorvador.ofdview.tools.Logger;
import com.dorvador.ofdview.tools.PathUtils;
import com.dorvador.ofdview.tools.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class EbenWriteView extends PennableLayout implements IPenWrite {
    private static final String TAG = "EbenWriteView";
    /**
     * The two modes are bit patterns, and their OR (7) means pen and finger together;
     * isPenWriteTouch and isFingerWriteTouch compare for exact equality against these values.
     */
    public static final int WRITE_PEN_MODE = 3;
    public static final int WRITE_FINGER_MODE = 5;
    public OnOFDViewTouchListener mOnOFDViewTouchListener;
    private boolean mIsScaleing;
    private boolean mReadOnlyMode;


    private float mEraserWidth = 20;
    private boolean isPenToFinger;
    /**
     * Defaults to 3 | 5 = 7, so both isPenWriteTouch and isFingerWriteTouch start out true.
     */
    private int mWriteTouchMode = WRITE_PEN_MODE | WRITE_FINGER_MODE;
    private boolean mEableEraser = true;
    /**
     * Negated scroll offsets of the parent, refreshed by initData; adding them to a
     * content-relative point gives its position in document coordinates.
     */
    private float offsetX, offsetY;
    private Matrix matrix = new Matrix();
    /**
     * Per-page strokes held only while a zoom is in progress, in page-relative scale-1
     * coordinates; filled by getPageExportData, drained by insertPageData and emptied by
     * clearPath.
     */
    private Map<Integer, ExportData[]> mapPageExportData = new HashMap<>();
    private SharedPreferences sp;
    private boolean isOverRange;
    /**
     * Pages that received writing input since the last clearPath, without duplicates; only these
     * pages survive a zoom cycle.
     */
    private List<Integer> pageStrokesChange = new ArrayList<>();
    /**
     * Page fixed at ACTION_DOWN and used to clamp the MOVE and UP events of the same gesture; -1
     * means no page was hit.
     */
    private int mPage = -1;
    public OnWriteListener mOnWriteListener;


    public EbenWriteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public EbenWriteView(Context context) {
        this(context, null);
    }

    public EbenWriteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        // Restores the last saved pen color and width, defaulting to black and 3 when nothing was
        // saved yet.
        sp = getContext().getSharedPreferences("Paint", Context.MODE_PRIVATE);
        super.setStrokeColor(sp.getInt("mPaintColor", Color.BLACK));
        super.setStrokeWidth(sp.getFloat("mPaintWidth", 3f));

        setSideKeyEnable(false);// no response to side key
        setEnabled(true);
        setClickable(true);
        // Besides emptying the ink, this sets the layer's translation from the parent's scroll
        // offsets and tells the listener there is nothing unsaved.
        clearPath();
    }

    private void initData() {
        // If the parent is missing or not an OFDView the exception is swallowed and the previous
        // offsets stay in place.
        try {
            OFDView ofdView = (OFDView) getParent();

            float cueX = ofdView.getCurrentXOffset();
            // Offsets are negated so that adding them to a content-relative coordinate yields a
            // document coordinate.
            offsetX = -cueX;
            offsetY = -ofdView.getCurrentYOffset();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean touchEvent = false;
        OFDView view = (OFDView) getParent();
        // A parent that failed to load swallows all touches so no ink can be drawn over it.
        if (view.isLoadError()) {
            return true;
        }
        // Works on a copy so the caller's event is never shifted; every return path below recycles
        // it.
        MotionEvent mEvent = MotionEvent.obtain(event);
        // Moves the point from view coordinates into the parent's content rectangle.
        mEvent.offsetLocation(-view.getContentRect().left, -view.getContentRect().top);

        int toolType = mEvent.getToolType(0);
        // The event passes only if stylus writing is allowed, or if it comes from an eraser tool
        // while erasing is enabled. Example: a finger touch in mode 7 fails the outer test (tool
        // is not stylus) and the inner test (not eraser), so false is returned and the event is
        // not consumed.
        if (isReadOnlyMode() || isPenToFinger() || !isPenWriteTouch() || toolType != MotionEvent.TOOL_TYPE_STYLUS) {
            if (!isEnableEraser() || toolType != MotionEvent.TOOL_TYPE_ERASER) {
                mEvent.recycle();
                return false;
            }
        }
        // Refreshed on every event because the parent may have scrolled since the last one.
        initData();

        float pointerX = mEvent.getX() + offsetX;
        float pointerY = mEvent.getY() + offsetY;
        // Returning false on ACTION_DOWN means Android delivers no further events of that gesture
        // here, so a press outside every page draws nothing.
        if (mEvent.getAction() == MotionEvent.ACTION_DOWN) {
            mPage = view.getXYPage(pointerX, pointerY, false);
            if (mPage == -1) {
                mEvent.recycle();
                return false;
            }
        } else if (mEvent.getAction() == MotionEvent.ACTION_MOVE || mEvent.getAction() == MotionEvent.ACTION_UP) {
            // Actions are compared against getAction() unmasked, so any other action value is
            // passed on without clamping.
            float[] size = (float[]) view.getMapOptimalPagesWH().get(mPage);
            if (size == null) {
                mEvent.recycle();
                return false;
            }
            float startH = 0, endH = 0, startW = 0, endW = 0;
            // Page rectangle in document coordinates at the current zoom; in horizontal mode the
            // gap width is added on both sides of the page.
            if (view.isSwipeVertical()) {//Vertical sliding
                startH = view.getVerticalPageTop(mPage);
                endH = view.toCurrentScale(size[1]) + startH;
                startW = view.calculateGabW(mPage, true);
                endW = view.toCurrentScale(size[0]) + startW;
            } else {//Horizontal auto-slide
                startW = view.getHorizontalPageLeft(mPage) + view.calculateGabW(mPage, true);
                startH = view.calculateGabW(mPage, false);
                endH = view.toCurrentScale(size[1]) + startH;
                endW = view.toCurrentScale(size[0]) + startW + view.calculateGabW(mPage, true);
            }
            float x = mEvent.getX();
            float y = mEvent.getY();
            float pageX = x + offsetX;
            float pageY = y + offsetY;
            // clamp the pointer to the bounds of the touched page
            if (pageX >= endW) {
                x = endW - offsetX;
            } else if (pageX <= startW) {
                x = startW - offsetX;
            }

            if (pageY <= startH) {
                y = startH - offsetY;
            } else if (pageY >= endH) {
                y = endH - offsetY;
            }
            mEvent.setLocation(x, y);
        }
        // The content rectangle offset is added back so the inherited layout sees the event in its
        // own frame, now with clamped coordinates.
        MotionEvent motionEvent = MotionEvent.obtain(mEvent);
        motionEvent.offsetLocation(view.getContentRect().left, view.getContentRect().top);
        touchEvent = super.onTouchEvent(motionEvent);
        motionEvent.recycle();
        // Eraser input is handled by the inherited layout and also forwarded to the parent with
        // content-relative coordinates, and it is consumed without notifying the listener or
        // recording the page.
        if (!view.isReadOnlyMode() && isEnableEraser() && toolType == MotionEvent.TOOL_TYPE_ERASER) {
            onEraserTouch(mEvent);
            mEvent.recycle();
            return true;
        }
        mEvent.recycle();
        if (getOnWriteListener() != null) {
            // Reports whether the layer now holds any unsaved ink.
            getOnWriteListener().onWrite(isPenNoSave());
        }
        if (!pageStrokesChange.contains(mPage)) {
            pageStrokesChange.add(mPage);
        }
        return touchEvent;
    }

    @Override
    public void getPageInitPath() {
    }

    @Override
    public void getPageZoomPath() {

    }

    /**
     * Passes an already content-relative event to the parent's eraser handling.
     */
    public void onEraserTouch(MotionEvent mEvent) {
        OFDView view = (OFDView) getParent();
        view.eraserMotionEvent(mEvent);
    }

    @Override
    public void showEbenPenIconOnTaskBar(boolean show) {
        super.showPenIconOnTaskBar(show);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        clearPath();
    }

    /**
     * Looks up which page lies under a document coordinate, returning whatever the parent reports
     * for a miss.
     */
    private int getPageIndex(float x, float y) {
        OFDView view = (OFDView) getParent();
        int pageIndex = view.getXYPage(x, y, false);
        return pageIndex;
    }


    @Override
    protected void onDetachedFromWindow() {
        // commit() writes synchronously, so the saved color and width are on disk before the view
        // is torn down.
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("mPaintColor", getStrokeColor());
        editor.putFloat("mPaintWidth", getStrokeWidth());
        editor.commit();
        super.onDetachedFromWindow();

    }

    @Override
    public void addRenderingPenTask(int page, float width, float height, RectF pageSliceBounds, long cacheOrder) {
        //not use
    }

    @Override
    public boolean isReadOnlyMode() {
        return mReadOnlyMode;
    }

    @Override
    public void setReadOnlyMode(boolean readOnlyMode) {
        this.mReadOnlyMode = readOnlyMode;
    }

    @Override
    public void setDefaultPen(int defaultPen) {
        //not use
    }

    @Override
    public int getDefaultPen() {
        //not use
        return 0;
    }

    @Override
    public void setPenToFinger(boolean isPenToFinger) {
        this.isPenToFinger = isPenToFinger;
    }

    @Override
    public boolean isPenToFinger() {
        return isPenToFinger;
    }

    @Override
    public boolean isPenWriteTouch() {
        // Example: mode 3 or 7 enables stylus writing, while mode 5 or any other value such as 1
        // does not.
        return mWriteTouchMode == WRITE_PEN_MODE || mWriteTouchMode == (WRITE_PEN_MODE | WRITE_FINGER_MODE);
    }

    @Override
    public boolean isFingerWriteTouch() {
        return mWriteTouchMode == WRITE_FINGER_MODE || mWriteTouchMode == (WRITE_PEN_MODE | WRITE_FINGER_MODE);
    }

    @Override
    public ViewParent getParentView() {
        return getParent();
    }

    @Override
    public void redraw() {
        invalidate();
    }


    @Override
    public void setOnOFDViewTouchListener(OnOFDViewTouchListener ofdViewTouchListener) {
        //not use
    }

    @Override
    public void setPaintWidth(int penType, float paintWidth) {
        // The pen type is ignored, so every pen type shares the layout's single stroke width.
        setStrokeWidth(paintWidth);
    }

    @Override
    public float getPaintWidth(int penType) {
        return getStrokeWidth();
    }

    @Override
    public void setEraserWidth(float eraserWidth) {
        mEraserWidth = eraserWidth;
    }

    @Override
    public float getEraserWidth() {
        return mEraserWidth;
    }

    @Override
    public void setPaintColor(int penType, int paintColor) {
        // The pen type is ignored here as well, so only one stroke color exists.
        setStrokeColor(paintColor);
    }

    @Override
    public int getPaintColor(int penType) {
        return getStrokeColor();
    }

    @Override
    public void setWriteTouchMode(int writeTouchMode) {
        mWriteTouchMode = writeTouchMode;
    }

    @Override
    public int getWriteTouchMode() {
        return mWriteTouchMode;
    }

    @Override
    public void setEnableEraser(boolean eableEraser) {
        mEableEraser = eableEraser;
    }

    @Override
    public boolean isEnableEraser() {
        return mEableEraser;
    }

    @Override
    public void setSoftPen(boolean softPen) {
        //not use
    }

    @Override
    public List<OFDAnnotation> savePenAnnotation(boolean updateBoundary) {
        // Refreshes the scroll offsets before page rectangles and bitmap bounds are computed from
        // them.
        initData();
        OFDView view = (OFDView) getParentView();
        Map<Integer, float[]> mapOptimalPagesWH = view.getMapOptimalPagesWH();
        List<OFDAnnotation> annotations = new ArrayList<>();
        List<Integer> changePages = new ArrayList<>();
        int count = 0;
        // Every page with a known size is examined, not only those in pageStrokesChange.
        for (int j = 0; j < view.getPageCount(); j++) {
            float[] size = (float[]) mapOptimalPagesWH.get(j);
            if (size == null) {
                continue;
            }
            float startH = 0, endH = 0, startW = 0, endW = 0;
            if (view.isSwipeVertical()) {//Vertical sliding
                // Same page rectangle as in onTouchEvent, but shifted by the content rectangle
                // into the frame the inherited layout uses for its strokes.
                startH = view.getVerticalPageTop(j) + view.getContentRect().top;
                endH = view.toCurrentScale(size[1]) + startH;
                startW = view.calculateGabW(j, true) + view.getContentRect().left;
                endW = view.toCurrentScale(size[0]) + startW;
            } else {//Horizontal auto-slide
                startW = view.getHorizontalPageLeft(j) + view.calculateGabW(j, true) + view.getContentRect().left;
                startH = view.calculateGabW(j, false) + view.getContentRect().top;
                endH = view.toCurrentScale(size[1]) + startH;
                endW = view.toCurrentScale(size[0]) + startW + view.calculateGabW(j, true);
            }
            RectF rectF = new RectF(startW, startH, endW, endH);
            RectF rectStrokeF = new RectF(rectF);
            // The MOSTLY_IN selection only decides whether the page has any strokes; the export
            // below then reads the same rectangle.
            Strokes[] strokes = select(rectF, PennableLayout.SelectMode.MOSTLY_IN);
            if (strokes.length != 0) {
                ExportData[]  mExportData = exportData(rectStrokeF);
                float left = 0f, top = 0f, right = 0f, bottom = 0f;
                // Builds the union of all exported path bounds; the first path seeds the box so
                // later paths can only enlarge it.
                for (int i = 0; i < mExportData.length; i++) {
                    Path path = (Path) mExportData[i].getRenderer();
                    RectF bounds = new RectF();
                    path.computeBounds(bounds, true);
                    if (i == 0) {
                        left = bounds.left;
                        top = bounds.top;
                        right = bounds.right;
                        bottom = bounds.bottom;
                    }
                    if (bounds.left < left) {
                        left = bounds.left;
                    }
                    if (bounds.top < top) {
                        top = bounds.top;
                    }
                    if (bounds.right > right) {
                        right = bounds.right;
                    }
                    if (bounds.bottom > bottom) {
                        bottom = bounds.bottom;
                    }
                }
                float cueX = view.getCurrentXOffset();
                float currentYOffset = view.getCurrentYOffset();
                // Shifts the box by the current scroll offsets to get the pixel area for
                // exportBitmap; the int casts truncate toward zero.
                Rect rect = new Rect((int) (left + cueX), (int) (top + currentYOffset), (int) (right + cueX), (int) (bottom + currentYOffset));
                Bitmap bitmap = exportBitmap(rect, rect.width(), rect.height());
                RectF rectF1 = new RectF(left, top, right, bottom);
                // The box is taken back to content-relative coordinates, then both corners are
                // converted into the page's own coordinates for the annotation boundary.
                rectF1.offset(-view.getContentRect().left, -view.getContentRect().top);
                float[] lefttop = view.getRealXYPage(rectF1.left, rectF1.top, j);
                float[] rightbottom = view.getRealXYPage(rectF1.right, rectF1.bottom, j);
                rectF1.left = lefttop[0];
                rectF1.top = lefttop[1];
                rectF1.right = rightbottom[0];
                rectF1.bottom = rightbottom[1];
                if (bitmap != null) {
                    if (bitmap == null || bitmap.isRecycled()) {
                        continue;
                    }
                    // A random UUID file name in the cache's pictureTmp folder keeps each saved
                    // image from overwriting another one.
                    String dirPath = view.getContext().getApplicationContext().getCacheDir().getAbsolutePath() + "/" + "pictureTmp" + "/";
                    String filePath = Utils.saveBitmap(dirPath + UUID.randomUUID().toString() + ".png", bitmap);
                    if (filePath != null && new File(filePath).exists()) {
                        int resourceId = view.addResource(filePath);
                        // A resource id of 0 counts as failure, and this page then yields no
                        // annotation.
                        if (resourceId != 0) {
                            OFDAnnotation annotation = new OFDAnnotation();
                            annotation.setType("Stamp");
                            annotation.setSubtype("Pencil");
                            annotation.setBoundary(rectF1);
                            annotation.setPage(j);
                            ArrayList<GraphicUnit> graphicUnits = PathUtils.createImageObject(rectF1, resourceId);
                            if (graphicUnits != null) {
                                annotation.setAppearance(graphicUnits);
                                long id = view.addAnnotation(j, annotation, false);
                                // An annotation id of 0 also counts as failure, so only
                                // annotations that received an id are returned and counted.
                                if (id != 0) {
                                    count++;
                                    annotation.setId(id);
                                    annotations.add(annotation);
                                    if (!changePages.contains(annotation.getPage())) {
                                        changePages.add(annotation.getPage());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Boundaries are only refreshed when updateBoundary is set and only when at least one
        // annotation was added.
        if (changePages.size() != 0 && updateBoundary) {
            ((OFDView) getParent()).updateMultiBoundary(changePages);
        }
        // Runs whether or not any annotation was added, so all ink is removed from the layer after
        // a save.
        clearPath();
        Logger.i(TAG, "handWriteDone " + count + " end");
        return annotations;
    }

    @Override
    public void setScaling(boolean scaling) {
        this.mIsScaleing = scaling;
        OFDView ofdView = (OFDView) getParent();
        if (scaling) {
            getPageExportData(ofdView, ofdView.getZoom());
        } else {
            insertPageData(ofdView, ofdView.getZoom());
        }
    }

    @Override
    public void moveTo(float offsetX, float offsetY) {
        // Replaces the whole transform with a pure translation, dropping any earlier scale.
        matrix.reset();
        matrix.setTranslate(offsetX, offsetY);
        setTransform(matrix);
    }

    @Override
    public void clearPath() {
        clear();
        // The zoom buffer and the touched-page list are reset together with the ink so a later
        // zoom cannot restore discarded strokes.
        mapPageExportData.clear();
        pageStrokesChange.clear();
        // Offsets are refreshed first so the translation matches the parent's current scroll
        // position.
        initData();
        moveTo(-offsetX, -offsetY);
        if (getOnWriteListener() != null) {
            getOnWriteListener().onWrite(false);
        }
    }

    @Override
    public boolean isPenNoSave() {
        // True when the ink data holds at least one node, which is what the write listener
        // receives.
        return getInkEditor().getInkData().getNodeSequence().length() > 0;
    }

    @Override
    public List<OneStroke> getPenPaths() {
        return null;
    }

    @Override
    public void eraserMotionEvent(MotionEvent motionEvent) {
    }

    /**
     * 笔迹由 PennableLayout 的 onTouchEvent 直接接收, so nothing is forwarded here.
     */
    @Override
    public void penMotionEvent(MotionEvent motionEvent) {
    }


    @Override
    public void moveToPre(float offsetX, float offsetY) {

    }

    @Override
    public void setOnWriteListener(OnWriteListener listener) {
        mOnWriteListener = listener;
    }

    public OnWriteListener getOnWriteListener() {
        return mOnWriteListener;
    }

    /**
     * For every touched page, strokes are exported and passed through the inverse of
     * scale-then-translate. This makes them page-relative at scale 1. A page without a size is
     * skipped.
     */
    private void getPageExportData(OFDView mView, float scale) {
        // Only pages that received writing input are exported; a page without a size is skipped.
        for (int i = 0, size = pageStrokesChange.size(); i < size; i++) {
            int page = pageStrokesChange.get(i);
            float[] size1 = (float[]) mView.getMapOptimalPagesWH().get(page);
            if (size1 == null) {
                continue;
            }
            float startH = 0, endH = 0, startW = 0, endW = 0, stH = 0, stWeight = 0, stW = 0;
            if (mView.isSwipeVertical()) {//Vertical sliding
                startH = mView.getVerticalPageTop(page);
                endH = mView.toCurrentScale(size1[1]) + startH;
                startW = mView.calculateGabW(page, true);
                endW = mView.toCurrentScale(size1[0]) + startW;
                // Vertical mode: stH is the page's top at scale 1 multiplied by the current scale,
                // and the horizontal terms stay 0.
                stH = mView.getVerticalPageTop(page, 1) * scale;
            } else {//Horizontal auto-slide
                startW = mView.getHorizontalPageLeft(page) + mView.calculateGabW(page, true);
                startH = mView.calculateGabW(page, false);
                endH = mView.toCurrentScale(size1[1]) + startH;
                endW = mView.toCurrentScale(size1[0]) + startW + mView.calculateGabW(page, true);
                // Horizontal mode: stWeight and stH are the page's scale-1 origin multiplied by
                // the current scale, and stW is the page's left edge at the current zoom.
                stWeight = (mView.calculateGabW(page, 1, true) + mView.getHorizontalPageLeft(page, 1)) * scale;
                stH = mView.calculateGabW(page, 1, false) * scale;
                stW = startW;
            }

            // Page rectangle in the layout's frame, found the same way as in onTouchEvent plus the
            // content rectangle offset.
            RectF rectF = new RectF(startW, startH, endW, endH);
            rectF.offset(mView.getContentRect().left, mView.getContentRect().top);
            RectF rectStrokeF = new RectF(rectF);
            Strokes[] strokes = select(rectF, PennableLayout.SelectMode.MOSTLY_IN);
            if (strokes.length != 0) {
                ExportData[] mExportData = exportData(rectStrokeF);
                mapPageExportData.put(page, mExportData);
                Matrix inversematrix = new Matrix();
                Matrix matrix = new Matrix();
                // The forward mapping scales first and then translates by the current page origin
                // minus the scaled scale-1 origin. Inverting it takes a stroke back to scale 1.
                // Example: with scale 2 and translation (0, 50), the point (100, 250) becomes (50,
                // 100).
                matrix.setScale(scale, scale);
                matrix.postTranslate(stW - stWeight, startH - stH);
                matrix.invert(inversematrix);
                DataUtils.transform(mExportData, inversematrix);

                // Widths are divided by the same scale, so a width of 6 drawn at zoom 2 is stored
                // as 3.
                for (int index = 0; index < mExportData.length; index++) {
                    ExportData exportData = mExportData[index];
                    ((ExportStrokes) exportData).setWidth(exportData.getWidth() / scale);
                }
            }
        }
        // Removes every stroke from the layer, so strokes on pages absent from pageStrokesChange
        // are not kept through the zoom.
        clear();
        ((OFDView) getParent()).getPageInitPath();
    }

    private void insertPageData(OFDView ofdview, float scale) {
        // Each buffered page is mapped forward with the new scale, mirroring the inverse mapping
        // used on export.
        Set<Integer> keySet = mapPageExportData.keySet();
        Iterator<Integer> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            int page = iterator.next();
            float stHeight = 0, stH = 0, stWeight = 0, stW = 0;
            if (ofdview.isSwipeVertical()) {//Vertical sliding
                stHeight = ofdview.getVerticalPageTop(page, 1) * scale;
                stH = ofdview.getVerticalPageTop(page, scale);
            } else {//Horizontal auto-slide
                stWeight = (ofdview.calculateGabW(page, 1, true) + ofdview.getHorizontalPageLeft(page, 1)) * scale;
                stW = ofdview.calculateGabW(page, true) + ofdview.getHorizontalPageLeft(page, scale);
                stHeight = ofdview.calculateGabW(page, 1, false) * scale;
                stH = ofdview.calculateGabW(page, scale, false);
            }
            // The translation is the page origin at the new scale minus its scale-1 origin
            // multiplied by the new scale, which places the page-relative strokes back on that
            // page.
            float left = stW - stWeight;
            float top = stH - stHeight;
            Matrix sMatrix = new Matrix();
            sMatrix.setScale(scale, scale);
            sMatrix.postTranslate(left, top);

            ExportData[] mExportData = mapPageExportData.get(page);
            DataUtils.transform(mExportData, sMatrix);
            // Each exported stroke becomes a new StrokesNode that keeps its color and takes a
            // width scaled back up by the parent's current zoom.
            for (int index = 0; index < mExportData.length; index++) {
                String str = mExportData[index].getData().toString();
                int hash = str.hashCode();
                StrokesNode strokesNode = GraphicsNodeFactory.newStrokesNode();
                strokesNode.setStrokeData((Strokes) mExportData[index].getData());
                strokesNode.setAttribute(new StrokeWidth(mExportData[index].getWidth() * ofdview.getZoom()));
                strokesNode.setAttribute(new ForegroundColor(mExportData[index].getColor()));
                add(strokesNode);
            }
        }
        // Empties the buffer so the next zoom cycle starts fresh; pageStrokesChange is kept, so
        // the same pages are exported again next time.
        mapPageExportData.clear();

        ((OFDView) getParent()).getPageZoomPath();
    }


    @Override
    public void removeMultiFingerPenPath() {

    }


    @Override
    public void updatePathToCanvas(List<Integer> pages) {

    }

}
