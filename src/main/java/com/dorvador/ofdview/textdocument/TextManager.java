package com.dorvador.ofdview.textdocument;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.models.OFDText;
import com.dorvador.ofdview.tools.Utils;

import java.io.File;
import java.util.List;

/**
 * 文本栏: a panel at the bottom showing the current page's text as plain lines. It can be opened,
 * slid in and out and made taller by the drag handle; in text mode it opens at half the view.
 */
public class TextManager {
    private OFDView mOFDView;
    private boolean mOpenText;
    private float mTextHeight;
    private boolean mTextMode;
    private final Paint mPanelPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;

    public TextManager(OFDView ofdView) {
        mOFDView = ofdView;
        mPanelPaint.setColor(Color.parseColor("#FAFAFA"));
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(Utils.dp2px(ofdView.getContext(), 14f));
    }

    private float openHeight() {
        return mOFDView.getMeasuredHeight() * (mTextMode ? 0.5f : 0.3f);
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (isOpenTextView()) {
            setTextHeight(openHeight());
        }
    }

    public boolean isOpenText() {
        return mOpenText;
    }

    public boolean isOpenTextView() {
        return mOpenText && mTextHeight > 0;
    }

    public void openText(boolean open, com.dorvador.ofdview.interfaces.AnimationListener listener) {
        mOpenText = open;
        animateHeight(open ? openHeight() : 0, listener);
    }

    public void slideTextView(com.dorvador.ofdview.interfaces.AnimationListener listener) {
        slideTextView(mTextHeight <= 0, listener);
    }

    public void slideTextView(boolean open, com.dorvador.ofdview.interfaces.AnimationListener listener) {
        if (!mOpenText) return;
        animateHeight(open ? openHeight() : 0, listener);
    }

    private void animateHeight(float to, final com.dorvador.ofdview.interfaces.AnimationListener listener) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(mTextHeight, to);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTextHeight((Float) animation.getAnimatedValue());
                if (listener != null) listener.onAnimationUpdate(animation);
            }
        });
        if (listener != null) mAnimator.addListener(listener);
        mAnimator.start();
    }

    /** 阅读模式: the panel opens taller. */
    public void setTextMode(boolean textMode) {
        mTextMode = textMode;
        if (isOpenTextView()) setTextHeight(openHeight());
    }

    /** 字体文件路径; an unreadable path keeps the default face. */
    public void setTypeface(String path) {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            mTextPaint.setTypeface(Typeface.createFromFile(path));
        } else {
            mTextPaint.setTypeface(Typeface.DEFAULT);
        }
        mOFDView.invalidate();
    }

    public float getTextHeight() {
        return mTextHeight;
    }

    public void setTextHeight(float height) {
        mTextHeight = height;
        mOFDView.invalidate();
    }

    public void onDraw(Canvas canvas) {
        if (!isOpenTextView() || mOFDView.getDocument() == null) return;
        RectF panel = new RectF(0, mOFDView.getMeasuredHeight() - mTextHeight, mOFDView.getMeasuredWidth(), mOFDView.getMeasuredHeight());
        canvas.drawRect(panel, mPanelPaint);
        canvas.save();
        canvas.clipRect(panel);
        List<OFDText> texts = mOFDView.getDocumentTextInfo(mOFDView.getCurrentPage(), null, 0);
        float pad = Utils.dp2px(mOFDView.getContext(), 8f);
        float lineHeight = mTextPaint.getTextSize() * 1.4f;
        float x = pad;
        float y = panel.top + pad + mTextPaint.getTextSize();
        float lastTop = Float.NaN;
        for (OFDText t : texts) {
            // 新的一行: the character sits lower than the previous one by more than half its height
            if (t.getBoundary() != null && !Float.isNaN(lastTop) && t.getBoundary().top - lastTop > t.getBoundary().height() / 2) {
                x = pad;
                y += lineHeight;
            }
            if (t.getBoundary() != null) lastTop = t.getBoundary().top;
            String s = t.getText() == null ? "" : t.getText();
            float w = mTextPaint.measureText(s);
            if (x + w > panel.right - pad) {
                x = pad;
                y += lineHeight;
            }
            canvas.drawText(s, x, y, mTextPaint);
            x += w;
        }
        canvas.restore();
    }
}
