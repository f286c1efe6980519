/*
 * Shows a paged, pull-to-refresh list of documents fetched through GwblManager.getSendDocList with
 * type code 74, and lets the user filter the loaded rows by title and open one in NullActivity.
 * getList starts an asynchronous request and shows a loading dialog, and the handler receives the
 * reply, dismisses the dialog and passes the rows to refreshList. refreshList appends the rows to
 * list, groups them by day and updates the adapter and the list's footer state. pageNum, list,
 * findList and date are shared by the search listener, the click listener, the floating date title
 * and the refresh path.
 */
package com.galvovex.jh.MobileOffice.view.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.activity.NullActivity;
import com.galvovex.jh.MobileOffice.adapter.GwblSendDocAdapter;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;
import com.galvovex.jh.MobileOffice.entity.GwblStdresultRoot;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.utils.DateTimeUtil;
import com.galvovex.jh.MobileOffice.utils.ShowNormalFileActivity;
import com.galvovex.jh.MobileOffice.utils.StatusBarUtils;
import com.galvovex.jh.MobileOffice.utils.Utils;
import com.galvovex.jh.MobileOffice.view.DropDownListView;
import com.galvovex.jh.MobileOffice.view.ListViewFloatTitleController;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class DocExchangePageFragment extends JHZWBaseFragment {

    private SearchView mSearchView;
    private DropDownListView listView;
    /**
     * Page currently requested or shown, starting at 1; onLoadMore raises it before the request
     * and refreshList lowers it again when a later page comes back empty.
     */
    private int pageNum;
    private GwblManager gwblManager;
    boolean isHasMore;
    private ImageButton ImageButton;
    private GwblSendDocAdapter ReceiveDocAdapter;
    private Dialog dialog;
    /**
     * Day string of the last row grouped by setListItemDate; it carries over between pages and is
     * cleared only when page 1 is reloaded.
     */
    private String date = "";

    /**
     * Rows per request: getList uses padPageSize when Utils.isPad reports a tablet, otherwise
     * phonePageSize.
     */
    private int phonePageSize = 10;
    private int padPageSize = 15;
    private int SendOrReceiveFlag = 1;
    private List<GwblStdresultRoot.DataBean.RowsBean> list = new ArrayList<>();
    /**
     * Rows of list whose title contains the current query; while it is non-empty, item clicks
     * index into it instead of list.
     */
    private List<GwblStdresultRoot.DataBean.RowsBean> findList = new ArrayList<GwblStdresultRoot.DataBean.RowsBean>();

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_receive_doc;
    }

    @Override
    public void initView() {
        // A missing key makes getInt return 0, and a missing bundle keeps the default of 1.
        Bundle arguments = getArguments();
        if (arguments != null) {
            SendOrReceiveFlag = arguments.getInt("SendOrReceiveFlag");
        }
        listView = findView(R.id.lv);
        ImageButton = findView(R.id.ib_sendDocList_back);
        ImageButton.setOnClickListener(this);
        // initListView already calls lazyLoad, so the first page is requested before mSearchView
        // is looked up.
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

            @Override
            public boolean onQueryTextSubmit(String arg0) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                findList.clear();
                if (TextUtils.isEmpty(newText)) {


                    // An empty query rebinds the full list and reloads it from page 1.
                    ReceiveDocAdapter = new GwblSendDocAdapter(getActivity(), list);
                    listView.setAdapter(ReceiveDocAdapter);
                    pageNum = 1;
                    getList(pageNum);

                } else {
                    findList.clear();
                    // Case-sensitive substring match on oa_title; rows with an empty or null title
                    // are never included.
                    for (int i = 0; i < list.size(); i++) {
                        GwblStdresultRoot.DataBean.RowsBean rowsBean = list.get(i);
                        if (StringUtils.isNotEmpty(rowsBean.getOa_title())) {
                            if (rowsBean.getOa_title().indexOf(newText) >= 0) {
                                findList.add(rowsBean);
                            }
                        }

                    }

                    // The filtered results get their own adapter, so the full list adapter is
                    // untouched and comes back when the query is cleared.
                    ReceiveDocAdapter = new GwblSendDocAdapter(getActivity(), findList);
                    ReceiveDocAdapter.notifyDataSetChanged();
                    listView.setAdapter(ReceiveDocAdapter);
                }
                return true;
            }
        });

    }

    @Override
    public void initListener() {


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                GwblStdresultRoot.DataBean.RowsBean rowsBean = null;
                // Positions 1 and up are shifted down by one, and position 0 also maps to index 0,
                // so positions 0 and 1 both open the first row.
                if (position >= 1) {
                    rowsBean = findList.size() > 0 ? findList.get(position - 1) : list.get(position - 1);
                } else {
                    rowsBean = findList.size() > 0 ? findList.get(position) : list.get(position);
                }
                Intent intent = new Intent(getActivity(), NullActivity.class);
                intent.putExtra("dataid", String.valueOf(rowsBean.getId()));
                // The request type is fixed at 74 here; the SendOrReceiveFlag argument read in
                // initView is not passed on.
                intent.putExtra("SendOrReceiveFlag", 74);
                startActivity(intent);


            }
        });
        //下拉和下裂刷新的，监听事件
        listView.setOnHandleListener(new DropDownListView.OnHandleListener() {


            @Override
            public void onRefresh() {
                //刷新
                pageNum = 1;
                getList(pageNum);

            }

            // onLoadMore pre-increments pageNum, e.g. from 2 to 3, and if page 3 is empty
            // refreshList moves it back to 2 so the next load-more asks for page 3 again.
            @Override
            public void onLoadMore() {
                //加载更多
                getList(++pageNum);

            }
        });
    }

    @Override
    public void initData() {

        setFloatTitle();

    }

    /**
     * Each message dismisses the loading dialog first. The send-list reply carries a row list, and
     * GWBL_BSZW carries a file URL string.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            DialogUIUtils.dismiss(dialog);
            switch (msg.what) {
                case YCSZFBaseManager.GWBL_SENDDOC:
                    refreshList(msg);
                    break;
                case YCSZFBaseManager.GWBL_BSZW:
                    String ditu = (String) msg.obj;
                    // The file name is the text after the last '/', e.g. "a/b/doc.pdf" gives
                    // "doc.pdf", and it is stored under a tbs folder in external storage.
                    String fileNameOnService = ditu.substring(ditu.lastIndexOf("/") + 1, ditu.length());
                    String tbsFilePath = android.os.Environment.getExternalStorageDirectory().getPath() + "/tbs/" + fileNameOnService;
                    ShowNormalFileActivity.actionStart(getActivity(), ditu, tbsFilePath, "5");
                    break;
                default:
                    break;
            }
        }
    };


    @SuppressWarnings("deprecation")
    private void setFloatTitle() {
        ViewGroup bg = findView(R.id.layout);
        // The floating title is drawn in the view with id layout, above the list, and is filled
        // from list through the listener below.
        ListViewFloatTitleController mController = new ListViewFloatTitleController(listView, bg,
                R.layout.float_view);
        mController.setOperationListener(new ListViewFloatTitleController.OperationListener() {

            private TextView titleView;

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

            @Override
            public void setTitle(int position, ViewGroup bg) {
                // The title TextView is looked up on the first call and cached in the anonymous
                // listener.
                if (titleView == null) {
                    titleView = (TextView) bg.findViewById(R.id.title);
                }
                // The title is hidden for positions past the end of list and for the first row of
                // page 1.
                if (list.size() - 1 < position) {
                    titleView.setVisibility(View.GONE);
                    return;
                }
                if (pageNum == 1 && position == 0) {
                    titleView.setVisibility(View.GONE);
                    return;
                }
                titleView.setVisibility(View.VISIBLE);
                GwblStdresultRoot.DataBean.RowsBean rowsBean = null;
                // Same off-by-one mapping as the item click: position 0 and position 1 both read
                // the first row.
                if (position >= 1) {
                    rowsBean = list.get(position - 1);
                } else {
                    rowsBean = list.get(position);
                }
                String createtime = rowsBean.getCreatetime();
                titleView.setText(createtime);
            }

            @Override
            public String getTitleString(int position) {
                // Unlike setTitle, this reads list[position] without the one-row shift and returns
                // an empty string past the end.
                if (list.size() - 1 < position) {
                    return "";
                }
                GwblStdresultRoot.DataBean.RowsBean rowsBean = list.get(position);
                String createtime = rowsBean.getCreatetime();
                return createtime;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_sendDocList_back:
                // The back button hands control to the host activity's back handling.
                getActivity().onBackPressed();
                break;

            default:
                break;
        }

    }

    protected void lazyLoad() {
        // Restarts at page 1 and binds a fresh adapter over list. Because the request is
        // asynchronous, the adapter is in place before the reply arrives.
        pageNum = 1;
        getList(1);
        ReceiveDocAdapter = new GwblSendDocAdapter(getActivity(), list);
        listView.setAdapter(ReceiveDocAdapter);
    }





    @Override
    public void onStart() {
        super.onStart();
        // GET_DOC_LIST_FRESH is a shared static flag; when it equals 1, every start of the
        // fragment reloads from page 1.
        if (YCSZFBaseManager.GET_DOC_LIST_FRESH == 1) {
            lazyLoad();
        }
    }

    protected void getList(int pageNum) {
        // The dialog is kept in a field so the handler can dismiss it. A second request replaces
        // the reference to an earlier dialog that is still showing.
        dialog = DialogUIUtils.showLoading(getActivity(), "加载中...", false, true, true, true).show();
        gwblManager = new GwblManager(getActivity());
        // Rebinding to list on every request replaces any filtered adapter, so the full list shows
        // while loading.
        ReceiveDocAdapter = new GwblSendDocAdapter(getActivity(), list);
        listView.setAdapter(ReceiveDocAdapter);
        if (Utils.isPad(getActivity())) {
            gwblManager.getSendDocList(pageNum, padPageSize, 74, handler);
        } else {
            gwblManager.getSendDocList(pageNum, phonePageSize, 74, handler);
        }
    }

    /**
     * 上拉刷新和下拉加载的刷新页面
     *
     * @param msg
     */
    protected void refreshList(Message msg) {
        //获取得到的数据
        List<GwblStdresultRoot.DataBean.RowsBean> rows = (List<GwblStdresultRoot.DataBean.RowsBean>) msg.obj;
        // Page 1 replaces the data, and clearing date makes the first new row start a fresh day
        // group.
        if (pageNum == 1) {
            list.clear();
            date = "";
        }
        if (rows == null || rows.size() == 0) {
            isHasMore = false;
        } else {
            // Rows are grouped and their createtime is shortened to the day before they are
            // appended, so list only ever holds already-formatted rows.
            setListItemDate(rows);
            isHasMore = true;
            list.addAll(rows);
        }
        // Rebuilds findList from the grown list using the same title match as the search listener.
        String query = mSearchView.getQuery().toString();
        if (!TextUtils.isEmpty(query)) {
            findList.clear();
            for (GwblStdresultRoot.DataBean.RowsBean rowsBean : list) {
                if (StringUtils.isNotEmpty(rowsBean.getOa_title()) && rowsBean.getOa_title().indexOf(query) >= 0) {
                    findList.add(rowsBean);
                }
            }
        }
        ReceiveDocAdapter.notifyDataSetChanged();
        listView.setHasMore(isHasMore);
        if (pageNum == 1) {
            listView.onDropDownComplete();
        } else {
            listView.onBottomComplete();
            if (rows == null || rows.size() == 0) {
                // Example: if pageNum is 3 and the reply is empty, it drops back to 2 and the
                // footer shows that there is no more data.
                pageNum--;
            }
        }

    }

    /**
     * Cuts createtime down to its date. The first row of each new day gets type 1, and rows that
     * repeat the previous day get type 0. date persists across pages, so a page that opens on the
     * same day as the row before it starts with type 0. A single-row page is grouped the same way.
     */
    private void setListItemDate(List<GwblStdresultRoot.DataBean.RowsBean> listItem) {
        // An empty page leaves date unchanged.
        if (listItem.size() == 0) {
            return;
        }
        // With one row, the type is 0 only if it falls on the same day as the last row of the
        // previous page.
        if (listItem.size() == 1) {
            String createTime = DateTimeUtil.formatDate(listItem.get(0).getCreatetime(), DateTimeUtil.DateFormat.YYYY_MM_DD_hh_mm_ss, DateTimeUtil.DateFormat.YYYY_MM_DD);
            listItem.get(0).setCreatetime(createTime);
            listItem.get(0).setType(date.equals(createTime) ? 0 : 1);
            date = createTime;
            return;
        }
        for (int i = 0; i < listItem.size(); i++) {
            String dateStr = DateTimeUtil.formatDate(listItem.get(i).getCreatetime(), DateTimeUtil.DateFormat.YYYY_MM_DD_hh_mm_ss, DateTimeUtil.DateFormat.YYYY_MM_DD);
            if (date.equals(dateStr)) {
                listItem.get(i).setType(0);
            } else {
                date = dateStr;
                listItem.get(i).setType(1);
            }
            // createtime is overwritten with the day-only string, and the floating title later
            // displays that string.
            listItem.get(i).setCreatetime(dateStr);
        }
    }


    public void setEmtpyView() {
        // The empty view starts hidden and is added to the list's parent. After setEmptyView, the
        // AdapterView shows it whenever the adapter has no rows.
        View mEmptyView = View.inflate(getActivity(), R.layout.empty_view, null);
        TextView textView = (TextView) mEmptyView.findViewById(R.id.tv_msg);
        textView.setText("暂无数据");
        mEmptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mEmptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(mEmptyView);
        listView.setEmptyView(mEmptyView);
    }

    //初始化ListView
    private void initListView() {
        // Enables pull-down refresh and bottom load-more with automatic triggering, keeps the
        // footer visible when no more data remains, then loads page 1.
        listView.setAutoLoadMore(true);
        listView.setDropDownEnable(true);
        listView.setLoadMoreEnable(true);
        listView.setShowFooterWhenNoMore(true);
        setEmtpyView();
        lazyLoad();
    }


    //添加头部标题栏
    public void setTitleView() {
        // Inflates the home page title layout and adds it as a list header row.
        View headView = View.inflate(getActivity(), R.layout.home_page_title, null);
        listView.addHeaderView(headView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
