package com.dorvador.ofdview.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.dorvador.ofdview.Constants;
import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDText;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.pen.Circle;
import com.dorvador.ofdview.pen.OneStroke;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 工具类: 单位换算、几何计算、位图与批注数据的辅助方法.
 */
public class Utils {
    private static final String TAG = "Utils";
    /**
     * 测试水印图片在 assets 中的文件名
     */
    private static final String WATER_ASSET = "dorvador_water.png";

    /*===================单位、屏幕、设备===================*/

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 资源转位图, for bitmaps and vector or shape drawables alike.
     */
    public static Bitmap getBitmap(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static boolean isTabletDevice(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getSDPath() {
        File dir = Environment.getExternalStorageDirectory();
        return dir == null ? null : dir.getAbsolutePath();
    }

    /**
     * 时间字符串转毫秒; 0 when it cannot be parsed.
     */
    public static long getTime(String time, String format) {
        try {
            return new SimpleDateFormat(format).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /*===================几何===================*/

    /**
     * 点绕中心旋转 theta 弧度后的位置
     */
    public static PointF calcNewPoint(PointF p, PointF center, double theta) {
        double cos = Math.cos(theta);
        double sin = Math.sin(theta);
        float dx = p.x - center.x;
        float dy = p.y - center.y;
        return new PointF((float) (center.x + dx * cos - dy * sin), (float) (center.y + dx * sin + dy * cos));
    }

    /**
     * 矩形绕中心旋转 theta 弧度后的外接矩形
     */
    public static RectF getMinOFDRectRotate(RectF rect, double theta) {
        if (rect == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.setRotate((float) Math.toDegrees(theta), rect.centerX(), rect.centerY());
        RectF out = new RectF();
        m.mapRect(out, rect);
        return out;
    }

    /**
     * 规范化矩形, whichever corners the drag started and ended at.
     */
    public static RectF getOFDRect(RectF rect) {
        return new RectF(Math.min(rect.left, rect.right), Math.min(rect.top, rect.bottom),
                Math.max(rect.left, rect.right), Math.max(rect.top, rect.bottom));
    }

    public static RectF mergeRectF(RectF a, RectF b) {
        if (a == null) return b == null ? null : new RectF(b);
        RectF out = new RectF(a);
        if (b != null) out.union(b);
        return out;
    }

    public static boolean intersectionRectF(RectF a, RectF b) {
        return a != null && b != null && RectF.intersects(a, b);
    }

    /**
     * 页面区域(页面单位)中当前显示在屏幕上的部分; null when none of it is on screen.
     */
    public static RectF getScreenRect(OFDView ofdView, RectF pageRect, int page) {
        if (pageRect == null) {
            return null;
        }
        RectF content = ofdView.getContentRect();
        RectF visible = new RectF(-ofdView.getCurrentXOffset(), -ofdView.getCurrentYOffset(),
                -ofdView.getCurrentXOffset() + content.width(), -ofdView.getCurrentYOffset() + content.height());
        Matrix inverse = new Matrix();
        if (!ofdView.getMatrix(page).invert(inverse)) {
            return null;
        }
        RectF visibleOnPage = new RectF();
        inverse.mapRect(visibleOnPage, visible);
        RectF out = new RectF(pageRect);
        return out.intersect(visibleOnPage) ? out : null;
    }

    /**
     * 矩形的四个顶点, "x y" pairs from the top-left clockwise.
     */
    public static String getVertices(int mode, RectF r) {
        if (r == null) return "";
        return points(r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom);
    }

    /**
     * 便笺框的顶点: the note box corners, then the pointer triangle and its tip.
     */
    public static String getNoteVertices(AnnotationModel model) {
        RectF r = model.getNoteBoundary();
        if (r == null) return "";
        StringBuilder sb = new StringBuilder(getVertices(model.getMode(), r));
        PointF p1 = model.getNoteTriPointf1();
        PointF p2 = model.getNoteTriPointf2();
        if (p1 != null && p2 != null) {
            sb.append(' ').append(points(p1.x, p1.y, model.getPointX(), model.getPointY(), p2.x, p2.y));
        }
        return sb.toString();
    }

    private static String points(float... v) {
        DecimalFormat df = new DecimalFormat("0.####");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < v.length; i++) {
            if (i > 0) sb.append(' ');
            sb.append(df.format(v[i]));
        }
        return sb.toString();
    }

    /**
     * 计算便笺框: centre of the box, start at the pointed-to point, the triangle's two base points
     * on either side of the centre across the line to the point, and the whole boundary. The Tem*
     * values are used and set while a change is open.
     */
    public static void calcuNoteBoxAnnotation(AnnotationModel model) {
        boolean temp = model.isTempChange();
        RectF box = temp ? model.getTemNoteBoundary() : model.getNoteBoundary();
        if (box == null) return;
        float px = temp ? model.getTemPointX() : model.getPointX();
        float py = temp ? model.getTemPointY() : model.getPointY();
        PointF center = new PointF(box.centerX(), box.centerY());
        PointF start = new PointF(px, py);
        double angle = Math.atan2(py - center.y, px - center.x);
        float half = Math.min(box.width(), box.height()) / 2f
                * (float) Math.tan(Math.toRadians(Constants.NOTE_BOX_TRI_DEGREE / 2f));
        PointF tri1 = new PointF((float) (center.x - half * Math.sin(angle)), (float) (center.y + half * Math.cos(angle)));
        PointF tri2 = new PointF((float) (center.x + half * Math.sin(angle)), (float) (center.y - half * Math.cos(angle)));
        RectF boundary = new RectF(box);
        boundary.union(px, py);
        if (temp) {
            model.setTempNoteBoxCenter(center);
            model.setTempNoteBoxStart(start);
            model.setTempNoteTriPointf1(tri1);
            model.setTempNoteTriPointf2(tri2);
            model.setTemBoundary(boundary);
        } else {
            model.setNoteBoxCenter(center);
            model.setNoteBoxStart(start);
            model.setNoteTriPointf1(tri1);
            model.setNoteTriPointf2(tri2);
            model.setBoundary(boundary);
        }
    }

    /**
     * 计算笔迹轮廓: for each stroke, the points offset by each sample's radius to the left of the
     * direction of travel (start points, forward) and to the right (end points, backward).
     */
    public static void calcuTangent(List<OneStroke> strokes) {
        if (strokes == null) return;
        for (OneStroke stroke : strokes) {
            stroke.getParts().clear();
            List<Circle> circles = stroke.getOldCircles();
            if (circles.size() < 2) continue;
            OneStroke.Part part = new OneStroke.Part();
            List<PointF> right = new ArrayList<>();
            for (int i = 0; i < circles.size(); i++) {
                Circle c = circles.get(i);
                Circle a = circles.get(Math.max(0, i - 1));
                Circle b = circles.get(Math.min(circles.size() - 1, i + 1));
                double dir = Math.atan2(b.y - a.y, b.x - a.x);
                float nx = (float) -Math.sin(dir) * c.r;
                float ny = (float) Math.cos(dir) * c.r;
                part.getStartPoints().add(new PointF(c.x + nx, c.y + ny));
                right.add(0, new PointF(c.x - nx, c.y - ny));
            }
            part.getEndPoints().addAll(right);
            stroke.getParts().add(part);
        }
    }

    public static RectF getHighlightBoundary(List<OFDText> texts) {
        RectF out = null;
        if (texts == null) return null;
        for (OFDText t : texts) {
            if (t.getBoundary() == null) continue;
            if (out == null) out = new RectF(t.getBoundary());
            else out.union(t.getBoundary());
        }
        return out;
    }

    /**
     * 批注在页面用户空间的边界
     */
    public static RectF getRealBoundary(OFDAnnotation annotation) {
        return annotation.getBoundary() == null ? new RectF() : new RectF(annotation.getBoundary());
    }

    /*===================视图与触摸===================*/

    public static List<Integer> getVisiblePage(OFDView ofdView) {
        List<Integer> pages = ofdView.getVisiblePages();
        return pages == null ? new ArrayList<Integer>() : new ArrayList<>(pages);
    }

    public static boolean onTouchContent(MotionEvent event, RectF rect) {
        return rect != null && rect.contains(event.getX(), event.getY());
    }

    public static void measureView(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    /*===================位图与绘制===================*/

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 保存为 PNG; the path, or null when it could not be written.
     */
    public static String saveBitmap(String path, Bitmap bitmap) {
        if (bitmap == null || path == null) return null;
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger.e(TAG, "saveBitmap: " + e.getMessage());
            return null;
        }
    }

    /**
     * 水平/垂直翻转
     */
    public static Bitmap horverImage(Bitmap bitmap, boolean horizontal, boolean vertical) {
        if (bitmap == null || (!horizontal && !vertical)) return bitmap;
        Matrix m = new Matrix();
        m.setScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * 文字水印图: the text repeated over the area, rotated by degree, padding apart.
     */
    public static Bitmap getMarkTextBitmap(Context context, int width, int height, String text, int color,
                                           float textSize, float padding, float degree) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        if (TextUtils.isEmpty(text)) return bitmap;
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dp2px(context, textSize));
        float textWidth = paint.measureText(text);
        float step = Math.max(1f, dp2px(context, padding));
        float lineHeight = paint.getTextSize() + step;
        canvas.rotate(degree, width / 2f, height / 2f);
        int diagonal = (int) Math.hypot(width, height);
        for (float y = -diagonal; y < diagonal; y += lineHeight) {
            for (float x = -diagonal; x < diagonal; x += textWidth + step) {
                canvas.drawText(text, x, y, paint);
            }
        }
        return bitmap;
    }

    /**
     * 箭头画笔: filled for a triangle head, else a stroke of the line's width.
     */
    public static Paint getTriPaint(int color, boolean isTri, float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(isTri ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        return paint;
    }

    /**
     * 设置字体: the font file when it exists, else the default face, with bold and italic.
     */
    public static void setPaintTypeface(Paint paint, boolean bold, boolean italic, String fontPath) {
        int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        Typeface base = Typeface.DEFAULT;
        if (!TextUtils.isEmpty(fontPath) && new File(fontPath).exists()) {
            try {
                base = Typeface.createFromFile(fontPath);
            } catch (Exception e) {
                Logger.e(TAG, "setPaintTypeface: " + e.getMessage());
            }
        }
        paint.setTypeface(Typeface.create(base, style));
        paint.setFakeBoldText(bold && !base.isBold());
        paint.setTextSkewX(italic ? -0.25f : 0f);
    }

    /**
     * 把 assets 中的测试水印图片复制到缓存目录; null when the asset is missing or cannot be copied.
     */
    public static File waterFromAsset(Context context) {
        File file = new File(context.getCacheDir(), WATER_ASSET);
        try (InputStream in = context.getAssets().open(WATER_ASSET);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (Exception e) {
            Logger.e(TAG, "waterFromAsset: " + e.getMessage());
            return null;
        }
    }

    /*===================批注数据===================*/

    /**
     * 文字片段的 JSON, as stored in the annotation's "formattext" parameter.
     */
    public static String getTextFragmentlist(AnnotationModel model) {
        return model.getFragments() == null ? "[]" : GsonUtil.toJson(model.getFragments());
    }

    /**
     * 批注所选文字, one text run after another.
     */
    public static String wrapperOFDTextLineDataToString(AnnotationModel model) {
        StringBuilder sb = new StringBuilder();
        if (model.getOfdTexts() != null) {
            for (OFDText text : model.getOfdTexts()) {
                if (text.getText() != null) sb.append(text.getText());
            }
        }
        return sb.toString();
    }

    /**
     * 修订类批注 (modes 16 to 22)
     */
    public static boolean isReviseMode(String subtype) {
        return "RectHighlight".equals(subtype) || "AddRevisions".equals(subtype) || "DelRevisions".equals(subtype)
                || "InsertLine".equals(subtype) || "Replace".equals(subtype) || "Movedout".equals(subtype)
                || "MovedIn".equals(subtype);
    }

    /**
     * 写入当前用户: creator is the user name; the user id and data tag go into the parameters.
     */
    public static void setUserInfo(OFDView ofdView, OFDAnnotation annotation) {
        annotation.setCreator(ofdView.getUserName());
        HashMap<String, String> parameters = annotation.getParameters();
        if (parameters == null) {
            parameters = new HashMap<>();
            annotation.setParameters(parameters);
        }
        parameters.put("userid", ofdView.getUserID());
        parameters.put("datatag", ofdView.getDataTag());
    }

    /**
     * 批注是否属于当前数据标签: true when the view has no tag or the annotation carries the same one.
     */
    public static boolean userIdDataTag(OFDAnnotation annotation, OFDView ofdView) {
        String tag = ofdView.getDataTag();
        if (TextUtils.isEmpty(tag)) return true;
        HashMap<String, String> parameters = annotation.getParameters();
        return parameters != null && tag.equals(parameters.get("datatag"));
    }
}
