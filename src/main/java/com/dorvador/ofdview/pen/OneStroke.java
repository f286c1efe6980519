package com.dorvador.ofdview.pen;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * 一笔笔迹: 所在页、颜色、笔型, the smoothed circles drawn on screen, the raw samples (old circles)
 * and the outline parts that Utils.calcuTangent builds from them.
 */
public class OneStroke {
    private long id;
    private int page;
    private int penColor;
    private int penMode;
    private boolean end;
    private List<Circle> circles = new ArrayList<>();
    private List<Circle> oldCircles = new ArrayList<>();
    private List<Part> parts = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public int getPenMode() {
        return penMode;
    }

    public void setPenMode(int penMode) {
        this.penMode = penMode;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public List<Circle> getCircles() {
        return circles;
    }

    public List<Circle> getOldCircles() {
        return oldCircles;
    }

    public List<Part> getParts() {
        return parts;
    }

    /**
     * 笔迹轮廓: one side of the stroke from its start, and the other side from its end back.
     */
    public static class Part {
        private List<PointF> startPoints = new ArrayList<>();
        private List<PointF> endPoints = new ArrayList<>();

        public List<PointF> getStartPoints() {
            return startPoints;
        }

        public List<PointF> getEndPoints() {
            return endPoints;
        }
    }
}
