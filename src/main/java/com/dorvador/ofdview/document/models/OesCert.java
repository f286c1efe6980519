package com.dorvador.ofdview.document.models;

/**
 * 证书, with its name and serial number.
 */
public class OesCert {
    private String CertName;
    private String SerialNumber;
}
