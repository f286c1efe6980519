/*
 * Holds compile-time constants for drawing and layout: pen, pencil, water and eraser colours and
 * widths, cache counts, pinch-zoom bounds, and box and triangle sizes.
 */
package com.dorvador.ofdview;

import android.graphics.Color;

/**
 * @ClassName Constants
 * @Description mview常量类
 */
public interface Constants {
    /**
     * 默认的笔的颜色
     */
    public static final int PEN_COLOR = Color.BLUE;
    /**
     * parseColor runs once, when the interface is initialised, and a malformed hex string would
     * throw there.
     */
    public static final int PENCIL_COLOR = Color.parseColor("#5C5C5C");
    public static final int WATER_COLOR = Color.parseColor("#BF3EFF");
    /**
     * 默认的笔迹宽度，单位为缩放到默认显示比例下的像素宽度
     */
    public static final float PEN_WIDTH = 5f;
    public static final float PENCIL_WIDTH = 5f;
    public static final float WATER_WDITH = 15.0f;
    public static final float ERASER_WIDTH = 30.0f;

    /**
     * Fields and nested interfaces without modifiers in an interface are still implicitly public
     * and static, and the fields are also final.
     */
    int GRID_SIZE = 200;
    public static final float WIDTH = 0.353f;

    /**
     * 滑动参数，作用，滑动的时候的速度  y = DIS_VEL_CAL_FACTOR * x
     * */
    public static final float DIS_VEL_CAL_FACTOR = 0.03f;

    /**
     * CACHE_SIZE squares GRID_SIZE, so Math.pow(200, 2) gives 40000.0, cast to 40000, and a change
     * to GRID_SIZE grows it quadratically.
     */
    interface Cache {
        // 普通缓存的数量
        final int CACHE_SIZE = (int) Math.pow(GRID_SIZE, 2);
        // 详略缩略图缓存的数量
        final int THUMBNAILS_CACHE_SIZE = 2;
    }

    interface Pinch {
        // 双指缩放的最小尺寸
        float MINIMUM_ZOOM = 1f;
        // 双指缩放的最大尺寸
        float MAXIMUM_ZOOM = 7f;
    }

    public static final float PART_SIZE = 1024f;

    public static final float RECT_PADDING = 0.5f;
    public static final float NOTE_BOX_TRI_DEGREE = 30f;
    public static final float NOTE_BOX_TRI_LENGHT = 3f;
    public static final float TRI_HEIGHT = 7.0f;
    public static final float TRI_WIDTH = 3.0f;
    public static final float WAVE_CREST = 2.0f;

    public static final int Delete_PADDING = 8;

    public static final int REVISE_MAX_MOVE = 200;
    public static final int REVISE_MIN_MOVE = 0;
}
