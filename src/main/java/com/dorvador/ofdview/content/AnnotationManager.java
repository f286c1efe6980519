/*
 * Turns touches on an OFDView into annotation work: drag-drawing new markup, hit-testing taps on
 * seals, links, actions, saved annotations and text, placing pictures, seals and text, erasing pen
 * strokes, and moving, resizing or rotating the selected annotation. onFingerTouch shifts each
 * event into content-rect coordinates and routes it by the view's mode, unless an edit is active.
 * judgeAnnotationOperationPoint must run on the down event first: it picks the handle, page and
 * scale and sets mOperation. After that, operationPointMotionEvent and getChangeBoundary share
 * those fields and the overshoot offsets until the up event resets them.
 */
package com.dorvador.ofdview.content;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.R;
import com.dorvador.ofdview.document.models.OFDAction;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDSignature;
import com.dorvador.ofdview.document.models.OFDText;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.document.models.SealImage;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.models.MagnifierModel;
import com.dorvador.ofdview.models.PagePart;
import com.dorvador.ofdview.models.RotateDegreeModel;
import com.dorvador.ofdview.pen.EraserPath;
import com.dorvador.ofdview.tools.DataWrapper;
import com.dorvador.ofdview.tools.Logger;
import com.dorvador.ofdview.tools.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class AnnotationManager {

    private static final String TAG = "AnnotationManager";
    private static final int DIVIDER = 4;

    /**
     * Overshoot in page units that getChangeBoundary could not apply because an edge hit the page,
     * the content box or a minimum size. judgeAnnotationOperationPoint zeroes both axes at each
     * touch-down. Later deltas in the opposite direction pay it back first, so the annotation only
     * moves again once the finger returns to where the edge stopped.
     */
    private float mTouchOffsetY;//用来处理移动时，不超出cropBox时的偏移量
    private float mTouchOffsetX;

    /**
     * Page coordinates of the touch-down for drag-drawn annotations. Each move builds the
     * rectangle from this point to the clamped current point, and both values are set back to 0
     * after the up event.
     */
    private float downX;
    private float downY;

    /**
     * Last finger position in scrolled document coordinates, meaning the touch position plus
     * offsetX/offsetY. Each move subtracts it from the new position to get the drag delta, then
     * the edit branches that work with deltas advance it.
     */
    private float mMoveX;
    private float mMoveY;

    /**
     * Screen pixels per page unit for the page being edited, set in judgeAnnotationOperationPoint.
     * operationPointMotionEvent divides pixel deltas by it, so with a ratio of 1.5 a 30-pixel drag
     * becomes 20 page units.
     */
    private float mRatio;
    /**
     * Negated current scroll offsets, refreshed by initData. Adding them to a content-relative
     * touch position gives its position in the whole scrolled document.
     */
    private float offsetX;
    private float offsetY;

    private OFDView mOfdView;
    private AnnotationModel mAnnotationModel;

    /**
     * Page of the eraser stroke or edit in progress; -1 means none, and eraserMove does nothing
     * while it is -1.
     */
    private int  mPage        = -1;
    public  boolean mOperation     = false; //手指触摸事件中是否操作了
    /**
     * From getChangeBoundary, handles 0 to 7 run top-left, top, top-right, left, right,
     * bottom-left, bottom, bottom-right: handle 0 moves the left and top sides, handle 7 the right
     * and bottom sides. In operationPointMotionEvent, handle 9 of a note box moves its pointed-at
     * position.
     */
    private int     mOperationPoint = -1;   //操作点的索引  -1：整体移动  -2：便笺框  10：旋转
    public  int     mOperationFlag  = 0;    //0：默认事件  1：普通编辑操作 2：文字点的操作 3:图片和印章的操作
    /**
     * Parallel lists filled by getPagePenAnnots at each eraser touch-down, holding the visible pen
     * annotations of the touched page. eraserAnnot removes a model once it has been hidden, so a
     * stroke handles each one only once.
     */
    private List<AnnotationModel> mEraserAnnotationModels;
    private List<OFDAnnotation> mEraserOFDAnnotations;

    /**
     * Only stores the view; page, scroll and mode data are read from it on demand.
     */
    public AnnotationManager(OFDView ofdView) {
        this.mEraserAnnotationModels = new ArrayList<>();
        this.mEraserOFDAnnotations = new ArrayList<>();
        this.mOfdView = ofdView;
    }

    /**
     * Called at the start of each entry point so offsetX/offsetY match the scroll position at the
     * time of the event. If the view throws while reporting its offsets, the previous values stay
     * in use.
     */
    private void initData() {
        try {
            offsetX = -mOfdView.getCurrentXOffset();
            offsetY = -mOfdView.getCurrentYOffset();
        } catch (Exception ex) {
            // 获取不到偏移时保留上一次的值
        }
    }

    public boolean onFingerTouch(MotionEvent event) {
        // A copy is shifted rather than the caller's event, so the caller still holds the original
        // coordinates. The copy is recycled once routing finishes.
        MotionEvent obtain = MotionEvent.obtain(event);
        RectF contentRect = mOfdView.getContentRect();
        // Subtracting the content rectangle's origin makes the coordinates relative to the drawn
        // content, which is the form getRealXYPage and getDocXYPage are given throughout this
        // class.
        obtain.offsetLocation(-contentRect.left, -contentRect.top);
        boolean handled = fingerTouch(obtain);
        obtain.recycle();
        return handled;
    }

    private boolean fingerTouch(MotionEvent obtain) {
        initData();
        // An edit started by judgeAnnotationOperationPoint takes every event until its up event
        // clears mOperation, whatever the current mode.
        if(mOperation){
            operationPointMotionEvent(obtain);
            return true;
        }
        // Rectangle-pen and the two text-box modes go to areaMotionEvent. Text markup, shapes,
        // lines and revisions go to pathEvent. Pen and eraser tools go straight to the view. Any
        // other mode reaches the final return, and the event counts as consumed.
        int mode = mOfdView.getMode();
        switch (mode) {
            case OFDView.MODE_RECT_PEN:
            case OFDView.MODE_INSERT_TEXT:
            case OFDView.MODE_AREA_TEXT:
                return areaMotionEvent(obtain);
            case OFDView.MODE_HIGH_LIGHT:
            case OFDView.MODE_UNDER_LINE:
            case OFDView.MODE_DELETE_LINE:
            case OFDView.MODE_WAVE_LINE:
            case OFDView.MODE_RECTANGLE:
            case OFDView.MODE_OVAL:
            case OFDView.MODE_LINE:
            case OFDView.MODE_ARROW:
            case OFDView.MODE_REVISE_RECT_HIGH_LIGHT:
            case OFDView.MODE_REVISE_HIGH_LIGHT:
            case OFDView.MODE_REVISE_DELETE_LINE:
            case OFDView.MODE_REVISE_INSERT:
            case OFDView.MODE_REVISE_REPLACE:
            case OFDView.MODE_REVISE_MOVE_OUT:
            case OFDView.MODE_REVISE_MOVE_IN:
                return pathEvent(obtain);
            case OFDView.MODE_PEN:
            case OFDView.MODE_PEN_SVG:
            case OFDView.MODE_PENCIL:
            case OFDView.MODE_WATER_PEN:
            case OFDView.MODE_WATER_PEN_SVG:
                mOfdView.penMotionEvent(obtain);
                return true;
            case OFDView.MODE_ERASER:
                mOfdView.eraserMotionEvent(obtain);
                return true;
            default:
                break;
        }
        return true;
    }

    /**
     * Handles drag-drawing for markup, shape, line and revision modes. Down creates a fresh
     * AnnotationModel on the touched page with the mode's colour and width. Move rebuilds its
     * boundary from the start point to the clamped finger point and, for text modes, the text
     * under it. Up decides whether to keep it and which mode comes next. The method returns false
     * on most paths, including normal completion.
     */
    private boolean pathEvent(MotionEvent event) {
        // Stops parent containers from taking the gesture while drawing; the up event releases
        // this again.
        mOfdView.requestDisallowInterceptTouchEvent(true);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int mMode = mOfdView.getMode();
                int paintColor = mOfdView.getPaintColor(mMode);
                float paintWidth = mOfdView.getPaintWidth(mMode);
                // getRealXYPage yields page x, page y and page index. A touch outside the pages
                // gives null or index -1, and then no new model is created.
                float[] position = mOfdView.getRealXYPage(x, y);
                if (position == null) {
                    return false;
                }
                int page = (int) position[2];
                float radio = mOfdView.getPageRadio(page);
                if (page == -1) {
                    return false;
                }

                downX = position[0];
                downY = position[1];
                mAnnotationModel = new AnnotationModel(page, mMode, paintColor, paintWidth, radio);
                //修订移动时，关联被移动的修订
                if (mMode == OFDView.MODE_REVISE_MOVE_IN) {
                    // A move-in revision is tied to the annotation the view reports from the
                    // move-out step: it copies that annotation's remark, stores its id as the
                    // connect id and stores its page in the index field.
                    AnnotationModel moveAnnot = mOfdView.getReviseMoveAnnot();
                    mAnnotationModel.setRemark(moveAnnot.getRemark());
                    mAnnotationModel.setConnectID(moveAnnot.getId());
                    mAnnotationModel.setIndex(moveAnnot.getPage());
                }
                // Highlight variants are drawn filled, and rectangles and ovals follow the view's
                // fill setting. Other modes keep the model's default.
                if (mMode == OFDView.MODE_HIGH_LIGHT || mMode == OFDView.MODE_REVISE_HIGH_LIGHT || mMode == OFDView.MODE_REVISE_RECT_HIGH_LIGHT) {
                    mAnnotationModel.setPathFill(true);
                }
                if (mMode == OFDView.MODE_RECTANGLE || mMode == OFDView.MODE_OVAL) {
                    mAnnotationModel.setPathFill(mOfdView.isFill());
                }

                // Text markup and text-based revision modes show a magnifier at the raw touch
                // position. It is refreshed on each move and removed on up.
                if (mMode == OFDView.MODE_HIGH_LIGHT || mMode == OFDView.MODE_UNDER_LINE || mMode == OFDView.MODE_DELETE_LINE || mMode == OFDView.MODE_WAVE_LINE
                        || mMode == OFDView.MODE_REVISE_HIGH_LIGHT || mMode == OFDView.MODE_REVISE_DELETE_LINE || mMode == OFDView.MODE_REVISE_INSERT || mMode == OFDView.MODE_REVISE_REPLACE || mMode == OFDView.MODE_REVISE_MOVE_OUT || mMode == OFDView.MODE_REVISE_MOVE_IN) {
                    //放大镜
                    MagnifierModel magnifierModel = new MagnifierModel(mAnnotationModel.getPage(), mOfdView.getSelectBitmap(mAnnotationModel.getPage()), event.getX(), event.getY());
                    mOfdView.setMagnifierModel(magnifierModel);
                }

                // Only lines and arrows take a dash pattern, and only arrows take an arrow type.
                if (mMode == OFDView.MODE_LINE || mMode == OFDView.MODE_ARROW) {
                    if (mOfdView.getDashPattern() != null) {
                        mAnnotationModel.setDashPath(mOfdView.getDashPattern());
                    }
                    if (mMode == OFDView.MODE_ARROW) {
                        mAnnotationModel.setArrowType(mOfdView.getArrowType());
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A move with no model yet is consumed without drawing.
                if (mAnnotationModel == null) {
                    return true;
                }
                int mode = mAnnotationModel.getMode();
                int AnnotationPage = mAnnotationModel.getPage();
                float[] position = mOfdView.getRealXYPage(x, y);
                if (position == null) {
                    return false;
                }

                // Dragging onto another page stops updating, and the model keeps the boundary from
                // the last move on its own page.
                if (position[2] != AnnotationPage) {
                    return false;
                }

                // The finger point is clamped to the page or content box, so the rectangle stays
                // inside it. Null means the page size or content box is unknown, and the move is
                // ignored.
                PointF points = getDiagonalPoints(AnnotationPage, position[0], position[1]);
                if (points == null) {
                    return true;
                }
                // The rectangle runs from the down point to the current point and may be inverted
                // when dragging up or left. Only rectangles, ovals and rectangle highlights go
                // through Utils.getOFDRect. Lines and arrows keep the raw corners, because
                // judgeSavedAnnotation reads left/top as the start and right/bottom as the end.
                RectF ofdRect = new RectF(downX, downY, points.x, points.y);
                if (mode == OFDView.MODE_RECTANGLE || mode == OFDView.MODE_OVAL || mode == OFDView.MODE_REVISE_RECT_HIGH_LIGHT) {
                    ofdRect = Utils.getOFDRect(ofdRect);
                }
                // Insertion-type revisions mark a caret after the last character under the finger.
                // For a last character with right 50, top 10 and bottom 14, the boundary becomes
                // 48.25 to 51.75 across and 10 to 15.75 down. With no text under the finger the
                // move is rejected and the earlier boundary stays.
                if (mode == OFDView.MODE_REVISE_INSERT || mode == OFDView.MODE_REVISE_MOVE_IN) {
                    List<OFDText> downTexts = getTouchText(event);
                    if (downTexts == null || downTexts.size() == 0) {
                        return false;
                    }
                    mAnnotationModel.setOfdTexts(downTexts);

                    //取最后一个字的boundary，在其右侧生成一个小矩形作为boundary
                    RectF textRectF = downTexts.get(downTexts.size() - 1).getBoundary();
                    ofdRect = new RectF(textRectF.right - 1.75f, textRectF.top, textRectF.right + 1.75f, textRectF.bottom + 1.75f);
                }

                mAnnotationModel.setBoundary(ofdRect);
                // Modes 1 to 4 and the listed revision modes replace the model's text with
                // whatever lies inside the rectangle at this move. The up event drops the model
                // when that list is empty.
                if ((mode >= 1 && mode <= 4) || mode == OFDView.MODE_REVISE_HIGH_LIGHT || mode == OFDView.MODE_REVISE_DELETE_LINE || mode == OFDView.MODE_REVISE_REPLACE || mode == OFDView.MODE_REVISE_MOVE_OUT) {//通过区域获取对应的文本信息
                    List<OFDText> documentTextInfo = mOfdView.getDocumentTextInfo(AnnotationPage, ofdRect, 0);
                    mAnnotationModel.setOfdTexts(documentTextInfo);
                }
                // Handing the model to the view on every move lets it redraw the growing
                // annotation; nothing is saved until the up event.
                mOfdView.setAnnotationModel(mAnnotationModel);

                if (mode == OFDView.MODE_HIGH_LIGHT || mode == OFDView.MODE_UNDER_LINE || mode == OFDView.MODE_DELETE_LINE || mode == OFDView.MODE_WAVE_LINE
                        || mode == OFDView.MODE_REVISE_HIGH_LIGHT || mode == OFDView.MODE_REVISE_DELETE_LINE || mode == OFDView.MODE_REVISE_INSERT || mode == OFDView.MODE_REVISE_REPLACE || mode == OFDView.MODE_REVISE_MOVE_OUT || mode == OFDView.MODE_REVISE_MOVE_IN) {
                    //放大镜
                    MagnifierModel magnifierModel = new MagnifierModel(mAnnotationModel.getPage(), mOfdView.getSelectBitmap(mAnnotationModel.getPage()), event.getX(), event.getY());
                    mOfdView.setMagnifierModel(magnifierModel);
                }

                break;
            }
            case MotionEvent.ACTION_UP: {
                // Up gives the gesture back to parents and hides the magnifier even when the
                // annotation is then discarded.
                mOfdView.requestDisallowInterceptTouchEvent(false);
                mOfdView.setMagnifierModel(null);
                // The mode is read from the view rather than from the model, and the branches
                // below switch the view to its next mode.
                int mode = mOfdView.getMode();
                if (mAnnotationModel != null) {
                    //没有选中文字时不保存
                    if ((mode >= 1 && mode <= 4) || mode == OFDView.MODE_REVISE_HIGH_LIGHT || mode == OFDView.MODE_REVISE_DELETE_LINE || mode == OFDView.MODE_REVISE_REPLACE || mode == OFDView.MODE_REVISE_MOVE_OUT || mode == OFDView.MODE_REVISE_INSERT || mode == OFDView.MODE_REVISE_REPLACE) {
                        // Without selected text the method returns here. Neither the saving steps
                        // nor the mode change below run, so the tool stays active.
                        List<OFDText> downTexts = mAnnotationModel.getOfdTexts();
                        if (downTexts == null || downTexts.size() == 0) {
                            return false;
                        }
                    }
                    // Highlight and insert/replace revisions go through onReviseIntercept, and
                    // when that returns false the revision-text dialog is shown for the model.
                    // Other modes close any open menu, and delete-line and move revisions then
                    // call getReviseAnnotation.
                    if (mode == OFDView.MODE_REVISE_RECT_HIGH_LIGHT || mode == OFDView.MODE_REVISE_HIGH_LIGHT || mode == OFDView.MODE_REVISE_INSERT || mode == OFDView.MODE_REVISE_REPLACE) {
                        if (!mOfdView.onReviseIntercept(mAnnotationModel)) {
                            mOfdView.showReviseTextDialog(mAnnotationModel);
                        }
                    } else {
                        mOfdView.disappearAnnotationOperation();
                        if (mode == OFDView.MODE_REVISE_DELETE_LINE || mode == OFDView.MODE_REVISE_MOVE_OUT || mode == OFDView.MODE_REVISE_MOVE_IN) {
                            mOfdView.getReviseAnnotation();
                        }
                    }
                    // Clearing the start point keeps this gesture's values out of the next one.
                    downX = 0;
                    downY = 0;
                }
                // A move-out revision switches the view to mode 22 and a move-in revision to mode
                // 21. Modes the view reports as auto-clean drop back to mode 0 and notify the mode
                // listener. Move-out is tested first, so it is not reset to 0 here.
                if (mode == OFDView.MODE_REVISE_MOVE_OUT) {
                    mOfdView.setMode(22);
                } else if(mOfdView.isAutoCleanAnnotMode(mode)) {
                    mOfdView.setMode(0);
                    if(mOfdView.getOnModeListener()!=null){
                        mOfdView.getOnModeListener().setClearMode();
                    }
                } else if (mode == OFDView.MODE_REVISE_MOVE_IN) {
                    mOfdView.setMode(21);
                }
                break;
            }
            default:
                break;
        }
        return false;
    }



    /**
     * Handles drawing a bare selection box for the rectangle pen and the two text-box modes. The
     * model is flagged not to be saved and to draw its box. On up, the rectangle goes to
     * onInterceptModeEvent with NaN as the point, and when that returns true the box is cleared
     * from the view.
     */
    private boolean areaMotionEvent(final MotionEvent event) {
        mOfdView.requestDisallowInterceptTouchEvent(true);

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int mMode = mOfdView.getMode();
                int paintColor = mOfdView.getPaintColor(mMode);
                float paintWidth = mOfdView.getPaintWidth(mMode);
                float[] position = mOfdView.getRealXYPage(x, y);
                if (position == null) {
                    return false;
                }
                int page = (int) position[2];
                float radio = mOfdView.getPageRadio(page);
                if (page == -1) {
                    return false;
                }
                downX = position[0];
                downY = position[1];
                mAnnotationModel = new AnnotationModel(page, mMode, paintColor, paintWidth, radio);
                // With noSave set, the delete action in the operation menu only clears this box
                // from the view instead of deleting a stored annotation.
                mAnnotationModel.setNoSave(true);
                mAnnotationModel.setDrawBox(true);

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (mAnnotationModel == null) {
                    return true;
                }
                int AnnotationPage = mAnnotationModel.getPage();

                float[] position = mOfdView.getRealXYPage(x, y);
                if (position == null) {
                    return false;
                }

                if (position[2] != AnnotationPage) {
                    return false;
                }
                PointF points = getDiagonalPoints(AnnotationPage, position[0], position[1]);
                if (points == null) {
                    return true;
                }
                // Unlike the shape modes in pathEvent, the raw start and end corners are stored
                // without passing through Utils.getOFDRect, so the rectangle can be inverted.
                RectF ofdRect = new RectF(downX, downY, points.x, points.y);

                mAnnotationModel.setBoundary(ofdRect);
                mOfdView.setAnnotationModel(mAnnotationModel);

                break;
            }

            case MotionEvent.ACTION_UP:
                mOfdView.requestDisallowInterceptTouchEvent(false);
                // A boundary exists only when at least one move landed on the starting page, so a
                // tap without dragging offers nothing to the interceptor.
                if (mAnnotationModel != null && mAnnotationModel.getBoundary() != null) {
                    //将绘制的区域交给外部处理，被拦截时清除选框
                    if(mOfdView.onInterceptModeEvent(mAnnotationModel.getMode(),mAnnotationModel.getPage(),mAnnotationModel.getBoundary(), Float.NaN,Float.NaN)) {
                        mOfdView.clearAnnotationModel();
                    }
                    downX = 0;
                    downY = 0;
                }

                // The two text-box modes return to mode 0 after every up event, as do auto-clean
                // modes, even when no box was drawn.
                if (mOfdView.isAutoCleanAnnotMode(mOfdView.getMode())||mOfdView.getMode()==OFDView.MODE_AREA_TEXT||mOfdView.getMode()==OFDView.MODE_INSERT_TEXT) {
                    mOfdView.setMode(0);
                    if(mOfdView.getOnModeListener()!=null){
                        mOfdView.getOnModeListener().setClearMode();
                    }
                }

                break;
            default:
                break;
        }
        return false;
    }

    //将坐标限制在页面(或内容区域)范围内
    private PointF getDiagonalPoints(int page, float x, float y) {

        // Clamps a page point into the page, or into the content box when the view uses one. With
        // a 600 by 800 page, (-5, 900) becomes (0, 800); with a content box of 20, 30, 580, 770 it
        // becomes (20, 770). Returns null when the page has no size entry, or when the content box
        // is required but missing.
        PageWH pageWH = mOfdView.getPageInfoMap().get(page);
        if (pageWH == null) {
            return null;
        }

        PointF points = new PointF();

        float maxX = pageWH.getWidth();
        float maxY = pageWH.getHeight();

        float minX = 0;
        float minY = 0;

        boolean isContentBox = mOfdView.isContentBox();

        if (isContentBox) {

            RectF rectF = pageWH.getContentBox();
            if(rectF==null){
                return null;
            }

            minX = rectF.left;
            minY = rectF.top;

            maxX = rectF.right;
            maxY = rectF.bottom;
        }

        if (x < minX) {
            x = minX;
        }

        if (x > maxX) {
            x = maxX;
        }

        if (y < minY) {
            y = minY;
        }

        if (y > maxY) {
            y = maxY;
        }

        points.x = x;
        points.y = y;
        return points;
    }

    /**
     * Only forgets the eraser page; the eraser candidate lists are refilled at the next eraser
     * touch-down.
     */
    public void clear() {
        mPage = -1;
    }


    /**
     * 印章的点击事件
     */
    public boolean judgeClickSeal(MotionEvent event) {
        // Tests a tap against every stamp rectangle of every signature. Stamp pages are 1-based
        // and are converted before comparing with the 0-based touched page, and onClickSeal gets
        // the signature's 1-based position in the list. A seal whose handler returns false does
        // not end the search, so an overlapping later seal can still take the tap.
        initData();

        float x = event.getX();
        float y = event.getY();
        float[] position = mOfdView.getRealXYPage(x, y);

        if (position == null) {
            return false;
        }

        //所有印章
        List<OFDSignature> signatureses = mOfdView.getSignaturesInfo();
        if (signatureses == null) {
            return false;
        }

        for (int i = 0; i < signatureses.size(); i++) {

            OFDSignature ofdSignature = signatureses.get(i);
            if (ofdSignature == null) {
                continue;
            }

            List<OFDSignature.PageInfo> signStampList = ofdSignature.getSignStampList();
            if (signStampList == null) {
                continue;
            }

            //一个印章存在于哪些页
            for (int k = 0; k < signStampList.size(); k++) {
                OFDSignature.PageInfo pageInfo = signStampList.get(k);
                RectF rectF = pageInfo.getRectF();
                int page = pageInfo.getPage() - 1;
                if (position[2] == (float) page) {
                    if (rectF != null && rectF.contains(position[0], position[1])) {
                        if (mOfdView.onClickSeal(i + 1, ofdSignature)) {
                            return true;
                        }
                    }
                }
            }

        }

        return false;
    }

    /**
     * 注释点击事件
     */
    public boolean judgeClickAnnotation(MotionEvent event) {
        // A tap first closes any open annotation menu and is consumed by that. Only when no menu
        // was open is it tested against the saved annotations of the touched page.
        initData();
        float x = event.getX();
        float y = event.getY();

        float[] position = mOfdView.getRealXYPage(x, y);
        if (position == null) {
            return false;
        }

        int page = (int) position[2];

        PointF pointF = new PointF(position[0], position[1]);
        //已有操作菜单时，先关闭菜单
        if (mOfdView.disappearAnnotationOperation()) {
            return true;
        }
        if (page != -1) {
            List<OFDAnnotation> ofdAnnotationByPage = mOfdView.getOFDAnnotationByPage(page);
            return judgeSavedAnnotation(pointF, ofdAnnotationByPage, page);

        }
        return false;
    }



    /**
     * 动作点击事件
     */
    public boolean judgeClickAction(MotionEvent event) {
        // Resolves a tap on a page's action graphic units. The first unit whose boundary contains
        // the point decides: its first action runs through judgeActionEvent. A unit without
        // actions ends the search with false instead of falling through to later units. As with
        // annotations, an open menu is closed first and the tap consumed.
        initData();
        float x = event.getX();
        float y = event.getY();

        float[] position = mOfdView.getRealXYPage(x, y);
        if (position == null) {
            return false;
        }

        int page = (int) position[2];

        PointF pointF = new PointF(position[0], position[1]);
        if (mOfdView.disappearAnnotationOperation()) {
            return true;
        }

        if (page != -1) {

            //获取GraphicUnit
            List<GraphicUnit> graphicUnitList = mOfdView.getAVIActions(page);
            for (int i = 0; i < graphicUnitList.size(); i++) {

                GraphicUnit graphicUnit = graphicUnitList.get(i);

                RectF bounds = graphicUnit.getBoundary();
                if (bounds == null) {
                    continue;
                }

                if (bounds.contains(pointF.x, pointF.y)) {
                    List<OFDAction> ofdActions = graphicUnit.getActions();
                    if (ofdActions != null && ofdActions.size() != 0) {
                        return judgeActionEvent(ofdActions.get(0));
                    }
                    return false;
                }

            }

        }
        return false;
    }

    /**
     * Walks the page's annotations in list order and selects the first one under the point that
     * passes its filters. Link annotations are handled before any filter: the first containing
     * link runs the first action of its first appearance unit, or returns false, and either way
     * the walk ends. Any exception in the walk is printed and the tap reported as unhandled.
     */
    private boolean judgeSavedAnnotation(PointF pointF, List<OFDAnnotation> ofdAnnotationByPage, final int page) {
        List<OFDAnnotation> searchIds = ofdAnnotationByPage;
        try {
            //从批注中查找
            for (int i = 0; i < searchIds.size(); i++) {
                OFDAnnotation annotation = searchIds.get(i);
                //处理配置项
                Map<String, String> parame = annotation.getParameters();

                if ("Link".equals(annotation.getType())) {//动作超链接
                    RectF rectF = annotation.getBoundary();
                    if (rectF == null) {
                        continue;
                    }
                    if (!rectF.contains(pointF.x, pointF.y)){
                        continue;
                    }
                    List<GraphicUnit> appearance = annotation.getAppearance();
                    if (appearance != null && appearance.size() > 0) {
                        List<OFDAction> actions = appearance.get(0).getActions();
                        if (actions != null && actions.size() > 0) {
                            return judgeActionEvent(actions.get(0));
                        }
                    }
                    return false;
                }


                // These filters apply to everything except signature stamps. An annotation is
                // skipped in read-only mode, when it is a SignName with confirm set to "1", when
                // locked or sw_readonly is "true", or when Utils.userIdDataTag rejects it.
                if (!mOfdView.isSignStamp(annotation)) {
                    if(mOfdView.isReadOnlyMode()){
                        continue;
                    }
                    if (annotation.getSubtype().equals("SignName") && parame != null && "1".equals(parame.get("confirm"))) {
                        continue; //已签标记不用弹出 菜单
                    }

                    if (parame != null && "true".equals(parame.get("locked"))) {
                        continue;
                    }

                    if (parame != null && "true".equals(parame.get("sw_readonly"))) {
                        //只读批注：不可编辑删除
                        continue;
                    }

                    if(!Utils.userIdDataTag(annotation,mOfdView)){
                        continue;
                    }
                }

                // Hidden annotations, signature stamps included, are skipped.
                if (!annotation.isVisible()) {// 不可见
                    continue;
                }

                // The stored annotation is converted into an editable model, and annotations that
                // cannot be converted are skipped.
                AnnotationModel annotationModel = DataWrapper.getAnnotationModel(mOfdView,mOfdView.getDocument(),annotation);
                if (annotationModel == null) {
                    continue;
                }
                // Watermarks are skipped while the view has watermark clicks turned off.
                if (annotationModel.getMode() == OFDView.MODE_WATER_MARK && !mOfdView.isEnabledClickWaterMark()) {//外部关闭点击水印时
                    continue;
                }
                int mode = annotationModel.getMode();

                RectF rectF = annotation.getBoundary();
                if (rectF == null) {
                    continue;
                }

                boolean contains;

                // Lines and arrows are hit-tested against a band around the segment from the model
                // boundary's left/top to its right/bottom, so a tap in the empty part of their
                // bounding box misses. Other annotations use the stored boundary rectangle.
                if (mode == OFDView.MODE_LINE || mode == OFDView.MODE_ARROW) {
                    RectF boundary = annotationModel.getBoundary();
                    contains = isLineClickOFDRect(boundary.left, boundary.top, boundary.right, boundary.bottom, pointF);
                } else {
                    contains = rectF.contains(pointF.x, pointF.y);
                }

                if (contains) {
                    // The annotation is selected, with a fresh operation menu, only when
                    // onInterceptTextEvent returns true. When it returns false the walk continues
                    // with the next annotation.
                    if (mOfdView.onInterceptTextEvent(annotationModel)) {
                        View operationView = getAnnotationAttributeView(annotationModel, page);
                        annotationModel.setView(operationView);
                        //点击修订元素时，同时选中关联元素
                        if (Utils.isReviseMode(annotation.getSubtype())) {
                            mOfdView.setConnectAnnotationModel(annotationModel, true);
                        }
                        //显示操作菜单
                        mOfdView.setAnnotationModel(annotationModel);
                        mOfdView.setOperateView(operationView);
                        return true;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Runs one action. The view's onClickAction sees it first, and returning true ends handling.
     * GOTO resolves the page ID to an index and calls jumpTo, returning false when the ID is
     * unknown. URI opens a view intent. Sound, movie and any other type are reported as handled
     * without doing anything.
     */
    private boolean judgeActionEvent(OFDAction ofdAction){
        if(ofdAction==null){
            return false;
        }
        boolean isIn = mOfdView.onClickAction(ofdAction);//外部拦截了，就不需要后续处理了
        if(isIn) return true;

        if (ofdAction.getActionType() == OFDAction.ActionType.GOTO) {
            OFDAction.GoTo action_goto = (OFDAction.GoTo) ofdAction.getAction();
            if (action_goto != null) {
                int pageID = mOfdView.getPageIndexByPageID(action_goto.getPageID());
                if (pageID >= 0) {
                    mOfdView.jumpTo(pageID, false);
                    return true;
                }
            }
            return false;
        } else if (ofdAction.getActionType() == OFDAction.ActionType.URI) {
            OFDAction.OFDURI action_uri = (OFDAction.OFDURI) ofdAction.getAction();
            if (action_uri != null) {
                String base = action_uri.getBase();
                String uri = action_uri.getURI();
                Uri content_url;
                // A non-empty base is joined with a slash, so base "docs" and URI "a.html" give
                // "docs/a.html"; otherwise the URI is parsed alone.
                if (!TextUtils.isEmpty(base)) {
                    content_url=Uri.parse(base + "/" + uri);
                } else {
                    content_url = Uri.parse(uri);
                }
                // The browsable category limits matching to activities that declare it, and
                // clearing the component and selector leaves resolution to intent filters. When no
                // activity matches, the failure is printed and false returned.
                Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                try {
                    mOfdView.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
            return false;
        } else if (ofdAction.getActionType() == OFDAction.ActionType.SOUND) {
            // 音频不做内部处理
        } else if (ofdAction.getActionType() == OFDAction.ActionType.MOVIE) {
            // 视频不做内部处理
        }

        return true;
    }

    /**
     * Tests whether a point lies within 10 units on either side of the segment from (x, y) to (x1,
     * y1). The direction angle comes from the path's end tangent. valueCOS holds 10·sinθ and
     * valueSIN holds 10·cosθ, and they offset both ends at right angles to form a closed
     * quadrilateral. For (0, 0) to (100, 0), θ is 0, the band spans (0, -10) to (100, 10), and
     * (50, 5) lies inside.
     */
    private boolean isLineClickOFDRect(float x, float y, float x1, float y1, PointF clickPoint) {
        //将两点加入到path中
        Path path = new Path();
        path.moveTo(x, y);
        path.lineTo(x1, y1);

        //开始测量
        PathMeasure measure = new PathMeasure(path, false);
        float[] aCoordinates = new float[2];//坐标数组 2个元素
        float[] aTangent = new float[2];//切线数组 2个元素
        measure.getPosTan(measure.getLength(), aCoordinates, aTangent);//获取路径终点的切线参数：tanθ= y/ x
        double theta = Math.atan2(aTangent[1], aTangent[0]); //反正切值 返回弧度值
        float gap = 10;    //给矩形四个角边一定的容错度

        float valueCOS = (float) (gap * Math.sin(theta));
        float valueSIN = (float) (gap * Math.cos(theta));

        //根据theta 和 x ,y 计算事实上的四个点
        Path clickPath = new Path();//将四个点path封闭
        clickPath.moveTo(x + valueCOS, y - valueSIN);
        clickPath.lineTo(x - valueCOS, y + valueSIN);
        clickPath.lineTo(x1 - valueCOS, y1 + valueSIN);
        clickPath.lineTo(x1 + valueCOS, y1 - valueSIN);
        clickPath.close();


        // Region works in integers, so the bounds and the tap point are truncated. The path's own
        // bounds serve as the clip, so the region covers just the band.
        RectF rectF = new RectF();//拿到矩形的四个点
        clickPath.computeBounds(rectF, true);
        //判断当前区域
        Region region = new Region();
        region.setPath(clickPath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));//设置path
        //判断点击点是否在矩形内
        return region.contains((int) clickPoint.x, (int) clickPoint.y);
    }

    /**
     * 根据坐标获取所在页的索引
     */
    private int getPageIndex(float x, float y) {
        // Takes scrolled document coordinates; judgeAnnotationOperationPoint passes mMoveX/mMoveY
        // here.
        return mOfdView.getXYPage(x, y, false);
    }

    /**
     * Places a picture, stamp, signature or watermark inside clipRect without saving it. The
     * bitmap is fitted to clipRect keeping its aspect ratio. Along the axis with spare room it is
     * centred on the tapped point and kept inside clipRect. A null or empty page list means every
     * page, and the model's own page is the first entry in the list.
     */
    public void addPictureUI(int mode, List<Integer> pages, float x, float y, int opacity, RectF clipRect, Bitmap bitmap, String stampType, int stampIndex) {
        if (bitmap == null || bitmap.isRecycled()) return;

        List<Integer> annotations_pages = pages;
        if (pages == null || pages.size() == 0) {//全部页
            annotations_pages = new ArrayList<>();
            for (int i = 0; i < mOfdView.getPageCount(); i++) {
                annotations_pages.add(i);
            }
        }

        float bitmap_ratio = (float) bitmap.getWidth() / bitmap.getHeight();//印章的宽高比
        float clipRect_ratio = clipRect.width() / clipRect.height();//选中区域的宽高比

        float bitmap_width = 0;//Bitmap的实际宽宽度
        float bitmap_height = 0;//Bitmap的实际宽高度
        float left = 0;//Bitmap在clipRect中出现的位置
        float top = 0;//Bitmap在clipRect中出现的位置

        // Example: a 200 by 100 bitmap (ratio 2) in a 100 by 100 clipRect at the origin gets width
        // 100 and height 50. Then y = 10 puts top at 0, y = 60 puts it at 35, and y = 90 clamps it
        // to 50.
        if (bitmap_ratio > clipRect_ratio) {//剪切框的宽高比不足以放下印章的宽高比，设定宽为选中区域的宽，其余按照按照印章本身的宽高比显示
            bitmap_width = clipRect.width();
            bitmap_height = bitmap_width / bitmap_ratio;
            left = clipRect.left;
            if (y <= clipRect.top + bitmap_height / 2) {
                top = clipRect.top;
            } else if (y > clipRect.top + bitmap_height / 2 && y < clipRect.bottom - bitmap_height / 2) {
                top = y - bitmap_height / 2;
            } else {
                top = clipRect.bottom - bitmap_height;
            }
        } else if (bitmap_ratio == clipRect_ratio) {//剪切框的宽高比恰好放下印章的宽高比
            bitmap_width = clipRect.width();
            bitmap_height = clipRect.height();
            left = clipRect.left;
            top = clipRect.top;
        } else if (bitmap_ratio < clipRect_ratio) {//剪切框的宽高比足够放下印章的宽高比，设定宽度自适应印章本身的宽高比显示
            bitmap_width = clipRect.height() * bitmap_ratio;
            bitmap_height = clipRect.height();
            if (x <= clipRect.left + bitmap_width / 2) {
                left = clipRect.left;
            } else if (x > clipRect.left + bitmap_width / 2 && x < clipRect.right - bitmap_width / 2) {
                left = x - bitmap_width / 2;
            } else {
                left = clipRect.right - bitmap_width;
            }
            top = clipRect.top;
        }
        RectF rectF = new RectF(left, top, left + bitmap_width, top + bitmap_height);
        int page = annotations_pages.get(0);
        float radio = mOfdView.getPageRadio(page);
        int paintColor = mOfdView.getPaintColor(mode);
        // Picture models get stroke width 0; only the mode's colour is taken from the view.
        AnnotationModel annotationModel = new AnnotationModel(page, mode, paintColor, 0, radio);
        annotationModel.setBitmap(bitmap);
        if (mode == OFDView.MODE_INSERT_PIC || mode == OFDView.MODE_STAMP || mode == OFDView.MODE_SIGN_NAME){
            annotationModel.setType("Stamp");
        } else if (mode == OFDView.MODE_WATER_MARK) {
            annotationModel.setType("Watermark");
        }
        annotationModel.setPointX(x);
        annotationModel.setPointY(y);
        annotationModel.setPages(annotations_pages);
        annotationModel.setBoundary(rectF);

        // The rotation pivot is stored in zoomed view coordinates. The boundary centre is first
        // made relative to the content box when one is used, then mapped by getZoomXYPage.
        RectF actRectF = new RectF(rectF);
        if (mOfdView.isContentBox()) {
            PageWH pageWH = mOfdView.getPageInfoMap().get(page);
            if (pageWH != null) {
                RectF cropBox = pageWH.getContentBox();
                actRectF.offset(-cropBox.left, -cropBox.top);
            }
        }

        float[] zoomXYPage = mOfdView.getZoomXYPage(page, actRectF.centerX(), actRectF.centerY());
        annotationModel.setRotateCenterX(zoomXYPage[0]);
        annotationModel.setRotateCenterY(zoomXYPage[1]);

        annotationModel.setOpacity(opacity);
        annotationModel.setDrawBox(true);
        annotationModel.setStampType(stampType);
        annotationModel.setStampIndex(stampIndex);

        // The new model becomes the view's current annotation together with its operation menu; it
        // is not saved here.
        View operationView = getAnnotationAttributeView(annotationModel, page);
        annotationModel.setView(operationView);
        mOfdView.setAnnotationModel(annotationModel);
        mOfdView.setOperateView(operationView);
    }

    /**
     * 添加印章
     *
     * @param mode
     * @param pages
     * @param x
     * @param y
     * @param bitmap
     */
    public void addSealPictureUI(int mode, List<Integer> pages, float x, float y, Bitmap bitmap, String oesName, String sealId, String password) {

        // Requires a live bitmap and all three seal credentials, or does nothing. The seal image
        // is fetched before the mode is checked, but only MODE_SIGN_PIC builds a model. The box
        // takes the seal image's size, not the bitmap's, centred on (x, y) without clamping to the
        // page. For a 40 by 40 seal at (100, 100) the box spans 80 to 120 on both axes.
        if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(oesName) || TextUtils.isEmpty(sealId) || TextUtils.isEmpty(password))
            return;

        List<Integer> annotations_pages = pages;
        if (pages == null || pages.size() == 0) {//全部页
            annotations_pages = new ArrayList<>();
            for (int i = 0; i < mOfdView.getPageCount(); i++) {
                annotations_pages.add(i);
            }
        }

        SealImage sealImage = mOfdView.getDocument().getSealImage(oesName, sealId, password);

        float bitmap_width = sealImage.getImageWidth(); //印章宽度
        float bitmap_height = sealImage.getImageHeight();//印章高度

        if (mode == OFDView.MODE_SIGN_PIC) {
            float left = x - bitmap_width / 2;
            float top = y - bitmap_height / 2;
            RectF rectF = new RectF(left, top, left + bitmap_width, top + bitmap_height);
            int page = annotations_pages.get(0);
            float radio = mOfdView.getPageRadio(page);
            AnnotationModel annotationModel = new AnnotationModel(page, mode, mOfdView.getPaintColor(mode), mOfdView.getPaintWidth(mode), radio);
            annotationModel.setBitmap(bitmap);
            annotationModel.setType("Stamp");
            annotationModel.setPointX(x);
            annotationModel.setPointY(y);
            annotationModel.setPages(annotations_pages);
            annotationModel.setOesName(oesName);
            annotationModel.setSealId(sealId);
            annotationModel.setPassword(password);

            annotationModel.setBoundary(rectF);

            RectF actRectF = new RectF(rectF);
            if (mOfdView.isContentBox()) {
                PageWH pageWH = mOfdView.getPageInfoMap().get(page);
                if (pageWH != null) {
                    RectF cropBox = pageWH.getContentBox();
                    actRectF.offset(-cropBox.left, -cropBox.top);
                }
            }

            float[] zoomXYPage = mOfdView.getZoomXYPage(page, actRectF.centerX(), actRectF.centerY());
            annotationModel.setRotateCenterX(zoomXYPage[0]);
            annotationModel.setRotateCenterY(zoomXYPage[1]);

            annotationModel.setDrawBox(true);

            View operationView = getAnnotationAttributeView(annotationModel, page);
            annotationModel.setView(operationView);
            mOfdView.setAnnotationModel(annotationModel);
            mOfdView.setOperateView(operationView);
        }




    }


    /**
     * 添加文字
     *
     * @param page                 页码
     * @param mode                 文字模式
     * @param x                    X坐标
     * @param y                    Y坐标
     * @param clipRect             文本框区域
     * @param text                 文字内容
     * @param typefaceName         字体
     * @param mTextSize            字体大小
     * @param mLineSpacing         行间距
     * @param mTextAlign           对齐方式
     * @param boldStyle            是否加粗
     * @param italicStyle          是否倾斜
     * @param hasWireline          有无删除线
     * @param hasUnderline         有无下划线
     * @param nameId               文字nameID
     * @param owner                文字所属的用户
     */
    public void addTextAnnotation(int page, int mode, float x, float y, RectF clipRect, String text, String typefaceName, float mTextSize, int mLineSpacing,
                                  int mTextAlign, boolean boldStyle, boolean italicStyle, boolean hasWireline, boolean hasUnderline,
                                  String nameId, String owner) {

        // Page -1 and pages at or beyond the page count are ignored.
        if (page == -1) return;
        if (page >= mOfdView.getPageCount()) return;

        // Text modes 0 and 1 need non-empty text and build the model with mode 27. Text mode 2
        // uses 33 and accepts empty text. Any other text mode falls back to 27 without the text
        // check. The caller's text mode is kept separately through setTextMode.
        int minMode;
        if (mode == 1 || mode == 0) {
            if (TextUtils.isEmpty(text)) {
                Logger.e(TAG, "文字不存在！");
                return;
            }
            minMode = 27;
        } else if (mode == 2) {
            minMode = 33;
        } else {
            minMode = 27;
        }

        float[] values = mOfdView.getMapPagesWH().get(page);
        float[] values12 = mOfdView.getMapOptimalPagesWH().get(page);
        if (values == null || values12 == null) {
            return;
        }
        // Same scale as mRatio: the optimal page width at the current zoom divided by the page
        // width. Both size entries must exist, or nothing is added.
        float ratio0 = mOfdView.toCurrentScale(values12[0]) / values[0];

        // Without an area, the text starts in a 1 by 1 box at (x, y); a point at (10, 20) gives
        // 10, 20, 11, 21.
        if (clipRect == null) {//如果没选中文字插入的区域，以x，y坐标向右下角扩展1个单位做为字符插入区域
            clipRect = new RectF(x, y, x + 1, y + 1);
        }

        // Text models start with colour and width 0. noSave false means the menu's delete action
        // removes them from the document rather than only from the view.
        AnnotationModel annotationModel = new AnnotationModel(page, minMode, 0, 0, ratio0);
        annotationModel.setCurOwner(owner);
        annotationModel.setNoSave(false);
        annotationModel.setDrawBox(true);
        annotationModel.setBoundary(clipRect);
        // With no owner the plain text setter is used; with an owner, the content is stored under
        // that owner.
        if (TextUtils.isEmpty(owner)) {
            annotationModel.setTextContent(text, typefaceName, mTextSize, mLineSpacing, mTextAlign, boldStyle, italicStyle, hasWireline, hasUnderline);
        } else {
            annotationModel.setOwnerTextContent(owner, text, typefaceName, mTextSize, mLineSpacing, mTextAlign, boldStyle, italicStyle, hasWireline, hasUnderline);
        }
        annotationModel.setSignType(mOfdView.getSignType(), owner);
        annotationModel.setSignFontSize(mOfdView.getSignFontSize(), owner);
        annotationModel.setNameID(nameId);
        annotationModel.setTextMode(mode);

        // Signature data is added only for the two text-box modes and only when the view has a
        // sign type. A "Text" signature also needs a sign name, but an "Image" one does not. Both
        // record the name and the current time, formatted with the view's sign format pattern.
        if ((minMode == OFDView.MODE_INSERT_TEXT || minMode == OFDView.MODE_AREA_TEXT) && !TextUtils.isEmpty(mOfdView.getSignType())) {
            //文字签名
            if ("Text".equals(mOfdView.getSignType()) && !TextUtils.isEmpty(mOfdView.getSignName())) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(mOfdView.getSignFormat());
                String curTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                annotationModel.setSignName(mOfdView.getSignName(), owner);
                annotationModel.setSignTime(curTime, owner);

            } else if ("Image".equals(mOfdView.getSignType())) {//图片签名
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(mOfdView.getSignFormat());
                String curTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                annotationModel.setSignName(mOfdView.getSignName(), owner);
                annotationModel.setSignTime(curTime, owner);

                Bitmap bitmap = mOfdView.getSignBitmap();
                RectF signRectF = mOfdView.getSignRectF();
                if (bitmap != null && !bitmap.isRecycled() && signRectF != null) {
                    // The signature picture is fitted into the sign area keeping its ratio, and
                    // only the resulting size is kept. A 300 by 100 picture (ratio 3) in a 60 by
                    // 40 area (ratio 1.5) gives a 60 by 20 rectangle at the origin.
                    float bitmap_ratio = (float) bitmap.getWidth() / bitmap.getHeight();//签名图片的宽高比
                    float vs_ratio = signRectF.width() / signRectF.height();//签名区域的宽高比

                    float bitmap_width = 0;//Bitmap的实际宽宽度
                    float bitmap_height = 0;//Bitmap的实际宽高度
                    if (bitmap_ratio > vs_ratio) {//区域的宽高比不足以放下图片的宽高比，设定宽为区域的宽，其余按照图片本身的宽高比显示
                        bitmap_width = signRectF.width();
                        bitmap_height = bitmap_width / bitmap_ratio;
                    } else if (bitmap_ratio == vs_ratio) {//区域的宽高比恰好放下图片的宽高比
                        bitmap_width = signRectF.width();
                        bitmap_height = signRectF.height();
                    } else if (bitmap_ratio < vs_ratio) {//区域的宽高比足够放下图片的宽高比，设定宽度自适应图片本身的宽高比显示
                        bitmap_width = bitmap_ratio * signRectF.height();
                        bitmap_height = signRectF.height();
                    }
                    RectF clipRectPic = new RectF(0, 0, bitmap_width, bitmap_height);
                    annotationModel.setSignPic(bitmap);
                    annotationModel.setSignRectF(clipRectPic, owner);
                }
            }

        }
        // setAnnotationModel comes before saveAnnotationModel, which takes no arguments, so the
        // model is the view's current one when it is saved.
        View addview = getAnnotationAttributeView(annotationModel, page);
        annotationModel.setView(addview);
        mOfdView.setAnnotationModel(annotationModel);
        mOfdView.setOperateView(addview);

        mOfdView.saveAnnotationModel();
    }


    /**
     * 修改文字
     *
     * @param pageIndex            文字当前页
     * @param nameID               文字nameID
     * @param owner                文字所属的用户owner
     * @param text                 文字内容
     * @param typefaceName         文字字体
     * @param mTextSize            文字大小
     * @param mLineSpacing         行间距
     * @param mTextAlign           对齐方式
     * @param boldStyle            是否加粗
     * @param italicStyle          是否倾斜
     * @param hasWireline          是否有删除线
     * @param hasUnderline         是否有下划线
     */
    public void modifyTextAnnotation(int pageIndex, String nameID, String owner, String text, String typefaceName, float mTextSize, int mLineSpacing,
                                     int mTextAlign, boolean boldStyle, boolean italicStyle, boolean hasWireline, boolean hasUnderline) {

        // Rebuilds the stored text annotation found by name ID, replaces the owner's content and
        // signature data, saves it and clears the selection. An unknown ID, or an annotation that
        // cannot be converted, does nothing. Sign name, picture, time and font size are written
        // whatever the sign type. Only the sign-area size depends on an "Image" sign type with a
        // usable bitmap and area.
        OFDAnnotation ofdAnnotation = mOfdView.getOFDAnnotationByNameId(nameID);
        if (ofdAnnotation == null) return;
        AnnotationModel annotationModel = DataWrapper.getAnnotationModel(mOfdView,mOfdView.getDocument(),ofdAnnotation);
        if (annotationModel == null) return;

        annotationModel.setOwnerTextContent(owner, text, typefaceName, mTextSize, mLineSpacing, mTextAlign, boldStyle, italicStyle, hasWireline, hasUnderline);

        annotationModel.setCurOwner(owner);
        annotationModel.setSignType(mOfdView.getSignType(), owner);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(mOfdView.getSignFormat());
        String curTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        annotationModel.setSignName(mOfdView.getSignName(), owner);
        annotationModel.setSignPic(mOfdView.getSignBitmap());
        annotationModel.setSignTime(curTime, owner);
        annotationModel.setSignFontSize(mOfdView.getSignFontSize(), owner);//设置字体大小
        //图片签名到正文
        Bitmap bitmap = mOfdView.getSignBitmap();
        RectF signRectF = mOfdView.getSignRectF();
        if ("Image".equals(mOfdView.getSignType()) && bitmap != null && !bitmap.isRecycled() && signRectF != null) {
            float bitmap_ratio = (float) bitmap.getWidth() / bitmap.getHeight();//签名图片的宽高比
            float vs_ratio = signRectF.width() / signRectF.height();//签名区域的宽高比

            float bitmap_width = 0;//Bitmap的实际宽宽度
            float bitmap_height = 0;//Bitmap的实际宽高度
            if (bitmap_ratio > vs_ratio) {//区域的宽高比不足以放下图片的宽高比，设定宽为区域的宽，其余按照图片本身的宽高比显示
                bitmap_width = signRectF.width();
                bitmap_height = bitmap_width / bitmap_ratio;
            } else if (bitmap_ratio == vs_ratio) {//区域的宽高比恰好放下图片的宽高比
                bitmap_width = signRectF.width();
                bitmap_height = signRectF.height();
            } else if (bitmap_ratio < vs_ratio) {//区域的宽高比足够放下图片的宽高比，设定宽度自适应图片本身的宽高比显示
                bitmap_width = bitmap_ratio * signRectF.height();
                bitmap_height = signRectF.height();
            }
            RectF clipRectPic = new RectF(0, 0, bitmap_width, bitmap_height);
            annotationModel.setSignPic(bitmap);
            annotationModel.setSignRectF(clipRectPic, owner);
        }
        annotationModel.setModify(true);
        View operationView = getAnnotationAttributeView(annotationModel, pageIndex);
        annotationModel.setView(operationView);
        mOfdView.setAnnotationModel(annotationModel);
        mOfdView.setOperateView(operationView);

        // Saving and then clearing leaves no selection or menu behind after the edit.
        mOfdView.saveAnnotationModel();
        mOfdView.clearAnnotationModel();
    }


    //生成注释的操作菜单，外部提供时直接使用外部的
    public View getAnnotationAttributeView(final AnnotationModel annotationModel, final int page) {
        // Builds the operation menu for a selected annotation unless the view supplies one. One
        // listener serves all eight buttons, but only delete, look and verify do anything, and
        // every click then closes the menu. Clicks are ignored when the model has no boundary.
        View view = mOfdView.getAnnotOperationView(annotationModel);
        if (view != null) {
            return view;
        }

        view = LayoutInflater.from(mOfdView.getContext()).inflate(R.layout.operation, null);

        TextView delete = (TextView) view.findViewById(R.id.delete);
        TextView share = (TextView) view.findViewById(R.id.share);
        TextView facade = (TextView) view.findViewById(R.id.facade);
        TextView copy = (TextView) view.findViewById(R.id.copy);
        TextView mask = (TextView) view.findViewById(R.id.mask);
        TextView edit = (TextView) view.findViewById(R.id.edit);
        TextView look = (TextView) view.findViewById(R.id.look);
        TextView verify = (TextView) view.findViewById(R.id.verify);//验证签名

        //动作点击监听
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnnotationModel model = annotationModel;
                RectF boundary = model != null ? model.getBoundary() : null;
                if (boundary == null) {
                    return;
                }
                int id = view.getId();
                if (id == R.id.delete) {
                    // Unsaved models are only removed from the view. Saved ones are deleted using
                    // the page passed to this method and the model's id.
                    if (annotationModel.isNoSave()) {
                        mOfdView.clearAnnotationModel();
                    } else {
                        mOfdView.deleteAnnotation(page, annotationModel.getId());
                    }
                } else if (id == R.id.look) {
                    mOfdView.lookReviseRemark(annotationModel.getPage(), annotationModel.getId());
                } else if (id == R.id.verify) {
                    // Verification runs on the click with the model's signature id, and its
                    // outcome is only reported by a toast.
                    boolean flag = mOfdView.signatureVerifyById(annotationModel.getSignatureId());
                    mOfdView.disappearAnnotationOperation();
                    if (flag) {
                        Toast.makeText(mOfdView.getContext(), "验证成功！", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mOfdView.getContext(), "验证失败！", Toast.LENGTH_LONG).show();
                    }
                }
                //点击后关闭操作菜单
                mOfdView.disappearAnnotationOperation();
            }
        };
        delete.setOnClickListener(listener);
        share.setOnClickListener(listener);
        facade.setOnClickListener(listener);
        copy.setOnClickListener(listener);
        mask.setOnClickListener(listener);
        edit.setOnClickListener(listener);
        look.setOnClickListener(listener);
        verify.setOnClickListener(listener);


        // Signature stamps show only verify. Modes 16 to 22 show delete and look, and all other
        // modes except MODE_PURPOSE show delete. Other buttons keep the visibility set in the
        // layout.
        if (mOfdView.isSignStamp(annotationModel)) {
            verify.setVisibility(View.VISIBLE);
        } else {
            int mode = annotationModel.getMode();
            if (mode >= 16 && mode <= 22) {
                delete.setVisibility(View.VISIBLE);
                look.setVisibility(View.VISIBLE);
            } else if (mode != OFDView.MODE_PURPOSE) {
                delete.setVisibility(View.VISIBLE);
            }
        }


        return view;
    }





    /**
     * 选取文字操作框显示
     * @param annotationModel
     * @return
     */
    private View getSelectTextOperationViewNormal(final AnnotationModel annotationModel) {
        // Builds the selection menu for tapped text, unless the view supplies one. Every button
        // gets the listener, but only delete acts, clearing the selection model from the view. The
        // listener itself makes no call to close the menu.
        View operationView = mOfdView.getAnnotOperationView(annotationModel);
        if (operationView != null) {
            return operationView;
        }

        View view = LayoutInflater.from(mOfdView.getContext()).inflate(R.layout.operation_select, null);
        TextView delete = (TextView) view.findViewById(R.id.delete);
        TextView copy = (TextView) view.findViewById(R.id.copy);
        TextView share = (TextView) view.findViewById(R.id.share);
        TextView highlight = (TextView) view.findViewById(R.id.highlight);
        TextView underline = (TextView) view.findViewById(R.id.underline);
        TextView lineThrough = (TextView) view.findViewById(R.id.lineThrough);
        TextView remark = (TextView) view.findViewById(R.id.remark);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.delete) {
                    mOfdView.clearAnnotationModel();
                }
            }
        };
        delete.setOnClickListener(listener);
        copy.setOnClickListener(listener);
        share.setOnClickListener(listener);
        highlight.setOnClickListener(listener);
        underline.setOnClickListener(listener);
        lineThrough.setOnClickListener(listener);
        remark.setOnClickListener(listener);

        delete.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * 单击文字
     *
     * @return
     */
    public boolean judgeClickText(MotionEvent event) {
        // Selects the text under a tap unless an edit is active. The text lookup uses
        // getTouchText's 1-unit square, while the stored boundary is a 0.5-unit square: a tap at
        // (100, 200) gives 99.75, 199.75, 100.25, 200.25. The model uses mode 5 and is shown with
        // the selection menu, but it is not saved.
        if (mOperation) return false;
        initData();

        float x = event.getX();
        float y = event.getY();
        float[] position = mOfdView.getRealXYPage(x, y);
        if (position == null) {
            return false;
        }

        int page = (int) position[2];
        if (page != -1) {
            RectF rectF = new RectF(position[0] - 0.25f, position[1] - 0.25f, position[0] + 0.25f, position[1] + 0.25f);
            List<OFDText> ofdTexts = getTouchText(event);
            // With no readable text under the tap, false is returned before any menu is closed.
            if (ofdTexts == null) return false;
            mOfdView.disappearAnnotationOperation();
            int mode = 5;

            int paintColor = mOfdView.getPaintColor(mode);
            float paintWidth = mOfdView.getPaintWidth(mode);
            float radio = mOfdView.getPageRadio(page);
            AnnotationModel annotationModel = new AnnotationModel(page, mode, paintColor, paintWidth, radio);
            View operationView = getSelectTextOperationViewNormal(annotationModel);
            annotationModel.setView(operationView);
            annotationModel.setOfdTexts(ofdTexts);
            annotationModel.setPathFill(true);
            annotationModel.setDrawBox(true);
            annotationModel.setBoundary(rectF);
            mOfdView.setAnnotationModel(annotationModel);
            return true;
        }
        return false;
    }

    /**
     * 获取触摸点处的文字
     *
     * @param event primary event
     * @return 触摸点处的文字，没有时返回null
     */
    public List<OFDText> getTouchText(final MotionEvent event) {
        // Returns the text items inside a 1 by 1 square around the touch, but only if at least one
        // has non-blank text after trimming. The list is returned whole, blank items included. An
        // item whose text read throws is printed and skipped. Returns null during an edit,
        // off-page, or when there is no text.
        if (mOperation) return null;
        initData();

        float x = event.getX();
        float y = event.getY();
        float[] position = mOfdView.getRealXYPage(x, y);
        if (position == null) {
            return null;
        }

        int page = (int) position[2];
        if (page != -1) {
            RectF rectF = new RectF(position[0] - 0.5f, position[1] - 0.5f, position[0] + 0.5f, position[1] + 0.5f);
            List<OFDText> ofdTexts = mOfdView.getDocumentTextInfo(page, rectF, 0);
            if (ofdTexts == null) return null;
            StringBuffer text = new StringBuffer();
            for (int i = 0; i < ofdTexts.size(); i++) {
                OFDText ofdText = ofdTexts.get(i);
                try {
                    String keyText = ofdText.getText().trim();
                    if (!TextUtils.isEmpty(keyText))
                        text.append(keyText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(text.toString())) {
                return ofdTexts;
            }
        }
        return null;
    }

    /**
     * 获取按下点附近的文字
     *
     * @return
     */
    public List<OFDText> getDownText(final MotionEvent event) {
        // Works like getTouchText with a 20 by 20 square, so text up to 10 units away on each axis
        // counts.
        if (mOperation) return null;
        initData();

        float x = event.getX();
        float y = event.getY();
        float[] position = mOfdView.getRealXYPage(x, y);
        if (position == null) {
            return null;
        }

        int page = (int) position[2];
        if (page != -1) {
            RectF rectF = new RectF(position[0] - 10, position[1] - 10, position[0] + 10, position[1] + 10);
            List<OFDText> ofdTexts = mOfdView.getDocumentTextInfo(page, rectF, 0);
            if (ofdTexts == null) return null;
            StringBuffer text = new StringBuffer();
            for (int i = 0; i < ofdTexts.size(); i++) {
                OFDText ofdText = ofdTexts.get(i);
                try {
                    String keyText = ofdText.getText().trim();
                    if (!TextUtils.isEmpty(keyText))
                        text.append(keyText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(text.toString())) {
                return ofdTexts;
            }
        }
        return null;
    }

    /**
     * Finger input is dropped unless the view allows finger writing, and other tool types pass
     * through. Only down and move are handled; up does nothing here.
     */
    public void eraserMotionEvent(MotionEvent event) {
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER && !mOfdView.isFingerWriteTouch()) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                eraserDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                eraserMove(event);
                break;
            default:
                break;
        }
    }

    /**
     * Starts an eraser stroke. It collects the page's visible pen annotations, adds a new
     * EraserPath in page units to the page's list, hides any pen annotation under the point, and
     * stamps a dot onto the page's eraser cache bitmap. The local named mode is the page ratio
     * divided by zoom. With ratio 2 and zoom 1, an eraser width of 20 is stored as 10 page units,
     * and the dot is drawn at twice the page coordinates with width 20.
     */
    private void eraserDown(MotionEvent event) {
        initData();
        float[] position = mOfdView.getDocXYPage(event.getX(), event.getY());
        if (position == null) return;
        mPage = (int) position[2];
        if (mPage == -1) return;
        // Candidates are gathered once per stroke, here at touch-down.
        getPagePenAnnots(mPage, mEraserAnnotationModels, mEraserOFDAnnotations);
        List<EraserPath> paths = mOfdView.getMapEraserPaths().get(mPage);
        if (paths == null) {
            paths = new ArrayList<>();
            mOfdView.getMapEraserPaths().put(mPage, paths);
        }
        float eraserWidth = mOfdView.getEraserWidth();
        float mode = mOfdView.getPageRadio(mPage) / mOfdView.getZoom();
        Path path = new Path();
        path.moveTo(position[0], position[1]);

        EraserPath eraserPath = new EraserPath(mPage, path, eraserWidth / mode);
        eraserPath.lastX = position[0];
        eraserPath.lastY = position[1];
        paths.add(eraserPath);

        eraserAnnot(event, mPage);

        // The cache bitmap is in pixels, so page points are multiplied by mode, and the canvas is
        // shifted by the content box origin when one is used. With no cache the view is still
        // redrawn. With a cache that has no bitmap, the method returns without redrawing.
        PagePart pagePart = mOfdView.getCacheManager().getEraserCaches(mPage);
        if (pagePart != null) {
            Bitmap bit = pagePart.getContentBitmap();
            if(bit==null){
                return;
            }
            Canvas canvas = new Canvas(bit);
            if (mOfdView.isContentBox()) {
                PageWH pageWH = mOfdView.getPageInfoMap().get(mPage);
                if (pageWH != null) {
                    RectF cropBox = pageWH.getContentBox();
                    canvas.translate(-cropBox.left * mode, -cropBox.top * mode);
                }
            }
            Paint eraserPaint = mOfdView.getEraserPaint();
            eraserPaint.setStrokeWidth(eraserWidth);//路径没有缩放，画笔进行调整
            canvas.drawPoint(position[0] * mode, position[1] * mode, eraserPaint);
        }
        mOfdView.redraw();
    }

    /**
     * Extends the current stroke to the new point, hides any pen annotation under it, and draws
     * the segment onto the eraser cache. Nothing happens unless a stroke was started on a page.
     */
    private void eraserMove(MotionEvent event) {
        initData();
        if (mPage == -1) {
            return;
        }
        List<EraserPath> paths = mOfdView.getMapEraserPaths().get(mPage);
        if (paths == null) {
            return;
        }
        if (paths.size() <= 0) {
            return;
        }

        EraserPath eraserPath = paths.get(paths.size() - 1);
        Path lastPath = eraserPath.path;
        if (lastPath == null) return;

        float[] position = mOfdView.getDocXYPage(event.getX(), event.getY());
        if (position == null) return;
        lastPath.lineTo(position[0], position[1]);
        eraserAnnot(event, mPage);
        float radio = mOfdView.getPageRadio(mPage);
        float mode = radio / mOfdView.getZoom();
        PagePart pagePart = mOfdView.getCacheManager().getEraserCaches(mPage);
        if (pagePart != null) {
            Bitmap bit = pagePart.getContentBitmap();
            if(bit==null){
                return;
            }
            Canvas canvas = new Canvas(bit);
            if (mOfdView.isContentBox()) {
                PageWH pageWH = mOfdView.getPageInfoMap().get(mPage);
                if (pageWH != null) {
                    RectF cropBox = pageWH.getContentBox();
                    canvas.translate(-cropBox.left * mode, -cropBox.top * mode);
                }
            }

            Paint eraserPaint = mOfdView.getEraserPaint();
            // The stored width is in page units, so it is scaled back by mode; this matches the
            // eraser width set on the down event as long as the zoom has not changed.
            eraserPaint.setStrokeWidth(eraserPath.width * mode);
            canvas.drawLine(eraserPath.lastX * mode, eraserPath.lastY * mode, position[0] * mode, position[1] * mode, eraserPaint);

        }
        // The last point is updated only after drawing, because the segment starts at the previous
        // point. It advances even without a cache, which keeps the next segment continuous.
        eraserPath.lastX = position[0];
        eraserPath.lastY = position[1];
        mOfdView.redraw();
    }

    /**
     * Hides at most one pen annotation per event: the first candidate whose boundary contains the
     * touch, tested in getRealXYPage coordinates. When hiding succeeds its area is refreshed. In
     * every case it joins the view's erased pen list for the page and is dropped from the
     * candidates. With no hit, removing null leaves the list unchanged.
     */
    private void eraserAnnot(MotionEvent event, int page) {
        if (mEraserAnnotationModels.size() > 0) {
            AnnotationModel currentModel = null;
            float[] position = mOfdView.getRealXYPage(event.getX(), event.getY());
            if (position == null) return;
            for (AnnotationModel annotationModel : mEraserAnnotationModels) {

                RectF rectF = annotationModel.getBoundary();
                if (annotationModel.getMode() == OFDView.MODE_PEN) {
                    if (rectF.contains(position[0], position[1])) {
                        if(mOfdView.setAnnotationVisible(page,annotationModel.getId(),false)){
                            mOfdView.updateBoundary(annotationModel.getBoundary(),page,false);
                        }
                        List<AnnotationModel> penAnnots = mOfdView.getMapPenAnnots().get(page);
                        if (penAnnots == null) {
                            penAnnots = new ArrayList<>();
                            mOfdView.getMapPenAnnots().put(page, penAnnots);
                        }
                        penAnnots.add(annotationModel);
                        mOfdView.updateEraserAnnot(page);
                        currentModel = annotationModel;
                        break;
                    }
                }
            }

            mEraserAnnotationModels.remove(currentModel);
        }
    }



    /**
     * Clears both output lists and refills them in step, so index i in one matches index i in the
     * other. They receive visible pen annotations of the page that Utils.userIdDataTag allows and
     * that convert to a model.
     */
    public void getPagePenAnnots(int page, List<AnnotationModel> annotationModels, List<OFDAnnotation> ofdAnnotations) {

        annotationModels.clear();
        ofdAnnotations.clear();

        List<OFDAnnotation> ofdAnnotationByPage = mOfdView.getOFDAnnotationByPage(page);
        for (OFDAnnotation annotation : ofdAnnotationByPage) {
            if (!annotation.isVisible()) {// 不可见
                continue;
            }
            if (!Utils.userIdDataTag(annotation,mOfdView)) {
                continue;
            }
            AnnotationModel annotationModel = DataWrapper.getAnnotationModel(mOfdView,mOfdView.getDocument(),annotation);
            if (annotationModel == null) continue;
            if (annotationModel.getMode() != OFDView.MODE_PEN) {
                continue;
            }
            annotationModels.add(annotationModel);
            ofdAnnotations.add(annotation);
        }
    }

    //拖动操作点时处理选中注释的移动、缩放和旋转
    private void operationPointMotionEvent(final MotionEvent event) {
        // Runs an edit started by judgeAnnotationOperationPoint. Down fixes the pivot or text
        // range. Each move turns the finger delta into a new boundary, angle or note position. Up
        // re-pivots the result, saves saved annotations and resets the edit state. When
        // isTempChange is true, the edit acts on the temporary copy that openTemp prepared.
        AnnotationModel annotModel = mOfdView.getAnnotationModel();
        if (annotModel == null) return;//不显示框框，无法操作

        // Note boxes use their frame width; other annotations use the model's getWidth() value.
        // Either is the margin getChangeBoundary keeps from the page edge.
        float mNoteBoxWidth=annotModel.getWidth();
        float frame_width = annotModel.getMode() == OFDView.MODE_NOTE_BOX ? annotModel.getFramewidth() : mNoteBoxWidth;

        RectF mBoundary;
        double theta;
        if (annotModel.isTempChange()) {
            mBoundary = annotModel.getTemBoundary();
            theta = annotModel.getTempTheta();
        } else {
            mBoundary = annotModel.getBoundary();
            theta = annotModel.getTheta();
        }

        mPage = annotModel.getPage();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (mOfdView.getParent() != null) {
                    mOfdView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // For a text selection, the box is first reset to run from the first selected
                // character's top-left to the last one's bottom-right. The magnifier is placed 100
                // pixels below the start handle or above the end handle.
                if (mOperationFlag == 2) {
                    //文字的点操作：根据选中文字的首尾重新设置边框
                    List<OFDText> ofdTexts = annotModel.getOfdTexts();
                    if (ofdTexts != null && ofdTexts.size() > 0) {
                        RectF first = ofdTexts.get(0).getBoundary();
                        RectF last = ofdTexts.get(ofdTexts.size() - 1).getBoundary();
                        mBoundary.left = first.left;
                        mBoundary.top = first.top;
                        mBoundary.right = last.right;
                        mBoundary.bottom = last.bottom;

                        annotModel.setBoundary(mBoundary);
                    }

                    //打开放大镜
                    MagnifierModel magnifierModel = null;
                    if (mOperationPoint == 0) {
                        magnifierModel = new MagnifierModel(mPage, mOfdView.getSelectBitmap(mPage), event.getX(), event.getY() + 100);
                    } else if (mOperationPoint == 7) {
                        magnifierModel = new MagnifierModel(mPage, mOfdView.getSelectBitmap(mPage), event.getX(), event.getY() - 100);
                    }
                    mOfdView.setMagnifierModel(magnifierModel);
                } else {
                    annotModel.setModify(true);
                    // Before a move or rotation, the box is re-pivoted. Its centre in zoomed
                    // coordinates is rotated by theta about the stored rotation centre. The box is
                    // shifted by the difference, converted to page units with the page ratio, and
                    // that rotated point becomes the new rotation centre.
                    if (mOperationPoint == -1 || mOperationPoint == 10) {
                        RectF actRectF = new RectF(mBoundary);
                        if (mOfdView.isContentBox()) {
                            PageWH pageWH = mOfdView.getPageInfoMap().get(mPage);
                            if (pageWH != null) {
                                RectF cropBox = pageWH.getContentBox();
                                actRectF.offset(-cropBox.left, -cropBox.top);
                            }
                        }

                        float[] zoomXYPage = mOfdView.getZoomXYPage(mPage, actRectF.centerX(), actRectF.centerY());
                        //按旋转角度重新计算中心位置
                        PointF rotateCenter = new PointF(annotModel.getRotateCenterX(), annotModel.getRotateCenterY());
                        PointF newOFDPoint = Utils.calcNewPoint(new PointF(zoomXYPage[0], zoomXYPage[1]), rotateCenter, theta);

                        float radio_page = mOfdView.getPageRadio(mPage);
                        float count_x = (zoomXYPage[0] - newOFDPoint.x) / radio_page;
                        float count_y = (zoomXYPage[1] - newOFDPoint.y) / radio_page;
                        mBoundary.left = mBoundary.left - count_x;
                        mBoundary.top = mBoundary.top - count_y;
                        mBoundary.right = mBoundary.right - count_x;
                        mBoundary.bottom = mBoundary.bottom - count_y;

                        annotModel.setRotateCenterX(newOFDPoint.x);
                        annotModel.setRotateCenterY(newOFDPoint.y);
                        if (mOperationPoint == 10) {
                            //显示角度
                            RotateDegreeModel rotateDegreeModel = new RotateDegreeModel(mPage, newOFDPoint.x, newOFDPoint.y, theta);
                            mOfdView.setRotateDegreeModel(rotateDegreeModel);
                        }
                    }
                }
                // The start position is stored in scrolled document coordinates, the same form
                // each move computes.
                mMoveX = event.getX() + offsetX;
                mMoveY = event.getY() + offsetY;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The change flag stays set for the whole drag and is cleared on up.
                annotModel.setChangeBoundary(true);
                //加上initData偏移的值   现在的手指落点
                float moveCurX = event.getX() + offsetX;
                float moveCurY = event.getY() + offsetY;

                float deltaX = moveCurX - mMoveX;
                float deltaY = moveCurY - mMoveY;

                // Pixel deltas become page units here. The handle-stretch branch below computes
                // its own deltas from page coordinates instead.
                deltaX /= mRatio;
                deltaY /= mRatio;
                // Text handles only react while the finger is inside the page's on-screen
                // rectangle. That rectangle is worked out for vertical or horizontal page layout,
                // in the same scrolled coordinates as moveCurX/moveCurY.
                if (mOperationFlag == 2) {
                    // Without the page's optimal size entry the move is ignored entirely,
                    // including the redraw.
                    float[] pagePosition = mOfdView.getMapOptimalPagesWH().get(mPage);
                    if (pagePosition == null) {
                        return;
                    }
                    //计算四条边的坐标
                    float bottom;
                    float right;
                    float top;
                    float left;
                    if (mOfdView.isSwipeVertical()) {
                        float offsetTop = mOfdView.getVerticalPageTop(mPage);
                        float currentHeight = mOfdView.toCurrentScale(pagePosition[1]);
                        bottom = offsetTop + currentHeight;
                        left = mOfdView.calculateGabW(mPage, true);
                        right = left + mOfdView.toCurrentScale(pagePosition[0]);
                        top = offsetTop;
                    } else {
                        left = mOfdView.getHorizontalPageLeft(mPage);
                        left += mOfdView.calculateGabW(mPage, true);
                        top = mOfdView.calculateGabW(mPage, false);
                        bottom = top + mOfdView.toCurrentScale(pagePosition[1]);
                        right = (left + mOfdView.toCurrentScale(pagePosition[0]) + mOfdView.calculateGabW(mPage, true));
                    }

                    //只处理当前页范围内的事件
                    if (moveCurX > left && moveCurX < right && moveCurY > top && moveCurY < bottom) {
                        // A new range is accepted only if text lies inside it, and only then does
                        // the start position advance; otherwise the delta keeps growing from the
                        // last accepted point. As a fallback, handle 0 reads the 2-unit square
                        // inside the box's bottom-right corner, and handle 7 reads a strip 2 units
                        // wide from the left edge to 2 units below the bottom.
                        RectF boundary = getChangeBoundary(mBoundary, deltaX, deltaY, frame_width, theta);
                        List<OFDText> downTexts = mOfdView.getDocumentTextInfo(mPage, boundary, 0);
                        if (downTexts != null && downTexts.size() != 0) {
                            mMoveX = moveCurX;
                            mMoveY = moveCurY;

                            annotModel.setOfdTexts(downTexts);
                            mBoundary = boundary;
                        } else {
                            //取不到文字时，按拖动的点附近的小区域重新取文字
                            RectF textRectF = null;
                            if (mOperationPoint == 0) {
                                textRectF = new RectF(mBoundary.right - 2, mBoundary.bottom - 2, mBoundary.right, mBoundary.bottom);
                            } else if (mOperationPoint == 7) {
                                textRectF = new RectF(mBoundary.left, mBoundary.top, mBoundary.left + 2, mBoundary.bottom + 2);
                            }
                            downTexts = mOfdView.getDocumentTextInfo(mPage, textRectF, 0);
                            if (downTexts != null) {
                                annotModel.setOfdTexts(downTexts);
                            }
                        }
                        if (annotModel.isTempChange()) {
                            annotModel.setTemBoundary(mBoundary);
                        } else {
                            annotModel.setBoundary(mBoundary);
                        }
                        mOfdView.setAnnotationModel(annotModel);
                    }
                    //放大镜数据更新
                    if (mOperationFlag == 2) {
                        MagnifierModel magnifierModel = null;
                        if (mOperationPoint == 0) {
                            magnifierModel = new MagnifierModel(mPage, mOfdView.getSelectBitmap(mPage), event.getX(), event.getY() + 100);
                        } else if (mOperationPoint == 7) {
                            magnifierModel = new MagnifierModel(mPage, mOfdView.getSelectBitmap(mPage), event.getX(), event.getY() - 100);
                        }
                        mOfdView.setMagnifierModel(magnifierModel);
                    }

                } else if (mOperationPoint == 10) {
                    //旋转
                    float[] currentXYPage = mOfdView.getRealXYPage(moveCurX, moveCurY, mPage);
                    // Rotation sets an absolute angle from the box centre to the finger, clockwise
                    // from straight up in page coordinates where y grows downward. With centre
                    // (100, 100), finger (150, 100) gives π − atan(50/0) = π/2, finger (100, 150)
                    // gives π, finger (50, 100) gives 3π/2, and finger (50, 50) gives 2π − π/4.
                    // The start position is not advanced, since no delta is used.
                    if (currentXYPage[2] == mPage) {
                        //角度旋转变化时  以中心点为原点计算
                        float centerX = mBoundary.centerX();
                        float centerY = mBoundary.centerY();

                        float baseX = currentXYPage[0] - centerX;
                        float baseY = currentXYPage[1] - centerY;

                        double theta_d = theta;
                        if (currentXYPage[1] < centerY) {
                            if (currentXYPage[0] < centerX) {
                                theta_d = 6.2831853071795862 - Math.atan(baseX / baseY);
                            } else {
                                theta_d = -Math.atan(baseX / baseY);
                            }
                        } else if (currentXYPage[1] >= centerY) {
                            theta_d = 3.1415926535897931 - Math.atan(baseX / baseY);
                        }
                        //不足1度时按0处理
                        if ((int) (Math.toDegrees(theta_d)) == 0) {
                            // Casting to int truncates, so any angle between −1° and 1° snaps to
                            // 0, while 359.5° is kept. A finger exactly on the centre gives NaN,
                            // which the cast also turns into 0.
                            theta_d = 0;
                        }
                        //为true时，拖动的是副本数据
                        if (annotModel.isTempChange()) {
                            annotModel.setTempTheta(theta_d);
                        } else {
                            annotModel.setTheta(theta_d);
                        }
                        //显示角度
                        RotateDegreeModel rotateDegreeModel = new RotateDegreeModel(mPage, annotModel.getRotateCenterX(), annotModel.getRotateCenterY(), theta_d);
                        mOfdView.setRotateDegreeModel(rotateDegreeModel);
                    }
                } else {
                    // Handle stretching first rotates the current and previous finger points by 2π
                    // − θ about the rotation centre. This undoes the annotation's rotation, so the
                    // deltas run along its own edges, and they are already in page units. The
                    // current point is the touch plus offsetX/offsetY, the same scrolled
                    // coordinates as mMoveX.
                    if (mOperationPoint != -1 && mOperationPoint != -2) {
                        //拉伸：把手指位置反向旋转回未旋转时的坐标后计算偏移
                        PointF rotateCenter = new PointF(annotModel.getRotateCenterX(), annotModel.getRotateCenterY());
                        float pointX = event.getX() - mOfdView.getCurrentXOffset();
                        float pointY = event.getY() - mOfdView.getCurrentYOffset();
                        float[] currentXYPage = mOfdView.getRealXYPage(pointX, pointY, mPage);
                        PointF currentPoint = new PointF(currentXYPage[0], currentXYPage[1]);
                        float[] lastXYPage = mOfdView.getRealXYPage(mMoveX, mMoveY, mPage);
                        PointF lastPoint = new PointF(lastXYPage[0], lastXYPage[1]);
                        double reverseTheta = 6.2831853071795862 - theta;
                        PointF currentRotated = Utils.calcNewPoint(currentPoint, rotateCenter, reverseTheta);
                        PointF lastRotated = Utils.calcNewPoint(lastPoint, rotateCenter, reverseTheta);
                        float rotatedDeltaX = currentRotated.x - lastRotated.x;
                        float rotatedDeltaY = currentRotated.y - lastRotated.y;
                        // Note-box handles 0 to 7 resize the note area with deltaX/deltaY rather
                        // than the rotated deltas. Handle 9 moves the pointed-at position to the
                        // finger. Utils.calcuNoteBoxAnnotation then recomputes the box.
                        if (annotModel.getMode() == OFDView.MODE_NOTE_BOX) {
                            if (mOperationPoint >= 0 && mOperationPoint <= 7) {
                                //拉伸便笺框
                                RectF newBoundary = getChangeBoundary(annotModel.isTempChange()
                                        ? annotModel.getTemNoteBoundary()
                                        : annotModel.getNoteBoundary(), deltaX, deltaY, frame_width, theta);
                                if (annotModel.isTempChange()) {
                                    annotModel.setTemNoteBoundary(newBoundary);
                                } else {
                                    annotModel.setNoteBoundary(newBoundary);
                                }
                                //计算新的边框
                                Utils.calcuNoteBoxAnnotation(annotModel);
                            } else if (mOperationPoint == 9) {
                                //便笺修改指示的点
                                if (annotModel.isTempChange()) {
                                    annotModel.setTemPointX(currentPoint.x);
                                    annotModel.setTemPointY(currentPoint.y);
                                } else {
                                    annotModel.setPointX(currentPoint.x);
                                    annotModel.setPointY(currentPoint.y);
                                }
                                //计算新的边框
                                Utils.calcuNoteBoxAnnotation(annotModel);
                            }
                        } else {
                            RectF boundary = getChangeBoundary(mBoundary, rotatedDeltaX, rotatedDeltaY, frame_width, theta);
                            if (annotModel.isTempChange()) {
                                annotModel.setTemBoundary(boundary);
                            } else {
                                annotModel.setBoundary(boundary);
                            }
                        }
                    } else if (annotModel.getMode() == OFDView.MODE_NOTE_BOX) {
                        // Moving a whole note box pushes the outer box through getChangeBoundary.
                        // The movement actually applied after clamping then shifts the note area
                        // and the pointer by the same amount.
                        boolean isTemp = annotModel.isTempChange();
                        if (mOperationPoint == -1) {
                            //整体移动，便笺框和指示点同步移动
                            RectF old = new RectF(mBoundary);
                            RectF boundary = getChangeBoundary(mBoundary, deltaX, deltaY, frame_width, theta);
                            float dx = boundary.left - old.left;
                            float dy = boundary.top - old.top;
                            RectF BoundaryOfNote;
                            if (isTemp) {
                                BoundaryOfNote = annotModel.getTemNoteBoundary();
                                annotModel.setTemPointX(annotModel.getTemPointX() + dx);
                                annotModel.setTemPointY(annotModel.getTemPointY() + dy);
                            } else {
                                BoundaryOfNote = annotModel.getNoteBoundary();
                                annotModel.setPointX(annotModel.getPointX() + dx);
                                annotModel.setPointY(annotModel.getPointY() + dy);
                            }
                            BoundaryOfNote.offset(dx, dy);
                        } else if (mOperationPoint == -2) {
                            //移动便笺框
                            RectF boundary;
                            if (isTemp) {
                                boundary = annotModel.getTemNoteBoundary();
                            } else {
                                boundary = annotModel.getNoteBoundary();
                            }
                            RectF newBoundary = getChangeBoundary(boundary, deltaX, deltaY, frame_width, theta);
                            if (isTemp) {
                                annotModel.setTemNoteBoundary(newBoundary);
                            } else {
                                annotModel.setNoteBoundary(newBoundary);
                            }
                        }
                        //计算新的边框
                        Utils.calcuNoteBoxAnnotation(annotModel);
                    } else {
                        //移动操作 区域一样的移动
                        RectF boundary = getChangeBoundary(mBoundary, deltaX, deltaY, frame_width, theta);
                        // A plain move shifts the box and puts the rotation centre at the new box
                        // centre in zoomed coordinates, with the content box offset removed first.
                        RectF actRectF = new RectF(boundary);
                        if (mOfdView.isContentBox()) {
                            PageWH pageWH = mOfdView.getPageInfoMap().get(mPage);
                            if (pageWH != null) {
                                RectF cropBox = pageWH.getContentBox();
                                actRectF.offset(-cropBox.left, -cropBox.top);
                            }
                        }

                        float[] zoomXYPage = mOfdView.getZoomXYPage(mPage, actRectF.centerX(), actRectF.centerY());
                        //重新计算旋转中心点
                        if (annotModel.isTempChange()) {
                            annotModel.setTempRotateCenterX(zoomXYPage[0]);
                            annotModel.setTempRotateCenterY(zoomXYPage[1]);
                        } else {
                            annotModel.setRotateCenterX(zoomXYPage[0]);
                            annotModel.setRotateCenterY(zoomXYPage[1]);
                        }
                        if (annotModel.isTempChange()) {
                            annotModel.setTemBoundary(boundary);
                        } else {
                            annotModel.setBoundary(boundary);
                        }

                    }
                    // Only these branches advance the start position, so each of their deltas is
                    // measured from the previous move.
                    mMoveX = moveCurX;
                    mMoveY = moveCurY;
                }
                mOfdView.redraw();
                break;
            }
            case MotionEvent.ACTION_UP: {

                // Up releases the parent and drops the magnifier and angle display. It then
                // re-pivots the final box the same way the down event does, reading the temporary
                // copy when one is open but writing the new centre to the model's main fields.
                if (mOfdView.getParent() != null) {
                    mOfdView.getParent().requestDisallowInterceptTouchEvent(false);
                }

                //释放放大镜
                mOfdView.setMagnifierModel(null);
                //释放旋转角度显示
                mOfdView.setRotateDegreeModel(null);
                RectF boundary_up;
                double theta_up = 0;
                float rotateCenterX;
                float rotateCenterY;
                if (annotModel.isTempChange()) {
                    boundary_up = annotModel.getTemBoundary();
                    theta_up = annotModel.getTempTheta();
                    rotateCenterX = annotModel.getTempRotateCenterX();
                    rotateCenterY = annotModel.getTempRotateCenterY();
                } else {
                    boundary_up = annotModel.getBoundary();
                    theta_up = annotModel.getTheta();
                    rotateCenterX = annotModel.getRotateCenterX();
                    rotateCenterY = annotModel.getRotateCenterY();
                }
                RectF actRectF = new RectF(boundary_up);
                if (mOfdView.isContentBox()) {
                    PageWH pageWH = mOfdView.getPageInfoMap().get(mPage);
                    if (pageWH != null) {
                        RectF cropBox = pageWH.getContentBox();
                        actRectF.offset(-cropBox.left, -cropBox.top);
                    }
                }

                float[] zoomXYPage = mOfdView.getZoomXYPage(mPage, actRectF.centerX(), actRectF.centerY());
                //计算原来角度旋转过后的中心位置偏移量
                PointF rotateCenter = new PointF(rotateCenterX, rotateCenterY);
                PointF oldOFDPoint = new PointF(zoomXYPage[0], zoomXYPage[1]); //移动时的中心位置
                PointF newOFDPoint = Utils.calcNewPoint(oldOFDPoint, rotateCenter, theta_up);//旋转后的中心位置

                float radio_page = mOfdView.getPageRadio(mPage);
                float count_x = (zoomXYPage[0] - newOFDPoint.x) / radio_page;
                float count_y = (zoomXYPage[1] - newOFDPoint.y) / radio_page;
                //由于旋转角度会造成移动时的中心位置点偏移
                boundary_up.left = boundary_up.left - count_x;
                boundary_up.top = boundary_up.top - count_y;
                boundary_up.right = boundary_up.right - count_x;
                boundary_up.bottom = boundary_up.bottom - count_y;

                annotModel.setRotateCenterX(newOFDPoint.x);
                annotModel.setRotateCenterY(newOFDPoint.y);

                // Unsaved models are only redrawn. Saved ones are written, then read back from the
                // document and reselected with a fresh menu, so the selection matches what was
                // stored. If the stored annotation is not found, the selection is left as it was.
                annotModel.setChangeBoundary(false);
                if (annotModel.isNoSave()) {
                    mOfdView.redraw();
                } else {
                    mOfdView.saveAnnotationModel();

                    OFDAnnotation annot = mOfdView.getOFDAnnotationByID(mPage, annotModel.getId());
                    if (annot != null) {
                        AnnotationModel model = DataWrapper.getAnnotationModel(mOfdView,mOfdView.getDocument(),annot);
                        View operationView = getAnnotationAttributeView(model, mPage);
                        model.setView(operationView);
                        mOfdView.setAnnotationModel(model);
                        mOfdView.setOperateView(operationView);
                    }
                }

                // Resetting these ends the edit, so the next touch is routed by mode again.
                // Annotation rendering is switched off for mode 0 or below and for the picture,
                // sign-picture, watermark, sign-name, stamp and note-box modes, and on for every
                // other mode.
                mPage = -1;
                mOperation = false;
                mOperationPoint = -1;
                mOperationFlag = 0;

                int mode = mOfdView.getMode();
                if (mode <= 0 || mode == OFDView.MODE_INSERT_PIC || mode == OFDView.MODE_SIGN_PIC || mode == OFDView.MODE_WATER_MARK || mode == OFDView.MODE_SIGN_NAME || mode == OFDView.MODE_STAMP || mode == OFDView.MODE_NOTE_BOX) {
                    mOfdView.enableAnnotationRendering(false);
                } else {
                    mOfdView.enableAnnotationRendering(true);
                }

                break;
            }
            default:
                break;
        }
    }


    /**
     * 根据移动值，返回新的框框
     *
     * @param boundary 旧的框框
     * @param deltaX   移动值
     * @param deltaY   移动值
     * @return 新的框框
     */
    private RectF getChangeBoundary(RectF boundary, float deltaX, float deltaY, float annot_frame_width, double theta) {

        // Turns a delta in page units into a new box for the current handle. Stored overshoot is
        // paid back first: with mTouchOffsetX at −5 and a delta of +3, the offset becomes −2 and
        // the box does not move; a further +4 makes the offset +2 and moves the box by 2. Moves
        // translate, flag 3 resizes keeping the aspect ratio, and other edits resize freely.
        if (mTouchOffsetX < 0 && deltaX > 0) {
            //如果当前X偏移值为负 且往正方向移动，则需要先减去偏移 再移动
            mTouchOffsetX = mTouchOffsetX + deltaX;
            deltaX = mTouchOffsetX > 0 ? mTouchOffsetX : 0;
        } else if (mTouchOffsetX > 0 && deltaX < 0) {
            //如果当前X偏移值为正 且往负方向移动，则需要先减去偏移 再移动

            mTouchOffsetX = mTouchOffsetX + deltaX;
            deltaX = mTouchOffsetX < 0 ? mTouchOffsetX : 0;
        }
        if (mTouchOffsetY < 0 && deltaY > 0) {//如果当前Y偏移值为负 且往正方向移动，则需要先减去偏移 再移动
            mTouchOffsetY = mTouchOffsetY + deltaY;
            deltaY = mTouchOffsetY > 0 ? mTouchOffsetY : 0;
        } else if (mTouchOffsetY > 0 && deltaY < 0) {//如果当前Y偏移值为正 且往负方向移动，则需要先减去偏移 再移动
            mTouchOffsetY = mTouchOffsetY + deltaY;
            deltaY = mTouchOffsetY < 0 ? mTouchOffsetY : 0;
        }
        RectF newBoundary = new RectF();
        // Handles -1 and -2 translate the whole box by the delta.
        if (mOperationPoint == -1||mOperationPoint == -2) {//移动
            newBoundary.left = boundary.left + deltaX;
            newBoundary.top = boundary.top + deltaY;
            newBoundary.right = boundary.right + deltaX;
            newBoundary.bottom = boundary.bottom + deltaY;
        }else if (mOperationFlag == 3) {
            //图片和印章按宽高比缩放
            switch (mOperationPoint) {
                // For pictures and seals, corner handles follow one axis and scale the other by
                // the current ratio: handles 0, 2 and 7 by deltaY, handle 5 by deltaX. A 100 by 50
                // box dragged at handle 7 by deltaY 10 grows to 120 by 60, still 2:1. Edge handles
                // move one side. Shrinking to ContentDrawTools.mLineWidth or below is refused and
                // the delta stored as overshoot.
                case 0:
                    float draw_ration = boundary.width() / boundary.height();
                    if (boundary.width() - draw_ration * deltaY <= ContentDrawTools.mLineWidth || boundary.height() - deltaY <= ContentDrawTools.mLineWidth) {
                        //不可以再缩小了
                        mTouchOffsetX += deltaX;
                        mTouchOffsetY += deltaY;
                        return boundary;
                    }
                    newBoundary.left = boundary.left + draw_ration * deltaY;
                    newBoundary.top = boundary.top + deltaY;
                    newBoundary.right = boundary.right;
                    newBoundary.bottom = boundary.bottom;
                    break;
                case 1:
                    if (boundary.height() - deltaY <= ContentDrawTools.mLineWidth) {
                        //不可以再缩小了
                        mTouchOffsetY += deltaY;
                        return boundary;
                    }
                    newBoundary.left = boundary.left;
                    newBoundary.top = boundary.top + deltaY;
                    newBoundary.right = boundary.right;
                    newBoundary.bottom = boundary.bottom;
                    break;
                case 2:
                    draw_ration = boundary.width() / boundary.height();
                    if (boundary.width() - draw_ration * deltaY <= ContentDrawTools.mLineWidth || boundary.height() - deltaY <= ContentDrawTools.mLineWidth) {
                        //不可以再缩小了
                        mTouchOffsetX += deltaX;
                        mTouchOffsetY += deltaY;
                        return boundary;
                    }
                    newBoundary.left = boundary.left;
                    newBoundary.top = boundary.top + deltaY;
                    newBoundary.right = boundary.right - draw_ration * deltaY;
                    newBoundary.bottom = boundary.bottom;
                    break;
                case 3:
                    if (boundary.width() - deltaX <= ContentDrawTools.mLineWidth) {
                        //不可以再缩小了
                        mTouchOffsetX += deltaX;
                        return boundary;
                    }
                    newBoundary.left = boundary.left + deltaX;
                    newBoundary.top = boundary.top;
                    newBoundary.right = boundary.right;
                    newBoundary.bottom = boundary.bottom;
                    break;
                case 4:
                    if (boundary.width() + deltaX <= ContentDrawTools.mLineWidth) {
                        //不可以再缩小了
                        mTouchOffsetX += deltaX;
                        return boundary;
                    }
                    newBoundary.left = boundary.left;
                    newBoundary.top = boundary.top;
                    newBoundary.right = boundary.right + deltaX;
                    newBoundary.bottom = boundary.bottom;
                    break;
                case 5:
                    draw_ration = boundary.height() / boundary.width();
                    if (boundary.width() - deltaX <= ContentDrawTools.mLineWidth || boundary.height() - draw_ration * deltaX <= ContentDrawTools.mLineWidth) {
                        //不可以再缩小了
                        mTouchOffsetX += deltaX;
                        mTouchOffsetY += deltaY;
                        return boundary;
                    }
                    newBoundary.left = boundary.left + deltaX;
                    newBoundary.top = boundary.top;
                    newBoundary.right = boundary.right;
                    newBoundary.bottom = boundary.bottom - draw_ration * deltaX;
                    break;
                case 6:
                    if (boundary.height() + deltaY <= ContentDrawTools.mLineWidth) {
                        //不可以再缩小了
                        mTouchOffsetY += deltaY;
                        return boundary;
                    }
                    newBoundary.left = boundary.left;
                    newBoundary.top = boundary.top;
                    newBoundary.right = boundary.right;
                    newBoundary.bottom = boundary.bottom + deltaY;
                    break;
                case 7:
                    draw_ration = boundary.width() / boundary.height();
                    if (boundary.width() + draw_ration * deltaY <= ContentDrawTools.mLineWidth || boundary.height() + deltaY <= ContentDrawTools.mLineWidth) {
                        //不可以再缩小了
                        mTouchOffsetX += deltaX;
                        mTouchOffsetY += deltaY;
                        return boundary;
                    }
                    newBoundary.left = boundary.left;
                    newBoundary.top = boundary.top;
                    newBoundary.right = boundary.right + draw_ration * deltaY;
                    newBoundary.bottom = boundary.bottom + deltaY;
                    break;
            }

            // A flag-3 result outside the page or content box is dropped whole and the delta
            // stored, rather than trimmed by the clamp below.
            PageWH pageWH = mOfdView.getPageInfoMap().get(mPage);

            float annot_min_x = 0;
            float annot_min_y = 0;

            float annot_max_x = pageWH.getWidth();
            float annot_max_y = pageWH.getHeight();

            if (mOfdView.isContentBox()) {
                RectF cropBox = pageWH.getContentBox();
                annot_min_x = cropBox.left;
                annot_min_y = cropBox.top;
                annot_max_x = cropBox.right;
                annot_max_y = cropBox.bottom;
            }
            //超出页面范围时不改变，并记录偏移
            if (newBoundary.left + 0 < annot_min_x
                    || newBoundary.top + 0 < annot_min_y
                    || newBoundary.right > annot_max_x
                    || newBoundary.bottom > annot_max_y) {
                mTouchOffsetX += deltaX;
                mTouchOffsetY += deltaY;
                return boundary;
            }
        }else{
            //放大缩小情况
            switch (mOperationPoint) {
                // Free resizing moves the sides named by the handle's position. Text handles (flag
                // 2) skip the size limits, except at handles 0 and 7, where the height must stay
                // above 0.5 units. Other edits stop at ContentDrawTools.mLineWidth.
                case 0:
                    if (mOperationFlag == 2) {
                        if (boundary.height() - deltaY <= 0.5) {
                            //不可以再缩小了
                            mTouchOffsetX += deltaX;
                            mTouchOffsetY += deltaY;
                            return boundary;
                        }
                    }else if (boundary.width() - deltaX <= ContentDrawTools.mLineWidth || boundary.height() - deltaY <= ContentDrawTools.mLineWidth) {
                        //不可以再缩小了
                        mTouchOffsetX += deltaX;
                        mTouchOffsetY += deltaY;
                        return boundary;
                    }
                    newBoundary.left = boundary.left + deltaX;
                    newBoundary.top = boundary.top + deltaY;
                    newBoundary.right = boundary.right;
                    newBoundary.bottom = boundary.bottom;
                    break;
                case 1:
                    if (mOperationFlag != 2 && boundary.height() - deltaY <= ContentDrawTools.mLineWidth) {
                        //不可以再缩小了
                        mTouchOffsetY += deltaY;
                        return boundary;
                    }
                    newBoundary.left = boundary.left;
                    newBoundary.top = boundary.top + deltaY;
                    newBoundary.right = boundary.right;
                    newBoundary.bottom = boundary.bottom;
                    break;
                case 2:
                    if (mOperationFlag != 2 && (boundary.width() + deltaX <= ContentDrawTools.mLineWidth || boundary.height() - deltaY <= ContentDrawTools.mLineWidth)) {
                        //不可以再缩小了
                        mTouchOffsetX += deltaX;
                        mTouchOffsetY += deltaY;
                        return boundary;
                    }
                    newBoundary.left = boundary.left;
                    newBoundary.top = boundary.top + deltaY;
                    newBoundary.right = boundary.right + deltaX;
                    newBoundary.bottom = boundary.bottom;
                    break;
                case 3:
                    if (mOperationFlag != 2 && boundary.width() - deltaX <= ContentDrawTools.mLineWidth) {
                        //不可以再缩小了
                        mTouchOffsetX += deltaX;
                        return boundary;
                    }
                    newBoundary.left = boundary.left + deltaX;
                    newBoundary.top = boundary.top;
                    newBoundary.right = boundary.right;
                    newBoundary.bottom = boundary.bottom;
                    break;
                case 4:
                    if (mOperationFlag != 2 && boundary.width() + deltaX <= ContentDrawTools.mLineWidth) {
                        //不可以再缩小了
                        mTouchOffsetX += deltaX;
                        return boundary;
                    }
                    newBoundary.left = boundary.left;
                    newBoundary.top = boundary.top;
                    newBoundary.right = boundary.right + deltaX;
                    newBoundary.bottom = boundary.bottom;
                    break;
                case 5:
                    if (mOperationFlag != 2 && (boundary.width() - deltaX <= ContentDrawTools.mLineWidth || boundary.height() + deltaY <= ContentDrawTools.mLineWidth)) {
                        //不可以再缩小了
                        mTouchOffsetX += deltaX;
                        mTouchOffsetY += deltaY;
                        return boundary;
                    }
                    newBoundary.left = boundary.left + deltaX;
                    newBoundary.top = boundary.top;
                    newBoundary.right = boundary.right;
                    newBoundary.bottom = boundary.bottom + deltaY;
                    break;
                case 6:
                    if (mOperationFlag != 2 && boundary.height() + deltaY <= ContentDrawTools.mLineWidth) {
                        //不可以再缩小了
                        mTouchOffsetY += deltaY;
                        return boundary;
                    }
                    newBoundary.left = boundary.left;
                    newBoundary.top = boundary.top;
                    newBoundary.right = boundary.right;
                    newBoundary.bottom = boundary.bottom + deltaY;
                    break;
                case 7:
                    if (mOperationFlag == 2) {
                        if (boundary.height() + deltaY <= 0.5) {
                            //不可以再缩小了
                            mTouchOffsetX += deltaX;
                            mTouchOffsetY += deltaY;
                            return boundary;
                        }
                    }else if (boundary.width() + deltaX <= ContentDrawTools.mLineWidth || boundary.height() + deltaY <= ContentDrawTools.mLineWidth) {
                        //不可以再缩小了
                        mTouchOffsetX += deltaX;
                        mTouchOffsetY += deltaY;
                        return boundary;
                    }
                    newBoundary.left = boundary.left;
                    newBoundary.top = boundary.top;
                    newBoundary.right = boundary.right + deltaX;
                    newBoundary.bottom = boundary.bottom + deltaY;
                    break;
                // Handles 8 and 9 move the top-left and bottom-right corners with no size limit.
                case 8:
                    newBoundary.left = boundary.left + deltaX;
                    newBoundary.top = boundary.top + deltaY;
                    newBoundary.right = boundary.right;
                    newBoundary.bottom = boundary.bottom;
                    break;
                case 9:
                    newBoundary.left = boundary.left;
                    newBoundary.top = boundary.top;
                    newBoundary.right = boundary.right + deltaX;
                    newBoundary.bottom = boundary.bottom + deltaY;
                    break;
            }
        }

        //限制在页面(或内容区域)范围内，留出边框宽度的一半
        PageWH pageWH = mOfdView.getPageInfoMap().get(mPage);
        // Moves keep their size by sliding the opposite edge, while resizes only trim the edge
        // that crossed. With page width 600, frame width 4 and a move to left −3 with width 100,
        // the box becomes 2 to 102 and −5 is added to mTouchOffsetX.
        float pageW;
        float pageH;

        pageW = pageWH.getWidth();
        pageH = pageWH.getHeight();

        float minWidth;
        float minHeight;

        float minLeft = 0f;
        float minTop = 0f;
        if (mOfdView.isContentBox()) {
            minLeft = pageWH.getContentBox().left;
            minTop = pageWH.getContentBox().top;
            pageW = pageWH.getContentBox().right;
            pageH = pageWH.getContentBox().bottom;
        }

        if (newBoundary.left < (minLeft + annot_frame_width / 2)) {
            minWidth = newBoundary.width();
            float saveLeft = newBoundary.left;
            newBoundary.left = minLeft + annot_frame_width / 2;
            mTouchOffsetX += saveLeft - newBoundary.left;
            if (mOperationPoint == -1) {
                //移动则重新设定right
                newBoundary.right = newBoundary.left + minWidth;
            } else if (mOperationPoint == -2) {
                //移动则重新设定right
                newBoundary.right = newBoundary.left + minWidth;
            }

        }

        if (newBoundary.top < (minTop + annot_frame_width / 2)) {
            minHeight = newBoundary.height();
            float saveTop = newBoundary.top;
            newBoundary.top = minTop + annot_frame_width / 2;
            mTouchOffsetY += saveTop - newBoundary.top;
            if (mOperationPoint == -1) {
                newBoundary.bottom = newBoundary.top + minHeight;
            } else if (mOperationPoint == -2) {
                newBoundary.bottom = newBoundary.top + minHeight;
            }
        }
        if (newBoundary.right > (pageW - annot_frame_width / 2)) {
            minWidth = newBoundary.width();
            float saveRight = newBoundary.right;
            newBoundary.right = pageW - annot_frame_width / 2;
            mTouchOffsetX += saveRight - newBoundary.right;
            if (mOperationPoint == -1) {
                newBoundary.left = newBoundary.right - minWidth;
            } else if (mOperationPoint == -2) {
                newBoundary.left = newBoundary.right - minWidth;
            }

        }
        if (newBoundary.bottom > (pageH - annot_frame_width / 2)) {
            minHeight = newBoundary.height();
            float saveBottom = newBoundary.bottom;
            newBoundary.bottom = pageH - annot_frame_width / 2;
            mTouchOffsetY += saveBottom - newBoundary.bottom;
            if (mOperationPoint == -1) {
                newBoundary.top = newBoundary.bottom - minHeight;
            } else if (mOperationPoint == -2) {
                newBoundary.top = newBoundary.bottom - minHeight;
            }
        }

        return newBoundary;
    }

    /**
     * 判断按下的位置落在选中注释的哪个操作点上
     *
     * @param event
     */
    public void judgeAnnotationOperationPoint(MotionEvent event) {
        // On touch-down over the selected annotation, decides which edit the next events perform
        // and sets up the shared state. Overshoot is zeroed, the start position is stored in
        // scrolled coordinates, and the page and scale come from that point. If nothing is hit,
        // mOperation stays false. mOperationFlag is set before any hit test, so it can change even
        // then.
        RectF contentRect = mOfdView.getContentRect();
        float touchX = event.getX() - contentRect.left;
        float touchY = event.getY() - contentRect.top;

        initData();

        mTouchOffsetY = 0f;
        mTouchOffsetX = 0f;

        mMoveX = touchX + offsetX;
        mMoveY = touchY + offsetY;
        mPage = getPageIndex(mMoveX, mMoveY);

        float[] floats = mOfdView.getMapPagesWH().get(mPage);
        float[] optiomalPages = mOfdView.getMapOptimalPagesWH().get(mPage);
        if (floats == null || optiomalPages == null) {
            return;
        }
        //模型转缩放比例
        mRatio = mOfdView.toCurrentScale(optiomalPages[0]) / floats[0];

        AnnotationModel annotModel = mOfdView.getAnnotationModel();
        int mode = annotModel.getMode();

        List<RectF> dropRectFS = annotModel.getListOperationPoints();

        // In text selection mode the first handle maps to 0 and any other handle to the
        // bottom-right handle 7. The loop does not stop at a hit, so when handles overlap the last
        // matching one wins.
        if (mode == OFDView.MODE_SELECT_TEXT) {//如果是文字筛选
            for (RectF rectF : dropRectFS) {
                if (rectF.contains(mMoveX, mMoveY)) {
                    mOfdView.enableAnnotationRendering(true);
                    int index = dropRectFS.indexOf(rectF);

                    if (index == 0) {
                        mOperationPoint = index;
                    } else {
                        //文字筛选的第二个点按右下角处理
                        mOperationPoint = 7;
                    }
                    mOperation = true;
                    mOperationFlag = 2;

                    //只有进入了可移动状态，才会改变临时状态
                    if (!annotModel.isNoSave()) {
                        annotModel.openTemp(mOperationPoint);
                    }

                }
            }

        } else {
            String type = annotModel.getType();
            // Stamps, watermarks and pen paths resize proportionally (flag 3). Area-text,
            // insert-text and note-box modes are forced back to free resizing even if their type
            // matched.
            if ("Stamp".equals(type) || "Watermark".equals(type)||("Path".equals(type)&&mode==OFDView.MODE_PEN)) {
                mOperationFlag = 3;
            } else {
                mOperationFlag = 1;
            }

            if (mOperationFlag == 3 && (mode == OFDView.MODE_AREA_TEXT || mode == OFDView.MODE_INSERT_TEXT || mode == OFDView.MODE_NOTE_BOX)) {
                mOperationFlag = 1;
            }
            
            RectF rectF;
            //优先判断旋转点
            if (dropRectFS.size() >= 11) {
                // The rotate handle at index 10 is checked before the others, so it wins where it
                // overlaps a resize handle. indexOf matches by RectF.equals, which compares
                // coordinates, so identical rectangles resolve to the earlier index.
                rectF = dropRectFS.get(10);
                if (rectF != null && rectF.contains(mMoveX, mMoveY)) {
                    mOperation = true;
                    mOfdView.enableAnnotationRendering(true);
                    mOperationPoint = dropRectFS.indexOf(rectF);
                    //只有进入了可移动、旋转状态，才会改变临时状态
                    if (!annotModel.isNoSave()) {
                        // Only saved annotations open a temporary copy; unsaved ones are edited
                        // directly.
                        annotModel.openTemp(mOperationPoint);
                    }
                    return;
                }
            }

            //判断点操作在哪里
            for (RectF rectF1 : dropRectFS) {
                if (rectF1 != null && rectF1.contains(mMoveX, mMoveY)) {
                    mOperation = true;
                    mOfdView.enableAnnotationRendering(true);
                    mOperationPoint = dropRectFS.indexOf(rectF1);

                    //只有进入了可移动、旋转状态，才会改变临时状态
                    if (!annotModel.isNoSave()) {
                        annotModel.openTemp(mOperationPoint);
                    }
                    return;
                }
            }

            // A note box's note area is tested after the handles. Its rectangle is mapped by the
            // page matrix into the coordinates of mMoveX/mMoveY, and a hit there moves the note
            // area alone (−2).
            if (mode == OFDView.MODE_NOTE_BOX) {
                //判断便笺框拖动
                RectF boundaryOfNote = annotModel.getNoteBoundary();
                Path path = new Path();
                path.addRect(boundaryOfNote, Path.Direction.CCW);
                path.transform(mOfdView.getMatrix(mPage));
                RectF rectF2 = new RectF();
                path.computeBounds(rectF2, true);

                if (rectF2.contains(mMoveX, mMoveY)) {
                    mOperation = true;
                    mOperationPoint = -2;
                    //只有进入了可移动状态，才会改变临时状态
                    if (!annotModel.isNoSave()) {
                        annotModel.openTemp(mOperationPoint);
                    }
                    mOfdView.enableAnnotationRendering(true);
                    return;
                }
            }

            //在整体框框中进行判断
            RectF boundary = annotModel.getBoundary();
            // Dragging the body moves the whole annotation only for dash flags 1, 3, 4 and 6, or
            // for a signature picture with flag 0. Flag 2 instead hit-tests the segment with the
            // 10-unit band of isLineClickOFDRect, using page coordinates from getRealXYPage. Any
            // other flag leaves the body not draggable.
            Path path = new Path();
            path.addRect(boundary, Path.Direction.CCW);
            path.transform(mOfdView.getMatrix(mPage));
            RectF rectF2 = new RectF();
            path.computeBounds(rectF2, true);

            int flag = annotModel.getDashFlag();
            if (rectF2.contains(mMoveX, mMoveY) &&
                    (
                            flag == 1 || flag == 3 || flag == 4 || flag == 6 ||
                                    (annotModel.getMode() == OFDView.MODE_SIGN_PIC && flag == 0)
                    )
            ) {

                mOperation = true;
                mOperationPoint = -1;
                //只有进入了可移动状态，才会改变临时状态
                if (!annotModel.isNoSave()) {
                    annotModel.openTemp(mOperationPoint);
                }
                mOfdView.enableAnnotationRendering(true);
            } else if (flag == 2) {
                float[] position = mOfdView.getRealXYPage(touchX, touchY);
                if (position == null) {
                    return;
                }
                PointF pointF = new PointF(position[0], position[1]);

                if (isLineClickOFDRect(boundary.left, boundary.top, boundary.right, boundary.bottom, pointF)) {
                    mOperation = true;
                    mOperationPoint = -1;
                    //只有进入了可移动状态，才会改变临时状态
                    if (!annotModel.isNoSave()) {
                        annotModel.openTemp(mOperationPoint);
                    }
                    mOfdView.enableAnnotationRendering(true);
                }
            }

        }

    }


}
