/*
 * Shows opinions, one GwblDetailShyjStep2Data per row: the opinion text on one line and the real
 * name with the sign time below it.
 */
package com.galvovex.jh.MobileOffice.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.base.adapter.FZBaseAdapter;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.entity.GwblDetailShyjStep2Data;

import java.util.List;

/**
 * 办理意见列表
 */
public class GwblOpinionOfCLDAdapter extends FZBaseAdapter<GwblDetailShyjStep2Data> {

    public interface IOnItemSelectListener {
        void onItemClick(int position);
    }

    public GwblOpinionOfCLDAdapter(Activity context, List<GwblDetailShyjStep2Data> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are recycled: a new row and holder are built only when no convertView is passed,
        // and the holder is kept as the view tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = initConvertView(R.layout.opinionitem);
            holder.oa_title = (TextView)convertView.findViewById(R.id.menuitem_opinion);
            holder.tv_gwdb_tjsj = (TextView)convertView.findViewById(R.id.menuitem_usernm_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.oa_title.setText(list.get(position).getOpinion());
        // Name and time are joined with one space; string concatenation turns a null field into
        // the text null.
        holder.tv_gwdb_tjsj.setText(list.get(position).getRealname() + " " + list.get(position).getSigntime());
        return convertView;
    }

    public class ViewHolder {
        public TextView oa_title;
        public TextView tv_gwdb_tjsj;
    }

}
