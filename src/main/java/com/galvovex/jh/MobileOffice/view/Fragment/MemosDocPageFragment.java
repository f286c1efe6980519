/*
 * Shows a paged, searchable list of memos and, on tap, a dialog with one memo's details and
 * attachments. getList asks GwblManager for a page, and the results come back through the handler
 * into refreshList, which appends them to list and re-runs any active title filter into findList.
 * Pull-down resets pageNum to 1 and load-more increments it; an empty later page rolls it back.
 * The single dialog field is the loading indicator for list loads, item taps and detail display
 * alike, and the handler dismisses it on every message.
 */
package com.galvovex.jh.MobileOffice.view.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.galvovex.base.config.ConfigManager;
import com.galvovex.base.utils.FileUtil;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.activity.MainActivity;
import com.galvovex.jh.MobileOffice.adapter.GwblMemosDocAdapter;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseActivity;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;
import com.galvovex.jh.MobileOffice.entity.GwblDetailOfMemoData;
import com.galvovex.jh.MobileOffice.entity.GwblRootOfMemosDoc;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.utils.ShowNormalFileActivity;
import com.galvovex.jh.MobileOffice.utils.StatusBarUtils;
import com.galvovex.jh.MobileOffice.utils.Utils;
import com.galvovex.jh.MobileOffice.view.DropDownListView;
import com.galvovex.jh.MobileOffice.view.ListViewFloatTitleController;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MemosDocPageFragment extends JHZWBaseFragment {

    private DropDownListView listView;
    /**
     * Current 1-based page; refreshList uses it to decide between clearing and appending, and the
     * float title uses it to hide the first title.
     */
    private int pageNum;

    private String date = "";
    private GwblMemosDocAdapter gwblMemosDocAdapter;
    /**
     * Every row loaded so far, across all pages, in arrival order; cleared only when page 1 comes
     * back.
     */
    private List<GwblRootOfMemosDoc.Data.Rows> list=new ArrayList<>();
    /**
     * Rows of list whose title contains the current search text. When non-empty, item clicks read
     * from it instead of list.
     */
    private List<GwblRootOfMemosDoc.Data.Rows> findList=new ArrayList<>();

    private String pendingType;
    /**
     * Replaced on every getList call; item clicks reuse the latest instance, so a list load must
     * have run before any memo is tapped.
     */
    private GwblManager gwblManager;
    /**
     * Shared loading dialog, created lazily by whichever call needs it first and shown again on
     * later calls.
     */
    private Dialog dialog;
    private SearchView mSearchView;
    private ImageButton ImageButton;
    public static MemosDocPageFragment newInstance() {
        return new MemosDocPageFragment();
    }

    @Override
    public int getLayoutResID() {

        return R.layout.fragment_memos_doc;
    }


    @Override
    public void initView() {
        // Arguments are optional; without them pendingType stays null.
        Bundle argument = getArguments();
        if (argument != null) {
            pendingType= argument.getString("OperatorType");
        }
        listView = findView(R.id.lv);
        ImageButton = findView(R.id.ib_PendingDocList_back);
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

            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            // Filters only rows already loaded into list, with a case-sensitive substring match on
            // title; rows with a null or empty title never match.
            @Override
            public boolean onQueryTextChange(String newText) {
                findList.clear();
                // Clearing the query swaps back to an adapter over the full list and reloads from
                // page 1, discarding pages loaded beyond the first.
                if (TextUtils.isEmpty(newText)) {
                    // Clear the text filter.
                    gwblMemosDocAdapter = new GwblMemosDocAdapter(getActivity(), list);
                    listView.setAdapter(gwblMemosDocAdapter);
                    getList(pageNum = 1);
                } else {

                    findList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        GwblRootOfMemosDoc.Data.Rows rows = list.get(i);
                        if (StringUtils.isNotEmpty(rows.title)) {
                            if (rows.title.indexOf(newText) >= 0) {
                                findList.add(rows);
                            }
                        }
                    }
                    // Each keystroke builds a fresh adapter over findList. For example, typing "会"
                    // keeps every loaded row whose title contains that character.
                    gwblMemosDocAdapter = new GwblMemosDocAdapter(getActivity(), findList);
                    gwblMemosDocAdapter.notifyDataSetChanged();
                    listView.setAdapter(gwblMemosDocAdapter);
                }
                return true;
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_PendingDocList_back:
                ((MainActivity)getActivity()).exitToLoginForm();
                YCSZFBaseManager.ACTION_EXIT_TO_LOGIN_FORM= 1;
                break;
        }
    }
    private void initListView(){
        // Enables pull-down refresh and bottom load-more; both land in the OnHandleListener set in
        // initListener.
        listView.setAutoLoadMore(true);
        listView.setDropDownEnable(true);
        listView.setLoadMoreEnable(true);
        listView.setShowFooterWhenNoMore(true);

        // The empty view must be attached before lazyLoad sets the adapter, so an empty first page
        // shows the retry view.
        setEmtpyView();
        lazyLoad();
    }

    /**
     * listview重新创建时,  刷新数据
     */
    @Override
    public void onStart() {
        super.onStart();
        // Reloads from page 1 whenever the static flag is 1; the flag is not reset here, so every
        // later onStart reloads again until other code clears it.
        if(YCSZFBaseManager.GET_DOC_LIST_FRESH == 1){
            lazyLoad();
        }
    }



    /**
     * 浮动标题
     */
    private void setFloatTitle() {
        ViewGroup container = findView(R.id.layout);
        ListViewFloatTitleController controller = new ListViewFloatTitleController(listView, container, R.layout.float_view);
        controller.setOperationListener(new ListViewFloatTitleController.OperationListener() {

            private TextView title;

            @Override
            public boolean isResetTitle() {
                return true;
            }

            @Override
            public boolean isShowTitle() {
                return true;
            }

            @Override
            public void setTitle(int titleIndex, ViewGroup container) {
                if (title == null) {
                    title = (TextView) container.findViewById(R.id.title);
                }
                // An index past the end of list hides the title instead of reading out of range.
                if (list.size() - 1 < titleIndex) {
                    title.setVisibility(View.GONE);
                    return;
                }
                // On page 1 the first position gets no title; for later positions the title comes
                // from the row one before, e.g. titleIndex 3 shows the createtime_str of list
                // element 2.
                if (pageNum == 1 && titleIndex == 0)
                    title.setVisibility(View.GONE);
                else {
                    title.setVisibility(View.VISIBLE);
                    int index = 0;
                    if (titleIndex >= 1) {
                        index = titleIndex - 1;
                    } else {
                        index = titleIndex;
                    }
                    String titleName = list.get(index).createtime_str;
                    title.setText(titleName);
                }

            }

            @Override
            public int getHead() {
                return 0;
            }

            @Override
            public String getTitleString(int index) {
                // Out-of-range indexes give an empty string, so callers never index past the
                // loaded rows.
                if (list.size() - 1 < index) {
                    return "";
                }
                return list.get(index).createtime_str;
            }
        });
    }

    public void setEmtpyView() {
        // Tapping the empty view retries the load through lazyLoad.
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


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The loading dialog stays up until the handler receives the detail result.
                dialog = DialogUIUtils.showLoading(getActivity(), "加载中...", false, true, true, true).show();
                GwblRootOfMemosDoc.Data.Rows rows;
                // Positions of 1 or more map to element position-1, and position 0 maps to element
                // 0, so positions 0 and 1 both open the first row; position 3 opens element 2.
                if (position >= 1) {
                    // Reads from findList whenever it holds matches, otherwise from the full list.
                    if (findList.size() > 0) {
                        rows = (GwblRootOfMemosDoc.Data.Rows) findList.get(position - 1);
                    } else {
                        rows = (GwblRootOfMemosDoc.Data.Rows) list.get(position - 1);
                    }
                } else {
                    if (findList.size() > 0) {
                        rows = (GwblRootOfMemosDoc.Data.Rows) findList.get(position);
                    } else {
                        rows = (GwblRootOfMemosDoc.Data.Rows) list.get(position);

                    }
                }
                gwblManager.getDetailOfMemos(rows.id, handler);
            }
        });



        //下拉回调
        listView.setOnHandleListener(new DropDownListView.OnHandleListener() {
            @Override
            public void onRefresh() {
                // Pull-down always restarts at page 1, which makes refreshList clear list before
                // adding the new rows.
                pageNum = 1;
                getList(pageNum);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; refreshList decrements it again if that page
                // comes back empty.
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

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Every message dismisses the shared loading dialog, whatever its type.
            DialogUIUtils.dismiss(dialog);
            switch (msg.what) {

                // memo list loaded
                case YCSZFBaseManager.GWBL_GET_MEMOS_LIST:
                    refreshList(msg);
                    break;


                // memo detail loaded
                case YCSZFBaseManager.GWBL_GET_MEMOS_DETAIL:
                    // msg.obj must hold the detail data; a null here makes ShowDetailOfMemo throw
                    // when it reads sendmemo.
                    GwblDetailOfMemoData.Data detailInfo = (GwblDetailOfMemoData.Data)msg.obj;
                    ShowDetailOfMemo(detailInfo);

                    break;

            }
        }
    };
    private void ShowDetailOfMemo(final GwblDetailOfMemoData.Data detailInfo) {

        // Re-shows the loading dialog while the detail views are built; it is dismissed again at
        // the end of this method.
        if(dialog == null)
        {
            dialog = DialogUIUtils.showLoading(getActivity(), "加载中...", false, true, true, true).show();
        }
        else
        {
            dialog.show();
        }
        View viewMemosDetail = View.inflate(getActivity(), R.layout.dialog_detail_memo_layout, null);
        final Dialog dialog_insert = DialogUIUtils.showCustomAlert(getActivity(),viewMemosDetail,Gravity.CENTER, true,false).show();

        TextView tvSubject =(TextView) dialog_insert.findViewById(R.id.tvSubject);
        // Each label shows its prefix string alone when the value is empty, otherwise the prefix
        // followed by the value; the same pattern repeats for receivers, sender and receive time.
        tvSubject.setText(TextUtils.isEmpty(detailInfo.sendmemo.title) ?  getActivity().getString(R.string.title_memo_label_subject) : getActivity().getString(R.string.title_memo_label_subject) + detailInfo.sendmemo.title);

        TextView tvReceiverNames =(TextView) dialog_insert.findViewById(R.id.tvReceiverNames);
        tvReceiverNames.setText(TextUtils.isEmpty(detailInfo.receivername) ?  getActivity().getString(R.string.title_memo_label_receiver_names) : getActivity().getString(R.string.title_memo_label_receiver_names) + detailInfo.receivername);

        TextView tvSenderName =(TextView) dialog_insert.findViewById(R.id.tvSenderName);
        tvSenderName.setText(TextUtils.isEmpty(detailInfo.sendmemo.sendername) ?  getActivity().getString(R.string.title_memo_label_sender_name) : getActivity().getString(R.string.title_memo_label_sender_name) + detailInfo.sendmemo.sendername);

        TextView tvReceiveTime =(TextView) dialog_insert.findViewById(R.id.tvReceiveTime);
        tvReceiveTime.setText(TextUtils.isEmpty(detailInfo.receivetime) ? getActivity().getString(R.string.title_memo_label_receive_time) : getActivity().getString(R.string.title_memo_label_receive_time) + detailInfo.receivetime);

        // Assumes sendmemo and its attachment list are non-null; the count drives both the summary
        // text and whether the attachment section is shown.
        int fileSize = detailInfo.sendmemo.list.size();
        TextView tvFileInfo =(TextView) dialog_insert.findViewById(R.id.tv_file_info);
        tvFileInfo.setText(getActivity().getString(R.string.title_memo_label_file_info) + fileSize + "个");
        WebView wView = (WebView) dialog_insert.findViewById(R.id.webViewContent);
        WebSettings ws = wView.getSettings();
        // JavaScript and file access are off, so the memo HTML is shown as markup only, scaled to
        // the screen width with large text.
        ws.setJavaScriptEnabled(false);
        ws.setBlockNetworkImage(false);
        ws.setUseWideViewPort(true);// 缩放至屏幕的大小
        ws.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        ws.setAllowFileAccess(false); // 设置不可访问文件
        ws.setSupportMultipleWindows(true); // 设置新建窗口
        ws.setDomStorageEnabled(true);
        ws.setDefaultFontSize(40);
        ws.setTextSize(WebSettings.TextSize.LARGER);
        // 解决Android 5.0+上无法加载http/https混合模式页面的问题
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Null base URL and history URL; the memo content is passed directly as an HTML string in
        // UTF-8.
        wView.loadDataWithBaseURL(null, detailInfo.sendmemo.content, "text/html", "UTF-8", null);


        //文件列表
        if (fileSize > 0) {
            TextView tvFileInfo1 = (TextView) dialog_insert.findViewById(R.id.tv_file_info1);
            tvFileInfo1.setText(getActivity().getString(R.string.title_memo_label_attachment_title) + fileSize + "个");
            ListView listView = (ListView) dialog_insert.findViewById(R.id.lv_file_list);

            FileAdapter adapter = new FileAdapter(getActivity(), R.layout.memo_item, detailInfo.sendmemo.list);
            listView.setAdapter(adapter);
            // Expands the ListView to the height of all its rows so it shows every attachment
            // inside the dialog instead of scrolling.
            setListViewHeightBasedOnChildren(listView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    GwblDetailOfMemoData.Data.Sendmemo.List fileModel = detailInfo.sendmemo.list.get(position);
                    String id_file = fileModel.id;
                    String filename = fileModel.filename;
                    // Local target is the app data path with the server filename appended
                    // unchanged.
                    String filenName = ConfigManager.getDataPath() + filename;
                    // Skips attachments without a file id, and any filename whose ".." segments
                    // climb above the data path.
                    if (StringUtils.isBlank(id_file)) {
                        return;
                    }
                    if (!isRelativeNameInsideBase(filename)) {
                        return;
                    }
                    // Only the display name goes through Uri.encode; bizid, dataid and the file id
                    // are inserted as they are.
                    String fileUrl = YCSZFBaseManager.ycszf4GFiledown + "?bizid=" + fileModel.bizid + "&dataid=" + fileModel.dataid + "&fileid=" +
                            id_file + "&displayname=" + Uri.encode(filename) + "&m_sessionid=" + GwblManager.getGUID() + "&osflag=android";
                    ShowNormalFileActivity.actionStart(getActivity(),fileUrl,filenName,-1+"");
                }
            });

        }else{
            // Without attachments both the attachment header and the list are hidden.
            LinearLayout menuitem_background1 = (LinearLayout) dialog_insert.findViewById(R.id.menuitem_background1);
            menuitem_background1.setVisibility(View.GONE);
            ListView lv_file_list = (ListView) dialog_insert.findViewById(R.id.lv_file_list);
            lv_file_list.setVisibility(View.GONE);
        }
        LinearLayout ll_cancel = (LinearLayout) dialog_insert.findViewById(R.id.ll_cancel);
        // 取消
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_insert);
            }
        });
        // Closes the loading dialog once the detail dialog is filled in.
        DialogUIUtils.dismiss(dialog);
    }

    /**
     * Adapter for attachment rows in the detail dialog; each row shows the display name and a
     * formatted size.
     */
    class FileAdapter extends ArrayAdapter<GwblDetailOfMemoData.Data.Sendmemo.List> {
        private int resourceId;

        public FileAdapter(Context context, int textViewResourceId, List<GwblDetailOfMemoData.Data.Sendmemo.List> objects) {
            super(context, textViewResourceId, objects);
            resourceId = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GwblDetailOfMemoData.Data.Sendmemo.List file = getItem(position);//获取当前项的实例
            View view;
            ViewHolder viewHolder;
            // Inflates and caches the two TextViews in a ViewHolder only when no recycled view is
            // given; recycled views reuse the holder from their tag.
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.FileName = (TextView) view.findViewById(R.id.menuitem_title);
                viewHolder.FileSize = (TextView) view.findViewById(R.id.operator_status);
                view.setTag(viewHolder);

            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.FileName.setText(file.displayname);
            viewHolder.FileSize.setText(FileUtil.FormetFileSize(file.datasize)); //设置附件大小
            return view;
        }

        class ViewHolder {
            TextView FileName;
            TextView FileSize;
        }
    }

    /**
     * Walks the path segments split on "/" or "\" and tracks depth, returning false as soon as a
     * ".." goes above the start. "a/../../b" gives 1, 0, -1 and is rejected; "a/./b/../c" stays at
     * 1 or more and passes. Empty and "." segments are ignored, and null returns true.
     */
    private static boolean isRelativeNameInsideBase(String name) {
        if (name == null) {
            return true;
        }
        int depth = 0;
        for (String part : name.split("[/\\\\]")) {
            if (part.equals("..")) {
                if (--depth < 0) {
                    return false;
                }
            } else if (!part.isEmpty() && !part.equals(".")) {
                depth++;
            }
        }
        return true;
    }

    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        View view = null;
        // 迭代所有项，将得到的所有项高度相加，赋值给totalHeight
        int itemH = 0;
        // Each row is measured unconstrained with measure(0, 0), so the heights are the rows'
        // natural sizes.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            view = listAdapter.getView(i, null, listView);
            // 计算子项View的宽高
            view.measure(0, 0);
            itemH = view.getMeasuredHeight();
            totalHeight += view.getMeasuredHeight();// 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符的高度
        // params.height设置ListView完全显示需要的高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + (itemH * 1);
        listView.setLayoutParams(params);
    }


    private void setListItemDate(List<GwblRootOfMemosDoc.Data.Rows> list) {
    }

    private void displayFileList() {
    }

    /**
     * Starts page 1 and then installs a fresh adapter over list; the request returns through the
     * handler, so the adapter is in place before refreshList adds rows.
     */
    protected void lazyLoad() {
        pageNum=1;
        getList(pageNum);
        gwblMemosDocAdapter = new GwblMemosDocAdapter(getActivity(), list);
        listView.setAdapter(gwblMemosDocAdapter);
    }

    protected void getList(int pageNum) {
        // Reuses the single loading dialog; the handler closes it when the page arrives.
        if(dialog == null)
        {
            dialog = DialogUIUtils.showLoading(getActivity(), "加载中...", false, true, true, true).show();
        }
        else
        {
            dialog.show();
        }
        gwblManager = new GwblManager(getActivity());
        // Page size comes from JHZWBaseActivity and depends on whether the device counts as a pad,
        // so the same pageNum covers different row ranges on pads and phones.
        if(Utils.isPad(getActivity())){
            gwblManager.getMemosDocList(pageNum, JHZWBaseActivity.padPageSize, handler);
        }
        else
        {
            gwblManager.getMemosDocList(pageNum, JHZWBaseActivity.phonePageSize, handler);
        }
    }
    /**
     * Passed to the list view after each page so load-more stops once a page comes back empty.
     */
    boolean isHasMore;

    protected void refreshList(Message msg) {
        // msg.obj is cast unchecked to a list of rows; null is treated like an empty page.
        List<GwblRootOfMemosDoc.Data.Rows> newRows= (List<GwblRootOfMemosDoc.Data.Rows>) msg.obj;
        if (pageNum == 1)
            list.clear();
        if (newRows == null || newRows.size() == 0)
            isHasMore = false;
        else {
            isHasMore = true;
            list.addAll(newRows);
        }
        // Rebuilds findList from all loaded rows when a query is active, so matches on newly
        // loaded pages are included.
        String query = mSearchView.getQuery().toString();
        if (!TextUtils.isEmpty(query)) {
            findList.clear();
            for (GwblRootOfMemosDoc.Data.Rows rows : list) {
                if (StringUtils.isNotEmpty(rows.title) && rows.title.indexOf(query) >= 0) {
                    findList.add(rows);
                }
            }
        }
        gwblMemosDocAdapter.notifyDataSetChanged();

        listView.setHasMore(isHasMore);
        // Page 1 ends the pull-down animation; later pages end the bottom loading state instead.
        if(pageNum==1){
            listView.onDropDownComplete();
        }else {
            listView.onBottomComplete();
            if(newRows ==null || newRows.size() == 0){
                // An empty later page steps pageNum back so the next load-more asks for the same
                // page again, e.g. page 3 empty sets pageNum to 2 and the next load-more requests
                // 3.
                --pageNum;
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



}
