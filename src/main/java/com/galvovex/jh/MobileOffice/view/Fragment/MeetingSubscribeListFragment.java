/*
 * Shows a paged, searchable list of meeting subscription rows inside a pull-to-refresh list. Pages
 * are requested through GwblManager with a loading dialog shown, and the reply arrives on the
 * handler, where refreshList merges it into the shared list and updates the list's refresh and
 * load-more state. Pull-down, the empty view and clearing the search all reload page 1, while
 * scrolling to the bottom asks for the next page. Typing a query rebinds the list to a
 * title-filtered copy, and later page replies refilter that copy so both views stay in step.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.activity.MainActivity;
import com.galvovex.jh.MobileOffice.adapter.MeetingListAdapter;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseActivity;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;
import com.galvovex.jh.MobileOffice.entity.MeetingListData;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.utils.StatusBarUtils;
import com.galvovex.jh.MobileOffice.utils.Utils;
import com.galvovex.jh.MobileOffice.view.DropDownListView;
import com.galvovex.jh.MobileOffice.view.ListViewFloatTitleController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MeetingSubscribeListFragment extends JHZWBaseFragment {

    private DropDownListView listView;
    /**
     * One-based number of the page last requested. It is set back to 1 by refresh, lazyLoad and a
     * cleared search, and goes up by one on load-more.
     */
    private int pageNum;
    boolean isHasMore;
    private ImageButton backButton;
    private GwblManager gwblManager;
    private String date = "";
    /**
     * Every row loaded so far, across all pages.
     */
    private List<MeetingListData.Rows> list = new ArrayList<MeetingListData.Rows>();
    /**
     * The subset of list whose title contains the current query. It is shown only while the search
     * box holds text.
     */
    private List<MeetingListData.Rows> findList = new ArrayList<MeetingListData.Rows>();
    /**
     * Replaced on each rebind. refreshList notifies whichever instance is currently bound, either
     * over list or over findList.
     */
    private MeetingListAdapter meetingListAdapter;
    private String pendingType;//待办件的标示OperatorType
    private Dialog dialog;
    private SearchView mSearchView;

    /**
     * No arguments are set here, so pendingType stays null unless a caller supplies a bundle.
     */
    public static MeetingSubscribeListFragment newInstance() {
        MeetingSubscribeListFragment meetingListFragment = new MeetingSubscribeListFragment();
        return meetingListFragment;
    }

    @Override
    public void initView() {
        Bundle bundleObject = null;
        bundleObject = getArguments();
        if (bundleObject != null) {
            // Read from the optional "OperatorType" argument; null when the key or bundle is
            // absent.
            pendingType = bundleObject.getString("OperatorType");
        }
        listView = findView(R.id.lv);
        backButton = findView(R.id.ib_PendingDocList_back);
        initListView();
        mSearchView = findView(R.id.searchView);
        initSearchView();
        StatusBarUtils.setStatusTextColor(true, getActivity());
    }

    @Override
    public void initData() {

    }

    private void initSearchView() {
        mSearchView.setVisibility(View.VISIBLE);
        mSearchView.setIconifiedByDefault(true);//设置是否在显示搜索框的同时显示搜索的图标
        mSearchView.setQueryHint(getActivity().getResources().getString(R.string.hits_list_search));
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves a submit to SearchView's own handling, because filtering
                // already happens on every text change.
                return false;

            }

            @Override
            public boolean onQueryTextChange(String newText) {
                String currStrContext = newText;
                //清空列表  因为列表数据在下面的方法中实时改变
                findList.clear();
                //如果查询框为空  则用listview显示全部数据
                if (TextUtils.isEmpty(currStrContext)) {
                    meetingListAdapter = new MeetingListAdapter(getActivity(), list);
                    listView.setAdapter(meetingListAdapter);
                    // Clearing the query rebinds the full list and reloads it from page 1.
                    pageNum = 1;
                    getList(pageNum);
                } else {
                    //如果关键字不为空  遍历查询
                    findList.clear();
                    for (int i = 0; i < list.size(); i++)

                    {
                        MeetingListData.Rows dyc = list.get(i);
                        String titleStr = "";
                        if (StringUtils.isNotEmpty(dyc.title))
                            titleStr = dyc.title;  //获取每一条数据的title
                        //  通过indexof 来过滤  为-1 则说明输入的关键字在数据中不存在 不进行下列操作
                        int num = titleStr.indexOf(currStrContext);
                        if (num < 0)
                            continue;
                        else {
                            //关键字存在数据中 则将这一条数据添加到适配器中用于显示
                            findList.add(dyc);
                        }
                    }
                    // The filtered adapter stays bound, so a later refreshList that refills
                    // findList updates what is shown without another rebind.
                    meetingListAdapter = new MeetingListAdapter(getActivity(), findList);
                    meetingListAdapter.notifyDataSetChanged();
                    listView.setAdapter(meetingListAdapter);
                }
                return true;
            }
        });
    }

    private void initListView() {
        // Enables both pull-down refresh and auto load-more, which reach getList through the
        // OnHandleListener set in initListener.
        listView.setAutoLoadMore(true);
        listView.setDropDownEnable(true);
        listView.setLoadMoreEnable(true);
        listView.setShowFooterWhenNoMore(true);
        setEmtpyView();
        // Requests page 1 and binds the full-list adapter as soon as the view is built.
        lazyLoad();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is a global flag that is not cleared here, so every start reloads page 1 while it
        // stays at 1.
        if (YCSZFBaseManager.GET_DOC_LIST_FRESH == 1) {
            lazyLoad();
        }
    }

    private void setFloatTitle() {
        ViewGroup viewGroup = findView(R.id.layout);
        ListViewFloatTitleController controller = new ListViewFloatTitleController(listView, viewGroup,
                R.layout.float_view);
        controller.setOperationListener(new ListViewFloatTitleController.OperationListener() {
            private TextView titleView;

            @Override
            public void setTitle(int pos, ViewGroup floatTitleLayout) {
                if (titleView == null) {
                    titleView = (TextView) floatTitleLayout.findViewById(R.id.title);
                }
                if (list.size() - 1 < pos) {
                    titleView.setVisibility(View.GONE);// 不显示
                    return;
                }
                if (pageNum == 1 && pos == 0) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    if (pos >= 1) {
                        pos -= 1;
                    }
                    String strTitleView = "";
                    strTitleView = list.get(pos).createtime;
                    titleView.setText(strTitleView);
                }
            }

            @Override
            public String getTitleString(int pos) {
                if (list.size() - 1 < pos) {
                    return "";
                }
                return list.get(pos).createtime;
            }

            @Override
            public boolean isShowTitle() {
                return true;
            }

            @Override
            public boolean isResetTitle() {
                return true;
            }

            @Override
            public int getHead() {
                return 0;
            }
        });
    }

    public void setEmtpyView() {
        View emptyView = View.inflate(getActivity(), R.layout.empty_view, null);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty placeholder retries from page 1.
                lazyLoad();
            }
        });
        ((TextView) emptyView.findViewById(R.id.tv_msg)).setText("暂无数据");
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        listView.setOnHandleListener(new DropDownListView.OnHandleListener() {
            @Override
            public void onRefresh() {
                // Pull-down discards the paging position. refreshList clears list when pageNum is
                // 1.
                pageNum = 1;
                getList(pageNum);
            }

            @Override
            public void onLoadMore() {
                // The counter is advanced before the request. refreshList steps it back if the
                // page comes back empty.
                pageNum++;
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

    protected void lazyLoad() {
        pageNum = 1;
        getList(pageNum);
        // Binds an adapter over the shared list, which refreshList later fills and notifies.
        meetingListAdapter = new MeetingListAdapter(getActivity(), list);
        listView.setAdapter(meetingListAdapter);
    }


    protected void getList(int pageNumber) {
        // A single loading dialog is created on first use and shown again for each later request.
        if (dialog == null) {
            dialog = DialogUIUtils.showLoading(getActivity(), "加载中...", false, true, true, true).show();
        } else {
            dialog.show();
        }
        gwblManager = new GwblManager(getActivity());
        // Only the page size differs between tablet and phone; the same constant 104 is sent
        // either way.
        if (Utils.isPad(getActivity())) {
            gwblManager.getMeetingSubscribeList(pageNumber, 104, JHZWBaseActivity.padPageSize, handler);
        } else {
            gwblManager.getMeetingSubscribeList(pageNumber, 104, JHZWBaseActivity.phonePageSize, handler);
        }
    }

    /**
     * The dialog is dismissed for any message, but rows change only for the subscribe-list reply.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            DialogUIUtils.dismiss(dialog);
            if (msg.what == YCSZFBaseManager.MEETING_GET_SUBSCRIBE_LIST) {
                refreshList(msg);
            }
        }

    };

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_meeting_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_PendingDocList_back:
                // This cast requires the hosting activity to be MainActivity.
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.exitToLoginForm();
                YCSZFBaseManager.ACTION_EXIT_TO_LOGIN_FORM = 1;
                break;
        }
    }

    protected void refreshList(Message msg) {
        // msg.obj is taken as a raw list of rows, null when nothing came back. The unchecked cast
        // below relies on its elements being MeetingListData.Rows.
        List permitReceiveList = (List) msg.obj;
        // A page-1 reply replaces the rows instead of appending them.
        if (pageNum == 1) {
            list.clear();
        }
        // A null or empty page turns load-more off, and any non-empty page turns it back on.
        if (permitReceiveList == null || permitReceiveList.size() == 0) {
            isHasMore = false;
        } else {
            isHasMore = true;
            list.addAll((Collection<? extends MeetingListData.Rows>) permitReceiveList);
        }
        String query = mSearchView.getQuery().toString();
        // Rebuilds the filtered copy with the same title test as onQueryTextChange, so new rows
        // that match the query appear.
        if (!TextUtils.isEmpty(query)) {
            findList.clear();
            for (MeetingListData.Rows dyc : list) {
                if (StringUtils.isNotEmpty(dyc.title) && dyc.title.indexOf(query) >= 0) {
                    findList.add(dyc);
                }
            }
        }
        meetingListAdapter.notifyDataSetChanged();
        listView.setHasMore(isHasMore);
        // pageNum decides which loading indicator to close: the top one for page 1 and the bottom
        // one for later pages.
        if (pageNum == 1) {
            listView.onDropDownComplete();// 顶部完成
        } else {
            listView.onBottomComplete();// 底部完成
            // Stepping back keeps the page counter on the last page that returned rows. For
            // example, if page 3 is empty, pageNum goes back to 2, so the next load-more asks for
            // page 3 again.
            if (permitReceiveList == null || permitReceiveList.size() == 0) {
                pageNum--;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
