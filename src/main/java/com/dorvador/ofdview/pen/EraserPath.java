package com.dorvador.ofdview.pen;

import android.graphics.Path;

/**
 * 橡皮擦轨迹: 所在页、路径(页面坐标)、宽度及最后一点.
 */
public class EraserPath {
    public int page;
    public Path path;
    public float width;
    public float lastX;
    public float lastY;

    public EraserPath(int page, Path path, float width) {
        this.page = page;
        this.path = path;
        this.width = width;
    }
}
