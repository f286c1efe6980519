package com.dorvador.ofdview.tasks;

import android.graphics.RectF;
import android.os.AsyncTask;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.models.PagePart;

import java.util.List;

/**
 * 后台渲染
 */
public class ReplacePartAsyncTask extends AsyncTask<Object, Void, Void> {

    private List<PagePart> list;
    private OFDView ofdView;

    public ReplacePartAsyncTask(OFDView ofdView, List<PagePart> list) {
        this.ofdView = ofdView;
        this.list = list;
    }

    @Override
    protected Void doInBackground(Object... params) {
        // Progress is published once, after the last part. An empty list publishes nothing.
        int size = list.size();
        for (int p = 0; p < size; p++) {
            process(list.get(p));
            if (p == size - 1){
                publishProgress();
            }
        }
        return null;
    }

    /**
     * 获取图片的截图
     */
    public void process(PagePart part) {
        int page = part.getPage();
        PageWH pageWH = ofdView.getPageInfoMap().get(page);
        if (pageWH == null) return;
        float width = pageWH.getWidth();
        float height = pageWH.getHeight();
        RectF pageRelativeBounds = part.getPageRelativeBounds();
        // The relative bounds are fractions of the page, e.g. left 0.25 on a 600-wide page gives
        // 150.
        RectF bounds = new RectF(pageRelativeBounds.left * width, pageRelativeBounds.top * height,
                pageRelativeBounds.right * width, pageRelativeBounds.bottom * height);

        if (ofdView.isContentBox()) {
            RectF contentBox = pageWH.getContentBox();
            width = contentBox.width();
            height = contentBox.height();
            bounds = new RectF(pageRelativeBounds.left * width, pageRelativeBounds.top * height,
                    pageRelativeBounds.right * width, pageRelativeBounds.bottom * height);
            // With a content box, the fractions apply to the box size and are then shifted by the
            // box origin, e.g. left 0.5 with a box at 20 and 500 wide gives 270.
            bounds.offset(contentBox.left, contentBox.top);
        }

        try {
            float definition = part.getScale() * ofdView.getDefinition();
            part.setContentBitmap(ofdView.isHideAnnotation() ?
                    ofdView.getDocument().renderPageBitmap(page, bounds, ofdView.getDpi(), definition, null, "#FFFFFF", false)
                    : ofdView.getDocument().renderPageBitmap(page, bounds, ofdView.getDpi(), definition, null, "#FFFFFF"));
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onProgressUpdate(Void... v) {
        ofdView.clearUpdatePagePart();
    }
}
