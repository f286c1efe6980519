package com.galvovex.jh.MobileOffice.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 列表顶部的浮动分组标题：把浮动布局放在容器中(列表之上)，滚动时由监听器按第一个可见项设置标题，
 * 下一组的首项到达顶部时把浮动标题向上推出。
 */
public class ListViewFloatTitleController {

    public interface OperationListener {
        /** 按第一个可见项(已减去getHead())设置浮动标题 */
        void setTitle(int position, ViewGroup floatView);

        /** 是否显示浮动标题 */
        boolean isShowTitle();

        /** 每次滚动都重新设置标题(否则仅在第一个可见项变化时) */
        boolean isResetTitle();

        /** 列表头部(不参与分组)的项数 */
        int getHead();

        /** 某项的分组标题，用于判断分组边界 */
        String getTitleString(int position);
    }

    private final ListView listView;
    private final ViewGroup floatView;
    private OperationListener operationListener;
    private int lastPosition = -1;

    public ListViewFloatTitleController(ListView listView, ViewGroup container, int floatLayoutRes) {
        this.listView = listView;
        View view = LayoutInflater.from(container.getContext()).inflate(floatLayoutRes, container, false);
        if (view instanceof ViewGroup) {
            floatView = (ViewGroup) view;
        } else {
            floatView = new android.widget.FrameLayout(container.getContext());
            floatView.addView(view);
        }
        floatView.setVisibility(View.GONE);
        container.addView(floatView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                update(firstVisibleItem);
            }
        });
    }

    public void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    private void update(int firstVisibleItem) {
        if (operationListener == null) {
            return;
        }
        if (!operationListener.isShowTitle()) {
            floatView.setVisibility(View.GONE);
            return;
        }
        int position = firstVisibleItem - operationListener.getHead();
        if (position < 0) {
            floatView.setVisibility(View.GONE);
            lastPosition = -1;
            return;
        }
        floatView.setVisibility(View.VISIBLE);
        if (position != lastPosition || operationListener.isResetTitle()) {
            operationListener.setTitle(position, floatView);
            lastPosition = position;
        }
        // 下一项属于新的分组时，随其上移推出浮动标题
        float offset = 0;
        String current = operationListener.getTitleString(position);
        String next = operationListener.getTitleString(position + 1);
        View nextChild = listView.getChildAt(1);
        if (nextChild != null && current != null && !current.equals(next)) {
            int top = nextChild.getTop();
            if (top < floatView.getHeight()) {
                offset = top - floatView.getHeight();
            }
        }
        floatView.setTranslationY(offset);
    }
}
