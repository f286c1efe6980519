/*
 * Hosts an OFD document reader as a FrameLayout. A caller gets a Configurator from fromFile,
 * applies settings, and calls load, which recycles the view and starts decoding on a thread pool;
 * openComplete then starts the rendering and eraser tasks and hands the document to the content
 * manager. Drawing and touches go through the content, revise, text and drag managers, with a
 * swappable handwriting child view layered over them. Most public methods forward to the content
 * manager or the open Document, then refresh the affected page area and record undo steps in the
 * recover manager. Touches are swallowed until a document opens.
 */
package com.dorvador.ofdview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dorvador.ofdview.content.ContentManager;
import com.dorvador.ofdview.dialog.RemarkDialog;
import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.document.models.Attachment;
import com.dorvador.ofdview.document.models.OFDAction;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDBookMark;
import com.dorvador.ofdview.document.models.OFDSignature;
import com.dorvador.ofdview.document.models.OFDText;
import com.dorvador.ofdview.document.models.OesCert;
import com.dorvador.ofdview.document.models.OutLine;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.document.models.Seal;
import com.dorvador.ofdview.document.models.SealImage;
import com.dorvador.ofdview.document.models.SealInfo;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.interfaces.AnimationListener;
import com.dorvador.ofdview.interfaces.DocumentSource;
import com.dorvador.ofdview.interfaces.OffsetChangeListener;
import com.dorvador.ofdview.interfaces.OnCustomOperationViewListener;
import com.dorvador.ofdview.interfaces.OnDoubleTouchListener;
import com.dorvador.ofdview.interfaces.OnErrorListener;
import com.dorvador.ofdview.interfaces.OnFullscreenListener;
import com.dorvador.ofdview.interfaces.OnLoadCompleteListener;
import com.dorvador.ofdview.interfaces.OnModeListener;
import com.dorvador.ofdview.interfaces.OnNestedScrollingListener;
import com.dorvador.ofdview.interfaces.OnOFDViewTouchListener;
import com.dorvador.ofdview.interfaces.OnOpenCompleteListener;
import com.dorvador.ofdview.interfaces.OnOpenErrorListener;
import com.dorvador.ofdview.interfaces.OnPageChangeListener;
import com.dorvador.ofdview.interfaces.OnPageScrollListener;
import com.dorvador.ofdview.interfaces.OnRecoveryChangeListener;
import com.dorvador.ofdview.interfaces.OnScaleListener;
import com.dorvador.ofdview.interfaces.OnSingleTouchListener;
import com.dorvador.ofdview.interfaces.OnThumbnailChangedListener;
import com.dorvador.ofdview.interfaces.OnTouchScrollListener;
import com.dorvador.ofdview.interfaces.OnWaterViewChangeListener;
import com.dorvador.ofdview.interfaces.OnWriteListener;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.models.MagnifierModel;
import com.dorvador.ofdview.models.OperationAnnotation;
import com.dorvador.ofdview.models.PagePart;
import com.dorvador.ofdview.models.RotateDegreeModel;
import com.dorvador.ofdview.models.SearchText;
import com.dorvador.ofdview.models.Underline;
import com.dorvador.ofdview.pen.EraserPath;
import com.dorvador.ofdview.pen.OneStroke;
import com.dorvador.ofdview.revise.DragReviseManager;
import com.dorvador.ofdview.revise.ReviseManager;
import com.dorvador.ofdview.scrollbar.ScrollHandle;
import com.dorvador.ofdview.sources.BufferSource;
import com.dorvador.ofdview.sources.FileSource;
import com.dorvador.ofdview.tasks.DecodingAsyncTask;
import com.dorvador.ofdview.tasks.EraserAsyncTask;
import com.dorvador.ofdview.tasks.RenderingAsyncTask;
import com.dorvador.ofdview.textdocument.DragTextManager;
import com.dorvador.ofdview.textdocument.TextManager;
import com.dorvador.ofdview.tools.AnimationManager;
import com.dorvador.ofdview.tools.CacheManager;
import com.dorvador.ofdview.tools.Logger;
import com.dorvador.ofdview.tools.RecoverManager;
import com.dorvador.ofdview.tools.Utils;
import com.dorvador.widgets.EbenWriteView;
import com.dorvador.widgets.IflytekWriteView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The view is passed as both listener arguments of the decoding task, so decoding reports straight
 * back into openComplete on success or onError on failure.
 */
public class OFDView extends FrameLayout implements IOFDView, OnOpenCompleteListener, OnOpenErrorListener {

    /**
     * setSignType stores any string, so this null value matches the unset default of mSignType,
     * while the two constants below name the text and image sign types.
     */
    public static final String SIGN_EMPTY = null;
    public static final String SIGN_TEXT = "Text";
    public static final String SIGN_PIC = "Image";
    /**
     * Arrow styles for mArrowType, which defaults to ARROW_0; setArrowType stores whatever int it
     * receives without checking it against these values.
     */
    public static final int ARROW_0 = 0;//矩形箭形
    public static final int ARROW_1 = 1;//三角形
    public static final int ARROW_2 = 2;//单箭头
    public static final int ARROW_3 = 3;//双箭头
    public static final int ARROW_4 = 4;//椭圆形
    public static final int ARROW_5 = 5;//圆形

    /**
     * 模 式 切 换
     */
    public static final int MODE_NONE = 0;                      //默认
    /**
     * Mode codes passed to setMode and returned by getMode are not contiguous: 6, 13, 14, 23 and
     * 24 are unused, MODE_AREA_TEXT is 33 and MODE_OTHER is 100. Compare against the constants
     * rather than assuming ranges.
     */
    public static final int MODE_HIGH_LIGHT = 1;                //高亮
    public static final int MODE_UNDER_LINE = 2;                //下划线
    public static final int MODE_DELETE_LINE = 3;               //删除线
    public static final int MODE_WAVE_LINE = 4;                 //波浪线
    public static final int MODE_SELECT_TEXT = 5;               //选中复制文本
    public static final int MODE_PEN = 7;                       //手写
    public static final int MODE_RECTANGLE = 8;                 //矩形
    public static final int MODE_OVAL = 9;                      //椭圆
    public static final int MODE_LINE = 10;                     //直线
    public static final int MODE_ARROW = 11;                    //箭头
    public static final int MODE_ERASER = 12;                   //橡皮
    public static final int MODE_AREA_TEXT = 33;                //文本区域
    public static final int MODE_REMARK = 15;                   //批注(文本)
    public static final int MODE_REVISE_RECT_HIGH_LIGHT = 16;   //矩形标注
    public static final int MODE_REVISE_HIGH_LIGHT = 17;        //高亮标注
    public static final int MODE_REVISE_DELETE_LINE = 18;       //删除线标注
    public static final int MODE_REVISE_INSERT = 19;            //插入线标注
    public static final int MODE_REVISE_REPLACE = 20;           //替换线标注
    public static final int MODE_REVISE_MOVE_OUT = 21;          //移出标注
    public static final int MODE_REVISE_MOVE_IN = 22;          //移入标注
    public static final int MODE_RECT_PEN = 25;                 //框中手写
    public static final int MODE_INSERT_PIC = 26;               //插入图片
    public static final int MODE_INSERT_TEXT = 27;              //插入文本
    public static final int MODE_STAMP = 28;                    //模板签名
    public static final int MODE_SIGN_NAME = 29;                //指定文字签名
    public static final int MODE_SIGN_PIC = 30;                 //指定图片签名
    public static final int MODE_WATER_MARK = 31;               // 添加水印
    public static final int MODE_PURPOSE = 32;                  // 印章用途
    public static final int MODE_OTHER = 100;                   //其他类型

    //手写笔类型
    public static final int MODE_PEN_SVG = 34;                   //手写svg
    /**
     * isWriteMode treats MODE_PEN together with these four pen codes as handwriting, so their
     * width and color settings go to the pen view instead of the content manager.
     */
    public static final int MODE_PENCIL = 35;                   //铅笔
    public static final int MODE_WATER_PEN = 36;                 //毛笔
    public static final int MODE_WATER_PEN_SVG = 37;             //毛笔svg

    //便签
    public static final int MODE_NOTE_BOX = 38;                  //便签模式

    //手写书写方式值
    public static final int WRITE_PEN_MODE = 3;                 // 笔书写模式
    /**
     * Values for setWriteTouchMode, which forwards them unchanged to whichever pen view is
     * installed.
     */
    public static final int WRITE_FINGER_MODE = 5;              //手指书写模式

    private static final String TAG = "OFDView";
    /**
     * Each manager is built in initView with this view as its host; onDraw paints them in the
     * order content, revise, drag revise, text and drag text, so later ones appear on top.
     */
    private AnimationManager mAnimationManager;
    private ContentManager mContentManager;
    private ReviseManager mReviseManager;
    private DragReviseManager mDragReviseManager;
    private TextManager mTextManager;
    private DragTextManager mDragTextManager;
    /**
     * Public so other classes can reach the undo stacks directly; save, saveAs, applySign,
     * resetRecovery and reset all clear it, and reset also runs inside recycle and the private
     * reload.
     */
    public RecoverManager mRecoverManager;

    /**
     * Only stored and returned through isAutoValid; no code in this class acts on the flag itself.
     */
    private boolean mAutoValid;//是否自动开启验证

    /**
     * 印章相关属性
     */
    private String mProjectName;//项目名称
    /**
     * Held by reference from setSignBitmp and recycled in onDetachedFromWindow, so the view owns
     * the bitmap once it is passed in and callers should not draw with it afterwards.
     */
    private Bitmap mSignBitmap;//已存在的印章
    private RectF mSignRectF;
    private String mSignName;//默认盖章名称
    private String mSignType;//默认盖章类型
    private boolean isTextAutoScale;//是否自动缩放文字大小
    /**
     * Default 18, returned unchanged by getSignFontSize; setSignFontSize performs no range check,
     * so zero or negative sizes are stored as given.
     */
    private float mSignFontSize = 18;//印章字号
    private String mSignFormat = "yyyy/MM/dd";

    private boolean adminMode = false;
    private boolean isClearPart = true;             //切换页面是否清除PagePart操作

    /**
     * 水印相关属性
     */
    private View mWaterView;                        //设置的水印图片
    /**
     * Only stored; exposed through isEnabledClickWaterMark so other code can decide whether the
     * watermark view reacts to clicks.
     */
    private boolean mEnabledClickWaterMark;         //设置的水印图片是否支持点击

    /**
     * Besides the flag, setThumbnailLoad sets the content manager's passive cache ratio: 4 when
     * true and 2 when false. The constructor never calls it, so until it is called the ratio is
     * whatever the content manager starts with.
     */
    private boolean mThumbnailLoad = true;
    /**
     * Both tasks stay null until openComplete creates them; recycle null-checks them before
     * cancelling, while stopRender calls them directly and so needs a completed open first.
     */
    public EraserAsyncTask mEraserAsyncTask;              //  批注橡皮擦异步任务
    public RenderingAsyncTask mRenderingAsyncTask;        //  加载渲染异步任务
    /**
     * A new cached pool is created on every initView call, including the one release makes,
     * because a pool that has been shut down rejects new tasks.
     */
    private ExecutorService mExecutorService;       //  线程池
    /*===================基本属性===================*/
    private boolean mRecycled = false;
    /**
     * Opaque grey, since the high byte is FF, painted in onDraw only when the view has no
     * background drawable of its own.
     */
    private int mOfdViewBackgroundColor = 0xFFCCCCCC;
    /*===================操作属性===================*/
    private boolean mIsFill;                        //是否批注填充
    private int mBoxColor = Color.RED;              //选区选择框控制点填充色
    /**
     * Translucent black fill used inside the selection box; setTempBoxColor replaces it without a
     * redraw, so the change appears on the next draw.
     */
    private int mTempBoxColor = Color.parseColor("#30000000");//选区选择框填充色
    /**
     * Both distances stay -1 until setGestureDistance stores caller values; this class only stores
     * and returns them for the gesture code to read.
     */
    private int portraitDistance = -1;              //竖向平移预算距离
    private int landscapeDistance = -1;            //横向平移预算距离
    /**
     * Replaced in initView by the display's densityDpi; 96 survives only in layout-editor
     * previews, where initView returns before reading the display metrics.
     */
    private float mDpi = 96;                        // 手机密度

    /**
     * Fallback used for any page that has no entry in mMapAutoCleanAnnotMode.
     */
    private boolean mAutoCleanAnnotMode = true;     //是否自动点击空白处关闭批注编辑框
    /**
     * Per-page overrides keyed by page index; isAutoCleanAnnotMode prefers an entry here and
     * otherwise returns mAutoCleanAnnotMode.
     */
    private HashMap<Integer, Boolean> mMapAutoCleanAnnotMode = new HashMap<>();                  //针对批注编辑框单页设置

    /**
     * 指引线属性
     */
    private int mArrowType = ARROW_0;               //指引线默认格式
    /**
     * Zero until setReviseMaxWidth runs, which also derives the revise panel width from this value
     * and the revise manager's ratio.
     */
    private int mReviseMaxWidth = 0;                //标注最大宽度，用于限制标注区域
    /*===================渲染属性===================*/
    private boolean bestQuality = false;           //是否使用高清渲染
    /**
     * Starts true so onTouchEvent consumes every event before a document is open; openComplete
     * clears it and release sets it again, so a failed or released document keeps touches blocked.
     */
    private boolean mLoadError = true;             //文档加载是否报错，默认为true，打开完成时置为false
    /**
     * Built once in initView with anti-alias and bitmap filtering flags and installed on every
     * canvas at the start of onDraw.
     */
    private PaintFlagsDrawFilter paintFlagsDrawFilter;

    /*===================选区选择框===================*/
    private float[] mDashPattern;
    /**
     * A dash of 3 units drawn and 2 units skipped, started 1 unit into the pattern;
     * setBoxPathEffect may swap in any PathEffect and redraws.
     */
    private PathEffect mBoxPathEffect = new DashPathEffect(new float[]{3, 2}, 1);
    //虚线：DashPathEffect 数组个数要取偶数，依次为线段长度与空隙长度

    private boolean mDoubleTabScale = true;         //是否启用双击事件
    /**
     * Declared volatile so the write made on the UI thread in onSizeChanged is visible to other
     * threads that read this public field.
     */
    public volatile boolean mIsOnsizeChange = false;        //控件尺寸是否发生过变化
    /**
     * Only stored and returned through isClickEmptySave and setClickEmptySave for the gesture code
     * to consult.
     */
    private boolean mIsClickEmptySave = true;      //点击空白处保存批注书写，true直接保存，false不保存
    /**
     * Returned by isEnabledMultipleFingers; true by default and changed only through
     * enabledMultipleFingers.
     */
    private boolean mEnabledMultipleFingers = true; //是否启用多指滑动

    /**
     * Kept together with mDefaultScrollBar when setScrollBar runs before any document exists;
     * openComplete then attaches the stored bar with this direction.
     */
    private boolean mScrollBarInverted;//设置进度条的方向
    private ScrollHandle mScrollHandle;
    private View mDefaultScrollBar;

    /**
     * Set by an ACTION_DOWN inside the content rect and cleared on ACTION_UP or when a drag leaves
     * the rect; events reach the content manager only while it is set.
     */
    private boolean isContentTouch;

    /**
     * Last width and height seen by onSizeChanged, used to ignore repeated calls that report an
     * unchanged size.
     */
    private int changeW;
    private int changeH;
    /**
     * Kept so recycle can cancel a decode that is still running when the view is reused or
     * detached.
     */
    private DecodingAsyncTask mDecodingAsyncTask;

    private boolean mEnabledScrollResilience = true;        //是否启用越界回弹效果，默认启用

    /**
     * Render precision from 0.1 to 1; initView lowers it to 0.8 on devices with a small heap, and
     * setDefinition ignores values outside the range.
     */
    private float mDefinition = 0.9f;
    /**
     * 最近一次落在内容区域内的触摸事件
     */
    private MotionEvent lastMotionEvent;
    /**
     * 是否记录长按事件，避免点击事件误操作选中
     */
    private boolean isLongPressOperateAnno;

    /**
     * Only stored and returned through setSyncPcClient and isSyncPcClient; nothing in this class
     * acts on it.
     */
    private boolean syncPcClient;
    /**
     * Annotation operation view supplied through setOperateView; clear, clearAnnotationModel and
     * setAnnotationModel remove it from this layout.
     */
    private View mOperateView;

    /**
     * All three constructors end here, and initView runs with false so a new ContentManager is
     * created for the view.
     */
    public OFDView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        initView(context, false);
    }

    public OFDView(Context context) {
        this(context, null);
    }

    public OFDView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    /**
     * The parameter shadows the field. False, on construction, creates a ContentManager; true,
     * from release, keeps the existing one while the pool, scroll handle, animation, revise, text
     * and recover managers and the pen view are all rebuilt.
     */
    private void initView(Context context, boolean mRecycled) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Layout editors get only the layer type; nothing else, including the managers, is
        // created, which is why onSizeChanged and onDraw check edit mode as well.
        if (isInEditMode()) {

            return;
        }
        // FrameLayout skips its own onDraw by default; clearing this flag makes onDraw run so the
        // document can be painted.
        setWillNotDraw(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        DisplayMetrics displayMetris = context.getResources().getDisplayMetrics();
        mDpi = displayMetris.densityDpi;

        // 根据最大运行内存判断设置渲染精度
        int m = (int) Runtime.getRuntime().maxMemory();
        // maxMemory is in bytes; a heap limit below 400,000,000 lowers precision, e.g. 268,435,456
        // (256 MiB) gives 0.8 while 536,870,912 keeps the default 0.9.
        if (m < 400000000) {
            mDefinition = 0.8f;
        }

        // The pool runs decoding, rendering and eraser tasks, and anything other classes submit
        // through getExecutorService.
        mExecutorService = Executors.newCachedThreadPool();
        mScrollHandle = new ScrollHandle(getContext());

        mAnimationManager = new AnimationManager(this);
        if (!mRecycled) {
            //初始化
            mContentManager = new ContentManager(this);
        }
        // These managers are replaced unconditionally, so any state they held, including the undo
        // history in the recover manager, is lost on release.
        mDragReviseManager = new DragReviseManager(this);           //拖拽相关
        mReviseManager = new ReviseManager(this);                   //标注相关
        mDragTextManager = new DragTextManager(this);               //拖拽相关
        mTextManager = new TextManager(this);                       //文本选择相关
        mRecoverManager = new RecoverManager(this);                 //撤销相关（恢复管理器）

        paintFlagsDrawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);      //提高画质,抗锯齿

        // Attaches the default pen view as a full-size child, so construction and release both
        // start with the default pen plugin.
        initOriginalView();
    }

    /**
     * A real size change stops running animations before the content, revise and text managers
     * recompute for the new size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Drops repeated calls with the same size, e.g. a second 1080 by 1920 after a first 1080
        // by 1920, so the managers only resize on an actual change.
        if (changeW != w || changeH != h) {
            changeW = w;
            changeH = h;
        } else {
            return;
        }
        if (isInEditMode()) {

            return;
        }

        // While recycled the managers are not resized; the new size has already been recorded
        // above.
        if (mRecycled)
            return;

        // 重置整个页面
        stopAll(); //停止缓动动画效果
        // Content is resized first, then the revise and text overlays that draw over it.
        mContentManager.onSizeChanged(w, h, oldw, oldh);
        mReviseManager.onSizeChanged(w, h, oldw, oldh);
        mTextManager.onSizeChanged(w, h, oldw, oldh);
        // Set only after all three managers have handled the new size.
        mIsOnsizeChange = true;
    }

    /**
     * Raised when a second pointer touches down and cleared on the final pointer up; other code
     * reads it through isStopTouch.
     */
    private boolean stopTouch;

    public boolean isStopTouch() {
        return stopTouch;
    }

    /**
     * 重写此方法，只处理本页面需要处理的事件，其他事件由子view处理
     * 返回true表示处理，返回false不处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until a document opens, and again after release, every event is consumed here so nothing
        // reaches the managers.
        if (isLoadError()) {
            return true;
        }

        // Dispatch order is drag text handle, drag revise handle, revise panel, then document
        // content. Each stage claims a gesture when ACTION_DOWN lands inside its rect, keeps it
        // until ACTION_UP, and consumes that up so later stages never see it.
        if (isOpenText()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN &&
                    Utils.onTouchContent(event, mDragTextManager.getRectF())) {
                // getAction is compared directly, so only a first-finger ACTION_DOWN can start the
                // claim; a second finger landing on the handle does not.
                mIsDragTextTouch = true;
            }

            if (mIsDragTextTouch) {
                mDragTextManager.onGestureTouch(event);
                // The claim ends on release and the up event is consumed, so content gesture code
                // never receives it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mIsDragTextTouch = false;
                    return true;
                }
            }
        } else mIsDragTextTouch = false;

        // While the text drag handle owns the gesture, every event is consumed here and not passed
        // on to the revise or content stages.
        if (mIsDragTextTouch) return true;


        // Same claim pattern for the revise drag handle; closing the revise panel clears the flag
        // on the next event.
        if (isOpenRevise()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    && Utils.onTouchContent(event,
                    mDragReviseManager.getRectF())) {
                mIsDragReviseTouch = true;
            }

            if (mIsDragReviseTouch) {
                mDragReviseManager.onGestureTouch(event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mIsDragReviseTouch = false;
                    return true;
                }
            }
        } else mIsDragReviseTouch = false;

        // A claimed revise drag consumes the event before the revise panel stage runs.
        if (mIsDragReviseTouch) return true;

        // Auto-scroll for the revise panel runs on every event while the panel is open, before
        // checking whether this touch belongs to the panel.
        if (isOpenRevise()) {
            // 标注优先触摸检查

            mContentManager.autoScrollRevise(event); //自动滚动处理
            // A revise panel claim starts only when the down lands inside the panel rect reported
            // by the revise manager.
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    && Utils.onTouchContent(event, mReviseManager.getReviseRect()))
                mIsReviseTouch = true;

            if (mIsReviseTouch) {
                mReviseManager.onGestureTouch(event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mIsReviseTouch = false;
                    return true;
                }
            }
        } else mIsReviseTouch = false;



        if (mIsReviseTouch) return true;

        // The masked action is used because pointer-down events carry the pointer index in the
        // upper bits of getAction.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN)
            stopTouch = true;

        // 抬起时释放stopTouch
        if (event.getActionMasked() == MotionEvent.ACTION_UP)
            stopTouch = false;

        // Only events inside the content rect count as document gestures; the method returns this
        // flag, telling the framework whether the event was consumed.
        boolean contentTouch = Utils.onTouchContent(event, getContentRect());
        if (contentTouch) {
            // Kept so a synthetic up can be sent if a drag later moves out of the content rect.
            lastMotionEvent = event;
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                isContentTouch = true;
            if (isContentTouch)
                mContentManager.onGestureTouch(event);
        } else {
            // A drag that started inside and moved out is ended by turning the last inside event
            // into ACTION_UP and sending a copy, so the content manager does not stay mid-gesture.
            if (isContentTouch && lastMotionEvent != null) {
                if (lastMotionEvent != null) {
                    lastMotionEvent.setAction(MotionEvent.ACTION_UP);
                    // obtain copies the modified event, and the copy is what the content manager
                    // receives.
                    MotionEvent newEvent = MotionEvent.obtain(lastMotionEvent);
                    isContentTouch = false;
                    mContentManager.onGestureTouch(newEvent);
                }
            }
            contentTouch = false;
        }
        // Any up, inside or outside the rect, ends the content claim so the next gesture needs a
        // fresh down.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isContentTouch = false;
        }

        // False for events outside the content rect, so those are left unconsumed for other
        // handlers.
        return contentTouch;
    }

    /**
     * Background is painted first so it shows even when no document is loaded.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode())
            return;

        canvas.setDrawFilter(paintFlagsDrawFilter);
        // A background drawable set on the view takes precedence over mOfdViewBackgroundColor.
        Drawable bg = this.getBackground();
        if (bg == null)
            canvas.drawColor(mOfdViewBackgroundColor);
        else
            bg.draw(canvas);
        // A recycled view stops after the background and does not ask the managers to draw.
        if (mRecycled) {
            return;
        }
        // Later calls draw over earlier ones, so revise marks and text selection appear above page
        // content.
        mContentManager.onDraw(canvas);             //内容绘制
        mReviseManager.onDraw(canvas);              //标注绘制
        mDragReviseManager.onDraw(canvas);
        mTextManager.onDraw(canvas);                //文本选择绘制
        mDragTextManager.onDraw(canvas);
    }

    /**
     * Tears down the pool, tasks, content caches and open document; the try block means a failure
     * in any step is printed and super still runs, though the remaining steps are skipped.
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            Logger.i(TAG, "onDetachedFromWindow: ");
            // shutdown lets running tasks finish but accepts no new ones; recycle then cancels the
            // rendering, eraser and decoding tasks and resets state.
            mExecutorService.shutdown();
            recycle();
            mContentManager.recycle();
            close();
            // The signature bitmap set through setSignBitmp is recycled here, so its owner must
            // not use it after the view is detached.
            Utils.recycleBitmap(mSignBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Commits any in-progress handwriting or erasing before the configuration change, then puts
     * back the mode those commits reset.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        int curMode = getMode();
        // Handwriting modes and MODE_ERASER both trigger the commit, and both done methods are
        // called regardless of which of them is active.
        if (isWriteMode(curMode) || curMode == MODE_ERASER) {
            eraserDone();// 橡皮擦擦除完成
            handWriteDone(true);// 手写书写完成
        }

        // eraserDone and handWriteDone switch to MODE_NONE; this restores the saved mode, e.g.
        // MODE_PENCIL remains active across a rotation.
        setMode(curMode);
        super.onConfigurationChanged(newConfig);
        mContentManager.setConfigurationChanged(true);
        // Maps the content rect's center to a page point before the layout changes; fs[2] holds
        // the page index, and the point becomes the default position so the same spot is shown
        // again. A null result, when no page lies under the center, leaves the default unchanged.
        float[] fs = getRealXYPage(getContentRect().width() / 2f, getContentRect().height() / 2f);
        if (fs != null)
            setDefalutRealXYPage(fs[0], fs[1], (int) fs[2]);
    }

    /**
     * 设置渲染精度
     *
     * @param definition 0.1-1，默认0.9
     */
    public void setDefinition(float definition) {
        // Values outside 0.1 to 1 are ignored without notice, e.g. 1.5 leaves the current
        // precision in place.
        if (definition >= 0.1f && definition <= 1f)
            this.mDefinition = definition;
    }

    /**
     * 获取渲染精度
     *
     * @return definition 0.1-1，默认0.9
     */
    public float getDefinition() {
        return mDefinition;
    }

    /**
     * Does nothing while the pen view reports no parent view.
     */
    public void endConfigurationChanged() {
        if (penWriteView != null && penWriteView.getParentView() != null) {
            penWriteView.getPageZoomPath();
        }
    }


    //=========================================文档打开相关===================================================

    public Document getDocument() {
        return mContentManager.getDocument();
    }

    /**
     * Both fromFile overloads only wrap the source, a file or a byte array with its password, in a
     * Configurator; nothing is opened until its load runs.
     */
    public Configurator fromFile(File file, String pwd) {
        return new Configurator(new FileSource(file, pwd));
    }

    public Configurator fromFile(byte[] data, String pwd) {
        return new Configurator(new BufferSource(data, pwd));
    }

    /**
     * Requires a recycled view, otherwise it throws; Configurator.load satisfies this by calling
     * recycle first. Decoding runs on the pool and finishes in openComplete or onError.
     */
    private void load(DocumentSource docSource) {
        if (!mRecycled)
            throw new IllegalStateException("Don't call load on a OFD View without recycling it first.");

        this.mRecycled = false;

        mDecodingAsyncTask = new DecodingAsyncTask(this, docSource, this, this);
        mDecodingAsyncTask.executeOnExecutor(mExecutorService);
    }

    /**
     * @param page              延时跳转到page
     * @param swipeVertical     延时跳转竖直阅读模式
     * @param loadComplete      是否启用缩放
     * @param invalidate        是否展示内容框
     * @param contentBoxPadding 内容框padding
     */
    public void reload(final int page, final boolean swipeVertical, final boolean loadComplete,
                       boolean invalidate, float contentBoxPadding) {
        // Stops any fling, then applies page, scaling, swipe direction and content box before the
        // content manager reloads.
        mAnimationManager.stopFling();
        setDefaultPage(page);
        enabledScale(loadComplete);
        setSwipeVertical(swipeVertical);
        // With a document open, setContentBox runs the private reload, which resets the content
        // and undo state and reapplies the document, before the content manager reload below.
        setContentBox(invalidate, contentBoxPadding);
        mContentManager.reload();
    }

    public void reload(final int page, final boolean swipeVertical,
                       final boolean loadComplete) {
        mAnimationManager.stopFling();
        setDefaultPage(page);
        enabledScale(loadComplete);
        setSwipeVertical(swipeVertical);

        mContentManager.reload();
    }

    /**
     * Resets the content manager and clears undo history, then reapplies the open document at the
     * current page; used after pages are deleted or inserted and when the content box setting
     * changes.
     */
    private void reload() {
        reset();
        mAnimationManager.stopFling();
        setDefaultPage(getCurrentPage());
        mContentManager.openComplete(getDocument());
    }

    /**
     * 主要是初始化一些操作
     */
    @Override
    public void openComplete(Document document) {
        // Clearing the error flag lets onTouchEvent pass events on. The rendering and eraser tasks
        // start on the pool before the content manager receives the document, and the load
        // listener fires only after that setup.
        mLoadError = false;
        mRenderingAsyncTask = new RenderingAsyncTask(this);         //初始化渲染异步任务
        mEraserAsyncTask = new EraserAsyncTask(this);               //初始化批注橡皮擦异步任务
        mRenderingAsyncTask.executeOnExecutor(mExecutorService);
        mEraserAsyncTask.executeOnExecutor(mExecutorService);
        mContentManager.openComplete(document);

        // The bookmark view is refreshed only when the content manager is showing bookmarks.
        if(mContentManager.isBookmarkVisible())
            updateBookMark();

        // 加载完成的回调方法
        if (mOnLoadCompleteListener != null)
            mOnLoadCompleteListener.loadComplete();
        // Attaches a scroll bar that setScrollBar stored before any document existed.
        if (this.mDefaultScrollBar != null && mScrollHandle != null) {
            mScrollHandle.initLayout(this, this.mDefaultScrollBar, mScrollBarInverted);
        }
    }

    @Override
    public void onError(Throwable t) {
        // Failures are printed and forwarded to the listener set through Configurator.onError, if
        // any; mLoadError stays true, so touches remain swallowed.
        t.printStackTrace();
        if (mOnErrorListener != null)
            mOnErrorListener.onError(t);
    }

    /**
     * 主要是识别加载是否报错
     */
    public boolean isLoadError() {
        return mLoadError;
    }

    /**
     * 提供外部手动刷新界面功能
     */
    public void redraw() {
        // Rebuilds the annotation operation view before invalidating, so the next draw shows the
        // current state.
        mContentManager.drawOperateView();
        invalidate();
    }

    /** 控件切换*/
    private IPenWrite penWriteView; //书写
    /**
     * Which pen view is installed: 0 after initOriginalView, 1 after initEbenView and 2 after
     * initIflytekView, the value isIflyetkWrite tests for.
     */
    private int mWritePlugin;

    /**
     * 重绘时加载
     */
    public void redrawPenView() {
        if (penWriteView != null)
            penWriteView.redraw();
    }

    /**
     * 绘制笔批
     *
     * @param canvas
     */
    public void drawPenBitmap(Canvas canvas) {
        mContentManager.drawPenBitmap(canvas);
    }


    /**
     * 更新笔迹
     */
    public void redrawWrites(List<Integer> pages) {
        // Like the other pen forwarding methods below, this acts only when the pen view reports a
        // parent view, and does nothing otherwise.
        if (penWriteView != null && penWriteView.getParentView() != null)
            penWriteView.updatePathToCanvas(pages);
    }

    public void addRenderingPenTask(int page, float width, float height,
                                    RectF pageSliceBounds, long cacheOrder) {
        if (penWriteView != null && penWriteView.getParentView() != null)
            penWriteView.addRenderingPenTask(page, width, height, pageSliceBounds, cacheOrder);
    }

    @Override
    public void initOriginalView() {
        // The previous pen view is removed only if it reports a parent; the new one is added after
        // existing children so it draws above them, and whatever the old view held is dropped with
        // it.
        if (penWriteView != null && penWriteView.getParentView() != null)
            removeView((View) penWriteView);

        penWriteView = new PenWriteView(getContext());
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        (((View) penWriteView)).setLayoutParams(mLayoutParams);
        addView((View) penWriteView);
        mWritePlugin = 0;
    }

    @Override
    public void initEbenView() {
        if (penWriteView != null && penWriteView.getParentView() != null)
            removeView((View) penWriteView);

        // 初始化易笔网
        penWriteView = new EbenWriteView(getContext());
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        ((View) penWriteView).setLayoutParams(mLayoutParams);
        addView((View) penWriteView);
        if (penWriteView instanceof EbenWriteView) {
            EbenWriteView ebenWriteView = (EbenWriteView) penWriteView;
            // The new view is cleared immediately after being attached.
            ebenWriteView.clear();
        }
        mWritePlugin = 1;

    }

    @Override
    public void initIflytekView() {
        if (penWriteView != null && penWriteView.getParentView() != null)
            removeView((View) penWriteView);

        penWriteView = new IflytekWriteView(getContext());
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        ((View) penWriteView).setLayoutParams(mLayoutParams);
        addView((View) penWriteView);

        mWritePlugin = 2;
    }

    @Override
    public void showEbenPenIconOnTaskBar(boolean isEbenPen) {
        if (penWriteView != null && penWriteView.getParentView() != null)
            penWriteView.showEbenPenIconOnTaskBar(isEbenPen);
    }

    @Override
    public void enabledScrollResilience(boolean enabled) {
        this.mEnabledScrollResilience = enabled;
    }

    @Override
    public boolean isEnabledScrollResilience() {
        return mEnabledScrollResilience;
    }

    @Override
    public void onResume() {
        mContentManager.onResume();
    }

    @Override
    public void onPause() {
        mContentManager.onPause();
    }


    /**
     * ==============================公共API start====================================
     */

    /**
     * 印章相关
     */
    @Override
    public void setAdminMode(boolean adminMode) {
        this.adminMode = adminMode;
    }

    @Override
    public void setThumbnailLoad(boolean thumbnailLoad) {
        this.mThumbnailLoad = thumbnailLoad;

        // A ratio of 4 when thumbnails load and 2 when they do not is passed to the content
        // manager's passive cache.
        if (mThumbnailLoad)
            mContentManager.setPassiveCacheRadio(4);
        else
            mContentManager.setPassiveCacheRadio(2);
    }


    @Override
    public boolean isThumbnailLoad() {
        return mThumbnailLoad;
    }

    @Override
    public boolean isAdminMode() {
        return adminMode;
    }

    /**
     * @param iswatermark 是否显示水印
     */
    @Override
    public void showLicenseInfo(boolean iswatermark) {
        mContentManager.showLicenseInfo(iswatermark);
    }

    /**
     * 设置项目名称
     *
     * @param project 项目名字
     */
    @Override
    public void setProject(String project) {
        this.mProjectName = project;
    }

    @Override
    public void setThirdPartWalterMark(Bitmap mBitmapWalterMark) {
        mContentManager.setThirdPartWalterMark(mBitmapWalterMark);
    }

    @Override
    public void setThirdPartWalterMark(final String mText, final int mDiffWalterMarkColor, final float mWalterMarkTextSize, final float mPaddingWalterMarkSize, final float mDegreeWalterMark) {
        // 等布局初始化完成，才能获取宽高数据
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The content rect has its final size only after layout, so the text bitmap is
                // built on the first pre-draw and sized to that rect, e.g. 1080 by 1700.
                int width = (int) getContentRect().width();
                int height = (int) getContentRect().height();
                Bitmap bitmapText = Utils.getMarkTextBitmap(getContext(), width, height,
                        mText, mDiffWalterMarkColor, mWalterMarkTextSize, mPaddingWalterMarkSize, mDegreeWalterMark);

                OFDView.this.mContentManager.setThirdPartWalterMark(bitmapText);
                // Removing the listener makes it run only once; returning false cancels this draw
                // pass, and the framework schedules another that shows the watermark.
                getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    @Override
    public void setWaterMarkView(View mWaterView, final OnWaterViewChangeListener onWaterViewChangeListener) {
        // A null view is ignored, leaving any previous watermark in place.
        if (mWaterView == null)
            return;

        // 移除之前设置的水印视图
        if (this.mWaterView != null && this.mWaterView.getParent() != null)
            removeView(this.mWaterView);

        // View 不能同时有两个parent
        if (mWaterView != null && mWaterView.getParent() != null)
            ((ViewGroup) mWaterView.getParent()).removeView(mWaterView);

        // The previous watermark view has been removed and the new one detached from its old
        // parent, since a view can belong to only one parent; it is then added after existing
        // children, so it draws above them.
        this.mWaterView = mWaterView;
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        this.mWaterView.setLayoutParams(mLayoutParams);
        addView(this.mWaterView);

        // 在布局完成后的回调方法
        this.mWaterView.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the watermark view's queue, so the listener runs after this call
                // returns rather than inside it.
                if (onWaterViewChangeListener != null)
                    onWaterViewChangeListener.onViewLoadComplete();
            }
        });
    }

    @Override
    public void enabledClickWaterMark(boolean enabled) {
        this.mEnabledClickWaterMark = enabled;
    }

    @Override
    public boolean isEnabledClickWaterMark() {
        return mEnabledClickWaterMark;
    }

    @Override
    public String getProject() {
        return mProjectName;
    }


    /**
     * 获取总页码
     */
    @Override
    public int getPageCount() {
        return mContentManager.getPageCount();
    }

    /**
     * 实际坐标跳转位置参数
     */
    @Override
    public void setDefalutRealXYPage(float realX, float realY, int page) {
        mContentManager.setDefalutRealXYPage(realX, realY, page);
    }

    /**
     * 存储阅读器的背景色
     */
    @Override
    public void setOfdViewBackgroundColor(int color) {
        this.mOfdViewBackgroundColor = color;
    }

    @Override
    public void bookmarkVisible(boolean visible) {
        mContentManager.bookmarkVisible(visible);
    }

    @Override
    public void updateBookMark() {
        mContentManager.updateBookMark();
    }

    // 高亮显示选择的内容
    @Override
    public void setCurrentSemantics(HashMap<Integer, ArrayList<GraphicUnit>> mCurrentSemantics) {
        mContentManager.setCurrentSemantics(mCurrentSemantics);
    }

    @Override
    public void jumpToCurrentSemantic() {
        mContentManager.jumpToCurrentSemantic();
    }
    @Override
    public void jumpToCurrentSemantic(boolean haveAnimation) {
        mContentManager.jumpToCurrentSemantic(haveAnimation);
    }

    @Override
    public void clearSemantics() {
        mContentManager.clearSemantics();
    }


    /**
     * 设置操作模式
     *
     * @param mode 操作模式
     */
    @Override
    public void setMode(int mode) {
        mContentManager.setMode(mode);
    }

    @Override
    public void setDefaultPen(int penMode) {
        if (penWriteView != null)
            penWriteView.setDefaultPen(penMode);
    }

    @Override
    public int getDefaultPen() {
        if(penWriteView != null)
            return penWriteView.getDefaultPen();

        return 0;
    }

    /**
     * 支持外部触发缩放
     *
     * @param zoom 目标缩放倍数
     */
    @Override
    public void zoomTo(float zoom) {
        // Zooms around the content rect's center measured from the rect's own origin, e.g. a 1000
        // by 1600 rect gives the focus 500, 800.
        float centerX = getContentRect().width() / 2;
        float centerY = getContentRect().height() / 2;
        startZoomAnimation(centerX, centerY, zoom);
    }

    /**
     * 获取操作模式
     */
    @Override
    public int getMode() {
        return mContentManager.getMode();
    }

    /**
     * 设置批注笔画粗细
     */
    @Override
    public void setPaintWidth(int mode, float width) {
        // Handwriting modes go to the pen view; every other mode goes to the content manager and
        // is followed by a redraw.
        if (isWriteMode(mode)) {
            if (penWriteView != null)
                penWriteView.setPaintWidth(mode, width);
        } else {
            mContentManager.setPaintWidth(mode, width);
            redraw();
        }
    }

    @Override
    public float getPaintWidth(int mode) {

        // Handwriting and eraser modes fall back to 1 when there is no pen view; MODE_ERASER reads
        // the pen view's eraser width rather than the content manager.
        if (isWriteMode(mode)) {
            if (penWriteView != null)
                return penWriteView.getPaintWidth(mode);
        } else if (mode == MODE_ERASER) {
            if (penWriteView != null)
                return penWriteView.getEraserWidth();
        } else {
            return mContentManager.getPaintWidth(mode);
        }
        return 1;
    }


    @Override
    public void setEraserWidth(float width) {
        if (penWriteView != null)
            penWriteView.setEraserWidth(width);
    }

    @Override
    public float getEraserWidth() {
        if (penWriteView != null)
            return penWriteView.getEraserWidth();
        return 1;
    }

    /**
     * 设置批注笔画颜色
     */
    @Override
    public void setPaintColor(int mode, int color) {

        if (isWriteMode(mode)) {
            if (penWriteView != null)
                penWriteView.setPaintColor(mode, color);
        } else {
            mContentManager.setPaintColor(mode, color);
            redraw();
        }

    }

    @Override
    public int getPaintColor(int mode) {
        // Handwriting modes fall back to Color.BLUE when no pen view exists; all others ask the
        // content manager.
        if (isWriteMode(mode)) {
            if (penWriteView != null)
                return penWriteView.getPaintColor(mode);

            return Color.BLUE;
        }
        return mContentManager.getPaintColor(mode);
    }


    /**
     * 设置查询（搜索）选中颜色
     */
    @Override
    public void setSearchSelectColor(int color) {
        mContentManager.setSearchSelectColor(color);
    }

    /**
     * 设置查询（搜索）非选中颜色
     */
    @Override
    public void setSearchNormalColor(int color) {
        mContentManager.setSearchUnselectColor(color);
    }

    /**
     * 获取查询（搜索）选中颜色
     */
    @Override
    public int getSearchSelectColor() {

        return mContentManager.getSearchSelectColor();
    }

    /**
     * 获取查询（搜索）非选中颜色
     */
    @Override
    public int getSearchNormalColor() {

        return mContentManager.getSearchUnselectColor();
    }


    /**
     * 是否是填充模式
     */
    @Override
    public boolean isFill() {
        return mIsFill;
    }

    /**
     * 设置填充模式
     */
    @Override
    public void setFill(boolean fill) {
        this.mIsFill = fill;
    }


    /**
     * 获取当前page索引
     * 注意：0代表第一页
     */
    @Override
    public int getCurrentPage() {

        return mContentManager.getCurrentPage();
    }


    /**
     * 获取当页的宽高
     * 当加载成功后，该值不为空
     */
    @Override
    public float[] getPageWH(int page) {

        return getPageWH(page, 0);
    }

    /**
     * 受透明区域影响
     *
     * @param page
     * @param z
     * @return
     */
    @Override
    public float[] getPageWH(int page, float z) {

        // Queries the document on every call and caches the page info in the content manager's
        // map. Returns the content box size when content box display is on and the page defines
        // one, otherwise the full page size, and null with no document or no page info.
        if (getDocument() != null) {
            PageWH pageWH = getDocument().getPageInfo(page, isContentBox(), z);
            if (pageWH != null) {
                mContentManager.getPageInfoMap().put(page, pageWH); //更新存储大小
            } else {
                return null;
            }

            // 判断是否展现contentBox
            if (isContentBox()) {
                RectF rectF = pageWH.getContentBox();
                if (rectF == null)
                    return new float[]{pageWH.getWidth(), pageWH.getHeight()};
                else
                    return new float[]{rectF.width(), rectF.height()};
            } else {
                return new float[]{pageWH.getWidth(), pageWH.getHeight()}; //原始大小
            }

        } else {
            return null;
        }
    }

    /**
     * 获取文档中XY 对应的页码及坐标
     */
    @Override
    public float[] getDocXYPage(float x, float y) {

        // Converts view coordinates to content coordinates by removing the content rect's origin
        // and the scroll offsets, e.g. x 300 with left 20 and x offset -500 gives 780; a page of
        // -1 means no page and yields null.
        float clickX = x - getContentRect().left - getCurrentXOffset();
        float clickY = y - getContentRect().top - getCurrentYOffset();
        int page = getXYPage(clickX, clickY, false);
        if (page == -1) {

            return null;
        }
        return getRealXYPage(clickX, clickY, page);
    }


    /**
     * 外部点击跳转指定页码
     */
    @Override
    public void jumpTo(int page, boolean withAnimation) {

        // Passes no animation listener; the listener overload always animates.
        mContentManager.jumpTo(page, withAnimation, null);
    }

    @Override
    public void jumpTo(int page, AnimationListener animationListener) {
        mContentManager.jumpTo(page, true, animationListener);
    }

    /**
     * 设置是否自动启用验签
     */
    @Override
    public void setAutoValid(boolean autoValid) {
        this.mAutoValid = autoValid;
    }

    /**
     * 获取是否启用验签
     */
    @Override
    public boolean isAutoValid() {
        return mAutoValid;
    }

    /**
     * 设置是否隐藏批注
     */
    @Override
    public void setHideAnnotation(boolean hideAnnot) {
        mContentManager.setHideAnnotation(hideAnnot);
    }

    /**
     * 是否隐藏批注
     */
    @Override
    public boolean isHideAnnotation() {
        return mContentManager.isHideAnnotation();
    }

    private boolean isSelectTapInMode;

    @Override
    public void setSelectInMode(boolean selectInMode) {
        this.isSelectTapInMode = selectInMode;
    }

    @Override
    public boolean isSelectTapInMode() {
        return isSelectTapInMode;
    }

    @Override
    public boolean isEnabledClickAnnot() {
        return mContentManager.isEnabledClickAnnot();
    }

    @Override
    public void enabledClickAnnot(boolean enabled) {
        mContentManager.enabledClickAnnot(enabled);
    }

    /**
     * 长按事件
     *
     * @param enabled
     */
    @Override
    public void enableLongPress(boolean enabled) {
        mContentManager.enableLongPress(enabled);
    }

    @Override
    public boolean isEnabledLongPress() {
        return mContentManager.isEnabledLongPress();
    }

    @Override
    public void enabledMultipleFingers(boolean enabled) {
        this.mEnabledMultipleFingers = enabled;
    }


    /**
     * 适应屏幕高
     */
    @Override
    public void equalHeightMode() {
        // In vertical swipe mode fitting the height means zoom 1. Horizontally the zoom is content
        // height over page 0's optimal height, e.g. 1800 / 1200 = 1.5, and that value is also set
        // as the minimum zoom.
        float h = 1;
        if (isSwipeVertical()) {
            startZoomAnimation(getContentRect().width() / 2, getContentRect().height() / 2, h);
        } else {
            float[] fs = getMapOptimalPagesWH().get(0);
            // Without an optimal size for page 0 the method returns and the zoom is left as it is.
            if (fs == null)
                return;

            h = getContentRect().height() / fs[1];
            setMinZoom(h); //设置最小缩放限制
            startZoomAnimation(getContentRect().width() / 2, getContentRect().height() / 2, h);
        }
    }

    /**
     * 适应屏幕宽
     */
    @Override
    public void equalWidthMode() {
        // Same rule as equalHeightMode using widths, e.g. a 1080 wide content rect and a 720 wide
        // page gives zoom and minimum zoom 1.5.
        float w = 1;
        if (isSwipeVertical()) {
            startZoomAnimation(getContentRect().width() / 2, getContentRect().height() / 2, w);
        } else {
            float[] fs = getMapOptimalPagesWH().get(0);
            if (fs == null)
                return;

            w = getContentRect().width() / fs[0];
            setMinZoom(w); //设置最小缩放限制
            startZoomAnimation(getContentRect().width() / 2, getContentRect().height() / 2, w);
        }
    }


    /***
     * 获取文档文本内容信息
     */
    @Override
    public List<OFDText> getDocumentTextInfo(int page, RectF rectF, int txtType) {
        return getDocument().getDocumentTextInfo(page, rectF, txtType);
    }

    /***
     * 获取可视化预览坐标
     */
    @Override
    public RectF getVisibleRectfOfdView() {
        // Offsets are negative when the document is scrolled, so negating them gives the visible
        // window in document space, e.g. offsets -300 and -2000 on a 1080 by 1700 rect give 300,
        // 2000 to 1380, 3700.
        RectF rectF = new RectF();
        rectF.left = -mContentManager.getCurrentXOffset();
        rectF.top = -mContentManager.getCurrentYOffset();
        rectF.right = rectF.left + getContentRect().width();
        rectF.bottom = rectF.top + getContentRect().height();
        return rectF;
    }

    /**
     * OFD操作相关API
     */

    /**
     * 添加电子印章水印
     *
     * @param x             中心点x
     * @param y             中心点y
     * @param currentIndex  当前页码
     * @param count         印章数量
     * @param gx            印章间x坐标偏移
     * @param gy            印章间y坐标偏移
     * @param sealImagePath 印章图片路径
     * @param targets       目标页码
     */
    @Override
    public void addWaterMark(float x, float y, int currentIndex, int count, float gx, float gy,
                             String sealImagePath, List<Integer> targets) {
        // Every addWaterMark overload does nothing without a document; after the marks are added,
        // updateMultiBoundary refreshes the targeted pages that are visible and requests
        // rendering.
        if (getDocument() != null) {
            getDocument().addWaterMark(x, y, currentIndex, count, gx, gy, sealImagePath, targets);
            updateMultiBoundary(targets);
        }
    }

    @Override
    public void addWaterMark(String tip, String fontName, int fSize, int fColor, float gx, float gy,
                             String content, List<Integer> targets) {
        if (getDocument() != null) {
            getDocument().addWaterMark(tip, fontName, fSize, fColor, gx, gy, content, targets);
            updateMultiBoundary(targets);
        }
    }

    @Override
    public void addWaterMark(float x, float y, int currentIndex, int count, boolean isEven, int gy, boolean isFillEnd, int departTwo, String sealImagePath, List<Integer> targets) {
        if (getDocument() != null) {
            getDocument().addWaterMark(x, y, currentIndex, count, isEven, gy, isFillEnd, departTwo, sealImagePath, targets);
            updateMultiBoundary(targets);
        }
    }

    @Override
    public void addWaterMark(String tip, String fontName, int fSize, int fColor, boolean isEven, int gy, boolean isFillEnd, int departTwo, String content, List<Integer> targets) {
        if (getDocument() != null) {
            getDocument().addWaterMark(tip, fontName, fSize, fColor, isEven, gy, isFillEnd, departTwo, content, targets);
            updateMultiBoundary(targets);
        }
    }


    @Override
    public boolean signatureSign(float x, float y, float angle, String annotTip, int currentIndex, String password,
                                 int alg, String sealImage, String description, String creator, String date) {
        // Only on success is a redraw area computed: the annotTip text is measured with a bold,
        // right-skewed paint at size 17.63889, and the resulting box is centered on x and y and
        // clamped to the page.
        boolean isSuccess = getDocument().signatureSign(x, y, angle, annotTip, currentIndex, password, alg,
                sealImage, description, creator, date);
        if (isSuccess) {

            // 更新签名文字所在区域
            Paint p = new Paint();
            p.setTextSkewX(0.5f); //float, 横向倾斜, 0为常规文字,小于0左倾，大于0右斜
            p.setFakeBoldText(true); //boolean, true为粗体，false为非粗体
            p.setTextSize(17.63889f);
            Paint.FontMetrics fontMetrics = p.getFontMetrics();
            float top = fontMetrics.top + y;//基线到字体上边框的距离
            float bottom = fontMetrics.bottom + y;//基线到字体下边框的距离
            // Height runs from the font's top metric to its bottom metric, since the y added to
            // both cancels out.
            float textHeight = bottom - top;
            float textWidth = p.measureText(annotTip);//文本宽度

            // The box is centered and then clamped, e.g. x 10 with text width 40 gives left -10,
            // clamped to 0, so right becomes 40.
            float left = x - textWidth / 2;
            float tp = y - textHeight / 2;

            // The page's width and height, used below to clamp the right and bottom edges to the
            // page.
            float[] wh = getMapPagesWH().get(currentIndex);

            if (left < 0)
                left = 0;

            if (tp < 0)
                tp = 0;

            float right = left + textWidth;
            if (right > wh[0]) {
                right = wh[0];
            }
            float btm = tp + textHeight;
            if (btm > wh[1]) {
                btm = wh[1];
            }

            updateBoundary(new RectF(left, tp, right, btm), currentIndex, true);
        }
        return isSuccess;
    }


    @Override
    public boolean signatureSign(String xPage, String yPage, float angle, String annotTip, int currentIndex,
                                 String password, int alg, String sealImage, String description, String creator,
                                 String date) {
        // This overload and the list-based ones refresh whole pages through updateMultiBoundary
        // instead of a measured text box.
        boolean isSuccess = getDocument().signatureSign(xPage, yPage, angle, annotTip, currentIndex,
                password, alg, sealImage, description, creator, date);
        if (isSuccess) {
            List<Integer> pages = new ArrayList<>();
            pages.add(currentIndex);
            updateMultiBoundary(pages);
        }
        return isSuccess;
    }

    @Override
    public boolean signatureSign(String xPages, String yPages, float angle, String annotTip, List<Integer> targets,
        String signContent, int signAlg, String signDesc, String signCreat, String signSize, String signDate) {
        boolean isSuccess = getDocument().signatureSign(xPages, yPages, angle, annotTip, targets,
                signContent, signAlg, signDesc, signCreat, signSize, signDate);
        if (isSuccess) {
            updateMultiBoundary(targets);
        }
        return isSuccess;
    }


    @Override
    public boolean signatureSign(float x, float y, int currentIndex, String signAlg, String userName, String signPath) {
        boolean isSuccess = getDocument().signatureSign(x, y, currentIndex, signAlg, userName, signPath);
        if (isSuccess) {
            List<Integer> targets = new ArrayList<>();
            targets.add(currentIndex);
            updateMultiBoundary(targets);
        }
        return isSuccess;
    }

    @Override
    public boolean signatureSign(float x, float y, List<Integer> targets, String signAlg, String userName,
        String signPath) {
        boolean isSuccess = getDocument().signatureSign(x, y, targets, signAlg, userName, signPath);
        if (isSuccess) {
            updateMultiBoundary(targets);
        }
        return isSuccess;
    }

    @Override
    public boolean applySign(int currentIndex, long annotId, String signAlg, String userName, String signPath){
        // The recover manager is cleared whatever the result.
        boolean isSuccess = getDocument().applySign(currentIndex, annotId, signAlg, userName, signPath);
        mRecoverManager.clear();
        return isSuccess;
    }


    @Override
    public boolean isSignStamp(int currentIndex, long annotId){
        return getDocument().isSignStamp(currentIndex, annotId);
    }
    @Override
    public boolean isSignStamp(OFDAnnotation annotation){
        return getDocument().isSignStamp(annotation);
    }
    @Override
    public boolean isSignStamp(AnnotationModel model){
        // A model counts as a signature stamp when its parameters carry a non-empty SignRef value;
        // a null model or null parameters give false.
        if(model != null){
            HashMap<String,String> parameters = model.getParameters();
            if(parameters != null && !TextUtils.isEmpty(parameters.get("SignRef"))){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean addBookMark(int currentIndex, String title) {
        boolean isSuccess = getDocument().addBookMark(currentIndex, title);
        // The bookmark view is refreshed only after a successful change while bookmarks are shown;
        // the same rule holds for removeBookMark and modifyBookMark.
        if (isSuccess && mContentManager.isBookmarkVisible()) {
            updateBookMark();
        }
        return isSuccess;
    }

    @Override
    public List<OFDBookMark> getBookMarks() {
        return getDocument().getBookMarks();
    }

    @Override
    public boolean removeBookMark(String title) {
        boolean isSuccess = getDocument().removeBookMark(title);
        if (isSuccess && mContentManager.isBookmarkVisible()) {
            updateBookMark();
        }
        return isSuccess;
    }

    @Override
    public boolean modifyBookMark(String oldTitle, String newTitle) {
        boolean isSuccess = getDocument().modifyBookMark(oldTitle, newTitle);
        if (isSuccess && mContentManager.isBookmarkVisible()) {
            updateBookMark();
        }
        return isSuccess;
    }

    @Override
    public List<String> getOESPlugins() {
        return getDocument().getOESPlugins();
    }

    @Override
    public List<Seal> getSealList(String provider, String userName) {
        return getDocument().getSealList(provider, userName);
    }

    @Override
    public SealImage getSealImage(String userName, String tip, String provider) {
        return getDocument().getSealImage(userName, tip, provider);
    }


    /**
     * 设置是否使用同步客户端模式
     *
     * @param isUseClient 使用同步客户端
     */
    @Override
    public void setSyncPcClient(boolean isUseClient) {
        this.syncPcClient = isUseClient;
    }


    @Override
    public boolean isSyncPcClient() {
        return syncPcClient;
    }

    /**
     * 获取印章信息
     *
     * @param password 印章口令
     * @param tip      印章标识
     * @param type     服务类型
     * @return 印章信息
     */
    @Override
    public SealInfo getSealInfo(String password, String tip, String type) {
        return getDocument().getSealInfo(password, tip, type);
    }

    /**
     * 获取印章绑定的证书列表
     *
     * @param password 印章口令
     * @param tip      印章标识
     * @return 证书列表
     */
    @Override
    public List<OesCert> getCertList(String password, String tip) {
        return getDocument().getCertList(password, tip);
    }

    @Override
    public List<String> getPurposeAnnots() {
        return getDocument().getPurposeAnnots();
    }

    @Override
    public boolean signatureVerify(String signTip) {
        return getDocument().signatureVerify(signTip);
    }

    @Override
    public boolean signatureVerifyById(int index) {
        return getDocument().signatureVerifyById(index);
    }

    @Override
    public int getSignaturesCount() {
        return getDocument().getSignaturesCount();
    }

    @Override
    public List<OFDSignature> getSignaturesInfo() {
        return getDocument().getSignaturesInfo();
    }

    @Override
    public void setUnderline(Underline mUnderline) {
        mContentManager.setUnderline(mUnderline);
    }

    @Override
    public Underline getUnderline() {
        return mContentManager.getUnderline();
    }

    /**
     * 文本朗读中是否启用自动跳转的偏移量
     */
    private boolean mIsAutoVoiceLocation;

    @Override
    public void setAutoVoiceLocation(boolean autoVoiceLocation) {
        this.mIsAutoVoiceLocation = autoVoiceLocation;
    }

    @Override
    public boolean isAutoVoiceLocation() {
        return mIsAutoVoiceLocation;
    }

    @Override
    public String getOriginalInfo(){
        return getDocument().getOriginalInfo();
    }

    @Override
    public boolean exportPictuare(String path, String forceFormat, String forcePwd, String targetPwd,boolean deleteCache,int firstPage, int lastPage, int quality, int qualityRatio){
        return getDocument().exportPictuare(path,forceFormat,forcePwd,targetPwd,deleteCache,firstPage,lastPage,quality,qualityRatio);
    }

    @Override
    public List<OFDAnnotation> getOFDAnnotationByPages(List<Integer> pages){
        return getDocument().getOFDAnnotationByPages(pages);
    }

    @Override
    public List<GraphicUnit> getAVIActions(int selectPage) {
        return getDocument().getAVIActions(selectPage);
    }

    @Override
    public int getPageIndexByPageID(int id) {
        return getDocument().getPageIndexByPageID(id);
    }

    /**
     * 模拟选中批注实现用户自定义操作功能
     * @param annotation   需要选中的批注
     */
    @Override
    public void selectOFDAnnotation(OFDAnnotation annotation){
        mContentManager.selectOFDAnnotation(annotation);
    }

    @Override
    public int getOFDAnnotationCount(int currentIndex) {
        return getDocument().getOFDAnnotationCount(currentIndex);
    }

    @Override
    public List<OFDAnnotation> getOFDAnnotationByPage(int currentIndex) {
        return getDocument().getOFDAnnotationByPage(currentIndex);
    }

    @Override
    public OFDAnnotation getOFDAnnotationByIndex(int currentIndex, int index) {
        return getDocument().getOFDAnnotationByIndex(currentIndex, index);
    }

    @Override
    public OFDAnnotation getOFDAnnotationByNameId(String id) {
        return getDocument().getOFDAnnotationByNameId(id);
    }

    @Override
    public boolean deleteAnnotationByNameId(String nameId){
        return getDocument().deleteAnnotationByNameId(nameId);
    }

    @Override
    public OFDAnnotation getOFDAnnotationByID(int currentIndex, long annotID) {
        return getDocument().getOFDAnnotationByID(currentIndex, annotID);
    }

    @Override
    public boolean deleteAnnotation(int currentIndex, long annotID) {
        return deleteAnnotation(currentIndex, annotID, true);
    }

    @Override
    public boolean deleteAnnotation(int currentIndex, long annotID, boolean isUpdate) {
        // The annotation is read before deletion so the undo entry keeps a copy; an unknown id
        // returns false without touching the document.
        OFDAnnotation delAnnot = getOFDAnnotationByID(currentIndex, annotID);
        if(delAnnot == null)
            return false;

        boolean isSuccess = getDocument().deleteAnnotation(currentIndex, annotID);
        if (isSuccess) {
            // Deletions are recorded with the removed annotation as the old value, no new value,
            // and code 2.
            mRecoverManager.addUndo(delAnnot, null, 2);
            // 移入、移出标注需要同时删除关联的标注
            if ("Movedout".equals(delAnnot.getSubtype()) || "MovedIn".equals(delAnnot.getSubtype())) {
                // Moved-out and moved-in marks are paired: the partner's page comes from the index
                // parameter and its id from ConnectID, and it is deleted and recorded for undo as
                // well. Both values must parse as numbers, or parseInt and parseLong throw.
                HashMap<String, String> parameter = delAnnot.getParameters();
                if (parameter != null) {
                    if (parameter.get("index") != null && parameter.get("ConnectID") != null) {
                        int index1 = Integer.parseInt(parameter.get("index"));
                        long ID1 = Long.parseLong(parameter.get("ConnectID"));
                        OFDAnnotation delAnnot1 = getOFDAnnotationByID(index1, ID1);
                        if (delAnnot1 != null)
                            if (getDocument().deleteAnnotation(index1, ID1)) {
                                mRecoverManager.addUndo(delAnnot1, null, 2);
                                if (isUpdate)
                                    updateBoundary(delAnnot1.getBoundary(), delAnnot1.getPage(), false);
                            }
                    }
                }
            }
            // With isUpdate false no redraw happens here, leaving the refresh to the caller.
            if (isUpdate)
                updateBoundary(delAnnot.getBoundary(), currentIndex, false);
            // Revise subtypes also reload the revise panel's annotation list.
            if (Utils.isReviseMode(delAnnot.getSubtype()))
                getReviseAnnotation();
        }

        // Any call for page 0 notifies the thumbnail listener, regardless of whether the deletion
        // succeeded.
        if (currentIndex == 0 && getOnThumbnailChangedListener() != null)
            getOnThumbnailChangedListener().onThumnailChanged();

        return isSuccess;
    }


    @Override
    public long addAnnotation(int currentIndex, OFDAnnotation annotation) {
        return addAnnotation(currentIndex, annotation, true);
    }

    @Override
    public long addAnnotation(int currentIndex, OFDAnnotation annotation, boolean isUpdate) {
        // User info is stamped onto the annotation before it is added; an id of 0 from the
        // document means nothing was added, so no undo entry or redraw follows.
        Utils.setUserInfo(this, annotation);
        long annotId = getDocument().addAnnotation(currentIndex, annotation);
        if (annotId != 0) {
            // A moved-in mark links itself to the moved-out partner named by index and ConnectID,
            // clears the pending move annotation, and records the updated partner with code 1
            // before recording itself.
            if ("MovedIn".equals(annotation.getSubtype())) {

                HashMap<String, String> parameter = annotation.getParameters();
                if (parameter != null) {
                    if (parameter.get("index") != null && parameter.get("ConnectID") != null) {
                        int index = Integer.parseInt(parameter.get("index"));
                        long ID = Long.parseLong(parameter.get("ConnectID"));
                        getDocument().setAnootConnectInfo(index, ID, currentIndex, annotId);

                        setReviseMoveAnnot(null);//重绘属性清空
                        OFDAnnotation tempAnnot = getOFDAnnotationByID(index, ID);
                        mRecoverManager.addUndo(null, tempAnnot, 1);
                    }
                }

            }
            // Additions are recorded with a null old value, the new annotation, and code 1.
            mRecoverManager.addUndo(null, annotation, 1);
            if (isUpdate) {
                updateBoundary(annotation.getBoundary(), currentIndex, true);
            }
        }

        if (currentIndex == 0 && getOnThumbnailChangedListener() != null)
            getOnThumbnailChangedListener().onThumnailChanged();

        return annotId;
    }

    @Override
    public boolean modifyAnnotation(int currentIndex, OFDAnnotation annotation) {
        return modifyAnnotation(currentIndex, annotation, true);
    }

    @Override
    public boolean modifyAnnotation(int currentIndex, OFDAnnotation annotation, boolean isUpdate) {
        Utils.setUserInfo(this, annotation);
        // The old copy is looked up by the annotation's own page and id rather than currentIndex,
        // and captured before the document changes it.
        OFDAnnotation oldAnnot = getOFDAnnotationByID(annotation.getPage(), annotation.getId());
        boolean isSuccess = getDocument().modifyAnnotation(currentIndex, annotation);

        if (isSuccess) {
            if (oldAnnot != null && annotation != null) {
                mRecoverManager.addUndo(oldAnnot, annotation, 3);
                if (isUpdate) {
                    RectF newRect = annotation.getBoundary();
                    // The redraw uses a rectangle merged from the old and new bounds, so the place
                    // the mark left is repainted along with its new place.
                    RectF rectF = Utils.mergeRectF(oldAnnot.getBoundary(), newRect);
                    updateBoundary(rectF, currentIndex, true);
                }
            }
        }

        if (currentIndex == 0 && getOnThumbnailChangedListener() != null)
            getOnThumbnailChangedListener().onThumnailChanged();

        return isSuccess;
    }

    @Override
    public void transformAnnot(int currentIndex, long annotID, Matrix matrix) {
        // Unlike the other edits, no undo entry and no redraw is made for a transform.
        getDocument().transformAnnot(currentIndex, annotID, matrix);
        if (currentIndex == 0 && getOnThumbnailChangedListener() != null)
            getOnThumbnailChangedListener().onThumnailChanged();
    }

    @Override
    public void setAnnotColor(int currentIndex, long annotId, int color) {
        // Snapshots before and after the change let undo restore the old state; code 3 is used for
        // modifications throughout this class, as in setAnnotationVisible and setAnnotFill.
        OFDAnnotation oldAnnot = getOFDAnnotationByID(currentIndex, annotId);
        getDocument().setAnnotColor(currentIndex, annotId, color);

        OFDAnnotation newAnnot = getOFDAnnotationByID(currentIndex, annotId);
        mRecoverManager.addUndo(oldAnnot, newAnnot, 3);
        updateBoundary(newAnnot.getBoundary(), currentIndex, true);

        if (currentIndex == 0 && getOnThumbnailChangedListener() != null)
            getOnThumbnailChangedListener().onThumnailChanged();
    }

    /**
     * 查看批注
     *
     * @param currentIndex
     * @param annotID
     */
    @Override
    public void lookReviseRemark(int currentIndex, long annotID) {
        // Calls hideReviseRemark with false for that annotation and then opens the revise panel.
        mReviseManager.hideReviseRemark(currentIndex, annotID, false);
        mReviseManager.openRevise(true, null);
    }


    /**
     * 查看批注显示/隐藏
     *
     * @param currentIndex
     * @param annotID
     */
    @Override
    public boolean setAnnotationVisible(int currentIndex, long annotID, boolean isOpen) {
        OFDAnnotation oldAnnot = getOFDAnnotationByID(currentIndex, annotID);
        boolean isSucc = getDocument().setAnnotationVisible(currentIndex, annotID, isOpen);
        OFDAnnotation newAnnot = getOFDAnnotationByID(currentIndex, annotID);
        mRecoverManager.addUndo(oldAnnot, newAnnot, 3);
        updateBoundary(newAnnot.getBoundary(), currentIndex, true);

        if (currentIndex == 0 && getOnThumbnailChangedListener() != null)
            getOnThumbnailChangedListener().onThumnailChanged();
        return isSucc;
    }

    /**
     * 设置是否填充
     *
     * @param currentIndex
     * @param annotID
     * @param isFill       是否填充
     */
    @Override
    public void setAnnotFill(int currentIndex, long annotID, boolean isFill) {
        OFDAnnotation oldAnnot = getOFDAnnotationByID(currentIndex, annotID);
        getDocument().setAnnotFill(currentIndex, annotID, isFill);
        OFDAnnotation newAnnot = getOFDAnnotationByID(currentIndex, annotID);
        mRecoverManager.addUndo(oldAnnot, newAnnot, 3);
        updateBoundary(newAnnot.getBoundary(), currentIndex, true);

        if (currentIndex == 0 && getOnThumbnailChangedListener() != null)
            getOnThumbnailChangedListener().onThumnailChanged();
    }

    /**
     * 设置线批注（直线箭头等为线类型批注）的粗细
     *
     * @param annotation 批注
     * @param width      粗细
     */
    @Override
    public void setAnnotLineWidth(AnnotationModel annotation, float width) {
        // The stored appearance is cleared and the model flagged as modified, so
        // saveAnnotationModel writes it; that method acts on the content manager's current model
        // and skips unmodified ones.
        annotation.setWidth(width);
        annotation.setAppearance(null);
        annotation.setModify(true);
        saveAnnotationModel();

        if (annotation.getPage() == 0 && getOnThumbnailChangedListener() != null)
            getOnThumbnailChangedListener().onThumnailChanged();
    }

    /**
     * 设置图片批注
     *
     * @param annotation 批注
     * @param filepath   图片路径
     */
    @Override
    public void setAnnotPic(AnnotationModel annotation, String filepath) {
        mContentManager.setAnnotPic(annotation, filepath);
        if (annotation.getPage() == 0 && getOnThumbnailChangedListener() != null)
            getOnThumbnailChangedListener().onThumnailChanged();
    }

    /**
     * 锁定批注
     *
     * @param annotation 批注
     */
    @Override
    public void lockAnoot(AnnotationModel annotation) {
        // A model not yet saved is saved first to obtain an id; if the id is still 0 nothing is
        // locked. After locking, its undo entries are removed by id so undo cannot bring it back.
        if (annotation.isNoSave()) {
            saveAnnotationModel();
            if (annotation.getId() != 0) {
                long id = annotation.getId();
                getDocument().lockAnoot(annotation.getPage(), annotation.getId());
                clearAnnotationModel();
                mRecoverManager.removeAnnotationById(id);
            }
        } else {
            getDocument().lockAnoot(annotation.getPage(), annotation.getId());
            clearAnnotationModel();
        }
        if (annotation.getPage() == 0 && getOnThumbnailChangedListener() != null)
            getOnThumbnailChangedListener().onThumnailChanged();
    }

    @Override
    public void setSingleLandScapeFill(boolean singleLandScapeFill) {
        mContentManager.setSingleLandScapeFill(singleLandScapeFill);
    }

    @Override
    public boolean isSingleLandScapeFill() {
        return mContentManager.isSingleLandScapeFill();
    }

    /**
     * 设置线批注的类虚线
     *
     * @param annotation 批注
     * @param dashPath   类虚线数组
     *                   new float[]{10,10,10,10}效果--------
     */
    @Override
    public void setAnnotLineDashPath(AnnotationModel annotation, float[] dashPath) {
        annotation.setDashPath(dashPath);
        annotation.setAppearance(null);
        annotation.setModify(true);
        saveAnnotationModel();
        if (annotation.getPage() == 0 && getOnThumbnailChangedListener() != null)
            getOnThumbnailChangedListener().onThumnailChanged();
    }

    @Override
    public void setAnnotArrowType(AnnotationModel annotation, int arrowType) {
        annotation.setArrowType(arrowType);
        annotation.setAppearance(null);
        annotation.setModify(true);
        saveAnnotationModel();
        if (annotation.getPage() == 0 && getOnThumbnailChangedListener() != null)
            getOnThumbnailChangedListener().onThumnailChanged();
    }

    /**
     * 删除pageIndex的页码
     *
     * @param pageIndex
     */
    @Override
    public boolean deleteDocPage(int pageIndex) {
        // The thumbnail listener fires before the deletion, and unlike deleteDocPages no reload
        // follows.
        if (pageIndex == 0 && getOnThumbnailChangedListener() != null)
            getOnThumbnailChangedListener().onThumnailChanged();

        return getDocument().deleteDocPage(pageIndex);
    }

    @Override
    public boolean deleteDocPages(List<Integer> targets) {
        boolean isSucc = getDocument().deleteDocPages(targets);
        if (targets.contains(0) && getOnThumbnailChangedListener() != null)
            getOnThumbnailChangedListener().onThumnailChanged();
        // A successful deletion runs the private reload, reapplying the document at the current
        // page and clearing undo history.
        if (isSucc) reload(); // 重新加载数据
        return isSucc;
    }

    /**
     * 插入指定文件
     */
    @Override
    public boolean insertDocument(String path, int index, String pwd) {
        boolean isSucc = getDocument().insertDocument(path, index, pwd);
        if (isSucc) reload(); // 重新加载数据
        return isSucc;
    }

    @Override
    public Map<String, Object> getStandardMetadata() {
        return getDocument().getStandardMetadata();
    }

    @Override
    public Map<String, Object> getCustomMetadata() {
        return getDocument().getCustomMetadata();
    }

    /**
     * 返回的metadata map中，包含了标准的属性和自定义的属性
     */
    @Override
    public Map<String, Object> getAllMetadata() {
        return getDocument().getAllMetadata();
    }

    @Override
    public int getAttachmentCount() {
        return getDocument().getAttachmentCount();
    }

    @Override
    public List<Attachment> getAttachmentInfo(String pwd) {
        return getDocument().getAttachmentInfo(pwd);
    }

    @Override
    public boolean exportAttachment(String outPath, String index) {
        return getDocument().exportAttachment(outPath, index);
    }

    @Override
    public boolean save() {
        // Undo history is cleared only after a successful save; failures leave it intact.
        boolean isSuccess = getDocument().save();
        if (isSuccess) {
            Logger.i(TAG, "ofdview save success!");
            mRecoverManager.clear();
        }
        return isSuccess;
    }

    @Override
    public boolean saveAs(String toFile, String pwd) {
        boolean isSuccess = getDocument().saveAs(toFile, pwd);
        if (isSuccess) {
            mRecoverManager.clear();
        }
        return isSuccess;
    }

    @Override
    public boolean saveAs(String toFile, String pwd, boolean isEncrypt) {
        boolean isSuccess = getDocument().saveAs(toFile, pwd, isEncrypt);
        if (isSuccess) {
            mRecoverManager.clear();
        }
        return isSuccess;
    }

    @Override
    public byte[] saveToBuffer() {
        // Unlike save and saveAs, writing to a buffer leaves undo history untouched.
        return getDocument().saveToBuffer();
    }


    /**
     * A4模式
     */
    @Override
    public void A4Mode() {
        // Zooms page 0's optimal width to the on-screen size of a 210 mm wide sheet, 210 mm at
        // densityDpi dots per 25.4 mm, e.g. 480 dpi gives about 3968.5 px, so a 1080 wide page
        // zooms to about 3.67.
        float pi = getResources().getDisplayMetrics().densityDpi;
        float screenA4Width = (210 * pi) / 25.4f;

        float[] fs = getMapOptimalPagesWH().get(0);
        if (fs == null)
            return;

        float h = (screenA4Width) / fs[0];
        startZoomAnimation(getContentRect().width() / 2, getContentRect().height() / 2, h);
    }

    /**
     * 兼容将笔转换为手指触屏操作
     * 让笔可以移动屏幕
     *
     * @param penToFinger
     */
    @Override
    public void setPenToFinger(boolean penToFinger) {
        if (penWriteView != null)
            penWriteView.setPenToFinger(penToFinger);
    }

    /**
     * 是否启用将笔转换为手指，触屏操作
     */
    @Override
    public boolean isPenToFinger() {
        if (penWriteView != null)
            return penWriteView.isPenToFinger();
        return false;
    }

    /**
     * 设置手写板书写方式
     *
     * @param mode - 兼容笔操作
     *             - 兼容手指操作
     */
    @Override
    public void setWriteTouchMode(int mode) {
        if (penWriteView != null)
            penWriteView.setWriteTouchMode(mode);
    }

    @Override
    public int getWriteTouchMode() {
        if (penWriteView != null)
            return penWriteView.getWriteTouchMode();

        return 0;
    }

    @Override
    public boolean isPenWriteTouch() {
        if (penWriteView != null)
            return penWriteView.isPenWriteTouch();

        return false;
    }


    @Override
    public boolean isFingerWriteTouch() {
        if (penWriteView != null)
            return penWriteView.isFingerWriteTouch();

        return false;
    }

    /**
     * 设置手写是否启用橡皮擦
     *
     * @param enable
     */
    @Override
    public void setEnableEraser(boolean enable) {
        if (penWriteView != null)
            penWriteView.setEnableEraser(enable);
    }

    /**
     * 手写是否启用橡皮擦
     */
    @Override
    public boolean isEnableEraser() {
        if (penWriteView != null)
            return penWriteView.isEnableEraser();

        return false;
    }

    /**
     * 是否启用双击事件, 默认启用
     */
    @Override
    public boolean isDoubleTabScale() {
        return mDoubleTabScale;
    }

    @Override
    public void setDoubleTabScale(boolean mDoubleTabScaleEnable) {
        mDoubleTabScale = mDoubleTabScaleEnable;
    }

    /**
     * 是否禁用一切批注(提示)相关操作
     */
    @Override
    public boolean isReadOnlyMode() {

        return mContentManager.isReadOnlyMode();
    }

    @Override
    public void setReadOnlyMode(boolean readOnlyMode) {
        mContentManager.setReadOnlyMode(readOnlyMode);
        // The pen view receives the same read-only flag as the content manager.
        if (penWriteView!=null) {
            penWriteView.setReadOnlyMode(readOnlyMode);
        }
    }

    /**
     * 设置签名类型：图片签名、文字签名
     *
     * @param signType
     */
    @Override
    public void setSignType(String signType) {
        // Stored as given; SIGN_TEXT, SIGN_PIC and SIGN_EMPTY are the named values, but nothing
        // here checks against them.
        this.mSignType = signType;
    }

    /**
     * 获取签名类型
     */
    @Override
    public String getSignType() {
        return mSignType;
    }

    /**
     * 设置文字尺寸等比缩放
     *
     * @param isTextAutoScale
     */
    @Override
    public void setTextAutoScale(boolean isTextAutoScale) {
        this.isTextAutoScale = isTextAutoScale;
    }

    /**
     * 等比例缩放文本尺寸(仅用于文字签名)
     */
    @Override
    public boolean isTextAutoScale() {
        return isTextAutoScale;

    }


    /**
     * 设置文字尺寸
     *
     * @param signFontSize 字号
     */
    @Override
    public void setSignFontSize(float signFontSize) {
        this.mSignFontSize = signFontSize;
    }

    @Override
    public void setSignName(String signName) {
        this.mSignName = signName;
    }

    @Override
    public String getSignName() {
        return mSignName;
    }


    public Bitmap getSignBitmap() {
        return mSignBitmap;
    }

    public RectF getSignRectF() {
        return mSignRectF;
    }


    public String getSignFormat() {
        return mSignFormat;
    }


    /**
     * 设置图片签名详情
     *
     * @param bitmap 要求图片合法
     * @param rectF  图片需要盖章的大小
     */
    @Override
    public void setSignBitmp(Bitmap bitmap, RectF rectF) {
        this.mSignBitmap = bitmap;
        this.mSignRectF = rectF;
    }

    @Override
    public float getSignFontSize() {
        return mSignFontSize;
    }

    /**
     * 设置盖章时间日期格式
     *
     * @param format 日期格式，默认"yyyy/MM/dd"
     */
    @Override
    public void setSignTimeFormat(String format) {

        this.mSignFormat = format;
    }


    /***
     * 获取可见页数
     */
    public List<Integer> getVisiblePages() {
        return mContentManager.getVisiblePages();
    }

    /**
     * 获取手写笔模式
     */
    @Override
    public boolean isSoftPen() {

        // Only the default pen view reports a soft pen state; any other installed view gives
        // false.
        if (penWriteView instanceof PenWriteView)
            return ((PenWriteView) penWriteView).isSoftPen();

        return false;
    }

    @Override
    public void setSoftPen(boolean softPen) {
        if (penWriteView != null)
            penWriteView.setSoftPen(softPen);
    }

    @Override
    public void setBoxColor(int color) {
        mBoxColor = color;
        // The same color is applied to the rotate handles, and a redraw shows the change at once.
        mContentManager.setRotateVectorColor(color);
        redraw();
    }

    @Override
    public int getBoxColor() {
        return mBoxColor;
    }

    /**
     * 设置框选时填充色
     * @param color
     */
    @Override
    public void setTempBoxColor(int color) {
        // No redraw follows; the new fill appears on the next draw.
        mTempBoxColor = color;
    }

    /**
     * 获取框选区域填充色
     */
    @Override
    public int getTempBoxColor() {
        return mTempBoxColor;
    }

    @Override
    public void setBoxPathEffect(PathEffect pathEffect) {
        this.mBoxPathEffect = pathEffect;
        redraw();
    }

    @Override
    public PathEffect getBoxPathEffect() {
        return mBoxPathEffect;
    }

    @Override
    public float[] getDashPattern() {
        return mDashPattern;
    }

    @Override
    public void setDashPattern(float[] dashPattern) {
        this.mDashPattern = dashPattern;
    }

    @Override
    public int getArrowType() {

        return mArrowType;
    }

    @Override
    public void setArrowType(int mArrowType) {
        this.mArrowType = mArrowType;
    }


    /**
     * 获取当前画笔路径组
     */
    @Override
    public List<OneStroke> getPenPaths() {
        if (penWriteView != null)
            return penWriteView.getPenPaths();
        return null;
    }


    /**
     * 设置是否启用双击事件
     */
    @Override
    public void enableDoubleTap(boolean enableDoubleTap) {
        mContentManager.enableDoubleTap(enableDoubleTap);
    }

    /**
     * 设置是否启用双指缩放
     */
    @Override
    public void enabledScale(boolean enabledScale) {
        mContentManager.enabledScale(enabledScale);
    }

    @Override
    public void setEnabledMagnifier(boolean enabledMagnifier) {
        mContentManager.setEnabledMagnifier(enabledMagnifier);
    }

    /**
     * 设置是否自动清除所有模式下的批注操作
     */
    @Override
    public void setAutoCleanModeOperateDone(boolean mAutoCleanAnnotMode) {
        // Clears all page overrides, sets the default, and writes the same value for pages 0 to
        // 49; pages from 50 on fall back to the default through isAutoCleanAnnotMode.
        mMapAutoCleanAnnotMode.clear();
        this.mAutoCleanAnnotMode = mAutoCleanAnnotMode;
        for (int i = 0; i < 50; i++) {
            mMapAutoCleanAnnotMode.put(i, mAutoCleanAnnotMode);
        }
    }

    /**
     * 设置是否自动清除单个模式下的批注操作
     */
    @Override
    public void setAutoCleanModeOperateDone(int curPage, boolean mAutoCleanAnnotMode) {
        // Overrides a single page, leaving the default and other pages unchanged.
        mMapAutoCleanAnnotMode.put(curPage, mAutoCleanAnnotMode);
    }

    /**
     * 是否自动清除单个模式下的批注操作
     */
    public boolean isAutoCleanAnnotMode(int curPage) {

        // A page's own entry wins, otherwise the default is used, e.g. default false with page 3
        // set true gives true for page 3 and false for page 60.
        if (!mMapAutoCleanAnnotMode.containsKey(curPage)) {
            return mAutoCleanAnnotMode;
        } else {
            return mMapAutoCleanAnnotMode.get(curPage);
        }

    }


    /**
     * 获取最小缩放尺寸
     */
    @Override
    public float getMinZoom() {
        return mContentManager.getMinZoom();
    }

    @Override
    public void setMinZoom(float minZoom) {
        mContentManager.setMinZoom(minZoom);
    }

    @Override
    public float getZoom() {
        return mContentManager.getZoom();
    }

    public float getBeforeZoom() {
        return mContentManager.getBeforeZoom();
    }

    public boolean isZoomed() {
        return mContentManager.isZoomed();
    }

    @Override
    public float getMaxZoom() {
        return mContentManager.getMaxZoom();
    }


    /**
     * 获取当前阅读模式，默认竖直连续滚动模式
     */
    @Override
    public boolean isSwipeVertical() {
        return mContentManager.isSwipeVertical();
    }

    /**
     * 设置当前阅读模式
     */
    @Override
    public void setSwipeVertical(boolean swipeVertical) {
        mContentManager.setSwipeVertical(swipeVertical);
    }


    /**
     * 获取是否展示内容框
     */
    @Override
    public boolean isContentBox() {
        return mContentManager.isContentBox();
    }

    /**
     * 获取内容框padding
     */
    @Override
    public float getContentBoxPadding() {
        return mContentManager.getContentBoxPadding();
    }

    /**
     * 设置是否展示内容框
     */
    @Override
    public void setContentBox(boolean mIsContentBox, float padding) {
        // Before a document exists the option is only stored. Once open, it is applied only if it
        // differs, but the private reload runs either way and clears undo history.
        if (getDocument() == null) {
            setContentBoxConfig(mIsContentBox, padding);
        } else {
            if (mIsContentBox != isContentBox()) {
                mContentManager.setContentBox(mIsContentBox, padding);
            }
            reload();
        }
    }

    @Override
    public void setDefaultPage(int initPage) {
        mContentManager.setDefaultPage(initPage);
    }

    @Override
    public void setScrollBar(View scrollBarView, boolean scrollBarInverted) {
        // With no document yet, the bar and its direction are kept and attached in openComplete.
        if (getDocument() != null && mScrollHandle != null) {
            mScrollHandle.initLayout(this, scrollBarView, scrollBarInverted);
        } else {
            this.mDefaultScrollBar = scrollBarView;
            this.mScrollBarInverted = scrollBarInverted;
        }
    }


    /**
     * 关闭滚动条
     */
    @Override
    public void closeScrollBar() {
        if (mScrollHandle != null)
            mScrollHandle.destroyLayout();
    }

    @Override
    public void hideScrollBarDelayed() {
        if (mScrollHandle != null)
            mScrollHandle.hideDelayed();
    }

    /**
     * 横竖屏幕时重新初始化页码
     */
    @Override
    public void setConfigurationChanged(boolean configurationChanged) {
        mContentManager.setConfigurationChanged(configurationChanged);
    }


    /**
     * 获取当前缩放尺寸
     */
    @Override
    public float toCurrentScale(float size) {
        return mContentManager.toCurrentScale(size);
    }

    /**
     * 获取内容显示区域
     */
    @Override
    public RectF getContentRect() {
        return mContentManager.getContentRect();
    }

    @Override
    public void setContentRect(float left, float top, float right, float bottom) {
        mContentManager.setContentRect(left, top, right, bottom);
    }

    /**
     * Gets the width of the divider that will be drawn between pages.
     */
    @Override
    public int getDivider() {
        return mContentManager.mDivider;
    }

    /**
     * 设置长按是否支持指定模式长按滑动选择批注
     * @param isSelected
     */
    @Override
    public void setLongPressOperateAnno( boolean isSelected){
        isLongPressOperateAnno = isSelected;
    }

    @Override
    public boolean isLongPressOperateAnno(){
        return isLongPressOperateAnno;
    }


    /**
     * 获取批注长按监听的时间
     */
    @Override
    public long getLongPressTimeout() {
        return mContentManager.getLongPressTimeout();
    }

    /**
     * 设置批注长按监听的时间
     */
    @Override
    public void setLongPressTimeout(long longPressTimeout) {
        mContentManager.setLongPressTimeout(longPressTimeout);
    }

    /**
     * Only stored and returned through setPenModeEnableMove and isPenModeEnableMove.
     */
    private boolean mPenModeEnableMove;

    /**
     * 设置启用手写笔模式下文档是否可移动
     *
     * @param enable
     */
    @Override
    public void setPenModeEnableMove(boolean enable) {
        this.mPenModeEnableMove = enable;
    }

    @Override
    public boolean isPenModeEnableMove() {
        return mPenModeEnableMove;
    }

    @Override
    public boolean isClickEmptySave() {
        return mIsClickEmptySave;
    }

    @Override
    public void setClickEmptySave(boolean isClickEmptySave) {
        this.mIsClickEmptySave = isClickEmptySave;
    }

    @Override
    public boolean isOpenRevise() {
        return mReviseManager.isOpenRevise();
    }

    @Override
    public boolean isOpenReviseView() {
        return mReviseManager.isOpenReviseView();
    }

    @Override
    public boolean isOpenText() {
        return mTextManager.isOpenText();
    }

    @Override
    public boolean isOpenTextView() {
        return mTextManager.isOpenTextView();
    }

    @Override
    public Matrix getMatrix(int currentIndex) {

        return mContentManager.getMatrix(currentIndex);
    }

    /**
     * 当前手写完成后保存手写并清空画布
     */
    @Override
    public List<OFDAnnotation> handWriteDone() {
        return handWriteDone(true);
    }

    /**
     * 当前手写完成后保存手写并清空画布
     */
    @Override
    public List<OFDAnnotation> handWriteDone(boolean isAddundo) {
        // Returns null without saving in read-only mode or when no pen view exists; otherwise the
        // pen view's strokes are saved as annotations and the mode returns to MODE_NONE.
        Logger.i(TAG, "handWriteDone start");
        if (penWriteView != null) {
            if (isReadOnlyMode())
                return null;

            List<OFDAnnotation> mOfdAnnotations = penWriteView.savePenAnnotation(isAddundo);
            setMode(OFDView.MODE_NONE);
            return mOfdAnnotations;
        }
        return null;
    }

    /**
     * 橡皮擦擦除完成后保存批注
     */
    @Override
    public List<OFDAnnotation> eraserDone() {
        return eraserDone(true);
    }

    /**
     * 橡皮擦擦除完成后保存批注
     */
    @Override
    public List<OFDAnnotation> eraserDone(boolean isAddundo) {
        // Read-only mode returns null without saving; otherwise erased annotations are saved and
        // the mode returns to MODE_NONE.
        if (isReadOnlyMode())
            return null;

        List<OFDAnnotation> mOfdAnnotations = mContentManager.saveEraserAnnot(isAddundo);

        setMode(OFDView.MODE_NONE);
        return mOfdAnnotations;
    }

    /**
     * 清理掉手写的批注信息
     */
    @Override
    public void clearPath() {
        if (penWriteView != null)
            penWriteView.clearPath();
    }

    /**
     * 清除操作
     */
    @Override
    public void clear() {
        mContentManager.clear();
        clearPath();
        // Also removes the operation view, so no stale annotation frame stays on screen.
        removeView(mOperateView);
    }

    /**
     * 设置护眼模式
     */
    @Override
    public void setProtectEye(boolean isProtectEye, int color) {
        mContentManager.setProtectEye(isProtectEye, color);
    }

    @Override
    public boolean isProtectEye() {
        return mContentManager.isProtectEye();
    }

    @Override
    public float getPageRadio(int page) {
        return mContentManager.getPageRadio(page);
    }

    @Override
    public void addPictureUI(int mode, List<Integer> pages, float x, float y, int opacity, RectF clipRect, String filePath) {
        mContentManager.addPictureUI(mode, pages, x, y, opacity, clipRect, filePath);
    }

    @Override
    public void addPictureUI(int mode, List<Integer> pages, float x, float y, int opacity, RectF clipRect, Bitmap bitmap) {
        mContentManager.addPictureUI(mode, pages, x, y, opacity, clipRect, bitmap);
    }

    @Override
    public void addStampUI(int mode, List<Integer> pages, final float x, final float y, int opacity, final RectF clipRect,
                           String imagePath, final String stampType, int stampIndex) {
        mContentManager.addStampUI(mode, pages, x, y, opacity, clipRect, imagePath, stampType, stampIndex);
    }


    @Override
    public void addTextAnnotation(int currentIndex, int textMode, float x, float y, RectF clipRect, String text, String fontName,
                                  float fontSize, int lineSpacing, int align, boolean bold,
                                  boolean italic, boolean strikeout, boolean underline) {
        mContentManager.addTextAnnotation(currentIndex, textMode, x, y, clipRect, text, fontName, fontSize,
                lineSpacing, align, bold, italic, strikeout, underline, null, null);
    }

    @Override
    public void addTextAnnotation(int currentIndex, int textMode, float x, float y, RectF clipRect, String text, String fontName,
                                  float fontSize, int lineSpacing, int align, boolean bold,
                                  boolean italic, boolean strikeout, boolean underline,
                                  String nameId, String owner) {
        mContentManager.addTextAnnotation(currentIndex, textMode, x, y, clipRect, text, fontName, fontSize,
                lineSpacing, align, bold, italic, strikeout, underline, nameId, owner);

    }


    @Override
    public void modifyTextAnnotation(int currentIndex, String nameId, String owner, String text, String fontName,
                                     float fontSize, int lineSpacing, int align,
                                     boolean bold, boolean italic, boolean strikeout, boolean underline) {
        mContentManager.modifyTextAnnotation(currentIndex, nameId, owner, text, fontName, fontSize, lineSpacing, align,
                bold, italic, strikeout, underline);
    }

    @Override
    public int addResource(String resourceDir) {
        return getDocument().addResource(resourceDir);
    }

    /**
     * 用于签章添加使用
     *
     * @param mode         模式
     * @param pages        目标页码
     * @param x            位置x
     * @param y            位置y
     * @param bitmap       签章图片
     * @param oesName      名称
     * @param sealId       印章ID
     * @param password     密码
     */
    @Override
    public void addSealPictureUI(int mode, List<Integer> pages, float x, float y, Bitmap bitmap, String oesName, String sealId, String password) {
        mContentManager.addSealPictureUI(mode, pages, x, y, bitmap, oesName, sealId, password);
    }

    /**
     * 获取页面大纲
     */
    @Override
    public List<OutLine> getOutLine() {
        return getDocument().getOutLine();
    }

    @Override
    public boolean isScrolling() {
        return mAnimationManager.isScrolling();
    }

    @Override
    public void setAnnotViewVisible(int currentPage, boolean visible) {
        mContentManager.setAnnotViewVisible(currentPage, visible);
    }

    @Override
    public boolean isAnnotViewVisible(int currentPage) {
        return mContentManager.isAnnotViewVisible(currentPage);
    }

    @Override
    public void setCurrentAnnotRotate(float currentAnnotRotate) {
        mContentManager.setCurrentAnnotRotate(currentAnnotRotate);
    }


    /**
     * 主动保存批注数据
     */
    @Override
    public boolean saveAnnotationModel() {
        // Saves only a model that exists and is flagged as modified; false means nothing was
        // written.
        boolean yes = false;
        if (getAnnotationModel() != null) {
            if (getAnnotationModel().isModify()) {
                yes = mContentManager.saveAnnotationModel();
            }
        }
        return yes;
    }

    /**
     * 清除操作区域数据
     */
    @Override
    public void clearAnnotationModel() {
        setAnnotationModel(null);
        removeView(mOperateView);
    }

    /**
     * 开启、隐藏标注
     *
     * @param openRevise 是否开启
     * @param listener
     */
    @Override
    public void openRevise(boolean openRevise, AnimationListener listener) {
        mReviseManager.openRevise(openRevise, listener);
    }

    /**
     * 开启、隐藏标注
     *
     * @param openAnim 是否开启
     * @param listener
     */
    @Override
    public void slideReviseView(boolean openAnim, AnimationListener listener) {
        mReviseManager.slideReviseView(openAnim, listener);
    }

    @Override
    public void slideReviseView(AnimationListener listener) {
        mReviseManager.slideReviseView(listener);
    }


    /**
     * 开启、隐藏文本选择
     *
     * @param openText 是否开启
     * @param listener
     */
    @Override
    public void openText(boolean openText, AnimationListener listener) {
        mTextManager.openText(openText, listener);
    }

    /**
     * 开启、隐藏文本
     *
     * @param openAnim 是否开启
     * @param listener
     */
    @Override
    public void slideTextView(boolean openAnim, AnimationListener listener) {
        mTextManager.slideTextView(openAnim, listener);
    }

    @Override
    public void slideTextView(AnimationListener listener) {
        mTextManager.slideTextView(listener);
    }


    /**
     * 关闭选择的批注操作
     *
     * @return 是否保存
     */
    @Override
    public boolean disappearAnnotationOperation() {
        // The save result is returned, and the model and operation view are cleared whether or not
        // anything was saved.
        boolean yes = saveAnnotationModel();
        clearAnnotationModel();
        return yes;
    }


    /**
     * ================================撤销恢复Api Start==============================
     */
    @Override
    public void resetRecovery() {
        mRecoverManager.clear();
    }

    /**
     * 撤销批注
     */
    @Override
    public void undo() {
        // undo, undoAll and redo each reload the revise list afterwards so the panel matches the
        // restored annotations.
        mRecoverManager.undo();
        mReviseManager.getReviseAnnotation();
    }

    /**
     * 清空电子笔迹
     */
    @Override
    public void clearRecoveryPenPath() {
        mRecoverManager.cleanPath();
    }

    /**
     * 撤销全部批注
     */
    @Override
    public void undoAll() {
        mRecoverManager.undoAll();
        mReviseManager.getReviseAnnotation();
    }

    /**
     * 重做批注
     */
    @Override
    public void redo() {
        mRecoverManager.redo();
        mReviseManager.getReviseAnnotation();
    }

    /**
     * 是否撤销堆栈为空
     */
    @Override
    public boolean isUndoEmpty() {
        return mRecoverManager.isUndoEmpty();
    }

    /**
     * 是否恢复堆栈为空
     */
    @Override
    public boolean isRedoEmpty() {
        return mRecoverManager.isRedoEmpty();
    }

    /**
     * 撤销笔迹堆栈
     */
    @Override
    public boolean isUndoPenEmpty() {
        return mRecoverManager.isUndoPenEmpty();
    }

    /**
     * 恢复笔迹堆栈
     */
    @Override
    public boolean isRedoPenEmpty() {
        return mRecoverManager.isRedoPenEmpty();
    }

    /**
     * 获取编辑批注队列
     */
    @Override
    public List<OperationAnnotation> getModifyQueue() {
        return mRecoverManager.getModifyQueue();
    }

    @Override
    public void setUserName(String userName) {
        if (isReadOnlyMode())
            return;

        // Stored in the private preferences file named data and written synchronously with commit;
        // ignored in read-only mode, while the getters still return the stored value or an empty
        // string. setUserID and setDataTag follow the same rule.
        getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("userName", userName).commit();
    }

    @Override
    public String getUserName() {
        return getContext().getSharedPreferences("data", Context.MODE_PRIVATE).getString("userName", "");
    }

    @Override
    public void setUserID(String userID) {
        if (isReadOnlyMode())
            return;

        getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("userID", userID).commit();
    }

    @Override
    public String getUserID() {
        return getContext().getSharedPreferences("data", Context.MODE_PRIVATE).getString("userID", "");
    }

    @Override
    public void setDataTag(String dataTag) {
        if (isReadOnlyMode())
            return;

        getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("dataTag", dataTag).commit();
    }

    @Override
    public String getDataTag() {
        return getContext().getSharedPreferences("data", Context.MODE_PRIVATE).getString("dataTag", "");
    }

    @Override
    public boolean isPenNoSave() {
        if (penWriteView != null)
            return penWriteView.isPenNoSave();
        return false;
    }

    /**
     * 判断是否有批注操作
     */
    @Override
    public boolean isModify() {
        // True when the document reports changes, pen strokes are unsaved, or the undo stack is
        // non-empty.
        return ((getDocument() != null && getDocument().isModify()) || isPenNoSave() || !mRecoverManager.isUndoEmpty());
    }

    /**
     * 关闭当前打开的文档
     */
    @Override
    public void close() {
        if (getDocument() != null)
            getDocument().close();
    }

    /**
     * 标注操作
     */
    public void setConnectAnnotationModel(AnnotationModel annotation, boolean isReplyTo) {
        mReviseManager.setConnectAnnotationModel(annotation, isReplyTo);
    }

    public HashMap<Integer, List<AnnotationModel>> getMapPenAnnots() {
        return mContentManager.getMapPenAnnots();
    }

    public HashMap<Integer, List<EraserPath>> getMapEraserPaths() {
        return mContentManager.getMapEraserPaths();
    }

    /**
     * 设置显示效果
     *
     * @param contentBox
     */
    private void setContentBoxConfig(boolean contentBox, float contentBoxPadding) {
        // Only stores the option on the content manager without reloading; used before a document
        // opens and by the Configurator.
        mContentManager.setContentBox(contentBox, contentBoxPadding);
    }

    /**
     * 当前阅读器是否充满整个View
     */
    public boolean documentFitsView() {
        return mContentManager.documentFitsView();
    }

    /**
     * ================================UI 绘制 创建填充Paint Start ==============================
     */
    public Paint getReviseLinePaint(boolean isTemp) {
        return mReviseManager.getReviseLinePaint(isTemp);
    }

    /**
     * ================================UI 绘制 创建填充箭头头部Paint End ==============================
     */
    public Paint getReviseTriaPaint(boolean isTemp) {
        return mReviseManager.getReviseTriaPaint(isTemp);
    }

    /***
     * 标注相关
     */
    public AnnotationModel getConnectAnnotationModel() {
        return mReviseManager.getConnectAnnotationModel();
    }


    /***
     * 移动标注相关
     */
    private AnnotationModel mReviseMoveAnnot;


    /**** 编辑批注相关 Start****/

    /**
     * 刷新目标页码中可见页的显示
     */
    public void updateMultiBoundary(List<Integer> targetIndexs) {
        // Drops the high-resolution passive cache and the thumbnails of visible pages so changed
        // pages render afresh, refreshes the chosen pages, then requests rendering through
        // loadPages.
        List<Integer> pageIndexs = Utils.getVisiblePage(this);
        // 回收高清图，防止内存过高；回收可见缩略图
        getCacheManager().recycleActivePassiveCache();
        getCacheManager().recycleThumbnailsPagesCache(pageIndexs);

        // 根据目标页码，进行区域更新
        if (targetIndexs == null) { // 默认显示当前页
            // With null targets, the current page and every other visible page are refreshed. Each
            // refresh passes a 1 by 1 rectangle at the page origin, shifted by the page's content
            // box origin when content box display is on.
            RectF updateRect = new RectF(0, 0, 1, 1);
            // 当前批注展现层的偏移量
            if (isContentBox()) {
                PageWH pageInfo = getPageInfoMap().get(getCurrentPage());
                if (pageInfo != null && pageInfo.getContentBox() != null) {
                    updateRect.offset(pageInfo.getContentBox().left, pageInfo.getContentBox().top);
                }
            }

            updateBoundary(updateRect, getCurrentPage(), true);

            for (int i = 0; i < pageIndexs.size(); i++) {
                if (pageIndexs.get(i) != getCurrentPage()) {
                    int tPageIndex = pageIndexs.get(i);
                    updateRect = new RectF(0, 0, 1, 1);
                    if (isContentBox()) {
                        PageWH pageInfo = getPageInfoMap().get(tPageIndex);
                        if (pageInfo != null && pageInfo.getContentBox() != null)
                            updateRect.offset(pageInfo.getContentBox().left, pageInfo.getContentBox().top);
                    }

                    updateBoundary(updateRect, tPageIndex, true);
                }
            }
        } else { //显示目标页码
            // With targets, the current page is refreshed only if targeted, and other targets only
            // if visible, e.g. targets 2 and 9 with pages 2 and 3 visible and page 2 current
            // refresh page 2 only.
            if (targetIndexs.contains(getCurrentPage())) { // 重绘当前页

                RectF updateRect = new RectF(0, 0, 1, 1);
                // 当前批注展现层的偏移量
                if (isContentBox()) {
                    PageWH pageInfo = getPageInfoMap().get(getCurrentPage());
                    if (pageInfo != null && pageInfo.getContentBox() != null) {
                        updateRect.offset(pageInfo.getContentBox().left, pageInfo.getContentBox().top);
                    }
                }

                updateBoundary(updateRect, getCurrentPage(), true);
            }
            for (int i = 0; i < targetIndexs.size(); i++) { // 重绘目标页码的页
                int pageIndex = targetIndexs.get(i);// 重绘可见页面
                if (pageIndex != getCurrentPage() &&
                        pageIndexs.contains(pageIndex)) {

                    RectF updateRect = new RectF(0, 0, 1, 1);
                    if (isContentBox()) {
                        PageWH pageInfo = getPageInfoMap().get(pageIndex);
                        if (pageInfo != null && pageInfo.getContentBox() != null)
                            updateRect.offset(pageInfo.getContentBox().left, pageInfo.getContentBox().top);
                    }

                    updateBoundary(updateRect, pageIndex, true);
                }
            }
        }

        // 立刻请求渲染
        loadPages();
    }

    public void setOfdTextList(List<SearchText> mOfdTextList) {
        mContentManager.setOfdTextList(mOfdTextList);
    }

    /***
     * 标注相关
     */
    private boolean mIsReviseTouch;

    public int getReviseMaxWidth() {
        return mReviseMaxWidth;
    }

    /**
     * 设置标注映射宽度
     */
    public void setReviseMaxWidth(int mReviseMaxWidth) {
        // Revise width is the maximum width times the revise manager's ratio, e.g. 400 with a
        // ratio of 0.3 gives 120.
        this.mReviseMaxWidth = mReviseMaxWidth;
        setReviseWidth(mReviseMaxWidth * mReviseManager.getReviseWidthRatio());
    }

    /***
     * 文本相关
     */
    private boolean mIsDragTextTouch;
    /**
     * Claim flag for the revise drag stage of onTouchEvent, set on a down inside the handle rect
     * and cleared on up or once the panel is closed.
     */
    private boolean mIsDragReviseTouch;

    public void clearOfdTextList() {
        mContentManager.clearOfdTextList();
    }

    public void jumpToOfdText(SearchText mOfdText) {
        mContentManager.jumpToOfdText(mOfdText);
    }

    public void jumpToPosition(int page, float left, float top) {
        mContentManager.jumpToPosition(page, left, top);
    }


    @Override
    public void updateBoundary(RectF updateRect, int currentIndex, boolean useAnim) {
        mContentManager.updateBoundary(updateRect, currentIndex, useAnim);
    }

    public void onBitmapRendered(PagePart part) {
        mContentManager.onBitmapRendered(part);
    }

    public void onBitmapEraserAnnot(PagePart part) {
        mContentManager.onBitmapEraserAnnot(part);
    }

    public void onPenBitmapRendered(PagePart part) {
        mContentManager.onPenBitmapRendered(part);
    }

    public void moveRelativeTo(float dx, float dy) {
        mContentManager.moveRelativeTo(dx, dy);
    }

    @Override
    public void moveRelativeTo(float dx, float dy, boolean animation) {
        mContentManager.moveRelativeTo(dx, dy, animation);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // The content manager is told only after super has stored the new padding.
        mContentManager.setPadding();
    }

    public void moveTo(float offsetX, float offsetY, boolean complete) {
        mContentManager.moveTo(offsetX, offsetY, complete);
    }

    public void moveTo(float offsetX, float offsetY, boolean complete, boolean pdfjump) {
        mContentManager.moveTo(offsetX, offsetY, complete, pdfjump);
    }

    @Override
    public void moveTo(int page, float left, float top) {
        mContentManager.moveTo(page, left, top);
    }

    public void loadPages() {
        // Page rendering is requested first, then eraser annotation data is loaded.
        mContentManager.loadPages();
        loadEraserAnnot();
    }

    /**
     * 更新笔迹
     */
    public void updatePenPath(List<Integer> targetPages) {
        mContentManager.updatePenPath(targetPages);
    }

    /**
     * 加载批注橡皮擦相关数据
     */
    public void loadEraserAnnot() {
        mContentManager.loadEraserAnnot();
    }

    /**
     * 更新擦除批注擦除数据
     *
     * @param page
     */
    public void updateEraserAnnot(int page) {
        mContentManager.updateEraserAnnot(page);
    }


    public Map<Integer, float[]> getMapPagesWH() {
        return mContentManager.getMapPagesWH();
    }

    public Map<Integer, float[]> getMapOptimalPagesWH() {
        return mContentManager.getMapOptimalPagesWH();
    }

    public Map<Integer, PageWH> getPageInfoMap() {
        return mContentManager.getPageInfoMap();
    }

    public ExecutorService getExecutorService() {
        return mExecutorService;
    }

    public CacheManager getCacheManager() {
        return mContentManager.getCacheManager();
    }


    /**
     * 重置缩放
     */
    public void resetZoomWithAnimation() {
        mContentManager.resetZoomWithAnimation();
    }

    /**
     * 开启、隐藏批注渲染
     */
    public void enableAnnotationRendering(boolean isEnable) {
        mContentManager.enableAnnotationRendering(isEnable);
    }

    /**
     * 计算默认最大比例
     */
    public void calculateOptimalWidthAndHeight() {
        mContentManager.calculateOptimalWidthAndHeight();
    }

    public void setScaling(boolean scale) {
        if (penWriteView != null)
            penWriteView.setScaling(scale);
    }

    // ===============================================动画调用处===============================================

    /**
     * x轴滚动
     */
    public void startXAnimation(float xOffset, float sy, final AnimationListener animationListener) {
        startXAnimation(xOffset, sy, animationListener, false);
    }

    public void startXAnimation(float xOffset, float sy, final AnimationListener animationListener, boolean init) {
        mAnimationManager.startXAnimation(xOffset, sy, animationListener, init);
    }


    /**
     * y轴滚动
     */
    public void startYAnimation(float xOffset, float yOffset, final AnimationListener animationListener) {
        startYAnimation(xOffset, yOffset, animationListener, true, false);
    }

    public void startYAnimation(float xOffset, float yOffset, final AnimationListener animationListener, boolean scroll) {
        startYAnimation(xOffset, yOffset, animationListener, scroll, false);
    }

    public void startYAnimation(float xOffset, float yOffset, final AnimationListener animationListener, boolean scroll, boolean init) {
        mAnimationManager.startYAnimation(xOffset, yOffset, animationListener, scroll, init);
    }

    /**
     * 混合滚动（顺滑缓释效果）
     *
     * @param sx
     * @param sy
     * @param xOffset
     * @param yOffset
     */
    public void startXYAnimation(float sx, float sy, float xOffset, float yOffset, boolean scroll) {
        startXYAnimation(sx, sy, xOffset, yOffset, scroll, false);
    }

    /**
     * 混合滚动（顺滑缓释效果）
     *
     * @param sx
     * @param sy
     * @param xOffset
     * @param yOffset
     */
    public void startXYAnimation(float sx, float sy, float xOffset, float yOffset, boolean scroll, boolean init) {

        // Ignored while a scroll is already animating, so a running scroll is not interrupted.
        if (!isScrolling())
            mAnimationManager.startXYAnimation(sx, sy, xOffset, yOffset, scroll, init);
    }

    /**
     * 缩放动画
     *
     * @param focusX 缩放x
     * @param focusY 缩放y
     * @param zoom   缩放尺寸
     */
    public void startZoomAnimation(float focusX, float focusY, float zoom) {

        // Animates from the current zoom to the target around the given focus point.
        mAnimationManager.startZoomAnimation(focusX, focusY, getZoom(), zoom);
    }

    /**
     * 顺滑效果
     */
    public void startFlingAnimation(int startX, int startY, int velocityX, int velocityY,
                                    int minX, int maxX, int minY, int maxY) {
        mAnimationManager.startFlingAnimation(startX, startY, velocityX, velocityY,
                minX, maxX, minY, maxY);
    }

    /**
     * 标注顺滑效果
     */
    public void startFlingReviseAnimation(int startX, int startY, int velocityX, int velocityY) {
        mAnimationManager.startFlingReviseAnimation(startX, startY, velocityX, velocityY);
    }

    public void stopAll() {

        mAnimationManager.stopAll();
    }

    public void stopFling() {
        mAnimationManager.stopFling();
    }

    public void setGestureDistance(int portraitDistance, int landscapeDistance) {
        this.portraitDistance = portraitDistance;
        this.landscapeDistance = landscapeDistance;
    }


    public boolean isEnabledMultipleFingers() {
        return mEnabledMultipleFingers;
    }

    public void setOFDViewOffsetXY(float x, float y) {
        mReviseManager.setOFDViewOffsetXY(x, y);
    }

    public void setReviseOffsetXY(float x, float y) {
        mReviseManager.setReviseOffsetXY(x, y);
    }

    public void startMoveSignView(float x, float y) {
        mAnimationManager.startMoveSignView(x, y);
    }

    public void stopRender() {
        // Requires openComplete to have run; before that both tasks are null.
        mRenderingAsyncTask.removeAllTasks();
        mEraserAsyncTask.removeAllTasks();

    }


    /**
     * 文本处理相关
     */
    public void setTextMode(boolean isOpen) {
        mTextManager.setTextMode(isOpen);
    }

    public Paint getEraserPaint() {
        return mContentManager.getEraserPaint();
    }

    /**
     * Listener fields replaced by the setters and by Configurator; the callbacks in this class
     * check for null before calling them.
     */
    private OnFullscreenListener mOnFullscreenListener;
    private OnLoadCompleteListener mOnLoadCompleteListener;
    private OnErrorListener mOnErrorListener;
    private OnPageChangeListener mOnPageChangeListener;
    private OnRecoveryChangeListener mOnRecoveryChangeListener;

    /**
     * 翻页监听事件(Usage)
     */
    private OnPageScrollListener mOnPageScrollListener;
    private OnModeListener mOnModeListener;
    private OnScaleListener mOnScaleListener;

    /**
     * 触摸监听事件(Usage)
     */
    private OnTouchScrollListener mOnTouchScrollListener;
    private OnSingleTouchListener mOnSingleTouchListener;
    private OnCustomOperationViewListener mOnCustomOperationViewListener;
    private OnDoubleTouchListener mOnDoubleTouchListener;
    private OnThumbnailChangedListener mOnThumbnailChangedListener;
    private OffsetChangeListener mOffsetChangeListener;
    private OnNestedScrollingListener mOnNestedScrollingListener;

    public float getDpi(){
        return mDpi;
    }

    /**
     * 获取竖直方向页面顶部偏移
     */
    public float getVerticalPageTop(int page) {
        return mContentManager.getVerticalPageTop(page);
    }

    /**
     * 获取指定缩放下竖直方向页面顶部偏移
     */
    public float getVerticalPageTop(int page, float zoom) {
        return mContentManager.getVerticalPageTop(page, zoom);
    }

    /**
     * 获取水平方向页面左侧偏移
     */
    public float getHorizontalPageLeft(int page) {
        return mContentManager.getHorizontalPageLeft(page);
    }

    /**
     * 获取指定缩放下水平方向页面左侧偏移
     */
    public float getHorizontalPageLeft(int page, float zoom) {
        return mContentManager.getHorizontalPageLeft(page, zoom);
    }

    public void zoomCenteredRelativeTo(float dzoom, PointF pivot) {
        mContentManager.zoomCenteredRelativeTo(dzoom, pivot);
    }

    public void zoomCenteredTo(float zoom, PointF pivot, int loadPage) {
        mContentManager.zoomCenteredTo(zoom, pivot, loadPage);
    }

    public Bitmap getSelectBitmap(int pgIndex) {

        return mContentManager.getSelectBitmap(pgIndex);
    }

    public int getOfdViewBackgroundColor() {
        return mOfdViewBackgroundColor;
    }

    /***
     * 判断是否需要添加间距
     *
     * @param page
     * @param isScroll
     * @return
     */
    public float calculateGabW(int page, boolean isScroll) {
        return mContentManager.calculateGabW(page, isScroll);
    }

    public boolean isIflyetkWrite() {
        // True only after initIflytekView has installed its pen view.
        return mWritePlugin == 2;
    }

    public void handViewMoveToPre(float mPreviousX, float mPreviousY) {
        if (penWriteView != null && penWriteView.getParentView() != null)
            penWriteView.moveToPre(mPreviousX, mPreviousY);
    }

    public void handViewMoveTo(float mX, float mY) {
        if (penWriteView != null && penWriteView.getParentView() != null)
            penWriteView.moveTo(mX, mY);
    }

    public void penMotionEvent(MotionEvent event) {
        if (penWriteView != null && penWriteView.getParentView() != null) {
            penWriteView.penMotionEvent(event);
        }
    }

    public void eraserMotionEvent(MotionEvent event) {
        if (penWriteView != null && penWriteView.getParentView() != null) {
            penWriteView.eraserMotionEvent(event);
        }
        // The eraser event goes to the pen view when it reports a parent, and always to the
        // content manager, so both handwriting and annotation erasing receive it.
        mContentManager.eraserMotionEvent(event);

    }

    public void removeMultiFingerPenPath() {
        if (penWriteView != null && penWriteView.getParentView() != null) {
            penWriteView.removeMultiFingerPenPath();
        }
    }

    public float calculateGabW(int page, float zoom, boolean isScroll) {
        return mContentManager.calculateGabW(page, zoom, isScroll);
    }

    public int getPortraitDistance() {
        return portraitDistance;
    }

    public int getLandscapeDistance() {
        return landscapeDistance;
    }

    /**
     * 获取指定点所在的页面
     *
     * @param referenceX
     * @param referenceY
     * @return
     */
    public int getXYPage(float referenceX, float referenceY, boolean isScroll) {
        return mContentManager.getXYPage(referenceX, referenceY, isScroll);
    }


    public float[] getRealXYPage(float referenceX, float referenceY) {
        // Unlike getDocXYPage, only the scroll offsets are removed here, not the content rect
        // origin, so x and y are taken relative to the content rect.
        float clickX = referenceX - getCurrentXOffset();
        float clickY = referenceY - getCurrentYOffset();
        int page = getXYPage(clickX, clickY, false);
        if (page == -1) {

            return null;
        }
        return getRealXYPage(clickX, clickY, page);
    }


    public float[] getRealXYPage(float referenceX, float referenceY, int pgIndex) {
        return mContentManager.getRealXYPage(referenceX, referenceY, pgIndex, getZoom());
    }

    public void setTypeface(String type) {
        mTextManager.setTypeface(type);
    }

    public int getPagePivotX(float xOffset) {
        return mContentManager.getPagePivotX(xOffset);
    }

    public int getPagePivotX(float xOffset, float zoom) {
        return mContentManager.getPagePivotX(xOffset, zoom);
    }

    public int getPagePivotY(float yOffset) {
        return mContentManager.getPagePivotY(yOffset);
    }

    public int getPagePivotY(float yOffset, float zoom) {
        return mContentManager.getPagePivotY(yOffset, zoom);
    }

    /**
     * 设置文档是否启用高清渲染模式
     */
    public void useBestQuality(boolean bestQuality) {
        this.bestQuality = bestQuality;
    }

    public boolean isBestQuality() {
        return bestQuality;
    }

    /**
     * X偏移
     */
    public float getCurrentXOffset() {

        return mContentManager.getCurrentXOffset();
    }

    public float getCurrentYOffset() {

        return mContentManager.getCurrentYOffset();
    }

    /**
     * 坐标计算相关
     */
    public void updaterPage() {
        mContentManager.updaterPage();
    }

    /**
     * 纠正x轴页面偏移
     *
     * @param velocity
     * @param threshold
     */
    public void rectifyScrollPage(float velocity, int threshold) {
        mContentManager.rectifyScrollPage(velocity, threshold);
    }

    /**
     * 纠正当前页码
     * 精准的y轴偏移
     */
    public void rectifyScrollVerticalPage() {
        mContentManager.rectifyScrollVerticalPage();
    }

    /**
     * 纠正非合理滑动的页面
     */
    public void rectifyScalePage() {
        mContentManager.rectifyScalePage();
    }


    public void setPageBackgroundColor(int color) {
        mContentManager.setPageBackgroundColor(color);
    }

    /**
     * 获取原始尺寸的path
     */
    public void getPageInitPath() {
        // Maps each page's eraser paths back to unzoomed page space by applying the inverted page
        // matrix and dividing widths by the page ratio; getPageZoomPath does the reverse, e.g.
        // width 10 at ratio 2 becomes 5 here and 10 again there. The two must be called
        // alternately for paths to stay aligned.
        HashMap<Integer, List<EraserPath>> mMapEraserPaths = getMapEraserPaths();
        if (mMapEraserPaths.isEmpty())
            return;
        Set<Integer> mEraserAnnots = mMapEraserPaths.keySet();
        for (Integer erIndex :
                mEraserAnnots) {
            List<EraserPath> mEraserPaths = mMapEraserPaths.get(erIndex);
            if (mEraserPaths == null)
                continue;

            Matrix mMatrix = getMatrix(erIndex);
            mMatrix.invert(mMatrix);
            float mRadio = getPageRadio(erIndex);
            for (int i = 0; i < mEraserPaths.size(); i++) {
                EraserPath eraserPath = mEraserPaths.get(i);
                if (eraserPath.path != null) {
                    eraserPath.path.transform(mMatrix);
                    eraserPath.width = eraserPath.width / mRadio;
                }
            }
        }
    }

    public void getPageZoomPath() {
        // Reapplies the page matrix and multiplies widths by the page ratio, undoing
        // getPageInitPath.
        HashMap<Integer, List<EraserPath>> mMapEraserPaths = getMapEraserPaths();
        if (mMapEraserPaths.isEmpty())
            return;
        Set<Integer> mEraserAnnots = mMapEraserPaths.keySet();
        for (Integer erIndex :
                mEraserAnnots) {
            List<EraserPath> mEraserPaths = mMapEraserPaths.get(erIndex);
            if (mEraserPaths == null)
                continue;
            Matrix mMatrix = getMatrix(erIndex);
            float mRadio = getPageRadio(erIndex);
            for (int i = 0; i < mEraserPaths.size(); i++) {
                EraserPath eraserPath = mEraserPaths.get(i);
                if (eraserPath.path != null) {
                    eraserPath.path.transform(mMatrix);
                    eraserPath.width = eraserPath.width * mRadio;
                }
            }
        }
    }

    public void release() {
        // Sets the error flag so touches are swallowed, then cancels tasks, resets state and shuts
        // down the pool.
        Logger.i(TAG, "release: ");
        mLoadError = true;
        recycle();
        mExecutorService.shutdown();

        // 等待线程池结束
        while (true) {
            // Spins on this thread until the pool reports termination; shutdown does not stop
            // running tasks, so this waits for them before the content manager is released.
            if (mExecutorService.isTerminated())
                break;
        }
        mContentManager.release();
        clearPath();
        // Rebuilds the pool, managers and default pen view while keeping the released content
        // manager; mRecycled stays true, so a new load is allowed.
        initView(getContext(), true);
    }

    public void recycle() {
        // Cancels whichever tasks exist and removes the scroll bar before marking the view
        // recycled; load depends on the flag set here.
        if (mRenderingAsyncTask != null) {
            mRenderingAsyncTask.cancel(true);
        }
        if (mEraserAsyncTask != null) {
            mEraserAsyncTask.cancel(true);
        }
        if (mDecodingAsyncTask != null) {
            mDecodingAsyncTask.cancel(true);
        }
        if (mScrollHandle != null) {
            mScrollHandle.destroyLayout();
        }

        // Set before reset so onDraw and onSizeChanged already treat the view as recycled.
        mRecycled = true;
        reset();
    }

    public ScrollHandle getScrollHandle() {
        return mScrollHandle;
    }

    public void reset() {
        // Resets the content manager and clears undo history; recycle and the private reload both
        // call it.
        mContentManager.reset();
        mRecoverManager.clear();
    }

    public void setReviseWidth(float w) {
        mReviseManager.setReviseWidth(w);
    }

    public float getReviseWidth() {
        return mReviseManager.getReviseWidth();
    }

    /**
     * ================================Text 相关 Start===============================
     */
    public void setTextHeight(float h) {
        mTextManager.setTextHeight(h);
    }

    public float getTextHeight() {
        return mTextManager.getTextHeight();
    }

    /**
     * Returns True if the OFDView has been recycled
     */
    public boolean isRecycled() {
        return mRecycled;
    }

    public void clearUpdatePagePart() {
        mContentManager.clearUpdatePagePart();
    }

    public void setUpdatePagePart(PagePart pagePart, boolean complete, RectF pageRectTrue) {
        mContentManager.setUpdatePagePart(pagePart, complete, pageRectTrue);
    }

    public void setMagnifierModel(MagnifierModel magnifierModel) {
        mContentManager.setMagnifierModel(magnifierModel);
    }

    public boolean isClearPart() {
        return isClearPart;
    }

    public void setClearPart(boolean flag) {
        this.isClearPart = flag;
    }

    public OnFullscreenListener getOnFullscreenListener() {
        return mOnFullscreenListener;
    }

    public void onPageChanged(int newPage, int oldPage) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChanged(newPage, oldPage);
        }

        // With the revise panel open, its list is reloaded for the new page, and in horizontal
        // mode its scroll offset returns to 0, 0.
        if (isOpenRevise()) {
            getReviseAnnotation();
            if (!isSwipeVertical())
                // 当显示方式为左右滑动时候,置零
                mReviseManager.setReviseOffsetXY(0, 0);
        }
    }

    public void onScaleBegin(PointF downFocusPoint) {
        // Both managers are flagged as scaling for the whole gesture; onScaleEnd clears the flags
        // before notifying the listener.
        mReviseManager.setScaling(true);
        mContentManager.setScaling(true);
        if (mOnScaleListener != null) {
            mOnScaleListener.onScaleBegin(downFocusPoint);
        }
    }

    public void onScale(PointF currentFocusPoint, float zoom) {
        mReviseManager.setScaling(true);
        mContentManager.setScaling(true);
        if (mOnScaleListener != null) {
            mOnScaleListener.onScale(currentFocusPoint, zoom);
        }
    }

    public AnnotationModel getReviseMoveAnnot() {
        return mReviseMoveAnnot;
    }

    public void setReviseMoveAnnot(AnnotationModel annot) {
        this.mReviseMoveAnnot = annot;
    }

    public float[] getZoomXYPage(int pageIndex, float realX, float realY) {
        return mContentManager.getZoomXYPage(pageIndex, realX, realY);
    }

    public void setOperateView(View operateView) {
        this.mOperateView = operateView;
    }

    public void getReviseAnnotation() {
        mReviseManager.getReviseAnnotation();
    }

    public List<AnnotationModel> getReviseAnnotationList() {
        return mReviseManager.getReviseAnnotationList();
    }

    public View getOperateView() {
        return mOperateView;
    }

    /**
     * 设置当前操作的批注，并移除之前的操作框
     */
    public void setAnnotationModel(AnnotationModel annotation) {
        // Clears the current model and removes its operation view before setting the new one, then
        // records an undo snapshot through the no-argument addUndo; passing null only clears.
        mContentManager.setAnnotationModel(null);
        removeView(mOperateView);
        mContentManager.setAnnotationModel(annotation);
        mRecoverManager.addUndo();
    }

    public void setRotateDegreeModel(RotateDegreeModel rotateDegreeModel) {
        mContentManager.setRotateDegreeModel(rotateDegreeModel);
    }

    public AnnotationModel getAnnotationModel() {
        return mContentManager.getAnnotationModel();
    }

    public Paint getImageAnnotPaint() {
        return mContentManager.getImageAnnotPaint();
    }

    public void onScaleEnd(PointF focusTransPoint) {
        mReviseManager.setScaling(false);
        mContentManager.setScaling(false);
        if (mOnScaleListener != null) {
            mOnScaleListener.onScaleEnd(focusTransPoint);
        }
    }

    public void setOnFullscreenListener(OnFullscreenListener onFullscreenListener) {
        this.mOnFullscreenListener = onFullscreenListener;
    }

    /**
     * 翻页监听回调
     *
     * @param onPageChangeListener
     */
    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.mOnPageChangeListener = onPageChangeListener;
    }

    // ********************************************外部的回调********************************************

    /**
     * 单击监听回调
     */
    public OnSingleTouchListener getOnSingleTouchListener() {
        return mOnSingleTouchListener;
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.mOnSingleTouchListener = onSingleTouchListener;
    }

    public OnDoubleTouchListener getOnDoubleTouchListener() {
        return mOnDoubleTouchListener;
    }

    public void setOnDoubleTouchListener(OnDoubleTouchListener onDoubleTouchListener) {
        this.mOnDoubleTouchListener = onDoubleTouchListener;
    }

    public OnThumbnailChangedListener getOnThumbnailChangedListener() {
        return mOnThumbnailChangedListener;
    }

    public void setOnThumbnailChangedListener(OnThumbnailChangedListener onThumbnailChangedListener) {
        this.mOnThumbnailChangedListener = onThumbnailChangedListener;
    }

    public void setOffsetChangeListener(OffsetChangeListener offsetChangeListener) {
        this.mOffsetChangeListener = offsetChangeListener;
    }

    public OffsetChangeListener getOffsetChangeListener() {
        return mOffsetChangeListener;
    }

    /**
     * 捏合缩放监听回调
     */
    public void setOnScaleListener(OnScaleListener onScaleListener) {
        this.mOnScaleListener = onScaleListener;
    }

    public OnTouchScrollListener getOnTouchScrollListener() {
        return mOnTouchScrollListener;
    }

    public void setOnTouchScrollListener(OnTouchScrollListener onTouchScrollListener) {
        this.mOnTouchScrollListener = onTouchScrollListener;
    }

    public OnPageScrollListener getOnPageScrollListener() {
        return mOnPageScrollListener;
    }

    /**
     * 显示模式回调
     *
     * @param onModeListener
     */
    public void setOnModeListener(OnModeListener onModeListener) {
        this.mOnModeListener = onModeListener;
    }

    public OnModeListener getOnModeListener() {
        return mOnModeListener;
    }

    public void startNestedScroll(float[] offsets) {
        // Forwards only when both a listener and an offsets array exist.
        if (mOnNestedScrollingListener != null && offsets != null) {
            mOnNestedScrollingListener.onNestedScrolling(offsets);
        }


    }

    public void setOnNestedScrollingListener(OnNestedScrollingListener onNestedScrollingListener) {
        this.mOnNestedScrollingListener = onNestedScrollingListener;
    }

    public void setOnWriteListener(OnWriteListener onWriteListener) {
        if (penWriteView != null)
            penWriteView.setOnWriteListener(onWriteListener);
    }

    public void setOnOFDViewTouchListener(OnOFDViewTouchListener listener) {
        if (penWriteView != null)
            penWriteView.setOnOFDViewTouchListener(listener);
    }


    /**
     * 恢复监听回调
     *
     * @param onRecoveryChangeListener
     */
    public void setOnRecoveryChangeListener(OnRecoveryChangeListener onRecoveryChangeListener) {
        this.mOnRecoveryChangeListener = onRecoveryChangeListener;
    }

    public OnRecoveryChangeListener getOnRecoveryChangeListener() {
        return mOnRecoveryChangeListener;
    }

    /**
     * 允许重写Annot view
     *
     * @param listener
     */
    public void setOnCustomOperationViewListener(OnCustomOperationViewListener listener) {
        this.mOnCustomOperationViewListener = listener;
    }

    /**
     * 获取自定义批注操作框
     *
     * @param annotation
     * @return
     */
    public View getAnnotOperationView(AnnotationModel annotation) {
        // 可自定义该操作框
        if (mOnCustomOperationViewListener != null) {
            return mOnCustomOperationViewListener.createAnnotOperationView(annotation);
        }

        // Without a custom listener, no operation view is provided.
        return null;
    }

    /**
     * 标注回复
     *
     * @param mAnnot
     */
    // 显示的标注批注内容可交互
    public void showReviseTextDialog(final AnnotationModel mAnnot) {
        // Opens the remark dialog filled with the annotation's current remark; its width is set
        // after show, to 70 percent of the screen height in landscape or of the width in portrait,
        // e.g. a 1080 px wide portrait screen gives 756 px.
        final RemarkDialog dialog = new RemarkDialog(getContext());
        dialog.setText(mAnnot.getRemark());
        dialog.show();
        // The window attributes exist only after show, which is why the width is adjusted
        // afterwards.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            // 横屏时按屏幕高度计算弹框宽度
            params.width = Utils.getScreenHeight(getContext()) * 7 / 10;
        else
            params.width = Utils.getScreenWidth(getContext()) * 7 / 10;

        dialog.getWindow().setAttributes(params);//设置弹框宽度
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal, including the one after confirm, resets the repeat-click flag and
                // clears the current model.
                mReviseManager.setRepeatClick(false);
                clearAnnotationModel();
            }
        });

        dialog.setOnButtonClickListener(new RemarkDialog.OnButtonClickListener() {
            @Override
            public void onConfirm(String remarkContent) {
                if (mAnnot != null) {
                    // An unsaved model, id 0, takes the remark and is saved through
                    // disappearAnnotationOperation; a saved one is edited on a fresh copy from the
                    // document and passed to modifyAnnotation, which records undo and redraws.
                    if (mAnnot.getId() == 0) {
                        mAnnot.setRemark(remarkContent);
                        mAnnot.setModify(true);
                        disappearAnnotationOperation();
                    } else {
                        OFDAnnotation oldAnnot = getOFDAnnotationByID(mAnnot.getPage(), mAnnot.getId());
                        oldAnnot.setRemark(remarkContent);
                        modifyAnnotation(mAnnot.getPage(),
                                oldAnnot);
                    }
                    dialog.dismiss();
                    getReviseAnnotation();
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 拦截操作模式
     *
     * @param type     默认的操作功能类型
     * @param mode     操作模式
     * @param pageRect 页面的显示位置
     * @param x        点击位置x
     * @param y        点击位置y
     * @return 是否拦截操作
     */
    public boolean onInterceptModeEvent(int type, int mode, RectF pageRect, float x, float y) {
        if (mOnCustomOperationViewListener != null) {
            return mOnCustomOperationViewListener.onInterceptModeEvent(type, mode, pageRect, x, y);
        }
        return false;
    }

    /**
     * 拦截文本操作
     *
     * @param annotation
     * @return
     */
    public boolean onInterceptTextEvent(AnnotationModel annotation) {
        // Returns true, meaning intercept, for every mode except area text and insert text, and
        // for those two as well when no listener is set; only then does the listener decide.
        int currentMode = annotation.getMode();
        if (currentMode == MODE_AREA_TEXT || currentMode == MODE_INSERT_TEXT) {
            if (mOnCustomOperationViewListener != null) {
                return mOnCustomOperationViewListener.onInterceptTextEvent(annotation);
            }
        }
        return true;
    }

    /**
     * 点击印章事件的回调处理
     *
     * @param pgIndex   签名所在哪一页
     * @param signature 签名实例
     * @return false 继续分发， true 不分发
     */
    public boolean onClickSeal(int pgIndex, OFDSignature signature) {
        // Returning false, the result when no listener is set, lets the seal click continue to
        // default handling.
        if (mOnCustomOperationViewListener != null)
            return mOnCustomOperationViewListener.onClickSeal(pgIndex, signature);
        return false;
    }

    /**
     * 标注事件拦截
     *
     * @param mAnnot
     * @return true拦截本次事件，false继续分发
     */
    public boolean onReviseIntercept(AnnotationModel mAnnot) {
        if (mOnCustomOperationViewListener != null)
            return mOnCustomOperationViewListener.onInterceptRevise(mAnnot);

        return false;
    }

    /**
     * 点击动作按钮回调事件
     *
     * @return false 继续分发， true 不分发
     */
    public boolean onClickAction(OFDAction ofdAction) {
        if (mOnCustomOperationViewListener != null)
            return mOnCustomOperationViewListener.onClickAction(ofdAction);

        return false;
    }


    /**
     * 是否是手写功能
     */
    public boolean isWriteMode(int curMode) {
        // Exactly five modes count as handwriting: MODE_PEN, MODE_PEN_SVG, MODE_PENCIL,
        // MODE_WATER_PEN and MODE_WATER_PEN_SVG.
        return curMode == OFDView.MODE_PEN || curMode == OFDView.MODE_PEN_SVG || curMode == OFDView.MODE_PENCIL
                || curMode == OFDView.MODE_WATER_PEN || curMode == OFDView.MODE_WATER_PEN_SVG;
    }

    /**
     * Builder returned by fromFile; each setter applies its setting to the enclosing view
     * immediately rather than holding it until load.
     */
    public class Configurator {

        private final DocumentSource documentSource;

        /**
         * Private, so a Configurator can only come from the fromFile methods with a ready document
         * source.
         */
        private Configurator(DocumentSource documentSource) {
            this.documentSource = documentSource;
        }

        /**
         * 设置默认打开页（从0开始）
         */
        public Configurator defaultPage(int position) {
            setDefaultPage(position);
            return this;
        }

        /**
         * 设置进度条UI
         */
        public Configurator scrollBar(View scrollBarView, boolean scrollInverted) {
            setScrollBar(scrollBarView, scrollInverted);
            return this;
        }

        /**
         * 设置滑动模式（true：上下滑动展示页面；false：左右滑动展示页面 ）
         */
        public Configurator swipeVertical(boolean swipeVertical) {
            setSwipeVertical(swipeVertical);
            return this;
        }

        /**
         * 是否展示内容框
         */
        public Configurator contentBox(boolean isContentBox, float contentBoxPadding) {
            setContentBoxConfig(isContentBox, contentBoxPadding);
            return this;
        }

        /**
         * 文档加载成功回调
         */
        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            // Sets the field on the enclosing view, replacing any earlier listener; openComplete
            // reads it after setup finishes.
            mOnLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        /**
         * 文档加载失败回调
         */
        public Configurator onError(OnErrorListener onErrorListener) {
            mOnErrorListener = onErrorListener;
            return this;
        }

        /**
         * 底色
         */
        public Configurator pageBackgroundColor(int pageBackgroundColor) {
            setPageBackgroundColor(pageBackgroundColor);
            return this;
        }

        /**
         * 是否启用双击事件
         */
        public Configurator enableDoubleTap(boolean enableDoubleTap) {
            OFDView.this.enableDoubleTap(enableDoubleTap);
            return this;
        }

        /**
         * 是否启用放大缩小
         */
        public Configurator enabledScale(boolean enabledScale) {
            OFDView.this.enabledScale(enabledScale);
            return this;
        }

        /**
         * 翻页回调监听
         */
        public Configurator onPageScroll(OnPageScrollListener mOnPageScrollListener) {
            OFDView.this.mOnPageScrollListener = mOnPageScrollListener;
            return this;
        }

        /**
         * 翻页监听
         */
        public Configurator onPageChangeListener(OnPageChangeListener mOnPageChangeListener) {
            OFDView.this.mOnPageChangeListener = mOnPageChangeListener;
            return this;
        }

        public void load() {
            // 授权过期判断
            if(!TextUtils.isEmpty("")){
                long cTime = System.currentTimeMillis();
                long time = Utils.getTime("", "yyyy年MM月dd日HH时mm分ss秒");
                Logger.i(TAG, "initView: " + cTime);
                Logger.i(TAG, "initView: " + time);
                Logger.i(TAG, "initView: ");
                if (cTime > time) {
                    Toast.makeText(getContext(), "授权过期！", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // Recycling first sets the flag that the private load requires, then decoding starts
            // on the pool.
            OFDView.this.recycle();
            OFDView.this.load(documentSource);
        }
    }
}
