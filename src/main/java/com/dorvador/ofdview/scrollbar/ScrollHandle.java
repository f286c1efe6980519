/*
 * Draggable scrollbar handle laid over an OFDView. initLayout attaches it to the view with left or
 * right gravity and leaves it hidden. setScroll maps a 0–1 scroll fraction to the handle's y.
 * Dragging does the reverse: it turns the finger position into a fraction and moves the document
 * by it. Show and hide run 300 ms fades, and a Runnable posted on the handler hides the handle
 * after a delay once touch ends. The handle moves and reacts to touch only after initLayout has
 * bound a view.
 */
package com.dorvador.ofdview.scrollbar;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.tools.MathUtils;

/**
 * 滚动条
 *
 */
public class ScrollHandle extends FrameLayout {

    /**
     * 滚动条自从停止移动后多久后消失
     */
    private int mHideDelayedSecond = 2000;

    /**
     * 是否初始化了
     */
    private boolean mIsInit = false;
    /**
     * View the handle is added to, whose offsets it reads and drives; null until initLayout.
     */
    private OFDView mOFDView;
    /**
     * Optional child drawn as the handle; its height bounds the clamp in setPosition.
     */
    private View mScrollBar;
    /**
     * Handler on the creating thread's looper, used to post and cancel the delayed hide.
     */
    private Handler handler = new Handler();
    /**
     * True between animation start and end; executeAnimation ignores new requests while it is set.
     */
    private boolean isAnimRunning;
    private Animation mAnimation;
    /**
     * Distance from the handle's top to the finger at press time, subtracted during the drag so
     * the handle does not jump under the finger.
     */
    private float mCurrentPos;

    public ScrollHandle(Context context) {
        super(context);
    }

    /**
     * Shows the handle if hidden, otherwise cancels any pending hide so it stays up while
     * scrolling continues. For example, a 1000 px view, a 100 px handle and p = 0.5 put the handle
     * at y = 450.
     */
    public void setScroll(float p) {
        if (!isShow()) {
            show();
        } else {
            handler.removeCallbacks(hidePageScrollerRunnable);
        }
        if (mOFDView != null) {
            setPosition((mOFDView.getHeight() - ScrollHandle.this.getHeight()) * p);
        }
    }

    /**
     * position 滚动条的y值
     * @param position
     */
    private void setPosition(float position) {
        // A NaN or infinite position, for example from a NaN fraction given to setScroll, leaves
        // the handle where it is.
        if (Float.isInfinite(position) || Float.isNaN(position)) return;

        // Clamps to [0, view height − bar height] so the handle stays fully inside the view.
        if (position < 0) {
            position = 0;
        } else if (position > mOFDView.getHeight() - barHeight()) {
            position = mOFDView.getHeight() - barHeight();
        }

        setY(position);
        invalidate();
    }

    /**
     * Height used for clamping: the child bar's height, or this layout's own when no bar was
     * given.
     */
    private int barHeight() {
        return mScrollBar != null ? mScrollBar.getHeight() : getHeight();
    }

    /**
     * 初始化滚动条
     * @param isLeft true-在左侧展示 false-在右侧展示
     */
    public void initLayout(OFDView ofdView, View scrollBar, boolean isLeft) {
        // Clears any previous bar and detaches from a previously bound view before binding the new
        // one, so repeated calls do not stack handles.
        this.removeAllViews();
        this.destroyLayout();
        mOFDView = ofdView;
        mScrollBar = scrollBar;

        int gravity = isLeft ? Gravity.LEFT : Gravity.RIGHT;

        // destroyLayout has just reset mIsInit, so the handle is added here to the given view,
        // wrapping its content and aligned by gravity.
        if (!mIsInit) {
            final FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = gravity;
            mOFDView.addView(ScrollHandle.this, lp);
        }

        if (scrollBar != null) {
            addView(scrollBar);
        }

        mIsInit= true;
        // Starts hidden; show() fades it in on the first scroll or press.
        setVisibility(GONE);
    }

    public void destroyLayout() {
        if (mIsInit) {
            mOFDView.removeView(ScrollHandle.this);
            mIsInit = false;
        }
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        if (!isShow()) {
            executeAnimation(true);
        }
    }

    public void hide() {
        executeAnimation(false);
    }

    /**
     * postDelayed takes milliseconds, so the handle hides 2000 ms after this call unless setScroll
     * or a new press removes the callback first.
     */
    public void hideDelayed() {
        handler.postDelayed(hidePageScrollerRunnable, mHideDelayedSecond);
    }

    private Runnable hidePageScrollerRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches fall through to default handling unless a document with pages is loaded and does
        // not already fit the view, so there is something to scroll.
        if (!isOFDViewReady()) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                show();
                // Stops any fling and cancels the pending hide so the document follows the finger
                // and the handle stays visible.
                mOFDView.stopFling();
                handler.removeCallbacks(hidePageScrollerRunnable);
                mCurrentPos = event.getRawY() - getY();
                // 按下后继续按移动处理
            case MotionEvent.ACTION_MOVE:
                // 滚动条移动方向上到右/下的百分比
                float toRightDownPercent = MathUtils.limit(((event.getRawY() - mCurrentPos)) / (mOFDView.getContentRect().height()-getHeight()), 0, 1);
                // Example: content height 1100, handle 100, raw y 600 and grab offset 50 give (600
                // − 50) / 1000 = 0.55. The scroll range is the position after the last page, less
                // one divider and the visible size. It is negated because the content moves up or
                // left as the handle moves down or right.
                float toLeft,toTop;
                // Only the scrolling axis moves; the other axis keeps its current offset.
                if (mOFDView.isSwipeVertical()) {
                    toTop = -(mOFDView.getVerticalPageTop(mOFDView.getPageCount())-mOFDView.getDivider()-mOFDView.getContentRect().height())*toRightDownPercent;
                    toLeft = mOFDView.getCurrentXOffset();
                } else {
                    toLeft = toRightDownPercent * -(mOFDView.getHorizontalPageLeft(mOFDView.getPageCount()) - mOFDView.getDivider() - mOFDView.getContentRect().width());
                    toTop = mOFDView.getCurrentYOffset();
                }

                mOFDView.moveTo(toLeft, toTop,true);
                // After moving, asks the view to load pages for the new offset and then calls
                // updaterPage.
                mOFDView.loadPages();
                mOFDView.updaterPage();
                return true;
            // On release, schedules the hide and reloads pages before rectifyScalePage.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                hideDelayed();
                mOFDView.loadPages();
                mOFDView.rectifyScalePage();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOFDViewReady() {
        return mOFDView != null && mOFDView.getPageCount() > 0 && !mOFDView.documentFitsView();
    }

    /**
     * 创建滚动条的显示或隐藏的动画
     */
    public void executeAnimation(final boolean show) {
        // A request arriving while a fade runs is dropped, so hide() during the show fade leaves
        // the handle visible.
        if (null != mAnimation && isAnimRunning) {
            return;
        }
        if (show) {
            mAnimation = new AlphaAnimation(0, 1);
        } else {
            mAnimation = new AlphaAnimation(1, 0);
        }
        mAnimation.setDuration(300);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimRunning = true;
                // The handle turns VISIBLE as the show fade starts, so isShow() is true at once.
                // When hiding, it turns GONE only after the fade ends.
                if (show) {
                    ScrollHandle.this.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!show) {
                    ScrollHandle.this.setVisibility(GONE);
                }
                isAnimRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.startAnimation(mAnimation);
    }


}
