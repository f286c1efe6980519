package com.dorvador.ofdview.document.models;

/**
 * 页范围, e.g. "1-3,5".
 */
public class Range {
    private String Range;
}
