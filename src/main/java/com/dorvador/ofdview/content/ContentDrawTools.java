/*
 * Renders what an OFD page viewer paints on its canvas, and saves the annotations the user edits.
 * Page tiles, eraser overlays and the magnifier are placed from the owning OFDView's layout: swipe
 * direction, page gaps, optimal page sizes, scale and scroll offsets. Annotation shapes, search
 * hits and revision markers are built as paths in page units and mapped through the view's
 * per-page matrix. Selection frames fill the model's operation-point lists in a fixed slot order:
 * grid slots 0 to 7, point-handle slots 8 and 9, and rotation slot 10, with nulls holding
 * positions. Saving turns an AnnotationModel into an OFDAnnotation, first storing bitmaps as cache
 * files that become document resources.
 */
package com.dorvador.ofdview.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.R;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDText;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.models.EraserPart;
import com.dorvador.ofdview.models.MagnifierModel;
import com.dorvador.ofdview.models.PagePart;
import com.dorvador.ofdview.models.RotateDegreeModel;
import com.dorvador.ofdview.models.SearchText;
import com.dorvador.ofdview.models.TextFragment;
import com.dorvador.ofdview.models.Underline;
import com.dorvador.ofdview.pen.EraserPath;
import com.dorvador.ofdview.tools.CacheManager;
import com.dorvador.ofdview.tools.PathUtils;
import com.dorvador.ofdview.tools.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ContentDrawTools {

    private static final String TAG = "ContentDrawTools";
    /**
     * Radius in pixels of the circular magnifier. The clip path is a circle centered at (R, R), so
     * it fits inside a square of side 2R that starts at the translated canvas origin.
     */
    private static final float MAGNIFIER_RADIUS = 200;//圆形放大镜半径
    /**
     * Scale applied to the page snapshot by mMagnifierMatrix. drawMagnifierBitmap multiplies by
     * the same factor when it shifts the touched point to the center of the lens.
     */
    private static final float MAGNIFIER_FACTOR = 1.5f;
    /**
     * Outer ring radius of the rotation dial. drawRotateDegree also draws an inner ring 40 pixels
     * smaller and fills the band between the two with its arc.
     */
    private static final float ROTATE_CIRCLE_RADIUS = 200; //旋转角度圆半径
    /**
     * Frame stroke width in pixels: density times 1 dp, rounded by adding 0.5 and truncating, so
     * density 2.75 gives (int) 3.25 = 3. Because the field is static, all instances share it and
     * each constructor overwrites it. The frame drawers subtract half of it when they fit a frame
     * around bounds.
     */
    public static float mLineWidth = 0;
    private Paint mDashPaint;
    private Paint mPaint;
    private Paint mRotateCirclePaint;
    private Paint mRotateArcPaint;
    private Paint mRotateTextPaint;
    private Paint mMagnifierPaint;
    /**
     * Handle dot radius, 4 dp rounded the same way. Grid handle hit squares reach five of these
     * radii in each direction, so at density 3 (radius 12) one handle catches touches in a
     * 120-pixel square.
     */
    private float mCircleR;
    /**
     * Radius of the disk drawn under the handle being dragged, 40 dp rounded. The preview drawers
     * paint it where a slot index equals getTempOperationPoint().
     */
    private float mTempCircleR;
    /**
     * Radius of the white disk drawn under each colored handle dot, 6 dp rounded. It leaves a
     * white rim about 2 dp wide around the mCircleR dot.
     */
    private float mBigCircleR;
    private Paint mTempPaint;
    private OFDView mOFDView;
    /**
     * Rotate handle image. It is drawn centered above a type-1 frame, with its bottom edge 20
     * pixels above the frame's top.
     */
    private Bitmap mRotateBitmap;
    /**
     * Text-selection end images. mWaterDropdown is drawn above the first selected run and
     * mWaterDropup below the last; each is stretched into an 80 by 80 pixel box.
     */
    private Bitmap mWaterDropdown;
    private Bitmap mWaterDropup;
    /**
     * Magnifier geometry. mMagnifierMatrix scales the snapshot, mMagnifierPath is the clip circle
     * built once in the constructor, and mMagnifierFramePath is rebuilt on each magnifier draw at
     * the current touch position.
     */
    private Matrix mMagnifierMatrix = new Matrix();
    private Path mMagnifierPath = new Path();
    private Path mMagnifierFramePath = new Path();
    private String mMagnifierColor = "#838282";

    /**
     * Loads the handle images and converts dp sizes to pixels from the view's display density, so
     * the view must already have its context and resources.
     */
    public ContentDrawTools(OFDView ofdView) {
        mOFDView = ofdView;
        mDashPaint = new Paint();
        mWaterDropdown = BitmapFactory.decodeResource(mOFDView.getContext().getResources(), R.drawable.water_drop_up);
        mWaterDropup = BitmapFactory.decodeResource(mOFDView.getContext().getResources(), R.drawable.water_drop_down);
        mRotateBitmap = Utils.getBitmap(mOFDView.getContext(), R.drawable.annotation_rotate);
        // Adding 0.5 before truncating to int rounds to the nearest pixel. At density 3, the 4-dp,
        // 40-dp and 6-dp radii below become 12, 120 and 18 pixels.
        mLineWidth = (int) (mOFDView.getResources().getDisplayMetrics().density * 1 + 0.5f);
        mCircleR = (int) (mOFDView.getResources().getDisplayMetrics().density * 4f + 0.5f);
        mTempCircleR = (int) (mOFDView.getResources().getDisplayMetrics().density * 40f + 0.5f);
        mBigCircleR = (int) (mOFDView.getResources().getDisplayMetrics().density * 6f + 0.5f);

        mRotateCirclePaint = new Paint();
        mRotateCirclePaint.setStyle(Paint.Style.STROKE);
        mRotateCirclePaint.setAntiAlias(true);
        mRotateCirclePaint.setStrokeWidth(1);
        mRotateCirclePaint.setColor(Color.parseColor("#4D9771BD"));

        mRotateArcPaint = new Paint();
        mRotateArcPaint.setStyle(Paint.Style.STROKE);
        mRotateArcPaint.setAntiAlias(true);
        // The arc stroke is 40 pixels wide, equal to the gap between the two rings
        // drawRotateDegree draws, so the swept arc fills the band between them.
        mRotateArcPaint.setStrokeWidth(40);
        mRotateArcPaint.setColor(Color.parseColor("#4D9771BD"));

        mPaint = new Paint();

        mRotateTextPaint = new Paint();
        mRotateTextPaint.setStyle(Paint.Style.FILL);
        mRotateTextPaint.setAntiAlias(true);
        mRotateTextPaint.setTextSize(40);
        mRotateTextPaint.setColor(Color.BLACK);

        mTempPaint = new Paint();
        mTempPaint.reset();
        mTempPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The color is read from the view once, so a later change to the view's temp box color
        // does not reach this paint.
        mTempPaint.setColor(ofdView.getTempBoxColor());
        mTempPaint.setAntiAlias(true);
        mTempPaint.setDither(true);

        mMagnifierPaint = new Paint();
        //圆形放大镜
        mMagnifierPaint.setColor(Color.parseColor("#c4c4c4"));
        mMagnifierPaint.setAntiAlias(true);
        mMagnifierPaint.setStyle(Paint.Style.STROKE);//设置空心
        mMagnifierPaint.setStrokeWidth(4);//边框宽度
        mMagnifierPaint.setShadowLayer(5.0f, 2.0f, 2.0f, Color.parseColor(mMagnifierColor));//设置阴影
        //语义背景画笔
        mSemanticePaint = new Paint();


        // The circle sits at (R, R) with radius R, so it fills the 2R square whose top-left corner
        // is the origin. drawMagnifierBitmap moves the canvas to the lens's top-left corner before
        // clipping with this path.
        mMagnifierPath.addCircle(MAGNIFIER_RADIUS, MAGNIFIER_RADIUS, MAGNIFIER_RADIUS, Path.Direction.CW);
        mMagnifierMatrix.setScale(MAGNIFIER_FACTOR, MAGNIFIER_FACTOR);
    }

    /**
     * 绘制 pagepart
     */
    public void drawPart(Canvas canvas, PagePart part, Paint bitmapPaint) {
        // The tile's relative bounds are multiplied by the page's optimal width and height, so
        // they act as fractions of the page; drawUpdatePagePart instead receives page units. The
        // canvas is translated to the page origin, and each return after that translation undoes
        // it, so the caller's canvas ends where it started.
        RectF pageRelativeBounds = part.getPageRelativeBounds();
        Bitmap bitmap = part.getContentBitmap();

        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // offset 获取 page 的绘制起点 X、Y（包含左上右下各自的跟 page gap）
        float localTranslationX;
        float localTranslationY;
        // For vertical swiping, x is the page's side gap and y its stacked top. For horizontal
        // swiping, x is the page's left edge plus its side gap and y is the vertical gap.
        // drawEraserPart and drawMagnifierBitmap place pages with the same two formulas.
        if (mOFDView.isSwipeVertical()) {
            localTranslationX = mOFDView.calculateGabW(part.getPage(), true);
            localTranslationY = mOFDView.getVerticalPageTop(part.getPage());
        } else {
            localTranslationY = mOFDView.calculateGabW(part.getPage(), false);
            localTranslationX = mOFDView.getHorizontalPageLeft(part.getPage()) + mOFDView.calculateGabW(part.getPage(), true);
        }

        canvas.translate(localTranslationX, localTranslationY);
        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        //最终放大到宽度算出的pagesWH
        float[] pageSize = mOFDView.getMapOptimalPagesWH().get(part.getPage());
        // A page without a computed optimal size draws nothing; the translation is undone before
        // returning.
        if (pageSize == null) {
            canvas.translate(-localTranslationX, -localTranslationY);
            return;
        }
        // Example: an optimal page of 600 by 800 with relative bounds (0.5, 0.25, 1, 0.5) gives
        // the unscaled rectangle (300, 200, 600, 400). toCurrentScale then converts each value to
        // the current zoom before it becomes dstRect.
        float left = mOFDView.toCurrentScale(pageRelativeBounds.left * pageSize[0]);
        float top = mOFDView.toCurrentScale(pageRelativeBounds.top * pageSize[1]);
        float width = mOFDView.toCurrentScale(pageRelativeBounds.width() * pageSize[0]); // 宽高占该页宽高百分比乘以该页实际宽高再乘以缩放系数
        float height = mOFDView.toCurrentScale(pageRelativeBounds.height() * pageSize[1]);
        RectF dstRect = new RectF(left, top, width + left, height + top);//画布上切割的位置

        //页面在视图中的偏移，超出显示区域时不绘制
        float offsetX = mOFDView.getCurrentXOffset() + localTranslationX;
        float offsetY = mOFDView.getCurrentYOffset() + localTranslationY;
        if (dstRect.left + offsetX >= mOFDView.getContentRect().width()
                || offsetX + dstRect.right <= 0
                || dstRect.top + offsetY >= mOFDView.getContentRect().height()
                || offsetY + dstRect.bottom <= 0) {
            canvas.translate(-localTranslationX, -localTranslationY);
            return;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);//图片拉伸至占满画布显示
        }
        canvas.translate(-localTranslationX, -localTranslationY);
    }

    /**
     * 修改批注时更新
     */
    public void drawUpdatePagePart(Canvas canvas, PagePart part) {
        // Redraws a tile after an annotation edit. Its bounds are page units, not fractions: they
        // are clamped to the page size from getMapPagesWH, then multiplied by the zoomed optimal
        // width divided by the page width. This method does no off-screen culling and draws the
        // bitmap without a paint.
        RectF pageRelativeBounds = part.getPageRelativeBounds();
        Bitmap bitmap = part.getContentBitmap();

        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // offset 获取 page 的绘制起点 X、Y（包含左上右下各自的跟 page gap）
        float localTranslationX;
        float localTranslationY;
        if (mOFDView.isSwipeVertical()) {
            localTranslationX = mOFDView.calculateGabW(part.getPage(), true);
            localTranslationY = mOFDView.getVerticalPageTop(part.getPage());
        } else {
            localTranslationY = mOFDView.calculateGabW(part.getPage(), false);
            localTranslationX = mOFDView.getHorizontalPageLeft(part.getPage()) + mOFDView.calculateGabW(part.getPage(), true);
        }

        canvas.translate(localTranslationX, localTranslationY);
        float[] pageSize = mOFDView.getMapOptimalPagesWH().get(part.getPage());
        float[] pageSize1 = mOFDView.getMapPagesWH().get(part.getPage());
        if (pageSize == null || pageSize1 == null) {
            canvas.translate(-localTranslationX, -localTranslationY);
            return;
        }
        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Example: page width 210 with toCurrentScale(optimal width) equal to 630 gives pageRadio
        // 3, so a bound of 70 page units lands at 210 pixels.
        float pageRadio = mOFDView.toCurrentScale(pageSize[0]) / pageSize1[0];//最终放大到宽度算出的pagesWH
        float left = pageRelativeBounds.left;
        float top = pageRelativeBounds.top;
        float right = pageRelativeBounds.right;
        float bottom = pageRelativeBounds.bottom;
        // Clamping keeps the destination inside the page. Bounds (-5, 10, 220, 300) on a 210 by
        // 297 page become (0, 10, 210, 297) before scaling.
        if (left < 0) {
            left = 0;
        }
        if (top < 0) {
            top = 0;
        }
        if (right > pageSize1[0]) {
            right = pageSize1[0];
        }
        if (bottom > pageSize1[1]) {
            bottom = pageSize1[1];
        }
        left = left * pageRadio;
        top = top * pageRadio;
        right = right * pageRadio;
        bottom = bottom * pageRadio;
        // The destination starts one pixel left of and above the scaled bounds; right and bottom
        // are used unchanged.
        RectF distRect = new RectF(left - 1, top - 1, right, bottom);//画布上切割的位置
        canvas.drawBitmap(bitmap, srcRect, distRect, null);//图片拉伸至占满画布显示
        canvas.translate(-localTranslationX, -localTranslationY);
    }

    /**
     * 擦除部分绘制位图
     */
    public void drawEraserPart(Canvas canvas, EraserPart eraserPart) {
        // Uses the same placement and culling as drawPart, but scales the eraser part's bounds by
        // getPageRadio for its page, so they are read as page units. With ratio 3, left 40 becomes
        // 120 pixels before the page translation is added.
        RectF pageRelativeBounds = eraserPart.getPageRelativeBounds();

        Bitmap bitmap = eraserPart.getBitmap();

        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        float translationX, translationY;
        if (mOFDView.isSwipeVertical()) {
            translationX = mOFDView.calculateGabW(eraserPart.getPage(), true);
            translationY = mOFDView.getVerticalPageTop(eraserPart.getPage());
        } else {
            translationY = mOFDView.calculateGabW(eraserPart.getPage(), false);
            translationX = mOFDView.calculateGabW(eraserPart.getPage(), true) + mOFDView.getHorizontalPageLeft(eraserPart.getPage());
        }

        canvas.translate(translationX, translationY); // 平移画布
        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        float pageFactor = mOFDView.getPageRadio(eraserPart.getPage());
        float left = pageRelativeBounds.left * pageFactor;
        float top = pageRelativeBounds.top * pageFactor;
        float width = pageRelativeBounds.width() * pageFactor;
        float height = pageRelativeBounds.height() * pageFactor;
        RectF dstRect = new RectF(left, top, width + left, height + top);//画布上切割的位置

        //页面在视图中的偏移，超出显示区域时不绘制
        float offsetX = mOFDView.getCurrentXOffset() + translationX;
        float offsetY = mOFDView.getCurrentYOffset() + translationY;
        if (dstRect.left + offsetX >= mOFDView.getContentRect().width()
                || offsetX + dstRect.right <= 0
                || dstRect.top + offsetY >= mOFDView.getContentRect().height()
                || offsetY + dstRect.bottom <= 0) {
            canvas.translate(-translationX, -translationY);
            return;
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        }

        canvas.translate(-translationX, -translationY);
    }

    /**
     * 绘制批注
     */
    public void drawAnnotation(Canvas canvas, AnnotationModel mAnnotationModel) {
        // Draws up to three layers, in order. First the shape itself, drawn here only while the
        // model is unsaved (isNoSave). Then the committed frame when isDrawBox is set. Last the
        // drag-preview frame when isTempChange is set, so the preview paints on top.
        if (mAnnotationModel == null) {
            return;
        }

        RectF boundary = mAnnotationModel.getBoundary();
        if (boundary == null) {
            return;
        }
        int mode = mAnnotationModel.getMode();
        // Modes not listed, such as insert text and pen, draw no shape here; their frames below
        // are still drawn when flagged.
        if (mAnnotationModel.isNoSave()) {
            switch (mode) {
                case OFDView.MODE_HIGH_LIGHT:
                case OFDView.MODE_REVISE_HIGH_LIGHT:
                    drawHighLight(canvas, mAnnotationModel);
                    break;
                case OFDView.MODE_UNDER_LINE:
                    drawUnderline(canvas, mAnnotationModel);
                    break;
                case OFDView.MODE_DELETE_LINE:
                case OFDView.MODE_REVISE_DELETE_LINE:
                case OFDView.MODE_REVISE_REPLACE:
                    drawDeleteline(canvas, mAnnotationModel);
                    break;
                case OFDView.MODE_WAVE_LINE:
                case OFDView.MODE_REVISE_MOVE_OUT:
                    drawWaveLine(canvas, mAnnotationModel);
                    break;
                case OFDView.MODE_SELECT_TEXT:
                    drawSelectText(canvas, mAnnotationModel);
                    break;
                case OFDView.MODE_RECTANGLE:
                case OFDView.MODE_REVISE_RECT_HIGH_LIGHT:
                    drawRectangle(canvas, mAnnotationModel);
                    break;
                case OFDView.MODE_OVAL:
                    drawOval(canvas, mAnnotationModel);
                    break;
                case OFDView.MODE_LINE:
                    drawLine(canvas, mAnnotationModel);
                    break;
                case OFDView.MODE_ARROW:
                    drawArrow(canvas, mAnnotationModel);
                    break;
                case OFDView.MODE_REVISE_INSERT:
                case OFDView.MODE_REVISE_MOVE_IN:
                    drawReviseInsert(canvas, mAnnotationModel);
                    break;
                case OFDView.MODE_INSERT_PIC:
                case OFDView.MODE_STAMP:
                case OFDView.MODE_SIGN_NAME:
                case OFDView.MODE_SIGN_PIC:
                case OFDView.MODE_WATER_MARK:
                case OFDView.MODE_PURPOSE:
                    drawImageAnnotation(canvas, mAnnotationModel);
                    break;
                case OFDView.MODE_NOTE_BOX:
                    drawNoteBoxAnnotation(canvas, mAnnotationModel);
                    break;
            }
        }
        if (mAnnotationModel.isDrawBox()) {
            drawAnnotationOperationCase(canvas, mAnnotationModel);
        }
        if (mAnnotationModel.isTempChange()) {
            drawTempAnnotationOperationCase(canvas, mAnnotationModel);
        }

    }

    /**
     * 绘制高亮
     */
    private void drawHighLight(Canvas canvas, AnnotationModel mAnnotationModel) {
        // getPaintAndBoundary returns {paint, boundary, page index}, where the paint is the shared
        // mPaint reset for this model. Each text box is padded by 0.5 page units on every side, so
        // (10, 20, 30, 25) becomes (9.5, 19.5, 30.5, 25.5). All boxes go into one path, which is
        // mapped through the page matrix and painted with a single drawPath call.
        Object[] obj = getPaintAndBoundary(mAnnotationModel);
        Paint paint = (Paint) obj[0];
        int pageIndex = (int) obj[2];
        List<OFDText> ofdTexts = mAnnotationModel.getOfdTexts();
        if (ofdTexts == null) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < ofdTexts.size(); i++) {
            OFDText ofdText = ofdTexts.get(i);
            // Runs without a boundary add nothing to the highlight path.
            if (ofdText.getBoundary() != null) {
                RectF tempPathRect = new RectF(ofdText.getBoundary());
                tempPathRect.left -= 0.5f;
                tempPathRect.top -= 0.5f;
                tempPathRect.right += 0.5f;
                tempPathRect.bottom += 0.5f;
                path.addRoundRect(tempPathRect, 0.5f, 0.5f, Path.Direction.CCW);
            }
        }
        path.transform(mOFDView.getMatrix(pageIndex));//将选择文字在canvas上转换成绘制
        canvas.drawPath(path, paint);
    }

    /**
     * 绘制下划线
     */
    private void drawUnderline(Canvas canvas, AnnotationModel mAnnotationModel) {
        Object[] obj = getPaintAndBoundary(mAnnotationModel);
        Paint paint = (Paint) obj[0];
        int pageIndex = (int) obj[2];
        List<OFDText> ofdTexts = mAnnotationModel.getOfdTexts();
        if (ofdTexts == null) {
            return;
        }
        // Each run adds one segment along its padded bottom edge, from left - 0.5 to right + 0.5
        // at bottom + 0.5. The segments share one path and are stroked in one call after mapping
        // to the canvas.
        Path path = new Path();
        for (int i = 0; i < ofdTexts.size(); i++) {
            OFDText ofdText = ofdTexts.get(i);
            RectF tempPathRect = new RectF(ofdText.getBoundary());
            tempPathRect.left -= 0.5f;
            tempPathRect.top -= 0.5f;
            tempPathRect.right += 0.5f;
            tempPathRect.bottom += 0.5f;
            path.moveTo(tempPathRect.left, tempPathRect.bottom);
            path.lineTo(tempPathRect.right, tempPathRect.bottom);
        }
        path.transform(mOFDView.getMatrix(pageIndex));
        canvas.drawPath(path, paint);
    }

    /**
     * 绘制删除线
     */
    private void drawDeleteline(Canvas canvas, AnnotationModel annotationModel) {
        Object[] resets = getPaintAndBoundary(annotationModel);
        Paint paint = (Paint) resets[0];
        int pageIndex = (int) resets[2];
        List<OFDText> list = annotationModel.getOfdTexts();
        if (list == null) {
            return;
        }
        // Strike lines run through the vertical center of each text box, in page units.
        Path path = new Path();
        for (int i = 0; i < list.size(); i++) {
            OFDText s = list.get(i);
            RectF rectF = new RectF(s.getBoundary());
            path.moveTo(rectF.left, rectF.centerY());
            path.lineTo(rectF.right, rectF.centerY());
            if (i == list.size() - 1) {
                // In replace mode the last run also gets a caret at right - 1.75. With right 100
                // and bottom 50, the vertical stroke runs from the top down to (98.25, 50), and
                // the caret's legs go from (96.75, 51.25) up to that point and back down to
                // (99.75, 51.25). getTextAnnotBoundary extends the saved boundary's bottom by 1.75
                // to cover the caret.
                if (annotationModel.getMode() == OFDView.MODE_REVISE_REPLACE) {
                    //路径 竖着的线
                    path.moveTo(rectF.right - 1.75f, rectF.top);
                    path.lineTo(rectF.right - 1.75f, rectF.bottom + 1.75f - 1.75f);
                    //路径 倒三角形的左端
                    path.moveTo(rectF.right - 1.75f - 1.5f, rectF.bottom + 1.75f - 0.5f);
                    //路径 倒三角形的左线
                    path.lineTo(rectF.right - 1.75f, rectF.bottom + 1.75f - 1.75f);
                    //路径 倒三角形的右线
                    path.lineTo(rectF.right - 1.75f + 1.5f, rectF.bottom + 1.75f - 0.5f);
                }
            }
        }
        path.transform(mOFDView.getMatrix(pageIndex));
        canvas.drawPath(path, paint);
    }


    /**
     * 绘制波浪下划线
     */
    private void drawWaveLine(Canvas canvas, AnnotationModel annotationModel) {
        Object[] resets = getPaintAndBoundary(annotationModel);
        Paint paint = (Paint) resets[0];
        int pageIndex = (int) resets[2];
        List<OFDText> ofdTexts = annotationModel.getOfdTexts();
        if (ofdTexts == null) {
            return;
        }
        // The wave starts at (left - 0.5, bottom + 0.5) and advances 2 page units per quadratic
        // segment while w is below width + 2. For a 10-unit-wide run, w takes 0, 2, ... 10, giving
        // six segments; the first ends at its own start point and the last ends at left + 9.5.
        Path underline = new Path();
        for (OFDText ofdText : ofdTexts) {
            RectF rect = new RectF(ofdText.getBoundary());
            float offsetY = rect.bottom + 0.5f;
            float offsetX = rect.left - 0.5f;
            underline.moveTo(offsetX, offsetY);
            int w = 0;
            int i = 0;
            while (w < rect.width() + 2) {
                i++;
                // The control point sits 1 unit off the baseline, alternating sides. Odd counts (w
                // = 0, 4, 8) bulge upward and even counts (w = 2, 6, 10) bulge downward.
                if (i % 2 == 0) {
                    underline.quadTo(offsetX + w - 1, offsetY + 1, offsetX + w, offsetY);
                } else {
                    underline.quadTo(offsetX + w - 1, offsetY - 1, offsetX + w, offsetY);
                }
                w += 2;
            }
        }
        underline.transform(mOFDView.getMatrix(pageIndex));
        canvas.drawPath(underline, paint);
    }

    /**
     * Draws a rectangle from the boundary inset by half the stroke width in page units (see
     * getPaintAndBoundary), so the stroke's outer edge meets the boundary. The rotation is
     * post-concatenated, which applies it after the page mapping and reads its center in canvas
     * coordinates, the same space drawDashPathEffect rotates its frame in.
     */
    private void drawRectangle(Canvas canvas, AnnotationModel annotationModel) {
        Object[] resets = getPaintAndBoundary(annotationModel);
        Paint paint = (Paint) resets[0];
        int pageIndex = (int) resets[2];
        RectF rectF = new RectF((RectF) resets[1]);

        Path path = new Path();
        path.addRect(rectF, Path.Direction.CW);
        Matrix mt = mOFDView.getMatrix(pageIndex);
        Matrix mt_annot = new Matrix();
        mt_annot.setRotate((float) Math.toDegrees(annotationModel.getTheta()), annotationModel.getRotateCenterX(), annotationModel.getRotateCenterY());
        mt.postConcat(mt_annot);
        path.transform(mt);
        canvas.drawPath(path, paint);
    }

    /**
     * 绘制椭圆
     */
    private void drawOval(Canvas canvas, AnnotationModel annotationModel) {
        // Works like drawRectangle, but draws an oval inscribed in the inset rectangle, rotated by
        // theta about the model's rotate center after the page mapping.
        Object[] resets = getPaintAndBoundary(annotationModel);
        Paint paint = (Paint) resets[0];
        int pageIndex = (int) resets[2];
        RectF rectF = new RectF((RectF) resets[1]);

        Path path = new Path();
        path.addOval(rectF, Path.Direction.CW);
        Matrix mt = mOFDView.getMatrix(pageIndex);
        Matrix mt_annot = new Matrix();
        mt_annot.setRotate((float) Math.toDegrees(annotationModel.getTheta()), annotationModel.getRotateCenterX(), annotationModel.getRotateCenterY());
        mt.postConcat(mt_annot);
        path.transform(mt);
        canvas.drawPath(path, paint);
    }

    /**
     * Draws a straight line from the boundary's left/top corner to its right/bottom corner, so
     * those corners act as start and end points and carry the line's direction. The line is not
     * rotated by theta, and it is not inset, because getPaintAndBoundary insets only rectangles,
     * ovals and rect highlights.
     */
    private void drawLine(Canvas canvas, AnnotationModel annotationModel) {
        Object[] resets = getPaintAndBoundary(annotationModel);
        Paint paint = (Paint) resets[0];
        int pageIndex = (int) resets[2];
        RectF rectF = new RectF((RectF) resets[1]);

        Path path = new Path();
        path.moveTo(rectF.left, rectF.top);
        path.lineTo(rectF.right, rectF.bottom);
        path.transform(mOFDView.getMatrix(pageIndex));
        canvas.drawPath(path, paint);
    }

    /**
     * 绘制箭头
     */
    private void drawArrow(Canvas canvas, AnnotationModel annotationModel) {
        // The arrow type picks the head. Type 1 calls arrow with isTri false, 2 draws an open V
        // (arrow1), 3 a single barb (arrow2), and 4 and 5 a double head (arrow3) with isTri true
        // and false. Type 0 and unknown types call arrow with isTri true. What isTri changes is
        // decided by Utils.getTriPaint.
        int arrowType = annotationModel.getArrowType();
        switch (arrowType) {
            case 1:
                arrow(canvas, false, annotationModel);
                break;
            case 2:
                arrow1(canvas, annotationModel);
                break;
            case 3:
                arrow2(canvas, annotationModel);
                break;
            case 4:
                arrow3(canvas, true, annotationModel);
                break;
            case 5:
                arrow3(canvas, false, annotationModel);
                break;
            case 0:
            default:
                arrow(canvas, true, annotationModel);
                break;
        }
    }

    /**
     * 绘制 修订新增和移动至
     */
    public void drawReviseInsert(Canvas canvas, AnnotationModel annotationModel) {
        // Uses the model's raw boundary rather than the inset one, and returns on a zero-size
        // boundary. Example: boundary (10, 20, 14, 30) gives a stem from (12, 20) to (12, 28.25)
        // and a caret whose legs start at (10.5, 29.5) and (13.5, 29.5).
        Object[] resets = getPaintAndBoundary(annotationModel);
        Paint paint = (Paint) resets[0];
        RectF rectF = new RectF(annotationModel.getBoundary());
        if (rectF.width() == 0 && rectF.height() == 0) {
            return;
        }
        Path path = new Path();
        path.moveTo(rectF.centerX(), rectF.top);
        path.lineTo(rectF.centerX(), rectF.bottom - 1.75f);
        path.moveTo(rectF.centerX() - 1.5f, rectF.bottom - 0.5f);
        path.lineTo(rectF.centerX(), rectF.bottom - 1.75f);
        path.lineTo(rectF.centerX() + 1.5f, rectF.bottom - 0.5f);
        path.transform(mOFDView.getMatrix(annotationModel.getPage()));
        canvas.drawPath(path, paint);
    }

    /**
     * 绘制选中文字及首尾拖动点
     */
    private void drawSelectText(Canvas canvas, AnnotationModel mAnnotationModel) {
        // The operation-point list is cleared before the null check, so with no texts it stays
        // empty. Otherwise it ends with the start handle's hit rect followed by the end handle's;
        // a single selected run supplies both. Each run gets its own path so that its mapped
        // bounds can place the handles.
        Object[] obj = getPaintAndBoundary(mAnnotationModel);
        Paint paint = (Paint) obj[0];
        int pageIndex = (int) obj[2];
        List<RectF> listOperationPoints = mAnnotationModel.getListOperationPoints();
        listOperationPoints.clear();
        List<OFDText> ofdTexts = mAnnotationModel.getOfdTexts();
        if (ofdTexts == null) {
            return;
        }
        for (int i = 0; i < ofdTexts.size(); i++) {
            OFDText ofdText = ofdTexts.get(i);
            RectF textRect = new RectF(ofdText.getBoundary());
            RectF tempPathRect = new RectF();
            Path path = new Path();
            tempPathRect.left = textRect.left - 0.5f;
            tempPathRect.top = textRect.top - 0.5f;
            tempPathRect.right = textRect.right + 0.5f;
            tempPathRect.bottom = textRect.bottom + 0.5f;
            path.addRoundRect(tempPathRect, 0.5f, 0.5f, Path.Direction.CCW);
            path.transform(mOFDView.getMatrix(pageIndex));
            canvas.drawPath(path, paint);
            RectF viewRect = new RectF();
            path.computeBounds(viewRect, true);
            if (i == 0) {
                //起始拖动点
                RectF dstRect = new RectF(viewRect.left - 40, viewRect.top - 80, viewRect.left + 40, viewRect.top);
                Rect srcRect = new Rect(0, 0, mWaterDropdown.getWidth(), mWaterDropdown.getHeight());
                canvas.drawBitmap(mWaterDropdown, srcRect, dstRect, null);
                listOperationPoints.add(new RectF(viewRect.left - 100, viewRect.top - 90, viewRect.left + 100,
                        viewRect.top + 20));
            }
            // The end handle mirrors the start one below the last run's bottom-right corner. Its
            // hit rect reaches 20 pixels above the run's bottom edge and 90 pixels below it.
            if (i == ofdTexts.size() - 1) {
                //结束拖动点
                RectF dstRect = new RectF(viewRect.right - 40, viewRect.bottom, viewRect.right + 40, viewRect.bottom + 80);
                Rect srcRect = new Rect(0, 0, mWaterDropup.getWidth(), mWaterDropup.getHeight());
                canvas.drawBitmap(mWaterDropup, srcRect, dstRect, null);
                listOperationPoints.add(new RectF(viewRect.right - 100, viewRect.bottom - 20, viewRect.right + 100,
                        viewRect.bottom + 90));
            }
        }
    }

    /**
     * 绘制批注操作点和选中框
     */
    public void drawAnnotationOperationCase(Canvas canvas, AnnotationModel mAnnotationModel) {
        // Maps the committed frame rectangle through the page matrix and picks handles by dash
        // flag. Flag 2 draws line endpoints and 6 draws note box handles. Flag 5 draws nothing
        // here, since text selection handles come from drawSelectText. Any other flag draws the
        // dashed frame.
        if (mAnnotationModel == null) {
            return;
        }
        Object[] objs = getOFDRectDashFlag(mAnnotationModel, false);
        if (objs == null) {
            return;
        }
        RectF rectF = (RectF) objs[0];
        if (rectF == null) {
            return;
        }
        int dashFlag = (int) objs[1];
        int pageIndex = mAnnotationModel.getPage();
        Path path = new Path();
        path.addRect(rectF.left, rectF.top, rectF.right, rectF.bottom, Path.Direction.CW);
        Matrix mt = mOFDView.getMatrix(pageIndex);
        path.transform(mt);
        if (dashFlag == 2) {
            RectF srcRect = new RectF();
            path.computeBounds(srcRect, true);
            drawLineOperation(canvas, mAnnotationModel, mt);
        } else if (dashFlag == 6) { // 批注框操作点
            drawNoteBoxOperation(canvas, mAnnotationModel, mt, path);
        } else if (dashFlag != 5) {
            drawDashPathEffect(canvas, dashFlag, path);
        }
    }


    /**
     * 绘制页面中操作点和虚线
     */
    public void drawOperateView(AnnotationModel mAnnotationModel) {
        // Positions the floating operation view instead of drawing; no canvas is involved. It
        // builds a screen rectangle around the annotation, grown by a margin that depends on the
        // flag. It passes that rectangle to addChangeOperationView when the view reports the
        // operation view as visible for this mode.
        if (mAnnotationModel == null) {
            return;
        }
        Object[] objs = getOFDRectDashFlag(mAnnotationModel, false);
        if (objs == null) {
            return;
        }
        RectF rectF1 = (RectF) objs[0];
        if (rectF1 == null) {
            return;
        }
        int dashFlag = (int) objs[1];

        int pageIndex = mAnnotationModel.getPage();
        Path path = new Path();
        path.addRect(rectF1.left, rectF1.top, rectF1.right, rectF1.bottom, Path.Direction.CW);
        Matrix mt = mOFDView.getMatrix(pageIndex);
        path.transform(mt);
        RectF rectF = new RectF();
        if (dashFlag == 2) {
            RectF srcRect = new RectF();
            path.computeBounds(srcRect, true);
            // Lines get a 5-dp margin around their mapped bounds; density 3 gives (int) 15.5 = 15
            // pixels.
            int padding = (int) (mOFDView.getResources().getDisplayMetrics().density * 5f + 0.5f);
            rectF = new RectF(srcRect.left - padding, srcRect.top - padding,
                    srcRect.right + padding, srcRect.bottom + padding);
        } else if (dashFlag == 5) {
            RectF srcRect = new RectF();
            path.computeBounds(srcRect, true);
            // Text selection gets 80 pixels above and below. When the view is shown,
            // getSelectOperationOFDRect replaces this rectangle further down.
            rectF = new RectF(srcRect.left, srcRect.top - 80, srcRect.right, srcRect.bottom + 80);
        } else {
            RectF srcRect = new RectF();
            path.computeBounds(srcRect, true);
            // Other flags reuse drawDashPathEffect's frame arithmetic plus the handle radius. With
            // mLineWidth 3 and mCircleR 12, left becomes left + 1.5 - 8 - 12 = left - 18.5, the
            // outer edge of the corner dots.
            srcRect.set(srcRect.left + mLineWidth / 2 - 8, srcRect.top + mLineWidth / 2 - 8,
                    srcRect.right - mLineWidth / 2 + 8, srcRect.bottom - mLineWidth / 2 + 8);
            srcRect.left -= mCircleR;
            srcRect.right += mCircleR;
            srcRect.top -= mCircleR;
            srcRect.bottom += mCircleR;
            rectF = new RectF(srcRect.left, srcRect.top, srcRect.right, srcRect.bottom);
        }
        if (mOFDView.isAnnotViewVisible(mAnnotationModel.getMode())) {
            View changeView = mAnnotationModel.getView();
            // For flags 1 and 3, the rectangle is replaced by Utils.getMinOFDRectRotate's result
            // for theta and the view is raised 20 pixels. Text selection uses offset mode 0, and
            // other flags lower the view by 20 pixels.
            if (dashFlag == 1 || dashFlag == 3) {
                rectF = Utils.getMinOFDRectRotate(rectF, mAnnotationModel.getTheta());
                addChangeOperationView(changeView, rectF, mAnnotationModel, 1);
            } else if (dashFlag == 5) {
                rectF = getSelectOperationOFDRect(mAnnotationModel.getOfdTexts(), mAnnotationModel.getPage());
                addChangeOperationView(changeView, rectF, mAnnotationModel, 0);
            } else {
                addChangeOperationView(changeView, rectF, mAnnotationModel, 2);
            }
        }
    }

    /**
     * Takes the union of the selected runs from Utils.getHighlightBoundary, maps it to the canvas,
     * and extends it 60 pixels up and 80 pixels down.
     */
    private RectF getSelectOperationOFDRect(List<OFDText> ofdTextList, int page) {
        RectF rectF = Utils.getHighlightBoundary(ofdTextList);
        Path path = new Path();
        path.addRect(rectF, Path.Direction.CW);
        path.transform(mOFDView.getMatrix(page));
        RectF selectRect = new RectF();
        path.computeBounds(selectRect, true);
        selectRect.top -= 60;
        selectRect.bottom += 80;
        return selectRect;
    }

    /**
     * 绘制操作点和选中框
     */
    private void drawTempAnnotationOperationCase(Canvas canvas, AnnotationModel mAnnotationModel) {
        // Drag-preview counterpart of drawAnnotationOperationCase, asking getOFDRectDashFlag for
        // the temp boundary. Flag 2 goes to the preview line, 6 to the preview note box, and 5
        // draws nothing. Any other flag goes to drawTempDashPathEffect with a mapped frame. The
        // line branch passes the rectangle still in page units, because drawTempLineOperation maps
        // it itself.
        if (mAnnotationModel == null) {
            return;
        }
        Object[] objs = getOFDRectDashFlag(mAnnotationModel, true);
        if (objs == null) {
            return;
        }
        RectF rectF = (RectF) objs[0];
        if (rectF == null) {
            return;
        }
        int dashFlag = (int) objs[1];

        int pageIndex = mAnnotationModel.getPage();
        if (dashFlag == 2) {
            drawTempLineOperation(canvas, mAnnotationModel, rectF);
        } else if (dashFlag != 5 && dashFlag == 6) { // 批注框操作点
            drawtempNoteBoxOperation(canvas, mAnnotationModel);
        } else if (dashFlag != 5) {
            Path path = new Path();
            path.addRect(rectF.left, rectF.top, rectF.right, rectF.bottom, Path.Direction.CCW);
            Matrix mt = mOFDView.getMatrix(pageIndex);
            path.transform(mt);
            drawTempDashPathEffect(canvas, dashFlag, path);
        }
    }

    /**
     * 根据批注类型获取批注的外接矩形和展示批注操作类型
     */
    public Object[] getOFDRectDashFlag(AnnotationModel mAnnotationModel, boolean temp) {
        // Returns {copy of the frame rectangle in page units, dash flag} and also stores the flag
        // on the model; returns null for a null model. The frame drawers read the flags this way:
        // 0 plain frame, 1 corner handles plus a rotate handle, 2 two endpoint handles, 3 eight
        // handles, 4 corner handles without rotation, 5 text selection, 6 note box.
        RectF rectF = null;
        int dashFlag = 0;
        if (mAnnotationModel != null) {
            RectF viewRect;
            // With temp requested while a drag is active, the temp boundary is used, so the
            // preview and committed frames come from different rectangles.
            if (temp && mAnnotationModel.isTempChange()) {
                viewRect = mAnnotationModel.getTemBoundary();
            } else {
                viewRect = mAnnotationModel.getBoundary();
            }
            int mode = mAnnotationModel.getMode();
            switch (mode) {
                case OFDView.MODE_HIGH_LIGHT:
                case OFDView.MODE_UNDER_LINE:
                case OFDView.MODE_DELETE_LINE:
                case OFDView.MODE_WAVE_LINE:
                case OFDView.MODE_PEN:
                case OFDView.MODE_REVISE_RECT_HIGH_LIGHT:
                case OFDView.MODE_REVISE_HIGH_LIGHT:
                case OFDView.MODE_REVISE_DELETE_LINE:
                case OFDView.MODE_REVISE_INSERT:
                case OFDView.MODE_REVISE_REPLACE:
                case OFDView.MODE_REVISE_MOVE_OUT:
                case OFDView.MODE_REVISE_MOVE_IN:
                case OFDView.MODE_OTHER:
                    // Text-based and remaining listed modes get a frame padded by one page unit
                    // per side; (10, 20, 30, 25) becomes (9, 19, 31, 26).
                    rectF = new RectF(viewRect.left - 1, viewRect.top - 1, viewRect.right + 1, viewRect.bottom + 1);
                    dashFlag = 0;
                    break;
                case OFDView.MODE_SELECT_TEXT: {
                    dashFlag = 5;
                    rectF = new RectF(viewRect.left - 1, viewRect.top - 1, viewRect.right + 1, viewRect.bottom + 1);
                    break;
                }
                case OFDView.MODE_RECTANGLE:
                case OFDView.MODE_OVAL:
                    // Rectangles and ovals grow by half the stroke width divided by getRadio().
                    // Width 4 with getRadio() 2 gives 4 / 2 / 2 = 1 unit per side.
                    float width = mAnnotationModel.getWidth() / mAnnotationModel.getRadio();
                    width = width / 2;
                    rectF = new RectF(viewRect.left - width, viewRect.top - width, viewRect.right + width, viewRect.bottom + width);
                    dashFlag = 1;
                    break;
                case OFDView.MODE_LINE:
                case OFDView.MODE_ARROW:
                    rectF = new RectF(viewRect.left, viewRect.top, viewRect.right, viewRect.bottom);
                    dashFlag = 2; //操作点从四个角变成两个点
                    break;
                case OFDView.MODE_INSERT_PIC:
                case OFDView.MODE_STAMP:
                case OFDView.MODE_SIGN_NAME:
                    // Image modes take the boundary object itself; the RectF copy made at return
                    // keeps callers from altering it.
                    rectF = viewRect;
                    dashFlag = 3; //四周操作点
                    break;
                case OFDView.MODE_INSERT_TEXT:
                    rectF = viewRect;
                    // Free text shows a plain frame while unsaved and corner handles once saved.
                    // Area text shows handles when saved and the view is in admin mode. Watermarks
                    // get eight handles while unsaved.
                    dashFlag = mAnnotationModel.isNoSave() ? 0 : 4;
                    break;
                case OFDView.MODE_SIGN_PIC:
                case OFDView.MODE_PURPOSE:
                    rectF = viewRect;
                    dashFlag = 0;
                    break;
                case OFDView.MODE_WATER_MARK:
                    rectF = viewRect;
                    dashFlag = mAnnotationModel.isNoSave() ? 3 : 0;
                    break;
                case OFDView.MODE_AREA_TEXT:
                    rectF = viewRect;
                    dashFlag = !mAnnotationModel.isNoSave() && mOFDView.isAdminMode() ? 4 : 0;
                    break;
                case OFDView.MODE_PEN_SVG:
                    rectF = new RectF(viewRect.left - 1, viewRect.top - 1, viewRect.right + 1, viewRect.bottom + 1);
                    dashFlag = 4;
                    break;
                // Note boxes frame the note rectangle rather than the whole boundary, and switch
                // to the temp boundary during a drag.
                case OFDView.MODE_NOTE_BOX: {
                    dashFlag = 6;
                    rectF = temp && mAnnotationModel.isTempChange() ?
                            mAnnotationModel.getTemBoundary() : mAnnotationModel.getNoteBoundary();
                    break;
                }
                default: {
                    dashFlag = 0;
                }
            }
            mAnnotationModel.setDashFlag(dashFlag);
            return new Object[]{new RectF(rectF), dashFlag};
        }
        return null;
    }

    /**
     * 绘制选择框
     */
    public RectF drawDashPathEffect(Canvas canvas, int type, Path path) {
        // Draws the committed selection frame and refreshes the current model's operation-point
        // list. The frame is the mapped path's bounds grown by 8 pixels minus half the line width,
        // so bounds left 100 with mLineWidth 3 gives 93.5. The returned rectangle adds mCircleR on
        // every side of that unrotated frame. Theta, the rotate center and the handle list come
        // from the view's current annotation model, not from an argument.
        mDashPaint.reset();
        mDashPaint.setStrokeWidth(mLineWidth);
        mDashPaint.setColor(mOFDView.getBoxColor());
        mDashPaint.setAntiAlias(true);
        mDashPaint.setDither(true);
        RectF srcRect = new RectF();
        path.computeBounds(srcRect, true);
        srcRect.set(srcRect.left + mLineWidth / 2 - 8, srcRect.top + mLineWidth / 2 - 8, srcRect.right - mLineWidth / 2 + 8, srcRect.bottom - mLineWidth / 2 + 8);
        mDashPaint.setStyle(Paint.Style.STROKE);
        if (mOFDView.getBoxPathEffect() != null) {
            mDashPaint.setPathEffect(mOFDView.getBoxPathEffect());//设置虚线
        }
        // The canvas is rotated by theta around the model's rotate center so the frame and its
        // handles turn with the annotation, and it is restored before returning.
        canvas.save();
        canvas.rotate((float) Math.toDegrees(mOFDView.getAnnotationModel().getTheta()), mOFDView.getAnnotationModel().getRotateCenterX(), mOFDView.getAnnotationModel().getRotateCenterY());
        canvas.drawRect(srcRect, mDashPaint);
        // Handles sit on a 3 by 3 grid over the frame, skipping the center, and are added row by
        // row. The slots are: 0 top-left, 1 top, 2 top-right, 3 left, 4 right, 5 bottom-left, 6
        // bottom, 7 bottom-right. Types 1 and 4 put null in the four edge slots, so the corner
        // indices are the same for every type.
        if (type == 1 || type == 3 || type == 4) {
            float width = srcRect.width();
            float height = srcRect.height();
            List<RectF> listOperationPoints = mOFDView.getAnnotationModel().getListOperationPoints();
            listOperationPoints.clear();
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    float y = srcRect.top + i * height / 2;
                    float x = srcRect.left + j * width / 2;
                    if (!(i == 1 && j == 1)) {
                        //去掉四个边中点 四个拉伸操作点
                        if ((type == 1 || type == 4) && ((i == 0 && j == 1) ||
                                (i == 1 && j == 0) || (i == 1 && j == 2) || (i == 2 && j == 1))) {
                            listOperationPoints.add(null);
                            continue;
                        }
                        mDashPaint.setStyle(Paint.Style.FILL);
                        mDashPaint.setColor(Color.WHITE);
                        //白外圈
                        canvas.drawCircle(x, y, mBigCircleR, mDashPaint);
                        mDashPaint.setXfermode(null);
                        mDashPaint.setColor(mOFDView.getBoxColor());
                        //绘制操作点
                        canvas.drawCircle(x, y, mCircleR, mDashPaint);
                        // Each hit square reaches five dot radii from the handle center, for
                        // example 60 pixels each way when mCircleR is 12.
                        RectF circleRect = new RectF(x - mCircleR * 5, y - mCircleR * 5, x + mCircleR * 5, y + mCircleR * 5);
                        Path circlePath = new Path();
                        circlePath.addRect(circleRect, Path.Direction.CCW);
                        // The hit square is built unrotated and then put through the same rotation
                        // as the canvas, keeping the axis-aligned bounds of the turned square. The
                        // list therefore holds screen-space rectangles even though the drawing
                        // used a rotated canvas.
                        Matrix srcMat = new Matrix();
                        srcMat.setRotate((float) Math.toDegrees(mOFDView.getAnnotationModel().getTheta()),
                                mOFDView.getAnnotationModel().getRotateCenterX(), mOFDView.getAnnotationModel().getRotateCenterY());
                        circlePath.transform(srcMat);
                        circlePath.computeBounds(circleRect, true);
                        listOperationPoints.add(circleRect);
                    }
                }
            }
            // Type 1 fills slots 8 and 9 with null and puts the rotate handle in slot 10. The drag
            // preview compares slot 10 with getTempOperationPoint() for rotation.
            if (type == 1) {
                //加载旋转操作框
                listOperationPoints.add(null);
                listOperationPoints.add(null);
                Rect src = new Rect(0, 0, mRotateBitmap.getWidth(), mRotateBitmap.getHeight());
                // The rotate image keeps its bitmap size, is centered horizontally on the frame,
                // and ends 20 pixels above the frame's top. A 60 by 60 image over a frame spanning
                // x 100 to 300 occupies (170, top - 80, 230, top - 20).
                RectF rectF = new RectF(srcRect.left + width / 2 - mRotateBitmap.getWidth() / 2, srcRect.top - mRotateBitmap.getHeight() - 20,
                        srcRect.left + width / 2 + mRotateBitmap.getWidth() / 2, srcRect.top - 20);
                canvas.drawBitmap(mRotateBitmap, src, rectF, mDashPaint);
                Path circlePath = new Path();
                circlePath.addRect(rectF, Path.Direction.CCW);
                Matrix srcMat = new Matrix();
                srcMat.setRotate((float) Math.toDegrees(mOFDView.getAnnotationModel().getTheta()),
                        mOFDView.getAnnotationModel().getRotateCenterX(), mOFDView.getAnnotationModel().getRotateCenterY());
                circlePath.transform(srcMat);
                circlePath.computeBounds(rectF, true);
                listOperationPoints.add(rectF);
            }
        }
        canvas.restore();
        return new RectF(srcRect.left - mCircleR, srcRect.top - mCircleR, srcRect.right + mCircleR, srcRect.bottom + mCircleR);
    }

    /**
     * Drag preview of a line. It draws the line from the rectangle's left/top to its right/bottom
     * with mTempPaint, at the model width times the page ratio. It records endpoint hit rects in
     * slots 8 (start) and 9 (end) of the view's current model's committed list, after eight nulls.
     * A disk of mTempCircleR marks whichever endpoint slot getTempOperationPoint() names.
     */
    private void drawTempLineOperation(Canvas canvas, AnnotationModel mAnnotationModel, RectF srcRect) {
        float circleR = (int) (mOFDView.getResources().getDisplayMetrics().density * 5f + 0.5f);
        int pageIndex = mAnnotationModel.getPage();
        float lineWith = mAnnotationModel.getWidth() * mOFDView.getPageRadio(pageIndex);
        float[] pageSize = mOFDView.getMapPagesWH().get(pageIndex);
        float[] currentPageSize = mOFDView.getMapOptimalPagesWH().get(pageIndex);
        if (currentPageSize == null || pageSize == null) {
            return;
        }
        // pageFactor converts page units to pixels, so a circle of circleR / pageFactor units
        // comes out near circleR pixels when the page matrix scales by the same factor. Example:
        // page width 210 and a scaled optimal width of 1050 give factor 5, so circleR 15 becomes 3
        // units. The hit rect then adds 45 pixels per side, making a 120-pixel square.
        float pageFactor = mOFDView.toCurrentScale(currentPageSize[0]) / pageSize[0];
        Matrix matrix = mOFDView.getMatrix(pageIndex);

        List<RectF> listOperationPoints = mOFDView.getAnnotationModel().getListOperationPoints();
        listOperationPoints.clear();
        for (int i = 0; i < 8; i++) {
            listOperationPoints.add(null);
        }

        Path circleStart = new Path();
        circleStart.addCircle(srcRect.left, srcRect.top, circleR / pageFactor, Path.Direction.CW);
        circleStart.transform(matrix);
        RectF rectFStart = new RectF();
        circleStart.computeBounds(rectFStart, true);
        rectFStart = new RectF(rectFStart.left - 3 * circleR, rectFStart.top - 3 * circleR, rectFStart.right + 3 * circleR, rectFStart.bottom + 3 * circleR);
        listOperationPoints.add(rectFStart);

        mTempPaint.setStrokeWidth(0);
        mTempPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        Path circleEnd = new Path();
        circleEnd.addCircle(srcRect.right, srcRect.bottom, circleR / pageFactor, Path.Direction.CW);
        circleEnd.transform(matrix);
        RectF rectFEnd = new RectF();
        circleEnd.computeBounds(rectFEnd, true);
        rectFEnd = new RectF(rectFEnd.left - 3 * circleR, rectFEnd.top - 3 * circleR, rectFEnd.right + 3 * circleR, rectFEnd.bottom + 3 * circleR);
        listOperationPoints.add(rectFEnd);

        Path path = new Path();
        path.moveTo(srcRect.left, srcRect.top);
        path.lineTo(srcRect.right, srcRect.bottom);
        path.transform(matrix);
        mTempPaint.setStrokeWidth(lineWith);
        mTempPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(path, mTempPaint);

        if (mAnnotationModel.getTempOperationPoint() == 8) {
            canvas.drawCircle(rectFStart.centerX(), rectFStart.centerY(), mTempCircleR, mTempPaint);
        }
        if (mAnnotationModel.getTempOperationPoint() == 9) {
            canvas.drawCircle(rectFEnd.centerX(), rectFEnd.centerY(), mTempCircleR, mTempPaint);
        }

    }

    /**
     * Drag preview of a note box. It fills the mapped temp note rectangle with mTempPaint and
     * fills the model's temp list with corner hit rects, leaving the edge slots null. It marks the
     * dragged corner with a disk, then strokes the leader from the temp anchor point through the
     * temp note center to the temp note start.
     */
    private void drawtempNoteBoxOperation(Canvas canvas, AnnotationModel mAnnotationModel) {
        int currentIndex = 0;
        RectF srcRect = new RectF();
        Path path = new Path();
        RectF noteBaseRectF = mAnnotationModel.getTemNoteBoundary();
        path.addRect(noteBaseRectF.left, noteBaseRectF.top, noteBaseRectF.right, noteBaseRectF.bottom, Path.Direction.CCW);
        Matrix matrix = mOFDView.getMatrix(mAnnotationModel.getPage());
        path.transform(matrix);
        path.computeBounds(srcRect, true);
        mTempPaint.setStrokeWidth(0);
        mTempPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawRect(srcRect, mTempPaint);
        float width = srcRect.width();
        float height = srcRect.height();
        List<RectF> listOperationPoints = mAnnotationModel.getTempListOperationPoints();
        listOperationPoints.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float y = srcRect.top + i * height / 2;
                float x = srcRect.left + j * width / 2;
                if (!(i == 1 && j == 1)) {
                    if ((i == 0 && j == 1) ||
                            (i == 1 && j == 0) || (i == 1 && j == 2) || (i == 2 && j == 1)) {
                        listOperationPoints.add(null);
                    } else {
                        // currentIndex counts all eight grid positions, nulls included, so the
                        // corners match slot indices 0, 2, 5 and 7.
                        if (currentIndex == mAnnotationModel.getTempOperationPoint()) {
                            mTempPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                            mTempPaint.setStrokeWidth(0);
                            canvas.drawCircle(x, y, mTempCircleR, mTempPaint);
                        }
                        // These hit squares are not rotated. Adding the rectangle to a path and
                        // reading its bounds gives back the same rectangle.
                        RectF circleRect = new RectF(x - mCircleR * 5, y - mCircleR * 5, x + mCircleR * 5, y + mCircleR * 5);
                        Path circlePath = new Path();
                        circlePath.addRect(circleRect, Path.Direction.CCW);
                        circlePath.computeBounds(circleRect, true);
                        listOperationPoints.add(circleRect);
                    }
                    currentIndex++;
                }
            }
        }

        //绘制批注框引线
        float width1 = mAnnotationModel.getWidth();
        // The leader stroke is the model width in page units times the page ratio, so width 1 at
        // ratio 3 gives a 3-pixel line. Its path is built in page units and mapped with the same
        // matrix as the box.
        int pageIndex = mAnnotationModel.getPage();
        float pageRadio = mOFDView.getPageRadio(pageIndex);
        mTempPaint.setStrokeWidth(width1 * pageRadio);
        mTempPaint.setStyle(Paint.Style.STROKE);
        PointF ver = mAnnotationModel.getTempNoteBoxCenter();
        PointF box = mAnnotationModel.getTempNoteBoxStart();
        Path path1 = new Path();
        path1.moveTo(mAnnotationModel.getTemPointX(), mAnnotationModel.getTemPointY());
        path1.lineTo(ver.x, ver.y);
        path1.lineTo(box.x, box.y);
        path1.transform(matrix);
        canvas.drawPath(path1, mTempPaint);
    }

    /**
     * Drag-preview frame. It grows the mapped bounds by a flat 8 pixels with no line-width
     * correction, rotates the canvas by the temp theta around the temp center, and draws with
     * mTempPaint in whatever style earlier calls left on it. It fills the temp list in the same
     * slot order as drawDashPathEffect. It returns the frame grown by mCircleR, or null when the
     * view has no current model.
     */
    public RectF drawTempDashPathEffect(Canvas canvas, int type, Path path) {
        RectF srcRectF = new RectF();
        path.computeBounds(srcRectF, true);
        srcRectF.set(srcRectF.left - 8, srcRectF.top - 8, srcRectF.right + 8, srcRectF.bottom + 8);

        AnnotationModel tempAnnotationModel = mOFDView.getAnnotationModel();
        if (tempAnnotationModel == null) {
            return null;

        }
        canvas.save();
        canvas.rotate((float) Math.toDegrees(tempAnnotationModel.getTempTheta()), tempAnnotationModel.getTempRotateCenterX(), tempAnnotationModel.getTempRotateCenterY());
        mTempPaint.setStrokeWidth(0);
        canvas.drawRect(srcRectF, mTempPaint);
        if (type == 1 || type == 3 || type == 4) {
            float width = srcRectF.width();
            float height = srcRectF.height();
            List<RectF> listOperationPoints = tempAnnotationModel.getTempListOperationPoints();
            listOperationPoints.clear();
            int currentIndex = 0;
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    float y = srcRectF.top + i * height / 2;
                    float x = srcRectF.left + j * width / 2;
                    if (!(i == 1 && j == 1)) {
                        if ((type == 1 || type == 4) && ((i == 0 && j == 1) ||
                                (i == 1 && j == 0) || (i == 1 && j == 2) || (i == 2 && j == 1))) {
                            listOperationPoints.add(null);
                        } else {
                            // The disk marks the handle whose slot index equals
                            // getTempOperationPoint(). currentIndex also advances over null slots,
                            // which keeps it aligned with list positions.
                            if (currentIndex == tempAnnotationModel.getTempOperationPoint()) {
                                mTempPaint.setStrokeWidth(0);
                                canvas.drawCircle(x, y, mTempCircleR, mTempPaint);
                            }
                            RectF circleRect = new RectF(x - mCircleR * 5, y - mCircleR * 5, x + mCircleR * 5, y + mCircleR * 5);
                            Path circlePath = new Path();
                            circlePath.addRect(circleRect, Path.Direction.CCW);
                            Matrix srcMat = new Matrix();
                            srcMat.setRotate((float) Math.toDegrees(tempAnnotationModel.getTempTheta()),
                                    mOFDView.getAnnotationModel().getTempRotateCenterX(), mOFDView.getAnnotationModel().getTempRotateCenterY());
                            circlePath.transform(srcMat);
                            circlePath.computeBounds(circleRect, true);
                            listOperationPoints.add(circleRect);
                        }
                        currentIndex++;
                    }
                }
            }
            // Unlike the committed frame, type 3 also gets a rotate handle here: slot 10, after
            // two nulls, highlighted when getTempOperationPoint() is 10.
            if (type == 1 || type == 3) {
                //加载旋转操作框
                RectF rectF = new RectF(srcRectF.left + width / 2 - mRotateBitmap.getWidth() / 2, srcRectF.top - mRotateBitmap.getHeight() - 20,
                        srcRectF.left + width / 2 + mRotateBitmap.getWidth() / 2, srcRectF.top - 20);
                if (tempAnnotationModel.getTempOperationPoint() == 10) {
                    mTempPaint.setStrokeWidth(0);
                    canvas.drawCircle(rectF.centerX(), rectF.centerY(), mTempCircleR, mTempPaint);
                }
                listOperationPoints.add(null);
                listOperationPoints.add(null);

                Path circlePath = new Path();
                circlePath.addRect(rectF, Path.Direction.CCW);
                Matrix srcMat = new Matrix();
                srcMat.setRotate((float) Math.toDegrees(tempAnnotationModel.getTempTheta()),
                        tempAnnotationModel.getTempRotateCenterX(), tempAnnotationModel.getTempRotateCenterY());
                circlePath.transform(srcMat);
                circlePath.computeBounds(rectF, true);
                listOperationPoints.add(rectF);
            }
        }
        canvas.restore();
        return new RectF(srcRectF.left - mCircleR, srcRectF.top - mCircleR, srcRectF.right + mCircleR, srcRectF.bottom + mCircleR);
    }

    /**
     * Committed line handles: two red outlined circles with a 1-dp stroke at the boundary's start
     * and end points, sized through pageFactor as in drawTempLineOperation. Their hit rects go in
     * slots 8 and 9 after eight nulls. The local paint is created on each call and hides the
     * mPaint field within this method.
     */
    private void drawLineOperation(Canvas canvas, AnnotationModel mAnnotationModel, Matrix mt) {
        float margin = (int) (mOFDView.getResources().getDisplayMetrics().density * 1 + 0.5f);
        float circleR = (int) (mOFDView.getResources().getDisplayMetrics().density * 5f + 0.5f);
        float[] pageSize = mOFDView.getMapPagesWH().get(mAnnotationModel.getPage());
        float[] currentPageSize = mOFDView.getMapOptimalPagesWH().get(mAnnotationModel.getPage());
        if (currentPageSize == null || pageSize == null) {
            return;
        }
        float pageFactor = mOFDView.toCurrentScale(currentPageSize[0]) / pageSize[0];
        Paint mPaint = new Paint();
        mPaint.setStrokeWidth(margin);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);

        List<RectF> listOperationPoints = mOFDView.getAnnotationModel().getListOperationPoints();
        listOperationPoints.clear();
        for (int i = 0; i < 8; i++) {
            listOperationPoints.add(null);
        }
        RectF rectF = mAnnotationModel.getBoundary();

        Path circleStart = new Path();
        circleStart.addCircle(rectF.left, rectF.top, circleR / pageFactor, Path.Direction.CW);
        circleStart.transform(mt);
        canvas.drawPath(circleStart, mPaint);

        RectF rectFStart = new RectF();
        circleStart.computeBounds(rectFStart, true);
        rectFStart = new RectF(rectFStart.left - 3 * circleR, rectFStart.top - 3 * circleR, rectFStart.right + 3 * circleR, rectFStart.bottom + 3 * circleR);
        listOperationPoints.add(rectFStart);

        Path circleEnd = new Path();
        circleEnd.addCircle(rectF.right, rectF.bottom, circleR / pageFactor, Path.Direction.CW);
        circleEnd.transform(mt);
        canvas.drawPath(circleEnd, mPaint);

        RectF rectFEnd = new RectF();
        circleEnd.computeBounds(rectFEnd, true);
        rectFEnd = new RectF(rectFEnd.left - 3 * circleR, rectFEnd.top - 3 * circleR, rectFEnd.right + 3 * circleR, rectFEnd.bottom + 3 * circleR);
        listOperationPoints.add(rectFEnd);
    }


    /**
     * Committed note box handles. It draws corner dots on the note rectangle, whose bounds are
     * inset by half the line width with no 8-pixel growth and no frame stroke. Slot 8 then holds
     * the note center handle and slot 9 the anchor point from getPointX and getPointY. No rotation
     * is applied.
     */
    private void drawNoteBoxOperation(Canvas canvas, AnnotationModel mAnnotationModel, Matrix mt, Path path) {
        mDashPaint.reset();
        mDashPaint.setStrokeWidth(mLineWidth);
        mDashPaint.setColor(mOFDView.getBoxColor());
        mDashPaint.setAntiAlias(true);
        mDashPaint.setDither(true);
        RectF srcRect = new RectF();
        path.computeBounds(srcRect, true);
        srcRect.set(srcRect.left + mLineWidth / 2, srcRect.top + mLineWidth / 2, srcRect.right - mLineWidth / 2, srcRect.bottom - mLineWidth / 2);
        mDashPaint.setStyle(Paint.Style.STROKE);
        float width = srcRect.width();
        float height = srcRect.height();
        List<RectF> listOperationPoints = mOFDView.getAnnotationModel().getListOperationPoints();
        listOperationPoints.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float y = srcRect.top + i * height / 2;
                float x = srcRect.left + j * width / 2;
                if (!(i == 1 && j == 1)) {
                    if ((i == 0 && j == 1) ||
                            (i == 1 && j == 0) || (i == 1 && j == 2) || (i == 2 && j == 1)) {
                        listOperationPoints.add(null);
                        continue;
                    }
                    mDashPaint.setStyle(Paint.Style.FILL);
                    mDashPaint.setColor(Color.WHITE);
                    //白外圈
                    canvas.drawCircle(x, y, mBigCircleR, mDashPaint);
                    mDashPaint.setXfermode(null);
                    mDashPaint.setColor(mOFDView.getBoxColor());
                    //绘制操作点
                    canvas.drawCircle(x, y, mCircleR, mDashPaint);
                    RectF circleRect = new RectF(x - mCircleR * 5, y - mCircleR * 5, x + mCircleR * 5, y + mCircleR * 5);
                    Path circlePath = new Path();
                    circlePath.addRect(circleRect, Path.Direction.CCW);
                    circlePath.computeBounds(circleRect, true);
                    listOperationPoints.add(circleRect);
                }
            }
        }
        //批注框操作点（箭头和文本引入点）
        float[] pageSize = mOFDView.getMapPagesWH().get(mAnnotationModel.getPage());
        float[] currentPageSize = mOFDView.getMapOptimalPagesWH().get(mAnnotationModel.getPage());
        if (currentPageSize == null || pageSize == null) {
            return;
        }
        // The two point handles are circles of mCircleR / pageFactor page units, drawn with
        // mDashPaint, which the corner loop left in FILL style and the box color. Their hit rects
        // add three mCircleR on each side of the circle.
        float pageFactor = mOFDView.toCurrentScale(currentPageSize[0]) / pageSize[0];
        PointF ver = mAnnotationModel.getNoteBoxCenter();
        Path circle_box_ver = new Path();
        circle_box_ver.addCircle(ver.x, ver.y, mCircleR / pageFactor, Path.Direction.CW);
        circle_box_ver.transform(mt);
        canvas.drawPath(circle_box_ver, mDashPaint);
        RectF rectF_box_ver = new RectF();
        circle_box_ver.computeBounds(rectF_box_ver, true);
        listOperationPoints.add(new RectF(rectF_box_ver.left - 3 * mCircleR, rectF_box_ver.top - 3 * mCircleR,
                rectF_box_ver.right + 3 * mCircleR, rectF_box_ver.bottom + 3 * mCircleR));

        PointF ver_pdf = new PointF(mAnnotationModel.getPointX(), mAnnotationModel.getPointY());
        Path circle_ver = new Path();
        circle_ver.addCircle(ver_pdf.x, ver_pdf.y, mCircleR / pageFactor, Path.Direction.CW);
        circle_ver.transform(mt);
        canvas.drawPath(circle_ver, mDashPaint);
        RectF rectF_ver = new RectF();
        circle_ver.computeBounds(rectF_ver, true);
        listOperationPoints.add(new RectF(rectF_ver.left - 3 * mCircleR, rectF_ver.top - 3 * mCircleR,
                rectF_ver.right + 3 * mCircleR, rectF_ver.bottom + 3 * mCircleR));

    }

    public void setRotateVectorColor(int color) {
    }

    /**
     * Attaches, moves or detaches the floating operation view. While the boundary is changing the
     * view is invisible, but it is still measured and laid out, so its size is known for
     * placement. offsetY selects a vertical nudge: 0 none, 1 up 20 pixels, and any other value
     * down 20 pixels.
     */
    public void addChangeOperationView(View changeView, RectF rectF, AnnotationModel mAnnotationModel, int offsetY) {
        if (changeView == null) {
            return;
        }
        // A different view registered as the operate view is removed and unregistered before this
        // one is placed.
        View opearteView = mOFDView.getOperateView();
        if (changeView != opearteView) {
            mOFDView.removeView(opearteView);
            mOFDView.setOperateView(null);
        }
        boolean isChange = mAnnotationModel.isChangeBoundary();
        if (isChange) {
            changeView.setVisibility(View.INVISIBLE);
        } else {
            changeView.setVisibility(View.VISIBLE);
        }
        Utils.measureView(changeView);
        PointF point = getAnnotationOperationCasePoint(rectF, changeView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(changeView.getMeasuredWidth(), changeView.getMeasuredHeight());
        int offset = 0;
        switch (offsetY) {
            case 0:
                offset = 0;
                break;
            case 1:
                offset = -20;
                break;
            default:
                offset = 20;
                break;
        }
        layoutParams.topMargin = (int) point.y + offset;
        layoutParams.leftMargin = (int) point.x;
        // An attached view is moved if the rectangle is still on screen and removed otherwise. A
        // detached view is added and registered only when the rectangle is on screen.
        if (changeView.getParent() != null) {
            if (isAnnotationOperationShow(rectF)) {
                changeView.setLayoutParams(layoutParams);
            } else {
                mOFDView.removeView(changeView);
                mOFDView.setOperateView(null);
                return;
            }
        } else {
            if (isAnnotationOperationShow(rectF)) {
                mOFDView.addView(changeView, layoutParams);
                mOFDView.setOperateView(changeView);
            }
        }
    }

    /**
     * 决定批注操作视图是否在显示范围内
     */
    private boolean isAnnotationOperationShow(RectF rectF) {
        // The visible x range is taken as |xOffset| up to width - xOffset. With xOffset -500 on a
        // 1080-wide view that is 500 to 1580, so a rectangle whose left edge is 1600 is hidden.
        float currentXOffset = mOFDView.getCurrentXOffset();
        float currentYOffset = mOFDView.getCurrentYOffset();
        // When the top returned for index getPageCount() is less than the content height, only the
        // horizontal test runs.
        if (mOFDView.getVerticalPageTop(mOFDView.getPageCount()) < mOFDView.getContentRect().height()) {
            if (rectF.left > mOFDView.getWidth() - currentXOffset || rectF.right < Math.abs(currentXOffset)) {
                return false;
            }
        } else {
            if (rectF.top > mOFDView.getHeight() - currentYOffset || rectF.left > mOFDView.getWidth() - currentXOffset
                    || rectF.right < Math.abs(currentXOffset) || rectF.bottom < Math.abs(currentYOffset)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取批注操作视图的位置
     */
    private PointF getAnnotationOperationCasePoint(RectF rectF, View changeView) {
        // Placement is tried in order. First centered 60 pixels above the rectangle; if that goes
        // above the view's top, 20 pixels below it. If the view then overflows the bottom, it goes
        // beside the rectangle on the left with a 10-pixel gap, or on the right with a 20-pixel
        // gap, or centered over it when neither side fits. Finally x is clamped into the view
        // width.
        PointF pointF = new PointF();
        RectF changePageRectF = new RectF(rectF);
        // The rectangle moves from content space into view space by the content rect's origin plus
        // the current scroll offsets.
        changePageRectF.offset(mOFDView.getContentRect().left, mOFDView.getContentRect().top);
        float left = changePageRectF.left + mOFDView.getCurrentXOffset();
        float top = changePageRectF.top + mOFDView.getCurrentYOffset();
        // Example: rectangle top 300 in view space and a 100-pixel-tall view give y = 300 - 100 -
        // 60 = 140. With top 120 the result is -40, so y becomes 120 + rectangle height + 20.
        pointF.y = top - changeView.getMeasuredHeight() - 60;
        pointF.x = left + changePageRectF.width() / 2 - changeView.getMeasuredWidth() / 2;
        if (pointF.y < 0) {
            pointF.y = top + changePageRectF.height() + 20;
        }
        if (pointF.y + changeView.getMeasuredHeight() > mOFDView.getHeight()) {
            if (left > changeView.getMeasuredWidth() + 10) {
                pointF.x = left - changeView.getMeasuredWidth() - 10;
                pointF.y = top + changePageRectF.height() / 2 - changeView.getMeasuredHeight() / 2;
            } else if (left + changePageRectF.width() < mOFDView.getWidth() - changeView.getMeasuredWidth() - 10) {
                pointF.x = left + changePageRectF.width() + 20;
                pointF.y = top + changePageRectF.height() / 2 - changeView.getMeasuredHeight() / 2;
            } else {
                pointF.x = left + changePageRectF.width() / 2 - changeView.getMeasuredWidth() / 2;
                pointF.y = top + changePageRectF.height() / 2 - changeView.getMeasuredHeight() / 2;
            }
        }
        // Example of the clamp: a 400-pixel-wide view at x = 900 in a 1080-wide OFDView moves back
        // to x = 680.
        if (pointF.x < 0) {
            pointF.x = 0;
        }
        if (pointF.x + changeView.getMeasuredWidth() > mOFDView.getWidth()) {
            pointF.x = mOFDView.getWidth() - changeView.getMeasuredWidth();
        }
        return pointF;

    }

    /**
     * 绘制图片类批注（图片、图章、签名、水印）
     */
    private void drawImageAnnotation(Canvas canvas, AnnotationModel mAnnotationModel) {
        // Image annotations are stretched from the whole bitmap into the mapped boundary, with the
        // canvas rotated by theta around the rotate center and restored afterwards. A missing or
        // recycled bitmap draws nothing.
        if (mAnnotationModel == null) {
            return;
        }
        RectF boundaryF = mAnnotationModel.getBoundary();
        if (boundaryF == null) {
            return;
        }
        RectF srcRectF = new RectF(boundaryF);
        Path path = new Path();
        path.addRect(srcRectF.left, srcRectF.top, srcRectF.right, srcRectF.bottom, Path.Direction.CCW);
        Matrix matrix = mOFDView.getMatrix(mAnnotationModel.getPage());
        path.transform(matrix);
        RectF dstRectF = new RectF();
        path.computeBounds(dstRectF, true);
        Bitmap bitmap = null;
        if (mAnnotationModel.getBitmap() != null && !mAnnotationModel.getBitmap().isRecycled()) {
            bitmap = mAnnotationModel.getBitmap();
        }
        if (bitmap == null) {
            return;
        }
        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.save();
        canvas.rotate((float) Math.toDegrees(mAnnotationModel.getTheta()), mAnnotationModel.getRotateCenterX(), mAnnotationModel.getRotateCenterY());
        Paint mPaint = mOFDView.getImageAnnotPaint();
        // Only the alpha byte of the model color is used, as the image's opacity. The paint comes
        // from the view and keeps this alpha after the call.
        mPaint.setAlpha(Color.alpha(mAnnotationModel.getColor()));
        // Utils.horverImage receives the horizontal and vertical flip flags; the source rectangle
        // still spans the original bitmap's size.
        canvas.drawBitmap(Utils.horverImage(bitmap, mAnnotationModel.isHorizontalRotate(), mAnnotationModel.isVerticalRotate()), srcRect, dstRectF, mPaint);
        canvas.restore();
    }


    /**
     * 绘制批注框
     */
    private void drawNoteBoxAnnotation(Canvas canvas, AnnotationModel mAnnotationModel) {
        // Stroked with the frame color and frame width picked in getPaintAndBoundary, while the
        // box is inset by half of getWidth() in page units.
        if (!mAnnotationModel.isNoSave()) {
            return;
        }
        Object[] obj = getPaintAndBoundary(mAnnotationModel);
        Paint paint = (Paint) obj[0];
        int pageIndex = (int) obj[2];
        RectF rectF = mAnnotationModel.getNoteBoundary();
        if (rectF == null) {
            return;
        }
        Path path = new Path();
        float width = mAnnotationModel.getWidth();
        width = width / 2;
        path.addRect(new RectF(rectF.left + width, rectF.top + width, rectF.right - width, rectF.bottom - width), Path.Direction.CW);

        //绘制引线和箭头
        PointF ver1 = mAnnotationModel.getNoteBoxStart();
        PointF ver = mAnnotationModel.getNoteBoxCenter();
        PointF ver_pdf = new PointF(mAnnotationModel.getPointX(), mAnnotationModel.getPointY());
        PointF tag_ver1 = mAnnotationModel.getNoteTriPointf1();
        PointF tag_ver2 = mAnnotationModel.getNoteTriPointf2();
        // The leader and arrowhead are added only when the start, center and both tag points are
        // non-null. They form a polyline from the note start through the center to the anchor
        // point, plus a V from tag point 1 to the anchor to tag point 2. Otherwise only the box is
        // drawn.
        if (ver1 != null && ver != null && tag_ver1 != null && tag_ver2 != null) {
            path.moveTo(ver1.x, ver1.y);
            path.lineTo(ver.x, ver.y);
            path.lineTo(ver_pdf.x, ver_pdf.y);
            path.moveTo(tag_ver1.x, tag_ver1.y);
            path.lineTo(ver_pdf.x, ver_pdf.y);
            path.lineTo(tag_ver2.x, tag_ver2.y);
        }

        path.transform(mOFDView.getMatrix(pageIndex));
        canvas.drawPath(path, paint);
    }

    /**
     * Configures the shared mPaint for a model and returns {mPaint, boundary, page index}. The
     * paint is reset on each call, so a returned paint is valid until the next call, and callers
     * that change it change the shared object. The boundary is the model's own object, except for
     * rectangle-like modes, which get a new inset rectangle.
     */
    private Object[] getPaintAndBoundary(AnnotationModel mAnnotationModel) {
        int mode = mAnnotationModel.getMode();
        int pageIndex = mAnnotationModel.getPage();
        int color = mAnnotationModel.getColor();
        float width = mAnnotationModel.getWidth();
        if (mode == OFDView.MODE_NOTE_BOX) {
            //批注框使用边框颜色和边框宽度
            color = mAnnotationModel.getFrameColor();
            width = mAnnotationModel.getFramewidth();
        }
        // The stroke width is the width in page units times the page ratio, so width 2 at ratio 3
        // draws 6 pixels.
        float lineWith = mOFDView.getPageRadio(pageIndex) * width;
        RectF rectF = mAnnotationModel.getBoundary();

        // Example inset: boundary (10, 10, 50, 30) with width 4 becomes (12, 12, 48, 28), so a
        // stroke centered on the inset edge reaches back out to the boundary.
        if (mode == OFDView.MODE_RECTANGLE || mode == OFDView.MODE_OVAL || mode == OFDView.MODE_REVISE_RECT_HIGH_LIGHT) {
            width = width / 2;
            rectF = new RectF(rectF.left + width, rectF.top + width, rectF.right - width, rectF.bottom - width);
        }
        mPaint.reset();
        if (mAnnotationModel.isPathFill()) {
            mPaint.setStyle(Paint.Style.FILL);
            // Filled markup in modes 1 to 4 and the listed revision modes is blended. From API 28
            // it uses DARKEN, which keeps darker page pixels such as text visible. Before that the
            // color's alpha is forced to 0x7F, so 0xFFFFFF00 becomes 0x7FFFFF00.
            if ((mode >= 1 && mode <= 4)
                    || mode == OFDView.MODE_REVISE_RECT_HIGH_LIGHT
                    || mode == OFDView.MODE_REVISE_HIGH_LIGHT
                    || mode == OFDView.MODE_REVISE_DELETE_LINE
                    || mode == OFDView.MODE_REVISE_INSERT
                    || mode == OFDView.MODE_REVISE_REPLACE
                    || mode == OFDView.MODE_REVISE_MOVE_OUT
                    || mode == OFDView.MODE_REVISE_MOVE_IN) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
                } else {
                    color = Color.argb(0x7F, Color.red(color), Color.green(color), Color.blue(color));
                }
            }
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
        }
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(lineWith);
        // Dash intervals are stored in page units and scaled by the page ratio, with phase 0; {3,
        // 2} at ratio 4 becomes {12, 8}.
        if (mAnnotationModel.getDashPath() != null) {
            float[] temp = new float[mAnnotationModel.getDashPath().length];
            float pageRadio = mOFDView.getPageRadio(mAnnotationModel.getPage());
            for (int i = 0; i < mAnnotationModel.getDashPath().length; i++) {
                temp[i] = mAnnotationModel.getDashPath()[i] * pageRadio;
            }
            mPaint.setPathEffect(new DashPathEffect(temp, 0));
        }
        return new Object[]{mPaint, rectF, pageIndex};
    }

    /**
     * 保存操作完的批注
     */
    protected boolean saveOprateAnnotation(AnnotationModel mAnnotationModel) {
        // Persists an edited model and reports success. Signature pictures and watermarks go
        // through dedicated view calls. Other modes are converted by getOFDAnnotation, then added
        // when their id is 0 and modified otherwise. A null path, a missing file, a zero picture
        // resource id or a null annotation returns false.
        OFDAnnotation mOfdAnnotation;
        // The signature branch passes the boundary's top-left corner, the target pages and the
        // seal details to the view, and counts as success without checking a result.
        if (mAnnotationModel.getMode() == OFDView.MODE_SIGN_PIC) {
            RectF boundary = mAnnotationModel.getBoundary();
            mOFDView.signatureSign(
                    boundary.left,
                    boundary.top,
                    mAnnotationModel.getPages(),
                    mAnnotationModel.getOesName(),
                    mAnnotationModel.getSealId(),
                    mAnnotationModel.getPassword()
            );
        } else if (mAnnotationModel.getMode() == OFDView.MODE_WATER_MARK) {
            // Watermarks are written to a uniquely named PNG under the external cache's
            // watermarkTmp folder, passed to addWaterMark by path, and then deleted, so the file
            // lives for the duration of that call.
            String path = null;
            Bitmap bitmap = mAnnotationModel.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                String parentDirPath = mOFDView.getContext().getApplicationContext().getExternalCacheDir().getAbsolutePath() + "/watermarkTmp/";
                path = Utils.saveBitmap(parentDirPath + UUID.randomUUID().toString() + ".png", bitmap);
            }
            if (path == null) {
                return false;
            }
            File file = new File(path);
            if (!file.exists()) {
                return false;
            } else {
                RectF boundary = mAnnotationModel.getBoundary();
                // The angle is truncated to whole degrees: theta 0.5 radians is 28.65 degrees and
                // is sent as 28.
                int degree = (int) Math.toDegrees(mAnnotationModel.getTheta());
                mOFDView.addWaterMark(boundary.left, boundary.top, mAnnotationModel.getOpacity(), degree, boundary.width(), boundary.height(), path, mAnnotationModel.getPages());
                file.delete();
            }
        } else {
            int mode = mAnnotationModel.getMode();
            // Bitmap-backed modes first turn their current bitmap into a document resource and
            // keep its id. Without a bitmap, the id stored earlier is reused, and an id of 0 stops
            // the save.
            if (mode == OFDView.MODE_INSERT_PIC || mode == OFDView.MODE_STAMP || mode == OFDView.MODE_SIGN_NAME || mode == OFDView.MODE_PEN) {
                Bitmap bitmap = mAnnotationModel.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    String parentDirPath = mOFDView.getContext().getApplicationContext().getExternalCacheDir().getAbsolutePath() + "/pictureTmp/";
                    String path = Utils.saveBitmap(parentDirPath + UUID.randomUUID().toString() + ".png", bitmap);
                    if (path == null) {
                        return false;
                    }
                    File file = new File(path);
                    if (!file.exists()) {
                        return false;
                    }
                    int resourceId = mOFDView.addResource(path);
                    if (resourceId == 0) {
                        return false;
                    }
                    mAnnotationModel.setResourceId(resourceId);
                }
                if (mAnnotationModel.getResourceId() == 0) {
                    return false;
                }
            }
            // Free and area text with an image signature register the signature picture as a
            // resource. Failures in this step do not stop the save.
            if ((mode == OFDView.MODE_INSERT_TEXT || mode == OFDView.MODE_AREA_TEXT)
                    && "Image".equals(mAnnotationModel.getSignType())) {
                Bitmap bitmap = mAnnotationModel.getSignPic();
                if (bitmap != null && !bitmap.isRecycled()) {
                    String parentDirPath = mOFDView.getContext().getApplicationContext().getExternalCacheDir().getAbsolutePath() + "/signPic/";
                    String path = Utils.saveBitmap(parentDirPath + UUID.randomUUID().toString() + ".png", bitmap);
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (file.exists()) {
                            int resID = mOFDView.addResource(path);
                            mAnnotationModel.setSignResId(resID);
                        }
                    }
                }
            }

            mOfdAnnotation = getOFDAnnotation(mAnnotationModel);
            if (mOfdAnnotation == null) {
                return false;
            }
            int pageIndex = mAnnotationModel.getPage();
            // Id 0 marks a model that is not yet in the document. A move-out revision is added
            // straight to the document, the view's boundary is updated, the remark is rebuilt from
            // the text lines, and the model goes to setReviseMoveAnnot. Unlike other new
            // annotations, its isNoSave flag is left as it was.
            if (mAnnotationModel.getId() == 0) {
                if (mAnnotationModel.getMode() == OFDView.MODE_REVISE_MOVE_OUT) {
                    //设置保存人批注信息
                    Utils.setUserInfo(mOFDView, mOfdAnnotation);
                    long result = mOFDView.getDocument().addAnnotation(pageIndex, mOfdAnnotation);
                    mOFDView.updateBoundary(mOfdAnnotation.getBoundary(), pageIndex, true);
                    mAnnotationModel.setId(result);
                    mAnnotationModel.setModify(false);

                    mAnnotationModel.setRemark(Utils.wrapperOFDTextLineDataToString(mAnnotationModel));

                    mOFDView.setReviseMoveAnnot(mAnnotationModel);
                } else {
                    // The view's addAnnotation supplies the new id, and the model is marked saved
                    // and unmodified.
                    mAnnotationModel.setId(mOFDView.addAnnotation(pageIndex, mOfdAnnotation));
                    mAnnotationModel.setNoSave(false);
                    mAnnotationModel.setModify(false);
                }
            } else {
                mOFDView.modifyAnnotation(pageIndex, mOfdAnnotation);
                mAnnotationModel.setModify(false);
            }
        }
        return true;
    }

    /**
     * 保存画笔橡皮批注
     */
    protected OFDAnnotation savePenEraserAnnotation(AnnotationModel mAnnotationModel) {
        // Applies the page's eraser strokes to a pen annotation and saves the result. The stored
        // resource bytes are decoded from offset 30, copied into a mutable ARGB_8888 bitmap,
        // erased and registered again as a new resource. A fully erased bitmap deletes the
        // annotation instead and returns null.
        if (mAnnotationModel.getMode() == OFDView.MODE_PEN) {
            byte[] bytes = mOFDView.getDocument().getResource(mAnnotationModel.getResourceId());
            Bitmap oldBitmap = null;
            if (bytes != null) {
                oldBitmap = BitmapFactory.decodeByteArray(bytes, 30, bytes.length - 30);
            }
            if (oldBitmap == null || oldBitmap.isRecycled()) {
                return null;
            }
            Bitmap bitmap = oldBitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (bitmap != null && !bitmap.isRecycled()) {
                int pageIndex = mAnnotationModel.getPage();
                List<EraserPath> listEraserPath = mOFDView.getMapEraserPaths().get(pageIndex);
                if (listEraserPath != null) {
                    if (mOFDView.getMapOptimalPagesWH().get(pageIndex) == null) {
                        return null;
                    }
                    RectF boundary = mAnnotationModel.getBoundary();
                    // Eraser paths are in page units, so they are scaled by bitmap size over
                    // boundary size and shifted by the boundary's scaled origin. A 400 by 200
                    // bitmap over boundary (50, 60, 150, 110) gives factors 4 and 4. Page point
                    // (60, 70) then becomes (240, 280), and after the shift (40, 40) in the
                    // bitmap.
                    float bitmapFactorX = bitmap.getWidth() / boundary.width();
                    float bitmapFactorY = bitmap.getHeight() / boundary.height();

                    Matrix matrix = new Matrix();
                    matrix.setScale(bitmapFactorX, bitmapFactorY);
                    Canvas bitmapCanvas = new Canvas(bitmap);
                    bitmapCanvas.translate(-(boundary.left * bitmapFactorX), -(boundary.top * bitmapFactorY));
                    for (EraserPath eraserPath : listEraserPath) {
                        if (eraserPath != null && eraserPath.path != null) {
                            Path path = new Path(eraserPath.path);
                            path.transform(matrix);
                            // The stroke width uses the vertical factor, so eraser width 2 at
                            // factor 4 erases an 8-pixel band.
                            float lineWidth = eraserPath.width * bitmapFactorY;
                            Paint paint = mOFDView.getEraserPaint();
                            paint.setStrokeWidth(lineWidth);
                            bitmapCanvas.drawPath(path, paint);
                        }
                    }
                }
                // Comparing with a new empty bitmap of the same size and config detects a fully
                // erased image. When isSyncPcClient() is true, the image is saved even if it is
                // empty.
                Bitmap newbitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                if (mOFDView.isSyncPcClient() || !bitmap.sameAs(newbitmap)) {
                    String parentDirPath = mOFDView.getContext().getApplicationContext().getExternalCacheDir().getAbsolutePath() + "/pictureTmp/";
                    String path = Utils.saveBitmap(parentDirPath + UUID.randomUUID().toString() + ".png", bitmap);
                    if (path == null) {
                        return null;
                    }
                    File file = new File(path);
                    if (!file.exists()) {
                        return null;
                    }
                    int resourceId = mOFDView.addResource(path);
                    if (resourceId == 0) {
                        return null;
                    }
                    mAnnotationModel.setResourceId(resourceId);
                } else {
                    //全部擦除后资源置为0
                    mAnnotationModel.setResourceId(0);
                }
            }

            // A resource id of 0 (fully erased, or never set) removes the annotation from the
            // document. When that delete succeeds, its last modification record is dropped from
            // the recover manager.
            if (mAnnotationModel.getResourceId() == 0) {
                boolean delResult = mOFDView.getDocument().deleteAnnotation(mAnnotationModel.getPage(), mAnnotationModel.getId());
                if (delResult) {
                    mOFDView.mRecoverManager.deleteLastModify(mAnnotationModel.getId());
                }
                return null;
            }

        }
        OFDAnnotation mOfdAnnotation = getOFDAnnotation(mAnnotationModel);
        if (mOfdAnnotation == null) {
            return null;
        }
        int pageIndex = mAnnotationModel.getPage();
        Utils.setUserInfo(mOFDView, mOfdAnnotation);

        // The annotation is returned even when modifyAnnotation fails. Only on success is the
        // model marked unmodified and the recover manager updated; the record is removed instead
        // of updated when isSyncPcClient() is true.
        boolean modifyResult = mOFDView.getDocument().modifyAnnotation(pageIndex, mOfdAnnotation);
        if (modifyResult) {
            mAnnotationModel.setModify(false);
            OFDAnnotation oldAnnotation = mOFDView.getOFDAnnotationByID(mOfdAnnotation.getPage(), mOfdAnnotation.getId());
            if (mOFDView.isSyncPcClient()) {
                mOFDView.mRecoverManager.removeLastModify(mOfdAnnotation.getId(), oldAnnotation);
            } else {
                mOFDView.mRecoverManager.updateLastModify(mOfdAnnotation.getId(), oldAnnotation);
            }
        }
        return mOfdAnnotation;
    }

    /**
     * AnnotationModel 解析 OFD实体bean
     */
    private OFDAnnotation getOFDAnnotation(AnnotationModel mAnnotationModel) {
        // Maps a model to the document's annotation bean: type and subtype strings, a string
        // parameter map, an appearance from PathUtils.createPath, and a boundary. Returns null for
        // an unhandled mode, a null boundary or a null appearance.
        String type = null;
        String subType = "";
        RectF boundary = null;
        int mode = mAnnotationModel.getMode();
        int pageIndex = mAnnotationModel.getPage();
        HashMap<String, String> parameters = new HashMap<>();
        double theta = 0;
        // During a drag the temp boundary and temp theta are used, so what is stored matches the
        // preview frame rather than the committed one.
        if (mAnnotationModel.isTempChange()) {
            boundary = mAnnotationModel.getTemBoundary();
            theta = mAnnotationModel.getTempTheta();
        } else {
            boundary = mAnnotationModel.getBoundary();
            theta = mAnnotationModel.getTheta();
        }
        List<GraphicUnit> appearance = null;
        switch (mode) {
            // Text markup modes replace the boundary with the union of their runs from
            // getTextAnnotBoundary, which also writes it back into the model.
            case OFDView.MODE_HIGH_LIGHT:
                boundary = getTextAnnotBoundary(mAnnotationModel);
                subType = "Highlight";
                type = subType;
                break;
            case OFDView.MODE_UNDER_LINE:
                boundary = getTextAnnotBoundary(mAnnotationModel);
                type = "Underline";
                subType = "Underline";
                break;
            case OFDView.MODE_DELETE_LINE:
                boundary = getTextAnnotBoundary(mAnnotationModel);
                subType = "Strikeout";
                type = subType;
                break;
            case OFDView.MODE_WAVE_LINE:
                boundary = getTextAnnotBoundary(mAnnotationModel);
                type = "Squiggly";
                subType = "Squiggly";
                break;
            // theta is written in radians in Java's double text form, so 0.5 becomes 0.5. Vertices
            // comes from Utils.getVertices for the mode and the chosen boundary.
            case OFDView.MODE_PEN:
                parameters.put("theta", String.valueOf(theta));
                parameters.put("Vertices", Utils.getVertices(mode, boundary));
                subType = "Pencil";
                type = "Stamp";
                break;
            case OFDView.MODE_RECTANGLE:
                parameters.put("theta", String.valueOf(theta));
                parameters.put("shape", "0");
                parameters.put("Vertices", Utils.getVertices(mode, boundary));
                subType = "Rectangle";
                type = "Path";
                break;
            case OFDView.MODE_OVAL:
                parameters.put("theta", String.valueOf(theta));
                parameters.put("shape", "1");
                parameters.put("Vertices", Utils.getVertices(mode, boundary));
                subType = "Oval";
                type = "Path";
                break;
            // Line, arrow, insert text and note box build their appearance from the model first,
            // then take the temp boundary whether or not a drag is active.
            case OFDView.MODE_LINE:
                parameters.put("Vertices", Utils.getVertices(mode, boundary));
                appearance = PathUtils.createPath(mOFDView, mAnnotationModel);
                boundary = mAnnotationModel.getTemBoundary();
                subType = "Line";
                type = "Path";
                break;
            case OFDView.MODE_ARROW:
                parameters.put("Vertices", Utils.getVertices(mode, boundary));
                parameters.put("arrowType", String.valueOf(mAnnotationModel.getArrowType()));
                appearance = PathUtils.createPath(mOFDView, mAnnotationModel);
                boundary = mAnnotationModel.getTemBoundary();
                subType = "Arrow";
                type = "Path";
                break;
            case OFDView.MODE_REVISE_RECT_HIGH_LIGHT:
                // Revision key points are written as two numbers separated by a space. Rect
                // highlight uses the boundary's bottom-right corner plus 0.5, so right 100, bottom
                // 50 gives 100.5 50.5.
                parameters.put("keyPoint", new StringBuffer().append(boundary.right + 0.5f).append(" ").append(boundary.bottom + 0.5f).toString());
                parameters.put("hide", String.valueOf(mAnnotationModel.isHide()));
                subType = "RectHighlight";
                type = "Highlight";
                break;
            // These revision modes take the key point from the last text run, so no keyPoint entry
            // is written when there are no runs.
            case OFDView.MODE_REVISE_HIGH_LIGHT: {
                boundary = getTextAnnotBoundary(mAnnotationModel);
                List<OFDText> ofdTexts = mAnnotationModel.getOfdTexts();
                if (ofdTexts != null && ofdTexts.size() > 0) {
                    RectF lastRect = ofdTexts.get(ofdTexts.size() - 1).getBoundary();
                    parameters.put("keyPoint", new StringBuffer().append(lastRect.right + 0.5f).append(" ").append(lastRect.bottom + 0.5f).toString());
                }
                parameters.put("hide", String.valueOf(mAnnotationModel.isHide()));
                subType = "AddRevisions";
                type = "Highlight";
                break;
            }
            case OFDView.MODE_REVISE_DELETE_LINE: {
                boundary = getTextAnnotBoundary(mAnnotationModel);
                List<OFDText> ofdTexts = mAnnotationModel.getOfdTexts();
                if (ofdTexts != null && ofdTexts.size() > 0) {
                    RectF lastRect = ofdTexts.get(ofdTexts.size() - 1).getBoundary();
                    parameters.put("keyPoint", new StringBuffer().append(lastRect.right + 0.5f).append(" ").append(lastRect.bottom + 0.5f).toString());
                }
                parameters.put("hide", String.valueOf(mAnnotationModel.isHide()));
                subType = "DelRevisions";
                type = "Strikeout";
                break;
            }
            case OFDView.MODE_REVISE_INSERT:
                boundary = mAnnotationModel.getBoundary();
                // Insert and move-in subtract 0.25 as a double, so right 100, bottom 50 gives
                // 99.75 49.75.
                parameters.put("keyPoint", new StringBuffer().append((double) boundary.right - 0.25).append(" ").append((double) boundary.bottom - 0.25).toString());
                parameters.put("hide", String.valueOf(mAnnotationModel.isHide()));
                subType = "InsertLine";
                type = "Path";
                break;
            case OFDView.MODE_REVISE_REPLACE: {
                boundary = getTextAnnotBoundary(mAnnotationModel);
                List<OFDText> ofdTexts = mAnnotationModel.getOfdTexts();
                if (ofdTexts != null && ofdTexts.size() > 0) {
                    RectF lastRect = ofdTexts.get(ofdTexts.size() - 1).getBoundary();
                    // Replace uses the last run's right edge unchanged and its bottom plus 1.5, so
                    // right 100, bottom 50 gives 100.0 51.5.
                    parameters.put("keyPoint", new StringBuffer().append(lastRect.right).append(" ").append(lastRect.bottom + 1.5f).toString());
                }
                parameters.put("hide", String.valueOf(mAnnotationModel.isHide()));
                subType = "Replace";
                type = "Strikeout";
                break;
            }
            case OFDView.MODE_REVISE_MOVE_OUT: {
                boundary = getTextAnnotBoundary(mAnnotationModel);
                List<OFDText> ofdTexts = mAnnotationModel.getOfdTexts();
                if (ofdTexts != null && ofdTexts.size() > 0) {
                    RectF lastRect = ofdTexts.get(ofdTexts.size() - 1).getBoundary();
                    parameters.put("keyPoint", new StringBuffer().append(lastRect.right + 0.5f).append(" ").append(lastRect.bottom + 0.5f).toString());
                }
                parameters.put("hide", String.valueOf(mAnnotationModel.isHide()));
                parameters.put("index", String.valueOf(mAnnotationModel.getIndex()));
                subType = "Movedout";
                type = "Path";
                break;
            }
            case OFDView.MODE_REVISE_MOVE_IN:
                boundary = mAnnotationModel.getBoundary();
                parameters.put("keyPoint", new StringBuffer().append((double) boundary.right - 0.25).append(" ").append((double) boundary.bottom - 0.25).toString());
                parameters.put("hide", String.valueOf(mAnnotationModel.isHide()));
                parameters.put("index", String.valueOf(mAnnotationModel.getIndex()));
                parameters.put("ConnectID", String.valueOf(mAnnotationModel.getConnectID()));
                subType = "MovedIn";
                type = "Path";
                break;
            case OFDView.MODE_INSERT_PIC:
                parameters.put("theta", String.valueOf(theta));
                parameters.put("Vertices", Utils.getVertices(mode, boundary));
                parameters.put("flipHorizontal", String.valueOf(mAnnotationModel.isHorizontalRotate()));
                parameters.put("flipVertical", String.valueOf(mAnnotationModel.isVerticalRotate()));
                subType = "Picture";
                type = "Stamp";
                break;
            case OFDView.MODE_INSERT_TEXT: {
                String formattext = Utils.getTextFragmentlist(mAnnotationModel);
                int backgroudcolor = mAnnotationModel.getBgColor();
                parameters.put("text", mAnnotationModel.getTextContent());
                parameters.put("transparent", "0");
                parameters.put("stroke", String.valueOf(mAnnotationModel.isStroke()));
                if (mAnnotationModel.getTextMode() == 0) {
                    parameters.put("textmode", "freedom");
                } else {
                    parameters.put("textmode", "");
                }
                parameters.put("formattext", formattext);
                parameters.put("framestyle", "0");
                parameters.put("name", mAnnotationModel.getNameID());
                parameters.put("framewidth", "0");
                // framecolor is the background color as lowercase #aarrggbb, so 0x80FF0000 gives
                // #80ff0000.
                parameters.put("framecolor", String.format("#%02x%02x%02x%02x", Color.alpha(backgroudcolor), Color.red(backgroudcolor),
                        Color.green(backgroudcolor), Color.blue(backgroudcolor)));
                appearance = PathUtils.createPath(mOFDView, mAnnotationModel);
                boundary = mAnnotationModel.getTemBoundary();
                subType = "FreeText";
                type = "Stamp";
                break;
            }
            case OFDView.MODE_STAMP: //添加章节
                parameters.put("theta", String.valueOf(theta));
                parameters.put("Vertices", Utils.getVertices(mode, boundary));
                parameters.put("stampType", mAnnotationModel.getStampType());
                parameters.put("stampIndex", "" + mAnnotationModel.getStampIndex());
                subType = "Chapter";
                type = "Stamp";
                break;
            case OFDView.MODE_SIGN_NAME:
                parameters.put("theta", String.valueOf(theta));
                parameters.put("Vertices", Utils.getVertices(mode, boundary));
                subType = "SignName";
                type = "Stamp";
                break;
            case OFDView.MODE_SIGN_PIC:
                subType = "";
                type = "Stamp";
                break;
            case OFDView.MODE_AREA_TEXT: {
                String formattext = Utils.getTextFragmentlist(mAnnotationModel);
                List<TextFragment> fragments = mAnnotationModel.getFragments();
                // Area text takes background and stroke from its first fragment. Without fragments
                // the color stays -1, which formats as #ffffffff.
                int backgroudcolor = -1;
                boolean stroke = false;
                if (fragments != null && fragments.size() > 0) {
                    TextFragment fragment = fragments.get(0);
                    backgroudcolor = fragment.getBackgroundColor();
                    stroke = fragment.isStorke();
                }
                parameters.put("text", mAnnotationModel.getTextContent(null));
                parameters.put("transparent", "0");
                parameters.put("stroke", String.valueOf(stroke));
                parameters.put("formattext", formattext);
                parameters.put("framestyle", "0");
                parameters.put("name", mAnnotationModel.getNameID());
                parameters.put("fixsize", String.valueOf(1));
                parameters.put("fixposition", String.valueOf(1));
                parameters.put("framewidth", "0");
                parameters.put("framecolor", String.format("#%02x%02x%02x%02x", Color.alpha(backgroudcolor), Color.red(backgroudcolor),
                        Color.green(backgroudcolor), Color.blue(backgroudcolor)));
                subType = "FreeText";
                type = "Stamp";
                break;
            }
            case OFDView.MODE_PEN_SVG:
                parameters.put("theta", String.valueOf(theta));
                parameters.put("Vertices", Utils.getVertices(mode, boundary));
                subType = "Pencil";
                type = "Path";
                break;
            // Note boxes store the frame color and frame width, and take their vertices from
            // Utils.getNoteVertices rather than from the boundary.
            case OFDView.MODE_NOTE_BOX: {
                String formattext = Utils.getTextFragmentlist(mAnnotationModel);
                int backgroudcolor = mAnnotationModel.getFrameColor();
                String text = mAnnotationModel.getTextContent();
                parameters.put("text", text);
                parameters.put("transparent", "0");
                parameters.put("stroke", String.valueOf(mAnnotationModel.isStroke()));
                if (mAnnotationModel.getTextMode() == 0) {
                    parameters.put("textmode", "freedom");
                } else {
                    parameters.put("textmode", "");
                }
                parameters.put("formattext", formattext);
                parameters.put("framestyle", "0");
                parameters.put("name", mAnnotationModel.getNameID());
                parameters.put("framewidth", String.valueOf(mAnnotationModel.getFramewidth()));
                parameters.put("framecolor", String.format("#%02x%02x%02x%02x", Color.alpha(backgroudcolor), Color.red(backgroudcolor),
                        Color.green(backgroudcolor), Color.blue(backgroudcolor)));
                appearance = PathUtils.createPath(mOFDView, mAnnotationModel);
                parameters.put("Vertices", Utils.getNoteVertices(mAnnotationModel));
                boundary = mAnnotationModel.getTemBoundary();
                type = "Stamp";
                subType = "NoteBox";
                break;
            }
            default:
                return null;
        }
        if (boundary == null) {
            return null;
        }
        // Modes that did not build an appearance above get the generic one here.
        if (appearance == null) {
            appearance = PathUtils.createPath(mOFDView, mAnnotationModel);
            if (appearance == null) {
                return null;
            }
        }
        // The stored boundary is the upright rectangle enclosing the boundary rotated by theta, as
        // computed by Utils.getMinOFDRectRotate.
        RectF rectF = Utils.getMinOFDRectRotate(boundary, theta);
        OFDAnnotation ofdAnnotation = new OFDAnnotation();
        ofdAnnotation.setId(mAnnotationModel.getId());
        ofdAnnotation.setType(type);
        ofdAnnotation.setRemark(mAnnotationModel.getRemark());
        ofdAnnotation.setSubtype(subType);
        ofdAnnotation.setBoundary(rectF);
        ofdAnnotation.setVisible(mAnnotationModel.isVisible());
        ofdAnnotation.setPage(pageIndex);
        ofdAnnotation.setParameters(parameters);
        // setAppearance takes an ArrayList, so the list from PathUtils.createPath must be one at
        // runtime or the cast throws.
        ofdAnnotation.setAppearance((ArrayList<GraphicUnit>) appearance);
        return ofdAnnotation;
    }

    /**
     * Computes and stores the boundary of a text markup model: the union of its runs, padded by
     * 0.5 on the left, top and right, with a bottom margin that depends on the mode. Returns null
     * when there are no runs, and the model's existing boundary for other modes.
     */
    private RectF getTextAnnotBoundary(AnnotationModel mAnnotationModel) {
        int mode = mAnnotationModel.getMode();
        if ((mode >= 1 && mode <= 4) || mode == OFDView.MODE_REVISE_HIGH_LIGHT
                || mode == OFDView.MODE_REVISE_DELETE_LINE || mode == OFDView.MODE_REVISE_REPLACE
                || mode == OFDView.MODE_REVISE_MOVE_OUT) {
            List<OFDText> ofdTexts = mAnnotationModel.getOfdTexts();
            if (ofdTexts == null || ofdTexts.size() <= 0) {
                return null;
            }
            RectF boundary = new RectF();
            Path path = null;
            for (int i = 0; i < ofdTexts.size(); i++) {
                OFDText ofdText = ofdTexts.get(i);
                RectF rectF = new RectF(ofdText.getBoundary());
                // Replace mode extends the last run down by 1.75 to include the caret that
                // drawDeleteline draws below it.
                if (i == ofdTexts.size() - 1 && mode == OFDView.MODE_REVISE_REPLACE) {
                    rectF.bottom += 1.75f;
                }
                if (path == null) {
                    path = new Path();
                }
                path.addRect(rectF, Path.Direction.CCW);
            }
            if (path != null) {
                path.computeBounds(boundary, true);
                boundary.left -= 0.5f;
                boundary.top -= 0.5f;
                boundary.right += 0.5f;
                // Wave and move-out leave room for the wave with bottom + 0.5 + 2. Other modes add
                // half the stroke width, so runs spanning (10, 20) to (60, 32) with width 1 give
                // (9.5, 19.5, 60.5, 33).
                if (mode == OFDView.MODE_WAVE_LINE || mode == OFDView.MODE_REVISE_MOVE_OUT) {
                    boundary.bottom = boundary.bottom + 0.5f + 2;
                } else {
                    boundary.bottom = boundary.bottom + 0.5f + mAnnotationModel.getWidth() / 2;
                }
                // As a side effect, the model's boundary is overwritten with the computed
                // rectangle.
                mAnnotationModel.setBoundary(boundary);
                return boundary;
            }
        }
        return mAnnotationModel.getBoundary();
    }

    /**
     * Paints the magnifier 400 pixels above the touch point: a shadowed ring, then, inside the
     * circular clip, the page snapshot scaled by MAGNIFIER_FACTOR and shifted so the touched spot
     * lands at the lens center. The translations and clip are not undone here, so they remain on
     * this canvas state after the call.
     */
    protected void drawMagnifierBitmap(Canvas canvas, MagnifierModel mMagnifierModel) {

        int pageIndex = mMagnifierModel.getPage();

        //绘制放大镜边框
        mMagnifierFramePath.reset();
        mMagnifierFramePath.addCircle(mMagnifierModel.getX() - mOFDView.getCurrentXOffset(),
                mMagnifierModel.getY() - 400 - mOFDView.getCurrentYOffset(),
                MAGNIFIER_RADIUS, Path.Direction.CW);
        canvas.drawPath(mMagnifierFramePath, mMagnifierPaint);

        canvas.translate(mMagnifierModel.getX() - MAGNIFIER_RADIUS - mOFDView.getCurrentXOffset(),
                mMagnifierModel.getY() - 400 - MAGNIFIER_RADIUS - mOFDView.getCurrentYOffset());

        canvas.clipPath(mMagnifierPath);

        float pageTop, pageBottom, pageLeft, pageRight;
        // The page edges come from the same layout helpers as drawPart, at the current scale;
        // without an optimal size the method returns after clipping.
        float[] pageSize = mOFDView.getMapOptimalPagesWH().get(pageIndex);
        if (pageSize == null) {
            return;
        }
        if (mOFDView.isSwipeVertical()) {//纵向
            pageTop = mOFDView.getVerticalPageTop(pageIndex);
            pageBottom = mOFDView.toCurrentScale(pageSize[1]) + pageTop;
            pageLeft = mOFDView.calculateGabW(pageIndex, true);
            pageRight = mOFDView.toCurrentScale(pageSize[0]) + pageLeft;
        } else {//横向
            pageLeft = mOFDView.getHorizontalPageLeft(pageIndex) + mOFDView.calculateGabW(pageIndex, true);
            pageTop = mOFDView.calculateGabW(pageIndex, false);
            pageBottom = mOFDView.toCurrentScale(pageSize[1]) + pageTop;
            pageRight = mOFDView.toCurrentScale(pageSize[0]) + pageLeft;
            pageRight = mOFDView.calculateGabW(pageIndex, true) + pageRight;
        }

        //将触摸点对应的放大内容移到放大镜中心
        canvas.translate(MAGNIFIER_RADIUS - (mMagnifierModel.getX() - mOFDView.getCurrentXOffset() - pageLeft) / (pageRight - pageLeft) * (pageSize[0] * MAGNIFIER_FACTOR),
                MAGNIFIER_RADIUS - (mMagnifierModel.getY() - mOFDView.getCurrentYOffset() - pageTop) / (pageBottom - pageTop) * (pageSize[1] * MAGNIFIER_FACTOR));

        // The translation before this draw maps the touch point's fraction across the page onto
        // the enlarged snapshot. Example: a page spanning 0 to 1000 pixels touched at 250 (a
        // quarter), with pageSize[0] = 1080 and factor 1.5, gives 0.25 × 1620 = 405. x therefore
        // shifts by 200 - 405 = -205, and snapshot pixel 270, scaled to 405, sits at the 200-pixel
        // center. drawMagnifierSelectBitmap builds snapshots at that optimal size.
        canvas.drawBitmap(mMagnifierModel.getMagnifierBitmap(), mMagnifierMatrix, null);

    }

    /**
     * Paint used by drawSemanticBackground and reset for each graphic unit.
     */
    private Paint mSemanticePaint;

    /**
     * Draws the rotation dial at the given center: two thin rings at 200 and 160 pixels, a
     * 40-pixel arc between them sweeping theta degrees clockwise from 12 o'clock (negative theta
     * sweeps the other way), and the whole-degree value centered on the dial.
     */
    public void drawRotateDegree(Canvas canvas, RotateDegreeModel rotateDegree) {

        //圆心
        float x = rotateDegree.getX();
        float y = rotateDegree.getY();

        float circleStrokeWidth = mRotateCirclePaint.getStrokeWidth();
        float arcStrokeWidth = mRotateArcPaint.getStrokeWidth();

        Path path = new Path();
        path.addCircle(x, y, ROTATE_CIRCLE_RADIUS, Path.Direction.CW);
        path.addCircle(x, y, ROTATE_CIRCLE_RADIUS - 40, Path.Direction.CW);
        canvas.drawPath(path, mRotateCirclePaint);

        // The arc's oval is pulled in by half the arc stroke and pushed out by half the ring
        // stroke. With strokes 1 and 40, its radius is 200 + 0.5 - 20 = 180.5, so the 40-pixel
        // band spans 160.5 to 200.5 and covers the rings.
        float left = x - ROTATE_CIRCLE_RADIUS - circleStrokeWidth / 2 + arcStrokeWidth / 2;
        float top = y - ROTATE_CIRCLE_RADIUS - circleStrokeWidth / 2 + arcStrokeWidth / 2;
        float right = x + ROTATE_CIRCLE_RADIUS + circleStrokeWidth / 2 - arcStrokeWidth / 2;
        float bottom = y + ROTATE_CIRCLE_RADIUS + circleStrokeWidth / 2 - arcStrokeWidth / 2;

        RectF oval = new RectF(left, top, right, bottom);
        float degree = (float) Math.toDegrees(rotateDegree.getTheta());
        canvas.drawArc(oval, -90, degree, false, mRotateArcPaint);
        // The label truncates toward zero: theta 0.8 radians is 45.84 degrees and shows as 45°.
        String degreeString = (int) degree + "°";

        Paint.FontMetrics fontMetrics = mRotateTextPaint.getFontMetrics();
        float textLength = mRotateTextPaint.measureText(degreeString);
        // The baseline is the center plus half the font's total height, which places the text
        // roughly centered on the dial.
        float baseLineY = y + (fontMetrics.bottom - fontMetrics.top) / 2;
        canvas.drawText(degreeString, x - textLength / 2, baseLineY, mRotateTextPaint);
    }

    /**
     * Links the page's right edge to the key point of each non-hidden revision that has one.
     * Insert, replace and move-in get a dotted line drawn in page units; the other modes get a
     * line and arrowhead from drawTria in converted coordinates. A revision equal to the view's
     * connect annotation is drawn in the selected style.
     */
    public void drawReviseLine(Canvas canvas) {
        List<AnnotationModel> reviseLine = mOFDView.getReviseAnnotationList();
        for (int i = 0; reviseLine != null && i < reviseLine.size(); i++) {
            AnnotationModel mAnnotationModel = reviseLine.get(i);
            if (mAnnotationModel == null || mAnnotationModel.getKeyPoint() == null || mAnnotationModel.isHide()) {
                continue;
            }

            int currentPage = mAnnotationModel.getPage();

            float[] currentPageSize = mOFDView.getMapOptimalPagesWH().get(currentPage);
            if (currentPageSize == null) {
                continue;
            }

            // leftDistance is the page's right edge at the current scale, in layout x coordinates,
            // and is the starting x passed to drawTria. The horizontal layout adds the page's left
            // edge and its side gap twice.
            float leftDistance = 0;
            if (mOFDView.isSwipeVertical()) {//纵向
                leftDistance = mOFDView.calculateGabW(currentPage, true);
                leftDistance += mOFDView.toCurrentScale(currentPageSize[0]);
            } else {
                leftDistance = mOFDView.getHorizontalPageLeft(currentPage);
                leftDistance += mOFDView.calculateGabW(currentPage, true);
                leftDistance += mOFDView.toCurrentScale(currentPageSize[0]);
                leftDistance += mOFDView.calculateGabW(currentPage, true);
            }
            float pageWidth = currentPageSize[0];

            int mode = mAnnotationModel.getMode();

            boolean selected = mAnnotationModel.equals(mOFDView.getConnectAnnotationModel());
            PointF keyPoint = new PointF();
            keyPoint.x = mAnnotationModel.getKeyPoint().x;
            keyPoint.y = mAnnotationModel.getKeyPoint().y;

            if (mode == OFDView.MODE_REVISE_INSERT ||
                    mode == OFDView.MODE_REVISE_REPLACE ||
                    mode == OFDView.MODE_REVISE_MOVE_IN) {
                //绘制页中虚线
                drawDottedLine(canvas, currentPage, pageWidth, keyPoint, selected);
            } else {
                // When content boxes are in use, key points are shifted by the content box origin,
                // then converted by getZoomXYPage; a null result skips the arrow.
                if (mOFDView.isContentBox()) {
                    PageWH mPageWHSize = mOFDView.getPageInfoMap().get(currentPage);
                    if (mPageWHSize != null) {
                        keyPoint.offset(-mPageWHSize.getContentBox().left, -mPageWHSize.getContentBox().top);
                    }
                }

                //绘制关联的箭头
                float[] point = mOFDView.getZoomXYPage(currentPage, keyPoint.x, keyPoint.y);
                if (point != null) {
                    drawTria(canvas, leftDistance, point, 15, 7, selected);
                }
            }
        }
    }


    /**
     * 绘制页中虚线
     *
     * @param pageWidth 页面width
     */
    protected void drawDottedLine(Canvas canvas, int pageIndex, float pageWidth, PointF point, boolean selected) {

        // The line runs horizontally at the key point's y, from x = pageWidth to the key point,
        // and is mapped with the page matrix; its look comes from the view's revise line paint.
        Path path = new Path();
        path.moveTo(pageWidth, point.y);
        path.lineTo(point.x, point.y);
        path.transform(mOFDView.getMatrix(pageIndex));
        canvas.drawPath(path, mOFDView.getReviseLinePaint(selected));
    }


    /**
     * 绘制页中的 箭头
     *
     * @param horizontalStartPoint 连线的水平起点
     */
    protected void drawTria(Canvas canvas, float horizontalStartPoint, float[] point, int arrLength, int tWidth, boolean selected) {

        // Draws a horizontal line from horizontalStartPoint to the point at the point's y, then a
        // stem 2 pixels up, then a filled triangle whose tip is 15 pixels above the point.
        Path path = new Path();
        path.moveTo(horizontalStartPoint, point[1]);
        path.lineTo(point[0], point[1]);

        //初始点
        float sx = point[0], sy = point[1];
        float ex = point[0];
        float ey = sy - 2;
        //绘制箭头线
        path.lineTo(ex, ey);
        canvas.drawPath(path, mOFDView.getReviseLinePaint(selected));

        //箭头顶点
        ey = ey - 13;

        // Example with the values drawReviseLine passes (arrLength 15, tWidth 7) and point (300,
        // 400): the stem ends at (300, 398) and the tip is (300, 385). dx = 0 and dy = -15 give
        // length 15, so the base center is (300, 400) and the offsets are (-7, 0). The triangle's
        // corners are (300, 385), (293, 400) and (307, 400).
        float dx = ex - sx;
        float dy = ey - sy;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        //箭头底边中点
        float lengthFactor = arrLength / length;
        float baseX = ex - lengthFactor * dx;
        float baseY = ey - lengthFactor * dy;
        //箭头半宽在两个方向上的分量
        float widthFactor = tWidth / length;
        float offsetX = dy * widthFactor;
        float offsetY = widthFactor * dx;
        Path pathTri = new Path();
        pathTri.moveTo(ex, ey);
        pathTri.lineTo(baseX + offsetX, baseY - offsetY);
        pathTri.lineTo(baseX - offsetX, baseY + offsetY);
        pathTri.close();
        canvas.drawPath(pathTri, mOFDView.getReviseTriaPaint(selected));
    }

    /**
     * 绘制阅读下划线
     */
    public void drawReadLine(Canvas canvas, Underline underline) {
        // Reading underline rows are segments in page units, shifted by the content box origin
        // when content boxes are in use. They are mapped with the underline page's matrix and
        // stroked 1 pixel wide in blue, with a paint created on each call.
        if (underline == null) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < underline.getRows().size(); i++) {
            Underline.Row row = underline.getRows().get(i);
            float x = row.getX();
            float y = row.getY();
            float x1 = row.getX1();
            float y1 = row.getY1();
            if (mOFDView.isContentBox()) {
                PageWH mPageWHSize = mOFDView.getPageInfoMap().get(underline.getPage());
                if (mPageWHSize != null) {
                    x -= mPageWHSize.getContentBox().left;
                    y -= mPageWHSize.getContentBox().top;
                    x1 -= mPageWHSize.getContentBox().left;
                    y1 -= mPageWHSize.getContentBox().top;
                }
            }
            path.moveTo(x, y);
            path.lineTo(x1, y1);
        }
        path.transform(mOFDView.getMatrix(underline.getPage()));
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(1);
        p.setColor(Color.BLUE);
        canvas.drawPath(path, p);
    }

    /**
     * 绘制 查询数据
     */
    protected void drawOfdTextBackground(Canvas canvas, SearchText text) {
        // Fills search hits. One project name selects a separate routine. Otherwise the hit's
        // rectangles use the view's selected-search color when this hit is the current one, and
        // the normal search color when it is not.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        List<RectF> list = text.getRects();
        int page = text.getPage();

        if ("钉钉".equals(mOFDView.getProject())) {
            drawDingDingTextRoundRect(canvas, text.isSelected(), list, page, paint);
        } else {
            if (text.isSelected()) {
                //当前选中
                drawTextRoundRect(canvas, list, page, paint, mOFDView.getSearchSelectColor());
            } else {
                //所有查询结果
                drawTextRoundRect(canvas, list, page, paint, mOFDView.getSearchNormalColor());
            }
        }
    }

    //钉钉的特殊处理
    private void drawDingDingTextRoundRect(Canvas canvas, boolean isSelected, List<RectF> list, int page, Paint paint) {
        // Draws plain rectangles without the 1-unit padding. The current hit uses the selected
        // color with DARKEN from API 28, or half alpha before that. Other hits use the normal
        // color with ADD blending, which lightens the page under them.
        for (int i = 0; i < list.size(); i++) {
            final RectF rectF = list.get(i);
            Path path = new Path();
            RectF r = new RectF(rectF);
            if (mOFDView.isContentBox()) {
                PageWH mPageWHSize = mOFDView.getPageInfoMap().get(page);
                if (mPageWHSize != null) {
                    r.offset(-mPageWHSize.getContentBox().left, -mPageWHSize.getContentBox().top);
                }
            }
            path.addRect(r, Path.Direction.CW);
            path.transform(mOFDView.getMatrix(page)); //把canvas所有的绘制都转换成当前页对应的

            if (isSelected) {
                //当前页选中
                int searchSelectColor = mOFDView.getSearchSelectColor();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    paint.setColor(searchSelectColor);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
                } else {
                    paint.setColor(Color.argb(0x7F, Color.red(searchSelectColor), Color.green(searchSelectColor), Color.blue(searchSelectColor)));
                }
            } else {
                paint.setColor(mOFDView.getSearchNormalColor());
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
            }
            canvas.drawPath(path, paint);
        }
    }

    //绘制语义背景
    protected void drawSemanticBackground(Canvas canvas, HashMap<Integer, ArrayList<GraphicUnit>> semanticMap) {
        // Draws pages listed as visible, skipping pages missing from semanticMap. Each graphic
        // unit's boundary becomes a DARKEN-filled rectangle on its page.
        for (Integer pagenum : mOFDView.getVisiblePages()) {
            //页参数
            List<GraphicUnit> graphicUnits = semanticMap.get(pagenum);
            if (graphicUnits == null) {
                continue;
            }
            for (GraphicUnit s : graphicUnits) {
                //设置默认
                mSemanticePaint.reset();
                mSemanticePaint.setStyle(Paint.Style.FILL);

                List<RectF> rectList = new ArrayList<>();
                rectList.add(s.getBoundary());
                // API 28 and above use SEMANTIC_COLOR; older levels use SEMANTIC_COLOR_28, which
                // carries its own alpha byte.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    drawTextRect(canvas, rectList, pagenum, mSemanticePaint, SEMANTIC_COLOR);
                } else {
                    drawTextRect(canvas, rectList, pagenum, mSemanticePaint, SEMANTIC_COLOR_28);
                }
            }
        }
    }

    /**
     * Color strings that drawTextRect parses for each rectangle.
     */
    private final String SEMANTIC_COLOR = "#FF1414";
    private final String SEMANTIC_COLOR_28 = "#6EFF1414";

    /**
     * Pads each hit by one page unit and shifts it by the content box origin when content boxes
     * are in use. It then rounds the corners by 0.5, maps the shape to the page and fills it,
     * blended with DARKEN from API 28 or at alpha 0x7F before that.
     */
    private void drawTextRoundRect(Canvas canvas, List<RectF> list, int page, Paint paint, int color) {
        for (int i = 0; i < list.size(); i++) {
            final RectF rectF = list.get(i);
            Path path = new Path();
            RectF r = new RectF(rectF.left - 1, rectF.top - 1, rectF.right + 1, rectF.bottom + 1);
            if (mOFDView.isContentBox()) {
                PageWH mPageWHSize = mOFDView.getPageInfoMap().get(page);
                if (mPageWHSize != null) {
                    r.offset(-mPageWHSize.getContentBox().left, -mPageWHSize.getContentBox().top);
                }
            }
            path.addRoundRect(r, 0.5f, 0.5f, Path.Direction.CW);
            path.transform(mOFDView.getMatrix(page)); //把canvas所有的绘制都转换成当前页对应的
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                paint.setColor(color);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
            } else {
                paint.setColor(Color.argb(0x7F, Color.red(color), Color.green(color), Color.blue(color)));
            }
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Fills unpadded rectangles in page units with the parsed color, using DARKEN at every API
     * level. Unlike drawTextRoundRect, no content box shift is applied.
     */
    private void drawTextRect(Canvas canvas, List<RectF> list, int page, Paint paint, String color) {
        for (int i = 0; i < list.size(); i++) {
            final RectF rectF = list.get(i);
            Path path = new Path();
            path.addRect(rectF, Path.Direction.CW);
            path.transform(mOFDView.getMatrix(page)); //把canvas所有的绘制都转换成当前页对应的
            paint.setColor(Color.parseColor(color));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Builds the magnifier snapshot. For a thumbnail part of the page, a new ARGB_8888 bitmap at
     * the optimal page size receives the content bitmap and then the annotation-layer bitmap, both
     * stretched to fill it. The current annotation is then drawn on top. Returns null without a
     * model, page sizes or a matching thumbnail, or when an exception is thrown.
     */
    protected Bitmap drawMagnifierSelectBitmap(int pageIndex, CacheManager mCacheManager, AnnotationModel mAnnotationModel) {
        if (mAnnotationModel == null) {
            return null;
        }
        try {
            float[] currentSize = mOFDView.getMapPagesWH().get(pageIndex);
            float[] pageSize = mOFDView.getMapOptimalPagesWH().get(pageIndex);
            if (currentSize == null || pageSize == null) {
                return null;
            }
            Bitmap bitmap = null;
            Canvas bitmapCanvas = null;
            if (mCacheManager != null && mCacheManager.getThumbnails() != null) {
                for (int i = 0; i < mCacheManager.getThumbnails().size(); i++) {
                    PagePart part = mCacheManager.getThumbnails().get(i);
                    // Each matching part creates a fresh bitmap, so when several parts belong to
                    // one page the last one is returned.
                    if (part.getPage() == pageIndex) {
                        Rect destination = new Rect(0, 0, (int) pageSize[0], (int) pageSize[1]);
                        bitmap = Bitmap.createBitmap((int) pageSize[0], (int) pageSize[1], Bitmap.Config.ARGB_8888);
                        bitmapCanvas = new Canvas(bitmap);
                        Bitmap mOriginBitmap = part.getContentBitmap();
                        Bitmap mOperateBitmap = part.getAnnotBitmap();

                        if (mOriginBitmap != null && !mOriginBitmap.isRecycled()) {
                            Rect source = new Rect(0, 0, mOriginBitmap.getWidth(), mOriginBitmap.getHeight());
                            bitmapCanvas.drawBitmap(mOriginBitmap, source, destination, null);
                        }

                        if (mOperateBitmap != null && !mOperateBitmap.isRecycled()) {
                            Rect source1 = new Rect(0, 0, mOperateBitmap.getWidth(), mOperateBitmap.getHeight());
                            bitmapCanvas.drawBitmap(mOperateBitmap, source1, destination, null);
                        }
                    }
                }
            }

            // With no matching thumbnail, bitmapCanvas is still null here; drawMagnifierAnnotation
            // checks for that and draws nothing.
            drawMagnifierAnnotation(mAnnotationModel, bitmapCanvas, pageIndex);

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Redraws the selected annotation onto the snapshot in bitmap pixels. Page units are scaled by
     * optimal width over page width (1080 / 210 ≈ 5.14, for example) instead of by the page
     * matrix, and content box origins are subtracted when in use. The shapes mirror the on-screen
     * ones with small offsets, such as underline and wave drawn at bottom + 1.
     */
    protected void drawMagnifierAnnotation(final AnnotationModel mAnnotationModel, Canvas bitmapCanvas, final int pageIndex) {
        float[] currentSize = mOFDView.getMapPagesWH().get(pageIndex);
        float[] pageSize = mOFDView.getMapOptimalPagesWH().get(pageIndex);
        if (currentSize == null || pageSize == null) {
            return;
        }
        float factor = pageSize[0] / currentSize[0];
        Object[] objs = getPaintAndBoundary(mAnnotationModel);
        Paint mPaint = (Paint) objs[0];
        // The stroke width becomes a fixed 0.353 page units scaled by the factor, replacing the
        // model width; this changes the shared mPaint returned by getPaintAndBoundary.
        mPaint.setStrokeWidth(0.353f * factor);
        Matrix matrix = new Matrix();
        matrix.setScale(factor, factor);
        List<OFDText> ofdTexts = mAnnotationModel.getOfdTexts();
        int mode = mAnnotationModel.getMode();
        if (bitmapCanvas != null) {
            switch (mode) {
                case OFDView.MODE_HIGH_LIGHT: //高亮
                case OFDView.MODE_REVISE_HIGH_LIGHT:
                    if (ofdTexts == null) {
                        return;
                    }
                    for (int i = 0; i < ofdTexts.size(); i++) {
                        mPaint.setStyle(Paint.Style.FILL);
                        //路径
                        OFDText ofdText = ofdTexts.get(i);
                        RectF rectF = new RectF(ofdText.getBoundary());
                        if (mOFDView.isContentBox()) { //处理批注中心点在pdf模型中的位置
                            PageWH mPageWHSize = mOFDView.getPageInfoMap().get(pageIndex);
                            if (mPageWHSize != null) {
                                rectF.offset(-mPageWHSize.getContentBox().left, -mPageWHSize.getContentBox().top);
                            }
                        }
                        Path path = new Path();
                        path.addRoundRect(rectF, 0.5f, 0.5f, Path.Direction.CW);
                        path.transform(matrix);
                        bitmapCanvas.drawPath(path, mPaint);
                    }
                    break;
                case OFDView.MODE_UNDER_LINE:
                    if (ofdTexts == null) {
                        return;
                    }
                    for (OFDText ofdText : ofdTexts) {
                        mPaint.setStyle(Paint.Style.STROKE);
                        //路径
                        RectF rectF = new RectF(ofdText.getBoundary());
                        if (mOFDView.isContentBox()) { //处理批注中心点在pdf模型中的位置
                            PageWH mPageWHSize = mOFDView.getPageInfoMap().get(pageIndex);
                            if (mPageWHSize != null) {
                                rectF.offset(-mPageWHSize.getContentBox().left, -mPageWHSize.getContentBox().top);
                            }
                        }
                        Path path = new Path();
                        path.moveTo(rectF.left, rectF.bottom + 1);
                        path.lineTo(rectF.right, rectF.bottom + 1);
                        path.transform(matrix);
                        bitmapCanvas.drawPath(path, mPaint);
                    }
                    break;
                case OFDView.MODE_DELETE_LINE:
                case OFDView.MODE_REVISE_DELETE_LINE:
                case OFDView.MODE_REVISE_REPLACE:
                    if (ofdTexts == null) {
                        return;
                    }
                    mPaint.setStyle(Paint.Style.STROKE);
                    for (int i = 0; i < ofdTexts.size(); i++) {
                        //路径
                        OFDText s = ofdTexts.get(i);
                        RectF rectF = new RectF(s.getBoundary());
                        if (mOFDView.isContentBox()) { //处理批注中心点在pdf模型中的位置
                            PageWH mPageWHSize = mOFDView.getPageInfoMap().get(pageIndex);
                            if (mPageWHSize != null) {
                                rectF.offset(-mPageWHSize.getContentBox().left, -mPageWHSize.getContentBox().top);
                            }
                        }
                        Path path = new Path();
                        path.moveTo(rectF.left, rectF.centerY());
                        path.lineTo(rectF.right, rectF.centerY());
                        if (i == ofdTexts.size() - 1) {
                            if (mAnnotationModel.getMode() == OFDView.MODE_REVISE_REPLACE) {
                                //路径 竖着的线
                                path.moveTo(rectF.right - 1.75f, rectF.top);
                                path.lineTo(rectF.right - 1.75f, rectF.bottom + 1.75f - 1.75f);
                                //路径 倒三角形的左端
                                path.moveTo(rectF.right - 1.75f - 1.5f, rectF.bottom + 1.75f - 0.5f);
                                //路径 倒三角形的左线
                                path.lineTo(rectF.right - 1.75f, rectF.bottom + 1.75f - 1.75f);
                                //路径 倒三角形的右线
                                path.lineTo(rectF.right - 1.75f + 1.5f, rectF.bottom + 1.75f - 0.5f);
                            }
                        }
                        path.transform(matrix);
                        bitmapCanvas.drawPath(path, mPaint);
                    }
                    break;
                //波浪线
                case OFDView.MODE_WAVE_LINE:
                case OFDView.MODE_REVISE_MOVE_OUT:
                    if (ofdTexts == null) {
                        return;
                    }
                    mPaint.setStyle(Paint.Style.STROKE);
                    for (OFDText ofdText : ofdTexts) {
                        //路径
                        RectF rectF = new RectF(ofdText.getBoundary());
                        if (mOFDView.isContentBox()) { //处理批注中心点在pdf模型中的位置
                            PageWH mPageWHSize = mOFDView.getPageInfoMap().get(pageIndex);
                            if (mPageWHSize != null) {
                                rectF.offset(-mPageWHSize.getContentBox().left, -mPageWHSize.getContentBox().top);
                            }
                        }
                        Path path = new Path();
                        // The wave starts at the run's left edge, without the -0.5 used on screen;
                        // its segment loop matches drawWaveLine's.
                        float offsetY = rectF.bottom + 1;
                        float offsetX = rectF.left;
                        path.moveTo(offsetX, offsetY);
                        int w = 0;
                        int i = 0;
                        while (w < rectF.width() + 2) {
                            i++;
                            if (i % 2 == 0) {
                                path.quadTo(offsetX + w - 1, offsetY + 1, offsetX + w, offsetY);
                            } else {
                                path.quadTo(offsetX + w - 1, offsetY - 1, offsetX + w, offsetY);
                            }
                            w += 2;
                        }
                        path.transform(matrix);
                        bitmapCanvas.drawPath(path, mPaint);
                    }
                    break;
                case OFDView.MODE_SELECT_TEXT:
                    if (ofdTexts == null) {
                        return;
                    }
                    for (int i = 0; i < ofdTexts.size(); i++) {
                        mPaint.setStyle(Paint.Style.FILL);
                        OFDText ofdText = ofdTexts.get(i);
                        RectF rectF = new RectF(ofdText.getBoundary());
                        if (mOFDView.isContentBox()) { //处理批注中心点在pdf模型中的位置
                            PageWH mPageWHSize = mOFDView.getPageInfoMap().get(pageIndex);
                            if (mPageWHSize != null) {
                                rectF.offset(-mPageWHSize.getContentBox().left, -mPageWHSize.getContentBox().top);
                            }
                        }
                        // Selection boxes get the same 0.5 padding as on screen, while highlights
                        // in this method are drawn unpadded.
                        rectF.left -= 0.5f;
                        rectF.top -= 0.5f;
                        rectF.right += 0.5f;
                        rectF.bottom += 0.5f;
                        Path path = new Path();
                        path.addRoundRect(rectF, 0.5f, 0.5f, Path.Direction.CW);
                        path.transform(matrix);
                        bitmapCanvas.drawPath(path, mPaint);
                    }
                    break;
                case OFDView.MODE_REVISE_INSERT:
                case OFDView.MODE_REVISE_MOVE_IN: {
                    // Revision inserts return early on a zero-size boundary, as drawReviseInsert
                    // does.
                    RectF rectF = new RectF(mAnnotationModel.getBoundary());
                    if (rectF.width() == 0 && rectF.height() == 0) {
                        return;
                    }
                    if (mOFDView.isContentBox()) { //处理批注中心点在pdf模型中的位置
                        PageWH mPageWHSize = mOFDView.getPageInfoMap().get(pageIndex);
                        if (mPageWHSize != null) {
                            rectF.offset(-mPageWHSize.getContentBox().left, -mPageWHSize.getContentBox().top);
                        }
                    }
                    Path path = new Path();
                    //路径 竖着的线
                    path.moveTo(rectF.centerX(), rectF.top);
                    path.lineTo(rectF.centerX(), rectF.bottom - 1.75f);
                    //路径 倒三角形的左端
                    path.moveTo(rectF.centerX() - 1.5f, rectF.bottom - 0.5f);
                    //路径 倒三角形的左线
                    path.lineTo(rectF.centerX(), rectF.bottom - 1.75f);
                    //路径 倒三角形的右线
                    path.lineTo(rectF.centerX() + 1.5f, rectF.bottom - 0.5f);
                    path.transform(matrix);
                    bitmapCanvas.drawPath(path, mPaint);
                    break;
                }
                default:

            }
        }
    }

    /**
     * Draws a closed arrowhead at the end point. The shaft is cut 7 units short of the tip, and
     * the head is a triangle with a 6-unit base 7 units back. Example: from (0, 0) to (20, 0),
     * theta is 0, sin1 is 0 and cos1 is 3. The shaft runs to (13, 0) and the head is (13, 3), (20,
     * 0), (13, -3).
     */
    public void arrow(Canvas canvas, boolean isTri, AnnotationModel annotationModel) {
        Object[] objs = getPaintAndBoundary(annotationModel);
        Paint mPaint = (Paint) objs[0];
        RectF rectF = (RectF) objs[1];
        // A zero-size boundary has no direction, so nothing is drawn.
        if (rectF.width() == 0 && rectF.height() == 0) {
            return;
        }
        int pageIndex = (int) objs[2];
        rectF = new RectF(rectF);

        Path path = new Path();
        path.moveTo(rectF.left, rectF.top);
        path.lineTo(rectF.right, rectF.bottom);
        // PathMeasure pins distances outside 0 to length, and getSegment leaves the path empty
        // when the end distance is not above the start. A line shorter than 7 units therefore
        // draws its head without a shaft.
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float arrowLine = 7;
        Path newPath = new Path();
        pathMeasure.getSegment(0,
                pathMeasure.getLength() - arrowLine, newPath, true);
        //newPath 为去掉箭头长度后的线段

        float[] aPos = new float[2];
        float[] aTan = new float[2];
        pathMeasure.getPosTan(pathMeasure.getLength(), aPos, aTan);

        // 求 aTan 与x轴的正半轴的夹角 θ
        double theta = Math.atan2(aTan[1], aTan[0]);

        // The head's half-width is 3 units, laid perpendicular to the line using the sine and
        // cosine of the tangent angle.
        double sin1 = Math.sin(theta) * 3;
        double cos1 = Math.cos(theta) * 3;

        float[] bPos = new float[2];
        float[] bTan = new float[2];
        pathMeasure.getPosTan(pathMeasure.getLength() - arrowLine, bPos, bTan);
        // 箭头
        Path endPath = new Path();
        endPath.moveTo((float) (bPos[0] - sin1),
                (float) (bPos[1] + cos1));
        endPath.lineTo(rectF.right, rectF.bottom);
        endPath.lineTo((float) (bPos[0] + sin1),
                (float) (bPos[1] - cos1));


        endPath.close();
        newPath.transform(mOFDView.getMatrix(pageIndex));
        endPath.transform(mOFDView.getMatrix(pageIndex));
        canvas.drawPath(newPath, mPaint);
        // The head paint comes from Utils.getTriPaint, using the shaft's color and stroke width
        // and the isTri flag.
        canvas.drawPath(endPath, Utils.getTriPaint(mPaint.getColor(), isTri, mPaint.getStrokeWidth()));
    }

    /**
     * Draws an open arrowhead. The full line is drawn, then a V from 3 units either side of the
     * point 7 units back, through the tip, is stroked without closing and with isTri false. From
     * (0, 0) to (20, 0), the V is (13, 3), (20, 0), (13, -3).
     */
    public void arrow1(Canvas canvas, AnnotationModel annotationModel) {
        Object[] objs = getPaintAndBoundary(annotationModel);
        Paint mPaint = (Paint) objs[0];
        RectF rectF = (RectF) objs[1];
        if (rectF.width() == 0 && rectF.height() == 0) {
            return;
        }
        int pageIndex = (int) objs[2];
        rectF = new RectF(rectF);

        Path path = new Path();
        path.moveTo(rectF.left, rectF.top);
        path.lineTo(rectF.right, rectF.bottom);
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float arrowLine = 7;
        float[] aPos = new float[2];
        float[] aTan = new float[2];
        pathMeasure.getPosTan(pathMeasure.getLength(), aPos, aTan);

        // 求 aTan 与x轴的正半轴的夹角 θ
        double theta = Math.atan2(aTan[1], aTan[0]);

        double sin1 = Math.sin(theta) * 3;
        double cos1 = Math.cos(theta) * 3;

        float[] bPos = new float[2];
        float[] bTan = new float[2];
        pathMeasure.getPosTan(pathMeasure.getLength() - arrowLine, bPos, bTan);

        // 开口箭头
        Path endPath = new Path();
        endPath.moveTo((float) (bPos[0] - sin1),
                (float) (bPos[1] + cos1));
        endPath.lineTo(rectF.right, rectF.bottom);
        endPath.lineTo((float) (bPos[0] + sin1),
                (float) (bPos[1] - cos1));

        path.transform(mOFDView.getMatrix(pageIndex));
        endPath.transform(mOFDView.getMatrix(pageIndex));

        canvas.drawPath(path, mPaint);
        canvas.drawPath(endPath, Utils.getTriPaint(mPaint.getColor(), false, mPaint.getStrokeWidth()));
    }

    /**
     * Draws a half arrow: one barb continues the line from the tip to the point 7 units back,
     * offset 3 units to one side. From (0, 0) to (20, 0), the path ends with (20, 0) to (13, -3).
     */
    public void arrow2(Canvas canvas, AnnotationModel annotationModel) {
        Object[] objs = getPaintAndBoundary(annotationModel);
        Paint mPaint = (Paint) objs[0];
        RectF rectF = (RectF) objs[1];
        if (rectF.width() == 0 && rectF.height() == 0) {
            return;
        }
        int pageIndex = (int) objs[2];
        rectF = new RectF(rectF);

        Path path = new Path();
        path.moveTo(rectF.left, rectF.top);
        path.lineTo(rectF.right, rectF.bottom);
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float arrowLine = 7;

        float[] aPos = new float[2];
        float[] aTan = new float[2];
        pathMeasure.getPosTan(pathMeasure.getLength(), aPos, aTan);

        // 求 aTan 与x轴的正半轴的夹角 θ
        double theta = Math.atan2(aTan[1], aTan[0]);

        double sin1 = Math.sin(theta) * 3;
        double cos1 = Math.cos(theta) * 3;

        float[] bPos = new float[2];
        float[] bTan = new float[2];
        pathMeasure.getPosTan(pathMeasure.getLength() - arrowLine, bPos, bTan);

        path.lineTo((float) (bPos[0] + sin1),
                (float) (bPos[1] - cos1));
        path.transform(mOFDView.getMatrix(pageIndex));
        canvas.drawPath(path, mPaint);
    }

    /**
     * Draws a double arrowhead. The shaft stops 14 units short, and the closed head is an outer
     * triangle at the tip plus an inner one 7 units further back. From (0, 0) to (20, 0), b is
     * (13, 0) and c is (6, 0). That gives (13, 3), (20, 0), (13, -3), (13, 0), (6, -3), (6, 3),
     * (13, 0), with the shaft ending at (6, 0).
     */
    public void arrow3(Canvas canvas, boolean isTri, AnnotationModel annotationModel) {
        Object[] objs = getPaintAndBoundary(annotationModel);
        Paint mPaint = (Paint) objs[0];
        RectF rectF = (RectF) objs[1];
        if (rectF.width() == 0 && rectF.height() == 0) {
            return;
        }
        int pageIndex = (int) objs[2];
        rectF = new RectF(rectF);

        Path path = new Path();
        path.moveTo(rectF.left, rectF.top);
        path.lineTo(rectF.right, rectF.bottom);
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float arrowLine = 14;
        Path newPath = new Path();
        pathMeasure.getSegment(0,
                pathMeasure.getLength() - arrowLine, newPath, true);
        //newPath 为去掉箭头长度后的线段

        float[] aPos = new float[2];
        float[] aTan = new float[2];
        pathMeasure.getPosTan(pathMeasure.getLength(), aPos, aTan);

        // 求 aTan 与x轴的正半轴的夹角 θ
        double theta = Math.atan2(aTan[1], aTan[0]);

        double sin1 = Math.sin(theta) * 3;
        double cos1 = Math.cos(theta) * 3;

        float[] bPos = new float[2];
        float[] bTan = new float[2];
        pathMeasure.getPosTan(pathMeasure.getLength() - 7, bPos, bTan);

        float[] cPos = new float[2];
        float[] cTan = new float[2];
        pathMeasure.getPosTan(pathMeasure.getLength() - 14, cPos, cTan);

        // 双层箭头
        Path endPath = new Path();
        endPath.moveTo((float) (bPos[0] - sin1),
                (float) (bPos[1] + cos1));
        endPath.lineTo(rectF.right, rectF.bottom);
        endPath.lineTo((float) (bPos[0] + sin1),
                (float) (bPos[1] - cos1));
        endPath.lineTo(bPos[0], bPos[1]);
        endPath.lineTo((float) (cPos[0] + sin1),
                (float) (cPos[1] - cos1));
        endPath.lineTo((float) (cPos[0] - sin1),
                (float) (cPos[1] + cos1));
        endPath.lineTo(bPos[0], bPos[1]);


        endPath.close();
        newPath.transform(mOFDView.getMatrix(pageIndex));
        endPath.transform(mOFDView.getMatrix(pageIndex));
        canvas.drawPath(newPath, mPaint);
        canvas.drawPath(endPath, Utils.getTriPaint(mPaint.getColor(), isTri, mPaint.getStrokeWidth()));
    }
}
