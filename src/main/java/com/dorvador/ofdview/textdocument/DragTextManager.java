package com.dorvador.ofdview.textdocument;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.tools.Utils;

/**
 * 文本栏上边缘水平居中的拖动按钮: dragging changes the panel's height, a tap or fling slides it.
 */
public class DragTextManager implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    private OFDView mOFDView;
    private GestureDetector mGestureDetector;
    private float mDragWidth;
    private float mDragHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DragTextManager(OFDView ofdView) {
        mOFDView = ofdView;
        mGestureDetector = new GestureDetector(ofdView.getContext(), this);
        mDragWidth = Utils.dp2px(ofdView.getContext(), 48.0f);
        mDragHeight = Utils.dp2px(ofdView.getContext(), 16.0f);
        mPaint.setColor(Color.parseColor("#757575"));
    }

    public RectF getRectF() {
        float dragLeft = mOFDView.getMeasuredWidth() / 2f - mDragWidth / 2;
        float dragTop = mOFDView.getMeasuredHeight() - mOFDView.getTextHeight() - mDragHeight;
        return new RectF(dragLeft, dragTop, dragLeft + mDragWidth, dragTop + mDragHeight);
    }

    public void onDraw(Canvas canvas) {
        if (!mOFDView.isOpenText()) return;
        RectF r = getRectF();
        canvas.drawRoundRect(r, mDragHeight / 2, mDragHeight / 2, mPaint);
    }

    public boolean onGestureTouch(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        mOFDView.slideTextView(null);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mOFDView.slideTextView(null);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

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

    /** 拖动调整文本栏高度, from 0 to the view's height less the handle. */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float height = mOFDView.getTextHeight() + distanceY;
        float max = mOFDView.getMeasuredHeight() - mDragHeight;
        mOFDView.setTextHeight(Math.max(0, Math.min(max, height)));
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mOFDView.slideTextView(velocityY < 0, null);
        return false;
    }
}
