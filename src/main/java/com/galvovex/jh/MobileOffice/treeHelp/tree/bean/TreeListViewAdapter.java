package com.galvovex.jh.MobileOffice.treeHelp.tree.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.galvovex.jh.MobileOffice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表适配器：数据经TreeHelper转为节点，点击展开/收起，勾选框级联勾选。
 * 子类在getConvertView中给出每行的视图(勾选框id为id_treeNode_check)。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);

        /** nodesSelectedList为全部已勾选节点 */
        void onCheckChange(Node node, int position, List<Node> nodesSelectedList);
    }

    protected Context mContext;
    /** 可见的节点 */
    protected List<Node> mNodes;
    /** 全部节点 */
    protected List<Node> mAllNodes;
    protected LayoutInflater mInflater;
    protected ListView mTree;
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel,
                               boolean isHideChecked) throws IllegalArgumentException, IllegalAccessException {
        this.mContext = context;
        this.mTree = mTree;
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel, isHideChecked);
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        mInflater = LayoutInflater.from(context);

        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node node = mNodes.get(position);
                expandOrCollapse(node);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, position);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        this.onTreeNodeClickListener = listener;
    }

    /**
     * 展开或收起节点
     */
    public void expandOrCollapse(Node node) {
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
            mNodes = TreeHelper.filterVisibleNode(mAllNodes);
            notifyDataSetChanged();
        }
    }

    public List<Node> getAllNodes() {
        return mAllNodes;
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // 按层级缩进
        int level = 0;
        for (Node p = node.getParent(); p != null; p = p.getParent()) {
            level++;
        }
        convertView.setPadding(level * 30, 3, 3, 3);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.id_treeNode_check);
        if (checkBox != null) {
            checkBox.setChecked(node.isChecked());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TreeHelper.setNodeChecked(node, checkBox.isChecked());
                    List<Node> checked = new ArrayList<Node>();
                    for (Node n : mAllNodes) {
                        if (n.isChecked()) {
                            checked.add(n);
                        }
                    }
                    if (onTreeNodeClickListener != null) {
                        onTreeNodeClickListener.onCheckChange(node, position, checked);
                    }
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
