package com.dorvador.ofdview.pen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.MotionEvent;

/**
 * 笔迹工具: 笔尖圆、笔尖图片着色与缩放.
 */
public class PenUtils {

    /**
     * 由触摸点算出笔尖圆. The radius is half the width; with speed on, a faster move gives a
     * thinner line (down to a third); unless fixed, the pressure (0.3 to 1) scales it too.
     *
     * @param speed   移动速度
     * @param width   笔宽(像素)
     * @param isSpeed 是否按速度变细
     * @param fixed   是否忽略压力
     */
    public static Circle getCircle(MotionEvent event, double speed, float width, boolean isSpeed, boolean fixed) {
        float r = width / 2f;
        if (isSpeed) {
            r = (float) (r / Math.min(3.0, 1.0 + speed / 3.0));
        }
        if (!fixed) {
            float pressure = Math.max(0.3f, Math.min(1f, event.getPressure()));
            r *= pressure;
        }
        Circle circle = new Circle();
        circle.setValue(event.getX(), event.getY(), r);
        return circle;
    }

    /**
     * 将笔尖图片染成指定颜色 (its alpha kept as a mask).
     */
    public static Bitmap makeTintBitmap(Bitmap src, int color) {
        if (src == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }

    /**
     * 缩放图片到指定宽高
     */
    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        if (src == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(src, width, height, true);
    }
}
