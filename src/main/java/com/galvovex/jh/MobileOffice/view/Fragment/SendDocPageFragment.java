/*
 * Shows a paged list of sent documents with pull-to-refresh, load-more and a local title search.
 * Every load sets pageNum and calls getList, which shows a loading dialog and asks GwblManager for
 * that page with this fragment's handler. The reply comes back as a GWBL_SENDDOC message, and
 * refreshList merges it into list. Rows are regrouped by day, the active search is reapplied to
 * findList, and the list view's loading state is closed. The fields pageNum, list, findList and
 * date are shared by the search listener, the click listener and the float-title callbacks.
 */
package com.galvovex.jh.MobileOffice.view.Fragment;

import android.app.Dialog;
import android.content.Intent;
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
import com.galvovex.jh.MobileOffice.utils.StatusBarUtils;
import com.galvovex.jh.MobileOffice.utils.Utils;
import com.galvovex.jh.MobileOffice.view.DropDownListView;
import com.galvovex.jh.MobileOffice.view.ListViewFloatTitleController;

import java.util.ArrayList;
import java.util.List;

public class SendDocPageFragment extends JHZWBaseFragment {

    /**
     * Replaced by a new instance on each getList call.
     */
    private GwblManager gwblManager;
    private GwblSendDocAdapter SendDocAdapter;
    /**
     * Page currently requested: 1 means a fresh load, onLoadMore raises it, and refreshList lowers
     * it again when a later page comes back empty.
     */
    private int pageNum;
    private DropDownListView listView;
    private ImageButton ImageButton;
    private SearchView mSearchView;
    /**
     * Day string of the last grouped row; reset to "" on page 1 so the first row of a fresh load
     * always starts a new day group.
     */
    private String date = "";
    /**
     * All loaded rows across pages; the adapter built in lazyLoad is bound to this same list, so
     * notifyDataSetChanged shows appended rows.
     */
    private List<GwblStdresultRoot.DataBean.RowsBean> list = new ArrayList<>();
    /**
     * Current search hits; while it holds any rows, item clicks resolve their position against it
     * instead of list.
     */
    private List<GwblStdresultRoot.DataBean.RowsBean> findList = new ArrayList<>();
    boolean isHasMore;
    /**
     * Created on the first getList call and reshown on later calls; the handler closes it on every
     * message.
     */
    private Dialog dialog;

    /**
     * Closes the loading dialog for every message, then passes send-doc results to refreshList;
     * any other what code only closes the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 关闭遮罩
            DialogUIUtils.dismiss(dialog);
            switch (msg.what) {
                case YCSZFBaseManager.GWBL_SENDDOC:
                    refreshList(msg);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_sending_doc;
    }

    @Override
    public void initView() {
        listView = findView(R.id.lv);
        ImageButton = findView(R.id.ib_sendDocList_back);
        // The fragment itself is the click listener; onClick handles this back button.
        ImageButton.setOnClickListener(this);
        //设置ListView的样式
        initListView();
        mSearchView = findView(R.id.searchView);
        initSearchView();
        //系统状态栏字体颜色黑色
        StatusBarUtils.setStatusTextColor(true,getActivity());
    }

    private void initSearchView() {
        mSearchView.setVisibility(View.VISIBLE);
        // 设置该SearchView默认是否自动缩小为图标
        mSearchView.setIconifiedByDefault(true);
        mSearchView.setQueryHint(getActivity().getResources().getString(R.string.hits_list_search));
        // 为该SearchView组件设置事件监听器
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // happens on each text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text restores the full list and reloads it from page 1. Any
                // other text filters only rows already loaded; it never goes to the server.
                findList.clear();
                if (TextUtils.isEmpty(newText)){
                    SendDocAdapter = new GwblSendDocAdapter(getActivity(), list);
                    listView.setAdapter(SendDocAdapter);
                    getList(pageNum = 1);
                }else{
                    findList.clear();
                    for (int j = 0; j < list.size(); j++) {
                        GwblStdresultRoot.DataBean.RowsBean hitWrapper = list.get(j);
                        // Rows with an empty title are skipped; the match is a case-sensitive
                        // substring test, so a title "ABC" matches the query "B".
                        if (!TextUtils.isEmpty(hitWrapper.getOa_title().toString())) {
                            if (hitWrapper.getOa_title().toString().indexOf(newText) >= 0) {
                                findList.add(hitWrapper);
                            }
                        }
                    }
                    // SendDocAdapter now points at findList, so a later notifyDataSetChanged in
                    // refreshList redraws the filtered view.
                    SendDocAdapter = new GwblSendDocAdapter(getActivity(), findList);
                    SendDocAdapter.notifyDataSetChanged();
                    listView.setAdapter(SendDocAdapter);
                }
                return true;
            }
        });
    }

    @Override
    public void initData() {

    }

    private void initListView() {
        // 启动自动加载更多;
        listView.setAutoLoadMore(true);
        // false禁用下拉刷新;
        listView.setDropDownEnable(true);
        listView.setLoadMoreEnable(true);
        // The footer stays visible even after setHasMore(false).
        listView.setShowFooterWhenNoMore(true);
        setEmtpyView();
        // Requests page 1 as soon as the list view is configured.
        lazyLoad();
    }


    /**
     * Builds an empty-state view, adds it to the list view's parent and registers it as the list's
     * empty view, so it appears only while the adapter is empty; tapping it reloads page 1.
     */
    public void setEmtpyView() {
        View mEmptyView = View.inflate(getActivity(), R.layout.empty_view, null);
        //点击重新加载
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lazyLoad();
            }
        });
        TextView mTvMsg = ((TextView) mEmptyView.findViewById(R.id.tv_msg));
        mTvMsg.setText("暂无数据");
        mEmptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(mEmptyView);
        listView.setEmptyView(mEmptyView);
    }

    /**
     * A header added here sits at list position 0, which is the offset the click handler and float
     * title subtract.
     */
    public void setTitleView() {
        View mTitleView = View.inflate(getActivity(), R.layout.home_page_title, null);
        listView.addHeaderView(mTitleView);
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                GwblStdresultRoot.DataBean.RowsBean gwblEntitie = null;
                int SendOrReceiveFlag = 1;//1为发文
                // Positions of 1 and above map to index position-1, assuming one header row; for
                // example position 3 opens row 2. Position 0 maps to row 0, so positions 0 and 1
                // both open the first row.
                if(position>=1){
                    if(findList.size()>0){
                        gwblEntitie = findList.get(position-1);
                    }else{
                        gwblEntitie = list.get(position-1);
                    }
                }else{
                    if(findList.size()>0){
                        gwblEntitie = findList.get(position);
                    }else{
                        gwblEntitie = list.get(position);
                    }
                }
                Intent intent = new Intent(getActivity(), NullActivity.class);
                intent.putExtra("SendOrReceiveFlag", SendOrReceiveFlag);
                // Uses the string data id when it is not empty, else the numeric id as a string.
                intent.putExtra("dataid", TextUtils.isEmpty(gwblEntitie.getS$$dataid())?String.valueOf(gwblEntitie.getId()):gwblEntitie.getS$$dataid());
                startActivity(intent);
            }
        });

        /**
         * 刷新、加载更多的回调接口
         */
        listView.setOnHandleListener(new DropDownListView.OnHandleListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes refreshList clear list before adding the reply.
                pageNum = 1;
                getList(pageNum);
            }

            @Override
            public void onLoadMore() {
                // If this page comes back empty, refreshList steps pageNum back, so the next
                // load-more asks for the same page again.
                pageNum++;
                getList(pageNum);
            }
        });
    }

    /**
     * Requests page 1 and rebinds a fresh adapter on list, which replaces any filtered adapter;
     * the reply arrives later through the handler, so the adapter is in place before refreshList
     * notifies it.
     */
    protected void lazyLoad() {
        // 重新定位
        pageNum = 1;
        getList(pageNum);
        SendDocAdapter = new GwblSendDocAdapter(getActivity(), list);
        listView.setAdapter(SendDocAdapter);
    }

    protected void getList(int pageNum) {
        if (dialog == null) {
            dialog = DialogUIUtils.showLoading(getActivity(), "加载中...", false, true, true, true).show();
        } else {
            dialog.show();
        }
        gwblManager = new GwblManager(getActivity());
        // Page size depends on whether the device is a tablet; the third argument is 1 on every
        // request.
        if(Utils.isPad(getActivity())){
            gwblManager.getSendDocList(pageNum,JHZWBaseActivity.padPageSize,1,handler);
        }else{
            gwblManager.getSendDocList(pageNum,JHZWBaseActivity.phonePageSize,1,handler);
        }
    }

    /**
     * 浮动时间条
     */
    private void setFloatTitle(){
        // Overlays a floating date bar on the list inside R.id.layout; its callbacks read
        // createtime from list, which holds day strings after setListItemDate.
        ViewGroup layout = findView(R.id.layout);
        ListViewFloatTitleController itemSelect = new ListViewFloatTitleController(listView, layout,
                R.layout.float_view);
        itemSelect.setOperationListener(new ListViewFloatTitleController.OperationListener() {
            private TextView titleView;

            @Override
            public void setTitle(int position, ViewGroup parent) {
                if (titleView == null) {
                    titleView = (TextView) parent.findViewById(R.id.title);
                }
                // Positions past the end of list hide the bar, and so does position 0 while on
                // page 1.
                if ((list.size() - 1) < position) {
                    titleView.setVisibility(View.GONE);
                    return;
                }else if(pageNum == 1 && position == 0){
                    titleView.setVisibility(View.GONE);
                    return;
                }else{
                    // 有数据
                    titleView.setVisibility(View.VISIBLE);
                }
                String text = "";
                //如果当前view是第一个Item, 那么获取父容器的第一个View, 有可能view,已经被回收,
                if(position < 1){
                    // Position 0 reads row 0 and later positions read row position-1, the same
                    // one-row offset that the click handler uses.
                    text = list.get(position).getCreatetime();
                }else{
                    text = list.get(position-1).getCreatetime();
                }
                titleView.setText(text);
            }

            @Override
            public String getTitleString(int position) {
                String text = "";
                // Out-of-range positions give "", and others read the row at that position with no
                // offset.
                if ((list.size() - 1) < position) {
                    text = "";
                }else{
                    text = list.get(position).getCreatetime();
                }
                return text;
            }

            @Override
            public boolean isShowTitle() {
                return true;
            }

            @Override
            public int getHead() {
               return 0;
            }

            @Override
            public boolean isResetTitle(){
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        dismissWaitingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_sendDocList_back:
                // Requires the hosting activity to be MainActivity; the static exit flag is set to
                // 1 after the activity is asked to exit to the login form.
                MainActivity activity = (MainActivity) getActivity();
                activity.exitToLoginForm();
                YCSZFBaseManager.ACTION_EXIT_TO_LOGIN_FORM = 1;
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 从其它页面跳回到本页面,需要刷新数据,true为需要刷新
        if (YCSZFBaseManager.GET_DOC_LIST_FRESH == 1) {
            lazyLoad();
        }
    }

    protected void refreshList(Message msg) {
        // Unchecked cast of the reply; null and an empty list are both treated as no rows.
        List<GwblStdresultRoot.DataBean.RowsBean> showList = (List<GwblStdresultRoot.DataBean.RowsBean>) msg.obj;
        // A fresh load discards earlier rows and the day tracker, so grouping restarts.
        if (pageNum == 1) {
            list.clear();
            date = "";
        }
        if (showList == null || showList.size() == 0) {
            isHasMore = false;
        } else {
            // Grouping runs before addAll so the day carries over from the previous page: if that
            // page ended on day A and this one starts on A, its first row gets type 0.
            setListItemDate(showList);
            isHasMore = true;
            list.addAll(showList);
        }
        // Reapplies any active search to the enlarged list so findList keeps up with new pages;
        // with an empty query findList is left as it was.
        String query = mSearchView.getQuery().toString();
        if (!TextUtils.isEmpty(query)) {
            findList.clear();
            for (GwblStdresultRoot.DataBean.RowsBean hitWrapper : list) {
                if (!TextUtils.isEmpty(hitWrapper.getOa_title()) && hitWrapper.getOa_title().indexOf(query) >= 0) {
                    findList.add(hitWrapper);
                }
            }
        }
        SendDocAdapter.notifyDataSetChanged();
        listView.setHasMore(isHasMore);
        // Page 1 ends the pull-down refresh state, and later pages end the footer's load-more
        // state.
        if (pageNum == 1) {
            listView.onDropDownComplete();// 代表下拉刷新获取网络数据完成
        } else {
            listView.onBottomComplete(); // 代表加载更多获取网络数据完成
            if (showList == null || showList.size() == 0) {
                pageNum--;
            }
        }
    }

    /**
     * 重置时间并进行分组
     * @param showList
     */
    private void setListItemDate(List<GwblStdresultRoot.DataBean.RowsBean> showList) {
        // Cuts createtime in place from YYYY_MM_DD_hh_mm_ss to YYYY_MM_DD. Type 1 marks the first
        // row of a new day and type 0 a row on the same day as the one before. For example, days
        // A, A, B give 1, 0, 1. A single-row page is grouped the same way.
        if(showList.size()==0){
            return;
        }else if(showList.size()==1){
            // Applies the same rule as the loop below to the only row.
            String createTime = DateTimeUtil.formatDate(showList.get(0).getCreatetime(),DateTimeUtil.DateFormat.YYYY_MM_DD_hh_mm_ss,DateTimeUtil.DateFormat.YYYY_MM_DD);
            showList.get(0).setCreatetime(createTime);
            showList.get(0).setType(date.equals(createTime) ? 0 : 1);
            date = createTime;
            return;
        }
        for (int i = 0; i < showList.size(); i++) {
            String createTime = DateTimeUtil.formatDate(showList.get(i).getCreatetime(),DateTimeUtil.DateFormat.YYYY_MM_DD_hh_mm_ss,DateTimeUtil.DateFormat.YYYY_MM_DD);
            if(date.equals(createTime)){
                showList.get(i).setType(0);
            }else{
                date = createTime;
                showList.get(i).setType(1);
            }
            // The cut day replaces the full timestamp, which the float title reads later.
            showList.get(i).setCreatetime(createTime);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
