/*
 * Turns annotation input on a page into OFD graphic units, and reads existing annotations back
 * into editing models. Pen strokes become OFDPath outlines or centerlines, or a cached PNG
 * referenced as an OFDImage. createPath picks a builder by the AnnotationModel's mode: text
 * markup, shapes, arrows, free text, area text, text blocks and note boxes. Builders read the
 * committed or temporary boundary, colour, width and angle from the model, emit units whose
 * coordinates are relative to that boundary, and often write a recomputed boundary back, so
 * callers should read the model's boundary after the call. Text layout measures in a space ten
 * times the document unit and divides by 10 when writing positions. analyseAppearance and
 * parseXMLWithPull do the reverse, filling a model from an annotation's first appearance unit and
 * its formatted-text XML.
 */
package com.dorvador.ofdview.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.document.cmd.Dom;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDColor;
import com.dorvador.ofdview.document.models.OFDText;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.document.models.graphic.OFDImage;
import com.dorvador.ofdview.document.models.graphic.OFDPath;
import com.dorvador.ofdview.document.models.graphic.OFDTextbox;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.models.TextFragment;
import com.dorvador.ofdview.pen.Circle;
import com.dorvador.ofdview.pen.OneStroke;
import com.dorvador.ofdview.pen.PenUtils;

import java.io.File;
import java.io.StringReader;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PathUtils {
    private static final String TAG = "PathUtils";
    // 字符串拼接常量
    private static final String SPLIT = " ";

    private static final float EXACT = 10f;
    private static final float PADDING = 10f;

    /**
     * @param strokes       笔迹组
     * @param pathRectF     用于返回笔迹所占的区域
     * @return 笔迹对应的路径图元
     */
    public static ArrayList<GraphicUnit> pensToString(List<OneStroke> strokes, RectF pathRectF) {
        // Works in two passes. The first unions every stroke's old circles into pathRectF so all
        // strokes share one origin. The second emits one OFDPath per SVG-pen or water-pen stroke,
        // with coordinates shifted by pathRectF.left/top. Strokes in any other mode add nothing.
        // Each unit's boundary is (0, 0, width, height), so the caller places the whole group
        // using pathRectF.
        ArrayList<GraphicUnit> list = new ArrayList<>();
        // 算出来笔迹所占的大小
        for (int i = 0; i < strokes.size(); i++) {
            List<Circle> circles = strokes.get(i).getOldCircles();
            for (int j = 0; j < circles.size(); j++) {
                Circle circle = circles.get(j);
                if(i == 0 && j == 0){
                    pathRectF.set(circle.getRectF());
                }else{
                    pathRectF.union(circle.getRectF());
                }
            }
        }
        // The offsets used below rely on pathRectF already covering every stroke, which is why
        // this loop runs only after the union loop has finished.
        for (int i = 0; i < strokes.size(); i++) {
            OneStroke stroke = strokes.get(i);
            if (stroke.getPenMode() == OFDView.MODE_PEN_SVG) {
                List<OneStroke.Part> parts = stroke.getParts();
                // An SVG stroke with no parts makes the whole call return null, dropping any units
                // already built for earlier strokes.
                if (parts.size() == 0) {
                    return null;
                }
                // Each part adds its own closed outline (one half forward, an arc cap, the other
                // half, an arc back, then C), so a multi-part stroke becomes several closed
                // subpaths in a single path string.
                StringBuilder path = new StringBuilder();
                for (int j = 0; j < parts.size(); j++) {
                    path.append(pathToString(parts.get(j).getStartPoints(), parts.get(j).getEndPoints(), pathRectF.left, pathRectF.top));
                }
                RectF boundary = new RectF(0, 0, pathRectF.width(), pathRectF.height());
                OFDPath ofdPath = new OFDPath();
                ofdPath.setBoundary(boundary);
                ofdPath.setPathData(path.toString());
                // The unit is fill-only in the pen colour, and the colour's alpha byte is also
                // stored as the unit alpha; for example 0x80FF0000 gives alpha 128.
                int color = stroke.getPenColor();
                int alpha = Color.alpha(color);
                OFDColor ofdColor = new OFDColor();
                ofdColor.setColor(color);
                ofdPath.setFill(true);
                ofdPath.setFillColor(ofdColor);
                ofdPath.setStroke(false);
                ofdPath.setStrokeColor(ofdColor);
                ofdPath.setAlpha(alpha);
                list.add(ofdPath);
            }else if (stroke.getPenMode() == OFDView.MODE_WATER_PEN_SVG) {
                // Water-pen strokes are kept as a centerline through the circle centers, drawn
                // with round caps and joins so the ends look like the pen's round tip.
                RectF boundary = new RectF(0, 0, pathRectF.width(), pathRectF.height());
                OFDPath ofdPath = new OFDPath();
                ofdPath.setBoundary(boundary);
                int color = stroke.getPenColor();
                int alpha = Color.alpha(color);
                OFDColor ofdColor = new OFDColor();
                ofdColor.setColor(color);
                ofdPath.setAlpha(alpha);
                ofdPath.setStrokeColor(ofdColor);
                ofdPath.setFillColor(ofdColor);
                ofdPath.setCap("Round");
                ofdPath.setJoin("Round");
                List<Circle> circles = stroke.getOldCircles();
                // 只有一个点的情况不用画线，直接画个圆就行了
                if(circles.size() == 1){
                    ofdPath.setPathData(getCircleSVG(circles.get(0).getRectF(), pathRectF.left, pathRectF.top));
                    ofdPath.setFill(true);
                    ofdPath.setStroke(false);
                }else{
                    // The stroke width is the first circle's diameter (r = 3 gives 6) and applies
                    // to the whole stroke, even if later circles have other radii.
                    float strokeWidth = circles.get(0).r * 2;
                    ofdPath.setPathData(waterPenToString(circles, pathRectF.left, pathRectF.top));
                    ofdPath.setFill(false);
                    ofdPath.setStroke(true);
                    ofdPath.setLineWidth(strokeWidth);
                }
                list.add(ofdPath);
            }
        }
        return list;
    }

    /**
     * 把笔迹绘制成图片，并返回对应的图片图元
     */
    public static ArrayList<GraphicUnit> pensToBitmap(int pageIndex, List<OneStroke> strokes, OFDView ofdView, Bitmap penPic, Bitmap binPic, Rect rect, RectF pathRectF) {
        // Renders the strokes into a bitmap, saves it as a PNG in the app cache, registers it as a
        // document resource and returns one OFDImage sized to the strokes' union. Unlike
        // pensToString it uses getCircles, not getOldCircles. Any failure along the way (empty
        // input, bitmap allocation, saving, missing file, resource id 0) returns null.
        if (strokes == null || strokes.size() == 0) {
            return null;
        }
        // 合并所有笔迹，算出来图元大小
        RectF rectF = null;
        for (int i = 0; i < strokes.size(); i++) {
            OneStroke stroke = strokes.get(i);
            List<Circle> circles = stroke.getCircles();
            for (int j = 0; j < circles.size(); j++) {
                Circle circle = circles.get(j);
                if (rectF == null) {
                    rectF = circle.getRectF();
                } else {
                    rectF.union(circle.getRectF());
                }
            }
        }
        // pathRectF gets the unscaled union before the scaling below. RectF.set copies the four
        // values, so later changes to rectF do not reach pathRectF, and that unscaled size becomes
        // the image boundary.
        pathRectF.set(rectF);
        //图片缩放比例
        float pageRadio = ofdView.getPageRadio(pageIndex);
        float radio = pageRadio / ofdView.getZoom();
        // 合并后原有位置的左上角也要变化
        rectF.left *= radio;
        rectF.top *= radio;
        rectF.right *= radio;
        rectF.bottom *= radio;

        Bitmap bitmap = null;
        try {
            // The +1 rounds fractional sizes up and keeps a zero-width union at one pixel, because
            // createBitmap throws for a zero or negative size. The 100 by 50 example yields a 101
            // by 51 bitmap. Allocation failures, such as running out of memory for a large union,
            // end in null through the catch.
            bitmap = Bitmap.createBitmap((int) rectF.width() + 1, (int) rectF.height() + 1, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        // 创建画布
        Canvas canvas = new Canvas(bitmap);
        // The draw filter adds anti-aliasing and bitmap filtering to every draw, including the
        // drawBitmap calls below that pass a null paint.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // 把笔迹区域的左上角移到画布原点
        canvas.translate(-rectF.left, -rectF.top);
        Paint paint = new Paint();
        for (int i = 0; i < strokes.size(); i++) {
            OneStroke stroke = strokes.get(i);
            int penMode = stroke.getPenMode();
            Bitmap oldBitmap = null;
            // 这两种笔直接用画笔颜色画圆
            if (penMode == OFDView.MODE_PEN || penMode == OFDView.MODE_PEN_SVG) {
                paint.setColor(stroke.getPenColor());
            } else if (penMode == OFDView.MODE_PENCIL) {
                // 按笔的颜色给笔刷图片着色
                oldBitmap = PenUtils.makeTintBitmap(penPic, stroke.getPenColor());
            } else if (penMode == OFDView.MODE_WATER_PEN) {
                oldBitmap = PenUtils.makeTintBitmap(binPic, stroke.getPenColor());
            }
            List<Circle> circles = stroke.getCircles();
            for (int j = 0; j < circles.size(); j++) {
                Circle circle = circles.get(j);
                if (penMode == OFDView.MODE_PEN || penMode == OFDView.MODE_PEN_SVG) {
                    canvas.drawCircle(circle.x * radio, circle.y * radio, circle.r * radio, paint);
                } else if (penMode == OFDView.MODE_PENCIL) {
                    // The pencil stamp is sized to the floored scaled diameter. For r = 5 and
                    // radio 0.5 the diameter is 5 and center is 2.5; a 50-pixel brush then gets
                    // scale 0.1. The brush is rotated about its own center by circle.degree, then
                    // scaled, then moved so its center lands on the scaled circle center. The
                    // post* calls apply in that order.
                    float diameter = (float) Math.floor(circle.r * 2 * radio);
                    float center = diameter / 2;
                    float scale = diameter / oldBitmap.getWidth();

                    Matrix matrix = new Matrix();
                    matrix.setRotate(circle.degree, oldBitmap.getWidth() / 2f, oldBitmap.getHeight() / 2f);
                    matrix.postScale(scale, scale);
                    matrix.postTranslate(circle.x * radio - center, circle.y * radio - center);
                    canvas.drawBitmap(oldBitmap, matrix, null);
                } else if (penMode == OFDView.MODE_WATER_PEN) {
                    // The water pen copies the rect region of its tinted brush into whatever
                    // rectangle circle.getRectF(radio) returns, so each circle becomes one
                    // stretched brush stamp.
                    canvas.drawBitmap(oldBitmap, rect, circle.getRectF(radio), null);
                }
            }
        }
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // The file goes under the cache directory's pictureTmp folder. A random UUID name keeps
        // concurrent or repeated saves from overwriting each other.
        String path = ofdView.getContext().getApplicationContext().getCacheDir().getAbsolutePath();
        // 临时使用一下图片
        path = path + "/pictureTmp/";
        // 使用uuid命名，不让图片覆盖
        String filePath = Utils.saveBitmap(path + UUID.randomUUID().toString() + ".png", bitmap);
        // The bitmap is recycled once saving has been tried, whether or not it succeeded, so it
        // must not be used after this point.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        // A resource id of 0 counts as failure. On success the image is built with pathRectF,
        // which is the unscaled union in view units, not the bitmap's pixel size.
        int resourceId = ofdView.addResource(filePath);
        if (resourceId == 0) {
            return null;
        }
        return createImageObject(pathRectF, resourceId);
    }

    /**
     * 画坐标点中跟坐标线的那一段弧
     *
     * @param startPoint 圆弧上一点
     * @param endPoint   圆弧上一点
     * @param degress    旋转角度
     */
    private static String getArcSVG(DecimalFormat df, PointF startPoint, PointF endPoint, double degress, float left, float top) {
        // The radius is half the chord between the two points, so the arc is a semicircle with
        // that chord as its diameter. For example, (0,0) to (6,8) gives radius 5. degress is a
        // double added by string concatenation, so 180 is written as "180.0", and the flags are
        // fixed at "1 0".
        double radius = Math.hypot(endPoint.x - startPoint.x, endPoint.y - startPoint.y) / 2;
        return "A" + SPLIT + df.format(radius) + SPLIT + df.format(radius) + SPLIT + degress + SPLIT + "1 0" + SPLIT
                + df.format(endPoint.x - left) + SPLIT + df.format(endPoint.y - top) + SPLIT;
    }

    /**
     * Builds a full circle from two half arcs: one from the left-middle point to the right-middle
     * point and one back again. The rotation 180 is an int and is written as "180". For a bound of
     * (10,20,16,26) with left 10 and top 20 the result is "M 0 3 A 3 3 180 1 0 6 3 A 3 3 180 1 0 0
     * 3 ", with no closing C.
     */
    private static String getCircleSVG(RectF circleBound, float left, float top) {
        DecimalFormat df = new DecimalFormat("0.####");
        df.setGroupingUsed(false);
        df.setRoundingMode(RoundingMode.HALF_UP);
        // The first radius comes from half the width and the second from half the height; they are
        // written in that order after "A".
        double radiusY = circleBound.width() / 2f;
        double radiusX = circleBound.height() / 2f;
        return "M" + SPLIT + df.format(circleBound.left - left) + SPLIT + df.format(circleBound.centerY() - top) + SPLIT
                + "A" + SPLIT + df.format(radiusY) + SPLIT + df.format(radiusX) + SPLIT + 180 + SPLIT + "1 0" + SPLIT
                + df.format(circleBound.right - left) + SPLIT + df.format(circleBound.centerY() - top) + SPLIT
                + "A" + SPLIT + df.format(radiusY) + SPLIT + df.format(radiusX) + SPLIT + 180 + SPLIT + "1 0" + SPLIT
                + df.format(circleBound.left - left) + SPLIT + df.format(circleBound.centerY() - top) + SPLIT;
    }

    /**
     * 把笔迹转换成 path 的格式
     *
     * @param startPoints 笔迹一半的坐标
     * @param endPoints   笔迹另一半的坐标
     * @param left        笔迹中最小的左边距
     * @param top         笔迹中最小的上边距
     * @return 笔迹的路径数据(path格式)
     */
    public static String pathToString(List<PointF> startPoints, List<PointF> endPoints, float left, float top) {
        // Builds one closed outline in this order: the first half with a leading M, a semicircle
        // from its last point to the first point of the other half, the other half without an M so
        // the path continues, a semicircle back to the very first point, then C. Both lists must
        // be non-empty, since get(size - 1) on an empty list throws IndexOutOfBoundsException.
        StringBuilder sb = new StringBuilder();
        DecimalFormat df = new DecimalFormat("0.####");
        df.setGroupingUsed(false);
        df.setRoundingMode(RoundingMode.HALF_UP);
        // 拼接起始一半笔迹
        pointToOFDVector(df, sb, startPoints, left, top, true);
        sb.append(getArcSVG(df, startPoints.get(startPoints.size() - 1), endPoints.get(0), 180, left, top));
        // 拼接另一半笔迹
        pointToOFDVector(df, sb, endPoints, left, top, false);
        // 用弧线回到起点并闭合
        sb.append(getArcSVG(df, endPoints.get(endPoints.size() - 1), startPoints.get(0), 180, left, top)).append("C");
        String pathContent = sb.toString();
        return pathContent;
    }

    /**
     * 把笔迹转换成 path 的格式
     * 起始点M  x, y
     * 之后每个点用二次贝塞尔曲线 Q 连接到相邻两点的中点
     *
     * @param circles 每一笔都可能会有多个圆组成
     * @param left    笔迹中最小的左边距
     * @param top     笔迹中最小的上边距
     * @return 笔迹的路径数据(path格式)
     */
    public static String waterPenToString(List<Circle> circles, float left, float top) {
        // Builds a smoothed centerline. The first circle gives M. Each later circle adds a Q whose
        // control point is the previous center and whose end point is the midpoint between the
        // previous and current centers. So the path stops at the midpoint of the last two circles,
        // not at the last center. An empty list gives "".
        StringBuilder sb = new StringBuilder();
        DecimalFormat df = new DecimalFormat("0.####");
        df.setGroupingUsed(false);
        df.setRoundingMode(RoundingMode.HALF_UP);

        for (int i = 0; i < circles.size(); i++) {
            Circle circle = circles.get(i);
            if (i == 0) {
                sb.append("M ").append(df.format(circle.x - left)).append(" ").append(df.format(circle.y - top)).append(" ");
            } else {
                Circle pc = circles.get(i - 1);
                // 计算两点间的中点
                float mx = (circle.x + pc.x) / 2f;
                float my = (circle.y + pc.y) / 2f;
                float cx;
                float cy;
                // 第一段的控制点取起点与中点的中点
                if (i == 1) {
                    cx = (pc.x + mx) / 2f;
                    cy = (pc.y + my) / 2f;
                } else {
                    cx = pc.x;
                    cy = pc.y;
                }
                sb.append("Q ").append(df.format(cx - left)).append(" ").append(df.format(cy - top))
                        .append(" ").append(df.format(mx - left)).append(" ").append(df.format(my - top)).append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * 格式很简单，只有三种：
     * Move=M, 一次移动过程的起始点，两个参数，x，y的坐标
     * Line=L, 一次点线的结束点，两个参数，x，y的坐标
     * 二次贝塞尔=Q, 两个用于控制曲线，两个用于线的结束参数，四个参数，第1、2个为控制点x,y的坐标，第3、4个为结束点x,y坐标
     * End=C， 结束一次移动，无参数
     *
     * @param sb              path = sb.toString();
     * @param startPoints     坐标点
     * @param left            笔迹图元最左
     * @param top             笔迹图元最上
     * @param setPathPosition 当这个变量是true的时候，就开始拼接画笔起始点M
     */
    private static void pointToOFDVector(DecimalFormat df, StringBuilder sb, List<PointF> startPoints, float left, float top, boolean setPathPosition) {
        // Each middle point adds a Q with the previous point as control and the midpoint of
        // previous and current as end. The last point adds a Q that ends exactly on that point, so
        // the semicircle that follows in pathToString starts from it. For (0,0),(2,2),(4,0) with M
        // enabled the output is "M 0 0 Q 0 0 1 1 Q 2 2 4 0 ". A single point writes only the
        // optional M.
        PointF pc = null;
        for (int i = 0; i < startPoints.size(); i++) {
            PointF point = startPoints.get(i);
            float x = point.x;
            float y = point.y;
            if (i == 0) {
                // When setPathPosition is false the first point writes nothing, because the pen is
                // already at the end of the preceding arc, which pathToString aims at this list's
                // first point.
                if (setPathPosition) {
                    sb.append("M").append(SPLIT).append(df.format(x - left)).append(SPLIT).append(df.format(y - top)).append(SPLIT);
                }
            } else if (pc != null) {
                if (i == startPoints.size() - 1) {
                    sb.append("Q").append(SPLIT).append(df.format(pc.x - left)).append(SPLIT).append(df.format(pc.y - top)).append(SPLIT).append(df.format(x - left)).append(SPLIT).append(df.format(y - top)).append(SPLIT);
                } else {
                    float cx = pc.x;
                    float cy = pc.y;
                    float mx = (x + cx) / 2;
                    float my = (y + cy) / 2;
                    sb.append("Q").append(SPLIT).append(df.format(cx - left)).append(SPLIT).append(df.format(cy - top)).append(SPLIT).append(df.format(mx - left)).append(SPLIT).append(df.format(my - top)).append(SPLIT);
                }
            }
            // pc is set at the end of every pass, so the pc != null branch above holds for every
            // index after 0.
            pc = new PointF(point.x, point.y);
        }
    }

    /**
     * 根据图片资源创建图片图元
     */
    public static ArrayList<GraphicUnit> createImageObject(RectF rectF, int resourceId) {
        // The CTM scales the image's unit square to width by height, and the boundary puts the
        // image at the origin of its own box. Alpha 255 makes it fully opaque. The caller
        // positions the whole unit, for example with the pathRectF from pensToBitmap.
        RectF boundary = new RectF(0, 0, rectF.width(), rectF.height());
        ArrayList<GraphicUnit> list = new ArrayList<GraphicUnit>();
        OFDImage image = new OFDImage();
        image.setAlpha(255);
        Matrix matrix = new Matrix();
        matrix.setScale(rectF.width(), rectF.height());
        matrix.postTranslate(0, 0);
        image.setBoundary(boundary);
        image.setCTM(MatrixUitls.matrixToCTM(matrix));
        image.setResourceID(resourceId);
        list.add(image);

        return list;
    }

    /**
     * 把画笔的坐标转换成指定页的坐标
     */
    public static float[] getPenXYPage(OFDView ofdView, float x, float y, int newPageIndex, float zoom) {

        // Converts a screen touch point into page coordinates and returns [x, y, page]. It returns
        // null if either size map has no entry for the page. Any exception is swallowed and
        // returns the array as filled so far, which starts as zeros.
        float[] endXY = new float[3];
        try {
            float[] pagesWH = ofdView.getMapPagesWH().get(newPageIndex);
            float[] optimalWH = ofdView.getMapOptimalPagesWH().get(newPageIndex);
            if (pagesWH==null||optimalWH==null) {
				return null;
			}
            // scaleRatio is screen pixels per page unit. For example, an optimal width of 1080 at
            // zoom 1 for a page 210 wide gives about 5.14. Dividing the current paint width by it
            // gives the pen size in page units.
            float scaleRatio = optimalWH[0] * zoom / pagesWH[0];
            float width = ofdView.getPaintWidth(ofdView.getMode());
            float penSize = width / scaleRatio;
            // With vertical paging, x loses the horizontal gap value calculateGabW returns and y
            // loses the page's top offset. With horizontal paging, y loses the gap and x loses
            // both the page's left offset and the gap.
            if (ofdView.isSwipeVertical()) {
                x -= ofdView.calculateGabW(newPageIndex, zoom, true);
                x = x / scaleRatio;
                y = y - ofdView.getVerticalPageTop(newPageIndex, zoom);
                y = y / scaleRatio;
                // Each coordinate is clamped between half the pen size and the page size minus
                // half the pen size, so a stroke drawn at the edge stays on the page. With pen
                // size 2 on a page 210 wide, x is held between 1 and 209.
                if (x < penSize / 2) {
                    x = penSize / 2;
                }
                if (y < penSize / 2) {
                    y = penSize / 2;
                }
                if (x > pagesWH[0] - penSize / 2) {
                    x = pagesWH[0] - penSize / 2;
                }
                if (y > pagesWH[1] - penSize / 2) {
                    y = pagesWH[1] - penSize / 2;
                }
            } else {
                y -= ofdView.calculateGabW(newPageIndex, zoom, false);
                y = y / scaleRatio;

                x = x - ofdView.getHorizontalPageLeft(newPageIndex, zoom) - ofdView.calculateGabW(newPageIndex, zoom, true);
                x = x / scaleRatio;
                if (x < penSize / 2) {
                    x = penSize / 2;
                }
                if (y < penSize / 2) {
                    y = penSize / 2;
                }
                if (x > pagesWH[0] - penSize / 2) {
                    x = pagesWH[0] - penSize / 2;
                }
                if (y > pagesWH[1] - penSize / 2) {
                    y = pagesWH[1] - penSize / 2;
                }
            }
            endXY[0] = x;
            endXY[1] = y;
            // When the view draws only the content box, the page-local point is shifted by the
            // content box's top-left so it is expressed in full-page coordinates.
            if (ofdView.isContentBox()) {
                PageWH pageWH = ofdView.getPageInfoMap().get(newPageIndex);
                endXY[0] = endXY[0] + pageWH.getContentBox().left;
                endXY[1] = endXY[1] + pageWH.getContentBox().top;
            }
            // The page index is stored as a float in the third slot, made non-negative by
            // Math.abs.
            endXY[2] = Math.abs(newPageIndex);

        } catch (Exception e) {
        }
        return endXY;
    }

    /**
     * 创建页面编辑图元
     */
    public static List<GraphicUnit> createPath(OFDView ofdView, AnnotationModel annotationModel) {
        // Picks a builder by annotation mode, with several modes sharing one builder. MODE_PEN
        // goes to the image builder, while MODE_PEN_SVG reuses and retransforms the existing
        // appearance. Modes not listed return null.
        switch (annotationModel.getMode()) {
            case OFDView.MODE_WAVE_LINE:
            case OFDView.MODE_REVISE_MOVE_OUT:
                return createWavelinePath(annotationModel);
            case OFDView.MODE_DELETE_LINE:
			case OFDView.MODE_REVISE_REPLACE:
			case OFDView.MODE_REVISE_DELETE_LINE:
				return createDeletelinePath(annotationModel);
            case OFDView.MODE_HIGH_LIGHT:
            case OFDView.MODE_REVISE_HIGH_LIGHT:
                return createHighlightPath(annotationModel);
            case OFDView.MODE_LINE:
                return createLinePath(annotationModel);
            case OFDView.MODE_RECTANGLE:
            case OFDView.MODE_REVISE_RECT_HIGH_LIGHT:
                return createRectanglePath(annotationModel);
            case OFDView.MODE_OVAL:
                return createOvalPath(annotationModel);
            case OFDView.MODE_ARROW:
                return createArrowPath(annotationModel);
            case OFDView.MODE_UNDER_LINE:
                return createUnderlinePath(annotationModel);
            case OFDView.MODE_INSERT_PIC:
            case OFDView.MODE_STAMP:
            case OFDView.MODE_SIGN_NAME:
            case OFDView.MODE_PEN:
                return createImageObject(annotationModel);
            case OFDView.MODE_PEN_SVG:
                return changePenPath(annotationModel);
            case OFDView.MODE_INSERT_TEXT:
            case OFDView.MODE_AREA_TEXT:
                return createTextObject(ofdView, annotationModel);
            case OFDView.MODE_REVISE_INSERT:
            case OFDView.MODE_REVISE_MOVE_IN:
                return createReviseInsert( annotationModel);
			case OFDView.MODE_NOTE_BOX:{
				return createNoteBoxPath(ofdView,annotationModel);
			}
            default:
                break;
        }
        return null;
    }

    /**
     * Emits one filled and stroked rectangle per selected text run. Runs that are null or have no
     * boundary are skipped; a null list returns null, and an empty list returns an empty list.
     */
    private static List<GraphicUnit>  createHighlightPath(AnnotationModel annotationModel) {
        RectF bs=annotationModel.getBoundary();
        int color=annotationModel.getColor();
        int alpha=Color.alpha(color);
        float width=annotationModel.getWidth();

        OFDColor oColor=new OFDColor();
        oColor.setColor(color);

        List<OFDText> list=annotationModel.getOfdTexts();
        if(list==null){
            return null;
        }

        List<GraphicUnit> gList = new ArrayList<GraphicUnit>();

        DecimalFormat df = new DecimalFormat("0.####");
        df.setGroupingUsed(false);
        df.setRoundingMode(RoundingMode.HALF_UP);

        for (int i = 0; i < list.size(); i++) {
            StringBuilder path=new StringBuilder();
            OFDText text=list.get(i);
            if(text!=null) {
                // The run boundary is copied, grown by 0.5 on each side, and shifted into
                // coordinates relative to the annotation boundary bs. For example, a run at
                // (100,50,110,60) with bs starting at (99.5,49.5) becomes (0,0,11,11).
                RectF ofdTextB=text.getBoundary()==null?null:new RectF(text.getBoundary());
                if(ofdTextB!=null){
                    ofdTextB.left-=0.5f;
                    ofdTextB.top-=0.5f;
                    ofdTextB.right+=0.5f;
                    ofdTextB.bottom+=0.5f;
                    ofdTextB.offset(-bs.left,-bs.top);

                    RectF boundary = new RectF(0, 0, ofdTextB.width(), ofdTextB.height());

                    // The rectangle is inset by half the line width on every side, so the stroke
                    // stays inside the unit. For an 11 by 11 box and width 1 the output is "M 0.5
                    // 0.5 L 10.5 0.5 L 10.5 10.5 L 0.5 10.5 C".
                    float x1=boundary.left;
                    float y1=boundary.top+width/2;
                    float x2=boundary.right-width/2;
                    float y2=boundary.bottom-width/2;

                    path.append("M ").append(df.format(x1 + width / 2)).append(" ").append(df.format(y1)).append(" ").append("L ").append(df.format(x2)).append(" ").append(df.format(y1)).append(" ");
                    path.append("L ").append(df.format(x2)).append(" ").append(df.format(y2)).append(" ").append("L ").append(df.format(x1 + width / 2)).append(" ").append(df.format(y2)).append(" ");
                    path.append("C");

                    OFDPath ofd = new OFDPath();
                    ofd.setStroke(true);
                    ofd.setStrokeColor(oColor);
                    ofd.setFill(true);
                    ofd.setFillColor(oColor);
                    ofd.setLineWidth(width);
                    ofd.setPathData(path.toString());
                    // The unit's boundary is the shifted run box, which positions it within the
                    // annotation. The path coordinates are relative to that box's own top-left.
                    ofd.setBoundary(ofdTextB);
                    ofd.setAlpha(alpha);
                    gList.add(ofd);
                }
            }
        }
        return gList;
    }

    /**
     * Same grow-and-shift of each run box as the highlight builder, but it emits a single unfilled
     * stroke along the bottom edge, from the box's left to its right.
     */
    private static List<GraphicUnit> createUnderlinePath(AnnotationModel annotationModel) {
        RectF bs=annotationModel.getBoundary();
        int color=annotationModel.getColor();
        int alpha=Color.alpha(color);
        float width=annotationModel.getWidth();

        OFDColor oColor=new OFDColor();
        oColor.setColor(color);

        List<OFDText> list=annotationModel.getOfdTexts();
        if(list==null){
            return null;
        }

        List<GraphicUnit> gList = new ArrayList<GraphicUnit>();

        DecimalFormat df = new DecimalFormat("0.####");
        df.setGroupingUsed(false);
        df.setRoundingMode(RoundingMode.HALF_UP);

        for (int i = 0; i < list.size(); i++) {
            StringBuilder path=new StringBuilder();
            OFDText text=list.get(i);
            if(text!=null) {
                RectF ofdTextB=text.getBoundary()==null?null:new RectF(text.getBoundary());
                if(ofdTextB!=null){
                    ofdTextB.left-=0.5f;
                    ofdTextB.top-=0.5f;
                    ofdTextB.right+=0.5f;
                    ofdTextB.bottom+=0.5f;
                    ofdTextB.offset(-bs.left,-bs.top);

                    RectF boundary = new RectF(0, 0, ofdTextB.width(), ofdTextB.height());
                    float x1=boundary.left;
                    float x2=boundary.right;
                    float y=boundary.bottom;

                    // The line is drawn at y equal to the box height. For the 11-high example it
                    // runs "M 0 11 L 11 11 ", and no C is added, so the line stays open.
                    path.append("M ").append(df.format(x1)).append(" ").append(df.format(y)).append(" ").append("L ").append(df.format(x2)).append(" ").append(df.format(y)).append(" ");

                    OFDPath ofd = new OFDPath();
                    ofd.setStroke(true);
                    ofd.setStrokeColor(oColor);
                    ofd.setFill(false);
                    ofd.setFillColor(oColor);
                    ofd.setLineWidth(width);
                    ofd.setPathData(path.toString());
                    ofd.setBoundary(ofdTextB);
                    ofd.setAlpha(alpha);
                    gList.add(ofd);
                }
            }
        }
        return gList;
    }

    /**
     * Draws a strike-through at the vertical middle of each grown run box. Unlike the highlight
     * and underline builders, an empty list also returns null. Run boundaries are not checked for
     * null here.
     */
    private static List<GraphicUnit> createDeletelinePath(AnnotationModel annotationModel) {
        RectF bs=annotationModel.getBoundary();
        int color=annotationModel.getColor();
        int alpha=Color.alpha(color);
        float width=annotationModel.getWidth();

        OFDColor oColor=new OFDColor();
        oColor.setColor(color);

        List<OFDText> list=annotationModel.getOfdTexts();
        if(list==null||list.size()==0){
            return null;
        }

        List<GraphicUnit> gList = new ArrayList<GraphicUnit>();

        DecimalFormat df = new DecimalFormat("0.####");
        df.setGroupingUsed(false);
        df.setRoundingMode(RoundingMode.HALF_UP);

        for (int i = 0; i < list.size(); i++) {
            StringBuilder path=new StringBuilder();

            OFDText text=list.get(i);
            if(text!=null) {
                RectF ofdTextB=new RectF(text.getBoundary());
                ofdTextB.left-=0.5f;
                ofdTextB.top-=0.5f;
                ofdTextB.right+=0.5f;
                ofdTextB.bottom+=0.5f;
                ofdTextB.offset(-bs.left,-bs.top);

                RectF boundary = new RectF(0, 0, ofdTextB.width(), ofdTextB.height());

                // The line starts half a width in from the left and ends half a width in from the
                // right, so its stroke does not overhang the box horizontally.
                float left=boundary.left;
                float right=boundary.right-width/2;
                float midTop=boundary.centerY();

                path.append("M ").append(df.format(left + width / 2)).append(" ").append(df.format(midTop)).append(" ")
                        .append("L ").append(df.format(right)).append(" ").append(df.format(midTop)).append(" ");

                //追加插入符号
                if(i==list.size()-1&&annotationModel.getMode()==OFDView.MODE_REVISE_REPLACE){
                    float x0=boundary.right-0.5f-1.75f;
                    float y0=boundary.bottom-0.5f+1.75f;
                    float y=boundary.top+0.5f;
                    ofdTextB.bottom+=1.75f;

                    path.append("M ").append(df.format(x0)).append(" ").append(df.format(y)).append(" ").append("L ").append(df.format(x0)).append(" ").append(df.format(y0-1.75f)).append(" ")
                            .append("M ").append(df.format(x0-1.5f)).append(" ").append(df.format(y0-0.5f)).append(" ").append("L ").append(df.format(x0)).append(" ").append(df.format(y0-1.75f)).append(" ")
                            .append("L ").append(df.format(x0+1.5f)).append(" ").append(df.format(y0-0.5f)).append(" ");
                }

                OFDPath ofd = new OFDPath();
                ofd.setStroke(true);
                ofd.setStrokeColor(oColor);
                ofd.setFill(false);
                ofd.setFillColor(oColor);
                ofd.setLineWidth(width);
                ofd.setPathData(path.toString());
                ofd.setBoundary(ofdTextB);
                ofd.setAlpha(alpha);
                gList.add(ofd);
            }
        }
        return gList;
    }

    /**
     * Draws a wavy underline per run: it starts at the bottom-left of the grown box and adds
     * quadratic segments 2 units apart whose control points swing 1 unit above and below the
     * baseline.
     */
    private static List<GraphicUnit>  createWavelinePath(AnnotationModel annotationModel) {
        RectF bs=annotationModel.getBoundary();
        int color=annotationModel.getColor();
        int alpha=Color.alpha(color);
        float width=annotationModel.getWidth();

        OFDColor oColor=new OFDColor();
        oColor.setColor(color);

        List<OFDText> list=annotationModel.getOfdTexts();
        if(list==null){
            return null;
        }

        List<GraphicUnit> gList = new ArrayList<GraphicUnit>();

        DecimalFormat df = new DecimalFormat("0.####");
        df.setGroupingUsed(false);
        df.setRoundingMode(RoundingMode.HALF_UP);

        for (OFDText text : list) {
            StringBuilder path=new StringBuilder();
            if(text==null){
                continue;
            }

            RectF ofdTextB=text.getBoundary()==null?null:new RectF(text.getBoundary());
            if(ofdTextB==null){
                continue;
            }
            ofdTextB.left-=0.5f;
            ofdTextB.top-=0.5f;
            ofdTextB.right+=0.5f;
            ofdTextB.bottom+=0.5f;
            ofdTextB.offset(-bs.left,-bs.top);

            RectF boundary = new RectF(0, 0, ofdTextB.width(), ofdTextB.height());

            float y=boundary.bottom;
            float x=boundary.left;
            path.append("M ").append(df.format(x)).append(" ").append(df.format(y)).append(" ");

            int i=0;
            // The loop runs p = 0, 2, 4, … while p < width + 2. Each segment ends at (x + p, y)
            // and uses the control point (x + p - 1, y ∓ 1), above on odd counts and below on even
            // ones. For width 5 there are four segments ending at 0, 2, 4 and 6, so the last one
            // passes the right edge by 1. The first segment's control point lies 1 unit left of
            // the box.
            for (int p = 0; p < boundary.width()+2; p+=2) {
                i++;
                path.append("Q ").append(df.format(p+x-1)).append(" ");
                if(i%2==0)
                    path.append(df.format(y+1)).append(" ");
                else
                    path.append(df.format(y-1)).append(" ");
                path.append(df.format(p+x)).append(" ").append(df.format(y)).append(" ");
            }

            OFDPath ofd = new OFDPath();
            ofd.setStroke(true);
            ofd.setStrokeColor(oColor);
            ofd.setFill(false);
            ofd.setFillColor(oColor);
            ofd.setLineWidth(width);
            ofd.setPathData(path.toString());
            // The box is extended by 1 at the bottom to cover the downward swing of the even
            // segments.
            ofdTextB.bottom+=1;
            ofd.setBoundary(ofdTextB);
            ofd.setAlpha(alpha);
            gList.add(ofd);
        }
        return gList;
    }

    /**
     * Reuses the existing appearance units in place instead of rebuilding them. A noSave model or
     * a missing appearance returns an empty list, not null.
     */
    private static List<GraphicUnit> changePenPath(AnnotationModel annotationModel) {
        List<GraphicUnit> graphicUnits=new ArrayList<GraphicUnit>();
        if(annotationModel.isNoSave()||annotationModel.getAppearance()==null){
            return graphicUnits;
        }
        for (int i = 0; i < annotationModel.getAppearance().size(); i++) {
            GraphicUnit graphicUnit=annotationModel.getAppearance().get(i);
            RectF boundary=graphicUnit.getBoundary();
            // Path units are restyled with the model's current colour and fill and stroke flags.
            // Image or text units in the list keep their style but are still retransformed below.
            if(graphicUnit instanceof OFDPath){
                int color=annotationModel.getColor();
                int alpha=Color.alpha(color);
                OFDColor oColor=new OFDColor();
                oColor.setColor(color);

                OFDPath ofdPath=(OFDPath)graphicUnit;
                ofdPath.setFill(annotationModel.isPathFill());
                ofdPath.setFillColor(oColor);
                ofdPath.setStroke(annotationModel.isPathStrock());
                ofdPath.setStrokeColor(oColor);
                ofdPath.setAlpha(alpha);
            }

            // The old boundary is mapped through the inverse of the old CTM to recover the
            // untransformed extent. That extent is later mapped through the new matrix, so the
            // unit's box follows the move, resize or rotation.
            float[] ctm=graphicUnit.getCTM();
            Matrix matrix=MatrixUitls.CTMToMatrix(ctm);

            matrix.invert(matrix);

            Path p = new Path();
            p.addRect(boundary, Path.Direction.CCW);
            p.transform(matrix);
            RectF bounds = new RectF();
            p.computeBounds(bounds, true);

            // The new CTM comes from MatrixUitls.getMatrix using the mode, the old CTM, the
            // committed and temporary boundaries, and both angles. A null conversion leaves the
            // old CTM in place.
            Matrix matrix2 =MatrixUitls.getMatrix(annotationModel.getMode(), ctm, annotationModel.getBoundary(), annotationModel.getTemBoundary(), annotationModel.getTheta(), annotationModel.getTempTheta());
            float[] newCTM = MatrixUitls.matrixToCTM(matrix2);
            if(newCTM!=null){
                graphicUnit.setCTM(newCTM);
            }

            //计算变换后的包围盒
            p = new Path();
            p.addRect(bounds, Path.Direction.CCW);
            p.transform(matrix2);
            RectF bounds2 = new RectF();
            p.computeBounds(bounds2, true);
            graphicUnit.setBoundary(bounds2);
            graphicUnits.add(graphicUnit);
        }
        return graphicUnits;
    }

    private static List<GraphicUnit> createRectanglePath(AnnotationModel annotationModel) {
        // While a change is in progress (isTempChange) the temporary boundary and angle are drawn;
        // otherwise the committed ones are used.
        RectF boundary =null;
        double theta=0;
        if(annotationModel.isTempChange()){
            boundary=annotationModel.getTemBoundary();
            theta=annotationModel.getTempTheta();
        }else{
            boundary=annotationModel.getBoundary();
            theta=annotationModel.getTheta();
        }
        RectF max=new RectF(0, 0, boundary.width(), boundary.height());
        List<GraphicUnit> gList = new ArrayList<GraphicUnit>();

        int color=annotationModel.getColor();
        int alpha=Color.alpha(color);
        float width=annotationModel.getWidth();

        OFDPath ofd=null;

        // A new path is built when the model is not saved yet or its appearance is not exactly one
        // unit. Otherwise the single saved unit is reused and cast to OFDPath, with its CTM moved
        // from the committed to the temporary geometry.
        if(annotationModel.isNoSave()||annotationModel.getAppearance()==null||annotationModel.getAppearance().size()!=1){
            ofd = new OFDPath();
            ofd.setStroke(true);
            OFDColor oColor=new OFDColor();
            oColor.setColor(color);
            ofd.setStrokeColor(oColor);

            if(annotationModel.isPathFill()){
                ofd.setFill(annotationModel.isPathFill());
                ofd.setFillColor(oColor);
            }
            ofd.setLineWidth(width);
            ofd.setAlpha(alpha);

            // A new path gets its CTM from the committed boundary as both source and target,
            // rotated from 0 to the committed angle.
            Matrix matrix=MatrixUitls.getMatrix(annotationModel.getMode(), null, annotationModel.getBoundary(), annotationModel.getBoundary(),0,annotationModel.getTheta());
            float[] ctm=MatrixUitls.matrixToCTM(matrix);
            if(ctm!=null){
                ofd.setCTM(ctm);
            }
        }else{
            ofd=(OFDPath)annotationModel.getAppearance().get(0);

            float[] ctm=ofd.getCTM();
            Matrix matrix=MatrixUitls.getMatrix(annotationModel.getMode(), ctm, annotationModel.getBoundary(), annotationModel.getTemBoundary(), annotationModel.getTheta(), annotationModel.getTempTheta());
            float[] newCTM = MatrixUitls.matrixToCTM(matrix);
            if(newCTM!=null){
                ofd.setCTM(newCTM);
            }
        }

        // Corners are inset by half the line width so the stroke stays inside the box. A 20 by 10
        // box with width 2 gives "M 1 1 L 19 1 L 19 9 L 1 9 C".
        float ltrbm=width/2;
        float l=ltrbm;
        float t=max.top+ltrbm;
        float r=boundary.width()-ltrbm;
        float b=boundary.height()-ltrbm;

        DecimalFormat df = new DecimalFormat("0.####");
        df.setGroupingUsed(false);
        df.setRoundingMode(RoundingMode.HALF_UP);

        StringBuilder path=new StringBuilder();
        path.append("M").append(" ").append(df.format(l)).append(" ").append(df.format(t)).append(" ");
        path.append("L").append(" ").append(df.format(r)).append(" ").append(df.format(t)).append(" ");
        path.append("L").append(" ").append(df.format(r)).append(" ").append(df.format(b)).append(" ");
        path.append("L").append(" ").append(df.format(l)).append(" ").append(df.format(b)).append(" C");
        ofd.setPathData(path.toString());

        // A rotated rectangle needs a larger box. Its size comes from Utils.getMinOFDRectRotate
        // for the boundary and angle, placed at the origin.
        if(theta==0){
            ofd.setBoundary(max);
        }else{
            RectF mBoundary=Utils.getMinOFDRectRotate(boundary, theta);
            ofd.setBoundary(new RectF(0, 0, mBoundary.width(), mBoundary.height()));
        }
        gList.add(ofd);
        return gList;
    }

    /**
     * Uses the same new-or-reuse rule, CTM handling and rotated-box sizing as the rectangle
     * builder; only the path data differs.
     */
    private static List<GraphicUnit> createOvalPath(AnnotationModel annotationModel) {
        RectF boundary =null;
        double theta=0;
        if(annotationModel.isTempChange()){
            boundary=annotationModel.getTemBoundary();
            theta=annotationModel.getTempTheta();
        }else{
            boundary=annotationModel.getBoundary();
            theta=annotationModel.getTheta();
        }
        RectF max=new RectF(0, 0, boundary.width(), boundary.height());
        List<GraphicUnit> gList = new ArrayList<GraphicUnit>();

        int color=annotationModel.getColor();
        int alpha=Color.alpha(color);
        float width=annotationModel.getWidth();

        OFDPath ofd=null;
        if(annotationModel.isNoSave()||annotationModel.getAppearance()==null||annotationModel.getAppearance().size()!=1){
            ofd = new OFDPath();
            ofd.setStroke(true);
            OFDColor oColor=new OFDColor();
            oColor.setColor(color);
            ofd.setStrokeColor(oColor);
            if(annotationModel.isPathFill()){
                ofd.setFill(annotationModel.isPathFill());
                ofd.setFillColor(oColor);
            }
            ofd.setLineWidth(width);
            ofd.setAlpha(alpha);

            Matrix matrix=MatrixUitls.getMatrix(annotationModel.getMode(), null, annotationModel.getBoundary(), annotationModel.getBoundary(),0,annotationModel.getTheta());
            float[] ctm=MatrixUitls.matrixToCTM(matrix);
            if(ctm!=null){
                ofd.setCTM(ctm);
            }
        }else{
            ofd=(OFDPath)annotationModel.getAppearance().get(0);

            float[] ctm=ofd.getCTM();
            Matrix matrix=MatrixUitls.getMatrix(annotationModel.getMode(), ctm, annotationModel.getBoundary(), annotationModel.getTemBoundary(), annotationModel.getTheta(), annotationModel.getTempTheta());
            float[] newCTM = MatrixUitls.matrixToCTM(matrix);
            if(newCTM!=null){
                ofd.setCTM(newCTM);
            }
        }

        float ltrbm=width/2;
        float l=ltrbm;
        float r=boundary.width()-ltrbm;
        float t=max.top+ltrbm;
        float b=boundary.height()-ltrbm;

        DecimalFormat df = new DecimalFormat("0.####");
        df.setGroupingUsed(false);
        df.setRoundingMode(RoundingMode.HALF_UP);

        // The ellipse is two half arcs between the inset left-middle and right-middle points, with
        // radii equal to half the inset width and height and flags "1 1". A 20 by 10 box with
        // width 2 gives "M 1 5 A 9 4 180 1 1 19 5 A 9 4 180 1 1 1 5 ", with no closing C.
        StringBuilder path=new StringBuilder();
        path.append("M ").append(df.format(l)).append(" ").append(df.format((b+t)/2)).append(" ").append("A ").append(df.format((r-l)/2))
                .append(" ").append(df.format((b-t)/2)).append(" ").append(180).append(" ").append("1 1").append(" ").append(df.format(r)).append(" ").append(df.format((b+t)/2))
                .append(" ").append("A ").append(df.format((r-l)/2)).append(" ").append(df.format((b-t)/2)).append(" ").append(180).append(" ").append("1 1").append(" ")
                .append(df.format(l)).append(" ").append(df.format((b+t)/2)).append(" ");
        ofd.setPathData(path.toString());

        if(theta==0){
            ofd.setBoundary(max);
        }else{
            RectF mBoundary=Utils.getMinOFDRectRotate(boundary, theta);
            ofd.setBoundary(new RectF(0, 0, mBoundary.width(), mBoundary.height()));
        }

        gList.add(ofd);
        return gList;
    }

    private static List<GraphicUnit> createLinePath(AnnotationModel annotationModel) {
        RectF boundary =null;
        if(annotationModel.isTempChange()){
            boundary=annotationModel.getTemBoundary();
        }else{
            boundary=annotationModel.getBoundary();
        }

        float width=annotationModel.getWidth();
        // The boundary's width or height can be negative when the line was dragged left or up, so
        // the unit box uses absolute sizes grown by one line width, which keeps the round ends
        // inside it.
        RectF max=new RectF(0, 0, Math.abs(boundary.width())+width, Math.abs(boundary.height())+width);
        List<GraphicUnit> gList = new ArrayList<GraphicUnit>();

        int color=annotationModel.getColor();
        int alpha=Color.alpha(color);

        OFDPath ofd = new OFDPath();
        ofd.setStroke(true);
        OFDColor oColor=new OFDColor();
        oColor.setColor(color);
        ofd.setStrokeColor(oColor);
        ofd.setFill(annotationModel.isPathFill());
        ofd.setFillColor(oColor);
        ofd.setLineWidth(width);
        ofd.setAlpha(alpha);

        //设置虚线
        float[] dashPath=annotationModel.getDashPath();
        // The dash array is joined with spaces using Java's float-to-string form. For example, {5,
        // 3} becomes "5.0 3.0", which analyseAppearance later splits back into floats.
        if(dashPath!=null){
            StringBuffer sb=new StringBuffer();
            for (int j = 0; j < dashPath.length; j++) {
                if(j==dashPath.length-1)
                    sb.append(dashPath[j]+"");
                else
                    sb.append(dashPath[j]+" ");
            }
            ofd.setDashPattern(sb.toString());
        }


        float x;
        float y;
        float _x;
        float _y;
        // The endpoint order follows the signs. For a boundary 20 wide leftward (width -20) and 10
        // down with width 2, the box is 22 by 12 and the path is "M 21 1 L 1 11 ", from top-right
        // to bottom-left.
        if(boundary.width()<0){
            x=max.right-width/2;
            _x=max.left+width/2;
        }else{
            x=max.left+width/2;
            _x=max.right-width/2;
        }
        if(boundary.height()<0){
            y=max.bottom-width/2;
            _y=max.top+width/2;
        }else{
            y=max.top+width/2;
            _y=max.bottom-width/2;
        }

        DecimalFormat df = new DecimalFormat("0.####");
        df.setGroupingUsed(false);
        df.setRoundingMode(RoundingMode.HALF_UP);

        StringBuilder path=new StringBuilder();
        path.append("M ").append(df.format(x)).append(" ").append(df.format(y)).append(" ");
        path.append("L").append(" ").append(df.format(_x)).append(" ").append(df.format(_y)).append(" ");
        ofd.setPathData(path.toString());
        ofd.setBoundary(max);
        gList.add(ofd);

        // The temporary boundary is overwritten with the normalized rectangle Utils.getOFDRect
        // returns, grown by half the width, so callers see the drawn extent rather than the raw
        // drag rectangle.
        RectF oFDRect=Utils.getOFDRect(boundary);
        annotationModel.setTemBoundary(new RectF(oFDRect.left-width/2, oFDRect.top-width/2,
                oFDRect.right+width/2, oFDRect.bottom+width/2));
        return gList;
    }

    private static List<GraphicUnit>  createArrowPath(AnnotationModel annotationModel) {
        int arrowType=annotationModel.getArrowType();

        // Arrow types 0 and 1 are a solid or outlined closed head, 2 is an open chevron head, 3 is
        // a one-sided barb, and 4 and 5 are a solid or outlined double head. Any other type
        // returns null.
        switch (arrowType) {
            case 0:
                return	arrow(true, annotationModel);
            case 1:
                return	arrow(false, annotationModel);
            case 2:
                return	arrow1(annotationModel);
            case 3:
                return	arrow2(annotationModel);
            case 4:
                return	arrow3(true, annotationModel);
            case 5:
                return	arrow3(false, annotationModel);
            default:
                break;
        }
        return null;
    }

    /**
     * Draws a standalone insertion caret centered in the annotation box: a vertical stem from the
     * top to 1.75 above the bottom, with wings from (center ± 1.5, bottom - 0.5) up to the stem's
     * lower end. For a 6 by 8 box the stem runs from (3,0) to (3,6.25) and the wings start at
     * (1.5,7.5) and (4.5,7.5).
     */
    private static List<GraphicUnit> createReviseInsert(AnnotationModel annotationModel) {
        RectF bs=annotationModel.getBoundary();
        int color=annotationModel.getColor();
        int alpha=Color.alpha(color);
        float width=annotationModel.getWidth();

        OFDColor oColor=new OFDColor();
        oColor.setColor(color);

        List<GraphicUnit> gList = new ArrayList<GraphicUnit>();

        DecimalFormat df = new DecimalFormat("0.####");
        df.setGroupingUsed(false);
        df.setRoundingMode(RoundingMode.HALF_UP);

        RectF boundary = new RectF(0, 0, bs.width(), bs.height());

        StringBuilder path=new StringBuilder();
        path.append("M ").append(df.format(boundary.centerX())).append(" ").append(df.format(boundary.top)).append(" ")
                .append("L ").append(df.format(boundary.centerX())).append(" ").append(df.format(boundary.bottom-1.75f)).append(" ");

        path.append("M ").append(df.format(boundary.centerX()-1.5f)).append(" ").append(df.format(boundary.bottom-0.5f)).append(" ")
                .append("L ").append(df.format(boundary.centerX())).append(" ").append(df.format(boundary.bottom-1.75f)).append(" ")
                .append("L ").append(df.format(boundary.centerX()+1.5f)).append(" ").append(df.format(boundary.bottom-0.5f)).append(" ");

        OFDPath ofd = new OFDPath();
        ofd.setStroke(true);
        ofd.setStrokeColor(oColor);
        ofd.setFill(false);
        ofd.setFillColor(oColor);
        ofd.setLineWidth(width);
        ofd.setPathData(path.toString());
        ofd.setBoundary(boundary);
        ofd.setAlpha(alpha);
        gList.add(ofd);
        return gList;
    }

    /**
     * 从左上到右下
     * fill：true为实心箭头，false为空心箭头
     */
    private static List<GraphicUnit> arrow(boolean fill,AnnotationModel annotationModel) {
        RectF boundary=null;
        if(annotationModel.isTempChange()){
            boundary=annotationModel.getTemBoundary();
        }else{
            boundary=annotationModel.getBoundary();
        }

        // A zero-length drag produces no arrow. Note that the test needs both width and height to
        // be zero.
        if(boundary.width()==0&&boundary.height()==0){
            return null;
        }

        // 线宽
        float width=annotationModel.getWidth();
        // 创建path
        Path path = new Path();
        // 设定起始位置
        path.moveTo(boundary.left, boundary.top);
        // 设定终点位置
        path.lineTo(boundary.right,boundary.bottom);

        // 创建PathMeasure，初始forceClosed标志设为false
        PathMeasure measure = new PathMeasure(path, false);
        // 截取线段，将此path设置为从start到stop
        Path dst = new Path();
        measure.getSegment(0, measure.getLength()-7, dst, true );

        // 获得终点处的切线方向
        float l=measure.getLength();
        float[] vec = new float[2];
        float[] tan = new float[2];
        measure.getPosTan(l,vec,tan);
        double angle=Math.atan2(tan[1], tan[0]);

        double tempy=3*Math.sin(angle);
        double tempx=3*Math.cos(angle);

        // 重新设置终点
        measure.getPosTan(measure.getLength()-7,vec,tan);

        // This second path is used only to measure the arrow's extent. The string paths built
        // below use the same points.
        Path path1 = new Path();
        // 设定起始位置
        path1.moveTo(boundary.left, boundary.top);
        // 设定第一笔
        path1.lineTo(vec[0], vec[1]);
        // 设定第二笔
        path1.moveTo((float)(vec[0]-tempy), (float)(vec[1]+tempx));
        path1.lineTo(boundary.right,boundary.bottom);
        // 设定第三笔
        path1.lineTo((float)(vec[0]+tempy), (float)(vec[1]-tempx));
        path1.close();

        // 线上原始的左上右下
        RectF src = new RectF();
        path1.computeBounds(src, false);

        // The measured bounds grow by half the line width. Every point is then shifted by this
        // rectangle's top-left, so the units start at the origin. For the horizontal example with
        // width 2 the rectangle is (-1,-4,101,4).
        RectF dstRectF=new RectF(src.left-width/2,src.top-width/2, src.right+width/2,src.bottom+width/2);

        StringBuilder path2 = new StringBuilder();
        StringBuilder sbb = new StringBuilder();

        DecimalFormat df = new DecimalFormat("0.####");
        df.setGroupingUsed(false);
        df.setRoundingMode(RoundingMode.HALF_UP);

        // The shaft stops at the head's base. In the example this gives "M 1 4 L 94 4 ", so a
        // thick shaft does not poke through a thin or hollow head.
        path2.append("M ").append(df.format(boundary.left-dstRectF.left)).append(" ").append(df.format(boundary.top-dstRectF.top)).append(" ");
        path2.append("L ").append(df.format(vec[0]-dstRectF.left)).append(" ").append(df.format(vec[1]-dstRectF.top)).append(" ");

        // The head is the closed triangle wing, tip, other wing. In the example this gives "M 94 7
        // L 101 4 L 94 1 C".
        sbb.append("M ").append(df.format((float)(vec[0]-tempy-dstRectF.left))).append(" ").append(df.format((float)(vec[1]+tempx-dstRectF.top))).append(" ")
                .append("L ").append(df.format(boundary.right-dstRectF.left)).append(" ").append(df.format(boundary.bottom-dstRectF.top)).append(" ")
                .append("L ").append(df.format((float)(vec[0]+tempy-dstRectF.left))).append(" ").append(df.format((float)(vec[1]-tempx-dstRectF.top))).append(" ")
                .append("C");

        RectF empty=new RectF(0, 0, dstRectF.width(), dstRectF.height());
        RectF mBoundary=dstRectF;
        // The temporary boundary becomes the arrow's measured page extent, so selection and later
        // commits use the head-inclusive box.
        annotationModel.setTemBoundary(mBoundary);

        int color=annotationModel.getColor();
        int alpha=Color.alpha(color);
        OFDPath ofd = new OFDPath();
        OFDPath ofd1 = new OFDPath();
        ofd.setStroke(true);
        OFDColor oColor=new OFDColor();
        oColor.setColor(color);
        ofd.setStrokeColor(oColor);
        ofd.setAlpha(alpha);

        // A solid head is filled with no outline; a hollow head is outlined only. The shaft unit
        // is always stroked.
        ofd1.setFill(fill);
        if(fill){
            ofd1.setStroke(false);
        }else{
            ofd1.setStroke(true);
        }
        ofd1.setStrokeColor(oColor);
        ofd1.setFillColor(oColor);
        ofd.setLineWidth(width);
        ofd1.setLineWidth(width);
        ofd1.setAlpha(alpha);

        ofd.setPathData(path2.toString());
        ofd.setBoundary(empty);

        //设置虚线
        float[] dashPath=annotationModel.getDashPath();
        // The dash pattern goes on both the shaft and the head, so a dashed hollow head is
        // outlined with dashes too.
        if(dashPath!=null){
            StringBuffer sb=new StringBuffer();
            for (int i = 0; i < dashPath.length; i++) {
                if(i==dashPath.length-1)
                    sb.append(dashPath[i]+"");
                else
                    sb.append(dashPath[i]+" ");
            }
            ofd.setDashPattern(sb.toString());
            ofd1.setDashPattern(sb.toString());
        }

        ofd1.setPathData(sbb.toString());
        ofd1.setBoundary(empty);

        List<GraphicUnit> gList = new ArrayList<GraphicUnit>();
        gList.add(ofd);
        gList.add(ofd1);
        return gList;
    }

    /**
     * 从左上到右下
     */
    private static List<GraphicUnit> arrow1(AnnotationModel annotationModel) {
        RectF boundary=null;
        if(annotationModel.isTempChange()){
            boundary=annotationModel.getTemBoundary();
        }else{
            boundary=annotationModel.getBoundary();
        }

        if(boundary.width()==0&&boundary.height()==0){
            return null;
        }

        float width=annotationModel.getWidth();
        // 创建path
        Path path = new Path();
        // 设定起始位置
        path.moveTo(boundary.left, boundary.top);
        // 设定终点位置
        path.lineTo(boundary.right,boundary.bottom);

        // 创建PathMeasure，初始forceClosed标志设为false
        PathMeasure measure = new PathMeasure(path, false);
        // 截取线段，将此path设置为从start到stop
        Path dst = new Path();
        measure.getSegment(0, measure.getLength()-7, dst, true );

        // Same direction and base-point geometry as arrow: the base is 7 back from the tip and the
        // wings are ±3 across.
        float l=measure.getLength();
        float[] vec = new float[2];
        float[] tan = new float[2];
        measure.getPosTan(l,vec,tan);
        double angle=Math.atan2(tan[1], tan[0]);

        double tempy=3*Math.sin(angle);
        double tempx=3*Math.cos(angle);

        // 重新设置终点
        measure.getPosTan(measure.getLength()-7,vec,tan);

        Path path1 = new Path();
        // 设定起始位置
        path1.moveTo(boundary.left, boundary.top);
        // 设定终点位置
        path1.lineTo(boundary.right,boundary.bottom);
        // 设定箭头第一笔
        path1.moveTo((float)(vec[0]-tempy), (float)(vec[1]+tempx));
        path1.lineTo(boundary.right,boundary.bottom);
        // 设定箭头第二笔
        path1.lineTo((float)(vec[0]+tempy), (float)(vec[1]-tempx));
        path1.close();

        RectF src = new RectF();
        path1.computeBounds(src, false);

        RectF dstRectF=new RectF(src.left-width/2,src.top-width/2, src.right+width/2,src.bottom+width/2);

        DecimalFormat df = new DecimalFormat("0.####");
        df.setGroupingUsed(false);
        df.setRoundingMode(RoundingMode.HALF_UP);


        String xx=df.format(boundary.left-dstRectF.left);
        String yy=df.format(boundary.top-dstRectF.top);
        String mx=df.format(boundary.right-dstRectF.left);
        String my=df.format(boundary.bottom-dstRectF.top);

        // The head is an open chevron, wing to tip to wing, with no C, so it is stroked as two
        // lines. The shaft unit runs all the way to the tip, drawn from the strings prepared
        // above.
        StringBuilder path2 = new StringBuilder();
        path2.append("M ").append(df.format((float)(vec[0]-tempy-dstRectF.left))).append(" ").append(df.format((float)(vec[1]+tempx-dstRectF.top))).append(" ")
                .append("L ").append(df.format(boundary.right-dstRectF.left)).append(" ").append(df.format(boundary.bottom-dstRectF.top)).append(" ")
                .append("L ").append(df.format((float)(vec[0]+tempy-dstRectF.left))).append(" ").append(df.format((float)(vec[1]-tempx-dstRectF.top))).append(" ");

        RectF empty=new RectF(0, 0, dstRectF.width(), dstRectF.height());
        RectF mBoundary=dstRectF;
        annotationModel.setTemBoundary(mBoundary);


        int color=annotationModel.getColor();
        int alpha=Color.alpha(color);
        OFDPath ofd = new OFDPath();
        OFDPath ofd1 = new OFDPath();
        ofd.setStroke(true);
        OFDColor oColor=new OFDColor();
        oColor.setColor(color);
        ofd.setStrokeColor(oColor);
        ofd.setAlpha(alpha);

        ofd1.setFill(false);
        ofd1.setStroke(true);
        ofd1.setStrokeColor(oColor);
        ofd1.setFillColor(oColor);
        ofd.setLineWidth(width);
        ofd1.setLineWidth(width);
        ofd1.setAlpha(alpha);

        ofd.setPathData(new StringBuilder().append("M ").append(xx).append(" ").append(yy).append(" ")
                .append("L ").append(mx).append(" ").append(my).append(" ").toString());
        ofd.setBoundary(empty);

        //设置虚线
        float[] dashPath=annotationModel.getDashPath();
        if(dashPath!=null){
            StringBuffer sb=new StringBuffer();
            for (int i = 0; i < dashPath.length; i++) {
                if(i==dashPath.length-1)
                    sb.append(dashPath[i]+"");
                else
                    sb.append(dashPath[i]+" ");
            }
            ofd.setDashPattern(sb.toString());
            ofd1.setDashPattern(sb.toString());
        }

        ofd1.setPathData(path2.toString());
        ofd1.setBoundary(empty);

        List<GraphicUnit> gList = new ArrayList<GraphicUnit>();
        gList.add(ofd);
        gList.add(ofd1);
        return gList;
    }

    /**
     * 从左上到右下
     */
    private static List<GraphicUnit> arrow2(AnnotationModel annotationModel) {
        RectF boundary=null;
        if(annotationModel.isTempChange()){
            boundary=annotationModel.getTemBoundary();
        }else{
            boundary=annotationModel.getBoundary();
        }

        if(boundary.width()==0&&boundary.height()==0){
            return null;
        }

        float width=annotationModel.getWidth();

        // 创建path
        Path path = new Path();
        // 设定起始位置
        path.moveTo(boundary.left, boundary.top);
        // 设定终点位置
        path.lineTo(boundary.right,boundary.bottom);

        // 创建PathMeasure，初始forceClosed标志设为false
        PathMeasure measure = new PathMeasure(path, false);
        // 截取线段，将此path设置为从start到stop
        Path dst = new Path();
        measure.getSegment(0, measure.getLength()-7, dst, true );


        // Same tip direction and base point as the other arrows, but only one wing is used.
        float l=measure.getLength();
        float[] vec = new float[2];
        float[] tan = new float[2];
        measure.getPosTan(l,vec,tan);
        double angle=Math.atan2(tan[1], tan[0]);

        double tempy=3*Math.sin(angle);
        double tempx=3*Math.cos(angle);

        // 重新设置终点
        measure.getPosTan(measure.getLength()-7,vec,tan);

        // The measured extent covers just the shaft and the single barb, since the other wing is
        // never drawn.
        Path path1 = new Path();
        // 设定起始位置
        path1.moveTo(boundary.left, boundary.top);
        // 设定终点位置
        path1.lineTo(boundary.right,boundary.bottom);
        // 设定箭头一笔
        path1.lineTo((float)(vec[0]+tempy), (float)(vec[1]-tempx));

        RectF src = new RectF();
        path1.computeBounds(src, false);

        RectF dstRectF=new RectF(src.left-width/2,src.top-width/2, src.right+width/2,src.bottom+width/2);

        DecimalFormat df = new DecimalFormat("0.####");
        df.setGroupingUsed(false);
        df.setRoundingMode(RoundingMode.HALF_UP);

        String p1x=df.format(boundary.left-dstRectF.left);
        String p1y=df.format(boundary.top-dstRectF.top);
        String p2x=df.format(boundary.right-dstRectF.left);
        String p2y=df.format(boundary.bottom-dstRectF.top);
        String p3x=df.format((float)(vec[0]+tempy-dstRectF.left));
        String p3y=df.format((float)(vec[1]-tempx-dstRectF.top));

        RectF empty=new RectF(0, 0, dstRectF.width(), dstRectF.height());
        RectF mBoundary=dstRectF;
        annotationModel.setTemBoundary(mBoundary);

        int color=annotationModel.getColor();
        int alpha=Color.alpha(color);
        OFDPath ofd = new OFDPath();
        ofd.setStroke(true);
        OFDColor oColor=new OFDColor();
        oColor.setColor(color);
        ofd.setStrokeColor(oColor);
        ofd.setAlpha(alpha);
        ofd.setLineWidth(width);

        // One path goes start, tip, then back to the wing at base + (tempy, -tempx). On a
        // horizontal line to the right that wing is (93,-3) before shifting, so the barb sits on
        // one side only.
        ofd.setPathData(new StringBuilder().append("M").append(" ").append(p1x).append(" ").append(p1y).append(" ")
                .append("L").append(" ").append(p2x).append(" ").append(p2y).append(" ")
                .append("L").append(" ").append(p3x).append(" ").append(p3y).append(" ").toString());
        ofd.setBoundary(empty);

        //设置虚线
        float[] dashPath=annotationModel.getDashPath();
        if(dashPath!=null){
            StringBuffer sb=new StringBuffer();
            for (int i = 0; i < dashPath.length; i++) {
                if(i==dashPath.length-1)
                    sb.append(dashPath[i]+"");
                else
                    sb.append(dashPath[i]+" ");
            }
            ofd.setDashPattern(sb.toString());
        }

        List<GraphicUnit> gList = new ArrayList<GraphicUnit>();
        gList.add(ofd);
        return gList;
    }

    /**
     * 从左上到右下
     * fill：true为实心箭头，false为空心箭头
     */
    private static List<GraphicUnit> arrow3(boolean fill, AnnotationModel annotationModel) {
        RectF boundary=null;
        if(annotationModel.isTempChange()){
            boundary=annotationModel.getTemBoundary();
        }else{
            boundary=annotationModel.getBoundary();
        }

        if(boundary.width()==0&&boundary.height()==0){
            return null;
        }

        float width=annotationModel.getWidth();
        Path path = new Path();
        path.moveTo(boundary.left, boundary.top);
        path.lineTo(boundary.right,boundary.bottom);

        PathMeasure measure = new PathMeasure(path, false);
        Path dst = new Path();
        // Two base points are used: vec1 is 7 units back from the tip and vec2 is 14 back. Each
        // gets wings ±3 across, forming two stacked chevrons.
        measure.getSegment(0, measure.getLength()-14, dst, true );

        float l=measure.getLength();
        float[] vec = new float[2];
        float[] tan = new float[2];
        measure.getPosTan(l,vec,tan);
        double angle=Math.atan2(tan[1], tan[0]);

        double tempy=3*Math.sin(angle);
        double tempx=3*Math.cos(angle);

        float[] vec1=new float[2];
        measure.getPosTan(measure.getLength()-7,vec1,tan);
        float[] vec2=new float[2];
        measure.getPosTan(measure.getLength()-14,vec2,tan);

        // The extra segments are added to the measured line path only to find the full extent. The
        // PathMeasure above was built before they were added.
        path.moveTo((float)(vec1[0]-tempy), (float)(vec1[1]+tempx));
        path.lineTo(boundary.right,boundary.bottom);

        path.lineTo((float)(vec1[0]+tempy), (float)(vec1[1]-tempx));
        path.lineTo(vec1[0],vec1[1]);
        path.lineTo((float)(vec2[0]+tempy), (float)(vec2[1]-tempx));
        path.lineTo((float)(vec2[0]-tempy),(float)(vec2[1]+tempx));
        path.lineTo(vec1[0],vec1[1]);
        path.close();

        RectF src = new RectF();
        path.computeBounds(src, false);

        RectF dstRectF=new RectF(src.left-width/2,src.top-width/2, src.right+width/2,src.bottom+width/2);

        StringBuilder path2 = new StringBuilder();
        StringBuilder sbb = new StringBuilder();

        DecimalFormat df = new DecimalFormat("0.####");
        df.setGroupingUsed(false);
        df.setRoundingMode(RoundingMode.HALF_UP);

        // The shaft ends at the rear base point vec2, so it meets the back of the double head.
        path2.append("M ").append(df.format(boundary.left-dstRectF.left)).append(" ")
                .append(df.format(boundary.top-dstRectF.top)).append(" ")
                .append("L ").append(df.format(vec2[0]-dstRectF.left)).append(" ")
                .append(df.format(vec2[1]-dstRectF.top)).append(" ");

        // The head outline goes front wing, tip, other front wing, front base, one rear wing, the
        // other rear wing, back to the front base, then closes with C. This gives a front triangle
        // plus a rear notch shape.
        sbb.append("M ").append(df.format((float)(vec1[0]-tempy-dstRectF.left))).append(" ")
                .append(df.format((float)(vec1[1]+tempx-dstRectF.top))).append(" ")
                .append("L ").append(df.format(boundary.right-dstRectF.left)).append(" ")
                .append(df.format(boundary.bottom-dstRectF.top)).append(" ")
                .append("L ").append(df.format((float)(vec1[0]+tempy-dstRectF.left))).append(" ")
                .append( df.format((float)(vec1[1]-tempx-dstRectF.top))).append(" ")
                .append("L ").append(df.format(vec1[0]-dstRectF.left)).append(" ")
                .append(df.format(vec1[1]-dstRectF.top)).append(" ")
                .append("L ").append(df.format((vec2[0]+tempy-dstRectF.left))).append(" ")
                .append(df.format((vec2[1]-tempx-dstRectF.top))).append(" ")
                .append("L ").append(df.format((float)(vec2[0]-tempy-dstRectF.left))).append(" ")
                .append(df.format((float)(vec2[1]+tempx-dstRectF.top))).append(" ")
                .append("L ").append(df.format(vec1[0]-dstRectF.left)).append(" ")
                .append(df.format(vec1[1]-dstRectF.top)).append(" ")
                .append("C");
        RectF empty=new RectF(0, 0, dstRectF.width(), dstRectF.height());
        RectF mBoundary=dstRectF;
        annotationModel.setTemBoundary(mBoundary);

        int color=annotationModel.getColor();
        int alpha=Color.alpha(color);

        OFDPath ofd = new OFDPath();
        OFDPath ofd1 = new OFDPath();
        ofd.setStroke(true);
        OFDColor oColor=new OFDColor();
        oColor.setColor(color);
        ofd.setStrokeColor(oColor);
        ofd.setAlpha(alpha);

        ofd1.setFill(fill);
        if(fill){
            ofd1.setStroke(false);
        }else{
            ofd1.setStroke(true);
        }

        ofd1.setStrokeColor(oColor);
        ofd1.setFillColor(oColor);
        ofd.setLineWidth(width);
        ofd1.setLineWidth(width);
        ofd1.setAlpha(alpha);

        ofd.setPathData(path2.toString());
        ofd.setBoundary(empty);

        //设置虚线
        float[] dashPath=annotationModel.getDashPath();
        if(dashPath!=null){
            StringBuffer sb=new StringBuffer();
            for (int i = 0; i < dashPath.length; i++) {
                if(i==dashPath.length-1)
                    sb.append(dashPath[i]+"");
                else
                    sb.append(dashPath[i]+" ");
            }
            ofd.setDashPattern(sb.toString());
            ofd1.setDashPattern(sb.toString());
        }

        ofd1.setPathData(sbb.toString());
        ofd1.setBoundary(empty);

        List<GraphicUnit> gList = new ArrayList<GraphicUnit>();
        gList.add(ofd);
        gList.add(ofd1);
        return gList;
    }

    /**
     * 创建印章图元，或者插入图元编辑功能
     *
     */
    private static List<GraphicUnit> createImageObject(AnnotationModel annotationModel){
        // Builds or updates the image unit for inserted pictures, stamps, signatures and bitmap
        // pen strokes, using the temporary or committed geometry depending on isTempChange.
        RectF boundary=null;
        double theta=0;
        if(annotationModel.isTempChange()){
            boundary=annotationModel.getTemBoundary();
            theta=annotationModel.getTempTheta();
        }else{
            boundary=annotationModel.getBoundary();
            theta=annotationModel.getTheta();
        }
        RectF max=new RectF(0, 0, boundary.width(), boundary.height());

        List<GraphicUnit> gList = new ArrayList<GraphicUnit>();
        OFDImage graphicUnit=null;
        // A new image is built unless the saved appearance is exactly one OFDImage. Otherwise that
        // image is reused and only its CTM and box are updated.
        if(annotationModel.isNoSave()||annotationModel.getAppearance()==null||annotationModel.getAppearance().size()!=1||!(annotationModel.getAppearance().get(0) instanceof OFDImage)){
            graphicUnit = new OFDImage();
            graphicUnit.setAlpha(Color.alpha(annotationModel.getColor()));

            Matrix matrix=new Matrix();
            // 图片的比例大小
            float sx = boundary.width();
            float sy = boundary.height();
            float tx = 0;
            float ty = 0;
            if(annotationModel.isHorizontalRotate()){
                sx = -boundary.width();
                tx = boundary.width();
            }
            if(annotationModel.isVerticalRotate()){
                sy = -boundary.height();
                ty = boundary.height();
            }
            matrix.setScale(sx, sy);
            matrix.postTranslate(tx, ty);

            // Without rotation the model's boundary is set to the drawn boundary itself. With
            // rotation it becomes the rectangle from getMinOFDRectRotate, and the image is rotated
            // about its own center and then shifted by half the size difference so it stays
            // centered in the larger box.
            if(theta==0){
                annotationModel.setBoundary(boundary);
                graphicUnit.setBoundary(max);
            }else{
                RectF mBoundary=Utils.getMinOFDRectRotate(boundary, theta);
                annotationModel.setBoundary(mBoundary);
                graphicUnit.setBoundary(new RectF(0, 0, mBoundary.width(), mBoundary.height()));
                matrix.postRotate((float)Math.toDegrees(theta), boundary.width()/2,boundary.height()/2);
                matrix.postTranslate((mBoundary.width()/2-boundary.width()/2), (mBoundary.height()/2-boundary.height()/2));
            }
            graphicUnit.setCTM(MatrixUitls.matrixToCTM(matrix));
            graphicUnit.setResourceID(annotationModel.getResourceId());
        }else{
            if(annotationModel.getAppearance().get(0) instanceof OFDImage){
                graphicUnit=(OFDImage)annotationModel.getAppearance().get(0);

                float[] ctm=graphicUnit.getCTM();
                // The reused image's CTM is moved from the committed to the temporary geometry by
                // MatrixUitls.getMatrix. The box is resized the same way as for a new image, but
                // the model's boundary is not written here.
                Matrix matrix=MatrixUitls.getMatrix(annotationModel.getMode(), ctm, annotationModel.getBoundary(), annotationModel.getTemBoundary(), annotationModel.getTheta(), annotationModel.getTempTheta());
                float[] newCTM = MatrixUitls.matrixToCTM(matrix);
                if(newCTM!=null){
                    graphicUnit.setCTM(newCTM);
                }

                if(theta==0){
                    graphicUnit.setBoundary(max);
                }else{
                    RectF mBoundary=Utils.getMinOFDRectRotate(boundary, theta);
                    graphicUnit.setBoundary(new RectF(0, 0, mBoundary.width(), mBoundary.height()));
                }
            }
        }
        gList.add(graphicUnit);
        return gList;
    }

    /**
     * 创建文字图元
     *
     */
    private static List<GraphicUnit> createTextObject(OFDView ofdView,AnnotationModel annotationModel){
        // Text mode 0 is free text grown to fit its content, 1 is wrapped text in an area, and 2
        // is a multi-block text area that can shrink its font. Any other mode returns null.
        if(annotationModel.getTextMode()==0){
            //自由文本
            return createFreedomTextObject(ofdView,annotationModel);
        }else if(annotationModel.getTextMode()==1){
            //区域文字
            return createAreaTextObject(ofdView,annotationModel);
        }else if(annotationModel.getTextMode()==2){
        	//文本块
        	return createAreaAutoTextObject(ofdView, annotationModel);
        }
        return null;
    }

    /**
     * 创建自由文本图元
     *
     */
    private static List<GraphicUnit> createFreedomTextObject(OFDView ofdView,AnnotationModel annotationModel){
        // Lays out free text: each fragment is wrapped to the box width, followed by an optional
        // signature image and signature text and an optional border. The box then grows to fit the
        // content, and both model boundaries are set to it. It returns null when there are no
        // fragments or no page info.
        List<GraphicUnit> gList = new ArrayList<GraphicUnit>();
        RectF boundary =null;
        if(annotationModel.isTempChange()){
            boundary=annotationModel.getTemBoundary();
        }else{
            boundary=annotationModel.getBoundary();
        }

        Paint paintSign = new Paint();
        //签名信息
        float signPoint=annotationModel.getSignFontSize()*0.35f;
        paintSign.setTextSize(signPoint*10); //字号
        Utils.setPaintTypeface(paintSign, annotationModel.isBold(), annotationModel.isItalic(),
				Dom.getFontPath(annotationModel.getFontName()));
        
        Paint.FontMetrics fontMetricsSign=paintSign.getFontMetrics();
        float lineHeightSign=-fontMetricsSign.top+fontMetricsSign.bottom;

        Paint paint = new Paint();
        float point=annotationModel.getFontSize()*0.35f;
        paint.setTextSize(point*10); //字号
        Utils.setPaintTypeface(paint, annotationModel.isBold(), annotationModel.isItalic(),
				Dom.getFontPath(annotationModel.getFontName()));

        Paint.FontMetrics fontMetrics=paint.getFontMetrics();

        List<TextFragment> fragments=annotationModel.getFragments();
        if(fragments==null||fragments.size()==0){
            return null;
        }

		PageWH pageWH=(PageWH) ofdView.getPageInfoMap().get(annotationModel.getPage());
		if(pageWH==null){
			return null;
		}
		
		RectF contentBox=pageWH.getContentBox();
		RectF contentRectF=null;
		// The content rectangle starts at the boundary's top-left and extends to the content box's
		// right and bottom edges, giving the room available before any growth.
		contentRectF=new RectF(boundary.left, boundary.top, contentBox.right, contentBox.bottom);

        float lineHeight=-fontMetrics.top+fontMetrics.bottom;
        // The needed height counts one line per fragment before wrapping, plus one signature line
        // if there is signature text, plus the signature image height. This is only used to decide
        // whether the box must move up.
        float contentHeight = lineHeight * fragments.size();

        String info=annotationModel.getSignInfo();
        String signInfo = "   "+info;
        if(!TextUtils.isEmpty(info)){
            contentHeight += lineHeightSign;
        }

        if("Image".equals(annotationModel.getSignType())&&annotationModel.getSignRectF()!=null){
            contentHeight += annotationModel.getSignRectF().height()*10;
        }


        // If the content is taller than the room, the box's top moves up by the shortfall and
        // stops at 0. For example, a need of 600 (60 units) against 40 units of room moves the top
        // up by 20.
        if (contentRectF.height()*10<contentHeight) {
            float length=contentHeight/10-contentRectF.height();
            if (contentRectF.top - length < 0) {
                contentRectF.top = 0;
            }else {
                contentRectF.top = contentRectF.top - length;
            }
        }
        
        // The width starts at the current box width and is widened to the widest of the signature
        // image, the signature text with 20 of padding, and each unwrapped fragment with 20 of
        // padding.
        float contentWidth=boundary.width()*10;
        float signWidth=paintSign.measureText(signInfo)+20;

        if ("Image".equals(annotationModel.getSignType())&&annotationModel.getSignRectF()!=null&&annotationModel.getSignRectF().width()*10>contentWidth) {
            contentWidth = annotationModel.getSignRectF().width()*10;
        }

        if(!TextUtils.isEmpty(info)&&signWidth>contentWidth){
            contentWidth=signWidth;
        }

        for (int j = 0; j < fragments.size(); j++) {
            TextFragment textFragment=fragments.get(j);
            float textWidth=paint.measureText(textFragment.getContent())+20;
            if(textWidth>contentWidth){
                contentWidth=textWidth;
            }
        }

		// If more width is needed, the left edge moves left by the shortfall and stops at 0.
		// Otherwise the right edge is set to exactly the needed width, which shrinks the box to
		// fit the text. For example, width 30 with a need of 500 moves left by 20.
		if (contentRectF.width()*10<contentWidth) {
			float length=contentWidth/10-contentRectF.width();
            if (contentRectF.left-length < 0) {
            	contentRectF.left = 0;
			}else {
				contentRectF.left = contentRectF.left - length;
			}
		}else{
			contentRectF.right = contentRectF.left+contentWidth/10;
		}
		
        //内容开始部分与上边线的空隙
        float contentBegin=10;

        float top=contentBegin;
        DecimalFormat df = new DecimalFormat("0.####");
        df.setGroupingUsed(false);
        df.setRoundingMode(RoundingMode.HALF_UP);

        for (int j = 0; j < fragments.size(); j++) {
            TextFragment textFragment=fragments.get(j);
            String content=textFragment.getContent();
            // An empty fragment still takes a full line height, so blank lines keep their spacing.
            if(content.length()==0){
                top+=lineHeight;
            }else{
                int drawnChars=0;
                while (drawnChars<content.length()) {
                    // top marks the line's upper edge. Subtracting the font's negative top metric
                    // gives the baseline, which becomes the TextCode's Y after dividing by 10.
                    float topBase=top-fontMetrics.top;
                    float bottomBase=topBase+fontMetrics.bottom;
                    // breakText gives how many characters from drawnChars fit in the box width ×10.
                    int num=paint.breakText(content, drawnChars, content.length(), true, contentRectF.width()*10, null);
                    OFDTextbox.TextCode textCode=new OFDTextbox.TextCode();
                    String text=content.substring(drawnChars,drawnChars+num);
                    drawnChars+=num;
                    textCode.setText(text);
                    textCode.setX(1.0f);
                    textCode.setY(topBase/10);

                    // DeltaX lists the advance of every character except the last, each divided by
                    // 10. For example, "abc" with advances 10 and 12 gives "1.0 1.2". A
                    // one-character line gets no DeltaX.
                    if(text.length()==2){
                        textCode.setDeltaX(paint.measureText(text, 0, 1)/10+"");
                    }else if(text.length()>2){
                        StringBuffer sb=new StringBuffer();
                        for (int k = 0; k < text.length(); k++) {
                            if(k<text.length()-1){
                                sb.append(paint.measureText(text, k, k+1)/10);
                                if(k<text.length()-2){
                                    sb.append(" ");
                                }
                            }
                            textCode.setDeltaX(sb.toString());
                        }
                    }

                    OFDTextbox ofdFont=new OFDTextbox();
                    List<OFDTextbox.TextCode> textCodes=new ArrayList<OFDTextbox.TextCode>();
                    textCodes.add(textCode);
                    ofdFont.setTextCode(textCodes);

                    OFDColor ofdColor=new OFDColor();
                    ofdColor.setColor(annotationModel.getFontColor());
                    int alpha=Color.alpha(annotationModel.getFontColor());
                    ofdFont.setAlpha(alpha);
                    ofdFont.setFill(true);
                    ofdFont.setFillColor(ofdColor);
                    ofdFont.setFontSize(point);

                    ofdFont.setItalic(annotationModel.isItalic());
                    ofdFont.setBold(annotationModel.isBold());
                    ofdFont.setFontName(annotationModel.getFontName());
                    ofdFont.setFamilyName(annotationModel.getFontName());
                    // Every line unit has a box starting at the content's top-left, sized to the
                    // box width and reaching down to this line's descent. Its position comes from
                    // the TextCode's X and Y.
                    ofdFont.setBoundary(new RectF(0, 0, contentRectF.width(), bottomBase/10));
                    gList.add(ofdFont);


                    // The underline runs from x = 1 to 1 plus the line's measured width, on the
                    // line's bottom (descent) edge, and is 0.5 wide.
                    if(annotationModel.isUnderline()){
                        float textWidth=paint.measureText(text);
                        String p1x=df.format(1);
                        String p1y=df.format(bottomBase/10);
                        String p2x=df.format((10+textWidth)/10);
                        String p2y=df.format(bottomBase/10);

                        StringBuilder path2 = new StringBuilder();
                        path2.append("M").append(" ").append(p1x).append(" ").append(p1y).append(" ");
                        path2.append("L").append(" ").append(p2x).append(" ").append(p2y).append(" ");

                        OFDColor oColor=new OFDColor();
                        oColor.setColor(annotationModel.getFontColor());
                        OFDPath ofdPath=new OFDPath();
                        ofdPath.setStroke(true);
                        ofdPath.setStrokeColor(oColor);
                        ofdPath.setFill(false);
                        ofdPath.setFillColor(oColor);
                        ofdPath.setLineWidth(0.5f);
                        ofdPath.setPathData(path2.toString());
                        ofdPath.setBoundary(new RectF(0, 0, contentRectF.width(), bottomBase/10));
                        ofdPath.setAlpha(alpha);
                        gList.add(ofdPath);
                    }
                    top+=lineHeight;
                }
            }

            // One extra layout unit (0.1 document unit) is added after the last fragment as bottom
            // padding.
            if (j==fragments.size()-1) {
                top++;
            }
        }

       
        // The signature image is right-aligned under the text at the current top, and top then
        // moves down by the image height.
        if ("Image".equals(annotationModel.getSignType())&&annotationModel.getSignRectF()!=null&&annotationModel.getSignResId()!=0) {
            float x1=contentRectF.width()-annotationModel.getSignRectF().width();
        	OFDImage ofdImage=createSignImage(annotationModel.getSignRectF(),annotationModel.getSignResId(),x1,top/10,annotationModel.getFontColor(),1);
        	 top+=annotationModel.getSignRectF().height()*10;
        	gList.add(ofdImage);
		}
        
        //签名信息
        if(!TextUtils.isEmpty(info)){
            // The signature text (three leading spaces plus the signature info) is right-aligned
            // using the signWidth measured earlier, and adds one signature line height plus 1.
            float topBase=top-fontMetricsSign.top;
            float bottomBase=topBase+fontMetricsSign.bottom;

            OFDTextbox.TextCode textCode=new OFDTextbox.TextCode();
            textCode.setText(signInfo);
            textCode.setX(1.0f);
            textCode.setY(topBase/10);

            if(signInfo.length()==2){
                textCode.setDeltaX(paintSign.measureText(signInfo, 0, 1)/10+"");
            }else if(signInfo.length()>2){
                StringBuffer sb=new StringBuffer();
                for (int k = 0; k < signInfo.length(); k++) {
                    if(k<signInfo.length()-1){
                        sb.append(paintSign.measureText(signInfo, k, k+1)/10);
                        if(k<signInfo.length()-2){
                            sb.append(" ");
                        }
                    }
                    textCode.setDeltaX(sb.toString());
                }
            }

            OFDTextbox ofdFont=new OFDTextbox();
            List<OFDTextbox.TextCode> textCodes=new ArrayList<OFDTextbox.TextCode>();
            textCodes.add(textCode);
            ofdFont.setTextCode(textCodes);

            OFDColor ofdColor=new OFDColor();
            ofdColor.setColor(annotationModel.getFontColor());
            int alpha=Color.alpha(annotationModel.getFontColor());
            ofdFont.setAlpha(alpha);
            ofdFont.setFill(true);
            ofdFont.setFillColor(ofdColor);
            ofdFont.setFontSize(signPoint);
            ofdFont.setItalic(false);
            ofdFont.setBold(false);
            ofdFont.setFontName(annotationModel.getFontName());
            ofdFont.setFamilyName(annotationModel.getFontName());

            ofdFont.setBoundary(new RectF(contentRectF.width()-signWidth/10, 0, contentRectF.width(), bottomBase/10));
            gList.add(ofdFont);
            top=top+lineHeightSign+1;
		}
        //设置有边框线
        contentRectF.bottom=contentRectF.top+top/10;
        if(annotationModel.isStroke()){
            RectF temRect=new RectF(0, 0, contentRectF.width(), contentRectF.height());
            float l=temRect.left;
            float t=temRect.top;
            float r=temRect.right;
            float b=temRect.bottom;

            DecimalFormat df2 = new DecimalFormat("0.####");
            df2.setGroupingUsed(false);
            df2.setRoundingMode(RoundingMode.HALF_UP);

            String p1x=df2.format(l);
            String p1y=df2.format(t);
            String p2x=df2.format(r);
            String p2y=df2.format(t);
            String p3x=df2.format(r);
            String p3y=df2.format(b);
            String p4x=df2.format(l);
            String p4y=df2.format(b);

            StringBuilder path = new StringBuilder();
            OFDPath ofdPath = new OFDPath();
            OFDColor ofdColor = new OFDColor();
            ofdColor.setColor(annotationModel.getFontColor());
            int alpha=Color.alpha(annotationModel.getFontColor());
            ofdPath.setStroke(true);
            ofdPath.setStrokeColor(ofdColor);
            ofdPath.setFill(false);
            ofdPath.setFillColor(ofdColor);
            // The border is a thin 0.3-wide closed rectangle in the font colour, covering the
            // whole final box.
            ofdPath.setLineWidth(0.3f);
            path.append("M ").append(p1x).append(" ").append(p1y).append(" ")
                    .append("L ").append(p2x).append(" ").append(p2y).append(" ")
                    .append("L ").append(p3x).append(" ").append(p3y).append(" ")
                    .append("L ").append(p4x).append(" ").append(p4y).append(" ").append("C");
            ofdPath.setPathData(path.toString());
            ofdPath.setBoundary(temRect);
            ofdPath.setAlpha(alpha);
            gList.add(ofdPath);
        }

        // Both the committed and temporary boundaries become the final box, so later edits start
        // from the grown or moved rectangle.
        annotationModel.setBoundary(contentRectF);
        annotationModel.setTemBoundary(contentRectF);
        return gList;
    }

    /**
     * 创建区域文本图元
     *
     */
    private static List<GraphicUnit> createAreaTextObject(OFDView ofdView,AnnotationModel annotationModel){
        // Lays out wrapped text inside a fixed-width area; note boxes use the same method. It
        // widens the area to at least one character, moves it back onto the page if it overflows,
        // and stores the final box. It returns null for empty text or a page with no size entry.
        List<GraphicUnit> gList = new ArrayList<GraphicUnit>();
        
        RectF boundary =null;
        if(annotationModel.getMode()==OFDView.MODE_NOTE_BOX){
        	 if(annotationModel.isTempChange()){
                 boundary=annotationModel.getTemNoteBoundary();
             }else{
                 boundary=annotationModel.getNoteBoundary();
             }
        }else{
        	  if(annotationModel.isTempChange()){
                  boundary=annotationModel.getTemBoundary();
              }else{
                  boundary=annotationModel.getBoundary();
              }
        }
       

        //计算行高
        Paint paintSign = new Paint();
        float signPoint=annotationModel.getSignFontSize()*0.35f;
        paintSign.setTextSize(signPoint*10); //字号
        
        Utils.setPaintTypeface(paintSign, annotationModel.isBold(), annotationModel.isItalic(),
				Dom.getFontPath(annotationModel.getFontName()));
        
        Paint.FontMetrics fontMetricsSign=paintSign.getFontMetrics();
        float lineHeightSign=-fontMetricsSign.top+fontMetricsSign.bottom;

        Paint paint = new Paint();
        float point=annotationModel.getFontSize()*0.35f;
        paint.setTextSize(point*10); //字号
        Utils.setPaintTypeface(paint, annotationModel.isBold(), annotationModel.isItalic(),
				Dom.getFontPath(annotationModel.getFontName()));

        Paint.FontMetrics fontMetrics=paint.getFontMetrics();

        //内容开始部分与上边线的空隙
        float contentBegin=10;
        float lineHeight=-fontMetrics.top+fontMetrics.bottom;

        String text=annotationModel.getTextContent();
        if(TextUtils.isEmpty(text)){
            return null;
        }

        // String.split drops trailing empty strings, so "a\n\n" yields only ["a"] and trailing
        // blank lines add no height. Blank lines in the middle remain and each adds a line height.
        String[] split=text.split("\n");

        float[] pageWH=ofdView.getMapPagesWH().get(annotationModel.getPage());//拿到了宽高，但是还不知道左上角位置
        if(pageWH==null){
        	return null;
        }
        RectF contentRectF=null;
        
        float contentWidth;
        
        //批注内容框带线条宽度
        if(annotationModel.getMode()==OFDView.MODE_NOTE_BOX){
        	float width=annotationModel.getWidth();
			float strokeL=width/2;
			contentRectF=new RectF(boundary.left+strokeL, boundary.top+strokeL, boundary.right-strokeL, boundary.bottom-strokeL);
			// The minimum content width is one measured sample character plus 20 of padding, so at
			// least one character fits on each wrapped line.
			contentWidth=paint.measureText("数")+20+width*10;
        }else{
            contentRectF=new RectF(boundary.left, boundary.top, boundary.right, boundary.bottom);
            contentWidth=paint.measureText("数")+20;
        }

        //调整图片大小
        if ("Image".equals(annotationModel.getSignType())&&annotationModel.getSignRectF()!=null&&annotationModel.getSignRectF().width()*10>contentWidth) {
        	contentWidth = annotationModel.getSignRectF().width()*10;
		}

        String info=annotationModel.getSignInfo();
        String signInfo = "   "+info;
        float signWidth=paintSign.measureText(signInfo)+20;
        //签名信息宽度大于内容宽度
        if(!TextUtils.isEmpty(info)&&signWidth>contentWidth){
            contentWidth=signWidth;
        }

        // A too-narrow area is widened rightwards to the rounded-up needed width. If that would
        // pass the page's right edge, the right edge is pinned to the page width and the left edge
        // moves back instead. For example, left 190 on a page 210 wide with a need of 250 (25
        // units) gives left 185 and right 210.
        if (contentRectF.width()<contentWidth/10) {
            if (contentRectF.left+contentWidth/10<pageWH[0]) {
            	contentRectF.right=(float) (contentRectF.left+Math.ceil(contentWidth/10));
			}else {
				contentRectF.right=pageWH[0];
				contentRectF.left=(float) (contentRectF.right-Math.ceil(contentWidth/10));
			}
		}
                
        DecimalFormat df = new DecimalFormat("0.####");
        df.setGroupingUsed(false);
        df.setRoundingMode(RoundingMode.HALF_UP);
        
        float top=contentBegin;
        for (int i = 0; i < split.length; i++) {
            if(split[i].length()==0){
                top+=lineHeight;
            }else{
                int drawnChars=0;
                while (drawnChars<split[i].length()) {
                    float topBase=top-fontMetrics.top;
                    float bottomBase=topBase+fontMetrics.bottom;

                    // The wrap width leaves 20 layout units (2 document units) of padding beyond
                    // the X offset of 1.
                    int num=paint.breakText(split[i], drawnChars, split[i].length(), true, contentRectF.width()*10-20, null);

                    OFDTextbox.TextCode textCode=new OFDTextbox.TextCode();
                    String string2=split[i].substring(drawnChars,drawnChars+num);
                    textCode.setText(string2);
                    textCode.setX(1.0f);
                    textCode.setY(topBase/10);

                    if(string2.length()==2){
                        textCode.setDeltaX(paint.measureText(string2, 0, 1)/10+"");
                    }else if(string2.length()>2){
                        StringBuffer sb=new StringBuffer();
                        for (int k = 0; k < string2.length(); k++) {
                            if(k<string2.length()-1){
                                sb.append(paint.measureText(string2, k, k+1)/10);
                                if(k<string2.length()-2){
                                    sb.append(" ");
                                }
                            }
                            textCode.setDeltaX(sb.toString());
                        }
                    }
                    OFDTextbox ofdFont=new OFDTextbox();
                    List<OFDTextbox.TextCode> textCodes=new ArrayList<OFDTextbox.TextCode>();
                    textCodes.add(textCode);
                    ofdFont.setTextCode(textCodes);

                    OFDColor ofdColor=new OFDColor();
                    ofdColor.setColor(annotationModel.getFontColor());
                    int alpha=Color.alpha(annotationModel.getFontColor());
                    ofdFont.setAlpha(alpha);
                    ofdFont.setFill(true);
                    ofdFont.setFillColor(ofdColor);
                    ofdFont.setItalic(annotationModel.isItalic());
                    ofdFont.setBold(annotationModel.isBold());
                    ofdFont.setFontSize(point);
                    ofdFont.setFontName(annotationModel.getFontName());
                    ofdFont.setFamilyName(annotationModel.getFontName());
                    ofdFont.setBoundary(new RectF(0, 0, contentRectF.width(), bottomBase/10));
                    gList.add(ofdFont);

                    if(annotationModel.isUnderline()){
                        float textWidth=paint.measureText(string2);
                        String p1x=df.format(1);
                        String p1y=df.format(bottomBase/10);
                        String p2x=df.format((10+textWidth)/10);
                        String p2y=df.format(bottomBase/10);

                        StringBuilder path2 = new StringBuilder();
                        path2.append("M").append(" ").append(p1x).append(" ").append(p1y).append(" ");
                        path2.append("L").append(" ").append(p2x).append(" ").append(p2y).append(" ");

                        OFDColor oColor=new OFDColor();
                        oColor.setColor(annotationModel.getFontColor());
                        OFDPath ofdPath=new OFDPath();
                        ofdPath.setStroke(true);
                        ofdPath.setStrokeColor(oColor);
                        ofdPath.setFill(false);
                        ofdPath.setFillColor(oColor);
                        ofdPath.setLineWidth(0.5f);
                        ofdPath.setPathData(path2.toString());
                        ofdPath.setBoundary(new RectF(0, 0, contentRectF.width(), bottomBase/10));
                        ofdPath.setAlpha(alpha);
                        gList.add(ofdPath);
                    }

                    top+=lineHeight;
                    drawnChars+=num;
                }
            }
            if (i==split.length-1) {
                top++;
            }
        }
        if ("Image".equals(annotationModel.getSignType())&&annotationModel.getSignRectF()!=null&&annotationModel.getSignResId()!=0) {
            float x1=contentRectF.width()-annotationModel.getSignRectF().width();
            OFDImage ofdImage=createSignImage(annotationModel.getSignRectF(),annotationModel.getSignResId(),x1,top/10,annotationModel.getFontColor(),1);
            top+=annotationModel.getSignRectF().height()*10;
            gList.add(ofdImage);
        }

        //签名信息
        if(!TextUtils.isEmpty(info)){
            float topBase=top-fontMetricsSign.top;
            float bottomBase=topBase+fontMetricsSign.bottom;

            OFDTextbox.TextCode textCode=new OFDTextbox.TextCode();
            textCode.setText(signInfo);
            textCode.setX(1.0f);
            textCode.setY(topBase/10);

            if(signInfo.length()==2){
                textCode.setDeltaX(paintSign.measureText(signInfo, 0, 1)/10+"");
            }else if(signInfo.length()>2){
                StringBuffer sb=new StringBuffer();
                for (int k = 0; k < signInfo.length(); k++) {
                    if(k<signInfo.length()-1){
                        sb.append(paintSign.measureText(signInfo, k, k+1)/10);
                        if(k<signInfo.length()-2){
                            sb.append(" ");
                        }
                    }
                    textCode.setDeltaX(sb.toString());
                }
            }

            OFDTextbox ofdFont=new OFDTextbox();
            List<OFDTextbox.TextCode> textCodes=new ArrayList<OFDTextbox.TextCode>();
            textCodes.add(textCode);
            ofdFont.setTextCode(textCodes);

            OFDColor ofdColor=new OFDColor();
            ofdColor.setColor(annotationModel.getFontColor());
            int alpha=Color.alpha(annotationModel.getFontColor());
            ofdFont.setAlpha(alpha);
            ofdFont.setFill(true);
            ofdFont.setFillColor(ofdColor);
            ofdFont.setFontSize(signPoint);
            ofdFont.setItalic(false);
            ofdFont.setBold(false);
            ofdFont.setFontName(annotationModel.getFontName());
            ofdFont.setFamilyName(annotationModel.getFontName());

            ofdFont.setBoundary(new RectF(contentRectF.width()-signWidth/10, 0, contentRectF.width(), bottomBase/10));
            gList.add(ofdFont);
            top=top+lineHeightSign+1;
		}
        // The bottom is set from the content height, keeping the top where it was.
        contentRectF.bottom=contentRectF.top+top/10;

        //如果文本框未超出页面底部，则不需要调整。超出则调整
		if (contentRectF.bottom>pageWH[1]) {
			if(contentRectF.top+top/10<pageWH[1]){
				contentRectF.bottom=contentRectF.top+top/10;
			}else{
				if (top/10>pageWH[1]) {
					contentRectF.top=0;
					contentRectF.bottom=contentRectF.top+top/10;
				}else{
					contentRectF.bottom=pageWH[1];
					contentRectF.top=(float) (pageWH[1]-top/10);
				}
			}
		}
		
        //设置有边框线
        if(annotationModel.isStroke()){
            RectF temRect=new RectF(0, 0, contentRectF.width(), contentRectF.height());
            float l=temRect.left;
            float t=temRect.top;
            float r=temRect.right;
            float b=temRect.bottom;

            StringBuilder path = new StringBuilder();
            OFDPath ofdPath = new OFDPath();
            OFDColor ofdColor = new OFDColor();
            ofdColor.setColor(annotationModel.getFontColor());

            int alpha=Color.alpha(annotationModel.getFontColor());
            ofdPath.setStroke(true);
            ofdPath.setStrokeColor(ofdColor);
            ofdPath.setFill(false);
            ofdPath.setFillColor(ofdColor);
            ofdPath.setLineWidth(0.3f);
            path.append("M ").append(df.format(l)).append(" ").append(df.format(t)).append(" ")
                    .append("L ").append(df.format(r)).append(" ").append(df.format(t)).append(" ")
                    .append("L ").append(df.format(r)).append(" ").append(df.format(b)).append(" ")
                    .append("L ").append(df.format(l)).append(" ").append(df.format(b)).append(" ").append("C");
            ofdPath.setPathData(path.toString());
            ofdPath.setBoundary(temRect);
            ofdPath.setAlpha(alpha);
            gList.add(ofdPath);
        }

        
        // For note boxes the outer frame is the content box grown by half the frame width.
        // Utils.calcuNoteBoxAnnotation then recomputes the model's overall boundary. Every unit is
        // shifted by the frame's offset from that boundary, so text laid out at the frame origin
        // lands at the right place inside the annotation.
        if(annotationModel.getMode()==OFDView.MODE_NOTE_BOX){
        	float width = annotationModel.getWidth();
			float y = contentRectF.top-width/2;
			float x = contentRectF.left-width/2;
			RectF boundary2 = new RectF(x,y,contentRectF.right+width/2,contentRectF.bottom+width/2);
			
			annotationModel.setNoteBoundary(boundary2);
			annotationModel.setTemNoteBoundary(boundary2);
			annotationModel.exitTemp();
			Utils.calcuNoteBoxAnnotation(annotationModel);
			annotationModel.setTemBoundary(annotationModel.getBoundary());
			
			float x2=boundary2.left-annotationModel.getBoundary().left;
			float y2=boundary2.top-annotationModel.getBoundary().top;
			
			for (int i = 0; i < gList.size(); i++) {
				RectF boundary3 = gList.get(i).getBoundary();
				boundary3.offset(x2, y2);
			}
        }else{
        	annotationModel.setBoundary(contentRectF);
            annotationModel.setTemBoundary(contentRectF);
        }
        return gList;
    }
    
    /**
     * 创建自动文本块
     */
    private static List<GraphicUnit> createAreaAutoTextObject(OFDView ofdView,AnnotationModel annotationModel){
    	 // Lays out a text block made of signed sections: each entry of the sorted fragment map is
    	 // one section, followed by its signer's name and time or image. If content overflows and
    	 // the view allows auto-scaling, the whole layout is redone at a smaller font until it
    	 // fits.
    	 List<GraphicUnit> gList = new ArrayList<GraphicUnit>();
		
		RectF boundary =null;
		  if(annotationModel.isTempChange()){
              boundary=annotationModel.getTemBoundary();
          }else{
              boundary=annotationModel.getBoundary();
          }
		  
		//反向拖动时调整成正向区域
		RectF boundary2 = new RectF(boundary);
		if(boundary.height()<0){
			boundary2.top=boundary.bottom;
            boundary2.bottom=boundary.top;
        }
		if(boundary.width()<0){
			boundary2.left=boundary.right;
            boundary2.right=boundary.left;
        }
		  
		LinkedHashMap<String, List<TextFragment>> sortFragments = annotationModel.getSortFragments();
		// With nothing to lay out, the block is kept as an invisible rectangle (alpha 0, width
		// 0.1) so its area stays selectable.
		if(sortFragments==null||sortFragments.size()<=0){
			DecimalFormat df = new DecimalFormat("0.####");
	        df.setGroupingUsed(false);
	        df.setRoundingMode(RoundingMode.HALF_UP);

	        StringBuilder sb=new StringBuilder();
	        sb.append("M ").append(df.format(0))
	        .append(" ").append(df.format(0)).append(" ").append("L ").append(df.format(boundary2.width()))
	        .append(" ").append(df.format(0)).append(" ").append("L ").append(df.format(boundary2.width()))
	        .append(" ").append(df.format(boundary2.height())).append(" ").append("L ").append(df.format(0))
	        .append(" ").append(df.format(boundary2.height())).append(" ").append("C");

	        OFDPath ofdPath = new OFDPath();
	        ofdPath.setStroke(true);
	        OFDColor ofdColor = new OFDColor();
	        ofdColor.setColor(annotationModel.getFontColor(null));
	        ofdPath.setStrokeColor(ofdColor);
	        ofdPath.setFill(false);
	        ofdPath.setFillColor(ofdColor);
	        ofdPath.setLineWidth(0.1f);
	        ofdPath.setPathData(sb.toString());
	        ofdPath.setBoundary(new RectF(0, 0, boundary2.width(), boundary2.height()));
	        ofdPath.setAlpha(0);
	        gList.add(ofdPath);

	        return gList;
		}
		
		//文本块文字
        Paint paint = new Paint();
        Utils.setPaintTypeface(paint, annotationModel.isBold(), annotationModel.isItalic(),
				Dom.getFontPath(annotationModel.getFontName()));

        //签区时间等文字
        Paint paintTime = new Paint();
        Utils.setPaintTypeface(paintTime, annotationModel.isBold(), annotationModel.isItalic(),
				Dom.getFontPath(annotationModel.getFontName()));

        //内容开始部分与上边线的空隙
        float contentBegin=10;
        float top=contentBegin;
        float lastTextWidth=0;
        // desPoint scales every font size. Each redo lowers it by scaleStep, for example 1, 0.98,
        // 0.96 and so on.
        float desPoint=1;
        
        float scaleStep=0.02f;
        
        do {
			// A repeat pass happens only after an overflow, so this clears the units from the
			// previous pass, shrinks the scale and restarts measurement from the top.
			if (top>boundary2.height()*10||lastTextWidth>boundary2.width()*10) {
				//超出区域，缩小字号重新排版
				gList.clear();
				desPoint-=scaleStep;
				top=contentBegin;
				lastTextWidth=0;
			}
			for (Map.Entry<String, List<TextFragment>> next : sortFragments.entrySet()) {
				List<TextFragment> value = next.getValue();
				 
				if (value==null) {
					continue;
				}
				// lineHeight starts at 0 for each section, so an empty fragment before any text
				// adds no height.
				float lineHeight = 0;
				float lineTextWidth = 0;
				for (TextFragment textFragment : value) {
					float point = textFragment.getFontSize()*0.35f*desPoint;
					paint.setTextSize(point*10); //字号
					
					//文本块宽度连一个字都放不下，则放弃创建
					float sizeOne=paint.measureText("数")+20;
				    // If one sample character plus padding cannot fit the block width at the
				    // current scale, the block is abandoned and the call returns null.
				    if(boundary2.width()*10<sizeOne){
				    	return null;
				    }
					
					Paint.FontMetrics fontMetrics=paint.getFontMetrics();
					String text=textFragment.getContent();
					
					if (TextUtils.isEmpty(text)) {
						top+=lineHeight;
						// A break here or below leaves only the innermost loop. The remaining
						// fragments and sections are still laid out before the do-while condition
						// triggers the redo.
						if (isAgainCompress(ofdView, desPoint, scaleStep, top, lastTextWidth, boundary2)) {
							break;
						}
						continue;
					}
					
					String[] split=text.split("\n");
					
					//文字块行高
			        lineHeight=0 - fontMetrics.top + fontMetrics.bottom - 0;
			 
			        DecimalFormat df = new DecimalFormat("0.####");
			        df.setGroupingUsed(false);
			        df.setRoundingMode(RoundingMode.HALF_UP);
			
			        for (int j = 0; j < split.length; j++) {
			        	if(split[j].length()==0){
				            top+=lineHeight;
				            if (isAgainCompress(ofdView, desPoint, scaleStep, top, lastTextWidth, boundary2)) {
								break;
							}else{
								lineTextWidth=0;
								continue;
							}
				        }
			        	
			        	int drawnChars=0;
						while (drawnChars<split[j].length()) {
							float topBase=top-fontMetrics.top;
							float bottomBase=topBase+fontMetrics.bottom;
							
							// 根据某个字符串截取一定的宽度所能显示的字数
							int num=paint.breakText(split[j], drawnChars, split[j].length(), true, boundary2.width()*10-20, null);
				            OFDTextbox.TextCode textCode=new OFDTextbox.TextCode();
				            String string2=split[j].substring(drawnChars,drawnChars+num);
				            drawnChars+=num;
				            textCode.setText(string2);
				            textCode.setX(1.0f);
				            textCode.setY(topBase/10);

				            if(string2.length()==2){
				                textCode.setDeltaX(paint.measureText(string2, 0, 1)/10+"");
				            }else if(string2.length()>2){
				                StringBuffer sbs=new StringBuffer();
				                for (int k = 0; k < string2.length(); k++) {
				                    if(k<string2.length()-1){
				                        sbs.append(paint.measureText(string2, k, k+1)/10);
				                        if(k<string2.length()-2){
				                            sbs.append(" ");
				                        }
				                    }
				                    textCode.setDeltaX(sbs.toString());
				                }
				            }
				            OFDTextbox ofdFont=new OFDTextbox();
				            List<OFDTextbox.TextCode> textCodes=new ArrayList<OFDTextbox.TextCode>();
				            textCodes.add(textCode);
				            ofdFont.setTextCode(textCodes);

				            OFDColor ofdColor=new OFDColor();
				            ofdColor.setColor(textFragment.getFontColor());
				            int alpha=Color.alpha(textFragment.getFontColor());
				            ofdFont.setAlpha(alpha);
				            ofdFont.setFill(true);
				            ofdFont.setFillColor(ofdColor);
				            ofdFont.setItalic(textFragment.isFontItalic());
				            ofdFont.setBold(textFragment.isFontBold());
				            ofdFont.setFontSize(point);
				            ofdFont.setFontName(annotationModel.getFontName());
				            ofdFont.setFamilyName(annotationModel.getFontName());
				            ofdFont.setBoundary(new RectF(0, 0, boundary2.width(), bottomBase/10));
				            gList.add(ofdFont);

				            // lineTextWidth keeps the width of the most recent wrapped line, which
				            // decides below whether the signature fits on that line.
				            lineTextWidth=paint.measureText(string2);
				            if(textFragment.isFontUnderline()){
				                
				                String p1x=df.format(1);
				                String p1y=df.format(bottomBase/10);
				                String p2x=df.format((10+lineTextWidth)/10);
				                String p2y=df.format(bottomBase/10);
				
				                StringBuilder path2 = new StringBuilder();
				                path2.append("M ").append(p1x).append(" ").append(p1y).append(" ")
				                	.append("L ").append(p2x).append(" ").append(p2y).append(" ");
						            	
				                OFDColor oColor=new OFDColor();
				                oColor.setColor(textFragment.getFontColor());
				                OFDPath ofdPath=new OFDPath();
				                ofdPath.setStroke(true);
				                ofdPath.setStrokeColor(oColor);
				                ofdPath.setFill(false);
				                ofdPath.setFillColor(oColor);
				                ofdPath.setLineWidth(0.5f*desPoint);
				                ofdPath.setPathData(path2.toString());
				                ofdPath.setBoundary(new RectF(0, 0, boundary2.width(), bottomBase/10));
				                ofdPath.setAlpha(alpha);
				                gList.add(ofdPath);
				            }
				            top+=lineHeight;
				            if (isAgainCompress(ofdView, desPoint, scaleStep, top, lastTextWidth, boundary2)) {
								break;
							}
						}
			        }
				}
				
				//每一笔签区域的时间等内容
				TextFragment textFragment = value.get(0);
				// The signature font follows the same scale, so it shrinks with the text on each
				// redo.
				paintTime.setTextSize(annotationModel.getSignFontSize()*0.35f*desPoint*10); //字号
		        Paint.FontMetrics fontMetricsSign=paintTime.getFontMetrics();
		        float lineHeightSign=0 - fontMetricsSign.top + fontMetricsSign.bottom;
		        if ("Text".equals(textFragment.getSignType())) {
					String signImage=textFragment.getSignName()+" "+ textFragment.getSignTime();
					
					if (!TextUtils.isEmpty(signImage)) {
						float measureText = paintTime.measureText(signImage);
						// The signature text shares the last line when it fits with 20 of padding.
						// For example, a 300-wide line plus a 150-wide signature in a 500-wide
						// block fits, since 470 < 500. It is then right-aligned 1 unit in from the
						// edge and centered vertically against the line, and top ends at that
						// line's bottom using the taller of the two heights.
						if (measureText+lineTextWidth+20<boundary2.width()*10) {
							//与最后一行文字放在同一行，垂直居中
							float topBase=top-lineHeight;
							float transY=topBase;
								
							if (lineHeightSign<lineHeight) {
								transY=topBase+(lineHeight-lineHeightSign)/2;
							}
								
							RectF rectF=new RectF(boundary2.width()-1-measureText/10,transY/10,boundary2.width()-1,(transY+lineHeightSign)/10);
							OFDTextbox createSignText = createSignText(textFragment,signImage,rectF,desPoint); 
							gList.add(createSignText);
								
							if (lineHeight<lineHeightSign) {
								top=topBase+lineHeightSign;
							}else{
								//更新top
								top=topBase+lineHeight;
							}
						}else{
								// If it does not fit, the signature goes on its own line below.
								// lastTextWidth records its width plus 10 so an over-wide
								// signature can trigger a shrink.
								float rectTop=top/10;
								top+=lineHeightSign;
								//时间文本插入尾部
								RectF rectF=new RectF(boundary2.width()-1-measureText/10,rectTop,boundary2.width()-1,top/10);
								OFDTextbox createSignText = createSignText(textFragment,signImage,rectF,desPoint);
								gList.add(createSignText);
								
					            //更新lastTextWidth
					            if (lastTextWidth<measureText+10) {
									lastTextWidth=measureText+10;
								}
						}
					}
				}else if ("Image".equals(textFragment.getSignType())){
					//图片和时间文本
					String signImage=textFragment.getSignTime();
					RectF signImageBoundary=textFragment.getSignImageBoundary();
					
					// The image width is scaled by desPoint for placement, so the image sits just
					// left of the right-aligned time text.
					float scaleWidth=signImageBoundary==null?0:signImageBoundary.width()*10*desPoint;
					
					if (!TextUtils.isEmpty(signImage)&&signImageBoundary!=null) {
						float measureText = paintTime.measureText(signImage);
						
						// Image signatures share the last line when the image, the time text, the
						// line and the padding all fit. The row's height is the largest of the
						// line, the time text and the image, and the time text is centered within
						// it.
						if (signImageBoundary.width()*10+measureText+lineTextWidth+20<boundary2.width()*10) {
							float topBase=top-lineHeight;
							float maxHeight=Math.max(Math.max(lineHeight, lineHeightSign), signImageBoundary.height()*10);
							float topBase2=topBase;
							//文字居中
							if (lineHeightSign<maxHeight) {
								topBase2=topBase+(maxHeight-lineHeightSign)/2;
							}
							//插入签区图片和时间
							OFDImage ofdImage=createSignImage(signImageBoundary,textFragment.getSignResourceId(),boundary2.width()-1-measureText/10-scaleWidth/10,topBase/10,textFragment.getFontColor(),desPoint);
							gList.add(ofdImage);
							
							RectF rectF=new RectF(boundary2.width()-1-measureText/10,topBase2/10,boundary2.width()-1,lineHeightSign/10+topBase2/10);
							OFDTextbox createSignText = createSignText(textFragment,signImage,rectF,desPoint); 
							gList.add(createSignText);
							//更新top
							top = topBase+maxHeight;
						}else{
							// Otherwise the image and time text start a new row as tall as the
							// larger of the two, and the combined width (time text plus 10 plus
							// the image) is recorded for the overflow test.
							float maxHeight=Math.max(lineHeightSign, signImageBoundary.height()*10);
							float topBase2=top;
							//文字居中
							if (lineHeightSign<maxHeight) {
								topBase2=top+(maxHeight-lineHeightSign)/2;
							}
							//插入签区图片
							OFDImage ofdImage=createSignImage(signImageBoundary,textFragment.getSignResourceId(),boundary2.width()-1-measureText/10-textFragment.getSignImageBoundary().width(),top/10,textFragment.getFontColor(),desPoint);
							gList.add(ofdImage);
							
							//时间文本插入尾部
							RectF rectF=new RectF(boundary2.width()-1-measureText/10,topBase2/10,boundary2.width()-1,lineHeightSign/10+topBase2/10);
							OFDTextbox createSignText = createSignText(textFragment,signImage,rectF,desPoint);
							gList.add(createSignText);
							
							top+=maxHeight;
							
							//更新lastTextWidth
							float textWidth2=measureText+10+textFragment.getSignImageBoundary().width()*10;
				            if (lastTextWidth<textWidth2) {
								lastTextWidth=textWidth2;
							}
						}
					}
				}else{
					top+=lineHeight;
				}
			}
			
		} while (isAgainCompress(ofdView, desPoint, scaleStep, top, lastTextWidth, boundary2));
		return gList;
	}
    
    //超出文本块大小，继续压缩字体
    private static boolean isAgainCompress(OFDView ofdView, float desPoint, float scaleStep, float top, float lastTextWidth, RectF boundary2){
		// Another pass is wanted only when the view allows auto-scaling, the next step keeps the
		// scale above zero, and either the content height or a recorded signature width exceeds
		// the block (times 10). Without auto-scaling the first layout is kept even if it
		// overflows.
		return (ofdView.isTextAutoScale())&&desPoint-scaleStep>0&&(top>boundary2.height()*10||(lastTextWidth>0&&lastTextWidth>boundary2.width()*10));
	}

    /**
     * 创建注释内容框
     */
    private static List<GraphicUnit> createNoteBoxPath(OFDView ofdView,AnnotationModel annotationModel) {
    	// The text is laid out first, because that also recomputes the note frame and annotation
    	// boundaries that the frame and leader below are measured against.
    	List<GraphicUnit> gList=createAreaTextObject(ofdView, annotationModel);

        if(gList==null){
        	return null;
        }
		// 1、画内容框
        int frameColor=annotationModel.getFrameColor();
        float width = annotationModel.getFramewidth();
        RectF boundary=annotationModel.getBoundary();
        RectF boundary2=annotationModel.getNoteBoundary();
        
        DecimalFormat df = new DecimalFormat("0.####");
        df.setGroupingUsed(false);
        df.setRoundingMode(RoundingMode.HALF_UP);
        
		// The frame goes through top-left, top-right, a point halfway down the right edge,
		// bottom-right and bottom-left, then closes, with every vertex inset by half the frame
		// width.
		float inset = width/2;
		float p0x = inset;
		float p0y = inset;
		float p1x = boundary2.width() - inset;
		float p1y = inset;
		float p2x = boundary2.width() - inset;
		float p2y = boundary2.height()/2;
		float p3x = boundary2.width() - inset;
		float p3y = boundary2.height() - inset;
		float p4x = inset;
		float p4y = boundary2.height() - inset;
		StringBuilder sb=new StringBuilder();
		sb.append("M ").append(df.format(p0x))
		.append(" ").append(df.format(p0y)).append(" ").append("L ").append(df.format(p1x))
		.append(" ").append(df.format(p1y)).append(" ").append("L ").append(df.format(p2x))
		.append(" ").append(df.format(p2y)).append(" ").append("L ").append(df.format(p3x))
		.append(" ").append(df.format(p3y)).append(" ").append("L ").append(df.format(p4x))
		.append(" ").append(df.format(p4y)).append(" ").append("C").append(" ");

		OFDPath ofdPath = new OFDPath();
        ofdPath.setStroke(true);
        OFDColor ofdColor = new OFDColor();
        ofdColor.setColor(frameColor);
        ofdPath.setStrokeColor(ofdColor);
        ofdPath.setFill(false);
        ofdPath.setFillColor(ofdColor);
        ofdPath.setLineWidth(width);
        ofdPath.setPathData(sb.toString());
        
        // The frame's box is offset by the note frame's position inside the annotation boundary,
        // the same shift applied to the text units.
        float x2=boundary2.left-annotationModel.getBoundary().left;
        float y2=boundary2.top-annotationModel.getBoundary().top;
        
        ofdPath.setBoundary(new RectF(x2,y2, boundary2.width()+x2, boundary2.height()+y2));
        ofdPath.setAlpha(255);
        gList.add(ofdPath);
	
        // 2、画连线
        PointF startPoint=annotationModel.getNoteTriPointf1();//顶点1
        PointF startPoint2=annotationModel.getNoteTriPointf2();//顶点2
        PointF midPoint=annotationModel.getNoteBoxCenter();
        PointF endPoint=annotationModel.getNoteBoxStart();
        float pointX=annotationModel.getPointX();
        float pointY=annotationModel.getPointY();
        
        // Without all four leader points only the text and frame are returned.
        if (startPoint == null || startPoint2 == null || midPoint == null|| endPoint == null) {
			return gList;
		}
        
        // The leader is drawn relative to the annotation boundary. It has two subpaths: a V from
        // the first corner point through (pointX, pointY) to the second, and a polyline from
        // (pointX, pointY) through the box center point to the box start point.
        String p00x = df.format(startPoint.x-boundary.left);
        String p00y = df.format(startPoint.y-boundary.top);
        String p01x = df.format(pointX-boundary.left);
        String p01y = df.format(pointY-boundary.top);
        String p11x = df.format(startPoint2.x-boundary.left);
        String p11y = df.format(startPoint2.y-boundary.top);

        String p10x = df.format(pointX-boundary.left);
        String p10y = df.format(pointY-boundary.top);
        String p20x = df.format(midPoint.x-boundary.left);
        String p20y = df.format(midPoint.y-boundary.top);
        String p21x = df.format(endPoint.x-boundary.left);
        String p21y = df.format(endPoint.y-boundary.top);

        StringBuilder sb1=new StringBuilder();
        sb1.append("M ").append(p00x).append(" ").append(p00y).append(" ")
        .append("L ").append(p01x).append(" ").append(p01y).append(" ")
        .append("L ").append(p11x).append(" ").append(p11y).append(" ")
        .append("M ").append(p10x).append(" ").append(p10y).append(" ")
        .append("L ").append(p20x).append(" ").append(p20y).append(" ")
        .append("L ").append(p21x).append(" ").append(p21y).append(" ");

		OFDPath kPath1 = new OFDPath();
		kPath1.setStroke(true);
		kPath1.setStrokeColor(ofdColor);
		kPath1.setFill(false);
		kPath1.setFillColor(ofdColor);
		kPath1.setLineWidth(width);
		kPath1.setPathData(sb1.toString());
		kPath1.setBoundary(new RectF(0,0, boundary.width(), boundary.height()));
		kPath1.setAlpha(255);
		gList.add(kPath1);

        return gList;
    }
    
    /**
     * 创建编辑签章图元
     *
     */
    public static OFDImage createSignImage(RectF imageRect,long resId,float x,float y,int fontColor,float desPoint){
    	
    	// Builds an image at (x, y) sized to imageRect's width and height times desPoint. Only
    	// imageRect's size is used, not its position. For a 20 by 10 image at scale 0.5 placed at
    	// (30,5), the box is (30,5,40,10) and the CTM scales the unit square to 10 by 5.
    	OFDImage graphicUnit = new OFDImage();
        graphicUnit.setAlpha(Color.alpha(fontColor));

        Matrix matrix=new Matrix();
        // 图片宽 = 原图宽 * scaleX;
        matrix.setScale(imageRect.width()*desPoint, imageRect.height()*desPoint);
        graphicUnit.setBoundary(new RectF(x, y, imageRect.width()*desPoint+x, imageRect.height()*desPoint+y));
        graphicUnit.setCTM(MatrixUitls.matrixToCTM(matrix));
        graphicUnit.setResourceID(resId);
        return graphicUnit;
    }
    
    /**
     * 创建文本块的时间图元
     *
     */
    public static OFDTextbox createSignText(TextFragment textFragment,String signImage,RectF rectF,float desPoint){
        // Builds a one-line text unit for a section's signature text. It is sized from the
        // fragment's signature font size times 0.35 and desPoint, with its baseline one ascent
        // below the top of the given rectangle and X at 0.
        Paint paintSign = new Paint();
        float point=textFragment.getSignFontSize()*0.35f*desPoint;
        paintSign.setTextSize(point*10); //字号
        
        Utils.setPaintTypeface(paintSign, textFragment.isFontBold(), textFragment.isFontItalic(),
				Dom.getFontPath(textFragment.getFontName()));
        
        Paint.FontMetrics fontMetricsSign=paintSign.getFontMetrics();
        
        //内容开始部分与上边线的空隙
        float top=0;
        float topBase=top-fontMetricsSign.top;
		
		OFDTextbox.TextCode textCode=new OFDTextbox.TextCode();
        textCode.setText(signImage);
        textCode.setX(0f);
        textCode.setY(topBase/10);
        
        // Per-character advances are divided by 10 and skip the last character, using the same
        // DeltaX rule as the other text builders.
        if(signImage.length()==2){
            textCode.setDeltaX(paintSign.measureText(signImage, 0, 1)/10+"");
        }else if(signImage.length()>2){
            StringBuffer sb=new StringBuffer();
            for (int k = 0; k < signImage.length(); k++) {
                if(k<signImage.length()-1){
                    sb.append(paintSign.measureText(signImage, k, k+1)/10);
                    if(k<signImage.length()-2){
                        sb.append(" ");
                    }
                }
                textCode.setDeltaX(sb.toString());
            }
        }
        
        OFDTextbox ofdFont=new OFDTextbox();
        List<OFDTextbox.TextCode> textCodes=new ArrayList<OFDTextbox.TextCode>();
        textCodes.add(textCode);
        ofdFont.setTextCode(textCodes);
            
        OFDColor ofdColor=new OFDColor();
        ofdColor.setColor(textFragment.getFontColor());
        int alpha=Color.alpha(textFragment.getFontColor());
        ofdFont.setAlpha(alpha);
        ofdFont.setFill(true);
        ofdFont.setFillColor(ofdColor);
        ofdFont.setItalic(textFragment.isFontItalic());
        ofdFont.setBold(textFragment.isFontBold());
        ofdFont.setFontSize(point);
        ofdFont.setBoundary(rectF);
        return ofdFont;
    }


    /**
     * 解析注释的外观图元数据。
     *
     * @param ofdAnnotation
     *            注释对象
     * @param annotationModel
     *            解析图形的对象赋值
     */
    public static void analyseAppearance(OFDAnnotation ofdAnnotation, AnnotationModel annotationModel) {
        // Only the first appearance unit is read. Mode 100 is set when there is no appearance or
        // that unit is null or has no type.
        List<GraphicUnit> appearances = ofdAnnotation.getAppearance();
        if (appearances == null || appearances.size() == 0) {
            // 图元信息为空
            annotationModel.setMode(100);
            return;
        }
        if (appearances != null && appearances.size() > 0) {
            GraphicUnit unit = appearances.get(0);
            if (unit == null || TextUtils.isEmpty(unit.getType())) {
                // 图元类型不匹配
                annotationModel.setMode(100);
            } else {
                // Path appearances give the model its stroke colour, width, type, fill and stroke
                // flags and the whole unit list, so changePenPath and the shape builders can reuse
                // them.
                if (unit instanceof OFDPath) {
                    // 常用图元
                    OFDPath ofdPath = (OFDPath) unit;
                    annotationModel.setColor(ofdPath.getStrokeColor().getColor());
                    annotationModel.setWidth(ofdPath.getLineWidth());
                    annotationModel.setType(ofdPath.getType());
                    annotationModel.setPathFill(ofdPath.isFill());
                    annotationModel.setPathStrock(ofdPath.isStroke());
                    annotationModel.setAppearance(ofdAnnotation.getAppearance());

                    String dashPattern=ofdPath.getDashPattern();

                    // The dash pattern is split on single spaces and parsed as floats. For
                    // example, "5.0 3.0" becomes {5, 3}. A non-numeric token throws
                    // NumberFormatException, which is not caught here.
                    if(!TextUtils.isEmpty(dashPattern)){
                        String[] split= dashPattern.split(" ");
                        if(split!=null){
                            float[] dashPath=new float[split.length];
                            for (int i = 0; i < split.length; i++) {
                                dashPath[i]=Float.parseFloat(split[i]);
                            }
                            annotationModel.setDashPath(dashPath);
                        }
                    }
                } else if (unit instanceof OFDImage) {
                    // 印章等图片
                    OFDImage ofdImage = (OFDImage) unit;
                    // Image appearances take their RGB from the fixed colour string and their
                    // alpha from the unit, so only the unit's alpha carries over into the model
                    // colour.
                    int colors = Color.parseColor("#FF0000FF"); // 注释签章颜色控制
                    int argb = Color.argb(unit.getAlpha(), Color.red(colors), Color.green(colors), Color.blue(colors));

                    annotationModel.setResourceId(ofdImage.getResourceID());
                    annotationModel.setColor(argb);
                }
            }
            // The mode checked here is whatever the model held when the call began, apart from the
            // 100 set above, so the caller sets it beforehand.
            int mode = annotationModel.getMode();
            //按照文本内容创建文本签名
            if (mode == OFDView.MODE_INSERT_TEXT || mode == OFDView.MODE_AREA_TEXT || mode == OFDView.MODE_NOTE_BOX) {
                Map<String, String> parameters = ofdAnnotation.getParameters();
                if (parameters == null) {
                    // 文本注释Ext参数为空
                    return;
                }

                // Text fragments come from the "formattext" parameter. Parse failures, including a
                // missing value, are printed and leave the model's fragments unchanged.
                String formattext=parameters.get("formattext");
                try {
					parseXMLWithPull(formattext, annotationModel);
				} catch (Exception e) {
					e.printStackTrace();
				}
                
                if (mode == OFDView.MODE_NOTE_BOX) {
					try {
						String temString = parameters.get("Vertices");
						if(!TextUtils.isEmpty(temString)){
							String[] split = temString.split(" ");
							// Vertices must hold exactly 22 numbers. Indexes 0–1 are the pointer,
							// 2–3 the box center, 4–5 the box start, and 6, 7, 10 and 15 give the
							// frame's left, top, right and bottom.
							if(split.length==22){
								float pointX = Float.valueOf(split[0]);
								float pointY = Float.valueOf(split[1]);
								annotationModel.setPointX(pointX);
								annotationModel.setPointY(pointY);
								
								PointF point5 = new PointF(Float.valueOf(split[2]), Float.valueOf(split[3]));
								PointF point6 = new PointF(Float.valueOf(split[4]), Float.valueOf(split[5]));
								annotationModel.setNoteBoxCenter(point5);
								annotationModel.setNoteBoxStart(point6);
								
								float left = Float.valueOf(split[6]);
								float top = Float.valueOf(split[7]);
								float right = Float.valueOf(split[10]);
								float bottom = Float.valueOf(split[15]);
								annotationModel.setNoteBoundary(new RectF(left, top, right, bottom));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
            }
        }
    }
   
	/**
	 * Walks the XML events and builds one TextFragment per "fragment" start tag from its
	 * attributes, ignoring every other tag. The whole list then replaces the model's fragments. A
	 * null string makes the StringReader constructor throw NullPointerException, which passes to
	 * the caller.
	 */
	public static AnnotationModel  parseXMLWithPull(String formattText,AnnotationModel annotationModel) throws Exception{
		List<TextFragment> fragments=new ArrayList<TextFragment>();
		XmlPullParserFactory factory   =   XmlPullParserFactory.newInstance(); 
		XmlPullParser   xmlPullParser   =   factory.newPullParser(); 
		xmlPullParser.setInput(new StringReader(formattText)); 
		
	    int eventType= xmlPullParser.getEventType(); 
	    HashMap<String, String> map = new HashMap<String, String>();
	        
	    while (eventType != XmlPullParser.END_DOCUMENT) { 
	    	String nodeName= xmlPullParser.getName(); 
	    	
	    	// The attribute holders are reset on every event, so no value from one fragment
	    	// carries into the next.
	    	String content=null;
	    	String fontItalic=null;
	    	String fontBold=null;
	    	String fontUnderline=null;
	    	String fontColor=null;
	    	String fontName=null;
	    	String fontSize=null;
	    	String backgroundColor=null;
	    	int blockIndex = 0;
	    	String signType = null;
	    	String signName = null;
	    	String signTime = null;
	    	long signResourceId = 0;
	    	String signImageBoundary = null;
	    	float signFontSize = 0;
	    	
	        switch (eventType) { 
	            case XmlPullParser.START_TAG: 
	                //起始标签为fragment时，解析其属性得到文本内容和格式
	            	if ("fragment".equals(nodeName)) {
	            		TextFragment textFragment=new TextFragment();
	            		String owner=xmlPullParser.getAttributeValue("", "owner");
	            		content=xmlPullParser.getAttributeValue("", "content");
	            		fontUnderline=xmlPullParser.getAttributeValue("", "fontUnderline");
	            		fontBold=xmlPullParser.getAttributeValue("", "fontBold");
	            		fontItalic=xmlPullParser.getAttributeValue("", "fontItalic");
	            		fontName=xmlPullParser.getAttributeValue("", "fontName");
	            		fontColor=xmlPullParser.getAttributeValue("", "fontColor");
	            		backgroundColor=xmlPullParser.getAttributeValue("", "backgroundColor");
	            		fontSize=xmlPullParser.getAttributeValue("", "fontSize");
	            		
	            		// Missing or malformed numbers become 0, and booleans default to false
	            		// when the attribute is missing or empty.
	            		blockIndex=getInteger(xmlPullParser.getAttributeValue("", "blockIndex"));
	            		signFontSize=getFloat(xmlPullParser.getAttributeValue("", "signFontSize"));
	            		signType=xmlPullParser.getAttributeValue("", "signType");
	            		signName=xmlPullParser.getAttributeValue("", "signName");
	            		signTime=xmlPullParser.getAttributeValue("", "signTime");
	            		signResourceId=getLong(xmlPullParser.getAttributeValue("", "signResourceId"));
	            		signImageBoundary=xmlPullParser.getAttributeValue("", "signImageBoundary");
	            		
	            		textFragment.setOwner(owner);
	            		textFragment.setContent(content);
	            		textFragment.setFontSize(getFloat(fontSize));
	            		textFragment.setFontBold(!TextUtils.isEmpty(fontBold)?getBoolean(fontBold):false);
	            		textFragment.setBlockIndex(blockIndex);
	            		textFragment.setFontUnderline(!TextUtils.isEmpty(fontUnderline)?getBoolean(fontUnderline):false);
	            		textFragment.setFontItalic(!TextUtils.isEmpty(fontItalic)?getBoolean(fontItalic):false);
	            		// A missing colour defaults to black for the text and 0 for the
	            		// background. A malformed colour string makes Color.parseColor throw,
	            		// which ends the parse.
	            		textFragment.setFontColor(!TextUtils.isEmpty(fontColor)?Color.parseColor(fontColor):Color.BLACK);
	            		textFragment.setBackgroundColor(!TextUtils.isEmpty(backgroundColor)?Color.parseColor(backgroundColor):0);
	            		textFragment.setFontName(fontName);
	            		textFragment.setSignType(signType);
	            		textFragment.setSignFontSize(signFontSize);
	            		textFragment.setSignName(signName);
	            		textFragment.setSignTime(signTime);
	            		textFragment.setSignResourceId(signResourceId);
	            		
	            		if (!TextUtils.isEmpty(signImageBoundary)) {
	            			// signImageBoundary is "left,top,width,height", and the right and
	            			// bottom edges are computed from it. For example, "1,2,10,5" becomes
	            			// the rectangle (1,2,11,7). Any other count of parts leaves the
	            			// fragment without an image box.
	            			String[] split =signImageBoundary.split(",");
	            			if (split.length==4) {
	            				float signLeft=getFloat(split[0]);
	            				float signTop=getFloat(split[1]);
	            				float signWidth=getFloat(split[2]);
	            				float signHeight=getFloat(split[3]);
	            				
	            				textFragment.setSignImageBoundary(new RectF(signLeft,signTop, signWidth+signLeft, signHeight+signTop));
							}
						}
	            		fragments.add(textFragment);
					}
	            	
	                break; 
	        } 
	        eventType= xmlPullParser.next(); 
	    }
	    annotationModel.setFragments(fragments);
	    return annotationModel;
	}
	
	private static float getFloat(String temString){
		// Any parse failure, including a null string, is printed and yields 0.
		float temF=0;
		try {
			temF=Float.parseFloat(temString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temF;
	}
	
	private static int getInteger(String temString){
		// Same rule as getFloat: a failure is printed and yields 0.
		int temF=0;
		try {
			temF=Integer.parseInt(temString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temF;
		
	}
	
	private static long getLong(String temString){
		// Same rule as getFloat: a failure is printed and yields 0.
		long temF=0;
		try {
			temF=Long.parseLong(temString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temF;
	}
	
	private static boolean getBoolean(String temString){
		boolean temF=false;
		try {
			// Boolean.parseBoolean does not throw; it returns true only for "true" in any letter
			// case, so "1" or "yes" give false.
			temF=Boolean.parseBoolean(temString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temF;
	}

	public static List<OFDText> analyseOFDTexts(Document document,OFDAnnotation ofdAnnotation){
		// For each typed path unit, a copy of its boundary is shifted by the annotation's top-left into page
		// coordinates, and the document text within it is collected. No annotation boundary gives
		// null, and no appearance gives an empty list.
		List<GraphicUnit> appearances = ofdAnnotation.getAppearance();
		RectF boundarysCB=ofdAnnotation.getBoundary();
		if(boundarysCB==null){
			return null;
		}
		List<OFDText> ofdTexts=new ArrayList<OFDText>();
		if (appearances != null && appearances.size() > 0) {
			for (int i = 0; i < appearances.size(); i++) {
				GraphicUnit unit = appearances.get(i);
				// Image and text units, and path units with an empty type, contribute no text.
				if (!TextUtils.isEmpty(unit.getType())&&unit instanceof OFDPath){
					OFDPath path=(OFDPath)unit;
					RectF bs2 = new RectF(path.getBoundary());
					
					bs2.offset(boundarysCB.left, boundarysCB.top);
					
					List<OFDText> documentTextInfo = document.getDocumentTextInfo(ofdAnnotation.getPage(), bs2,1);
					if(documentTextInfo!=null){
						ofdTexts.addAll(documentTextInfo);
					}
				}
			}
		}
		return ofdTexts;
	}
}
