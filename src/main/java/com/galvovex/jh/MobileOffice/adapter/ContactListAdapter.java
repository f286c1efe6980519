/*
 * Produces one item_contact row per contact entry and looks up its two LinearLayout containers,
 * ll_ori and ll_mobile, into a holder. No field of the entry is written into the row in this
 * method.
 */
package com.galvovex.jh.MobileOffice.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvovex.base.adapter.FZBaseAdapter;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.entity.ContactData;

import java.util.List;

public class ContactListAdapter extends FZBaseAdapter<ContactData.ContactItemBean> {

    public ContactListAdapter(Activity context, List<ContactData.ContactItemBean> list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created fresh on each call and is neither tagged nor kept, and the
        // passed-in convertView is replaced by initConvertView's result.
        ViewHolder holder = new ViewHolder();
        convertView = initConvertView(R.layout.item_contact);
        holder.oriContainer = (LinearLayout) convertView.findViewById(R.id.ll_ori);
        holder.personContainer = (LinearLayout) convertView.findViewById(R.id.ll_mobile);
        return convertView;
    }

    public class ViewHolder {
        public LinearLayout oriContainer, personContainer;
    }
}
