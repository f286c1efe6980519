/*
 * Shows a document-processing form in read-only fields, loads each handling unit's form pages with
 * their three opinion lists, and lets the user switch unit and page, add, edit or delete opinions,
 * and save edited header fields. initData fills the header from the "cld" argument and asks for
 * the unit list. The handler turns that answer into one button per unit and asks for each unit's
 * forms, storing every answer in MapUnitFromsShyj by unit id. Each stored answer then triggers
 * message 10000, which clicks the current unit's button to reset paging and show page 1.
 * Broadcasts from GwblDetailActivity2 enable the listed fields for editing or submit the changes,
 * while realChangeFields tracks which fields differ from the loaded values and so drives the
 * host's save button.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * State here is shared by the network handler, the click listeners and the broadcast receiver, so
 * most methods read or write fields that others set earlier in the flow.
 */
public final class GwblFragmentFormChuLiDan2  extends JHZWBaseFragment {
    private Button btn_nextPage;
    private Button btn_prePage;
    private TextView task_detail_title;
    private int Fromindex = 1;
    private LinearLayout ll_papaerSwitch;
    private TextView tv_page_number;
    /**
     * Filled by setDetailInfoByUnitIdAndFormIndex with the latest per-unit answer;
     * setShryjByPageButtonClick and setFormDetailInfo declare local lists of the same name that
     * shadow this field.
     */
    private List<GwblFromIndexInfoOfChuLiDan> lstFromIndex;
    private GwblManager gwblManager;
    private TableLayout detailsTable;
    private GwblOpinionOfCLDAdapter gwblOpinionAdapter;
    private MyListView   listViewOpinionNbyj;
    private MyListView   listViewOpinionLdps;
    private MyListView   listViewOpinionShyj;
    /**
     * Arrives with the edit broadcast; its text goes with every opinion insert and edit request,
     * and the insert dialog sends nothing while it is still null.
     */
    private GwblChulidanOperatorButton.DataBean buttonOper;

    public static GwblFragmentFormChuLiDan2 newInstance() {
        return new GwblFragmentFormChuLiDan2();
    }
    @Override
    public int getLayoutResID() {
        return R.layout.task_detail_activity2;
    }
    /**
     * Holds whichever opinion list the last answer delivered: either the user's own opinions for a
     * type or the common preset opinions. Click paths reset it to an empty list before they send a
     * request.
     */
    public List<GwblAuditOpinionList> myopinionLists = new ArrayList<>();
    public List<GwblAuditOpinionList> myopinionListsNew = new ArrayList<>();
    /**
     * Maps a unit id to its form pages, one entry per form index, as returned by
     * getAllFormInfoByUnitId; a later answer for the same unit replaces the earlier list.
     */
    private Map<String,List<GwblFromIndexInfoOfChuLiDan>>MapUnitFromsShyj = new HashMap<>();
    /**
     * Page numbers are 1-based and are matched against each entry's form index; totalPage is the
     * number of pages stored for currUnitId.
     */
    private int currPage = 1;
    private int totalPage = 1;
    private String dataid;
    /**
     * Passed unchanged to every GwblManager request; the argument bundle overrides this default of
     * 2.
     */
    private int SendOrReceiveFlag = 2;//收文处理单和发文处理单


    /**
     * One of "nbyj", "ldps" or "bljg"; it decides which opinion type the insert and edit requests
     * act on.
     */
    private String OperatorMyopinionType; //意见类型
    private String operatorTypeOfMyopinion = ""; //增加||删除||编辑
    /**
     * unitid is the unit the screen was opened for, and the save broadcast can replace it; insert
     * and edit requests send unitid while delete sends currUnitId.
     */
    private String unitid;
    /**
     * The unit whose button was clicked last; when it differs from unitid,
     * setEnableShyjWhenUnitidChange turns opinion editing off.
     */
    private String currUnitId;
    private EditText etEditOpinion;
    private EditText etShyjInsertInput;
    /**
     * Text and tag of the radio button picked last in an opinion dialog; callShyjEdit clears both
     * each time it opens.
     */
    private String shyjButtonSelectText;
    private String shyjButtonSelectID;
    private String editShyjTest;
    private List<GwblDetailShyjStep2Data> listOpinionLdps = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionNbyj = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionShyj = new ArrayList<>();

    // 页面控件
    private LinearLayout ll_button;
    private EditText tv_value_unitName;
    private TextView tv_value_receive_swrq;
    private EditText oa_title;
    private EditText tv_value_zh;
    private EditText tv_value_cwyf;
    private EditText tv_value_swzh;
    private EditText printcount;
    private Spinner spinnerSecurity;
    private String[] optionArray;
    private TextView et_nbyj_insert;
    private TextView et_bljg_insert;
    private TextView et_ldps_insert;
    private LinearLayout ll_cld_nbyj;
    private LinearLayout ll_cld_ldps;
    private LinearLayout ll_cld_bljg;

    private GwblDetailOfChulidaData2.DataBean cld;
    private ScrollView scrCld;
    /**
     * Field keys from the comma-separated "editfields" extra of the edit broadcast; only these
     * keys get enabled and watched in SetFieldsEnable.
     */
    private String[] editfieldslist;
    /**
     * The subset of editable keys whose shown value now differs from cld; the host's save button
     * is enabled exactly while it is non-empty.
     */
    private ArrayList<String> realChangeFields;
    private String formheader = "";
    private MyReceiver receiver;

    @Override
    public void initView() {
        // Scrolls to the top so the form starts at its header when the view is built.
        scrCld = findView(R.id.scrollView_cld);
        scrCld.scrollTo(0,0);
        tv_page_number = findView(R.id.tv_page_number);
        ll_button = findView(R.id.tr_switch_unit);
        task_detail_title = findView(R.id.task_detail_title);
        tv_value_unitName = findView(R.id.tv_value_unitName);
        tv_value_swzh = findView(R.id.tv_value_swzh);
        printcount = findView(R.id.tv_value_yffs);
        spinnerSecurity = findView(R.id.spin_cld_value_sfgk);
        tv_value_receive_swrq = findView(R.id.tv_value_receive_swrq);
        oa_title = findView(R.id.tv_value_oa_title);
        tv_value_zh = findView(R.id.tv_value_zh);
        tv_value_cwyf = findView(R.id.tv_value_cwyf);
        listViewOpinionNbyj = findView(R.id.lv_nbyj);
        listViewOpinionLdps = findView(R.id.lv_ldps);
        listViewOpinionShyj = findView(R.id.lv_bljg);
        et_nbyj_insert = findView(R.id.et_nbyj_insert);
        et_ldps_insert = findView(R.id.et_ldps_insert);
        et_bljg_insert = findView(R.id.et_bljg_insert);
        ll_papaerSwitch = findView(R.id.ll_papaerSwitch);
        detailsTable = findView(R.id.task_detail_tablelayout);
        btn_prePage = findView(R.id.btn_prePage);
        btn_nextPage = findView(R.id.btn_nextPage);
        ll_cld_nbyj = findView(R.id.ll_cld_nbyj);
        ll_cld_ldps = findView(R.id.ll_cld_ldps);
        ll_cld_bljg = findView(R.id.ll_cld_bljg);
    }

    @Override
    public void initData() {
        // Arguments carry the serialized form ("cld"), the record id, the starting unit id and the
        // send/receive flag.
        Bundle bun = getArguments();
        if(bun != null) {
            // 获取从上一个页面传递过来的数据
            cld =  (GwblDetailOfChulidaData2.DataBean) bun.getSerializable("cld");
            dataid = bun.getString("dataid");
            unitid = bun.getString("unitid");
            // The starting unit is also the current unit, so opinion editing stays allowed until
            // the user switches to another unit's button.
            this.currUnitId = this.unitid;
            this.SendOrReceiveFlag = bun.getInt("SendOrReceiveFlag");
            // Keeps the default empty header when the form carries none; later steps fall back to
            // string resources when formheader is empty.
            if(cld.getFormheader() != null){
                formheader = cld.getFormheader().toString();
            }
        }
        // The header is shown and locked before the unit request goes out; the unit list comes
        // back later in the handler as GWBL_GET_CHULIDAN_UNIT.
        SetDetailByChulidanExceptShyj(cld);
        setDetailEditEnable(false);//form field的属性设置为不可编辑

        gwblManager = new GwblManager(baseActivity);
        gwblManager.getChulidanUnit(handler,SendOrReceiveFlag,dataid,unitid);

        // Registered after the first request; onDestroy unregisters it, so it receives broadcasts
        // for the whole life of the fragment.
        regeditBroadcastReceiver();
        // currPage always starts at 1 here, so the previous-page button begins disabled.
        if(currPage == 1){
            btn_prePage.setEnabled(false);
        }
    }

    /**
     * 注册处理编辑与保存广播的Receiver
     */
    private void regeditBroadcastReceiver() {
        //生成广播处理
        receiver = new MyReceiver();
        //实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        // The edit action turns on field editing and the save action submits the changed fields;
        // the receiver's refresh branch is not added to this filter.
        intentFilter.addAction("com.galvovex.fragement2.edit");
        intentFilter.addAction("com.galvovex.fragement2.edit.save");
        //注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            baseActivity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // The older overload delivers only from senders holding the given permission; the null
            // handler means onReceive runs on the main thread.
            baseActivity.registerReceiver(receiver, intentFilter, RECEIVER_PERMISSION, null);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with regeditBroadcastReceiver in initData, so a fragment is destroyed only once
        // after initData has registered.
        baseActivity.unregisterReceiver(receiver);
    }

    /**
     * Fills the header fields only; the three opinion lists are filled later per unit and page.
     * Unit name and sequence treat the literal text "null" as empty, the copy count is shown as
     * its decimal digits, and the cwyf field is always cleared.
     */
    private void SetDetailByChulidanExceptShyj(GwblDetailOfChulidaData2.DataBean cld) {
        tv_value_unitName.setText((TextUtils.isEmpty(cld.getUnitName()) || cld.getUnitName().equals("null"))? "" : cld.getUnitName());
        tv_value_swzh.setText((TextUtils.isEmpty(cld.getSequence()) || cld.getSequence().equals("null"))?"" : cld.getSequence());
        printcount.setText(String.valueOf(cld.getCpy()));
        SetSpinner(cld);
        tv_value_receive_swrq.setText(TextUtils.isEmpty(cld.getDjsj()) ? "" : cld.getDjsj());
        oa_title.setText(TextUtils.isEmpty(cld.getOa_title()) ? "" : cld.getOa_title());
        tv_value_zh.setText(cld.getAssDocSeq() == null ? "" : cld.getAssDocSeq().toString());
        tv_value_cwyf.setText("");
    }



    /**
     * Switches every header field, the three opinion sections and their item-click flags together;
     * unlike SetFieldsEnable it attaches no change watchers or styling.
     */
    public void setDetailEditEnable(boolean isEdit) {
        if(spinnerSecurity != null) {
            spinnerSecurity.setEnabled(isEdit);
        }
        tv_value_unitName.setEnabled(isEdit);
        printcount.setEnabled(isEdit);
        tv_value_receive_swrq.setEnabled(isEdit);
        oa_title.setEnabled(isEdit);
        tv_value_zh.setEnabled(isEdit);
        ll_cld_nbyj.setClickable(isEdit);
        ll_cld_bljg.setClickable(isEdit);
        ll_cld_ldps.setClickable(isEdit);
        // These flags are read by the list item click listeners set up in setShyj; 0 makes a tap
        // on an existing opinion do nothing.
        if(isEdit) {
            isCanEditnbyj = 1;
            isCanEditldps = 1;
            isCanEditbljg = 1;
        }else {
            isCanEditnbyj = 0;
            isCanEditldps = 0;
            isCanEditbljg = 0;
        }

        et_nbyj_insert.setEnabled(isEdit);
        et_bljg_insert.setEnabled(isEdit);
        et_ldps_insert.setEnabled(isEdit);

        tv_value_swzh.setEnabled(isEdit);
    }

    /**
     * Loads the security options from resources and selects the entry equal to the trimmed
     * security value. With options {"A","B","C"} and security "B ", the trimmed "B" stops the loop
     * at i = 1, so item 1 is selected; a value not in the array leaves the loop at i = 3 and the
     * spinner keeps its default first item.
     */
    private void SetSpinner(GwblDetailOfChulidaData2.DataBean cld) {
        String security = StringUtils.isEmpty(cld.getSecurity()) ? "" : cld.getSecurity().trim();
        optionArray = getResources().getStringArray(R.array.optionArrayOfSecurity);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                baseActivity, android.R.layout.simple_spinner_item,
                optionArray);
        spinnerSecurity.setGravity(Gravity.LEFT);
        // The minimum width is twice the integer form_text_size resource.
        int list_size = baseActivity.getResources().getInteger(R.integer.form_text_size);
        spinnerSecurity.setMinimumWidth(list_size*2);
        spinnerSecurity.setAdapter(arrayAdapter);
        int i=0;
        for (i=0;i < optionArray.length;i++){
            if (optionArray[i].equals(security)){
                break;
            }
        }
        // 未找到对应的密级时不设置选中项
        if (i >= optionArray.length) {
            return;
        }

        // Passing true animates the jump to the matched option.
        spinnerSecurity.setSelection(i,true);
    }

    /**
     * Handles one opinion type per call: "nbyj", "ldps" or "bljg", and any other string changes
     * nothing. It keeps the list, binds a new adapter, resizes the list through CommonUtils and
     * wires item clicks. A null or empty list hides the list and shows that section's insert text
     * instead.
     */
    private void setShyj(List<GwblDetailShyjStep2Data> listOpinion, String opinionType) {
        if("nbyj".equals(opinionType)) {
            listOpinionNbyj = listOpinion;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionNbyj);
            listViewOpinionNbyj.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionNbyj);
            // A tap on any opinion row, when the section is editable, fetches the user's own
            // opinions of that type; the answer opens the edit dialog through callShyjEdit.
            listViewOpinionNbyj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(isCanEditnbyj == 0){
                        return;
                    }
                    OperatorMyopinionType = "nbyj";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });
            if(listOpinionNbyj == null || listOpinionNbyj.size() == 0) {
                et_nbyj_insert.setVisibility(View.VISIBLE);
                listViewOpinionNbyj.setVisibility(View.GONE);
            } else {
                et_nbyj_insert.setVisibility(View.GONE);
                listViewOpinionNbyj.setVisibility(View.VISIBLE);
            }
        }
        if("ldps".equals(opinionType)) {
            listOpinionLdps = listOpinion;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionLdps);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionLdps);

            listViewOpinionLdps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(isCanEditldps == 0){
                        return;
                    }
                    OperatorMyopinionType = "ldps";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });
            if(listOpinionLdps == null || listOpinionLdps.size() == 0) {
                et_ldps_insert.setVisibility(View.VISIBLE);
                listViewOpinionLdps.setVisibility(View.GONE);
            } else {
                et_ldps_insert.setVisibility(View.GONE);
                listViewOpinionLdps.setVisibility(View.VISIBLE);
            }
        }

        if("bljg".equals(opinionType)) {
            listOpinionShyj = listOpinion;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionShyj);
            listViewOpinionShyj.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionShyj);
            listViewOpinionShyj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(isCanEditbljg == 0){
                        return;
                    }
                    OperatorMyopinionType = "bljg";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });
            if(listOpinionShyj == null || listOpinionShyj.size() == 0) {
                et_bljg_insert.setVisibility(View.VISIBLE);
                listViewOpinionShyj.setVisibility(View.GONE);
            } else {
                et_bljg_insert.setVisibility(View.GONE);
                listViewOpinionShyj.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A new GwblManager per request; the answer returns as GWBL_GET_ALL_FORM_BY_UNITID and is
     * stored for this unit id.
     */
    private void CallGetFormInfoByUnitId(String unitid) {
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getAllFormInfoByUnitId(handler,SendOrReceiveFlag,dataid,unitid);
    }

    /**
     * Only turns the three opinion sections off when the viewed unit is not the fragment's own
     * unit; it never turns them back on.
     */
    private void setEnableShyjWhenUnitidChange(){
        if(!this.unitid.equals(this.currUnitId)) {
            isCanEditnbyj = 0;
            ll_cld_nbyj.setClickable(false);
            et_nbyj_insert.setEnabled(false);
            isCanEditbljg = 0;
            ll_cld_bljg.setClickable(false);
            et_bljg_insert.setEnabled(false);
            isCanEditldps = 0;
            ll_cld_ldps.setClickable(false);
            et_ldps_insert.setEnabled(false);
        }
    }


    /**
     * For each unit in the answer it asks for that unit's forms and adds a button whose view id is
     * the numeric unit id. An empty or null list leaves no buttons and shows the three empty
     * opinion sections. With two units, two form requests go out, and each answer later fires
     * message 10000.
     */
    private void SetUnitSwitchButton(Message msg) {
        List<GwblGetUnitData> listUnit = (List<GwblGetUnitData>) msg.obj;
        if (listUnit == null || listUnit.size() <= 0) {
            // 当前单位列表为空的情况
            setShyj(null,"nbyj");
            setShyj(null,"ldps");
            setShyj(null,"bljg");
            return;
        } else {
            for (int i = 0; i < listUnit.size(); i++) {
                // add button to the end
                GwblGetUnitData gwblGetUnitData = (GwblGetUnitData) listUnit.get(i);
                String unitID = gwblGetUnitData.getUnitid();
                // Label fallback order: the unit's own form header, then the fragment's
                // formheader, then the fixed "收文处理单" text when both are blank.
                String unitName = TextUtils.isEmpty(gwblGetUnitData.getFormheader()) ? formheader: gwblGetUnitData.getFormheader();
                // 开始创建按钮
                CallGetFormInfoByUnitId(String.valueOf(unitID));
                Button localButton = new Button(baseActivity);
                // Using the unit id as the view id lets findView(Integer.valueOf(unitId)) find
                // this button again in the handler's message 10000 and below; the id must parse as
                // an integer.
                localButton.setId(Integer.valueOf(unitID));
                localButton.setTag(StringUtils.isBlank(unitName)? "收文处理单" : unitName);
                localButton.setText(StringUtils.isBlank(unitName)? "收文处理单" : unitName);

                localButton.setTextColor(baseActivity.getResources().getColor(
                        R.color.red));
                localButton.setTextSize(20);
                localButton.setGravity(Gravity.CENTER);
                localButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id =  v.getId();
                        // Looks the button up by the clicked view's id; a button that is not found
                        // makes the click do nothing.
                        Button bButton = findView(id);
                        if (bButton != null) {
                            int id2 = v.getId();
                            // Making the clicked unit current drives every later page lookup in
                            // MapUnitFromsShyj and the unit id sent with opinion deletes.
                            GwblFragmentFormChuLiDan2.this.currUnitId = String.valueOf(id2);
                            setEnableShyjWhenUnitidChange();
                            ((GwblDetailActivity2)baseActivity).setCurrUnitId(currUnitId);

                            // Sets a provisional title from formheader or the receive-header
                            // resource; setShryjByPageButtonClick then replaces it when the unit
                            // has pages.
                            String clickButtonName = TextUtils.isEmpty(GwblFragmentFormChuLiDan2.this.formheader)? GwblFragmentFormChuLiDan2.this.baseActivity.getResources().getString(R.string.title_receive_from_header):GwblFragmentFormChuLiDan2.this.formheader;
                            GwblFragmentFormChuLiDan2.this.task_detail_title.setText(clickButtonName);
                            setShryjByPageButtonClick();
                            // Posting with zero delay runs the scroll after this click handling
                            // returns, once the new opinion lists have been laid out.
                            new Handler().postDelayed(runnable,0);
                        }
                    }
                });
                ll_button.addView(localButton);
            }

            // 首次进入页面currUnitId没有赋值时的处理
            if(listUnit.size() == 1 && TextUtils.isEmpty(this.currUnitId)){
                this.currUnitId = this.unitid;
                Button bButton = findView(Integer.valueOf(unitid));
                if (bButton != null) {
                    bButton.setVisibility(View.GONE);
                }
            }
        }
    }

    private Runnable runnable = new  Runnable() {
        @Override
        public void run() {
            scrCld. scrollTo(0,0);        }
    };

    /**
     * Resets to page 1 of currUnitId and rebuilds the title, the page switcher and the three
     * opinion lists. When the unit has no stored pages, one shared empty adapter is bound to all
     * three lists and the method stops. With three pages, totalPage becomes 3, the switcher is
     * shown, next is enabled and the label reads "1/3".
     */
    private void setShryjByPageButtonClick() {
        currPage = 1;totalPage = 1;
        btn_prePage.setEnabled(false);
        List<GwblFromIndexInfoOfChuLiDan> lstFromIndex = MapUnitFromsShyj.get(currUnitId);
        if (lstFromIndex == null || lstFromIndex.size() == 0){
            listOpinionNbyj= new ArrayList<>();
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionNbyj);
            listViewOpinionShyj.setAdapter(gwblOpinionAdapter);
            listViewOpinionNbyj.setAdapter(gwblOpinionAdapter);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
            return;
        }
        if(lstFromIndex.size() > 0 ) {
            totalPage = lstFromIndex.size();
            formheader = TextUtils.isEmpty(lstFromIndex.get(currPage-1).getFormheader())? "" : lstFromIndex.get(currPage-1).getFormheader();
            // The title is the page header followed by the receive-header resource, and formheader
            // itself is overwritten with this joined text.
            String  title = formheader = (formheader + baseActivity.getResources().getString(R.string.title_receive_from_header));
            task_detail_title.setText(title);
        }
        if(totalPage > 1){
            ll_papaerSwitch.setVisibility(View.VISIBLE);
            btn_nextPage.setEnabled(true);
        }else {
            ll_papaerSwitch.setVisibility(View.GONE);
        }
        tv_page_number.setText(currPage + "/" + totalPage);
        GwblFromIndexInfoOfChuLiDan lstShyj = null ;
        // Pages are matched by form index, not by position; if no entry has index 1 the opinion
        // lists keep whatever they showed before.
        for (GwblFromIndexInfoOfChuLiDan item :lstFromIndex) {
            if(item.getFormindex() == currPage){lstShyj = item; break;}
        }
        if (lstShyj == null){return;}

        // isNullOfShyj from the app's own StringUtils decides whether a section is shown as empty
        // or bound to the returned list.
        if (com.galvovex.jh.MobileOffice.utils.StringUtils.isNullOfShyj(lstShyj.getNbyj()))
        {
            setShyj(null,"nbyj");
        }else {
            setShyj((List<GwblDetailShyjStep2Data>) lstShyj.getNbyj(), "nbyj");
        }
        if (com.galvovex.jh.MobileOffice.utils.StringUtils.isNullOfShyj(lstShyj.getLdps())){
            setShyj(null,"ldps");
        }else {
            setShyj((List<GwblDetailShyjStep2Data>) lstShyj.getLdps(), "ldps");
        }
        if (com.galvovex.jh.MobileOffice.utils.StringUtils.isNullOfShyj(lstShyj.getBljg())){
            setShyj(null,"bljg");
        }else {
            setShyj((List<GwblDetailShyjStep2Data>) lstShyj.getBljg(), "bljg");
        }
    }

    /**
     * Stores the answer under the unit id of its first entry, so an empty answer stores nothing.
     * It always sends message 10000, so every per-unit answer re-runs the current unit's click;
     * with two units the current button is clicked twice.
     */
    private void setDetailInfoByUnitIdAndFormIndex(Message msg) {
        lstFromIndex = (List<GwblFromIndexInfoOfChuLiDan>) msg.obj;
        if (lstFromIndex != null && lstFromIndex.size() > 0 ){
            if(lstFromIndex != null && lstFromIndex.size()>0) {

                MapUnitFromsShyj.put(String.valueOf(lstFromIndex.get(0).getUnitid()), lstFromIndex);
            }
        }
        handler.sendEmptyMessage(10000);
    }

    /**
     * 刷新审批意见
     */
    private void setFormInfoOfShyj(GwblFromIndexInfoOfChuLiDan lstShyj) {
        setShyj((List<GwblDetailShyjStep2Data>) lstShyj.getNbyj(), "nbyj");
        setShyj((List<GwblDetailShyjStep2Data>) lstShyj.getLdps(), "ldps");
        setShyj((List<GwblDetailShyjStep2Data>) lstShyj.getBljg(), "bljg");
    }

    /**
     * 添加意见的对话框
     */
    private void setNewInsertOpinion() {
        View inflate_diolog = View.inflate(baseActivity, R.layout.dialog_insert_opinion_layout, null);
        Dialog dialog_insert = DialogUIUtils.showCustomAlert(baseActivity, inflate_diolog, Gravity.CENTER, true, false).show();
        RadioGroup  rg_insertopinion = inflate_diolog.findViewById(R.id.rg_insertopinion);
        etShyjInsertInput = inflate_diolog.findViewById(R.id.et_shyj_insert_input);
        if (myopinionLists == null ||myopinionLists.size() <= 0){
            EditText et_shyj_input_title = inflate_diolog.findViewById(R.id.et_shyj_insert_title);
            et_shyj_input_title.setText(baseActivity.getResources().getString(R.string.title_detail_insert_title));
            etShyjInsertInput.requestFocus();
            // The delay gives the dialog time to appear before message 0 toggles the soft
            // keyboard.
            handlerKeyBoard.sendEmptyMessageDelayed(0, 1000);

            ScrollView sl_customOpinion = inflate_diolog.findViewById(R.id.sl_customOpinion);
            sl_customOpinion.setVisibility(View.GONE);

        }else {
            //动态创建Radio
            addRadioOfShyj(rg_insertopinion);
        }
        inflate_diolog.findViewById(R.id.btn_insert_opinion_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shyjInput = etShyjInsertInput.getText().toString().trim();
                // Blank or whitespace-only input shows a toast and keeps the dialog open.
                if  (StringUtils.isBlank(shyjInput)){
                    ToastUtil.showMessage(baseActivity,"请输入新增意见!");
                    return;
                }
                // The insert is sent only after an edit broadcast has supplied buttonOper; the
                // dialog closes in either case. currPage is sent as the form index and the answer
                // arrives as GWBL_INSERT_AUDIT_OPINION.
                if (buttonOper != null){
                    gwblManager = new GwblManager(baseActivity);
                    gwblManager.DoInsertMyopinion(handler,SendOrReceiveFlag,dataid,shyjInput,
                            OperatorMyopinionType,GwblFragmentFormChuLiDan2.this.unitid,String.valueOf(currPage),buttonOper.getText());
                }
                DialogUIUtils.dismiss(dialog_insert);
                // Message 1 after 500 ms hides the keyboard once the dialog has gone.
                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
            }
        });
        inflate_diolog.findViewById(R.id.btn_insert_opinion_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_insert);
                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
            }
        });
    }
    @Override
    public void initListener() {
        btn_prePage.setOnClickListener(this);
        btn_nextPage.setOnClickListener(this);
        et_nbyj_insert.setOnClickListener(this);
        et_ldps_insert.setOnClickListener(this);//领导批示选项按钮事件
        et_bljg_insert.setOnClickListener(this);//办理结果选项按钮事件

        tv_value_receive_swrq.setOnClickListener(this);
        ll_cld_bljg.setOnClickListener(this);
        ll_cld_nbyj.setOnClickListener(this);
        ll_cld_ldps.setOnClickListener(this);
    }

    /**
     * 设置Code按钮的属性
     */
    private void setRaidBtnAttribute(final RadioButton btnCode, String codeName, int id,String ttag){
        if(btnCode == null){return;}
        btnCode.setTextColor(getResources().getColor(R.color.black));
        btnCode.setId(id);
        btnCode.setTag(ttag);
        btnCode.setTextSize(20);
        // replaceAll takes a regex; "\r" and "\n" match those control characters literally.
        codeName = codeName.replaceAll("\r","");
        codeName = codeName.replaceAll("\n","");
        btnCode.setText(codeName);
        btnCode.setPadding(2,0,2,0);
        btnCode.setGravity(Gravity.CENTER);
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shyjButtonSelectText = btnCode.getText().toString();
                shyjButtonSelectID = btnCode.getTag().toString();
                if(etShyjInsertInput != null) {
                    etShyjInsertInput.setText(shyjButtonSelectText);
                }
            }
        });
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are replaced with zero in addRadioOfShyj once the button joins its group.
        linearLayoutParams.setMargins(10 , 20, 10, 0);
        btnCode.setLayoutParams(linearLayoutParams);
    }
    /**
     * Adds one radio button per opinion in myopinionLists, in list order, with ids 0, 1, 2 and so
     * on; an opinion with null text shows as an empty button.
     */
    public void addRadioOfShyj(RadioGroup radioGroup) {
        if(myopinionLists == null) { return ;}
        int i = 0 ;
        for(GwblAuditOpinionList item: myopinionLists) {
            RadioButton radioBtn = new RadioButton(baseActivity);
            String  codeName = item.getOpinion() == null? "": item.getOpinion();
            setRaidBtnAttribute(radioBtn,codeName,
                    i,myopinionLists.get(i).getId());
            radioGroup.addView(radioBtn);
            // After addView the group has given the button its own LinearLayout-based params,
            // which are cast here and reset to zero margins.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) radioBtn
                    .getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            radioBtn.setLayoutParams(layoutParams);
            i++ ;
        }
    }
    /**
     * Delayed keyboard control for the dialogs: message 0 toggles the soft keyboard open unless
     * Utils.isPad says the device is a tablet, and message 1 hides it. The delays let a dialog
     * finish showing or closing first.
     */
    Handler handlerKeyBoard = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    InputMethodManager inputManager = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 如果是Pad 不执行打开软键盘的动作
                    if (! Utils.isPad(baseActivity)) {
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
                case 1:
                    InputMethodManager inputManager2 = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hiding needs a focused view and a window token; without them
                    // hideSoftInputFromWindow is skipped.
                    if (baseActivity.getCurrentFocus() != null && baseActivity.getWindow().getDecorView().getWindowToken() != null) {
                        inputManager2.hideSoftInputFromWindow(baseActivity.getWindow().getDecorView().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
                default:
                    break;
            }

            // Returning false also lets the Handler's own handleMessage run, which does nothing by
            // default.
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_prePage:
                currPage -- ;
                setFormDetailInfo();
                break;
            case R.id.btn_nextPage:
                currPage ++ ;
                setFormDetailInfo();
                break;
            case R.id.ll_cld_nbyj:
            case R.id.et_nbyj_insert:
                OperatorMyopinionType = "nbyj";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.ll_cld_ldps:
            case R.id.et_ldps_insert:
                OperatorMyopinionType = "ldps";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.ll_cld_bljg:
            case R.id.et_bljg_insert:
                OperatorMyopinionType = "bljg";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.tv_value_receive_swrq:
                // 修改收文日期
                DialogUIUtils.showDatePick(baseActivity, Gravity.CENTER, "选择日期", System.currentTimeMillis()+1*60*1000, 1, 0, dialogDateTimeSaveListener).show();

                break;
        }
    }

    /**
     * The parameter shadows the field of the same name; the answer returns as
     * GWBL_GET_AUDIT_OPINION_LIST.
     */
    private void getMyopinions(String OperatorMyopinionType) {
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getMyopinion(SendOrReceiveFlag,dataid,String.valueOf(currPage),
                OperatorMyopinionType,handler);

    }
    private DialogUIDateTimeSaveListener dialogDateTimeSaveListener = new DialogUIDateTimeSaveListener() {
        @Override
        public void onSaveSelectedDate(int tag, String selectedDate) {
            tv_value_receive_swrq.setText(selectedDate);
        }
    };
    /**
     * '获取意见列表'对应API
     */
    private void getListcustomopinions() {
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getListcustomopinions(handler);
    }


    /**
     * 意见的增加、编辑、删除选择对话框
     */
    private void callShyjEdit() {
        shyjButtonSelectText = "";
        shyjButtonSelectID = "";
        if(StringUtils.isBlank(OperatorMyopinionType)){
            return;
        }
        // An empty answer from getMyopinions lands here, so a section with no own opinions opens
        // the add dialog directly.
        if (myopinionLists == null ||myopinionLists.size() == 0){//Mycollect
            shyjButtonSelectText = "";
            getListcustomopinions();
            return;
        }

        View inflate_diolog = View.inflate(baseActivity, R.layout.custom_dialog_layout, null);
        Dialog btnEdit_dialog = DialogUIUtils.showCustomAlert(baseActivity, inflate_diolog, Gravity.CENTER, true, false).show();
        RadioGroup  rg_radioGroup = inflate_diolog.findViewById(R.id.hobby);

        addRadioOfShyj(rg_radioGroup);

        //定义‘增加’按钮功能
        inflate_diolog.findViewById(R.id.btn_ShyjInsert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //将点击标识符更改为下面的值
                operatorTypeOfMyopinion = GWBL_OPERATOR_INSERT;// 意见增加
                DialogUIUtils.dismiss(btnEdit_dialog);
                shyjButtonSelectText = "";

                // The presets fetched here replace myopinionLists, so the add dialog lists presets
                // rather than the user's own opinions.
                getListcustomopinions();
            }
        });
        //定义‘编辑’按扭功能
        inflate_diolog.findViewById(R.id.btn_ShyjEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取点击RadioButton的值,如果没有选择数据,点击无效
                if(StringUtils.isBlank(shyjButtonSelectText)){
                    ToastUtil.showMessage(baseActivity,"请选择修改意见!");
                    return;
                }
                //将点击标识符更改为下面的值
                operatorTypeOfMyopinion = GWBL_OPERATOR_EDIT;// 意见编辑
                DialogUIUtils.dismiss(btnEdit_dialog);
                CallEditSelectShyj();
            }
        });
        //定义‘删除’按扭功能
        inflate_diolog.findViewById(R.id.btn_ShyjDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取点击RadioButton的值,如果没有选择数据,点击无效
                if(StringUtils.isBlank(shyjButtonSelectID)){
                    ToastUtil.showMessage(baseActivity,"请选择要删除的意见!");
                    return;
                }
                //将点击标识符更改为下面的值
                operatorTypeOfMyopinion = GWBL_OPERATOR_DELETE;// 意见删除
                gwblManager = new GwblManager(baseActivity);
                // Delete sends currUnitId and currPage; the result is handled as GWBL_DEL_OPINION,
                // and success reloads the current unit's forms.
                gwblManager.DodeleteMyopinion(handler,SendOrReceiveFlag,dataid,String.valueOf(currPage),currUnitId,shyjButtonSelectID);
                DialogUIUtils.dismiss(btnEdit_dialog);
            }
        });
        //定义‘取消’按钮功能
        inflate_diolog.findViewById(R.id.btn_Shyj_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(btnEdit_dialog);
            }
        });
    }
    /**
     * 刷新编辑后的意见集合
     * @param opinion     用来更改列表集合中对应id项的内容
     * @param id         id值用来确定列表集合中哪个对象被修改
     */
    private void updateMyopinions(String opinion,String id){
        myopinionListsNew = new ArrayList<>();
        for(GwblAuditOpinionList item: myopinionLists) {
            if (item.getId().equals(id)) {
                item.setOpinion(opinion);
                myopinionListsNew.add(item);
            } else {
                myopinionListsNew.add(item);
            }
        }
        if(myopinionListsNew.size() > 0) {
            myopinionLists = myopinionListsNew ;
        }
    }
    /**
     * 编辑审批意见页面 及选项
     */
    private void CallEditSelectShyj() {
        View inflate_diolog = View.inflate(baseActivity, R.layout.dialog_shyj_layout, null);
       final Dialog dialog_input =  DialogUIUtils.showCustomAlert(baseActivity, inflate_diolog, Gravity.CENTER, true, false).show();
        etEditOpinion = inflate_diolog.findViewById(R.id.et_input_shyj);
        etEditOpinion.setText(shyjButtonSelectText);
        // The final local keeps this dialog's input for the OK listener even if etEditOpinion is
        // reassigned by a later dialog.
        final EditText etEditShyj1 = etEditOpinion;
        etEditOpinion.requestFocus();
        // 500 ms after the focus request, message 0 opens the keyboard on the pre-filled input.
        handlerKeyBoard.sendEmptyMessageDelayed(0, 500);

        Button button = inflate_diolog.findViewById(R.id.btn_shyj_input_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editShyjTest = etEditShyj1.getText().toString();
                DialogUIUtils.dismiss(dialog_input);
                gwblManager = new GwblManager(baseActivity);
                gwblManager.DoEditMyopinion(handler,SendOrReceiveFlag,dataid,editShyjTest,
                        OperatorMyopinionType,GwblFragmentFormChuLiDan2.this.unitid,
                        String.valueOf(GwblFragmentFormChuLiDan2.this.currPage),shyjButtonSelectID,buttonOper.getText());
                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
            }
        });

        Button button_cancel = inflate_diolog.findViewById(R.id.btn_shyj_input_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_input);
                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
            }
        });
    }
    /**
     * 按当前页码显示对应处理单的审批意见
     */
    private void setFormDetailInfo() {
        if(currPage == -1){return;}
        if(currPage > totalPage){
            currPage = totalPage;
            return;
        }
        if(currPage == totalPage) {
            btn_nextPage.setEnabled(false);
        }else {
            btn_nextPage.setEnabled(true);
        }

        if(currPage == 1) {
            btn_prePage.setEnabled(false);
        }else {
            btn_prePage.setEnabled(true);
        }
        List<GwblFromIndexInfoOfChuLiDan> lstFromIndex = MapUnitFromsShyj.get(currUnitId);
        if(lstFromIndex != null && lstFromIndex.size() > 0) {
            this.totalPage = lstFromIndex.size();
        }
        tv_page_number.setText(this.currPage + "/" + this.totalPage);
        GwblFromIndexInfoOfChuLiDan fromdata = null;
        // As in setShryjByPageButtonClick, the page is found by matching form index, and a missing
        // index leaves the lists unchanged.
        Iterator<GwblFromIndexInfoOfChuLiDan> it = lstFromIndex.iterator();
        while (it.hasNext()) {
            GwblFromIndexInfoOfChuLiDan item = it.next();
            if(item.getFormindex() == currPage){
                fromdata =  item;break;
            }
        }
        if(fromdata == null){return;}
        setFormInfoOfShyj(fromdata);
    }
    /**
     * One watcher per editable field key; after each edit it compares the text with the value
     * loaded in cld and adds or removes the key in realChangeFields. If oa_title was loaded as
     * "A", typing "AB" adds the key and enables save, and deleting back to "A" removes it again.
     */
    class MyTextWatcher implements TextWatcher{
        String fields;
        public MyTextWatcher(String fields){
            this.fields = fields;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (fields){
                case "unitName":
                    if((!TextUtils.isEmpty(cld.getUnitName()) ? cld.getUnitName() : "").equals(s.toString())){
                        if(realChangeFields.contains(fields)){
                            realChangeFields.remove(fields);
                        }
                    }else {
                        if(!realChangeFields.contains(fields)) {
                            realChangeFields.add(fields);
                        }
                    }break;
                case "cpy":
                    // An empty copy count counts as 0, so clearing the field matches a loaded
                    // count of 0.
                    if(cld.getCpy() == Integer.parseInt(TextUtils.isEmpty(s.toString())?"0":s.toString())){
                        if(realChangeFields.contains(fields)){
                            realChangeFields.remove(fields);
                        }
                    }else {
                        if(!realChangeFields.contains(fields)) {
                            realChangeFields.add(fields);
                        }
                    }break;
                case "djsj":
                    if((!TextUtils.isEmpty(cld.getDjsj()) ? cld.getDjsj() : "").equals(s.toString())){
                        if(realChangeFields.contains(fields)){
                            realChangeFields.remove(fields);
                        }
                    }else {
                        if(!realChangeFields.contains(fields)) {
                            realChangeFields.add(fields);
                        }
                    }break;
                case "oa_title":
                    if((!TextUtils.isEmpty(cld.getOa_title()) ? cld.getOa_title() : "").equals(s.toString())){
                        if(realChangeFields.contains(fields)){
                            realChangeFields.remove(fields);
                        }
                    }else {
                        if(!realChangeFields.contains(fields)) {
                            realChangeFields.add(fields);
                        }
                    }break;
                case "assDocSeq":
                    if((cld.getAssDocSeq() != null ? cld.getAssDocSeq().toString() : "").equals(s.toString())){
                        if(realChangeFields.contains(fields)){
                            realChangeFields.remove(fields);
                        }
                    }else {
                        if(!realChangeFields.contains(fields)) {
                            realChangeFields.add(fields);
                        }
                    }break;
                case "sequence":
                    if((!TextUtils.isEmpty(cld.getSequence()) ? cld.getSequence() : "").equals(s.toString())){
                        if(realChangeFields.contains(fields)){
                            realChangeFields.remove(fields);
                        }
                    }else {
                        if(!realChangeFields.contains(fields)) {
                            realChangeFields.add(fields);
                        }
                    }break;
            }
            // The save button reflects all tracked fields together, so undoing one change keeps
            // save enabled while another field still differs.
            if(realChangeFields.size() > 0) {
                ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(true);
            }else {
                ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(false);
            }
        }
    }
    /**
     * Enables only the keys listed in editfieldslist, restyles them and attaches change tracking;
     * an empty or null list leaves everything as it is. Each call starts a fresh realChangeFields,
     * while watchers added by earlier calls stay attached and update the new list.
     */
    public void SetFieldsEnable(boolean isEdit){
        if(editfieldslist == null || editfieldslist.length==0){return;}
        realChangeFields = new ArrayList<>();
        for (String field:editfieldslist){
            if(field.equals("security")){
                spinnerSecurity.setBackgroundResource(R.drawable.spinner_dro);
                // The security selection is compared with the loaded value untrimmed, unlike
                // SetSpinner, which trims before matching.
                spinnerSecurity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        String selectItem = spinnerSecurity.getItemAtPosition(arg2).toString();
                        String curSecurity = TextUtils.isEmpty(cld.getSecurity()) ? "" : cld.getSecurity();
                        if(curSecurity.equals(selectItem)){
                            if(realChangeFields.contains("security")){
                                realChangeFields.remove("security");
                            }
                            if(realChangeFields.size() == 0){
                                ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(false);
                            }
                        }else {
                            if(!realChangeFields.contains("security")){
                                realChangeFields.add("security");
                            }
                            ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(true);
                        }
                    }
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
                spinnerSecurity.setEnabled(isEdit);
            }else if(field.equals("unitName")){
                tv_value_unitName.setEnabled(isEdit);
                tv_value_unitName.setBackgroundResource(R.drawable.selector_input);
                tv_value_unitName.addTextChangedListener(new MyTextWatcher("unitName"));
            }else if(field.equals("cpy")){
                printcount.setEnabled(isEdit);
                printcount.setBackgroundResource(R.drawable.selector_input);
                printcount.addTextChangedListener(new MyTextWatcher("cpy"));
            }else if(field.equals("djsj")){
                tv_value_receive_swrq.setEnabled(isEdit);
                tv_value_receive_swrq.setBackgroundResource(R.drawable.selector_input);
                tv_value_receive_swrq.addTextChangedListener(new MyTextWatcher("djsj"));
            }else if(field.equals("oa_title")){
                oa_title.setEnabled(isEdit);
                oa_title.setBackgroundResource(R.drawable.selector_input);
                oa_title.addTextChangedListener(new MyTextWatcher("oa_title"));
            }else if(field.equals("assDocSeq")){
                tv_value_zh.setEnabled(isEdit);
                tv_value_zh.setBackgroundResource(R.drawable.selector_input);
                tv_value_zh.addTextChangedListener(new MyTextWatcher("assDocSeq"));
            }else if(field.equals("nbyj")){
                et_nbyj_insert.setEnabled(isEdit);
                et_nbyj_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                listViewOpinionNbyj.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                // The opinion flags are set to 1 whatever isEdit is, so a listed section's rows
                // react to taps.
                isCanEditnbyj = 1;
                ll_cld_nbyj.setClickable(isEdit);
            }else if(field.equals("bljg")){
                et_bljg_insert.setEnabled(isEdit);
                et_bljg_insert.setBackgroundResource(R.drawable.selector_input);
                et_bljg_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                listViewOpinionShyj.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                isCanEditbljg = 1;
                ll_cld_bljg.setClickable(isEdit);
            }else if(field.equals("ldps")){
                et_ldps_insert.setEnabled(isEdit);
                et_ldps_insert.setBackgroundResource(R.drawable.selector_input);
                listViewOpinionLdps.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                et_ldps_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                isCanEditldps = 1;
                ll_cld_ldps.setClickable(isEdit);
            }
            else if(field.equals("sequence")){
                tv_value_swzh.setEnabled(isEdit);
                tv_value_swzh.setBackgroundResource(R.drawable.selector_input);
                tv_value_swzh.addTextChangedListener(new MyTextWatcher("sequence"));
            }
        }
        // The cwyf field stays read-only whatever fields are listed.
        tv_value_cwyf.setEnabled(false);
    }

    /**
     * Handles the host activity's broadcasts. The edit action reads the editable field keys and
     * the operator button, then enables those fields. The save action needs a prior edit list; it
     * builds a bean from the changed fields and submits it with the intent's button id, button
     * name, field config and unit id.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.galvovex.fragement2.edit".equals(action)) {
                String editfields = intent.getStringExtra("editfields");
                // The operator button arrives serialized inside the "BUNDLE" extra rather than as
                // a top-level extra.
                Bundle bundle = intent.getBundleExtra("BUNDLE"); //从Bundle中取出数据

                buttonOper = (GwblChulidanOperatorButton.DataBean)bundle.getSerializable("operatorObj");

                if(!TextUtils.isEmpty(editfields)) {
                    editfieldslist = editfields.split(",");
                }else {
                    editfieldslist = null;
                }
                SetFieldsEnable(true);
            }else if("com.galvovex.fragement2.edit.save".equals(action)){
                if(editfieldslist == null){
                    ToastUtil.showMessage(baseActivity,"没有编辑数据!");
                    return;
                }
                String nextstep = intent.getStringExtra("btnid");
                String buttonname = intent.getStringExtra("btnname");
                String fieldconfig = intent.getStringExtra("fieldconfig");
                // The unit id from the intent replaces unitid, so later opinion inserts and edits
                // also use it.
                unitid = intent.getStringExtra("unitid");
                GwblDetailOfChulidaData2.DataBean bean = new GwblDetailOfChulidaData2.DataBean();
                gwblManager = new GwblManager(baseActivity);
                // Only changed fields are copied into the fresh bean; the others keep the bean's
                // defaults, and the returned keys tell the server which values count.
                String[] editlist = getRealChangeList(bean);
                gwblManager.SendChuLiDanToServer2(handler,editlist,fieldconfig,SendOrReceiveFlag,dataid,buttonname,unitid,nextstep,bean);

            }else if("com.galvovex.fragement2.refresh".equals(action)){
                setDetailEditEnable(false);
            }

        }
    }

    /**
     * Builds a comma-joined key list and copies each changed value into the bean in the order the
     * changes happened. For ["oa_title","cpy"] the buffer is "oa_title,cpy," and split drops the
     * trailing empty part, giving two keys. With no changes the buffer is empty and split returns
     * an array holding one empty string.
     */
    private String[] getRealChangeList(GwblDetailOfChulidaData2.DataBean bean){
        StringBuffer sf = new StringBuffer();
        for (String field : realChangeFields){
            if (field.equals("security")){
                sf.append("security,");
                bean.setSecurity(TextUtils.isEmpty(spinnerSecurity.getSelectedItem().toString())?"" :spinnerSecurity.getSelectedItem().toString());
            }else if(field.equals("unitName")){
                sf.append("unitName,");
                bean.setUnitName(tv_value_unitName.getText().toString().trim());
            }else if(field.equals("cpy")){
                sf.append("cpy,");
                // An empty copy count is sent as 0.
                bean.setCpy(Integer.valueOf(TextUtils.isEmpty(printcount.getText().toString())?"0":printcount.getText().toString()));
            }else if(field.equals("djsj")){
                sf.append("djsj,");
                bean.setDjsj(tv_value_receive_swrq.getText().toString());
            }else if(field.equals("oa_title")){
                sf.append("oa_title,");
                bean.setOa_title(oa_title.getText().toString().trim());
            }else if(field.equals("assDocSeq")){
                sf.append("assDocSeq,");
                bean.setAssDocSeq(tv_value_zh.getText().toString());
            }else if(field.equals("sequence")){
                sf.append("sequence,");
                bean.setSequence(tv_value_swzh.getText().toString());
            }
        }

        String ss = sf.toString();
        return ss.split(",");
    }

    // 是否可编辑意见 0：否；1：是
    private int isCanEditnbyj = 0;
    private int isCanEditldps = 0;
    private int isCanEditbljg = 0;


    // 网络请求结果返回处理
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


                //获取单位状态等
                case YCSZFBaseManager.GWBL_GET_CHULIDAN_UNIT:
                    SetUnitSwitchButton(msg);
                    break;
                case YCSZFBaseManager.GWBL_GET_ALL_FORM_BY_UNITID:
                    setDetailInfoByUnitIdAndFormIndex(msg);
                    break;
                // Locks save, finds the current unit's button by its numeric id and labels it with
                // page 1's header or the send-header resource. performClick then runs the whole
                // unit-switch path, updating title, pages and opinions.
                case 10000:/*设置 审批意见*/
                    ((GwblDetailActivity2)baseActivity).setBtnSaveEnable(false);
                    Button bButton = findView(Integer.valueOf(currUnitId));
                    if (bButton != null) {
                        List<GwblFromIndexInfoOfChuLiDan> lstFromIndex = MapUnitFromsShyj.get(GwblFragmentFormChuLiDan2.this.currUnitId);
                        if (lstFromIndex != null && lstFromIndex.size() > 0 && !TextUtils.isEmpty( lstFromIndex.get(0).getFormheader())) {
                            formheader =  lstFromIndex.get(0).getFormheader();
                        } else {
                            formheader = baseActivity.getResources().getString(R.string.title_send_from_header);
                        }
                        if(!TextUtils.isEmpty(formheader)){
                            bButton.setText(formheader);
                        }
                        bButton.performClick();
                    }
                    break;
                case YCSZFBaseManager.GWBL_GET_LISTCUSTOMOPINIONS_LIST:
                    myopinionLists = (List<GwblAuditOpinionList>) msg.obj;
                    setNewInsertOpinion();
                    break;
                case YCSZFBaseManager.GWBL_GET_AUDIT_OPINION_LIST:
                    myopinionLists = (List<GwblAuditOpinionList>) msg.obj;
                    callShyjEdit();
                    break;
                case YCSZFBaseManager.GWBL_DEL_OPINION:
                    {
                        String strresponse = (String) msg.obj;

                        // Success is found by searching the raw response for the text
                        // "success":true with no space; a response formatted with a space after
                        // the colon counts as a failure.
                        if (strresponse.contains("\"success\":true")) {
                            ToastUtil.showMessage(baseActivity, "删除成功!");
                            // 重新请求数据刷新页面
                            CallGetFormInfoByUnitId(GwblFragmentFormChuLiDan2.this.currUnitId);
                        } else {
                            ToastUtil.showMessage(baseActivity, "删除失败!");
                        }

                    }
                    break;
                case YCSZFBaseManager.GWBL_INSERT_AUDIT_OPINION:
                    {
                        String strresponse = (String) msg.obj;

                        if (strresponse.contains("\"success\":true")) {
                            ToastUtil.showMessage(baseActivity, "新增成功!");
                            CallGetFormInfoByUnitId(GwblFragmentFormChuLiDan2.this.currUnitId);
                            // A successful insert also clears the last add dialog's input.
                            etShyjInsertInput.setText("");
                        } else {
                            ToastUtil.showMessage(baseActivity, "新增失败!");
                        }

                    }
                    break;

                case YCSZFBaseManager.GWBL_EDIT_AUDIT_OPINION://保存
                    {
                        String strresponse = (String) msg.obj;

                        // Only success is handled for edits; a failed edit shows no message.
                        if (strresponse.contains("\"success\":true")) {
                            ToastUtil.showMessage(baseActivity, "保存成功!");
                            CallGetFormInfoByUnitId(GwblFragmentFormChuLiDan2.this.currUnitId);
                            // 隐藏键盘
                            baseActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (etEditOpinion != null) {
                                        KeyboardUtils .hideKeyboard(etEditOpinion);
                                    }
                                }
                            });
                        }

                    }
                    break;
                case YCSZFBaseManager.OPERATOR_SendChuLiDanToServerReceive:
                {
                    String resp = (String) msg.obj;
                    // A successful save reloads the current unit through message 10000, which also
                    // locks the save button again; a failed save shows nothing.
                    if(resp.contains("\"success\":true")){
                        showToast("保存成功！");
                        handler.sendEmptyMessage(10000);
                    }
                }
                break;
            }
            // Lets the base Handler see the message after the switch; its default handleMessage
            // does nothing.
            super.handleMessage(msg);
        }
    };

}
