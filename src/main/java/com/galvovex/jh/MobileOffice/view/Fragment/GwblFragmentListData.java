/*
 * Lists meeting names for the record given by the "dataid" argument. initView reads that id, and
 * initListView turns off pull-down and load-more before calling lazyLoad. lazyLoad asks
 * GwblManager.getMeetingNameList to reply to the handler and puts an adapter over the shared list.
 * The handler passes the meeting-name reply to refreshList and then closes the loading dialog.
 * Tapping a row does nothing.
 */
package com.galvovex.jh.MobileOffice.view.Fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.adapter.GwblMeetingNameListAdapter;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;
import com.galvovex.jh.MobileOffice.entity.GwblMeetingNameListData;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.view.DropDownListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public final class GwblFragmentListData extends JHZWBaseFragment
{

    private DropDownListView listView;

    private GwblMeetingNameListAdapter GwblMeetingNameListAdapter;
    private GwblManager gwblManager;
    private Dialog dialog;

    private int pageNum = 1;

    private List<GwblMeetingNameListData.RowsBean> list = new ArrayList<GwblMeetingNameListData.RowsBean>();
    boolean isHasMore;

    //数据 id
    private String dataid = "";

    public static GwblFragmentListData newInstance()
    {
        GwblFragmentListData fragement = new GwblFragmentListData();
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
            dataid = bundle.getString("dataid");
        }

        initListView();

    }

    private void initListView()
    {
        // Pull-down, auto load and load-more are all switched off, so the single request from
        // lazyLoad supplies every row.
        listView.setAutoLoadMore(false);
        listView.setDropDownEnable(false);
        listView.setLoadMoreEnable(false);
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


            }
        });

        listView.setOnHandleListener(new DropDownListView.OnHandleListener() {

            @Override
            public void onRefresh() {
                pageNum=1;
                getList(pageNum);
            }

            @Override
            public void onLoadMore() {
                pageNum=pageNum+1;
                getList(pageNum);
            }
        });
    }

    protected void lazyLoad()
    {
        pageNum = 1;
        getList(pageNum);
        // The adapter is built over the list field itself, so refreshList's changes show after
        // notifyDataSetChanged.
        GwblMeetingNameListAdapter = new GwblMeetingNameListAdapter(baseActivity , list);
        listView.setAdapter(GwblMeetingNameListAdapter);
    }

    /**
     * pagenum is not forwarded; the request depends only on dataid. A blank or null dataid means
     * no dialog and no request.
     */
    protected void getList(int pagenum){
        if(StringUtils.isNotBlank(dataid)) {
            dialog = DialogUIUtils.showLoading(baseActivity,"加载中...",false,true,true,true).show();
            requestAttachementListFromServer();
        }
    }


    @Override
    public void initData()
    {
    }

    private class FileUploadReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals("com.galvovex.fragement.attachfile"))
            {
                // Unlike a refresh, this reload keeps the current pageNum instead of resetting it
                // to 1.
                dataid = intent.getStringExtra("dataid");
                getList(pageNum);
            }
        }
    }

    /**
     * 从网络加载数据
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // Only the meeting-name reply dismisses the loading dialog, and it does so after the
            // list has been redrawn.
            switch (msg.what)
            {
                case YCSZFBaseManager.MEETING_GET_MEETING_NAME_LIST:
                    //会议名称
                    refreshList(msg);
                    DialogUIUtils.dismiss(dialog);
                    break;
            }
        }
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


    public void setEmtpyView(){
        View emptyView = View.inflate(baseActivity,R.layout.empty_view,null);
        TextView tv_msg = (TextView)emptyView.findViewById(R.id.tv_msg);
        tv_msg.setText("暂无数据");
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(lp);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup)listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    public void setTitleView(){
        View emptyView = View.inflate(baseActivity,R.layout.home_page_title,null);
        listView.addHeaderView(emptyView);
    }

    /**
     * An empty or null reply leaves the existing rows untouched, even on page 1, because clearing
     * only happens once new rows have arrived. A non-empty reply sets isHasMore to true. An empty
     * later page returns pageNum to the previous value, for example from 2 back to 1.
     */
    protected void refreshList(Message msg)
    {
        isHasMore = true;
        List<GwblMeetingNameListData.RowsBean> OtherYB4pendDataList = (List<GwblMeetingNameListData.RowsBean>)msg.obj;

        if(OtherYB4pendDataList==null || OtherYB4pendDataList.size()==0)
        {
            isHasMore = false;
        }
        else
        {
            if(pageNum==1)
            {
                list.clear();
            }
            list.addAll(OtherYB4pendDataList);
        }

        GwblMeetingNameListAdapter.notifyDataSetChanged();

        listView.setHasMore(isHasMore);

        if (pageNum==1)
        {
            listView.onDropDownComplete();
        }else
        {
            listView.onBottomComplete();
            if(OtherYB4pendDataList==null || OtherYB4pendDataList.size()==0)
            {
                pageNum=pageNum-1;
            }
        }
    }


    /**
     * 获取会议名称列表
     */
    private void requestAttachementListFromServer()
    {
        // A fresh GwblManager is made for every request.
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getMeetingNameList(handler, dataid);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
