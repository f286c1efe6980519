/*
 * Shows the current user's meeting subscriptions as a paged, pull-to-refresh list with a title
 * filter, and opens a meeting's details on tap. Each page request goes through getList, which
 * shows a loading dialog and asks GwblManager for a page sized for pad or phone. The reply arrives
 * as a message to handler, which dismisses the dialog and passes it to refreshList. refreshList
 * appends rows to list, rebuilds findList when a query is present, and tells the DropDownListView
 * whether more pages exist. Refresh, load-more and refreshList all share pageNum, so each reply is
 * read against the page number current when it arrives, not the one it was requested with.
 */
package com.galvovex.jh.MobileOffice.view.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.activity.MeetingDetailInfoActivity;
import com.galvovex.jh.MobileOffice.adapter.MyMeetingListAdapter;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseActivity;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;
import com.galvovex.jh.MobileOffice.entity.MyMeetListData;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.utils.StatusBarUtils;
import com.galvovex.jh.MobileOffice.utils.Utils;
import com.galvovex.jh.MobileOffice.view.DropDownListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MyMeetingSubscribeListFragment extends JHZWBaseFragment {
    private DropDownListView listView;
    private ImageButton ImageButton;
    private String pendingType;
    private String date = "";

    private MyMeetingListAdapter meetingListAdapter;
    /**
     * Holds every row loaded so far across pages. The adapter bound by lazyLoad, or by an empty
     * query, holds this same list, so rows appended here show after notifyDataSetChanged.
     */
    private List<MyMeetListData.RowsBean> list = new ArrayList<>();
    /**
     * Holds the rows of list whose title contains the current query. Item clicks index into it
     * instead of list whenever it is non-empty.
     */
    private List<MyMeetListData.RowsBean> findList = new ArrayList<>();

    private Dialog dialog;
    private GwblManager gwblManager;
    /**
     * The page last requested, counting from 1. Refresh and lazyLoad reset it, load-more
     * increments it, and refreshList steps it back when a later page comes back empty.
     */
    private int pageNum;
    private SearchView mSearchView;
    /**
     * Set by refreshList from whether the latest reply had rows, then passed to the list view to
     * keep or end load-more.
     */
    boolean isHasMore;

    public static MyMeetingSubscribeListFragment newInstance() {
        MyMeetingSubscribeListFragment fragment = new MyMeetingSubscribeListFragment();
        return fragment;
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if(bundle != null){
            pendingType = bundle.getString("OperatorType");
        }
        listView = findView(R.id.lv);
        ImageButton = findView(R.id.ib_PendingDocList_back);

        // Configures the list and issues the first page request before the search view is found
        // and wired.
        initListView();
        mSearchView = findView(R.id.searchView);
        initSearchView();
        StatusBarUtils.setStatusTextColor(true, getActivity());
    }

    private void initSearchView() {
        mSearchView.setVisibility(View.VISIBLE);
        mSearchView.setIconifiedByDefault(true);
        mSearchView.setQueryHint(getActivity().getResources().getString(R.string.hits_list_search));
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // 当查询字符串改变时候调用
            @Override
            public boolean onQueryTextChange(String newText) {
                // Matching is a case-sensitive substring test on the title, run over the rows
                // loaded so far. Rows with an empty title never match. An empty query rebinds the
                // full list and requests page 1 again.
                findList.clear();
                if (TextUtils.isEmpty(newText)) {
                    meetingListAdapter = new MyMeetingListAdapter(getActivity(), list);
                    listView.setAdapter(meetingListAdapter);
                    pageNum = 1;
                    getList(pageNum);
                } else {
                    findList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        MyMeetListData.RowsBean taskDetail = list.get(i);
                        if (StringUtils.isNotEmpty(taskDetail.getS$$title())) {
                            if (taskDetail.getS$$title().indexOf(newText) >= 0) {
                                findList.add(taskDetail);
                            }
                        }
                    }
                    // The filtered rows get a new adapter, and meetingListAdapter now points at
                    // it, so later notifies refresh the filtered view until the query is cleared.
                    meetingListAdapter = new MyMeetingListAdapter(getActivity(), findList);
                    meetingListAdapter.notifyDataSetChanged();
                    listView.setAdapter(meetingListAdapter);

                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already happens as the text changes.
                return false;
            }
        });
    }

    private void initListView() {
        //是否自动加载
        listView.setAutoLoadMore(true);
        //是否启动下拉
        listView.setDropDownEnable(true);
        //是否启动加载
        listView.setLoadMoreEnable(true);
        //是否显示加载完成无更多内容的FooterView
        listView.setShowFooterWhenNoMore(true);
        // Attaches the placeholder that is shown while the adapter has no rows, then loads page 1.
        setEmtpyView();
        lazyLoad();
    }

    @Override
    public void onStart() {
        super.onStart();
        // GET_DOC_LIST_FRESH is a shared static flag. While it is 1, every start reloads from page
        // 1, and this method does not clear it.
        if (YCSZFBaseManager.GET_DOC_LIST_FRESH == 1) {
            lazyLoad();
        }
    }

    public void setEmtpyView() {
        View emptyView = View.inflate(getActivity(), R.layout.empty_view, null);
        TextView tv_msg = (TextView) emptyView.findViewById(R.id.tv_msg);
        tv_msg.setText("暂无数据");
        // -1 is MATCH_PARENT, so the placeholder fills the list's parent. It starts hidden, and
        // the ListView shows or hides it by adapter count.
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_meeting_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // The fragment itself handles the back button in onClick.
        ImageButton.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                MyMeetListData.RowsBean taskDetail = null;

                // Positions from 1 upward shift down by one, while position 0 stays 0, so
                // positions 0 and 1 both select the first row. For example, a tap at position 3
                // reads index 2. A non-empty findList is taken as the rows on screen.
                if (arg2 >= 1) {
                    if(findList.size()>0){
                        taskDetail = findList.get(arg2 - 1);
                    }else{
                        taskDetail = list.get(arg2 - 1);
                    }

                } else {
                    if(findList.size()>0){
                        taskDetail = findList.get(arg2);
                    }else{
                        taskDetail = list.get(arg2);
                    }

                }
                Intent intent=new Intent(getActivity(), MeetingDetailInfoActivity.class);
                // A row with id 0 opens nothing; otherwise the id goes to
                // MeetingDetailInfoActivity as a string extra named dataid.
                if(taskDetail.getS$$id()==0){
                    return;
                }
                intent.putExtra("dataid", String.valueOf(taskDetail.getS$$id()));
                startActivity(intent);

            }
        });

        listView.setOnHandleListener(new DropDownListView.OnHandleListener() {
            @Override
            public void onRefresh() {
                // Pull-down always restarts at page 1, and refreshList clears list only when that
                // page returns rows.
                pageNum = 1;
                getList(pageNum);
            }

            @Override
            public void onLoadMore() {
                // Requests the next page. An empty reply makes refreshList undo this increment.
                pageNum += 1;
                getList(pageNum);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 开始加载数据
     */
    protected void lazyLoad() {
        // Requests page 1, then binds a fresh adapter over list, which refreshList fills when the
        // reply arrives.
        pageNum = 1;
        getList(pageNum);
        meetingListAdapter = new MyMeetingListAdapter(getActivity(), list);
        listView.setAdapter(meetingListAdapter);
    }

    protected void getList(int pageNum) {
        // The loading dialog is created on first use and reused for later requests. handler
        // dismisses it when a message arrives.
        if (dialog == null) {
            dialog = DialogUIUtils.showLoading(getActivity(), "加载中...", false, true, true, true)
                    .show();
        } else {
            dialog.show();
        }
        // A new GwblManager is built per request. Page size is padPageSize on tablets and
        // phonePageSize otherwise, and results return through handler.
        gwblManager = new GwblManager(getActivity());
        if (Utils.isPad(getActivity())) {
            gwblManager.getMeetingSubscribeListOfMy(pageNum, JHZWBaseActivity.padPageSize, handler);
        } else {
            gwblManager.getMeetingSubscribeListOfMy(pageNum, JHZWBaseActivity.phonePageSize, handler);
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ib_PendingDocList_back: {
                // Back closes the hosting activity.
                getActivity().finish();
                break;
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed for every message, including ones whose what code skips
            // refreshList.
            DialogUIUtils.dismiss(dialog);
            switch (msg.what) {
                case YCSZFBaseManager.MEETING_GET_SUBSCRIBE_LIST_OF_MY: {
                    refreshList(msg);
                    break;
                }

            }
        }
    };

    protected void refreshList(Message msg) {
        // msg.obj is cast to a list of rows; a null or empty list both mean there are no more
        // pages.
        List<MyMeetListData.RowsBean> taskDetails = (List<MyMeetListData.RowsBean>) msg.obj;

        // On an empty page 1, rows already in list stay, because list is cleared only when the
        // page brings rows.
        if (taskDetails == null||taskDetails.size()==0) {
            isHasMore = false;
        } else {
            if(pageNum == 1){
                list.clear();
            }
            isHasMore=true;
            list.addAll(taskDetails);
        }

        // When a query is active, findList is rebuilt over the enlarged list so the filter and
        // item clicks stay in step. meetingListAdapter is whichever adapter is bound, over list or
        // findList, so the notify below refreshes the visible one.
        String query = mSearchView.getQuery().toString();
        if (!TextUtils.isEmpty(query)) {
            findList.clear();
            for (MyMeetListData.RowsBean taskDetail : list) {
                if (StringUtils.isNotEmpty(taskDetail.getS$$title()) && taskDetail.getS$$title().indexOf(query) >= 0) {
                    findList.add(taskDetail);
                }
            }
        }
        meetingListAdapter.notifyDataSetChanged();
        listView.setHasMore(isHasMore);
        // Page 1 ends the pull-down animation and later pages end the bottom loader. For example,
        // if pageNum 3 returns no rows, it goes back to 2, so the next load-more asks for page 3
        // again.
        if (pageNum == 1) {
            listView.onDropDownComplete();
        } else {
            listView.onBottomComplete();
            //如果没有更多数据
             if (taskDetails == null||taskDetails.size()==0) {
                pageNum -= 1;
             }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
