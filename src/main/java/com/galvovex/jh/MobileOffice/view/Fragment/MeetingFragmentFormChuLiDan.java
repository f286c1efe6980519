/*
 * Fills a meeting detail form. initView binds the text fields and the paired open/close icons.
 * initData reads dataid from the arguments and, when it is non-empty, asks
 * GwblManager.getMeetingDetailInfo to reply to the handler. The handler passes a
 * MEETING_GET_DETAIL_INFO reply to setMeetingDetailInfo, which copies each field into its view.
 * For the water, table card, seat map and towel flags it shows one icon of each pair. The views
 * bound in initView must exist before that reply is applied.
 */
package com.galvovex.jh.MobileOffice.view.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;
import com.galvovex.jh.MobileOffice.entity.MeetingDetailInfoData;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;

public final class MeetingFragmentFormChuLiDan extends JHZWBaseFragment
{

    private EditText tv_value_title;
    private EditText tv_value_hys_address;
    private EditText tv_value_start_time;
    private EditText tv_value_end_time;
    private EditText tv_value_unit_name;
    private EditText tv_value_contact;
    private EditText tv_value_telephone;
    private EditText tv_value_attend_unit_names;
    private EditText tv_value_attend_user_names;
    private EditText tv_value_outer;
    private EditText tv_value_note;
    private ImageView iv_switch_close_table_card;
    private ImageView iv_switch_close_seat_map;
    private ImageView iv_switch_close_title_water;
    private ImageView iv_switch_close_title_towel;
    private ImageView iv_switch_open_table_card;
    private ImageView iv_switch_open_seat_map;
    private ImageView iv_switch_open_title_water;
    private ImageView iv_switch_open_title_towel;
    private GwblManager gwblManager;

    /**
     * Stays null until initData reads the arguments.
     */
    private String dataid;
    public static MeetingFragmentFormChuLiDan newInstance()
    {
        MeetingFragmentFormChuLiDan fragement = new MeetingFragmentFormChuLiDan();
        return fragement;
    }

    @Override
    public int getLayoutResID()
    {
        return R.layout.meeting_detail_activity;
    }

    @Override
    public void initView()
    {
        tv_value_title = findView(R.id.tv_value_title);
        tv_value_hys_address = findView(R.id.tv_value_hys_address);
        tv_value_start_time = findView(R.id.tv_value_start_time);
        tv_value_end_time = findView(R.id.tv_value_end_time);
        tv_value_unit_name = findView(R.id.tv_value_unit_name);
        tv_value_contact = findView(R.id.tv_value_contact);
        tv_value_telephone = findView(R.id.tv_value_telephone);
        tv_value_attend_unit_names = findView(R.id.tv_value_attend_unit_names);
        tv_value_attend_user_names = findView(R.id.tv_value_attend_user_names);
        tv_value_outer = findView(R.id.tv_value_outer);
        tv_value_note = findView(R.id.tv_value_note);
        iv_switch_open_table_card = findView(R.id.iv_switch_open_table_card);
        iv_switch_open_seat_map = findView(R.id.iv_switch_open_seat_map);
        iv_switch_open_title_water = findView(R.id.iv_switch_open_title_water);
        iv_switch_open_title_towel = findView(R.id.iv_switch_open_title_towel);
        iv_switch_close_table_card = findView(R.id.iv_switch_close_table_card);
        iv_switch_close_seat_map = findView(R.id.iv_switch_close_seat_map);
        iv_switch_close_title_water = findView(R.id.iv_switch_close_title_water);
        iv_switch_close_title_towel = findView(R.id.iv_switch_close_title_towel);
    }

    @Override
    public void initListener()
    {

    }

    /**
     * "1" shows the open icon and hides the closed one, and "0" does the reverse. INVISIBLE keeps
     * each icon's space, so the row layout does not shift. A null or empty value, any other value,
     * or a missing icon leaves both icons as the layout set them.
     */
    private void SetNeedOrNo(String v,ImageView openview,ImageView closeview){
        if(TextUtils.isEmpty(v)){
            return;
        }
        if(v.equals("1")){
            if(openview!=null && closeview !=null){
                openview.setVisibility(View.VISIBLE);
                closeview.setVisibility(View.INVISIBLE);
            }
        }else if(v.equals("0")){
            if(openview!=null && closeview !=null){
                openview.setVisibility(View.INVISIBLE);
                closeview.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void initData()
    {
        Bundle bundle = getArguments();
        if(bundle!=null)
        {
            dataid = bundle.getString("dataid");
        }

        // Without a record id no request is sent, and every field keeps its layout text.
        if(!TextUtils.isEmpty(dataid)){
            gwblManager = new GwblManager(baseActivity);
            gwblManager.getMeetingDetailInfo(handler, dataid);
        }
    }

    private void setMeetingDetailInfo(MeetingDetailInfoData info){
        // A null reply changes nothing on screen.
        if(info==null){
            return;
        }
        tv_value_title.setText(info.getTitle());
        tv_value_hys_address.setText(info.getHys_address());
        tv_value_start_time.setText(info.getStarttime());
        tv_value_end_time.setText(info.getEndtime());
        tv_value_unit_name.setText(info.getUnitname());
        tv_value_contact.setText(info.getContact());
        tv_value_telephone.setText(info.getTelephone());
        tv_value_attend_unit_names.setText(info.getUnitnames());
        tv_value_attend_user_names.setText(info.getMembers());
        tv_value_outer.setText(info.getOutermember());
        tv_value_note.setText(info.getNote());
        // The water and towel flags drive the icons whose ids contain "title_water" and
        // "title_towel".
        SetNeedOrNo(info.getWater(),iv_switch_open_title_water,iv_switch_close_title_water);
        SetNeedOrNo(info.getTablecard(),iv_switch_open_table_card,iv_switch_close_table_card);
        SetNeedOrNo(info.getSeatmap(),iv_switch_open_seat_map,iv_switch_close_seat_map);
        SetNeedOrNo(info.getTowel(),iv_switch_open_title_towel,iv_switch_close_title_towel);
    }

    /**
     * Message codes other than the detail reply fall through to the base Handler, which does
     * nothing with them.
     */
    Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case YCSZFBaseManager.MEETING_GET_DETAIL_INFO:
                    //会议详情
                    MeetingDetailInfoData info = (MeetingDetailInfoData) msg.obj;
                    setMeetingDetailInfo(info);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        };
    };
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            default:
                break;
        }
    }
}
