/*
 * Shows one processing form's header fields and three opinion lists, loads every unit's form pages
 * from the server, and lets the user add, edit or delete opinions and save changed header fields.
 * initData fills the views from the "cld" argument and asks GwblManager for the units. Each reply
 * returns as a Message to handler, which builds one button per unit, requests and caches that
 * unit's pages in MapUnitFromsShyj, and then clicks the current unit's button through message
 * 10000. Edits are tracked in realChangeFields, which switches the host activity's save button,
 * and a save broadcast sends only those fields.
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
 * Fragment that casts baseActivity to GwblDetailActivity2 for the save button and the current
 * unit, so it only works inside that activity. Its fields are shared by the broadcast receiver,
 * the two handlers and many click listeners. All of these run on the thread whose looper the
 * handlers were built with.
 */
public class GwblFragmentFormChuLiDan2ViewTab5 extends JHZWBaseFragment {
    private ScrollView scrCld;
    private LinearLayout ll_button;
    private MyReceiver receiver;
    private int Fromindex = 1;
    private GwblManager gwblManager;
    private String editShyjTest;
    /**
     * Opinion list the next add, edit or delete targets ("shyj", "ldps" or "bljg"). It is set
     * before getMyopinions and sent with insert and edit requests, and callShyjEdit does nothing
     * while it is blank.
     */
    private String OperatorMyopinionType;
    /**
     * Text of the opinion radio button last clicked. It is cleared when the edit dialog opens, and
     * the edit button refuses to continue while it is blank.
     */
    private String shyjButtonSelectText;
    /**
     * The user's own opinions from the last fetch; it is replaced by each opinion-list reply and
     * read by addRadioOfShyj to build one radio button per entry.
     */
    public List<GwblAuditOpinionList> myopinionLists = new ArrayList<>();
    /**
     * Names of fields whose current view value differs from cld. It is created lazily in
     * SetFieldsEnable, a non-empty list enables the save button, and it is cleared after a
     * successful save.
     */
    private ArrayList<String> realChangeFields;
    /**
     * Server id of the selected opinion, taken from the radio button's tag; delete is refused
     * while it is blank and edit sends it as the opinion to change.
     */
    private String shyjButtonSelectID;
    public List<GwblAuditOpinionList> myopinionListsNew = new ArrayList<>();
    private GwblOpinionOfCLDAdapter gwblOpinionAdapter;
    /**
     * Cache from unit id string to the form pages returned for that unit.
     * setDetailInfoByUnitIdAndFormIndex fills it, and the unit switch, paging and message 10000
     * read it.
     */
    private Map<String, List<GwblFromIndexInfoOfChuLiDan>> MapUnitFromsShyj = new HashMap<>();
    /**
     * One-based page number, matched against getFormindex of the cached pages rather than used as
     * a list position.
     */
    private int currPage = 1;
    /**
     * Number of cached pages for the current unit; it stays 1 while nothing is cached.
     */
    private int totalPage = 1;
    private List<GwblFromIndexInfoOfChuLiDan> lstFromIndex;
    /**
     * Unit currently shown; it changes whenever a unit button is clicked.
     */
    private String currUnitId;
    /**
     * Unit from the arguments, later replaced by the unit in a save broadcast; insert and edit
     * requests send it, and setEnableShyjWhenUnitidChange compares it with currUnitId.
     */
    private String unitid;
    private EditText etEditOpinion;
    /**
     * No arguments are attached here. initData reads "cld", "dataid", "unitid" and
     * "SendOrReceiveFlag" from the arguments and dereferences cld without a null check, so the
     * caller sets them with setArguments.
     */
    public static GwblFragmentFormChuLiDan2ViewTab5 newInstance() {
        GwblFragmentFormChuLiDan2ViewTab5 fragmentChuliDan = new GwblFragmentFormChuLiDan2ViewTab5();
        return fragmentChuliDan;
    }


    @Override
    public int getLayoutResID() {
        return R.layout.task_detail_activity2_viewtab5;
    }

    /**
     * Node button data received with the edit broadcast. Its text goes with every insert and edit
     * request, and while it is null those dialogs only show a toast and send nothing.
     */
    private GwblChulidanOperatorButton.DataBean buttonOper;        //节点按钮
    private TextView tv_value_oper_date;
    private EditText tv_value_cbr;                                //填表
    private EditText tv_value_jhr;                                //经核
    private EditText tv_value_dbr;                                //经办人
    private EditText tv_value_unitName,tv_value_assDocSeq;
    private EditText etShyjInsertInput;
    private EditText oa_title;
    private EditText tv_value_ndsxbh;
    private TextView tv_page_number;
    /**
     * Guards checked by the opinion list item taps; each is 0 or 1.
     */
    private int isCanEditshyj, isCanEditbljg, isCanEditldps;         //0 不能  1 可以
    private TextView et_shyj_insert, et_ldps_insert, et_bljg_insert;
    private LinearLayout ll_cld_shyj, ll_cld_ldps, ll_cld_bljg;
    private Spinner spinnerSecurity,spinnerUrgen;
    private TextView tv_value_jssj1;
    private LinearLayout ll_papaerSwitch;
    private TextView task_detail_title;
    private MyListView listViewOpinionShyj;
    private MyListView listViewOpinionLdps;
    private MyListView listViewOpinionBljg;
    private String dataid;
    /**
     * Option texts most recently loaded by SetSpinner, reused by its selection loop.
     */
    private String[] optionArray;
    /**
     * Field names that may be edited. It is null when nothing is editable, and a save broadcast
     * then only shows a toast.
     */
    private String[] editfieldslist;        //有可以编辑的字段
    /**
     * Overwritten from the arguments; Bundle.getInt returns 0 when the key is absent.
     */
    private int SendOrReceiveFlag = 2;
    private String operatorTypeOfMyopinion = "";
    private GwblDetailOfChulidaData2.DataBean cld;
    private List<GwblDetailShyjStep2Data> listOpinionLdps = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionShyj = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionBljg = new ArrayList<>();
    private String formheader = "";//单据标题
    private TableLayout detailsTable;
    private Button btn_prePage;
    private Button btn_nextPage;

    /**
     * Scrolls the form back to the top; a unit button posts it after switching units.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            scrCld.scrollTo(0, 0);
        }
    };


    @Override
    public void initView() {

        scrCld = findView(R.id.scrollView_cld);
        // Starts at the top before any content is loaded.
        scrCld.scrollTo(0, 0);
        tv_page_number = findView(R.id.tv_page_number);
        ll_button = findView(R.id.tr_switch_unit);
        task_detail_title = findView(R.id.task_detail_title);
        tv_value_jssj1 = findView(R.id.tv_value_jssj1);
        tv_value_unitName = findView(R.id.tv_value_unitName);
        tv_value_ndsxbh = findView(R.id.tv_value_ndsxbh);
        tv_value_assDocSeq= findView(R.id.tv_value_assDocSeq);

        spinnerSecurity = findView(R.id.spin_cld_value_security);
        spinnerUrgen= findView(R.id.spin_cld_value_urgen);
        tv_value_oper_date = findView(R.id.tv_value_oper_date);
        oa_title = findView(R.id.tv_value_oa_title);
        listViewOpinionShyj = findView(R.id.lv_shyj);
        listViewOpinionLdps = findView(R.id.lv_ldps);
        listViewOpinionBljg = findView(R.id.lv_bljg);
        et_shyj_insert = findView(R.id.et_shyj_insert);
        et_ldps_insert = findView(R.id.et_ldps_insert);
        et_bljg_insert = findView(R.id.et_bljg_insert);
        ll_papaerSwitch = findView(R.id.ll_papaerSwitch);
        detailsTable = findView(R.id.task_detail_tablelayout);
        btn_prePage = findView(R.id.btn_prePage);
        btn_nextPage = findView(R.id.btn_nextPage);

        ll_cld_shyj = findView(R.id.ll_cld_shyj);
        ll_cld_ldps = findView(R.id.ll_cld_ldps);
        ll_cld_bljg = findView(R.id.ll_cld_bljg);
        tv_value_cbr = findView(R.id.tv_value_cbr);
        tv_value_jhr = findView(R.id.tv_value_jhr);
        tv_value_dbr = findView(R.id.tv_value_dbr);
    }

    @Override
    public void initData() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            cld = (GwblDetailOfChulidaData2.DataBean) bundle.getSerializable("cld");
            dataid = bundle.getString("dataid");
            // Both unit fields start from the same argument, so opinion areas stay unlocked until
            // another unit is shown or a save broadcast changes unitid.
            currUnitId = unitid = bundle.getString("unitid");
            SendOrReceiveFlag = bundle.getInt("SendOrReceiveFlag");
            if (cld.getFormheader() != null)
                formheader = cld.getFormheader().toString();
        }
        // Fills every header view except the opinion lists, which wait for the server reply.
        SetDetailByChulidanExceptShyj(cld);

        // Everything starts read-only; editing is unlocked only by the edit broadcast or a unit
        // button click through SetFieldsEnable.
        setDetailEditEnable(false);
        gwblManager = new GwblManager(baseActivity);
        // Asynchronous: the unit list comes back to handler as GWBL_GET_CHULIDAN_UNIT, which
        // starts the rest of the loading chain.
        gwblManager.getChulidanUnit(handler, SendOrReceiveFlag, dataid, unitid);
        regeditBroadcastReceiver();
        // currPage is 1 on first load, so there is no earlier page to go to.
        if (currPage == 1) {
            btn_prePage.setEnabled(false);
        }
        // Acts only when an editable field list was already set before this point.
        if (editfieldslist != null && editfieldslist.length > 0) {
            SetFieldsEnable(true);
        }
    }

    /**
     * Listens for the edit permission and save actions; onDestroy unregisters the receiver.
     */
    private void regeditBroadcastReceiver() {

        receiver = new MyReceiver();
        IntentFilter itFilter = new IntentFilter();

        itFilter.addAction("com.galvovex.fragement2.edit");
        itFilter.addAction("com.galvovex.fragement2.edit.save");
        // From API 33 the receiver is registered as not exported, so only this app's broadcasts
        // reach it; on older versions senders need RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= 33) {
            baseActivity.registerReceiver(receiver, itFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            baseActivity.registerReceiver(receiver, itFilter, RECEIVER_PERMISSION, null);
        }
    }


    /**
     * Receives the editable field list and the save request from the host screen.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.galvovex.fragement2.edit".equals(action)) {          //可编辑权限
                // Comma-separated field names, for example "oa_title,security" becomes a
                // two-element array.
                String editfields = intent.getStringExtra("editfields");
                Bundle bundle = intent.getBundleExtra("BUNDLE");
                // The "BUNDLE" extra is read without a null check, so the edit broadcast carries
                // it.
                buttonOper = (GwblChulidanOperatorButton.DataBean) bundle.getSerializable("operatorObj");
                if (TextUtils.isEmpty(editfields)) {
                    editfieldslist = null;
                } else {
                    editfieldslist = editfields.split(",");
                }
                // SetFieldsEnable returns at once when editfieldslist is null, so an empty field
                // list unlocks nothing.
                SetFieldsEnable(true);
            } else if ("com.galvovex.fragement2.edit.save".equals(action)) {
                if (editfieldslist == null) {
                    ToastUtil.showMessage(baseActivity, "没有编辑数据!");
                    return;
                }
                String btnid = intent.getStringExtra("btnid");
                String btnname = intent.getStringExtra("btnname");
                String fieldconfig = intent.getStringExtra("fieldconfig");
                // Replaces unitid for all later insert and edit requests.
                unitid = intent.getStringExtra("unitid");
                // A fresh bean holds only the changed values, which getRealChangeList copies in
                // before the request; the reply arrives as OPERATOR_SendChuLiDanToServerReceive.
                GwblDetailOfChulidaData2.DataBean changeobj = new GwblDetailOfChulidaData2.DataBean();
                gwblManager = new GwblManager(baseActivity);
                String[] realChangeList=getRealChangeList(changeobj);
                gwblManager.SendChuLiDanToServer2(handler, realChangeList, fieldconfig, SendOrReceiveFlag, dataid, btnname, unitid, btnid, changeobj);
            } else if ("com.galvovex.fragement2.refresh".equals(action)) {
                setDetailEditEnable(false);
            }
        }
    }



    /**
     * Copies cld's header values into the views. Empty values and the literal text "null" both
     * show as blank for unit name and sequence, and ndsxbh goes through isNullOfShyj.
     */
    private void SetDetailByChulidanExceptShyj(GwblDetailOfChulidaData2.DataBean cld) {
        tv_value_unitName.setText(TextUtils.isEmpty(cld.getUnitName()) || cld.getUnitName().equals("null") ? "" : cld.getUnitName());
        tv_value_assDocSeq.setText(TextUtils.isEmpty(cld.getAssDocSeq()) || cld.getAssDocSeq().equals("null") ? "" : cld.getAssDocSeq());

        // Security and urgency spinners are filled from string arrays and preselect the stored
        // value.
        SetSpinner("security", cld);
        SetSpinner("urgen", cld);
        tv_value_oper_date.setText(TextUtils.isEmpty(cld.getOper_date()) ? "" : cld.getOper_date());
        oa_title.setText(TextUtils.isEmpty(cld.getOa_title()) ? "" : cld.getOa_title());
        tv_value_ndsxbh.setText(isNullOfShyj(cld.getNdsxbh()) ? "" : cld.getNdsxbh());
        tv_value_cbr.setText(TextUtils.isEmpty(cld.getCbr()) ? "" : cld.getCbr());
        tv_value_jhr.setText(TextUtils.isEmpty(cld.getJhr()) ? "" : cld.getJhr());
        tv_value_dbr.setText(TextUtils.isEmpty(cld.getDbr()) ? "" : cld.getDbr());
        tv_value_jssj1.setText(TextUtils.isEmpty(cld.getJssjOne()) ? "" : cld.getJssjOne());


    }

    /**
     * Switches every header view and opinion area between editable and read-only, and sets the
     * three opinion guards to match.
     */
    public void setDetailEditEnable(boolean flag) {
        if (spinnerSecurity != null)
            spinnerSecurity.setEnabled(flag);
        tv_value_unitName.setEnabled(flag);
        tv_value_oper_date.setEnabled(flag);
        oa_title.setEnabled(flag);
        ll_cld_shyj.setClickable(flag);
        ll_cld_bljg.setClickable(flag);
        ll_cld_ldps.setClickable(flag);
        if (flag) {
            isCanEditbljg = 1;
            isCanEditldps = 1;
            isCanEditshyj = 1;
        } else {
            isCanEditbljg = 0;
            isCanEditldps = 0;
            isCanEditshyj = 0;
        }
        et_shyj_insert.setEnabled(flag);
        et_bljg_insert.setEnabled(flag);
        et_ldps_insert.setEnabled(flag);
        tv_value_assDocSeq.setEnabled(flag);
    }

    /**
     * type is "security" or "urgen"; for any other value spinnerTemp stays null and is
     * dereferenced below.
     */
    private void SetSpinner(String type, GwblDetailOfChulidaData2.DataBean cld) {
        Spinner spinnerTemp = null;
        String valueSelected = "";
        ArrayAdapter arrayAdapter = null;
        if (type.equals("security")) {
            // The stored value is trimmed before the exact comparison, so a stored " X " matches
            // the option "X"; a value that matches no option leaves the adapter's first item
            // selected.
            valueSelected = StringUtils.isEmpty(cld.getSecurity()) ? "" : cld.getSecurity().trim();
            optionArray = getResources().getStringArray(R.array.optionArrayOfSecurity);
            spinnerTemp = spinnerSecurity;
            arrayAdapter = new ArrayAdapter<String>(baseActivity, android.R.layout.simple_spinner_item, optionArray);
        } else if (type.equals("urgen")) {
            valueSelected = StringUtils.isEmpty(cld.getUrgen()) ? "" : cld.getUrgen().trim();
            optionArray = getResources().getStringArray(R.array.optionArrayOfUrgen);
            spinnerTemp = spinnerUrgen;
            arrayAdapter = new ArrayAdapter<String>(baseActivity, android.R.layout.simple_spinner_item, optionArray);
        }
        spinnerTemp.setGravity(Gravity.LEFT);
        // Minimum width is twice the form_text_size integer resource.
        spinnerTemp.setMinimumWidth(baseActivity.getResources().getInteger(R.integer.form_text_size) * 2);
        spinnerTemp.setAdapter(arrayAdapter);
        // Only select when the current value is one of the options
        for (int i = 0; i < optionArray.length; i++) {
            if (optionArray[i].equals(valueSelected)) {
                spinnerTemp.setSelection(i);
                break;
            }
        }
    }


    /**
     * Shows an opinion list for "shyj", "ldps" or "bljg"; it stores the list, attaches a new
     * adapter, and swaps between the list and its insert field depending on whether the list has
     * entries.
     */
    private void setShyj(List<GwblDetailShyjStep2Data> shyj, String type) {
        if ("shyj".equals(type)) {
            listOpinionShyj = shyj;
            // gwblOpinionAdapter keeps only the adapter from the most recent call.
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionShyj);
            listViewOpinionShyj.setAdapter(gwblOpinionAdapter);
            // The height is recomputed after the adapter is attached, since it depends on the rows
            // the adapter supplies.
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionShyj);
            listViewOpinionShyj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps do nothing while this area is locked; otherwise they fetch the user's
                    // opinions, which opens the edit or insert dialog.
                    if (isCanEditshyj == 0) return;
                    OperatorMyopinionType = "shyj";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });
            // A null or empty list hides the ListView and shows the insert field instead, so the
            // area still has something to tap.
            if (shyj == null || shyj.size() == 0) {
                et_shyj_insert.setVisibility(View.VISIBLE);
                listViewOpinionShyj.setVisibility(View.GONE);
            } else {
                et_shyj_insert.setVisibility(View.GONE);
                listViewOpinionShyj.setVisibility(View.VISIBLE);
            }
        }
        // Same steps as the "shyj" branch, for the ldps list and its guard.
        if ("ldps".equals(type)) {
            listOpinionLdps = shyj;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionLdps);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionLdps);
            listViewOpinionLdps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isCanEditldps == 0) return;
                    OperatorMyopinionType = "ldps";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });
            if (shyj == null || shyj.size() == 0) {
                et_ldps_insert.setVisibility(View.VISIBLE);
                listViewOpinionLdps.setVisibility(View.GONE);
            } else {
                et_ldps_insert.setVisibility(View.GONE);
                listViewOpinionLdps.setVisibility(View.VISIBLE);
            }
        }
        // Same steps again, for the bljg list and its guard.
        if ("bljg".equals(type)) {
            listOpinionBljg = shyj;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionBljg);
            listViewOpinionBljg.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionBljg);
            listViewOpinionBljg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isCanEditbljg == 0) return;
                    OperatorMyopinionType = "bljg";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });
            if (shyj == null || shyj.size() == 0) {
                et_bljg_insert.setVisibility(View.VISIBLE);
                listViewOpinionBljg.setVisibility(View.GONE);
            } else {
                et_bljg_insert.setVisibility(View.GONE);
                listViewOpinionBljg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Routes every server reply and the internal message 10000.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the fragment has left its activity are dropped.
            if (getActivity() == null) return;
            // Closes the loading dialog for every message, including 10000.
            closeLoadingDialog();
            switch (msg.what) {
                case YCSZFBaseManager.GWBL_GET_CHULIDAN_UNIT: { // 取本次处理单位
                    SetUnitSwitchButton(msg);
                    break;
                }

                case YCSZFBaseManager.GWBL_GET_ALL_FORM_BY_UNITID: {
                    setDetailInfoByUnitIdAndFormIndex(msg);
                    break;
                }
                // callShyjEdit opens the edit dialog when there are opinions, and otherwise falls
                // back to the custom opinion list and the insert dialog.
                case YCSZFBaseManager.GWBL_GET_AUDIT_OPINION_LIST: {      //获取个人意见后进入编辑
                    myopinionLists = (List<GwblAuditOpinionList>) msg.obj;
                    callShyjEdit();
                    break;
                }
                case YCSZFBaseManager.GWBL_GET_LISTCUSTOMOPINIONS_LIST: {      //获取个人意见
                    myopinionLists = (List<GwblAuditOpinionList>) msg.obj;
                  // Opens the insert dialog, filled with the custom opinions just received.
                  setNewInsertOpinion();
                    break;
                }
                case YCSZFBaseManager.GWBL_INSERT_AUDIT_OPINION: {    //意见增加
                    String groupSessionEntityStr = (String) msg.obj;
                    // Success is a substring match on the raw reply text, so only the exact form
                    // "success":true with no space counts.
                    if (groupSessionEntityStr.contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "新增成功!");
                        // Reloads the current unit's pages, which comes back through
                        // GWBL_GET_ALL_FORM_BY_UNITID and message 10000 to redraw the lists.
                        CallGetFormInfoByUnitId(currUnitId);
                        etShyjInsertInput.setText("");
                    } else {
                        ToastUtil.showMessage(baseActivity, "新增失败!");
                    }
                    break;
                }
                case YCSZFBaseManager.GWBL_EDIT_AUDIT_OPINION: {        //意见编辑
                    String groupSessionEntityStr = (String) msg.obj;
                    // A failed edit shows no message.
                    if (groupSessionEntityStr.contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "保存成功!");
                        CallGetFormInfoByUnitId(currUnitId);
                        baseActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (etEditOpinion != null) {
                                    // etEditOpinion is the field of the last edit dialog opened by
                                    // CallEditSelectShyj.
                                    KeyboardUtils.hideKeyboard(etEditOpinion);
                                }
                            }
                        });

                    }
                    break;
                }
                case YCSZFBaseManager.GWBL_DEL_OPINION: {        //意见删除
                    String groupSessionEntityStr = (String) msg.obj;
                    if (groupSessionEntityStr.contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "删除成功!");
                        CallGetFormInfoByUnitId(currUnitId);
                    } else {
                        ToastUtil.showMessage(baseActivity, "删除失败!");
                    }
                    break;
                }
                case YCSZFBaseManager.OPERATOR_SendChuLiDanToServerReceive: {
                    String result = ((String) msg.obj);
                    if (result.contains("\"success\":true")) {            //保存成功
                        showToast("保存成功！");
                        // After a successful save nothing counts as changed, and 10000 then turns
                        // the save button off and redraws.
                        realChangeFields.clear();
                        handler.sendEmptyMessage(10000);
                    }
                    break;
                }
                // Internal refresh sent after each page reply and each save. With three units it
                // runs three times during the first load, once per unit reply.
                case 10000: {
                    ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(false);
                    // Unit buttons use the numeric unit id as their view id, so currUnitId must
                    // parse as an int.
                    Button btn = findView(Integer.valueOf(currUnitId));
                    if (btn != null) {
                        List<GwblFromIndexInfoOfChuLiDan> lstItem = MapUnitFromsShyj.get(currUnitId);
                        // The title comes from the first cached page, or the send-form header
                        // string when that page has none.
                        if (lstItem != null && lstItem.size() > 0 && !TextUtils.isEmpty(lstItem.get(0).getFormheader())) {
                            formheader = lstItem.get(0).getFormheader();
                        } else {
                            formheader = baseActivity.getResources().getString(R.string.title_send_from_header);
                        }
                        if (!TextUtils.isEmpty(formheader)) {
                            btn.setText(formheader);
                        }
                        // Clicking runs the unit button's listener, which rebuilds the page count
                        // and opinion lists from the cache.
                        btn.performClick();
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Uses a new GwblManager for each request; the reply reaches handler as
     * GWBL_GET_ALL_FORM_BY_UNITID.
     */
    private void CallGetFormInfoByUnitId(String unitid) {
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getAllFormInfoByUnitId(handler, SendOrReceiveFlag, dataid, unitid);
    }

    /**
     * When the shown unit is not the one this user works on, all three opinion areas are locked;
     * when they match, nothing is changed. unitid must not be null here.
     */
    private void setEnableShyjWhenUnitidChange() {
        if (!unitid.equals(currUnitId)) {
            ll_cld_shyj.setClickable(false);
            isCanEditshyj = 0;//0 不能  1 可以
            ll_cld_shyj.setClickable(false);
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

    /**
     * 设置处理单位切换按钮
     * <p>
     * param msg 单位数组消息
     */
    private void SetUnitSwitchButton(Message msg) {
        // Builds one switch button per unit and requests each unit's pages; replies can arrive in
        // any order.
        List<GwblGetUnitData> lstUnits = (List<GwblGetUnitData>) msg.obj;
        if (lstUnits != null && lstUnits.size() > 0) {

            for (int i = 0; i < lstUnits.size(); i++) {
                GwblGetUnitData data = lstUnits.get(i);
                String key = data.getUnitid();
                String value;
                // Title fallback: the unit's own header, then the form header from cld, then
                // "收文处理单" when both are blank.
                if (TextUtils.isEmpty(data.getFormheader())) {
                    value = formheader;
                } else {
                    value = data.getFormheader();
                }
                CallGetFormInfoByUnitId(String.valueOf(key));

                Button button_init = new Button(baseActivity);
                // The numeric unit id becomes the view id so message 10000 and the click listener
                // can find the button through findView.
                button_init.setId(Integer.valueOf(key));
                button_init.setTag(StringUtils.isBlank(value) ? "收文处理单" : value);
                button_init.setText(StringUtils.isBlank(value) ? "收文处理单" : value);
                button_init.setTextColor(baseActivity.getResources().getColor(R.color.red));
                button_init.setTextSize(20.0f);
                button_init.setGravity(Gravity.CENTER);
                button_init.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Button btn = null;
                        int id = v.getId();
                        btn = findView(id);
                        if (btn == null) return;
                        // The shown unit is taken from the clicked button's id.
                        id = v.getId();
                        currUnitId = String.valueOf(id);
                        ((GwblDetailActivity2) baseActivity).setCurrUnitId(currUnitId);
                        // Resets to page 1 and redraws from the cached pages of the new unit.
                        setShryjByPageButtonClick();
                        // Each unit switch reloads the editable list from the static filedConfig
                        // and unlocks those fields, so the lock in the next call has to come after
                        // it.
                        editfieldslist = YCSZFBaseManager.filedConfig.split(",");
                        SetFieldsEnable(true);
                        setEnableShyjWhenUnitidChange();
                        // Scrolls to the top after the redraw above has been queued.
                        new Handler().postDelayed(runnable, 0);
                    }
                });
                ll_button.addView(button_init);
            }
            // A lone unit needs no switcher; its button is hidden only if its id equals
            // currUnitId.
            if (lstUnits.size() == 1) {
                Button btn = findView(Integer.valueOf(currUnitId));
                if (btn != null) {
                    btn.setVisibility(View.GONE);
                }
            }
        } else {
            // With no units, each opinion area shows its empty insert field.
            setShyj(null, "nbyj");
            setShyj(null, "shyj");
            setShyj(null, "ldps");
            setShyj(null, "bljg");
        }

    }

    /**
     * Shows page 1 of the current unit from the cache. For example, three cached pages show "1/3",
     * reveal the pager and enable the next button, and the opinion lists come from the page whose
     * formindex is 1.
     */
    private void setShryjByPageButtonClick() {
        currPage = 1;
        this.totalPage = 1;
        btn_prePage.setEnabled(false);
        List<GwblFromIndexInfoOfChuLiDan> lstItem = MapUnitFromsShyj.get(currUnitId);
        if (lstItem != null && lstItem.size() != 0) {
            if (lstItem.size() > 0) {
                totalPage = lstItem.size();
                // The title is the first page's header (empty when absent) followed by the
                // receive-form suffix string.
                formheader = TextUtils.isEmpty(lstItem.get(currPage - 1).getFormheader()) ? "" : lstItem.get(currPage - 1).getFormheader();

                formheader = formheader + baseActivity.getResources().getString(R.string.title_receive_from_header);
                task_detail_title.setText(formheader);
            }
            if (totalPage > 1) {
                ll_papaerSwitch.setVisibility(View.VISIBLE);
                btn_nextPage.setEnabled(true);
            } else {
                ll_papaerSwitch.setVisibility(View.GONE);
            }
            tv_page_number.setText(currPage + "/" + totalPage);
            GwblFromIndexInfoOfChuLiDan data = null;
            for (GwblFromIndexInfoOfChuLiDan d : lstItem) {
                if (d.getFormindex() == currPage) {
                    data = d;
                    break;
                }
            }
            // A cache with no page numbered 1 leaves the opinion lists as they were.
            if (data == null) {
                return;
            }

            if (isNullOfShyj(data.getShyj())) {
                setShyj(null, "shyj");
            } else {
                setShyj((List<GwblDetailShyjStep2Data>) data.getShyj(), "shyj");
            }
            if (isNullOfShyj(data.getLdps())) {
                setShyj(null, "ldps");
            } else {
                setShyj((List<GwblDetailShyjStep2Data>) data.getLdps(), "ldps");
            }
            if (isNullOfShyj(data.getBljg())) {
                setShyj(null, "bljg");
            } else {
                setShyj((List<GwblDetailShyjStep2Data>) data.getBljg(), "bljg");
            }
            return;
        }
        // Without cached pages, all three lists share one empty adapter.
        listOpinionShyj = new ArrayList<>();
        gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionShyj);
        listViewOpinionBljg.setAdapter(gwblOpinionAdapter);
        listViewOpinionShyj.setAdapter(gwblOpinionAdapter);
        listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
    }

    /**
     * 判断会签意见是否为空
     *
     * @param obj
     * @return
     */
    private boolean isNullOfShyj(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj.equals("null")) {
            return true;
        }
        if ("".equals(obj)) {
            return true;
        }
        return false;
    }

    /**
     * 获取处理单详细信息
     */
    private void setDetailInfoByUnitIdAndFormIndex(Message msg) {
        // The whole reply is stored under the first page's unit id; empty replies are not cached,
        // but the refresh is still sent.
        lstFromIndex = (List<GwblFromIndexInfoOfChuLiDan>) msg.obj;
        // 单位处理意见缓存
        if (lstFromIndex != null && lstFromIndex.size() > 0 && lstFromIndex.size() > 0) {
            MapUnitFromsShyj.put(String.valueOf(lstFromIndex.get(0).getUnitid()), lstFromIndex);
        }
        handler.sendEmptyMessage(10000);
    }

    /**
     * 设置意见，具体分为会签意见、领导批示、办理结果
     *
     * @param detailData
     */
    private void setFormInfoOfShyj(GwblFromIndexInfoOfChuLiDan detailData) {
        setShyj((List<GwblDetailShyjStep2Data>) detailData.getNbyj(), "nbyj");
        setShyj((List<GwblDetailShyjStep2Data>) detailData.getShyj(), "shyj");
        setShyj((List<GwblDetailShyjStep2Data>) detailData.getLdps(), "ldps");
        setShyj((List<GwblDetailShyjStep2Data>) detailData.getBljg(), "bljg");
    }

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
     * Insert dialog: existing opinions appear as radio buttons that copy their text into the
     * input. With none, the list is hidden, a default title is set and the keyboard opens after a
     * second.
     */
    private void setNewInsertOpinion() {

        final View viewInsert = View.inflate(baseActivity, R.layout.dialog_insert_opinion_layout, null);
        final Dialog dialog_insert = DialogUIUtils.showCustomAlert(baseActivity, viewInsert, Gravity.CENTER, true, false).show();
        RadioGroup radioGroup = (RadioGroup) viewInsert.findViewById(R.id.rg_insertopinion);
        etShyjInsertInput = (EditText) viewInsert.findViewById(R.id.et_shyj_insert_input);

        if (myopinionLists != null && myopinionLists.size() > 0) {
            addRadioOfShyj(radioGroup);
        } else {
            ((EditText) viewInsert.findViewById(R.id.et_shyj_insert_title)).setText(baseActivity.getResources().getString(R.string.title_detail_insert_title));
            etShyjInsertInput.requestFocus();
            handlerKeyBoard.sendEmptyMessageDelayed(0, 1000);
            ScrollView scrollView = (ScrollView) viewInsert.findViewById(R.id.sl_customOpinion);
            scrollView.setVisibility(View.GONE);
        }

        viewInsert.findViewById(R.id.btn_insert_opinion_ok).setOnClickListener(new View.OnClickListener() {//意见新增
            @Override
            public void onClick(View v) {
                String shyj = etShyjInsertInput.getText().toString().trim();
                if (StringUtils.isBlank(shyj)) {
                    ToastUtil.showMessage(baseActivity, "请输入新增意见!");
                    return;
                } else {
                    // Without node data the dialog stays open and nothing is sent. The request
                    // carries unitid and the current page, and the reply arrives as
                    // GWBL_INSERT_AUDIT_OPINION.
                    if (buttonOper != null) {
                        startLoadingDialog("处理中...");
                        gwblManager = new GwblManager(baseActivity);
                        gwblManager.DoInsertMyopinion(handler, SendOrReceiveFlag, dataid, shyj, OperatorMyopinionType, unitid, String.valueOf(currPage), buttonOper.getText());
                    } else {
                        ToastUtil.showMessage(baseActivity, "未获取到办理节点!");
                        return;
                    }
                    DialogUIUtils.dismiss(dialog_insert);
                    // Hides the keyboard half a second after the dialog closes.
                    handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
                }
            }
        });

        viewInsert.findViewById(R.id.btn_insert_opinion_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_insert);
                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
            }
        });
    }


    /**
     * Keyboard helper: message 0 toggles the soft keyboard except on tablets, and message 1 hides
     * it when something has focus and the window has a token. Returning false also lets
     * Handler.handleMessage run.
     */
    Handler handlerKeyBoard = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    InputMethodManager inputMethodManager = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (!Utils.isPad(baseActivity)) {
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//调出键盘
                    }
                }
                break;
                case 1: {
                    InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);//隐藏键盘
                    if (baseActivity.getCurrentFocus() != null && baseActivity.getWindow().getDecorView().getWindowToken() != null)
                        imm.hideSoftInputFromWindow(baseActivity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            }


            return false;
        }
    });


    /**
     * Sets up one opinion radio button: the id is its list position and the tag is the opinion's
     * server id. Clicking it records both for edit and delete and copies the text into the insert
     * field when one exists.
     */
    private void setRaidBtnAttribute(final RadioButton codeBtn, String text, int btnId, String textid) {
        if (codeBtn == null) return;
        codeBtn.setTextColor(getResources().getColor(R.color.black));
        codeBtn.setId(btnId);
        codeBtn.setTag(textid);
        codeBtn.setTextSize(20.0f);
        // Line breaks are removed, so the edit dialog receives the opinion as a single line.
        codeBtn.setText(text.replaceAll("\r", "").replaceAll("\n", ""));
        codeBtn.setPadding(2, 0, 2, 0);
        if (Build.VERSION.SDK_INT >= 17) {
            codeBtn.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }
        codeBtn.setGravity(Gravity.CENTER);
        codeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shyjButtonSelectText = codeBtn.getText().toString();
                shyjButtonSelectID = codeBtn.getTag().toString();
                if (etShyjInsertInput != null) {
                    etShyjInsertInput.setText(shyjButtonSelectText);
                }
            }
        });

        // 设置按钮大小
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 20, 10, 0);
        codeBtn.setLayoutParams(params);
    }

    /**
     * Adds one radio button per opinion with ids 0, 1, 2…; btnId tracks the loop position, so
     * get(btnId) is the same item as dataDiscuss.
     */
    public void addRadioOfShyj(RadioGroup radioGroup) {
        if (myopinionLists == null) return;
        int btnId = 0;
        RadioButton codeBtn;
        for (GwblAuditOpinionList dataDiscuss : myopinionLists) {
            codeBtn = new RadioButton(baseActivity);
            String str = dataDiscuss.getOpinion();
            if (str == null) str = "";
            setRaidBtnAttribute(codeBtn, str, btnId, myopinionLists.get(btnId).getId());
            radioGroup.addView(codeBtn);
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) codeBtn.getLayoutParams();
            // Replaces the margins set in setRaidBtnAttribute with zero.
            p.setMargins(0, 0, 0, 0);
            codeBtn.setLayoutParams(p);
            btnId++;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The insert field and the area around each list both start the same flow: remember
            // the list type, clear old opinions and fetch the user's own, which lands in
            // GWBL_GET_AUDIT_OPINION_LIST.
            case R.id.et_shyj_insert:
            case R.id.ll_cld_shyj: {   //意见增加--会签意见
                OperatorMyopinionType = "shyj";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
                break;
            }
            case R.id.et_ldps_insert:
            case R.id.ll_cld_ldps: {   //意见增加--领导批示
                OperatorMyopinionType = "ldps";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
                break;
            }
            case R.id.et_bljg_insert:
            case R.id.ll_cld_bljg: {   //意见增加--办理结果
                OperatorMyopinionType = "bljg";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
                break;
            }

            case R.id.tv_value_oper_date:
                // The picker opens one minute after now, and the chosen text goes into the date
                // view, where a djsj watcher, if attached, tracks it.
                DialogUIUtils.showDatePick(baseActivity, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 60 * 1000, 1, 0, new DialogUIDateTimeSaveListener() {
                    @Override
                    public void onSaveSelectedDate(int tag, String str) {
                        tv_value_oper_date.setText(str);
                    }
                }).show();
                break;
            case R.id.btn_prePage://详细信息上一页
                // The page is changed first; setFormDetailInfo then checks it against the bounds.
                currPage--;
                setFormDetailInfo();
                break;
            case R.id.btn_nextPage://详细信息下一页
                currPage++;
                setFormDetailInfo();
                break;

        }
    }

    /**
     * The loading dialog stays up until handler receives any message.
     */
    private void getMyopinions(String type) {
        startLoadingDialog("加载中...");
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getMyopinion(SendOrReceiveFlag, dataid, String.valueOf(currPage), type, handler);
    }

    /**
     * The reply arrives as GWBL_GET_LISTCUSTOMOPINIONS_LIST and opens the insert dialog.
     */
    private void getListcustomopinions() {
        startLoadingDialog("加载中...");
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getListcustomopinions(handler);
    }

    /**
     * Opens the dialog for the user's own opinions. Insert goes on to the custom opinion list,
     * edit needs a selected text, and delete needs a selected id and sends currUnitId rather than
     * unitid.
     */
    private void callShyjEdit() {
        shyjButtonSelectText = "";
        shyjButtonSelectID = "";
        if (StringUtils.isBlank(OperatorMyopinionType))
            return;
        // Without own opinions there is nothing to edit, so the flow goes straight to inserting.
        if (myopinionLists == null || myopinionLists.size() == 0) {
            shyjButtonSelectText = "";
            getListcustomopinions();
            return;
        }


        View viewOther = View.inflate(baseActivity, R.layout.custom_dialog_layout, null);
        final Dialog dialog = DialogUIUtils.showCustomAlert(baseActivity, viewOther, Gravity.CENTER, true, false).show();
        RadioGroup radioGroup = (RadioGroup) viewOther.findViewById(R.id.hobby);
        addRadioOfShyj(radioGroup);

        viewOther.findViewById(R.id.btn_ShyjInsert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operatorTypeOfMyopinion = GWBL_OPERATOR_INSERT;
                DialogUIUtils.dismiss(dialog);
                shyjButtonSelectText = "";
                getListcustomopinions();
            }
        });

        viewOther.findViewById(R.id.btn_ShyjEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isBlank(shyjButtonSelectText)) {
                    ToastUtil.showMessage(baseActivity, "请选择修改意见!");
                    return;
                } else {
                    operatorTypeOfMyopinion = GWBL_OPERATOR_EDIT;
                    DialogUIUtils.dismiss(dialog);
                    CallEditSelectShyj();
                }
            }
        });

        viewOther.findViewById(R.id.btn_ShyjDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete sends the opinion id taken from the radio button's tag; the reply arrives
                // as GWBL_DEL_OPINION.
                if (StringUtils.isBlank(shyjButtonSelectID)) {
                    ToastUtil.showMessage(baseActivity, "请选择要删除的意见!");
                    return;
                } else {
                    startLoadingDialog("处理中...");
                    operatorTypeOfMyopinion = GWBL_OPERATOR_DELETE;
                    gwblManager = new GwblManager(baseActivity);
                    gwblManager.DodeleteMyopinion(handler, SendOrReceiveFlag, dataid, String.valueOf(currPage), currUnitId, shyjButtonSelectID);
                    DialogUIUtils.dismiss(dialog);
                }
            }
        });
        viewOther.findViewById(R.id.btn_Shyj_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog);
            }
        });

    }

    private void updateMyopinions(String changeOne, String opinionId) {
        myopinionListsNew = new ArrayList<>();
        for (GwblAuditOpinionList obj : myopinionLists) {
            if (obj.getId().equals(opinionId)) {
                obj.setOpinion(changeOne);
                myopinionListsNew.add(obj);
            } else {
                myopinionListsNew.add(obj);
            }
        }
        if (myopinionListsNew.size() > 0)
            myopinionLists = myopinionListsNew;
    }

    /**
     * Edit dialog prefilled with the selected opinion text; the field is kept in etEditOpinion so
     * the GWBL_EDIT_AUDIT_OPINION reply can hide its keyboard.
     */
    private void CallEditSelectShyj() {

        final View viewInsert = View.inflate(baseActivity, R.layout.dialog_shyj_layout, null);
        final Dialog dialog_input = DialogUIUtils.showCustomAlert(baseActivity, viewInsert, Gravity.CENTER, true, false).show();
        etEditOpinion = (EditText) viewInsert.findViewById(R.id.et_input_shyj);
        etEditOpinion.setText(shyjButtonSelectText);
        etEditOpinion.requestFocus();
        handlerKeyBoard.sendEmptyMessageDelayed(0, 500);
        final EditText etEditShyj1 = etEditOpinion;
        viewInsert.findViewById(R.id.btn_shyj_input_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editShyjTest = etEditShyj1.getText().toString();
                // Without node data the dialog stays open and nothing is sent.
                if (buttonOper == null) {
                    ToastUtil.showMessage(baseActivity, "未获取到办理节点!");
                    return;
                }
                DialogUIUtils.dismiss(dialog_input);
                startLoadingDialog("处理中...");
                gwblManager = new GwblManager(baseActivity);
                // Sends the chosen opinion id with the new text, the list type, unitid and the
                // current page.
                gwblManager.DoEditMyopinion(handler, SendOrReceiveFlag, dataid, editShyjTest, OperatorMyopinionType, unitid, String.valueOf(currPage), shyjButtonSelectID, buttonOper.getText());


                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
            }
        });

        viewInsert.findViewById(R.id.btn_shyj_input_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_input);
                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
            }
        });
    }


    /**
     * Shows the page numbered currPage. For example, with three pages, moving from page 2 to page
     * 3 disables the next button and enables the previous button.
     */
    private void setFormDetailInfo() {
        if (currPage == -1)
            return;
        // Going past the last page puts currPage back and leaves the view unchanged.
        if (currPage > totalPage) {
            currPage = totalPage;
            return;
        }
        // The buttons are set against totalPage as it was before the cache is read below.
        if (currPage == totalPage) {
            btn_nextPage.setEnabled(false);
        } else {
            btn_nextPage.setEnabled(true);
        }
        if (currPage == 1) {
            btn_prePage.setEnabled(false);
        } else {
            btn_prePage.setEnabled(true);
        }
        List<GwblFromIndexInfoOfChuLiDan> lstItem = MapUnitFromsShyj.get(currUnitId);
        if (lstItem != null && lstItem.size() > 0) {
            totalPage = lstItem.size();
        }
        tv_page_number.setText(currPage + "/" + totalPage);
        GwblFromIndexInfoOfChuLiDan data = null;
        // The current unit's cache must exist here, because lstItem is iterated without a null
        // check.
        for (GwblFromIndexInfoOfChuLiDan d : lstItem) {
            if (d.getFormindex() == currPage) {
                data = d;
                break;
            }
        }
        if (data == null) {
            return;
        }
        setFormInfoOfShyj(data);

    }


    /**
     * Builds the names of changed fields and copies each one's current view value into changeobj.
     * For example, ["oa_title","security"] gives "oa_title,security,", which splits to two names
     * because split drops the trailing empty entry. An empty list gives an array holding one empty
     * string.
     */
    private String[] getRealChangeList(GwblDetailOfChulidaData2.DataBean changeobj) {
        StringBuffer sb = new StringBuffer();
        for (String s : realChangeFields) {
            if (s.equals("security")) {
                sb.append("security,");
                // Sends the selected option's text as the new security value.
                changeobj.setSecurity(TextUtils.isEmpty(spinnerSecurity.getSelectedItem().toString()) ? "" : spinnerSecurity.getSelectedItem().toString());
            } else if (s.equals("unitName")) {      //来文单位
                sb.append("unitName,");
                changeobj.setUnitName(tv_value_unitName.getText().toString().trim());
            } else if (s.equals("djsj")) {                   //登记时间
                sb.append("djsj,");
                changeobj.setDjsj(tv_value_oper_date.getText().toString());
            } else if (s.equals("oa_title")) {      //公文标题
                sb.append("oa_title,");
                changeobj.setOa_title(oa_title.getText().toString().trim());
            } else if (s.equals("assDocSeq")) {
                sb.append("assDocSeq,");
                changeobj.setAssDocSeq(tv_value_assDocSeq.getText().toString());
            }
        }
        String str = sb.toString();
        return str.split(",");
    }

    /**
     * Unlocks each listed field and attaches its change tracker. Names other than security,
     * unitName, djsj, oa_title, shyj, bljg, ldps and sequence are ignored. The opinion guards are
     * set to 1 whatever flag is.
     */
    public void SetFieldsEnable(boolean flag) {
        if (editfieldslist == null || editfieldslist.length == 0) return;
        if (realChangeFields == null) realChangeFields = new ArrayList<>();
        for (String field : editfieldslist) {
            if (field.equals("security")) {  //密级
                spinnerSecurity.setBackgroundResource(R.drawable.spinner_dro);
                // Compares the selected option with cld's stored security. A differing choice
                // marks the field changed and enables saving, and choosing the stored value again
                // unmarks it.
                spinnerSecurity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        String now = spinnerSecurity.getItemAtPosition(i).toString();
                        String before = TextUtils.isEmpty(cld.getSecurity()) ? "" : cld.getSecurity();
                        if (!before.equals(now)) {
                            if (!realChangeFields.contains("security")) {
                                realChangeFields.add("security");
                            }
                            ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(true);
                        } else {
                            if (realChangeFields.contains("security")) {
                                realChangeFields.remove("security");
                            }
                            // The save button turns off only when no other field is still changed.
                            if (realChangeFields.size() == 0)
                                ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(false);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                spinnerSecurity.setEnabled(flag);
            } else if (field.equals("unitName")) {     //收文单位
                tv_value_unitName.setEnabled(flag);
                tv_value_unitName.setBackgroundResource(R.drawable.selector_input);
                // Each call adds another watcher. Repeated watchers are harmless because they
                // check the same list before adding or removing.
                tv_value_unitName.addTextChangedListener(new MyTextWatcher("unitName"));
            } else if (field.equals("djsj")) {          //登记时间
                tv_value_oper_date.setEnabled(flag);
                tv_value_oper_date.setBackgroundResource(R.drawable.selector_input);
                tv_value_oper_date.addTextChangedListener(new MyTextWatcher("djsj"));
            }  else if (field.equals("oa_title")) {    //公文标题
                oa_title.setEnabled(flag);
                oa_title.setBackgroundResource(R.drawable.selector_input);
                oa_title.addTextChangedListener(new MyTextWatcher("oa_title"));
            } else if (field.equals("shyj")) {   //意见增加--会签意见
                // Clicks on the insert field and its area lead to onClick's opinion flow.
                et_shyj_insert.setEnabled(flag);
                et_shyj_insert.setClickable(flag);
                et_shyj_insert.setBackgroundResource(R.drawable.selector_input);
                et_shyj_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                listViewOpinionShyj.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                isCanEditshyj = 1;
                ll_cld_shyj.setClickable(flag);
            } else if (field.equals("bljg")) {   //意见增加--办理结果
                et_bljg_insert.setEnabled(flag);
                et_bljg_insert.setClickable(flag);
                et_bljg_insert.setBackgroundResource(R.drawable.selector_input);
                et_bljg_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                listViewOpinionBljg.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                isCanEditbljg = 1;
                ll_cld_bljg.setClickable(flag);
            } else if (field.equals("ldps")) {   //意见增加--领导批示
                et_ldps_insert.setEnabled(flag);
                et_ldps_insert.setClickable(flag);
                et_ldps_insert.setBackgroundResource(R.drawable.selector_input);
                listViewOpinionLdps.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                et_ldps_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                isCanEditldps = 1;
                ll_cld_ldps.setClickable(flag);
            } else if (field.equals("sequence")) {
                tv_value_assDocSeq.setEnabled(flag);
                tv_value_assDocSeq.setBackgroundResource(R.drawable.selector_input);
                tv_value_assDocSeq.addTextChangedListener(new MyTextWatcher("assDocSeq"));
            }

        }
    }

    /**
     * Tracks one header field by key: after every edit it compares the full text with cld's
     * original value and adds or removes the key in realChangeFields.
     */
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
            // For example, with an original title "A", typing "AB" marks oa_title changed, and
            // deleting back to "A" unmarks it.
            switch (fields) {
                case "unitName":
                    String unitName = TextUtils.isEmpty(cld.getUnitName()) ? "" : cld.getUnitName();
                    if (!unitName.equals(s.toString())) {
                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {
                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                case "cpy":
                    int copy = cld.getCpy();
                    int copyNum = Integer.parseInt(TextUtils.isEmpty(s.toString()) ? "0" : s.toString());
                    if (copy != copyNum) {
                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {
                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                case "oa_title":
                    String oa_title = TextUtils.isEmpty(cld.getOa_title()) ? "" : cld.getOa_title();
                    if (!oa_title.equals(s.toString())) {
                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {
                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                case "assDocSeq":
                    // A missing original sequence compares as an empty string.
                    String assDocSeq = cld.getAssDocSeq() != null ? cld.getAssDocSeq().toString() : "" ;
                    if (!assDocSeq.equals(s.toString())) {
                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {
                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                case "djsj":
                    String djsj = TextUtils.isEmpty(cld.getDjsj()) ? "" : cld.getDjsj();
                    if (!djsj.equals(s.toString())) {
                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {
                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
            }
            // Save is on exactly while any tracked field differs.
            if (realChangeFields.size() > 0) {
                ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(true);
            } else {
                ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(false);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData.
        baseActivity.unregisterReceiver(receiver);
        if (handler != null) {
            // Drops queued and delayed messages so no reply is handled after destruction; later
            // messages cannot reach it once the field is null.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
