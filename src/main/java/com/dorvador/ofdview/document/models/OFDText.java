/*
 * Holds one text run's box and content; getPage turns the stored one-based PageIndex into a
 * zero-based index, so 1 gives 0.
 */
package com.dorvador.ofdview.document.models;

import android.graphics.RectF;

public class OFDText {
    private int PageIndex;
    private RectF Boundary;
    private String Content;

    public int getPage() {
        return PageIndex - 1;
    }

    public RectF getBoundary() {
        return Boundary;
    }

    public String getText() {
        return Content;
    }
}
