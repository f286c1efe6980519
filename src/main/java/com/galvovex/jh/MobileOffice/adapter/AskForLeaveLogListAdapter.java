/*
 * Renders the approval history of a leave request, one ask_for_leave_log_item row per record,
 * showing the result, the operator, the remark and the creation time. The row at index mSelect is
 * drawn in red. On the final row, view_1, view_2, view_3 and view_5 are made invisible.
 * changeSelected moves the highlight and refreshes the list.
 */
package com.galvovex.jh.MobileOffice.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.base.adapter.FZBaseAdapter;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.entity.AskForLeaveHistoryData;

import java.util.List;

public class AskForLeaveLogListAdapter extends FZBaseAdapter<AskForLeaveHistoryData.Data.Rows> {

    public AskForLeaveLogListAdapter(Activity context, List<AskForLeaveHistoryData.Data.Rows> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder and a view from initConvertView are used on every call; the holder is not
        // tagged or kept.
        ViewHolder holder = new ViewHolder();
        convertView = initConvertView(R.layout.ask_for_leave_log_item);
        holder.tv_operatordesc = (TextView) convertView.findViewById(R.id.tv_operatordesc);
        holder.tv_operatorNm = (TextView) convertView.findViewById(R.id.label_operation_name);
        holder.tv_operatoruser = (TextView) convertView.findViewById(R.id.operator_user);
        holder.tv_gwdb_tjsj = (TextView) convertView.findViewById(R.id.operator_time);

        holder.view_1 = convertView.findViewById(R.id.view_1);
        holder.view_2 = convertView.findViewById(R.id.view_2);
        holder.view_3 = convertView.findViewById(R.id.view_3);
        holder.view_5 = convertView.findViewById(R.id.view_5);
        holder.view_line = convertView.findViewById(R.id.line);


        // An empty or null spresult leaves OperatorName as "", so the row still shows the result
        // label with nothing after it.
        String OperatorName = "";
        if (TextUtils.isEmpty(list.get(position).spresult)) {

        } else {
            OperatorName = list.get(position).spresult;
        }
        holder.tv_operatorNm.setText("操作结果：" + OperatorName);
        String name = list.get(position).sprname;
        holder.tv_operatoruser.setText("操作人：" + name);
        String desc = "";
        // A null reason is shown as an empty remark.
        if(list.get(position).reason!=null)
            desc = list.get(position).reason;
        holder.tv_operatordesc.setText("备注：" + desc);
        String tjsj = list.get(position).createtime_str;
        holder.tv_gwdb_tjsj.setText(tjsj);


        // Only the selected row gets red text and a red line. With the default mSelect of 0, the
        // first record stays highlighted until changeSelected picks another. No branch here sets
        // the colours back for the other rows.
        if (mSelect == position) {
            holder.tv_gwdb_tjsj.setTextColor(context.getResources().getColor(R.color.red));
            holder.tv_operatordesc.setTextColor(context.getResources().getColor(R.color.red));
            holder.tv_operatorNm.setTextColor(context.getResources().getColor(R.color.red));
            holder.tv_operatoruser.setTextColor(context.getResources().getColor(R.color.red));
            holder.view_line.setBackgroundColor(Color.rgb(247, 0, 0));
        }
        // Compares against the current list size. With three records, only position 2 has the four
        // views hidden; with one record, position 0 is both the first and the last row.
        if (list.size() - 1 == position) {//最后一个
            holder.view_1.setVisibility(View.INVISIBLE);
            holder.view_2.setVisibility(View.INVISIBLE);
            holder.view_3.setVisibility(View.INVISIBLE);
            holder.view_5.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Index of the highlighted row, read by getView; it starts at 0, so the first record is
     * highlighted by default.
     */
    int mSelect = 0;//默认选中项

    /**
     * Stores the new index and calls notifyDataSetChanged only when it differs, so calling it
     * again with the current index does not redraw the list.
     */
    public void changeSelected(int positon) { //刷新方法
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    /**
     * Callback type for reporting a tapped row by its position.
     */
    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    public class ViewHolder {
        public TextView
                tv_operatorNm,
                tv_operatoruser,
                tv_operatordesc,
                tv_gwdb_tjsj;
        public View view_1, view_2, view_3, view_5, view_line;
    }

}
