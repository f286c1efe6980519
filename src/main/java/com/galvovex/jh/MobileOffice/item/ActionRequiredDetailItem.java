/*
 * Holder for one row's icon view and file-name text view, with public fields that callers set and
 * read directly.
 */
package com.galvovex.jh.MobileOffice.item;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 文件流程待办详情列表项数据
 * 
 */
public class ActionRequiredDetailItem {
	public ImageView fileIconImg; 				//待办、已办
	public TextView fileName; 
}
