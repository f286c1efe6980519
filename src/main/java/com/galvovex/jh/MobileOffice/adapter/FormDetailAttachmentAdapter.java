/*
 * Lists form attachments from maps keyed "fileName", "fileSize" and "httpURL", showing each file's
 * name next to an icon picked from the URL's extension. Rows are recycled: a new row inflates
 * document_layout and keeps its ImageView and TextView in an ActionRequiredDetailItem tag, which
 * later calls read back instead of searching the view again.
 */
package com.galvovex.jh.MobileOffice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.item.ActionRequiredDetailItem;
import com.galvovex.jh.MobileOffice.utils.SettingUtils;

import java.util.HashMap;
import java.util.List;

public class FormDetailAttachmentAdapter extends BaseAdapter {
	/**
	 * Static, so all instances share one context; each constructor call overwrites it, and every
	 * adapter then inflates rows with the most recently supplied context.
	 */
	private static Context m_Context;
	private List<HashMap<String, String>> m_mainList = null;
	protected SettingUtils settings;


	/**
	 * Swaps the backing list without calling notifyDataSetChanged, so the caller must trigger the
	 * refresh.
	 */
	public void setM_mainList(List<HashMap<String, String>> m_mainList) {
		this.m_mainList = m_mainList;
	}

	public FormDetailAttachmentAdapter(Context con, List<HashMap<String, String>> mainList) {
		m_Context = con;
		settings = new SettingUtils(m_Context);
		m_mainList = mainList;
	}

	public int getCount() {
		return m_mainList.size();
	}

	public Object getItem(int position) {
		return m_mainList.get(position);
	}

	/**
	 * Uses the position as the id, so an item's id changes when items before it are added or
	 * removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ActionRequiredDetailItem item = null;

		// A null convertView means there is no row to reuse, so one is inflated and its views are
		// cached in the tag; otherwise the cached holder is taken from the tag.
		if (convertView == null) {
			item = new ActionRequiredDetailItem();

			convertView = LayoutInflater.from(m_Context).inflate(R.layout.document_layout, null);
			item.fileIconImg = (ImageView)convertView.findViewById(R.id.document_layout_img);
			item.fileName = (TextView)convertView.findViewById(R.id.document_layout_text);
			convertView.setTag(item);

		}else {
			item = (ActionRequiredDetailItem)convertView.getTag();
		}

		String fileName = m_mainList.get(position).get("fileName");
		String fileSize = m_mainList.get(position).get("fileSize");


		item.fileName.setText(fileName);
		// The URL is stored as the name view's tag, so code holding that view can read the link
		// from it.
		item.fileName.setTag(m_mainList.get(position).get("httpURL"));

		String httpUrl = m_mainList.get(position).get("httpURL");
		// Matching is by suffix and is case-sensitive: "a.docx" gets the Word icon, while "A.PDF"
		// matches nothing and falls through to the system default app icon.
		if (httpUrl.endsWith(".doc") || httpUrl.endsWith(".docx")) {
			item.fileIconImg.setImageResource(R.drawable.word);
		} else if (httpUrl.endsWith(".pdf")) {
			item.fileIconImg.setImageResource(R.drawable.pdf);
		} else if (httpUrl.endsWith(".txt")) {
			item.fileIconImg.setImageResource(R.drawable.txt);
		} else if (httpUrl.endsWith(".ppt") || httpUrl.endsWith(".pptx")) {
			item.fileIconImg.setImageResource(R.drawable.ppt);
		} else if (httpUrl.endsWith(".xls") || httpUrl.endsWith(".xlsx")) {
			item.fileIconImg.setImageResource(R.drawable.excel);
		} else if (httpUrl.endsWith(".ceb") || httpUrl.endsWith(".cebx")) {
			item.fileIconImg.setImageResource(R.drawable.ceb);
		} else if (httpUrl.endsWith(".png") || httpUrl.endsWith(".jpg") || httpUrl.endsWith(".jpeg") || httpUrl.endsWith(".gif") || httpUrl.endsWith(".bmp") || httpUrl.endsWith(".tiff")) {
			item.fileIconImg.setImageResource(R.drawable.image);
		} else {
			item.fileIconImg.setImageResource(android.R.drawable.sym_def_app_icon);
		}

		return convertView;
	}
}
