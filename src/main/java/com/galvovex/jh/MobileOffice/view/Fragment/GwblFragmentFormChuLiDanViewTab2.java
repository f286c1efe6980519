/*
 * Shows one processing form of a document inside GwblDetailActivity, lets the user page through
 * each unit's forms and their three opinion lists, and sends edits back through GwblManager.
 * initData fills the fixed fields from the "cld" argument, locks them, asks the server for the
 * unit list and registers a broadcast receiver. Every server reply arrives at the main-thread
 * handler, which builds one switch button per unit, stores each unit's form list in
 * MapUnitFromsShyj and, through message 10000, clicks the current unit's button again to redraw
 * page 1. An edit broadcast names the fields that may change, and a save broadcast sends only the
 * fields recorded in realChangeFields. Clicking an opinion area fetches the user's opinions and
 * opens dialogs; each insert, edit or delete ends in a reload of the current unit's forms.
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
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.galvovex.base.utils.ToastUtil;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.activity.GwblDetailActivity;
import com.galvovex.jh.MobileOffice.adapter.GwblOpinionOfCLDAdapter;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;
import com.galvovex.jh.MobileOffice.entity.GwblAuditOpinionList;
import com.galvovex.jh.MobileOffice.entity.GwblChulidanOperatorButton;
import com.galvovex.jh.MobileOffice.entity.GwblDetailOfChulidaData;
import com.galvovex.jh.MobileOffice.entity.GwblDetailShyjStep2Data;
import com.galvovex.jh.MobileOffice.entity.GwblFromIndexInfoOfChuLiDan;
import com.galvovex.jh.MobileOffice.entity.GwblGetUnitData;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.utils.CommonUtils;
import com.galvovex.jh.MobileOffice.utils.StringUtils;
import com.galvovex.jh.MobileOffice.utils.Utils;
import com.galvovex.jh.MobileOffice.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method that touches a widget uses the fields bound in initView, so initView has to run
 * before initData, initListener or any handler message.
 */
public final class GwblFragmentFormChuLiDanViewTab2 extends JHZWBaseFragment {

    /**
     * Field keys shared by three places: the comma-separated "editfields" extra of the edit
     * broadcast, the entries of realChangeFields, and the field names that getRealChangeList
     * returns for the save request. A key must match the broadcast text exactly, because every
     * comparison uses equals.
     */
    private static final String CLD_SECURITY = "security";
    private static final String CLD_OA_TITLE = "oa_title";
    private static final String CLD_UNIT_NAME = "unitName";
    private static final String CLD_NGSJ = "ngsj";
    private static final String CLD_PRINTCOUNT = "printcount";
    private static final String CLD_SUBSEND = "subsend";
    private static final String CLD_MAIN_SEND = "mainsend";
    private static final String CLD_SHYJ = "shyj";
    private static final String CLD_LDPS = "ldps";
    private static final String CLD_NBYJ = "nbyj";
    private static final String CLD_WZ = "wz";
    private static final String CLD_URGEN = "urgen";
    private static final String CLD_SEQUENCE = "sequence";
    /**
     * Holds the opinions from the most recent GWBL_GET_AUDIT_OPINION_LIST or
     * GWBL_GET_LISTCUSTOMOPINIONS_LIST reply. Each opinion click sets it to an empty list before
     * it fetches, and addRadioOfShyj builds one radio button per entry.
     */
    public List<GwblAuditOpinionList> myopinionLists = new ArrayList<>();
    public List<GwblAuditOpinionList> myopinionListsNew = new ArrayList<>();
    private ArrayAdapter<String> spinnerAdapter;
    private GwblManager gwblManager;
    private String dataid;
    private LinearLayout ll_cld_nbyj, ll_cld_ldps, ll_cld_shyj;
    private ScrollView scrCld;
    private MyListView lv_cld_nbyj, listViewOpinionLdps, listViewOpinionShyj;
    private TextView task_detail_title;
    private String unitid;
    /**
     * Shared by every SetSpinner call and overwritten each time, so the matching loop at the end
     * of SetSpinner always searches the array that call has just loaded.
     */
    private String[] optionArray;
    private TextView et_ldps_insert, et_shyj_insert, et_nbyj_insert;
    /**
     * Set only by the edit broadcast, as the "editfields" extra split on commas, or null when that
     * extra is empty. SetFieldsEnable, the save branch of the receiver and
     * setEnableShyjWhenUnitidChange all do nothing for a field missing from it.
     */
    private String[] editfieldslist;
    /**
     * Maps a unit id string to that unit's forms, one form per page. The key is String.valueOf of
     * the first form's getUnitid(), so it must read the same as currUnitId: a numeric id 12 is
     * stored under "12".
     */
    private Map<String, List<GwblFromIndexInfoOfChuLiDan>> MapUnitFromsShyj = new HashMap<>();
    /**
     * Names the opinion category being worked on ("shyj", "ldps" or "nbyj"). It is passed to the
     * insert and edit calls, and callShyjEdit returns at once while it is blank.
     */
    private String OperatorMyopinionType;
    private Button btn_nextPage, btn_prePage;
    private EditText tv_value_shr, tv_value_shxr;
    private EditText tv_value_bzh;
    private EditText tv_value_ndsxbh;
    private EditText tv_value_ztc;
    private EditText tv_value_yffw;
    private EditText tv_value_bmqx;
    /**
     * currPage is 1-based and is matched against getFormindex(); totalPage is the size of the
     * current unit's form list. Both are reset to 1 whenever a unit button is clicked.
     */
    private int currPage = 1;
    private int totalPage = 1;
    private int reqUnitTime = 1;
    private LinearLayout ll_papaerSwitch;
    private GwblOpinionOfCLDAdapter gwblOpinionAdapter;
    private TextView tv_page_number;
    private Spinner spinnerSecurity, spin_cld_value_wz, spin_cld_value_urgen;
    private EditText oa_title, tv_value_jhr, etShyjInsertInput, tv_value_mainread, tv_value_sendread;
    private EditText tv_value_lssjwjqk;
    private EditText tv_value_syqk;
    /**
     * Set to 1 or 0 only. They gate the click handlers of the three opinion areas and lists: while
     * a flag is 0, a click there returns without fetching anything.
     */
    private int isCanEditShyj;
    private int isCanEditLdps;
    private int isCanEditNbyj;
    /**
     * The operation button object taken from the edit broadcast's bundle. Inserting an opinion is
     * sent only when it is non-null, and its getText() travels with insert and edit requests.
     */
    private GwblChulidanOperatorButton.DataBean buttonOper;
    private List<GwblFromIndexInfoOfChuLiDan> lstFromIndex;
    /**
     * Id of the unit whose form is on screen. It starts equal to unitid, is replaced by a unit
     * button's id when that button is clicked, and is the key used to read MapUnitFromsShyj.
     */
    private String currUnitId;
    private LinearLayout ll_button;
    private int UnitIdSize = 1;         //处理单位id序列长度
    /**
     * Cleared each time callShyjEdit opens its dialog and set by a radio button click. Editing
     * needs the text to be non-blank, and deleting needs the id to be non-blank.
     */
    private String shyjButtonSelectText;  //单位审阅意见
    private String shyjButtonSelectID; //单位审阅ID
    private EditText sequence;
    private String operatorTypeOfMyopinion = "";
    /**
     * The last lists handed to setShyj for each category; each assignment replaces the reference
     * and does not copy the list.
     */
    private List<GwblDetailShyjStep2Data> listOpinionShyj = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionLdps = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionNbyj = new ArrayList<>();

    /**
     * Sets no arguments. initData reads "cld", "dataid" and "unitid" from the arguments, so the
     * caller has to supply them with setArguments before the fragment is shown.
     */
    public static GwblFragmentFormChuLiDanViewTab2 newInstance() {
        return new GwblFragmentFormChuLiDanViewTab2();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.task_detail_activity_viewtab2;
    }

    @Override
    public void initView() {
        spinnerSecurity = findView(R.id.spin_cld_value_security);
        spin_cld_value_urgen = findView(R.id.spin_cld_value_urgen);
        spin_cld_value_wz = findView(R.id.spin_cld_value_wz);
        oa_title = findView(R.id.tv_value_oa_title);
        tv_value_bmqx = findView(R.id.tv_value_bmqx);
        tv_value_yffw = findView(R.id.tv_value_yffw);
        tv_value_ndsxbh = findView(R.id.tv_value_ndsxbh);
        tv_value_mainread = findView(R.id.tv_value_mainread);
        tv_value_sendread = findView(R.id.tv_value_sendread);
        tv_value_ztc = findView(R.id.tv_value_ztc);
        tv_value_syqk = findView(R.id.tv_value_syqk);
        tv_value_lssjwjqk = findView(R.id.tv_value_lssjwjqk);
        tv_value_bzh = findView(R.id.tv_value_bzh);
        tv_value_shr = findView(R.id.tv_value_shr);
        tv_value_shxr = findView(R.id.tv_value_shxr);
        tv_value_jhr = findView(R.id.tv_value_jhr);
        sequence = findView(R.id.tv_value_sequence);
        et_nbyj_insert = findView(R.id.et_nbyj_insert);
        et_ldps_insert = findView(R.id.et_ldps_insert);
        et_shyj_insert = findView(R.id.et_shyj_insert);
        btn_prePage = findView(R.id.btn_prePage);
        btn_nextPage = findView(R.id.btn_nextPage);
        lv_cld_nbyj = findView(R.id.lv_nbyj);
        listViewOpinionLdps = findView(R.id.lv_ldps);
        listViewOpinionShyj = findView(R.id.lv_shyj);
        ll_cld_ldps = findView(R.id.ll_cld_ldps);
        ll_cld_nbyj = findView(R.id.ll_cld_nbyj);
        ll_cld_shyj = findView(R.id.ll_cld_shyj);
        ll_button = findView(R.id.tr_switch_unit);
        task_detail_title = findView(R.id.task_detail_title);
        ll_papaerSwitch = findView(R.id.ll_papaerSwitch);
        tv_page_number = findView(R.id.tv_page_number);
        scrCld = findView(R.id.scrollView_cld);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (YCSZFBaseManager.Operator_Fresh == 1) {
            setDetailEditEnable(false);
        }
    }

    @Override
    public void initData() {
        // Runs in this order: read the arguments, show the fixed fields, lock them, request the
        // unit list, then register the receiver. The unit list reply is handled as
        // GWBL_GET_CHULIDAN_UNIT and leads to SetUnitSwitchButton.
        Bundle bundle = getArguments();
        if (bundle != null) {
            cld = (GwblDetailOfChulidaData.DataBean) bundle.getSerializable("cld");
            dataid = bundle.getString("dataid");
            unitid = bundle.getString("unitid");
            // currUnitId starts as the unit passed in, so setEnableShyjWhenUnitidChange treats
            // this first unit as the one whose opinions may be entered.
            currUnitId = unitid;
            // This header is the fallback label for any unit button whose own unit data carries no
            // header.
            if (cld.getFormheader() != null)
                formheader = cld.getFormheader().toString();
        }
        SetDetailByChulidanExceptShyj(cld);
        //默认不可编辑
        setDetailEditEnable(false);
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getChulidanUnit(handler, 1, dataid, unitid);
        regeditBroadcastReceiver();

        // currPage is always 1 here, so the previous-page button starts disabled. The next-page
        // button is set later, when the form list arrives.
        if (currPage == 1) {
            btn_prePage.setEnabled(false);
        }

        // Re-applies the editable fields only when a list has already been received. Otherwise
        // SetFieldsEnable would return at once.
        if (editfieldslist != null && editfieldslist.length > 0) {
            SetFieldsEnable(true);
        }
    }

    private MyReceiver receiver;

    //注册广播接收器
    private void regeditBroadcastReceiver() {
        // The receiver answers two actions: one switches fields to editable, the other saves. It
        // is unregistered in onDestroy.
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galvovex.fragement.edit");
        filter.addAction("com.galvovex.fragement.edit.save");
        // On API 33 and above, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        // On older versions, a sender must hold the permission named by RECEIVER_PERMISSION, and
        // the null scheduler makes onReceive run on the main thread.
        if (Build.VERSION.SDK_INT >= 33) {
            baseActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            baseActivity.registerReceiver(receiver, filter, RECEIVER_PERMISSION, null);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData. Removing all callbacks and messages then drops
        // any reply still queued for this fragment.
        baseActivity.unregisterReceiver(receiver);

        // 清除handler中未处理的消息
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    /**
     * Fills every fixed text field and the three spinners from the form bean. Any value for which
     * StringUtils.isNullOfShyj is true shows as an empty field. The opinion lists are not filled
     * here; they come from the per-unit form data later.
     */
    private void SetDetailByChulidanExceptShyj(GwblDetailOfChulidaData.DataBean cld) {
        oa_title.setText(StringUtils.isNullOfShyj(cld.getOa_title()) ? "" : cld.getOa_title());
        SetSpinner(CLD_SECURITY, cld);
        SetSpinner(CLD_WZ, cld);
        SetSpinner(CLD_URGEN, cld);
        tv_value_bmqx.setText(StringUtils.isNullOfShyj(cld.getBmqx()) ? "" : cld.getBmqx());
        tv_value_yffw.setText(StringUtils.isNullOfShyj(cld.getYffw()) ? "" : cld.getYffw());
        tv_value_ndsxbh.setText(StringUtils.isNullOfShyj(cld.getNdsxbh()) ? "" : cld.getNdsxbh());
        sequence.setText(StringUtils.isNullOfShyj(cld.getSequence()) ? "" : cld.getSequence());
        tv_value_mainread.setText(StringUtils.isNullOfShyj(cld.getMainsend()) ? "" : cld.getMainsend());
        tv_value_sendread.setText(StringUtils.isNullOfShyj(cld.getSendread()) ? "" : cld.getSendread());
        tv_value_ztc.setText(StringUtils.isNullOfShyj(cld.getZtc()) ? "" : cld.getZtc());
        tv_value_syqk.setText(StringUtils.isNullOfShyj(cld.getSyqk()) ? "" : cld.getSyqk());
        tv_value_lssjwjqk.setText(StringUtils.isNullOfShyj(cld.getLssjwjqk()) ? "" : cld.getLssjwjqk());
        tv_value_bzh.setText(StringUtils.isNullOfShyj(cld.getBzh()) ? "" : cld.getBzh());
        tv_value_jhr.setText(StringUtils.isNullOfShyj(cld.getJhr()) ? "" : cld.getJhr());
        // The field named tv_value_shr is filled from getNgr().
        tv_value_shr.setText(StringUtils.isNullOfShyj(cld.getNgr()) ? "" : cld.getNgr());
        tv_value_shxr.setText(StringUtils.isNullOfShyj(cld.getShxr()) ? "" : cld.getShxr());
    }

    /**
     * 设置处理单编辑状态
     */
    private void setDetailEditEnable(boolean value) {
        tv_value_bmqx.setEnabled(value);
        tv_value_yffw.setEnabled(value);
        tv_value_ndsxbh.setEnabled(value);
        tv_value_ztc.setEnabled(value);
        spin_cld_value_wz.setEnabled(value);
        spin_cld_value_urgen.setEnabled(value);
        oa_title.setEnabled(value);
        sequence.setEnabled(value);
        tv_value_mainread.setEnabled(value);
        tv_value_sendread.setEnabled(value);
        tv_value_syqk.setEnabled(value);
        tv_value_lssjwjqk.setEnabled(value);
        tv_value_bzh.setEnabled(value);
        et_nbyj_insert.setEnabled(value);
        et_ldps_insert.setEnabled(value);
        et_shyj_insert.setEnabled(value);
        // The flags have to follow the widgets, because the opinion click handlers check only the
        // flags and not whether the views are enabled.
        if (true == value) {
            isCanEditShyj = 1;
            isCanEditLdps = 1;
            isCanEditNbyj = 1;
        } else {
            isCanEditShyj = 0;
            isCanEditLdps = 0;
            isCanEditNbyj = 0;
        }
        et_shyj_insert.setClickable(value);
        et_ldps_insert.setClickable(value);
        et_nbyj_insert.setClickable(value);

        ll_cld_shyj.setClickable(value);
        ll_cld_nbyj.setClickable(value);
        ll_cld_ldps.setClickable(value);
        // The security spinner is the only widget here checked for null before use.
        if (spinnerSecurity != null) {
            spinnerSecurity.setEnabled(value);
        }
    }


    /**
     * 处理单下拉列表控制
     */
    private void SetSpinner(String controltype, GwblDetailOfChulidaData.DataBean cld) {
        // Loads the option array for one spinner, installs it and selects the entry that equals
        // the form's stored value. Security and urgency values are trimmed first; wz is used as
        // stored. For example, a stored security of " B " becomes "B", and if the array holds
        // {"A","B","C"} the loop selects index 1. When nothing matches, the spinner keeps the
        // adapter's default selection.
        ArrayAdapter spinnerAdapter = null;
        Spinner spinner = null;
        String controlsSelectItem = "";

        if (controltype.equals(CLD_SECURITY)) {
            if (!org.apache.commons.lang.StringUtils.isEmpty(cld.getSecurity())) {
                controlsSelectItem = cld.getSecurity().trim();
            } else {
                controlsSelectItem = "";
            }
            optionArray = getResources().getStringArray(R.array.optionArrayOfSecurity);
            spinner = this.spinnerSecurity;
            spinnerAdapter = new ArrayAdapter<>(baseActivity, android.R.layout.simple_spinner_item, optionArray);
        } else if (controltype.equals(CLD_WZ)) {
            controlsSelectItem = StringUtils.isNullOfShyj(cld.getWz()) ? "" : cld.getWz();
            optionArray = getResources().getStringArray(R.array.optionArrayOfWz);
            spinner = this.spin_cld_value_wz;
            spinnerAdapter = new ArrayAdapter<>(baseActivity, android.R.layout.simple_spinner_item, optionArray);
        } else if (controltype.equals(CLD_URGEN)) {
            if (!org.apache.commons.lang.StringUtils.isEmpty(cld.getUrgen()))
                controlsSelectItem = cld.getUrgen().trim();
            else {
                controlsSelectItem = "";
            }
            optionArray = getResources().getStringArray(R.array.optionArrayOfUrgen);
            spinner = this.spin_cld_value_urgen;
            spinnerAdapter = new ArrayAdapter<String>(baseActivity, android.R.layout.simple_spinner_item, optionArray);
        }
        spinner.setGravity(Gravity.LEFT);
        // The minimum width is twice the form_text_size integer resource, applied to the spinner
        // as a width in pixels.
        spinner.setMinimumWidth(baseActivity.getResources().getInteger(R.integer.form_text_size) * 2);
        spinner.setAdapter(spinnerAdapter);
        // Stops at the first equal entry, so if an option appears twice the earlier index wins.
        for (int i = 0; i < optionArray.length; i++) {
            if (optionArray[i].equals(controlsSelectItem)) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    /**
     * 设置审阅意见显示内容
     */
    private void setShyj(List<GwblDetailShyjStep2Data> arrayList, String type) {
        if ("shyj".equals(type)) {
            listOpinionShyj = arrayList;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionShyj);
            listViewOpinionShyj.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionShyj);
            listViewOpinionShyj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
                    // Tapping a list row is another way into the same flow as tapping the area:
                    // clear myopinionLists and fetch this category's opinions, whose reply opens
                    // callShyjEdit.
                    if (0 == isCanEditShyj) return;
                    OperatorMyopinionType = "shyj";
                    myopinionLists = new ArrayList<GwblAuditOpinionList>();
                    getMyopinions(OperatorMyopinionType);
                }
            });
            if (arrayList == null || arrayList.size() == 0) {
                et_shyj_insert.setVisibility(View.VISIBLE);
                listViewOpinionShyj.setVisibility(View.GONE);
            } else {
                et_shyj_insert.setVisibility(View.GONE);
                listViewOpinionShyj.setVisibility(View.VISIBLE);
            }
        } else if ("ldps".equals(type)) {
            listOpinionLdps = arrayList;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionLdps);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionLdps);
            listViewOpinionLdps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
                    if (0 == isCanEditLdps) return;
                    OperatorMyopinionType = "ldps";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });
            if (arrayList == null || arrayList.size() == 0) {
                et_ldps_insert.setVisibility(View.VISIBLE);
                listViewOpinionLdps.setVisibility(View.GONE);
            } else {
                et_ldps_insert.setVisibility(View.GONE);
                listViewOpinionLdps.setVisibility(View.VISIBLE);
            }
        } else if ("nbyj".equals(type)) {
            listOpinionNbyj = arrayList;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionNbyj);
            lv_cld_nbyj.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(lv_cld_nbyj);
            lv_cld_nbyj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
                    if (0 == isCanEditNbyj) {
                        return;
                    }
                    OperatorMyopinionType = "nbyj";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });
            if (arrayList == null || arrayList.size() == 0) {
                et_nbyj_insert.setVisibility(View.VISIBLE);
                lv_cld_nbyj.setVisibility(View.GONE);
            } else {
                et_nbyj_insert.setVisibility(View.GONE);
                lv_cld_nbyj.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 按单位获取处理单的所有表单内容
     */
    private void CallGetFormInfoByUnitId(String unitid) {
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getAllFormInfoByUnitId(handler, 1, dataid, unitid);
    }

    /**
     * 根据单位列表动态生成处理单切换按钮，只有一个单位时隐藏按钮
     */
    private void SetUnitSwitchButton(Message msg) {
        List<GwblGetUnitData> lstunitData = (List<GwblGetUnitData>) msg.obj;
        if (lstunitData != null && lstunitData.size() > 0) {
            UnitIdSize = lstunitData.size();
            for (int i = 0; i < lstunitData.size(); i++) {
                GwblGetUnitData gwbl = lstunitData.get(i);
                String currUnitid = gwbl.getUnitid();
                String headeText = "";
                if (TextUtils.isEmpty(gwbl.getFormheader()))
                    headeText = formheader;
                else
                    headeText = gwbl.getFormheader();
                // One request is sent per unit, and each reply triggers message 10000 on its own.
                // With three units the current unit is redrawn up to three times, once as each
                // reply arrives.
                CallGetFormInfoByUnitId(currUnitid + "");
                Button btn = new Button(baseActivity);
                // The button id is the unit id parsed as an int, so each unit id must be numeric
                // or Integer.valueOf throws NumberFormatException. The click handler and message
                // 10000 both find the button again by this id.
                btn.setId(Integer.valueOf(currUnitid));
                btn.setTag(org.apache.commons.lang.StringUtils.isBlank(headeText) ? "发文处理单" : headeText);
                btn.setText(org.apache.commons.lang.StringUtils.isBlank(headeText) ? "发文处理单" : headeText);
                btn.setTextColor(baseActivity.getResources().getColor(R.color.red));
                btn.setTextSize(20);  //字体大小
                btn.setGravity(Gravity.CENTER); //居中
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Button currButton = findView(view.getId());
                        if (currButton != null) {
                            // The clicked button's id becomes the displayed unit. The edit flags
                            // are recomputed before the opinion lists are redrawn for it.
                            currUnitId = String.valueOf(view.getId());
                            setEnableShyjWhenUnitidChange();
                            String currButName = TextUtils.isEmpty(formheader)
                                    ? baseActivity.getResources().getString(R.string.title_send_from_header)
                                    : formheader;
                            //切换显示某一个处理页，设置审阅意见显示内容
                            setShryjByPageButtonClick();
                            ((GwblDetailActivity) baseActivity).setCurrUnitId(currUnitId);
                            // Posting with no delay puts the scroll-to-top after the work already
                            // queued on the main thread, which comes after the adapters set just
                            // before.
                            Handler handlerDelay = new Handler();
                            handlerDelay.postDelayed(runnable, 0);
                        }
                    }
                });
                ll_button.addView(btn);
            }
            // With a single unit its button is hidden, but only when currUnitId names that unit's
            // button, because the lookup uses currUnitId.
            if (UnitIdSize == 1) {
                if (!TextUtils.isEmpty(currUnitId)) {
                    Button currButton = findView(Integer.valueOf(currUnitId));
                    if (currButton != null) {
                        currButton.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            setShyj(null, "shyj");
            setShyj(null, "ldps");
            setShyj(null, "nbyj");
        }
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            scrCld.scrollTo(0, 0);
        }
    };

    /**
     * 切换处理单，设置审阅意见显示内容
     */
    private void setShryjByPageButtonClick() {
        currPage = 1;
        totalPage = 1;
        btn_prePage.setEnabled(false);
        List<GwblFromIndexInfoOfChuLiDan> lstFroms = MapUnitFromsShyj.get(currUnitId);
        if (lstFroms == null || lstFroms.size() == 0) {
            listOpinionShyj = new ArrayList<>();
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionShyj);
            lv_cld_nbyj.setAdapter(gwblOpinionAdapter);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
            listViewOpinionShyj.setAdapter(gwblOpinionAdapter);
            return;
        }
        if (lstFroms.size() > 0) {
            totalPage = lstFroms.size();
            //设置处理单名称
            String getFormheader = TextUtils.isEmpty(lstFroms.get(currPage - 1).getFormheader()) ? "" : lstFroms.get(currPage - 1).getFormheader();
            formheader = getFormheader + baseActivity.getResources().getString(R.string.title_send_from_header);
        }
        // The page switcher is shown only when there is more than one page. The next button is
        // enabled here but not disabled in the other branch, since the switcher is then hidden.
        if (totalPage > 1) {
            ll_papaerSwitch.setVisibility(View.VISIBLE);
            btn_nextPage.setEnabled(true);
        } else {
            ll_papaerSwitch.setVisibility(View.GONE);
        }
        tv_page_number.setText(currPage + "/" + totalPage);

        // If no form carries formindex 1, the method returns and the three opinion lists keep what
        // they showed before.
        GwblFromIndexInfoOfChuLiDan formIndex = null;
        for (GwblFromIndexInfoOfChuLiDan form : lstFroms) {
            if (form.getFormindex() == currPage) {
                formIndex = form;
                break;
            }
        }
        if (formIndex == null)
            return;
        //内部意见
        if (StringUtils.isNullOfShyj(formIndex.getNbyj())) {
            setShyj(null, "nbyj");
        } else {
            setShyj((List) formIndex.getNbyj(), "nbyj");
        }

        //领导批示
        if (StringUtils.isNullOfShyj(formIndex.getLdps())) {
            setShyj(null, "ldps");
        } else {
            setShyj((List) formIndex.getLdps(), "ldps");
        }

        if (StringUtils.isNullOfShyj(formIndex.getShyj())) {
            setShyj(null, "shyj");
        } else {
            setShyj((List) formIndex.getShyj(), "shyj");
        }

        if (StringUtils.isNullOfShyj(formIndex.getNbyj())) {
            setShyj(null, "qtyj");
        } else {
            setShyj((List) formIndex.getQtyj(), "qtyj");
        }
    }


    /**
     * Created on the main thread, so every GwblManager reply and message 10000 run there.
     * closeLoadingDialog runs for every message, including 10000, before the switch dispatches on
     * msg.what.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the fragment is detached are ignored, because the code
            // below uses baseActivity and the views.
            if (getActivity() == null) return;// 防止会挂
            closeLoadingDialog();
            switch (msg.what) {
                case YCSZFBaseManager.GWBL_GET_ALL_FORM_BY_UNITID: {
                    //处理单页码切换获取此FormIndex对应的所有表内容
                    setDetailInfoByUnitIdAndFormIndex(msg);
                }
                break;
                case YCSZFBaseManager.GWBL_GET_CHULIDAN_UNIT: {
                    SetUnitSwitchButton(msg);
                }
                break;
                // Shows the manage dialog for the user's opinions; when the list is empty,
                // callShyjEdit fetches the custom opinion list instead.
                case YCSZFBaseManager.GWBL_GET_AUDIT_OPINION_LIST:
                    //显示意见的新增、修改、删除对话框
                    myopinionLists = (List<GwblAuditOpinionList>) msg.obj;
                    callShyjEdit();
                    break;
                // The custom opinion list feeds the insert dialog, which shows one radio button
                // per entry, or a bare input field when the list is empty.
                case YCSZFBaseManager.GWBL_GET_LISTCUSTOMOPINIONS_LIST:
                    //自定义意见列表获取
                    myopinionLists = (List<GwblAuditOpinionList>) msg.obj;
                    setNewInsertOpinion();
                    break;
                case YCSZFBaseManager.GWBL_DEL_OPINION:
                    // Success is a substring test on the raw reply. A body with "success":true
                    // anywhere counts as success; any other text, including the same JSON written
                    // with a space after the colon, counts as failure.
                    if (((String) msg.obj).contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "删除成功!");
                        CallGetFormInfoByUnitId(currUnitId);
                    } else {
                        ToastUtil.showMessage(baseActivity, "删除失败!");
                    }
                    break;
                // A successful edit reloads the current unit. Any other reply shows nothing.
                case YCSZFBaseManager.GWBL_EDIT_AUDIT_OPINION:
                    if (((String) msg.obj).contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "保存成功!");
                        CallGetFormInfoByUnitId(currUnitId);
                    }
                    break;
                case YCSZFBaseManager.GWBL_INSERT_AUDIT_OPINION:
                    if (((String) msg.obj).contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "新增成功!");
                        CallGetFormInfoByUnitId(currUnitId);
                        // etShyjInsertInput belongs to the insert dialog most recently opened,
                        // which has already been dismissed by this point.
                        etShyjInsertInput.setText("");
                    } else {
                        ToastUtil.showMessage(baseActivity, "新增失败!");
                    }
                    break;
                // A successful save sends message 10000 to reload and redraw. On failure,
                // SetFieldsEnable(false) disables the fields named in editfieldslist and starts
                // realChangeFields over.
                case YCSZFBaseManager.OPERATOR_SendChuLiDanToServer:
                    if (((String) msg.obj).contains("\"success\":true")) {
                        showToast("保存成功！");
                        handler.sendEmptyMessage(10000);
                    } else {
                        showToast("保存失败！");
                        SetFieldsEnable(false);
                    }
                    break;
                // Disables the activity's save button, sets formheader from the current unit's
                // first form (or the default title), renames the unit button and clicks it in
                // code. That click resets paging and redraws the lists. All of this is skipped
                // when no button has the id in currUnitId.
                case 10000://保存成功刷新
                    //必须重新加载一次,不然看不到修改后的情况
                    ((GwblDetailActivity) baseActivity).setBtnSaveEnable(false);
                    Button btn3 = findView(Integer.valueOf(currUnitId));
                    if (btn3 != null) {
                        List<GwblFromIndexInfoOfChuLiDan> lstForms = MapUnitFromsShyj.get(currUnitId);
                        if (lstForms != null && lstForms.size() > 0) {
                            if (!TextUtils.isEmpty(lstForms.get(0).getFormheader()))
                                formheader = lstForms.get(0).getFormheader();
                            else
                                formheader = baseActivity.getResources().getString(R.string.title_send_from_header);
                        } else
                            formheader = baseActivity.getResources().getString(R.string.title_send_from_header);
                        if (!TextUtils.isEmpty(formheader))
                            btn3.setText(formheader);
                        btn3.performClick();
                    }
                    break;
            }
            // The base Handler's handleMessage runs after every case.
            super.handleMessage(msg);
        }
    };

    private Handler handler_pic = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            dismissWaitingDialog();
        }
    };

    //设置处理单数据
    private void setDetailInfoByUnitIdAndFormIndex(Message msg) {
        lstFromIndex = (List<GwblFromIndexInfoOfChuLiDan>) msg.obj;
        //将所有表单按处理单unitid存储，切换处理单时自动切换
        if (lstFromIndex != null && lstFromIndex.size() > 0) {
            if (lstFromIndex.size() > 0) {
                MapUnitFromsShyj.put(String.valueOf(lstFromIndex.get(0).getUnitid()), lstFromIndex);
            }
        }
        handler.sendEmptyMessage(10000);
    }

    /**
     * 加载审核意见
     */
    private void setFormInfoOfShyj(GwblFromIndexInfoOfChuLiDan formIndex) {
        setShyj((List) formIndex.getQfyj(), "qfyj");
        setShyj((List) formIndex.getNbyj(), "nbyj");
        setShyj((List) formIndex.getLdps(), "ldps");
        setShyj((List) formIndex.getShyj(), "shyj");
    }


    /**
     * Opens the insert dialog. With custom opinions it lists them as radio buttons; tapping one
     * copies its text into the input. Without them it sets a title, focuses the input, hides the
     * list and shows the keyboard after 200 ms. OK with blank input shows a toast and leaves the
     * dialog open. Otherwise the insert request is sent only if buttonOper is set, and the dialog
     * closes either way. The reply is GWBL_INSERT_AUDIT_OPINION.
     */
    private void setNewInsertOpinion() {
        View view = View.inflate(baseActivity, R.layout.dialog_insert_opinion_layout, null);
        final RadioGroup group = (RadioGroup) view.findViewById(R.id.rg_insertopinion);
        etShyjInsertInput = (EditText) view.findViewById(R.id.et_shyj_insert_input);
        final Dialog dialog_insert = DialogUIUtils.showCustomAlert(baseActivity, view, Gravity.CENTER, true, false).show();
        if (myopinionLists != null && myopinionLists.size() > 0) {
            addRadioOfShyj(group);
        } else {
            ((EditText) view.findViewById(R.id.et_shyj_insert_title)).setText(baseActivity.getResources().getString(R.string.title_detail_insert_title));
            etShyjInsertInput.requestFocus();
            handlerKeyBoard.sendEmptyMessageDelayed(0, 200);
            ScrollView sl_customOpinion = (ScrollView) view.findViewById(R.id.sl_customOpinion);
            sl_customOpinion.setVisibility(View.GONE);//隐藏自定义列表，直接输入意见
        }
        view.findViewById(R.id.btn_insert_opinion_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputShyj = etShyjInsertInput.getText().toString().trim();
                if (org.apache.commons.lang.StringUtils.isBlank(inputShyj)) {
                    ToastUtil.showMessage(baseActivity, "请输入新增意见!");
                    return;
                } else {
                    //开始调用接口处理意见录入上传至服务器
                    if (buttonOper != null) {
                        startLoadingDialog("处理中...");
                        gwblManager = new GwblManager(baseActivity);
                        // The request carries unitid, the unit from the arguments or the last save
                        // broadcast, and the current page as a string.
                        gwblManager.DoInsertMyopinion(handler, 1, dataid, inputShyj, OperatorMyopinionType, unitid, currPage + "", buttonOper.getText());
                    }
                }
                DialogUIUtils.dismiss(dialog_insert);
                handlerKeyBoard.sendEmptyMessageDelayed(1, 200);
            }
        });
        view.findViewById(R.id.btn_insert_opinion_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_insert);
                handlerKeyBoard.sendEmptyMessageDelayed(1, 200);
            }
        });
    }

    @Override
    public void initListener() {
        et_nbyj_insert.setOnClickListener(this);
        et_ldps_insert.setOnClickListener(this);
        et_shyj_insert.setOnClickListener(this);
        btn_prePage.setOnClickListener(this);
        btn_nextPage.setOnClickListener(this);
        ll_cld_shyj.setOnClickListener(this);
        ll_cld_ldps.setOnClickListener(this);
        ll_cld_nbyj.setOnClickListener(this);
    }

    /**
     * Message 0 toggles the soft keyboard, except on devices Utils.isPad reports as pads. Message
     * 1 hides it from whichever view holds focus, if any. Callers send these 200 ms after opening
     * or dismissing a dialog. Returning false lets the Handler's own handleMessage run as well.
     */
    Handler handlerKeyBoard = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    InputMethodManager inputMngr = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (!Utils.isPad(baseActivity)) {
                        inputMngr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
                case 1:
                    InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    View focusView = baseActivity.getCurrentFocus();
                    if (focusView != null) {
                        imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
            }
            return false;
        }

    });


    /**
     * The radio button's id is its position and its tag is the opinion id. Line breaks are removed
     * from the text so each opinion shows on one line. A click stores the text and the tag in
     * shyjButtonSelectText and shyjButtonSelectID, which the edit and delete buttons then read.
     */
    private void setRaidBtnAttribute(final RadioButton codeBtn, String txt, int id, String tag) {
        if (codeBtn == null) {
            return;
        }
        codeBtn.setTextColor(getResources().getColor(R.color.black));
        codeBtn.setId(id);
        codeBtn.setTag(tag);
        codeBtn.setText(txt.replaceAll("\r", "").replaceAll("\n", ""));
        codeBtn.setTextSize(20);
        codeBtn.setPadding(2, 0, 2, 0);
        // setTextAlignment exists only from API 17, so older versions rely on the gravity set
        // next.
        if (Build.VERSION.SDK_INT >= 17) {
            codeBtn.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }
        codeBtn.setGravity(Gravity.LEFT);
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shyjButtonSelectText = codeBtn.getText().toString();
                shyjButtonSelectID = codeBtn.getTag().toString();
                if (etShyjInsertInput != null)
                    etShyjInsertInput.setText(shyjButtonSelectText);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 20, 10, 0);
        codeBtn.setLayoutParams(params);
    }


    /**
     * The counter i runs in step with the loop, so myopinionLists.get(i) is the same entry as
     * opinionList. Example: opinions with ids "p" and "q" become radio buttons with ids 0 and 1
     * and tags "p" and "q". A null opinion text shows as an empty button.
     */
    public void addRadioOfShyj(RadioGroup group) {
        if (myopinionLists == null) {
            return;
        }
        int i = 0;
        for (GwblAuditOpinionList opinionList : myopinionLists) {
            RadioButton addbtn = new RadioButton(baseActivity);
            String opinion = opinionList.getOpinion();
            if (null == opinion) {
                opinion = "";
            }
            setRaidBtnAttribute(addbtn, opinion, i, myopinionLists.get(i).getId());
            group.addView(addbtn);

            // After addView the button holds the group's layout params, which are a
            // LinearLayout.LayoutParams subtype, so the cast holds. The margins set earlier are
            // then reset to zero.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addbtn.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            addbtn.setLayoutParams(params);
            i++;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_nextPage:
                currPage++;
                setFormDetailInfo();
                break;
            case R.id.btn_prePage:
                currPage--;
                setFormDetailInfo();
                break;
            case R.id.et_nbyj_insert://内部意见新增意见
            case R.id.ll_cld_nbyj:
                if (0 == isCanEditNbyj) return;
                OperatorMyopinionType = "nbyj";
                myopinionLists = new ArrayList<GwblAuditOpinionList>();
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.et_ldps_insert://领导批示新增意见
            case R.id.ll_cld_ldps:
                if (0 == isCanEditLdps) return;
                OperatorMyopinionType = "ldps";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.et_shyj_insert://审核意见新增意见
            case R.id.ll_cld_shyj:
                if (0 == isCanEditShyj) return;
                OperatorMyopinionType = "shyj";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
                break;
        }
    }

    /**
     * Requests the user's opinions for this document, page and category. The reply is
     * GWBL_GET_AUDIT_OPINION_LIST.
     */
    private void getMyopinions(String operator) {
        startLoadingDialog("加载中...");
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getMyopinion(1, dataid, String.valueOf(currPage), operator, handler);
    }

    /**
     * The reply is GWBL_GET_LISTCUSTOMOPINIONS_LIST, which opens the insert dialog.
     */
    private void getListcustomopinions() {
        startLoadingDialog("加载中...");
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getListcustomopinions(handler);
    }

    /**
     * 加载审核意见修改新增删除对话框
     */
    private void callShyjEdit() {
        //清空已选中的意见
        shyjButtonSelectText = "";
        shyjButtonSelectID = "";
        // Without a category there is nothing to insert, edit or delete, so no dialog is shown.
        if (org.apache.commons.lang.StringUtils.isBlank(OperatorMyopinionType)) return;
        if (myopinionLists == null || myopinionLists.size() == 0) {
            shyjButtonSelectText = "";
            getListcustomopinions();
            return;
        }
        View view = View.inflate(baseActivity, R.layout.custom_dialog_layout, null);
        final Dialog dialog = DialogUIUtils.showCustomAlert(baseActivity, view, Gravity.CENTER, true, false).show();
        RadioGroup group = (RadioGroup) view.findViewById(R.id.hobby);
        addRadioOfShyj(group);
        // Insert closes this dialog and fetches the custom opinion list. The new dialog opens only
        // when that reply arrives.
        view.findViewById(R.id.btn_ShyjInsert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operatorTypeOfMyopinion = GWBL_OPERATOR_INSERT;
                DialogUIUtils.dismiss(dialog);
                shyjButtonSelectText = "";
                getListcustomopinions();
            }
        });
        // Edit needs a selected opinion's text and opens CallEditSelectShyj with it.
        view.findViewById(R.id.btn_ShyjEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (org.apache.commons.lang.StringUtils.isBlank(shyjButtonSelectText)) {
                    ToastUtil.showMessage(baseActivity, "请选择修改意见!");
                } else {
                    operatorTypeOfMyopinion = GWBL_OPERATOR_EDIT;
                    DialogUIUtils.dismiss(dialog);
                    //修改意见、显示选定意见的内容
                    CallEditSelectShyj();
                }
            }
        });
        // Delete needs the selected opinion's id and sends currUnitId, while insert and edit send
        // unitid. Without a selection it shows a toast and returns with the dialog still open.
        view.findViewById(R.id.btn_ShyjDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (org.apache.commons.lang.StringUtils.isBlank(shyjButtonSelectID)) {
                    ToastUtil.showMessage(baseActivity, "请选择要删除的意见!");
                    return;
                } else {
                    startLoadingDialog("处理中...");
                    operatorTypeOfMyopinion = GWBL_OPERATOR_DELETE;
                    gwblManager = new GwblManager(baseActivity);
                    gwblManager.DodeleteMyopinion(handler, 1, dataid, currPage + "", currUnitId, shyjButtonSelectID);
                }
                DialogUIUtils.dismiss(dialog);
            }
        });
        view.findViewById(R.id.btn_Shyj_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog);
            }
        });
    }

    private void updateMyopinions(String preOpinion, String currOpinion) {
        myopinionListsNew = new ArrayList<GwblAuditOpinionList>();
        for (GwblAuditOpinionList opinionList : myopinionLists) {
            if (opinionList.getId().equals(currOpinion)) {
                opinionList.setOpinion(preOpinion);
                myopinionListsNew.add(opinionList);
            } else {
                myopinionListsNew.add(opinionList);
            }
        }
        if (myopinionListsNew.size() > 0) {
            myopinionLists = myopinionListsNew;
        }
    }

    /**
     * Holds the text most recently submitted from the edit dialog.
     */
    private String editShyjTest;

    /**
     * Opens a dialog pre-filled with the selected opinion and shows the keyboard after 200 ms. OK
     * sends the text untrimmed, as typed, together with the selected id, then hides the keyboard.
     * The reply is GWBL_EDIT_AUDIT_OPINION.
     */
    private void CallEditSelectShyj() {
        View view = View.inflate(baseActivity, R.layout.dialog_shyj_layout, null);
        final Dialog dialog_input = DialogUIUtils.showCustomAlert(baseActivity, view, Gravity.CENTER, true, false).show();
        final EditText etEditShyj = (EditText) view.findViewById(R.id.et_input_shyj);
        etEditShyj.setText(shyjButtonSelectText);
        etEditShyj.requestFocus();
        handlerKeyBoard.sendEmptyMessageDelayed(0, 200);
        view.findViewById(R.id.btn_shyj_input_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editShyjTest = etEditShyj.getText().toString();
                DialogUIUtils.dismiss(dialog_input);
                //开始调用接口处理意见录入上传至服务器
                startLoadingDialog("处理中...");
                gwblManager = new GwblManager(baseActivity);
                gwblManager.DoEditMyopinion(handler, 1, dataid, editShyjTest, OperatorMyopinionType, unitid, currPage + "", shyjButtonSelectID, buttonOper.getText());
                handlerKeyBoard.sendEmptyMessageDelayed(1, 200);
            }
        });
        view.findViewById(R.id.btn_shyj_input_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_input);
                handlerKeyBoard.sendEmptyMessageDelayed(1, 200);
            }
        });
    }

    /**
     * 切换页码刷新数据
     */
    private void setFormDetailInfo() {
        // Only exactly -1 is caught here; any other value continues to the clamp below.
        if (currPage == -1) return;
        if (currPage > totalPage) {
            currPage = totalPage;
            return;
        }
        if (currPage == 1) btn_prePage.setEnabled(false);
        else btn_prePage.setEnabled(true);
        if (currPage == totalPage) btn_nextPage.setEnabled(false);
        else btn_nextPage.setEnabled(true);
        List<GwblFromIndexInfoOfChuLiDan> listForms = MapUnitFromsShyj.get(currUnitId);
        if (listForms != null && listForms.size() > 0)
            totalPage = listForms.size();
        tv_page_number.setText(String.valueOf(currPage) + "/" + String.valueOf(totalPage));
        GwblFromIndexInfoOfChuLiDan formIndex = null;
        for (GwblFromIndexInfoOfChuLiDan form : listForms) {
            if (form.getFormindex() == currPage) {
                formIndex = form;
                break;
            }
        }
        if (formIndex == null) return;
        // The qfyj, nbyj, ldps and shyj lists are passed on when paging. Because setShyj has no
        // qfyj branch, paging redraws the internal, leader and review opinions.
        setFormInfoOfShyj(formIndex);
    }

    //编辑与保存广播接收器
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.galvovex.fragement.edit".equals(action)) {
                String editfields = intent.getStringExtra("editfields");
                Bundle bundle = intent.getBundleExtra("BUNDLE");
                //获取操作按钮对象
                buttonOper = (GwblChulidanOperatorButton.DataBean) bundle.getSerializable("operatorObj");
                if (!TextUtils.isEmpty(editfields)) {
                    // Example: "oa_title,shyj" becomes {"oa_title","shyj"}, which makes the title
                    // editable and opens shyj entry once SetFieldsEnable(true) runs.
                    editfieldslist = editfields.split(",");
                } else {
                    editfieldslist = null;
                }
                SetFieldsEnable(true);
            } else if ("com.galvovex.fragement.edit.save".equals(action)) {
                // Saving needs an earlier edit broadcast; without one only a toast is shown.
                if (editfieldslist == null) {
                    ToastUtil.showMessage(baseActivity, "没有编辑数据!");
                    return;
                }
                String buttonid = intent.getStringExtra("btnid");
                String buttonname = intent.getStringExtra("btnname");
                String fieldconfig = intent.getStringExtra("fieldconfig");
                // Replacing unitid here also changes the unit sent by later insert and edit calls,
                // and the unit that setEnableShyjWhenUnitidChange compares against.
                unitid = intent.getStringExtra("unitid");

                GwblDetailOfChulidaData.DataBean chuLiDan = new GwblDetailOfChulidaData.DataBean();
                // The new bean gets only the changed values, and the returned names tell the
                // server which ones to apply. The reply is OPERATOR_SendChuLiDanToServer.
                String[] modifyfields = getRealChangeList(chuLiDan);
                gwblManager = new GwblManager(baseActivity);
                gwblManager.SendChuLiDanToServer(handler, modifyfields, fieldconfig, 1, dataid, buttonname, unitid, buttonid, chuLiDan);
            }
        }
    }

    /**
     * The form data from the arguments. Spinner and text watchers compare against it to decide
     * whether a field really changed, and nothing in this class updates it after a save.
     */
    private GwblDetailOfChulidaData.DataBean cld;
    private String[] getRealChangeList(GwblDetailOfChulidaData.DataBean chuLiDan) {
        StringBuffer sb = new StringBuffer();
        // Only security, oa_title, mainsend and sequence are copied into the outgoing bean; other
        // recorded keys are skipped. Example: ["oa_title","security"] builds "oa_title,security,"
        // and the split drops the trailing empty part, giving {"oa_title","security"}. An empty
        // list gives a one-element array holding "".
        for (String field : realChangeFields) {
            if (field.equals(CLD_SECURITY)) {
                sb.append(CLD_SECURITY + ",");
                chuLiDan.setSecurity(TextUtils.isEmpty(spinnerSecurity.getSelectedItem().toString()) ? "" : spinnerSecurity.getSelectedItem().toString());
            } else if (field.equals(CLD_OA_TITLE)) {
                sb.append(CLD_OA_TITLE + ",");
                chuLiDan.setOa_title(oa_title.getText().toString().trim());
            } else if (field.equals(CLD_MAIN_SEND)) {
                sb.append(CLD_MAIN_SEND + ",");
                chuLiDan.setMainsend(tv_value_mainread.getText().toString().trim());
            } else if (field.equals(CLD_SEQUENCE)) {
                sb.append(CLD_SEQUENCE + ",");
                chuLiDan.setSequence(sequence.getText().toString());
            }
        }
        return sb.toString().split(",");
    }

    /**
     * Stays null until SetFieldsEnable runs with a non-empty editfieldslist, and is replaced by a
     * new empty list on every such call, so changes recorded earlier are dropped.
     */
    private ArrayList<String> realChangeFields;
    private String formheader = "";

    /**
     * Makes each field named in editfieldslist editable, restyles it and starts tracking it.
     * Security, title, main send and sequence get listeners that keep realChangeFields in step
     * with the original values. The three opinion keys only open their entry flags and views,
     * since opinions are saved through their own dialogs rather than through getRealChangeList.
     * Keys not handled here are ignored.
     */
    private void SetFieldsEnable(boolean enable) {
        if (editfieldslist == null || editfieldslist.length == 0)
            return;
        realChangeFields = new ArrayList<>();
        for (String field : editfieldslist) {
            if (field.equals(CLD_SECURITY)) {
                spinnerSecurity.setBackgroundResource(R.drawable.spinner_dro);
                spinnerSecurity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // A selection different from the stored security value records the field
                        // and enables saving. Choosing the stored value again removes it, and
                        // saving is disabled once nothing is left recorded.
                        String currentvalue = spinnerSecurity.getItemAtPosition(i).toString();
                        String oldvalue = TextUtils.isEmpty(cld.getSecurity()) ? "" : cld.getSecurity();
                        if (!oldvalue.equals(currentvalue)) {
                            if (!realChangeFields.contains(CLD_SECURITY))
                                realChangeFields.add(CLD_SECURITY);
                            ((GwblDetailActivity) baseActivity).setBtnSaveEnable(true);
                        } else {
                            if (realChangeFields.contains(CLD_SECURITY)) {
                                realChangeFields.remove(CLD_SECURITY);
                            }
                            if (realChangeFields.size() == 0) {
                                ((GwblDetailActivity) baseActivity).setBtnSaveEnable(false);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                spinnerSecurity.setEnabled(enable);
            } else if (field.equals(CLD_OA_TITLE)) {
                oa_title.setEnabled(enable);
                oa_title.setBackgroundResource(R.drawable.selector_input);
                oa_title.addTextChangedListener(new MyTextWatcher(CLD_OA_TITLE));
            } else if (field.equals(CLD_MAIN_SEND)) {
                tv_value_mainread.setEnabled(enable);
                tv_value_mainread.setBackgroundResource(R.drawable.selector_input);
                tv_value_mainread.addTextChangedListener(new MyTextWatcher(CLD_MAIN_SEND));
            } else if (field.equals(CLD_SHYJ)) {
                if (true == enable) {
                    isCanEditShyj = 1;
                } else {
                    isCanEditShyj = 0;
                }
                et_shyj_insert.setEnabled(enable);
                et_shyj_insert.setBackgroundResource(R.drawable.selector_input);
                listViewOpinionShyj.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                et_shyj_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                ll_cld_shyj.setClickable(enable);
            } else if (field.equals(CLD_LDPS)) {
                ll_cld_ldps.setClickable(enable);

                if (enable) {
                    isCanEditLdps = 1;
                } else {
                    isCanEditLdps = 0;
                }
                et_ldps_insert.setEnabled(enable);

                et_ldps_insert.setBackgroundResource(R.drawable.selector_input);
                listViewOpinionLdps.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                et_ldps_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
            } else if (field.equals(CLD_NBYJ)) {
                ll_cld_nbyj.setClickable(enable);

                if (enable) {
                    isCanEditNbyj = 1;
                } else {
                    isCanEditNbyj = 0;
                }
                et_nbyj_insert.setEnabled(enable);
                et_nbyj_insert.setBackgroundResource(R.drawable.selector_input);
                lv_cld_nbyj.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                et_nbyj_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
            } else if (field.equals(CLD_SEQUENCE)) {
                sequence.setEnabled(enable);
                sequence.setBackgroundResource(R.drawable.selector_input);
                sequence.addTextChangedListener(new MyTextWatcher(CLD_SEQUENCE));
            }
        }
    }

    /**
     * 若当前处理单与主办单位不一致，所有意见录入按钮不可点击
     */

    private void setEnableShyjWhenUnitidChange() {

        // Going back to unitid turns opinion entry on again for the opinions in editfieldslist.
        if (!unitid.equals(currUnitId)) {
            isCanEditNbyj = 0;
            ll_cld_nbyj.setClickable(false);
            et_nbyj_insert.setEnabled(false);

            isCanEditShyj = 0;
            ll_cld_shyj.setClickable(false);
            et_shyj_insert.setEnabled(false);

            isCanEditLdps = 0;
            ll_cld_ldps.setClickable(false);
            et_ldps_insert.setEnabled(false);
        } else if (editfieldslist != null) {
            for (String field : editfieldslist) {
                if (field.equals(CLD_SHYJ)) {
                    isCanEditShyj = 1;
                    ll_cld_shyj.setClickable(true);
                    et_shyj_insert.setEnabled(true);
                } else if (field.equals(CLD_LDPS)) {
                    isCanEditLdps = 1;
                    ll_cld_ldps.setClickable(true);
                    et_ldps_insert.setEnabled(true);
                } else if (field.equals(CLD_NBYJ)) {
                    isCanEditNbyj = 1;
                    ll_cld_nbyj.setClickable(true);
                    et_nbyj_insert.setEnabled(true);
                }
            }
        }
    }

    //监听文本变化，与原值不同则记录为已修改字段
    class MyTextWatcher implements TextWatcher {
        String fields;

        public MyTextWatcher(String fields) {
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
            switch (fields) {
                case CLD_OA_TITLE:
                    String oldA = TextUtils.isEmpty(cld.getOa_title()) ? "" : cld.getOa_title();
                    if (!oldA.equals(s.toString())) {

                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {

                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                case CLD_UNIT_NAME:
                    String oldB = TextUtils.isEmpty(cld.getUnitName()) ? "" : cld.getUnitName();
                    if (!oldB.equals(s.toString())) {

                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {

                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                case CLD_NGSJ:
                    String oldC = TextUtils.isEmpty(cld.getNgsj()) ? "" : cld.getNgsj();
                    if (!oldC.equals(s.toString())) {

                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {

                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                case CLD_PRINTCOUNT:
                    String oldD = TextUtils.isEmpty(cld.getPrintcount()) ? "" : cld.getPrintcount();
                    if (!oldD.equals(s.toString())) {

                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {

                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                case CLD_MAIN_SEND:
                    String oldE = TextUtils.isEmpty(cld.getMainsend()) ? "" : cld.getMainsend();
                    if (!oldE.equals(s.toString())) {

                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {

                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                case CLD_SUBSEND:
                    String oldF = TextUtils.isEmpty(cld.getSubsend()) ? "" : cld.getSubsend();
                    if (!oldF.equals(s.toString())) {

                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {

                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                case CLD_SEQUENCE:
                    String oldG = TextUtils.isEmpty(cld.getSequence()) ? "" : cld.getSequence();
                    if (!oldG.equals(s.toString())) {

                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {

                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
            }
            // The save button follows the whole list, not this one field, so another field's
            // pending change keeps it enabled.
            if (realChangeFields.size() > 0) {
                ((GwblDetailActivity) baseActivity).setBtnSaveEnable(true);
            } else {
                ((GwblDetailActivity) baseActivity).setBtnSaveEnable(false);
            }
        }
    }
}
