/*
 * Shows the related attachment files of one record and opens a tapped file in a viewer through a
 * download URL. initView reads the record id, flag and file type from the arguments, then
 * initListView sets up the list and calls lazyLoad. lazyLoad starts the request and puts an
 * adapter over the shared list. The reply reaches the handler, which closes the loading dialog and
 * lets refreshList rebuild that list. A broadcast with action "com.galvovex.fragement.attachfile"
 * swaps in a new record id and reloads; its receiver is registered in initData and unregistered in
 * onDestroy.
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
import com.galvovex.jh.MobileOffice.adapter.GwblRelFileAdapter;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;
import com.galvovex.jh.MobileOffice.entity.RelmaterialsData;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.utils.ShowNormalFileActivity;
import com.galvovex.jh.MobileOffice.view.DropDownListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public final class GwblFragmentFormRel extends JHZWBaseFragment
{

    private DropDownListView listView;

    private GwblRelFileAdapter gwblFujianFileAdapter;
    private GwblManager gwblManager;
    private Dialog dialog;

    /**
     * Page counter. Load-more raises it and refresh resets it to 1. refreshList reads it to choose
     * between replacing and appending rows, and rolls it back when a later page comes back empty.
     */
    private int pageNum = 1;

    private List<RelmaterialsData.Data> list = new ArrayList<RelmaterialsData.Data>();
    boolean isHasMore;

    //数据 id  
    private String dataid = "";
    /**
     * Defaults to 1 when there are no arguments. If arguments exist but lack the key,
     * Bundle.getInt yields 0 and replaces this default. It is sent as bizid in the download URL
     * and passed to the list request.
     */
    private int SendOrReceiveFlag = 1;
    private String InformationFileType = "";

    public static GwblFragmentFormRel newInstance()
    {
        GwblFragmentFormRel fragement = new GwblFragmentFormRel();

        return fragement;
    }

    @Override
    public int getLayoutResID()
    {
        return R.layout.fragment_gwbl_fujian;
    }

    @Override
    public void initView()
    {
        listView = findView(R.id.lv);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // A missing key makes dataid null, and getList then sends nothing because
            // StringUtils.isNotBlank(null) is false.
            dataid = bundle.getString("dataid");
            SendOrReceiveFlag = bundle.getInt("SendOrReceiveFlag");
            InformationFileType = bundle.getString("InformationFileType");
        }

        initListView();

    }

    private void initListView()
    {
        listView.setAutoLoadMore(true);
        listView.setDropDownEnable(true);
        listView.setLoadMoreEnable(true);
        listView.setShowFooterWhenNoMore(true);

        setEmtpyView();

        lazyLoad();
    }

    @Override
    public void initListener()
    {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                RelmaterialsData.Data data = null;
                // Positions from 1 upward are shifted down by one, so position 3 reads list index
                // 2, while positions 0 and 1 both read index 0.
                if (position >= 1)
                    data = list.get(position - 1);
                else
                    data = list.get(position);

                String fileid = data.id;
                String displayname = data.filename;
                // The local copy is named after the last path segment of the display name, so it
                // stays directly under the data path.
                String filePath = ConfigManager.getDataPath() + localFileName(displayname);
                // A row without a file id is ignored before any URL or file path is used.
                if (StringUtils.isBlank(fileid))
                    return;


                // The record id, file id and display name are Uri-encoded so spaces or '&' cannot
                // split the query; "a b&c.doc" becomes "a%20b%26c.doc".
                String filedownPath = YCSZFBaseManager.ycszf4GFiledown + "?bizid=" + SendOrReceiveFlag
                        + "&dataid=" + Uri.encode(dataid)
                        + "&fileid=" + Uri.encode(fileid)
                        + "&displayname=" + Uri.encode(displayname)
                        + "&m_sessionid=" + GwblManager.getGUID()
                        + "&osflag=android";

                //查看指定连接的，直接请求打开阅读
                ShowNormalFileActivity.actionStart(baseActivity, filedownPath, filePath, "-1");
            }
        });

        listView.setOnHandleListener(new DropDownListView.OnHandleListener()
        {

            @Override
            public void onRefresh()
            {
                // Pull-down always restarts from page 1, which makes refreshList clear the list
                // before adding the reply.
                pageNum = 1;
                getList(pageNum);
            }

            @Override
            public void onLoadMore()
            {
                // The next page number is sent nowhere, but refreshList uses it to append instead
                // of replace and undoes the step if the reply is empty.
                pageNum = pageNum + 1;
                getList(pageNum);
            }
        });
    }

    /**
     * Keeps only the text after the last '/' or '\' so the result cannot climb out of the data
     * path. For "dir\sub/x.pdf" the larger index is 7 ('/'), giving "x.pdf". With no separator,
     * max(-1,-1)+1 is 0 and the whole name is kept. A bare "." or ".." becomes "_", and a null
     * name stays null.
     */
    private static String localFileName(String name)
    {
        if (name == null)
            return null;
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (base.equals(".") || base.equals(".."))
            return "_";
        return base;
    }

    protected void lazyLoad()
    {
        pageNum = 1;
        getList(pageNum);
        // The adapter wraps the same list object that refreshList fills, so rows added later
        // appear on notifyDataSetChanged.
        gwblFujianFileAdapter = new GwblRelFileAdapter(baseActivity, list);
        listView.setAdapter(gwblFujianFileAdapter);
    }

    /**
     * pagenum is not passed on; the request only depends on SendOrReceiveFlag and dataid. No
     * request is sent and no loading dialog is shown while dataid is blank.
     */
    protected void getList(int pagenum)
    {
        if (StringUtils.isNotBlank(dataid))
        {
            // Each call overwrites the dialog field, and the handler dismisses whichever dialog is
            // stored when a reply arrives.
            dialog = DialogUIUtils.showLoading(baseActivity, "加载中...", false, true, true, true).show();
            requestAttachmentListFromServer();
        }
    }


    @Override
    public void initData()
    {
        regeditBroadcastReceiver();
    }

    private class FileUploadReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals("com.galvovex.fragement.attachfile"))
            {
                // The broadcast's record id replaces the current one; if the extra is absent it
                // becomes null and the reload does nothing.
                dataid = intent.getStringExtra("dataid");
                pageNum = 1;
                getList(pageNum);
            }
        }
    }

    private FileUploadReceiver receiver;

    private void regeditBroadcastReceiver()
    {
        receiver = new FileUploadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galvovex.fragement.attachfile");
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it. Older releases instead require senders to hold RECEIVER_PERMISSION, and the
        // null handler runs onReceive on the main thread.
        if (Build.VERSION.SDK_INT >= 33)
        {
            baseActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            baseActivity.registerReceiver(receiver, filter, RECEIVER_PERMISSION, null);
        }
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration made in initData; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        baseActivity.unregisterReceiver(receiver);
    }


    /**
     * 从网络加载数据
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // The dialog is dismissed for every message, before the switch, so any reply code
            // closes the loading indicator.
            DialogUIUtils.dismiss(dialog);
            switch (msg.what)
            {
                case YCSZFBaseManager.GWBL_GET_RELATIVE_INFOMATION:
                    //相关附件列表
                    refreshList(msg);
                    break;

            }
        }

        ;
    };

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            default:
                break;
        }
    }


    /**
     * The empty view starts GONE and is added to the list's parent, which must be a ViewGroup. The
     * list then shows it whenever the adapter has no rows.
     */
    public void setEmtpyView()
    {
        View emptyView = View.inflate(baseActivity, R.layout.empty_view, null);
        TextView tv_msg = (TextView) emptyView.findViewById(R.id.tv_msg);
        tv_msg.setText("暂无数据");
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(lp);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    public void setTitleView()
    {
        View emptyView = View.inflate(baseActivity, R.layout.home_page_title, null);
        listView.addHeaderView(emptyView);
    }


    protected void refreshList(Message msg)
    {
        // The request has no pages, so one reply holds every row and there is never more to load.
        isHasMore = false;
        List<RelmaterialsData.Data> OtherYB4pendDataList = (List<RelmaterialsData.Data>) msg.obj;

        // Clearing happens before the empty check, so an empty reply to a refresh leaves the list
        // empty.
        if (pageNum == 1)
        {
            list.clear();
        }

        if (OtherYB4pendDataList == null || OtherYB4pendDataList.size() == 0)
        {
            isHasMore = false;
        }
        else
        {
            list.addAll(OtherYB4pendDataList);
        }

        gwblFujianFileAdapter.notifyDataSetChanged();

        listView.setHasMore(isHasMore);

        // Page 1 ends the pull-down animation; later pages end the footer. An empty later page
        // moves pageNum back, so a load-more from 1 to 2 with no rows returns it to 1.
        if (pageNum == 1)
        {
            listView.onDropDownComplete();
        }
        else
        {
            listView.onBottomComplete();
            if (OtherYB4pendDataList == null || OtherYB4pendDataList.size() == 0)
            {
                pageNum = pageNum - 1;
            }
        }
    }


    /**
     * 获取附件列表
     */
    private void requestAttachmentListFromServer()
    {
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getRelativeInfoFileList(handler, SendOrReceiveFlag, dataid);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
