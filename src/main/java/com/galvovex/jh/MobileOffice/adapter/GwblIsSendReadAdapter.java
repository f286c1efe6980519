/*
 * Lists entries, one opinionitem row each, showing the operation user's name and the operation
 * time. Rows are reused through a ViewHolder stored in the view tag, so the two TextViews are
 * looked up only once per inflated row.
 */
package com.galvovex.jh.MobileOffice.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.base.adapter.FZBaseAdapter;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.entity.GwblDataIsSendRead;

import java.util.List;

public class GwblIsSendReadAdapter extends FZBaseAdapter<GwblDataIsSendRead> {

    public GwblIsSendReadAdapter(Activity context, List<GwblDataIsSendRead> list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row has its two TextViews found once and cached in the tag; recycled rows reuse
        // them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = initConvertView(R.layout.opinionitem);
            holder.tv_username = (TextView) convertView.findViewById(R.id.menuitem_opinion);
            holder.tv_time = (TextView) convertView.findViewById(R.id.menuitem_usernm_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both TextViews are set on every bind, so a reused row shows only the current entry's
        // values.
        holder.tv_username.setText(list.get(position).getOperationusername());
        holder.tv_time.setText(list.get(position).getOperationtime());

        return convertView;
    }

    public class ViewHolder {
        public TextView tv_username,
                tv_time;
    }
}
