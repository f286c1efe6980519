package com.dorvador.ofdview.document.models;

import java.util.ArrayList;
import java.util.List;

/**
 * 大纲节点: Title, the 0-based PageIndex it goes to (-1 if none) and its children.
 */
public class OutLine {
    private String Title;
    private int PageIndex = -1;
    private List<OutLine> Children = new ArrayList<>();

    public OutLine(String title) {
        Title = title;
    }

    public String getTitle() {
        return Title;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public List<OutLine> getChildren() {
        return Children;
    }
}
