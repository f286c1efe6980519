/*
 * Binds GwblStdresultRoot.DataBean.RowsBean entries to the menuitem layout. Each row shows the
 * title and status text, and type 1 rows also show the creation time. getView builds a new holder
 * per call and reads every value from the entry at the given position.
 */
package com.galvovex.jh.MobileOffice.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.base.adapter.FZBaseAdapter;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.entity.GwblStdresultRoot;

import java.util.List;

public class GwblSendDocAdapter extends FZBaseAdapter<GwblStdresultRoot.DataBean.RowsBean> {

    public interface IOnItemSelectListener {
        void onItemClick(int position);
    }

    public GwblSendDocAdapter(Activity context, List<GwblStdresultRoot.DataBean.RowsBean> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        // A row is obtained from initConvertView on every call instead of reusing convertView.
        convertView= initConvertView(R.layout.menuitem);
        holder.oa_title = (TextView)convertView.findViewById(R.id.menuitem_title);
        holder.tv_status = (TextView)convertView.findViewById(R.id.operator_status);
        holder.tv_gwdb_tjsj = (TextView)convertView.findViewById(R.id.menuitem_time);
        holder.line_Gray = (View) convertView.findViewById(R.id.lineGray);
        holder.menuitem_background = (LinearLayout) convertView.findViewById(R.id.menuitem_background);

        // A null title shows as empty text; the status is passed to setText as returned.
        String title=list.get(position).getOa_title()==null?"":list.get(position).getOa_title();
        holder.oa_title.setText(title);
        holder.tv_status.setText(list.get(position).getStatus());
        String createtime = list.get(position).getCreatetime();
        // Type 1 shows the time and hides the gray line; any other type hides the time and the dot
        // background and keeps the line.
        if(list.get(position).getType() == 1){
            holder.tv_gwdb_tjsj.setText(createtime);
            holder.line_Gray.setVisibility(View.GONE);
        } else {
            holder.tv_gwdb_tjsj.setVisibility(View.GONE);
            holder.menuitem_background.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        public TextView oa_title;
        public TextView rt_title;
        public TextView tv_status;
        public TextView tv_gwdb_tjsj;
        public View line_Gray;//灰色的竖线
        public LinearLayout menuitem_background;//灰色的圆点
    }
}
