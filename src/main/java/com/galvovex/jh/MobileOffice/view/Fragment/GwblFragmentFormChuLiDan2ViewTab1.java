/*
 * Shows one processing form for a document task inside a tab. Header fields are filled from the
 * serialized DataBean in the arguments, then GwblManager is asked for the form's units, and each
 * unit gets a switch button plus a fetch of its per-page data into MapUnitFromsShyj. Server
 * replies all arrive on `handler`, whose message codes drive the flow: unit list, then per-unit
 * pages, then message 10000, then a click on the current unit's button, which shows page 1's four
 * opinion lists (nbyj, shyj, ldps, bljg). Tapping an opinion area fetches common opinions and
 * opens dialogs to add, edit or delete an opinion, and each success re-fetches the current unit's
 * pages. Editable header fields come from a comma-separated field list, and changes are tracked by
 * name in realChangeFields until a save broadcast sends them.
 */
package com.galvovex.jh.MobileOffice.view.Fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.galvovex.base.utils.ToastUtil;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.activity.GwblDetailActivity2;
import com.galvovex.jh.MobileOffice.adapter.GwblOpinionOfCLDAdapter;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;
import com.galvovex.jh.MobileOffice.entity.GwblAuditOpinionList;
import com.galvovex.jh.MobileOffice.entity.GwblChulidanOperatorButton;
import com.galvovex.jh.MobileOffice.entity.GwblDetailOfChulidaData2;
import com.galvovex.jh.MobileOffice.entity.GwblDetailShyjStep2Data;
import com.galvovex.jh.MobileOffice.entity.GwblFromIndexInfoOfChuLiDan;
import com.galvovex.jh.MobileOffice.entity.GwblGetUnitData;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.utils.CommonUtils;
import com.galvovex.jh.MobileOffice.utils.KeyboardUtils;
import com.galvovex.jh.MobileOffice.utils.Utils;
import com.galvovex.jh.MobileOffice.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class GwblFragmentFormChuLiDan2ViewTab1 extends JHZWBaseFragment {
    private EditText tv_value_unitName,tv_value_assDocSeq,tv_value_cbr,tv_value_jhr,tv_value_dbr;
    private Spinner spinnerSecurity,spinnerUrgen;
    private EditText oa_title;
    private TextView tv_value_oper_date,tv_value_jssj1,tv_value_jssj2;
    private TextView tv_page_number,task_detail_title,et_nbyj_insert,et_bljg_insert,et_ldps_insert,et_shyj_insert;
    private MyListView listViewOpinionNbyj,listViewOpinionShyj,listViewOpinionLdps,listViewOpinionBljg;
    private TableLayout detailsTable;
    private GwblOpinionOfCLDAdapter gwblOpinionAdapter;
    private LinearLayout ll_papaerSwitch,ll_button,ll_cld_nbyj,ll_cld_shyj,ll_cld_ldps,ll_cld_bljg;
    private Button btn_prePage,btn_nextPage;
    private GwblChulidanOperatorButton.DataBean buttonOper;
    /**
     * dataid identifies the document in every request. unitid starts as the unit the fragment was
     * opened for and is overwritten by the save broadcast. currUnitId is the unit whose button was
     * last clicked, and as an integer it is also that button's view id.
     */
    private String dataid,unitid,currUnitId;
    private int Fromindex = 1;
    /**
     * optionArray holds whichever option list SetSpinner loaded last. editfieldslist names the
     * fields that may be edited and stays null until a unit button is clicked.
     */
    private String[] optionArray,editfieldslist;
    private GwblManager gwblManager;
    /**
     * myopinionLists holds the common opinions from the latest server reply and feeds the radio
     * buttons. It is replaced on every fetch, not appended to.
     */
    public List<GwblAuditOpinionList> myopinionLists = new ArrayList<>(),myopinionListsNew = new ArrayList<>();
    private List<GwblFromIndexInfoOfChuLiDan> lstFromIndex;
    /**
     * Key is a unit id as a string, value is that unit's pages in reply order. A page is found by
     * its formindex, not by its position in the list.
     */
    private Map<String, List<GwblFromIndexInfoOfChuLiDan>> MapUnitFromsShyj = new HashMap<>();
    /**
     * currPage is 1-based within the current unit and totalPage is that unit's page count.
     * SendOrReceiveFlag defaults to 2, is replaced from the arguments, and is passed to every
     * GwblManager call.
     */
    private int currPage=1,totalPage=1,SendOrReceiveFlag=2;
    /**
     * OperatorMyopinionType is one of nbyj, shyj, ldps or bljg and picks which opinion kind the
     * next insert, edit or delete targets. operatorTypeOfMyopinion records the last action chosen
     * in the opinion dialog.
     */
    private String operatorTypeOfMyopinion = "",OperatorMyopinionType;
    private List<GwblDetailShyjStep2Data> listOpinionLdps = new ArrayList<>(),listOpinionNbyj=new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionShyj = new ArrayList<>(),listOpinionBljg=new ArrayList<>();
    private String formheader = "",shyjButtonSelectText,shyjButtonSelectID,editShyjTest;
    private ScrollView scrCld;
    /**
     * 1 means the matching opinion area reacts to taps and 0 means its item click listener returns
     * at once. The listeners read these flags at tap time, so changing a flag takes effect without
     * re-registering.
     */
    private int isCanEditnbyj,isCanEditldps,isCanEditbljg,isCanEditshyj;
    private GwblDetailOfChulidaData2.DataBean cld;
    private EditText etEditOpinion;
    /**
     * Names of fields whose on-screen value differs from cld. A non-empty list is what enables the
     * host activity's save button.
     */
    private ArrayList<String> realChangeFields;
    private MyReceiver receiver;
    /**
     * Input box of the most recent insert-opinion dialog. The insert success reply clears it.
     */
    private EditText etShyjInsertInput;
    public GwblFragmentFormChuLiDan2ViewTab1() {
    }
    public static GwblFragmentFormChuLiDan2ViewTab1 newInstance() {
        return new GwblFragmentFormChuLiDan2ViewTab1();
    }
    @Override
    public int getLayoutResID() {
        return R.layout.task_detail_activity2_viewtab1;
    }
    @Override
    public void initView() {
        scrCld = findView(R.id.scrollView_cld);
        // Resets the form's scroll position so each new view of the form starts at its top.
        scrCld.scrollTo(0, 0);
        tv_page_number = findView(R.id.tv_page_number);
        ll_button = findView(R.id.tr_switch_unit);
        task_detail_title = findView(R.id.task_detail_title);
        tv_value_unitName = findView(R.id.tv_value_unitName);
        tv_value_assDocSeq = findView(R.id.tv_value_assDocSeq);
        spinnerSecurity = findView(R.id.spin_cld_value_security);
        spinnerUrgen = findView(R.id.spin_cld_value_urgen);
        tv_value_jssj1 = findView(R.id.tv_value_jssj1);
        tv_value_jssj2 = findView(R.id.tv_value_jssj2);
        tv_value_oper_date = findView(R.id.tv_value_oper_date);
        oa_title = findView(R.id.tv_value_oa_title);
        listViewOpinionNbyj=findView(R.id.lv_nbyj);
        listViewOpinionShyj=findView(R.id.lv_shyj);
        listViewOpinionLdps = findView(R.id.lv_ldps);
        listViewOpinionBljg=findView(R.id.lv_bljg);
        et_nbyj_insert = findView(R.id.et_nbyj_insert);
        et_shyj_insert = findView(R.id.et_shyj_insert);
        et_ldps_insert = findView(R.id.et_ldps_insert);
        et_bljg_insert = findView(R.id.et_bljg_insert);
        ll_papaerSwitch=findView(R.id.ll_papaerSwitch);
        detailsTable = findView(R.id.task_detail_tablelayout);
        btn_prePage = findView(R.id.btn_prePage);
        btn_nextPage = findView(R.id.btn_nextPage);
        ll_cld_nbyj = findView(R.id.ll_cld_nbyj);
        ll_cld_shyj = findView(R.id.ll_cld_shyj);
        ll_cld_ldps = findView(R.id.ll_cld_ldps);
        ll_cld_bljg = findView(R.id.ll_cld_bljg);
        tv_value_cbr = findView(R.id.tv_value_cbr);
        tv_value_jhr = findView(R.id.tv_value_jhr);
        tv_value_dbr = findView(R.id.tv_value_dbr);
    }
    @Override
    public void initData() {
        // Arguments carry "cld" (the serialized form data), "dataid", "unitid" and
        // "SendOrReceiveFlag". Without a bundle, cld stays null and the next call dereferences it.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            cld = (GwblDetailOfChulidaData2.DataBean) bundle.getSerializable("cld");
            dataid = bundle.getString("dataid");
            unitid = bundle.getString("unitid");
            // currUnitId starts equal to unitid, so setEnableShyjWhenUnitidChange leaves the
            // opinion areas alone until a different unit is picked.
            currUnitId = unitid;
            SendOrReceiveFlag = bundle.getInt("SendOrReceiveFlag");
            if(cld.getFormheader()!=null){
                formheader = cld.getFormheader().toString();
            }
        }
        // Header values are shown before any server call. The form is then locked until
        // SetFieldsEnable unlocks the listed fields.
        SetDetailByChulidanExceptShyj(cld);//设置基本信息
        setDetailEditEnable(false);//表单区域不可编辑
        gwblManager = new GwblManager(baseActivity);
        // The reply arrives as GWBL_GET_CHULIDAN_UNIT and goes to SetUnitSwitchButton, which
        // starts the rest of the loading chain.
        gwblManager.getChulidanUnit(handler,SendOrReceiveFlag, dataid,unitid);
        regeditBroadcastReceiver();

        // currPage is still 1 here, so the previous-page button starts disabled.
        if(currPage==1){
            btn_prePage.setEnabled(false);
        }
        // On first load editfieldslist is still null, so this only unlocks fields when the list
        // was filled before initData ran.
        if(editfieldslist!=null && editfieldslist.length>0){
            SetFieldsEnable(true);
        }
    }

    /**
     * 方法描述：动态注册广播接收器
     */
    private void regeditBroadcastReceiver() {
        // Listens for the edit action, which stores buttonOper and unlocks fields, and the save
        // action, which sends the changed fields.
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galvovex.fragement2.edit");
        intentFilter.addAction("com.galvovex.fragement2.edit.save");
        // From API 33 the three-argument form is used. RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out. Older releases have no such flag and take the app's signature permission.
        if (Build.VERSION.SDK_INT >= 33) {
            baseActivity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            baseActivity.registerReceiver(receiver, intentFilter, RECEIVER_PERMISSION, null);
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData. Removing queued messages stops delayed or late
        // server replies from reaching views that no longer exist.
        baseActivity.unregisterReceiver(receiver);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
    private void SetDetailByChulidanExceptShyj(GwblDetailOfChulidaData2.DataBean cldData) {
        // unitName and assDocSeq also treat the literal text "null" as empty. The other fields
        // only check for null or empty strings.
        tv_value_unitName.setText(!TextUtils.isEmpty(cldData.getUnitName()) && !cldData.getUnitName().equals("null") ? cldData.getUnitName() : "");
        tv_value_assDocSeq.setText(!TextUtils.isEmpty(cldData.getAssDocSeq()) && !cldData.getAssDocSeq().equals("null") ? cldData.getAssDocSeq() : "");
        SetSpinner("security",cldData);
        SetSpinner("urgen",cldData);
        tv_value_oper_date.setText(TextUtils.isEmpty(cldData.getOper_date()) ? "" : cldData.getOper_date());
        oa_title.setText(TextUtils.isEmpty(cldData.getOa_title()) ? "" : cldData.getOa_title());
        tv_value_cbr.setText(TextUtils.isEmpty(cldData.getCbr()) ? "" : cldData.getCbr());
        tv_value_jhr.setText(TextUtils.isEmpty(cldData.getJhr()) ? "" : cldData.getJhr());
        tv_value_dbr.setText(TextUtils.isEmpty(cldData.getDbr()) ? "" : cldData.getDbr());
        tv_value_jssj1.setText(TextUtils.isEmpty(cldData.getJssjOne()) ? "" : cldData.getJssjOne());
        tv_value_jssj2.setText(TextUtils.isEmpty(cldData.getJssjTwo()) ? "" : cldData.getJssjTwo());
    }
    /**
     * Sets the widgets and the four isCanEdit flags together, so passing false also makes tapping
     * an opinion list do nothing. spinnerUrgen is not touched here.
     */
    public void setDetailEditEnable(boolean enable){
        if(spinnerSecurity!=null) spinnerSecurity.setEnabled(enable);
        tv_value_unitName.setEnabled(enable);
        tv_value_oper_date.setEnabled(enable);
        oa_title.setEnabled(enable);
        ll_cld_nbyj.setClickable(enable);
        ll_cld_shyj.setClickable(enable);
        ll_cld_bljg.setClickable(enable);
        ll_cld_ldps.setClickable(enable);
        if(enable){
            isCanEditnbyj = 1;
            isCanEditldps = 1;
            isCanEditbljg = 1;
            isCanEditshyj = 1;
        }else{
            isCanEditnbyj = 0;
            isCanEditldps = 0;
            isCanEditbljg = 0;
            isCanEditshyj = 0;
        }
        et_shyj_insert.setEnabled(enable);
        et_nbyj_insert.setEnabled(enable);
        et_bljg_insert.setEnabled(enable);
        et_ldps_insert.setEnabled(enable);
        tv_value_assDocSeq.setEnabled(enable);
    }
    /**
     * The field name picks the option array and spinner. Only "security" and "urgen" are handled,
     * and any other name leaves spin null.
     */
    private void SetSpinner(String fieldName, GwblDetailOfChulidaData2.DataBean cldData) {
        ArrayAdapter<String> adapter = null;
        String item = "";
        Spinner spin=null;
        if (fieldName.equals("security")) {
            item = !StringUtils.isEmpty(cldData.getSecurity()) ? cldData.getSecurity().trim() : "";
            optionArray = getResources().getStringArray(R.array.optionArrayOfSecurity);
            spin = spinnerSecurity;
            adapter = new ArrayAdapter<String>(baseActivity,android.R.layout.simple_spinner_item, optionArray);
        } else if (fieldName.equals("urgen")) {
            item = !StringUtils.isEmpty(cldData.getUrgen()) ? cldData.getUrgen().trim() : "";
            optionArray = getResources().getStringArray(R.array.optionArrayOfUrgen);
            spin = spinnerUrgen;
            adapter = new ArrayAdapter<String>(baseActivity,android.R.layout.simple_spinner_item, optionArray);
        }

        spin.setGravity(Gravity.LEFT);//设置对齐方式
        // The minimum width is twice the form_text_size integer resource.
        spin.setMinimumWidth(baseActivity.getResources().getInteger(R.integer.form_text_size) * 2);
        spin.setAdapter(adapter);

        // Selects the first option equal to the trimmed stored value, so a stored " A " matches
        // the option "A". When nothing matches, setSelection is never called and the spinner keeps
        // its first item.
        for (int j = 0; j < optionArray.length; j++) {
            if (optionArray[j].equals(item)) {
                spin.setSelection(j);//默认选中
                break;
            }
        }
    }


    /**
     * 接口下载后意见显示
     * @param listOpinion
     * @param shyjORnbyj 意见类型：nbyj、shyj、ldps、bljg
     */
    private void setShyj(List<GwblDetailShyjStep2Data> listOpinion, final String shyjORnbyj){
        // Each branch stores the list, wraps it in a new adapter and attaches it, so
        // gwblOpinionAdapter ends up pointing at the last adapter set.
        if("nbyj".equals(shyjORnbyj)){
            listOpinionNbyj = listOpinion;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionNbyj);
            listViewOpinionNbyj.setAdapter(gwblOpinionAdapter);
            // The height helper runs after setAdapter so it works on the new rows.
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionNbyj);
            listViewOpinionNbyj.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The tapped position is ignored: any row opens the same
                            // common-opinions flow for this opinion kind.
                            if(isCanEditnbyj==0) return;
                            OperatorMyopinionType = "nbyj";
                            myopinionLists= new ArrayList<>();
                                getMyopinions(OperatorMyopinionType);
                        }
                    });
            // A null or empty list shows the insert field in place of the list, so the area is
            // still tappable when it has no opinions.
            if(listOpinion == null || listOpinion.size() == 0){
                et_nbyj_insert.setVisibility(View.VISIBLE);
                listViewOpinionNbyj.setVisibility(View.GONE);
            }else{
                et_nbyj_insert.setVisibility(View.GONE);
                listViewOpinionNbyj.setVisibility(View.VISIBLE);
            }
        }
        if("shyj".equals(shyjORnbyj)){
            // Same pattern as nbyj, for the shyj list.
            listOpinionShyj = listOpinion;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionShyj);
            listViewOpinionShyj.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionShyj);
            listViewOpinionShyj.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            //点击每个item后的操作
                            if(isCanEditshyj==0) return;
                            OperatorMyopinionType = "shyj";

                            myopinionLists= new ArrayList<>();
                                getMyopinions(OperatorMyopinionType);
                        }
                    });
            if(listOpinion==null || listOpinion.size()==0){
                et_shyj_insert.setVisibility(View.VISIBLE);
                listViewOpinionShyj.setVisibility(View.GONE);
            }else{
                et_shyj_insert.setVisibility(View.GONE);
                listViewOpinionShyj.setVisibility(View.VISIBLE);
            }
        }
        if("ldps".equals(shyjORnbyj)){
            // Same pattern as nbyj, for the ldps list.
            listOpinionLdps = listOpinion;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionLdps);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionLdps);
            listViewOpinionLdps.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            //点击每个item后的操作
                            if(isCanEditldps==0) return;
                            OperatorMyopinionType = "ldps";
                            myopinionLists= new ArrayList<>();
                                getMyopinions(OperatorMyopinionType);
                        }
                    });
            if(listOpinion==null || listOpinion.size()==0){
                et_ldps_insert.setVisibility(View.VISIBLE);
                listViewOpinionLdps.setVisibility(View.GONE);
            }else{
                et_ldps_insert.setVisibility(View.GONE);
                listViewOpinionLdps.setVisibility(View.VISIBLE);
            }
        }
        if("bljg".equals(shyjORnbyj)){
            // Same pattern as nbyj, for the bljg list.
            listOpinionBljg = listOpinion;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionBljg);
            listViewOpinionBljg.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionBljg);
            listViewOpinionBljg.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            //点击每个item后的操作
                            if(isCanEditbljg==0) return;
                            OperatorMyopinionType = "bljg";
                            myopinionLists= new ArrayList<>();
                                getMyopinions(OperatorMyopinionType);
                        }
                    });
            if(listOpinion==null || listOpinion.size()==0){
                et_bljg_insert.setVisibility(View.VISIBLE);
                listViewOpinionBljg.setVisibility(View.GONE);
            }else{
                et_bljg_insert.setVisibility(View.GONE);
                listViewOpinionBljg.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 方法描述：获取流程单中所有的页面数据信息
     */
    private void CallGetFormInfoByUnitId(String TheUnitId) {
        // The reply arrives as GWBL_GET_ALL_FORM_BY_UNITID. Its handler caches the pages and posts
        // 10000, so every call ends with the current unit's button clicked again and the view
        // reset to page 1.
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getAllFormInfoByUnitId(handler,SendOrReceiveFlag,dataid,TheUnitId);
    }
    /**
     * unitid发生改变时，审阅意见编辑状态改为不可编辑
     */
    private void setEnableShyjWhenUnitidChange() {
        // Runs after SetFieldsEnable in the unit click handler, so for a unit other than the
        // original one it overrides the opinion flags that call just set to 1. Header field
        // editing is left unchanged.
        if (!unitid.equals(currUnitId)) {
            isCanEditnbyj = 0;
            ll_cld_nbyj.setClickable(false);
            et_nbyj_insert.setEnabled(false);
            isCanEditshyj = 0;
            ll_cld_shyj.setClickable(false);
            et_shyj_insert.setEnabled(false);
            isCanEditbljg = 0;
            ll_cld_bljg.setClickable(false);
            et_bljg_insert.setEnabled(false);
            isCanEditldps = 0;
            ll_cld_ldps.setClickable(false);
            et_ldps_insert.setEnabled(false);
        }
    }
    /*方法描述：设置底部切换按钮
        */
    private void SetUnitSwitchButton(Message message) {
        // One loop pass per unit: fetch its pages, then create its switch button. Each fetch
        // replies on its own, in any order, and each reply posts 10000.
        List<GwblGetUnitData> listUnits = (List<GwblGetUnitData>) message.obj;
        if (listUnits != null && listUnits.size() > 0) {//无数据界面提示
            for (int i = 0; i < listUnits.size(); i++) {
                GwblGetUnitData dbData = listUnits.get(i);
                String TheUnitName = String.valueOf(dbData.getUnitid());
                String formheande = "";
                // Button label order: the unit's own formheader, else the fragment's formheader,
                // else the literal default title.
                if (TextUtils.isEmpty(dbData.getFormheader())) {
                    formheande = formheader;
                } else {
                    formheande = dbData.getFormheader();
                }
                CallGetFormInfoByUnitId(String.valueOf(TheUnitName));
                Button btn = new Button(baseActivity);
                // The view id is the unit id parsed as an integer, so unit ids must be numeric.
                // This id is how findView(Integer.valueOf(currUnitId)) finds the button later.
                btn.setId(Integer.valueOf(TheUnitName));
                btn.setTag(StringUtils.isBlank(formheande) ? "收文处理单" : formheande);
                btn.setText(StringUtils.isBlank(formheande) ? "收文处理单" : formheande);
                btn.setTextColor(baseActivity.getResources().getColor(R.color.red));
                btn.setTextSize(20);
                btn.setGravity(Gravity.CENTER);//设置对齐方式
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        int id = v.getId();
                        // The button is looked up again by its own id, and nothing happens if it
                        // is no longer in the fragment's views.
                        final Button btn = findView(id);
                        if (btn == null) {
                            return;
                        } else {
                            int ids = v.getId();
                            // Clicking a unit makes it current here and in the host activity,
                            // which later code uses for delete requests and page lookups.
                            currUnitId = String.valueOf(ids);
                            ((GwblDetailActivity2) baseActivity).setCurrUnitId(currUnitId);
                            setShryjByPageButtonClick();//根据单击的按钮，显示意见和另为单位单据的formheader给标题

                            // The editable-field list is re-read from the shared config on every
                            // click, so a config change applies from the next click.
                            editfieldslist = YCSZFBaseManager.filedConfig.split(",");
                            SetFieldsEnable(true);
                            setEnableShyjWhenUnitidChange();//单击按钮后，若unitid改变意见区域不可编辑
                            // A zero-delay post queues the scroll behind the current message, so
                            // it runs after this click's view changes are processed.
                            new Handler().postDelayed(runnable, 0);
                        }
                    }
                });
                ll_button.addView(btn);
            }
            // With a single unit, switching has no purpose, so that unit's button is hidden. The
            // lookup uses currUnitId, which here is still the unitid from the arguments, so
            // nothing is hidden if the only unit has another id.
            if (listUnits.size() == 1) {
                Button btn = findView(Integer.valueOf(currUnitId));
                if (btn != null) {
                    btn.setVisibility(View.GONE);
                }
            }
        }else{
            // No units: all four opinion areas show their empty insert fields.
            setShyj(null,"nbyj");
            setShyj(null,"shyj");
            setShyj(null,"ldps");
            setShyj(null,"bljg");
        }
    }
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            scrCld.scrollTo(0, 0);
        }
    };
    /**
     * Resets paging to page 1 of currUnitId. If nothing is cached for that unit, all four lists
     * share one empty adapter and the title and page indicator are left unchanged.
     */
    private void setShryjByPageButtonClick(){
        currPage = 1;
        totalPage = 1;
        btn_prePage.setEnabled(false);
        List<GwblFromIndexInfoOfChuLiDan> lstParam = MapUnitFromsShyj.get(currUnitId);
        if(lstParam==null || lstParam.size()==0){
            listOpinionNbyj = new ArrayList<>();
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionNbyj);
            listViewOpinionBljg.setAdapter(gwblOpinionAdapter);
            listViewOpinionNbyj.setAdapter(gwblOpinionAdapter);
            listViewOpinionShyj.setAdapter(gwblOpinionAdapter);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
            return;
        }
        // The title comes from the page at list position 0, while the opinions below come from the
        // page whose formindex is 1. These are the same page only when the server returns pages in
        // formindex order.
        if(lstParam.size()>0) {
            totalPage = lstParam.size();
            formheader = TextUtils.isEmpty(lstParam.get(currPage - 1).getFormheader()) ? "" : lstParam.get(currPage - 1).getFormheader();
            formheader = formheader + baseActivity.getResources().getString(R.string.title_receive_from_header);
            task_detail_title.setText(formheader);
        }
        // Example: 3 cached pages give totalPage 3, show the switch bar, enable next and show
        // "1/3". With 1 page the bar is hidden.
        if(totalPage>1){
            ll_papaerSwitch.setVisibility(View.VISIBLE);
            btn_nextPage.setEnabled(true);
        }else{
            ll_papaerSwitch.setVisibility(View.GONE);
        }
        tv_page_number.setText(currPage +"/"+totalPage);
        GwblFromIndexInfoOfChuLiDan defaultFormindexData=null;
        for(GwblFromIndexInfoOfChuLiDan gwblFromIndexInfoOfChuLiDan1:lstParam){
            if( gwblFromIndexInfoOfChuLiDan1.getFormindex()== currPage){
                defaultFormindexData = gwblFromIndexInfoOfChuLiDan1;
                break;
            }
        }
        // If no cached page has formindex 1, the previous unit's opinion lists stay on screen.
        if (defaultFormindexData == null) return;
        // The server may send null, "null" or "" instead of a list. These show the empty state,
        // and anything else is cast to a list.
        if (isNullOfShyj(defaultFormindexData.getNbyj())) {
            setShyj(null,"nbyj");
        }else
            setShyj((List<GwblDetailShyjStep2Data>) defaultFormindexData.getNbyj(),"nbyj");
        if (isNullOfShyj(defaultFormindexData.getShyj())) {
            setShyj(null,"shyj");
        }else
            setShyj((List<GwblDetailShyjStep2Data>) defaultFormindexData.getShyj(),"shyj");
        if (isNullOfShyj(defaultFormindexData.getLdps())) {
            setShyj(null,"ldps");
        }else
            setShyj((List<GwblDetailShyjStep2Data>) defaultFormindexData.getLdps(),"ldps");
        if (isNullOfShyj(defaultFormindexData.getBljg())) {
            setShyj(null,"bljg");
        }else
            setShyj((List<GwblDetailShyjStep2Data>) defaultFormindexData.getBljg(),"bljg");
    }

    /**
     * A String "null" or "" counts as absent. A list never equals either string, so any list, even
     * an empty one, is treated as present.
     */
    private boolean isNullOfShyj(Object o){
        if(o==null) return true;
        return o.equals("null") || "".equals(o);
    }

    /**
     * 方法描述： 根据点击的unitid获取该点击的栏目
     * @param: msg 某个栏目点击后产生的消息
     */
    private void setDetailInfoByUnitIdAndFormIndex(Message msg) {
        // The cache key is taken from the first page's unitid, and a new reply for that unit
        // replaces its earlier pages. An empty reply changes nothing, yet 10000 is still posted.
        lstFromIndex = (List<GwblFromIndexInfoOfChuLiDan>) msg.obj;
        if (lstFromIndex != null && lstFromIndex.size() > 0) {
            if(lstFromIndex.size()>0) {
                //第一页为缺省页，把这些数据存放在map中以备点击相对应的底部按钮时显示
                MapUnitFromsShyj.put(String.valueOf(lstFromIndex.get(0).getUnitid()), lstFromIndex);
            }

        }
        handler.sendEmptyMessage(10000);
    }
    /*
     ** Handler处理
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // A detached fragment has no views to update, so the message is dropped.
            if (getActivity()==null)return;
            // Every message closes the loading dialog, including the internal 10000, so each
            // request's spinner ends when any message arrives.
            closeLoadingDialog();
            switch (msg.what) {
                case YCSZFBaseManager.OPERATOR_SendChuLiDanToServerReceive://保存处理单
                    // Success is detected by the exact substring "success":true in the raw reply
                    // text. A reply without it shows nothing here.
                    if (msg.obj.toString().contains("\"success\":true")) {
                        showToast("保存成功！");
                        // Clearing the change set keeps the save button off until new edits are
                        // made. Posting 10000 then redraws the current unit.
                        realChangeFields.clear();
                        handler.sendEmptyMessage(10000);
                    }
                    break;
                case 10000://对界面进行处理
                    ((GwblDetailActivity2)baseActivity).setBtnSaveEnable(false);
                    Button btn=findView(Integer.valueOf(currUnitId));
                    if (btn == null) {
                        return;
                    } else {
                        List<GwblFromIndexInfoOfChuLiDan> listPage;
                        listPage=MapUnitFromsShyj.get(currUnitId);//注意字符串比较问题:equals
                        if(listPage!=null && listPage.size()>0 && !TextUtils.isEmpty(listPage.get(0).getFormheader())){
                            formheader = listPage.get(0).getFormheader();
                        }else{
                            // Without a page-level header, the send-form title string is used.
                            formheader = baseActivity.getResources().getString(R.string.title_send_from_header);
                        }
                        if(!TextUtils.isEmpty(formheader)){
                            btn.setText(formheader);
                        }
                        // performClick runs the unit button's listener, which resets paging,
                        // reloads opinions, re-reads the field config and scrolls to the top.
                        btn.performClick();
                    }
                    break;
                case YCSZFBaseManager.GWBL_GET_ALL_FORM_BY_UNITID://栏目的页面数据
                    setDetailInfoByUnitIdAndFormIndex(msg);
                    break;
                case YCSZFBaseManager.GWBL_GET_CHULIDAN_UNIT://获取各个按钮
                    SetUnitSwitchButton(msg);
                    break;
                case YCSZFBaseManager.GWBL_GET_AUDIT_OPINION_LIST://获取常用意见
                    // Reply to getMyopinions: the opinions already recorded for this kind and
                    // page, shown as the choices in the edit dialog.
                    myopinionLists = (List<GwblAuditOpinionList>) msg.obj;
                    callShyjEdit();
                    break;
                case YCSZFBaseManager.GWBL_GET_LISTCUSTOMOPINIONS_LIST://新增意见前获取常用意见
                    // Reply to getListcustomopinions: preset phrases offered in the insert dialog.
                    myopinionLists = (List<GwblAuditOpinionList>) msg.obj;
                    setNewInsertOpinion();
                    break;
                case YCSZFBaseManager.GWBL_DEL_OPINION://删除意见
                    if(msg.obj.toString().contains("\"success\":true")){
                        ToastUtil.showMessage(baseActivity,"删除成功!");
                        // Re-fetching the unit's pages leads to 10000, which shows page 1 with the
                        // deletion applied.
                        CallGetFormInfoByUnitId(currUnitId);
                    }else{
                        ToastUtil.showMessage(baseActivity,"删除失败!");
                    }
                    break;
                case YCSZFBaseManager.GWBL_EDIT_AUDIT_OPINION://编辑意见
                    if(msg.obj.toString().contains("\"success\":true")){
                        ToastUtil.showMessage(baseActivity,"保存成功!");
                        CallGetFormInfoByUnitId(currUnitId);
                        // Hides the keyboard that was opened for the edit dialog's input, now that
                        // the edit is saved.
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (etEditOpinion != null) KeyboardUtils.hideKeyboard(etEditOpinion);
                            }
                        });
                    }
                    break;
                case YCSZFBaseManager.GWBL_INSERT_AUDIT_OPINION://新增意见
                    if(msg.obj.toString().contains("\"success\":true")){
                        ToastUtil.showMessage(baseActivity,"新增成功!");
                        CallGetFormInfoByUnitId(currUnitId);
                        // Clears the input of the last insert dialog so a later dialog does not
                        // carry the saved text.
                        etShyjInsertInput.setText("");
                    }else{
                        ToastUtil.showMessage(baseActivity,"新增失败!");
                    }

                    break;
                default:
                    break;

            }
            super.handleMessage(msg);
        }
    };
    @Override
    public void initListener() {
        // All of these route to onClick below, which dispatches on the view id.
        btn_prePage.setOnClickListener(this);
        btn_nextPage.setOnClickListener(this);
        et_nbyj_insert.setOnClickListener(this);
        et_ldps_insert.setOnClickListener(this);
        et_bljg_insert.setOnClickListener(this);
        et_shyj_insert.setOnClickListener(this);
        tv_value_oper_date.setOnClickListener(this);
        ll_cld_bljg.setOnClickListener(this);
        ll_cld_nbyj.setOnClickListener(this);
        ll_cld_shyj.setOnClickListener(this);
        ll_cld_ldps.setOnClickListener(this);
    }
    /**
     * Keyboard helper, used with delays so the dialog is on screen first. 0 toggles the soft
     * keyboard on phones only, with tablets skipped via Utils.isPad. 1 hides it only when
     * something has focus and the window has a token. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    Handler handlerKeyBoard = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0://弹键盘
                    InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (!Utils.isPad(baseActivity)) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
                case 1://关键盘
                    InputMethodManager imm2 = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != baseActivity.getCurrentFocus() && null != baseActivity.getWindow().getDecorView().getWindowToken()) {
                        imm2.hideSoftInputFromWindow(baseActivity.getWindow().getDecorView().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * 新增审阅意见。
     */
    private void setNewInsertOpinion() {
        // Builds the insert dialog. When presets exist they become radio buttons, and tapping one
        // copies its text into the input.
        View view = View.inflate(baseActivity, R.layout.dialog_insert_opinion_layout,null);
        final Dialog dialog_insert = DialogUIUtils.showCustomAlert(baseActivity, view, Gravity.CENTER, true, false).show();
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg_insertopinion);
        etShyjInsertInput=(EditText)view.findViewById(R.id.et_shyj_insert_input);
        if (myopinionLists != null && myopinionLists.size() > 0){
            addRadioOfShyj(rg);
        }else{
            ((EditText)view.findViewById(R.id.et_shyj_insert_title)).setText(baseActivity.getResources().getString(R.string.title_detail_insert_title));
            etShyjInsertInput.requestFocus();
            handlerKeyBoard.sendEmptyMessageDelayed(0, 1000);
            ((ScrollView)view.findViewById(R.id.sl_customOpinion)).setVisibility(View.GONE);
        }
        view.findViewById(R.id.btn_insert_opinion_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input is rejected and the dialog stays open.
                String insert_input = etShyjInsertInput.getText().toString().trim();
                if(StringUtils.isBlank(insert_input)){
                    ToastUtil.showMessage(baseActivity,"请输入新增意见!");
                    return;
                }
                // buttonOper comes only from the edit broadcast. Without it no request is sent and
                // the dialog stays open.
                if(buttonOper!=null){
                    startLoadingDialog("处理中...");
                    gwblManager = new GwblManager(baseActivity);
                    // The request carries the opinion kind, unitid (not currUnitId), the current
                    // page and buttonOper's text. The reply arrives as GWBL_INSERT_AUDIT_OPINION.
                    gwblManager.DoInsertMyopinion(handler, SendOrReceiveFlag, dataid, insert_input,
                            OperatorMyopinionType,unitid, String.valueOf(currPage), buttonOper.getText());
                } else {
                    ToastUtil.showMessage(baseActivity, "未获取到办理节点!");
                    return;
                }
                DialogUIUtils.dismiss(dialog_insert);
                // The keyboard is hidden 500 ms after closing the dialog.
                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
            }
        });
        view.findViewById(R.id.btn_insert_opinion_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_insert);
                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
            }
        });
    }
    /**
     * 设置radio-button 属性
     *
     * @param codeBtn 意见单选按钮
     * @param number 意见内容
     * @param id 按钮的ID
     * @param myopinionid 意见ID
     */
    private void setRaidBtnAttribute(RadioButton codeBtn, String number, int id, String myopinionid) {
        // The view id is the row's index in myopinionLists and the tag is the opinion's server id.
        // The tag is what delete and edit send back.
        if (codeBtn == null) {
            return;
        }
        codeBtn.setTextColor(getResources().getColor(R.color.black));
        codeBtn.setId(id);
        codeBtn.setTag(myopinionid);
        codeBtn.setTextSize(20);
        // CR and LF are removed so each choice shows on one line. The edit dialog is prefilled
        // with this flattened text, not the stored original.
        codeBtn.setText(number.replaceAll("\r", "").replaceAll("\n", ""));
        // setTextAlignment exists only from API 17.
        if (Build.VERSION.SDK_INT >= 17) {
            codeBtn.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }
        codeBtn.setPadding(2, 0, 2, 0);
        codeBtn.setGravity(Gravity.CENTER);//设置对齐方式
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the chosen text and id for the edit and delete buttons, and copies the
                // text into the insert input if an insert dialog was opened.
                shyjButtonSelectText = codeBtn.getText().toString();
                shyjButtonSelectID = codeBtn.getTag().toString();
                if (etShyjInsertInput != null) {
                    etShyjInsertInput.setText(shyjButtonSelectText);
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are replaced with zero by addRadioOfShyj once the button is in the group.
        lp.setMargins(10, 20, 10, 0);
        codeBtn.setLayoutParams(lp);
    }

    /**
     * i advances with the loop, so each radio's id equals its position. Example: three opinions
     * give ids 0, 1 and 2. A null opinion text shows as an empty choice.
     */
    public void addRadioOfShyj(RadioGroup rg) {
        if (myopinionLists == null) {
            return;
        }
        int i = 0;
        for (GwblAuditOpinionList code : myopinionLists) {
            RadioButton codeBtn = new RadioButton(baseActivity);
            String oppinion = code.getOpinion() == null ? "" : code.getOpinion();
            setRaidBtnAttribute(codeBtn, oppinion, i, myopinionLists.get(i).getId());
            rg.addView(codeBtn);
            // After addView, the group has supplied its own layout params, and their margins are
            // reset to zero.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) codeBtn.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            codeBtn.setLayoutParams(layoutParams);
            i++;
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Page buttons change currPage first, and setFormDetailInfo then clamps it and
            // refreshes the view.
            case R.id.btn_nextPage:
                currPage++;
                setFormDetailInfo();
                break;
            case R.id.btn_prePage:
                currPage--;
                setFormDetailInfo();
               break;
            case R.id.et_nbyj_insert://新增内部意见
            case R.id.ll_cld_nbyj:
                // The empty-state insert field and the area container start the same flow.
                // myopinionLists is cleared so old choices are not shown before the reply arrives.
                OperatorMyopinionType = "nbyj";
                myopinionLists= new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                break;
            case R.id.et_shyj_insert://新增审阅意见
            case R.id.ll_cld_shyj:
                OperatorMyopinionType = "shyj";
                myopinionLists= new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                break;
            case R.id.et_ldps_insert://新增领导批示意见
            case R.id.ll_cld_ldps:
                OperatorMyopinionType = "ldps";
                myopinionLists= new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                break;
            case R.id.et_bljg_insert://新增办理结果
            case R.id.ll_cld_bljg:
                OperatorMyopinionType = "bljg";
                myopinionLists= new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                break;
            case R.id.tv_value_oper_date:
                // The picker starts one minute after the current time (60000 ms). The picked date
                // is written into tv_value_oper_date, which triggers the djsj watcher when that
                // field is editable.
                DialogUIUtils.showDatePick(baseActivity, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 1000 * 60, 1, 0, new DialogUIDateTimeSaveListener() {
                    @Override
                    public void onSaveSelectedDate(int tag, String selectedDate) {
                        tv_value_oper_date.setText(selectedDate);
                    }
                }).show();
                break;
        }
    }

    /**
     * 从服务器获取常用意见
     * @param type ,nbyj,shyj,ldps,bljg
     */
    private void getMyopinions(String type) {
        // Sends the document, current page and opinion kind. The reply arrives as
        // GWBL_GET_AUDIT_OPINION_LIST and opens callShyjEdit.
        startLoadingDialog("加载中...");
        gwblManager= new GwblManager(baseActivity);
        gwblManager.getMyopinion(SendOrReceiveFlag,dataid,String.valueOf(currPage),type,handler);
    }
    private void getListcustomopinions() {
        // The reply arrives as GWBL_GET_LISTCUSTOMOPINIONS_LIST and opens setNewInsertOpinion with
        // the presets.
        startLoadingDialog("加载中...");
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getListcustomopinions(handler);
    }
    /**
     * 对选中的意见进行编辑操作
     */
    private void callShyjEdit() {
        // The selection is cleared first, so edit and delete need a radio chosen in this dialog.
        shyjButtonSelectText ="";
        shyjButtonSelectID = "";
        if (StringUtils.isBlank(OperatorMyopinionType)) return;
        // With existing opinions, a chooser dialog offers insert, edit, delete and cancel. With
        // none, it goes straight to the insert flow.
        if (myopinionLists != null && myopinionLists.size() != 0) {
            View view = View.inflate(baseActivity, R.layout.custom_dialog_layout, null);
            final Dialog dialog = DialogUIUtils.showCustomAlert(baseActivity, view, Gravity.CENTER, true, false).show();
            RadioGroup rg = (RadioGroup) view.findViewById(R.id.hobby);
            addRadioOfShyj(rg);//单选框组
            view.findViewById(R.id.btn_ShyjInsert).setOnClickListener(new View.OnClickListener() {//点击新增
                @Override
                public void onClick(View v) {
                    // Insert closes the chooser and fetches the preset phrases before the insert
                    // dialog opens.
                    operatorTypeOfMyopinion = GWBL_OPERATOR_INSERT;
                    DialogUIUtils.dismiss(dialog);
                    shyjButtonSelectText = "";
                    getListcustomopinions();
                }
            });
            view.findViewById(R.id.btn_ShyjEdit).setOnClickListener(new View.OnClickListener() {//点击编辑
                @Override
                public void onClick(View v) {
                    // Edit needs a chosen radio, detected by its text, and then opens the text
                    // editor.
                    if (StringUtils.isBlank(shyjButtonSelectText)) {
                        ToastUtil.showMessage(baseActivity, "请选择修改意见!");
                        return;
                    }
                    operatorTypeOfMyopinion = GWBL_OPERATOR_EDIT;
                    DialogUIUtils.dismiss(dialog);

                    CallEditSelectShyj();
                }
            });
            view.findViewById(R.id.btn_ShyjDel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete needs a chosen radio's id. It sends currUnitId and the current page,
                    // and the reply arrives as GWBL_DEL_OPINION.
                    if (StringUtils.isBlank(shyjButtonSelectID)) {
                        ToastUtil.showMessage(baseActivity, "请选择要删除的意见!");
                        return;
                    }
                    startLoadingDialog("处理中...");
                    operatorTypeOfMyopinion = GWBL_OPERATOR_DELETE;
                    gwblManager = new GwblManager(baseActivity);
                    gwblManager.DodeleteMyopinion(handler, SendOrReceiveFlag, dataid, String.valueOf(currPage),
                            currUnitId, shyjButtonSelectID);
                    DialogUIUtils.dismiss(dialog);
                }
            });
            view.findViewById(R.id.btn_Shyj_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUIUtils.dismiss(dialog);
                }
            });
        } else {
            // No existing opinions: go straight to fetching presets for a new one.
            shyjButtonSelectText = "";
            getListcustomopinions();
        }
    }

    /**
     * 修改单条意见内容
     * @param oppinion 修改后的内容
     * @param myopinionid 被修改的意见ID
     */
    private void updateMyopinions(String oppinion,String myopinionid) {
        // Rebuilds the list in the same order, replacing the text of every entry whose id matches.
        // The entries are the same objects, so the old list sees the new text too. An empty list
        // keeps the old reference.
        myopinionListsNew = new ArrayList<>();
        for(GwblAuditOpinionList gw : myopinionLists) {
            if(gw.getId().equals(myopinionid)) {
                gw.setOpinion(oppinion);
                myopinionListsNew.add(gw);
            } else {
                myopinionListsNew.add(gw);
            }
        }
        if( myopinionListsNew.size() > 0){
            myopinionLists = myopinionListsNew;
        }
    }
    /**
     * *选中的意见内容进行编辑操作
     */
    private void CallEditSelectShyj() {
        // Opens the editor prefilled with the chosen text and raises the keyboard after 500 ms.
        // etEditOpinion is kept so the edit reply can hide the keyboard.
        View view = View.inflate(baseActivity, R.layout.dialog_shyj_layout, null);
        final Dialog dialog_input = DialogUIUtils.showCustomAlert(baseActivity, view, Gravity.CENTER, true, false).show();
        etEditOpinion = (EditText) view.findViewById(R.id.et_input_shyj);
        etEditOpinion.setText(shyjButtonSelectText);
        etEditOpinion.requestFocus();
        handlerKeyBoard.sendEmptyMessageDelayed(0, 500);
        final EditText etEditShyj1 = etEditOpinion;
        view.findViewById(R.id.btn_shyj_input_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, untrimmed and possibly empty.
                editShyjTest = etEditShyj1.getText().toString();
                // Without buttonOper, no request is sent and the editor stays open.
                if (buttonOper == null) {
                    ToastUtil.showMessage(baseActivity, "未获取到办理节点!");
                    return;
                }
                DialogUIUtils.dismiss(dialog_input);
                startLoadingDialog("处理中...");
                gwblManager = new GwblManager(baseActivity);
                // The request carries the chosen opinion's id and unitid. The reply arrives as
                // GWBL_EDIT_AUDIT_OPINION.
                gwblManager.DoEditMyopinion(handler,SendOrReceiveFlag,dataid,editShyjTest,
                        OperatorMyopinionType, unitid, String.valueOf(currPage), shyjButtonSelectID,buttonOper.getText());
                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
            }
        });
        view.findViewById(R.id.btn_shyj_input_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_input);
                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
            }
        });
    }
    /**
     * 翻页对表单详情页面切换其值
     */
    private void setFormDetailInfo() {
        // Clamps and applies currPage after a page-button press. Example: with totalPage 3,
        // pressing next on page 3 makes 4, which is reset to 3 and returns with no redraw.
        if(currPage==-1) return;
        if(currPage>totalPage) {
            currPage = totalPage;
            return;
        }
        // Example: with totalPage 2 and currPage 2, next is disabled and previous is enabled.
        if(currPage==totalPage){
            btn_nextPage.setEnabled(false);
        }else{
            btn_nextPage.setEnabled(true);
        }
        if(currPage==1){
            btn_prePage.setEnabled(false);
        }else{
            btn_prePage.setEnabled(true);
        }
        List<GwblFromIndexInfoOfChuLiDan> lstParam = MapUnitFromsShyj.get(currUnitId);
        // totalPage is refreshed from the cache only after the buttons were set using the old
        // value.
        if(lstParam!=null && lstParam.size()>0) totalPage = lstParam.size();
        tv_page_number.setText(currPage +"/"+totalPage);
        GwblFromIndexInfoOfChuLiDan defaultFormindexData=null;
        // The page is found by formindex. If none matches, the lists stay as they were.
        for(GwblFromIndexInfoOfChuLiDan gwblFromIndexInfoOfChuLiDan1:lstParam){
            if(gwblFromIndexInfoOfChuLiDan1.getFormindex() == currPage){
                defaultFormindexData = gwblFromIndexInfoOfChuLiDan1;
                break;
            }
        }
        if (defaultFormindexData == null) return;
        setFormInfoOfShyj(defaultFormindexData);
    }
    /**
     * Passes the four values straight to setShyj, where null shows the empty state.
     */
    private void setFormInfoOfShyj(GwblFromIndexInfoOfChuLiDan dataShyj) {
        setShyj((List<GwblDetailShyjStep2Data>) dataShyj.getNbyj(),"nbyj");
        setShyj((List<GwblDetailShyjStep2Data>) dataShyj.getShyj(),"shyj");
        setShyj((List<GwblDetailShyjStep2Data>) dataShyj.getLdps(),"ldps");
        setShyj((List<GwblDetailShyjStep2Data>) dataShyj.getBljg(),"bljg");
    }
    /**
     * One watcher per field name. After each edit it compares the text with the original value in
     * cld and keeps realChangeFields in step.
     */
    class MyTextWatcher implements TextWatcher {
        String fields;
        public MyTextWatcher(String fields) {
            this.fields=fields;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            switch (fields) {
                case "unitName":
                    // Example: original title "A", typed "AB" adds oa_title; deleting the "B"
                    // removes it again, so retyping the original value counts as no change.
                    if(!(TextUtils.isEmpty(cld.getUnitName()) ? "" : cld.getUnitName()).equals(s.toString())){
                        // SetFieldsEnable can add several watchers to one field, and the contains
                        // check keeps each name listed once.
                        if(!realChangeFields.contains(fields)) realChangeFields.add(fields);
                    }else{
                        realChangeFields.remove(fields);
                    }
                    break;
                case "djsj":
                    if(!(TextUtils.isEmpty(cld.getDjsj()) ? "" : cld.getDjsj()).equals(s.toString())){
                        if(!realChangeFields.contains(fields)) realChangeFields.add(fields);
                    }else{
                        realChangeFields.remove(fields);
                    }
                    break;
                case "assDocSeq":
                    if(!(cld.getAssDocSeq() != null ? cld.getAssDocSeq().toString() : "").equals(s.toString())){
                        if(!realChangeFields.contains(fields)) realChangeFields.add(fields);
                    }else{
                        realChangeFields.remove(fields);
                    }
                    break;
                case "oa_title":
                    if(!(TextUtils.isEmpty(cld.getOa_title()) ? "" : cld.getOa_title()).equals(s.toString())){
                        if(!realChangeFields.contains(fields)) realChangeFields.add(fields);
                    }else{
                        realChangeFields.remove(fields);
                    }
                    break;
                case "cpy":
                    // Empty text counts as 0 and is compared with the stored integer.
                    if(cld.getCpy() != Integer.parseInt(TextUtils.isEmpty(s.toString()) ? "0" : s.toString())){
                        if(!realChangeFields.contains(fields)) realChangeFields.add(fields);
                    }else{
                        realChangeFields.remove(fields);
                    }
                    break;
            }
            // Save is enabled exactly when at least one field differs from its original.
            if(realChangeFields.size()>0){
                ((GwblDetailActivity2)baseActivity).setBtnSaveEnable(true);
            }else{
                ((GwblDetailActivity2)baseActivity).setBtnSaveEnable(false);
            }
        }
    }
    /**
     * 获取改变后的字段及对应的值
     * @param currCldData
     * @return
     */
    private String[] getRealChangeList(GwblDetailOfChulidaData2.DataBean currCldData) {
        // Copies the on-screen values of the changed fields into currCldData and returns their
        // names. Only security, unitName, djsj, oa_title and assDocSeq are handled; other names in
        // realChangeFields are neither returned nor copied.
        StringBuffer sb=new StringBuffer();
        for (String key : realChangeFields) {
            switch (key) {
                case "security":
                    sb.append("security,");
                    // The saved value is the spinner's selected item text.
                    currCldData.setSecurity(TextUtils.isEmpty(spinnerSecurity.getSelectedItem().toString()) ? "" : spinnerSecurity.getSelectedItem().toString());
                    break;
                case "unitName":
                    sb.append("unitName,");
                    currCldData.setUnitName(tv_value_unitName.getText().toString().trim());
                    break;
                case "djsj":
                    sb.append("djsj,");
                    currCldData.setDjsj(tv_value_oper_date.getText().toString());
                    break;
                case "oa_title":
                    sb.append("oa_title,");
                    currCldData.setOa_title(oa_title.getText().toString().trim());
                    break;
                case "assDocSeq":
                    sb.append("assDocSeq,");
                    currCldData.setAssDocSeq(tv_value_assDocSeq.getText().toString());
                    break;
            }
        }
        // The trailing comma gives no extra element. Example: unitName and oa_title give
        // "unitName,oa_title," and so {"unitName","oa_title"}. With no changes, "".split(",")
        // returns a one-element array holding "".
        return sb.toString().split(",");
    }
    /**
     * 设置页面可编辑元素
     * @param isEditAble 编辑状态
     */
    public void SetFieldsEnable(boolean isEditAble) {
        // Nothing is unlocked until a field list exists. That list is filled only on a unit button
        // click.
        if (editfieldslist==null || editfieldslist.length == 0) {
            return;
        }
        // The change set is created on the first call and kept after it, so changes recorded
        // before a reload are still sent.
        if (realChangeFields == null) {
            realChangeFields = new ArrayList<>();
        }
        for (String param : editfieldslist) {
            if(param.equals("security")){
                spinnerSecurity.setBackgroundResource(R.drawable.spinner_dro);
                // setOnItemSelectedListener replaces any earlier listener. Choosing the stored
                // value again removes "security" from the change set.
                spinnerSecurity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                        String currItem = spinnerSecurity.getItemAtPosition(position).toString();
                        if(!(TextUtils.isEmpty(cld.getSecurity()) ? "" : cld.getSecurity()).equals(currItem)){
                            if(!realChangeFields.contains("security")) realChangeFields.add("security");
                            ((GwblDetailActivity2)baseActivity).setBtnSaveEnable(true);
                        }else{
                            if(realChangeFields.contains("security")) realChangeFields.remove("security");
                            if(realChangeFields.size()==0) ((GwblDetailActivity2)baseActivity).setBtnSaveEnable(false);
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                spinnerSecurity.setEnabled(isEditAble);
            }else if(param.equals("unitName")){
                tv_value_unitName.setEnabled(isEditAble);
                tv_value_unitName.setBackgroundResource(R.drawable.selector_input);
                // Each call adds another watcher to this field. The contains check in
                // MyTextWatcher keeps the change set free of duplicates.
                tv_value_unitName.addTextChangedListener(new MyTextWatcher("unitName"));
            }else if(param.equals("djsj")){
                tv_value_oper_date.setEnabled(isEditAble);
                tv_value_oper_date.setBackgroundResource(R.drawable.selector_input);
                tv_value_oper_date.addTextChangedListener(new MyTextWatcher("djsj"));
            }else if(param.equals("oa_title")){
                oa_title.setEnabled(isEditAble);
                oa_title.setBackgroundResource(R.drawable.selector_input);
                oa_title.addTextChangedListener(new MyTextWatcher("oa_title"));
            }else if(param.equals("shyj")){
                et_shyj_insert.setEnabled(isEditAble);
                et_shyj_insert.setClickable(isEditAble);
                et_shyj_insert.setBackgroundResource(R.drawable.selector_input);
                et_shyj_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                listViewOpinionShyj.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                isCanEditshyj = 1;
                ll_cld_shyj.setClickable(isEditAble);
            }else if(param.equals("nbyj")){
                et_nbyj_insert.setEnabled(isEditAble);
                et_nbyj_insert.setClickable(isEditAble);
                et_nbyj_insert.setBackgroundResource(R.drawable.selector_input);
                et_nbyj_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                listViewOpinionNbyj.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                isCanEditnbyj = 1;
                ll_cld_nbyj.setClickable(isEditAble);
            }else if(param.equals("bljg")){
                et_bljg_insert.setEnabled(isEditAble);
                et_bljg_insert.setClickable(isEditAble);
                et_bljg_insert.setBackgroundResource(R.drawable.selector_input);
                et_bljg_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                listViewOpinionBljg.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                isCanEditbljg = 1;
                ll_cld_bljg.setClickable(isEditAble);
            }else if(param.equals("ldps")){
                et_ldps_insert.setEnabled(isEditAble);
                et_ldps_insert.setClickable(isEditAble);
                et_ldps_insert.setBackgroundResource(R.drawable.selector_input);
                listViewOpinionLdps.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                et_ldps_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                isCanEditldps = 1;
                ll_cld_ldps.setClickable(isEditAble);
            }else if(param.equals("sequence")){
                tv_value_assDocSeq.setEnabled(isEditAble);
                tv_value_assDocSeq.setBackgroundResource(R.drawable.selector_input);
                tv_value_assDocSeq.addTextChangedListener(new MyTextWatcher("assDocSeq"));
            }
        }
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.galvovex.fragement2.edit".equals(action)) {
                // The edit broadcast carries a "BUNDLE" extra whose "operatorObj" is the
                // processing-node button used in opinion requests.
                Bundle bundle = intent.getBundleExtra("BUNDLE");
                // buttonOper is set only here. Until an edit broadcast arrives,
                // setNewInsertOpinion sends no request and shows a toast.
                buttonOper = (GwblChulidanOperatorButton.DataBean) bundle.getSerializable("operatorObj");
                SetFieldsEnable(true);
            }else if("com.galvovex.fragement2.edit.save".equals(action)){
                // Saving needs a field list, which exists only after a unit button was clicked.
                if(editfieldslist==null){
                    ToastUtil.showMessage(baseActivity,"没有编辑数据!");
                    return;
                }
                String btnid=intent.getStringExtra("btnid");
                String btnname = intent.getStringExtra("btnname");
                String fieldconfig = intent.getStringExtra("fieldconfig");
                // The save overwrites unitid, and later insert and edit requests use it.
                unitid = intent.getStringExtra("unitid");
                // A fresh DataBean gets only the changed fields copied in by getRealChangeList.
                // The reply arrives as OPERATOR_SendChuLiDanToServerReceive.
                GwblDetailOfChulidaData2.DataBean currCldData = new GwblDetailOfChulidaData2.DataBean();

                gwblManager = new GwblManager(baseActivity);
                String[] realList = getRealChangeList(currCldData);
                gwblManager.SendChuLiDanToServer2(handler,realList,fieldconfig, SendOrReceiveFlag,
                        dataid, btnname, unitid, btnid, currCldData);
            }else if("com.galvovex.fragement2.refresh".equals(action)){
                // The refresh action locks the header fields and all four opinion areas.
                setDetailEditEnable(false);
            }
        }
    }
}
