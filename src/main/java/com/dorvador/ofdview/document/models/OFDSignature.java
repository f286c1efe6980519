package com.dorvador.ofdview.document.models;

import android.graphics.RectF;

import java.util.List;

/**
 * 签章信息: the pages and rectangles its stamps cover.
 */
public class OFDSignature {
    private int SignatureId;
    private String Signer;
    private List<PageInfo> SignStampList;

    public List<PageInfo> getSignStampList() {
        return SignStampList;
    }

    public static class PageInfo {
        private int PageIndex;      // 1-based
        private RectF Boundary;

        public int getPage() {
            return PageIndex;
        }

        public RectF getRectF() {
            return Boundary;
        }
    }
}
