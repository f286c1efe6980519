/*
 * Text object that pairs font settings, such as size, family, weight, bold, italic, horizontal
 * scale and direction codes, with a list of TextCode runs, each a string placed at an X, Y start
 * with per-glyph offsets kept as unparsed DeltaX and DeltaY strings. Fill is on and stroke off by
 * default, with separate fill and stroke colors. Several settings, among them the directions,
 * HScale, italic, weight and the TextCode list, have setters but no getters here, so only this
 * class or reflection can read them back.
 */
package com.dorvador.ofdview.document.models.graphic;

import com.dorvador.ofdview.document.models.OFDColor;

import java.io.Serializable;
import java.util.List;

public class OFDTextbox extends GraphicUnit implements Serializable {

    /**
     * DeltaX and DeltaY are stored as raw strings and are not split or checked here; X and Y
     * default to 0.
     */
    static public class TextCode implements Serializable {
        private String Text;
        private float X;
        private float Y;
        private String DeltaX;
        private String DeltaY;

        public String getText() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }

        public float getX() {
            return X;
        }

        public void setX(float x) {
            X = x;
        }

        public float getY() {
            return Y;
        }

        public void setY(float y) {
            Y = y;
        }

        public String getDeltaX() {
            return DeltaX;
        }

        public void setDeltaX(String deltaX) {
            DeltaX = deltaX;
        }

        public String getDeltaY() {
            return DeltaY;
        }

        public void setDeltaY(String deltaY) {
            DeltaY = deltaY;
        }
    }

    private float FontSize;
    private boolean Bold;
    private boolean Italic;
    private boolean Fill = true;
    private boolean Stroke;
    private int CharDirection;
    private int ReadDirection;
    /**
     * Defaults to 1f, the neutral factor for a scale.
     */
    private float HScale = 1f;
    private int Weight;
    /**
     * Both font names default to the same string, which stays in effect when none is set.
     */
    private String FamilyName = "宋体";
    private String FontName = "宋体";
    /**
     * The field shares its name with the nested class, but in the List type argument the name
     * still means the class, since type positions resolve names as types.
     */
    private List<TextCode> TextCode;
    protected OFDColor FillColor;
    protected OFDColor StrokeColor;

    public OFDTextbox() {
        super(GraphicUnit.TEXT);
    }

    public void setCharDirection(int charDirection) {
        CharDirection = charDirection;
    }

    public void setReadDirection(int readDirection) {
        ReadDirection = readDirection;
    }

    public void setStroke(boolean stroke) {
        Stroke = stroke;
    }

    public void setFill(boolean fill) {
        Fill = fill;
    }

    public void setFillColor(OFDColor fillColor) {
        FillColor = fillColor;
    }

    public boolean isBold() {
        return Bold;
    }

    public void setBold(boolean bold) {
        Bold = bold;
    }

    public void setStrokeColor(OFDColor strokeColor) {
        StrokeColor = strokeColor;
    }

    public float getFontSize() {
        return FontSize;
    }

    public void setFontSize(float fontSize) {
        FontSize = fontSize;
    }

    public String getFontName() {
        return FontName;
    }

    public void setFontName(String fontName) {
        FontName = fontName;
    }

    public String getFamilyName() {
        return FamilyName;
    }

    public void setFamilyName(String familyName) {
        FamilyName = familyName;
    }

    public void setHScale(float HScale) {
        this.HScale = HScale;
    }

    public void setItalic(boolean italic) {
        Italic = italic;
    }

    public void setWeight(int weight) {
        Weight = weight;
    }

    public void setTextCode(List<TextCode> textCode) {
        TextCode = textCode;
    }
}
