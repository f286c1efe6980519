/*
 * Shows MeetingListData.Rows entries in gw_meeting_list_item rows, each with start time, title,
 * address and remark. getView creates a fresh holder on each call and reads all four values from
 * the entry at the given position.
 */
package com.galvovex.jh.MobileOffice.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.base.adapter.FZBaseAdapter;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.entity.MeetingListData;

import java.util.List;

/**
 * 会议列表适配器
 */
public class MeetingListAdapter extends FZBaseAdapter<MeetingListData.Rows> {

    public MeetingListAdapter(Activity context, List<MeetingListData.Rows> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        // convertView is replaced by a new row from initConvertView on every call, so no holder is
        // kept as a tag.
        convertView= initConvertView(R.layout.gw_meeting_list_item);
        holder.tvMeetingTime = (TextView)convertView.findViewById(R.id.tvMeetingTime);
        holder.tvMeetingName = (TextView)convertView.findViewById(R.id.tvMeetingName);
        holder.tvMeetingAddress = (TextView)convertView.findViewById(R.id.tvMeetingAddress);
        holder.tvMeetingMarker= (TextView)convertView.findViewById(R.id.tvMeetingMarker);

        holder.tvMeetingTime.setText(list.get(position).starttime);
        holder.tvMeetingName.setText(list.get(position).title);
        // Address and remark get text labels in front; because they are joined with +, a null
        // field shows as the word null after its label.
        holder.tvMeetingAddress.setText("地点:"+list.get(position).addres);
        holder.tvMeetingMarker.setText("备注:"+list.get(position).marker);

        return convertView;
    }

    public class ViewHolder {
        public TextView tvMeetingTime;
        public TextView tvMeetingName;
        public TextView tvMeetingAddress;
        public TextView tvMeetingEndTime;
        public TextView tvMeetingAddressName;
        public TextView tvMeetingStartTime;
        public TextView tvMeetingMarker;
    }

    private String getMeetingStatus(String status){
        if(status.equals("-1")){
            return "草稿";
        }else if(status.equals("0")){
            return "待审批";
        }else if(status.equals("1")){
            return "已审批";
        }else if(status.equals("2")){
            return "已发布";
        }else if(status.equals("3")){
            return "已完结";
        }
        return "";
    }

}
