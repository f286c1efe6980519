/*
 * Binds GwblRootOfMemosDoc.Data.Rows entries to list rows for an AdapterView. getView builds a
 * holder, looks up the title, status-name and time views in modal_memos_item, and fills them from
 * the entry at the given position. The list and context it reads come from FZBaseAdapter, which
 * the constructor hands them to.
 */
package com.galvovex.jh.MobileOffice.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.base.adapter.FZBaseAdapter;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.entity.GwblRootOfMemosDoc;

import java.util.List;

/**
 * 备忘录列表
 */
public class GwblMemosDocAdapter extends FZBaseAdapter<GwblRootOfMemosDoc.Data.Rows> {

    public GwblMemosDocAdapter(Activity context, List<GwblRootOfMemosDoc.Data.Rows> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        // A row is obtained from initConvertView on every call and the incoming convertView is not
        // reused, so the holder is never stored as a tag.
        convertView= initConvertView(R.layout.modal_memos_item);
        holder.dotted_line = (View) convertView.findViewById(R.id.dotted_line);
        holder.oa_title = (TextView) convertView.findViewById(R.id.menuitem_title);
        holder.tv_gwdb_tjsj = (TextView) convertView.findViewById(R.id.menuitem_time);
        holder.task_title = (TextView) convertView.findViewById(R.id.task_title);
        holder.line_Gray = (View) convertView.findViewById(R.id.lineGray);
        holder.menuitem_background = (LinearLayout) convertView.findViewById(R.id.menuitem_background);

        // A null title shows as empty text; the status name and creation time below are passed to
        // setText as they are.
        String title=list.get(position).title==null?"":list.get(position).title;
        holder.oa_title.setText(title);

        String signstatus_name=list.get(position).signstatus_name;
        holder.task_title.setText(signstatus_name);

        String createtime_str=list.get(position).createtime_str;
        holder.tv_gwdb_tjsj.setText(createtime_str);

        return convertView;
    }

    public class ViewHolder {
        public View dotted_line;//虚线背景
        public TextView oa_title;//任务标题
        public TextView tv_status;//流程状态
        public TextView tv_gwdb_tjsj;//提交时间
        public TextView task_title;//任务标题
        public View line_Gray;//灰色的竖线
        public LinearLayout menuitem_background;//灰色的圆点


    }
}
