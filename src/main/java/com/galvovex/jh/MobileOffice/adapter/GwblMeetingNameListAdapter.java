/*
 * Lists meeting invitees, one row per entry, with the notified name and phone, the actual
 * attendee's name and phone, and a status text. Rows are recycled through a tagged ViewHolder. The
 * status text comes from getStatus, which combines the status and leaveflag codes.
 */
package com.galvovex.jh.MobileOffice.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.base.adapter.FZBaseAdapter;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.entity.GwblMeetingNameListData;

import java.util.List;

/**
 * 会议名单
 */

public class GwblMeetingNameListAdapter extends FZBaseAdapter<GwblMeetingNameListData.RowsBean> {

    public GwblMeetingNameListAdapter(Activity context, List<GwblMeetingNameListData.RowsBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row inflates header_meeting_name_list_title and caches its five TextViews; a
        // recycled row takes them from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = initConvertView(R.layout.header_meeting_name_list_title);
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);

            holder.tv_signusername = (TextView) convertView.findViewById(R.id.tv_signusername);
            holder.tv_signphone = (TextView) convertView.findViewById(R.id.tv_signphone);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Each line is a fixed Chinese label followed by the value. TextUtils.isEmpty turns null
        // or empty values into "", so only the label shows.
        String username="通知参会者名称:" + (TextUtils.isEmpty(list.get(position).getUsername()) ? "" : list.get(position).getUsername());
        String phone="通知参会者电话:"+(TextUtils.isEmpty(list.get(position).getPhone()) ? "" : list.get(position).getPhone());
        String signphone="实际参会者电话:"+(TextUtils.isEmpty(list.get(position).getSignphone()) ? "" : list.get(position).getSignphone());
        String signusername="实际参会者名称:"+(TextUtils.isEmpty(list.get(position).getSignusername()) ? "" : list.get(position).getSignusername());
        holder.tv_username.setText(username);
        holder.tv_phone.setText(phone);
        holder.tv_signphone.setText(signphone);
        holder.tv_signusername.setText(signusername);
        String status=getStatus(list.get(position).getStatus(),list.get(position).getLeaveflag());
        holder.tv_status.setText("状态:"+status);
        return convertView;


    }

    /**
     * Maps the codes to display text: status "1" with leaveflag "1" gives the on-leave text,
     * status "1" with any other leaveflag gives confirmed, "0" gives not confirmed and "2" gives
     * signed in; any other status yields "". status must not be null, since equals is called on
     * it. leaveflag is read only when status is "1", and in that case it must also be non-null.
     * Example: ("1", "0") returns the confirmed text.
     */
    private String getStatus(String status, String leaveflag) {
        String result = "";
        if(status.equals("1")){
            if (leaveflag.equals("1")){
                result = "已请假";
            }else{
                result = "已确认";
            }
        }else if(status.equals("0")){
            result = "未确认";
        }else if(status.equals("2")){
            result = "已签到";
        }

        return result;
    }

    public class ViewHolder {
        public TextView tv_username,tv_phone,tv_signphone,tv_signusername,tv_status;
    }
}
