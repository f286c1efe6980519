/*
 * Shows one processing form for a document, with its header fields and four opinion sections, for
 * the unit on screen and one page at a time. initData fills the header from the "cld" argument,
 * locks it and asks for the unit list. Each unit gets a switch button and a page request, and the
 * cached pages are redrawn by clicking the current unit's button. Tapping a section fetches the
 * user's opinions and opens a pick, edit, delete or insert dialog, and every successful change
 * reloads that unit's pages. Header edits are tracked in realChangeFields against cld and sent by
 * the save broadcast.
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
 * Read-only view of one processing form (cld) with four opinion sections: nbyj, shyj, ldps and
 * bljg. Each unit has its own pages. Data arrives through the handler: 109 builds one switch
 * button per unit, 111 caches that unit's form pages in MapUnitFromsShyj, and 10000 redraws the
 * current unit by clicking its button. The "com.galvovex.fragement2.edit" broadcast opens editing
 * and "com.galvovex.fragement2.edit.save" sends the changes.
 */
public class GwblFragmentFormChuLiDan2ViewTab2 extends JHZWBaseFragment {
    private EditText oa_title;
    private TextView tv_value_oper_date, task_detail_title, et_nbyj_insert, et_shyj_insert, et_ldps_insert,
            et_bljg_insert;
    private Spinner spinnerSecurity, spinnerUrgen;
    private EditText tv_value_assDocSeq, tv_value_unitName, tv_value_jhr, tv_value_cbr, tv_value_dbr;
    private Button btn_nextPage, btn_prePage;
    /**
     * Holds the array read by the most recent SetSpinner call. The selection search in that call
     * reads it right after it is assigned, so the field only matters inside one SetSpinner run.
     */
    private String[] optionArray;

    private GwblManager gwblManager;
    /**
     * The most recent page list returned for a unit, also stored in MapUnitFromsShyj under that
     * unit's id.
     */
    private List<GwblFromIndexInfoOfChuLiDan> lstFromIndex;

    /**
     * Set only by the edit broadcast's "operatorObj". Its getText() is sent with every opinion
     * insert and edit, and both dialogs refuse to send while it is null.
     */
    private GwblChulidanOperatorButton.DataBean buttonOper;
    private TextView tv_page_number;
    private int Fromindex = 1;
    /**
     * Input box of the insert dialog now open. Radio clicks copy their text into it, and a
     * successful insert clears it.
     */
    private EditText etShyjInsertInput;
    private TableLayout detailsTable;
    private LinearLayout ll_button, ll_papaerSwitch, ll_cld_nbyj, ll_cld_shyj, ll_cld_ldps, ll_cld_bljg;//收文处理单详情2id集合
    private ScrollView scrCld;
    private GwblDetailOfChulidaData2.DataBean cld;
    /**
     * Names of fields whose on-screen value currently differs from cld. The first SetFieldsEnable
     * call creates it empty and a successful save empties it; its size drives the save button.
     */
    private ArrayList<String> realChangeFields;
    private String dataid;
    private MyListView listViewOpinionNbyj, listViewOpinionShyj, listViewOpinionLdps, listViewOpinionBljg;
    /**
     * Per-section gates read when a row of that section's list is clicked. 1 lets the click fetch
     * opinions and 0 ignores it. setDetailEditEnable, SetFieldsEnable and
     * setEnableShyjWhenUnitidChange set them.
     */
    private int isCanEditnbyj, isCanEditshyj, isCanEditldps, isCanEditbljg;
    /**
     * Field keys allowed to be edited, split from a comma list. The edit broadcast sets it, and a
     * unit switch reloads it from YCSZFBaseManager.filedConfig. While it is null the save
     * broadcast is refused with a toast.
     */
    private String[] editfieldslist;
    /**
     * Rebuilt each time a list is given data, so it refers to whichever section was set last and
     * is not tied to one list.
     */
    private GwblOpinionOfCLDAdapter gwblOpinionAdapter;
    private EditText etEditOpinion;
    private MyReceiver receiver;
    /**
     * Opinions offered in the current dialog. It is replaced by each opinion-list or
     * custom-opinion reply, and cleared before every new section request so a late dialog never
     * shows another section's entries.
     */
    public List<GwblAuditOpinionList> myopinionLists = new ArrayList<>();
    public List<GwblAuditOpinionList> myopinionListsNew = new ArrayList<>();
    /**
     * unitid is the fragment's own unit, from the arguments and later from the save broadcast.
     * currUnitId is the unit on screen, and its value is also the id of that unit's switch button.
     * The two differ after the user switches to another unit.
     */
    private String currUnitId, shyjButtonSelectText, shyjButtonSelectID, unitid;
    /**
     * Page lists keyed by unit id as a string, taken from the first page's getUnitid. A newer
     * reply for the same unit replaces the older list.
     */
    private Map<String, List<GwblFromIndexInfoOfChuLiDan>> MapUnitFromsShyj = new HashMap<>();
    /**
     * currPage is 1-based and matched against each page's getFormindex. totalPage is the cached
     * list size and falls back to 1 when nothing is cached.
     */
    private int currPage = 1;
    private int totalPage = 1;
    /**
     * Passed unchanged to every GwblManager request. The default 2 applies only if the arguments
     * lack the key.
     */
    private int SendOrReceiveFlag = 2;
    /**
     * Which of nbyj, shyj, ldps or bljg the open opinion dialog acts on. It is sent with the
     * opinion fetch, insert and edit requests, and callShyjEdit does nothing while it is blank.
     */
    private String OperatorMyopinionType;
    /**
     * Records whether the last dialog choice was insert, edit or delete, using the base class
     * constants.
     */
    private String operatorTypeOfMyopinion = "";
    private List<GwblDetailShyjStep2Data> listOpinionLdps = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionNbyj = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionShyj = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionBljg = new ArrayList<>();
    /**
     * Title text for the switch buttons and the heading. It starts from the "cld" argument and is
     * overwritten from each unit's first page when that unit is redrawn.
     */
    private String formheader = "";

    /**
     * Creates the fragment without arguments. The caller must attach a Bundle with "cld",
     * "dataid", "unitid" and "SendOrReceiveFlag" before it starts, because initData reads cld's
     * getters directly.
     */
    public static GwblFragmentFormChuLiDan2ViewTab2 newInstance() {
        GwblFragmentFormChuLiDan2ViewTab2 fragment = new GwblFragmentFormChuLiDan2ViewTab2();
        return fragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.task_detail_activity2_viewtab2;
    }

    @Override
    public void initView() {
        // Looks up every view this fragment touches and starts the form scrolled to the top. The
        // unit-switch row and the page bar stay empty or hidden until the replies arrive.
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
        et_shyj_insert = findView(R.id.et_shyj_insert);
        et_ldps_insert = findView(R.id.et_ldps_insert);
        et_bljg_insert = findView(R.id.et_bljg_insert);

        ll_papaerSwitch = findView(R.id.ll_papaerSwitch);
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
        Bundle data = getArguments();
        if (data != null) {
            // cld is the form passed in by the activity. It stays the baseline that every change
            // check compares screen values against, and it is not refreshed after a save.
            cld = (GwblDetailOfChulidaData2.DataBean) data.getSerializable("cld");
            dataid = data.getString("dataid");
            unitid = data.getString("unitid");
            currUnitId = unitid;
            SendOrReceiveFlag = data.getInt("SendOrReceiveFlag");
            if (cld.getFormheader() != null) {
                formheader = cld.getFormheader().toString();
            }
        }

        // The header is filled before it is locked, so the spinner adapters and texts are in place
        // when editing is later turned on field by field.
        SetDetailByChulidanExceptShyj(cld);
        setDetailEditEnable(false);

        gwblManager = new GwblManager(baseActivity);
        // The reply, GWBL_GET_CHULIDAN_UNIT, builds one switch button per unit and starts a page
        // request for each.
        gwblManager.getChulidanUnit(handler, SendOrReceiveFlag, dataid, unitid);

        regeditBroadcastReceiver();

        // currPage is still 1 here, so the previous-page button always starts disabled.
        if (currPage == 1) {
            btn_prePage.setEnabled(false);
        }

        // Reapplies editing only when an edit list is already held, for example one kept from an
        // earlier edit broadcast when initData runs again.
        if (editfieldslist != null && editfieldslist.length > 0) {
            SetFieldsEnable(true);
        }
    }

    /**
     * Receives the edit and save broadcasts. On API 33 and above the flag form is used, and
     * RECEIVER_NOT_EXPORTED accepts only broadcasts sent from this app. Older versions accept only
     * senders that hold RECEIVER_PERMISSION.
     */
    private void regeditBroadcastReceiver() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galvovex.fragement2.edit");
        filter.addAction("com.galvovex.fragement2.edit.save");
        if (Build.VERSION.SDK_INT >= 33) {
            baseActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            baseActivity.registerReceiver(receiver, filter, RECEIVER_PERMISSION, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so each fragment instance registers and
        // unregisters exactly once.
        baseActivity.unregisterReceiver(receiver);
        if (handler != null) {
            // Dropping every pending message keeps late server replies and queued 10000 redraws
            // from reaching views that are being released.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    /**
     * Fills the header from cld. Only unit name and sequence also treat the literal text "null" as
     * empty, while the other fields blank out only null or empty values. Opinion sections are
     * filled later from the cached pages.
     */
    private void SetDetailByChulidanExceptShyj(GwblDetailOfChulidaData2.DataBean cld) {
        tv_value_unitName.setText((TextUtils.isEmpty(cld.getUnitName()) ||
                cld.getUnitName().equals("null")) ? "" : cld.getUnitName());
        tv_value_assDocSeq.setText((TextUtils.isEmpty(cld.getAssDocSeq()) ||
                cld.getAssDocSeq().equals("null")) ? "" : cld.getAssDocSeq());
        SetSpinner("security", cld);
        SetSpinner("urgen", cld);
        tv_value_oper_date.setText((TextUtils.isEmpty(cld.getOper_date())) ? "" : cld.getOper_date());
        oa_title.setText((TextUtils.isEmpty(cld.getOa_title())) ? "" : cld.getOa_title());
        tv_value_cbr.setText(TextUtils.isEmpty(cld.getCbr()) ? "" : cld.getCbr());
        tv_value_jhr.setText(TextUtils.isEmpty(cld.getJhr()) ? "" : cld.getJhr());
        tv_value_dbr.setText((TextUtils.isEmpty(cld.getDbr())) ? "" : cld.getDbr());
    }

    /**
     * Switches header fields, section containers, insert boxes and all four row-click gates
     * together. With false every section is locked, and SetFieldsEnable later reopens only the
     * listed fields. The urgency spinner is not touched here.
     */
    public void setDetailEditEnable(boolean enable) {
        if (spinnerSecurity != null) {
            spinnerSecurity.setEnabled(enable);
        }
        tv_value_unitName.setEnabled(enable);
        tv_value_oper_date.setEnabled(enable);
        oa_title.setEnabled(enable);
        ll_cld_nbyj.setClickable(enable);
        ll_cld_shyj.setClickable(enable);
        ll_cld_bljg.setClickable(enable);
        ll_cld_ldps.setClickable(enable);

        if (enable) {
            isCanEditnbyj = 1;
            isCanEditldps = 1;
            isCanEditbljg = 1;
            isCanEditshyj = 1;
        } else {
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
     * Loads one of the two option arrays into its spinner and selects the entry equal to cld's
     * trimmed value. For example, with a four-entry array and a value matching the third entry,
     * the loop stops at i = 2 and selects it. With no match, i ends at 4 and the adapter's first
     * entry stays shown.
     */
    private void SetSpinner(String spinnerName, GwblDetailOfChulidaData2.DataBean cld) {
        ArrayAdapter spinnerPapertypeAdapter = null;
        String CurrentValue = "";
        int i = 0;
        Spinner spinner = null;

        if (spinnerName.equals("security")) {
            CurrentValue = StringUtils.isEmpty(cld.getSecurity()) ? "" : cld.getSecurity().trim();
            optionArray = getResources().getStringArray(R.array.optionArrayOfSecurity);
            spinnerPapertypeAdapter = new ArrayAdapter<>(baseActivity, android.R.layout
                    .simple_spinner_item, optionArray);
            spinner = spinnerSecurity;
        } else if (spinnerName.equals("urgen")) {
            CurrentValue = StringUtils.isEmpty(cld.getUrgen()) ? "" : cld.getUrgen().trim();
            optionArray = getResources().getStringArray(R.array.optionArrayOfUrgen);
            spinnerPapertypeAdapter = new ArrayAdapter<>(baseActivity, android.R.layout
                    .simple_spinner_item, optionArray);
            spinner = spinnerUrgen;
        }

        spinner.setGravity(Gravity.LEFT);// 设置左对齐
        // The minimum width is the configured text size doubled.
        int textsize = baseActivity.getResources().getInteger(R.integer.form_text_size);
        spinner.setMinimumWidth(textsize * 2);// 设置最小宽
        spinner.setAdapter(spinnerPapertypeAdapter);

        for (i = 0; i < optionArray.length; i++) {
            if (optionArray[i].equals(CurrentValue)) {// 如果当前值与列表中相等，直接跳出循环
                break;
            }
        }
        // The loop leaves i equal to the array length only when nothing matched, so this test
        // separates found from not found.
        if (i < optionArray.length) {
            spinner.setSelection(i);
        }

    }

    /**
     * Shows one section's opinions. It stores the list, gives its view a new adapter, sizes it
     * through CommonUtils and installs a row-click listener that checks the gate each time it
     * fires, so later gate changes apply to rows already shown. A null or empty list hides the
     * list and shows the insert box, which keeps a tap target. An unknown type changes nothing.
     */
    private void setShyj(List<GwblDetailShyjStep2Data> data, String typeOfOpinion) {

        if ("nbyj".equals(typeOfOpinion)) {
            listOpinionNbyj = data;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionNbyj);
            listViewOpinionNbyj.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionNbyj);
            listViewOpinionNbyj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    if (isCanEditnbyj == 0) {//  不允许编辑，直接返回
                        return;
                    }

                    OperatorMyopinionType = "nbyj";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });

            if (data == null || data.size() == 0) {
                et_nbyj_insert.setVisibility(View.VISIBLE);
                listViewOpinionNbyj.setVisibility(View.GONE);
            } else {
                et_nbyj_insert.setVisibility(View.GONE);
                listViewOpinionNbyj.setVisibility(View.VISIBLE);
            }
        }

        if ("shyj".equals(typeOfOpinion)) {
            listOpinionShyj = data;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionShyj);
            listViewOpinionShyj.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionShyj);
            listViewOpinionShyj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                    if (isCanEditshyj == 0) {
                        return;
                    }

                    OperatorMyopinionType = "shyj";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });

            if (data == null || data.size() == 0) {
                et_shyj_insert.setVisibility(View.VISIBLE);
                listViewOpinionShyj.setVisibility(View.GONE);
            } else {
                et_shyj_insert.setVisibility(View.GONE);
                listViewOpinionShyj.setVisibility(View.VISIBLE);
            }
        }

        if ("ldps".equals(typeOfOpinion)) {
            listOpinionLdps = data;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionLdps);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionLdps);
            listViewOpinionLdps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    if (isCanEditldps == 0) {//  不允许编辑，直接返回
                        return;
                    }

                    OperatorMyopinionType = "ldps";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });

            if (data == null || data.size() == 0) {
                et_ldps_insert.setVisibility(View.VISIBLE);
                listViewOpinionLdps.setVisibility(View.GONE);
            } else {
                et_ldps_insert.setVisibility(View.GONE);
                listViewOpinionLdps.setVisibility(View.VISIBLE);
            }
        }

        if ("bljg".equals(typeOfOpinion)) {
            listOpinionBljg = data;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionBljg);
            listViewOpinionBljg.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionBljg);
            listViewOpinionBljg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    if (isCanEditbljg == 0) {//  不允许编辑，直接返回
                        return;
                    }

                    OperatorMyopinionType = "bljg";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });

            if (data == null || data.size() == 0) {
                et_bljg_insert.setVisibility(View.VISIBLE);
                listViewOpinionBljg.setVisibility(View.GONE);
            } else {
                et_bljg_insert.setVisibility(View.GONE);
                listViewOpinionBljg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks for every page of one unit. The reply, GWBL_GET_ALL_FORM_BY_UNITID, caches them and
     * requests a redraw. It runs once per unit at load and again for currUnitId after each
     * successful opinion change.
     */
    private void CallGetFormInfoByUnitId(String newunitid) {
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getAllFormInfoByUnitId(handler, SendOrReceiveFlag, dataid, newunitid);
    }

    /**
     * Locks all four opinion sections when the unit on screen differs from unitid. The caller runs
     * it after SetFieldsEnable, so the lock is not undone for opinion sections in the edit list.
     */
    private void setEnableShyjWhenUnitidChange() {
        if (!unitid.equals(currUnitId)) {
            isCanEditnbyj = 0;
            ll_cld_nbyj.setClickable(false);
            ll_cld_shyj.setClickable(false);
            et_nbyj_insert.setEnabled(false);

            isCanEditshyj = 0;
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

    //在线办理收文 发文处理卡 切换按钮加载
    private void SetUnitSwitchButton(Message msg) {
        // Builds one red switch button per unit and requests that unit's pages. A blank unit
        // header falls back to the fragment's formheader, and if that is also blank, to "收文处理单".
        // Each button's id is the unit id parsed as an int, so unit ids must be numeric, and
        // findView(id) later finds the button for currUnitId.
        List<GwblGetUnitData> listUnitButton = (List<GwblGetUnitData>) msg.obj;
        if (listUnitButton != null && listUnitButton.size() > 0) {
            for (int k = 0; k < listUnitButton.size(); k++) {
                GwblGetUnitData button = listUnitButton.get(k);
                String btnName, unitId;
                unitId = button.getUnitid();

                //获取单位信息， 并填充  可编辑字段设置以及收文卡
                if (TextUtils.isEmpty(button.getFormheader())) {
                    btnName = formheader;
                } else {
                    btnName = button.getFormheader();
                }

                CallGetFormInfoByUnitId(String.valueOf(unitId));

                Button btn = new Button(baseActivity);
                // The id must equal Integer.valueOf(currUnitId), because the 10000 handler and the
                // single-unit case find the button by that id.
                btn.setId(Integer.valueOf(unitId));
                btn.setTag(StringUtils.isBlank(btnName) ? "收文处理单" : btnName);

                btn.setText(StringUtils.isBlank(btnName) ? "收文处理单" : btnName);
                btn.setTextColor(baseActivity.getResources().getColor(R.color.red));
                btn.setTextSize(20);
                btn.setGravity(Gravity.CENTER);
                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Switching unit: tell the activity, redraw page 1 from the cache,
                        // reapply the editable fields from YCSZFBaseManager.filedConfig, then
                        // lock sections for a foreign unit.
                        int buttonID = v.getId();
                        Button uttonObj = findView(buttonID);
                        if (uttonObj != null) {
                            int buttonID1 = v.getId();

                            currUnitId = String.valueOf(buttonID1);
                            ((GwblDetailActivity2) baseActivity).setCurrUnitId(currUnitId);
                            setShryjByPageButtonClick();
                            editfieldslist = YCSZFBaseManager.filedConfig.split(",");
                            SetFieldsEnable(true);
                            setEnableShyjWhenUnitidChange();

                            new Handler().postDelayed(runnable, 0);

                        }
                    }
                });

                ll_button.addView(btn);
            }
            // With exactly one unit there is nothing to switch to, so the button is hidden when it
            // belongs to the current unit. It stays in the layout because the 10000 handler still
            // clicks it to redraw.
            if (listUnitButton.size() == 1) {
                Button btn = findView(Integer.valueOf(currUnitId));
                if (btn != null) {
                    btn.setVisibility(View.GONE);
                }
            }
        } else {

            // With no units at all, each section shows its empty insert box instead of a list.
            setShyj(null, "nbyj");
            setShyj(null, "shyj");
            setShyj(null, "ldps");
            setShyj(null, "bljg");
        }
    }


    /**
     * Posted from the switch-button click, so the scroll to top runs after the redraw that the
     * click started.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            scrCld.scrollTo(0, 0);
        }
    };

    /**
     * Redraws the current unit at page 1 from the cache, with no network call. Pages are chosen by
     * getFormindex, not by list position. For example, cached pages with form indexes 2 and 1 show
     * the second element as page 1. When no form index equals 1, the counters and title update but
     * the sections keep their old contents.
     */
    private void setShryjByPageButtonClick() {
        currPage = 1;
        totalPage = 1;
        btn_prePage.setEnabled(false);

        List<GwblFromIndexInfoOfChuLiDan> listForm = MapUnitFromsShyj.get(currUnitId);
        // Nothing cached for this unit: one empty adapter is shared by all four lists, which
        // blanks every section while their insert boxes keep their current visibility.
        if (listForm == null || listForm.size() == 0) {
            List<GwblDetailShyjStep2Data> listOpinion = new ArrayList<>();

            listOpinionNbyj = listOpinion;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionNbyj);
            listViewOpinionBljg.setAdapter(gwblOpinionAdapter);

            listViewOpinionNbyj.setAdapter(gwblOpinionAdapter);
            listViewOpinionShyj.setAdapter(gwblOpinionAdapter);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
        } else {

            if (listForm.size() > 0) {
                totalPage = listForm.size();
                // The heading is the first page's header, or empty, followed by the receive-form
                // suffix string.
                formheader = TextUtils.isEmpty(listForm.get(currPage - 1).getFormheader()) ? "" : listForm.get(currPage - 1).getFormheader();
                formheader += baseActivity.getResources().getString(R.string.title_receive_from_header);
                task_detail_title.setText(formheader);
            }

            // The page bar appears only for more than one page. In that case next is enabled while
            // previous stays off until the user moves forward.
            if (totalPage > 1) {
                ll_papaerSwitch.setVisibility(View.VISIBLE);
                btn_nextPage.setEnabled(true);
            } else {
                ll_papaerSwitch.setVisibility(View.GONE);
            }
            tv_page_number.setText(currPage + "/" + totalPage);

            GwblFromIndexInfoOfChuLiDan formIndexDetail = null;
            for (GwblFromIndexInfoOfChuLiDan fromIndexDetail : listForm) {
                if (fromIndexDetail.getFormindex() == currPage) {
                    formIndexDetail = fromIndexDetail;
                    break;
                }
            }
            if (formIndexDetail == null) {
                return;
            }

            //设置shyj
            if (isNullOfShyj(formIndexDetail.getNbyj())) {
                setShyj(null, "nbyj");
            } else {
                setShyj((List) formIndexDetail.getNbyj(), "nbyj");
            }

            if (isNullOfShyj(formIndexDetail.getShyj())) {
                setShyj(null, "shyj");
            } else {
                setShyj((List) formIndexDetail.getShyj(), "shyj");
            }

            if (isNullOfShyj(formIndexDetail.getLdps())) {
                setShyj(null, "ldps");
            } else {
                setShyj((List) formIndexDetail.getLdps(), "ldps");
            }

            if (isNullOfShyj(formIndexDetail.getBljg())) {
                setShyj(null, "bljg");
            } else {
                setShyj((List) formIndexDetail.getBljg(), "bljg");
            }
        }
    }

    /**
     * Treats null, the string "null" and the empty string as no opinions. An empty list is not
     * caught here, but setShyj still shows the insert box for it.
     */
    private boolean isNullOfShyj(Object object) {
        if (object == null) {
            return true;
        }
        return object.equals("null") || "".equals(object);
    }

    /**
     * Caches a unit's pages and always requests a redraw of the current unit, even for an empty
     * reply. With three units at load, the current unit is redrawn up to three times, once per
     * reply.
     */
    private void setDetailInfoByUnitIdAndFormIndex(Message msg) {
        lstFromIndex = (List<GwblFromIndexInfoOfChuLiDan>) msg.obj;
        if (lstFromIndex != null && lstFromIndex.size() > 0) {
            if (lstFromIndex.size() > 0) {
                MapUnitFromsShyj.put(String.valueOf(lstFromIndex.get(0).getUnitid()), lstFromIndex);
            }
        }
        handler.sendEmptyMessage(10000);
    }

    /**
     * Used by page stepping. It casts each section value straight to a list without the
     * isNullOfShyj check that the page-1 redraw applies.
     */
    private void setFormInfoOfShyj(GwblFromIndexInfoOfChuLiDan formIndexDetail) {
        setShyj((List) formIndexDetail.getNbyj(), "nbyj");
        setShyj((List) formIndexDetail.getShyj(), "shyj");
        setShyj((List) formIndexDetail.getLdps(), "ldps");
        setShyj((List) formIndexDetail.getBljg(), "bljg");
    }

    /**
     * Opens the insert dialog. When custom opinions exist they are listed as radio buttons that
     * fill the input. Otherwise a default title is filled in, the radio area is hidden and the
     * keyboard is opened after one second. The text is trimmed and a blank entry is rejected with
     * the dialog left open.
     */
    private void setNewInsertOpinion() {
        View view = View.inflate(baseActivity, R.layout.dialog_insert_opinion_layout, null);
        final Dialog dialog_insert = DialogUIUtils.showCustomAlert(baseActivity, view, Gravity.CENTER,
                true, false).show();

        RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg_insertopinion);
        etShyjInsertInput = (EditText) view.findViewById(R.id.et_shyj_insert_input);

        if (myopinionLists != null && myopinionLists.size() > 0) {
            addRadioOfShyj(rg);
        } else {
            //自定义意见时填写标题
            EditText tvTitle = (EditText) view.findViewById(R.id.et_shyj_insert_title);
            String title = baseActivity.getResources().getString(R.string.title_detail_insert_title);
            tvTitle.setText(title);
            etShyjInsertInput.requestFocus();
            handlerKeyBoard.sendEmptyMessageDelayed(0, 1000);
            ScrollView scroll = (ScrollView) view.findViewById(R.id.sl_customOpinion);
            scroll.setVisibility(View.GONE);
        }


        //自定义意见
        view.findViewById(R.id.btn_insert_opinion_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String inputText = etShyjInsertInput.getText().toString().trim();
                if (StringUtils.isBlank(inputText)) {
                    ToastUtil.showMessage(baseActivity, "请输入新增意见!");
                    return;
                }

                // buttonOper comes only from the edit broadcast. Without it nothing is sent and
                // the dialog stays open. The reply is message 119.
                if (buttonOper != null) {
                    // The insert is sent for unitid, the fragment's own unit, and for the current
                    // page. The reply is handled as GWBL_INSERT_AUDIT_OPINION.
                    startLoadingDialog("处理中...");
                    gwblManager = new GwblManager(baseActivity);
                    gwblManager.DoInsertMyopinion(handler, SendOrReceiveFlag, dataid,
                            inputText, OperatorMyopinionType, unitid, String.valueOf(currPage), buttonOper.getText());
                } else {
                    ToastUtil.showMessage(baseActivity, "未获取到办理节点!");
                    return;
                }
                DialogUIUtils.dismiss(dialog_insert);
                // The keyboard is hidden half a second after the dialog closes, by message 1 of
                // handlerKeyBoard.
                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
            }
        });
        //取消
        view.findViewById(R.id.btn_insert_opinion_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUIUtils.dismiss(dialog_insert);
                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
            }
        });
    }

    @Override
    public void initListener() {
        // The fragment itself handles these clicks, dispatching on the view id in onClick. Each
        // opinion section answers both on its container and on its insert box.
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
     * Text of the most recent edit sent for an opinion, taken untrimmed from the edit dialog.
     */
    private String editShyjTest;

    /**
     * Styles a radio button for one opinion. Its id is the list index and its tag is the opinion
     * id. Line breaks are removed so each entry fits one line, for example "A\r\nB" shows as "AB".
     * A click records the shown text and the id that edit and delete use, and copies the text into
     * the insert input when that dialog is open.
     */
    private void setRaidBtnAttribute(final RadioButton codeBtn, String name, int id, String shyjId) {
        if (codeBtn == null) {
            return;
        }
        codeBtn.setTextColor(getResources().getColor(R.color.black));
        codeBtn.setId(id);
        codeBtn.setTag(shyjId);
        codeBtn.setTextSize(20);
        codeBtn.setText(name.replaceAll("\r", "").replaceAll("\n", ""));
        if (Build.VERSION.SDK_INT >= 17) {
            codeBtn.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }
        codeBtn.setPadding(2, 0, 2, 0);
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
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 20, 10, 0);
        codeBtn.setLayoutParams(params);//将设置好的params 设置给按钮
    }


    /**
     * Adds one radio button per opinion in list order, with ids 0, 1, 2 and so on. A missing
     * opinion text shows as an empty entry. The margins set in setRaidBtnAttribute are then reset
     * to zero after the button joins the group.
     */
    public void addRadioOfShyj(RadioGroup rgButton) {

        if (myopinionLists == null) {
            return;
        }
        int i = 0;

        for (GwblAuditOpinionList action : myopinionLists) {
            RadioButton radioBtn = new RadioButton(baseActivity);
            String name = action.getOpinion();
            if (name == null) {
                name = "";
            }
            String shyjId = myopinionLists.get(i).getId();
            setRaidBtnAttribute(radioBtn, name, i, shyjId);
            rgButton.addView(radioBtn);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) radioBtn.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            radioBtn.setLayoutParams(params);
            i++;
        }
    }

    /**
     * Every section tap clears the offered opinions and asks for the user's opinions on the
     * current page. The reply, GWBL_GET_AUDIT_OPINION_LIST, opens callShyjEdit. Page buttons
     * change currPage first, and setFormDetailInfo then clamps the value and redraws.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_shyj_insert:
            case R.id.ll_cld_shyj:
                OperatorMyopinionType = "shyj";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.et_nbyj_insert:
            case R.id.ll_cld_nbyj:
                OperatorMyopinionType = "nbyj";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.et_ldps_insert:
            case R.id.ll_cld_ldps:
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
            case R.id.tv_value_oper_date:
                // The picker opens one minute ahead of the current time, and the chosen date
                // replaces the text. While djsj is editable, its watcher then compares that text
                // with cld.
                DialogUIUtils.showDatePick(baseActivity, Gravity.CENTER, "选择日期",
                        System.currentTimeMillis() + 60000,
                        1, 0, new DialogUIDateTimeSaveListener() {

                            @Override
                            public void onSaveSelectedDate(int flag,
                                                           String selectedDate) {
                                tv_value_oper_date.setText(selectedDate);
                            }
                        }).show();
                break;
            case R.id.btn_prePage:
                // The previous button is disabled on page 1, so the counter is not expected to
                // drop below 1 from here.
                currPage--;
                setFormDetailInfo();
                break;
            case R.id.btn_nextPage:
                currPage++;
                setFormDetailInfo();
                break;
            default:
                break;
        }
    }

    /**
     * The parameter shadows the field of the same name. Every caller passes the field's own value,
     * and the reply is GWBL_GET_AUDIT_OPINION_LIST.
     */
    private void getMyopinions(String OperatorMyopinionType) {
        startLoadingDialog("加载中...");
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getMyopinion(SendOrReceiveFlag, dataid, String.valueOf(currPage), OperatorMyopinionType, handler);
    }

    /**
     * The reply, GWBL_GET_LISTCUSTOMOPINIONS_LIST, replaces myopinionLists and opens the insert
     * dialog.
     */
    private void getListcustomopinions() {
        startLoadingDialog("加载中...");
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getListcustomopinions(handler);
    }

    /**
     * Opens the choose, edit, delete or add dialog for the section in OperatorMyopinionType. The
     * previous selection is cleared first so an old pick cannot carry over. With no opinions it
     * goes straight to the add path. Edit needs a selected text and delete needs a selected id,
     * and otherwise each shows a toast and keeps the dialog open.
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
            return;
        }

        View view = View.inflate(baseActivity, R.layout.custom_dialog_layout, null);
        final Dialog dialog = DialogUIUtils.showCustomAlert(baseActivity, view, Gravity.CENTER,
                true, false).show();
        //自定义意见
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.hobby);
        addRadioOfShyj(rg);

        view.findViewById(R.id.btn_ShyjInsert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operatorTypeOfMyopinion = GWBL_OPERATOR_INSERT;
                DialogUIUtils.dismiss(dialog);
                shyjButtonSelectText = "";
                getListcustomopinions();
            }
        });

        //修改
        view.findViewById(R.id.btn_ShyjEdit).setOnClickListener(new View.OnClickListener() {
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
        //删除
        view.findViewById(R.id.btn_ShyjDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //判断是否选中，
                if (StringUtils.isBlank(shyjButtonSelectID)) {
                    ToastUtil.showMessage(baseActivity, "请选择要删除的意见!");
                    return;
                }
                startLoadingDialog("处理中...");
                operatorTypeOfMyopinion = GWBL_OPERATOR_DELETE;

                gwblManager = new GwblManager(baseActivity);
                // Delete uses currUnitId and the current page, and the reply is GWBL_DEL_OPINION.
                gwblManager.DodeleteMyopinion(handler, SendOrReceiveFlag, dataid, String.valueOf(currPage),
                        currUnitId, shyjButtonSelectID);

                DialogUIUtils.dismiss(dialog);

            }
        });

        view.findViewById(R.id.btn_Shyj_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUIUtils.dismiss(dialog);
            }
        });

    }

    /**
     * Sets the text of the opinion whose id equals shyjID and keeps the order and every other
     * entry. For ids [a, b] and shyjID b, the list stays [a, b] with b's text replaced in the same
     * object. An empty source list leaves myopinionLists as it was.
     */
    private void updateMyopinions(String shyj, String shyjID) {
        myopinionListsNew = new ArrayList<>();
        for (GwblAuditOpinionList sel : myopinionLists) {
            if (sel.getId().equals(shyjID)) {
                sel.setOpinion(shyj);
                myopinionListsNew.add(sel);
            } else {
                myopinionListsNew.add(sel);
            }
        }
        if (myopinionListsNew.size() > 0)
            myopinionLists = myopinionListsNew;
    }

    /**
     * 修改编辑意见
     */
    private void CallEditSelectShyj() {
        // Opens a box prefilled with the selected opinion and shows the keyboard after half a
        // second. Confirm sends the untrimmed text with the selected opinion id, unitid and the
        // current page, and the reply is GWBL_EDIT_AUDIT_OPINION. Without buttonOper it shows a
        // toast and keeps the dialog open.
        View view = View.inflate(baseActivity, R.layout.dialog_shyj_layout, null);
        final Dialog dialog_input = DialogUIUtils.showCustomAlert(baseActivity, view, Gravity.CENTER,
                true, false).show();
        etEditOpinion = (EditText) view.findViewById(R.id.et_input_shyj);
        etEditOpinion.setText(shyjButtonSelectText);

        etEditOpinion.requestFocus();
        handlerKeyBoard.sendEmptyMessageDelayed(0, 500);
        // The final copy ties the confirm listener to this dialog's box, even if etEditOpinion is
        // reassigned by a later dialog.
        final EditText etEditShyj = etEditOpinion;

        //确定
        view.findViewById(R.id.btn_shyj_input_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editShyjTest = etEditShyj.getText().toString();
                if (buttonOper == null) {
                    ToastUtil.showMessage(baseActivity, "未获取到办理节点!");
                    return;
                }
                DialogUIUtils.dismiss(dialog_input);

                startLoadingDialog("处理中...");
                gwblManager = new GwblManager(baseActivity);
                gwblManager.DoEditMyopinion(handler, SendOrReceiveFlag, dataid, editShyjTest, OperatorMyopinionType,
                        unitid, String.valueOf(currPage), shyjButtonSelectID, buttonOper.getText());
                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);

            }
        });
        //取消
        view.findViewById(R.id.btn_shyj_input_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUIUtils.dismiss(dialog_input);
                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);

            }
        });
    }

    /**
     * Handles every server reply and the internal 10000 redraw request on the main thread.
     * Messages are ignored once the fragment has no activity. Any loading dialog is closed for
     * each message, including redraws. A reply counts as success only if its raw text contains
     * "success":true exactly, with no space after the colon.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            closeLoadingDialog();
            switch (msg.what) {
                case YCSZFBaseManager.GWBL_GET_CHULIDAN_UNIT:
                    SetUnitSwitchButton(msg);
                    break;
                case YCSZFBaseManager.GWBL_GET_ALL_FORM_BY_UNITID:
                    //获取发文 收文处理卡信息
                    setDetailInfoByUnitIdAndFormIndex(msg);
                    break;
                case YCSZFBaseManager.GWBL_GET_AUDIT_OPINION_LIST:
                    //获取意见信息，同时弹出框，点击修改
                    List<GwblAuditOpinionList> mMyopinionLists = (List<GwblAuditOpinionList>) msg.obj;
                    myopinionLists = mMyopinionLists;
                    callShyjEdit();
                    break;
                case YCSZFBaseManager.GWBL_GET_LISTCUSTOMOPINIONS_LIST:
                    List<GwblAuditOpinionList> myopinionListsB = (List<GwblAuditOpinionList>) msg.obj;
                    myopinionLists = myopinionListsB;
                    setNewInsertOpinion();
                    break;
                case YCSZFBaseManager.GWBL_EDIT_AUDIT_OPINION:
                    // After a successful edit, the unit's pages are reloaded so the sections show
                    // the new text. Any other reply shows nothing.
                    if (((String) msg.obj).contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "保存成功!");
                        CallGetFormInfoByUnitId(currUnitId);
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

                        // The insert dialog has already closed by the time this reply arrives, so
                        // this only clears its remembered input box.
                        etShyjInsertInput.setText("");
                    } else {
                        ToastUtil.showMessage(baseActivity, "新增失败!");
                    }
                    break;
                case YCSZFBaseManager.GWBL_DEL_OPINION:
                    if (((String) msg.obj).contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "删除成功!");
                        CallGetFormInfoByUnitId(currUnitId);
                    } else {
                        ToastUtil.showMessage(baseActivity, "删除失败!");
                    }

                    break;
                case YCSZFBaseManager.OPERATOR_SendChuLiDanToServerReceive:
                    if (((String) msg.obj).contains("\"success\":true")) {
                        showToast("保存成功！");
                        // The changes were sent. A saved form redraws through the same path as a
                        // fresh load.
                        realChangeFields.clear();
                        handler.sendEmptyMessage(10000);
                    }
                    break;
                case 10000:
                    ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(false);
                    // Nothing happens until the current unit's button exists, which means the unit
                    // list reply must have been handled first.
                    Button btn = findView(Integer.valueOf(currUnitId));
                    if (btn != null) {

                        List<GwblFromIndexInfoOfChuLiDan> listForm = MapUnitFromsShyj.get(currUnitId);

                        // The button takes the unit's first-page header, or the send-form header
                        // string when that is missing. The click below then sets the page heading
                        // with the receive-form suffix.
                        if (listForm != null && listForm.size() > 0 && !TextUtils.isEmpty(listForm.get(0).getFormheader())) {
                            formheader = listForm.get(0).getFormheader();
                        } else {
                            formheader = baseActivity.getResources().getString(R.string.title_send_from_header);
                        }

                        if (!TextUtils.isEmpty(formheader)) {
                            btn.setText(formheader);
                        }

                        // Redrawing by clicking the button reuses the full switch path: activity
                        // update, page-1 redraw, edit fields from filedConfig, foreign-unit lock
                        // and scroll to top.
                        btn.performClick();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Message 0 opens the soft keyboard on devices that Utils does not report as tablets. Message
     * 1 hides it when the window has focus and a token. The callers' delays give the dialogs time
     * to appear or close first. Returning false also lets the Handler's own handleMessage run.
     */
    Handler handlerKeyBoard = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //开启键盘
                    InputMethodManager im = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (!Utils.isPad(baseActivity))
                        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                case 1:
                    InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if ((baseActivity.getCurrentFocus() != null) && (baseActivity.getWindow().getDecorView().getWindowToken() != null))
                        imm.hideSoftInputFromWindow(baseActivity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }

            return false;
        }
    });

    /**
     * Shows the page in currPage after a step. A value past totalPage is pulled back and nothing
     * is redrawn, so the step has no effect. For example, with three pages, moving from page 2 to
     * page 3 disables next, enables previous and shows "3/3". The buttons are set before totalPage
     * is refreshed from the cache.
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

        List<GwblFromIndexInfoOfChuLiDan> listForm = MapUnitFromsShyj.get(currUnitId);
        if (listForm != null && listForm.size() > 0) {
            totalPage = listForm.size();
        }

        tv_page_number.setText(currPage + "/" + totalPage);

        GwblFromIndexInfoOfChuLiDan formIndexDetail = null;
        // Pages are matched by getFormindex, as in the page-1 redraw, so gaps in the indexes leave
        // a page blank rather than showing the wrong one.
        for (GwblFromIndexInfoOfChuLiDan fromIndexDetail : listForm) {
            if (fromIndexDetail.getFormindex() == currPage) {
                formIndexDetail = fromIndexDetail;
                break;
            }
        }
        if (formIndexDetail == null) {
            return;
        }

        setFormInfoOfShyj(formIndexDetail);
    }

    /**
     * Builds the changed field names for the save request and copies their current screen values
     * into changeData. Only security, unitName, djsj, oa_title and assDocSeq are handled; other
     * names in realChangeFields are skipped. For example [oa_title, security] gives {"oa_title",
     * "security"}, because split drops the empty entry after the trailing comma. With nothing
     * changed the result is {""}, one empty string, which is what "".split(",") returns.
     */
    private String[] getRealChangeList(GwblDetailOfChulidaData2.DataBean changeData) {

        // Each listed key appends its name and a trailing comma and copies its current screen
        // value. Title and unit name are trimmed, while date and sequence are sent as typed.
        StringBuffer sb = new StringBuffer();
        for (String field : realChangeFields) {
            if (field.equals("security")) {
                sb.append("security,");
                // Security takes the spinner's selected entry, so a spinner change is sent as the
                // option text itself.
                String secuString = TextUtils.isEmpty(spinnerSecurity.getSelectedItem().toString()) ? "" :
                        spinnerSecurity.getSelectedItem().toString();
                changeData.setSecurity(secuString);
            } else if (field.equals("unitName")) {
                sb.append("unitName,");
                changeData.setUnitName(tv_value_unitName.getText().toString().trim());
            } else if (field.equals("djsj")) {
                sb.append("djsj,");
                String djsj = tv_value_oper_date.getText().toString();
                changeData.setDjsj(djsj);
            } else if (field.equals("oa_title")) {
                sb.append("oa_title,");
                changeData.setOa_title(oa_title.getText().toString().trim());
            } else if (field.equals("assDocSeq")) {
                sb.append("assDocSeq,");
                changeData.setAssDocSeq(tv_value_assDocSeq.getText().toString());
            }
        }

        return sb.toString().split(",");
    }

    /**
     * Unlocks each field named in editfieldslist and keeps the change list, creating it empty on
     * first use, so edits still pending survive a reload. Fields not listed stay as they are. A
     * null or empty list leaves everything untouched. Each call adds another text watcher to the
     * listed text fields.
     */
    public void SetFieldsEnable(boolean enable) {
        if (editfieldslist != null && editfieldslist.length != 0) {
            if (realChangeFields == null) {
                realChangeFields = new ArrayList<>();
            }
            for (String field : editfieldslist) {
                if (field.equals("security")) {
                    spinnerSecurity.setBackgroundResource(R.drawable.spinner_dro);
                    // A new listener replaces any earlier one. Android also reports the current
                    // selection once after a listener is attached, so this runs without a user
                    // pick. When that entry equals cld's value it removes "security" and, if
                    // nothing else is pending, keeps save off.
                    spinnerSecurity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            String securityNew = spinnerSecurity.getItemAtPosition(position).toString();
                            String security = TextUtils.isEmpty(cld.getSecurity()) ? "" : cld.getSecurity();
                            if (!security.equals(securityNew)) {
                                if (!realChangeFields.contains("security")) {
                                    realChangeFields.add("security");
                                }

                                ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(true);
                            } else {
                                if (realChangeFields.contains("security")) {
                                    realChangeFields.remove("security");
                                }
                                if (realChangeFields.size() == 0) {
                                    ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(false);
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    spinnerSecurity.setEnabled(enable);
                } else if (field.equals("unitName")) {
                    tv_value_unitName.setEnabled(enable);
                    tv_value_unitName.setBackgroundResource(R.drawable.selector_input);
                    tv_value_unitName.addTextChangedListener(new MyTextWatcher("unitName"));
                } else if (field.equals("djsj")) {
                    tv_value_oper_date.setEnabled(enable);
                    tv_value_oper_date.setBackgroundResource(R.drawable.selector_input);
                    tv_value_oper_date.addTextChangedListener(new MyTextWatcher("djsj"));
                } else if (field.equals("oa_title")) {
                    oa_title.setEnabled(enable);
                    oa_title.setBackgroundResource(R.drawable.selector_input);
                    oa_title.addTextChangedListener(new MyTextWatcher("oa_title"));
                } else if (field.equals("shyj")) {
                    et_shyj_insert.setEnabled(enable);
                    et_shyj_insert.setClickable(enable);
                    et_shyj_insert.setBackgroundResource(R.drawable.selector_input);
                    String hits = baseActivity.getResources().getString(R.string.hits_opinion_insert);
                    et_shyj_insert.setHint(hits);
                    listViewOpinionShyj.setBackgroundResource(R.drawable.linerlayout_stroke_2);

                    // The gates open for the listed sections regardless of enable, and
                    // setEnableShyjWhenUnitidChange runs next to close them again for a foreign
                    // unit.
                    isCanEditshyj = 1;
                    ll_cld_shyj.setClickable(enable);
                } else if (field.equals("nbyj")) {
                    et_nbyj_insert.setEnabled(enable);
                    et_nbyj_insert.setClickable(enable);
                    et_nbyj_insert.setBackgroundResource(R.drawable.selector_input);
                    String hits = baseActivity.getResources().getString(R.string.hits_opinion_insert);
                    et_nbyj_insert.setHint(hits);
                    listViewOpinionNbyj.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                    isCanEditnbyj = 1;
                    ll_cld_nbyj.setClickable(enable);
                } else if (field.equals("bljg")) {
                    et_bljg_insert.setEnabled(enable);
                    et_bljg_insert.setClickable(enable);
                    et_bljg_insert.setBackgroundResource(R.drawable.selector_input);
                    String hits = baseActivity.getResources().getString(R.string.hits_opinion_insert);
                    et_bljg_insert.setHint(hits);
                    listViewOpinionBljg.setBackgroundResource(R.drawable.linerlayout_stroke_2);

                    isCanEditbljg = 1;
                    ll_cld_bljg.setClickable(enable);
                } else if (field.equals("ldps")) {
                    et_ldps_insert.setEnabled(enable);
                    et_ldps_insert.setClickable(enable);
                    et_ldps_insert.setBackgroundResource(R.drawable.selector_input);
                    listViewOpinionLdps.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                    String hits = baseActivity.getResources().getString(R.string.hits_opinion_insert);
                    et_ldps_insert.setHint(hits);
                    isCanEditldps = 1;
                    ll_cld_ldps.setClickable(enable);
                } else if (field.equals("sequence")) {
                    tv_value_assDocSeq.setEnabled(enable);
                    tv_value_assDocSeq.setBackgroundResource(R.drawable.selector_input);
                    tv_value_assDocSeq.addTextChangedListener(new MyTextWatcher("assDocSeq"));
                }
            }
        }
    }

    /**
     * Watches one header field under the key it was created with. After each change it compares
     * the whole text with cld's value, adds or removes the key in realChangeFields, and turns the
     * activity's save button on exactly when the list is not empty. For example, a cld title "A"
     * edited to "AB" adds "oa_title", and returning it to "A" removes it again.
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
        public void afterTextChanged(Editable editable) {
            boolean isHasSelect;
            switch (fields) {
                case "unitName":
                    String unitName = TextUtils.isEmpty(cld.getUnitName()) ? "" :
                            cld.getUnitName();
                    isHasSelect = unitName.equals(editable.toString());
                    if (!isHasSelect) {
                        if (!realChangeFields.contains(fields)) {
                            realChangeFields.add(fields);
                        }
                    } else {
                        if (realChangeFields.contains(fields)) {
                            realChangeFields.remove(fields);
                        }
                    }
                    break;
                case "assDocSeq":
                    String assDocSeq = cld.getAssDocSeq() != null ?
                            cld.getAssDocSeq().toString() : "";
                    isHasSelect = assDocSeq.equals(editable.toString());
                    if (!isHasSelect) {
                        if (!realChangeFields.contains(fields)) {
                            realChangeFields.add(fields);
                        }
                    } else {
                        if (realChangeFields.contains(fields)) {
                            realChangeFields.remove(fields);
                        }
                    }
                    break;
                // Parses the text as an int, with empty text counting as 0, and compares it with
                // cld's numeric value. For example, 3.0 and "3" count as unchanged.
                case "cpy":
                    double cpy = cld.getCpy();
                    isHasSelect = cpy == Integer.parseInt(TextUtils.isEmpty(editable.toString()) ? "0" :
                            editable.toString());
                    if (!isHasSelect) {
                        if (!realChangeFields.contains(fields)) {
                            realChangeFields.add(fields);
                        }
                    } else {
                        if (realChangeFields.contains(fields)) {
                            realChangeFields.remove(fields);
                        }
                    }
                    break;
                case "djsj":
                    String djsj = TextUtils.isEmpty(cld.getDjsj()) ? "" :
                            cld.getDjsj();
                    isHasSelect = djsj.equals(editable.toString());
                    if (!isHasSelect) {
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
                    String oa_tilte = TextUtils.isEmpty(cld.getOa_title()) ? "" :
                            cld.getOa_title();
                    isHasSelect = oa_tilte.equals(editable.toString());
                    if (!isHasSelect) {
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

            if (realChangeFields.size() > 0) {
                ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(true);
            } else {
                ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(false);
            }
        }
    }

    /**
     * Handles the edit and save commands from the activity. Edit stores the operator node and the
     * editable field list and unlocks those fields. Save builds a new DataBean that holds only the
     * changed fields and sends it with the list of their names. A blank field list clears
     * editfieldslist, which blocks later saves but leaves fields already unlocked as they are.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if ("com.galvovex.fragement2.edit".equals(action)) {
                String editfields = intent.getStringExtra("editfields");
                Bundle bundle = intent.getBundleExtra("BUNDLE");

                // The bundle must contain "operatorObj", because it is the only source of
                // buttonOper, which the opinion insert and edit dialogs require.
                buttonOper = (GwblChulidanOperatorButton.DataBean) bundle.getSerializable("operatorObj");
                if (!TextUtils.isEmpty(editfields)) {
                    editfieldslist = editfields.split(",");
                } else {
                    editfieldslist = null;
                }
                SetFieldsEnable(true);
            } else if ("com.galvovex.fragement2.edit.save".equals(action)) {
                if (editfieldslist == null) {
                    ToastUtil.showMessage(baseActivity, "没有编辑数据!");
                    return;
                }

                String btnid = intent.getStringExtra("btnid");
                String btnname = intent.getStringExtra("btnname");
                String fieldconfig = intent.getStringExtra("fieldconfig");

                // The save replaces the fragment's own unit with the broadcast's. Later
                // foreign-unit checks and opinion inserts and edits use this new value.
                unitid = intent.getStringExtra("unitid");

                GwblDetailOfChulidaData2.DataBean data = new GwblDetailOfChulidaData2.DataBean();
                gwblManager = new GwblManager(baseActivity);

                String[] changelist = getRealChangeList(data);
                // The reply is handled as OPERATOR_SendChuLiDanToServerReceive, which clears the
                // pending changes and redraws on success.
                gwblManager.SendChuLiDanToServer2(handler, changelist, fieldconfig, SendOrReceiveFlag, dataid, btnname, unitid, btnid, data);
            } else if ("com.galvovex.fragement2.refresh".equals(action)) {
                // Locks the header and every opinion section again, returning the form to its
                // read-only state.
                setDetailEditEnable(false);
            }
        }
    }
}
