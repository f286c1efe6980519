/*
 * Vector path object whose PathData string holds the outline, with flags choosing stroke and fill,
 * separate colors for each, and line width, dash, cap and join settings kept as strings. The
 * nested Cap and Join classes supply the cap and join names that those string fields take.
 */
package com.dorvador.ofdview.document.models.graphic;

import com.dorvador.ofdview.document.models.OFDColor;

import java.io.Serializable;

public class OFDPath extends GraphicUnit implements Serializable {

    /**
     * Inside OFDPath the String fields Cap and Join obscure these class names in expressions, so
     * code here must write OFDPath.Cap.ROUND rather than Cap.ROUND.
     */
    static public class Cap {
        public static final String BUTT = "Butt";
        public static final String ROUND = "Round";
        public static final String SQUARC = "Squarc";
        private String Join;
    }

    static public class Join {
        public static final String MITER = "Miter";
        public static final String ROUND = "Round";
        public static final String BEVEL = "Bevel";
    }

    private float LineWidth = 0f;
    private boolean Stroke;
    private boolean Fill;
    /**
     * Kept as unparsed text; nothing in this class validates it.
     */
    private String PathData;
    protected OFDColor FillColor;
    protected OFDColor StrokeColor;
    /**
     * DashPattern, Cap and Join stay null unless set, and Cap and Join are matched as plain
     * strings against the nested constants' values.
     */
    private String DashPattern;
    private String Cap;
    private String Join;

    public OFDPath() {
        super(GraphicUnit.PATH);
    }

    public float getLineWidth() {
        return LineWidth;
    }

    public void setLineWidth(float lineWidth) {
        LineWidth = lineWidth;
    }

    public boolean isStroke() {
        return Stroke;
    }

    public void setStroke(boolean stroke) {
        Stroke = stroke;
    }

    public boolean isFill() {
        return Fill;
    }

    public void setFill(boolean fill) {
        Fill = fill;
    }

    public String getPathData() {
        return PathData;
    }

    public void setPathData(String pathData) {
        PathData = pathData;
    }

    public OFDColor getFillColor() {
        return FillColor;
    }

    public void setFillColor(OFDColor fillColor) {
        FillColor = fillColor;
    }

    public OFDColor getStrokeColor() {
        return StrokeColor;
    }

    public void setStrokeColor(OFDColor strokeColor) {
        StrokeColor = strokeColor;
    }

    public String getDashPattern() {
        return DashPattern;
    }

    public void setDashPattern(String dashPattern) {
        DashPattern = dashPattern;
    }

    public String getCap() {
        return Cap;
    }

    public void setCap(String cap) {
        Cap = cap;
    }

    public String getJoin() {
        return Join;
    }

    public void setJoin(String join) {
        Join = join;
    }
}
