/*
 * Renders one region of a page in the background and hands it to the view. execute must receive
 * the page number, the page-relative bounds and a zoom factor, in that order. doInBackground
 * multiplies the zoom by the view's definition and renders on white, with or without annotations
 * per the view's setting. It wraps the bitmap with the annotation bitmap from the constructor.
 * onPostExecute passes the part, the addAnnotaion flag and the original boundary to
 * setUpdatePagePart.
 */
package com.dorvador.ofdview.tasks;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.models.PagePart;

/**
 *  异步线程获取文档指定页码的指定区域的信息的流
 */

public class PartAsyncTask extends AsyncTask<Object, Void, PagePart> {

    private RectF boundary;
    private OFDView mOFDView;
    private Document document;

    private Bitmap bitmap;
    private Bitmap annotBitmap;
    private boolean addAnnotaion;

    public PartAsyncTask(OFDView ofdView, Bitmap bitmap, Bitmap canvas, RectF boundary, boolean addAnnotaion) {
        this.mOFDView = ofdView;
        this.bitmap = bitmap;
        annotBitmap = canvas;
        this.boundary = boundary;
        this.addAnnotaion = addAnnotaion;
        this.document = ofdView.getDocument();
    }

    @Override
    protected PagePart doInBackground(Object... params) {
        // Parameters are cast by position (Integer page, RectF bounds, Float zoom); other types
        // throw ClassCastException.
        int page = (Integer) params[0];
        RectF pageRelBounds = (RectF) params[1];
        float toolZoom = (Float) params[2];
        // 根据放大倍数计算实际的放大倍数
        float actualZoom = mOFDView.getDefinition() * toolZoom;

        // If rendering fails, the bitmap given to the constructor is kept, so the part still
        // carries it.
        try {
            if (mOFDView.isHideAnnotation()) {
                bitmap = document.renderPageBitmap(page, pageRelBounds, mOFDView.getDpi(), actualZoom, null,"#FFFFFF",false);
            } else {
                bitmap = document.renderPageBitmap(page, pageRelBounds, mOFDView.getDpi(), actualZoom, null,"#FFFFFF");
            }
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 获取要渲染页面的相对边界
        RectF rect = new RectF(pageRelBounds);
        // Offsets the bounds by the content box origin so the part's rect is relative to the
        // content box; for example, a left edge of 30 with a box left of 10 becomes 20.
        if (mOFDView.isContentBox()){
            PageWH pageWH = mOFDView.getPageInfoMap().get(page);
            if (null != pageWH) {
                rect.offset(-pageWH.getContentBox().left, -pageWH.getContentBox().top);
            }
        }

        // A non-thumbnail part with cacheOrder -1 that records the zoom it was rendered at.
        PagePart part = new PagePart(page, bitmap, annotBitmap, rect, false, -1,actualZoom);
        return part;
    }

    @Override
    protected void onPostExecute(PagePart result) {
        if (!isCancelled()) {
            mOFDView.setUpdatePagePart(result, addAnnotaion, boundary);
        }
    }
}
