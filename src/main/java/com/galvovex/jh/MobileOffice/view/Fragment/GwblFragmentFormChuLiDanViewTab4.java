/*
 * Shows one document's processing form in an Android fragment with four opinion areas, and lets
 * the user edit the permitted fields and add, change or delete their own opinions. At startup the
 * fields are filled from the "cld" argument and GwblManager is asked for the document's units;
 * that reply builds one switch button per unit and requests each unit's form pages. Every server
 * reply lands in the shared handler, which caches the pages in MapUnitFromsShyj and then posts
 * message 10000, and that message clicks the current unit's button to redraw its first page. Edit
 * rights and save requests arrive as broadcasts: the edit action lists the editable fields, text
 * watchers and a spinner listener record real changes in realChangeFields, and the save action
 * sends only those fields. A click on an opinion area fetches the user's opinions and opens
 * dialogs; a successful insert, edit or delete reloads the unit's pages.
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

public final class GwblFragmentFormChuLiDanViewTab4 extends JHZWBaseFragment {
    /**
     * These buttons step through the current unit's form pages; setFormDetailInfo disables
     * btn_prePage on page 1 and btn_nextPage on the last page.
     */
    private Button btn_prePage, btn_nextPage;

    //以下为发稿单的属性
    private Spinner spinnerSecurity, spin_cld_value_wz, spin_cld_value_urgen;
    /**
     * Both opinion dialogs read this list. It holds the user's own opinions after
     * GWBL_GET_AUDIT_OPINION_LIST and the custom opinion list after
     * GWBL_GET_LISTCUSTOMOPINIONS_LIST, so addRadioOfShyj shows whichever reply came last.
     */
    public List<GwblAuditOpinionList> myopinionLists = new ArrayList<>();
    public List<GwblAuditOpinionList> myopinionListsNew = new ArrayList<>();
    private EditText oa_title, tv_value_bmqx, tv_value_yffw, tv_value_ndsxbh, sequence, tv_value_syqk,
            tv_value_lssjwjqk, tv_value_bzh, tv_value_shr, tv_value_jhr, tv_value_shxr, tv_value_mainread, tv_value_sendread, tv_value_ztc;
    private TextView task_detail_title;
    //意见相关
    private TextView et_nbyj_insert, et_shyj_insert, et_ldps_insert, et_qtyj_insert;
    private MyListView listViewOpinionNbyj, listViewOpinionLdps, listViewOpinionShyj, listViewOpinionQtyj;
    private GwblManager gwblManager;
    private ScrollView scrCld;
    private ArrayAdapter<String> spinnerAdapter;
    /**
     * Operator bean taken from the last edit broadcast; its text goes with every opinion insert
     * and edit. It stays null until that broadcast arrives, and the insert dialog then sends no
     * request.
     */
    private GwblChulidanOperatorButton.DataBean buttonOper;
    /**
     * editfieldslist holds the field names split from the edit broadcast's comma list. Null means
     * no edit rights have been granted, and the save broadcast then stops with a toast.
     */
    private String[] optionArray, editfieldslist;
    /**
     * cld holds the form data from the "cld" argument. The text watchers and the security spinner
     * compare against it to decide whether a field really changed.
     */
    private GwblDetailOfChulidaData.DataBean cld;
    /**
     * unitid starts as the argument unit. It is sent with opinion inserts and edits and compared
     * in setEnableShyjWhenUnitidChange, and the save broadcast replaces it. currUnitId is the unit
     * whose button was last clicked and is the key into MapUnitFromsShyj.
     */
    private String dataid, unitid, currUnitId, editShyjTest;
    private MyReceiver receiver;
    /**
     * The input box of the most recent insert dialog is kept here so that a successful insert
     * reply can clear it and a radio tap can copy text into it.
     */
    private EditText etShyjInsertInput;
    private LinearLayout ll_button, ll_cld_shyj, ll_cld_ldps, ll_cld_qtyj, ll_cld_nbyj, ll_papaerSwitch;
    private TextView tv_page_number;
    /**
     * currPage is 1-based and is matched against each page's formindex, and totalPage is the
     * current unit's page count. Each isCanEdit flag is 1 when its opinion area accepts clicks and
     * 0 otherwise, and every opinion click handler checks it at click time.
     */
    private int currPage = 1, totalPage = 1, UnitIdSize = 1, reqUnitTime = 1, isCanEditShyj, isCanEditNbyj, isCanEditLdps, isCanEditQtyj;
    /**
     * OperatorMyopinionType names the open opinion area ("shyj", "ldps", "nbyj" or "qtyj") and is
     * sent as the opinion type. The two select fields hold the text and tag of the radio button
     * tapped last; callShyjEdit clears them each time it starts.
     */
    private String OperatorMyopinionType, shyjButtonSelectText, shyjButtonSelectID;
    private String operatorTypeOfMyopinion = "";
    private List<GwblDetailShyjStep2Data> listOpinionShyj = new ArrayList<>(), listOpinionLdps = new ArrayList<>(),
            listOpinionNbyj = new ArrayList<>(), listOpinionQtyj = new ArrayList<>();

    private GwblOpinionOfCLDAdapter gwblOpinionAdapter;
    private List<GwblFromIndexInfoOfChuLiDan> lstFromIndex;
    /**
     * Cache of form pages per unit. Each GWBL_GET_ALL_FORM_BY_UNITID reply is stored under the
     * unitid of its first page, and a later reply for the same unit replaces the entry.
     */
    private Map<String, List<GwblFromIndexInfoOfChuLiDan>> MapUnitFromsShyj = new HashMap<>();
    /**
     * Names of the editable fields whose current value differs from cld. Each SetFieldsEnable call
     * recreates it empty, and getRealChangeList uses it to pick the fields to save. A non-empty
     * list enables the activity's save button.
     */
    private ArrayList<String> realChangeFields;
    /**
     * Header text used for the unit button labels. setShryjByPageButtonClick rewrites it from the
     * first page, and message 10000 sets it again before it relabels a button.
     */
    private String formheader = "";

    public static GwblFragmentFormChuLiDanViewTab4 newInstance() {
        GwblFragmentFormChuLiDanViewTab4 taskSendTabFragment = new GwblFragmentFormChuLiDanViewTab4();
        return taskSendTabFragment;
    }

    /**
     * Scrolls the form back to the top. A unit button click posts it, so it runs after that click
     * has refilled the opinion lists.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            scrCld.scrollTo(0, 0);
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.task_detail_activity_viewtab4;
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
        et_qtyj_insert = findView(R.id.et_qtyj_insert);
        btn_prePage = findView(R.id.btn_prePage);
        btn_nextPage = findView(R.id.btn_nextPage);

        //意见
        listViewOpinionNbyj = findView(R.id.lv_nbyj);
        listViewOpinionLdps = findView(R.id.lv_ldps);
        listViewOpinionShyj = findView(R.id.lv_shyj);
        listViewOpinionQtyj = findView(R.id.lv_qtyj);

        //意见列表区域focus
        ll_cld_ldps = findView(R.id.ll_cld_ldps);
        ll_cld_nbyj = findView(R.id.ll_cld_nbyj);
        ll_cld_shyj = findView(R.id.ll_cld_shyj);
        ll_cld_qtyj = findView(R.id.ll_cld_qtyj);

        ll_button = findView(R.id.tr_switch_unit);
        task_detail_title = findView(R.id.task_detail_title);
        ll_papaerSwitch = findView(R.id.ll_papaerSwitch);
        tv_page_number = findView(R.id.tv_page_number);
        scrCld = findView(R.id.scrollView_cld);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Operator_Fresh is a static flag in YCSZFBaseManager. When it is 1 as the page comes back
        // to the foreground, every form field and opinion area is locked again.
        if (YCSZFBaseManager.Operator_Fresh == 1)
            setDetailEditEnable(false);
    }

    @Override
    public void initData() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            cld = (GwblDetailOfChulidaData.DataBean) bundle.getSerializable("cld");
            dataid = bundle.getString("dataid");
            // Both ids start equal, so the first unit click keeps the opinion rights named in
            // editfieldslist.
            currUnitId = unitid = bundle.getString("unitid");
            if (cld.getFormheader() != null)
                formheader = cld.getFormheader().toString();
        }
        SetDetailByChulidanExceptShyj(cld);
        // All fields start locked; only the edit broadcast unlocks the ones it names.
        setDetailEditEnable(false);
        gwblManager = new GwblManager(baseActivity);
        // Starts the load chain: the GWBL_GET_CHULIDAN_UNIT reply builds the unit buttons, and
        // those in turn request each unit's pages.
        gwblManager.getChulidanUnit(handler, 1, dataid, unitid);
        //注册广播
        regeditBroadcastReceiver();
        // currPage is still 1 here, so there is no earlier page to go to.
        if (currPage == 1) {
            btn_prePage.setEnabled(false);
        }
        // Reapplies field rights only if editfieldslist is already filled at this point; otherwise
        // the edit broadcast does it later.
        if (editfieldslist != null && editfieldslist.length > 0)
            SetFieldsEnable(true);
    }

    /**
     * The receiver listens on the host activity for the edit and save actions. From API 33 it is
     * registered as not exported; before that it is registered with RECEIVER_PERMISSION as the
     * broadcast permission, so only senders that hold that permission can deliver.
     */
    private void regeditBroadcastReceiver() {
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galvovex.fragement.edit");
        intentFilter.addAction("com.galvovex.fragement.edit.save");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            baseActivity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            baseActivity.registerReceiver(receiver, intentFilter, RECEIVER_PERMISSION, null);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from initData. Clearing every queued message stops pending
        // replies and message 10000 from running on a destroyed fragment.
        baseActivity.unregisterReceiver(receiver);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
    /**
     * 加载处理单各表单数据（意见除外）
     *
     * @param bean
     */
    private void SetDetailByChulidanExceptShyj(GwblDetailOfChulidaData.DataBean bean) {
        //标题
        oa_title.setText((StringUtils.isNullOfShyj(bean.getOa_title()) ? "" : bean.getOa_title()));
        //密级
        SetSpinner("security", bean);
        //标识号
        SetSpinner("wz", bean);
        //紧急度
        SetSpinner("urgen", bean);
        //版面期数
        tv_value_bmqx.setText(StringUtils.isNullOfShyj(bean.getBmqx()) ? "" : bean.getBmqx());
        //印发份数
        tv_value_yffw.setText(StringUtils.isNullOfShyj(bean.getYffw()) ? "" : bean.getYffw());
        //内部顺序
        tv_value_ndsxbh.setText(StringUtils.isNullOfShyj(bean.getNdsxbh()) ? "" : bean.getNdsxbh());
        //文档顺序
        sequence.setText(StringUtils.isNullOfShyj(bean.getSequence()) ? "" : bean.getSequence());
        //主送
        tv_value_mainread.setText(StringUtils.isNullOfShyj(bean.getMainsend()) ? "" : bean.getMainsend());
        //抄送
        tv_value_sendread.setText(StringUtils.isNullOfShyj(bean.getSendread()) ? "" : bean.getSendread());
        //主题词
        tv_value_ztc.setText(StringUtils.isNullOfShyj(bean.getZtc()) ? "" : bean.getZtc());
        //使用情况
        tv_value_syqk.setText(StringUtils.isNullOfShyj(bean.getSyqk()) ? "" : bean.getSyqk());
        //留送稿电子文件情况
        tv_value_lssjwjqk.setText(StringUtils.isNullOfShyj(bean.getLssjwjqk()) ? "" : bean.getLssjwjqk());
        //办支号
        tv_value_bzh.setText(StringUtils.isNullOfShyj(bean.getBzh()) ? "" : bean.getBzh());
        // Each text field gets an empty string when StringUtils.isNullOfShyj reports the bean
        // value as empty, so the views never receive null text.
        tv_value_jhr.setText(StringUtils.isNullOfShyj(bean.getJhr()) ? "" : bean.getJhr());
        //审核人
        tv_value_shr.setText(StringUtils.isNullOfShyj(bean.getNgr()) ? "" : bean.getNgr());
        // tv_value_shr shows the bean's ngr value, while tv_value_shxr shows shxr.
        tv_value_shxr.setText(StringUtils.isNullOfShyj(bean.getShxr()) ? "" : bean.getShxr());
    }


    //设置表单各项及意见区域是否可编辑
    private void setDetailEditEnable(boolean bl) {
        // One switch for the whole form: startup and onResume call it with false. It sets every
        // listed field and all four opinion flags to the same state.
        tv_value_bmqx.setEnabled(bl);
        tv_value_yffw.setEnabled(bl);
        tv_value_ndsxbh.setEnabled(bl);
        tv_value_ztc.setEnabled(bl);
        spin_cld_value_wz.setEnabled(bl);
        spin_cld_value_urgen.setEnabled(bl);
        oa_title.setEnabled(bl);
        sequence.setEnabled(bl);
        tv_value_mainread.setEnabled(bl);
        tv_value_sendread.setEnabled(bl);
        tv_value_syqk.setEnabled(bl);
        tv_value_lssjwjqk.setEnabled(bl);
        tv_value_bzh.setEnabled(bl);
        et_nbyj_insert.setEnabled(bl);
        et_ldps_insert.setEnabled(bl);
        et_shyj_insert.setEnabled(bl);
        if (bl) {
            isCanEditShyj = 1;
            isCanEditLdps = 1;
            isCanEditNbyj = 1;
            isCanEditQtyj = 1;
        } else {
            isCanEditShyj = 0;
            isCanEditLdps = 0;
            isCanEditNbyj = 0;
            isCanEditQtyj = 0;
        }
        //设置意见区域是否可点击
        et_shyj_insert.setClickable(bl);
        et_ldps_insert.setClickable(bl);
        et_nbyj_insert.setClickable(bl);
        et_qtyj_insert.setClickable(bl);

        ll_cld_shyj.setClickable(bl);
        ll_cld_nbyj.setClickable(bl);
        ll_cld_ldps.setClickable(bl);
        ll_cld_qtyj.setClickable(bl);

        // The security spinner is null-checked before use here, unlike the other views.
        if (spinnerSecurity != null)
            spinnerSecurity.setEnabled(bl);
    }

    /**
     * istype picks the data, the option array and the spinner: "security" and "urgen" trim the
     * bean value, and "wz" uses isNullOfShyj. The optionArray and spinnerAdapter fields keep the
     * values from the last call.
     */
    private void SetSpinner(String istype, GwblDetailOfChulidaData.DataBean dataBean) {
        Spinner cld_value_spin = null;
        String data = "";
        if (istype.equals("security")) {
            data = org.apache.commons.lang.StringUtils.isEmpty(dataBean.getSecurity()) ? "" : dataBean.getSecurity().trim();
            optionArray = getResources().getStringArray(R.array.optionArrayOfSecurity);
            cld_value_spin = spinnerSecurity;
        } else if (istype.equals("wz")) {
            data = StringUtils.isNullOfShyj(dataBean.getWz()) ? "" : dataBean.getWz();
            optionArray = getResources().getStringArray(R.array.optionArrayOfWz);
            cld_value_spin = spin_cld_value_wz;
        } else if (istype.equals("urgen")) {
            data = org.apache.commons.lang.StringUtils.isEmpty(dataBean.getUrgen()) ? "" : dataBean.getUrgen().trim();
            optionArray = getResources().getStringArray(R.array.optionArrayOfUrgen);
            cld_value_spin = spin_cld_value_urgen;
        }

        cld_value_spin.setGravity(Gravity.LEFT);
        // The minimum width in pixels is twice the form_text_size integer resource; for example, a
        // value of 18 gives 36.
        cld_value_spin.setMinimumWidth(baseActivity.getResources().getInteger(R.integer.form_text_size) * 2);
        spinnerAdapter = new ArrayAdapter<>(baseActivity, android.R.layout.simple_spinner_item, optionArray);
        cld_value_spin.setAdapter(spinnerAdapter);
        // Selects the first option equal to the data. For example, options {"A","B","C"} with data
        // "B" select position 1. With no match the spinner keeps the adapter's first position.
        for (int i = 0; i < optionArray.length; i++) {
            if (optionArray[i].equals(data)) {
                cld_value_spin.setSelection(i);
                break;
            }
        }
    }

    /**
     * title:加载签发意见
     *
     * @param listOpinionLdps
     * @param opType
     */
    private void setShyj(List<GwblDetailShyjStep2Data> listOpinionLdps, final String opType) {
        // opType picks one of the four areas. The list is stored in that area's field, wrapped in
        // a new adapter whose list height CommonUtils fits, and given an item listener that opens
        // that type's opinion dialog. The shared gwblOpinionAdapter field ends up pointing at the
        // last area set.
        if ("shyj".equals(opType)) {
            this.listOpinionShyj = listOpinionLdps;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionShyj);
            listViewOpinionShyj.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionShyj);
            listViewOpinionShyj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The flag is read at click time, so a later change of rights also applies to
                    // a listener that is already attached.
                    if (isCanEditShyj == 0)
                        return;
                    OperatorMyopinionType = "shyj";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });
            // A null or empty list hides the list and shows the area's insert box as the tap
            // target; otherwise the list is shown and the box is hidden.
            if (listOpinionLdps == null || listOpinionLdps.size() == 0) {
                et_shyj_insert.setVisibility(View.VISIBLE);
                listViewOpinionShyj.setVisibility(View.GONE);
            } else {
                et_shyj_insert.setVisibility(View.GONE);
                listViewOpinionShyj.setVisibility(View.VISIBLE);
            }
        } else if ("ldps".equals(opType)) {
            this.listOpinionLdps = listOpinionLdps;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, this.listOpinionLdps);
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
            if (listOpinionLdps == null || listOpinionLdps.size() == 0) {
                et_ldps_insert.setVisibility(View.VISIBLE);
                listViewOpinionLdps.setVisibility(View.GONE);

            } else {
                et_ldps_insert.setVisibility(View.GONE);
                listViewOpinionLdps.setVisibility(View.VISIBLE);
            }
        } else if ("nbyj".equals(opType)) {
            this.listOpinionNbyj = listOpinionLdps;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, this.listOpinionNbyj);
            listViewOpinionNbyj.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionNbyj);
            listViewOpinionNbyj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This checks "not 1" where the other areas check "== 0"; the flags are only
                    // ever set to 0 or 1, so the result is the same.
                    if (!(isCanEditNbyj == 1))
                        return;
                    OperatorMyopinionType = "nbyj";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });
            if (listOpinionLdps == null || listOpinionLdps.size() == 0) {
                et_nbyj_insert.setVisibility(View.VISIBLE);
                listViewOpinionNbyj.setVisibility(View.GONE);

            } else {
                et_nbyj_insert.setVisibility(View.GONE);
                listViewOpinionNbyj.setVisibility(View.VISIBLE);
            }
        } else if ("qtyj".equals(opType)) {
            this.listOpinionQtyj = listOpinionLdps;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, this.listOpinionQtyj);
            listViewOpinionQtyj.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionQtyj);
            listViewOpinionQtyj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isCanEditQtyj == 0)
                        return;
                    OperatorMyopinionType = "qtyj";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });
            if (listOpinionLdps == null || listOpinionLdps.size() == 0) {
                et_qtyj_insert.setVisibility(View.VISIBLE);
                listViewOpinionQtyj.setVisibility(View.GONE);

            } else {
                et_qtyj_insert.setVisibility(View.GONE);
                listViewOpinionQtyj.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 通过unitid获取表单信息数据
     *
     * @param currUnitId
     */
    private void CallGetFormInfoByUnitId(String currUnitId) {
        // The reply arrives as GWBL_GET_ALL_FORM_BY_UNITID, which caches the pages and then posts
        // message 10000 to redraw the current unit.
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getAllFormInfoByUnitId(handler, 1, dataid, currUnitId);
    }

    /**
     * 设置所有流程按钮数据
     *
     * @param message
     */
    private void SetUnitSwitchButton(Message message) {
        // message.obj holds the unit list from the GWBL_GET_CHULIDAN_UNIT reply.
        List<GwblGetUnitData> lstUnit = (List<GwblGetUnitData>) message.obj;
        if (lstUnit != null && lstUnit.size() > 0) {
            UnitIdSize = lstUnit.size();
            Button button;
            for (int i = 0; i < lstUnit.size(); i++) {
                GwblGetUnitData unitData = lstUnit.get(i);
                final String unitId = unitData.getUnitid();
                String btnName = TextUtils.isEmpty(unitData.getFormheader()) ? formheader : unitData.getFormheader();
                // There is one page request per unit, so three units give three replies and three
                // redraws through message 10000.
                CallGetFormInfoByUnitId(String.valueOf(unitId));
                button = new Button(baseActivity);
                // The button id is the unit id parsed as an int, so unit ids must be decimal
                // integer strings; otherwise Integer.valueOf throws NumberFormatException. The
                // click handler and message 10000 find the button again by this id.
                button.setId(Integer.valueOf(unitId));
                // The label is the unit's own header, else the fragment's formheader, else the
                // fixed "发文处理单" when both are blank.
                button.setTag(org.apache.commons.lang.StringUtils.isBlank(btnName) ? "发文处理单" : btnName);
                button.setText(org.apache.commons.lang.StringUtils.isBlank(btnName) ? "发文处理单" : btnName);
                button.setTextColor(baseActivity.getResources().getColor(R.color.red));
                button.setTextSize(20);
                button.setGravity(Gravity.CENTER);
                button.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        // If findView cannot find a view with this id, the click does nothing.
                        int i = view.getId();
                        Button codeBtn = findView(i);
                        if (codeBtn == null)
                            return;
                        int id = view.getId();
                        // currUnitId is set first because setEnableShyjWhenUnitidChange and
                        // setShryjByPageButtonClick both read it.
                        currUnitId = String.valueOf(id);
                        setEnableShyjWhenUnitidChange();
                        String btnName = TextUtils.isEmpty(formheader) ? baseActivity.getResources().getString(R.string.title_send_from_header) :
                                formheader;
                        setShryjByPageButtonClick();
                        ((GwblDetailActivity) baseActivity).setCurrUnitId(currUnitId);
                        new Handler().postDelayed(runnable, 0);
                    }
                });
                ll_button.addView(button);
            }
            // With a single unit there is nothing to switch to, so its button is hidden. It stays
            // in the layout, so message 10000 can still find it and click it.
            if (UnitIdSize == 1 && !TextUtils.isEmpty(currUnitId)) {
                Button codeBtn = findView(Integer.valueOf(currUnitId));
                if (codeBtn != null)
                    codeBtn.setVisibility(View.GONE);
            }

        } else {
            // With no units, the shyj, ldps and nbyj areas are cleared so that they show their
            // insert boxes.
            setShyj(null, "shyj");
            setShyj(null, "ldps");
            setShyj(null, "nbyj");
        }
    }

    /**
     * 翻页获取最新信息和清除意见布局
     */
    private void setShryjByPageButtonClick() {
        // Every unit switch starts at page 1 of that unit, drawn from the cache.
        currPage = 1;
        totalPage = 1;
        btn_prePage.setEnabled(false);
        List<GwblFromIndexInfoOfChuLiDan> lstFromIndex = MapUnitFromsShyj.get(currUnitId);
        // If the unit is not cached yet or has no pages, all four list views share one adapter
        // over an empty list. The page label and the page switcher keep their old state.
        if (lstFromIndex == null || lstFromIndex.size() == 0) {
            listOpinionShyj = new ArrayList<>();
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionShyj);
            listViewOpinionNbyj.setAdapter(gwblOpinionAdapter);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
            listViewOpinionShyj.setAdapter(gwblOpinionAdapter);
            listViewOpinionQtyj.setAdapter(gwblOpinionAdapter);
            return;
        }

        if (lstFromIndex != null && lstFromIndex.size() > 0) {
            totalPage = lstFromIndex.size();
            // currPage is 1 here, so this reads the first page's header. A header "X" becomes "X"
            // followed by the title_send_from_header string.
            formheader = TextUtils.isEmpty(lstFromIndex.get(currPage - 1).getFormheader()) ? "" : lstFromIndex.get(currPage - 1).getFormheader();
            //表单标题后接默认的发文单标题
            formheader = formheader + baseActivity.getResources().getString(R.string.title_send_from_header);
        }
        // The switcher only appears when there is more than one page. Next is enabled because page
        // 1 is not the last page.
        if (totalPage > 1) {
            ll_papaerSwitch.setVisibility(View.VISIBLE);
            btn_nextPage.setEnabled(true);
        } else {
            ll_papaerSwitch.setVisibility(View.GONE);
        }
        tv_page_number.setText(String.valueOf(currPage) + "/" + String.valueOf(totalPage));

        GwblFromIndexInfoOfChuLiDan gwblFormInfo = null;
        // The page is found by formindex, not by list position. If no page has formindex 1,
        // nothing is drawn.
        for (GwblFromIndexInfoOfChuLiDan formInfo : lstFromIndex) {
            if (formInfo.getFormindex() == currPage) {
                gwblFormInfo = formInfo;
                break;
            }
        }
        if (gwblFormInfo == null)
            return;

        // Each area gets its page's list, or null when isNullOfShyj reports it empty so that
        // setShyj shows the insert box. The casts assume that non-empty values are lists of
        // GwblDetailShyjStep2Data.
        if (StringUtils.isNullOfShyj(gwblFormInfo.getNbyj()))
            setShyj(null, "nbyj");
        else
            setShyj((List<GwblDetailShyjStep2Data>) gwblFormInfo.getNbyj(), "nbyj");

        if (StringUtils.isNullOfShyj(gwblFormInfo.getLdps()))
            setShyj(null, "ldps");
        else
            setShyj((List<GwblDetailShyjStep2Data>) gwblFormInfo.getLdps(), "ldps");
        if (StringUtils.isNullOfShyj(gwblFormInfo.getShyj()))
            setShyj(null, "shyj");
        else
            setShyj((List<GwblDetailShyjStep2Data>) gwblFormInfo.getShyj(), "shyj");
        if (StringUtils.isNullOfShyj(gwblFormInfo.getQtyj()))
            setShyj(null, "qtyj");
        else
            setShyj((List<GwblDetailShyjStep2Data>) gwblFormInfo.getQtyj(), "qtyj");
    }


    /**
     * 区分异步数据加载流程
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the fragment is detached are ignored, and the loading
            // dialog is left as it is.
            if (getActivity() == null) {
                return;
            }
            // Each reply closes the loading dialog that its request opened.
            closeLoadingDialog();
            super.handleMessage(msg);

            switch (msg.what) {
                //获取流程
                case YCSZFBaseManager.GWBL_GET_CHULIDAN_UNIT: {
                    SetUnitSwitchButton(msg);
                    break;
                }
                //根据unitid获取该流程的表单信息
                case YCSZFBaseManager.GWBL_GET_ALL_FORM_BY_UNITID: {
                    setDetailInfoByUnitIdAndFormIndex(msg);
                    break;
                }
                //获取我的意见列表
                case YCSZFBaseManager.GWBL_GET_AUDIT_OPINION_LIST: {
                    // callShyjEdit either lists these opinions or goes on to the custom opinion
                    // list when there are none.
                    myopinionLists = (List<GwblAuditOpinionList>) msg.obj;
                    callShyjEdit();
                    break;
                }
                case YCSZFBaseManager.GWBL_DEL_OPINION: {
                    String result = (String) msg.obj;
                    // Success is a substring test on the raw reply text, so "success":true must
                    // appear exactly as written, with no spaces.
                    if (result.contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "删除成功!");
                        // Reloading the unit's pages leads to message 10000, which redraws page 1
                        // with the changed opinions.
                        CallGetFormInfoByUnitId(currUnitId);
                    } else {
                        ToastUtil.showMessage(baseActivity, "删除失败!");
                    }
                    break;
                }
                case YCSZFBaseManager.GWBL_EDIT_AUDIT_OPINION: {
                    String result = (String) msg.obj;
                    if (result.contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "保存成功!");
                        CallGetFormInfoByUnitId(currUnitId);
                    }
                    break;
                }
                case YCSZFBaseManager.GWBL_INSERT_AUDIT_OPINION: {
                    String result = (String) msg.obj;
                    if (result.contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "新增成功!");
                        CallGetFormInfoByUnitId(currUnitId);
                        // Clears the insert dialog's input box after it has been saved.
                        etShyjInsertInput.setText("");
                    } else {
                        ToastUtil.showMessage(baseActivity, "新增失败!");
                    }
                    break;
                }
                case YCSZFBaseManager.GWBL_GET_LISTCUSTOMOPINIONS_LIST: {
                    // Replaces the list with the custom opinions that the insert dialog offers as
                    // presets.
                    myopinionLists = (List<GwblAuditOpinionList>) msg.obj;
                    setNewInsertOpinion();
                    break;
                }
                case YCSZFBaseManager.OPERATOR_SendChuLiDanToServer: {
                    String result = (String) msg.obj;
                    if (result.contains("\"success\":true")) {
                        showToast("保存成功！");
                        // A successful save redraws through message 10000. A failed save reruns
                        // SetFieldsEnable with false, which locks the listed fields and empties
                        // realChangeFields.
                        handler.sendEmptyMessage(10000);
                    } else {
                        showToast("保存失败！");
                        SetFieldsEnable(false);
                    }
                    break;
                }
                // Message 10000 is internal. It disables save, relabels the current unit's button
                // with its first page header or the default send-form title, and clicks the
                // button, which runs the whole unit switch and redraws page 1. Nothing happens
                // while that button does not exist.
                case 10000:
                    ((GwblDetailActivity) baseActivity).setBtnSaveEnable(false);
                    Button codeBtn = findView(Integer.valueOf(currUnitId));
                    if (codeBtn != null) {
                        List<GwblFromIndexInfoOfChuLiDan> lstFormInfo = MapUnitFromsShyj.get(currUnitId);
                        if (lstFormInfo != null && lstFormInfo.size() > 0 && !TextUtils.isEmpty(lstFormInfo.get(0).getFormheader())) {
                            formheader = lstFormInfo.get(0).getFormheader();
                        } else {
                            formheader = baseActivity.getResources().getString(R.string.title_send_from_header);
                        }
                        if (!TextUtils.isEmpty(formheader))
                            codeBtn.setText(formheader);
                        codeBtn.performClick();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void setDetailInfoByUnitIdAndFormIndex(Message msg) {
        // The list is cached under its first page's unitid, and an empty or null reply leaves the
        // cache as it was. The redraw is posted in every case, even when the reply is for a unit
        // other than currUnitId.
        lstFromIndex = (List<GwblFromIndexInfoOfChuLiDan>) msg.obj;
        if (lstFromIndex != null && lstFromIndex.size() > 0) {
            if (lstFromIndex != null && lstFromIndex.size() > 0)
                MapUnitFromsShyj.put(String.valueOf(lstFromIndex.get(0).getUnitid()), lstFromIndex);

        }
        handler.sendEmptyMessage(10000);
    }

    /**
     * 获取签发意见布局信息
     *
     * @param ind
     */
    private void setFormInfoOfShyj(GwblFromIndexInfoOfChuLiDan ind) {
        this.setShyj((List<GwblDetailShyjStep2Data>) ind.getQfyj(), "qfyj");
        // Empty nbyj, ldps and qtyj values become null, so setShyj shows their insert boxes; the
        // shyj value is cast and passed without that check.
        this.setShyj(StringUtils.isNullOfShyj(ind.getNbyj()) ? null : (List<GwblDetailShyjStep2Data>) ind.getNbyj(), "nbyj");
        this.setShyj(StringUtils.isNullOfShyj(ind.getLdps()) ? null : (List<GwblDetailShyjStep2Data>) ind.getLdps(), "ldps");
        this.setShyj(StringUtils.isNullOfShyj(ind.getQtyj()) ? null : (List<GwblDetailShyjStep2Data>) ind.getQtyj(), "qtyj");
        this.setShyj((List<GwblDetailShyjStep2Data>) ind.getShyj(), "shyj");
    }

    /**
     * Opens the insert dialog. When custom opinions exist they are listed as radios, and tapping
     * one copies its text into the input. Otherwise the list is hidden, a default title is set and
     * the keyboard is opened.
     */
    private void setNewInsertOpinion() {
        View myInsertLayout = View.inflate(baseActivity, R.layout.dialog_insert_opinion_layout, null);
        final Dialog dialog_insert = DialogUIUtils.showCustomAlert(baseActivity, myInsertLayout, Gravity.CENTER, true, false).show();
        RadioGroup radioGroupInsertList = (RadioGroup) myInsertLayout.findViewById(R.id.rg_insertopinion);
        etShyjInsertInput = (EditText) myInsertLayout.findViewById(R.id.et_shyj_insert_input);
        if (myopinionLists != null && myopinionLists.size() > 0)
            addRadioOfShyj(radioGroupInsertList);
        else {
            ((EditText) myInsertLayout.findViewById(R.id.et_shyj_insert_title)).setText(baseActivity.getResources().getString(R.string
                    .title_detail_insert_title));
            etShyjInsertInput.requestFocus();
            // Message 0 to handlerKeyBoard opens the soft keyboard after 200 ms.
            handlerKeyBoard.sendEmptyMessageDelayed(0, 200);
            ((ScrollView) myInsertLayout.findViewById(R.id.sl_customOpinion)).setVisibility(View.GONE);
        }
        myInsertLayout.findViewById(R.id.btn_insert_opinion_ok).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                String newShyj = etShyjInsertInput.getText().toString().trim();
                // Blank or whitespace-only input keeps the dialog open and shows a toast.
                if (org.apache.commons.lang.StringUtils.isBlank(newShyj)) {
                    ToastUtil.showMessage(baseActivity, "请输入新增意见!");
                    return;
                }
                // Without buttonOper no request is sent, but the dialog still closes below.
                if (buttonOper != null) {
                    startLoadingDialog("处理中...");
                    gwblManager = new GwblManager(baseActivity);
                    // The insert sends unitid rather than currUnitId, the current page number as
                    // text and the operator button's text; the reply is GWBL_INSERT_AUDIT_OPINION.
                    gwblManager.DoInsertMyopinion(handler, 1, dataid, newShyj, OperatorMyopinionType, unitid, String.valueOf(currPage),
                            buttonOper.getText());
                }
                DialogUIUtils.dismiss(dialog_insert);
                // Message 1 hides the keyboard 200 ms after the dialog closes.
                handlerKeyBoard.sendEmptyMessageDelayed(1, 200);
            }
        });

        myInsertLayout.findViewById(R.id.btn_insert_opinion_cancel).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_insert);
                handlerKeyBoard.sendEmptyMessageDelayed(1, 200);
            }
        });
    }


    @Override
    public void initListener() {
        // All ten views route to this fragment's onClick. The opinion areas only act when their
        // isCanEdit flag is 1.
        et_nbyj_insert.setOnClickListener(this);
        et_ldps_insert.setOnClickListener(this);
        et_shyj_insert.setOnClickListener(this);
        et_qtyj_insert.setOnClickListener(this);
        btn_prePage.setOnClickListener(this);
        btn_nextPage.setOnClickListener(this);
        ll_cld_shyj.setOnClickListener(this);
        ll_cld_ldps.setOnClickListener(this);
        ll_cld_nbyj.setOnClickListener(this);
        ll_cld_qtyj.setOnClickListener(this);
    }

    //处理软键盘
    Handler handlerKeyBoard = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 0 forces the keyboard open, except on devices that Utils.isPad reports as
            // tablets. Message 1 hides it using the activity window's token.
            switch (msg.what) {
                case 0:
                    InputMethodManager inputManager = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (!Utils.isPad(baseActivity))
                        inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                    break;
                case 1:
                    InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(baseActivity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
            return false;
        }

    });

    // 设置动态生成的单选按钮属性
    private void setRaidBtnAttribute(final RadioButton codeBtn, String name, int i,
                                     final String opinionId) {
        // The id is the list index and the tag is the opinion id; the click handler reads the tag
        // back as shyjButtonSelectID. Line breaks are removed from the shown text, so "A\r\nB"
        // shows as "AB", and that stripped text is what gets selected.
        if (codeBtn == null)
            return;
        codeBtn.setTextColor(getResources().getColor(R.color.black));
        codeBtn.setId(i);
        codeBtn.setTag(opinionId);
        codeBtn.setText(name.replaceAll("\r", "").replaceAll("\n", ""));
        codeBtn.setTextSize(20);
        codeBtn.setPadding(2, 0, 2, 0);
        // setTextAlignment exists from API 17, so older devices rely on the gravity below alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            codeBtn.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }
        codeBtn.setGravity(Gravity.LEFT);
        codeBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Records the tapped opinion for the edit and delete buttons. If an insert dialog
                // input exists, it also prefills that input.
                shyjButtonSelectText = codeBtn.getText().toString();
                shyjButtonSelectID = codeBtn.getTag().toString();
                if (etShyjInsertInput != null)
                    etShyjInsertInput.setText(shyjButtonSelectText);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 20, 10, 0);
        codeBtn.setLayoutParams(params);

    }

    // 处理自定义意见标题
    public void addRadioOfShyj(RadioGroup radioGroupInsertList) {
        // Adds one radio button per entry of myopinionLists, in list order; a null opinion text
        // shows as empty. Does nothing when the list is null.
        RadioButton radioBtn;
        if (myopinionLists == null)
            return;
        int i = 0;
        for (GwblAuditOpinionList content : myopinionLists) {
            radioBtn = new RadioButton(baseActivity);
            String pinion = content.getOpinion();
            if (pinion == null)
                pinion = "";
            setRaidBtnAttribute(radioBtn, pinion, i, myopinionLists.get(i).getId());
            radioGroupInsertList.addView(radioBtn);
            LinearLayout.LayoutParams layoutParams = (LinearLayout
                    .LayoutParams) radioBtn.getLayoutParams();
            // These zero margins replace the ones from setRaidBtnAttribute once the button is in
            // the group.
            layoutParams.setMargins(0, 0, 0, 0);
            radioBtn.setLayoutParams(layoutParams);
            i++;
        }
    }


    /**
     * Paging moves currPage by one and lets setFormDetailInfo clamp it and redraw. Each opinion
     * area and its insert box share one case.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_prePage:
                currPage -= 1;
                setFormDetailInfo();
                break;
            case R.id.btn_nextPage:
                currPage += 1;
                setFormDetailInfo();
                break;
            case R.id.et_nbyj_insert:
            case R.id.ll_cld_nbyj:
                if (isCanEditNbyj == 0)
                    return;
                OperatorMyopinionType = "nbyj";
                // The list is emptied before the request; the GWBL_GET_AUDIT_OPINION_LIST reply
                // refills it and opens the dialog.
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.et_ldps_insert:
            case R.id.ll_cld_ldps:
                if (isCanEditLdps == 0)
                    return;
                OperatorMyopinionType = "ldps";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.et_shyj_insert:
            case R.id.ll_cld_shyj:
                if (isCanEditShyj == 0)
                    return;
                OperatorMyopinionType = "shyj";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.et_qtyj_insert:
            case R.id.ll_cld_qtyj:
                if (isCanEditQtyj == 0)
                    return;
                OperatorMyopinionType = "qtyj";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
                break;
        }
    }

    /**
     * 点击ShyjGet请求
     *
     * @param operatorMyopinionType
     */
    private void getMyopinions(String operatorMyopinionType) {
        // Asks for the user's own opinions of the given type for dataid and the current page; the
        // reply goes to callShyjEdit.
        startLoadingDialog("加载中...");
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getMyopinion(1, dataid, String.valueOf(currPage), operatorMyopinionType, handler);
    }

    /**
     * 自定义意见展示
     */
    private void getListcustomopinions() {
        // The reply, GWBL_GET_LISTCUSTOMOPINIONS_LIST, replaces myopinionLists and opens the
        // insert dialog.
        startLoadingDialog("加载中...");
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getListcustomopinions(handler);
    }

    private void callShyjEdit() {
        // The selection is cleared first, so edit and delete need a fresh tap in this dialog.
        shyjButtonSelectText = "";
        shyjButtonSelectID = "";
        // With no area chosen, no dialog is shown.
        if (org.apache.commons.lang.StringUtils.isBlank(OperatorMyopinionType)) {
            return;
        }
        // With no opinions of their own, the user goes straight to the insert dialog, fed by the
        // custom opinion list.
        if (myopinionLists == null || myopinionLists.size() == 0) {
            shyjButtonSelectText = "";
            getListcustomopinions();
            return;
        }
        View myDidLayout = View.inflate(baseActivity, R.layout.custom_dialog_layout, null);
        final Dialog dialog = DialogUIUtils.showCustomAlert(baseActivity, myDidLayout, Gravity.CENTER, true, false).show();
        RadioGroup radioGroup = (RadioGroup) myDidLayout.findViewById(R.id.hobby);
        addRadioOfShyj(radioGroup);
        myDidLayout.findViewById(R.id.btn_ShyjInsert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this dialog; the insert dialog opens once the custom opinions arrive.
                operatorTypeOfMyopinion = GWBL_OPERATOR_INSERT;
                DialogUIUtils.dismiss(dialog);
                shyjButtonSelectText = "";
                getListcustomopinions();
            }
        });
        myDidLayout.findViewById(R.id.btn_ShyjEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //单选按钮没选择的情况不可操作修改删除
                if (org.apache.commons.lang.StringUtils.isBlank(shyjButtonSelectText)) {
                    ToastUtil.showMessage(baseActivity, "请选择修改意见!");
                    return;
                }
                operatorTypeOfMyopinion = GWBL_OPERATOR_EDIT;
                DialogUIUtils.dismiss(dialog);
                CallEditSelectShyj();
            }
        });
        myDidLayout.findViewById(R.id.btn_ShyjDel).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                //单选按钮没选择的情况不可操作修改删除
                if (org.apache.commons.lang.StringUtils.isBlank(shyjButtonSelectID)) {
                    ToastUtil.showMessage(baseActivity, "请选择要删除的意见!");
                    return;
                }
                startLoadingDialog("处理中...");
                operatorTypeOfMyopinion = GWBL_OPERATOR_DELETE;
                gwblManager = new GwblManager(baseActivity);
                // Delete sends currUnitId, the unit on screen, while insert and edit send unitid.
                // On success the GWBL_DEL_OPINION reply reloads currUnitId's pages.
                gwblManager.DodeleteMyopinion(handler, 1, dataid, String.valueOf(currPage), currUnitId, shyjButtonSelectID);
                DialogUIUtils.dismiss(dialog);
            }
        });
        myDidLayout.findViewById(R.id.btn_Shyj_cancel).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog);
            }
        });
    }

    //修改签发意见集合对象
    private void updateMyopinions(String opinion, String id) {
        myopinionListsNew = new ArrayList<>();
        for (GwblAuditOpinionList newitem : myopinionLists) {
            //id相同的修改为得到的意见，其他不变
            if (newitem.getId().equals(id)) {
                newitem.setOpinion(opinion);
                myopinionListsNew.add(newitem);
            } else {
                myopinionListsNew.add(newitem);
            }
        }

        if (myopinionListsNew.size() > 0)
            myopinionLists = myopinionListsNew;
    }

    /**
     * Opens an edit dialog prefilled with the selected opinion's text and shows the keyboard.
     */
    private void CallEditSelectShyj() {
        View myEidtLayout = View.inflate(baseActivity, R.layout.dialog_shyj_layout, null);
        final Dialog dialog_input = DialogUIUtils.showCustomAlert(baseActivity, myEidtLayout, Gravity.CENTER, true, false).show();
        final EditText etEditShyj = (EditText) myEidtLayout.findViewById(R.id.et_input_shyj);
        etEditShyj.setText(shyjButtonSelectText);
        etEditShyj.requestFocus();
        handlerKeyBoard.sendEmptyMessageDelayed(0, 200);
        myEidtLayout.findViewById(R.id.btn_shyj_input_ok).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                editShyjTest = etEditShyj.getText().toString();
                DialogUIUtils.dismiss(dialog_input);
                startLoadingDialog("处理中...");
                gwblManager = new GwblManager(baseActivity);
                // The text is sent as typed, without trimming, together with the selected opinion
                // id, the type, unitid, the current page and the operator button's text; the reply
                // is GWBL_EDIT_AUDIT_OPINION.
                gwblManager.DoEditMyopinion(handler, 1, dataid, editShyjTest, OperatorMyopinionType, unitid, String.valueOf
                        (currPage), shyjButtonSelectID, buttonOper.getText());
                handlerKeyBoard.sendEmptyMessageDelayed(1, 200);
            }
        });
        myEidtLayout.findViewById(R.id.btn_shyj_input_cancel).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_input);
                handlerKeyBoard.sendEmptyMessageDelayed(1, 200);
            }
        });
    }

    /**
     * Runs after onClick has moved currPage by one.
     */
    private void setFormDetailInfo() {
        // A page value of -1 is ignored.
        if (currPage == -1)
            return;

        // A step past the last page is undone and nothing is drawn; for example, totalPage 3 and
        // currPage 4 goes back to 3.
        if (currPage > totalPage) {
            currPage = totalPage;
            return;
        }

        // The button states follow the page: page 2 of 3 enables both buttons, and page 3 of 3
        // disables next.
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

        List<GwblFromIndexInfoOfChuLiDan> lstFromIndex = MapUnitFromsShyj.get(currUnitId);
        // totalPage is refreshed from the cache only after the checks above have used its earlier
        // value.
        if (lstFromIndex != null && lstFromIndex.size() > 0)
            totalPage = lstFromIndex.size();
        tv_page_number.setText(String.valueOf(currPage) + "/" + String.valueOf(totalPage));
        GwblFromIndexInfoOfChuLiDan gwblFormInfo = null;
        // The page is matched by formindex, as in setShryjByPageButtonClick.
        for (GwblFromIndexInfoOfChuLiDan formInfo : lstFromIndex) {
            if (formInfo.getFormindex() == currPage) {
                gwblFormInfo = formInfo;
                break;
            }
        }
        if (gwblFormInfo == null)
            return;
        // Paging reloads only what setFormInfoOfShyj passes on: the shyj, nbyj, ldps and qtyj
        // lists of the selected page.
        setFormInfoOfShyj(gwblFormInfo);
    }

    /**
     * 自定义广播接收器
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The "editfields" extra is comma-separated, so "oa_title,shyj" gives
            // {"oa_title","shyj"}, and an empty extra clears the rights. The "BUNDLE" extra must
            // hold "operatorObj".
            if ("com.galvovex.fragement.edit".equals(action)) {
                String editFields = intent.getStringExtra("editfields");
                Bundle bundle = intent.getBundleExtra("BUNDLE");
                buttonOper = (GwblChulidanOperatorButton.DataBean) bundle.getSerializable("operatorObj");
                if (!TextUtils.isEmpty(editFields))
                    editfieldslist = editFields.split(",");
                else
                    editfieldslist = null;
                SetFieldsEnable(true);
            } else if ("com.galvovex.fragement.edit.save".equals(action)) {
                // A save before any edit rights were granted only shows a toast.
                if (editfieldslist == null) {
                    ToastUtil.showMessage(baseActivity, "没有编辑数据!");
                    return;
                }
                String btnid = intent.getStringExtra("btnid");
                String btnname = intent.getStringExtra("btnname");
                String fieldconfig = intent.getStringExtra("fieldconfig");
                // The save's unitid replaces the field, so later opinion inserts and edits and the
                // unit switch check use it.
                unitid = intent.getStringExtra("unitid");
                // A fresh bean receives only the changed fields; the send also carries their
                // names.
                GwblDetailOfChulidaData.DataBean gwb = new GwblDetailOfChulidaData.DataBean();
                String[] realchangeFields = getRealChangeList(gwb);
                gwblManager = new GwblManager(baseActivity);
                gwblManager.SendChuLiDanToServer(handler, realchangeFields, fieldconfig, 1, dataid, btnname, unitid, btnid, gwb);

            }
        }
    }

    /**
     * Walks realChangeFields, copying each known field's current value into gwb and collecting its
     * name. For example, ["sequence","oa_title"] builds "sequence,oa_title,", and split drops the
     * trailing empty piece to return {"sequence","oa_title"}. Security takes the spinner's
     * selected text; oa_title and mainsend are trimmed, but sequence is not.
     */
    private String[] getRealChangeList(GwblDetailOfChulidaData.DataBean gwb) {
        StringBuffer sb = new StringBuffer();
        for (String item : realChangeFields) {
            if (item.equals("security")) {
                sb.append("security,");
                gwb.setSecurity(TextUtils.isEmpty(spinnerSecurity.getSelectedItem().toString()) ? "" : spinnerSecurity.getSelectedItem().toString());
            } else if (item.equals("oa_title")) {
                sb.append("oa_title,");
                gwb.setOa_title(oa_title.getText().toString().trim());
            } else if (item.equals("mainsend")) {
                sb.append("mainsend,");
                gwb.setMainsend(tv_value_mainread.getText().toString().trim());
            } else if (item.equals("sequence")) {
                sb.append("sequence,");
                gwb.setSequence(sequence.getText().toString());
            }
        }

        return sb.toString().split(",");
    }

    //设置各编辑项编辑权限
    private void SetFieldsEnable(boolean val) {
        // Without editfieldslist nothing changes. Otherwise realChangeFields starts over empty,
        // and each named field gets enabled set to val and its edit styling. Text fields also get
        // a MyTextWatcher, security gets a selection listener, and opinion areas get their flag
        // and clickability. The styling and listeners are applied even when val is false.
        if (editfieldslist == null || editfieldslist.length == 0)
            return;
        realChangeFields = new ArrayList<>();
        for (String editfield : editfieldslist) {
            if (editfield.equals("security")) {
                spinnerSecurity.setBackgroundResource(R.drawable.spinner_dro);
                spinnerSecurity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String type = spinnerSecurity.getItemAtPosition(position).toString();
                        // The selection is compared with cld's security value, untrimmed. A
                        // difference adds "security" and enables save; a match removes it and
                        // disables save only when no other change remains.
                        String content = TextUtils.isEmpty(cld.getSecurity()) ? "" : cld.getSecurity();
                        if (!content.equals(type)) {
                            if (!realChangeFields.contains("security"))
                                realChangeFields.add("security");
                            ((GwblDetailActivity) baseActivity).setBtnSaveEnable(true);
                        } else {
                            if (realChangeFields.contains("security"))
                                realChangeFields.remove("security");
                            if (realChangeFields.size() == 0)
                                ((GwblDetailActivity) baseActivity).setBtnSaveEnable(false);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                spinnerSecurity.setEnabled(val);
            } else if (editfield.equals("oa_title")) {
                oa_title.setEnabled(val);
                oa_title.setBackgroundResource(R.drawable.selector_input);
                oa_title.addTextChangedListener(new MyTextWatcher("oa_title"));
            } else if (editfield.equals("mainsend")) {
                tv_value_mainread.setEnabled(val);
                tv_value_mainread.setBackgroundResource(R.drawable.selector_input);
                tv_value_mainread.addTextChangedListener(new MyTextWatcher("mainsend"));
            } else if (editfield.equals("shyj")) {
                if (val)
                    isCanEditShyj = 1;
                else
                    isCanEditShyj = 0;
                et_shyj_insert.setEnabled(val);
                et_shyj_insert.setBackgroundResource(R.drawable.selector_input);
                listViewOpinionShyj.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                et_shyj_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                ll_cld_shyj.setClickable(val);
            } else if (editfield.equals("ldps")) {
                ll_cld_ldps.setClickable(val);
                if (val)
                    isCanEditLdps = 1;
                else
                    isCanEditLdps = 0;
                et_ldps_insert.setEnabled(val);
                et_ldps_insert.setBackgroundResource(R.drawable.selector_input);
                listViewOpinionLdps.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                et_ldps_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
            } else if (editfield.equals("nbyj")) {
                ll_cld_nbyj.setClickable(val);
                if (val)
                    isCanEditNbyj = 1;
                else
                    isCanEditNbyj = 0;
                et_nbyj_insert.setEnabled(val);
                et_nbyj_insert.setBackgroundResource(R.drawable.selector_input);
                listViewOpinionNbyj.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                et_nbyj_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
            } else if (editfield.equals("qtyj")) {
                ll_cld_qtyj.setClickable(val);
                if (val)
                    isCanEditQtyj = 1;
                else
                    isCanEditQtyj = 0;
                et_qtyj_insert.setEnabled(val);
                et_qtyj_insert.setBackgroundResource(R.drawable.selector_input);
                listViewOpinionQtyj.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                et_qtyj_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
            } else if (editfield.equals("sequence")) {
                sequence.setEnabled(val);
                sequence.setBackgroundResource(R.drawable.selector_input);
                sequence.addTextChangedListener(new MyTextWatcher("sequence"));
            }
        }
    }

    /**
     * Tracks one field by name. After each edit it compares the full text with the cld value,
     * treating null as empty, and adds or removes the name in realChangeFields. For example, with
     * cld title "A", typing "AB" adds "oa_title", and deleting back to "A" removes it.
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
                    if (!((TextUtils.isEmpty(cld.getOa_title()) ? "" : cld.getOa_title())).equals(s.toString())) {
                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {
                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                case "unitName":
                    if (!((TextUtils.isEmpty(cld.getUnitName()) ? "" : cld.getUnitName())).equals(s.toString())) {
                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {
                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                case "mainsend":
                    if (!((TextUtils.isEmpty(cld.getMainsend()) ? "" : cld.getMainsend())).equals(s.toString())) {
                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {
                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                case "printcount":
                    if (!((TextUtils.isEmpty(cld.getPrintcount()) ? "" : cld.getPrintcount())).equals(s.toString())) {
                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {
                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                case "subsend":
                    if (!((TextUtils.isEmpty(cld.getSubsend()) ? "" : cld.getSubsend())).equals(s.toString())) {
                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {
                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                case "ngsj":
                    if (!((TextUtils.isEmpty(cld.getNgsj()) ? "" : cld.getNgsj())).equals(s.toString())) {
                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {
                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;
                case "sequence":
                    if (!((TextUtils.isEmpty(cld.getSequence()) ? "" : cld.getSequence())).equals(s.toString())) {
                        if (!realChangeFields.contains(fields))
                            realChangeFields.add(fields);
                    } else {
                        if (realChangeFields.contains(fields))
                            realChangeFields.remove(fields);
                    }
                    break;


            }
            // The save state is recomputed from the whole shared list, so a pending security
            // change keeps save enabled.
            if (realChangeFields.size() > 0)
                ((GwblDetailActivity) baseActivity).setBtnSaveEnable(true);
            else
                ((GwblDetailActivity) baseActivity).setBtnSaveEnable(false);
        }
    }

    private Handler handler_pic = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            dismissWaitingDialog();
            int what = msg.what;
        }
    };

    /**
     * Runs from a unit button click after currUnitId has been set; unitid must be non-null because
     * equals is called on it.
     */
    private void setEnableShyjWhenUnitidChange() {
        // Viewing any unit other than unitid makes all four opinion areas read-only. Coming back
        // to unitid re-enables the ones named in editfieldslist.
        if (!unitid.equals(currUnitId)) {
            isCanEditQtyj = 0;
            ll_cld_qtyj.setClickable(false);
            et_qtyj_insert.setEnabled(false);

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
            for (String editfield : editfieldslist) {
                if (editfield.equals("shyj")) {
                    isCanEditShyj = 1;
                    ll_cld_shyj.setClickable(true);
                    et_shyj_insert.setEnabled(true);
                } else if (editfield.equals("ldps")) {
                    isCanEditLdps = 1;
                    ll_cld_ldps.setClickable(true);
                    et_ldps_insert.setEnabled(true);
                } else if (editfield.equals("nbyj")) {
                    isCanEditNbyj = 1;
                    ll_cld_nbyj.setClickable(true);
                    et_nbyj_insert.setEnabled(true);
                } else if (editfield.equals("qtyj")) {
                    isCanEditQtyj = 1;
                    ll_cld_qtyj.setClickable(true);
                    et_qtyj_insert.setEnabled(true);
                }
            }
        }
    }
}
