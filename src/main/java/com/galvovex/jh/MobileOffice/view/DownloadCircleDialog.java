package com.galvovex.jh.MobileOffice.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下载进度对话框：圆环进度(0-100)和一行提示文字。
 * setProgress/setMsg可在任意线程调用。
 */
public class DownloadCircleDialog extends Dialog {

    private final CircleProgressView progressView;
    private final TextView msgView;

    public DownloadCircleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        progressView = new CircleProgressView(context);
        root.addView(progressView, new LinearLayout.LayoutParams(dp(context, 90), dp(context, 90)));

        msgView = new TextView(context);
        msgView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        msgView.setGravity(Gravity.CENTER);
        msgView.setPadding(0, pad / 2, 0, 0);
        msgView.setText("下载中...");
        root.addView(msgView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * @param progress 0-100
     */
    public void setProgress(final int progress) {
        progressView.post(new Runnable() {
            @Override
            public void run() {
                progressView.setProgress(progress);
            }
        });
    }

    public void setMsg(final String msg) {
        msgView.post(new Runnable() {
            @Override
            public void run() {
                msgView.setText(msg);
            }
        });
    }

    /**
     * 圆环进度，中间为百分比
     */
    private static class CircleProgressView extends View {

        private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private int progress;

        CircleProgressView(Context context) {
            super(context);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(dp(context, 6));
            textPaint.setColor(Color.rgb(0x1E, 0x6F, 0xD9));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(dp(context, 18));
        }

        void setProgress(int progress) {
            this.progress = Math.max(0, Math.min(100, progress));
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float half = ringPaint.getStrokeWidth() / 2;
            oval.set(half, half, getWidth() - half, getHeight() - half);
            ringPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
            canvas.drawArc(oval, 0, 360, false, ringPaint);
            ringPaint.setColor(Color.rgb(0x1E, 0x6F, 0xD9));
            canvas.drawArc(oval, -90, progress * 3.6f, false, ringPaint);
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(progress + "%", getWidth() / 2f, y, textPaint);
        }
    }
}
