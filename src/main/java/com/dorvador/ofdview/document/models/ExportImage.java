package com.dorvador.ofdview.document.models;

/**
 * 导出图片的参数.
 */
public class ExportImage {
    /**
     * Image options of an export: dpi and quality.
     */
    public static class IExportImage {
        private float Dpi;
        private int Quality;
    }
}
