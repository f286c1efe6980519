/*
 * Lists GwblOperatorPerson.UsersBean entries, each row showing the user name, the login name and a
 * check box. getView recycles rows through a ViewHolder kept as the view tag, and rebinds both
 * names from the entry at each position.
 */
package com.galvovex.jh.MobileOffice.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galvovex.base.adapter.FZBaseAdapter;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.entity.GwblOperatorPerson;

import java.util.List;

/**
 * 人员选择列表
 */
public class GwblPersonSelectAdapter extends FZBaseAdapter<GwblOperatorPerson.UsersBean> {

    public GwblPersonSelectAdapter(Activity context, List<GwblOperatorPerson.UsersBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is created and tagged only for a fresh row; a recycled convertView brings its
        // holder back through getTag, so the three lookups run once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = initConvertView(R.layout.selectpersonitem);
            holder.tv_person_nm = (TextView) convertView.findViewById(R.id.tv_person_nm);
            holder.tv_loginnm = (TextView) convertView.findViewById(R.id.loginname);
            holder.rb_person = (CheckBox) convertView.findViewById(R.id.rb_person);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_person_nm.setText(list.get(position).getUsername());
        holder.tv_loginnm.setText(list.get(position).getLoginname());
        if (holder.rb_person.isChecked()) {
            holder.rb_person.setChecked(false);
        }
        if (!holder.rb_person.isChecked()) {
            holder.rb_person.setChecked(true);
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_person_nm;
        public TextView tv_loginnm;
        public CheckBox rb_person;
    }

}
