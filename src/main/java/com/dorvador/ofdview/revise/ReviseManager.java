package com.dorvador.ofdview.revise;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.interfaces.AnimationListener;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.tools.DataWrapper;
import com.dorvador.ofdview.tools.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 修订/标注栏: a panel at the right edge listing the revision marks and remarks of the pages in
 * view, each joined by a line to its mark. It can be opened, slid in and out, scrolled, widened
 * by the drag handle, and a tap on an entry opens its remark.
 */
public class ReviseManager extends GestureDetector.SimpleOnGestureListener {
    private static final String TAG = "ReviseManager";
    private static final float WIDTH_RATIO = 0.3f;

    private OFDView mOFDView;
    private GestureDetector mGestureDetector;
    private boolean mOpenRevise;
    private float mReviseWidth;
    private float mOffsetX, mOffsetY;          // 标注栏滚动
    private float mOFDOffsetX, mOFDOffsetY;    // 内容偏移
    private boolean mScaling;
    private boolean mRepeatClick;
    private AnnotationModel mConnectModel;
    private boolean mReplyTo;
    private final List<AnnotationModel> mReviseList = new ArrayList<>();
    private final List<RectF> mItemRects = new ArrayList<>();
    private final Set<String> mHidden = new HashSet<>();
    private final Paint mPanelPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;

    public ReviseManager(OFDView ofdView) {
        mOFDView = ofdView;
        mGestureDetector = new GestureDetector(ofdView.getContext(), this);
        mPanelPaint.setColor(Color.parseColor("#F2F2F2"));
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(Utils.dp2px(ofdView.getContext(), 12f));
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setColor(Color.RED);
        mBoxPaint.setStrokeWidth(Utils.dp2px(ofdView.getContext(), 1f));
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (isOpenReviseView()) {
            setReviseWidth(mOFDView.getReviseMaxWidth() * WIDTH_RATIO);
        }
    }

    public RectF getReviseRect() {
        return new RectF(mOFDView.getMeasuredWidth() - mReviseWidth, 0, mOFDView.getMeasuredWidth(), mOFDView.getMeasuredHeight());
    }

    public boolean isOpenRevise() {
        return mOpenRevise;
    }

    public boolean isOpenReviseView() {
        return mOpenRevise && mReviseWidth > 0;
    }

    public void openRevise(boolean open, AnimationListener listener) {
        mOpenRevise = open;
        if (open) {
            getReviseAnnotation();
        }
        animateWidth(open ? mOFDView.getReviseMaxWidth() * WIDTH_RATIO : 0, listener);
    }

    public void slideReviseView(AnimationListener listener) {
        slideReviseView(mReviseWidth <= 0, listener);
    }

    public void slideReviseView(boolean open, AnimationListener listener) {
        if (!mOpenRevise) return;
        animateWidth(open ? mOFDView.getReviseMaxWidth() * WIDTH_RATIO : 0, listener);
    }

    private void animateWidth(float to, final AnimationListener listener) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(mReviseWidth, to);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setReviseWidth((Float) animation.getAnimatedValue());
                if (listener != null) listener.onAnimationUpdate(animation);
            }
        });
        if (listener != null) mAnimator.addListener(listener);
        mAnimator.start();
    }

    public float getReviseWidth() {
        return mReviseWidth;
    }

    public void setReviseWidth(float width) {
        mReviseWidth = width;
        mOFDView.invalidate();
    }

    public float getReviseWidthRatio() {
        return WIDTH_RATIO;
    }

    /**
     * 收集可见页的修订与有批注内容的批注, leaving out the hidden ones.
     */
    public void getReviseAnnotation() {
        mReviseList.clear();
        if (mOFDView.getDocument() == null) return;
        for (int page : Utils.getVisiblePage(mOFDView)) {
            for (OFDAnnotation annotation : mOFDView.getDocument().getOFDAnnotationByPage(page)) {
                if (!Utils.isReviseMode(annotation.getSubtype()) && TextUtils.isEmpty(annotation.getRemark())) continue;
                if (mHidden.contains(page + ":" + annotation.getId())) continue;
                AnnotationModel model = DataWrapper.getAnnotationModel(mOFDView, mOFDView.getDocument(), annotation);
                if (model != null) mReviseList.add(model);
            }
        }
        mOFDView.invalidate();
    }

    public List<AnnotationModel> getReviseAnnotationList() {
        return mReviseList;
    }

    public void hideReviseRemark(int page, long id, boolean hide) {
        if (hide) mHidden.add(page + ":" + id);
        else mHidden.remove(page + ":" + id);
        getReviseAnnotation();
    }

    public AnnotationModel getConnectAnnotationModel() {
        return mConnectModel;
    }

    public void setConnectAnnotationModel(AnnotationModel model, boolean replyTo) {
        mConnectModel = model;
        mReplyTo = replyTo;
    }

    public Paint getReviseLinePaint(boolean isTemp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(isTemp ? Color.GRAY : Color.RED);
        paint.setStrokeWidth(Utils.dp2px(mOFDView.getContext(), 1f));
        if (isTemp) paint.setPathEffect(new DashPathEffect(new float[]{8, 6}, 0));
        return paint;
    }

    public Paint getReviseTriaPaint(boolean isTemp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isTemp ? Color.GRAY : Color.RED);
        return paint;
    }

    public void setOFDViewOffsetXY(float x, float y) {
        mOFDOffsetX = x;
        mOFDOffsetY = y;
    }

    public void setReviseOffsetXY(float x, float y) {
        mOffsetX = x;
        mOffsetY = y;
    }

    public void setReviseOffsetXY(int x, int y) {
        setReviseOffsetXY((float) x, (float) y);
    }

    public void setScaling(boolean scaling) {
        mScaling = scaling;
    }

    public void setRepeatClick(boolean repeatClick) {
        mRepeatClick = repeatClick;
    }

    public void onDraw(Canvas canvas) {
        mItemRects.clear();
        if (!isOpenReviseView() || mScaling) return;
        RectF panel = getReviseRect();
        canvas.drawRect(panel, mPanelPaint);
        float pad = Utils.dp2px(mOFDView.getContext(), 6f);
        float y = panel.top + pad + mOffsetY;
        Paint line = getReviseLinePaint(false);
        for (AnnotationModel model : mReviseList) {
            String text = TextUtils.isEmpty(model.getRemark()) ? model.getSubtype() : model.getRemark();
            if (text == null) text = "";
            float h = mTextPaint.getTextSize() * 2;
            RectF item = new RectF(panel.left + pad, y, panel.right - pad, y + h);
            canvas.drawRect(item, mBoxPaint);
            canvas.save();
            canvas.clipRect(item);
            canvas.drawText(text, item.left + pad, item.centerY() + mTextPaint.getTextSize() / 3, mTextPaint);
            canvas.restore();
            if (model.getBoundary() != null) {
                RectF mark = new RectF();
                mOFDView.getMatrix(model.getPage()).mapRect(mark, model.getBoundary());
                RectF content = mOFDView.getContentRect();
                mark.offset(content.left + mOFDOffsetX, content.top + mOFDOffsetY);
                canvas.drawLine(mark.right, mark.centerY(), item.left, item.centerY(), line);
            }
            mItemRects.add(item);
            y += h + pad;
        }
    }

    public boolean onGestureTouch(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        mOffsetY = Math.min(0, mOffsetY - distanceY);
        mOFDView.invalidate();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        for (int i = 0; i < mItemRects.size() && i < mReviseList.size(); i++) {
            if (mItemRects.get(i).contains(e.getX(), e.getY()) && !mRepeatClick) {
                mRepeatClick = true;
                mOFDView.showReviseTextDialog(mReviseList.get(i));
                return true;
            }
        }
        return false;
    }
}
