/*
 * Shows a record's attachments and opens one for viewing when it is tapped. initView reads dataid
 * and SendOrReceiveFlag from the arguments, sets up the pull-down list and requests the first
 * page. GwblManager answers on the handler, which closes the loading dialog and refreshes the list
 * shared with the adapter. initData registers a receiver that reloads using the dataid carried by
 * an upload broadcast, and onDestroy unregisters it, so initData has to have run before the
 * fragment is destroyed.
 */
package com.galvovex.jh.MobileOffice.view.Fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.galvovex.base.config.ConfigManager;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.adapter.GwblFujianFileAdapter;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;
import com.galvovex.jh.MobileOffice.entity.GwblFujianData;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.utils.ShowNormalFileActivity;
import com.galvovex.jh.MobileOffice.view.DropDownListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public final class GwblFragmentFormFuJian extends JHZWBaseFragment {

    private DropDownListView listView;
    private GwblManager gwblManager;
    private Dialog dialog;
    /**
     * Set false on every reply, so load-more never reports further pages.
     */
    boolean isHasMore;
    /**
     * The page last requested. getList does not send it, so it only steers clearing and completion
     * in refreshList.
     */
    private int pageNum = 1;

    /**
     * The same list object the adapter holds. refreshList changes it in place and notifies, and it
     * is never replaced.
     */
    private List<GwblFujianData> list = new ArrayList<>();
    private GwblFujianFileAdapter gwblFujianFileAdapter;
    private String dataid = "";
    private int SendOrReceiveFlag = 1;
    private FileUploadReceiver receiver;


    @Override
    public void initView() {
        listView = findView(R.id.lv);

        Bundle bundle = getArguments();
        if (bundle != null) {
            dataid = bundle.getString("dataid");
            SendOrReceiveFlag = bundle.getInt("SendOrReceiveFlag");
        }

        initListView();
    }

    private void initListView() {

        listView.setAutoLoadMore(true);
        listView.setDropDownEnable(true);
        listView.setLoadMoreEnable(true);
        listView.setShowFooterWhenNoMore(true);

        setEmtpyView();
        lazyLoad();
    }

    public static GwblFragmentFormFuJian newInstance() {
        GwblFragmentFormFuJian fragment = new GwblFragmentFormFuJian();
        return fragment;
    }

    /**
     * Keeps only the part after the last '/' or '\': "a/b\c.doc" gives "c.doc" and "dir/" gives
     * "". A bare "." or ".." becomes "_" or "__", so the result is never a directory reference.
     */
    private static String localFileName(String filename) {
        if (filename == null) return null;
        String name = filename.substring(Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\')) + 1);
        if (".".equals(name) || "..".equals(name)) return name.replace('.', '_');
        return name;
    }

    private void regeditBroadcastReceiver() {
        //广播接收文件上传成功
        this.receiver = new FileUploadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galvovex.fragement.attachfile");
        // From API 33 the export flag is passed and this receiver is not exported. Older versions
        // instead require senders to hold RECEIVER_PERMISSION, and the null scheduler delivers on
        // the main thread.
        if (Build.VERSION.SDK_INT >= 33) {
            baseActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            baseActivity.registerReceiver(receiver, filter, RECEIVER_PERMISSION, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes initData registered the receiver, because unregistering a receiver that was
        // never registered throws.
        baseActivity.unregisterReceiver(receiver);
    }

    /**
     * The empty view is added to the list's parent because setEmptyView only toggles a view
     * already in the layout. It starts GONE, and the list shows it when the adapter has no rows.
     */
    public void setEmtpyView() {
        View emptyView = View.inflate(baseActivity, R.layout.empty_view, null);

        TextView tv_msg = (TextView) emptyView.findViewById(R.id.tv_msg);
        tv_msg.setText("暂无数据");
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);

    }

    /**
     * A header added here shifts item positions by one, which the click handler's offset allows
     * for.
     */
    public void setTitleView() {
        View titleView = View.inflate(baseActivity, R.layout.home_page_title, null);
        listView.addHeaderView(titleView);
    }

    @Override
    public void initListener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GwblFujianData fujianData;
                // Positions from 1 up are moved back one for a header row, so position 3 opens
                // list item 2; position 0 falls back to item 0.
                if (position >= 1)
                    fujianData = list.get(position - 1);
                else
                    fujianData = list.get(position);


                String filepath = fujianData.getId();
                String filename = fujianData.getFilename();

                // The local target is the data directory plus the bare file name from
                // localFileName.
                String path = ConfigManager.getDataPath() + localFileName(filename);


                // An attachment without an id is not opened.
                if (StringUtils.isBlank(filepath)) return;

                // dataid, file id and display name are URL-encoded; the session GUID and the flags
                // are appended as they are.
                String url = YCSZFBaseManager.ycszf4GFiledown + "?bizid=" + SendOrReceiveFlag + "&dataid=" + Uri.encode(dataid)
                + "&fileid=" + Uri.encode(filepath) + "&displayname=" + Uri.encode(filename) + "&m_sessionid=" + GwblManager.getGUID() + "&osflag=android";

                ShowNormalFileActivity.actionStart(baseActivity, url,
                        path, "-1");
            }
        });

        listView.setOnHandleListener(new DropDownListView.OnHandleListener() {

            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, so refreshList clears the list before adding the
                // reply.
                pageNum = 1;
                getList(pageNum);
            }

            @Override
            public void onLoadMore() {
                // The page number advances before the request, and refreshList steps it back if
                // that page comes back empty.
                getList(++pageNum);
            }
        });
    }

    /**
     * refreshList notifies gwblFujianFileAdapter, so the adapter must exist before any reply is
     * handled.
     */
    protected void lazyLoad() {
        pageNum = 1;
        getList(pageNum);

        gwblFujianFileAdapter = new GwblFujianFileAdapter(baseActivity, list);
        listView.setAdapter(gwblFujianFileAdapter);
    }

    /**
     * The pageNum argument is not passed on, so each request asks for the same list. A blank
     * dataid sends nothing and is handled as an empty reply.
     */
    protected void getList(int pageNum) {
        // Each call opens a new loading dialog and stores it in dialog, which is the one the
        // handler closes.
        dialog = DialogUIUtils.showLoading(baseActivity, "加载中...", false, true, true, true).show();

        if (StringUtils.isNotBlank(dataid)) requestAttachmentListFromServer();
        else handler.sendEmptyMessage(105);
    }

    @Override
    public void initData() {
        regeditBroadcastReceiver();
    }

    private void requestAttachmentListFromServer() {
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getFuJianFileList(handler, SendOrReceiveFlag, dataid, "-1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_gwbl_fujian;
    }

    Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            // The dialog closes on any message, including those with no case below.
            DialogUIUtils.dismiss(dialog);
            switch (msg.what) {

                case YCSZFBaseManager.GWBL_GET_FUJIAN:
                    refreshList(msg);
                    break;
            }
        }
    };

    protected void refreshList(Message msg) {

        // This local list is the reply and shadows the field; this.list is the list the adapter
        // shows.
        List<GwblFujianData> list = (List<GwblFujianData>) msg.obj;
        // Page 1 means a first load or a refresh, so earlier rows are dropped.
        if (pageNum == 1) {
            this.list.clear();
        }

        if (list != null && list.size() != 0) {
            // The reply is always the whole list, so there is no further page.
            isHasMore = false;
            this.list.addAll(list);
        } else {
            isHasMore = false;
        }

        gwblFujianFileAdapter.notifyDataSetChanged();

        listView.setHasMore(isHasMore);

        // Completion goes to the gesture that started the load: pull-down for page 1, load-more
        // otherwise. An empty later page undoes the increment; for example, an empty page 2
        // returns pageNum to 1.
        if (pageNum == 1) {
            listView.onDropDownComplete();
        } else {
            listView.onBottomComplete();
            if (list == null || list.size() == 0) {
                pageNum--;
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Takes dataid from the broadcast and reloads from page 1, so the list is cleared first.
     * A missing extra leaves dataid null, and no request is sent.
     */
    private class FileUploadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.galvovex.fragement.attachfile")) {
                //重新加载附件列表
                dataid = intent.getStringExtra("dataid");
                pageNum = 1;
                getList(pageNum);
            }
        }
    }


}
