/*
 * Public text-view references for one processing-record row, with no logic; callers set and read
 * the fields directly.
 */
package com.galvovex.jh.MobileOffice.item;

import android.widget.TextView;

/**
 * 文件流程处理记录列表项数据
 * 
 */
public class FormDetailRecordItem {
	public TextView descriptionTextView; 		//状态
	public TextView operatorTextView; 			//处理人
	public TextView receiverTextView; 			//接收人
	public TextView operateActionTextView; 		//操作动作
	public TextView startTimeTextView; 			//开始时间
	public TextView endTimeTextView; 			//结束时间
}
