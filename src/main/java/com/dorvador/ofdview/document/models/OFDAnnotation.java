/*
 * Describes one page annotation, such as a seal, watermark, ink stroke or text markup, as a bean
 * that Gson fills by the JSON keys in the @SerializedName tags and that Java serialization can
 * also write. Type and Subtype take the string constants declared at the top, and Appearance
 * carries the drawn content as a list of GraphicUnit objects. RectF cannot go through default
 * serialization, so writeObject and readObject move Boundary by hand as a presence flag plus four
 * floats. The transient page index is left out of both Gson and Java serialization and must be set
 * again with setPage.
 */
package com.dorvador.ofdview.document.models;

import android.graphics.RectF;

import com.google.gson.annotations.SerializedName;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OFDAnnotation implements Serializable {



    /**
     * Values for the type field; they are compared as plain strings, so the exact spelling and
     * case of each value matters.
     */
    public static final String TYPE_LINK = "Link";
    /**签章*/
    public static final String TYPE_SEAL = "Seal";
    /**预签*/
    public static final String TYPE_PRESEAL = "Presal";
    /**水印*/
    public static final String TYPE_WATERMARK = "Watermark";
    /**路径*/
    public static final String TYPE_PATH = "Path";
    /**签名笔*/
    public static final String TYPE_SIGNATRUEPEN = "SignaturePen";
    /**铅笔*/
    public static final String TYPE_PENCIL = "Pencil";
    /**高亮*/
    public static final String TYPE_HIGHLIGHT = "Highlight";
    /**标记*/
    public static final String TYPE_STAMP = "Stamp";
    /**下划线*/
    public static final String TYPE_UNDERLINE = "Underline";
    /**波浪线*/
    public static final String TYPE_SQUIGGLY = "Squiggly";
    /**删除线*/
    public static final String TYPE_STRIKEOUT = "Strikeout";
    /**未知*/
    public static final String TYPE_UNKNOWN = "Unknown";
    /*------------------------------------------------------------*/
    public static final String SUBTYPE_NONE = "None";
    /** 自由绘制 */
    public static final String SUBTYPE_PEN_PATH = "Tablet";
    /** 笔迹 */
    public static final String SUBTYPE_PENCIL = "Pencil";
    /** 签名姓名 */
    public static final String SUBTYPE_SIGN_NAME = "SignName";
    /** 荧光笔 */
    public static final String SUBTYPE_HIGHLIGHT = "Highlight";
    /** 下划线 */
    public static final String SUBTYPE_UNDERLINE = "Underline";
    /** 删除线 */
    public static final String SUBTYPE_STRIKEOUT = "Strikeout";
    /** 波浪线 */
    public static final String SUBTYPE_SQUIGGLY = "Squiggly";
    /** 圆形 */
    public static final String SUBTYPE_OVAL = "Oval";
    /** 矩形 */
    public static final String SUBTYPE_RECTANGLE = "Rectangle";
    /** 线 */
    public static final String SUBTYPE_LINE = "Line";
    /** 箭头 */
    public static final String SUBTYPE_ARROW = "Arrow";
    /** 目的地？ */
    public static final String SUBTYPE_PURPOSE = "Purpose";
    /** 注释框 */
    public static final String SUBTYPE_NOTE_BOX = "NoteBox";
    /** 文本 */
    public static final String SUBTYPE_FREETEXT = "FreeText";
    /** 图片 */
    public static final String SUBTYPE_PICTURE = "Picture";
    /** 目录？ */
    public static final String SUBTYPE_CHAPTER = "Chapter";
    /** 追加修订 */
    public static final String SUBTYPE_REVISETION_ADD = "AddRevisions";
    /** 删除修订 */
    public static final String SUBTYPE_REVISETION_DEL = "DelRevisions";
    /** 插入修订 */
    public static final String SUBTYPE_REVISETION_INSERT = "InsertLine";
    /** 替换修订 */
    public static final String SUBTYPE_REVISETION_REPLACE = "Replace";
    /** 移入修订 */
    public static final String SUBTYPE_REVISETION_MOVE_IN = "MovedIn";
    /** 移出修订 */
    public static final String SUBTYPE_REVISETION_MOVE_OUT = "Movedout";
    /** 矩形高亮修订 */
    public static final String SUBTYPE_REVISETION_RECT_HIGHLIGHT = "RectHighlight";
    /*--------------------------------------------------------------*/

    /** 矩形（0） */
    public static final String SHAPE_RECTANGLE = "0";
    /** 椭圆形（1） */
    public static final String SHAPE_OVAL = "1";
    /** 直线（2） */
    public static final String SHAPE_LINE = "2";
    /** 箭头形（3） */
    public static final String SHAPE_ARROW = "3";
    /** 插图形（4） */
    public static final String SHAPE_INSERT = "4";

    /**
     * Gson reads and writes each tagged field under the key in its tag instead of the field name;
     * a key missing from the JSON leaves the field's initializer in place, so subtype stays None
     * and visible, print and zoom stay true.
     */
    @SerializedName("Type")
    private String type;
    @SerializedName("Subtype")
    private String subtype = SUBTYPE_NONE;
    @SerializedName("Id")
    private long id;
    @SerializedName("Creator")
    private String creator;
    @SerializedName("ModDate")
    private String lastModDate;
    @SerializedName("Visible")
    private boolean visible = true;
    @SerializedName("Remark")
    private String remark;
    @SerializedName("Print")
    private boolean print = true;
    @SerializedName("Zoom")
    private boolean zoom = true;
    @SerializedName("Rotate")
    private boolean rotate;
    @SerializedName("ReadOnly")
    private boolean readOnly;
    @SerializedName("RunTime")
    private boolean runTime;

    /**
     * Transient, so neither Gson nor Java serialization carries it; after either kind of reading
     * it is 0 until setPage is called.
     */
    private transient int page; //页码索引
    /**
     * Untagged, so Gson uses the key Boundary itself; for Java serialization it is written by
     * writeObject, not by the default mechanism.
     */
    private RectF Boundary;
    /**
     * Free-form string pairs under the AnnotParameters key; nothing in this class reads or checks
     * them.
     */
    @SerializedName("AnnotParameters")
    private HashMap<String, String> parameters;
    @SerializedName("Appearance")
    private ArrayList<GraphicUnit> appearance; //多个path或者image

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getLastModDate() {
        return lastModDate;
    }

    public void setLastModDate(String lastModDate) {
        this.lastModDate = lastModDate;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isPrint() {
        return print;
    }

    public void setPrint(boolean print) {
        this.print = print;
    }

    public boolean isZoom() {
        return zoom;
    }

    public void setZoom(boolean zoom) {
        this.zoom = zoom;
    }

    public boolean isRotate() {
        return rotate;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isRunTime() {
        return runTime;
    }

    public void setRunTime(boolean runTime) {
        this.runTime = runTime;
    }

    public RectF getBoundary() {
        return Boundary;
    }

    /**
     * Stores the RectF instance itself, so later edits to that rectangle also move this
     * annotation's boundary.
     */
    public void setBoundary(RectF boundary) {
        Boundary = boundary;
    }

    /**
     * Clears Boundary so defaultWriteObject skips the RectF, and restores it in finally so the
     * live object is unchanged even if writing throws. After the default fields it writes a
     * boolean flag and, only when a boundary exists, its four edges; a box (10,20,110,60) adds
     * true, then 10, 20, 110 and 60.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        RectF boundary = Boundary;
        Boundary = null;
        try {
            out.defaultWriteObject();
        } finally {
            Boundary = boundary;
        }
        out.writeBoolean(boundary != null);
        if (boundary != null) {
            out.writeFloat(boundary.left);
            out.writeFloat(boundary.top);
            out.writeFloat(boundary.right);
            out.writeFloat(boundary.bottom);
        }
    }

    /**
     * Must read in exactly the order writeObject wrote: default fields, the flag, then the four
     * floats. Java evaluates constructor arguments left to right, so the reads land as left, top,
     * right and bottom. With a false flag Boundary stays null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (in.readBoolean()) {
            Boundary = new RectF(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
        }
    }

    public HashMap<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(HashMap<String, String> parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this annotation; it
     * is null when no appearance was set.
     */
    public List<GraphicUnit> getAppearance() {
        return appearance;
    }

    public void setAppearance(ArrayList<GraphicUnit> appearance) {
        this.appearance = appearance;
    }

    /**
     * Includes the transient page value, which reads 0 on a freshly deserialized object even when
     * the annotation lies on another page.
     */
    @Override
    public String toString() {
        return "OFDAnnotation{" +
                "page=" + page +
                ", type='" + type + '\'' +
                ", subtype='" + subtype + '\'' +
                ", id=" + id +
                ", creator='" + creator + '\'' +
                ", lastModDate='" + lastModDate + '\'' +
                ", visible=" + visible +
                ", print=" + print +
                ", zoom=" + zoom +
                ", rotate=" + rotate +
                ", readOnly=" + readOnly +
                ", runTime=" + runTime +
                ", Boundary=" + Boundary +
                ", parameters=" + parameters +
                ", appearance=" + appearance +
                '}';
    }
}
