/*
 * Shows one incoming-document approval form: read-only header fields, plus three opinion sections
 * that can be edited per unit and per page. The work runs as a chain through the handler. initData
 * requests the unit list. SetUnitSwitchButton makes one button per unit and requests each unit's
 * forms. Each form response is cached in MapUnitFromsShyj and triggers message 10000, which clicks
 * the current unit's button so setShryjByPageButtonClick draws page 1. Opinion changes go through
 * fetch, dialog and insert, edit or delete requests, and each success reloads the current unit's
 * forms. Broadcasts from the parent unlock fields and start a save of the fields listed in
 * realChangeFields.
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
 * 收文审阅签批页面
 */
public class GwblFragmentFormChuLiDan2ViewTab8 extends JHZWBaseFragment {

    /**
     * Holds the choices for the opinion dialog being built. These are either the user's own
     * opinions of the current type (GWBL_GET_AUDIT_OPINION_LIST) or the common opinions
     * (GWBL_GET_LISTCUSTOMOPINIONS_LIST). Each click that opens a dialog first resets it to an
     * empty list, and addRadioOfShyj makes one radio per entry.
     */
    public List<GwblAuditOpinionList> myopinionLists = new ArrayList<GwblAuditOpinionList>();
    public List<GwblAuditOpinionList> myopinionListsNew = new ArrayList<GwblAuditOpinionList>();
    private EditText tv_value_unitName;
    private TextView tv_value_oper_date;
    private EditText oa_title;
    private EditText tv_value_assDocSeq;
    private MyReceiver receiver;

    /**
     * Original form values from the "cld" argument. The text watchers and the security spinner
     * listener compare current widget text against it to decide whether a field counts as changed,
     * so edits are never written back into it.
     */
    private GwblDetailOfChulidaData2.DataBean cld;
    /**
     * Document id from the arguments, sent with every server request made here.
     */
    private String dataid;
    /**
     * Unit from the arguments. setEnableShyjWhenUnitidChange treats every other unit as read-only,
     * and insert and edit requests send it. A save broadcast replaces it with its own "unitid"
     * extra.
     */
    private String unitid;
    /**
     * Either 0 or 1, like the two flags below. The item click listeners made in setShyj return at
     * once while the section's flag is 0.
     */
    private int isCanEditnbyj;
    private int isCanEditldps;// ldps审核意见是否可以编辑，0：不可以编辑；1：可以编辑。
    private int isCanEditbljg;// bljg审核意见是否可以编辑，0：不可以编辑；1：可以编辑。
    private TextView tv_page_number;
    private Button btn_prePage;
    private Button btn_nextPage;
    /**
     * 1-based page within the current unit's forms. It is matched against getFormindex and sent
     * with opinion requests. totalPage becomes the number of forms cached for the current unit.
     */
    private int currPage = 1;
    private int totalPage = 1;
    /**
     * Unit being shown. It is also the view id of that unit's switch button, so it must parse as
     * an int when message 10000 looks the button up.
     */
    private String currUnitId;
    /**
     * Defaults to 2 and is replaced by the argument of the same name. Every GwblManager request
     * receives it.
     */
    private int SendOrReceiveFlag = 2;
    private ScrollView scrCld;

    /**
     * Input of the most recent edit dialog. It is kept after that dialog closes so the edit
     * response can hide its keyboard.
     */
    private EditText etEditOpinion;
    private TextView task_detail_title;
    /**
     * Cache from a unit id string to that unit's forms, one entry per form page. Each
     * GWBL_GET_ALL_FORM_BY_UNITID response fills it, and switching unit or page reads from it
     * without a new request.
     */
    private Map<String, List<GwblFromIndexInfoOfChuLiDan>> MapUnitFromsShyj = new HashMap<String, List<GwblFromIndexInfoOfChuLiDan>>();
    private List<GwblFromIndexInfoOfChuLiDan> lstFromIndex;
    /**
     * Opinion section being worked on: "nbyj", "ldps" or "bljg". The click that opens a dialog
     * sets it, and fetch, insert and edit requests send it. callShyjEdit does nothing while it is
     * blank.
     */
    private String OperatorMyopinionType;
    private String operatorTypeOfMyopinion = "";
    private String editShyjTest;
    /**
     * Input of the most recent insert dialog; null until that dialog has been opened once.
     */
    private EditText etShyjInsertInput;
    private GwblManager gwblManager;
    /**
     * Text and opinion id of the radio tapped last. callShyjEdit clears both when it starts, so
     * edit and delete always need a fresh tap in the dialog just shown.
     */
    private String shyjButtonSelectText;
    private String shyjButtonSelectID;
    private Spinner spinnerSecurity;
    private Spinner spinnerUrgen;
    private MyListView listViewOpinionNbyj;
    private MyListView listViewOpinionShyj;
    private MyListView listViewOpinionLdps;
    private MyListView listViewOpinionBljg;

    /**
     * Holds whichever opinion adapter was created last; each section's list keeps its own
     * reference to the adapter set on it.
     */
    private GwblOpinionOfCLDAdapter gwblOpinionAdapter;

    // 内部意见,领导批示,办理结果
    private TextView et_nbyj_insert;
    private TextView et_ldps_insert;
    private TextView et_bljg_insert;

    private LinearLayout ll_papaerSwitch;
    private TableLayout detailsTable;
    private List<GwblDetailShyjStep2Data> listOpinionLdps = new ArrayList<GwblDetailShyjStep2Data>();
    private List<GwblDetailShyjStep2Data> listOpinionNbyj = new ArrayList<GwblDetailShyjStep2Data>();
    private List<GwblDetailShyjStep2Data> listOpinionBljg = new ArrayList<GwblDetailShyjStep2Data>();

    private LinearLayout ll_cld_nbyj;
    private LinearLayout ll_cld_ldps;
    private LinearLayout ll_cld_bljg;

    private EditText tv_value_cbr;
    private EditText tv_value_jhr;
    private EditText tv_value_dbr;
    /**
     * Shared by both SetSpinner calls, so it holds the array loaded last, which is the urgency
     * array after SetDetailByChulidanExceptShyj.
     */
    private String[] optionArray;
    private LinearLayout ll_button;

    /**
     * Null until the parent's edit broadcast arrives.
     */
    private GwblChulidanOperatorButton.DataBean buttonOper;

    /**
     * Names of the fields the user may edit. They come from the "editfields" extra of the edit
     * broadcast, or from YCSZFBaseManager.filedConfig when a unit button is clicked. While this is
     * null the save broadcast is refused.
     */
    private String[] editfieldslist;
    /**
     * Names of the fields whose current text differs from cld. getRealChangeList turns it into the
     * field list sent on save, and a successful save clears it.
     */
    private ArrayList<String> realChangeFields;

    /**
     * Default label for unit buttons without their own header. Message 10000 and the page
     * rendering rewrite it.
     */
    private String formheader = "";// 报头

    /**
     * Built without a Looper argument, so it handles messages on the thread that creates the
     * fragment. Server responses and the internal refresh message 10000 all pass through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Responses that arrive after the fragment has left its activity are dropped before
            // any view is touched.
            if (getActivity() == null) {
                return;
            }
            // Every message, including the internal 10000, closes the loading dialog first. So
            // each request started with startLoadingDialog ends it here, whatever the result.
            closeLoadingDialog();
            switch (msg.what) {
                case YCSZFBaseManager.GWBL_GET_CHULIDAN_UNIT:
                    SetUnitSwitchButton(msg);
                    break;
                case YCSZFBaseManager.GWBL_GET_ALL_FORM_BY_UNITID:
                    setDetailInfoByUnitIdAndFormIndex(msg);
                    break;
                case YCSZFBaseManager.OPERATOR_SendChuLiDanToServerReceive:
                    // Success is a plain substring test on the raw response text. Only on success
                    // are the tracked changes cleared and the view redrawn. After a failed save
                    // the changes and the enabled save button stay as they were.
                    if (((String) msg.obj).contains("\"success\":true")) {
                        showToast("保存成功！");
                        realChangeFields.clear();
                        // The list is cleared before the refresh, so the 10000 branch that
                        // disables the save button agrees with an empty change list.
                        handler.sendEmptyMessage(10000);
                    }
                    break;
                // Internal refresh, sent after each form-list response and after a successful
                // save. It disables the parent's save button and relabels the current unit's
                // button from the first cached form header, or from a string resource if there is
                // none. It then clicks the button, which resets to page 1 and redraws the
                // opinions. With N units, each of the N form responses re-clicks the current unit,
                // not the unit whose forms just arrived.
                case 10000: {
                    ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(false);
                    Button button = findView(Integer.valueOf(currUnitId));
                    if (button != null) {
                        List<GwblFromIndexInfoOfChuLiDan> currUnitFromList = MapUnitFromsShyj
                                .get(currUnitId);
                        if (currUnitFromList != null && currUnitFromList.size() > 0
                                && !TextUtils.isEmpty(currUnitFromList.get(0).getFormheader())) {
                            formheader = currUnitFromList.get(0).getFormheader();
                        } else {
                            formheader = baseActivity.getResources()
                                    .getString(R.string.title_send_from_header);
                        }
                        if (!TextUtils.isEmpty(formheader)) {
                            button.setText(formheader);
                        }
                        button.performClick();
                    }
                    break;
                }
                // The user's own opinions of the chosen type. callShyjEdit either lists them or,
                // when there are none, goes on to fetch the common opinions.
                case YCSZFBaseManager.GWBL_GET_AUDIT_OPINION_LIST:
                    myopinionLists = (List<GwblAuditOpinionList>) msg.obj;
                    callShyjEdit();
                    break;
                // Delete, edit and insert each reload the current unit's forms on success. That
                // reload reaches message 10000 again and redraws the sections with the server's
                // new data.
                case YCSZFBaseManager.GWBL_DEL_OPINION:
                    if (((String) msg.obj).contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "删除成功!");
                        CallGetFormInfoByUnitId(currUnitId);
                    } else {
                        ToastUtil.showMessage(baseActivity, "删除失败!");
                    }
                    break;
                case YCSZFBaseManager.GWBL_EDIT_AUDIT_OPINION:
                    if (((String) msg.obj).contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "保存成功!");
                        CallGetFormInfoByUnitId(currUnitId);
                        // The handler already runs on the UI thread, so this runs at once. It
                        // hides the keyboard of the edit dialog's field, which is still referenced
                        // after the dialog closed.
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (etEditOpinion != null) {
                                    KeyboardUtils.hideKeyboard(etEditOpinion);
                                }
                            }
                        });
                    }
                    break;
                case YCSZFBaseManager.GWBL_INSERT_AUDIT_OPINION:
                    if (((String) msg.obj).contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "新增成功!");
                        CallGetFormInfoByUnitId(currUnitId);
                        // Empties the insert dialog's field, which was dismissed when the request
                        // was sent.
                        etShyjInsertInput.setText("");
                    } else {
                        ToastUtil.showMessage(baseActivity, "新增失败!");
                    }
                    break;
                // Common opinions feed the insert dialog, where they can be copied into the input.
                case YCSZFBaseManager.GWBL_GET_LISTCUSTOMOPINIONS_LIST:
                    myopinionLists = (List<GwblAuditOpinionList>) msg.obj;
                    setNewInsertOpinion();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Has no arguments attached, so the caller must supply a Bundle with at least "cld" before
     * initData runs.
     */
    public static GwblFragmentFormChuLiDan2ViewTab8 newInstance() {
        return new GwblFragmentFormChuLiDan2ViewTab8();
    }


    /**
     * Looks up every view the rest of the class uses. Later methods call these fields without null
     * checks, except the security spinner.
     */
    @Override
    public void initView() {
        scrCld = findView(R.id.scrollView_cld);
        scrCld.scrollTo(0, 0);
        tv_page_number = findView(R.id.tv_page_number);
        ll_button = findView(R.id.tr_switch_unit);
        task_detail_title = findView(R.id.task_detail_title);
        tv_value_unitName = findView(R.id.tv_value_unitName);
        tv_value_assDocSeq = findView(R.id.tv_value_assDocSeq);
        spinnerSecurity = findView(R.id.spin_cld_value_security);
        spinnerUrgen = findView(R.id.spin_cld_value_urgen);
        tv_value_oper_date = findView(R.id.tv_value_oper_date);
        oa_title = findView(R.id.tv_value_oa_title);
        listViewOpinionNbyj = findView(R.id.lv_nbyj);
        listViewOpinionShyj = findView(R.id.lv_shyj);
        listViewOpinionLdps = findView(R.id.lv_ldps);
        listViewOpinionBljg = findView(R.id.lv_bljg);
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
        tv_value_cbr = findView(R.id.tv_value_cbr);
        tv_value_jhr = findView(R.id.tv_value_jhr);
        tv_value_dbr = findView(R.id.tv_value_dbr);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            cld = (GwblDetailOfChulidaData2.DataBean) bundle
                    .getSerializable("cld");
            dataid = bundle.getString("dataid");
            unitid = bundle.getString("unitid");
            // The view starts on the login unit. The unit buttons change this later.
            currUnitId = unitid;
            SendOrReceiveFlag = bundle.getInt("SendOrReceiveFlag");
            if (cld.getFormheader() != null) {
                formheader = cld.getFormheader();
            }
            String viewTab = bundle.getString("viewTab");
            if (viewTab != null && !viewTab.isEmpty()) {
                if ("7".equals(viewTab)) {
                    task_detail_title.setText("人大收文承办签批单");
                } else if ("8".equals(viewTab)) {
                    task_detail_title.setText("政协收文承办签批单");
                }
            }
        }
        SetDetailByChulidanExceptShyj(cld);
        setDetailEditEnable(false);
        gwblManager = new GwblManager(baseActivity);
        // 获取处理单的单位列表
        gwblManager.getChulidanUnit(handler, SendOrReceiveFlag, dataid, unitid);
        regeditBroadcastReceiver();
        // currPage starts at 1 on a fresh instance, so the previous-page button starts disabled.
        if (currPage == 1) {
            btn_prePage.setEnabled(false);
        }
        // editfieldslist is null on a fresh instance. This branch applies only if a field list was
        // set before initData ran.
        if (editfieldslist != null && editfieldslist.length > 0) {
            SetFieldsEnable(true);
        }
    }

    /**
     * Listens for the parent's "edit" action, which unlocks fields, and its "edit.save" action,
     * which sends the changes. From Android 13 the receiver is registered as not exported, so only
     * this app's broadcasts reach it. Earlier versions require senders to hold
     * RECEIVER_PERMISSION, and the null scheduler delivers on the main thread.
     */
    private void regeditBroadcastReceiver() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galvovex.fragement2.edit");
        filter.addAction("com.galvovex.fragement2.edit.save");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            baseActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            baseActivity.registerReceiver(receiver, filter, RECEIVER_PERMISSION, null);
        }
    }

    /**
     * Undoes the registration made in initData and drops queued handler messages, so pending
     * refreshes and delayed work do not run after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        baseActivity.unregisterReceiver(receiver);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Fills the header fields from cld. unitName and assDocSeq also treat the literal text "null"
     * as empty; the other fields only replace null or empty. Opinions are filled per page later.
     */
    private void SetDetailByChulidanExceptShyj(GwblDetailOfChulidaData2.DataBean cld) {
        tv_value_unitName.setText(TextUtils.isEmpty(cld.getUnitName())
                || cld.getUnitName().equals("null") ? "" : (cld.getUnitName()));
        tv_value_assDocSeq.setText(TextUtils.isEmpty(cld.getAssDocSeq())
                || cld.getAssDocSeq().equals("null") ? "" : cld
                .getAssDocSeq());
        // Both spinners are rebuilt from resource arrays and preselected from cld.
        SetSpinner("security", cld);
        SetSpinner("urgen", cld);
        tv_value_oper_date.setText(TextUtils.isEmpty(cld.getOper_date()) ? "" : cld.getOper_date());
        oa_title.setText(TextUtils.isEmpty(cld.getOa_title()) ? "" : cld.getOa_title());
        tv_value_cbr.setText(TextUtils.isEmpty(cld.getCbr()) ? "" : cld.getCbr());
        tv_value_jhr.setText(TextUtils.isEmpty(cld.getJhr()) ? "" : cld.getJhr());
        tv_value_dbr.setText(TextUtils.isEmpty(cld.getDbr()) ? "" : cld.getDbr());
    }

    /**
     * Switches the header fields and the three opinion sections between read-only and editable.
     * The three isCanEdit flags are set to 1 or 0 to match, so item taps follow the same state.
     */
    public void setDetailEditEnable(boolean flag) {
        if (spinnerSecurity != null) {
            spinnerSecurity.setEnabled(flag);
        }
        tv_value_unitName.setEnabled(flag);
        tv_value_oper_date.setEnabled(flag);
        oa_title.setEnabled(flag);
        ll_cld_nbyj.setClickable(flag);
        ll_cld_bljg.setClickable(flag);
        ll_cld_ldps.setClickable(flag);
        if (flag) {
            isCanEditnbyj = 1;
            isCanEditldps = 1;
            isCanEditbljg = 1;
        } else {
            isCanEditnbyj = 0;
            isCanEditldps = 0;
            isCanEditbljg = 0;
        }

        et_nbyj_insert.setEnabled(flag);
        et_bljg_insert.setEnabled(flag);
        et_ldps_insert.setEnabled(flag);
        tv_value_assDocSeq.setEnabled(flag);
    }

    /**
     * Loads the option array for "security" or "urgen", binds it to that spinner and preselects
     * the entry equal to the trimmed cld value. mark must be one of these two; any other text
     * leaves spinner null. Example: value " A " trims to "A" and selects index 2 when
     * optionArray[2] is "A". With no exact match the spinner keeps its first entry.
     */
    private void SetSpinner(String mark, GwblDetailOfChulidaData2.DataBean cld) {
        Spinner spinner = null;
        ArrayAdapter<String> adapter = null;
        String value = "";
        if (mark.equals("security")) {
            value = StringUtils.isEmpty(cld.getSecurity()) ? "" : cld
                    .getSecurity().trim();
            optionArray = getResources().getStringArray(
                    R.array.optionArrayOfSecurity);
            spinner = spinnerSecurity;
            adapter = new ArrayAdapter<String>(baseActivity,
                    android.R.layout.simple_spinner_item, optionArray);
        } else if (mark.equals("urgen")) {
            value = StringUtils.isEmpty(cld.getUrgen()) ? "" : cld.getUrgen()
                    .trim();
            optionArray = getResources().getStringArray(
                    R.array.optionArrayOfUrgen);
            spinner = spinnerUrgen;
            adapter = new ArrayAdapter<String>(baseActivity,
                    android.R.layout.simple_spinner_item, optionArray);
        }
        spinner.setGravity(Gravity.LEFT);
        // The minimum width is twice the form_text_size integer resource, applied in pixels.
        spinner.setMinimumWidth(baseActivity.getResources().getInteger(
                R.integer.form_text_size) * 2);

        spinner.setAdapter(adapter);

        // Stops at the first equal entry, so with duplicate options the earliest one is selected.
        for (int i = 0; i < optionArray.length; i++) {
            if (optionArray[i].equals(value)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Binds one opinion section, named by type, to dataList. A null or empty list hides the list
     * and shows the insert prompt; a non-empty list does the reverse. Tapping an item opens the
     * same dialog as tapping the section, but only while that section's isCanEdit flag is 1. The
     * adapter is set before setListViewHeightBasedOnChildren so the height is measured from the
     * new rows.
     */
    private void setShyj(List<GwblDetailShyjStep2Data> dataList, String type) {
        // 内部意见
        if ("nbyj".equals(type)) {
            listOpinionNbyj = dataList;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity,
                    listOpinionNbyj);
            listViewOpinionNbyj.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionNbyj);
            listViewOpinionNbyj
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {
                            if (isCanEditnbyj == 0) {
                                return;
                            }
                            OperatorMyopinionType = "nbyj";
                            // Emptied before the fetch, so a failed request cannot show choices
                            // left from another section.
                            myopinionLists = new ArrayList<GwblAuditOpinionList>();
                            getMyopinions(OperatorMyopinionType);

                        }
                    });
            // 没有内部意见时显示文案提示title
            if (dataList != null && dataList.size() != 0) {
                et_nbyj_insert.setVisibility(View.GONE);
                listViewOpinionNbyj.setVisibility(View.VISIBLE);
            } else {
                et_nbyj_insert.setVisibility(View.VISIBLE);
                listViewOpinionNbyj.setVisibility(View.GONE);
            }
        }
        // 领导批示
        if ("ldps".equals(type)) {
            listOpinionLdps = dataList;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity,
                    listOpinionLdps);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionLdps);
            listViewOpinionLdps
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {
                            if (isCanEditldps == 0) {
                                return;
                            }

                            OperatorMyopinionType = "ldps";
                            myopinionLists = new ArrayList<GwblAuditOpinionList>();
                            getMyopinions(OperatorMyopinionType);
                        }
                    });
            // 没有领导批示时显示文案提示title
            if (dataList != null && dataList.size() != 0) {
                et_ldps_insert.setVisibility(View.GONE);
                listViewOpinionLdps.setVisibility(View.VISIBLE);
            } else {
                et_ldps_insert.setVisibility(View.VISIBLE);
                listViewOpinionLdps.setVisibility(View.GONE);
            }
        }

        // 办理结果
        if ("bljg".equals(type)) {
            listOpinionBljg = dataList;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity,
                    listOpinionBljg);
            listViewOpinionBljg.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionBljg);
            listViewOpinionBljg
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {
                            if (isCanEditbljg == 0) {
                                return;
                            }
                            OperatorMyopinionType = "bljg";
                            myopinionLists = new ArrayList<GwblAuditOpinionList>();
                            getMyopinions(OperatorMyopinionType);
                        }
                    });
            // 没有办理结果时显示文案提示title
            if (dataList != null && dataList.size() != 0) {
                et_bljg_insert.setVisibility(View.GONE);
                listViewOpinionBljg.setVisibility(View.VISIBLE);
            } else {
                et_bljg_insert.setVisibility(View.VISIBLE);
                listViewOpinionBljg.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Requests all forms of one unit. The response is cached under the unit id read from the
     * returned forms, not under this argument.
     */
    private void CallGetFormInfoByUnitId(String unitid) {
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getAllFormInfoByUnitId(handler, SendOrReceiveFlag, dataid, unitid);
    }

    /**
     * 根据当前单位ID是否是登录人UNITID，判断内部意见等是否可以编辑
     */
    private void setEnableShyjWhenUnitidChange() {
        // Only ever disables. When the viewed unit is the login unit, the flags that
        // SetFieldsEnable set just before stay untouched, which is why the unit button's click
        // calls these two in that order.
        if (!unitid.equals(this.currUnitId)) {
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
     * Makes one switch button per unit and starts one form request per unit. Button ids are the
     * unit ids parsed as int, so message 10000 and the click listener find the current unit's
     * button by id. A null or empty list only shows the empty prompts of the three sections, and
     * no form request is sent.
     */
    private void SetUnitSwitchButton(Message msg) {
        List<GwblGetUnitData> unitLists = (List<GwblGetUnitData>) msg.obj;
        if (unitLists == null || unitLists.size() <= 0) {
            setShyj(null, "nbyj");
            setShyj(null, "ldps");
            setShyj(null, "bljg");
        } else {
            for (int i = 0; i < unitLists.size(); i++) {
                String unitName;
                GwblGetUnitData gwblGetUnitData = unitLists.get(i);
                // Shadows the unitid field inside the loop. The field keeps the login unit.
                final String unitid =
                        gwblGetUnitData.getUnitid();

                // A unit without its own header uses the current formheader. If that is blank too,
                // a fixed default label is used for both tag and text.
                if (TextUtils.isEmpty(gwblGetUnitData.getFormheader())) {
                    unitName = formheader;
                } else {
                    unitName = gwblGetUnitData.getFormheader();
                }
                CallGetFormInfoByUnitId(String.valueOf(unitid));

                Button newButton = new Button(baseActivity);
                // Unit ids must be decimal integers; any other text makes Integer.valueOf throw
                // NumberFormatException.
                newButton.setId(Integer.valueOf(unitid));

                newButton.setTag((StringUtils.isBlank(unitName) ? "收文处理单" : unitName));
                newButton.setText((StringUtils.isBlank(unitName) ? "收文处理单" : unitName));
                newButton.setTextColor(baseActivity.getResources().getColor(R.color.red));
                newButton.setTextSize(20);
                newButton.setGravity(Gravity.CENTER);
                newButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        // The clicked view's id is its unit id. The lookup only checks that the
                        // button is part of this fragment's layout.
                        Button button = findView(id);
                        if (button == null) {
                            return;
                        }
                        int id1 = v.getId();
                        currUnitId = String.valueOf(id1);
                        //传递给父页面，用作提交时使用
                        ((GwblDetailActivity2) baseActivity)
                                .setCurrUnitId(currUnitId);
                        //设置意见，显示当前切换的意见
                        setShryjByPageButtonClick();
                        //可编辑项
                        editfieldslist = YCSZFBaseManager.filedConfig
                                .split(",");
                        SetFieldsEnable(true);
                        //判断是否可编辑
                        setEnableShyjWhenUnitidChange();
                        // Posted instead of run directly, so the scroll happens after the list and
                        // visibility changes above have been queued.
                        new Handler().postDelayed(runnable, 0);

                    }
                });
                ll_button.addView(newButton);
            }
            // With one unit the switch row offers no choice, so that unit's button is hidden. It
            // still exists, so message 10000 can click it.
            if (unitLists.size() == 1) {
                Button button = findView(Integer.valueOf(currUnitId));
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
            }
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 滚动到顶部
            scrCld.scrollTo(0, 0);
        }
    };

    /**
     * Resets to page 1 of the current unit and draws it from the cache. Without cached forms, all
     * four lists share one empty adapter. Otherwise the title becomes the first form's header plus
     * a fixed suffix, the page row shows only when there is more than one form, and the form whose
     * getFormindex is 1 is drawn. If no form has index 1, the sections keep their old content.
     */
    private void setShryjByPageButtonClick() {
        currPage = 1;
        totalPage = 1;
        btn_prePage.setEnabled(false);
        List<GwblFromIndexInfoOfChuLiDan> currUnitFromList = MapUnitFromsShyj
                .get(currUnitId);
        if (currUnitFromList == null || currUnitFromList.size() == 0) {
            listOpinionNbyj = new ArrayList<GwblDetailShyjStep2Data>();
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity,
                    listOpinionNbyj);
            listViewOpinionBljg.setAdapter(gwblOpinionAdapter);
            listViewOpinionNbyj.setAdapter(gwblOpinionAdapter);
            listViewOpinionShyj.setAdapter(gwblOpinionAdapter);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
        } else {
            if (currUnitFromList.size() > 0) {
                // Example: 3 cached forms give totalPage 3, the page row is shown, the next button
                // is enabled and the label reads "1/3".
                totalPage = currUnitFromList.size();
                formheader = TextUtils.isEmpty(currUnitFromList.get(currPage - 1)
                        .getFormheader()) ? "" : currUnitFromList.get(currPage - 1)
                        .getFormheader();
                // An empty header gives a title that is only the resource suffix.
                formheader = formheader + baseActivity.getResources()
                        .getString(R.string.title_receive_from_header);
                task_detail_title.setText(formheader);
            }
            if (totalPage > 1) {
                ll_papaerSwitch.setVisibility(View.VISIBLE);
                btn_nextPage.setEnabled(true);
            } else {
                ll_papaerSwitch.setVisibility(View.GONE);
            }
            tv_page_number.setText(currPage + "/" + totalPage);
            GwblFromIndexInfoOfChuLiDan findByCurrPage = null;
            for (GwblFromIndexInfoOfChuLiDan item : currUnitFromList) {
                if (item.getFormindex() == currPage) {
                    {
                        findByCurrPage = item;
                        break;
                    }
                }
            }
            if (findByCurrPage == null) {
                return;
            }

            // isNullOfShyj sends null, "null" and "" to the empty prompt; any other value is cast
            // and passed to setShyj as a list.
            if (isNullOfShyj(findByCurrPage.getNbyj())) {
                setShyj(null, "nbyj");
            } else {
                setShyj((List) findByCurrPage.getNbyj(), "nbyj");
            }

            if (isNullOfShyj(findByCurrPage.getLdps())) {
                setShyj(null, "ldps");
            } else {
                setShyj((List) findByCurrPage.getLdps(), "ldps");
            }

            if (isNullOfShyj(findByCurrPage.getBljg())) {
                setShyj(null, "bljg");
            } else {
                setShyj((List) findByCurrPage.getBljg(), "bljg");
            }
        }
    }

    /**
     * Only String values can equal "null" or "". A list, even an empty one, returns false, and
     * setShyj's own size check then shows the prompt.
     */
    private boolean isNullOfShyj(Object shyjValue) {
        if (shyjValue == null) {
            return true;
        }
        return shyjValue.equals("null") || "".equals(shyjValue);
    }

    /**
     * Caches under the unit id of the first returned form. A null or empty response caches nothing
     * but still triggers the refresh through message 10000.
     */
    private void setDetailInfoByUnitIdAndFormIndex(Message msg) {
        List<GwblFromIndexInfoOfChuLiDan> paperLists = (List<GwblFromIndexInfoOfChuLiDan>) msg.obj;
        lstFromIndex = paperLists;
        // 按单位ID缓存该单位的各页处理单，切换单位时取出对应内容填充
        if (lstFromIndex != null && lstFromIndex.size() > 0) {
            if (lstFromIndex.size() > 0) {
                MapUnitFromsShyj.put(
                        String.valueOf(lstFromIndex.get(0).getUnitid()),
                        lstFromIndex);
            }
        }
        //获取到数据之后，在更新UI
        handler.sendEmptyMessage(10000);
    }

    /**
     * Draws one form's three sections without the isNullOfShyj check. A null value still reaches
     * setShyj, which shows the empty prompt for it.
     */
    private void setFormInfoOfShyj(GwblFromIndexInfoOfChuLiDan value) {

        setShyj((List) value.getNbyj(), "nbyj");
        setShyj((List) value.getLdps(), "ldps");
        setShyj((List) value.getBljg(), "bljg");
    }


    /**
     * Sets up one opinion radio: its id is the list index and its tag is the opinion id. Carriage
     * returns and line feeds are removed from the label. A tap copies that label and tag into
     * shyjButtonSelectText and shyjButtonSelectID, and fills the insert input if one exists, so an
     * edit starts from the text without its line breaks.
     */
    private void setRaidBtnAttribute(final RadioButton codeBtn, String codeName,
                                     int btnId, String itemID) {
        if (codeBtn == null) {
            return;
        }
        codeBtn.setTextColor(getResources().getColor(R.color.black));
        codeBtn.setId(btnId);
        codeBtn.setTag(itemID);
        codeBtn.setTextSize(20);
        codeBtn.setText(codeName.replaceAll("\r", "").replaceAll("\n", ""));
        codeBtn.setPadding(2, 0, 2, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            codeBtn.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }
        codeBtn.setGravity(Gravity.CENTER);
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                {
                    shyjButtonSelectText = codeBtn.getText().toString();
                    shyjButtonSelectID = codeBtn.getTag().toString();
                    if (etShyjInsertInput != null) {
                        etShyjInsertInput.setText(shyjButtonSelectText);
                    }
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 20, 10, 0);
        codeBtn.setLayoutParams(lp);
    }

    /**
     * Adds one radio per entry of myopinionLists, with ids 0 to n-1 and tags from getId. Example:
     * three opinions give ids 0, 1, 2. A null opinion text is shown as an empty label.
     */
    public void addRadioOfShyj(RadioGroup radioGroup) {
        if (myopinionLists == null) {
            return;
        }
        int i = 0;
        for (GwblAuditOpinionList GwblAuditOpinionList : myopinionLists) {
            RadioButton rad = new RadioButton(baseActivity);
            String opinion = GwblAuditOpinionList.getOpinion();
            opinion = opinion == null ? "" : opinion;
            setRaidBtnAttribute(rad, opinion, i, myopinionLists.get(i).getId());
            radioGroup.addView(rad);
            // Zeroes the margins after adding, replacing the 10, 20, 10, 0 margins set in
            // setRaidBtnAttribute.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rad
                    .getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            rad.setLayoutParams(params);
            i++;
        }

    }

    /**
     * Insert dialog. With common opinions it lists them as radios whose text can be copied into
     * the input. Without them the list is hidden, a prompt title is set and the keyboard is raised
     * after one second. OK needs non-blank text and a known operator; if either check fails the
     * dialog stays open. The request sends unitid and the current page.
     */
    private void setNewInsertOpinion() {
        View contentView = View.inflate(baseActivity,
                R.layout.dialog_insert_opinion_layout, null);
        final Dialog dialog_insert = DialogUIUtils.showCustomAlert(baseActivity,
                contentView, Gravity.CENTER, true, false).show();
        RadioGroup radioGroup_hobby = (RadioGroup) contentView
                .findViewById(R.id.rg_insertopinion);
        etShyjInsertInput = (EditText) contentView
                .findViewById(R.id.et_shyj_insert_input);
        if (myopinionLists != null && myopinionLists.size() > 0) {
            addRadioOfShyj(radioGroup_hobby);
        } else {
            EditText textView_title = (EditText) contentView
                    .findViewById(R.id.et_shyj_insert_title);
            textView_title.setText(baseActivity.getResources().getString(
                    R.string.title_detail_insert_title));
            etShyjInsertInput.requestFocus();
            handlerKeyBoard.sendEmptyMessageDelayed(0, 1000);
            ((ScrollView) contentView.findViewById(R.id.sl_customOpinion))
                    .setVisibility(View.GONE);
        }

        contentView.findViewById(R.id.btn_insert_opinion_ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String shyjInsertTest = etShyjInsertInput.getText()
                                .toString().trim();
                        if (StringUtils.isBlank(shyjInsertTest)) {
                            ToastUtil.showMessage(baseActivity, "请输入新增意见!");
                            return;
                        }
                        if (buttonOper != null) {
                            startLoadingDialog("处理中...");
                            gwblManager = new GwblManager(baseActivity);
                            gwblManager.DoInsertMyopinion(handler, SendOrReceiveFlag,
                                    dataid, shyjInsertTest, OperatorMyopinionType,unitid, String.valueOf(currPage), buttonOper.getText());
                        } else {
                            ToastUtil.showMessage(baseActivity, "未获取到办理节点!");
                            return;
                        }
                        // The dialog closes and the keyboard is hidden half a second later once a
                        // request was sent.
                        DialogUIUtils.dismiss(dialog_insert);
                        handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
                    }
                });
        contentView.findViewById(R.id.btn_insert_opinion_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUIUtils.dismiss(dialog_insert);
                        handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
                    }
                });

    }

    /**
     * The fragment handles all these clicks in onClick. In Android, setOnClickListener makes a
     * view clickable, so setClickable(false) calls in setDetailEditEnable, SetFieldsEnable and
     * setEnableShyjWhenUnitidChange only hold if they run after this.
     */
    @Override
    public void initListener() {
        btn_prePage.setOnClickListener(this);
        btn_nextPage.setOnClickListener(this);
        // 新增
        et_nbyj_insert.setOnClickListener(this);
        et_ldps_insert.setOnClickListener(this);
        et_bljg_insert.setOnClickListener(this);
        tv_value_oper_date.setOnClickListener(this);
        ll_cld_bljg.setOnClickListener(this);
        ll_cld_nbyj.setOnClickListener(this);
        ll_cld_ldps.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_prePage:
                currPage = currPage - 1;
                setFormDetailInfo();
                break;
            case R.id.btn_nextPage:
                currPage = currPage + 1;
                setFormDetailInfo();
                break;
            case R.id.et_nbyj_insert:
            case R.id.ll_cld_nbyj:
                OperatorMyopinionType = "nbyj";
                myopinionLists = new ArrayList<GwblAuditOpinionList>();
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.et_ldps_insert:
            case R.id.ll_cld_ldps:
                OperatorMyopinionType = "ldps";
                myopinionLists = new ArrayList<GwblAuditOpinionList>();
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.et_bljg_insert:
            case R.id.ll_cld_bljg:
                OperatorMyopinionType = "bljg";
                myopinionLists = new ArrayList<GwblAuditOpinionList>();
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.tv_value_oper_date:
                // The picker starts at the current time plus one minute (1000 × 60 = 60,000 ms).
                // The chosen date is written into tv_value_oper_date, which fires its "djsj"
                // watcher if that field was made editable.
                Long tsLong = System.currentTimeMillis()+1000*60;
                DialogUIUtils.showDatePick(baseActivity, Gravity.CENTER, "选择日期",tsLong, 1, 0, new DialogUIDateTimeSaveListener() {
                    @Override
                    public void onSaveSelectedDate(int tag, String selectDate) {
                        tv_value_oper_date.setText(selectDate);
                    }
                }).show();
                break;
        }

    }

    /**
     * 获取审核意见备选项
     *
     * @param text 意见类型
     */
    private void getMyopinions(String text) {
        startLoadingDialog("加载中...");
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getMyopinion(SendOrReceiveFlag, dataid, String.valueOf(currPage),
                text, handler);

    }

    /**
     * 获取常用审核意见
     */
    private void getListcustomopinions() {
        startLoadingDialog("加载中...");
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getListcustomopinions(handler);
    }

    /**
     * Lists the user's own opinions of the current type, with insert, edit, delete and cancel
     * buttons. With none, it goes straight to the insert path through the common opinions. Edit
     * needs a tapped text and delete a tapped id. Delete sends currUnitId and the page, while
     * insert and edit send unitid.
     */
    private void callShyjEdit() {
        shyjButtonSelectText = "";
        shyjButtonSelectID = "";
        if (StringUtils.isBlank(OperatorMyopinionType)) {
            return;
        }

        if (myopinionLists == null || myopinionLists.size() == 0) {
            shyjButtonSelectText = "";
            getListcustomopinions();
        } else {

            View contentView = View.inflate(baseActivity,
                    R.layout.custom_dialog_layout, null);
            final Dialog dialog = DialogUIUtils.showCustomAlert(baseActivity,
                    contentView, Gravity.CENTER, true, false).show();

            RadioGroup radioGroup_hobby = (RadioGroup) contentView
                    .findViewById(R.id.hobby);

            addRadioOfShyj(radioGroup_hobby);

            contentView.findViewById(R.id.btn_ShyjInsert).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            operatorTypeOfMyopinion = GWBL_OPERATOR_INSERT;
                            DialogUIUtils.dismiss(dialog);
                            shyjButtonSelectText = "";
                            getListcustomopinions();

                        }
                    });

            contentView.findViewById(R.id.btn_ShyjEdit).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (StringUtils.isBlank(shyjButtonSelectText)) {
                                ToastUtil.showMessage(baseActivity, "请选择修改意见!");
                                return;
                            }
                            operatorTypeOfMyopinion = GWBL_OPERATOR_EDIT;
                            DialogUIUtils.dismiss(dialog);
                            CallEditSelectShyj();

                        }
                    });
            contentView.findViewById(R.id.btn_ShyjDel).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (StringUtils.isBlank(shyjButtonSelectID)) {
                                ToastUtil.showMessage(baseActivity, "请选择要删除的意见!");
                                return;
                            }
                            // The loading dialog is opened before the request and closed by the
                            // handler on the GWBL_DEL_OPINION response.
                            startLoadingDialog("处理中...");
                            operatorTypeOfMyopinion = GWBL_OPERATOR_DELETE;
                            gwblManager = new GwblManager(baseActivity);
                            gwblManager.DodeleteMyopinion(handler, SendOrReceiveFlag,
                                    dataid, String.valueOf(currPage), currUnitId,
                                    shyjButtonSelectID);
                            DialogUIUtils.dismiss(dialog);
                        }
                    });

            contentView.findViewById(R.id.btn_Shyj_cancel).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            DialogUIUtils.dismiss(dialog);
                        }
                    });

        }

    }

    private void updateMyopinions(String editShyjTest, String opinionid) {

        myopinionListsNew = new ArrayList<GwblAuditOpinionList>();
        for (GwblAuditOpinionList myshyj : myopinionLists) {
            if (myshyj.getId().equals(opinionid)) {
                myshyj.setOpinion(editShyjTest);
                myopinionListsNew.add(myshyj);
            } else {
                myopinionListsNew.add(myshyj);
            }
        }
        if (myopinionListsNew.size() > 0) {
            myopinionLists = myopinionListsNew;
        }

    }

    /**
     * 修改意见对话框
     */
    private void CallEditSelectShyj() {
        View contentView = View.inflate(baseActivity,
                R.layout.dialog_shyj_layout, null);
        final Dialog dialog_input = DialogUIUtils.showCustomAlert(baseActivity,
                contentView, Gravity.CENTER, true, false).show();
        etEditOpinion = (EditText) contentView
                .findViewById(R.id.et_input_shyj);
        etEditOpinion.setText(shyjButtonSelectText);

        etEditOpinion.requestFocus();
        handlerKeyBoard.sendEmptyMessageDelayed(0, 500);
        // The listener reads this local copy. The field etEditOpinion is read later by the handler
        // to hide the keyboard.
        EditText etEditShyj1 = etEditOpinion;
        contentView.findViewById(R.id.btn_shyj_input_ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 意见，意见类型，单位id，第几页 ，意见ID
                        editShyjTest = etEditShyj1.getText().toString();
                        if (buttonOper == null) {
                            ToastUtil.showMessage(baseActivity, "未获取到办理节点!");
                            return;
                        }
                        DialogUIUtils.dismiss(dialog_input);
                        startLoadingDialog("处理中...");
                        gwblManager = new GwblManager(baseActivity);
                        gwblManager.DoEditMyopinion(handler, SendOrReceiveFlag,
                                dataid, editShyjTest, OperatorMyopinionType, unitid,
                                String.valueOf(currPage), shyjButtonSelectID,buttonOper.getText());
                        handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
                    }
                });
        contentView.findViewById(R.id.btn_shyj_input_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUIUtils.dismiss(dialog_input);
                        handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
                    }
                });

    }

    /**
     * Runs after currPage has moved by one. Going past totalPage puts currPage back and returns
     * without redrawing. Otherwise the buttons are enabled by position and the cached form whose
     * getFormindex matches is drawn. Example: on page 2 of 2, next gives 3, which resets to 2. On
     * page 2 of 3 both buttons are enabled.
     */
    private void setFormDetailInfo() {
        if (currPage == -1) {
            return;
        }
        if (currPage > totalPage) {
            currPage = totalPage;
            return;
        }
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

        List<GwblFromIndexInfoOfChuLiDan> currUnitFromList = MapUnitFromsShyj
                .get(currUnitId);

        if (currUnitFromList != null && currUnitFromList.size() > 0) {
            // totalPage is refreshed from the cache only after the bound check above, so that
            // check uses the value set by the last unit draw.
            totalPage = currUnitFromList.size();
        }
        tv_page_number.setText(currPage + "/" + totalPage);
        GwblFromIndexInfoOfChuLiDan findByCurrPage = null;
        // Pages are found by their form index, not by list position, so a cached list in any order
        // still maps page 2 to the form with index 2.
        for (GwblFromIndexInfoOfChuLiDan item : currUnitFromList) {
            if (item.getFormindex() == currPage) {
                {
                    findByCurrPage = item;
                    break;
                }
            }
        }

        if (findByCurrPage == null) {
            return;
        }
        setFormInfoOfShyj(findByCurrPage);
    }

    /**
     * Message 0 toggles the soft keyboard on devices for which Utils.isPad is false. Message 1
     * hides it only when a focused view and a window token exist. Returning false lets Handler's
     * own handleMessage run after this callback.
     */
    Handler handlerKeyBoard = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 弹出
                    InputMethodManager inputManager = (InputMethodManager) baseActivity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (!Utils.isPad(baseActivity)) {
                        inputManager.toggleSoftInput(0,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
                case 1: // 收起
                    InputMethodManager inputManager1 = (InputMethodManager) baseActivity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (baseActivity.getCurrentFocus() != null
                            && baseActivity.getWindow().getDecorView().getWindowToken() != null) {
                        inputManager1.hideSoftInputFromWindow(baseActivity
                                        .getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Copies the current value of each changed field into newCld and returns the changed names in
     * the same order. Example: ["oa_title", "djsj"] builds "oa_title,djsj,", and split drops the
     * trailing empty part, leaving two names. An empty list gives "", and split returns one empty
     * string. Names other than the five handled here are skipped.
     */
    private String[] getRealChangeList(GwblDetailOfChulidaData2.DataBean newCld) {
        StringBuffer stringBuffer = new StringBuffer();
        for (String item : realChangeFields) {
            if (item.equals("security")) {
                stringBuffer.append("security" + ",");
                newCld.setSecurity(TextUtils.isEmpty(spinnerSecurity
                        .getSelectedItem().toString()) ? ""
                        : spinnerSecurity.getSelectedItem().toString());

            } else if (item.equals("unitName")) {
                stringBuffer.append("unitName" + ",");
                newCld.setUnitName(tv_value_unitName.getText().toString()
                        .trim());
            } else if (item.equals("djsj")) {
                stringBuffer.append("djsj" + ",");
                newCld.setDjsj(tv_value_oper_date.getText().toString());
            } else if (item.equals("oa_title")) {
                stringBuffer.append("oa_title" + ",");
                newCld.setOa_title(oa_title.getText().toString().trim());
            } else if (item.equals("assDocSeq")) {
                stringBuffer.append("assDocSeq" + ",");
                newCld.setAssDocSeq(tv_value_assDocSeq.getText().toString());
            }
        }
        String[] array = stringBuffer.toString().split(",");
        return array;
    }

    /**
     * For each configured name, enables the matching widget, gives it an input background and
     * attaches change tracking. The name "sequence" controls the assDocSeq field and tracks it
     * under "assDocSeq". Opinion names set their isCanEdit flag to 1 whatever isEditable is.
     * Unknown names are ignored, and a null or empty list returns before realChangeFields is
     * created.
     */
    public void SetFieldsEnable(boolean isEditable) {
        if (editfieldslist == null || editfieldslist.length == 0) {
            return;
        }
        // Created on the first call and kept after it, so changes tracked before a unit switch, a
        // reload or a new edit broadcast are still sent.
        if (realChangeFields == null) {
            realChangeFields = new ArrayList<String>();
        }
        for (String editField : editfieldslist) {
            if (editField.equals("security")) {
                spinnerSecurity.setBackgroundResource(R.drawable.spinner_dro);
                spinnerSecurity
                        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent,
                                                       View view, int position, long id) {
                                String afterRemoveValue = spinnerSecurity
                                        .getItemAtPosition(position).toString();
                                String nowValue = TextUtils
                                        .isEmpty(cld.getSecurity()) ? ""
                                        : cld.getSecurity();
                                // A selection that differs from cld's security marks the field
                                // changed and enables save. Returning to the original removes the
                                // mark and disables save only when no other field is changed. This
                                // compares with the untrimmed value, while SetSpinner preselects
                                // using the trimmed one.
                                if (!nowValue.equals(afterRemoveValue)) {
                                    if (!realChangeFields
                                            .contains("security")) {
                                        realChangeFields
                                                .add("security");
                                    }
                                    ((GwblDetailActivity2) baseActivity)
                                            .setBtnSaveEnable(true);
                                } else {
                                    if (realChangeFields
                                            .contains("security")) {
                                        realChangeFields.remove("security");
                                    }
                                    if (realChangeFields.size() == 0) {
                                        ((GwblDetailActivity2) baseActivity)
                                                .setBtnSaveEnable(false);
                                    }
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                spinnerSecurity.setEnabled(isEditable);
            } else if (editField.equals("unitName")) {
                tv_value_unitName.setEnabled(isEditable);
                tv_value_unitName.setBackgroundResource(R.drawable.selector_input);
                MyTextWatcher myTextWatcher = new MyTextWatcher(
                        "unitName");
                tv_value_unitName.addTextChangedListener(myTextWatcher);
            } else if (editField.equals("oa_title")) {
                oa_title.setEnabled(isEditable);
                oa_title.setBackgroundResource(R.drawable.selector_input);
                MyTextWatcher myTextWatcher = new MyTextWatcher("oa_title");
                oa_title.addTextChangedListener(myTextWatcher);
            } else if (editField.equals("djsj")) {
                tv_value_oper_date.setEnabled(isEditable);
                tv_value_oper_date.setBackgroundResource(R.drawable.selector_input);
                MyTextWatcher myTextWatcher = new MyTextWatcher("djsj");
                tv_value_oper_date.addTextChangedListener(myTextWatcher);
            } else if (editField.equals("nbyj")) {
                et_nbyj_insert.setEnabled(isEditable);
                et_nbyj_insert.setClickable(isEditable);
                et_nbyj_insert.setBackgroundResource(R.drawable.selector_input);
                et_nbyj_insert.setHint(baseActivity
                        .getResources().getString(
                                R.string.hits_opinion_insert));
                listViewOpinionNbyj.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                isCanEditnbyj = 1;
                ll_cld_nbyj.setClickable(isEditable);
            } else if (editField.equals("ldps")) {
                et_ldps_insert.setEnabled(isEditable);
                et_ldps_insert.setClickable(isEditable);
                et_ldps_insert.setBackgroundResource(R.drawable.selector_input);
                listViewOpinionLdps.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                et_ldps_insert.setHint(baseActivity
                        .getResources().getString(
                                R.string.hits_opinion_insert));
                isCanEditldps = 1;
                ll_cld_ldps.setClickable(isEditable);
            } else if (editField.equals("bljg")) {
                et_bljg_insert.setEnabled(isEditable);
                et_bljg_insert.setClickable(isEditable);
                et_bljg_insert.setBackgroundResource(R.drawable.selector_input);
                et_bljg_insert.setHint(baseActivity
                        .getResources().getString(
                                R.string.hits_opinion_insert));
                listViewOpinionBljg.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                isCanEditbljg = 1;
                ll_cld_bljg.setClickable(isEditable);
            } else if (editField.equals("sequence")) {
                tv_value_assDocSeq.setEnabled(isEditable);
                tv_value_assDocSeq.setBackgroundResource(R.drawable.selector_input);
                MyTextWatcher myTextWatcher = new MyTextWatcher("assDocSeq");
                tv_value_assDocSeq.addTextChangedListener(myTextWatcher);
            }
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.task_detail_activity2_viewtab8;
    }

    /**
     * Tracks one field by its key. After each change it compares the whole text with cld's
     * original, adds or removes the key in realChangeFields, then enables the parent's save button
     * exactly when the list is non-empty. Example: oa_title "A" edited to "AB" adds "oa_title";
     * deleting back to "A" removes it and disables save if nothing else changed.
     */
    class MyTextWatcher implements TextWatcher {
        String fields = "";

        public MyTextWatcher(String fields) {
            this.fields = fields;
        }

        public void afterTextChanged(Editable s) {
            switch (this.fields) {
                case "unitName": {
                    String nowValue = TextUtils.isEmpty(cld
                            .getUnitName()) ? "" : cld.getUnitName();
                    String afterRemoveValue = s.toString();
                    if (!nowValue.equals(afterRemoveValue)) {
                        if (!realChangeFields.contains(this.fields)) {
                            realChangeFields.add(this.fields);
                        }
                    } else {
                        if (realChangeFields.contains(this.fields)) {
                            realChangeFields.remove(this.fields);
                        }
                    }
                    break;
                }
                case "oa_title": {
                    String nowValue = TextUtils.isEmpty(cld
                            .getOa_title()) ? "" : cld.getOa_title();
                    String afterRemoveValue = s.toString();
                    if (!nowValue.equals(afterRemoveValue)) {
                        if (!realChangeFields.contains(this.fields)) {
                            realChangeFields.add(this.fields);
                        }
                    } else {
                        if (realChangeFields.contains(this.fields)) {
                            realChangeFields.remove(this.fields);
                        }
                    }
                    break;
                }
                case "djsj": {
                    String nowValue = TextUtils.isEmpty(cld
                            .getDjsj()) ? "" : cld.getDjsj();
                    String afterRemoveValue = s.toString();
                    if (!nowValue.equals(afterRemoveValue)) {
                        if (!realChangeFields.contains(this.fields)) {
                            realChangeFields.add(this.fields);
                        }
                    } else {
                        if (realChangeFields.contains(this.fields)) {
                            realChangeFields.remove(this.fields);
                        }
                    }
                    break;
                }
                case "assDocSeq": {
                    // Only null counts as empty here, so an original of "" and an empty field
                    // compare equal, and so do identical non-empty texts.
                    String nowValue = cld.getAssDocSeq() != null ? cld.getAssDocSeq().toString()
                            : "";
                    String afterRemoveValue = s.toString();
                    if (!nowValue.equals(afterRemoveValue)) {
                        if (!realChangeFields.contains(this.fields)) {
                            realChangeFields.add(this.fields);
                        }
                    } else {
                        if (realChangeFields.contains(this.fields)) {
                            realChangeFields.remove(this.fields);
                        }
                    }
                    break;
                }
                case "cpy": {
                    int nowValue = cld.getCpy();
                    int afterRemoveValue = Integer.parseInt(TextUtils
                            .isEmpty(s.toString()) ? "0" : s.toString());
                    if (nowValue != afterRemoveValue) {
                        if (!realChangeFields.contains(this.fields)) {
                            realChangeFields.add(this.fields);
                        }
                    } else {
                        if (realChangeFields.contains(this.fields)) {
                            realChangeFields.remove(this.fields);
                        }
                    }
                    break;
                }
            }
            if (realChangeFields.size() > 0) {
                ((GwblDetailActivity2) baseActivity)
                        .setBtnSaveEnable(true);
            } else {
                ((GwblDetailActivity2) baseActivity)
                        .setBtnSaveEnable(false);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * The edit action needs the "BUNDLE" extra, which is read without a null check. An empty
     * "editfields" extra sets the list to null, and SetFieldsEnable then returns at once. The save
     * action is refused while nothing is editable. It reads the button id, button name, field
     * config and unit id, and sends a fresh DataBean holding only the changed values. The result
     * arrives as OPERATOR_SendChuLiDanToServerReceive.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.galvovex.fragement2.edit".equals(action)) {
                String editFields = intent
                        .getStringExtra("editfields");
                Bundle bundle = intent
                        .getBundleExtra("BUNDLE");
                // The operator chosen in the parent screen; its text is sent with every opinion
                // insert and edit. Inserts and edits are refused while it is still null.
                buttonOper = (GwblChulidanOperatorButton.DataBean) bundle
                        .getSerializable("operatorObj");
                if (!TextUtils.isEmpty(editFields)) {
                    editfieldslist = editFields.split(",");
                } else {
                    editfieldslist = null;
                }
                SetFieldsEnable(true);
            } else if ("com.galvovex.fragement2.edit.save".equals(action)) {
                if (editfieldslist == null) {
                    ToastUtil.showMessage(baseActivity, "没有编辑数据!");
                    return;
                }
                String buttonid = intent
                        .getStringExtra("btnid");
                String buttonName = intent
                        .getStringExtra("btnname");
                String fieldconfig = intent
                        .getStringExtra("fieldconfig");
                // Replaces the unitid field, which later insert and edit requests and
                // setEnableShyjWhenUnitidChange also use.
                unitid = intent
                        .getStringExtra("unitid");
                // A new DataBean rather than cld, so only the fields copied by getRealChangeList
                // carry values in the request.
                GwblDetailOfChulidaData2.DataBean sendCld = new GwblDetailOfChulidaData2.DataBean();
                gwblManager = new GwblManager(baseActivity);
                String[] arrayNames = getRealChangeList(sendCld);
                gwblManager.SendChuLiDanToServer2(handler, arrayNames, fieldconfig,
                        SendOrReceiveFlag, dataid, buttonName, unitid, buttonid, sendCld);
            } else if ("com.galvovex.fragement2.refresh".equals(action)) {
                //锁定指定的几个项
                setDetailEditEnable(false);
            }
        }
    }
}
