package com.dorvador.ofdview.document.models;

/**
 * 水印, with its text, font size and colour.
 */
public class Watermark {
    private String Text;
    private float FontSize;
    private String Color;
}
