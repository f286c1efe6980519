package com.dorvador.ofdview.models;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.dorvador.ofdview.document.models.OFDText;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/*********************************
 * @Desc: 批注的编辑模型. 页码、模式、颜色、线宽、边界、旋转和文字; the Tem* values hold a move or
 * rotation in progress between openTemp and exitTemp, and text/sign settings are kept per owner.
 **********************************/
public class AnnotationModel {
    private int page;
    private int index;
    private long id;
    private String nameID;
    private String type;
    private String subtype;
    private int mode;
    private int color;
    private float width;
    private float radio;
    private RectF boundary;
    private RectF temBoundary;
    private double theta;
    private double tempTheta;
    private float rotateCenterX, rotateCenterY, tempRotateCenterX, tempRotateCenterY;
    private float pointX, pointY, temPointX, temPointY;

    private RectF noteBoundary, temNoteBoundary;
    private PointF noteBoxCenter, noteBoxStart, noteTriPointf1, noteTriPointf2;
    private PointF tempNoteBoxCenter, tempNoteBoxStart, tempNoteTriPointf1, tempNoteTriPointf2;

    private List<RectF> listOperationPoints = new ArrayList<>();
    private List<RectF> tempListOperationPoints = new ArrayList<>();
    private int tempOperationPoint = -1;
    private boolean tempChange;
    private PointF keyPoint;

    private boolean noSave = true, modify = true, drawBox, changeBoundary, hide, visible = true, lock;
    private boolean pathFill, pathStrock = true;
    private float[] dashPath;
    private int dashFlag;
    private int arrowType;
    private List<GraphicUnit> appearance;

    private List<OFDText> ofdTexts;
    private int textMode;
    private boolean textStroke;
    private List<TextFragment> fragments;
    private int bgColor;
    private int frameColor;
    private float framewidth;
    private String curOwner;
    private final LinkedHashMap<String, OwnerText> owners = new LinkedHashMap<>();

    private Bitmap bitmap;
    private int resourceId;
    private int opacity = 255;
    private boolean horizontalRotate, verticalRotate;
    private String stampType;
    private int stampIndex;

    private Bitmap signPic;
    private int signResId;
    private int signatureId;
    private String oesName, sealId, password;
    private List<Integer> pages;

    private long connectID;
    private HashMap<String, String> parameters;
    private String creator, lastModDate, remark;
    private View view;

    /** 一个所有者的文字和签名设置 */
    private static class OwnerText {
        String text, fontName, signType, signName, signTime;
        float fontSize, signFontSize = 5.56f;
        int lineSpacing, align;
        boolean bold, italic, wireline, underline;
        RectF signRectF;
    }

    public AnnotationModel(int page, int mode, int color, float width, float radio) {
        this.page = page;
        this.index = page;
        this.mode = mode;
        this.color = color;
        this.width = width;
        this.radio = radio;
    }

    private OwnerText owner(String key) {
        String k = key == null ? (curOwner == null ? "" : curOwner) : key;
        OwnerText o = owners.get(k);
        if (o == null) {
            o = new OwnerText();
            owners.put(k, o);
        }
        return o;
    }

    private OwnerText current() {
        return owner(null);
    }

    /** 开始临时修改: the Tem* values start from the saved ones; point is the handle being dragged. */
    public void openTemp(int operationPoint) {
        tempChange = true;
        tempOperationPoint = operationPoint;
        temBoundary = boundary == null ? null : new RectF(boundary);
        tempTheta = theta;
        tempRotateCenterX = rotateCenterX;
        tempRotateCenterY = rotateCenterY;
        temPointX = pointX;
        temPointY = pointY;
        temNoteBoundary = noteBoundary == null ? null : new RectF(noteBoundary);
        tempNoteBoxCenter = copy(noteBoxCenter);
        tempNoteBoxStart = copy(noteBoxStart);
        tempNoteTriPointf1 = copy(noteTriPointf1);
        tempNoteTriPointf2 = copy(noteTriPointf2);
        tempListOperationPoints = new ArrayList<>();
        for (RectF r : listOperationPoints) tempListOperationPoints.add(r == null ? null : new RectF(r));
    }

    /** 结束临时修改, keeping the saved values. */
    public void exitTemp() {
        tempChange = false;
        tempOperationPoint = -1;
    }

    private static PointF copy(PointF p) {
        return p == null ? null : new PointF(p.x, p.y);
    }

    public boolean isTempChange() { return tempChange; }
    public int getTempOperationPoint() { return tempOperationPoint; }
    public List<RectF> getListOperationPoints() { return listOperationPoints; }
    public List<RectF> getTempListOperationPoints() { return tempListOperationPoints; }

    public int getPage() { return page; }
    public void setPage(int page) { this.page = page; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getNameID() { return nameID; }
    public void setNameID(String nameID) { this.nameID = nameID; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getSubtype() { return subtype; }
    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }
    public float getRadio() { return radio; }
    public RectF getBoundary() { return boundary; }
    public void setBoundary(RectF boundary) { this.boundary = boundary; }
    public RectF getTemBoundary() { return temBoundary; }
    public void setTemBoundary(RectF temBoundary) { this.temBoundary = temBoundary; }
    public double getTheta() { return theta; }
    public void setTheta(double theta) { this.theta = theta; }
    public double getTempTheta() { return tempTheta; }
    public void setTempTheta(double tempTheta) { this.tempTheta = tempTheta; }
    public float getRotateCenterX() { return rotateCenterX; }
    public void setRotateCenterX(float x) { this.rotateCenterX = x; }
    public float getRotateCenterY() { return rotateCenterY; }
    public void setRotateCenterY(float y) { this.rotateCenterY = y; }
    public float getTempRotateCenterX() { return tempRotateCenterX; }
    public void setTempRotateCenterX(float x) { this.tempRotateCenterX = x; }
    public float getTempRotateCenterY() { return tempRotateCenterY; }
    public void setTempRotateCenterY(float y) { this.tempRotateCenterY = y; }
    public float getPointX() { return pointX; }
    public void setPointX(float pointX) { this.pointX = pointX; }
    public float getPointY() { return pointY; }
    public void setPointY(float pointY) { this.pointY = pointY; }
    public float getTemPointX() { return temPointX; }
    public void setTemPointX(float x) { this.temPointX = x; }
    public float getTemPointY() { return temPointY; }
    public void setTemPointY(float y) { this.temPointY = y; }

    public RectF getNoteBoundary() { return noteBoundary; }
    public void setNoteBoundary(RectF r) { this.noteBoundary = r; }
    public RectF getTemNoteBoundary() { return temNoteBoundary; }
    public void setTemNoteBoundary(RectF r) { this.temNoteBoundary = r; }
    public PointF getNoteBoxCenter() { return noteBoxCenter; }
    public void setNoteBoxCenter(PointF p) { this.noteBoxCenter = p; }
    public PointF getNoteBoxStart() { return noteBoxStart; }
    public void setNoteBoxStart(PointF p) { this.noteBoxStart = p; }
    public PointF getNoteTriPointf1() { return noteTriPointf1; }
    public void setNoteTriPointf1(PointF p) { this.noteTriPointf1 = p; }
    public PointF getNoteTriPointf2() { return noteTriPointf2; }
    public void setNoteTriPointf2(PointF p) { this.noteTriPointf2 = p; }
    public PointF getTempNoteBoxCenter() { return tempNoteBoxCenter; }
    public void setTempNoteBoxCenter(PointF p) { this.tempNoteBoxCenter = p; }
    public PointF getTempNoteBoxStart() { return tempNoteBoxStart; }
    public void setTempNoteBoxStart(PointF p) { this.tempNoteBoxStart = p; }
    public PointF getTempNoteTriPointf1() { return tempNoteTriPointf1; }
    public void setTempNoteTriPointf1(PointF p) { this.tempNoteTriPointf1 = p; }
    public PointF getTempNoteTriPointf2() { return tempNoteTriPointf2; }
    public void setTempNoteTriPointf2(PointF p) { this.tempNoteTriPointf2 = p; }
    public PointF getKeyPoint() { return keyPoint; }
    public void setKeyPoint(PointF keyPoint) { this.keyPoint = keyPoint; }

    public boolean isNoSave() { return noSave; }
    public void setNoSave(boolean noSave) { this.noSave = noSave; }
    public boolean isModify() { return modify; }
    public void setModify(boolean modify) { this.modify = modify; }
    public boolean isDrawBox() { return drawBox; }
    public void setDrawBox(boolean drawBox) { this.drawBox = drawBox; }
    public boolean isChangeBoundary() { return changeBoundary; }
    public void setChangeBoundary(boolean changeBoundary) { this.changeBoundary = changeBoundary; }
    public boolean isHide() { return hide; }
    public void setHide(boolean hide) { this.hide = hide; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isLock() { return lock; }
    public void setLock(boolean lock) { this.lock = lock; }
    public boolean isPathFill() { return pathFill; }
    public void setPathFill(boolean pathFill) { this.pathFill = pathFill; }
    public boolean isPathStrock() { return pathStrock; }
    public void setPathStrock(boolean pathStrock) { this.pathStrock = pathStrock; }
    public float[] getDashPath() { return dashPath; }
    public void setDashPath(float[] dashPath) { this.dashPath = dashPath; }
    public int getDashFlag() { return dashFlag; }
    public void setDashFlag(int dashFlag) { this.dashFlag = dashFlag; }
    public int getArrowType() { return arrowType; }
    public void setArrowType(int arrowType) { this.arrowType = arrowType; }
    public List<GraphicUnit> getAppearance() { return appearance; }
    public void setAppearance(List<GraphicUnit> appearance) { this.appearance = appearance; }

    public List<OFDText> getOfdTexts() { return ofdTexts; }
    public void setOfdTexts(List<OFDText> ofdTexts) { this.ofdTexts = ofdTexts; }
    public int getTextMode() { return textMode; }
    public void setTextMode(int textMode) { this.textMode = textMode; }
    public boolean isStroke() { return textStroke; }
    public void setTextStroke(boolean textStroke) { this.textStroke = textStroke; }
    public List<TextFragment> getFragments() { return fragments; }
    public void setFragments(List<TextFragment> fragments) { this.fragments = fragments; }

    /** 按所有者分组的文字片段, in the order the owners first appear. */
    public LinkedHashMap<String, List<TextFragment>> getSortFragments() {
        LinkedHashMap<String, List<TextFragment>> map = new LinkedHashMap<>();
        if (fragments == null) return map;
        for (TextFragment f : fragments) {
            String k = f.getOwner() == null ? "" : f.getOwner();
            List<TextFragment> l = map.get(k);
            if (l == null) {
                l = new ArrayList<>();
                map.put(k, l);
            }
            l.add(f);
        }
        return map;
    }

    public int getBgColor() { return bgColor; }
    public int getFrameColor() { return frameColor; }
    public void setFrameColor(int frameColor) { this.frameColor = frameColor; }
    public float getFramewidth() { return framewidth; }
    public void setFramewidth(float framewidth) { this.framewidth = framewidth; }
    public void setCurOwner(String curOwner) { this.curOwner = curOwner; }

    public void setTextContent(String text, String fontName, float fontSize, int lineSpacing, int align,
                               boolean bold, boolean italic, boolean wireline, boolean underline) {
        setOwnerTextContent(curOwner, text, fontName, fontSize, lineSpacing, align, bold, italic, wireline, underline);
    }

    public void setOwnerTextContent(String owner, String text, String fontName, float fontSize, int lineSpacing,
                                    int align, boolean bold, boolean italic, boolean wireline, boolean underline) {
        OwnerText o = owner(owner);
        o.text = text;
        o.fontName = fontName;
        o.fontSize = fontSize;
        o.lineSpacing = lineSpacing;
        o.align = align;
        o.bold = bold;
        o.italic = italic;
        o.wireline = wireline;
        o.underline = underline;
    }

    /** 当前所有者的文字 */
    public String getTextContent() {
        return current().text;
    }

    /** 某所有者的文字; null gives every owner's text, one per line. */
    public String getTextContent(String owner) {
        if (owner != null) return owner(owner).text;
        StringBuilder sb = new StringBuilder();
        for (OwnerText o : owners.values()) {
            if (TextUtils.isEmpty(o.text)) continue;
            if (sb.length() > 0) sb.append('\n');
            sb.append(o.text);
        }
        return sb.toString();
    }

    public int getFontColor() { return color; }
    public int getFontColor(String owner) { return color; }
    public String getFontName() { return current().fontName; }
    public float getFontSize() { return current().fontSize; }
    public boolean isBold() { return current().bold; }
    public boolean isItalic() { return current().italic; }
    public boolean isUnderline() { return current().underline; }

    public String getSignType() { return current().signType; }
    public void setSignType(String signType, String owner) { owner(owner).signType = signType; }
    public void setSignName(String signName, String owner) { owner(owner).signName = signName; }
    public void setSignTime(String signTime, String owner) { owner(owner).signTime = signTime; }
    public float getSignFontSize() { return current().signFontSize; }
    public void setSignFontSize(float size, String owner) { owner(owner).signFontSize = size; }
    public RectF getSignRectF() { return current().signRectF; }
    public void setSignRectF(RectF rectF, String owner) { owner(owner).signRectF = rectF; }

    /** 签名信息: the sign name and time of the current owner, or null without a name. */
    public String getSignInfo() {
        OwnerText o = current();
        if (TextUtils.isEmpty(o.signName)) return null;
        return TextUtils.isEmpty(o.signTime) ? o.signName : o.signName + " " + o.signTime;
    }

    public Bitmap getSignPic() { return signPic; }
    public void setSignPic(Bitmap signPic) { this.signPic = signPic; }
    public int getSignResId() { return signResId; }
    public void setSignResId(int signResId) { this.signResId = signResId; }
    public int getSignatureId() { return signatureId; }
    public void setSignatureId(int signatureId) { this.signatureId = signatureId; }
    public String getOesName() { return oesName; }
    public void setOesName(String oesName) { this.oesName = oesName; }
    public String getSealId() { return sealId; }
    public void setSealId(String sealId) { this.sealId = sealId; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public List<Integer> getPages() { return pages; }
    public void setPages(List<Integer> pages) { this.pages = pages; }

    public Bitmap getBitmap() { return bitmap; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
    public int getResourceId() { return resourceId; }
    public void setResourceId(long resourceId) { this.resourceId = (int) resourceId; }
    public int getOpacity() { return opacity; }
    public void setOpacity(int opacity) { this.opacity = opacity; }
    public boolean isHorizontalRotate() { return horizontalRotate; }
    public void setHorizontalRotate(boolean b) { this.horizontalRotate = b; }
    public boolean isVerticalRotate() { return verticalRotate; }
    public void setVerticalRotate(boolean b) { this.verticalRotate = b; }
    public String getStampType() { return stampType; }
    public void setStampType(String stampType) { this.stampType = stampType; }
    public int getStampIndex() { return stampIndex; }
    public void setStampIndex(int stampIndex) { this.stampIndex = stampIndex; }

    public long getConnectID() { return connectID; }
    public void setConnectID(long connectID) { this.connectID = connectID; }
    public HashMap<String, String> getParameters() { return parameters; }
    public void setParameters(HashMap<String, String> parameters) { this.parameters = parameters; }
    public void setCreator(String creator) { this.creator = creator; }
    public void setLastModDate(String lastModDate) { this.lastModDate = lastModDate; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public View getView() { return view; }
    public void setView(View view) { this.view = view; }

    /** 释放位图和视图 */
    public void free() {
        bitmap = null;
        signPic = null;
        view = null;
    }

    /** 同一批注: same page and id. */
    public boolean equals(AnnotationModel other) {
        return other != null && other.page == page && other.id == id;
    }
}
