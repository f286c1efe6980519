/*
 * Holds the input for rendering one OFD page or a region of it, together with bit flags choosing
 * which layers get drawn.
 */
package com.dorvador.ofdview.document.cmd;

/**
 * 渲染一页ofd.
 */
public class Render {

    public static class RenderPage {
        public static final class Input {
            private int PageIndex; //页码(从0开始，按顺序传递)
            private float Dpi;
            private float Scale;
            private float[] Rect; //文档内的一段区域
            /**
             * Combine the RENDER_* constants with bitwise OR: 0x01|0x02|0x04 is 0x07, all layers,
             * while 0x05 draws content and signatures but no annotations.
             */
            private int RenderFlag = 0x07; //渲染元素  1-渲染内容型 2-渲染注释型 4-渲染公章签章 0x07-3种类型都绘出
            private String DIBFormat = "ARGB"; //首选编码格式 ARGB;

            /**
             * Leaves RenderFlag at 0x07 and DIBFormat at ARGB; the rect array is stored by
             * reference, so later edits to it show through.
             */
            public Input(int PageIndex, float[] rect, float Dpi, float Scale) {
                this.PageIndex = PageIndex;
                this.Rect = rect;
                this.Dpi = Dpi;
                this.Scale = Scale;
            }

            public Input(int PageIndex, float[] rect, float Dpi, float Scale, int RenderFlag) {
                this.PageIndex = PageIndex;
                this.Rect = rect;
                this.Dpi = Dpi;
                this.Scale = Scale;
                this.RenderFlag = RenderFlag;
            }
        }
    }

    public static final int RENDER_CONTENTS = 0x01;   //渲染内容型

    public static final int RENDER_ANNOTATIONS = 0x02; //渲染注释型

    public static final int RENDER_SIGNATURES = 0x04;  //渲染公章签章

}
