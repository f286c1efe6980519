/*
 * Base for drawable page objects: each subclass passes one of the type strings to the constructor,
 * and all share a transform array, an alpha that defaults to 255, a bounding box and optional
 * actions.
 */
package com.dorvador.ofdview.document.models.graphic;

import android.graphics.RectF;

import com.dorvador.ofdview.document.models.OFDAction;

import java.util.List;

public class GraphicUnit {

    public static final String TEXT = "TextObject";
    public static final String VIDEO = "VideoObject";
    public static final String PATH = "PathObject";
    public static final String IMAGE = "ImageObject";

    protected String Type;
    private float[] CTM;
    private int Alpha = 255;
    private RectF Boundary;
    private List<OFDAction> Actions;

    public GraphicUnit(String type) {
        Type = type;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * Returns the array itself, so writing into it changes this unit's transform.
     */
    public float[] getCTM() {
        return CTM;
    }

    public void setCTM(float[] CTM) {
        this.CTM = CTM;
    }

    public int getAlpha() {
        return Alpha;
    }

    public void setAlpha(int alpha) {
        Alpha = alpha;
    }

    public RectF getBoundary() {
        return Boundary;
    }

    public void setBoundary(RectF boundary) {
        Boundary = boundary;
    }

    /**
     * No setter exists and the field is private, so the list is filled only by reflection and is
     * null when none were given.
     */
    public List<OFDAction> getActions() {
        return Actions;
    }
}
