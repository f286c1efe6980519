/*
 * Tree node of an organisation directory: each view shows one name row with an arrow, plus a
 * container holding child nodes that are themselves OriListView instances indented 8 pixels
 * further. setData picks one of two sources for the children. Search results already carry their
 * children and are expanded locally with refreshLocalList. Other nodes fetch theirs through
 * GwblManager, whose reply reaches the handler and is turned into rows by refreshList. Child nodes
 * forward onShowContact and onClickItem to their parent's listener, so events from any depth reach
 * the top node's listener.
 */
package com.galvovex.jh.MobileOffice.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dou361.dialogui.DialogUIUtils;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.entity.ContactData;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;

import java.util.List;

/**
 * 通讯簿列表项
 */

public class OriListView extends AbsLinearLayout {

    public OriListView(Context context) {
        super(context);
    }

    public OriListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OriListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True once children have been built and shown. A collapse tap sets it back to false and only
     * hides the container, and the next tap expands again.
     */
    private boolean  childExpand = false;
    /**
     * Loading dialog, created on the first fetch and shown again for later ones; any handler
     * message dismisses it.
     */
    private Dialog dialog;
    /**
     * Replaced by a new instance on every fetch.
     */
    private GwblManager gwblManager;
    private AppCompatTextView nameView;
    private AppCompatImageView arrowView;
    private LinearLayout containerView;
    private LinearLayout nameWrapperView;
    private View topDividerView;
    /**
     * Left padding of the name row, in pixels. Children are built 8 further in than this row.
     * For example, a top row at 10 indents children to 18 and grandchildren to 26.
     */
    private int startLeft = 10;

    @Override
    protected void initView(View view) {
        nameView = view.findViewById(R.id.tv_name);
        arrowView = view.findViewById(R.id.iv_arrow);
        containerView = view.findViewById(R.id.ll_down_contact);
        nameWrapperView = view.findViewById(R.id.ll_name);
        topDividerView = view.findViewById(R.id.v_divider_top);
        // setData replaces this padding for non-top rows with the indent it is given.
        nameWrapperView.setPadding(startLeft,0,0,0);
    }

    @Override
    protected View getLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.item_contact_left,this,false);
    }

    public OriListView addOriView(boolean expand,List<ContactData.ContactItemBean> list){
        if(expand && list != null && list.size() > 0){
            List<ContactData.ContactItemBean> childList = list.get(0).getChildren();
            if(childList != null && childList.size() > 0){
                for(int i = 0;i < childList.size();i++){

                }
            }

        }
        return this;
    }

    protected void getList(int id,int type){
        if (dialog == null) {
            dialog = DialogUIUtils.showLoading(getContext(), "加载中...", false, true, true, true).show();
        } else {
            dialog.show();
        }
        gwblManager = new GwblManager(getContext());
        gwblManager.getOri(String.valueOf(id),String.valueOf(type),handler);

    }

    /**
     * A top row keeps its current indent; any other row takes left as its padding and as the base
     * for its own children's indent. fromSearch selects local expansion instead of network
     * fetching.
     */
    public OriListView setData(boolean isTop, ContactData.ContactItemBean bean, int left,boolean fromSearch,boolean dataLocal){
        dataFromSearch = fromSearch;
        if(!isTop){
            Log.d("mylog","--------left is "+left);
            startLeft = left;
            nameWrapperView.setPadding(left,0,0,0);
        }
        nameView.setText(bean.getName());
        // The toggle below is also run once right away. A freshly built row has childExpand false,
        // so a search row with children expands them at once. For example, a bean with two
        // children builds two rows at startLeft + 8, and each of those expands its own children in
        // turn, so the whole search tree opens while the data is set.
        if(dataFromSearch){//从搜索结果查询的数据
            if(bean.getChildren() != null && bean.getChildren().size() > 0){
                arrowView.setVisibility(VISIBLE);
            }else{
                arrowView.setVisibility(INVISIBLE);
            }
            if(contactListener != null){
                contactListener.onClickItem();
            }
            if(childExpand){
                childExpand = false;
                containerView.setVisibility(GONE);
                topDividerView.setVisibility(GONE);
                arrowView.setImageResource(R.drawable.app_icon_arrow_right);
            }else{
                if(bean.getChildren() != null && bean.getChildren().size() > 0){
                    refreshLocalList(bean.getChildren());
                }else{
                    if(contactListener != null){
                        contactListener.onShowContact(this,bean);
                    }
                }
            }
            // Later taps toggle: a collapse hides the existing rows, and an expand rebuilds them
            // from the bean.
            setOnClickListener(v -> {
                if(contactListener != null){
                    contactListener.onClickItem();
                }
                if(childExpand){
                    childExpand = false;
                    containerView.setVisibility(GONE);
                    topDividerView.setVisibility(GONE);
                    arrowView.setImageResource(R.drawable.app_icon_arrow_right);
                }else{
                    if(bean.getChildren() != null && bean.getChildren().size() > 0){
                        refreshLocalList(bean.getChildren());
                    }else{
                        if(contactListener != null){
                            contactListener.onShowContact(this,bean);
                        }
                    }
                }
            });
        }else{
            // Here isParent alone decides the arrow and whether a tap fetches children; nothing is
            // built until the row is tapped.
            if(bean.isParent()){
                arrowView.setVisibility(VISIBLE);
            }else{
                arrowView.setVisibility(INVISIBLE);
            }
            setOnClickListener(v -> {
                if(contactListener != null){
                    contactListener.onClickItem();
                }
                // Collapsing only hides the children. Expanding again rebuilds them at the same
                // indent.
                if(childExpand){
                    childExpand = false;
                    containerView.setVisibility(GONE);
                    topDividerView.setVisibility(GONE);
                    arrowView.setImageResource(R.drawable.app_icon_arrow_right);
                }else{
                    // A parent fetches its children again on every expand; a leaf reports itself
                    // to the listener.
                    if(bean.isParent()){
                        getList(bean.getId(),bean.getType());
                    }else{
                        if(contactListener != null){
                            contactListener.onShowContact(this,bean);
                        }
                    }
                }
            });
        }
        return this;
    }

    private boolean dataFromSearch = false;

    /**
     * Receives this node's events, and through the forwarding listeners built for each child, the
     * events of every descendant.
     */
    private ShowContactListener contactListener;
    public void setShowContactListener(ShowContactListener listener){
        this.contactListener = listener;
    }

    /**
     * Only the first element of the reply is used, as the holder of the children. A null or empty
     * reply, or a first element without children, leaves the rows, the arrow and childExpand
     * unchanged. Old rows are removed before rebuilding, so repeated expands never duplicate them.
     */
    protected void refreshList(Message msg){
        List<ContactData.ContactItemBean> list = (List<ContactData.ContactItemBean>)msg.obj;
        if(list != null && list.size() > 0){
            List<ContactData.ContactItemBean> childList = list.get(0).getChildren();
            if(childList != null && childList.size() > 0){
                containerView.removeAllViews();
                int childLeft = startLeft + 8;
                for(int i = 0;i < childList.size();i++){
                    OriListView item = new OriListView(getContext());
                    // Children are built on the remote path, so each one fetches its own children
                    // only when it is tapped.
                    item.setData(false,childList.get(i),childLeft,false,false);
                    item.setShowContactListener(new ShowContactListener() {
                        @Override
                        public void onShowContact(OriListView view, ContactData.ContactItemBean bean) {
                            if(contactListener != null){
                                contactListener.onShowContact(view,bean);
                            }
                        }

                        @Override
                        public void onClickItem() {
                            if(contactListener != null){
                                contactListener.onClickItem();
                            }
                        }
                    });
                    containerView.addView(item);
                }
                containerView.setVisibility(VISIBLE);
                topDividerView.setVisibility(VISIBLE);
                arrowView.setImageResource(R.drawable.app_icon_arrow_bottom);
                childExpand = true;
            }
        }
    }

    /**
     * Builds rows the same way as refreshList, but from children already in memory and with
     * fromSearch true, so each child expands its own subtree as it is created. A null or empty
     * list changes nothing.
     */
    protected void refreshLocalList(List<ContactData.ContactItemBean> childList){
        if(childList != null && childList.size() > 0){
            containerView.removeAllViews();
            int childLeft = startLeft + 8;
            for(int i = 0;i < childList.size();i++){
                OriListView item = new OriListView(getContext());
                item.setData(false,childList.get(i),childLeft,true,true);
                // Attached after setData, so only taps made later are forwarded to this node's
                // listener.
                item.setShowContactListener(new ShowContactListener() {
                    @Override
                    public void onShowContact(OriListView view, ContactData.ContactItemBean bean) {
                        if(contactListener != null){
                            contactListener.onShowContact(view,bean);
                        }
                    }

                    @Override
                    public void onClickItem() {
                        if(contactListener != null){
                            contactListener.onClickItem();
                        }
                    }
                });
                containerView.addView(item);
            }
            containerView.setVisibility(VISIBLE);
            topDividerView.setVisibility(VISIBLE);
            arrowView.setImageResource(R.drawable.app_icon_arrow_bottom);
            childExpand = true;
        }
    }


    /**
     * Bound to the looper of the thread that constructs this view, so fetch replies run there.
     * Every message dismisses the loading dialog, and both handled codes lead to refreshList.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            DialogUIUtils.dismiss(dialog);
            switch (msg.what) {
                case 136:
                    refreshList(msg);
                    break;
                case YCSZFBaseManager.CONTACT_GET_ORI_LEVEL_ONE:
                    refreshList(msg);
                    break;

            }
        }

    };

    /**
     * onClickItem is raised on every tap and during the immediate expansion of a search row.
     * onShowContact is raised for a node that has no children to expand.
     */
    public interface ShowContactListener{
        void onShowContact(OriListView view,ContactData.ContactItemBean bean);
        void onClickItem();
    }
}
