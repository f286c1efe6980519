/*
 * Shows the pending-document list as a paged, pull-to-refresh list with a title filter, groups
 * rows by creation day, and opens a document on tap. getList shows a loading dialog and asks
 * GwblManager for a page sized for pad or phone. handler receives the reply, dismisses the dialog
 * and passes both pending-doc and pending-read message codes to refreshList. refreshList resets
 * list and the running date on page 1, reformats and day-tags new rows through setListItemDate,
 * appends them, and refilters findList when a query is present. pageNum and date persist between
 * requests, so day tagging continues from the last row of the previous page.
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
import com.galvovex.jh.MobileOffice.activity.MainActivity;
import com.galvovex.jh.MobileOffice.activity.NullActivity;
import com.galvovex.jh.MobileOffice.adapter.GwblPendingDocAdapter;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseActivity;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;
import com.galvovex.jh.MobileOffice.entity.GwblRootOfPendingDoc;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.utils.DateTimeUtil;
import com.galvovex.jh.MobileOffice.utils.StatusBarUtils;
import com.galvovex.jh.MobileOffice.utils.Utils;
import com.galvovex.jh.MobileOffice.view.DropDownListView;
import com.galvovex.jh.MobileOffice.view.ListViewFloatTitleController;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 代办列表
 */

public class PendingDocPageFragment extends JHZWBaseFragment {
    private DropDownListView listView;
    private ImageButton ImageButton;
    private String pendingType;
    /**
     * The day of the last row tagged by setListItemDate, in date-only form. refreshList resets it
     * to empty whenever page 1 is processed.
     */
    private String date = "";

    private GwblPendingDocAdapter gwblPendingDocAdapter;
    /**
     * Holds every pending row loaded so far. The adapter bound by lazyLoad, or by an empty query,
     * holds this same list, so appended rows show after notifyDataSetChanged.
     */
    private List<GwblRootOfPendingDoc.Data.Rows> list = new ArrayList<>();
    /**
     * Holds the rows of list whose title contains the current query. Item clicks read from it
     * instead of list whenever it is non-empty.
     */
    private List<GwblRootOfPendingDoc.Data.Rows> findList = new ArrayList<>();
    private Dialog dialog;
    private GwblManager gwblManager;
    /**
     * The page last requested, counting from 1. Refresh, lazyLoad and an empty query reset it,
     * load-more raises it, and refreshList lowers it again after an empty later page.
     */
    private int pageNum;
    private SearchView mSearchView;
    /**
     * Records whether the latest reply had rows; it is handed to the list view to keep or end
     * load-more.
     */
    boolean isHasMore;

    public static PendingDocPageFragment newInstance() {
        PendingDocPageFragment fragment = new PendingDocPageFragment();
        return fragment;
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            pendingType = bundle.getString("OperatorType");
        }
        listView = findView(R.id.lv);
        ImageButton = findView(R.id.ib_PendingDocList_back);
        // The fragment handles this button in onClick.
        ImageButton.setOnClickListener(this);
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
                findList.clear();
                // Matching is a case-sensitive substring test on the title, run over the rows
                // loaded so far. An empty query rebinds the full list and reloads it from page 1.
                if (TextUtils.isEmpty(newText)) {
                    gwblPendingDocAdapter = new GwblPendingDocAdapter(getActivity(), list);
                    listView.setAdapter(gwblPendingDocAdapter);
                    // Resetting pageNum to 1 before the request makes refreshList clear list and
                    // restart day grouping when the reply arrives.
                    getList(pageNum = 1);
                } else {
                    findList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        GwblRootOfPendingDoc.Data.Rows taskDetail = list.get(i);
                        if (StringUtils.isNotEmpty(taskDetail.title.toString())) {
                            if (taskDetail.title.toString().indexOf(newText) >= 0) {
                                findList.add(taskDetail);
                            }
                        }
                    }
                    // meetingListAdapter's counterpart here is replaced by an adapter over
                    // findList, and later notifies in refreshList go to it while the query stays.
                    gwblPendingDocAdapter = new GwblPendingDocAdapter(getActivity(), findList);
                    gwblPendingDocAdapter.notifyDataSetChanged();
                    listView.setAdapter(gwblPendingDocAdapter);

                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already happens on each text change.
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

        // Attaches the placeholder before the first page load so an empty reply shows it.
        setEmtpyView();
        lazyLoad();
    }

    @Override
    public void onStart() {
        super.onStart();
        // While the shared static GET_DOC_LIST_FRESH flag is 1, every start reloads from page 1,
        // and this method leaves the flag unchanged.
        if (YCSZFBaseManager.GET_DOC_LIST_FRESH == 1) {
            lazyLoad();
        }
    }

    private void setFloatTitle() {
        ViewGroup frameLayout = findView(R.id.layout);
        new ListViewFloatTitleController(listView, frameLayout, R.layout.float_view)
                .setOperationListener(new ListViewFloatTitleController.OperationListener() {
                    private TextView titleView;

                    @Override
                    public void setTitle(int position, ViewGroup viewGroup) {
                        if (titleView == null) {
                            titleView = (TextView) viewGroup.findViewById(R.id.title);
                        }
                        if (list.size() - 1 < position) {
                            titleView.setVisibility(View.GONE);
                            return;
                        }
                        if (pageNum == 1 && position == 0) {
                            titleView.setVisibility(View.GONE);
                            return;
                        } else {
                            titleView.setVisibility(View.VISIBLE);
                        }
                        if (position >= 1) {
                            position = position - 1;
                        }
                        String letter = list.get(position).createTime;
                        titleView.setText(letter);
                    }

                    @Override
                    public String getTitleString(int pos) {
                        if (list.size() - 1 < pos) {
                            return "";
                        }
                        String title = list.get(pos).createTime;
                        return title;
                    }

                    @Override
                    public boolean isResetTitle() {
                        return true;
                    }

                    @Override
                    public boolean isShowTitle() {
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
        // Tapping the placeholder reloads from page 1, so an empty list can be retried by hand.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lazyLoad();
            }
        });
        TextView tv_msg = (TextView) emptyView.findViewById(R.id.tv_msg);
        tv_msg.setText("暂无数据");
        // -1 is MATCH_PARENT, so the placeholder fills the list's parent. It starts hidden, and
        // the ListView toggles it by adapter count.
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_pending_doc;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                GwblRootOfPendingDoc.Data.Rows taskDetail = null;

                // Positions from 1 upward shift down by one, and position 0 stays 0, so positions
                // 0 and 1 both open the first row. For example, position 4 reads index 3. A
                // non-empty findList is taken as the rows on screen.
                if (arg2 >= 1) {
                    if (findList.size() > 0) {
                        taskDetail = findList.get(arg2 - 1);
                    } else {
                        taskDetail = list.get(arg2 - 1);
                    }

                } else {
                    if (findList.size() > 0) {
                        taskDetail = findList.get(arg2);
                    } else {
                        taskDetail = list.get(arg2);
                    }

                }
                Intent intent = new Intent(getActivity(), NullActivity.class);
                // A row with a null or empty dataid opens nothing; otherwise dataid is passed as a
                // string extra.
                if (taskDetail.dataid == null) {
                    return;
                }
                intent.putExtra("dataid", taskDetail.dataid.toString());
                if (TextUtils.isEmpty(taskDetail.dataid)) {
                    return;
                }
                // bizid selects SendOrReceiveFlag: "1", "2" and "74" pass the same number as an
                // int. Any other bizid, including null, returns without starting NullActivity.
                if (String.valueOf(1).equals(taskDetail.bizid)) {
                    intent.putExtra("SendOrReceiveFlag", 1);
                } else if (String.valueOf(2).equals(taskDetail.bizid)) {
                    intent.putExtra("SendOrReceiveFlag", 2);
                } else if (String.valueOf(74).equals(taskDetail.bizid)) {
                    intent.putExtra("SendOrReceiveFlag", 74);
                } else {
                    return;
                }
                startActivity(intent);

            }
        });

        listView.setOnHandleListener(new DropDownListView.OnHandleListener() {
            @Override
            public void onRefresh() {
                // Pull-down restarts at page 1, which makes refreshList clear list and the running
                // date.
                pageNum = 1;
                getList(pageNum);
            }

            @Override
            public void onLoadMore() {
                // Requests the next page. If it comes back empty, refreshList undoes this
                // increment.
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
        gwblPendingDocAdapter = new GwblPendingDocAdapter(getActivity(), list);
        listView.setAdapter(gwblPendingDocAdapter);
    }

    protected void getList(int pageNum) {
        // The loading dialog is built on first use and reused afterwards. handler dismisses it on
        // each message.
        if (dialog == null) {
            dialog = DialogUIUtils.showLoading(getActivity(), "加载中...", false, true, true, true)
                    .show();
        } else {
            dialog.show();
        }
        gwblManager = new GwblManager(getActivity());
        // A new GwblManager is built per request. Tablets ask for padPageSize rows and phones for
        // phonePageSize, and the reply comes back through handler.
        if (Utils.isPad(getActivity())) {
            gwblManager.getPendingDocList(pageNum, JHZWBaseActivity.padPageSize, handler);
        } else {
            gwblManager.getPendingDocList(pageNum, JHZWBaseActivity.phonePageSize, handler);
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Back logs out through the host activity, which must be a MainActivity for the cast
            // to succeed. The shared exit flag is set to 1 after that call returns.
            case R.id.ib_PendingDocList_back: {
                ((MainActivity) getActivity()).exitToLoginForm();
                YCSZFBaseManager.ACTION_EXIT_TO_LOGIN_FORM = 1;
                break;
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed for every message, even ones with a what code that skips
            // refreshList.
            DialogUIUtils.dismiss(dialog);
            switch (msg.what) {
                case YCSZFBaseManager.GWBL_PENDINGDOC: {
                    refreshList(msg);
                    break;
                }
                // Pending-read replies share refreshList with pending-doc replies, so both fill
                // the same list and page state.
                case YCSZFBaseManager.GWBL_PENDING_READ_DOC: {
                    refreshList(msg);
                    break;
                }

            }
        }
    };

    protected void refreshList(Message msg) {
        List<GwblRootOfPendingDoc.Data.Rows> taskDetails = (List<GwblRootOfPendingDoc.Data.Rows>) msg
                .obj;

        // Page 1 clears rows and the running date before the reply is checked, so even an empty
        // first page empties the list and grouping restarts.
        if (pageNum == 1) {
            list.clear();
            date = "";
        }
        if (taskDetails == null || taskDetails.size() == 0) {
            isHasMore = false;
        } else {
            // Tagging runs before the rows join list, so they are stored with a date-only
            // createTime and their type already set.
            setListItemDate(taskDetails);
            isHasMore = true;
            list.addAll(taskDetails);
        }

        // When a query is active, findList is rebuilt against the full list. gwblPendingDocAdapter
        // is the adapter currently bound, over list or findList, so the notify below refreshes the
        // visible rows.
        String query = mSearchView.getQuery().toString();
        if (!TextUtils.isEmpty(query)) {
            findList.clear();
            for (GwblRootOfPendingDoc.Data.Rows taskDetail : list) {
                if (StringUtils.isNotEmpty(taskDetail.title) && taskDetail.title.indexOf(query) >= 0) {
                    findList.add(taskDetail);
                }
            }
        }
        gwblPendingDocAdapter.notifyDataSetChanged();
        listView.setHasMore(isHasMore);
        // Page 1 ends the pull-down animation and later pages end the bottom loader. For example,
        // if pageNum 3 returns nothing, it goes back to 2, so the next load-more asks for page 3
        // again.
        if (pageNum == 1) {
            listView.onDropDownComplete();
        } else {
            listView.onBottomComplete();
            //如果没有更多数据
            if (taskDetails == null || taskDetails.size() == 0) {
                pageNum -= 1;
            }
        }
    }

    /**
     * 设置每个item的时间属性，type 0为同一天，1为不同天
     */
    private void setListItemDate(List<GwblRootOfPendingDoc.Data.Rows> mData) {
        // Rewrites each row's createTime from date-time to date-only form. A row is tagged type 1
        // when its day differs from date, the last day seen, and type 0 when it matches; date then
        // advances. For example, with date empty, rows on days A, A, B get types 1, 0, 1 and date
        // ends as B. An empty page changes nothing.
        if (mData.size() == 0) {
            return;
        }
        // A single-row page is grouped against date the same way and updates it.
        if (mData.size() == 1) {
            mData.get(0).createTime = DateTimeUtil.formatDate(mData.get(0).createTime, DateTimeUtil.DateFormat.YYYY_MM_DD_hh_mm_ss,
                    DateTimeUtil.DateFormat.YYYY_MM_DD);
            mData.get(0).setType(date.equals(mData.get(0).createTime) ? 0 : 1);
            date = mData.get(0).createTime;
            return;
        }
        // Each row's formatted day is compared with date before createTime is overwritten, and
        // date moves only when the day changes.
        for (int i = 0; i < mData.size(); i++) {
            String newTime = DateTimeUtil.formatDate(mData.get(i).createTime, DateTimeUtil.DateFormat.YYYY_MM_DD_hh_mm_ss,
                    DateTimeUtil.DateFormat.YYYY_MM_DD);
            if (date.equals(newTime)) {
                mData.get(i).setType(0);
            } else {
                date = newTime;
                mData.get(i).setType(1);
            }
            mData.get(i).createTime = newTime;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
