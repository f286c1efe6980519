package com.galvovex.jh.MobileOffice.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.base.adapter.FZBaseAdapter;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.entity.MyMeetListData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的会议列表适配器
 */
public class MyMeetingListAdapter extends FZBaseAdapter<MyMeetListData.RowsBean> {

    public MyMeetingListAdapter(Activity context, List<MyMeetListData.RowsBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = initConvertView(R.layout.gw_meeting_list_item);
        MyMeetListData.RowsBean row = list.get(position);
        String time = row.getS$$starttime() == 0 ? ""
                : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(row.getS$$starttime()));
        ((TextView) convertView.findViewById(R.id.tvMeetingTime)).setText(time);
        ((TextView) convertView.findViewById(R.id.tvMeetingName)).setText(row.getS$$title());
        String address = row.getS$$hys_name() != null ? row.getS$$hys_name() : row.getS$$hys_address();
        ((TextView) convertView.findViewById(R.id.tvMeetingAddress)).setText("地点:" + (address == null ? "" : address));
        ((TextView) convertView.findViewById(R.id.tvMeetingMarker)).setText("备注:" + (row.getS$$note() == null ? "" : row.getS$$note()));
        return convertView;
    }
}
