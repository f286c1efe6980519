/*
 * Produces one menuitem row per string in the list, finding its title, status, time, gray line and
 * background views into a local holder. The string at the position is not written into the row
 * here.
 */
package com.galvovex.jh.MobileOffice.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.base.adapter.FZBaseAdapter;
import com.galvovex.jh.MobileOffice.R;

import java.util.List;

public class FileListDisplayAdapter extends FZBaseAdapter<String> {

    public FileListDisplayAdapter(Activity context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call replaces convertView with a view from initConvertView and builds a new,
        // untagged holder, so no lookup is reused between calls.
        ViewHolder holder = new ViewHolder();
        convertView = initConvertView(R.layout.menuitem);
        holder.oa_title = (TextView) convertView
                .findViewById(R.id.menuitem_title);
        holder.tv_status = (TextView) convertView
                .findViewById(R.id.operator_status);
        holder.tv_gwdb_tjsj = (TextView) convertView
                .findViewById(R.id.menuitem_time);
        holder.line_Gray=convertView.findViewById(R.id.lineGray);
        holder.menuitem_background=(LinearLayout) convertView.findViewById(R.id.menuitem_background);

        return convertView;
    }

    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    /**
     * rt_title has no matching lookup in getView and stays null.
     */
    public class ViewHolder {
        public TextView oa_title, rt_title,
                tv_status, tv_gwdb_tjsj;
        public View line_Gray;
        public LinearLayout menuitem_background;
    }

}
