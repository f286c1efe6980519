/*
 * Base for list adapters that keep their items in a public list, replacing a null list with an
 * empty one so getCount and getItem work from the start. Row views come from the activity's
 * inflater. A handler hands bitmaps loaded elsewhere to the ImageView inside view whose tag
 * matches the message, through a hook that subclasses override.
 */
package com.galvovex.base.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据适配器基类
 */

public abstract class FZBaseAdapter<T> extends BaseAdapter {

	private LayoutInflater inflater;
	public List<T> list;
	private String TAG;
	public Activity context;
	public View view;

	public FZBaseAdapter(Activity context, List<T> list) {
		super();
		this.context = context;
		TAG = this.getClass().getSimpleName();
		this.list = (list == null ? new ArrayList<T>() : list);
		inflater = context.getLayoutInflater();
	}
	
	public FZBaseAdapter(Activity context, View view, List<T> list) {
		super();
		this.context = context;
		TAG = this.getClass().getSimpleName();
		this.list = (list == null ? new ArrayList<T>() : list);
		inflater =context.getLayoutInflater();
		this.view = view;
	}



	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow positions, so an item's id changes when items before it are added or removed.
		return position;
	}

	public View initConvertView(int layoutId) {
		// Inflates with no parent, so the root's layout parameters from the XML are not applied.
		return inflater.inflate(layoutId, null);
	}

	public void log(String msg) {
		Log.i(TAG, msg);
	}

	/**
	 * Empty hook that handler calls once both the bitmap and its ImageView are found; subclasses
	 * override it to show the image.
	 */
	public void finishLoadingBitmap(ImageView imageView, Bitmap bm, int position)
	{

	}
	// 按 arg1 作为 tag 查找 ImageView，并交给 finishLoadingBitmap 显示图片
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int j = msg.arg1;
			// arg1 serves as both position and tag. findViewWithTag compares with equals, so the
			// ImageView's tag must be an Integer of that value. view is set only by the
			// three-argument constructor.
			ImageView iv = (ImageView) view.findViewWithTag(j);
			Bitmap bm=(Bitmap)msg.obj;
			if (bm!=null&&iv!=null) {			
				finishLoadingBitmap(iv, bm, j);
			}	
			super.handleMessage(msg);			
		}
	};
}
