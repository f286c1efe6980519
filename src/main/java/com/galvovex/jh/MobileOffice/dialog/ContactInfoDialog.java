package com.galvovex.jh.MobileOffice.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.jh.MobileOffice.base.ui.BaseDialog;
import com.galvovex.jh.MobileOffice.entity.ContactMobileData;

/**
 * 联系人信息：姓名、职务、手机号(点击拨号)，底部弹出
 */
public class ContactInfoDialog extends BaseDialog {

    private TextView nameView;
    private TextView dutyView;
    private TextView mobileView;
    private Button closeButton;

    public ContactInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void initView() {
        int pad = dip2px(mContext, 16);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        nameView = newText(root, 18, Color.rgb(0x33, 0x33, 0x33));
        dutyView = newText(root, 15, Color.rgb(0x66, 0x66, 0x66));
        mobileView = newText(root, 16, Color.rgb(0x1E, 0x6F, 0xD9));
        closeButton = new Button(mContext);
        closeButton.setText("关闭");
        root.addView(closeButton);
        setContentView(root);
    }

    private TextView newText(LinearLayout root, int sp, int color) {
        TextView view = new TextView(mContext);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(0, dip2px(mContext, 4), 0, dip2px(mContext, 4));
        root.addView(view);
        return view;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(this);
        mobileView.setOnClickListener(this);
    }

    public void setData(ContactMobileData.ContactMobilePriorityBean bean) {
        if (bean == null) {
            nameView.setText("");
            dutyView.setText("");
            mobileView.setText("");
            return;
        }
        nameView.setText(bean.getNAME());
        dutyView.setText(bean.getDUTY());
        dutyView.setVisibility(TextUtils.isEmpty(bean.getDUTY()) ? View.GONE : View.VISIBLE);
        mobileView.setText(bean.getMOBILEPHONE());
    }

    @Override
    public void onClick(View v) {
        if (v == mobileView && !TextUtils.isEmpty(mobileView.getText())) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobileView.getText()));
            mContext.startActivity(intent);
        }
        dismiss();
    }
}
