/*
 * Row widget for one contact that shows a name and a duty and offers two tap targets. Tapping the
 * row reports the tap to the listener and opens a reused info dialog for the contact's properties.
 * Tapping the phone icon reports the tap and, when a mobile number is present, passes it to the
 * listener's onCall. Calls only reach a host that has registered through setContactMobileListener.
 */
package com.galvovex.jh.MobileOffice.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.dialog.ContactInfoDialog;
import com.galvovex.jh.MobileOffice.entity.ContactMobileData;

/**
 * 拨打电话号码列表
 */

public class ContactMobileView extends AbsLinearLayout {

    /**
     * Created on the first row tap and reused for later taps, so each tap refills the same dialog.
     */
    private ContactInfoDialog dialog;

    public ContactMobileView(Context context) {
        super(context);
    }

    public ContactMobileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactMobileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private AppCompatTextView nameView;
    private AppCompatTextView dutyView;
    private AppCompatImageView mobileView;

    @Override
    protected void initView(View view) {
        nameView = view.findViewById(R.id.tv_name);
        dutyView = view.findViewById(R.id.tv_duty);
        mobileView = view.findViewById(R.id.iv_mobile);
    }

    @Override
    protected View getLayout(LayoutInflater inflater) {
        // attachToRoot is false because AbsLinearLayout adds the returned view itself; this is
        // passed only to supply layout params.
        return inflater.inflate(R.layout.item_contact_person,this,false);
    }


    /**
     * Null properties leave the text views unchanged, but both click handlers are still installed.
     * Returns this so calls can be chained.
     */
    public ContactMobileView setData(ContactMobileData.ContactMobileItemBean bean){
        if(bean.getProperties() != null){
            nameView.setText(bean.getProperties().getNAME());
            dutyView.setText(bean.getProperties().getDUTY());
            // An empty or null duty hides its view entirely, so the row shows only the name.
            if(TextUtils.isEmpty(bean.getProperties().getDUTY())){
                dutyView.setVisibility(GONE);
            }else{
                dutyView.setVisibility(VISIBLE);
            }
        }
        setOnClickListener(v -> {
            if(contactListener != null){
                contactListener.onClickItem();
            }
            showDialog(bean.getProperties());
        });
        mobileView.setOnClickListener(v -> {
            if(contactListener != null){
                contactListener.onClickItem();
            }
            // The phone icon does nothing beyond onClickItem unless the properties carry a
            // non-empty mobile number.
            if(bean.getProperties() != null && !TextUtils.isEmpty(bean.getProperties().getMOBILEPHONE())){
                if(contactListener != null){
                    contactListener.onCall(this,bean.getProperties().getMOBILEPHONE());
                }
            }
        });
        return this;
    }

    private void showDialog(ContactMobileData.ContactMobilePriorityBean bean){
        if(dialog == null){
            dialog = new ContactInfoDialog(getContext(),R.style.BaseDialog);
        }
        dialog.show();
        dialog.setData(bean);
    }

    private ContactMobileListener contactListener;

    public void setContactMobileListener(ContactMobileListener listener){
        this.contactListener = listener;
    }

    /**
     * onClickItem fires on every tap of either target; onCall fires only from the phone icon, with
     * the number as its string.
     */
    public interface ContactMobileListener {

        void onCall(ContactMobileView view,String str);

        void onClickItem();
    }
}
