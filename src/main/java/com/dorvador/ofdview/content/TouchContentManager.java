package com.dorvador.ofdview.content;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.interfaces.OnDoubleTouchListener;
import com.dorvador.ofdview.interfaces.OnFullscreenListener;
import com.dorvador.ofdview.interfaces.OnSingleTouchListener;
import com.dorvador.ofdview.interfaces.OnTouchScrollListener;

/**
 * 内容区域的手势: 拖动、惯性滑动、双指缩放、双击缩放、单击与长按. In an edit mode, or while an
 * annotation is being moved, the events go to the AnnotationManager instead.
 */
public class TouchContentManager implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
        ScaleGestureDetector.OnScaleGestureListener {
    private static final String TAG = "TouchContentManager";

    public AnnotationManager mAnnotationManager;
    private OFDView mOFDView;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;
    private boolean mEnableDoubleTap = true;
    private boolean mEnabledScale = true;
    private boolean mAnnotationMode;            // 批注操作中
    private boolean mScrolling;
    private boolean mScaling;
    private boolean mFling;
    private boolean mFullscreen;
    private PointF mFocus = new PointF();

    public TouchContentManager(OFDView ofdView) {
        mOFDView = ofdView;
        mAnnotationManager = new AnnotationManager(ofdView);
        mGestureDetector = new GestureDetector(ofdView.getContext(), this);
        mGestureDetector.setOnDoubleTapListener(this);
        mScaleGestureDetector = new ScaleGestureDetector(ofdView.getContext(), this);
    }

    public void setAnnotationMode(boolean annotationMode) {
        mAnnotationMode = annotationMode;
    }

    public void enableDoubleTap(boolean enableDoubleTap) {
        mEnableDoubleTap = enableDoubleTap;
    }

    public void setEnabledScale(boolean enabledScale) {
        mEnabledScale = enabledScale;
    }

    /** The event moved into content coordinates, as the annotation manager reads them. */
    private MotionEvent contentEvent(MotionEvent event) {
        MotionEvent obtain = MotionEvent.obtain(event);
        RectF contentRect = mOFDView.getContentRect();
        obtain.offsetLocation(-contentRect.left, -contentRect.top);
        return obtain;
    }

    public boolean onGestureTouch(MotionEvent event) {
        int mode = mOFDView.getMode();
        // 编辑模式(除选择文本)或正在操作批注: 交给批注管理
        if ((mode != OFDView.MODE_NONE && mode != OFDView.MODE_SELECT_TEXT) || mAnnotationManager.mOperation) {
            return mAnnotationManager.onFingerTouch(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mFling = false;
            mOFDView.stopFling();
            if (mOFDView.getAnnotationModel() != null) {
                MotionEvent ce = contentEvent(event);
                mAnnotationManager.judgeAnnotationOperationPoint(ce);
                ce.recycle();
                if (mAnnotationManager.mOperation) {
                    return mAnnotationManager.onFingerTouch(event);
                }
            }
        }
        if (mEnabledScale) {
            mScaleGestureDetector.onTouchEvent(event);
        }
        if (!mScaling && !(event.getPointerCount() > 1 && !mOFDView.isEnabledMultipleFingers())) {
            mGestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScrolling) {
            mScrolling = false;
            if (!mFling) {
                onScrollEnd();
            }
        }
        return true;
    }

    /** 滑动结束: snap back past the ends (or to a page), then render what is now shown. */
    private void onScrollEnd() {
        if (mOFDView.isSwipeVertical()) {
            mOFDView.rectifyScrollVerticalPage();
        } else {
            mOFDView.rectifyScalePage();
        }
        mOFDView.updaterPage();
        mOFDView.loadPages();
        mOFDView.hideScrollBarDelayed();
        OnTouchScrollListener listener = mOFDView.getOnTouchScrollListener();
        if (listener != null) {
            listener.onRectify();
        }
    }

    /*=================== GestureDetector ===================*/

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        mScrolling = true;
        mOFDView.moveRelativeTo(distanceX, distanceY);
        mOFDView.updaterPage();
        OnTouchScrollListener listener = mOFDView.getOnTouchScrollListener();
        if (listener != null) {
            listener.onScroll(e1, e2, distanceX, distanceY);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (mOFDView.isEnabledLongPress()) {
            MotionEvent ce = contentEvent(e);
            mAnnotationManager.judgeClickText(ce);
            ce.recycle();
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mFling = true;
        if (mOFDView.isSwipeVertical()) {
            int x = (int) mOFDView.getCurrentXOffset();
            int y = (int) mOFDView.getCurrentYOffset();
            int docHeight = (int) mOFDView.getVerticalPageTop(mOFDView.getPageCount());
            int docWidth = (int) (mOFDView.getContentRect().width() * mOFDView.getZoom());
            mOFDView.startFlingAnimation(x, y, (int) velocityX, (int) velocityY,
                    x - docWidth, x + docWidth, y - docHeight, y + docHeight);
        } else {
            // 横向: 甩过阈值翻到下一页/上一页, 否则回弹
            int threshold = mOFDView.getLandscapeDistance() > 0 ? mOFDView.getLandscapeDistance()
                    : (int) (mOFDView.getContentRect().width() / 4);
            mOFDView.rectifyScrollPage(-velocityX, threshold);
            mOFDView.loadPages();
        }
        OnTouchScrollListener listener = mOFDView.getOnTouchScrollListener();
        if (listener != null) {
            listener.onFling();
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        MotionEvent ce = contentEvent(e);
        boolean handled = mAnnotationManager.judgeClickSeal(ce) || mAnnotationManager.judgeClickAction(ce)
                || mAnnotationManager.judgeClickAnnotation(ce);
        ce.recycle();
        if (handled) {
            return true;
        }
        OnSingleTouchListener single = mOFDView.getOnSingleTouchListener();
        if (single != null && single.onSingleTouch(e)) {
            return true;
        }
        OnFullscreenListener fullscreen = mOFDView.getOnFullscreenListener();
        if (fullscreen != null) {
            mFullscreen = !mFullscreen;
            fullscreen.onFullscreen(mFullscreen);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        OnDoubleTouchListener listener = mOFDView.getOnDoubleTouchListener();
        if (listener != null && listener.onDoubleTouch(e)) {
            return true;
        }
        if (!mEnableDoubleTap || !mEnabledScale) {
            return false;
        }
        // 双击: 放大两倍, 已放大则还原
        if (mOFDView.isZoomed()) {
            mOFDView.resetZoomWithAnimation();
        } else {
            RectF content = mOFDView.getContentRect();
            float zoom = Math.min(mOFDView.getMaxZoom(), mOFDView.getZoom() * 2);
            mOFDView.startZoomAnimation(e.getX() - content.left, e.getY() - content.top, zoom);
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /*=================== ScaleGestureDetector ===================*/

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mScaling = true;
        mOFDView.stopFling();
        RectF content = mOFDView.getContentRect();
        mFocus = new PointF(detector.getFocusX() - content.left, detector.getFocusY() - content.top);
        mOFDView.onScaleBegin(mFocus);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float dr = detector.getScaleFactor();
        float wanted = mOFDView.getZoom() * dr;
        // 限制在最小与最大缩放之间
        if (wanted < mOFDView.getMinZoom()) {
            dr = mOFDView.getMinZoom() / mOFDView.getZoom();
        } else if (wanted > mOFDView.getMaxZoom()) {
            dr = mOFDView.getMaxZoom() / mOFDView.getZoom();
        }
        RectF content = mOFDView.getContentRect();
        mFocus = new PointF(detector.getFocusX() - content.left, detector.getFocusY() - content.top);
        mOFDView.zoomCenteredRelativeTo(dr, mFocus);
        mOFDView.onScale(mFocus, mOFDView.getZoom());
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mScaling = false;
        mScrolling = false;
        mOFDView.loadPages();
        mOFDView.rectifyScalePage();
        mOFDView.onScaleEnd(mFocus);
    }
}
