package com.dorvador.ofdview.models;

import android.graphics.RectF;

/**
 * Holds the style and placement of one run of text, plus seal details when the run belongs to a
 * seal. The text side covers colour, size, font name, bold, italic and underline flags, a
 * background colour, the index of its block, the content, an owner string and the isStorke flag.
 * The seal side covers a name, a type, a resource id, a time string and an image boundary. It also
 * has its own font size, which starts at 5.56; every other field starts at the Java default of 0,
 * false or null. All fields are plain get/set pairs with no checks, so callers decide which ones
 * are filled.
 */
public class TextFragment {

    private int backgroundColor; // 背景色

    private int fontColor; // 字体颜色
    private float fontSize; // 字体大小
    private String fontName; // 字体名称
    private boolean fontBold;  // 是否加粗
    private boolean fontItalic; // 是否斜体
    private boolean fontUnderline;  // 是否有下划线
    private int blockIndex; // 所在块

    private String signName; // 印章名称
    private String signType; // 印章类型
    private float signFontSize = 5.56f; // 印章字体大小
    private long signResourceId; // 印章Id
    private String signTime; // 印章时间
    private String content; // 内容
    private String owner;
    private boolean isStorke;
    private RectF signImageBoundary;

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getContent() {
        return content;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public RectF getSignImageBoundary() {
        return signImageBoundary;
    }

    public void setSignImageBoundary(RectF signImageBoundary) {
        this.signImageBoundary = signImageBoundary;
    }

    public float getSignFontSize() {
        return signFontSize;
    }

    public void setSignFontSize(float signFontSize) {
        this.signFontSize = signFontSize;
    }

    public long getSignResourceId() {
        return signResourceId;
    }

    public void setSignResourceId(long signResourceId) {
        this.signResourceId = signResourceId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getFontSize() {
        return fontSize;
    }

    public boolean isStorke() {
        return isStorke;
    }

    public void setStorke(boolean storke) {
        isStorke = storke;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isFontBold() {
        return fontBold;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public void setFontBold(boolean fontBold) {
        this.fontBold = fontBold;
    }

    public int getBlockIndex() {
        return blockIndex;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setBlockIndex(int blockIndex) {
        this.blockIndex = blockIndex;
    }

    public boolean isFontUnderline() {
        return fontUnderline;
    }

    public void setFontUnderline(boolean fontUnderline) {
        this.fontUnderline = fontUnderline;
    }

    public boolean isFontItalic() {
        return fontItalic;
    }

    public void setFontItalic(boolean fontItalic) {
        this.fontItalic = fontItalic;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }
}
