/*
 * Draws a fixed vertical-scrollbar drawable as a view sized in dp. The constructor converts the
 * size to pixels, applies it as FrameLayout layout parameters and prepares the source and
 * destination rectangles. onDraw then stretches the whole bitmap over that area, after the text
 * view's own drawing.
 */
package com.dorvador.ofdview.scrollbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.widget.FrameLayout;

import com.dorvador.ofdview.R;
import com.dorvador.ofdview.tools.Utils;

/**
 * 默认的滚动条view
 */

public class DefalutScrollBar extends AppCompatTextView {

    /**
     * Loaded once in the constructor and drawn on every onDraw.
     */
    private Bitmap bitmap;
    private Rect rect;
    private RectF des;

    public DefalutScrollBar(Context context, int width, int height) {
        super(context);
        width = Utils.dp2px(context,width);
        height = Utils.dp2px(context,height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,height);

        setLayoutParams(layoutParams);
        bitmap = Utils.getBitmap(context, R.drawable.dorvador_vertical_scrollbar);
        // The source rectangle covers the entire bitmap, so all of it is drawn.
        rect = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
        // The destination uses the converted pixel size, so the bitmap is scaled to fill the view.
        des = new RectF(0,0,width,height);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing once the bitmap is recycled, since drawing a recycled bitmap throws.
        if (null!=bitmap && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap,rect,des,null);
        }
    }
}
