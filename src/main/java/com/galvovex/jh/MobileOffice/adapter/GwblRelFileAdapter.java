/*
 * Lists RelmaterialsData.Data entries, showing only each entry's displayname in a one-text row
 * built from gwbl_item_fujiandoc.
 */
package com.galvovex.jh.MobileOffice.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.base.adapter.FZBaseAdapter;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.entity.RelmaterialsData;

import java.util.List;

/**
 * 关联件列表
 */
public class GwblRelFileAdapter extends FZBaseAdapter<RelmaterialsData.Data> {

    public GwblRelFileAdapter(Activity context, List<RelmaterialsData.Data> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are recycled: the holder is created and stored as the tag only when convertView is
        // null, and read back from getTag otherwise, so a recycled row only runs setText.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = initConvertView(R.layout.gwbl_item_fujiandoc);
            holder.oa_title = (TextView)convertView.findViewById(R.id.tv_fujian_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.oa_title.setText(list.get(position).displayname);
        return convertView;
    }

    public class ViewHolder {
        public TextView oa_title;
    }

}
