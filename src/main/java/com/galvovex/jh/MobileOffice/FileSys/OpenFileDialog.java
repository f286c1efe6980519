package com.galvovex.jh.MobileOffice.FileSys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 选择本地文件的对话框：从根目录开始浏览，只列出文件夹和给定后缀的文件；
 * 选中文件后回调，Bundle中"path"为文件的完整路径。
 */
public class OpenFileDialog {

	/** 根目录 */
	public static String sRoot = Environment.getExternalStorageDirectory().getPath();
	private static final String PARENT = "..";
	private static final String FOLDER = ".";

	/**
	 * @param suffixes 以";"分隔的后缀，如".txt;.doc;"，空则列出全部文件
	 * @param images 图标：sRoot、".."、"."(文件夹)、后缀(不含点)、""(默认)
	 */
	public static Dialog createDialog(int id, Context context, String title, CallbackBundle callback,
			String suffixes, Map<String, Integer> images) {
		FileSelectView view = new FileSelectView(context, callback, suffixes, images);
		Dialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(view).create();
		view.dialog = dialog;
		return dialog;
	}

	static class Item {
		String name;
		String path;
		int icon;
	}

	static class FileSelectView extends ListView {

		private final CallbackBundle callback;
		private final List<String> suffixes = new ArrayList<String>();
		private final Map<String, Integer> images;
		private final List<Item> items = new ArrayList<Item>();
		private final BaseAdapter adapter;
		private String path = sRoot;
		Dialog dialog;

		FileSelectView(Context context, CallbackBundle callback, String suffixList, Map<String, Integer> images) {
			super(context);
			this.callback = callback;
			this.images = images;
			if (suffixList != null) {
				for (String s : suffixList.toLowerCase(Locale.ENGLISH).split(";")) {
					if (s.length() > 0) {
						suffixes.add(s);
					}
				}
			}
			adapter = new BaseAdapter() {
				@Override
				public int getCount() {
					return items.size();
				}

				@Override
				public Object getItem(int position) {
					return items.get(position);
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					return rowView(items.get(position));
				}
			};
			setAdapter(adapter);
			setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					open(items.get(position));
				}
			});
			refresh();
		}

		private View rowView(Item item) {
			Context context = getContext();
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			ImageView icon = new ImageView(context);
			if (item.icon != 0) {
				icon.setImageResource(item.icon);
			}
			row.addView(icon, new LinearLayout.LayoutParams(pad * 4, pad * 4));
			TextView name = new TextView(context);
			name.setText(item.name);
			name.setPadding(pad, 0, 0, 0);
			row.addView(name);
			return row;
		}

		private int icon(String key) {
			if (images != null && images.containsKey(key)) {
				return images.get(key);
			}
			if (images != null && images.containsKey("")) {
				return images.get("");
			}
			return 0;
		}

		private void open(Item item) {
			File file = new File(item.path);
			if (file.isDirectory()) {
				path = item.path;
				refresh();
			} else {
				if (dialog != null) {
					dialog.dismiss();
				}
				Bundle bundle = new Bundle();
				bundle.putString("path", item.path);
				bundle.putString("name", item.name);
				callback.callback(bundle);
			}
		}

		private void refresh() {
			items.clear();
			File[] files = new File(path).listFiles();
			Item root = new Item();
			root.name = sRoot;
			root.path = sRoot;
			root.icon = icon(sRoot);
			items.add(root);
			File parent = new File(path).getParentFile();
			if (!path.equals(sRoot) && parent != null) {
				Item up = new Item();
				up.name = PARENT;
				up.path = parent.getPath();
				up.icon = icon(PARENT);
				items.add(up);
			}
			if (files != null) {
				Arrays.sort(files);
				List<Item> fileItems = new ArrayList<Item>();
				for (File f : files) {
					Item item = new Item();
					item.name = f.getName();
					item.path = f.getPath();
					if (f.isDirectory()) {
						item.icon = icon(FOLDER);
						items.add(item);
					} else {
						String lower = f.getName().toLowerCase(Locale.ENGLISH);
						int dot = lower.lastIndexOf('.');
						String suffix = dot >= 0 ? lower.substring(dot) : "";
						if (suffixes.isEmpty() || suffixes.contains(suffix)) {
							item.icon = icon(suffix.length() > 0 ? suffix.substring(1) : "");
							fileItems.add(item);
						}
					}
				}
				items.addAll(fileItems);
			}
			adapter.notifyDataSetChanged();
		}
	}
}
