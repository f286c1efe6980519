/*
 * Runs every tweened move, zoom and inertial fling of the OFDView by driving ValueAnimator
 * instances whose per-frame callbacks push new offsets, zoom levels or revise-area offsets into
 * the view. Tweened moves use the animation slot and flings use the flingAnimation slot. Every
 * start method first calls stopAll, so only one animator started here runs at a time. Flings let
 * the shared Scroller compute the trajectory, while a 0-to-1 animator only serves as a frame clock
 * whose length is the scroller's duration. Most end callbacks refresh the current page, load pages
 * and schedule the scroll bar to hide, and isScrolling reports whether either slot is still
 * running.
 */
package com.dorvador.ofdview.tools;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.interfaces.AnimationListener;

// 动画管理类
public class AnimationManager {

    /**
     * The view that every listener below moves, zooms or redraws; all inner classes reach it
     * through this field.
     */
    private OFDView mOFDView;
    /**
     * Slot for the current tweened animation; each start method replaces it, and stopAll cancels
     * it and sets it to null.
     */
    private ValueAnimator animation;
    /**
     * Frame clock for flings; its 0..1 animated value is never read, because positions come from
     * scroller.
     */
    private ValueAnimator flingAnimation;
    /**
     * Shared by both fling kinds, so starting one fling or calling stopFling also ends the
     * trajectory of the other.
     */
    private Scroller scroller;
    /**
     * Set when a horizontal fling is blocked by the page bounds, so isScrolling reports false
     * while the clock keeps ticking; FlingAnimation.onAnimationEnd resets it.
     */
    private boolean isNoScroll;

    public AnimationManager(OFDView OFDView) {
        this.mOFDView = OFDView;
        //最后一个参数true 表示启用flywheel，连续快速滑动时速度会叠加
        scroller = new Scroller(mOFDView.getContext(), null,true);
    }

    /**
     * Tweens the horizontal offset from startX to endX with deceleration, re-reading the current Y
     * offset each frame so only X changes; the optional listener receives every callback after the
     * view has been moved.
     */
    public void startXAnimation(float startX, float endX, AnimationListener animationListener, boolean isRectify) {
        // Cancelling a running animator fires its listener's onAnimationCancel and then
        // onAnimationEnd, so the previous move finishes its own cleanup before this one starts.
        stopAll();
        animation = ValueAnimator.ofFloat(startX, endX);
        animation.setInterpolator(new DecelerateInterpolator());
        XAnimation xAnimation = new XAnimation(animationListener, isRectify);
        animation.addUpdateListener(xAnimation);
        animation.addListener(xAnimation);
        // getDuration returns 0 in iflyetk write mode, so the move jumps straight to endX.
        animation.setDuration(getDuration());
        animation.start();
    }

    /**
     * Same as startXAnimation but on the Y axis; resilience is passed through to the four-argument
     * moveTo on every frame.
     */
    public void startYAnimation(float startY, float endY, AnimationListener animationListener, boolean resilience, boolean isRectify) {
        stopAll();
        animation = ValueAnimator.ofFloat(startY, endY);
        animation.setInterpolator(new DecelerateInterpolator());
        YAnimation yAnimation = new YAnimation(animationListener, resilience, isRectify);
        animation.addUpdateListener(yAnimation);
        animation.addListener(yAnimation);
        animation.setDuration(getDuration());
        animation.start();
    }

    /**
     * Moves both axes together by tweening a Point through PointEvaluator; unlike the single-axis
     * versions it passes true as moveTo's third argument and takes no external listener.
     */
    public void startXYAnimation(float startX, float startY, float endX, float endY, boolean resilience, boolean isRectify) {
        stopAll();
        Point startPoint = new Point(startX, startY);
        Point endPoint = new Point(endX, endY);
        animation = ValueAnimator.ofObject(new PointEvaluator(), startPoint, endPoint);
        animation.setInterpolator(new DecelerateInterpolator());
        XYAnimation xyAnimation = new XYAnimation(resilience, isRectify);
        animation.addUpdateListener(xyAnimation);
        animation.addListener(xyAnimation);
        animation.setDuration(getDuration());
        animation.start();
    }

    /**
     * Tweens the zoom level from startZoom to endZoom while keeping the screen point (centreX,
     * centreY) fixed as the pivot.
     */
    public void startZoomAnimation(float centreX, float centreY, float startZoom, float endZoom) {
        stopAll();
        animation = ValueAnimator.ofFloat(startZoom, endZoom);
        animation.setInterpolator(new DecelerateInterpolator());
        ZoomAnimation zoomAnimation = new ZoomAnimation(centreX, centreY);
        animation.addUpdateListener(zoomAnimation);
        animation.addListener(zoomAnimation);
        animation.setDuration(getDuration());
        animation.start();
    }

    /**
     * Linear interpolation of both coordinates; for example, fraction 0.25 between (0,100) and
     * (40,200) gives (10,125).
     */
    public class PointEvaluator implements TypeEvaluator<Point> {

        @Override
        public Point evaluate(float fraction, Point startValue, Point endValue) {
            float x = startValue.getX() + (fraction * (endValue.getX() - startValue.getX()));
            float y = startValue.getY() + (fraction * (endValue.getY() - startValue.getY()));
            Point point = new Point(x, y);
            return point;
        }
    }

    /**
     * Mutable coordinate pair; PointEvaluator creates a new one for every frame instead of reusing
     * an instance.
     */
    class Point {
        float x;
        float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * Applies each interpolated Point to the view and, when isRectify is set, calls onRectify
     * after every frame so the listener sees the moved position.
     */
    class XYAnimation implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        boolean resilience;
        boolean isRectify;

        public XYAnimation(boolean resilience, boolean isRectify) {
            this.resilience = resilience;
            this.isRectify = isRectify;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Point x = (Point) valueAnimator.getAnimatedValue();
            mOFDView.moveTo(x.getX(), x.getY(), true, resilience);
            if (isRectify && mOFDView.getOnTouchScrollListener() != null) {
                mOFDView.getOnTouchScrollListener().onRectify();
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        /**
         * Only a normal end refreshes the page and loads pages; onAnimationCancel just hides the
         * scroll bar, although cancel is also followed by this end callback.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            mOFDView.updaterPage();
            mOFDView.loadPages();
            //延迟隐藏滚动条
            mOFDView.hideScrollBarDelayed();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            //延迟隐藏滚动条
            mOFDView.hideScrollBarDelayed();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Listener for startXAnimation that moves the view and then forwards each callback to the
     * optional AnimationListener.
     */
    class XAnimation implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        private boolean isRectify;
        private AnimationListener animationListener;

        public XAnimation(AnimationListener animationListener, boolean isRectify) {
            this.animationListener = animationListener;
            this.isRectify = isRectify;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float x = (float) valueAnimator.getAnimatedValue();
            // The Y offset is read fresh on every frame, so a Y change made elsewhere during the
            // tween is kept.
            mOFDView.moveTo(x, mOFDView.getCurrentYOffset(), false);
            if (animationListener != null)
                animationListener.onAnimationUpdate(valueAnimator);
            if (isRectify && mOFDView.getOnTouchScrollListener() != null) {
                mOFDView.getOnTouchScrollListener().onRectify();
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (animationListener != null)
                animationListener.onAnimationStart(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The page index is refreshed before loadPages, and the external listener is told only
            // after both, so it sees the final page.
            mOFDView.updaterPage();
            mOFDView.loadPages();
            if (animationListener != null)
                animationListener.onAnimationEnd(animation);
            //延迟隐藏滚动条
            mOFDView.hideScrollBarDelayed();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (animationListener != null)
                animationListener.onAnimationCancel(animation);
            //延迟隐藏滚动条
            mOFDView.hideScrollBarDelayed();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            if (animationListener != null)
                animationListener.onAnimationRepeat(animation);
        }
    }

    /**
     * Listener for startYAnimation; it mirrors XAnimation on the other axis and also carries the
     * resilience flag.
     */
    class YAnimation implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        private AnimationListener animationListener;
        private boolean resilience;
        private boolean isRectify;

        public YAnimation(AnimationListener animationListener, boolean resilience, boolean isRectify) {
            this.animationListener = animationListener;
            this.resilience = resilience;
            this.isRectify = isRectify;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float y = (float) valueAnimator.getAnimatedValue();
            mOFDView.moveTo(mOFDView.getCurrentXOffset(), y, false , resilience);
            if (animationListener != null)
                animationListener.onAnimationUpdate(valueAnimator);
            if (isRectify && mOFDView.getOnTouchScrollListener() != null) {
                mOFDView.getOnTouchScrollListener().onRectify();
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (animationListener != null)
                animationListener.onAnimationStart(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mOFDView.updaterPage();
            mOFDView.loadPages();
            if (animationListener != null)
                animationListener.onAnimationEnd(animation);
            //延迟隐藏滚动条
            mOFDView.hideScrollBarDelayed();
        }

        /**
         * Unlike XAnimation, a cancel here also refreshes the page and loads pages before the
         * listener is told.
         */
        @Override
        public void onAnimationCancel(Animator animation) {
            mOFDView.updaterPage();
            mOFDView.loadPages();
            if (animationListener != null)
                animationListener.onAnimationCancel(animation);
            //延迟隐藏滚动条
            mOFDView.hideScrollBarDelayed();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            if (animationListener != null)
                animationListener.onAnimationRepeat(animation);
        }
    }

    /**
     * Drives one zoom tween around a fixed screen pivot and resolves, once at construction, which
     * page lies under that pivot.
     */
    class ZoomAnimation implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

        private final float centerX, centerY;
        private int page;

        public ZoomAnimation(float centerX, float centerY) {
            this.centerX = centerX;
            this.centerY = centerY;
            // The pivot page is found in document coordinates; for example, a Y offset of -1200
            // and centerY 300 look up position 1500 along the vertical layout, and horizontal
            // layouts use X instead.
            if (mOFDView.isSwipeVertical()) {
                page = mOFDView.getPagePivotY(Math.abs(mOFDView.getCurrentYOffset()) + centerY);
            } else {
                page = mOFDView.getPagePivotX(Math.abs(mOFDView.getCurrentXOffset()) + centerX);
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float scale = (float) valueAnimator.getAnimatedValue();
            // The ratio is taken before zoomCenteredTo changes the zoom, so it is this frame's
            // step; for example, going from 1.5 to 1.8 gives 1.2.
            float deltaScale = scale / mOFDView.getZoom();
            mOFDView.zoomCenteredTo(scale, new PointF(centerX, centerY), page);
            PointF pivot = new PointF(centerX, centerY);
            // Scale observers receive the per-frame ratio, not the absolute scale.
            mOFDView.onScale(pivot, deltaScale);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // The scaling flag is set before the first frame and cleared only in onAnimationEnd,
            // so the whole tween runs in scaling mode.
            mOFDView.setScaling(true);
            PointF pivot = new PointF(centerX, centerY);
            mOFDView.onScaleBegin(pivot);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mOFDView.setScaling(false);
            PointF pivot = new PointF(centerX, centerY);
            mOFDView.onScaleEnd(pivot);
            // Pages are loaded at the final zoom before rectifyScalePage adjusts the result.
            mOFDView.loadPages();
            mOFDView.rectifyScalePage();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * 修订区域的纵向惯性滑动
     */
    public void startFlingReviseAnimation(int startY, int velocityY, int minY, int maxY) {
        // Cancels any tween or other fling, which also force-finishes the shared scroller before
        // it is reused here.
        stopAll();
        flingAnimation = ValueAnimator.ofFloat(0, 1);
        FlingReviseAnimation flingAnimationObj = new FlingReviseAnimation();
        flingAnimation.addUpdateListener(flingAnimationObj);
        flingAnimation.addListener(flingAnimationObj);
        // Only the Y axis flings: start X, velocity X and the X bounds are all 0, and Y is kept
        // between minY and maxY.
        scroller.fling(0, startY, 0, velocityY, 0, 0, minY, maxY);
        // The duration must be read after fling, because the scroller only knows the trajectory
        // length once fling has been called.
        flingAnimation.setDuration(getScrollerDuration());
        flingAnimation.start();
    }

    /**
     * 惯性滑动
     */
    public void startFlingAnimation(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        stopAll();
        flingAnimation = ValueAnimator.ofFloat(0, 1);
        FlingAnimation flingAnimationObj = new FlingAnimation(startX, startY);
        flingAnimation.addUpdateListener(flingAnimationObj);
        flingAnimation.addListener(flingAnimationObj);
        // The horizontal bounds are widened on both sides by the revise area's maximum width, so
        // the trajectory may run past minX and maxX.
        scroller.fling(startX, startY, velocityX, velocityY, minX - mOFDView.getReviseMaxWidth(), maxX + mOFDView.getReviseMaxWidth(), minY, maxY);
        flingAnimation.setDuration(getScrollerDuration());
        flingAnimation.start();
    }

    /**
     * Each frame turns the scroller's movement since the previous frame into a delta, consumed =
     * last minus current, and applies that delta to the view instead of an absolute position.
     */
    class FlingAnimation implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        private int lastX;
        private int lastY;
        /**
         * The X offset at fling start; the horizontal branch uses it to decide whether this fling
         * may move X at all.
         */
        float xOffset;

        public FlingAnimation(int startX, int startY) {
            lastX = startX;
            lastY = startY;
            xOffset = mOFDView.getCurrentXOffset();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            if (mOFDView.isSwipeVertical()) {
                if (!scroller.isFinished()) {
                    float targetX = 0, targetY = 0;
                    // Advances the scroller to the current time so that getCurrX and getCurrY
                    // return this frame's position.
                    scroller.computeScrollOffset();
                    //consumed坐标系[0]代表X，【1】代表Y
                    float[] consumed = new float[]{lastX - scroller.getCurrX(), lastY - scroller.getCurrY()};
                    // The nested scroll hook receives the raw delta before any clamping below.
                    mOFDView.startNestedScroll(consumed);
                    // With revise or text open, the content rect itself is shifted by the delta,
                    // but it is clamped so its left and top stay at or below 0 and its right and
                    // bottom do not move inside the area left by the revise width and text height.
                    if (mOFDView.isOpenRevise() || mOFDView.isOpenText()) { // 开启修订或文本时，限制内容区域的位移
                        targetX = consumed[0];
                        targetY = consumed[1];
                        // For example, left -10 and targetX -30 would give left 20, so targetX
                        // becomes -10 and the offset moves left exactly to 0.
                        if (mOFDView.getContentRect().left - targetX > 0) {
                            targetX = mOFDView.getContentRect().left;
                        } else if (mOFDView.getContentRect().right - targetX < mOFDView.getMeasuredWidth() - mOFDView.getReviseWidth()) {
                            targetX = mOFDView.getContentRect().right - mOFDView.getMeasuredWidth() + mOFDView.getReviseWidth();
                        }
                        if (mOFDView.getContentRect().top - targetY > 0) {
                            targetY = mOFDView.getContentRect().top;
                        } else if (mOFDView.getContentRect().bottom - targetY < mOFDView.getMeasuredHeight() - mOFDView.getTextHeight()) {
                            targetY = mOFDView.getContentRect().bottom - mOFDView.getMeasuredHeight() + mOFDView.getTextHeight();
                        }
                        mOFDView.getContentRect().offset(-targetX, -targetY);
                    }
                    float offsetY = mOFDView.getCurrentYOffset();
                    // Y is adjusted only while the offset sits within the scrollable range, that
                    // is, at or above the top and with the document still reaching the rect's
                    // bottom; otherwise Y stays where it is for this frame.
                    if (mOFDView.getCurrentYOffset() <= 0 && mOFDView.getCurrentYOffset() + mOFDView.getVerticalPageTop(mOFDView.getPageCount()) >= mOFDView.getContentRect().height()) {
                        // targetY holds the content-rect shift from above and is added back, so
                        // the document does not move by the part the rect already took.
                        offsetY = mOFDView.getCurrentYOffset() - consumed[1] + targetY;
                        RectF rectF = mOFDView.getContentRect();
                        if (mOFDView.getVerticalPageTop(mOFDView.getPageCount()) < rectF.height()) {
                            //当总长度小于页面高度时居中显示
                            targetY = (rectF.height() - mOFDView.getVerticalPageTop(mOFDView.getPageCount())) / 2;
                        } else if (offsetY > 0) {
                            targetY = 0;
                        } else if (mOFDView.getVerticalPageTop(mOFDView.getPageCount()) + offsetY < rectF.height()) {
                            // Clamps to the bottom; for example, a total height of 3000 in a
                            // 1000-high rect stops at -2000.
                            targetY = -mOFDView.getVerticalPageTop(mOFDView.getPageCount()) + rectF.height();
                        } else {
                            targetY = offsetY;
                        }
                    } else {
                        targetY = offsetY;
                    }
                    // The X offset drops by the delta, while targetX (0 unless revise or text
                    // clamping applied) compensates for the rect shift.
                    mOFDView.moveTo(mOFDView.getCurrentXOffset() - consumed[0] + targetX, targetY, false);
                    // The scroller position is recorded only after it has been applied, so the
                    // next frame's delta starts from here.
                    lastX = scroller.getCurrX();
                    lastY = scroller.getCurrY();
                    mOFDView.updaterPage();
                }
            } else {
                if (!scroller.isFinished()) {
                    scroller.computeScrollOffset();
                    float[] consumed = new float[]{lastX - scroller.getCurrX(), lastY - scroller.getCurrY()};
                    mOFDView.startNestedScroll(consumed);
                    RectF rectF = mOFDView.getContentRect();
                    int page = mOFDView.getCurrentPage();
                    float targetX = 0, targetY = 0;
                    if (mOFDView.isOpenRevise() || mOFDView.isOpenText()) { // 开启修订或文本时，限制内容区域的位移
                        targetX = consumed[0];
                        targetY = consumed[1];
                        if (rectF.left - targetX > 0) {
                            targetX = rectF.left;
                        } else if (rectF.right - targetX < mOFDView.getMeasuredWidth() - mOFDView.getReviseWidth()) {
                            targetX = rectF.right - mOFDView.getMeasuredWidth() + mOFDView.getReviseWidth();
                        }
                        if (mOFDView.getContentRect().top - targetY > 0) {
                            targetY = mOFDView.getContentRect().top;
                        } else if (mOFDView.getContentRect().bottom - targetY < mOFDView.getMeasuredHeight() - mOFDView.getTextHeight()) {
                            targetY = mOFDView.getContentRect().bottom - mOFDView.getMeasuredHeight() + mOFDView.getTextHeight();
                        }
                        rectF.offset(-targetX, -targetY);
                        mOFDView.redraw();
                    }
                    // Without a known size for the current page the frame is skipped entirely:
                    // lastX and lastY are not updated and onFling is not called.
                    float[] pageSize = (float[]) mOFDView.getMapOptimalPagesWH().get(page);
                    if (pageSize == null)
                        return;
                    float fPageWidth = mOFDView.toCurrentScale(pageSize[0]); // 获取当前页面宽度
                    float pageLeft = mOFDView.getHorizontalPageLeft(page) + mOFDView.calculateGabW(page, true);  // 当前页面左边界（加上页面间距）
                    float pageRight = pageLeft + fPageWidth;
                    // A page no wider than the rect lets the fling move only if it began with the
                    // page exactly at its left edge; otherwise it is marked blocked and the delta
                    // is thrown away by moving lastX and lastY forward.
                    if (fPageWidth <= rectF.width()) { // 页面宽度不大于矩形宽度
                        if (xOffset != -Math.abs(mOFDView.getHorizontalPageLeft(page))) {
                            isNoScroll = true;
                            lastX = scroller.getCurrX();
                            lastY = scroller.getCurrY();
                            return;
                        }
                    } else {
                        // For a wider page the fling is blocked if its start offset lay outside
                        // the page's scrollable range.
                        if (xOffset > -Math.abs(mOFDView.getHorizontalPageLeft(page)) || xOffset < -Math.abs(pageRight - rectF.width())) {
                            isNoScroll = true;
                            lastX = scroller.getCurrX();
                            lastY = scroller.getCurrY();
                            return;
                        }
                    }
                    // A page narrower than the rect is pinned to its left edge, rounded down with
                    // floor.
                    if (fPageWidth < rectF.width()) {
                        targetX = MathUtils.floor(-mOFDView.getHorizontalPageLeft(page));
                    } else {
                        // For example, pageLeft 1000, width 1500 and rect width 1080 give
                        // pageRight 2500, so X is clamped to between -1420 and -1000.
                        targetX = mOFDView.getCurrentXOffset() - consumed[0] + targetX;
                        if (targetX < (int) -(pageRight - rectF.width())) {
                            targetX = (int) -(pageRight - rectF.width());
                        }
                        if (targetX > MathUtils.floor(-pageLeft)) {
                            targetX = MathUtils.floor(-pageLeft);
                        }
                    }
                    targetY = mOFDView.getCurrentYOffset() - consumed[1] + targetY;
                    mOFDView.moveTo(targetX, targetY, false);
                    mOFDView.updaterPage();
                    lastX = scroller.getCurrX();
                    lastY = scroller.getCurrY();
                }
            }
            // Fires on every frame that reaches here, including frames after the scroller has
            // finished, but not on the early returns above.
            if (mOFDView.getOnTouchScrollListener() != null) mOFDView.getOnTouchScrollListener().onFling();
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Pages are loaded once at rest rather than on every fling frame.
            mOFDView.loadPages();
            isNoScroll = false;
            //延迟隐藏滚动条
            mOFDView.hideScrollBarDelayed();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            //延迟隐藏滚动条
            mOFDView.hideScrollBarDelayed();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * 修订区域的惯性滑动动画
     */
    class FlingReviseAnimation implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        /**
         * Uses the scroller's absolute Y as the revise offset instead of a per-frame delta,
         * because startFlingReviseAnimation began the trajectory at startY.
         */
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            if (!scroller.isFinished()) {
                scroller.computeScrollOffset();
                float currY = scroller.getCurrY();
                mOFDView.setReviseOffsetXY(0, currY);
                mOFDView.redraw();
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * 签名移动位置动画
     */
    public void startMoveSignView(float startY, float endY) {
        // Tweens the revise area's Y offset; no AnimatorListener is attached, so no page reload or
        // scroll bar hiding follows.
        stopAll();
        animation = ValueAnimator.ofFloat(startY, endY);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mOFDView.setReviseOffsetXY(0, (Float) valueAnimator.getAnimatedValue());
                mOFDView.redraw();
            }
        });
        animation.setDuration(getDuration());
        animation.start();
    }

    /**
     * Cancels the tween first and then the fling; each cancel fires the matching listener's cancel
     * and end callbacks synchronously.
     */
    public void stopAll() {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        stopFling();
    }

    //isIflyetkWrite 时不使用动画
    private int getDuration(){
        // Tweens last 300 ms, or 0 in iflyetk write mode so that they finish immediately.
        if (mOFDView.isIflyetkWrite()){
            return 0;
        }else {
            return 300;
        }
    }

    //isIflyetkWrite 时不使用动画
    private int getScrollerDuration(){
        if (mOFDView.isIflyetkWrite()){
            return 0;
        }else {
            // The scroller's own duration makes the frame clock end when the fling trajectory
            // does.
            return scroller.getDuration();
        }
    }

    public void stopFling() {
        if (flingAnimation != null) {
            // The scroller is finished before the clock is cancelled, so any frame callback that
            // still runs sees isFinished and does nothing.
            scroller.forceFinished(true);
            flingAnimation.cancel();
            flingAnimation = null;
        }
    }

    public boolean isScrolling() {
        // A fling that is running but blocked by isNoScroll is not counted as scrolling.
        return (animation != null && animation.isRunning()) || (flingAnimation != null && flingAnimation.isRunning() && !isNoScroll);
    }
}
