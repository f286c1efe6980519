// Stand-in for the Ebensz e-ink pen SDK (device SDK, not served): moves exported strokes.
package com.ebensz.eink.api;

import android.graphics.Matrix;

import com.ebensz.epen.Strokes;
import com.ebensz.widget.ExportData;

public class DataUtils {
    public static void transform(ExportData[] data, Matrix matrix) {
        if (data == null) return;
        for (ExportData d : data) {
            ((Strokes) d.getData()).transform(matrix);
        }
    }
}
