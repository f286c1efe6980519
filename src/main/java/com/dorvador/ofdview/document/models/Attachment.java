package com.dorvador.ofdview.document.models;

/**
 * 附件, with its index, file name and size.
 */
public class Attachment {
    private int Index;
    private String FileName;
    private long Size;
}
