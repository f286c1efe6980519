/*
 * Displays GwblRootOfPendingDoc rows. getView prefixes the title with a short end date and grays
 * out rows whose isexistoption is 0. It shows or hides the creation time by row type and picks a
 * colored badge from the light field. Every setting depends only on the entry at that position,
 * and a new holder is filled on each call.
 */
package com.galvovex.jh.MobileOffice.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.base.adapter.FZBaseAdapter;
import com.galvovex.base.utils.DateTimeUtil;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.entity.GwblRootOfPendingDoc;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 待办文件列表
 */
public class GwblPendingDocAdapter extends FZBaseAdapter<GwblRootOfPendingDoc.Data.Rows> {

    public interface IOnItemSelectListener {
        void onItemClick(int position);
    }

    public GwblPendingDocAdapter(Activity context, List<GwblRootOfPendingDoc.Data.Rows> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        // A row is obtained from initConvertView on each call; convertView is replaced rather than
        // reused.
        convertView = initConvertView(R.layout.modal_list_pending_item);
        holder.dotted_line = (View) convertView.findViewById(R.id.dotted_line);
        holder.item_tips = (TextView) convertView.findViewById(R.id.item_tips);
        holder.oa_title = (TextView) convertView.findViewById(R.id.menuitem_title);
        holder.tv_gwdb_tjsj = (TextView) convertView.findViewById(R.id.menuitem_time);
        holder.task_title = (TextView) convertView.findViewById(R.id.task_title);
        holder.line_Gray = (View) convertView.findViewById(R.id.lineGray);
        holder.menuitem_background = (LinearLayout) convertView.findViewById(R.id.menuitem_background);
        // substring(5,10) takes characters 5 through 9, which for a value in yyyy-MM-dd form is
        // the MM-dd part; a non-empty value shorter than 10 characters throws
        // StringIndexOutOfBoundsException.
        String endTime = TextUtils.isEmpty(list.get(position).endTime)?"":list.get(position).endTime.substring(5,10);
        // A non-empty date is wrapped in parentheses and placed before the title, giving
        // (MM-dd)title; with no end time the title stands alone, and a null title becomes empty
        // first.
        endTime = !TextUtils.isEmpty(endTime)?("("+endTime+")"):"";
        String title=list.get(position).title==null?"":list.get(position).title;
        title=endTime+title;

        holder.oa_title.setText(title);

        String taskTypeName=list.get(position).taskTypeName;
        holder.task_title.setText(taskTypeName);

        // isexistoption is compared by its string form, so only a non-null value whose toString is
        // 0 grays the title and the task type.
        if(list.get(position).isexistoption!=null&&list.get(position).isexistoption.toString().equals("0")){
            holder.oa_title.setTextColor(context.getResources().getColor(R.color.gray));
            holder.task_title.setTextColor(context.getResources().getColor(R.color.gray));
        }
        String createTime = list.get(position).createTime;
        // Type 1 rows show the creation time and hide the gray line; all other types hide the time
        // and the dot background but keep the line.
        if (list.get(position).getType() == 1) {
            holder.tv_gwdb_tjsj.setText(createTime);
            holder.line_Gray.setVisibility(View.GONE);
        } else {
            holder.tv_gwdb_tjsj.setVisibility(View.GONE);
            holder.menuitem_background.setVisibility(View.GONE);
        }
        String light="";
        // The light value is lowercased so RED, Red and red all match; null or empty stays an
        // empty string and matches none of the branches below.
        if(!TextUtils.isEmpty(list.get(position).light)){
            light=list.get(position).light.toLowerCase();
        }
        // Only red, yellow and green make the badge visible with a matching drawable, yellow using
        // the orange shape; any other value leaves item_tips as the layout defines it.
        if("red".equals(light)) {
            holder.item_tips.setVisibility(View.VISIBLE);
            holder.item_tips.setBackgroundResource(R.drawable.shape_status_of_case_red);
        }else if("yellow".equals(light)){
            holder.item_tips.setVisibility(View.VISIBLE);
            holder.item_tips.setBackgroundResource(R.drawable.shape_status_of_case_orange);
        }else if("green".equals(light)){
            holder.item_tips.setVisibility(View.VISIBLE);
            holder.item_tips.setBackgroundResource(R.drawable.shape_status_of_case_green);
        }

        return convertView;
    }

    /**
     * 预警状态
     */
    private String getWarningStatus(String taskType, String createTime) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long diff;
        try {
            Date createDate = dateFormat.parse(createTime);
            String currentStr = DateTimeUtil.getCurrentDateString();
            Date currentDate = dateFormat.parse(currentStr);
            diff = (currentDate.getTime() - createDate.getTime()) / 1000;
            if ("特提".equals(taskType)) {
                if (diff > 1 * 24 * 3600) {
                    return "red";
                } else {
                    return "yellow";
                }
            } else if ("特急".equals(taskType)) {
                if (diff > 3 * 24 * 3600) {
                    return "red";
                } else if (diff > 2 * 24 * 3600) {
                    return "yellow";
                } else if (diff > 1 * 24 * 3600) {
                    return "yellow";
                } else {
                    return "green";
                }
            } else if ("加急".equals(taskType)) {
                if (diff > 5 * 24 * 3600) {
                    return "red";
                } else if (diff > 4 * 24 * 3600) {
                    return "yellow";
                } else if (diff > 3 * 24 * 3600) {
                    return "yellow";
                } else {
                    return "green";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        new Date().getTime();
        return "";
    }

    public class ViewHolder {
        public View dotted_line;//虚线背景
        public TextView oa_title;//任务标题
        public TextView tv_status;//流程状态
        public TextView tv_gwdb_tjsj;//提交时间
        public TextView task_title;//任务标题
        public View line_Gray;//灰色的竖线
        public LinearLayout menuitem_background;//灰色的圆点
        public TextView item_tips;//预警标记

    }
}
