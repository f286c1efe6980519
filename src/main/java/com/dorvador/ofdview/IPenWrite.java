package com.dorvador.ofdview;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.interfaces.OnOFDViewTouchListener;
import com.dorvador.ofdview.interfaces.OnWriteListener;
import com.dorvador.ofdview.pen.OneStroke;

import java.util.List;

/**
 * Description:
 * 1: 提供清空笔迹路径等基本操作
 * 2: 提供修改笔颜色，宽度，类型等基本操作
 * 3： 提供对橡皮的基本操作
 */

public interface IPenWrite {

    /**
     * 获取当前允许绘制的笔类型
     *
     * @return 返回允许绘制的笔类型
     */
    int getDefaultPen();

    /**
     * 设置默认的笔迹
     */
    void setDefaultPen(int defaultPenMode);

    /**
     * 获取某种类型的笔的颜色
     *
     * @param penType 笔类型
     * @return 笔的颜色
     */
    int getPaintColor(int penType);

    /**
     * 设置某种类型的笔的颜色
     *
     * @param penType 笔类型
     * @param color   笔的颜色
     */
    void setPaintColor(int penType, int color);

    /**
     * 获取某种类型的笔的宽度，单位为默认缩放下的视图宽度
     *
     * @param penType 笔类型
     * @return 笔的宽度
     */
    float getPaintWidth(int penType);

    /**
     * 设置某种类型的笔的宽度，单位为默认缩放下的视图宽度
     *
     * @param penType   笔类型
     * @param penWidth 笔的宽度
     */
    void setPaintWidth(int penType, float penWidth);

    /**
     * 设置是否允许橡皮
     */
    void setEnableEraser(boolean enable);

    /**
     * 设置橡皮宽度，单位为默认缩放下的视图宽度
     */
    void setEraserWidth(float eraserWidth);

    /**
     * 获取橡皮宽度，单位为默认缩放下的视图宽度
     */
    float getEraserWidth();

    /**
     * 手指触摸屏幕是否可以写入笔迹
     */
    void setPenToFinger(boolean enable);

    /**
     * Pairs with setPenToFinger above. This method and most that follow have the same signatures
     * as in IOFDView, so one implementation serves both interfaces.
     */
    boolean isPenToFinger();

    void setWriteTouchMode(int writeTouchMode);

    int getWriteTouchMode();

    boolean isPenNoSave();

    void setSoftPen(boolean keepSoftPen);

    void setOnOFDViewTouchListener(OnOFDViewTouchListener penOFDViewTouchListener);

    void setOnWriteListener(OnWriteListener writeListener);

    /**
     * Despite the get prefix, this and getPageInitPath return void, so their only effect can be a
     * change to the writer's state.
     */
    void getPageZoomPath();

    void getPageInitPath();

    boolean isPenWriteTouch();

    void setReadOnlyMode(boolean readOnlyMode);

    boolean isReadOnlyMode();

    /**
     * 将指定页面的笔迹更新到画布
     *
     * @param pageSection
     */
    void updatePathToCanvas(List<Integer> pageSection);

    /**
     * Pen and eraser input have separate entry points, and the caller decides which one receives a
     * given MotionEvent.
     */
    void penMotionEvent(MotionEvent event);

    void eraserMotionEvent(MotionEvent event);

    ViewParent getParentView();


    boolean isFingerWriteTouch();

    /**
     * 添加笔迹绘制任务
     *
     * @param page
     * @param width   当前尺寸
     * @param height
     * @param pageSliceBounds
     * @param cacheOrder
     */
    void addRenderingPenTask(int page, float width, float height, RectF pageSliceBounds, long cacheOrder);

    /**
     * Takes x and y without a page, unlike addRenderingPenTask, which is given one.
     */
    void moveToPre(float x, float y);

    /**
     * 手指移动，移动到指定位置，用于超过view尺寸
     * <p>
     * 落笔，指定落点坐标
     *
     * @param x 文档页面的X坐标，非视图X坐标
     * @param y 文档页面的Y坐标，非视图Y坐标
     */
    void moveTo(float x, float y);

    List<OneStroke> getPenPaths();

    void setScaling(boolean scaling);

    boolean isEnableEraser();

    void clearPath();

    void removeMultiFingerPenPath();

    void showEbenPenIconOnTaskBar(boolean show);

    void redraw();

    List<OFDAnnotation> savePenAnnotation(boolean updateBoundary);
}
