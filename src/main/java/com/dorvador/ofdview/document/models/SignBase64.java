package com.dorvador.ofdview.document.models;

/**
 * 签名值(Base64).
 */
public class SignBase64 {
    private int SignatureId;
    private String Value;
}
