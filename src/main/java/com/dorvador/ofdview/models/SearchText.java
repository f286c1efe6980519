package com.dorvador.ofdview.models;

import android.graphics.RectF;

import java.util.List;

/*********************************
 * @Desc: 一条搜索结果: 页码(从0开始)及文字所在区域(毫米), selected while it is the current hit.
 **********************************/
public class SearchText {
    private int page;
    private List<RectF> rects;
    private boolean selected;

    public SearchText(int page, List<RectF> rects) {
        this.page = page;
        this.rects = rects;
    }

    public int getPage() {
        return page;
    }

    public List<RectF> getRects() {
        return rects;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
