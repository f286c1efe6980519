/*
 * Lists leave requests page by page in a pull-to-refresh list, filters them by name as the user
 * types, and lets the user approve a request or view its operation log. Every server call goes
 * through a GwblManager and reports back as a Message on the shared handler. The handler dismisses
 * the current loading dialog and dispatches on msg.what to refreshList, set3LevelAuditing, the
 * approval result or showLog. list holds all loaded rows and findList the current search matches,
 * and both item clicks and refreshList read the two lists. pageNum is the page counter shared by
 * refresh, load-more and the search reset, and a successful approval clears the search and reloads
 * from page 1.
 */
package com.galvovex.jh.MobileOffice.view.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.galvovex.base.utils.ToastUtil;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.activity.MainActivity;
import com.galvovex.jh.MobileOffice.adapter.AskForLeaveListAdapter;
import com.galvovex.jh.MobileOffice.adapter.AskForLeaveLogListAdapter;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;
import com.galvovex.jh.MobileOffice.entity.AskForLeaveHistoryData;
import com.galvovex.jh.MobileOffice.entity.AskForLeaveListData;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.utils.StatusBarUtils;
import com.galvovex.jh.MobileOffice.view.DropDownListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 请假流程列表
 */

public class AskForLeaveFragment extends JHZWBaseFragment {
    private String date = "";
    /**
     * Page last requested. Each full load starts it at 1, load-more steps it up, and it steps back
     * by one when a load-more page comes back empty.
     */
    private int   pageNum=100;
    /**
     * Replaced by a new instance on every getList call. ShowHistory, submitAuditing and
     * Check3LevelAuditing use whichever one was made last, so getList must have run first, which
     * initView ensures through lazyLoad.
     */
    private GwblManager gwblManager;
    private DropDownListView listView;
    /**
     * All rows loaded so far, in page order; cleared when a page-1 reply arrives.
     */
    private List<AskForLeaveListData.Data.Rows> list = new ArrayList<>();
    private AskForLeaveListAdapter askForLeaveListAdapter;
    /**
     * One loading dialog field shared by every request; handler dismisses whatever this field
     * holds when any reply arrives.
     */
    private Dialog dialog;

    /**
     * Whether the last page brought any rows; handed to the list to allow or stop further
     * load-more.
     */
    boolean    isHasMore;
    private ImageButton ImageButton;
    private LinearLayout ll_total_end;
    private EditText et_reason_input;
    private String pendingType;
    private SearchView mSearchView;
    /**
     * Rows of list whose name contains the search text. While it is non-empty, item clicks index
     * into it instead of list.
     */
    private List<AskForLeaveListData.Data.Rows> findList=new ArrayList<>();

    /**
     * Set from the three-level check reply; the value "1" makes submitAuditing force the
     * end-of-approval value.
     */
    private String is3LevelRole="";

    public static AskForLeaveFragment newInstance() {
        return new AskForLeaveFragment();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_ask_for_leave_list;
    }

    @Override
    public void initView() {
        // OperatorType is read only when arguments exist; without them pendingType stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            pendingType = bundle.getString("OperatorType");
        }
        listView = findView(R.id.lv);
        ImageButton = findView(R.id.ib_PendingDocList_back);
        // initListView already starts the first page load, so listView must be found before it
        // runs.
        initListView();

        mSearchView = findView(R.id.searchView);
        initSearchView();

        StatusBarUtils.setStatusTextColor(true,getActivity());
    }


    /**
     * 初始化搜索
     */
    private void initSearchView() {
        mSearchView.setVisibility(View.VISIBLE);
        mSearchView.setIconifiedByDefault(true);
        mSearchView.setQueryHint(getActivity().getResources().getString(R.string.hits_list_search));
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                findList.clear();
                // Clearing the query puts back an adapter over the full list and fetches it
                // again from page 1.
                if (TextUtils.isEmpty(newText)) {
                    askForLeaveListAdapter=new AskForLeaveListAdapter(getActivity(),list);
                    listView.setAdapter(askForLeaveListAdapter);
                    // pageNum is set to 1 before the call, so refreshList treats the reply as page
                    // 1 and clears list before adding rows.
                    getList(pageNum = 1);

                } else {
                    findList.clear();
                    // Matching is a case-sensitive substring test on name, and rows without a name
                    // never match. For text "ab", a row named "xabc" matches and one named "AB"
                    // does not.
                    for (int i = 0; i <list.size(); i++) {
                        AskForLeaveListData.Data.Rows data = list.get(i);
                        if (StringUtils.isNotEmpty(data.name)) {
                            if (data.name.indexOf(newText) >= 0) {
                                findList.add(data);
                            }
                        }
                    }
                    // A new adapter over findList makes the list show only the matches.
                    askForLeaveListAdapter=new AskForLeaveListAdapter(getActivity(),findList);
                    askForLeaveListAdapter.notifyDataSetChanged();
                    listView.setAdapter(askForLeaveListAdapter);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already happens on each change.
                return false;
            }
        });
    }

    private void initListView() {
        // Auto load-more, pull-down refresh and a footer when nothing more is left are all
        // switched on before the first load.
        listView.setAutoLoadMore(true);
        listView.setDropDownEnable(true);
        listView.setLoadMoreEnable(true);
        listView.setShowFooterWhenNoMore(true);
        // The empty view is attached before lazyLoad sets the adapter.
        setEmtpyView();
        lazyLoad();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads from page 1 on each start while the shared flag is 1; this fragment only reads
        // the flag.
        if(YCSZFBaseManager.GET_DOC_LIST_FRESH ==1){
            lazyLoad();
        }
    }

    public void setEmtpyView() {
        // The empty view is added to the list's parent because setEmptyView only toggles a view
        // already in the layout; a tap on it retries the load.
        View emptyView = View.inflate(getActivity(), R.layout.empty_view, null);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lazyLoad();
            }
        });
        TextView tv_msg = (TextView) emptyView.findViewById(R.id.tv_msg);
        tv_msg.setText("暂无数据");
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    @Override
    public void initListener() {
        ImageButton.setOnClickListener(this);

        listView.setOnHandleListener(new DropDownListView.OnHandleListener() {
            @Override
            public void onRefresh() {
                // A pull-down always restarts at page 1, so refreshList clears list before adding.
                pageNum = 1;
                getList(pageNum);
            }
            @Override
            public void onLoadMore() {
                // The counter is raised before the call. If that page is empty, refreshList lowers
                // it again, so the next load-more asks for the same page.
                getList(++pageNum);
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

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final AskForLeaveListData.Data.Rows data;
                // Positions from 1 upward map to index position - 1, while position 0 maps to
                // index 0. The search matches are used only while findList is non-empty.
                if (position >= 1) {
                    if (findList.size()>0) {
                        data = findList.get(position - 1);
                    } else {
                        data = list.get(position - 1);
                    }
                } else {
                    if (findList.size()>0) {
                        data = findList.get(position);
                    } else {
                        data = list.get(position);
                    }
                }
                // The order of these items sets the index doOperation switches on: 0 approves, 1
                // shows the log.
                List<TieBean> strings = new ArrayList<>();
                strings.add(new TieBean("审批"));
                strings.add(new TieBean("操作记录"));
                DialogUIUtils.showSheet(getActivity(), strings, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        doOperation(position, data);
                    }

                    @Override
                    public void onBottomBtnClick() {
                    }
                }).show();
            }
        });
    }

    private void doOperation(int position, final AskForLeaveListData.Data.Rows data) {
        if(position==0){
            doAskForLeaveAuditing(data);
        }else if(position==1){
            ShowHistory(String.valueOf(data.id));//操作人历史记录
        }
    }


    private void doAskForLeaveAuditing(final AskForLeaveListData.Data.Rows data) {
        // The three-level check is sent before the dialog opens. Its reply reaches
        // set3LevelAuditing through handler, which hides ll_total_end as found a few lines below.
        Check3LevelAuditing();
        View view = View.inflate(getActivity(), R.layout.ask_for_leave_approval_layout, null);
        // dialog_insert is kept apart from the shared loading dialog, so handler's dismiss leaves
        // the approval form open.
        final Dialog dialog_insert = DialogUIUtils.showCustomAlert(getActivity(),view,Gravity.CENTER,true,false).show();

        //审批状态
        TextView tvSpResultTitle=(TextView)view.findViewById(R.id.tvSpResultTitle);
        // The red star marks the result as a required choice.
        tvSpResultTitle.setText(Html.fromHtml("审批结果:<font color='#FF0000'><big>*</big></font>"));
        tvSpResultTitle.setTextSize(20);

        ll_total_end = (LinearLayout) view.findViewById(R.id.ll_total_end);
        et_reason_input = (EditText) view.findViewById(R.id.et_reason_input);
        Spinner spinSpResult=(Spinner) view.findViewById(R.id.spinSpResult);
        // One-element arrays let the anonymous spinner listeners store the choice where the
        // confirm button can read it. Each holds the text of the selected entry from its string
        // array resource.
        final String[] spRes = new String[1];
        spinSpResult.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] str = getResources().getStringArray(R.array.spResult);
                spRes[0] =str[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Holds the chosen end-of-approval text in the same way; submitAuditing may override it.
        final String[] TagOfEnd = new String[1];
        Spinner spinIsSpEnd=(Spinner) view.findViewById(R.id.spinIsSpEnd);
        spinIsSpEnd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] str = getResources().getStringArray(R.array.spinIsSpEnd);
                TagOfEnd[0] =str[position];

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        view.findViewById(R.id.btn_insert_opinion_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is trimmed and may be empty. The form closes right after submitting,
                // before any reply.
                String reason = et_reason_input.getText().toString().trim();
                submitAuditing(String.valueOf(data.id),spRes[0],reason,TagOfEnd[0]);
                DialogUIUtils.dismiss(dialog_insert);
            }
        });
        view.findViewById(R.id.btn_insert_opinion_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_insert);
            }
        });
    }


    /**
     *显示某一个操作者的历史操作记录
     */
    private void ShowHistory(String id) {
        // The reply arrives on handler, whose operator-list case passes it to showLog.
        dialog = DialogUIUtils.showLoading(getActivity(), "处理中...", false, false, true, true).show();
        gwblManager.getAskForLeaveOfOperatorList(handler,id);
    }

    /**
     *提交审批数据
     */
    private void submitAuditing(String codeId, String result, String reason, String isEnd) {
        // Both checks override the end spinner's choice: with is3LevelRole "1" or result "不同意",
        // isEnd becomes "是". For example, result "同意" with role "0" keeps the spinner's value.
        if(!TextUtils.isEmpty(is3LevelRole)&&is3LevelRole.equals("1")){ //如果是三级，则就是结束
             isEnd="是";
        }
        if(!TextUtils.isEmpty(result)&&result.equals("不同意")){
            isEnd="是";
        }
        dialog = DialogUIUtils.showLoading(getActivity(), "处理中...", false, false, true, true).show();
        // handler treats a reply of "0" as success, then clears the search and reloads from page
        // 1.
        gwblManager.submitAuditing(codeId,result,reason,isEnd,handler);
    }


    /**
     * 获取3级审批标志
     */
    private void Check3LevelAuditing() {
        dialog = DialogUIUtils.showLoading(getActivity(), "处理中...", false, false, true, true).show();
        gwblManager.Check3LevelAuditing(handler);
    }


    /**
     * 分页初始化
     */
    protected void lazyLoad() {
        // Resets to page 1 and binds a fresh adapter over list. Rows arrive later through handler
        // and fill list in place, so the adapter then only needs notifyDataSetChanged.
        pageNum=1;
        getList(pageNum);
        askForLeaveListAdapter = new AskForLeaveListAdapter(getActivity(),list);
        listView.setAdapter(askForLeaveListAdapter);
    }

    protected void getList(int pageNum) {
        // The loading dialog is created once and shown again on later loads. If another request
        // replaced the field, that dialog is the one shown here.
        if (dialog == null) {
            dialog = DialogUIUtils.showLoading(getActivity(), "加载中...", false, true, true, true).show();
        } else {
            dialog.show();
        }
        gwblManager=new GwblManager(getActivity());
        // page keeps the number this request asked for, so the reply can be compared with the
        // counter as it stands when the reply arrives.
        final int page = pageNum;
        gwblManager.getAskForLeaveList(pageNum,104,20,new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A load-more reply that arrives after a refresh reset the counter to page 1 is
                // dropped; it only ends the load-more state.
                if (msg.what == YCSZFBaseManager.GWBL_GET_ASK_FOR_LEAVE_LIST && page > 1 && AskForLeaveFragment.this.pageNum == 1) {
                    listView.onBottomComplete();
                    return;
                }
                // Every other reply goes to the shared handler, which also dismisses the loading
                // dialog.
                handler.handleMessage(msg);
            }
        });
    }


    protected void refreshList(Message msg) {
        // msg.obj is taken as the page's rows, and null is treated like an empty page.
        List<AskForLeaveListData.Data.Rows> rows = (List) msg.obj;
        // This reads the current counter, not the page of this reply; at 1 the reply replaces list
        // instead of appending.
        if (pageNum ==1) {
            list.clear();
        }

        if (rows == null || rows.size() == 0) {
            isHasMore = false;
        }else{
            isHasMore = true;
            list.addAll(rows);
        }
        // A search with matches is applied again to the new rows. After an approval findList is
        // empty and the full list is shown, so it stays empty.
        String query = mSearchView.getQuery().toString();
        if (!TextUtils.isEmpty(query) && findList.size() > 0) {
            findList.clear();
            for (AskForLeaveListData.Data.Rows data : list) {
                if (StringUtils.isNotEmpty(data.name) && data.name.indexOf(query) >= 0) {
                    findList.add(data);
                }
            }
        }

        // list and findList are both changed in place, so one notify covers whichever list the
        // adapter was built on.
        askForLeaveListAdapter.notifyDataSetChanged();
        listView.setHasMore(isHasMore);
        // Page 1 ends the pull-down indicator, and any other page ends the footer's loading state.
        if (pageNum == 1) {
            listView.onDropDownComplete();
        }else{
            listView.onBottomComplete();
            if (rows==null||rows.size() == 0){
                // An empty later page sets the counter back. For example, load-more asked for page
                // 4, got nothing, and pageNum returns to 3.
                pageNum--;
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Every reply dismisses the shared loading dialog first, whichever request opened it.
            DialogUIUtils.dismiss(dialog);
            switch (msg.what) {
                case YCSZFBaseManager.GWBL_GET_ASK_FOR_LEAVE_LIST:  //获取请假列表成功
                    refreshList(msg);
                    break;
                case YCSZFBaseManager.GWBL_GET_3LEVEL_AUDITING:  //获取3级审批标志
                    // This local hides the field of the same name; set3LevelAuditing stores the
                    // value into the field.
                    String is3LevelRole=(String) msg.obj;
                    set3LevelAuditing(is3LevelRole);
                    break;
                case YCSZFBaseManager.GWBL_POST_ASK_FOR_LEAVE_AUDITING: //提交审批结果
                    String submitAuditingResult=(String) msg.obj;
                    // Only the exact string "0" counts as success; any other value shows the
                    // failure toast.
                    if(submitAuditingResult.equals("0")){
                        ToastUtil.showMessage(getActivity(), "操作成功!");
                        // The search is dropped so refreshList does not filter again and item
                        // clicks index list.
                        findList.clear();
                        lazyLoad();//审批完成，刷新列表
                    }else{
                        ToastUtil.showMessage(baseActivity, "操作失败!");
                    }
                    break;
                case YCSZFBaseManager.GWBL_GET_ASK_FOR_LEAVE_OPERATOR_LIST: //显示某个操作人的历史操作记录
                    showLog(msg);
                    break;
            }
        }
    };
    @Override
    public void onClick(View v){
        int id=v.getId();
        switch (id){
            case R.id.ib_PendingDocList_back:
                ((MainActivity)getActivity()).exitToLoginForm();
                YCSZFBaseManager.ACTION_EXIT_TO_LOGIN_FORM =1;
                break;
        }
    }

    /**
     * 显示操作记录对话框
     */
    private void showLog(Message msg) {
        // msg.obj must be the history data object, and its rows feed the log adapter.
        AskForLeaveHistoryData.Data data=(AskForLeaveHistoryData.Data) msg.obj;
        View view = View.inflate(getActivity(), R.layout.dialog_ask_for_leave_log_layout, null);
        final Dialog dialog_insert = DialogUIUtils.showCustomAlert(getActivity(),view,Gravity.CENTER,true,false).show();

        LinearLayout ll_cancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_insert);

            }
        });
        DropDownListView lv = (DropDownListView) view.findViewById(R.id.lvAskForLeaveLog);
        // Pull-down is off because the log is shown once and never reloaded here.
        lv.setDropDownEnable(false);
        AskForLeaveLogListAdapter askForLeaveLogAdapter=new AskForLeaveLogListAdapter(getActivity(),data.rows);
        lv.setAdapter(askForLeaveLogAdapter);
    }

    /***
     * 显示是否是三级审批
     */
    private void set3LevelAuditing(String is3LevelRole) {
        // Stored for submitAuditing whatever the value, even when it is not "1".
        this.is3LevelRole=is3LevelRole;
        if(!TextUtils.isEmpty(is3LevelRole)&&is3LevelRole.equals("1")){ //如果是三级，则就是结束
            // A three-level approver gets no end choice, since submitAuditing sets the end value
            // to "是" itself.
            ll_total_end.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
