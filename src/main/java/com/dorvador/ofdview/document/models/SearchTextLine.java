package com.dorvador.ofdview.document.models;

import android.graphics.RectF;

import java.util.List;

/**
 * 一条搜索结果, with its page (0-based), text and boundaries.
 */
public class SearchTextLine {
    private int PageIndex;
    private String Text;
    private List<RectF> Boundary;

    public SearchTextLine(int pageIndex, String text, List<RectF> boundary) {
        PageIndex = pageIndex;
        Text = text;
        Boundary = boundary;
    }

    public int getPage() {
        return PageIndex;
    }

    public String getText() {
        return Text;
    }

    public List<RectF> getRects() {
        return Boundary;
    }
}
