/*
 * Shows one processing form read-only, builds a row of unit buttons from the server's unit list,
 * and lets the user page through each unit's form pages and their nbyj, ldps and shyj opinion
 * lists. Every network reply comes back through `handler`, which dispatches on msg.what. Message
 * 10000 refreshes the current unit by clicking that unit's button, which reloads page 1. A local
 * broadcast unlocks the fields named in a comma list. Text watchers and a spinner listener then
 * track which fields differ from the loaded `cld` and switch the host activity's save button on or
 * off. A second broadcast sends only those changed fields to the server.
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
 * Fragment that depends on its host: several paths cast baseActivity to GwblDetailActivity, so it
 * must be hosted by that activity.
 */
public final class GwblFragmentFormChuLiDanViewTab1 extends JHZWBaseFragment {

    /**
     * Form data passed in under the "cld" argument. It fills the fields in initData and is the
     * baseline that the change watchers and the security spinner listener compare edits against.
     */
    private GwblDetailOfChulidaData.DataBean cld;

    private ArrayAdapter<String> spinnerAdapter;
    private String editShyjTest;
    /**
     * One-based index of the shown form page within the current unit. Pages are matched by each
     * form's getFormindex() value, not by list position.
     */
    private int currPage = 1;
    /**
     * Number of form pages for the current unit. It is taken from the size of that unit's cached
     * list in MapUnitFromsShyj.
     */
    private int totalPage = 1;
    /**
     * Unit count from the last unit-list reply. When it is 1, the lone unit button is hidden.
     */
    private int UnitIdSize = 1;
    private int reqUnitTime = 1;
    private GwblManager gwblManager;
    private String currUnitId;// 当前选中的单位ID
    /**
     * Also sent with opinion inserts and edits. The save broadcast overwrites it, and
     * setEnableShyjWhenUnitidChange compares it with currUnitId.
     */
    private String unitid;// 该层级条开始的单位ID
    /**
     * Last form-page list received for any unit. Each reply replaces it before it is cached by
     * unit id.
     */
    private List<GwblFromIndexInfoOfChuLiDan> lstFromIndex;
    private String operatorTypeOfMyopinion = "";
    /**
     * Opinion kind ("nbyj", "ldps" or "shyj") that the next fetch, insert or edit applies to. It
     * is set before getMyopinions, and callShyjEdit does nothing while it is blank.
     */
    private String OperatorMyopinionType;
    /**
     * The three lists below hold the opinions of the page now shown. setShyj replaces each one
     * wholesale rather than adding to it.
     */
    private List<GwblDetailShyjStep2Data> listOpinionShyj = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionLdps = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionNbyj = new ArrayList<>();

    /**
     * Input box of the most recent insert dialog. Radio clicks copy a chosen opinion into it, and
     * a successful insert clears it.
     */
    private EditText etShyjInsertInput;
    /**
     * Filled from the "operatorObj" entry of the edit broadcast. Opinion inserts are only sent
     * while it is set, and opinion edits read its text.
     */
    private GwblChulidanOperatorButton.DataBean buttonOper;// 下一步操作名称及对应的操作id
    /**
     * Holds whichever list arrived last: either the user's existing opinions for the current kind
     * or the common opinions. addRadioOfShyj builds one radio per entry from it.
     */
    public List<GwblAuditOpinionList> myopinionLists = new ArrayList<>();
    public List<GwblAuditOpinionList> myopinionListsNew = new ArrayList<>();
    /**
     * Text and id of the radio clicked last in an opinion dialog. Editing needs the text, and
     * deleting needs the id.
     */
    private String shyjButtonSelectText;
    private String shyjButtonSelectID;
    private GwblOpinionOfCLDAdapter gwblOpinionAdapter;

    /**
     * Cache from unit id string to that unit's form pages. It is filled as
     * GWBL_GET_ALL_FORM_BY_UNITID replies arrive, and it is read by unit clicks, paging and the
     * 10000 refresh.
     */
    private Map<String, List<GwblFromIndexInfoOfChuLiDan>> MapUnitFromsShyj = new HashMap<>();
    /**
     * Title text. It starts from cld's header and is later overwritten by the refresh and by the
     * header of the selected unit's first page.
     */
    private String formheader = "";
    /**
     * Registered in initData and unregistered in onDestroy. Both calls go through baseActivity, so
     * they match.
     */
    private MyReceiver receiver;

    // 业务模板字段配置
    private String[] editfieldslist;
    // 真正被编辑过的字段
    private ArrayList<String> realChangeFields;
    /**
     * Document id from the arguments. It is passed to every server request made here.
     */
    private String dataid;

    private EditText oa_title;// 标题
    private Spinner spinnerSecurity;// 密级
    private Spinner spin_cld_value_urgen;
    private Spinner spin_cld_value_wz;
    private EditText tv_value_bmqx;// 办理时限
    private EditText tv_value_yffw;// 印发范围
    private EditText tv_value_ndsxbh;
    private EditText tv_value_sendread;// 发文校对
    private EditText tv_value_mainread;// 拟稿人校对
    private EditText tv_value_ztc;// 主题词
    private EditText tv_value_syqk;// 使用情况
    private EditText tv_value_lssjwjqk;// 历史收件处理收件处理情况
    private EditText tv_value_bzh;// 文号
    private EditText tv_value_shr;
    private EditText tv_value_shxr;// 核稿人
    private EditText tv_value_jhr;// 拟稿人
    private EditText sequence;

    /**
     * Paging bar. It is shown only when the selected unit has more than one form page.
     */
    private LinearLayout ll_papaerSwitch;
    /**
     * Row that receives one runtime-created button per unit.
     */
    private LinearLayout ll_button;
    private TextView tv_page_number;
    private Button btn_prePage;
    private Button btn_nextPage;

    private ScrollView scrCld;
    private MyListView listViewOpinionNbyj;// 拟办意见选中listview
    private MyListView listViewOpinionLdps;// 领导批示选中listview
    private MyListView listViewOpinionShyj;// 审核意见选中listview
    private TextView et_nbyj_insert;// 添加拟办意见
    private TextView et_ldps_insert;// 添加领导批示
    private TextView et_shyj_insert;// 添加审核意见
    private LinearLayout ll_cld_shyj;// 审核意见显示隐藏
    private LinearLayout ll_cld_ldps;// 领导批示显示隐藏
    private LinearLayout ll_cld_nbyj;// 拟办意见显示隐藏
    private TextView task_detail_title;

    /**
     * Creates the fragment with no arguments. The caller must attach a bundle holding "cld",
     * "dataid" and "unitid" before initData runs, because initData reads cld without a null check.
     */
    public static GwblFragmentFormChuLiDanViewTab1 newInstance() {

        GwblFragmentFormChuLiDanViewTab1 cld = new GwblFragmentFormChuLiDanViewTab1();
        return cld;
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {

        spinnerSecurity = findView(R.id.spin_cld_value_security);
        spin_cld_value_urgen = findView(R.id.spin_cld_value_urgen);
        spin_cld_value_wz = findView(R.id.spin_cld_value_wz);

        this.oa_title = findView(R.id.tv_value_oa_title);
        this.tv_value_bmqx = findView(R.id.tv_value_bmqx);
        this.tv_value_yffw = findView(R.id.tv_value_yffw);

        this.tv_value_ndsxbh = findView(R.id.tv_value_ndsxbh);

        this.tv_value_mainread = findView(R.id.tv_value_mainread);
        this.tv_value_sendread = findView(R.id.tv_value_sendread);

        this.tv_value_ztc = findView(R.id.tv_value_ztc);
        this.tv_value_syqk = findView(R.id.tv_value_syqk);
        this.tv_value_lssjwjqk = findView(R.id.tv_value_lssjwjqk);

        this.tv_value_bzh = findView(R.id.tv_value_bzh);
        this.tv_value_shr = findView(R.id.tv_value_shr);
        this.tv_value_shxr = findView(R.id.tv_value_shxr);
        this.tv_value_jhr = findView(R.id.tv_value_jhr);
        this.sequence = findView(R.id.tv_value_sequence);

        this.et_nbyj_insert = findView(R.id.et_nbyj_insert);
        this.et_ldps_insert = findView(R.id.et_ldps_insert);
        this.et_shyj_insert = findView(R.id.et_shyj_insert);
        this.btn_prePage = findView(R.id.btn_prePage);
        this.btn_nextPage = findView(R.id.btn_nextPage);

        this.listViewOpinionNbyj = findView(R.id.lv_nbyj);
        this.listViewOpinionLdps = findView(R.id.lv_ldps);
        this.listViewOpinionShyj = findView(R.id.lv_shyj);
        this.ll_cld_ldps = findView(R.id.ll_cld_ldps);
        this.ll_cld_nbyj = findView(R.id.ll_cld_nbyj);
        this.ll_cld_shyj = findView(R.id.ll_cld_shyj);

        this.ll_button = findView(R.id.tr_switch_unit);
        this.task_detail_title = findView(R.id.task_detail_title);

        this.ll_papaerSwitch = findView(R.id.ll_papaerSwitch);
        this.tv_page_number = findView(R.id.tv_page_number);

        this.scrCld = findView(R.id.scrollView_cld);
    }

    /**
     * 初始化Data
     */
    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The "cld" extra must be a GwblDetailOfChulidaData.DataBean, and it must be present
            // whenever a bundle is supplied.
            cld = (GwblDetailOfChulidaData.DataBean) bundle.getSerializable("cld");
            dataid = bundle.getString("dataid");
            unitid = bundle.getString("unitid");
            // The selected unit starts as the starting unit. The first 10000 refresh therefore
            // clicks that unit's button.
            currUnitId = unitid;

            // The header kept here is the fallback label for units whose own header is empty.
            if (cld.getFormheader() != null) {
                formheader = cld.getFormheader().toString();
            }
        }
        // 设置各个字段显示值
        SetDetailByChulidanExceptShyj(cld);
        // Everything starts read-only. Only the edit broadcast unlocks fields.
        setDetailEditEnable(false);
        gwblManager = new GwblManager(baseActivity);

        // The reply arrives as GWBL_GET_CHULIDAN_UNIT and is handled by SetUnitSwitchButton.
        gwblManager.getChulidanUnit(handler, 1, dataid, unitid);

        regeditBroadcastReceiver();
        // Page 1 has no previous page, so the previous button starts disabled.
        if (currPage == 1) {
            btn_prePage.setEnabled(false);
        }
        // 设置各字段是否可以编辑
        if (editfieldslist != null && editfieldslist.length > 0) {
            SetFieldsEnable(true);
        }
    }

    /**
     * When the static YCSZFBaseManager.Operator_Fresh flag is 1, the base fields are locked again
     * on each resume. Fields unlocked later through SetFieldsEnable are also covered by this list
     * where they overlap.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (YCSZFBaseManager.Operator_Fresh == 1) {
            setDetailEditEnable(false);
        }
    }

    /**
     * Listens for two actions: "com.galvovex.fragement.edit" unlocks fields and
     * "com.galvovex.fragement.edit.save" submits changes. The receiver is registered on the
     * activity rather than on the fragment.
     */
    private void regeditBroadcastReceiver() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galvovex.fragement.edit");
        filter.addAction("com.galvovex.fragement.edit.save");
        // RECEIVER_NOT_EXPORTED, available from API 33, keeps broadcasts from other apps out.
        // Older versions register with the app's signature permission instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            baseActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            baseActivity.registerReceiver(receiver, filter, RECEIVER_PERMISSION, null);
        }
    }

    /**
     * Handles the unlock and save actions. Both run on the main thread, so they share fields with
     * the click handlers without locking.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.galvovex.fragement.edit".equals(action)) {
                // 获取配置字段
                String editfields = intent.getStringExtra("editfields");
                Bundle data = intent.getBundleExtra("BUNDLE");
                // 获取操作内容
                buttonOper = (GwblChulidanOperatorButton.DataBean) data.getSerializable("operatorObj");

                // For example, "security,oa_title" becomes {"security","oa_title"}. An empty value
                // gives null, so SetFieldsEnable returns at once and nothing is unlocked.
                if (!(TextUtils.isEmpty(editfields))) {
                    editfieldslist = editfields.split(",");
                } else {
                    editfieldslist = null;
                }
                // SetFieldsEnable creates a new realChangeFields list, so changes tracked before
                // this broadcast are dropped.
                SetFieldsEnable(true);
            } else if ("com.galvovex.fragement.edit.save".equals(action)) {
                // A save that arrives before any field list was unlocked only shows a toast.
                if (editfieldslist == null) {
                    ToastUtil.showMessage(baseActivity, "没有编辑数据!");
                    return;
                }
                String btnid = intent.getStringExtra("btnid");
                String btnname = intent.getStringExtra("btnname");
                String fieldconfig = intent.getStringExtra("fieldconfig");
                // From here on, opinion inserts and edits and the unit-switch rights check use the
                // unit id from this intent.
                unitid = intent.getStringExtra("unitid");

                // A fresh, empty DataBean that getRealChangeList fills with only the changed
                // values. It is distinct from the field cld.
                GwblDetailOfChulidaData.DataBean cld = new GwblDetailOfChulidaData.DataBean();
                // 获得当前编辑过的字段
                String[] realChangeList = getRealChangeList(cld);

                gwblManager = new GwblManager(baseActivity);
                // The reply arrives as OPERATOR_SendChuLiDanToServer. On success, handler
                // refreshes the unit; on failure, it locks the unlocked fields.
                gwblManager.SendChuLiDanToServer(handler, realChangeList, fieldconfig, 1, dataid, btnname, unitid,
                        btnid, cld);
            }
        }

    }

    // 销毁时，移除handler中还没执行完的消息
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in regeditBroadcastReceiver through the same activity.
        baseActivity.unregisterReceiver(receiver);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 设置当前层级条各个字段显示值，审核意见除外
     * @param cld
     */
    private void SetDetailByChulidanExceptShyj(GwblDetailOfChulidaData.DataBean cld) {
        // StringUtils.isNullOfShyj decides which stored values count as blank. Blank values are
        // shown as "".
        this.oa_title.setText(StringUtils.isNullOfShyj(cld.getOa_title()) ? "" : cld.getOa_title());

        // Each spinner selects the option whose text equals the stored value. See SetSpinner.
        SetSpinner("security", cld);
        SetSpinner("wz", cld);
        SetSpinner("urgen", cld);

        this.tv_value_bmqx.setText(StringUtils.isNullOfShyj(cld.getBmqx()) ? "" : cld.getBmqx());
        this.tv_value_yffw.setText(StringUtils.isNullOfShyj(cld.getYffw()) ? "" : cld.getYffw());
        this.tv_value_ndsxbh.setText(StringUtils.isNullOfShyj(cld.getNdsxbh()) ? "" : cld.getNdsxbh());

        this.sequence.setText(StringUtils.isNullOfShyj(cld.getSequence()) ? "" : cld.getSequence());

        // tv_value_mainread holds the mainsend value, and getRealChangeList reads mainsend back
        // from this same view.
        this.tv_value_mainread.setText(StringUtils.isNullOfShyj(cld.getMainsend()) ? "" : cld.getMainsend());
        this.tv_value_sendread.setText(StringUtils.isNullOfShyj(cld.getSendread()) ? "" : cld.getSendread());

        this.tv_value_ztc.setText(StringUtils.isNullOfShyj(cld.getZtc()) ? "" : cld.getZtc());
        this.tv_value_syqk.setText(StringUtils.isNullOfShyj(cld.getSyqk()) ? "" : cld.getSyqk());
        this.tv_value_lssjwjqk.setText(StringUtils.isNullOfShyj(cld.getLssjwjqk()) ? "" : cld.getLssjwjqk());

        this.tv_value_bzh.setText(StringUtils.isNullOfShyj(cld.getBzh()) ? "" : cld.getBzh());
        this.tv_value_jhr.setText(StringUtils.isNullOfShyj(cld.getJhr()) ? "" : cld.getJhr());
        this.tv_value_shr.setText(StringUtils.isNullOfShyj(cld.getNgr()) ? "" : cld.getNgr());

        this.tv_value_shxr.setText(StringUtils.isNullOfShyj(cld.getShxr()) ? "" : cld.getShxr());

    }

    /*
     * 设置当前流程是否可以编辑
     */
    private void setDetailEditEnable(boolean isEditable) {
        this.tv_value_bmqx.setEnabled(isEditable);
        this.tv_value_yffw.setEnabled(isEditable);

        this.tv_value_ndsxbh.setEnabled(isEditable);

        this.tv_value_ztc.setEnabled(isEditable);

        spin_cld_value_wz.setEnabled(isEditable);
        spin_cld_value_urgen.setEnabled(isEditable);
        this.oa_title.setEnabled(isEditable);
        this.sequence.setEnabled(isEditable);

        this.tv_value_mainread.setEnabled(isEditable);
        this.tv_value_sendread.setEnabled(isEditable);

        this.tv_value_syqk.setEnabled(isEditable);
        this.tv_value_lssjwjqk.setEnabled(isEditable);

        this.tv_value_bzh.setEnabled(isEditable);

        this.et_nbyj_insert.setEnabled(isEditable);
        this.et_ldps_insert.setEnabled(isEditable);
        this.et_shyj_insert.setEnabled(isEditable);

        // The three flags gate the opinion click paths in onClick and in the setShyj list
        // listeners. Views not listed here, such as tv_value_shr, tv_value_shxr and tv_value_jhr,
        // keep their layout state.
        if (isEditable) {
            isCanEditShyj = 1;
            isCanEditLdps = 1;
            isCanEditNbyj = 1;

        } else {
            isCanEditShyj = 0;
            isCanEditLdps = 0;
            isCanEditNbyj = 0;

        }
        ll_cld_shyj.setClickable(isEditable);
        ll_cld_nbyj.setClickable(isEditable);
        ll_cld_ldps.setClickable(isEditable);

        // Of the views here, only the security spinner is null-checked.
        if (this.spinnerSecurity != null)
            this.spinnerSecurity.setEnabled(isEditable);
    }

    /**
     * Shared by successive SetSpinner calls. After a call, it holds the options of the type
     * handled last.
     */
    private String[] optionArray;

    /**
     * type must be "security", "wz" or "urgen"; any other value leaves spinner null. The loop
     * selects the first option equal to the stored value. For example, with three options whose
     * second equals the value, it calls setSelection(1). With no match, the adapter's default
     * position stays selected.
     */
    private void SetSpinner(String type, GwblDetailOfChulidaData.DataBean cld2) {
        Spinner spinner = null;
        ArrayAdapter<String> spinnerAdapter = null;
        String optionvalue = "";
        if (type.equals("security")) {
            // Security and urgen values are trimmed before matching, but the wz value is compared
            // as stored.
            optionvalue = TextUtils.isEmpty(cld2.getSecurity()) ? "" : cld2.getSecurity().trim(); // 密级
            optionArray = getResources().getStringArray(R.array.optionArrayOfSecurity);
            spinner = this.spinnerSecurity;
            spinnerAdapter = new ArrayAdapter<String>(baseActivity, android.R.layout.simple_spinner_item, optionArray);
        }
        else if (type.equals("wz")) {
            optionvalue = StringUtils.isNullOfShyj(cld2.getWz()) ? "" : cld2.getWz();
            optionArray = getResources().getStringArray(R.array.optionArrayOfWz); // 文种
            spinner = this.spin_cld_value_wz;
            spinnerAdapter = new ArrayAdapter<String>(baseActivity, android.R.layout.simple_spinner_item, optionArray);
        }
        else if (type.equals("urgen")) {
            optionvalue = TextUtils.isEmpty(cld2.getUrgen()) ? "" : cld2.getUrgen().trim(); // 紧急程度
            optionArray = getResources().getStringArray(R.array.optionArrayOfUrgen); // 紧急程度
            spinner = this.spin_cld_value_urgen;
            spinnerAdapter = new ArrayAdapter<String>(baseActivity, android.R.layout.simple_spinner_item, optionArray);
        }
        spinner.setGravity(Gravity.LEFT);
        // The minimum width is twice the integer resource form_text_size.
        spinner.setMinimumWidth(baseActivity.getResources().getInteger(R.integer.form_text_size) * 2);

        spinner.setAdapter(spinnerAdapter);

        for (int i = 0; i < optionArray.length; i++) {
            if (optionArray[i].equals(optionvalue)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    // 设置审核意见
    private void setShyj(List<GwblDetailShyjStep2Data> listOpinionShyj2, String type) {
        if ("shyj".equals(type)) {
            listOpinionShyj = listOpinionShyj2;
            // gwblOpinionAdapter is overwritten by each call, so afterwards it refers to the
            // adapter built last.
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionShyj);
            listViewOpinionShyj.setAdapter(gwblOpinionAdapter);
            // Called after setAdapter so the height is computed from the new rows.
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionShyj);
            listViewOpinionShyj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping any row ignores position and opens the opinion flow for the whole
                    // kind, but only while the kind's edit flag is 1.
                    if (isCanEditShyj == 0)
                        return;
                    OperatorMyopinionType = "shyj";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });

            // A null or empty list hides the list view and shows the clickable insert prompt. The
            // ldps and nbyj branches below follow the same rule.
            if (listOpinionShyj2 == null || listOpinionShyj2.size() == 0) {
                et_shyj_insert.setVisibility(View.VISIBLE);
                listViewOpinionShyj.setVisibility(View.GONE);
            } else {
                et_shyj_insert.setVisibility(View.GONE);
                listViewOpinionShyj.setVisibility(View.VISIBLE);
            }

        } else if ("ldps".equals(type)) {
            listOpinionLdps = listOpinionShyj2;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionLdps);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionLdps);
            listViewOpinionLdps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isCanEditLdps == 0)
                        return;
                    OperatorMyopinionType = "ldps";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });

            if (listOpinionShyj2 == null || listOpinionShyj2.size() == 0) {
                et_ldps_insert.setVisibility(View.VISIBLE);
                listViewOpinionLdps.setVisibility(View.GONE);
            } else {
                et_ldps_insert.setVisibility(View.GONE);
                listViewOpinionLdps.setVisibility(View.VISIBLE);
            }

        } else if ("nbyj".equals(type)) {
            listOpinionNbyj = listOpinionShyj2;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionNbyj);
            listViewOpinionNbyj.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionNbyj);
            listViewOpinionNbyj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isCanEditNbyj == 0)
                        return;
                    OperatorMyopinionType = "nbyj";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });

            if (listOpinionShyj2 == null || listOpinionShyj2.size() == 0) {
                et_nbyj_insert.setVisibility(View.VISIBLE);
                listViewOpinionNbyj.setVisibility(View.GONE);
            } else {
                et_nbyj_insert.setVisibility(View.GONE);
                listViewOpinionNbyj.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Scrolls the form back to the top. It is posted after a unit switch.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 滚动回表单顶部
            scrCld.scrollTo(0, 0);
        }
    };

    /**
     * For each unit, it requests that unit's form pages and adds a button whose view id is the
     * unit id. The 10000 refresh and later clicks find the button again through that id.
     */
    private void SetUnitSwitchButton(Message msg) {
        List<GwblGetUnitData> unitList = (List<GwblGetUnitData>) msg.obj;
        if (unitList != null && unitList.size() > 0) {

            // Each unit's form request is answered separately. Every answer caches its pages and
            // triggers a 10000 refresh of the current unit.
            UnitIdSize = unitList.size();
            String unitid = "";
            String formheader = "";
            GwblGetUnitData gwblf;
            Button btn;
            for (int i = 0; i < unitList.size(); i++) {
                gwblf = unitList.get(i);
                unitid = gwblf.getUnitid();

                // A unit without its own header uses the fragment's formheader.
                formheader = TextUtils.isEmpty(gwblf.getFormheader()) ? this.formheader : gwblf.getFormheader();

                CallGetFormInfoByUnitId(String.valueOf(unitid));// 通过unitid获取层级条内容

                btn = new Button(baseActivity);
                // Integer.valueOf throws NumberFormatException for a non-numeric unit id, so unit
                // ids must be integer strings. findView(Integer.valueOf(currUnitId)) relies on
                // this id.
                btn.setId(Integer.valueOf(unitid));
                // Blank headers get the fixed label "发文处理单". The same label is used for the tag
                // and the text.
                btn.setTag(org.apache.commons.lang.StringUtils.isBlank(formheader) ? "发文处理单" : formheader);
                btn.setText(org.apache.commons.lang.StringUtils.isBlank(formheader) ? "发文处理单" : formheader);
                btn.setTextColor(baseActivity.getResources().getColor(R.color.red));
                btn.setTextSize(20);
                btn.setGravity(Gravity.CENTER);
                btn.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int unitID = v.getId();
                        Button temp = findView(unitID);
                        if (temp != null) {
                            unitID = v.getId();
                            currUnitId = String.valueOf(unitID);// 改变currunitid的值

                            setEnableShyjWhenUnitidChange();// 设置输入框是否可编辑

                            // The title comes from the fragment's formheader field, which the
                            // 10000 refresh has just set. It does not come from this button's
                            // label.
                            String stext = TextUtils.isEmpty(GwblFragmentFormChuLiDanViewTab1.this.formheader)
                                    ? baseActivity.getResources().getString(R.string.title_send_from_header)
                                    : GwblFragmentFormChuLiDanViewTab1.this.formheader;
                            task_detail_title.setText(stext);

                            // Resets paging to page 1 and redraws the unit's opinions from the
                            // cache.
                            setShryjByPageButtonClick();
                            // 保存层级条unitid值
                            ((GwblDetailActivity) baseActivity).setCurrUnitId(currUnitId);
                            // Posting, even with no delay, runs the scroll after this click has
                            // finished changing the list contents.
                            new Handler().postDelayed(runnable, 0);
                        }
                    }
                });
                ll_button.addView(btn);
            }
            // With a single unit, its button is hidden because there is nothing to switch to. It
            // is hidden only when currUnitId names that unit.
            if (UnitIdSize == 1 && !TextUtils.isEmpty(currUnitId)) {
                Button temp = findView(Integer.valueOf(currUnitId));
                if (temp != null) {
                    temp.setVisibility(View.GONE);
                }
            }
        } else {
            // A null or empty unit list leaves no button to click, so all three opinion areas are
            // reset to their insert prompts here.
            setShyj(null, "shyj");
            setShyj(null, "ldps");
            setShyj(null, "nbyj");
        }
    }

    /*
     * 通过单位获取详细意见
     */
    private void CallGetFormInfoByUnitId(String id) {
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getAllFormInfoByUnitId(handler, 1, dataid, id);
    }

    // 单位层级条按钮点击事件
    private void setShryjByPageButtonClick() {
        // Each unit switch restarts at page 1 with a single page, until the cached list says
        // otherwise.
        currPage = 1;
        totalPage = 1;
        btn_prePage.setEnabled(false);
        List<GwblFromIndexInfoOfChuLiDan> list = MapUnitFromsShyj.get(currUnitId);
        // If the unit has no forms yet, the nbyj, ldps and shyj list views share one empty adapter,
        // and the method stops before touching the title or the pager.
        if (list == null || list.size() == 0) {
            listOpinionShyj = new ArrayList<>();
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionShyj);
            listViewOpinionNbyj.setAdapter(gwblOpinionAdapter);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
            listViewOpinionShyj.setAdapter(gwblOpinionAdapter);

            return;
        }

        // 处理层级条数据
        if (list.size() > 0) {
            // The header comes from list position currPage - 1, which is position 0 here. The
            // opinions below are chosen by formindex.
            totalPage = list.size();

            GwblFromIndexInfoOfChuLiDan gwblchu = list.get(currPage - 1);

            formheader = TextUtils.isEmpty(gwblchu.getFormheader()) ? "" : gwblchu.getFormheader();
            // The default title is appended to the page header. For example, header "X" shows as
            // "X" followed by title_send_from_header.
            formheader += baseActivity.getResources().getString(R.string.title_send_from_header);
            task_detail_title.setText(formheader);
        }

        // The paging bar appears only for more than one page, and then next starts enabled. With
        // one page, it is hidden.
        if (totalPage > 1) {
            ll_papaerSwitch.setVisibility(View.VISIBLE);
            btn_nextPage.setEnabled(true);
        } else {
            ll_papaerSwitch.setVisibility(View.GONE);
        }
        tv_page_number.setText(currPage + "/" + totalPage);
        GwblFromIndexInfoOfChuLiDan currGwblfrom = null;

        // Looks for the form whose formindex equals currPage. If none has index 1, the previous
        // unit's opinions stay on screen.
        for (GwblFromIndexInfoOfChuLiDan temp : list) {
            if (temp.getFormindex() == currPage) {
                currGwblfrom = temp;
                break;
            }
        }
        if (currGwblfrom == null)
            return;

        // 设置每条层级条拟办，领导批示，审核意见
        if (StringUtils.isNullOfShyj(currGwblfrom.getNbyj())) {
            setShyj(null, "nbyj");
        } else {
            setShyj((List<GwblDetailShyjStep2Data>) currGwblfrom.getNbyj(), "nbyj");
        }
        if (StringUtils.isNullOfShyj(currGwblfrom.getLdps())) {
            setShyj(null, "ldps");
        } else {
            setShyj((List<GwblDetailShyjStep2Data>) currGwblfrom.getLdps(), "ldps");
        }
        if (StringUtils.isNullOfShyj(currGwblfrom.getShyj())) {
            setShyj(null, "shyj");
        } else {
            setShyj((List<GwblDetailShyjStep2Data>) currGwblfrom.getShyj(), "shyj");
        }
    }

    /**
     * Caches a unit's form pages under the unit id of the first page, then asks for a refresh of
     * the current unit.
     */
    private void setDetailInfoByUnitIdAndFormIndex(Message msg) {
        // 公文明细 单位层级表单显示
        lstFromIndex = (List<GwblFromIndexInfoOfChuLiDan>) msg.obj;
        if (lstFromIndex != null && lstFromIndex.size() > 0) {
            if (lstFromIndex.size() > 0) {
                MapUnitFromsShyj.put(String.valueOf(lstFromIndex.get(0).getUnitid()), lstFromIndex);
            }
        }
        // The refresh is sent even for an empty reply, so the current unit is redrawn from
        // whatever is already cached.
        handler.sendEmptyMessage(10000);// 此处发送消息，刷新当前单位层级条
    }

    // 设置签发意见和审核意见
    private void setFormInfoOfShyj(GwblFromIndexInfoOfChuLiDan gwbd) {
        setShyj((List<GwblDetailShyjStep2Data>) gwbd.getQfyj(), "qfyj");
        setShyj(StringUtils.isNullOfShyj(gwbd.getNbyj()) ? null : (List<GwblDetailShyjStep2Data>) gwbd.getNbyj(), "nbyj");
        setShyj(StringUtils.isNullOfShyj(gwbd.getLdps()) ? null : (List<GwblDetailShyjStep2Data>) gwbd.getLdps(), "ldps");
        setShyj((List<GwblDetailShyjStep2Data>) gwbd.getShyj(), "shyj");
    }

    /**
     * Main dispatcher for all GwblManager replies and for the internal refresh message 10000.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the fragment has left its activity are dropped.
            if (getActivity() == null) {
                return;
            }
            // Any loading dialog is closed for each message that passes the check above, including
            // 10000.
            closeLoadingDialog();
            switch (msg.what) {
                case YCSZFBaseManager.GWBL_GET_CHULIDAN_UNIT:// 单位列表,生成层级条按钮
                    SetUnitSwitchButton(msg);
                    break;
                case YCSZFBaseManager.OPERATOR_SendChuLiDanToServer:// 处理单保存,下一步操作
                    // Success is detected by searching the raw reply string, so msg.obj must be a
                    // String containing "\"success\":true".
                    if (((String) msg.obj).contains("\"success\":true")) {
                        showToast("保存成功！");

                        // On success, the save button is disabled and the current unit is redrawn
                        // through the 10000 path.
                        handler.sendEmptyMessage(10000);
                    } else {
                        showToast("保存失败！");

                        // On failure, SetFieldsEnable(false) disables the fields it controls and
                        // clears the list of tracked changes.
                        SetFieldsEnable(false);
                    }
                    break;
                case YCSZFBaseManager.GWBL_GET_ALL_FORM_BY_UNITID:// 根据unitid,获取相应层级条信息
                    setDetailInfoByUnitIdAndFormIndex(msg);
                    break;
                case YCSZFBaseManager.GWBL_GET_AUDIT_OPINION_LIST:// 公文明细详情,当前意见列表
                    // The user's existing opinions of the current kind. callShyjEdit shows them,
                    // or moves on to the insert dialog when the list is empty.
                    myopinionLists = (List<GwblAuditOpinionList>) msg.obj;
                    callShyjEdit();

                    break;
                case YCSZFBaseManager.GWBL_GET_LISTCUSTOMOPINIONS_LIST:// 公文明细详情,获取常用意见
                    // Common opinions to offer as choices in the insert dialog.
                    myopinionLists = (List<GwblAuditOpinionList>) msg.obj;
                    setNewInsertOpinion();
                    break;
                case YCSZFBaseManager.GWBL_INSERT_AUDIT_OPINION:// 公文明细详情,新增意见
                    if (((String) msg.obj).contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "新增成功!");
                        // Reloads the current unit's pages. That reply leads to a 10000 refresh,
                        // which redraws the opinions from page 1.
                        CallGetFormInfoByUnitId(currUnitId);
                        etShyjInsertInput.setText("");
                    } else {
                        ToastUtil.showMessage(baseActivity, "新增失败!");
                    }
                    break;
                case YCSZFBaseManager.GWBL_EDIT_AUDIT_OPINION:// 公文明细详情,修改意见
                    // A failed edit shows no message.
                    if (((String) msg.obj).contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "保存成功!");
                        CallGetFormInfoByUnitId(currUnitId);

                    }
                    break;
                case YCSZFBaseManager.GWBL_DEL_OPINION: // 公文明细详情,删除意见
                    if (((String) msg.obj).contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "删除成功!");
                        CallGetFormInfoByUnitId(currUnitId);
                    } else {
                        ToastUtil.showMessage(baseActivity, "删除失败!");
                    }
                    break;
                // Refresh: disables save, relabels the current unit's button from its cached first
                // page (or the default title), then clicks it so onClick redraws the unit.
                // currUnitId must be a numeric string.
                case 10000:// 禁用保存按钮,刷新当前单位层级条
                    ((GwblDetailActivity) baseActivity).setBtnSaveEnable(false);

                    Button temp = findView(Integer.valueOf(currUnitId));
                    if (temp != null) {
                        List<GwblFromIndexInfoOfChuLiDan> lst = MapUnitFromsShyj.get(currUnitId);
                        if (lst != null && lst.size() > 0 && !TextUtils.isEmpty(lst.get(0).getFormheader())) {
                            formheader = lst.get(0).getFormheader();
                        } else {
                            formheader = baseActivity.getResources().getString(R.string.title_send_from_header);
                        }
                        if (!TextUtils.isEmpty(formheader)) {
                            temp.setText(formheader);
                        }
                        temp.performClick();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * What 0 toggles the soft keyboard, except on pads. What 1 hides it from the activity's
     * window. Callers post these 200 ms after showing or dismissing a dialog. Returning false lets
     * Handler's own handleMessage run afterwards.
     */
    Handler handlerKeyBoard = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (!Utils.isPad(baseActivity))
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                case 1:
                    InputMethodManager imm2 = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm2.hideSoftInputFromWindow(baseActivity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
            return false;
        }
    });

    /**
     * Insert dialog for a new opinion of OperatorMyopinionType. With common opinions, it lists
     * them as radios that fill the input. Without any, it titles the dialog, focuses the input,
     * raises the keyboard and hides the choice list.
     */
    private void setNewInsertOpinion() {
        View v = View.inflate(baseActivity, R.layout.dialog_insert_opinion_layout, null);

        final Dialog dialog_insert = DialogUIUtils.showCustomAlert(baseActivity, v, Gravity.CENTER, true, false).show();
        final RadioGroup rg = (RadioGroup) v.findViewById(R.id.rg_insertopinion);
        EditText testEdit = (EditText) v.findViewById(R.id.et_shyj_insert_title);

        etShyjInsertInput = (EditText) v.findViewById(R.id.et_shyj_insert_input);

        if (myopinionLists != null && myopinionLists.size() > 0) {
            addRadioOfShyj(rg);
        } else {
            testEdit.setText(baseActivity.getResources().getString(R.string.title_detail_insert_title));
            etShyjInsertInput.requestFocus();

            handlerKeyBoard.sendEmptyMessageDelayed(0, 200);

            ScrollView sl_customOpinion = (ScrollView) v.findViewById(R.id.sl_customOpinion);
            sl_customOpinion.setVisibility(View.GONE);
        }

        v.findViewById(R.id.btn_insert_opinion_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input keeps the dialog open and shows a toast.
                String inputString = etShyjInsertInput.getText().toString().trim();
                if (org.apache.commons.lang.StringUtils.isBlank(inputString)) {
                    ToastUtil.showMessage(baseActivity, "请输入新增意见!");
                    return;
                }

                // The insert is sent only when an edit broadcast has set buttonOper. Otherwise the
                // dialog simply closes. The request carries the starting unitid and the current
                // page.
                if (buttonOper != null) {
                    startLoadingDialog("处理中...");
                    gwblManager = new GwblManager(baseActivity);
                    gwblManager.DoInsertMyopinion(handler, 1, dataid, inputString, OperatorMyopinionType, unitid, String.valueOf(currPage), buttonOper.getText());
                }

                // The dialog is dismissed whether or not a request was sent.
                DialogUIUtils.dismiss(dialog_insert);
                handlerKeyBoard.sendEmptyMessageDelayed(1, 200);
            }
        });
        v.findViewById(R.id.btn_insert_opinion_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_insert);
                handlerKeyBoard.sendEmptyMessageDelayed(1, 200);
            }
        });
    }

    /**
     * 1 allows opening the opinion dialogs for that kind, and 0 blocks them. setDetailEditEnable,
     * SetFieldsEnable and setEnableShyjWhenUnitidChange set these flags.
     */
    private int isCanEditNbyj;
    private int isCanEditLdps;
    private int isCanEditShyj;

    /**
     * 初始化监听器
     */
    @Override
    public void initListener() {

        this.et_nbyj_insert.setOnClickListener(this);
        this.et_ldps_insert.setOnClickListener(this);
        this.et_shyj_insert.setOnClickListener(this);
        this.btn_prePage.setOnClickListener(this);
        this.btn_nextPage.setOnClickListener(this);
        this.ll_cld_shyj.setOnClickListener(this);
        this.ll_cld_ldps.setOnClickListener(this);
        this.ll_cld_nbyj.setOnClickListener(this);

    }

    /**
     * The radio's view id is its list index, and its tag is the opinion id. Line breaks are
     * removed from the label, so "a\r\nb" shows as "ab". A click copies the label into the insert
     * input and records the text and id for edit and delete.
     */
    private void setRaidBtnAttribute(final RadioButton codeBtn, String title, int codeID, String codeVlaue) {
        if (codeBtn == null)
            return;
        codeBtn.setTextColor(getResources().getColor(R.color.black));
        codeBtn.setId(codeID);
        codeBtn.setTag(codeVlaue);
        codeBtn.setText(title.replaceAll("\r", "").replaceAll("\n", ""));
        codeBtn.setTextSize(20);
        codeBtn.setPadding(2, 0, 2, 0);
        // setTextAlignment exists only from API 17.
        if (Build.VERSION.SDK_INT >= 17) {
            codeBtn.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }
        codeBtn.setGravity(Gravity.LEFT);
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shyjButtonSelectText = codeBtn.getText().toString();
                shyjButtonSelectID = codeBtn.getTag().toString();
                if (etShyjInsertInput != null)
                    etShyjInsertInput.setText(shyjButtonSelectText);
            }
        });
        // These params are replaced in addRadioOfShyj once the radio is inside its group.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 20, 10, 0);
        codeBtn.setLayoutParams(lp);

    }

    /**
     * Adds one radio per entry of myopinionLists, with ids 0 to n-1 in list order. An entry with a
     * null opinion gets an empty label.
     */
    public void addRadioOfShyj(RadioGroup rg) {
        if (myopinionLists == null)
            return;
        int i = 0;
        for (GwblAuditOpinionList codeItemList : myopinionLists) {
            RadioButton codeBtn = new RadioButton(baseActivity);
            String codeTitle = codeItemList.getOpinion() == null ? "" : codeItemList.getOpinion() + "";
            setRaidBtnAttribute(codeBtn, codeTitle, i, myopinionLists.get(i).getId());

            // 添加radiobutton
            rg.addView(codeBtn);
            // After addView, the group's params are read back and their margins zeroed. This
            // replaces the margins set in setRaidBtnAttribute.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) codeBtn.getLayoutParams();
            // 设置margin值
            lp.setMargins(0, 0, 0, 0);
            codeBtn.setLayoutParams(lp);
            i++;
        }
    }

    /**
     * Each opinion kind has two triggers, the insert prompt and the surrounding area, which share
     * one branch. Paging only moves currPage, and setFormDetailInfo clamps it and redraws.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_nbyj_insert: // 添加拟办意见
            case R.id.ll_cld_nbyj:
                if (isCanEditNbyj == 0)
                    return;

                OperatorMyopinionType = "nbyj";
                // The old list is cleared first, so a failed fetch cannot reuse the previous
                // kind's opinions.
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);

                break;
            case R.id.et_ldps_insert: // 添加领导批示
            case R.id.ll_cld_ldps:
                if (isCanEditLdps == 0)
                    return;

                OperatorMyopinionType = "ldps";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.et_shyj_insert: // 添加审核意见
            case R.id.ll_cld_shyj:
                if (isCanEditShyj == 0)
                    return;

                OperatorMyopinionType = "shyj";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.btn_prePage:
                // The previous button is disabled on page 1, which keeps currPage at 1 or above
                // through this path.
                currPage = currPage - 1;
                setFormDetailInfo();// 根据currunitid,pageindex
                break;

            case R.id.btn_nextPage:
                currPage = currPage + 1;
                setFormDetailInfo();// 根据currunitid,pageindex
                break;
            default:
                break;

        }
    }

    /**
     * Fetches the user's existing opinions of the given kind for the current page. The reply
     * arrives as GWBL_GET_AUDIT_OPINION_LIST and leads to callShyjEdit.
     */
    private void getMyopinions(String myopinionType) {
        startLoadingDialog("加载中...");
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getMyopinion(1, dataid, String.valueOf(currPage), myopinionType, handler);
    }

    /**
     * Fetches the common opinions. The reply arrives as GWBL_GET_LISTCUSTOMOPINIONS_LIST and opens
     * the insert dialog.
     */
    private void getListcustomopinions() {
        startLoadingDialog("加载中...");
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getListcustomopinions(handler);
    }

    /**
     * 审核意见编辑点击弹框意见修改
     */
    private void callShyjEdit() {
        // Clears the previous dialog's choice, so edit and delete act only on a radio picked in
        // this dialog.
        shyjButtonSelectText = "";
        shyjButtonSelectID = "";

        if (org.apache.commons.lang.StringUtils.isBlank(OperatorMyopinionType))
            return;
        // With no existing opinions there is nothing to edit or delete, so it goes straight to the
        // insert flow.
        if (myopinionLists == null || myopinionLists.size() == 0) {
            shyjButtonSelectText = "";
            getListcustomopinions();

            return;
        }
        View v = View.inflate(baseActivity, R.layout.custom_dialog_layout, null);

        final Dialog dialog = DialogUIUtils.showCustomAlert(baseActivity, v, Gravity.CENTER, true, false).show();
        RadioGroup rg = (RadioGroup) v.findViewById(R.id.hobby);

        addRadioOfShyj(rg);

        v.findViewById(R.id.btn_ShyjInsert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Insert closes this dialog and fetches common opinions. The insert dialog then
                // opens from the reply.
                operatorTypeOfMyopinion = GWBL_OPERATOR_INSERT;

                DialogUIUtils.dismiss(dialog);
                shyjButtonSelectText = "";

                getListcustomopinions();
            }
        });

        v.findViewById(R.id.btn_ShyjEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit requires a chosen radio. Its text prefills the edit dialog.
                if (org.apache.commons.lang.StringUtils.isBlank(shyjButtonSelectText)) {
                    ToastUtil.showMessage(baseActivity, "请选择修改意见!");
                    return;
                }
                operatorTypeOfMyopinion = GWBL_OPERATOR_EDIT;

                DialogUIUtils.dismiss(dialog);
                CallEditSelectShyj();
            }
        });
        v.findViewById(R.id.btn_ShyjDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete requires the id of a chosen radio. The request targets the current page
                // and currUnitId.
                if (org.apache.commons.lang.StringUtils.isBlank(shyjButtonSelectID)) {
                    ToastUtil.showMessage(baseActivity, "请选择要删除的意见!");
                    return;

                }
                startLoadingDialog("处理中...");
                operatorTypeOfMyopinion = GWBL_OPERATOR_DELETE;
                gwblManager = new GwblManager(baseActivity);
                gwblManager.DodeleteMyopinion(handler, 1, dataid, String.valueOf(currPage), currUnitId, shyjButtonSelectID);

                DialogUIUtils.dismiss(dialog);
            }
        });
        v.findViewById(R.id.btn_Shyj_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog);
            }
        });
    }

    /**
     * Rebuilds the list in its original order, setting the new text on the entry whose id matches;
     * the entry object itself is changed. The list is replaced only when the rebuilt one is
     * non-empty. Each entry's id must be non-null.
     */
    private void updateMyopinions(String opencontent, String id) {
        myopinionListsNew = new ArrayList<>();

        for (GwblAuditOpinionList two : myopinionLists) {
            if (two.getId().equals(id)) {
                two.setOpinion(opencontent);
                myopinionListsNew.add(two);
            } else {
                myopinionListsNew.add(two);
            }
        }
        if (myopinionListsNew.size() > 0) {
            myopinionLists = myopinionListsNew;
        }
    }

    /**
     * 修改意见录入框
     */
    private void CallEditSelectShyj() {
        View v = View.inflate(baseActivity, R.layout.dialog_shyj_layout, null);

        final Dialog dialog_input = DialogUIUtils.showCustomAlert(baseActivity, v, Gravity.CENTER, true, false).show();
        final EditText et = (EditText) v.findViewById(R.id.et_input_shyj);
        et.setText(shyjButtonSelectText);

        et.requestFocus();
        handlerKeyBoard.sendEmptyMessageDelayed(0, 200);

        v.findViewById(R.id.btn_shyj_input_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editShyjTest = et.getText().toString();
                DialogUIUtils.dismiss(dialog_input);
                startLoadingDialog("处理中...");
                gwblManager = new GwblManager(baseActivity);
                // buttonOper.getText() is read without a null check, so an edit broadcast must
                // have arrived first.
                gwblManager.DoEditMyopinion(handler, 1, dataid, editShyjTest, OperatorMyopinionType, unitid, String.valueOf(currPage), shyjButtonSelectID, buttonOper.getText());

                handlerKeyBoard.sendEmptyMessageDelayed(1, 200);
            }
        });
        v.findViewById(R.id.btn_shyj_input_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_input);
                handlerKeyBoard.sendEmptyMessageDelayed(1, 200);
            }
        });
    }

    /**
     * Redraws the page at currPage. Going past the end puts currPage back and returns without
     * redrawing: with 3 pages, next from 3 gives 4, which is reset to 3.
     */
    private void setFormDetailInfo() {
        if (currPage == -1)
            return;
        if (currPage > totalPage) {
            currPage = totalPage;
            return;
        }
        // The button states are set from totalPage as it stands before it is refreshed from the
        // cache below.
        if (currPage == 1) {
            btn_prePage.setEnabled(false);
        } else {
            btn_prePage.setEnabled(true);
        }

        if (currPage == totalPage) {
            btn_nextPage.setEnabled(false);
        } else {
            btn_nextPage.setEnabled(true);
        }

        List<GwblFromIndexInfoOfChuLiDan> list = MapUnitFromsShyj.get(currUnitId);
        if (list != null && list.size() > 0) {
            totalPage = list.size();
        }
        tv_page_number.setText(String.valueOf(currPage) + "/" + String.valueOf(totalPage));
        GwblFromIndexInfoOfChuLiDan igwbfrom = null;

        // The current unit must have a cached list here. The page is chosen by formindex, and
        // without a match the screen is left unchanged.
        for (GwblFromIndexInfoOfChuLiDan temp : list) {
            if (temp.getFormindex() == currPage) {
                igwbfrom = temp;
                break;
            }
        }
        if (igwbfrom == null)
            return;
        setFormInfoOfShyj(igwbfrom);
    }

    // 获得当前编辑过的字段
    private String[] getRealChangeList(GwblDetailOfChulidaData.DataBean cld2) {

        StringBuffer sbfield = new StringBuffer();

        // realChangeFields must already exist, and only SetFieldsEnable creates it. Only security,
        // oa_title, mainsend and sequence are copied into cld2; any other name in the list is
        // skipped.
        for (String field : realChangeFields) {
            if (field.equals("security")) {
                sbfield.append("security,");
                // Copies the text of the selected spinner item. An empty item gives "".
                cld2.setSecurity(TextUtils.isEmpty(spinnerSecurity.getSelectedItem().toString()) ? "" : spinnerSecurity.getSelectedItem().toString());
            }
            else if (field.equals("oa_title")) {
                sbfield.append("oa_title,");
                cld2.setOa_title(oa_title.getText().toString().trim());
            }
            else if (field.equals("mainsend")) {
                sbfield.append("mainsend,");
                cld2.setMainsend(tv_value_mainread.getText().toString().trim());
            }
            else if (field.equals("sequence")) {
                sbfield.append("sequence,");
                cld2.setSequence(sequence.getText().toString());
            }
        }

        return sbfield.toString().split(",");
    }

    /**
     * Unlocks each view named in editfieldslist and starts a fresh change list. Text watchers are
     * added on every call, and because each watcher checks contains before adding, a name is still
     * tracked only once.
     */
    private void SetFieldsEnable(boolean isenable) {
        if (editfieldslist == null || editfieldslist.length == 0)
            return;
        realChangeFields = new ArrayList<>();

        for (String str : editfieldslist) {
            if (str.equals("security")) {
                spinnerSecurity.setBackgroundResource(R.drawable.spinner_dro);
                spinnerSecurity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Compares the picked option with cld's original security. A difference is
                        // tracked and enables save; a match untracks it.
                        String security = spinnerSecurity.getItemAtPosition(position).toString();
                        String oldsecurity = TextUtils.isEmpty(cld.getSecurity()) ? "" : cld.getSecurity();
                        if (!oldsecurity.equals(security)) {
                            if (!realChangeFields.contains("security"))
                                realChangeFields.add("security");
                            ((GwblDetailActivity) baseActivity).setBtnSaveEnable(true);
                        } else {
                            if (realChangeFields.contains("security"))
                                realChangeFields.remove("security");
                            // Save is disabled only when no tracked change is left in any field.
                            if (realChangeFields.size() == 0) {
                                ((GwblDetailActivity) baseActivity).setBtnSaveEnable(false);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                spinnerSecurity.setEnabled(isenable);
            }
            else if (str.equals("oa_title")) {
                oa_title.setEnabled(isenable);
                oa_title.setBackgroundResource(R.drawable.selector_input);
                oa_title.addTextChangedListener(new MyTextWatcher("oa_title"));
            }
            else if (str.equals("mainsend")) {
                tv_value_mainread.setEnabled(isenable);
                tv_value_mainread.setBackgroundResource(R.drawable.selector_input);
                tv_value_mainread.addTextChangedListener(new MyTextWatcher("mainsend"));
            }
            else if (str.equals("shyj")) {
                // The shyj, ldps and nbyj entries do not track changes. They set the kind's edit
                // flag, the prompt's enabled state and style, and whether the area is clickable.
                if (isenable) // 审核意见编辑
                    isCanEditShyj = 1;
                else
                    isCanEditShyj = 0;

                this.et_shyj_insert.setEnabled(isenable);
                this.et_shyj_insert.setBackgroundResource(R.drawable.selector_input);
                this.listViewOpinionShyj.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                this.et_shyj_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                this.ll_cld_shyj.setClickable(isenable);
            }
            else if (str.equals("ldps")) {
                this.ll_cld_ldps.setClickable(isenable);
                if (isenable)
                    isCanEditLdps = 1;
                else
                    isCanEditLdps = 0;
                this.et_ldps_insert.setEnabled(isenable);
                this.et_ldps_insert.setBackgroundResource(R.drawable.selector_input);
                this.listViewOpinionLdps.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                this.et_ldps_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
            }
            else if (str.equals("nbyj")) {
                this.ll_cld_nbyj.setClickable(isenable);
                if (isenable)
                    isCanEditNbyj = 1;
                else
                    isCanEditNbyj = 0;
                this.et_nbyj_insert.setEnabled(isenable);
                this.et_nbyj_insert.setBackgroundResource(R.drawable.selector_input);
                this.listViewOpinionNbyj.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                this.et_nbyj_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
            }
            else if (str.equals("sequence"))
            {
                this.sequence.setEnabled(isenable);
                this.sequence.setBackgroundResource(R.drawable.selector_input);
                this.sequence.addTextChangedListener(new MyTextWatcher("sequence"));
            }
        }

    }

    /**
     * 修改单位层级条改变当前显示单位id
     */
    private void setEnableShyjWhenUnitidChange() {

        // Opinions stay editable only on the starting unit. Returning to it gives back the opinion
        // rights named in editfieldslist. unitid must be non-null, and the save broadcast can
        // replace it.
        if (!unitid.equals(currUnitId)) {
            this.isCanEditNbyj = 0;
            this.ll_cld_nbyj.setClickable(false);
            this.et_nbyj_insert.setEnabled(false);

            this.isCanEditShyj = 0;
            this.ll_cld_shyj.setClickable(false);
            this.et_shyj_insert.setEnabled(false);

            this.isCanEditLdps = 0;
            this.ll_cld_ldps.setClickable(false);
            this.et_ldps_insert.setEnabled(false);
        } else if (editfieldslist != null) {
            for (String str : editfieldslist) {
                if (str.equals("shyj")) {
                    this.isCanEditShyj = 1;
                    this.ll_cld_shyj.setClickable(true);
                    this.et_shyj_insert.setEnabled(true);
                } else if (str.equals("ldps")) {
                    this.isCanEditLdps = 1;
                    this.ll_cld_ldps.setClickable(true);
                    this.et_ldps_insert.setEnabled(true);
                } else if (str.equals("nbyj")) {
                    this.isCanEditNbyj = 1;
                    this.ll_cld_nbyj.setClickable(true);
                    this.et_nbyj_insert.setEnabled(true);
                }
            }
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.task_detail_activity_viewtab1;
    }

    /**
     * Dismisses the waiting dialog for any message. It has no cases of its own.
     */
    private Handler handler_pic = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissWaitingDialog();

            switch (msg.what) {
                default:
                    break;

            }
        }
    };

    /**
     * Tracks one field by name. After each edit, it compares the full text with cld's original
     * (null counts as ""), adds or removes the name in realChangeFields, then enables save exactly
     * when any change is tracked. For example, original "abc": typing "abcd" adds the name, and
     * deleting back to "abc" removes it.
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
            switch (fields) {
                case "oa_title":
                    if (!(TextUtils.isEmpty(cld.getOa_title()) ? "" : cld.getOa_title()).equals(s.toString())) {
                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {
                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                case "mainsend":
                    if (!(TextUtils.isEmpty(cld.getMainsend()) ? "" : cld.getMainsend()).equals(s.toString())) {
                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {
                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                case "subsend":
                    if (!(TextUtils.isEmpty(cld.getSubsend()) ? "" : cld.getSubsend()).equals(s.toString())) {
                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {
                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                case "printcount":
                    if (!(TextUtils.isEmpty(cld.getPrintcount()) ? "" : cld.getPrintcount()).equals(s.toString())) {
                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {
                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                case "ngsj":
                    if (!(TextUtils.isEmpty(cld.getNgsj()) ? "" : cld.getNgsj()).equals(s.toString())) {
                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {
                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                case "unitName":
                    if (!(TextUtils.isEmpty(cld.getUnitName()) ? "" : cld.getUnitName()).equals(s.toString())) {
                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {
                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                case "sequence":
                    if (!(TextUtils.isEmpty(cld.getSequence()) ? "" : cld.getSequence()).equals(s.toString())) {
                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {
                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                default:
                    break;
            }
            // The save state is decided by the whole change list, so a tracked spinner change
            // keeps save enabled even when this field matches its original.
            if (realChangeFields.size() > 0) {
                ((GwblDetailActivity) baseActivity).setBtnSaveEnable(true);
            } else {
                ((GwblDetailActivity) baseActivity).setBtnSaveEnable(false);
            }
        }
    }
}
