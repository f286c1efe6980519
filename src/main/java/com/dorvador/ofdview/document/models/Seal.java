package com.dorvador.ofdview.document.models;

/**
 * 印章, with its id and name.
 */
public class Seal {
    private String SealId;
    private String SealName;
}
