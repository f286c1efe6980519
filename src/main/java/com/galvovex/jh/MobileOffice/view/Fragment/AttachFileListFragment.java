/*
 * Shows a paged, searchable list of document names in a pull-to-refresh list. Setup reads a flag
 * from the fragment arguments, wires the back button and configures the list, whose first load
 * asks GwblManager for page one and also fills the list with names of files from a local storage
 * folder. Server replies come back through the handler: list pages are merged into the shared
 * list, and a file path opens a viewer. The page number and the list are shared by refresh,
 * load-more, search and the handler, while search copies matches from the list into a second list
 * and rebinds the adapter.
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
import com.galvovex.jh.MobileOffice.adapter.FileListDisplayAdapter;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.utils.ShowNormalFileActivity;
import com.galvovex.jh.MobileOffice.utils.StatusBarUtils;
import com.galvovex.jh.MobileOffice.utils.Utils;
import com.galvovex.jh.MobileOffice.view.DropDownListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachFileListFragment extends JHZWBaseFragment {

    private DropDownListView listView;
    private ImageButton ImageButton;
    /**
     * 日期
     */
    private String date = "";
    private int phonePageSize = 10;
    private int padPageSize = 15;
    /**
     * Stays 2 only when the fragment has no arguments; otherwise it is replaced by the bundle
     * value.
     */
    private int SendOrReceiveFlag = 2;
    private GwblManager gwblManager;
    /**
     * One-based page of the last request, raised by load-more and lowered again when that page
     * comes back empty.
     */
    private int pageNum;
    boolean isHasMore;
    private FileListDisplayAdapter fileListDisplayAdapter;
    private Dialog dialog;
    private SearchView mSearchView ;
    /**
     * Backing data for the unfiltered adapter; findList holds the substring matches for the
     * current query.
     */
    private List<String> list = new ArrayList<>();
    private List<String> findList = new ArrayList<>();

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_receive_doc;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt gives 0 when a bundle exists but lacks this key.
            SendOrReceiveFlag = bundle.getInt("SendOrReceiveFlag");
        }
        listView = findView(R.id.lv);
        ImageButton = findView(R.id.ib_sendDocList_back);
        ImageButton.setOnClickListener(this);
        // The first server request is sent from here, through lazyLoad, before the search view is
        // set up.
        initListView();
        mSearchView = findView(R.id.searchView);
        initSearchView();
        StatusBarUtils.setStatusTextColor(true,getActivity());
    }

    private void initSearchView(){
        mSearchView.setVisibility(View.VISIBLE);
        mSearchView.setIconifiedByDefault(true);
        mSearchView.setQueryHint(getActivity().getResources().getString(R.string.hits_list_search));
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Matching is a case-sensitive substring test, so "report.pdf" matches "port" but
                // not "Port".
                findList.clear();
                if(TextUtils.isEmpty(newText)){
                    // An empty query rebinds the full list and reloads from the first page, so the
                    // display returns to unfiltered data.
                    fileListDisplayAdapter = new FileListDisplayAdapter(getActivity(), list);
                    listView.setAdapter(fileListDisplayAdapter);
                    pageNum = 1;
                    getList(pageNum);
                }else{
                    findList.clear();
                    for (int i = 0 ; i < list.size() ; i++) {
                        String item = list.get(i);
                        if (item != null && item.contains(newText)) {
                            findList.add(item);
                        }
                    }
                    fileListDisplayAdapter = new FileListDisplayAdapter(getActivity(), findList);
                    fileListDisplayAdapter.notifyDataSetChanged();
                    listView.setAdapter(fileListDisplayAdapter);
                }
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
        View emptyView = View.inflate(getActivity(), R.layout.empty_view, null);
        TextView tv_msg = (TextView) emptyView.findViewById(R.id.tv_msg);
        tv_msg.setText("暂无数据");
        // -1 is MATCH_PARENT for both width and height.
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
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
                // Asks for the next page; refreshList steps back again if it arrives empty.
                pageNum = pageNum + 1;
                getList(pageNum);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any reply closes the loading dialog first, whatever its type.
            DialogUIUtils.dismiss(dialog);
            switch (msg.what) {
                case YCSZFBaseManager.GWBL_SENDDOC:
                    refreshList(msg);
                    break;
                case YCSZFBaseManager.GWBL_BSZW:
                    String wpath = (String) msg.obj;
                    // Keeps the text after the last slash, so "a/b/c.doc" gives "c.doc"; with no
                    // slash lastIndexOf is -1 and the whole path is kept.
                    String filename = wpath.substring(wpath.lastIndexOf("/") + 1, wpath.length());
                    String localpath = Environment.getExternalStorageDirectory().getPath() + "/tbs/" + filename;
                    ShowNormalFileActivity.actionStart(getActivity(), wpath, localpath, "5");
                    break;

            }
        }
    };

    /**
     * getList only sends the request; its reply is handled later on this same thread, so the
     * adapter below already exists when refreshList notifies it.
     */
    protected void lazyLoad() {
        pageNum = 1;
        getList(pageNum);
        fileListDisplayAdapter = new FileListDisplayAdapter(getActivity(), list);
        // Replaces the list contents with local file names; the adapter holds the same list
        // object, so it shows them.
        refreshFileList(Environment.getExternalStorageDirectory().getPath() + baseActivity.getResources().getString(R.string.file_path_weixin));
        listView.setAdapter(fileListDisplayAdapter);
    }
    /**
     * Returns -1 when the folder is missing or unreadable (listFiles gives null) and leaves the
     * list untouched then; otherwise returns the count of all entries, skipped ones included.
     */
    private int refreshFileList(String path){
        File[] dirs = null;
        try {
            dirs = new File(path).listFiles();
        } catch (Exception e) {
        }
        if ( dirs == null ){
            return -1;
        }
        if (list != null)
            list.clear();
        else
            list = new ArrayList<String>(dirs.length);
        ArrayList<Map<String, String>> dirList = new ArrayList<Map<String, String>>();
        ArrayList<String> fileList = new ArrayList<String>();
        for (File f : dirs) {
            // Readable directories whose names start with a dot are skipped.
            if (f.isDirectory() && f.listFiles() != null && f.getName().startsWith("."))//跳过以.开头的目录
                continue;
            if ( f.isDirectory() && f.listFiles() != null ) {
                Map<String,String> item = new HashMap<String, String>();
                item.put("name", f.getName());
                item.put("path", f.getPath());
                dirList.add(item);
            } else if ( f.isFile() ) {
                fileList.add(f.getName());
            }
        }
        list.addAll(fileList);
        return dirs.length;
    }

    protected void getList(int page) {
        // Every call shows a new loading dialog, closed by the handler when the reply arrives.
        dialog = DialogUIUtils.showLoading(getActivity(), "加载中...", false, true, true, true).show();
        gwblManager = new GwblManager(getActivity());
        // Tablets ask for 15 items per page, phones for 10.
        if (Utils.isPad(getActivity())) {
            gwblManager.getSendDocList(page, padPageSize, 2, handler);
        } else {
            gwblManager.getSendDocList(page, phonePageSize, 2, handler);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_sendDocList_back) {
            ((MainActivity) getActivity()).exitToLoginForm();
            // The flag is set after the activity is asked to return to the login form.
            YCSZFBaseManager.ACTION_EXIT_TO_LOGIN_FORM = 1;
        }
    }

    /**
     * 刷新页面
     *
     * @param msg
     */
    protected void refreshList(Message msg) {
        List<String> ret = (List<String>) msg.obj;
        // An empty or null page leaves the list as it was and marks that no more pages exist.
        if (ret == null || ret.size() == 0) {
            isHasMore = false;
        } else {
            // Page one replaces the contents, so a pull-down refresh does not duplicate rows;
            // later pages append.
            if (pageNum == 1)
                list.clear();
            isHasMore = true;
            list.addAll(ret);
        }
        // An active query is applied again so findList also covers the rows that just arrived.
        String query = mSearchView.getQuery().toString();
        if (!TextUtils.isEmpty(query)) {
            findList.clear();
            for (String item : list) {
                if (item != null && item.contains(query)) {
                    findList.add(item);
                }
            }
        }
        fileListDisplayAdapter.notifyDataSetChanged();
        listView.setHasMore(isHasMore);
        // Page one ends the pull-down state; any other page ends the footer load-more state.
        if (pageNum == 1) {
            listView.onDropDownComplete();
        } else {
            listView.onBottomComplete();
            if (ret == null || ret.size() == 0) {
                // Rolls back an empty load-more page: if page 3 came back empty, pageNum drops to
                // 2 and the next load-more asks for page 3 again.
                pageNum = pageNum - 1;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
