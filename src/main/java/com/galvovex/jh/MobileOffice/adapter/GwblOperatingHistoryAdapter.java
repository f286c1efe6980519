/*
 * Shows an operation history, one RowsBean per row, and highlights one chosen row in red. getView
 * fills the operation name, result, operator with an optional agent, description and time. mSelect
 * holds the highlighted index; changeSelected updates it and asks the list to redraw, so getView
 * runs again against the new index. The last row of the list hides its five view_ views.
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
import com.galvovex.jh.MobileOffice.entity.RowsBean;

import java.util.List;

/**
 * 操作历史列表
 */
public class GwblOperatingHistoryAdapter extends FZBaseAdapter<RowsBean> {

    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    /**
     * Index of the highlighted row; it starts at 0, so the first entry is red until changeSelected
     * picks another.
     */
    int mSelect = 0; //选中项

    public GwblOperatingHistoryAdapter(Activity context, List<RowsBean> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        // Each call gets a row from initConvertView and neither reuses convertView nor stores the
        // holder as a tag.
        convertView = initConvertView(R.layout.gwbl_item_operator_history);
        holder.tv_operatordesc = (TextView) convertView.findViewById(R.id.tv_operatordesc);
        holder.tv_operatorNm = (TextView) convertView.findViewById(R.id.label_operation_name);
        holder.tv_result = (TextView) convertView.findViewById(R.id.operator_status);
        holder.tv_operatoruser = (TextView) convertView.findViewById(R.id.operator_user);
        holder.tv_gwdb_tjsj = (TextView) convertView.findViewById(R.id.operator_time);
        holder.view_1 = convertView.findViewById(R.id.view_1);
        holder.view_2 = convertView.findViewById(R.id.view_2);
        holder.view_3 = convertView.findViewById(R.id.view_3);
        holder.view_4 = convertView.findViewById(R.id.view_4);
        holder.view_5 = convertView.findViewById(R.id.view_5);
        holder.view_line = convertView.findViewById(R.id.line);
        // Null or empty names become an empty string before semicolons are stripped, so replaceAll
        // never runs on null; a name of a;b shows as ab.
        String operationname = TextUtils.isEmpty(list.get(position).getOperationname())?"":list.get(position).getOperationname();
        holder.tv_operatorNm.setText((operationname).replaceAll(";", ""));
        // Only a result code of exactly 1 counts as success; every other value, including 0 and
        // negatives, shows the failure string.
        String operationResultStr = list.get(position).getOperationresult() == 1 ? context.getString(R.string.operator_result_success) : context.getString(R.string.operator_result_fail);
        holder.tv_result.setText("操作结果："+operationResultStr);
        String operatoruserStr = context.getString(R.string.label_operator_user) + list.get(position).getOperationusername();
        // The agent part is appended only when the agent name is non-null and its string form is
        // not empty; otherwise the line is the label plus the operator name.
        if(list.get(position).getOperationagentname()!=null&&!"".equals(list.get(position).getOperationagentname().toString())){
            operatoruserStr = context.getString(R.string.label_operator_user) + list.get(position).getOperationusername() + context.getString(R.string.label_commission_agent) + list.get(position).getOperationagentname().toString();
        }
        holder.tv_operatoruser.setText(operatoruserStr);
        String operationdesc = "";
        // A null description leaves the line as the label followed by nothing.
        if (list.get(position).getOperationdesc() != null) {
            operationdesc = list.get(position).getOperationdesc().toString();
        }
        holder.tv_operatordesc.setText("操作描述："+operationdesc);
        String createtime = list.get(position).getOperationtime();
        holder.tv_gwdb_tjsj.setText(createtime);

        //选中项标红
        if( mSelect == position){
            holder.tv_gwdb_tjsj.setTextColor(context.getResources().getColor(R.color.red));
            holder.tv_operatordesc.setTextColor(context.getResources().getColor(R.color.red));
            holder.tv_operatorNm.setTextColor(context.getResources().getColor(R.color.red));
            holder.tv_operatoruser.setTextColor(context.getResources().getColor(R.color.red));
            holder.tv_result.setTextColor(context.getResources().getColor(R.color.red));
            holder.view_line.setBackgroundColor(Color.rgb(247,0,0));
        }
        // Only the row at index size minus one hides these views; in a one-entry list that row is
        // also index 0, so it is both highlighted and trimmed.
        if(list.size()-1==position){
            holder.view_1.setVisibility(View.INVISIBLE);
            holder.view_2.setVisibility(View.INVISIBLE);
            holder.view_3.setVisibility(View.INVISIBLE);
            holder.view_4.setVisibility(View.INVISIBLE);
            holder.view_5.setVisibility(View.INVISIBLE);
        }

        return convertView;

    }

    public class ViewHolder {
        public TextView tv_operatordesc; //操作描述
        public TextView tv_operatorNm;
        public TextView tv_result;
        public TextView tv_operatoruser;
        public TextView tv_gwdb_tjsj;
        public View view_1;
        public View view_2;
        public View view_3;
        public View view_4;
        public View view_5;
        public View view_line;
    }

    /**
     * 选中某一项
     *
     * @param pos 项索引
     */
    public void changeSelected(int pos) {
        // Picking the index already highlighted does nothing, so repeated taps cause no redraw:
        // with mSelect at 0, changeSelected(2) sets 2 and redraws, and a second changeSelected(2)
        // returns at once.
        if (pos != mSelect) {
            mSelect = pos;
            notifyDataSetChanged();
        }
    }

}
