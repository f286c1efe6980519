/*
 * Shows the processing record of a form, one form_detail_record_item row per map, with operator,
 * action name, begin time, end time and description. Rows are recycled through a
 * FormDetailRecordItem stored as the view tag. Each bind overwrites all five TextViews, so no text
 * is left over from a reused row.
 */
package com.galvovex.jh.MobileOffice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.item.FormDetailRecordItem;

import java.util.HashMap;
import java.util.List;

public class FormDetailRecordAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference; changes to it show only after the owner calls notifyDataSetChanged.
	 */
	private List<HashMap<String, String>> mList;
	
	public FormDetailRecordAdapter(Context context, List<HashMap<String, String>> recordList) {
		mContext = context;
		mList = recordList;
	}
	
	public int getCount() {
		return mList.size();
	}
	
	public Object getItem(int position) {
		return mList.get(position);
	}
	
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		FormDetailRecordItem item = null;
		
		// Only a missing convertView triggers inflation and view lookups; a recycled row's holder
		// comes from its tag.
		if (convertView == null) {
			item = new FormDetailRecordItem();
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.form_detail_record_item, null);
			item.operatorTextView = (TextView) convertView.findViewById(R.id.form_detail_record_operator);
			item.operateActionTextView = (TextView) convertView.findViewById(R.id.form_detail_record_operate_action);
			item.startTimeTextView = (TextView) convertView.findViewById(R.id.form_detail_record_starttime);
			item.endTimeTextView = (TextView) convertView.findViewById(R.id.form_detail_record_endtime);
			item.descriptionTextView = (TextView) convertView.findViewById(R.id.form_detail_record_description);
			convertView.setTag(item);
		}else {
			item = (FormDetailRecordItem) convertView.getTag();
		}
		
		// Values are read under the keys "operator", "name", "begintime", "endtime" and
		// "description"; a key that is absent yields null from the map.
		String operator = mList.get(position).get("operator");
		String name = mList.get(position).get("name");
		String beginTime = mList.get(position).get("begintime");
		String endTime = mList.get(position).get("endtime");
		String description = mList.get(position).get("description");
		
		// Null values become empty strings, so a map lacking "endtime" leaves that field blank
		// instead of keeping a recycled row's old text.
		item.operatorTextView.setText(operator == null ? "" : operator);
		item.operateActionTextView.setText(name == null ? "" : name);
		item.startTimeTextView.setText(beginTime == null ? "" : beginTime);
		item.endTimeTextView.setText(endTime == null ? "" : endTime);
		item.descriptionTextView.setText(description == null ? "" : description);
		
		return convertView;
	}

}
