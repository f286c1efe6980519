/*
 * Draws a drag handle at the left edge of the view's revise panel and turns gestures on it into
 * panel actions. A single or double tap calls slideReviseView(null), a fling calls slideReviseView
 * with a direction flag, and a scroll changes the panel width. The width is clamped between 0 and
 * the view's maximum. Any scroll distance the clamp rejects is banked in offsetX, so dragging back
 * first pays off that excess before the width moves again. onGestureTouch resets offsetX on
 * ACTION_UP before passing the event to its GestureDetector.
 */
package com.dorvador.ofdview.revise;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.R;
import com.dorvador.ofdview.tools.Utils;

public class DragReviseManager implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    private static final String TAG = "DragManager";
    private OFDView mOFDView;
    private GestureDetector mGestureDetector;
    private float offsetX; // 未被宽度变化消耗的拖动距离

    /** drag */
    private Bitmap mBitmapReviseDrag;
    private float mDragWidth; // 按钮宽
    private float mDragHeight; // 按钮高

    public DragReviseManager(OFDView ofdView) {
        mOFDView = ofdView;
        mGestureDetector = new GestureDetector(mOFDView.getContext(), this);

        mBitmapReviseDrag = BitmapFactory.decodeResource(ofdView.getResources(), R.drawable.reviser_drag);

        /** 按图片宽高比计算按钮高度 */
        float dragScale = (float) mBitmapReviseDrag.getWidth() / mBitmapReviseDrag.getHeight();
        mDragWidth = Utils.dp2px(ofdView.getContext(), 30.0f);
        // The height keeps the image's aspect ratio. A 60x120 image gives a ratio of 0.5, so the
        // 30dp width yields a height of 60dp in pixels.
        mDragHeight = mDragWidth / dragScale;
    }

    /** 修订栏左侧垂直居中的拖动按钮区域 */
    public RectF getRectF() {
        // The panel fills the rightmost getReviseWidth pixels, and the button sits just left of
        // it. With a view width of 1080, a panel of 300 and a button of 90, the left edge is 690.
        float dragLeft = mOFDView.getMeasuredWidth() - mOFDView.getReviseWidth() - mDragWidth; // 按钮左边
        float dragTop = mOFDView.getMeasuredHeight() / 2f - mDragHeight / 2; // 按钮上边
        return new RectF(dragLeft, dragTop, dragLeft + mDragWidth, dragTop + mDragHeight);
    }

    public void onDraw(Canvas canvas) {
        if (!mOFDView.isOpenRevise()) return;

        if (mBitmapReviseDrag != null && !mBitmapReviseDrag.isRecycled()) {
            Rect srcRect = new Rect(0, 0, mBitmapReviseDrag.getWidth(), mBitmapReviseDrag.getHeight());
            RectF rectDrag = getRectF();
            canvas.drawBitmap(mBitmapReviseDrag, srcRect, rectDrag, null);
        }
    }

    public boolean onGestureTouch(MotionEvent event) {
        // Banked excess belongs to one drag only, so it is cleared when the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            offsetX = 0;
        }
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        mOFDView.slideReviseView(null);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mOFDView.slideReviseView(null);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // GestureDetector delivers no later scroll or fling for a gesture whose down event
        // returned false.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /** 拖动调整修订栏宽度 */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Movement back toward the clamp first spends the banked excess. Say the panel sits at a
        // maximum of 400 with 50 banked. A distance of -30 leaves 20 banked and the width
        // unchanged. A further -30 uses up the remaining 20 and applies -10, giving a width of
        // 390.
        if (offsetX > 0 && distanceX < 0) {
            if (offsetX + distanceX >= 0) {
                offsetX = offsetX + distanceX;
                distanceX = 0;
            } else if (offsetX + distanceX < 0) {
                distanceX += offsetX;
                offsetX = 0;
            }
        } else if (offsetX < 0 && distanceX > 0) {
            if (offsetX + distanceX <= 0) {
                offsetX = offsetX + distanceX;
                distanceX = 0;
            } else if (offsetX + distanceX > 0) {
                distanceX += offsetX;
                offsetX = 0;
            }
        }


        float preWidth = mOFDView.getReviseWidth(); //  获取修订栏宽度
        // GestureDetector reports distanceX as the previous x minus the current x. It is positive
        // when the finger moves left, so dragging left widens the panel.
        float maxWidth = preWidth + distanceX;
        if (maxWidth >= mOFDView.getReviseMaxWidth()) {
            maxWidth = mOFDView.getReviseMaxWidth();
        } else if (maxWidth <= 0) {
            maxWidth = 0;
        }
        mOFDView.setReviseWidth(maxWidth);

        // Banks only the part the clamp dropped. When no clamp applies, maxWidth - preWidth equals
        // distanceX, so offsetX is unchanged.
        offsetX = offsetX + (distanceX - (maxWidth - preWidth));
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A rightward fling (positive velocity) passes false; a leftward or zero velocity passes
        // true.
        if (velocityX > 0) {
            mOFDView.slideReviseView(false, null);
        } else {
            mOFDView.slideReviseView(true, null);
        }
        return false;
    }
}
