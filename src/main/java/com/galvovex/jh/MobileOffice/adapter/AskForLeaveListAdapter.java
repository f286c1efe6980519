/*
 * Fills one ask_for_leave_list_item row per leave request entry. Each of the eight TextViews gets
 * the entry's matching field appended after the text the layout already holds, so the layout
 * supplies the labels and the adapter supplies only the values.
 */
package com.galvovex.jh.MobileOffice.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.base.adapter.FZBaseAdapter;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.entity.AskForLeaveListData;

import java.util.List;

public class AskForLeaveListAdapter extends FZBaseAdapter<AskForLeaveListData.Data.Rows> {

    public AskForLeaveListAdapter(Activity context, List<AskForLeaveListData.Data.Rows> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The incoming convertView is discarded and a new one is requested from initConvertView on
        // every call, so the holder is never stored in a tag and only groups the lookups for this
        // one call.
        ViewHolder holder = new ViewHolder();
        convertView = initConvertView(R.layout.ask_for_leave_list_item);
        holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
        holder.tvLeaveType = (TextView) convertView.findViewById(R.id.tvLeaveType);
        holder.tvStartTime = (TextView) convertView.findViewById(R.id.tvStartTime);
        holder.tvTs = (TextView) convertView.findViewById(R.id.tvTs);
        holder.tvReason = (TextView) convertView.findViewById(R.id.tvReason);

        holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
        holder.tvSpResult = (TextView) convertView.findViewById(R.id.tvSpResult);
        holder.tvExcName = (TextView) convertView.findViewById(R.id.tvExcName);

        // Appending to getText() relies on the view starting with the layout's own text; if a row
        // that had already been filled were reused here, the values would pile up. A null field
        // appends an empty string, so an entry whose name is null shows only the label.
        holder.tvName.setText(holder.tvName.getText() + (list.get(position).name == null ? "" : list.get(position).name));
        holder.tvLeaveType.setText(holder.tvLeaveType.getText() + (list.get(position).leavetype == null ? "" : list.get(position).leavetype));
        holder.tvStartTime.setText(holder.tvStartTime.getText() + (list.get(position).starttime_str == null ? "" : list.get(position).starttime_str));
        holder.tvReason.setText(holder.tvReason.getText() + (list.get(position).reason == null ? "" : list.get(position).reason));

        holder.tvTs.setText(holder.tvTs.getText() + list.get(position).ts);
        holder.tvStatus.setText(holder.tvStatus.getText() + (list.get(position).status == null ? "" : list.get(position).status));
        holder.tvSpResult.setText(holder.tvSpResult.getText() + (list.get(position).spresult == null ? "" : list.get(position).spresult));
        holder.tvExcName.setText(holder.tvExcName.getText() + (list.get(position).excname == null ? "" : list.get(position).excname));

        return convertView;
    }
    /**
     * Groups the eight TextViews found in one row; a new instance is created on every getView
     * call.
     */
    public class ViewHolder {
        public TextView
                tvName,
                tvLeaveType,
                tvStartTime,
                tvReason,
        tvTs,tvStatus,tvSpResult,tvExcName;
    }

}
