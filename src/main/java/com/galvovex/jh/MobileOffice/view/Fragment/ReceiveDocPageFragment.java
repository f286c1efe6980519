/*
 * Shows a paged, pull-to-refresh list of document rows fetched through GwblManager, with a search
 * box that filters the loaded rows by title. Each load goes through getList, which shows a shared
 * loading dialog and passes handler to the manager. A GWBL_SENDDOC message then reaches
 * refreshList, which replaces or appends rows in list, marks date groups via setListItemDate,
 * reapplies the current search into findList and tells the list view whether more pages exist.
 * pageNum decides replace versus append, date carries the last seen day across pages, and a
 * non-empty findList makes item clicks read filtered rows.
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
import com.galvovex.jh.MobileOffice.activity.MainActivity;
import com.galvovex.jh.MobileOffice.activity.NullActivity;
import com.galvovex.jh.MobileOffice.adapter.GwblSendDocAdapter;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseActivity;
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

/**
 * 您的文件
 */

public class ReceiveDocPageFragment extends JHZWBaseFragment {
    /**
     * Day of the last row processed by setListItemDate, kept between pages so a day that spans a
     * page boundary is not marked as new twice; refreshList resets it to empty when page 1
     * arrives.
     */
    private String date = "";//记录日期
    private DropDownListView listView;
    private GwblSendDocAdapter ReceiveDocAdapter;
    private List<GwblStdresultRoot.DataBean.RowsBean> list = new ArrayList<>();
    /**
     * Rows of list whose title contains the current query; while it is non-empty, item clicks
     * index into it instead of list.
     */
    private List<GwblStdresultRoot.DataBean.RowsBean> findList = new ArrayList<>();
    private Handler handler;
    private GwblManager gwblManager;
    /**
     * Page currently requested: 1 on refresh or first load, raised by load-more and lowered again
     * by refreshList when a later page comes back empty.
     */
    private int pageNum;
    private SearchView mSearchView;
    boolean isHasMore;
    private Dialog dialog;
    private ImageButton ImageButton;
    private int SendOrReceiveFlag = 2;

    public ReceiveDocPageFragment() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The loading dialog is dismissed for every message, whatever its what value.
                DialogUIUtils.dismiss(dialog);
                switch (msg.what) {
                    case YCSZFBaseManager.GWBL_SENDDOC:
                        refreshList(msg);
                        break;
                    case YCSZFBaseManager.GWBL_BSZW:
                        String filedirPath = (String) msg.obj;
                        // Takes the text after the last slash as the file name, e.g. a path ending
                        // in /files/report.doc gives report.doc, which is placed under the tbs
                        // folder of external storage to form the second path.
                        String fileName = filedirPath.substring(filedirPath.lastIndexOf("/") + 1, filedirPath.length());
                        String subFilepath = Environment.getExternalStorageDirectory().getPath() + "/tbs/" + fileName;
                        ShowNormalFileActivity.actionStart(getActivity(), filedirPath, subFilepath, "5");
                        break;
                }
            }
        };
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_receive_doc;
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments the default value 2 is kept.
            SendOrReceiveFlag = bundle.getInt("SendOrReceiveFlag");
        }
        listView = findView(R.id.lv);
        ImageButton = findView(R.id.ib_sendDocList_back);
        ImageButton.setOnClickListener(this);

        // initListView also starts the first page load through lazyLoad.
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
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // happens on every text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing findList first means an empty query also switches item clicks back to
                // list.
                findList.clear();
                // An empty query rebinds the full list and reloads it from page 1. Any
                // other query filters locally.
                if (TextUtils.isEmpty(s)) {
                    // 如果删除了所有字符，恢复完整列表并从第1页重新加载
                    ReceiveDocAdapter = new GwblSendDocAdapter(getActivity(), list);
                    listView.setAdapter(ReceiveDocAdapter);
                    // Setting pageNum to 1 makes refreshList replace list rather than append to
                    // it.
                    getList(pageNum = 1);


                } else {
                    findList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        GwblStdresultRoot.DataBean.RowsBean dataBean = list.get(i);
                        if (StringUtils.isNotEmpty(dataBean.getOa_title())) {
                            // Case-sensitive substring match; rows with an empty title never
                            // match.
                            if(dataBean.getOa_title().indexOf(s)>=0){
                                findList.add(dataBean);
                            }
                        }
                    }
                    ReceiveDocAdapter = new GwblSendDocAdapter(getActivity(), findList);
                    ReceiveDocAdapter.notifyDataSetChanged();
                    listView.setAdapter(ReceiveDocAdapter);
                }
                // Returning true marks the change as handled by this listener.
                return true;
            }
        });
    }

    private void initListView() {
        listView.setAutoLoadMore(true);
        listView.setDropDownEnable(true);
        listView.setLoadMoreEnable(true);
        listView.setShowFooterWhenNoMore(true);
        setEmtpyView();
        lazyLoad();
    }

    public void setEmtpyView() {
        View emtpyView = View.inflate(getActivity(), R.layout.empty_view, null);
        emtpyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the placeholder retries the load from page 1.
                lazyLoad();
            }
        });
        TextView tv_msg = (TextView) emtpyView.findViewById(R.id.tv_msg);
        tv_msg.setText("暂无数据");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        emtpyView.setLayoutParams(params);
        emtpyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emtpyView);
        listView.setEmptyView(emtpyView);
    }

    /**
     * 绑定事件
     */
    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                GwblStdresultRoot.DataBean.RowsBean rowsBean;
                // Positions of 1 or more are read one index lower, while position 0 reads index 0;
                // e.g. position 3 opens row 2, and positions 0 and 1 both open row 0.
                if (position >= 1) {
                    if (findList.size() > 0) {
                        rowsBean = findList.get(position - 1);
                    } else {
                        rowsBean = list.get(position - 1);
                    }
                } else {
                    if (findList.size() > 0) {
                        rowsBean = findList.get(position);
                    } else {
                        rowsBean = list.get(position);
                    }
                }
                Intent intent = new Intent(getActivity(), NullActivity.class);
                // Uses the row's S$$dataid when present, otherwise its numeric id as a string.
                intent.putExtra("dataid", TextUtils.isEmpty(rowsBean.getS$$dataid()) ? String.valueOf(rowsBean.getId()) : rowsBean.getS$$dataid());
                intent.putExtra("SendOrReceiveFlag", 2);
                startActivity(intent);
            }
        });
        listView.setOnHandleListener(new DropDownListView.OnHandleListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getList(pageNum);
            }

            @Override
            public void onLoadMore() {
                // If this page comes back empty, refreshList undoes the increment, so the next
                // load-more asks for the same page again.
                pageNum++;
                getList(pageNum);
            }
        });
    }

    @Override
    public void initData() {

    }

    protected void lazyLoad() {
        pageNum = 1;
        // The request is issued before the adapter is rebound; rows reach list later through
        // refreshList, which notifies this adapter.
        getList(1);
        ReceiveDocAdapter = new GwblSendDocAdapter(getActivity(), list);
        listView.setAdapter(ReceiveDocAdapter);

    }

    /**
     * 获取列表
     */
    protected void getList(int pageIndex) {
        // One dialog is created on first use and reused for every later load.
        if (dialog == null) {
            dialog = DialogUIUtils.showLoading(getActivity(), "加载中...", false, true, true, true).show();
        } else {
            dialog.show();
        }
        gwblManager = new GwblManager(getActivity());
        // Page size depends on whether the device counts as a pad; the third argument is always 2
        // here.
        if (Utils.isPad(getActivity())) {
            gwblManager.getSendDocList(pageIndex, JHZWBaseActivity.padPageSize, 2, handler);
        } else {
            gwblManager.getSendDocList(pageIndex, JHZWBaseActivity.phonePageSize, 2, handler);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_sendDocList_back:// 返回按钮
                ((MainActivity) getActivity()).exitToLoginForm();
                YCSZFBaseManager.ACTION_EXIT_TO_LOGIN_FORM = 1;
                break;

            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // While this shared flag is 1, every onStart reloads the list from page 1.
        if (YCSZFBaseManager.GET_DOC_LIST_FRESH == 1) {
            lazyLoad();
        }
    }

    /**
     * 刷新列表
     *
     * @param msg
     */
    protected void refreshList(Message msg) {
        // msg.obj may be null or empty; both mean no further pages.
        List<GwblStdresultRoot.DataBean.RowsBean> l = (List<GwblStdresultRoot.DataBean.RowsBean>) msg.obj;
        // Page 1 replaces the whole list and restarts date grouping.
        if (pageNum == 1) {
            list.clear();
            date = "";
        }
        if (l != null && l.size() != 0) {
            setListItemDate(l);
            isHasMore = true;
            list.addAll(l);
        } else {
            isHasMore = false;
        }

        // Reapplies the active search so findList matches the enlarged list; with no query
        // findList is left as it is.
        String query = mSearchView.getQuery().toString();
        if (!TextUtils.isEmpty(query)) {
            findList.clear();
            for (GwblStdresultRoot.DataBean.RowsBean dataBean : list) {
                if (StringUtils.isNotEmpty(dataBean.getOa_title()) && dataBean.getOa_title().indexOf(query) >= 0) {
                    findList.add(dataBean);
                }
            }
        }
        // Notifies whichever list the current adapter was built on, list or findList.
        ReceiveDocAdapter.notifyDataSetChanged();
        listView.setHasMore(isHasMore);
        // Page 1 ends the pull-down refresh, later pages end the bottom load-more.
        if (pageNum == 1) {
            listView.onDropDownComplete();
        } else {
            listView.onBottomComplete();
            if (l == null || l.size() == 0) {
                // Example: load-more raised pageNum to 4 and page 4 is empty, so it drops back to
                // 3 and the next load-more asks for page 4 again.
                pageNum--;
            }
        }
    }

    /**
     * 将新数据转化为带日期的数据
     */
    private void setListItemDate(List<GwblStdresultRoot.DataBean.RowsBean> details) {

        if (details.size() == 0) {
            return;
        }
        // A single row starts a date unless it continues the previous row's date.
        if (details.size() == 1) {
            details.get(0).setCreatetime(DateTimeUtil.formatDate(details.get(0).getCreatetime(), DateTimeUtil.DateFormat.YYYY_MM_DD_hh_mm_ss, DateTimeUtil.DateFormat.YYYY_MM_DD));
            details.get(0).setType(date.equals(details.get(0).getCreatetime()) ? 0 : 1);
            date = details.get(0).getCreatetime();

        } else {
            // Example: date holds day A and the rows fall on days A, A, B; they get types 0, 0, 1
            // and date ends as B, so type 1 marks the first row of each new day.
            for (int i = 0; i < details.size(); i++) {
                String date2 = DateTimeUtil.formatDate(details.get(i).getCreatetime(), DateTimeUtil.DateFormat.YYYY_MM_DD_hh_mm_ss, DateTimeUtil.DateFormat.YYYY_MM_DD);
                if (date.equals(date2)) {
                    details.get(i).setType(0);
                } else {
                    date = date2;
                    details.get(i).setType(1);
                }
                // createtime is overwritten with the day-only form, which is what the floating
                // title later shows.
                details.get(i).setCreatetime(date2);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a floating header over listView that shows the day of the top visible row.
     */
    private void setFloatTitle() {
        ViewGroup layout = findView(R.id.layout);
        ListViewFloatTitleController mListViewFloatTitleController = new ListViewFloatTitleController(listView, layout, R.layout.float_view);

        mListViewFloatTitleController.setOperationListener(new ListViewFloatTitleController.OperationListener() {

            private TextView titleView;

            @Override
            public void setTitle(int firstPos, ViewGroup layout) {
                if (titleView == null) {
                    titleView = (TextView) layout.findViewById(R.id.title);
                }
                // A position past the loaded rows hides the title.
                if (list.size() - 1 < firstPos) {
                    titleView.setVisibility(View.GONE);
                } else {
                    // On the first page the title is hidden while position 0 is on top.
                    if (pageNum == 1&&firstPos==0){
                        titleView.setVisibility(View.GONE);
                    }else{
                        titleView.setVisibility(View.VISIBLE);
                        int pos = firstPos;
                        // Same one-down shift as item clicks: position 3 shows the day of row 2.
                        if (firstPos >= 1) {
                            pos--;
                        }
                        String title = list.get(pos).getCreatetime();
                        titleView.setText(title);
                    }

                }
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

            @Override
            public String getTitleString(int position) {
                // Out-of-range positions give an empty title instead of throwing.
                if (list.size() - 1 < position) {
                    return "";
                }
                String title = list.get(position).getCreatetime();
                return title;
            }
        });
    }
}
