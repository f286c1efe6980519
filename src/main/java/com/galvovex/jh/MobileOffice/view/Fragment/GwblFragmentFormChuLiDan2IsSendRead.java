/*
 * Fills a processing form from the arguments bundle and two server replies. initData reads the
 * serialized record and shows its header fields and urgency option at once. It then asks
 * GwblManager for the unit's form data and for the read-status list, passing the shared handler to
 * both calls. Each reply arrives on that handler, which picks its filler by msg.what: the
 * read-status list goes to lv_is_send_read, and the first form entry supplies the nbyj and ldps
 * opinion lists. initView must run before initData, because the fillers write into the views it
 * looks up.
 */
package com.galvovex.jh.MobileOffice.view.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.adapter.GwblIsSendReadAdapter;
import com.galvovex.jh.MobileOffice.adapter.GwblOpinionOfCLDAdapter;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;
import com.galvovex.jh.MobileOffice.entity.GwblAuditOpinionList;
import com.galvovex.jh.MobileOffice.entity.GwblChulidanOperatorButton;
import com.galvovex.jh.MobileOffice.entity.GwblDetailOfChulidaData2;
import com.galvovex.jh.MobileOffice.entity.GwblDetailShyjStep2Data;
import com.galvovex.jh.MobileOffice.entity.GwblFromIndexInfoOfChuLiDan;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.utils.CommonUtils;
import com.galvovex.jh.MobileOffice.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/*处理单界面*/
public class GwblFragmentFormChuLiDan2IsSendRead extends JHZWBaseFragment {

    private EditText tv_value_sequence, tv_value_cpy, tv_value_oa_title;
    private TextView tv_value_oper_date, tv_value_yinzDate, tv_value_yzDate, tv_value_wfDate;
    private Spinner spinnerUrgen;
    private MyListView lv_is_send_read, listViewOpinionLdps, listViewOpinionNbyj;
    private GwblManager gwblManager;
    /**
     * dataid identifies the record in every request made here; unitid is used only to fetch the
     * unit's form data.
     */
    private String dataid, unitid;
    /**
     * formheader stays empty unless the record carries a non-null header.
     */
    private String currUnitId, formheader = "";

    private GwblDetailOfChulidaData2.DataBean cld;
    private ArrayList<String> realChangeFields;
    private String[] optionArray;
    private GwblIsSendReadAdapter gwblIsSendReadAdapter;
    private GwblOpinionOfCLDAdapter gwblOpinionAdapter;

    public List<GwblAuditOpinionList> myopinionLists = new ArrayList<>();

    private String shyjButtonSelectText;
    private String shyjButtonSelectID;
    private String OperatorMyopinionType;

    private Map<String, List<GwblFromIndexInfoOfChuLiDan>> MapUnitFromsShyj = new HashMap<>();
    private List<GwblFromIndexInfoOfChuLiDan> lstFromIndex;
    /**
     * Passed to the form-data and opinion requests. 2 holds only when there is no bundle;
     * Bundle.getInt yields 0 for a missing key, so a bundle without "SendOrReceiveFlag" sends 0.
     */
    private int SendOrReceiveFlag = 2;
    private GwblChulidanOperatorButton.DataBean buttonOper;
    private String operatorTypeOfMyopinion = "";
    private int isCanEditbljg, isCanEditnbyj, isCanEditldps;

    /**
     * These start empty and are replaced by whatever list setShyj receives, which can be null.
     */
    private List<GwblDetailShyjStep2Data> listOpinionLdps = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionNbyj = new ArrayList<>();


    public static GwblFragmentFormChuLiDan2IsSendRead newInstance() {
        GwblFragmentFormChuLiDan2IsSendRead fragment = new GwblFragmentFormChuLiDan2IsSendRead();
        return fragment;
    }

    @Override
    public void initView() {

        tv_value_sequence = findView(R.id.tv_value_sequence);
        tv_value_oper_date = findView(R.id.tv_value_oper_date);
        tv_value_cpy = findView(R.id.tv_value_cpy);
        tv_value_oa_title = findView(R.id.tv_value_oa_title);

        spinnerUrgen = findView(R.id.spin_cld_value_urgen);


        lv_is_send_read = findView(R.id.lv_is_send_read);

        listViewOpinionLdps = findView(R.id.lv_ldps);
        listViewOpinionNbyj = findView(R.id.lv_nbyj);
    }

    @Override
    public void initData() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The bundle is expected to hold "cld", since its getters are called straight away.
            cld = (GwblDetailOfChulidaData2.DataBean) bundle.getSerializable("cld");
            dataid = bundle.getString("dataid");
            unitid = bundle.getString("unitid");
            SendOrReceiveFlag = bundle.getInt("SendOrReceiveFlag");

            if (cld.getFormheader() != null) formheader = cld.getFormheader();


            // Header fields come from the bundle at once; the opinion lists wait for the server
            // reply.
            SetDetailByChulidanExceptShyj(cld);

            // CallGetFormInfoByUnitId builds its own manager, so it works even though gwblManager
            // is only assigned below.
            CallGetFormInfoByUnitId(unitid);
        }

        // This new manager replaces the one made for the form request, but both requests still
        // report to the same handler.
        gwblManager = new GwblManager(getActivity());
        //获取是否已阅相关信息
        gwblManager.getIsSendReadByDataId(handler, 2, dataid);
    }

    /**
     * Both requests share this handler, and msg.what selects the filler; any other code only
     * reaches super.handleMessage.
     */
    Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case YCSZFBaseManager.GWBL_GET_IS_SEND_READ:
                    setIsSendReadList(msg);
                    break;

                case YCSZFBaseManager.GWBL_GET_ALL_FORM_BY_UNITID:
                    setDetailInfoByUnitIdAndFormIndex(msg);
                    break;


            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Copies the plain header fields into their views and then sets the urgency spinner. Blank
     * values show as empty text: an oper_date of "null" shows nothing, and a cpy of 0 shows
     * nothing while 3 shows "3".
     */
    private void SetDetailByChulidanExceptShyj(GwblDetailOfChulidaData2.DataBean cldInfo) {

        tv_value_sequence.setText(isNullOfShyj(cldInfo.getSequence()) ? "" : cldInfo.getSequence());
        tv_value_oper_date.setText(isNullOfShyj(cldInfo.getOper_date()) ? "" : cldInfo.getOper_date());
        tv_value_oa_title.setText(isNullOfShyj(cldInfo.getOa_title()) ? "" : cldInfo.getOa_title());
        tv_value_cpy.setText(cldInfo.getCpy() != 0 ? String.valueOf(cldInfo.getCpy()) : "");


        SetSpinner(cldInfo);

    }

    private void SetSpinner(GwblDetailOfChulidaData2.DataBean cldInfo) {
        // An empty urgency becomes "" and any other value is trimmed, so surrounding spaces do not
        // stop a match. With no match, the spinner keeps its first option, which is the adapter's
        // default selection.
        String Urgen = StringUtils.isEmpty(cldInfo.getUrgen()) ? "" : cldInfo.getUrgen().trim();

        optionArray = getResources().getStringArray(R.array.optionArrayOfUrgen);
        Spinner spinner = spinnerUrgen;
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(baseActivity, android.R.layout.simple_spinner_item, optionArray);

        spinner.setGravity(Gravity.LEFT);
        // The minimum width is twice the form_text_size integer, in pixels; for example, 16 gives
        // 32.
        spinner.setMinimumWidth(baseActivity.getResources().getInteger(R.integer.form_text_size) * 2);
        spinner.setAdapter(arrayAdapter);

        //仅在找到匹配项时设置选中
        for (int i = 0; i < optionArray.length; i++) {
            // The comparison is exact, so case and inner spaces must match the resource entry.
            if (optionArray[i].equals(Urgen)) {
                spinner.setSelection(i, true);
                break;
            }
        }
    }

    /**
     * Binds an opinion list to its list view by type. Only "nbyj" and "ldps" are handled; any
     * other type does nothing. The parameter carries either list, and gwblOpinionAdapter keeps
     * only the adapter built last.
     */
    private void setShyj(List<GwblDetailShyjStep2Data> opinions, String type) {

        // Each call builds a fresh adapter around the given list and calls the height helper after
        // setAdapter, so the helper works on the new rows.
        if ("nbyj".equals(type)) {
            this.listOpinionNbyj = opinions;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, this.listOpinionNbyj);
            listViewOpinionNbyj.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionNbyj);
            // Clicks are accepted but do nothing.
            listViewOpinionNbyj.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
        }

        if ("ldps".equals(type)) {
            this.listOpinionLdps = opinions;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionLdps);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionLdps);
            listViewOpinionLdps.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
        }

    }

    private void CallGetFormInfoByUnitId(final String unitid) {
        //获取页面详细
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getAllFormInfoByUnitId(handler, SendOrReceiveFlag, dataid, unitid);
    }

    /**
     * Treats null, "" and the literal text "null" as empty, while a string of spaces counts as
     * present. A List never equals a String, so any non-null list counts as present.
     */
    private boolean isNullOfShyj(Object value) {
        if (value == null) return true;

        return value.equals("null") ? true : ("".equals(value) ? true : false);
    }

    /**
     * Handles the form-data reply. A null or empty result gives both opinion list views one shared
     * empty adapter and stops. Otherwise only the first entry is used, and nbyj and ldps are each
     * bound, or passed as null, on their own.
     */
    private void setDetailInfoByUnitIdAndFormIndex(Message msg) {
        //获取数据
        lstFromIndex = (List<GwblFromIndexInfoOfChuLiDan>) msg.obj;

        if (lstFromIndex == null || lstFromIndex.size() == 0) {
            listOpinionNbyj = new ArrayList<>();
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionNbyj);
            listViewOpinionNbyj.setAdapter(gwblOpinionAdapter);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
            return;
        }

        GwblFromIndexInfoOfChuLiDan fromIndex = lstFromIndex.get(0);

        if (fromIndex == null) return;


        if (isNullOfShyj(fromIndex.getNbyj())) {
            setShyj(null, "nbyj");
        } else {
            setShyj((List<GwblDetailShyjStep2Data>) fromIndex.getNbyj(), "nbyj");
        }

        if (isNullOfShyj(fromIndex.getLdps())) {
            setShyj(null, "ldps");
        } else {
            setShyj((List<GwblDetailShyjStep2Data>) fromIndex.getLdps(), "ldps");
        }
    }

    private void setFormInfoOfShyj(GwblFromIndexInfoOfChuLiDan fromIndex) {

        setShyj((List<GwblDetailShyjStep2Data>) fromIndex.getNbyj(), "nbyj");//内部意见
        setShyj((List<GwblDetailShyjStep2Data>) fromIndex.getLdps(), "ldps");//领导批示
        setShyj((List<GwblDetailShyjStep2Data>) fromIndex.getBljg(), "bljg");//办理结果
    }

    /**
     * Fills the read-status list. A null or empty reply returns early and leaves whatever adapter
     * was set before.
     */
    private void setIsSendReadList(Message msg) {
        List lst = (List) msg.obj;

        if (lst == null || lst.size() == 0) return;


        gwblIsSendReadAdapter = new GwblIsSendReadAdapter(baseActivity, lst);
        lv_is_send_read.setAdapter(gwblIsSendReadAdapter);
        CommonUtils.setListViewHeightBasedOnChildren(lv_is_send_read);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * Sends the flag, dataid, the text "1" and the operator type, with the shared handler to
     * receive the reply.
     */
    private void getMyopinions(String operatorType) {
        //获取批示意见内容
        gwblManager = new GwblManager(baseActivity);

        gwblManager.getMyopinion(SendOrReceiveFlag, dataid, String.valueOf(1), operatorType, handler);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.task_detail_activity2_is_send_read;
    }


}
