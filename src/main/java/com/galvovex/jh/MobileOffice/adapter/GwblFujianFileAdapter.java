/*
 * Lists document attachments, one gwbl_item_fujiandoc row per entry showing its display name; rows
 * are recycled through a ViewHolder kept in the view tag.
 */
package com.galvovex.jh.MobileOffice.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.base.adapter.FZBaseAdapter;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.entity.GwblFujianData;

import java.util.List;

/**
 * 公文附件列表
 */

public class GwblFujianFileAdapter extends FZBaseAdapter<GwblFujianData> {

    public GwblFujianFileAdapter(Activity context, List<GwblFujianData> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row looks up tv_fujian_title; a reused row gets its holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = initConvertView(R.layout.gwbl_item_fujiandoc);
            holder.oa_title = (TextView) convertView.findViewById(R.id.tv_fujian_title);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // replaceAll treats "-" as a pattern matching a literal hyphen and drops every one, so
        // "a-b-c" is shown as "abc".
        holder.oa_title.setText(list.get(position).getDisplayname().replaceAll("-",""));
        return convertView;


    }

    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    public class ViewHolder {
        public TextView oa_title,
                tv_status, tv_gwdb_tjsj;
    }
}
