/*
 * Shows the operation history of the document whose id arrives in the fragment arguments, loaded
 * through GwblManager.getOperatorHistory_LIST into a pull-to-refresh list. initView only
 * configures the list. initData reads dataid and the flag and starts loading only when dataid is
 * not blank. getList shows a loading dialog and sends the request, and the handler passes the
 * reply to refreshList before dismissing the dialog. list and pageNum are shared between the
 * refresh listener, lazyLoad and refreshList.
 */
package com.galvovex.jh.MobileOffice.view.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.adapter.GwblOperatingHistoryAdapter;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;
import com.galvovex.jh.MobileOffice.entity.RowsBean;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.view.DropDownListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public final class GwblFragmentFormCaoZuoJiLu extends JHZWBaseFragment {

    private DropDownListView listView;
    private GwblManager gwblManager;
    private GwblOperatingHistoryAdapter gwblOperatingHistoryAdapter;
    private int pageNum;
    /**
     * Rows asked for per request. With 10000, one page normally holds the whole history, so
     * load-more rarely finds anything.
     */
    private int pageSize = 10000;
    boolean isHasMore;
    private List<RowsBean> list = new ArrayList<>();

    private Dialog dialog;
    /**
     * Document id sent with every request. An empty or blank id means nothing is loaded.
     */
    private String dataid = "";
    private int SendOrReceiveFlag = 1;

    public static GwblFragmentFormCaoZuoJiLu newInstance() {
        GwblFragmentFormCaoZuoJiLu fragment = new GwblFragmentFormCaoZuoJiLu();
        return fragment;
    }

    @Override
    public void initView() {
        listView = findView(R.id.lv);
        initListView();
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString returns null for a missing key; isNotBlank treats null as blank, so no
            // request is made. A missing int key gives 0.
            dataid = bundle.getString("dataid");
            SendOrReceiveFlag = bundle.getInt("SendOrReceiveFlag");
        }
        if (StringUtils.isNotBlank(dataid)) {
            lazyLoad();
        }
    }

    @Override
    public void initListener() {
        //下拉和下裂刷新的，监听事件
        listView.setOnHandleListener(new DropDownListView.OnHandleListener() {


            @Override
            public void onRefresh() {
                //刷新
                pageNum = 1;
                getList(pageNum);

            }

            @Override
            public void onLoadMore() {
                //加载更多
                getList(++pageNum);

            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_gwbl_operatorlist;
    }

    /**
     * Only the operator-list reply is handled, and the dialog is dismissed after the rows are
     * applied; any other message leaves the dialog showing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case YCSZFBaseManager.GWBL_GET_OPERATOR_LIST:
                    refreshList(msg);
                    DialogUIUtils.dismiss(dialog);
                    break;
            }
        }

    };

    protected void lazyLoad() {
        pageNum = 1;
        getList(1);
        // The adapter is created after the request is sent, so it already exists when the
        // asynchronous reply reaches refreshList.
        gwblOperatingHistoryAdapter = new GwblOperatingHistoryAdapter(getActivity(), list);
        listView.setAdapter(gwblOperatingHistoryAdapter);
    }

    protected void getList(int pageNum) {
        dialog = DialogUIUtils.showLoading(getActivity(), "加载中...", false, true, true, true).show();
        gwblManager = new GwblManager(getActivity());
        gwblManager.getOperatorHistory_LIST(handler, SendOrReceiveFlag, dataid, pageNum, pageSize);
    }

    public void setEmtpyView() {
        View mEmptyView = View.inflate(getActivity(), R.layout.empty_view, null);
        TextView textView = (TextView) mEmptyView.findViewById(R.id.tv_msg);
        textView.setText("暂无数据");
        mEmptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The empty view is added hidden to the list's parent and shown by the list whenever the
        // adapter is empty.
        mEmptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(mEmptyView);
        listView.setEmptyView(mEmptyView);
    }

    //初始化ListView
    private void initListView() {
        // Same list setup as the document list, except that no data is loaded here; the first load
        // waits for initData.
        listView.setAutoLoadMore(true);
        listView.setDropDownEnable(true);
        listView.setLoadMoreEnable(true);
        listView.setShowFooterWhenNoMore(true);
        setEmtpyView();

    }

    /**
     * 上拉刷新和下拉加载的刷新页面
     *
     * @param msg
     */
    protected void refreshList(Message msg) {
        //获取得到的数据
        List<RowsBean> rows = (List<RowsBean>) msg.obj;

        if (rows == null || rows.size() == 0) {
            isHasMore = false;
        } else {
            // list is cleared only when page 1 returns rows, so an empty page-1 reply keeps the
            // rows already shown.
            if (pageNum == 1) {
                list.clear();
            }
            isHasMore = true;
            list.addAll(rows);
        }
        // The null check covers a reply that arrives before lazyLoad has created the adapter.
        if (gwblOperatingHistoryAdapter != null) {
            gwblOperatingHistoryAdapter.notifyDataSetChanged();
        }
        listView.setHasMore(isHasMore);
        if (pageNum == 1) {
            listView.onDropDownComplete();
        } else {
            listView.onBottomComplete();
            if (rows == null || rows.size() == 0) {
                // Example: an empty page 2 sets pageNum back to 1, so the next load-more requests
                // page 2 again.
                pageNum--;
            }
        }


    }


}
