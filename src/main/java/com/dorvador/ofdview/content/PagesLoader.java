/*
 * Decides which page content to request from the view's cache and renderers for the current scroll
 * position. loadPages stores the scroll offsets, then loadVisible finds the first and last visible
 * pages and queues whole-page thumbnail and pen-annotation renders for them. When zoomed, or when
 * the clear-part flag is off, it also cuts the visible area into PART_SIZE cells, and it preloads
 * thumbnails one page before and one page after. Lookups and render requests bump a shared
 * cacheOrder counter, and a cache hit skips the render. realPageInfo lazily reads each page's real
 * size before its optimal size is used; eraser annotations follow a parallel path through
 * loadEraserAnnot.
 */
package com.dorvador.ofdview.content;

import android.graphics.RectF;

import com.dorvador.ofdview.Constants;
import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.tools.MathUtils;

import java.util.List;

public class PagesLoader {

    private static final String TAG = PagesLoader.class.getSimpleName();
    /**
     * Page-relative bounds covering the whole page (0 to 1 on both axes), shared by the thumbnail,
     * pen and eraser requests.
     */
    private final RectF thumbnailRect = new RectF(0, 0, 1, 1);
    /**
     * Horizontal scroll distance into the content, set by loadPages or loadEraserAnnot and never
     * negative; tile columns are derived from it.
     */
    private float xOffset;
    private float yOffset;
    private OFDView ofdView;
    /**
     * Last cell passed through loadHolder, so a repeated request for the same page, row and column
     * is skipped; loadVisible clears it after each vertical tiling pass.
     */
    private Holder mHolder;
    /**
     * Incremented before each cache lookup or request; per the code's own comment, a larger number
     * means a more recent cache entry.
     */
    private long cacheOrder;

    public PagesLoader(OFDView ofdView) {
        this.ofdView = ofdView;
    }

    /**
     * Returns ppi unchanged when it is a valid index in [0, getPageCount()), otherwise -1.
     */
    private int documentPage(int ppi) {
        int documentPage = ppi;
        if (documentPage < 0 || documentPage >= ofdView.getPageCount()) {
            documentPage = -1;
        }
        return documentPage;
    }

    /**
     * 通过偏移量获取页码和坐标
     */
    public Holder getPageAndCoordsByOffset(float offset) {
        // The page comes from getPagePivotY in both orientations; row and column then come from
        // PART_SIZE divisions, e.g. 600 past the page top with a PART_SIZE of 256 gives row
        // floor(2.34) = 2.
        Holder holder = new Holder();
        float currentRealOffset = Math.abs(offset);

        int page = ofdView.getPagePivotY(currentRealOffset);
        holder.page = page;
        // No page at this offset, so row and column stay 0.
        if (holder.page == -1) return holder;

        if (ofdView.isSwipeVertical()) {
            float pageOffset = currentRealOffset - ofdView.getVerticalPageTop(page);
            float heightOffset = pageOffset;
            holder.row = MathUtils.floor(heightOffset / Constants.PART_SIZE);
            holder.col = MathUtils.floor(xOffset / Constants.PART_SIZE);
        } else {
            float pageOffset = currentRealOffset - ofdView.getHorizontalPageLeft(page);
            // calculateGabW(page, true) removes the page's leading gap; a negative result means
            // the offset is still inside that gap, so the column is clamped to 0.
            float widthOffset = pageOffset - ofdView.calculateGabW(page, true);
            holder.col = MathUtils.floor(widthOffset / Constants.PART_SIZE);
            if(widthOffset<0)
                holder.col=0;
            holder.row = MathUtils.floor(yOffset / Constants.PART_SIZE);
        }
        return holder;
    }

    /**
     * 加载缩略图
     */
    private void loadThumbnail(int page){
        // Called first so the optimal size map reflects the real page size.
        realPageInfo(page);
        float[] floats = ofdView.getMapOptimalPagesWH().get(page);
        if(floats==null)return;
        float optimalWidth = floats[0];
        float optimalHeight = floats[1];
        boolean over_long = false;
        // Pages more than three times taller than wide are skipped, e.g. 600 by 2000 gives 3.33.
        if (floats[1] / floats[0] > 3) {//长页不加载缩略图
            over_long = true;
        }
        // When thumbnails are off or the page is too long, clear-part is turned off, which makes
        // loadVisible run the tiling pass even at ratio 1 or below.
        if(ofdView.isThumbnailLoad() && !over_long){
            ++this.cacheOrder;
            // A render is queued only on a cache miss.
            if (!ofdView.getCacheManager().getPartIfContained(page, thumbnailRect, true, cacheOrder)){
                ofdView.mRenderingAsyncTask.addRenderingTask(page, optimalWidth, optimalHeight, thumbnailRect, true, cacheOrder);
            }
        }else{
            ofdView.setClearPart(false);
        }
    }

    /**
     * 加载批注
     */
    private void loadPenPath(int page,boolean reCheck){
        realPageInfo(page);
        float[] floats = ofdView.getMapOptimalPagesWH().get(page);
        if(floats==null)return;
        float optimalWidth = floats[0];
        float optimalHeight = floats[1];
        boolean over_long = false;
        if (floats[1] / floats[0] > 3) {//长页不加载批注
            over_long = true;
        }
        if(over_long){
            ofdView.setClearPart(false);
            return;
        }
        ++this.cacheOrder;
        // With reCheck false the cache is not consulted and the pen layer is always re-rendered;
        // updatePenPath uses this to refresh pages.
        if(!reCheck || !ofdView.getCacheManager().containsPenCache(page, thumbnailRect, cacheOrder)){
            ofdView.addRenderingPenTask(page, optimalWidth, optimalHeight, thumbnailRect, cacheOrder);
        }
    }

    /**
     * 把当前页码对应的页宽和页高初始化为原始页宽和页高
     */
    private void realPageInfo(int page){
        float[] floats = ofdView.getMapPagesWH().get(page);
        //第三项标识这个页宽和页高是否已从OFD中读取，初始化为0
        //当第一次加载就从OFD中读取原始的页高和页宽
        if(floats[2]==0){
            // The read and update happen under this loader's lock, so the page size and the
            // optimal sizes are rewritten together.
            synchronized (this){
                float[] readfs = ofdView.getPageWH(page, ofdView.getContentBoxPadding());
                floats[0]=readfs[0];
                floats[1]=readfs[1];
                floats[2]=1;
                ofdView.getMapPagesWH().put(page,floats);//把加载过的页高和页宽更新到页宽高表中
                // Recomputed after every newly read page so the optimal map that callers read next
                // includes this page.
                ofdView.calculateOptimalWidthAndHeight();//重新计算出最优的缩略图宽高
            }

        }
    }

    /**
     * 加载上一页末尾和当前偏移处的切图
     */
    private void loadRowRelative(int y) {
        // y is a step below the viewport top, e.g. with a current Y offset of -3000 and y = 1024
        // this gives -4024, whose absolute value is the content position 1024 below the top.
        float currentRealOffset = ofdView.getCurrentYOffset() - y;
        // Load Last Page
        if (y > 0) {
            // Looks one PART_SIZE above y; if that point lies on an earlier page than y does, the
            // row after it on that earlier page is loaded so the bottom of the earlier page is
            // filled.
            float currentRealBottomOffset = Math.abs(ofdView.getCurrentYOffset() - (y - Constants.PART_SIZE));

            int pivotBeforeCurrent = ofdView.getPagePivotY(currentRealBottomOffset);
            int pivotCurrent = ofdView.getPagePivotY(Math.abs(currentRealOffset));

            if (pivotBeforeCurrent != -1 && pivotBeforeCurrent < pivotCurrent) {
                Holder holder = new Holder();
                holder.page = pivotBeforeCurrent;

                float pageOffset = currentRealBottomOffset - ofdView.getVerticalPageTop(holder.page);
                float heightOffset = pageOffset;
                holder.row = MathUtils.floor(heightOffset / Constants.PART_SIZE) + 1;
                holder.col = MathUtils.floor(xOffset / Constants.PART_SIZE);
                loadHolder(holder);
            }
        }
        // Load Current Page
        Holder holder = getPageAndCoordsByOffset(currentRealOffset);
        if (holder.page == -1) return;
        realPageInfo(holder.page);
        loadHolder(holder);
    }

    /**
     * 根据页码 行 列 加载
     */
    public void loadHolder(Holder holder) {

        if (documentPage(holder.page) < 0) //页码越界时不加载
            return;

        // Holder.equals compares page, row and column.
        if (holder.equals(this.mHolder))//与上次加载的页码、行、列相同
            return;
        this.mHolder = holder;
        //按可见宽度计算需要加载的列范围
        int firstCol = MathUtils.floor(xOffset / Constants.PART_SIZE);
        int lastCol = MathUtils.ceil((xOffset + ofdView.getContentRect().width()) / Constants.PART_SIZE);
        for (int col = firstCol; col < lastCol; col++) {
            //根据页码,行,列对页面的局部进行切图
            loadCell(holder.page, holder.row, col);
        }
    }

    /**
     * Horizontal-mode tiling of one page: loops every visible row and column with inclusive upper
     * bounds, so one extra row or column may be asked for; loadCell drops any cell that starts
     * past the page edge.
     */
    private void loadColRelative(int page) {
        realPageInfo(page);
        float currentRealOffset = Math.abs(ofdView.getCurrentXOffset());
        float pageOffset = currentRealOffset - ofdView.getHorizontalPageLeft(page);
        float widthOffset = pageOffset - ofdView.calculateGabW(page, true);
        int firstCol = MathUtils.floor(widthOffset / Constants.PART_SIZE);
        if (widthOffset < 0) {
            firstCol = 0;
        }
        int lastCol = MathUtils.ceil((widthOffset + ofdView.getContentRect().width()) / Constants.PART_SIZE);
        int firstRow;
        int lastRow;
        for (int col = firstCol; col <= lastCol; col++) {
            // calculateGabW(page, false) gives the gap above the page; rows start at 0 while
            // yOffset is still inside it.
            float com_espace = ofdView.calculateGabW(page, false);
            if(this.yOffset<com_espace){
                firstRow = 0;
            }else{
                firstRow = MathUtils.floor((this.yOffset-com_espace) / Constants.PART_SIZE);
            }
            lastRow = MathUtils.ceil((this.yOffset + ofdView.getContentRect().height()) / Constants.PART_SIZE);
            for (int row = firstRow; row <= lastRow; row++) {
                loadCell(page, row, col);
            }
        }
    }

    /**
     * 加载可见页的缩略图、批注，并按需对可见区域切图
     */
    public void loadVisible(float picRenderingRatio) {
        int firstVisiblePage;
        int lastVisiblePage;
        if (ofdView.isSwipeVertical()) {
            firstVisiblePage = ofdView.getPagePivotY(Math.abs(ofdView.getCurrentYOffset()));
            lastVisiblePage = ofdView.getPagePivotY(
                    Math.abs(ofdView.getCurrentYOffset() - ofdView.getContentRect().height()));
        } else {
            firstVisiblePage = ofdView.getPagePivotX(Math.abs(ofdView.getCurrentXOffset()));
            lastVisiblePage = ofdView.getPagePivotX(
                    Math.abs(ofdView.getCurrentXOffset() - ofdView.getContentRect().width()));
        }
        //先加载当前页的缩略图和批注
        loadThumbnail(ofdView.getCurrentPage());
        loadPenPath(ofdView.getCurrentPage(),true);
        //循环加载其他可见页面
        for (int page = firstVisiblePage; page < lastVisiblePage + 1; page++) {
            if(page==ofdView.getCurrentPage())
                continue;
            loadThumbnail(page);//加载缩略图
            loadPenPath(page,true);
        }

        // Tiling runs when zoomed in (ratio above 1) or when clear-part was turned off by a long
        // page or disabled thumbnails.
        if(picRenderingRatio>1 || !ofdView.isClearPart()){
            //对各个可见页局部进行切图放大
            if (ofdView.isSwipeVertical()) {
                // Steps 1024 down the viewport plus one extra step, e.g. a height of 1920 gives y
                // = 0, 1024 and 2048.
                for (int docy = 0; docy < ofdView.getContentRect().height() + 1024; docy = docy + 1024) {
                    //跟据当前页码和所在列序 、 行序 加载对应的切图
                    loadRowRelative(docy);
                }
                // Cleared so the next pass does not skip its first cell as a repeat.
                mHolder = null;
            } else {
                // Only the first visible page is tiled in horizontal mode.
                loadColRelative(firstVisiblePage);
            }
        }
        preload(firstVisiblePage,lastVisiblePage);
    }

    /**
     * 对列表中的页码刷新批注显示，不可见页回收批注缓存
     */
    public void updatePenPath(List<Integer> visiblePages){
        // Null or empty input does nothing, so no pen caches are recycled either.
        if(visiblePages==null || visiblePages.size()==0){
            return;
        }

        int firstVisiblePage;
        int lastVisiblePage;
        if (ofdView.isSwipeVertical()) {
            firstVisiblePage = ofdView.getPagePivotY(Math.abs(ofdView.getCurrentYOffset()));
            lastVisiblePage = ofdView.getPagePivotY(
                    Math.abs(ofdView.getCurrentYOffset() - ofdView.getContentRect().height()));
        } else {
            firstVisiblePage = ofdView.getPagePivotX(Math.abs(ofdView.getCurrentXOffset()));
            lastVisiblePage = ofdView.getPagePivotX(
                    Math.abs(ofdView.getCurrentXOffset() - ofdView.getContentRect().width()));
        }

        for(int i=0;i<visiblePages.size();i++) {
            int page = visiblePages.get(i);
            // Listed pages inside the visible range are re-rendered without a cache check; the
            // others have their pen cache recycled.
            if(page>=firstVisiblePage && page <= lastVisiblePage){
                loadPenPath(page, false);
            }else{
                ofdView.getCacheManager().recyclePenCache(page);
            }
        }
    }

    /**
     * 可见范围前后各预加载一页缩略图
     */
    private void preload(int fromPage,int toPage){
        int lastPage = fromPage - 1;
        if(lastPage>=0){
            loadThumbnail(lastPage);
        }
        int nextPage = toPage + 1;
        if(nextPage<ofdView.getPageCount()){
            loadThumbnail(nextPage);
        }
    }

    private void loadCell(int page, int row, int col) {
        // Cell bounds are page-relative fractions at the current scale, e.g. a page scaled to 1600
        // wide with PART_SIZE 256 and column 6 gives left 0.96 and width 0.16, clipped to 0.04.
        float[] floats = ofdView.getMapOptimalPagesWH().get(page);
        if(floats==null)return;
        float optimalWidth = floats[0];
        float optimalHeight = floats[1];

        optimalWidth = ofdView.toCurrentScale(optimalWidth);//放大页宽
        optimalHeight = ofdView.toCurrentScale(optimalHeight);//放大页高

        float localLeft = (float) col * Constants.PART_SIZE / optimalWidth;//相对页面的左边的百分比
        float localTop = (float) row * Constants.PART_SIZE / optimalHeight;//相对页面顶边的百分比

        // Cells starting past the right or bottom edge are not requested.
        if (localLeft > 1 || localTop > 1) return;

        float localWidth = Constants.PART_SIZE / optimalWidth;
        float localHeight = Constants.PART_SIZE / optimalHeight;

        if (localLeft + localWidth > 1) {//当局部的百分比范围（左边，上边，宽，高）大于整个页面时，裁剪局部保证在范围之内
            localWidth = 1 - localLeft;
        }
        if (localTop + localHeight > 1) {
            localHeight = 1 - localTop;
        }

        RectF pageRelativeBounds = new RectF(localLeft, localTop, localLeft + localWidth, localTop + localHeight);
        //数字越大，缓存越近
        ++this.cacheOrder;
        if (!ofdView.getCacheManager().getPartIfContained(page, pageRelativeBounds, false, cacheOrder)) {
            ofdView.mRenderingAsyncTask.addRenderingTask(page, optimalWidth, optimalHeight, pageRelativeBounds, col,
                    row, false, cacheOrder);
        }
    }

    /**
     * Entry point for normal rendering; picRenderingRatio above 1 turns on the cell tiling in
     * loadVisible.
     */
    public void loadPages(float picRenderingRatio) {
        // Only a negative view offset carries over, negated; zero or positive offsets give 0, so
        // xOffset and yOffset are never negative.
        this.xOffset = -Math.min(ofdView.getCurrentXOffset(), 0.0F);
        this.yOffset = -Math.min(ofdView.getCurrentYOffset(), 0.0F);
        //根据放大比例加载页面，放大就会加载被看到的区域page
        loadVisible(picRenderingRatio);
    }

    /**
     * Identifies one tile by page, row and column; equality uses all three, which is what
     * loadHolder relies on.
     */
    public class Holder {
        int col;
        int page;
        int row;

        @Override
        public boolean equals(Object obj) {
            boolean flag = false;
            if (obj != null && (obj instanceof Holder)) {
                Holder holder = (Holder) obj;
                flag = page == holder.page && row == holder.row && col == holder.col;
            }
            return flag;
        }
    }

    /**
     * Same visible-page range as loadVisible, but only eraser annotations are queued, with no
     * tiling or preload.
     */
    public void loadEraserAnnot(){
        this.xOffset = -Math.min(ofdView.getCurrentXOffset(), 0.0F);
        this.yOffset = -Math.min(ofdView.getCurrentYOffset(), 0.0F);

        int firstVisiblePage;
        int lastVisiblePage;
        if (ofdView.isSwipeVertical()) {
            firstVisiblePage = ofdView.getPagePivotY(Math.abs(ofdView.getCurrentYOffset()));
            lastVisiblePage = ofdView.getPagePivotY(
                    Math.abs(ofdView.getCurrentYOffset() - ofdView.getContentRect().height()));
        } else {
            firstVisiblePage = ofdView.getPagePivotX(Math.abs(ofdView.getCurrentXOffset()));
            lastVisiblePage = ofdView.getPagePivotX(
                    Math.abs(ofdView.getCurrentXOffset() - ofdView.getContentRect().width()));
        }
        //先加载当前页的擦除批注
        loadPageEraserAnnot(ofdView.getCurrentPage(),true);
        //循环加载其他可见页面
        for (int page = firstVisiblePage; page < lastVisiblePage + 1; page++) {
            if(page==ofdView.getCurrentPage())
                continue;
            loadPageEraserAnnot(page,true);//加载擦除批注
        }
    }

    /**
     * Mirrors loadPenPath but checks the eraser cache and queues on mEraserAsyncTask; long pages
     * turn clear-part off and return.
     */
    public void loadPageEraserAnnot(int page, boolean reCheck){
        realPageInfo(page);
        float[] floats = ofdView.getMapOptimalPagesWH().get(page);
        if(floats==null)return;
        float optimalWidth = floats[0];
        float optimalHeight = floats[1];
        boolean over_long = false;
        if (floats[1] / floats[0] > 3) {//长页不加载擦除批注
            over_long = true;
        }
        if(over_long){
            ofdView.setClearPart(false);
            return;
        }
        ++this.cacheOrder;
        if(!reCheck || !ofdView.getCacheManager().containsEraserCache(page, thumbnailRect, cacheOrder)){
            ofdView.mEraserAsyncTask.addRenderingTask(page, optimalWidth, optimalHeight, thumbnailRect, cacheOrder);
        }

    }
}
