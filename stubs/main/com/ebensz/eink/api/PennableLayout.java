// Stand-in for the Ebensz e-ink pen SDK (device SDK, not served): a layout that takes pen strokes.
package com.ebensz.eink.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ebensz.eink.data.StrokesNode;
import com.ebensz.epen.Strokes;
import com.ebensz.widget.ExportData;
import com.ebensz.widget.ExportStrokes;

import java.util.ArrayList;
import java.util.List;

/**
 * Records each touch gesture as a stroke in the current colour and width, draws the strokes
 * (through the view transform), and selects, exports and clears them.
 */
public class PennableLayout extends FrameLayout {
    public enum SelectMode { MOSTLY_IN }

    private final List<StrokesNode> nodes = new ArrayList<>();
    private final List<Float> current = new ArrayList<>();
    private final Matrix transform = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int strokeColor = 0xFF000000;
    private float strokeWidth = 3f;
    private final InkEditor inkEditor = new InkEditor();

    public PennableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setStrokeColor(int color) { strokeColor = color; }
    public int getStrokeColor() { return strokeColor; }
    public void setStrokeWidth(float width) { strokeWidth = width; }
    public float getStrokeWidth() { return strokeWidth; }
    public void setSideKeyEnable(boolean enable) { }
    public void showPenIconOnTaskBar(boolean show) { }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current.clear();
            case MotionEvent.ACTION_MOVE:
                current.add(event.getX());
                current.add(event.getY());
                break;
            case MotionEvent.ACTION_UP:
                current.add(event.getX());
                current.add(event.getY());
                float[] pts = new float[current.size()];
                for (int i = 0; i < pts.length; i++) pts[i] = current.get(i);
                StrokesNode node = new StrokesNode();
                node.setStrokeData(new Strokes(pts));
                node.width = strokeWidth;
                node.color = strokeColor;
                nodes.add(node);
                current.clear();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(transform);
        for (StrokesNode node : nodes) {
            paint.setColor(node.color);
            paint.setStrokeWidth(node.width);
            canvas.drawPath(node.strokes.toPath(), paint);
        }
        canvas.restore();
    }

    /** Strokes more than half inside rect. */
    public Strokes[] select(RectF rect, SelectMode mode) {
        List<Strokes> out = new ArrayList<>();
        for (StrokesNode node : nodes) {
            if (mostlyIn(node.strokes, rect)) out.add(node.strokes);
        }
        return out.toArray(new Strokes[0]);
    }

    private static boolean mostlyIn(Strokes s, RectF rect) {
        float[] p = s.getPoints();
        int in = 0;
        for (int i = 0; i + 1 < p.length; i += 2) if (rect.contains(p[i], p[i + 1])) in++;
        return in * 2 > p.length / 2;
    }

    /** Copies of the strokes more than half inside rect. */
    public ExportData[] exportData(RectF rect) {
        List<ExportData> out = new ArrayList<>();
        for (StrokesNode node : nodes) {
            if (mostlyIn(node.strokes, rect)) {
                out.add(new ExportStrokes(new Strokes(node.strokes.getPoints().clone()), node.width, node.color));
            }
        }
        return out.toArray(new ExportData[0]);
    }

    /** The strokes inside rect drawn into a width x height bitmap. */
    public Bitmap exportBitmap(Rect rect, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale((float) width / Math.max(1, rect.width()), (float) height / Math.max(1, rect.height()));
        canvas.translate(-rect.left, -rect.top);
        for (StrokesNode node : nodes) {
            paint.setColor(node.color);
            paint.setStrokeWidth(node.width);
            canvas.drawPath(node.strokes.toPath(), paint);
        }
        return bitmap;
    }

    public void setTransform(Matrix matrix) {
        transform.set(matrix);
        invalidate();
    }

    public void clear() {
        nodes.clear();
        invalidate();
    }

    public void add(StrokesNode node) {
        nodes.add(node);
        invalidate();
    }

    public InkEditor getInkEditor() {
        return inkEditor;
    }

    public class InkEditor {
        public InkData getInkData() {
            return new InkData();
        }
    }

    public class InkData {
        public NodeSequence getNodeSequence() {
            return new NodeSequence();
        }
    }

    public class NodeSequence {
        public int length() {
            return nodes.size();
        }
    }
}
