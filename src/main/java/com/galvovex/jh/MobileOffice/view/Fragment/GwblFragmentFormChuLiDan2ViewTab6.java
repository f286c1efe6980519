/*
 * Shows one processing form taken from the fragment arguments, loads the units attached to it and
 * each unit's form pages with three opinion lists, and lets the user page through those lists and
 * add, change or delete opinions. Control runs through one Handler: initData asks the manager for
 * the units, SetUnitSwitchButton adds a button per unit and requests that unit's pages, each page
 * reply is stored in MapUnitFromsShyj under its unit id, and message 10000 then clicks the current
 * unit's button to redraw. Editing starts when a broadcast delivers the editable field list and
 * the operator button, or when a unit button is clicked; SetFieldsEnable unlocks those fields, and
 * text watchers record changed field names in realChangeFields. A save broadcast turns that list
 * into the field names and values sent to the server, and a success reply clears it and redraws.
 * OperatorMyopinionType and currPage are set before each opinion request and tell the later
 * dialogs which list and page they act on.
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

/**
 * initView must run before initData and initListener, because both dereference the views it looks
 * up.
 */
public class GwblFragmentFormChuLiDan2ViewTab6 extends JHZWBaseFragment {
    private TableLayout detailsTable;
    private TextView task_detail_title, tv_page_number, tv_value_oper_date, et_shyj_insert, et_ldps_insert, et_bljg_insert;
    private EditText tv_value_cbr, tv_value_jhr, tv_value_dbr, tv_value_assDocSeq, tv_value_ndsxbh, tv_value_unitName, oa_title;
    private TextView tv_value_jssj1;
    private Button btn_nextPage, btn_prePage;
    private LinearLayout ll_papaerSwitch, ll_cld_shyj, ll_cld_ldps, ll_cld_bljg, ll_button;
    private MyListView listViewOpinionShyj, listViewOpinionLdps, listViewOpinionBljg;
    /**
     * Operator button from the last edit broadcast. Its text goes with every insert and edit
     * request, and both dialogs refuse to send while it is null.
     */
    private GwblChulidanOperatorButton.DataBean buttonOper;
    /**
     * editfieldslist holds the field names the user may edit, split from a comma list; a null or
     * empty list makes SetFieldsEnable return at once, and a null list makes a save broadcast stop
     * with a message. optionArray is shared by both spinners and holds whichever list SetSpinner
     * loaded last.
     */
    private String[] editfieldslist, optionArray;
    /**
     * Names of edited fields whose current text differs from cld. It is created by the first
     * SetFieldsEnable call, cleared after a successful save and read by getRealChangeList to build
     * the save request.
     */
    private ArrayList<String> realChangeFields;
    private List<GwblFromIndexInfoOfChuLiDan> lstFromIndex;
    /**
     * unitid is the unit the fragment opened with, replaced by the unit in a save broadcast, and
     * is sent with insert and edit requests. currUnitId is the unit whose button was last clicked
     * and keys MapUnitFromsShyj. shyjButtonSelectText and shyjButtonSelectID hold the text and tag
     * of the opinion radio last clicked.
     */
    private String unitid, dataid, OperatorMyopinionType, shyjButtonSelectText, currUnitId, shyjButtonSelectID, editShyjTest;
    /**
     * Form data from the arguments. It fills the header fields and is the baseline every watcher
     * compares edited text against; the shown code never reassigns it after initData.
     */
    private GwblDetailOfChulidaData2.DataBean cld;
    private Spinner spinnerSecurity, spinnerUrgen;
    private EditText etEditOpinion;
    private EditText etShyjInsertInput;
    /**
     * currPage is 1-based within the current unit's pages and totalPage is that unit's page count.
     * The three isCanEdit flags are 0 or 1 and are read when a list item is clicked.
     * SendOrReceiveFlag goes with every manager call; it keeps 2 only when there are no arguments,
     * because Bundle.getInt returns 0 for a missing key.
     */
    private int currPage = 1, totalPage = 1, isCanEditldps, isCanEditshyj, isCanEditbljg, SendOrReceiveFlag = 2;
    private int Fromindex = 1;
    private MyReceiver receiver;
    private String operatorTypeOfMyopinion = "";
    private GwblManager gwblManager;
    private List<GwblDetailShyjStep2Data> listOpinionLdps = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionShyj = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionBljg = new ArrayList<>();
    /**
     * Opinions returned for the chosen kind and page, or the custom opinions after a
     * GWBL_GET_LISTCUSTOMOPINIONS_LIST reply replaces it. addRadioOfShyj builds its radios from
     * whichever list it holds at that moment.
     */
    public List<GwblAuditOpinionList> myopinionLists = new ArrayList<>();
    public List<GwblAuditOpinionList> myopinionListsNew = new ArrayList<>();
    /**
     * Title text for the form. The arguments set it first, and message 10000 and
     * setShryjByPageButtonClick each overwrite it from the current unit's first page.
     */
    private String formheader = "";
    /**
     * Rebuilt for each list that is bound, so it refers to the adapter of the list bound last.
     */
    private GwblOpinionOfCLDAdapter gwblOpinionAdapter;

    /**
     * Maps a unit id string to that unit's page list as the server returned it. A later reply for
     * the same unit replaces the entry; an empty reply adds nothing, and that unit then shows
     * empty lists.
     */
    private Map<String, List<GwblFromIndexInfoOfChuLiDan>> MapUnitFromsShyj = new HashMap<>();
    private ScrollView scrCld;
    /**
     * Scrolls the form back to the top. A unit button click posts it through a new Handler, so it
     * runs after the click handler has returned and the lists have been rebound.
     */
    private Runnable runnable = new Runnable(){
        @Override
        public void run() {
            scrCld.scrollTo(0,0);

        }
    };
    /**
     * initData reads the keys cld, dataid, unitid and SendOrReceiveFlag from the arguments, so the
     * caller sets them on the returned instance before it is shown.
     */
    public static GwblFragmentFormChuLiDan2ViewTab6 newInstance() {
        GwblFragmentFormChuLiDan2ViewTab6 contentFragment = new GwblFragmentFormChuLiDan2ViewTab6();
        return contentFragment;
    }

    @Override
    public void initView() {
        scrCld=findView(R.id.scrollView_cld);
        scrCld.scrollTo(0, 0);
        tv_page_number=findView(R.id.tv_page_number);// 当前页/所有页
        // Container that SetUnitSwitchButton fills with one button per unit.
        ll_button=findView(R.id.tr_switch_unit);
        task_detail_title = findView(R.id.task_detail_title);
        tv_value_unitName = findView(R.id.tv_value_unitName);
        tv_value_ndsxbh = findView(R.id.tv_value_ndsxbh);
        tv_value_assDocSeq = findView(R.id.tv_value_assDocSeq);
        spinnerSecurity = findView(R.id.spin_cld_value_security);
        spinnerUrgen = findView(R.id.spin_cld_value_urgen);
        tv_value_oper_date = findView(R.id.tv_value_oper_date);
        oa_title = findView(R.id.tv_value_oa_title);
        tv_value_jssj1 = findView(R.id.tv_value_jssj1);
        listViewOpinionShyj = findView(R.id.lv_shyj);
        listViewOpinionLdps = findView(R.id.lv_ldps);
        listViewOpinionBljg = findView(R.id.lv_bljg);

        et_shyj_insert = findView(R.id.et_shyj_insert);
        et_ldps_insert = findView(R.id.et_ldps_insert);
        et_bljg_insert = findView(R.id.et_bljg_insert);

        ll_papaerSwitch = findView(R.id.ll_papaerSwitch);

        detailsTable =  findView(R.id.task_detail_tablelayout);
        btn_prePage = findView(R.id.btn_prePage);
        btn_nextPage = findView(R.id.btn_nextPage);
        ll_cld_shyj = findView(R.id.ll_cld_shyj);
        ll_cld_ldps = findView(R.id.ll_cld_ldps);
        ll_cld_bljg = findView(R.id.ll_cld_bljg);
        tv_value_cbr= findView(R.id.tv_value_cbr);
        tv_value_jhr= findView(R.id.tv_value_jhr);
        tv_value_dbr= findView(R.id.tv_value_dbr);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.task_detail_activity2_viewtab6;
    }

    @Override
    public void initData() {
        Bundle bundle = this.getArguments();
        if(bundle != null){
            cld = (GwblDetailOfChulidaData2.DataBean) bundle.getSerializable("cld");
            dataid = bundle.getString("dataid");
            // Both start as the opening unit; afterwards only currUnitId moves, when a unit button
            // is clicked.
            currUnitId = unitid = bundle.getString("unitid");
            SendOrReceiveFlag=bundle.getInt("SendOrReceiveFlag");
            // Kept as a fallback title for units that have no header of their own.
            if (cld.getFormheader() != null) {
                formheader = cld.getFormheader().toString();
            }
        }
        //设置详情中除审批意见外的信息
        SetDetailByChulidanExceptShyj(cld);

        // Everything starts locked; fields come back only through SetFieldsEnable, on an edit
        // broadcast or a unit button click.
        setDetailEditEnable(false);
        gwblManager = new GwblManager(baseActivity);
        // The reply arrives on handler as GWBL_GET_CHULIDAN_UNIT and builds the unit buttons,
        // which in turn request each unit's pages.
        gwblManager.getChulidanUnit(handler, SendOrReceiveFlag, dataid, unitid);
        regeditBroadcastReceiver();
        if (currPage == 1) {
            btn_prePage.setEnabled(false);
        }
        // Reapplies editable fields only when a list is already present on this instance.
        if (this.editfieldslist != null && this.editfieldslist.length>0) {
            SetFieldsEnable(true);
        }
    }

    private void regeditBroadcastReceiver() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galvovex.fragement2.edit");
        filter.addAction("com.galvovex.fragement2.edit.save");
        // From API 33 a dynamically registered receiver must say whether it is exported, and here
        // it is not. On older versions the receiver instead accepts broadcasts only from senders
        // holding RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            baseActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            baseActivity.registerReceiver(receiver, filter, RECEIVER_PERMISSION, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData. Pending messages are dropped so that queued
        // replies no longer reach this fragment's views.
        baseActivity.unregisterReceiver(receiver);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 设置除审批意见外的信息
     * @param cld
     * */
    private void SetDetailByChulidanExceptShyj(GwblDetailOfChulidaData2.DataBean cld) {
        // Unit name and sequence also treat the literal text null as empty, and ndsxbh below does
        // the same through isNullOfShyj.
        tv_value_unitName.setText(TextUtils.isEmpty(cld.getUnitName())||cld.getUnitName().equals("null") ? "": cld.getUnitName());
        tv_value_assDocSeq.setText(TextUtils.isEmpty(cld.getAssDocSeq())||cld.getAssDocSeq().equals("null") ? "": cld.getAssDocSeq());
        SetSpinner("security", cld);
        SetSpinner("urgen", cld);
        tv_value_oper_date.setText(TextUtils.isEmpty(cld.getOper_date()) ? "" : cld.getOper_date());
        oa_title.setText(TextUtils.isEmpty(cld.getOa_title()) ? "" : cld.getOa_title());
        tv_value_ndsxbh.setText(isNullOfShyj(cld.getNdsxbh()) ? "" : cld.getNdsxbh());

        tv_value_cbr.setText(TextUtils.isEmpty(cld.getCbr()) ? "":cld.getCbr());
        tv_value_jhr.setText(TextUtils.isEmpty(cld.getJhr()) ? "":cld.getJhr());
        tv_value_dbr.setText(TextUtils.isEmpty(cld.getDbr()) ? "":cld.getDbr());
        tv_value_jssj1.setText(TextUtils.isEmpty(cld.getJssjOne()) ? "" : cld.getJssjOne());
    }

    /**
     * Turns the base fields and all three opinion areas on or off together. With false, every list
     * item click returns at once because the three flags become 0.
     */
    public void setDetailEditEnable(boolean enable) {

        if (spinnerSecurity != null)
            spinnerSecurity.setEnabled(enable);
        tv_value_unitName.setEnabled(enable);
        tv_value_oper_date.setEnabled(enable);
        oa_title.setEnabled(enable);
        ll_cld_shyj.setClickable(enable);
        ll_cld_bljg.setClickable(enable);
        ll_cld_ldps.setClickable(enable);
        if (enable) {

            isCanEditldps=1;
            isCanEditbljg=1;
            isCanEditshyj=1;
        }
        else{
            isCanEditldps=0;
            isCanEditbljg=0;
            isCanEditshyj=0;
        }
        //设置新增按钮是否可用
        et_shyj_insert.setEnabled(enable);
        et_bljg_insert.setEnabled(enable);
        et_ldps_insert.setEnabled(enable);
        tv_value_assDocSeq.setEnabled(enable);
    }
    /**
     * type must be security or urgen. The spinner gets a fresh adapter over the matching string
     * array, a left gravity and a minimum width derived from the form text size.
     */
    private void SetSpinner(String type, GwblDetailOfChulidaData2.DataBean cld) {
        Spinner spinnerTemp = null;
        String spinnerValue = "";
        ArrayAdapter<String> adapter = null;
        if (type.equals("security")) {

            // The stored value is trimmed so that text with surrounding spaces still matches an
            // option exactly.
            spinnerValue = StringUtils.isEmpty(cld.getSecurity()) ? "" : cld.getSecurity().trim();
            optionArray = this.getResources().getStringArray(R.array.optionArrayOfSecurity);
            spinnerTemp = spinnerSecurity;
            adapter = new ArrayAdapter<String>(baseActivity, android.R.layout.simple_spinner_item, optionArray);
        }
        else if (type.equals("urgen")) {
            spinnerValue = StringUtils.isEmpty(cld.getUrgen()) ? "" : cld.getUrgen().trim();
            optionArray = this.getResources().getStringArray(R.array.optionArrayOfUrgen);
            spinnerTemp = spinnerUrgen;
            adapter = new ArrayAdapter<String>(baseActivity, android.R.layout.simple_spinner_item, optionArray);
        }

        spinnerTemp.setGravity(Gravity.LEFT);
        int textsize = baseActivity.getResources().getInteger(R.integer.form_text_size);
        // The minimum width is in pixels and is twice the configured text size integer; for
        // example, a size of 16 gives a minimum width of 32.
        spinnerTemp.setMinimumWidth(textsize * 2);
        spinnerTemp.setAdapter(adapter);
        // 只有找到匹配项时才设置选中
        for (int i = 0; i < optionArray.length; i++) {
            // With no match, including an empty stored value, the spinner keeps the first item
            // that setAdapter selected.
            if (optionArray[i].equals(spinnerValue)) {
                spinnerTemp.setSelection(i);
                break;
            }
        }
    }

    /**
     * 设置审批意见数据
     *
     * @param listdatas
     * */
    private void setShyj(List<GwblDetailShyjStep2Data> listdatas, final String type) {
        // Each branch binds a fresh adapter over listdatas, sizes the list to all its rows through
        // CommonUtils and installs a click listener. When the data is null or empty, the insert
        // box is shown instead of the list.
        if ("shyj".equals(type)) {
            this.listOpinionShyj = listdatas;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionShyj);
            listViewOpinionShyj.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionShyj);
            listViewOpinionShyj.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The flag is read at click time, so a later SetFieldsEnable or
                    // setDetailEditEnable call takes effect without rebinding the list.
                    if (isCanEditshyj == 0)
                        return;
                    OperatorMyopinionType = "shyj";
                    // The list is emptied before the request, so the reply handled as
                    // GWBL_GET_AUDIT_OPINION_LIST is the only source for the next dialog.
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });

            if (listdatas == null || listdatas.size() == 0) {
                et_shyj_insert.setVisibility(View.VISIBLE);
                listViewOpinionShyj.setVisibility(View.GONE);
            } else {
                et_shyj_insert.setVisibility(View.GONE);
                listViewOpinionShyj.setVisibility(View.VISIBLE);
            }
        }

        if ("ldps".equals(type)) {
            this.listOpinionLdps = listdatas;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionLdps);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionLdps);

            listViewOpinionLdps.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isCanEditldps == 0)
                        return;
                    OperatorMyopinionType = "ldps";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });
            if (listdatas == null || listdatas.size() == 0) {
                et_ldps_insert.setVisibility(View.VISIBLE);
                listViewOpinionLdps.setVisibility(View.GONE);
            } else {
                et_ldps_insert.setVisibility(View.GONE);
                listViewOpinionLdps.setVisibility(View.VISIBLE);
            }
        }

        if ("bljg".equals(type)) {
            this.listOpinionBljg = listdatas;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionBljg);
            listViewOpinionBljg.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionBljg);

            listViewOpinionBljg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isCanEditbljg == 0)
                        return;
                    OperatorMyopinionType = "bljg";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });

            if (listdatas == null || listdatas.size() == 0) {
                et_bljg_insert.setVisibility(View.VISIBLE);
                listViewOpinionBljg.setVisibility(View.GONE);
            } else {
                et_bljg_insert.setVisibility(View.GONE);
                listViewOpinionBljg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The reply is handled as GWBL_GET_ALL_FORM_BY_UNITID, which stores the pages and triggers a
     * redraw. This runs once per unit at start-up and again for currUnitId after every successful
     * insert, edit or delete.
     */
    private void CallGetFormInfoByUnitId(String unitid) {
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getAllFormInfoByUnitId(handler, SendOrReceiveFlag, dataid, unitid);
    }

    /**
     * When the selected unit is not the one this fragment was opened with, all three opinion kinds
     * are locked. The unit button's click handler calls it after SetFieldsEnable, so configured
     * fields do not turn them on again.
     */
    private void setEnableShyjWhenUnitidChange() {
        // unitid can be replaced by a save broadcast, after which this comparison is made against
        // that unit instead of the opening one.
        if (!unitid.equals(currUnitId)) {
            ll_cld_shyj.setClickable(false);
            isCanEditshyj = 0;
            ll_cld_shyj.setClickable(false);
            et_shyj_insert.setEnabled(false);

            isCanEditbljg=0;
            ll_cld_bljg.setClickable(false);
            et_bljg_insert.setEnabled(false);

            isCanEditldps=0;
            ll_cld_ldps.setClickable(false);
            et_ldps_insert.setEnabled(false);
        }
    }

    /**
     * For every unit in the reply, it requests the unit's pages and adds a red button whose view
     * id is the numeric unit id, so later code finds it with
     * findView(Integer.valueOf(currUnitId)). Unit ids must therefore be decimal integers, or
     * Integer.valueOf throws. The button title falls back from the unit's header to the form's
     * header and then to a fixed receive-form title.
     */
    private void SetUnitSwitchButton(Message msg){
        List<GwblGetUnitData> datalist = (List<GwblGetUnitData>) msg.obj;
        if (datalist != null && datalist.size() > 0) {
            for (int i = 0; i < datalist.size(); i++) {
                GwblGetUnitData data = datalist.get(i);
                final String unitid = data.getUnitid();
                String title=null;
                if(TextUtils.isEmpty(data.getFormheader())){
                    title=formheader;
                }else{
                    title=data.getFormheader();
                }
                // Replies come back through handler, which runs one message at a time, so the
                // button added below already exists when message 10000 looks it up.
                CallGetFormInfoByUnitId(String.valueOf(unitid));
                final Button codeBtn = new Button(baseActivity);
                codeBtn.setId(Integer.valueOf(unitid));
                codeBtn.setTag(StringUtils.isBlank(title)?"收文处理单":title);
                codeBtn.setText(StringUtils.isBlank(title)?"收文处理单":title);
                codeBtn.setTextColor(baseActivity.getResources().getColor(R.color.red));
                codeBtn.setTextSize(20);
                codeBtn.setGravity(Gravity.CENTER);
                codeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int id=view.getId();
                        Button codeBtn = (Button) GwblFragmentFormChuLiDan2ViewTab6.this.findView(id);
                        if(null != codeBtn){
                            id=view.getId();
                            // currUnitId becomes the clicked unit and is handed to the activity,
                            // so every later lookup and delete request works on that unit.
                            GwblFragmentFormChuLiDan2ViewTab6.this.currUnitId = String.valueOf(id);
                            ((GwblDetailActivity2)baseActivity).setCurrUnitId(GwblFragmentFormChuLiDan2ViewTab6.this.currUnitId);
                            String formheader=TextUtils.isEmpty(GwblFragmentFormChuLiDan2ViewTab6.this.formheader)?baseActivity.getResources().getString(R.string.title_receive_from_header):GwblFragmentFormChuLiDan2ViewTab6.this.formheader;
                            task_detail_title.setText(formheader);
                            setShryjByPageButtonClick();

                            // The editable fields here come from the global field configuration
                            // and replace any list from an edit broadcast.
                            editfieldslist=YCSZFBaseManager.filedConfig.split(",");
                            GwblFragmentFormChuLiDan2ViewTab6.this.SetFieldsEnable(true);
                            setEnableShyjWhenUnitidChange();
                            // A delay of 0 still defers the scroll to a later pass of the main
                            // loop.
                            new Handler().postDelayed(runnable, 0);
                        }
                    }
                });
                ll_button.addView(codeBtn);
            }
            // With a single unit, its button is hidden because there is nothing to switch to.
            // performClick ignores visibility, so message 10000 can still click it to redraw.
            if(datalist.size()==1){
                Button btn =findView(Integer.valueOf(currUnitId));
                if(null!=btn)
                    btn.setVisibility(View.GONE);
            }
        }else{
            // With no units at all, every list is shown empty and the insert boxes appear.
            GwblFragmentFormChuLiDan2ViewTab6.this.setShyj(null, "nbyj");
            GwblFragmentFormChuLiDan2ViewTab6.this.setShyj(null, "shyj");
            GwblFragmentFormChuLiDan2ViewTab6.this.setShyj(null, "ldps");
            GwblFragmentFormChuLiDan2ViewTab6.this.setShyj(null, "bljg");
        }
    }

    /**
     * What 0 toggles the soft keyboard, on phones only; what 1 hides it from the decor window when
     * something has focus. Both are sent delayed after a dialog opens or closes, so the dialog
     * window already exists or is already gone.
     */
    Handler handlerKeyBoard = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    InputMethodManager inputManager1 = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (!Utils.isPad(baseActivity)) {
                        inputManager1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
                case 1:
                    InputMethodManager inputManager2 = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (baseActivity.getCurrentFocus() == null || baseActivity.getWindow().getDecorView().getWindowToken() == null) {
                        return false;
                    }
                    inputManager2.hideSoftInputFromWindow(baseActivity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
            return false;
        }
    });

    /**
     * Receives every manager reply on the main thread. It returns when the fragment is no longer
     * attached, so no view is touched, and otherwise closes any loading dialog before dispatching.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (getActivity() == null)
                return;
            closeLoadingDialog();

            switch (msg.what) {
                // Redraw step. It disables save, takes the title from the first page of the
                // current unit or falls back to the send-form title, writes it on that unit's
                // button and clicks it, so the click handler redraws page 1.
                case 10000:// 点击页码按钮时调用
                    ((GwblDetailActivity2)baseActivity).setBtnSaveEnable(false);
                    Button btn = findView(Integer.valueOf(currUnitId));
                    if (null != btn) {
                        List<GwblFromIndexInfoOfChuLiDan> listfrom = MapUnitFromsShyj.get(currUnitId);
                        if (null != listfrom && listfrom.size() > 0 && !TextUtils.isEmpty(listfrom.get(0).getFormheader())) {
                            formheader = listfrom.get(0).getFormheader();
                        } else {
                            formheader = baseActivity.getResources().getString(R.string.title_send_from_header);

                        }
                        if (!TextUtils.isEmpty(formheader)) {
                            btn.setText(formheader);
                        }
                        btn.performClick();
                    }
                    break;
                // Existing opinions of the chosen kind for the current page. callShyjEdit shows
                // the chooser, or goes to the insert path when none exist.
                case YCSZFBaseManager.GWBL_GET_AUDIT_OPINION_LIST:
                    myopinionLists=(List<GwblAuditOpinionList>) msg.obj;
                    callShyjEdit();
                    break;
                // The reply text is checked for the substring "success":true. On success the
                // recorded changes are cleared and the form redraws; any other reply only closes
                // the loading dialog.
                case YCSZFBaseManager.OPERATOR_SendChuLiDanToServerReceive: //自定义意见保存按钮
                    String resultsave = (String)msg.obj;
                    if (resultsave.contains("\"success\":true")){
                        showToast("保存成功！");
                        realChangeFields.clear();
                        handler.sendEmptyMessage(10000);
                    }
                    break;
                // Custom opinions replace myopinionLists and feed the radios of the insert dialog.
                case YCSZFBaseManager.GWBL_GET_LISTCUSTOMOPINIONS_LIST:
                    myopinionLists=(List<GwblAuditOpinionList>) msg.obj;
                    setNewInsertOpinion();
                    break;
                // A success reloads the current unit's pages, and that reply ends in a redraw
                // through message 10000.
                case YCSZFBaseManager.GWBL_DEL_OPINION://删除数据
                    String result = (String)msg.obj;
                    if (result.contains("\"success\":true")){
                        ToastUtil.showMessage(baseActivity,"删除成功!");
                        CallGetFormInfoByUnitId(currUnitId);
                    }
                    else{
                        ToastUtil.showMessage(baseActivity,"删除失败!");
                    }
                    break;
                // On success the current unit is reloaded and the keyboard of the edit box is
                // hidden; a failure shows nothing.
                case YCSZFBaseManager.GWBL_EDIT_AUDIT_OPINION:
                    String resultup = (String)msg.obj;
                    if (resultup.contains("\"success\":true")){
                        ToastUtil.showMessage(baseActivity,"保存成功!");
                        CallGetFormInfoByUnitId(currUnitId);
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(null!=etEditOpinion)
                                    KeyboardUtils.hideKeyboard(etEditOpinion);
                            }
                        });

                    }
                    break;
                case YCSZFBaseManager.GWBL_INSERT_AUDIT_OPINION://插入数据
                    String resultins = (String)msg.obj;
                    if (resultins.contains("\"success\":true")){
                        ToastUtil.showMessage(baseActivity,"新增成功!");
                            // Reloading the current unit shows the new opinion; the insert dialog
                            // is already dismissed at this point.
                            CallGetFormInfoByUnitId(currUnitId);
                            etShyjInsertInput.setText("");
                    }
                    else{
                        ToastUtil.showMessage(baseActivity,"新增失败!");
                    }
                    break;
                // Any other what value falls through to super.handleMessage and is otherwise
                // ignored.
                case YCSZFBaseManager.GWBL_GET_ALL_FORM_BY_UNITID:// 仅供setDetailInfoByUnitId调用
                    setDetailInfoByUnitIdAndFormIndex(msg);
                    break;
                case YCSZFBaseManager.GWBL_GET_CHULIDAN_UNIT://设置按钮显示
                    SetUnitSwitchButton(msg);
                    break;
            }

            super.handleMessage(msg);
        }
    };
    /**
     * Shows page 1 of currUnitId. It resets paging, sets the title to the page header followed by
     * the receive-form title, shows the pager only when there is more than one page, then fills
     * the three lists from the entry whose formindex is 1. Example: with 3 stored pages, the label
     * reads 1/3, next is enabled and previous stays disabled.
     */
    private void setShryjByPageButtonClick(){
        currPage=1;
        totalPage=1;//每次调用改方法一定是第一页
        btn_prePage.setEnabled(false);

        List<GwblFromIndexInfoOfChuLiDan> listformindex = MapUnitFromsShyj.get(currUnitId);// 取出当前单位的页面信息

        // With no stored pages, all three lists share one empty adapter, and the title and pager
        // are left as they were.
        if (listformindex == null || listformindex.size()==0) {
            listOpinionShyj=new ArrayList<>();
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionShyj);
            listViewOpinionBljg.setAdapter(gwblOpinionAdapter);
            listViewOpinionShyj.setAdapter(gwblOpinionAdapter);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
            return;
        }
        if(listformindex.size()>0){
            totalPage=listformindex.size();
            // The title comes from list position 0, while the lists come from the entry whose
            // formindex equals 1.
            formheader = TextUtils.isEmpty(listformindex.get(currPage-1).getFormheader()) ? "" : listformindex.get(currPage-1).getFormheader();
            formheader = formheader + baseActivity.getResources().getString(R.string.title_receive_from_header);
            task_detail_title.setText(formheader);
        }
        if (totalPage > 1) {
            ll_papaerSwitch.setVisibility(View.VISIBLE);
            btn_nextPage.setEnabled(true);
        } else {
            ll_papaerSwitch.setVisibility(View.GONE);
        }
        tv_page_number.setText(currPage+ "/" + totalPage);
        GwblFromIndexInfoOfChuLiDan fromInfoOfUnit = null;
        for (GwblFromIndexInfoOfChuLiDan item : listformindex) {
            // Pages are matched by their formindex value, not by their position in the list.
            if (item.getFormindex() == currPage) {
                fromInfoOfUnit = item;
                break;
            }
        }

        if (fromInfoOfUnit == null) {
            return;
        }

        // A missing page field shows the insert box; a present list, even an empty one, goes to
        // setShyj, which also shows the insert box for an empty list.
        if (isNullOfShyj(fromInfoOfUnit.getShyj()))
            setShyj(null, "shyj");
        else
            setShyj((List) fromInfoOfUnit.getShyj(), "shyj");

        if (isNullOfShyj(fromInfoOfUnit.getLdps()))
            setShyj(null, "ldps");
        else
            setShyj((List) fromInfoOfUnit.getLdps(), "ldps");

        if (isNullOfShyj(fromInfoOfUnit.getBljg()))
            setShyj(null, "bljg");
        else
            setShyj((List) fromInfoOfUnit.getBljg(), "bljg");

    }

    /**
     * 判断是否是Null
     * */
    private boolean isNullOfShyj(Object val) {
        // True for null, the literal text null and the empty string. Any other object, including
        // an empty list, counts as present.
        if (val == null)
            return true;
        else if (val.equals("null") || "".equals(val))
            return true;
        else
            return false;
    }

    /**
     * 根据unitid和formindex查询FormInfo
     **/
    private void setDetailInfoByUnitIdAndFormIndex(Message msg) {
        // The reply is a list of pages for one unit, keyed by the unitid of its first item.
        List<GwblFromIndexInfoOfChuLiDan> fromInfo = (List<GwblFromIndexInfoOfChuLiDan>) msg.obj;
        lstFromIndex = fromInfo;
        if (lstFromIndex != null && lstFromIndex.size() > 0) {
            if (lstFromIndex != null && lstFromIndex.size() > 0) {
                MapUnitFromsShyj.put(String.valueOf(lstFromIndex.get(0).getUnitid()), lstFromIndex);
            }
        }
        // The redraw is sent even for an empty reply. At start-up with several units, each unit's
        // reply causes one redraw of currUnitId.
        handler.sendEmptyMessage(10000);
    }

    /**
     * Used by paging to fill all lists from one page entry; the raw casts turn each page field
     * into the opinion list type setShyj takes.
     */
    private void setFormInfoOfShyj(GwblFromIndexInfoOfChuLiDan formDetailInfo) {
        setShyj((List) formDetailInfo.getNbyj(),"nbyj");
        setShyj((List) formDetailInfo.getShyj(),"shyj");
        setShyj((List) formDetailInfo.getLdps(),"ldps");
        setShyj((List) formDetailInfo.getBljg(),"bljg");
    }

    /**
     * 新增审批意见
     **/
    private void setNewInsertOpinion() {
        // Opens the new-opinion dialog. With custom opinions, it shows them as radios, and
        // clicking one copies its text into the input. Without them, it sets the title, hides the
        // radio area and opens the keyboard after one second.
        View view = View.inflate(baseActivity, R.layout.dialog_insert_opinion_layout, null);
        final Dialog dialog_insert = DialogUIUtils.showCustomAlert(baseActivity, view, Gravity.CENTER, true, false).show();
        RadioGroup rg;
        rg = (RadioGroup) view.findViewById(R.id.rg_insertopinion);
        etShyjInsertInput = (EditText) view.findViewById(R.id.et_shyj_insert_input);
        if (myopinionLists != null && myopinionLists.size() > 0) {
            addRadioOfShyj(rg);
        } else {
            ((EditText) view.findViewById(R.id.et_shyj_insert_title)).setText(baseActivity.getResources().getString(R.string.title_detail_insert_title));
            etShyjInsertInput.requestFocus();// 获取焦点
            handlerKeyBoard.sendEmptyMessageDelayed(0, 1000);// 开启软键盘
            ScrollView mScrollView = (ScrollView) view.findViewById(R.id.sl_customOpinion);
            mScrollView.setVisibility(View.GONE);
        }
        view.findViewById(R.id.btn_insert_opinion_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String OpinionContent =etShyjInsertInput.getText().toString().trim();
                if (StringUtils.isBlank(OpinionContent)) {
                    ToastUtil.showMessage(baseActivity,"请输入新增意见!");
                    return;
                }
                // buttonOper comes only from an edit broadcast. Without it nothing is sent and
                // the dialog stays open.
                if (buttonOper != null) {
                    startLoadingDialog("处理中...");
                    gwblManager = new GwblManager(baseActivity);
                    // The insert carries OperatorMyopinionType, the unitid field rather than
                    // currUnitId, the current page number and the operator button text.
                    gwblManager.DoInsertMyopinion(handler, SendOrReceiveFlag,dataid, OpinionContent, OperatorMyopinionType, unitid, String.valueOf(currPage), buttonOper.getText());
                } else {
                    ToastUtil.showMessage(baseActivity, "未获取到办理节点!");
                    return;
                }
                DialogUIUtils.dismiss(dialog_insert);
                // Hides the keyboard once the dialog has had time to close.
                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
            }
        });
        view.findViewById(R.id.btn_insert_opinion_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUIUtils.dismiss(dialog_insert);
                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
            }
        });
    }

    /**
     * The fragment itself handles these clicks and dispatches them by view id in onClick.
     */
    @Override
    public void initListener() {
        btn_prePage.setOnClickListener(this);
        btn_nextPage.setOnClickListener(this);
        et_ldps_insert.setOnClickListener(this);
        et_bljg_insert.setOnClickListener(this);
        et_shyj_insert.setOnClickListener(this);
        tv_value_oper_date.setOnClickListener(this);
        ll_cld_bljg.setOnClickListener(this);
        ll_cld_shyj.setOnClickListener(this);
        ll_cld_ldps.setOnClickListener(this);
    }

    /**
     * The radio's view id is its position in the list and its tag is the opinion id. Carriage
     * returns and line feeds are removed from the shown text, and a click stores the cleaned text
     * and tag and copies the text into the insert input when one exists.
     */
    private void setRaidBtnAttribute(final RadioButton codeBtn, String valueName, int setId, String tag) {
        if (codeBtn == null)
            return;
        codeBtn.setTextColor(getResources().getColor(R.color.black));
        codeBtn.setId(setId);// 纯数字，不能用id,netxtid取代
        codeBtn.setTag(tag);
        codeBtn.setTextSize(20);
        valueName = valueName.replaceAll("\r", "");
        valueName = valueName.replaceAll("\n", "");
        codeBtn.setText(valueName);
        codeBtn.setPadding(2, 0, 2, 0);
        if (Build.VERSION.SDK_INT >= 17)
            codeBtn.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        codeBtn.setGravity(Gravity.CENTER);
        codeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shyjButtonSelectText = codeBtn.getText().toString();
                shyjButtonSelectID = codeBtn.getTag().toString();
                if(null!=etShyjInsertInput){
                    etShyjInsertInput.setText(shyjButtonSelectText);}
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // addRadioOfShyj sets these margins back to zero after adding the radio to its group.
        lp.setMargins(10, 20, 10, 0);
        codeBtn.setLayoutParams(lp);
    }

    /**
     * 意见选择的布局
     *
     * @param radioGroup
     */
    public void addRadioOfShyj(RadioGroup radioGroup) {
        // Adds one radio per opinion, in list order and with ids counting from 0. For example, two
        // opinions give radios with ids 0 and 1, tagged with their opinion ids.
        if (myopinionLists == null) {
            return;
        }
        int i = 0;
        RadioButton codeBtn;
        for (GwblAuditOpinionList item : myopinionLists) {
            codeBtn = new RadioButton(baseActivity);
            String name = item.getOpinion();
            if (name == null) {
                name = "";
            }
            setRaidBtnAttribute(codeBtn, name, i, myopinionLists.get(i).getId());
            radioGroup.addView(codeBtn);
            // Read back after addView, because the group may have replaced the layout params; the
            // margins are then cleared.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) codeBtn.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            codeBtn.setLayoutParams(layoutParams);
            i++;
        }
    }

    @Override
    public void onClick(View v) {
        // For each opinion kind, the insert box and the area around the list both set the kind and
        // request its opinions for the current page.
        switch (v.getId()) {
            case R.id.et_shyj_insert:// 新增拟办意见
            case R.id.ll_cld_shyj:
                OperatorMyopinionType = "shyj";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.et_bljg_insert:// 新增办理意见
            case R.id.ll_cld_bljg: //用户打开进行编辑意见建议
               OperatorMyopinionType = "bljg";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.et_ldps_insert:// 新增核稿意见
            case R.id.ll_cld_ldps:
                OperatorMyopinionType = "ldps";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.btn_prePage:
                // currPage moves first, and setFormDetailInfo then validates it against totalPage.
                currPage--;
                setFormDetailInfo();
                break;
            case R.id.btn_nextPage:
                currPage++;
                setFormDetailInfo();
                break;
            case R.id.tv_value_oper_date:
                // The picker starts one minute after the current time. The chosen text is written
                // to the date field, which fires the djsj watcher when that field is editable.
                DialogUIUtils.showDatePick(baseActivity, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 60000, 1, 0, new DialogUIDateTimeSaveListener() {
                    @Override
                    public void onSaveSelectedDate(int tag, String selectedDate) {
                       tv_value_oper_date.setText(selectedDate);
                    }
                }).show();
                break;
        }
    }

    /**
     * The reply comes back as GWBL_GET_AUDIT_OPINION_LIST and ends in callShyjEdit.
     */
    private void getMyopinions(String type) {
        startLoadingDialog("加载中...");
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getMyopinion(SendOrReceiveFlag,dataid,String.valueOf(currPage),type, handler);
    }

    /**
     * The reply comes back as GWBL_GET_LISTCUSTOMOPINIONS_LIST and ends in setNewInsertOpinion.
     */
    private void getListcustomopinions() {
        startLoadingDialog("加载中...");
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getListcustomopinions(handler);
    }

    /**
     * Chooser for existing opinions, with insert, edit, delete and cancel buttons. The selection
     * is cleared on each call, so a choice from an earlier dialog is not reused.
     */
    private void callShyjEdit() {
        shyjButtonSelectText="";
        shyjButtonSelectID="";
        // With no kind chosen, the reply is dropped.
        if (StringUtils.isBlank(OperatorMyopinionType)) {
            return;
        }
        // When no opinions exist yet, it goes straight to loading custom opinions for the insert
        // dialog.
        if(myopinionLists==null || myopinionLists.size()==0){
            shyjButtonSelectText="";
            getListcustomopinions();
            return;
        }
        View view = View.inflate(baseActivity, R.layout.custom_dialog_layout, null);
        final Dialog dialog = DialogUIUtils.showCustomAlert(baseActivity, view, Gravity.CENTER, true, false).show();
        RadioGroup rg;
        rg = (RadioGroup) view.findViewById(R.id.hobby);
        addRadioOfShyj(rg);
        view.findViewById(R.id.btn_ShyjInsert).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Loading custom opinions replaces myopinionLists before the insert dialog opens.
                operatorTypeOfMyopinion = GWBL_OPERATOR_INSERT;
                DialogUIUtils.dismiss(dialog);
                shyjButtonSelectText="";
                getListcustomopinions();
            }
        });
        view.findViewById(R.id.btn_ShyjEdit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (StringUtils.isBlank(shyjButtonSelectText)) {
                    ToastUtil.showMessage(baseActivity,"请选择修改意见!");
                    return;
                }
                operatorTypeOfMyopinion = GWBL_OPERATOR_EDIT;
                DialogUIUtils.dismiss(dialog);
                CallEditSelectShyj();
            }
        });
        view.findViewById(R.id.btn_ShyjDel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (StringUtils.isBlank(shyjButtonSelectID)) {
                    ToastUtil.showMessage(baseActivity,"请选择要删除的意见!");
                    return;
                }
                startLoadingDialog("处理中...");
                operatorTypeOfMyopinion = GWBL_OPERATOR_DELETE;
                gwblManager = new GwblManager(baseActivity);
                // Delete sends currUnitId and the selected opinion's tag id, while insert and edit
                // send the unitid field.
                gwblManager.DodeleteMyopinion(handler,SendOrReceiveFlag, dataid, String.valueOf(currPage),currUnitId,shyjButtonSelectID);
                DialogUIUtils.dismiss(dialog);
            }
        });
        view.findViewById(R.id.btn_Shyj_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog);
            }
        });
    }

    private void updateMyopinions(String content, String id) {
        myopinionListsNew=new ArrayList<>();
        for (GwblAuditOpinionList item : myopinionLists) {
            if (item.getId().equals(id)) {
                item.setOpinion(content);
                myopinionListsNew.add(item);
                continue;
            }
            myopinionListsNew.add(item);
        }
        if(myopinionListsNew.size()>0){
            myopinionLists=myopinionListsNew;
        }
    }

    /**
     * Edit dialog, filled with the chosen opinion text. The keyboard opens after 500 ms so the
     * dialog is on screen first.
     */
    private void CallEditSelectShyj()
    {
        View view = View.inflate(baseActivity, R.layout.dialog_shyj_layout, null);
        final Dialog dialog_input = DialogUIUtils.showCustomAlert(baseActivity, view, Gravity.CENTER, true, false).show();
        etEditOpinion=(EditText) view.findViewById(R.id.et_input_shyj);
        etEditOpinion.setText(shyjButtonSelectText);

        etEditOpinion.requestFocus();// 获取焦点
        // The delayed toggle relies on the input having taken focus just above.
        handlerKeyBoard.sendEmptyMessageDelayed(0, 500);// 开启软键盘
        final EditText etEditShyj = etEditOpinion;
        view.findViewById(R.id.btn_shyj_input_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                editShyjTest = etEditShyj.getText().toString();
                // No edit request is sent without an operator button, and the dialog stays open.
                if (buttonOper == null) {
                    ToastUtil.showMessage(baseActivity, "未获取到办理节点!");
                    return;
                }
                DialogUIUtils.dismiss(dialog_input);
                startLoadingDialog("处理中...");
                gwblManager = new GwblManager(baseActivity);
                gwblManager.DoEditMyopinion(handler, SendOrReceiveFlag,dataid, editShyjTest, OperatorMyopinionType, unitid, String.valueOf(currPage), shyjButtonSelectID,buttonOper.getText());
                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
            }
        });
        view.findViewById(R.id.btn_shyj_input_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_input);

                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
            }
        });
    }

    /**
     * Applies a page change from the previous and next buttons. It enables the buttons for the new
     * page, updates the label and fills the lists from the entry whose formindex equals currPage.
     * Example: with 3 pages, moving from 2 to 3 disables next, enables previous and shows 3/3.
     */
    private void setFormDetailInfo() {
        //传入的参数当前页出错
        if (currPage == -1) {
            return;
        }
        // A page beyond the end is clamped back and nothing is redrawn.
        if (currPage > totalPage) {
            currPage = totalPage;
            return;
        }
        // The buttons are set from the totalPage in place before the refresh from the map below.
        if (currPage == totalPage) {
            btn_nextPage.setEnabled(false);
        } else {
            btn_nextPage.setEnabled(true);
        }
        //点击上一页异常处理
        if (currPage == 1) {
            btn_prePage.setEnabled(false);
        } else {
            btn_prePage.setEnabled(true);
        }
        //更新当前页表单数据
        List<GwblFromIndexInfoOfChuLiDan> listformindex = MapUnitFromsShyj.get(currUnitId);
        //更新toatalpage
        if (listformindex != null && listformindex.size() > 0) {
            // totalPage is refreshed only when the current unit has stored pages.
            totalPage = listformindex.size();
        }
        //更新页码
        tv_page_number.setText(currPage + "/" + totalPage);
        GwblFromIndexInfoOfChuLiDan fromInfoOfUnit = null;
        // Pages are matched by formindex; when none matches, the lists stay as they were.
        for (GwblFromIndexInfoOfChuLiDan item : listformindex) {
            if (item.getFormindex() == currPage) {
                fromInfoOfUnit = item;
                break;
            }
        }
        if (fromInfoOfUnit == null) {
            return;
        }
        setFormInfoOfShyj(fromInfoOfUnit);
    }

    /**
     * 获取修改过的字段列表
     *
     * @return 修改过的字段名数组
     */
    private String[] getRealChangeList(GwblDetailOfChulidaData2.DataBean dataEdit){
        // Copies each changed field's current value into dataEdit and collects its name, so
        // dataEdit carries only changed values. Example: changes oa_title and djsj give the array
        // [oa_title, djsj] and set those two values. Names outside the five handled ones are
        // skipped.
        StringBuffer bufferList = new StringBuffer();
        for (String field : realChangeFields) {
            if (field.equals("security")) {
                bufferList.append("security,");
                dataEdit.setSecurity(TextUtils.isEmpty(spinnerSecurity.getSelectedItem().toString()) ? "" : spinnerSecurity.getSelectedItem().toString());
            } else if (field.equals("unitName")) {
                bufferList.append("unitName,");
                dataEdit.setUnitName(tv_value_unitName.getText().toString().trim());
            }

            else if (field.equals("djsj")) {//收文日期
                bufferList.append("djsj,");
                dataEdit.setDjsj(tv_value_oper_date.getText().toString());
            }
            else if (field.equals("oa_title")) {
                bufferList.append("oa_title,");
                dataEdit.setOa_title(oa_title.getText().toString().trim());
            }
            else if (field.equals("assDocSeq")) {//序号
                bufferList.append("assDocSeq,");
                dataEdit.setAssDocSeq(tv_value_assDocSeq.getText().toString());
            }
        }
        String changelist = bufferList.toString();
        // String.split drops the trailing comma; with no changes, the result is a one-element
        // array holding an empty string.
        return changelist.split(",");
    }
    /**
     * The first call creates realChangeFields and later calls keep it, so changes recorded before
     * a unit switch, a reload or a new edit broadcast are still sent. addTextChangedListener adds
     * rather than replaces, so repeated calls stack watchers on the same views. Every watcher
     * writes to the current realChangeFields field, and the contains checks keep each name in it
     * only once.
     */
    public void SetFieldsEnable(boolean enable)
    {
        // Configured names are security, unitName, djsj, oa_title, shyj, bljg, ldps and sequence;
        // the sequence field is recorded under the name assDocSeq, which getRealChangeList
        // expects.
        if (editfieldslist == null || editfieldslist.length == 0) {
            return;
        }
        if (realChangeFields == null) {
            realChangeFields=new ArrayList<>();
        }
        for (String filed : editfieldslist) {
              if (filed.equals("security")) {
                spinnerSecurity.setBackgroundResource(R.drawable.spinner_dro);
                // Each selection is compared with cld's security value: a difference records
                // security and enables save, and a match removes it.
                spinnerSecurity.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String editStr = spinnerSecurity.getItemAtPosition(position).toString();
                        String oldStr = TextUtils.isEmpty(cld.getSecurity())?"":cld.getSecurity();
                        if(!oldStr.equals(editStr)){
                            if (!realChangeFields.contains("security")) {
                                realChangeFields.add("security");
                            }
                            ((GwblDetailActivity2)baseActivity).setBtnSaveEnable(true);

                        }else{
                            if (realChangeFields.contains("security")) {
                                realChangeFields.remove("security");
                            }
                            // Save is disabled only when no other change remains.
                            if(realChangeFields.size()==0){
                                ((GwblDetailActivity2)baseActivity).setBtnSaveEnable(false);
                            }
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                spinnerSecurity.setEnabled(enable);
            }
            else if (filed.equals("unitName")) {//单位
                tv_value_unitName.setEnabled(enable); // 设置是否可输入
                tv_value_unitName.setBackgroundResource(R.drawable.selector_input);
                // Each watcher carries the field name that getRealChangeList expects.
                tv_value_unitName.addTextChangedListener(new MyTextWatcher("unitName"));
            }
            else if (filed.equals("djsj")) {//日期
                tv_value_oper_date.setEnabled(enable); // 设置是否可输入
                tv_value_oper_date.setBackgroundResource(R.drawable.selector_input);
                tv_value_oper_date.addTextChangedListener(new MyTextWatcher("djsj"));
            }
            else if (filed.equals("oa_title")) {//标题
                oa_title.setEnabled(enable); // 设置是否可输入
                oa_title.setBackgroundResource(R.drawable.selector_input);
                oa_title.addTextChangedListener(new MyTextWatcher("oa_title"));
            }
            else if (filed.equals("shyj")) {//拟办意见
                et_shyj_insert.setEnabled(enable);
                et_shyj_insert.setClickable(enable);//不轮子点击不起作用。
                et_shyj_insert.setBackgroundResource(R.drawable.selector_input);
                et_shyj_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                listViewOpinionShyj.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                isCanEditshyj=1;
                ll_cld_shyj.setClickable(enable);
            }
            else if (filed.equals("bljg")) {//办理意见
                et_bljg_insert.setEnabled(enable);
                et_bljg_insert.setClickable(enable);//不轮子点击不起作用。
                et_bljg_insert.setBackgroundResource(R.drawable.selector_input);
                et_bljg_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                listViewOpinionBljg.setBackgroundResource(R.drawable.linerlayout_stroke_2);

                isCanEditbljg=1;
                ll_cld_bljg.setClickable(enable);
            }
            else if (filed.equals("ldps")) {//核稿意见
                et_ldps_insert.setEnabled(enable);
                et_ldps_insert.setClickable(enable);//不轮子点击不起作用。
                et_ldps_insert.setBackgroundResource(R.drawable.selector_input);
                listViewOpinionLdps.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                et_ldps_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                isCanEditldps=1;
                ll_cld_ldps.setClickable(enable);
            }
            else if (filed.equals("sequence")) {//序号
                tv_value_assDocSeq.setEnabled(enable);
                tv_value_assDocSeq.setBackgroundResource(R.drawable.selector_input);
                tv_value_assDocSeq.addTextChangedListener(new MyTextWatcher("assDocSeq"));
            }
        }
    }
    /**
     * Tracks one field name. After every edit it compares the text with cld's value and adds or
     * removes the name, then enables save exactly when any change remains. Example: with a stored
     * oa_title of A, typing AB adds oa_title, and deleting back to A removes it and, if nothing
     * else changed, disables save.
     */
    class MyTextWatcher implements TextWatcher {
        String fields = "";

        public MyTextWatcher(String fileds) {
            super();
            this.fields = fileds;
        }

        //在用户beforeTextChanged调用的前。
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        //字符发生改变的时候回调
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        //在方法onTextChanaged调用之后
        @Override
        public void afterTextChanged(Editable s) {

            switch (fields) {
                case "assDocSeq":
                    // A missing baseline counts as empty, so clearing the box matches it.
                    String oldassDocSeq = cld.getAssDocSeq() != null ? cld.getAssDocSeq().toString() : "";
                    if (!oldassDocSeq.equals(s.toString())) {
                        if (!realChangeFields.contains(fields)) {
                            realChangeFields.add(fields);
                        }
                    } else {
                        if (realChangeFields.contains(fields)) {
                            realChangeFields.remove(fields);
                        }
                    }
                    break;
               case "unitName":
                    String oldVal = TextUtils.isEmpty(cld.getUnitName()) ? "" : cld.getUnitName();
                    if (!oldVal.equals(s.toString())) {
                        if (!realChangeFields.contains(fields)) {
                            realChangeFields.add(fields);
                        }
                    } else {
                        if (realChangeFields.contains(fields)) {
                            realChangeFields.remove(fields);
                        }
                    }
                    break;
                case "oa_title":
                    oldVal = TextUtils.isEmpty(cld.getOa_title()) ? "" : cld.getOa_title();
                    if (!oldVal.equals(s.toString())) {
                        if (!realChangeFields.contains(fields)) {
                            realChangeFields.add(fields);
                        }
                    } else {
                        if (realChangeFields.contains(fields)) {
                            realChangeFields.remove(fields);
                        }
                    }
                    break;
                case "djsj"://受文日期
                    String oldDjsj = TextUtils.isEmpty(cld.getDjsj()) ? "" : cld.getDjsj();
                    if (!oldDjsj.equals(s.toString())) {
                        if (!realChangeFields.contains(fields)) {
                            realChangeFields.add(fields);
                        }
                    } else {
                        if (realChangeFields.contains(fields)) {
                            realChangeFields.remove(fields);
                        }
                    }
                    break;
                case "cpy":
                    int oldcpy = cld.getCpy();
                    // Empty text counts as 0, and text that is not a whole number makes
                    // Integer.parseInt throw.
                    int newcpy=Integer.parseInt(TextUtils.isEmpty(s.toString()) ? "0" : s.toString());
                    if (oldcpy!=newcpy ) {
                        if (!realChangeFields.contains(fields)) {
                            realChangeFields.add(fields);
                        }
                    } else {
                        if (realChangeFields.contains(fields)) {
                            realChangeFields.remove(fields);
                        }
                    }
                    break;


            }

            // The save button reflects every field together, not only this one.
            if (realChangeFields.size() > 0) {
                ((GwblDetailActivity2)baseActivity).setBtnSaveEnable(true);
            } else {
                ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(false);
            }
        }
    }
    /**
     * 接收编辑与保存广播
     * */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The edit action sets the editable fields and operator button; the save action builds
            // and sends the changed fields.
            String action = intent.getAction();
            if ("com.galvovex.fragement2.edit".equals(action)) {

                // 获取编辑字段
                String fields = intent.getStringExtra("editfields");
                Bundle bundle= intent.getBundleExtra("BUNDLE");
                // The edit intent must carry a BUNDLE extra holding operatorObj.
                buttonOper=(GwblChulidanOperatorButton.DataBean)bundle.getSerializable ("operatorObj");
                // 解析
                if (!TextUtils.isEmpty(fields))
                    editfieldslist = fields.split(",");
                else
                    editfieldslist = null;

                // With an empty field list, editfieldslist is null and SetFieldsEnable returns at
                // once, so fields enabled earlier stay enabled.
                SetFieldsEnable(true);
            } else if ("com.galvovex.fragement2.edit.save".equals(action)) {
                // Without an edit list, nothing is sent.
                if(editfieldslist==null){
                    ToastUtil.showMessage(baseActivity,"没有编辑数据!");
                    return;
                }
                String btnid = intent.getStringExtra("btnid");// 发起保存的按钮id
                String operatorName = intent.getStringExtra("btnname");// 按钮名称
                String fieldConfig = intent.getStringExtra("fieldconfig");
                // The broadcast's unit replaces unitid, which later insert and edit requests and
                // the unit-change check use.
                unitid = intent.getStringExtra("unitid");
                GwblDetailOfChulidaData2.DataBean dataEdit=new GwblDetailOfChulidaData2.DataBean();
                //表单数据中各个字段赋值
                gwblManager = new GwblManager(baseActivity);
                // getRealChangeList fills dataEdit before the request is built from it.
                String[] fromlistData=getRealChangeList(dataEdit);
                gwblManager.SendChuLiDanToServer2(handler, fromlistData, fieldConfig,SendOrReceiveFlag, dataid,operatorName, unitid, btnid,dataEdit);
            } else if ("com.galvovex.fragement2.refresh".equals(action)) {
                setDetailEditEnable(false);
            }
        }
    }
}
