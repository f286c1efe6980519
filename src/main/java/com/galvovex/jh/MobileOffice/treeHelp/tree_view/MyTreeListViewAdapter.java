/*
 * Renders each tree node as a ListView row: an optional icon, the node name and a checkbox drawn
 * with custom backgrounds. Row views are recycled through a ViewHolder kept in the view's tag, and
 * every visibility is set on each call so a reused row never keeps state from a previous node. The
 * treeType string given at construction makes the final decision about whether the checkbox shows.
 */
package com.galvovex.jh.MobileOffice.treeHelp.tree_view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.treeHelp.tree.bean.Node;
import com.galvovex.jh.MobileOffice.treeHelp.tree.bean.TreeListViewAdapter;

import java.util.List;

public class MyTreeListViewAdapter<T> extends TreeListViewAdapter<T> {
    private List<Node> lstUserCheckbox;
    private List<Node> beforFreshTree;
    private String treeType;

    /**
     * The data, expand level and hide flag go to the superclass; the two node lists and the tree
     * type are stored here.
     */
    public MyTreeListViewAdapter(ListView mTree, Context context,
                                 List<T> datas, int defaultExpandLevel, boolean isHideChecked, List<Node> lstUserCheckbox, List<Node> beforFreshTree, String treeType)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel, isHideChecked);
        this.lstUserCheckbox = lstUserCheckbox;
        this.beforFreshTree = beforFreshTree;
        this.treeType = treeType;
    }

    @Override
    public View getConvertView(Node node, int position, View convertView,
                               ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when no recycled view is offered; the tag holds the looked-up
        // child views, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.id_treenode_name);
            viewHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.id_treeNode_check);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 设置icon
        if (node.getIcon() == -1) {
            viewHolder.icon.setVisibility(View.GONE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }

        // 隐藏或显示checkbox
        if (node.isHideChecked()) {
            viewHolder.checkBox.setVisibility(View.GONE);
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            setCheckBoxBg(viewHolder.checkBox, node.isChecked());
        }


        viewHolder.label.setText(node.getName());
        //人员页面去按钮
        if (treeType.equals("persons")) {
            if (!node.getUsertype().equals("user")) {
                viewHolder.checkBox.setVisibility(View.GONE);
            }
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            setCheckBoxBg(viewHolder.checkBox, node.isChecked());
        }
        return convertView;
    }

    private final class ViewHolder {
        ImageView icon;
        CheckBox checkBox;
        TextView label;
    }

    /**
     * 设置人员选择按钮图标
     *
     * @param checkBox
     * @param isChecked
     */
    private void setCheckBoxBg(CheckBox checkBox, boolean isChecked) {
        // The drawn state comes from the background drawable chosen from the node's checked flag,
        // not from the CheckBox widget's own checked state.
        if (isChecked) {
            checkBox.setBackgroundResource(R.drawable.checkbox_person_select1);
        } else {
            checkBox.setBackgroundResource(R.drawable.checkbox_person_unselect);
        }
    }
}
