/*
 * Lays out, scrolls, zooms and paints the pages of an opened OFD document inside OFDView. Page
 * geometry is built in layers: raw page sizes (mMapPagesWH) feed calculateOptimalWidthAndHeight,
 * which produces fitted sizes (mMapOptimalPagesWH) and, in vertical mode, cumulative page tops
 * (mMapPrePagesTop). From these, getVerticalPageTop, getHorizontalPageLeft and calculateGabW place
 * every page. moveTo clamps and stores the scroll offset, and loadPages asks PagesLoader to render
 * parts, which come back through onBitmapRendered into CacheManager and are painted by onDraw
 * under the overlays. openComplete must run first, since it sets the page count and creates the
 * PagesLoader that loading needs.
 */
package com.dorvador.ofdview.content;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.R;
import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.document.cmd.Dom;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDBookMark;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.interfaces.AnimationListener;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.models.MagnifierModel;
import com.dorvador.ofdview.models.PagePart;
import com.dorvador.ofdview.models.RotateDegreeModel;
import com.dorvador.ofdview.models.SearchText;
import com.dorvador.ofdview.models.Underline;
import com.dorvador.ofdview.pen.EraserPath;
import com.dorvador.ofdview.tasks.PartAsyncTask;
import com.dorvador.ofdview.tasks.ReplacePartAsyncTask;
import com.dorvador.ofdview.tools.CacheManager;
import com.dorvador.ofdview.tools.DataWrapper;
import com.dorvador.ofdview.tools.Logger;
import com.dorvador.ofdview.tools.MD5;
import com.dorvador.ofdview.tools.MathUtils;
import com.dorvador.ofdview.tools.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContentManager {
    private static final String TAG = "ContentManager";

    /**
     * Zoom bounds used as the starting values of mMaxZoom and mMinZoom; resetZoomWithAnimation
     * animates back to the minimum of 1.
     */
    public static final float DEFAULT_MAX_SCALE = 2.0F;
    public static final float DEFAULT_MIN_SCALE = 1.0F;

    /**
     * Delegate that paints parts, annotations, search hits, semantics and revise lines onto the
     * canvas handed over by onDraw.
     */
    private ContentDrawTools mContentDrawTools;
    /**
     * Receives every gesture forwarded by onGestureTouch and owns the annotation manager that the
     * picture, stamp, text and eraser methods call into.
     */
    private TouchContentManager mTouchContentManager;
    /**
     * Created in openComplete, so loadPages, updateBoundary and the eraser loaders depend on a
     * document having been opened first.
     */
    private PagesLoader mPagesLoader;

    private float mMinZoom = DEFAULT_MIN_SCALE;
    private float mMaxZoom = DEFAULT_MAX_SCALE;

    /**
     * Set together with mColorMatrixColorFilter by setProtectEye; the filter, not this flag, is
     * what onDraw applies.
     */
    boolean mIsProtectEye;
    /**
     * Applied to the whole content layer in onDraw when non-null, tinting every page, overlay and
     * watermark at once.
     */
    private ColorMatrixColorFilter mColorMatrixColorFilter;

    /**
     * Decoded on the executor thread only when the watermark asset passes the digest check in the
     * constructor; drawn by drawTestWatermark.
     */
    private Bitmap testWatermarkBitmap;
    /**
     * Optional bitmap set through setThirdPartWalterMark and stretched over each visible page by
     * drawThirdPartWatermark.
     */
    private Bitmap threadPartWatermarkBitmap;
    private Bitmap bookmarkBitmap;

    private Document mDocument;

    private OFDView mOFDView;
    /**
     * Largest fitted page width over all pages at zoom 1; it only grows inside
     * calculateOptimalWidthAndHeight, so setContentRect and reset zero it before a recompute.
     */
    private float mMaxOptimalPageWidth;
    /**
     * Largest fitted page height at zoom 1; horizontal paging centres pages in a band of this
     * height and clamps the Y offset against it.
     */
    private float mMaxOptimalPageHeight;

    /**
     * 搜索选中颜色
     */
    private int searchSelectColor = 1862210580;

    /**
     * 搜索未选中颜色
     */
    private int searchUnselectColor = 1855296660;

    /**
     * 文档总页数
     */
    private int documentPageCount;

    private Map<Integer, float[]> mMapPagesWH = new HashMap<>();
    /**
     * Fitted size per page at zoom 1, as {width, height}; callers multiply by mZoom through
     * toCurrentScale to get on-screen size.
     */
    private Map<Integer, float[]> mMapOptimalPagesWH = new HashMap<>();
    /**
     * Vertical mode only: sum of fitted heights of all earlier pages at zoom 1, without dividers;
     * getVerticalPageTop adds zoom and dividers.
     */
    private Map<Integer, Float> mMapPrePagesTop = new HashMap<>();
    private Map<Integer, PageWH> mPageInfoMap = new HashMap<>();

    /**
     * A LinkedHashMap keeps insertion order, which jumpToCurrentSemantic relies on when it takes
     * the first entry as the target; setCurrentSemantics may replace it with the caller's own map.
     */
    private HashMap<Integer, ArrayList<GraphicUnit>> mSemanticMap = new LinkedHashMap<>();

    /**
     * OFD搜索
     */
    private List<SearchText> mOfdTextList = new ArrayList<>();

    /**
     * OFD搜索
     */
    private SearchText mOfdText;

    /**
     * A value of -1 means the document opens centred on the point stored by setDefalutRealXYPage;
     * any other value is a page index that openComplete and reload jump to.
     */
    private int mDefaultPage = 0;

    /**
     * Annotation currently selected or being edited; moveTo refreshes its rotation centre and
     * onDraw paints it.
     */
    public AnnotationModel mCurrentAnnotationModel;

    private int mCurrentPage;

    /**
     * Temporary re-rendered part painted above the cached parts until clearUpdatePagePart recycles
     * its bitmaps.
     */
    private PagePart mUpdatePagePart;
    private boolean mBookmarkVisible;
    private boolean isOnPause;
    /**
     * When true, onSizeChanged drops the cache and recentres on the stored default point, then
     * clears the flag.
     */
    public boolean mConfigurationChanged;
    private CacheManager mCacheManager;
    private boolean mSwipeVertical = false;
    private boolean mContentBox = false;
    private float mContentBoxPadding;
    private RectF mContentRect = new RectF();
    /**
     * Current zoom factor applied to every fitted size; 1 means pages are drawn at their fitted
     * size.
     */
    private float mZoom = 1f;
    /**
     * Horizontal translation of the document inside mContentRect; negative values scroll content
     * to the left, and moveTo keeps it at or below zero.
     */
    private float mCurrentXOffset = 0;
    /**
     * Vertical translation of the document; it goes positive only to centre a short vertical
     * document or during resilient overscroll.
     */
    private float mCurrentYOffset = 0;
    /**
     * page background color
     */
    protected int mPageBackgroundColor = Color.WHITE;

    private boolean testWaterVerify = true;
    private boolean mShowLicenseInfo = true;
    /**
     * Zoom in effect before the last zoomTo; zoomCenteredTo and getPagePivotX/Y use it to find the
     * page that was under the pivot at the old scale. onDraw also copies mZoom into it after each
     * frame.
     */
    private float mBeforeZoom = 1f;
    private int mPaintColor = Color.BLUE;
    private int mHighLightPaintColor = Color.BLUE;
    private int mLinePaintColor = Color.parseColor("#FF0000");

    private int mRectangleColor = Color.parseColor("#FF0000");
    private int mTextPaintColor = Color.BLUE;
    private int mNoteBoxFrameColor = Color.parseColor("#FF0000");

    private int mReviseRectHighLightColor = Color.parseColor("#ffed00");
    private int mReviseHightColor = Color.parseColor("#fff200");

    private int mReviseDeleteColor = Color.parseColor("#ed1c24");
    private int mReviseInsertColor = Color.parseColor("#ed1c24");
    private int mReviseReplaceColor = Color.parseColor("#ed1c24");
    private int mReviseMoveOutColor = Color.parseColor("#ed1c24");
    private int mReviseMoveInColor = Color.parseColor("#ed1c24");
    private int mSelectTextColor = Color.parseColor("#90125cde");
    /**
     * Per-page flag read by isAnnotViewVisible; pages without an entry count as visible.
     */
    private Map<Integer, Boolean> mMapAnnotViewVisible = new HashMap<>();
    private int mStraightLinePaintColor = Color.parseColor("#FF0000");
    private float mRectangleWidth = 1.0f;
    private float mStraightLineWidth = 1.0f;
    private float mLineWidth = 0.4f;
    private float mNoteBoxFrameLineWidth = 0.3527f;
    private float mInsertWidth = 0.5f;
    /**
     * Current interaction mode, one of the OFDView.MODE_* values; setMode filters what may be set
     * in read-only mode.
     */
    protected int mMode = 0;

    private boolean mEnabledClickAnnot = true;
    private boolean mEnabledLongPress = true;
    private boolean mReadOnlyMode;

    private RotateDegreeModel mRotateDegreeModel;
    private List<Integer> mBookMarks = new ArrayList<>();
    private List<Integer> mVisiblePages = new ArrayList<>();
    /**
     * A quarter of the system long-press timeout; with a 400 ms system value this is 100 ms.
     */
    private long mLongPressTimeout = ViewConfiguration.getLongPressTimeout() / 4;
    /**
     * Set by setScaling while a pinch is in progress; onDraw skips the revise lines during that
     * time.
     */
    private boolean mIsScaleing;
    /**
     * Stored by setSingleLandScapeFill; note that calculateOptimalWidthAndHeight reads the flag
     * through mOFDView rather than this field.
     */
    private boolean mSingleLandScapeFill = true;
    private Paint mBgPaint;
    private Paint mProtectPaint;
    private Paint mImageAnnotPaint;
    private MagnifierModel mMagnifierModel;
    private boolean mEnabledMagnifier;
    private Paint mPenBitPaint;
    private Paint mEraserPaint;
    /**
     * Page-unit coordinates of the point getOffsetXY centres on when mDefaultPage is -1.
     */
    private float mDefalutRealX;
    private float mDefalutRealY;

    /**
     * Monitor held by saveEraserAnnot while it turns pen models into annotations and clears the
     * eraser maps.
     */
    private Object eraserLock = new Object();
    /**
     * Pen-stroke annotation models per page, waiting to be turned into annotations by
     * saveEraserAnnot.
     */
    private HashMap<Integer, List<AnnotationModel>> mMapPenAnnots = new HashMap<>();

    /**
     * Eraser strokes per page; drawEraserBitmap draws eraser caches only while this and
     * mMapPenAnnots are both non-empty.
     */
    private HashMap<Integer, List<EraserPath>> mMapEraserPaths = new HashMap<>();

    private Bitmap defaultBitmap;
    private float mSpecialTextSize;
    private float mSpecialDivider;
    private Paint mSpecialPaint;
    /**
     * Gap between pages in pixels, 5 dp rounded; at density 3 this is 15.5, truncated to 15. It is
     * added once per page in every page-position formula and is not multiplied by zoom.
     */
    public int mDivider;
    /**
     * Right inset of the bookmark icon from the page edge, 16 dp rounded the same way as mDivider.
     */
    private int bookMarkPaddingRight;
    private boolean mIsHideAnnotation;
    private ColorMatrixColorFilter mAnnotColorMatrixColorFilter;
    /**
     * Page index used with mDefalutRealX/Y to build the matrix in getOffsetXY.
     */
    private int mDefaultRealPage = 0;

    /**
     * Builds the drawing and touch helpers, the pixel sizes derived from screen density, the
     * placeholder and bookmark bitmaps and the paints used later by onDraw and the eraser code.
     * The watermark check runs asynchronously, so drawing may start before it finishes.
     */
    public ContentManager(OFDView ofdView) {
        mOFDView = ofdView;
        mCacheManager = new CacheManager();
        mContentDrawTools = new ContentDrawTools(mOFDView);
        mTouchContentManager = new TouchContentManager(mOFDView);
        mDivider = (int) (mOFDView.getContext().getResources().getDisplayMetrics().density * 5 + 0.5f);
        bookMarkPaddingRight = (int) (mOFDView.getContext().getResources().getDisplayMetrics().density * 16 + 0.5f);

        // Until this task finishes, testWaterVerify keeps its initial true value, so early frames
        // draw normally.
        mOFDView.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                File waterFile = null;
                waterFile = Utils.waterFromAsset(mOFDView.getContext());
                // A missing asset counts as a failed check, which makes onDraw stop after drawing
                // page backgrounds.
                if (waterFile == null) {
                    testWaterVerify = false;
                } else {
                    String md5 = MD5.getFileMD5(waterFile);
                    // The asset's MD5 digest must equal the fixed hex string; only then is the
                    // bitmap decoded for drawTestWatermark, otherwise verification is marked
                    // failed.
                    if ("17b21bedf163fb0070966e88b0d8678b".equals(md5)) {
                        testWatermarkBitmap = BitmapFactory.decodeFile(waterFile.getAbsolutePath());
                    } else {
                        testWaterVerify = false;
                    }
                }
            }
        });
        defaultBitmap = BitmapFactory.decodeResource(mOFDView.getContext().getResources(), R.drawable.default_icon);
        bookmarkBitmap = Utils.getBitmap(mOFDView.getContext(), R.drawable.ofdview_bookmark_icon);

        mImageAnnotPaint = new Paint();

        mBgPaint = new Paint();
        mProtectPaint = new Paint();

        mPenBitPaint = new Paint();
        // DARKEN keeps the darker of the pen pixel and what is already on the canvas, so pen
        // strokes drawn by drawPenBitmap do not lighten the page under them.
        mPenBitPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));

        mEraserPaint = new Paint();
        mEraserPaint.setStyle(Paint.Style.STROKE);
        mEraserPaint.setStrokeCap(Paint.Cap.ROUND);
        mEraserPaint.setStrokeJoin(Paint.Join.ROUND);
        mEraserPaint.setAntiAlias(true);
        mEraserPaint.setColor(Color.TRANSPARENT);
        mEraserPaint.setStrokeMiter(1.0f);
        mEraserPaint.setDither(true);
        // CLEAR with a transparent colour turns each drawn stroke into transparent pixels, which
        // is how onBitmapEraserAnnot erases ink from a part bitmap.
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        mSpecialPaint = new Paint();
        mSpecialPaint.setAntiAlias(true);
        mSpecialPaint.setColor(mOFDView.getContext().getResources().getColor(R.color.text_color));
        mSpecialPaint.setStyle(Paint.Style.FILL);
        // Text size for the placeholder caption, 30 scaled pixels plus 0.5; the gap below the icon
        // is 5 scaled pixels computed the same way.
        mSpecialTextSize = mOFDView.getContext().getResources().getDisplayMetrics().scaledDensity * 30 + 0.5f;
        mSpecialDivider = mOFDView.getContext().getResources().getDisplayMetrics().scaledDensity * 5 + 0.5f;
        mSpecialPaint.setTextSize(mSpecialTextSize);
        // This colour replaces the one set from resources a few lines above, so the caption uses
        // this translucent colour.
        mSpecialPaint.setColor(Color.parseColor("#4014AAF1"));

        // Builds a colour matrix whose diagonal scales red, green, blue and alpha by each channel
        // of a fixed ARGB colour divided by 255, the same construction setProtectEye uses for its
        // tint.
        int r = Color.red(Color.parseColor("#90125cde"));
        int g = Color.green(Color.parseColor("#90125cde"));
        int b = Color.blue(Color.parseColor("#90125cde"));
        int a = Color.alpha(Color.parseColor("#90125cde"));
        float[] colorTransform = {1f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};
        colorTransform[0] = (float) r / 255f;
        colorTransform[6] = (float) g / 255f;
        colorTransform[12] = (float) b / 255f;
        colorTransform[18] = (float) a / 255f;
        ColorMatrix matrix = new ColorMatrix(colorTransform);
        mAnnotColorMatrixColorFilter = new ColorMatrixColorFilter(matrix);
    }

    /**
     * Recomputes layout for a new view size: content rectangle from padding, revise panel width,
     * fitted page sizes and scroll offset, then reloads pages. A phone 1080 px wide and 1920 px
     * tall with no padding gets a revise width of 1080 / 2 = 540; a tablet of the same size gets
     * 360.
     */
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        setContentRect(mOFDView.getPaddingLeft(), mOFDView.getPaddingTop(), mOFDView.getMeasuredWidth() - mOFDView.getPaddingRight(), mOFDView.getMeasuredHeight() - mOFDView.getPaddingBottom());
        int minWidth = (int) Math.min(mContentRect.width(), mContentRect.height());
        if (Utils.isTabletDevice(mOFDView.getContext())) {
            mOFDView.setReviseMaxWidth(minWidth / 3);
        } else {
            mOFDView.setReviseMaxWidth(minWidth / 2);
        }
        // After a configuration change the cached parts were rendered for the old size, so they
        // are all recycled before refitting.
        if (mConfigurationChanged) {
            mCacheManager.recycle();
        }
        calculateOptimalWidthAndHeight();
        // True only when both old and new sizes are non-zero, that is a real resize rather than
        // the first layout.
        boolean isNotZero = width != 0 && height != 0 && oldWidth != 0 && oldHeight != 0;
        float currentOffset;
        if (mOFDView.isSwipeVertical()) {
            // Puts the current page at the start of the view at the new size before any recentring
            // below.
            currentOffset = -getVerticalPageTop(mCurrentPage);
            mCurrentYOffset = currentOffset;
        } else {
            currentOffset = -getHorizontalPageLeft(mCurrentPage);
            mCurrentXOffset = currentOffset;
        }
        // Java precedence groups this as (first layout with a stored default point and a non-zero
        // width) or (configuration change); either case centres on the stored point, otherwise the
        // offset just computed is clamped and kept.
        if (!isNotZero && mDefaultPage == -1 && width != 0 || mConfigurationChanged) {
            float[] offsetXY = getOffsetXY();
            moveTo(offsetXY[0], offsetXY[1], false, false);
        } else {
            moveTo(mCurrentXOffset, mCurrentYOffset, false);
        }
        // Loading follows the move so PagesLoader sees the final offset and zoom.
        loadPages();
        mConfigurationChanged = false;
    }

    /**
     * Paints one frame: inside a layer clipped to mContentRect and translated by the scroll
     * offset, it draws page backgrounds, thumbnails, full parts, the update part, then overlays
     * from annotations to the magnifier, and finally undoes the transforms.
     */
    public void onDraw(Canvas canvas) {
        // Offsets are copied once so the translate and the reverse translate at the end use the
        // same values even if a field changes while drawing.
        final float currentXOffset = this.mCurrentXOffset;
        final float currentYOffset = this.mCurrentYOffset;

        // The paint is reset every frame so a filter removed by setProtectEye does not linger.
        mProtectPaint.reset();
        if (mColorMatrixColorFilter != null) {
            mProtectPaint.setColorFilter(mColorMatrixColorFilter);
        }
        // Drawing into a saved layer lets the eye-protection filter on mProtectPaint tint the
        // whole composed content when the layer is restored.
        int saveLayerId = canvas.saveLayer(mContentRect.left, mContentRect.top, mContentRect.right, mContentRect.bottom, mProtectPaint, Canvas.ALL_SAVE_FLAG);
        //content部分移动到content布局内部并进行绘制
        canvas.translate(mContentRect.left, mContentRect.top);
        canvas.translate(currentXOffset, currentYOffset);
        //当前页面缺页背景绘制
        drawDefultBackground(canvas);
        // If the watermark check failed, only backgrounds and placeholders appear; cached content
        // and all overlays are skipped.
        if (!testWaterVerify) {
            Logger.e(TAG, "onDraw: watermark is verify failed!");
            return;
        }
        //缩略图
        for (PagePart part : mCacheManager.getThumbnails()) {
            mContentDrawTools.drawPart(canvas, part, null);
        }
        //解析的部分
        for (PagePart part : mCacheManager.getPageParts()) {
            mContentDrawTools.drawPart(canvas, part, null);
        }
        //更新部分
        if (mUpdatePagePart != null) {
            mContentDrawTools.drawUpdatePagePart(canvas, mUpdatePagePart);
        }
        //绘制注释
        mContentDrawTools.drawAnnotation(canvas, mCurrentAnnotationModel);
        //画橡皮擦路径
        drawEraserBitmap(canvas);
        //绘制朗读条
        mContentDrawTools.drawReadLine(canvas, this.mUnderline);
        //绘制语义背景
        if (mSemanticMap != null && mSemanticMap.size() > 0) {
            mContentDrawTools.drawSemanticBackground(canvas, mSemanticMap);
        }
        //绘制OFD搜索文字
        for (SearchText searchText : mOfdTextList) {
            mContentDrawTools.drawOfdTextBackground(canvas, searchText);
        }
        //绘制图形旋转角度背景
        if (mRotateDegreeModel != null) {
            mContentDrawTools.drawRotateDegree(canvas, mRotateDegreeModel);
        }
        //允许修订
        if (!mIsScaleing && mOFDView.isOpenRevise()) {
            mContentDrawTools.drawReviseLine(canvas);
        }
        drawThirdPartWatermark(canvas);
        drawTestWatermark(canvas);
        drawBookMark(canvas);

        if (mMagnifierModel != null && !mMagnifierModel.isRecycled()) {
            mContentDrawTools.drawMagnifierBitmap(canvas, mMagnifierModel);
        }

        // Reverses both translations in the opposite order before restoring the layer saved at the
        // start.
        canvas.translate(-currentXOffset, -currentYOffset);
        canvas.translate(-mContentRect.left, -mContentRect.top);
        canvas.restoreToCount(saveLayerId);

        // After a frame, the previous zoom is taken to be the zoom just drawn.
        mBeforeZoom = mZoom;
    }

    /**
     * Takes over an opened document, creates the PagesLoader, caches the page count and positions
     * the view. The requested page is clamped to the last page first; with 10 pages a request for
     * page 12 becomes 9.
     */
    public void openComplete(Document document) {
        mDocument = document;
        mPagesLoader = new PagesLoader(mOFDView);
        documentPageCount = mDocument.getPageCount();
        if (mDefaultPage == -1) {
            if (mCurrentPage > getPageCount() - 1) {
                mCurrentPage = getPageCount() - 1;
            }
            // Measures the current page and its neighbours so the fitted sizes exist before
            // offsets are computed.
            preloadPageWH(mCurrentPage);
            // Centring on the stored point needs a laid-out content rectangle; with zero width
            // this waits for onSizeChanged, which handles the same case.
            if (mContentRect.width() != 0) {
                float[] offsetXY = getOffsetXY();
                moveTo(offsetXY[0], offsetXY[1], false, false);
                loadPages();
            }
        } else {
            if (mDefaultPage > getPageCount() - 1) {
                mDefaultPage = getPageCount() - 1;
            }
            preloadPageWH(mDefaultPage);
            jumpTo(mDefaultPage, false, null);
        }
    }

    /**
     * Callback for a finished render: thumbnails and full parts go into separate caches because
     * onDraw paints thumbnails first.
     */
    public void onBitmapRendered(PagePart pagePart) {
        if (pagePart.isThumbnail()) {
            mCacheManager.cacheThumbnail(pagePart);
        } else {
            mCacheManager.cachePart(pagePart);
        }
        mOFDView.redraw();
    }

    /**
     * Pen-layer parts are cached apart and redrawn through the pen view, not through onDraw.
     */
    public void onPenBitmapRendered(PagePart pagePart) {
        mCacheManager.cachePenCache(pagePart);
        mOFDView.redrawPenView();
    }

    /**
     * Caches an eraser part, then replays only the newest eraser stroke of that page onto the
     * part's content bitmap. The scale radio = page ratio / zoom is fitted pixels per page unit at
     * zoom 1; for a raw width of 210 fitted to 1050 px it is 5, so a stroke width of 2 becomes 10
     * px and the path is scaled by 5.
     */
    public void onBitmapEraserAnnot(PagePart pagePart) {
        mCacheManager.cacheEraserCache(pagePart);
        List<EraserPath> list = mOFDView.getMapEraserPaths().get(pagePart.getPage());
        if (list != null && list.size() > 0) {
            EraserPath eraserPath = list.get(list.size() - 1);
            Path path = eraserPath.path;
            if (path != null) {
                float pageRadio = mOFDView.getPageRadio(pagePart.getPage());
                float zoom = mOFDView.getZoom();
                float radio = pageRadio / zoom;
                if (pagePart != null) {
                    Bitmap bitmap = pagePart.getContentBitmap();
                    if (bitmap == null) {
                        return;
                    }
                    Canvas c = new Canvas(bitmap);
                    // In content-box mode the bitmap's origin is the content box corner, so the
                    // canvas is shifted by that corner times the scale before drawing.
                    if (mOFDView.isContentBox()) {
                        PageWH pageWH = mOFDView.getPageInfoMap().get(pagePart.getPage());
                        if (pageWH != null) {
                            c.translate(-pageWH.getContentBox().left * radio, -pageWH.getContentBox().top * radio);
                        }
                    }
                    Paint eraserPaint = mOFDView.getEraserPaint();
                    // The eraser paint is the one returned by OFDView; its stroke width is set per
                    // call from the stroke's own width.
                    eraserPaint.setStrokeWidth(eraserPath.width * radio);
                    Matrix matrix1 = new Matrix();
                    matrix1.setScale(radio, radio);
                    Path p = new Path(path);
                    p.transform(matrix1);
                    c.drawPath(p, eraserPaint);
                }
            }
        }
        mOFDView.redraw();
    }

    public boolean onGestureTouch(MotionEvent event) {
        return mTouchContentManager.onGestureTouch(event);
    }

    /**
     * While dragging near a horizontal edge in revise mode, nudges the content rectangle 10 px per
     * call without passing the edge. Near the left (x under 100) with left at -25, it moves to
     * -15; with left at -4 it snaps to 0. The right side works the same against the area left of
     * the revise panel.
     */
    public void autoScrollRevise(MotionEvent event) {
        float reviewWidth = mOFDView.getMeasuredWidth() - mOFDView.getReviseWidth();
        if (event.getX() < 100) {
            if (mContentRect.left < 0) {
                if (mContentRect.left + 10 > 0) {
                    mContentRect.offset(0 - mContentRect.left, 0);
                } else {
                    mContentRect.offset(10, 0);
                }
            }
        } else if (event.getX() > (reviewWidth - 100) && event.getX() < reviewWidth) {
            if (mContentRect.right > reviewWidth) {
                if (mContentRect.right - 10 < reviewWidth) {
                    mContentRect.offset(reviewWidth - mContentRect.right, 0);
                } else {
                    mContentRect.offset(-10, 0);
                }
            }
        }
    }

    public void setRotateVectorColor(int color) {
        mContentDrawTools.setRotateVectorColor(color);
    }

    /**
     * Animates back to zoom 1 around the centre of the content rectangle.
     */
    public void resetZoomWithAnimation() {
        startZoomAnimation(DEFAULT_MIN_SCALE);
    }

    public void startZoomAnimation(float zoom) {
        mOFDView.startZoomAnimation(mContentRect.width() / 2, mContentRect.height() / 2, zoom);
    }

    public long getLongPressTimeout() {
        return mLongPressTimeout;
    }

    public void setLongPressTimeout(long longPressTimeout) {
        this.mLongPressTimeout = longPressTimeout;
    }

    /**
     * Snaps the horizontal position after a pinch; vertical mode hands this to OFDView. When two
     * pages share the view, the one covering more of it wins: if the end page's left edge is past
     * the middle, the start page is aligned so the end page sits one divider beyond the right
     * edge, otherwise the end page is aligned to the left edge.
     */
    public void rectifyScalePage() {
        if (isSwipeVertical()) {
            mOFDView.rectifyScrollVerticalPage();
        } else {
            // startPage is the page at the left edge and endPage the page at the right edge of the
            // view, both found by getPagePivotX.
            int startPage = getPagePivotX(Math.abs(mCurrentXOffset));
            int endPage = getPagePivotX(Math.abs(mCurrentXOffset - mContentRect.width()));
            // getPagePivotX falls back to 0 when no slot matches, so an end page of 0 below the
            // start page means the right edge found nothing and is treated as the start page.
            if (endPage - startPage < 0 && endPage == 0) {
                endPage = startPage;
            }
            if (startPage != endPage) {
                float endPageLeft = mCurrentXOffset + getHorizontalPageLeft(endPage);
                if (endPageLeft > mContentRect.width() / 2) {
                    mOFDView.startXAnimation(mCurrentXOffset, mContentRect.width() + mCurrentXOffset - endPageLeft + mDivider, null);
                } else {
                    mOFDView.startXAnimation(mCurrentXOffset, mCurrentXOffset - endPageLeft, null);
                }
            } else {
                float[] wh = mMapOptimalPagesWH.get(startPage);
                if (wh == null) {
                    return;
                }
                // A single page that is no wider than the view at the current zoom is aligned with
                // its slot's left edge.
                if (toCurrentScale(wh[0]) <= mContentRect.width()) {
                    mOFDView.startXAnimation(getCurrentXOffset(), -getHorizontalPageLeft(startPage), null);
                }
            }
        }
    }

    /**
     * Decides where a horizontal fling lands. endPageFromRight is the end page's left edge
     * measured from the view's right edge. With a view 1000 px wide, a threshold of 200 and the
     * end page's left edge at 700 px on screen, it is -300: at or below -200 with positive
     * velocity the end page is brought in, while between -200 and 0 the start page is pulled back
     * so the end page's edge sits one divider past the right edge.
     */
    public void rectifyScrollPage(float velocity, int threshold) {
        int startPage = getPagePivotX(Math.abs(mCurrentXOffset));
        int endPage = getPagePivotX(Math.abs(mCurrentXOffset - mContentRect.width()));
        if (endPage - startPage < 0 && endPage == 0) {
            endPage = startPage;
        }
        // left edge of the end page, measured from the right and from the left side of the view
        float endPageFromRight = mCurrentXOffset - mContentRect.width() + getHorizontalPageLeft(endPage);
        float endPageFromLeft = mCurrentXOffset + getHorizontalPageLeft(endPage);
        if (startPage != endPage) {
            float negativeThreshold = -threshold;
            if (endPageFromRight <= negativeThreshold && velocity > 0) {
                moveXYAnimation(endPage, true, true);
            } else if (endPageFromRight < 0 && endPageFromRight > negativeThreshold && velocity > 0) {
                mOFDView.startXAnimation(mCurrentXOffset, mDivider + mCurrentXOffset - endPageFromRight, null, true);
            }
            // For negative velocity, an end-page edge at least threshold pixels from the left edge
            // returns to the start page aligned on its right side; a smaller gap aligns the end
            // page to the left edge.
            float positiveThreshold = threshold;
            if (endPageFromLeft >= positiveThreshold && velocity < 0) {
                moveXYAnimation(startPage, false, true);
            } else if (endPageFromLeft > 0 && endPageFromLeft < positiveThreshold && velocity < 0) {
                mOFDView.startXAnimation(mCurrentXOffset, mCurrentXOffset - endPageFromLeft, null, true);
            }
        } else if (startPage == -1) {
            mOFDView.startXAnimation(mCurrentXOffset, -getHorizontalPageLeft(startPage), null, true);
        } else if (endPage == -1) {
            mOFDView.startXAnimation(mCurrentXOffset,
                    -(getHorizontalPageLeft(startPage + 1) - mDivider - mContentRect.width()), null, true);
        }
    }

    /**
     * Springs a vertical document back after an overscroll. If the top was pulled below the view
     * top and the document is at least as tall as the view, it animates to 0. If the bottom rose
     * above the view bottom, it animates so the bottom meets it: with a 3000 px document, a 1000
     * px view and an offset of -2200, the bottom sits at 800, so the target is 1000 - 3000 =
     * -2000.
     */
    public void rectifyScrollVerticalPage() {
        float currentYOffset = mCurrentYOffset;
        if (currentYOffset > 0) {
            if (getVerticalPageTop(getPageCount()) >= mContentRect.height()) {
                mOFDView.startYAnimation(mCurrentYOffset, 0, null, true, true);
            }
        } else if (currentYOffset + getVerticalPageTop(getPageCount()) < mContentRect.height()) {
            float documentHeight = getVerticalPageTop(getPageCount());
            mOFDView.startYAnimation(mCurrentYOffset, mContentRect.height() - documentHeight, null, true, true);
        }
    }

    /**
     * Replaces the content rectangle and places the current page at the start of the view. The
     * maximum fitted sizes are zeroed because calculateOptimalWidthAndHeight only raises them, and
     * stale values from an old size would distort clamping.
     */
    public void setContentRect(float left, float top, float right, float bottom) {
        mContentRect = new RectF(left, top, right, bottom);
        if (mSwipeVertical) {
            mCurrentXOffset = 0;
            mCurrentYOffset = -getVerticalPageTop(mCurrentPage);
        } else {
            mCurrentXOffset = -getHorizontalPageLeft(mCurrentPage);
            // In horizontal mode the vertical start is the centring gap of the current page, so a
            // short page sits in the middle of the band.
            mCurrentYOffset = calculateGabW(mCurrentPage, false);
        }
        mMaxOptimalPageWidth = mMaxOptimalPageHeight = 0;
        mOFDView.redraw();
    }

    /**
     * Drops every cached part and pending pen or eraser data, refits pages and repositions, using
     * the same two cases as openComplete.
     */
    public void reload() {
        mCacheManager.recycle();
        mMapEraserPaths.clear();
        mMapPenAnnots.clear();
        calculateOptimalWidthAndHeight();
        if (mDefaultPage == -1) {
            if (mOFDView.isRecycled()) {
                return;
            }
            if (mContentRect.width() != 0) {
                float[] offsetXY = getOffsetXY();
                moveTo(offsetXY[0], offsetXY[1], false, false);
                loadPages();
            }
        } else {
            jumpTo(mDefaultPage, false, null);
        }
    }

    public void setScaling(boolean scaling) {
        mIsScaleing = scaling;
    }

    /**
     * 计算并预加载所需的页码
     *
     * @param page
     */
    private void preloadPageWH(int page) {
        int min = 0;
        int max = 0;
        if (page > 0) {
            min = page - 1;
        } else {
            min = page;
        }
        if (page < this.getPageCount() - 1) {
            max = page + 1;
        } else {
            max = page;
        }
        float[] pageWH0 = mOFDView.getPageWH(page, mOFDView.getContentBoxPadding());
        if (pageWH0 == null) {
            Logger.e(TAG, "preloadPageWH: 页码" + page + "有误");
            return;
        }
        int pageCount = this.getPageCount();
        for (int i = 0; i < pageCount; i++) {
            float[] wh = {pageWH0[0], pageWH0[1], 0};
            if (i >= min && i <= max) {
                float[] pageWH = mOFDView.getPageWH(i, mOFDView.getContentBoxPadding());
                wh = new float[]{pageWH[0], pageWH[1], 1};
            }
            mMapPagesWH.put(i, wh);
        }

        // In vertical mode the measured window grows until its estimated height covers the view.
        // An A4-shaped page (210 by 297) in a 1080 px wide view at zoom 1 is estimated at 1080 /
        // (210 / 297) ≈ 1527 px, so two measured pages (3054 px) already cover a 1920 px view and
        // nothing is added.
        if (isSwipeVertical() && max - min + 1 < pageCount) {
            float totalHeight = 0;
            for (int i = min; i <= max; i++) {
                float[] wh = mMapPagesWH.get(i);
                float radio = wh[0] / wh[1];
                totalHeight += mContentRect.width() * mZoom / radio;
            }
            // Pages after the window are measured first; pages before it only while the height
            // still falls short.
            while (max < pageCount - 1 && totalHeight < mContentRect.height()) {
                max++;
                float[] pageWH = mOFDView.getPageWH(max, mOFDView.getContentBoxPadding());
                float[] wh = {pageWH[0], pageWH[1], 1};
                float radio = wh[0] / wh[1];
                totalHeight += mContentRect.width() * mZoom / radio;
                mMapPagesWH.put(max, wh);
            }

            while (min > 0 && totalHeight < mContentRect.height()) {
                min--;
                float[] pageWH = mOFDView.getPageWH(min, mOFDView.getContentBoxPadding());
                float[] wh = {pageWH[0], pageWH[1], 1};
                float radio = wh[0] / wh[1];
                totalHeight += mContentRect.width() * mZoom / radio;
                mMapPagesWH.put(min, wh);
            }
        }

        // Fitted sizes and vertical tops are rebuilt from the freshly measured sizes.
        calculateOptimalWidthAndHeight();
    }

    /**
     * Moves so the page starts at the view's top (vertical) or left slot edge (horizontal);
     * indexes outside 0 to page count minus 1 are ignored. Without animation the move is immediate
     * and showPage updates the current page and loads; with animation neither happens here.
     */
    public void jumpTo(int page, boolean animation, AnimationListener listener) {
        if (page < 0 || page > getPageCount() - 1) {
            return;
        }

        if (isSwipeVertical()) {
            float offset = -getVerticalPageTop(page);
            if (animation) {
                mOFDView.startYAnimation(mCurrentYOffset, offset, listener, false);
            } else {
                moveTo(mCurrentXOffset, offset, false, false);
            }
        } else {
            float offset = -getHorizontalPageLeft(page);
            if (animation) {
                mOFDView.startXAnimation(mCurrentXOffset, offset, listener);
            } else {
                moveTo(offset, mCurrentYOffset, false, false);
            }
        }
        if (!animation) {
            showPage(page);
        }
    }

    /**
     * Makes the page current, loads parts around it and reports the change with the page count;
     * nothing happens once the view is recycled.
     */
    void showPage(int page) {
        if (mOFDView.isRecycled()) {
            return;
        }
        mCurrentPage = page;
        loadPages();
        mOFDView.onPageChanged(mCurrentPage, getPageCount());
    }

    /**
     * Recomputes the current page from the offset: vertical mode uses the page at the view's
     * vertical middle, horizontal mode the page at the left edge. The listener is called only when
     * the page differs from the current one, and errors are swallowed.
     */
    public void updaterPage() {
        try {
            int currentPage = 0;
            if (isSwipeVertical()) {
                currentPage = getPagePivotY(Math.abs(mCurrentYOffset - mContentRect.height() / 2));
            } else {
                currentPage = getPagePivotX(Math.abs(mCurrentXOffset));
            }
            if (currentPage >= 0 && currentPage <= getPageCount() - 1 && currentPage != getCurrentPage()) {
                mCurrentPage = currentPage;
                mOFDView.onPageChanged(mCurrentPage, getPageCount());
            }
        } catch (Exception e) {
        }
    }

    public void setThirdPartWalterMark(Bitmap bitmap) {
        threadPartWatermarkBitmap = bitmap;
    }

    /**
     * Same as jumpToCurrentSemantic(true), which animates in vertical mode.
     */
    public void jumpToCurrentSemantic() {
        jumpToCurrentSemantic(true);
    }

    /**
     * Brings the first graphic unit of the first semantic entry into view. Its boundary is mapped
     * through the page matrix and centred: a unit centred at (540, 5000) in a 1080 by 1920 view
     * gives offsets (0, -4040). Horizontal mode just jumps to the entry's page.
     */
    public void jumpToCurrentSemantic(boolean isSemantic) {
        if (mSemanticMap == null || mSemanticMap.size() == 0) {
            return;
        }
        Set<Map.Entry<Integer, ArrayList<GraphicUnit>>> entries = mSemanticMap.entrySet();
        List<Map.Entry<Integer, ArrayList<GraphicUnit>>> list = new ArrayList<>(entries);
        int page = list.get(0).getKey();
        ArrayList<GraphicUnit> semantics = list.get(0).getValue();
        RectF boundary = semantics.get(0).getBoundary();
        Path p = new Path();
        p.addRect(boundary, Path.Direction.CW);
        Matrix mapMatrix = getMatrix(page);
        p.transform(mapMatrix);
        RectF rectF = new RectF();
        p.computeBounds(rectF, true);

        if (isSwipeVertical()) {
            float centerX = getCurrentXOffset();
            float centerY = getCurrentYOffset();
            float offsetX = -rectF.centerX() + getContentRect().width() / 2;
            float offsetY = -rectF.centerY() + getContentRect().height() / 2;
            if (isSemantic) {
                mOFDView.startXYAnimation(centerX, centerY, offsetX, offsetY, false);
            } else {
                mOFDView.moveTo(offsetX, offsetY, true, false);
                mOFDView.updaterPage();
                mOFDView.loadPages();
            }
        } else {
            mOFDView.jumpTo(page, false);
        }
    }

    /**
     * Number of pages the cache should keep: 3 in horizontal mode; in vertical mode the span of
     * pages between the two offsets given to PagesLoader plus 3, so a view showing pages 4 and 5
     * gives 5 - 4 + 3 = 4.
     */
    private int getLeastCachePages() {
        int leastCachePages = 3;
        if (isSwipeVertical()) {
            PagesLoader.Holder holder = mPagesLoader.getPageAndCoordsByOffset(mCurrentYOffset);
            PagesLoader.Holder currentHolder = mPagesLoader.getPageAndCoordsByOffset(mCurrentYOffset - mContentRect.height());
            leastCachePages = currentHolder.page - holder.page + 3;
        }
        return leastCachePages;
    }

    /**
     * 删除语义
     */
    public void clearSemantics() {
        // Clears the stored map itself, so after setCurrentSemantics this empties the map the
        // caller passed in.
        mSemanticMap.clear();
        mOFDView.redraw();
    }

    /**
     * The caller's map is kept by reference, not copied, so later changes to it show up on the
     * next redraw.
     */
    public void setCurrentSemantics(HashMap<Integer, ArrayList<GraphicUnit>> mSemanticMap) {
        this.mSemanticMap = mSemanticMap;
        mOFDView.redraw();
    }

    private void moveXYAnimation(int newPage, boolean isup) {
        moveXYAnimation(newPage, isup, false);
    }

    /**
     * Animates to a page in horizontal mode and makes it current. Vertically, a page shorter than
     * the view is centred within the tallest-page band: with a band of 2400 px and a 1920 px view
     * the Y offset is -240. A taller page keeps the current Y unless that would show past its top
     * or bottom. Horizontally, isup aligns the page's left edge with the view; otherwise its right
     * edge, computed from the next page's left minus width and divider.
     */
    private void moveXYAnimation(int newPage, boolean isup, boolean animation) {
        float centerX = mCurrentXOffset;
        float centerY = mCurrentYOffset;

        float[] pwh = mMapOptimalPagesWH.get(newPage);
        if (pwh == null) {
            return;
        }
        float height = toCurrentScale(pwh[1]);
        float mh = toCurrentScale(mMaxOptimalPageHeight);

        float offsetY = 0;
        if (height < mContentRect.height()) {
            offsetY = -(mh - mContentRect.height()) / 2;
        } else if (Math.abs(centerY) + mContentRect.height() > (height + calculateGabW(newPage, false))) {
            offsetY = mContentRect.height() - height - calculateGabW(newPage, false);
        } else if (centerY + calculateGabW(newPage, false) > 0) {
            offsetY = -calculateGabW(newPage, false);
        } else {
            offsetY = centerY;
        }

        float offsetX;
        if (isup) {
            offsetX = getHorizontalPageLeft(newPage);
        } else {
            offsetX = getHorizontalPageLeft(newPage + 1) - mContentRect.width() - mDivider;
        }
        offsetX = -offsetX;

        mOFDView.startXYAnimation(centerX, centerY, offsetX, offsetY, false, animation);
        // The current page and listener are updated when the animation starts, not when it ends.
        if (!(newPage < 0 || newPage > getPageCount() - 1) && newPage != getCurrentPage()) {
            mCurrentPage = newPage;
            mOFDView.onPageChanged(mCurrentPage, getPageCount());
        }
    }

    /**
     * With scroll resilience on, the move allows overscroll of up to half the view height in
     * vertical mode; otherwise it is clamped hard.
     */
    public void moveRelativeTo(float dx, float dy) {
        if (mOFDView.isEnabledScrollResilience()) {
            moveRelativeTo(dx, dy, true);
        } else {
            moveRelativeTo(dx, dy, false);
        }
    }

    /**
     * Change the PDF scroll position
     */
    public void moveRelativeTo(float dx, float dy, boolean animation) {
        // Offsets move opposite to the finger delta: a dx of 30 shifts the X offset by -30.
        moveTo(mCurrentXOffset - dx, mCurrentYOffset - dy, false, animation);
    }

    /**
     * Moves with resilient clamping always on.
     */
    public void moveTo(float offsetX, float offsetY, boolean moveHandle) {
        moveTo(offsetX, offsetY, moveHandle, true);
    }

    /**
     * Centres a page-unit point in the view; loadPages runs even when the point cannot be mapped.
     */
    public void moveTo(int pageIndex, float pdfX, float pdfY) {
        float[] zoomXYPage = mOFDView.getZoomXYPage(pageIndex, pdfX, pdfY);
        if (zoomXYPage != null) {
            float offsetX = -zoomXYPage[0] + getContentRect().width() / 2;
            float offsetY = -zoomXYPage[1] + getContentRect().height() / 2;
            moveTo(offsetX, offsetY, false, false);
        }
        loadPages();
    }

    /**
     * Move to the given X and Y coordinates
     *
     * @param offsetX The big X coordinate to move to
     * @param offsetY The big Y coordinate to move to
     */
    public void moveTo(float offsetX, float offsetY, boolean moveHandle, boolean changeScrollState) {
        // Clamps the requested offsets to the document bounds, stores them, notifies the hand
        // view, scroll handle and listeners, refreshes the rotation centre of a rotated selection
        // and redraws. An empty document is ignored.
        if (this.getPageCount() == 0) {
            return;
        }
        if (isSwipeVertical()) {
            //我们希望在x轴上永远不会有正的偏移量
            if (offsetX > 0) {
                offsetX = 0;
            } else {
                // A negative width means the widest page is wider than the view; the X offset may
                // then go no further than that page's right edge.
                float width = mContentRect.width() - toCurrentScale(mMaxOptimalPageWidth);
                if (width > 0) {
                    offsetX = 0;
                } else if (offsetX < width) {
                    offsetX = width;
                }
            }
            // A document shorter than the view is centred and the requested Y is ignored: 1500 px
            // of pages in a 1920 px view gives an offset of 210.
            if (getVerticalPageTop(this.getPageCount()) < mContentRect.height()) {
                offsetY = (mContentRect.height() - getVerticalPageTop(this.getPageCount())) / 2;
            } else {
                // Resilient scrolling lets either end move up to half the view height past its
                // edge; rectifyScrollVerticalPage springs it back later.
                if (changeScrollState) {
                    if (offsetY > mContentRect.height() / 2) {
                        offsetY = mContentRect.height() / 2;
                    } else if ((getVerticalPageTop(this.getPageCount()) + offsetY) < mContentRect.height() / 2) {
                        offsetY = -getVerticalPageTop(this.getPageCount()) + mContentRect.height() / 2;
                    }
                } else {
                    //我们希望在y轴上永远不会有一个正偏移量，当pdf的长度大于viewopre高度时
                    if (offsetY > 0) {
                        offsetY = 0;
                    } else if ((getVerticalPageTop(this.getPageCount()) + offsetY) < mContentRect.height()) {
                        offsetY = -getVerticalPageTop(this.getPageCount()) + mContentRect.height();
                    }
                }
            }
        } else {
            //我们希望在x轴上永远不会有正的偏移量且最后一页的右侧不会也不会在屏幕的左侧移动
            if (offsetX > 0) {
                offsetX = 0;
            } else if (offsetX < (getContentRect().width() - (getHorizontalPageLeft(this.getPageCount()) - mDivider))) {
                offsetX = (getContentRect().width() - (getHorizontalPageLeft(this.getPageCount()) - mDivider));
            }
            //当pdf的宽度大于viewport宽度的高度时，我们希望y轴上永远不会有正偏移量
            if (offsetY > 0 || toCurrentScale(mMaxOptimalPageHeight) <= mContentRect.height()) {
                offsetY = 0;
            } else if (toCurrentScale(mMaxOptimalPageHeight) > mContentRect.height()
                    && offsetY < mContentRect.height() - toCurrentScale(mMaxOptimalPageHeight)) {
                offsetY = mContentRect.height() - toCurrentScale(mMaxOptimalPageHeight);
            }

            // Unless the scroll handle drives the move, Y is narrowed to the current page. A page
            // that fits the view is centred within the taller band, and a taller page cannot
            // scroll past its own top or bottom; calculateGabW gives the gap above it.
            if (!moveHandle) {
                float[] wh = mMapOptimalPagesWH.get(this.getCurrentPage());
                if (wh != null) {
                    float height = toCurrentScale(wh[1]);
                    if (height <= mContentRect.height()) {
                        if (toCurrentScale(mMaxOptimalPageHeight) > mContentRect.height()) {
                            offsetY = -(toCurrentScale(mMaxOptimalPageHeight) - mContentRect.height()) / 2;
                        }
                    } else if (offsetY > -(toCurrentScale(mMaxOptimalPageHeight) - height) / 2) {
                        offsetY = -(toCurrentScale(mMaxOptimalPageHeight) - height) / 2;
                    } else if (offsetY < mContentRect.height() - height - calculateGabW(this.getCurrentPage(), false)) {
                        offsetY = mContentRect.height() - height - calculateGabW(this.getCurrentPage(), false);
                    }
                }
            }
        }

        // The hand view gets the old offsets before the fields change and the new ones right
        // after.
        mOFDView.handViewMoveToPre(mCurrentXOffset, mCurrentYOffset);
        if (isSwipeVertical()) {
            mCurrentXOffset = offsetX;
            mCurrentYOffset = offsetY;
        } else {
            mCurrentXOffset = offsetX;
            mCurrentYOffset = offsetY;
        }
        mOFDView.handViewMoveTo(offsetX, offsetY);
        float positionOffset = getPositionOffset();
        // The scroll handle is hidden when the whole document fits, otherwise shown at the
        // fraction from getPositionOffset.
        if (documentFitsView()) {
            if (mOFDView.getScrollHandle() != null) {
                mOFDView.getScrollHandle().hide();
            }
        } else {
            if (mOFDView.getScrollHandle() != null) {
                mOFDView.getScrollHandle().show();
                mOFDView.getScrollHandle().setScroll(positionOffset);
            }
        }
        mOFDView.setOFDViewOffsetXY(offsetX, offsetY);
        if (mOFDView.getOnPageScrollListener() != null) {
            mOFDView.getOnPageScrollListener().onPageScrolled(getCurrentPage(), positionOffset);
        }
        if (mOFDView.getOffsetChangeListener() != null) {
            mOFDView.getOffsetChangeListener().offsetChange(offsetX, offsetY);
        }
        // A rotated selection keeps its rotation centre at its boundary's centre in zoomed
        // document coordinates, so it is recomputed after every move; the content-box corner is
        // removed first because getZoomXYPage does not handle it.
        if (mCurrentAnnotationModel != null && mCurrentAnnotationModel.getTheta() != 0) {
            RectF rect = new RectF(mCurrentAnnotationModel.getBoundary());
            if (mOFDView.isContentBox()) {
                PageWH pageWH = mOFDView.getPageInfoMap().get(mCurrentAnnotationModel.getPage());
                if (pageWH != null) {
                    rect.offset(-pageWH.getContentBox().left, -pageWH.getContentBox().top);
                }
            }
            float[] xyPage = getZoomXYPage(mCurrentAnnotationModel.getPage(), rect.centerX(), rect.centerY());
            mCurrentAnnotationModel.setRotateCenterX(xyPage[0]);
            mCurrentAnnotationModel.setRotateCenterY(xyPage[1]);
        }
        mOFDView.redraw();
    }

    /**
     * Fraction of the scrollable range already scrolled, limited to 0 through 1. In vertical mode
     * with pages totalling 5010 px including a trailing 10 px divider, a 1000 px view and an
     * offset of -2000, the result is 2000 / (5000 - 1000) = 0.5.
     */
    public float getPositionOffset() {
        float pdfSize;
        float currentOffset;
        float viewSize;
        if (mSwipeVertical) {
            currentOffset = -mCurrentYOffset;
            pdfSize = getVerticalPageTop(this.getPageCount()) - mDivider;
            viewSize = mContentRect.height();
        } else {
            currentOffset = -mCurrentXOffset;
            pdfSize = getHorizontalPageLeft(this.getPageCount()) - mDivider;
            viewSize = mContentRect.width();
        }
        return MathUtils.limit(currentOffset / (pdfSize - viewSize), 0, 1);
    }

    /**
     * True when the document, without its trailing divider, is shorter (vertical) or narrower
     * (horizontal) than the view.
     */
    public boolean documentFitsView() {
        if (mSwipeVertical) {
            return getVerticalPageTop(this.getPageCount()) - mDivider < mContentRect.height();
        } else {
            return getHorizontalPageLeft(this.getPageCount()) - mDivider < mContentRect.width();
        }
    }

    /**
     * Relative zoom: a factor of 1.5 at zoom 2 requests zoom 3 with the page under the pivot found
     * automatically.
     */
    public void zoomCenteredRelativeTo(float dzoom, PointF pivot) {
        zoomCenteredTo(mZoom * dzoom, pivot, -1);
    }

    /**
     * Zooms while keeping the pivot point fixed on screen. dzoom is new over old zoom. Returning
     * to zoom 1 with part clearing enabled drops the active and passive caches.
     */
    public void zoomCenteredTo(float zoom, PointF pivot, int forcedPage) {
        float dzoom = zoom / mZoom;
        zoomTo(zoom);
        if (mZoom == DEFAULT_MIN_SCALE && mOFDView.isClearPart()) {
            mCacheManager.recycleActivePassiveCache();
        }
        float baseX = 0;
        float baseY = 0;
        if (isSwipeVertical()) {
            // X keeps the pivot fixed with x' = x * dzoom + pivot.x * (1 - dzoom). Y is scaled as
            // well, but dividers do not zoom, so the dividers above the pivot page are added back:
            // at dzoom 2 on page 3 with a 10 px divider that adds 3 * 10 * 1 = 30. The pivot term
            // for Y is added in the final moveTo.
            baseX = mCurrentXOffset * dzoom + (pivot.x - pivot.x * dzoom);
            int page = forcedPage == -1 ? getPagePivotY(Math.abs(mCurrentYOffset) + pivot.y, mBeforeZoom) : forcedPage;
            baseY = mCurrentYOffset * dzoom + page * mDivider * (dzoom - 1);
        } else {
            // forcedPage == -1 means find the page under the pivot; any other value names the page
            // directly.
            int page = forcedPage == -1 ? getPagePivotX(Math.abs(mCurrentXOffset) + pivot.x, mBeforeZoom) : forcedPage;
            //判断是否是缺页
            float[] wh = this.getMapOptimalPagesWH().get(page);
            if (wh == null) {
                return;
            }
            float top = getHorizontalPageLeft(page);
            // A page that stays no wider than the view simply snaps to its slot; a wider page
            // keeps the pivot's position inside the page, measured at the old zoom from the page's
            // left edge and centring gap, then scaled by dzoom.
            if (toCurrentScale(wh[0]) < mContentRect.width()) {
                baseX = -top;
            } else {
                float leftSpaceX = pivot.x - mCurrentXOffset - getHorizontalPageLeft(page, mBeforeZoom) - calculateGabW(page, mBeforeZoom, true);
                baseX = -top + (pivot.x - leftSpaceX * dzoom);
            }
            baseY = mCurrentYOffset * dzoom;
        }
        // moveTo then clamps the result, so the pivot can drift when the zoom would expose space
        // past the document edge.
        moveTo(baseX, baseY + (pivot.y - pivot.y * dzoom), false, false);
    }

    /**
     * Only stores the zoom and redraws; offsets are not adjusted, which is what zoomCenteredTo
     * adds.
     */
    public void zoomTo(float zoom) {
        mBeforeZoom = mZoom;
        mZoom = zoom;
        mOFDView.redraw();
    }

    /**
     * Switches interaction mode. In read-only mode only MODE_NONE is accepted. Entering eraser
     * mode clears the selection. Annotation-mode touch handling is on for positive modes other
     * than the image, signature, watermark, stamp and note-box modes. Leaving move-in mode deletes
     * a pending move-in annotation with a non-zero id, both from its page and from the recover
     * manager.
     */
    public void setMode(int mode) {
        if (isReadOnlyMode() && mode != OFDView.MODE_NONE) {
            return;
        }
        mMode = mode;
        if (mode == OFDView.MODE_ERASER) {
            mOFDView.clearAnnotationModel();
        }
        if (mode > 0
                && mode != OFDView.MODE_INSERT_PIC
                && mode != OFDView.MODE_SIGN_PIC
                && mode != OFDView.MODE_WATER_MARK
                && mode != OFDView.MODE_SIGN_NAME
                && mode != OFDView.MODE_STAMP
                && mode != OFDView.MODE_NOTE_BOX
        ) {
            enableAnnotationRendering(true);
        } else {
            enableAnnotationRendering(false);
        }
        if (mode != OFDView.MODE_REVISE_MOVE_IN && mOFDView.getReviseMoveAnnot() != null) {
            AnnotationModel model = mOFDView.getReviseMoveAnnot();
            if (model.getId() != 0) {
                mOFDView.deleteAnnotation(model.getPage(), model.getId());
                mOFDView.mRecoverManager.removeAnnotationById(model.getId());
            }
        }
    }

    public int getMode() {
        return mMode;
    }

    public void setMagnifierModel(MagnifierModel magnifierModel) {
        this.mMagnifierModel = magnifierModel;
    }

    /**
     * Builds the magnifier's view of the page from cached parts and the current selection.
     */
    public Bitmap getSelectBitmap(int page) {
        return mContentDrawTools.drawMagnifierSelectBitmap(page, mCacheManager, mCurrentAnnotationModel);
    }

    public void enableAnnotationRendering(boolean enable) {
        mTouchContentManager.setAnnotationMode(enable);
    }

    public void showLicenseInfo(boolean status) {
        mShowLicenseInfo = status;
    }

    /**
     * 绘制背景色
     *
     * @param canvas
     */
    private void drawDefultBackground(Canvas canvas) {
        try {
            mBgPaint.reset();
            mBgPaint.setColor(mPageBackgroundColor);
            if (isSwipeVertical()) {
                int startY = getPagePivotY(-getCurrentYOffset());
                int endY = getPagePivotY(-getCurrentYOffset() + mContentRect.height());
                mVisiblePages.clear();
                for (int i = startY; i <= endY; i++) {
                    mVisiblePages.add(i);
                    float[] pwh = mMapOptimalPagesWH.get(i);
                    if (pwh == null) {
                        continue;
                    }
                    float width = toCurrentScale(pwh[0]);
                    float height = toCurrentScale(pwh[1]);
                    float left = calculateGabW(i, true);
                    float top = getVerticalPageTop(i);
                    canvas.drawRect(left, top, left + width, top + height, mBgPaint);

                    // The icon and caption are centred together: their combined height (icon, text
                    // size, gap) is subtracted from the page height before halving.
                    float defX = (width - defaultBitmap.getWidth()) / 2 + left;
                    float textLength = defaultBitmap.getHeight() + mSpecialTextSize + mSpecialDivider;
                    float defY = (height - textLength) / 2 + top;

                    canvas.drawBitmap(defaultBitmap, defX, defY, mBgPaint);
                    if (mShowLicenseInfo && Dom.LICENSE != null) {
                        //画特殊信息
                        String str = Dom.LICENSE.split("-")[0] + mOFDView.getContext().getResources().getString(R.string.special_edition);
                        float textWidth = mSpecialPaint.measureText(str);
                        Path p = new Path();
                        float x = left + (width - textWidth) / 2;
                        p.moveTo(x, defaultBitmap.getHeight() + defY);
                        p.lineTo(x + textWidth, defY + defaultBitmap.getHeight());
                        // Drawn along a horizontal path at the icon's bottom, with a vertical
                        // offset of text size plus gap that puts the baseline below the icon.
                        canvas.drawTextOnPath(str, p, 0, mSpecialTextSize + mSpecialDivider, mSpecialPaint);
                    }
                }
            } else {
                int startX = 0;
                int endX = 0;
                if (getPageCount() == 1) {
                    startX = getCurrentPage();
                    endX = getCurrentPage();
                } else {
                    if (getCurrentPage() == 0) {
                        startX = getCurrentPage();
                        endX = getCurrentPage() + 1;
                    } else if (getCurrentPage() == getPageCount() - 1) {
                        startX = getCurrentPage() - 1;
                        endX = getCurrentPage();
                    } else {
                        startX = getCurrentPage() - 1;
                        endX = getCurrentPage() + 1;
                    }
                }
                mVisiblePages.clear();
                for (int i = startX; i <= endX; i++) {
                    mVisiblePages.add(i);
                    float[] pwh = mMapOptimalPagesWH.get(i);
                    if (pwh == null) {
                        continue;
                    }
                    float width = toCurrentScale(pwh[0]);
                    float height = toCurrentScale(pwh[1]);
                    float left = getHorizontalPageLeft(i) + calculateGabW(i, true);
                    float top = calculateGabW(i, false);
                    canvas.drawRect(left, top, left + width, top + height, mBgPaint);

                    float defX = (width - defaultBitmap.getWidth()) / 2 + left;
                    float textLength = defaultBitmap.getHeight() + mSpecialTextSize + mSpecialDivider;
                    float v = (height - textLength) / 2;
                    float defY = v + top;
                    canvas.drawBitmap(defaultBitmap, defX, defY, mBgPaint);
                    if (mShowLicenseInfo && Dom.LICENSE != null) {
                        //画特殊信息
                        String str = Dom.LICENSE.split("-")[0] + mOFDView.getContext().getResources().getString(R.string.special_edition);
                        float textWidth = mSpecialPaint.measureText(str);
                        Path p = new Path();
                        float x = left + (width - textWidth) / 2;
                        p.moveTo(x, defaultBitmap.getHeight() + defY);
                        p.lineTo(x + textWidth, defY + defaultBitmap.getHeight());
                        canvas.drawTextOnPath(str, p, 0, mSpecialTextSize + mSpecialDivider, mSpecialPaint);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 画橡皮擦路径
     *
     * @param canvas
     */
    private void drawEraserBitmap(Canvas canvas) {
        if (mMapEraserPaths.size() == 0 || mMapPenAnnots.size() == 0) {
            return;
        }
        List<PagePart> eraserCaches = mCacheManager.getEraserCaches();

        for (PagePart part : eraserCaches) {
            mContentDrawTools.drawPart(canvas, part, null);
        }
    }


    public void drawOperateView() {
        mContentDrawTools.drawOperateView(mCurrentAnnotationModel);
    }

    /**
     * Pen parts use the DARKEN paint so strokes blend over what is already drawn on the canvas.
     */
    public void drawPenBitmap(Canvas canvas) {
        for (PagePart part : mCacheManager.getPenCaches()) {
            mContentDrawTools.drawPart(canvas, part, mPenBitPaint);
        }
    }

    /**
     * Stretches the third-party watermark over every visible page, using the same page ranges as
     * drawDefultBackground. The source rectangle is cropped from the top-left corner to the page's
     * aspect ratio: a 1000 by 1000 bitmap on a 1080 by 1527 page (ratio about 0.707) uses 707 by
     * 1000. Exceptions are swallowed.
     */
    public void drawThirdPartWatermark(Canvas canvas) {
        if (threadPartWatermarkBitmap == null || threadPartWatermarkBitmap.isRecycled()) {
            return;
        }
        try {
            if (isSwipeVertical()) {
                int startY = getPagePivotY(-getCurrentYOffset());
                int endY = getPagePivotY(-getCurrentYOffset() + mContentRect.height());
                for (int i = startY; i <= endY; i++) {
                    float[] pwh = mMapOptimalPagesWH.get(i);
                    if (pwh == null) {
                        continue;
                    }
                    float width = toCurrentScale(pwh[0]);
                    float height = toCurrentScale(pwh[1]);
                    float left = calculateGabW(i, true);
                    float top = getVerticalPageTop(i);
                    float right = left + width;
                    float bottom = top + height;
                    float pw = width / height;
                    int watermarkWidth = threadPartWatermarkBitmap.getWidth();
                    int watermarkHeight = threadPartWatermarkBitmap.getHeight();
                    Rect src = pw > (float) watermarkWidth / watermarkHeight ?
                            new Rect(0, 0, watermarkWidth, (int) (watermarkWidth / pw)) : new Rect(0, 0, (int) (watermarkHeight * pw), watermarkHeight);
                    RectF dst = new RectF(left, top, right, bottom);
                    canvas.drawBitmap(threadPartWatermarkBitmap, src, dst, mBgPaint);
                }
            } else {
                int startX = 0;
                int endX = 0;
                if (getPageCount() == 1) {
                    startX = getCurrentPage();
                    endX = getCurrentPage();
                } else {
                    if (getCurrentPage() == 0) {
                        startX = getCurrentPage();
                        endX = getCurrentPage() + 1;
                    } else if (getCurrentPage() == getPageCount() - 1) {
                        startX = getCurrentPage() - 1;
                        endX = getCurrentPage();
                    } else {
                        startX = getCurrentPage() - 1;
                        endX = getCurrentPage() + 1;
                    }
                }
                for (int i = startX; i <= endX; i++) {
                    float[] pwh = mMapOptimalPagesWH.get(i);
                    float width = toCurrentScale(pwh[0]);
                    float height = toCurrentScale(pwh[1]);
                    float left = getHorizontalPageLeft(i) + calculateGabW(i, true);
                    float top = calculateGabW(i, false);
                    float right = left + width;
                    float bottom = top + height;
                    float pw = width / height;
                    int watermarkWidth = threadPartWatermarkBitmap.getWidth();
                    int watermarkHeight = threadPartWatermarkBitmap.getHeight();
                    Rect src = pw > (float) watermarkWidth / watermarkHeight ?
                            new Rect(0, 0, watermarkWidth, (int) (watermarkWidth / pw)) : new Rect(0, 0, (int) (watermarkHeight * pw), watermarkHeight);
                    RectF dst = new RectF(left, top, right, bottom);
                    canvas.drawBitmap(threadPartWatermarkBitmap, src, dst, mBgPaint);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws the test watermark only when the licence text contains the given marker, with the same
     * visible-page ranges and aspect-ratio crop as drawThirdPartWatermark. Exceptions are
     * swallowed.
     */
    public void drawTestWatermark(Canvas canvas) {
        try {
            if (Dom.LICENSE != null && Dom.LICENSE.contains("\u6d4b\u8bd5-com.dorvador.sample")) {
                if (isSwipeVertical()) {
                    int startY = getPagePivotY(-getCurrentYOffset());
                    int endY = getPagePivotY(-getCurrentYOffset() + mContentRect.height());
                    for (int i = startY; i <= endY; i++) {
                        float[] pwh = mMapOptimalPagesWH.get(i);
                        float width = toCurrentScale(pwh[0]);
                        float height = toCurrentScale(pwh[1]);
                        float left = calculateGabW(i, true);
                        float top = getVerticalPageTop(i);
                        float right = left + width;
                        float bottom = top + height;
                        float pw = width / height;
                        int watermarkWidth = testWatermarkBitmap.getWidth();
                        int watermarkHeight = testWatermarkBitmap.getHeight();
                        Rect src = pw > (float) watermarkWidth / watermarkHeight ?
                                new Rect(0, 0, watermarkWidth, (int) (watermarkWidth / pw)) : new Rect(0, 0, (int) (watermarkHeight * pw), watermarkHeight);
                        RectF dst = new RectF(left, top, right, bottom);
                        canvas.drawBitmap(testWatermarkBitmap, src, dst, mBgPaint);
                    }
                } else {
                    int startX = 0;
                    int endX = 0;
                    if (getPageCount() == 1) {
                        startX = getCurrentPage();
                        endX = getCurrentPage();
                    } else {
                        if (getCurrentPage() == 0) {
                            startX = getCurrentPage();
                            endX = getCurrentPage() + 1;
                        } else if (getCurrentPage() == getPageCount() - 1) {
                            startX = getCurrentPage() - 1;
                            endX = getCurrentPage();
                        } else {
                            startX = getCurrentPage() - 1;
                            endX = getCurrentPage() + 1;
                        }
                    }
                    for (int i = startX; i <= endX; i++) {
                        float[] pwh = mMapOptimalPagesWH.get(i);
                        float width = toCurrentScale(pwh[0]);
                        float height = toCurrentScale(pwh[1]);
                        float left = getHorizontalPageLeft(i) + calculateGabW(i, true);
                        float top = calculateGabW(i, false);
                        float right = left + width;
                        float bottom = top + height;
                        float pw = width / height;
                        int watermarkWidth = testWatermarkBitmap.getWidth();
                        int watermarkHeight = testWatermarkBitmap.getHeight();
                        Rect src = pw > (float) watermarkWidth / watermarkHeight ?
                                new Rect(0, 0, watermarkWidth, (int) (watermarkWidth / pw)) : new Rect(0, 0, (int) (watermarkHeight * pw), watermarkHeight);
                        RectF dst = new RectF(left, top, right, bottom);
                        canvas.drawBitmap(testWatermarkBitmap, src, dst, mBgPaint);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws the bookmark icon at the top right of each visible bookmarked page, inset by
     * bookMarkPaddingRight. In the destination rectangle the icon width is subtracted and added
     * back, so its right edge is page right minus that inset.
     */
    public void drawBookMark(Canvas canvas) {
        if (!mBookmarkVisible || mBookMarks == null) {
            return;
        }
        if (isSwipeVertical()) {
            int startY = getPagePivotY(-getCurrentYOffset());
            int endY = getPagePivotY(-getCurrentYOffset() + mContentRect.height());
            for (int i = startY; i <= endY; i++) {
                if (mBookMarks.contains(i)) {
                    float[] pwh = mMapOptimalPagesWH.get(i);
                    float width = toCurrentScale(pwh[0]);
                    float height = toCurrentScale(pwh[1]);
                    float left = calculateGabW(i, true);
                    float top = getVerticalPageTop(i);
                    Rect src = new Rect(0, 0, bookmarkBitmap.getWidth(), bookmarkBitmap.getHeight());
                    RectF dst = new RectF(left + width - bookMarkPaddingRight - bookmarkBitmap.getWidth(), top,
                            left + width - bookMarkPaddingRight - bookmarkBitmap.getWidth() + bookmarkBitmap.getWidth(), top + bookmarkBitmap.getHeight());
                    canvas.drawBitmap(bookmarkBitmap, src, dst, mBgPaint);
                }
            }
        } else {
            int startX = 0;
            int endX = 0;
            if (getPageCount() == 1) {
                startX = getCurrentPage();
                endX = getCurrentPage();
            } else {
                if (getCurrentPage() == 0) {
                    startX = getCurrentPage();
                    endX = getCurrentPage() + 1;
                } else if (getCurrentPage() == getPageCount() - 1) {
                    startX = getCurrentPage() - 1;
                    endX = getCurrentPage();
                } else {
                    startX = getCurrentPage() - 1;
                    endX = getCurrentPage() + 1;
                }
            }
            for (int i = startX; i <= endX; i++) {
                if (mBookMarks.contains(i)) {
                    float[] pwh = mMapOptimalPagesWH.get(i);
                    float width = toCurrentScale(pwh[0]);
                    float height = toCurrentScale(pwh[1]);
                    float left = getHorizontalPageLeft(i) + calculateGabW(i, true);
                    float top = calculateGabW(i, false);
                    Rect src = new Rect(0, 0, bookmarkBitmap.getWidth(), bookmarkBitmap.getHeight());
                    RectF dst = new RectF(left + width - bookMarkPaddingRight - bookmarkBitmap.getWidth(), top, left + width - bookMarkPaddingRight - bookmarkBitmap.getWidth() + bookmarkBitmap.getWidth(), top + bookmarkBitmap.getHeight());
                    canvas.drawBitmap(bookmarkBitmap, src, dst, mBgPaint);
                }
            }
        }
    }

    public Paint getImageAnnotPaint() {
        return mImageAnnotPaint;
    }

    /**
     * Stores a colour per mode group; the three line modes share one colour, as do rectangle with
     * oval and line with arrow. Read-only mode and unknown modes change nothing.
     */
    public void setPaintColor(int annotationMode, int color) {
        if (isReadOnlyMode()) {
            return;
        }
        switch (annotationMode) {
            case OFDView.MODE_HIGH_LIGHT:
                this.mHighLightPaintColor = color;
                break;
            case OFDView.MODE_UNDER_LINE:
            case OFDView.MODE_DELETE_LINE:
            case OFDView.MODE_WAVE_LINE:
                mLinePaintColor = color;
                break;
            case OFDView.MODE_RECTANGLE:
            case OFDView.MODE_OVAL:
                mRectangleColor = color;
                break;
            case OFDView.MODE_INSERT_TEXT:
                mTextPaintColor = color;
                break;
            case OFDView.MODE_LINE:
            case OFDView.MODE_ARROW:
                mStraightLinePaintColor = color;
                break;
            case OFDView.MODE_NOTE_BOX:
                mNoteBoxFrameColor = color;
                break;
            case OFDView.MODE_REVISE_RECT_HIGH_LIGHT:
                mReviseRectHighLightColor = color;
                break;
            case OFDView.MODE_REVISE_HIGH_LIGHT:
                mReviseHightColor = color;
                break;
            case OFDView.MODE_REVISE_DELETE_LINE:
                mReviseDeleteColor = color;
                break;
            case OFDView.MODE_REVISE_INSERT:
                mReviseInsertColor = color;
                break;
            case OFDView.MODE_REVISE_REPLACE:
                mReviseReplaceColor = color;
                break;
            case OFDView.MODE_REVISE_MOVE_OUT:
                mReviseMoveOutColor = color;
                break;
            case OFDView.MODE_REVISE_MOVE_IN:
                mReviseMoveInColor = color;
                break;
            default:
                break;
        }
    }

    /**
     * Returns the colour for a mode's group. Text selection has a fixed colour that setPaintColor
     * cannot change, and unlisted modes get the default blue.
     */
    public int getPaintColor(int annotationMode) {
        switch (annotationMode) {
            case OFDView.MODE_UNDER_LINE:
            case OFDView.MODE_DELETE_LINE:
            case OFDView.MODE_WAVE_LINE:
                return mLinePaintColor;
            case OFDView.MODE_RECTANGLE:
            case OFDView.MODE_OVAL:
                return mRectangleColor;
            case OFDView.MODE_INSERT_TEXT:
                return mTextPaintColor;
            case OFDView.MODE_LINE:
            case OFDView.MODE_ARROW:
                return this.mStraightLinePaintColor;
            case OFDView.MODE_HIGH_LIGHT:
                return mHighLightPaintColor;
            case OFDView.MODE_NOTE_BOX:
                return mNoteBoxFrameColor;
            case OFDView.MODE_REVISE_RECT_HIGH_LIGHT:
                return mReviseRectHighLightColor;
            case OFDView.MODE_REVISE_HIGH_LIGHT:
                return mReviseHightColor;
            case OFDView.MODE_REVISE_DELETE_LINE:
                return mReviseDeleteColor;
            case OFDView.MODE_REVISE_INSERT:
                return mReviseInsertColor;
            case OFDView.MODE_REVISE_REPLACE:
                return mReviseReplaceColor;
            case OFDView.MODE_REVISE_MOVE_OUT:
                return mReviseMoveOutColor;
            case OFDView.MODE_REVISE_MOVE_IN:
                return mReviseMoveInColor;
            case OFDView.MODE_SELECT_TEXT:
                return mSelectTextColor;
            default:
                return mPaintColor;
        }
    }


    /**
     * Stores a stroke width per mode group; read-only mode and modes without a case are ignored.
     */
    public void setPaintWidth(int annotationMode, float paintWidth) {
        if (isReadOnlyMode()) {
            return;
        }
        switch (annotationMode) {
            case OFDView.MODE_HIGH_LIGHT:
            case OFDView.MODE_UNDER_LINE:
            case OFDView.MODE_DELETE_LINE:
            case OFDView.MODE_WAVE_LINE:
                this.mLineWidth = paintWidth;
                break;
            case OFDView.MODE_RECTANGLE:
            case OFDView.MODE_OVAL:
                mRectangleWidth = paintWidth;
                break;
            case OFDView.MODE_LINE:
            case OFDView.MODE_ARROW:
                this.mStraightLineWidth = paintWidth;
                break;
            case OFDView.MODE_NOTE_BOX:
                this.mNoteBoxFrameLineWidth = paintWidth;
                break;
            case OFDView.MODE_REVISE_INSERT:
            case OFDView.MODE_REVISE_MOVE_IN:
                this.mInsertWidth = paintWidth;
                break;
        }
    }

    /**
     * Returns the live list that drawDefultBackground clears and refills every frame, not a
     * snapshot.
     */
    public List<Integer> getVisiblePages() {
        return mVisiblePages;
    }

    /**
     * Returns the width for a mode's group. Revise delete, replace and move-out share mLineWidth,
     * so setting the highlight or line width changes them too; unlisted modes get 1.
     */
    public float getPaintWidth(int annotationMode) {
        switch (annotationMode) {
            case OFDView.MODE_HIGH_LIGHT:
            case OFDView.MODE_UNDER_LINE:
            case OFDView.MODE_DELETE_LINE:
            case OFDView.MODE_WAVE_LINE:
            case OFDView.MODE_REVISE_DELETE_LINE:
            case OFDView.MODE_REVISE_REPLACE:
            case OFDView.MODE_REVISE_MOVE_OUT:
                return mLineWidth;
            case OFDView.MODE_RECTANGLE:
            case OFDView.MODE_OVAL:
                return mRectangleWidth;
            case OFDView.MODE_LINE:
            case OFDView.MODE_ARROW:
                return mStraightLineWidth;
            case OFDView.MODE_NOTE_BOX:
                return mNoteBoxFrameLineWidth;
            case OFDView.MODE_REVISE_INSERT:
            case OFDView.MODE_REVISE_MOVE_IN:
                return mInsertWidth;
            default:
                return 1f;
        }
    }

    public int getSearchSelectColor() {
        return searchSelectColor;
    }

    public void setSearchSelectColor(int searchSelectColor) {
        this.searchSelectColor = searchSelectColor;
    }

    public int getSearchUnselectColor() {
        return searchUnselectColor;
    }

    public void setSearchUnselectColor(int searchUnselectColor) {
        this.searchUnselectColor = searchUnselectColor;
    }

    public boolean isReadOnlyMode() {
        return mReadOnlyMode;
    }

    public void setReadOnlyMode(boolean mReadOnlyMode) {
        this.mReadOnlyMode = mReadOnlyMode;
    }

    private Underline mUnderline;

    /**
     * Sets the read-along line and redraws. With auto voice location on and no scroll in progress,
     * the bounds of all row segments are mapped through the page matrix, and a Y animation moves
     * the offset by the visible rectangle's vertical middle minus the bottom of those bounds.
     */
    public void setUnderline(Underline underline) {
        this.mUnderline = underline;
        mOFDView.redraw();
        if (mOFDView.isAutoVoiceLocation() && this.mUnderline != null) {
            RectF visibleRectfOfdView = mOFDView.getVisibleRectfOfdView();
            Path p = new Path();
            for (int i = 0; i < mUnderline.getRows().size(); i++) {
                Underline.Row row = mUnderline.getRows().get(i);
                p.moveTo(row.getX(), row.getY());
                p.lineTo(row.getX1(), row.getY1());
            }
            Matrix matrix = getMatrix(mUnderline.getPage());
            p.transform(matrix);
            RectF rectF = new RectF();
            p.computeBounds(rectF, false);
            if (!mOFDView.isScrolling()) {
                mOFDView.startYAnimation(getCurrentYOffset(), getCurrentYOffset() + (visibleRectfOfdView.bottom + visibleRectfOfdView.top) / 2 - rectF.bottom, null);
            }
        }
    }

    /**
     * Turning visibility on refreshes the bookmark page list only when an open document exists.
     */
    public void bookmarkVisible(boolean status) {
        mBookmarkVisible = status;
        if (getDocument() != null && getDocument().isOpen() && status) {
            updateBookMark();
        }
    }

    public boolean isBookmarkVisible() {
        return mBookmarkVisible;
    }


    /**
     * Rebuilds the list of bookmarked page indexes from OFDView's bookmarks; several bookmarks on
     * one page add that page more than once.
     */
    public void updateBookMark() {
        mBookMarks.clear();
        List<OFDBookMark> bookMarks = mOFDView.getBookMarks();
        if (bookMarks != null) {
            for (int i = 0; i < bookMarks.size(); i++) {
                OFDBookMark ofdBookMark = bookMarks.get(i);
                mBookMarks.add(ofdBookMark.getPage());
            }
        }
        mOFDView.redraw();
    }

    public Underline getUnderline() {
        return this.mUnderline;
    }

    /**
     * Measures the height at which a particular page would start in the
     * current zoom level
     */
    public float getVerticalPageTop(int page) {
        return getVerticalPageTop(page, mZoom);
    }

    /**
     * Top of a page at a given zoom: zoom times the stored sum of earlier page heights plus one
     * divider per earlier page. Passing the page count gives the document's bottom: three pages of
     * 1500 px at zoom 1 with a 10 px divider put page 2 at 3020 and the end at 4500 + 20 = 4520. A
     * missing entry raises a NullPointerException from unboxing, which is caught and returns 0.
     */
    public float getVerticalPageTop(int page, float zoom) {
        float offset = 0;

        try {
            if (page == this.getPageCount()) {
                float[] pageWH = mMapOptimalPagesWH.get(page - 1);
                if (pageWH == null) {
                    return 0;
                }
                offset = zoom * (mMapPrePagesTop.get(page - 1) + pageWH[1]) + mDivider * (page - 1);

            } else {
                offset = zoom * mMapPrePagesTop.get(page) + mDivider * page;
            }
        } catch (NullPointerException e) {
            return 0;
        }

        return offset;

    }

    public float getHorizontalPageLeft(int page) {
        return getHorizontalPageLeft(page, mZoom);
    }

    /**
     * Left edge of a page's slot. Every slot is taken as wide as the preceding page, at least the
     * view width, plus one divider. At zoom 2 with a 1080 px view and a 1080 px preceding page, a
     * slot is 2160 + 10, so page 2 starts at 4340. Page 0 and a missing size return 0.
     */
    public float getHorizontalPageLeft(int page, float zoom) {
        if (page == 0) {
            return 0;
        }
        float[] pageWH = mMapOptimalPagesWH.get(page - 1);
        if (pageWH == null) {
            return 0;
        }
        float width = pageWH[0] * zoom;
        width = width < mContentRect.width() ? mContentRect.width() : width;
        float offset = (width + mDivider) * page;
        return offset;
    }

    /**
     * Offsets that put the stored default point at the centre of the view. A 1-pixel rectangle at
     * the point is mapped through the page matrix; if it lands at (540, 3000) in a 1080 by 1920
     * view, the offsets are (0, -2040).
     */
    private float[] getOffsetXY() {

        float[] fs = new float[2];
        Path p = new Path();
        // In content-box mode a copy of the stored default point is shifted into content-box
        // coordinates.
        float realX = mDefalutRealX;
        float realY = mDefalutRealY;
        if (mOFDView.isContentBox()) {
            PageWH pageWH = mOFDView.getPageInfoMap().get(mDefaultRealPage);
            if (pageWH != null) {
                realX -= pageWH.getContentBox().left;
                realY -= pageWH.getContentBox().top;
            }
        }
        p.addRect(realX, realY, realX + 1, realY + 1, Path.Direction.CCW);
        p.transform(getMatrix(mDefaultRealPage));
        RectF rectF = new RectF();
        p.computeBounds(rectF, true);
        fs[0] = -rectF.left + mContentRect.width() / 2;
        fs[1] = -rectF.top + mContentRect.height() / 2;
        if (!isSwipeVertical()) {
            float[] pwh = mMapOptimalPagesWH.get(mDefaultRealPage);
        }
        return fs;
    }

    /**
     * Matrix from page units to document pixels at the current zoom. The scale is the zoomed
     * fitted width over the raw width; for 210 units fitted to 1080 px at zoom 1 that is about
     * 5.14. In content-box mode the box corner is removed before scaling, and afterwards the
     * page's slot position and centring gap are added. A page without a raw size gets the identity
     * matrix.
     */
    public Matrix getMatrix(int page) {
        float[] owh = mMapOptimalPagesWH.get(page);
        float[] wh = mMapPagesWH.get(page);
        Matrix m = new Matrix();
        if (wh == null) {
            return m;
        }
        float rx = toCurrentScale(owh[0]) / wh[0];
        m.setScale(rx, rx);
        if (mOFDView.isContentBox()) {
            PageWH pageWH = mOFDView.getPageInfoMap().get(page);
            if (pageWH != null) {
                m.preTranslate(-pageWH.getContentBox().left, -pageWH.getContentBox().top);
            }
        }
        if (isSwipeVertical()) {
            m.postTranslate(calculateGabW(page, true), getVerticalPageTop(page));
        } else {
            m.postTranslate(getHorizontalPageLeft(page) + calculateGabW(page, true), calculateGabW(page, false));
        }
        return m;
    }

    /**
     * Copies the hits into the internal list, so later changes to the caller's list do not affect
     * drawing.
     */
    public void setOfdTextList(List<SearchText> ofdTexts) {
        mOfdTextList.clear();
        mOfdTextList.addAll(ofdTexts);
    }

    /**
     * Also deselects the focused hit and reloads pages, so parts rendered for the search are
     * replaced.
     */
    public void clearOfdTextList() {
        mOfdTextList.clear();
        if (mOfdText != null) {
            mOfdText.setSelected(false);
        }
        mOfdText = null;
        loadPages();
        mOFDView.redraw();
    }

    /**
     * Focuses one search hit and scrolls its last rectangle into view if any part of it lies
     * outside the view. Vertical mode places the rectangle 50 px from the left and 100 px from the
     * top. A hit without rectangles is still selected, but the view does not move and no redraw is
     * requested.
     */
    public void jumpToOfdText(SearchText searchText) {
        if (this.mOfdText != null) {
            mOfdText.setSelected(false);
        }
        searchText.setSelected(true);
        mOfdText = searchText;
        int page = searchText.getPage();
        List<RectF> rects = searchText.getRects();
        if (rects == null || rects.size() == 0) {
            return;
        }
        RectF rectF = rects.get(rects.size() - 1);
        Path path = new Path();
        path.addRect(rectF, Path.Direction.CCW);
        path.transform(getMatrix(page));
        RectF rectF1 = new RectF();
        path.computeBounds(rectF1, true);
        if (rectF1.left < -mCurrentXOffset || rectF1.top < -mCurrentYOffset
                || rectF1.right > -mCurrentXOffset + mContentRect.width()
                || rectF1.bottom > -mCurrentYOffset + mContentRect.height()) {
            if (mSwipeVertical) {
                moveTo(-rectF1.left + 50, -rectF1.top + 100, false, false);
            } else {
                //判断是否是缺页
                float[] wh = this.getMapOptimalPagesWH().get(page);
                if (wh == null) {
                    return;
                }
                // For a page wider than the view, 'top' is the page's left edge in the document. A
                // hit starting within the first view-width of the page is shown with the page's
                // left edge aligned, or, if its right edge runs past that, with the right edge 50
                // px inside the view (the expression reduces to -right + width - 50). Any other
                // hit starts 50 px from the left. Narrower pages just jump to the page.
                if (toCurrentScale(wh[0]) > mContentRect.width()) {
                    float top = getHorizontalPageLeft(page) + calculateGabW(page, true);
                    if (rectF1.left > top && rectF1.left < mContentRect.width() + top) {
                        if (rectF1.right > mContentRect.width() + top) {
                            moveTo(-top - rectF1.right + top + mContentRect.width() - 50, -rectF1.top + 100, false);
                        } else {
                            moveTo(-top, -rectF1.top + 100, false);
                        }
                    } else if (rectF1.left > (top + mContentRect.width())) {
                        moveTo(-rectF1.left + 50, -rectF1.top + 100, false);
                    } else {
                        moveTo(-rectF1.left + 50, -rectF1.top + 100, false);
                    }
                } else {
                    jumpTo(page, false, null);
                }
            }

        }
        showPage(page);
        mOFDView.redraw();
    }

    /**
     * Scrolls so a page-unit point becomes visible if it is outside the view, using the same 50
     * and 100 px margins as jumpToOfdText; a narrow page in horizontal mode jumps to the page
     * instead. Pages are reloaded in every case.
     */
    public void jumpToPosition(int page, float x, float y) {
        float[] xyPage = getZoomXYPage(page, x, y);
        if (xyPage == null) {
            return;
        }
        if (xyPage[0] < -mCurrentXOffset || xyPage[1] < -mCurrentYOffset
                || xyPage[0] > -mCurrentXOffset + mContentRect.width()
                || xyPage[1] > -mCurrentYOffset + mContentRect.height()) {
            if (mSwipeVertical) {
                moveTo(-xyPage[0] + 50, -xyPage[1] + 100, false);
            } else {
                //判断是否是缺页
                float[] wh = this.getMapOptimalPagesWH().get(page);
                if (wh == null) {
                    return;
                }
                if (toCurrentScale(wh[0]) > mContentRect.width()) {
                    moveTo(-xyPage[0] + 50, -xyPage[1] + 100, false);
                } else {
                    jumpTo(page, false, null);
                }
            }
        }
        mOFDView.loadPages();
    }


    /**
     * Converts a document pixel position to page units at a given zoom, the reverse of
     * getZoomXYPage. The centring gap and page origin are removed, the result is divided by rate =
     * fitted width * zoom / raw width, then clamped inside the page inset by half the current
     * mode's stroke width in page units. With rate 5 and width 2, the inset is 0.2. Missing sizes
     * or an error leave {0, 0, 0}.
     */
    public float[] getRealXYPage(float x, float y, int page, float zoom) {
        float[] xy = new float[3];
        try {
            float[] wh = mMapPagesWH.get(page);
            float[] pwh = mMapOptimalPagesWH.get(page);
            if (wh == null || pwh == null) {
                return xy;
            }
            float rate = pwh[0] * zoom / wh[0];
            float padding = getPaintWidth(getMode()) / rate;
            if (isSwipeVertical()) {
                x = (x - calculateGabW(page, zoom, true)) / rate;
                y = (y - getVerticalPageTop(page, zoom)) / rate;
                if (x < (padding / 2)) {
                    x = padding / 2;
                }
                if (y < (padding / 2)) {
                    y = padding / 2;
                }
                if (x > wh[0] - padding / 2) {
                    x = wh[0] - padding / 2;
                }
                if (y > wh[1] - padding / 2) {
                    y = wh[1] - padding / 2;
                }
            } else {
                x = (x - getHorizontalPageLeft(page, zoom) - calculateGabW(page, zoom, true)) / rate;
                y = (y - calculateGabW(page, zoom, false)) / rate;
                if (x < (padding / 2)) {
                    x = padding / 2;
                }
                if (y < (padding / 2)) {
                    y = padding / 2;
                }
                if (x > wh[0] - padding / 2) {
                    x = wh[0] - padding / 2;
                }
                if (y > wh[1] - padding / 2) {
                    y = wh[1] - padding / 2;
                }
            }
            xy[0] = x;
            xy[1] = y;
            // The content-box corner is added back so the result is in full-page units.
            if (mOFDView.isContentBox()) {
                PageWH pageWH = mOFDView.getPageInfoMap().get(page);
                xy[0] = x + pageWH.getContentBox().left;
                xy[1] = y + pageWH.getContentBox().top;
            }
            xy[2] = Math.abs(page);
        } catch (Exception e) {
        }
        return xy;
    }


    /**
     * Converts a page-unit point to document pixels at the current zoom: x and y are scaled by
     * getPageRadio, then the page origin is added (the page top in vertical mode; slot left plus
     * gaps in horizontal mode). The third element is the page index.
     */
    public float[] getZoomXYPage(int page, float x, float y) {
        float[] xy = new float[3];
        float radio = getPageRadio(page);
        float left = 0;
        float top = 0;
        if (isSwipeVertical()) {
            top = getVerticalPageTop(page, getZoom());
            left = x * radio;
        } else {
            left = calculateGabW(page, getZoom(), true) + getHorizontalPageLeft(page, getZoom()) + x * radio;
            top = calculateGabW(page, getZoom(), false);
        }
        xy[0] = left;
        xy[1] = top + y * radio;
        xy[2] = page;
        return xy;
    }


    /**
     * Decodes the image file and hands it to the bitmap overload; a missing file is logged and
     * ignored.
     */
    public void addPictureUI(int mode, List<Integer> pages, float x, float y, int opacity, RectF clipRect, String imagePath) {
        File file = new File(imagePath);
        if (!file.exists()) {
            Logger.e(TAG, "图片不存在！");
            return;
        }
        BitmapFactory.Options imgOpts = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, imgOpts);
        addPictureUI(mode, pages, x, y, opacity, clipRect, bitmap);
    }

    /**
     * Like addPictureUI, but passes the stamp type and index through to the annotation manager.
     */
    public void addStampUI(int mode, List<Integer> pages, float x, float y, int opacity, RectF clipRect, String imagePath, String stampType, int stampIndex) {
        File file = new File(imagePath);
        if (!file.exists()) {
            Logger.e(TAG, "图片不存在！");
            return;
        }
        BitmapFactory.Options imgOpts = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, imgOpts);
        mTouchContentManager.mAnnotationManager.addPictureUI(mode, pages, x, y, opacity, clipRect, bitmap, stampType, stampIndex);
    }


    /**
     * Selects an existing annotation. It needs a convertible model, a boundary and approval from
     * onInterceptTextEvent; outside read-only mode an attribute view is built and attached to the
     * model before it becomes the current selection.
     */
    public void selectOFDAnnotation(OFDAnnotation ofdAnnotation) {
        AnnotationModel annotationModel = DataWrapper.getAnnotationModel(mOFDView, mOFDView.getDocument(), ofdAnnotation);
        if (annotationModel == null) {
            return;
        }
        annotationModel.getMode();
        if (ofdAnnotation.getBoundary() == null) {
            return;
        }
        boolean b = mOFDView.onInterceptTextEvent(annotationModel);
        if (!b) {
            return;
        }
        if (!mOFDView.isReadOnlyMode()) {
            View annotationAttributeView = mTouchContentManager.mAnnotationManager.getAnnotationAttributeView(annotationModel, ofdAnnotation.getPage());
            annotationModel.setView(annotationAttributeView);
            mOFDView.setOperateView(annotationAttributeView);
        }
        mOFDView.setAnnotationModel(annotationModel);
    }

    /**
     * Replaces an image annotation's picture, fitting it inside the old boundary centred and with
     * its aspect ratio kept. In a 100 by 100 boundary, a 400 by 200 image (ratio 2) becomes 100 by
     * 50 with its top 25 units lower. An unsaved model is only redrawn; otherwise the selection is
     * saved at once.
     */
    public void setAnnotPic(AnnotationModel annotationModel, String path) {
        File file = new File(path);
        if (!file.exists()) {
            Logger.e(TAG, "图片不存在！");
            return;
        }
        RectF rectF = annotationModel.getBoundary();
        BitmapFactory.Options imgOpts = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(path, imgOpts);

        float radio = (float) imgOpts.outWidth / (float) imgOpts.outHeight;

        float radio2 = rectF.width() / rectF.height();
        float width = 0;
        float height = 0;
        if (radio > radio2) {
            width = rectF.width();
            height = rectF.width() / radio;
        } else if (radio == radio2) {
            width = rectF.width();
            height = rectF.height();
        } else if (radio < radio2) {
            width = rectF.height() * radio;
            height = rectF.height();
        }

        float left = rectF.centerX() - width / 2;
        float top = rectF.centerY() - height / 2;
        annotationModel.setBoundary(new RectF(left, top, left + width, top + height));
        annotationModel.setBitmap(bitmap);
        annotationModel.setModify(true);
        if (annotationModel.isNoSave()) {
            mOFDView.redraw();
        } else {
            mOFDView.saveAnnotationModel();
        }
    }

    /**
     * A page of -1 sets the flag for keys 1 through 49 only; any other value sets that single
     * page.
     */
    public void setAnnotViewVisible(int page, boolean status) {
        if (page == -1) {
            for (int i = 1; i < 50; i++) {
                mMapAnnotViewVisible.put(i, status);
            }
        } else {
            mMapAnnotViewVisible.put(page, status);
        }
    }

    /**
     * A page with no entry makes the unboxing throw a NullPointerException, which is caught, so
     * absent pages count as visible.
     */
    public boolean isAnnotViewVisible(int page) {
        try {
            return mMapAnnotViewVisible.get(page);
        } catch (NullPointerException e) {
            return true;
        }
    }

    /**
     * Sets the rotation, given in degrees and stored in radians (90 becomes about 1.5708), only
     * for image, signature-picture, watermark and signature-name selections; other modes are
     * ignored.
     */
    public void setCurrentAnnotRotate(float theta) {
        if (mCurrentAnnotationModel != null) {
            int mode = mCurrentAnnotationModel.getMode();
            if (mode == OFDView.MODE_INSERT_PIC
                    || mode == OFDView.MODE_SIGN_PIC
                    || mode == OFDView.MODE_WATER_MARK
                    || mode == OFDView.MODE_SIGN_NAME) {
                double radians = Math.toRadians(theta);
                mCurrentAnnotationModel.setTheta(radians);
                mOFDView.redraw();
            }
        }
    }

    public void addPictureUI(int mode, List<Integer> pages, float x, float y, int opacity, RectF clipRect, Bitmap bitmap) {
        mTouchContentManager.mAnnotationManager.addPictureUI(mode, pages, x, y, opacity, clipRect, bitmap, null, 0);
    }

    /**
     * 增加印章
     *
     * @param mode 模式
     */
    public void addSealPictureUI(int mode, List<Integer> pages, float x, float y, Bitmap bitmap, String oesName, String sealId, String password) {
        mTouchContentManager.mAnnotationManager.addSealPictureUI(mode, pages, x, y, bitmap, oesName, sealId, password);
    }

    /**
     * 添加文本注释
     */
    public void addTextAnnotation(int page, int mode, float x, float y, RectF boundary, String textData, String fontName,
                                  float fontSize, int lineSpacing, int align, boolean isBold,
                                  boolean isItalic, boolean isStrikeThrough, boolean isUnderline, String nameId, String owner) {
        mTouchContentManager.mAnnotationManager.addTextAnnotation(page, mode, x, y, boundary, textData, fontName, fontSize,
                lineSpacing, align, isBold, isItalic, isStrikeThrough, isUnderline, nameId, owner);
    }

    public void modifyTextAnnotation(int page, String nameId, String owner,
                                     String text, String fontName, float fontSize,
                                     int lineSpacing, int align, boolean isBold, boolean isItalic, boolean isStrikeThrough,
                                     boolean isUnderline) {
        mTouchContentManager.mAnnotationManager.modifyTextAnnotation(page, nameId, owner, text, fontName, fontSize,
                lineSpacing, align, isBold, isItalic, isStrikeThrough, isUnderline);
    }

    /**
     * 设置当前注释
     *
     * @param annotationModel 删除掉原来的，并设置新的
     */
    public void setAnnotationModel(AnnotationModel annotationModel) {
        if (annotationModel == null) {
            if (mCurrentAnnotationModel != null) {
                mCurrentAnnotationModel.free();
            }
        }
        mCurrentAnnotationModel = annotationModel;
        mOFDView.redraw();
    }

    /**
     * Saves through the drawing tools and reports the result; with no selection it returns false.
     */
    public boolean saveAnnotationModel() {
        if (mCurrentAnnotationModel != null) return mContentDrawTools.saveOprateAnnotation(mCurrentAnnotationModel);
        return false;
    }

    /**
     * 获取当前注释
     *
     * @return
     */
    public AnnotationModel getAnnotationModel() {
        return mCurrentAnnotationModel;
    }

    public void setRotateDegreeModel(RotateDegreeModel rotateDegreeModel) {
        this.mRotateDegreeModel = rotateDegreeModel;
    }

    /**
     * 获取橡皮擦paint
     *
     * @return
     */
    public Paint getEraserPaint() {
        return mEraserPaint;
    }

    /**
     * 获取最佳显示页面成最原始页面的比例
     *
     * @param page
     * @return
     */
    public float getPageRadio(int page) {
        float[] wh = mMapOptimalPagesWH.get(page);
        float[] pwh = mMapPagesWH.get(page);
        if (pwh == null) {
            return 1;
        }
        return toCurrentScale(wh[0]) / pwh[0];
    }

    /**
     * 更新该区域
     *
     * @param windowBoundary
     */
    public void updateBoundary(RectF windowBoundary, int page, boolean fastMode) {
        RectF boundary = Utils.getScreenRect(mOFDView, windowBoundary, page);
        if (boundary == null) {
            if (windowBoundary != null) {
                boundary = windowBoundary;
            } else {
                return;
            }
        }
        float[] wh = this.getMapOptimalPagesWH().get(page);
        float[] pwh = this.getMapPagesWH().get(page);
        if (pwh == null || wh == null) {
            return;
        }
        float rate = toCurrentScale(wh[0]) / pwh[0];
        if (windowBoundary.width() * windowBoundary.height() * rate * rate > (mContentRect.width() * mContentRect.height())) {
            replaceBoundary(windowBoundary, page);
            mPagesLoader.loadPages(mZoom);
            return;
        }

        PartAsyncTask mPartAsyncTask = new PartAsyncTask(mOFDView, null, null,
                windowBoundary, fastMode);
        float maxWidthScaled = pwh[0] * mOFDView.getDpi() / 25.4f;
        float currentScale = mOFDView.toCurrentScale(wh[0]) / maxWidthScaled;
        Object[] objects = {page, boundary, currentScale};
        mPartAsyncTask.executeOnExecutor(mOFDView.getExecutorService(), objects);
    }


    public void enableDoubleTap(boolean enableDoubleTap) {
        mTouchContentManager.enableDoubleTap(enableDoubleTap);
    }

    public void enabledScale(boolean enabledScale) {
        mTouchContentManager.setEnabledScale(enabledScale);
    }

    public void setEnabledMagnifier(boolean enabledMagnifier) {
        this.mEnabledMagnifier = enabledMagnifier;
    }

    public boolean isEnabledMagnifier() {
        return mEnabledMagnifier;
    }

    /**
     * 删除可替换
     *
     * @param windowBoundary
     * @param page
     */
    public void replaceBoundary(RectF windowBoundary, int page) {
        List<PagePart> list = new ArrayList<>();
        List<PagePart> pageParts = mCacheManager.getPageParts();
        pageParts.addAll(mCacheManager.getThumbnails());

        for (int i = 0; i < pageParts.size(); i++) {
            PagePart part = pageParts.get(i);
            if (page != part.getPage()) {
                continue;
            }
            RectF pageRelativeBounds = part.getPageRelativeBounds();

            PageWH pageWH = mOFDView.getPageInfoMap().get(part.getPage());
            if (pageWH == null) {
                return;
            }
            float width = pageWH.getWidth();
            float height = pageWH.getHeight();
            RectF boundary = new RectF(pageRelativeBounds.left * width,
                    pageRelativeBounds.top * height,
                    pageRelativeBounds.right * width,
                    pageRelativeBounds.bottom * height);
            RectF baseBoundary = new RectF(windowBoundary);
            if (mOFDView.isContentBox()) {
                RectF contentBox = pageWH.getContentBox();
                float contentBoxWidth = contentBox.width();
                float contentBoxHeight = contentBox.height();
                boundary = new RectF(pageRelativeBounds.left * contentBoxWidth,
                        pageRelativeBounds.top * contentBoxHeight,
                        pageRelativeBounds.right * contentBoxWidth,
                        pageRelativeBounds.bottom * contentBoxHeight);
                boundary.offset(contentBox.left, contentBox.top);
            }
            if (!Utils.intersectionRectF(baseBoundary, boundary)) {
                continue;
            }
            list.add(part);
        }

        ReplacePartAsyncTask replacePartAsyncTask = new ReplacePartAsyncTask(mOFDView, list);
        replacePartAsyncTask.executeOnExecutor(mOFDView.getExecutorService());
    }

    /**
     * 获取该Y坐标的页面，可以通过重载方法传入不同的放大比例获取数据
     *
     * @param positionOffset position offset
     * @return the page that contains this position offset
     */
    public int getPagePivotY(float positionOffset) {
        return getPagePivotY(positionOffset, mZoom);
    }

    /**
     * 获取该Y坐标的页面(计归页间距)
     *
     * @param positionOffset 当前用户屏幕偏移Y坐标
     * @return 当前偏移对应的页码
     */
    public int getPagePivotY(float positionOffset, float zoom) {
        if (!isSwipeVertical()) {
            return 0;
        }
        int result = 0;
        int min = 0;
        int max = getPageCount() - 1;
        float bottomHeight = 0;
        float topHeight = 0;
        while (min <= max) {
            int middle = (min + max) / 2;
            topHeight = getVerticalPageTop(middle, zoom);
            bottomHeight = topHeight + mMapOptimalPagesWH.get(middle)[1] * zoom + mDivider;
            if (positionOffset > bottomHeight) {
                min = middle + 1;
            } else if (positionOffset <= topHeight) {
                max = middle - 1;
            } else {
                result = middle;
                break;
            }
        }
        if (min > max && positionOffset > bottomHeight) {
            result = max;
        }
        return result;
    }


    /**
     * 获取该X坐标的页面，可以通过重载方法传入不同的放大比例获取数据
     *
     * @param positionOffsetX position offset
     * @return the page that contains this position offset
     */
    public int getPagePivotX(float positionOffsetX) {
        return getPagePivotX(positionOffsetX, mZoom);
    }

    /**
     * 获取该X坐标的页面(计归页间距)
     *
     * @param positionOffsetX 当前用户屏幕偏移X坐标
     * @return 当前偏移对应的页码
     */
    public int getPagePivotX(float positionOffsetX, float zoom) {
        if (isSwipeVertical()) {
            return 0;
        }
        int result = 0;
        int min = 0;
        int max = getPageCount() - 1;
        if (max < 0) {
            return 0;
        }
        float left = 0;
        float right = 0;
        while (min <= max) {
            int middle = (min + max) / 2;
            left = getHorizontalPageLeft(middle, zoom);
            float[] wh = mMapOptimalPagesWH.get(middle);
            right = left + (wh[0] * zoom < mContentRect.width() ? mContentRect.width() : wh[0] * zoom);
            if (middle != 0) {
                left -= mDivider;
            }
            if (positionOffsetX > right) {
                min = middle + 1;
            } else if (positionOffsetX < left) {
                max = middle - 1;
            } else {
                result = middle;
                break;
            }
        }
        return result;
    }

    /**
     * Enables or removes the eye-protection tint. Each channel of the colour divided by 255 scales
     * that channel, so a colour with red 255 and green 128 keeps red and multiplies green by about
     * 0.502.
     */
    public void setProtectEye(boolean isProtectEye, int color) {
        mIsProtectEye = isProtectEye;
        if (isProtectEye) {
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            int a = Color.alpha(color);
            float[] colorTransform = {1f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};
            colorTransform[0] = (float) r / 255f;
            colorTransform[6] = (float) g / 255f;
            colorTransform[12] = (float) b / 255f;
            colorTransform[18] = (float) a / 255f;
            ColorMatrix matrix = new ColorMatrix(colorTransform);
            this.mColorMatrixColorFilter = new ColorMatrixColorFilter(matrix);
        } else {
            this.mColorMatrixColorFilter = null;
        }
        mOFDView.redraw();
    }

    public boolean isProtectEye() {
        return mIsProtectEye;
    }

    /**
     * Also makes the page current, so the first layout computes offsets for that page.
     */
    public void setDefalutRealXYPage(float defalutRealX, float defalutRealY, int page) {
        this.mDefalutRealX = defalutRealX;
        this.mDefalutRealY = defalutRealY;
        mDefaultRealPage = page;
        mCurrentPage = page;
    }

    /**
     * Returns the page at a document pixel position, or -1. Vertical mode scans from the page
     * before the current one and needs the point inside the page rectangle. Horizontal mode scans
     * from the current page, matches on x, and when margin is false also rejects a y above or
     * below the page.
     */
    public int getXYPage(float x, float y, boolean margin) {
        int page = -1;
        if (isSwipeVertical()) {
            int min = mCurrentPage - 1 < 0 ? 0 : getCurrentPage() - 1;
            for (int i = min; i < getPageCount(); i++) {
                float[] wh = mMapOptimalPagesWH.get(i);
                if (wh == null) {
                    continue;
                }
                float top = getVerticalPageTop(i);
                float bottom = toCurrentScale(wh[1]) + top;
                float left = calculateGabW(i, true);
                float right = left + toCurrentScale(wh[0]);
                if (x >= left && x <= right && y >= top && y <= bottom) {
                    return i;
                }
            }
        } else {
            for (int i = mCurrentPage; i < getPageCount(); i++) {
                float[] wh = mMapOptimalPagesWH.get(i);
                if (wh == null) {
                    continue;
                }
                float left = getHorizontalPageLeft(i) + calculateGabW(i, true);
                float right = left + toCurrentScale(wh[0]);
                if (x >= left && x <= right) {
                    if (margin) {
                        return i;
                    } else {
                        if (y < calculateGabW(i, false) || y - calculateGabW(i, false) > toCurrentScale(wh[1])) {
                            return page;
                        }
                    }
                    return i;
                }
            }
        }
        return page;
    }

    public Map<Integer, float[]> getMapPagesWH() {
        return this.mMapPagesWH;
    }

    public Map<Integer, float[]> getMapOptimalPagesWH() {
        return this.mMapOptimalPagesWH;
    }

    public Map<Integer, PageWH> getPageInfoMap() {
        return this.mPageInfoMap;
    }

    public RectF getContentRect() {
        return this.mContentRect;
    }

    public void setSingleLandScapeFill(boolean isFill) {
        this.mSingleLandScapeFill = isFill;
    }

    public boolean isSingleLandScapeFill() {
        return this.mSingleLandScapeFill;
    }

    /**
     * Calculates the optimal width and height based on the pdf size and the optimal width and height
     */
    public void calculateOptimalWidthAndHeight() {
        int configurationOrientation = mOFDView.getContext().getResources().getConfiguration().orientation;
        float maxWidth = mContentRect.width();
        float maxHeight = mContentRect.height();
        float topHeight = 0;
        for (int i = 0; i < this.getPageCount(); i++) {
            float[] pwh = mMapPagesWH.get(i);
            if (pwh == null) {
                continue;
            }
            float v = pwh[0] / pwh[1];
            float width = maxWidth, height = (float) Math.floor(width / v);
            if (mOFDView.isSingleLandScapeFill()) {
                if (isSwipeVertical()) {
                    width = maxWidth;
                } else {
                    if (configurationOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        width = maxWidth;
                        height = (float) Math.floor(width / v);
                    } else {
                        if (configurationOrientation == Configuration.ORIENTATION_PORTRAIT) {
                            if (height > maxHeight) {
                                height = maxHeight;
                                width = (float) Math.floor(height * v);
                            } else {
                                width = maxWidth;
                            }
                        }
                    }
                }
            } else {
                if (height > maxHeight) {
                    height = maxHeight;
                    width = (float) Math.floor(height * v);
                } else {
                    width = maxWidth;
                }
            }
            if (isSwipeVertical() && width < mContentRect.width()) {
                height = mContentRect.width() / width * height;
                width = mContentRect.width();
            }
            float[] optimalWH = new float[]{width, height};
            mMapOptimalPagesWH.put(i, optimalWH);
            // The maximums only grow here, so callers that need them recomputed zero them first.
            if (height > mMaxOptimalPageHeight) {
                mMaxOptimalPageHeight = height;
            }
            if (width > mMaxOptimalPageWidth) {
                mMaxOptimalPageWidth = width;
            }
            // Vertical tops are accumulated in page order, which is why every page before a given
            // one needs a raw size for its top to be correct.
            if (isSwipeVertical()) {
                mMapPrePagesTop.put(i, topHeight);
                topHeight += height;
            }
        }
        // After refitting, a vertical offset past the new document end is pulled back so the
        // bottom meets the view bottom.
        if (isSwipeVertical() && -mCurrentYOffset > getVerticalPageTop(this.getPageCount()) - mContentRect.height()) {
            mCurrentYOffset = -(getVerticalPageTop(this.getPageCount()) - mContentRect.height());
        }
    }

    /**
     * Updates the content rectangle in place from the view padding. Only a vertical document
     * shorter than the view gets its offset changed, to centre it: 1500 px of pages in a 1920 px
     * view gives 210.
     */
    public void setPadding() {
        int left = mOFDView.getPaddingLeft();
        int top = mOFDView.getPaddingTop();
        int right = mOFDView.getPaddingRight();
        int bottom = mOFDView.getPaddingBottom();


        mContentRect.left = left;
        mContentRect.top = top;
        mContentRect.right = mOFDView.getMeasuredWidth() - right;
        mContentRect.bottom = mOFDView.getMeasuredHeight() - bottom;
        if (isSwipeVertical() && getVerticalPageTop(this.getPageCount()) < mContentRect.height()) {
            mCurrentYOffset = -(getVerticalPageTop(this.getPageCount()) - mContentRect.height()) / 2;
        }

        mOFDView.redraw();
    }


    public float calculateGabW(int page, boolean vertical) {
        return calculateGabW(page, mZoom, vertical);
    }

    /**
     * Centring gap before a page at a given zoom, never negative. In vertical mode it is the
     * horizontal gap (view width - zoomed width) / 2, and 0 for the vertical direction. In
     * horizontal mode, the vertical=true case gives the same horizontal gap; otherwise the page is
     * centred in a band of the view height or the zoomed tallest page, whichever is larger. A 763
     * px page in a 1920 px band gets (1920 - 763) / 2 = 578.5.
     */
    public float calculateGabW(int page, float zoom, boolean vertical) {
        float gabW = 0;
        if (isSwipeVertical()) {
            float[] wh = mMapOptimalPagesWH.get(page);
            if (wh == null) {
                return 0;
            }
            if (vertical) {
                gabW = (mContentRect.width() - zoom * wh[0]) / 2;
            }
            if (gabW < 0) {
                gabW = 0;
            }
        } else {
            float[] wh = mMapOptimalPagesWH.get(page);
            if (wh == null) {
                return 0;
            }
            float width = 0;
            float height = 0;
            if (vertical) {
                width = mContentRect.width();
                height = wh[0];
            } else {
                if (mMaxOptimalPageHeight * zoom < mContentRect.height()) {
                    width = mContentRect.height();
                    height = wh[1];
                } else {
                    width = mMaxOptimalPageHeight * zoom;
                    height = wh[1];
                }
            }
            gabW = (width - zoom * height) / 2;
            if (gabW < 0) {
                gabW = 0;
            }
        }
        return gabW;
    }

    /**
     * Shows a freshly rendered part over the cache and re-renders the overlapping cached parts of
     * its page; the redraw is skipped when isAll is set, and errors are swallowed.
     */
    public void setUpdatePagePart(PagePart pagePart, boolean isAll, RectF windowBoundary) {
        try {
            mUpdatePagePart = pagePart;
            if (!isAll) {
                mOFDView.redraw();
            }
            replaceBoundary(windowBoundary, pagePart.getPage());
        } catch (Exception e) {
        }
    }

    public HashMap<Integer, List<AnnotationModel>> getMapPenAnnots() {
        return mMapPenAnnots;
    }

    public HashMap<Integer, List<EraserPath>> getMapEraserPaths() {
        return mMapEraserPaths;
    }

    /**
     * Recycles both bitmaps of the temporary part before dropping it so they do not wait for
     * garbage collection.
     */
    public void clearUpdatePagePart() {
        try {
            if (this.mUpdatePagePart != null) {
                Utils.recycleBitmap(this.mUpdatePagePart.getContentBitmap());
                Utils.recycleBitmap(this.mUpdatePagePart.getAnnotBitmap());
            }
            this.mUpdatePagePart = null;
            mOFDView.redraw();
        } catch (Exception e) {

        }
    }

    /**
     * 跳转到橡皮擦单笔注释绘制线程
     *
     * @param motionEvent
     */
    public void eraserMotionEvent(MotionEvent motionEvent) {
        mTouchContentManager.mAnnotationManager.eraserMotionEvent(motionEvent);
    }

    /**
     * 设置方向改变
     *
     * @param isChange
     */
    public void setConfigurationChanged(boolean isChange) {
        this.mConfigurationChanged = isChange;
    }

    /**
     * 保存橡皮擦注释
     *
     * @param isBoundary
     * @return
     */
    public List<OFDAnnotation> saveEraserAnnot(boolean isBoundary) {
        synchronized (eraserLock) {
            List<OFDAnnotation> ofdAnnotations = new ArrayList<>();
            if (mMapPenAnnots.size() > 0) {
                List<Integer> diff = new ArrayList<>();
                for (Integer integer : mMapPenAnnots.keySet()) {
                    List<AnnotationModel> models = mMapPenAnnots.get(integer);
                    for (int i = 0; i < models.size(); i++) {
                        AnnotationModel annotationModel = models.get(i);
                        OFDAnnotation ofdAnnotation = mContentDrawTools.savePenEraserAnnotation(annotationModel);
                        if (ofdAnnotation != null) {
                            ofdAnnotations.add(ofdAnnotation);
                        }
                    }
                    if (!diff.contains(integer)) {
                        diff.add(integer);
                    }
                }
                if (diff.size() != 0 && isBoundary) {
                    mOFDView.updateMultiBoundary(diff);
                }
            }
            mMapEraserPaths.clear();
            mMapPenAnnots.clear();
            mCacheManager.recycleEraserCache();
            return ofdAnnotations;
        }
    }

    public Document getDocument() {
        return mDocument;
    }

    /**
     * Set once in openComplete; 0 before a document opens, which makes moveTo do nothing.
     */
    public int getPageCount() {
        return documentPageCount;
    }

    public void setDefaultPage(int page) {
        this.mDefaultPage = page;
    }

    public void setPageBackgroundColor(int color) {
        mPageBackgroundColor = color;
        mOFDView.redraw();
    }

    /**
     * Horizontal paging is forced whenever isIflyetkWrite is true; the stored flag is overwritten
     * on every call.
     */
    public boolean isSwipeVertical() {
        if (mOFDView.isIflyetkWrite()) {
            mSwipeVertical = false;
        }
        return mSwipeVertical;
    }

    public void setSwipeVertical(boolean swipeVertical) {
        if (mOFDView.isIflyetkWrite()) {
            this.mSwipeVertical = false;
        } else {
            this.mSwipeVertical = swipeVertical;
        }
    }

    public boolean isContentBox() {
        return mContentBox;
    }

    public float getContentBoxPadding() {
        return mContentBoxPadding;
    }

    /**
     * Stored only; the geometry code reads content-box mode and padding through mOFDView.
     */
    public void setContentBox(boolean contentBox, float contentBoxPadding) {
        this.mContentBox = contentBox;
        this.mContentBoxPadding = contentBoxPadding;
    }

    public float getCurrentXOffset() {
        return mCurrentXOffset;
    }

    public float getCurrentYOffset() {
        return mCurrentYOffset;
    }

    /**
     * Scales a length to the current zoom level.
     */
    public float toCurrentScale(float size) {
        return size * mZoom;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Changing this invalidates every rendered part, so the cache is recycled and pages reloaded
     * when a document is open.
     */
    public void setHideAnnotation(boolean hideAnnotation) {
        this.mIsHideAnnotation = hideAnnotation;
        if (this.getDocument() != null) {
            mCacheManager.recycle();
            loadPages();
        }
    }

    public boolean isHideAnnotation() {
        return mIsHideAnnotation;
    }

    public boolean isEnabledClickAnnot() {
        return mEnabledClickAnnot;
    }

    public void enabledClickAnnot(boolean enabledClickAnnot) {
        this.mEnabledClickAnnot = enabledClickAnnot;
    }

    /**
     * 长按事件
     *
     * @param b
     */
    public void enableLongPress(boolean b) {
        mEnabledLongPress = b;
    }

    public boolean isEnabledLongPress() {
        return mEnabledLongPress;
    }

    public float getZoom() {
        return mZoom;
    }

    public float getBeforeZoom() {
        return mBeforeZoom;
    }

    public void setPassiveCacheRadio(float passiveCacheRadio) {
        mCacheManager.setPassiveCacheRadio(passiveCacheRadio);
    }


    /**
     * Exact float comparison: any zoom not exactly equal to the minimum counts as zoomed.
     */
    public boolean isZoomed() {
        return this.mZoom != this.mMinZoom;
    }


    public float getMinZoom() {
        return mMinZoom;
    }

    public void setMinZoom(float mMinZoom) {
        this.mMinZoom = mMinZoom;
    }

    public float getMaxZoom() {
        return mMaxZoom;
    }

    /**
     * @return mCacheManager
     */
    public CacheManager getCacheManager() {
        return mCacheManager;
    }

    /**
     * Parts were recycled in onPause, so they are reloaded only after a pause.
     */
    public void onResume() {
        if (isOnPause) {
            loadPages();
        }
    }

    public void onError(Throwable err) {

    }

    /**
     * Frees all cached parts and marks the pause so onResume knows to reload.
     */
    public void onPause() {
        mCacheManager.recycle();
        isOnPause = true;
    }

    /**
     * Schedules rendering around the current offset and zoom. It needs an open document and a
     * non-empty content rectangle, cancels queued render tasks so stale requests do not fill the
     * new set, opens a new cache set sized by getLeastCachePages, then asks PagesLoader to load.
     * Errors are swallowed.
     */
    public void loadPages() {
        if (mDocument == null) {
            return;
        }
        try {
            if (mContentRect.width() != 0 && mContentRect.height() != 0) {
                mOFDView.mRenderingAsyncTask.removeAllTasks();
                mCacheManager.makeANewSet();
                mCacheManager.setCachePages(getLeastCachePages());
                mPagesLoader.loadPages(mZoom);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same guards as loadPages, but cancels queued eraser tasks and reloads eraser annotations
     * only.
     */
    public void loadEraserAnnot() {
        if (mDocument == null) {
            return;
        }
        try {
            if (mContentRect.width() != 0 && mContentRect.height() != 0) {
                mOFDView.mEraserAsyncTask.removeAllTasks();
                mPagesLoader.loadEraserAnnot();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 加载画过的橡皮路径
     *
     * @param page
     */
    public void updateEraserAnnot(int page) {
        mPagesLoader.loadPageEraserAnnot(page, false);
    }

    /**
     * 加载画过笔迹
     *
     * @param pages
     */
    public void updatePenPath(List<Integer> pages) {
        mPagesLoader.updatePenPath(pages);
    }

    /**
     * Tears down in order: temporary part, selection, read line and search hits, then closes the
     * document and resets all geometry.
     */
    public void release() {
        clearUpdatePagePart();
        mOFDView.clearAnnotationModel();
        mUnderline = null;
        mOfdTextList.clear();
        if (mDocument != null) {
            mDocument.close();
            mDocument = null;
        }
        reset();
    }

    /**
     * Clears offsets, zoom, every geometry map, pen and eraser data, bookmarks and semantics, and
     * recycles cached parts. The page count, current page and settings are kept, so openComplete
     * must run again before the view can lay out.
     */
    public void reset() {
        this.mMaxOptimalPageHeight = 0;
        this.mMaxOptimalPageWidth = 0;
        this.mCurrentXOffset = this.mCurrentYOffset = 0;
        this.mConfigurationChanged = false;
        this.mCacheManager.recycle();
        mMapEraserPaths.clear();
        mMapPenAnnots.clear();
        mMapPagesWH.clear();
        mPageInfoMap.clear();
        mMapOptimalPagesWH.clear();
        mMapPrePagesTop.clear();
        mBookMarks.clear();
        clearSemantics();
        this.mZoom = 1f;
        this.mBeforeZoom = 1f;
    }

    /**
     * Frees the bitmaps created by the constructor and the watermark bitmaps.
     */
    public void recycle() {
        Utils.recycleBitmap(defaultBitmap);
        Utils.recycleBitmap(testWatermarkBitmap);
        Utils.recycleBitmap(threadPartWatermarkBitmap);
        Utils.recycleBitmap(bookmarkBitmap);
    }

    /**
     * Drops the selection reference without calling free, unlike setAnnotationModel(null).
     */
    public void clear() {
        mCurrentAnnotationModel = null;
    }
}
