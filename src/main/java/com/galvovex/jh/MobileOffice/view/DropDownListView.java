package com.galvovex.jh.MobileOffice.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉(或滚到底部自动)加载更多的ListView。
 * 头部为下拉刷新提示(位置0)，底部为加载更多提示。
 */
public class DropDownListView extends ListView {

    /**
     * 刷新与加载更多的回调
     */
    public interface OnHandleListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TEXT_COLOR = Color.rgb(0x66, 0x66, 0x66);

    private OnHandleListener onHandleListener;
    private OnScrollListener onScrollListener;

    private LinearLayout headerLayout;
    private TextView headerView;
    private int headerHeight;
    private TextView footerView;
    private final int refreshHeight;

    private boolean dropDownEnable = true;
    private boolean loadMoreEnable = true;
    private boolean autoLoadMore = true;
    private boolean showFooterWhenNoMore = false;
    private boolean hasMore = false;
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;

    private float downY = -1;

    public DropDownListView(Context context) {
        this(context, null);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DropDownListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

        // 头部：固定高度的提示放在容器中，用容器的上边距(负值)控制露出的高度
        headerView = newTipView(context);
        headerView.setText("下拉刷新");
        headerLayout = new LinearLayout(context);
        headerLayout.addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, refreshHeight));
        setHeaderHeight(0);
        addHeaderView(headerLayout, null, false);

        footerView = newTipView(context);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, refreshHeight));
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(footerView, null, false);
        updateFooter();

        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 停在底部时自动加载(列表中有数据时)
                if (autoLoadMore && scrollState == SCROLL_STATE_IDLE
                        && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                        && getLastVisiblePosition() >= getCount() - 1) {
                    loadMore();
                }
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    private TextView newTipView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(TEXT_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }

    private void setHeaderHeight(int height) {
        headerHeight = height;
        headerLayout.setPadding(0, height - refreshHeight, 0, 0);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        onScrollListener = l;
    }

    public void setOnHandleListener(OnHandleListener listener) {
        this.onHandleListener = listener;
    }

    public void setDropDownEnable(boolean enable) {
        this.dropDownEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
        updateFooter();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setShowFooterWhenNoMore(boolean show) {
        this.showFooterWhenNoMore = show;
        updateFooter();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        updateFooter();
    }

    /**
     * 下拉刷新完成
     */
    public void onDropDownComplete() {
        isRefreshing = false;
        headerView.setText("下拉刷新");
        setHeaderHeight(0);
    }

    /**
     * 加载更多完成
     */
    public void onBottomComplete() {
        isLoadingMore = false;
        updateFooter();
    }

    private void loadMore() {
        if (!loadMoreEnable || !hasMore || isLoadingMore || isRefreshing || onHandleListener == null) {
            return;
        }
        isLoadingMore = true;
        updateFooter();
        onHandleListener.onLoadMore();
    }

    private void updateFooter() {
        if (footerView == null) {
            return;
        }
        if (!loadMoreEnable || (!hasMore && !showFooterWhenNoMore)) {
            footerView.setVisibility(View.GONE);
            return;
        }
        footerView.setVisibility(View.VISIBLE);
        if (isLoadingMore) {
            footerView.setText("正在加载...");
        } else if (hasMore) {
            footerView.setText("加载更多");
        } else {
            footerView.setText("没有更多了");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dropDownEnable && !isRefreshing && !isLoadingMore && onHandleListener != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY < 0 && getFirstVisiblePosition() == 0) {
                        downY = ev.getY();
                    }
                    if (downY >= 0) {
                        int pull = (int) ((ev.getY() - downY) / 2);
                        if (pull > 0 && getFirstVisiblePosition() == 0) {
                            setHeaderHeight(pull);
                            headerView.setText(pull >= refreshHeight ? "松开刷新" : "下拉刷新");
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (downY >= 0 && headerHeight >= refreshHeight
                            && ev.getAction() == MotionEvent.ACTION_UP) {
                        isRefreshing = true;
                        headerView.setText("正在刷新...");
                        setHeaderHeight(refreshHeight);
                        onHandleListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    downY = -1;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
