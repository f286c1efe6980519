/*
 * Converts between Android Matrix objects and six-value CTM arrays, and builds a matrix that fits
 * and rotates content for a box. getMatrix uses CTMToMatrix and then works on path bounds: it
 * rotates a boundary, undoes the CTM, measures the result and turns that into a scale plus an
 * optional rotation that keeps the rotated box at the origin.
 */
package com.dorvador.ofdview.tools;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.dorvador.ofdview.OFDView;

public class MatrixUitls {

    private static final String TAG = "MatrixUitls";

    /**
     * Takes the affine part of the row-major 3x3 values in the order scaleX, skewY, skewX, scaleY,
     * transX, transY and drops the perspective row.
     */
    public static float[] matrixToCTM(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        float[] dst = new float[]{
                values[0],
                values[3],
                values[1],
                values[4],
                values[2],
                values[5],
        };
        return dst;
    }

    public static Matrix CTMToMatrix(float[] CTM) {
        Matrix matrix = new Matrix();

        // Anything other than exactly six values leaves the identity matrix. Example: [2, 0, 0, 3,
        // 10, 20] maps (1, 1) to (2 + 10, 3 + 20) = (12, 23).
        if (CTM != null && CTM.length == 6) {
            float[] values = new float[]{
                    CTM[0],
                    CTM[2],
                    CTM[4],
                    CTM[1],
                    CTM[3],
                    CTM[5],
                    0,
                    0,
                    1
            };
            matrix.setValues(values);
        }

        return matrix;
    }

    public static Matrix getMatrix(int type, float[] CTM, RectF boundary, RectF ctmRectF, double rotate1, double rotate2) {
        Matrix matrixZoom = new Matrix();

        if (CTM != null) {
            matrixZoom = CTMToMatrix(CTM);
            float[] values = new float[9];
            matrixZoom.getValues(values);
        }

        //srcImage.CTM矩阵(MX)与rotate矩阵(R1)结合求出最终结合后的矩阵(M)
        //MX要被逆行变换
        double rotateAngle = (rotate1);
        double ctmRotateAngle = (rotate2);
        // Both angles are taken in radians and turned into degrees for setRotate; a zero rotate2
        // stays 0.
        rotateAngle = Math.toDegrees(rotateAngle);
        if (ctmRotateAngle != 0)
            ctmRotateAngle = Math.toDegrees(ctmRotateAngle);

        Path path = new Path();
        path.addRect(boundary, Path.Direction.CCW);
        Matrix rotateM = new Matrix();
        rotateM.setRotate((float) rotateAngle,
                boundary.centerX(), boundary.centerY());
        // Inverts the CTM matrix in place and appends it after the rotation about the boundary's
        // centre, so the path is rotated first and then mapped back through the inverse CTM.
        matrixZoom.invert(matrixZoom);
        rotateM.postConcat(matrixZoom);//将旋转机制与矩阵变换结合
        path.transform(rotateM);
        RectF bounds = new RectF();
        //捕获Path内的绘图边界。而且它是惰性运行的。它尝试去计算尽可能精确的边界，但是结果可能会稍微大一点。
        //如果Path为空，结果数据集即不改变。其返回值是通路对象的边界的坐标值，返回值边界区域大于等于精确计算的区域。
        path.computeBounds(bounds, true);

        // Only the size of the transformed bounds is kept, placed at the origin.
        RectF rectF1 = new RectF(0, 0, bounds.width(), bounds.height());
        Matrix matrix3 = new Matrix();
        // For MODE_PEN_SVG the result starts as a scale from that size to the size of ctmRectF,
        // e.g. 50x20 to 100x40 gives 2 and 2; otherwise it starts as identity.
        if (type == OFDView.MODE_PEN_SVG)
            matrix3.setScale(ctmRectF.width() / rectF1.width(),
                    ctmRectF.height() / rectF1.height());

        RectF rectF2;
        if (ctmRectF != null) {
            rectF2 = new RectF(0, 0, ctmRectF.width(), ctmRectF.height());
        } else {
            rectF2 = new RectF(0, 0, boundary.width(), boundary.height());
        }
        if (ctmRotateAngle != 0) {
            Path path2 = new Path();
            path2.addRect(rectF2, Path.Direction.CCW);
            Matrix rotateM2 = new Matrix();
            rotateM2.setRotate((float) ctmRotateAngle, rectF2.centerX(), rectF2.centerY());
            path2.transform(rotateM2);
            RectF bounds2 = new RectF();
            path2.computeBounds(bounds2, true);

            Matrix mergedMatirx2 = new Matrix();
            // A point is shifted so the rotated box's top-left sits at the origin, then rotated
            // about the centre of that box's size, and postConcat applies this after the scale.
            // Example: a 100x50 rect at 90 degrees gives bounds2 from (25, -25) to (75, 75), so
            // the shift is (-25, 25) and the pivot is (25, 50).
            mergedMatirx2.setRotate((float) ctmRotateAngle, bounds2.width() / 2, bounds2.height() / 2);
            mergedMatirx2.preTranslate(rectF1.left - bounds2.left, rectF1.top - bounds2.top);
            matrix3.postConcat(mergedMatirx2);
        }

        return matrix3;
    }

}
