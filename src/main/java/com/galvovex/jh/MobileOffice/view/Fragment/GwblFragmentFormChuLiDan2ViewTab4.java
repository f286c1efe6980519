/*
 * Shows a multi-page processing form for one document, with one branch per responsible unit and
 * five opinion lists per page, and lets the user edit header fields and manage their own opinions.
 * initData fills the header from the "cld" argument, locks the fields, requests the unit list and
 * registers a receiver. Every server reply arrives on `handler`, which dispatches by msg.what. The
 * unit list yields one button and one form request per unit, and each form reply is stored in
 * MapUnitFromsShyj before message 10000 clicks the current unit's button to redraw it. Edit
 * broadcasts unlock fields whose changes are tracked in realChangeFields, and a save broadcast
 * sends only those fields.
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
import android.view.ViewGroup;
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
 * Fragment whose handlers cast baseActivity to GwblDetailActivity2 to drive its save button and
 * current unit, so it has to be hosted by that activity.
 */
public class GwblFragmentFormChuLiDan2ViewTab4 extends JHZWBaseFragment {
    private TableLayout detailsTable;
    private Button btn_prePage, btn_nextPage;
    private TextView tv_page_number;
    private LinearLayout ll_button;
    /**
     * Unit whose branch is on screen. It is the key into MapUnitFromsShyj and, parsed as an int,
     * the id of that unit's switch button. Unit button clicks change it.
     */
    private String currUnitId;
    private TextView task_detail_title;
    private EditText tv_value_unitName, tv_value_assDocSeq;
    private Spinner spinnerUrgen;
    private TextView tv_value_oper_date;
    private LinearLayout ll_papaerSwitch;
    private LinearLayout ll_cld_nbyj, ll_cld_shyj, ll_cld_ldps, ll_cld_bljg, ll_cld_qtyj;
    private MyListView listViewOpinionNbyj, listViewOpinionShyj, listViewOpinionLdps, listViewOpinionBljg, listViewOpinionQtyj;
    /**
     * Placeholders shown in place of an opinion list while that list is empty. Tapping one starts
     * the same opinion flow as tapping its section.
     */
    private TextView et_nbyj_insert, et_shyj_insert, et_ldps_insert, et_bljg_insert, et_qtyj_insert;
    private EditText oa_title;
    private Spinner spinnerSecurity;
    private EditText tv_value_cbr, tv_value_jhr, tv_value_dbr;
    private int Fromindex = 1;
    /**
     * Latest opinion list from the server, replaced by each GWBL_GET_AUDIT_OPINION_LIST or
     * GWBL_GET_LISTCUSTOMOPINIONS_LIST reply. Dialog radio buttons are built from it.
     */
    public List<GwblAuditOpinionList> myopinionLists = new ArrayList<GwblAuditOpinionList>();
    public List<GwblAuditOpinionList> myopinionListsNew = new ArrayList<GwblAuditOpinionList>();

    /**
     * Unit id string mapped to that unit's pages. A later form reply for the same unit replaces
     * the earlier list.
     */
    private Map<String, List<GwblFromIndexInfoOfChuLiDan>> MapUnitFromsShyj = new HashMap<String, List<GwblFromIndexInfoOfChuLiDan>>();//分页的数据
    /**
     * currPage is 1-based and is matched against each page's getFormindex(), not its list
     * position. totalPage is the page count of the current unit.
     */
    private int currPage = 1, totalPage = 1;
    private String dataid;
    /**
     * Starts as the "unitid" argument, and the save broadcast overwrites it with the intent's
     * value. Insert, edit and save requests send it, while currUnitId tracks the unit shown;
     * setEnableShyjWhenUnitidChange compares the two.
     */
    private String unitid;
    private GwblOpinionOfCLDAdapter gwblOpinionAdapter;
    /**
     * Passed to every GwblManager request. initData replaces the default with the
     * "SendOrReceiveFlag" argument, which Bundle.getInt returns as 0 when absent.
     */
    private int SendOrReceiveFlag = 2;
    /**
     * Set to GWBL_OPERATOR_INSERT, _EDIT or _DELETE by the buttons of the opinion dialog.
     */
    private String operatorTypeOfMyopinion = "";
    //可以编辑的字段
    private String[] editfieldslist;
    /**
     * Holds whichever option array SetSpinner loaded last; after the two calls in
     * SetDetailByChulidanExceptShyj that is the urgency array.
     */
    private String[] optionArray;

    /**
     * Scrolls the form back to the top. A unit click posts it so the scroll runs after the views
     * it just refilled.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            scrCld.scrollTo(0, 0);
        }
    };
    private List<GwblFromIndexInfoOfChuLiDan> lstFromIndex;
    /**
     * Set by the edit broadcast. Its text goes with every insert and edit request, and while it is
     * null their OK buttons only show a toast.
     */
    private GwblChulidanOperatorButton.DataBean buttonOper;
    /**
     * Current lists behind the five opinion ListViews, replaced by setShyj on each redraw.
     */
    private List<GwblDetailShyjStep2Data> listOpinionLdps = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionNbyj = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionShyj = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionBljg = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionQtyj = new ArrayList<>();
    private ScrollView scrCld;
    /**
     * Title text. It starts from the argument's header, serves as the label of unit buttons
     * without their own header, and is replaced on unit switch and on message 10000.
     */
    private String formheader = "";

    /**
     * 内部意见是否可以编辑
     */
    private int isCanEditnbyj;
    /**
     * 上会意见是否可以编辑
     */
    private int isCanEditshyj;
    /**
     * 领导批示是否可以编辑
     */
    private int isCanEditldps;
    /**
     * 办理结果是否可以编辑
     */
    private int isCanEditbljg;
    /**
     * Like the other flags, 1 lets a tap on a row of the qtyj list open the opinion flow.
     * SetFieldsEnable sets it, and a switch to another unit clears it.
     */
    private int isCanEditqtyj;

    /**
     * The fragment needs its arguments, at least "cld", set before it starts, because initData
     * uses cld right away.
     */
    public static GwblFragmentFormChuLiDan2ViewTab4 newInstance() {
        GwblFragmentFormChuLiDan2ViewTab4 fragment = new GwblFragmentFormChuLiDan2ViewTab4();
        return fragment;
    }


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
        listViewOpinionQtyj = findView(R.id.lv_qtyj);

        et_nbyj_insert = findView(R.id.et_nbyj_insert);
        et_shyj_insert = findView(R.id.et_shyj_insert);
        et_ldps_insert = findView(R.id.et_ldps_insert);
        et_bljg_insert = findView(R.id.et_bljg_insert);
        et_qtyj_insert = findView(R.id.et_qtyj_insert);

        ll_papaerSwitch = findView(R.id.ll_papaerSwitch);
        detailsTable = findView(R.id.task_detail_tablelayout);
        btn_prePage = findView(R.id.btn_prePage);
        btn_nextPage = findView(R.id.btn_nextPage);
        ll_cld_nbyj = findView(R.id.ll_cld_nbyj);
        ll_cld_shyj = findView(R.id.ll_cld_shyj);
        ll_cld_ldps = findView(R.id.ll_cld_ldps);
        ll_cld_bljg = findView(R.id.ll_cld_bljg);
        ll_cld_qtyj = findView(R.id.ll_cld_qtyj);

        tv_value_cbr = findView(R.id.tv_value_cbr);
        tv_value_jhr = findView(R.id.tv_value_jhr);
        tv_value_dbr = findView(R.id.tv_value_dbr);
    }

    @Override
    public void initData() {
        // Arguments carry the form bean, document id, starting unit id and the send/receive flag.
        Bundle arguments = getArguments();
        if (arguments != null) {
            cld = (GwblDetailOfChulidaData2.DataBean) arguments.getSerializable("cld");
            dataid = arguments.getString("dataid");
            unitid = arguments.getString("unitid");
            currUnitId = unitid;
            SendOrReceiveFlag = arguments.getInt("SendOrReceiveFlag");
            // Kept as the fallback label for unit buttons whose data has no header.
            if (cld.getFormheader() != null) {
                formheader = (cld.getFormheader().toString());
            }
        }
        //表单主数据
        SetDetailByChulidanExceptShyj(cld);
        //表单详细信息先设置为不可编辑
        setDetailEditEnable(false);
        // A new GwblManager is made before each request in this class; replies always come back
        // through `handler`.
        gwblManager = new GwblManager(baseActivity);
        //获取所有基本信息
        gwblManager.getChulidanUnit(handler, SendOrReceiveFlag, dataid, unitid);
        regeditBroadcastReceiver();//注册广播接收器
        // Page 1 has no previous page, so the back button starts disabled.
        if (currPage == 1) {
            btn_prePage.setEnabled(false);
        }
        // Only has an effect when an edit broadcast or a unit click has already filled
        // editfieldslist.
        if (editfieldslist != null && editfieldslist.length > 0) {
            SetFieldsEnable(true);//让可以编辑的编辑
        }
    }

    /**
     * Context.RECEIVER_NOT_EXPORTED exists from API 33 and limits delivery to broadcasts sent by
     * this app. Earlier versions take the app's signature permission RECEIVER_PERMISSION instead.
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


    /**
     * Kept so onDestroy can unregister the same instance.
     */
    private MyReceiver receiver;

    /**
     * "com.galvovex.fragement2.edit" supplies the editable field names and the operation button.
     * "com.galvovex.fragement2.edit.save" sends the fields changed since then.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The edit action carries a "BUNDLE" extra with an "operatorObj" entry; it is read
            // without a null check, so a sender must include it.
            if ("com.galvovex.fragement2.edit".equals(action)) {
                String editfields = intent.getStringExtra("editfields");//要编辑的字段
                Bundle bundleExtra = intent.getBundleExtra("BUNDLE");
                buttonOper = (GwblChulidanOperatorButton.DataBean) bundleExtra.getSerializable("operatorObj");
                if (!TextUtils.isEmpty(editfields)) {
                    // A comma list such as "oa_title,shyj" becomes {"oa_title","shyj"}. An empty
                    // extra sets null, and SetFieldsEnable then returns without touching any view,
                    // so fields unlocked earlier stay unlocked.
                    editfieldslist = editfields.split(",");

                } else {
                    editfieldslist = null;
                }
                SetFieldsEnable(true);//让可以编辑的编辑
            } else if ("com.galvovex.fragement2.edit.save".equals(action)) {


                // A null list means no edit broadcast was received, so there is nothing to send.
                if (editfieldslist == null) {
                    ToastUtil.showMessage(baseActivity, "没有编辑数据!");
                    return;
                }
                String btnid = intent.getStringExtra("btnid");
                String btnname = intent.getStringExtra("btnname");    //动作按钮名称
                String fieldconfig = intent.getStringExtra("fieldconfig");
                // This unit id also becomes the one later insert and edit requests send.
                unitid = intent.getStringExtra("unitid");
                // Fresh bean: only the fields named in realChangeFields are copied into it by
                // getRealChangeList.
                GwblDetailOfChulidaData2.DataBean changeBean = new GwblDetailOfChulidaData2.DataBean();
                gwblManager = new GwblManager(baseActivity);
                //收集实际修改过的字段
                String str[] = getRealChangeList(changeBean);
                // The reply comes back as OPERATOR_SendChuLiDanToServerReceive.
                gwblManager.SendChuLiDanToServer2(handler, str, fieldconfig, SendOrReceiveFlag, dataid, btnname, unitid, btnid, changeBean);
            } else if ("com.galvovex.fragement2.refresh".equals(action)) {
                setDetailEditEnable(false);//页面不可编辑
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the registration in initData.
        super.onDestroy();
        baseActivity.unregisterReceiver(receiver);//取消广播注册
        if (handler != null) {
            // Drops queued replies and any pending 10000 message, so none of them runs against a
            // destroyed view; the field is then nulled.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Form values as loaded. The text watchers and the spinner listener compare the screen against
     * these values to decide what changed.
     */
    private GwblDetailOfChulidaData2.DataBean cld;

    /**
     * 给表单主题赋值
     */
    private void SetDetailByChulidanExceptShyj(GwblDetailOfChulidaData2.DataBean obj) {
        // For unit name and sequence the literal text "null" is shown as empty; the other fields
        // only treat an empty value that way.
        tv_value_unitName.setText(!TextUtils.isEmpty(obj.getUnitName()) && !obj.getUnitName().equals("null") ? obj.getUnitName() : "");
        tv_value_assDocSeq.setText(!TextUtils.isEmpty(obj.getAssDocSeq()) && !obj.getAssDocSeq().equals("null") ? obj.getAssDocSeq() : "");
        SetSpinner("security", obj);
        SetSpinner("urgen", obj);
        tv_value_oper_date.setText(TextUtils.isEmpty(obj.getOper_date()) ? "" : obj.getOper_date());
        oa_title.setText(TextUtils.isEmpty(obj.getOa_title()) ? "" : obj.getOa_title());
        tv_value_cbr.setText(TextUtils.isEmpty(obj.getCbr()) ? "" : obj.getCbr());
        tv_value_jhr.setText(TextUtils.isEmpty(obj.getJhr()) ? "" : obj.getJhr());
        // Each field shows "" when its value is empty.
        tv_value_dbr.setText(!TextUtils.isEmpty(obj.getDbr()) ? obj.getDbr() : "");
    }

    /**
     * 设置详细信息是否能编辑
     */
    public void setDetailEditEnable(boolean value) {
        if (spinnerSecurity != null)
            spinnerSecurity.setEnabled(value);
        tv_value_unitName.setEnabled(value);
        tv_value_oper_date.setEnabled(value);
        oa_title.setEnabled(value);
        ll_cld_nbyj.setClickable(value);
        ll_cld_shyj.setClickable(value);
        ll_cld_bljg.setClickable(value);
        ll_cld_ldps.setClickable(value);
        ll_cld_qtyj.setClickable(value);
        if (value) {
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
        et_shyj_insert.setEnabled(value);
        et_nbyj_insert.setEnabled(value);
        et_bljg_insert.setEnabled(value);
        et_ldps_insert.setEnabled(value);
        et_qtyj_insert.setEnabled(value);
        tv_value_assDocSeq.setEnabled(value);
    }


    /**
     * 设置主体信息控件的值
     *
     * @param fieldname 赋值类型
     * @param obj       表单数据
     */
    private void SetSpinner(String fieldname, GwblDetailOfChulidaData2.DataBean obj) {
        Spinner spinner = null;
        ArrayAdapter<String> adapter = null;
        String value = "";
        if (fieldname.equals("security")) {
            value = StringUtils.isEmpty(obj.getSecurity()) ? "" : obj.getSecurity().trim();
            optionArray = getResources().getStringArray(R.array.optionArrayOfSecurity);
            spinner = spinnerSecurity;
            adapter = new ArrayAdapter<String>(baseActivity, android.R.layout.simple_spinner_item, optionArray);
        } else if (fieldname.equals("urgen")) {
            value = StringUtils.isEmpty(obj.getUrgen()) ? "" : obj.getUrgen().trim();
            optionArray = getResources().getStringArray(R.array.optionArrayOfUrgen);
            spinner = spinnerUrgen;
            adapter = new ArrayAdapter<String>(baseActivity, android.R.layout.simple_spinner_item, optionArray);
        }
        spinner.setGravity(Gravity.LEFT);
        // Minimum width is twice the integer resource form_text_size.
        spinner.setMinimumWidth(baseActivity.getResources().getInteger(R.integer.form_text_size) * 2);
        spinner.setAdapter(adapter);
        // The first option equal to the value is selected; for options {"A","B"} and value "B" it
        // selects position 1.
        for (int i = 0; i < optionArray.length; i++) {
            if (optionArray[i].equals(value)) {
                spinner.setSelection(i);
                break;
            }

        }
    }

    /**
     * For the named kind, stores the list, builds a new adapter and fits the ListView height to
     * its rows. gwblOpinionAdapter ends up holding the last adapter built, and a type matching
     * none of the five does nothing.
     */
    private void setShyj(List<GwblDetailShyjStep2Data> listOpinion, String type) {
        if ("nbyj".equals(type)) {
            listOpinionNbyj = listOpinion;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionNbyj);
            listViewOpinionNbyj.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionNbyj);
            listViewOpinionNbyj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The flag is read when the row is tapped, so later flag changes apply without
                    // rebinding the listener.
                    if (isCanEditnbyj != 1) {
                        return;
                    }
                    OperatorMyopinionType = "nbyj";
                    // Cleared before the request; the reply fills it again.
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });
            // A null or empty list shows the placeholder and hides the list; any rows show the
            // list instead.
            if (listOpinion != null && listOpinion.size() != 0) {
                et_nbyj_insert.setVisibility(View.GONE);
                listViewOpinionNbyj.setVisibility(View.VISIBLE);
            } else {
                et_nbyj_insert.setVisibility(View.VISIBLE);
                listViewOpinionNbyj.setVisibility(View.GONE);
            }
        }
        if ("shyj".equals(type)) {
            listOpinionShyj = listOpinion;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionShyj);
            listViewOpinionShyj.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionShyj);
            listViewOpinionShyj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isCanEditshyj != 1) {

                        return;
                    }
                    OperatorMyopinionType = "shyj";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });
            if (listOpinion != null && listOpinion.size() != 0) {
                et_shyj_insert.setVisibility(View.GONE);
                listViewOpinionShyj.setVisibility(View.VISIBLE);
            } else {
                et_shyj_insert.setVisibility(View.VISIBLE);
                listViewOpinionShyj.setVisibility(View.GONE);
            }
        }
        if ("ldps".equals(type)) {
            listOpinionLdps = listOpinion;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionLdps);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionLdps);
            listViewOpinionLdps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isCanEditldps != 1) {

                        return;
                    }
                    OperatorMyopinionType = "ldps";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });
            if (listOpinion != null && listOpinion.size() != 0) {
                et_ldps_insert.setVisibility(View.GONE);
                listViewOpinionLdps.setVisibility(View.VISIBLE);
            } else {
                et_ldps_insert.setVisibility(View.VISIBLE);
                listViewOpinionLdps.setVisibility(View.GONE);
            }
        }
        if ("bljg".equals(type)) {
            listOpinionBljg = listOpinion;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionBljg);
            listViewOpinionBljg.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionBljg);
            listViewOpinionBljg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isCanEditbljg != 1) {

                        return;
                    }
                    OperatorMyopinionType = "bljg";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });
            if (listOpinion != null && listOpinion.size() != 0) {
                et_bljg_insert.setVisibility(View.GONE);
                listViewOpinionBljg.setVisibility(View.VISIBLE);
            } else {
                et_bljg_insert.setVisibility(View.VISIBLE);
                listViewOpinionBljg.setVisibility(View.GONE);
            }
        }
        if ("qtyj".equals(type)) {
            listOpinionQtyj = listOpinion;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionQtyj);
            listViewOpinionQtyj.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionQtyj);
            listViewOpinionQtyj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isCanEditqtyj != 1) {

                        return;
                    }
                    OperatorMyopinionType = "qtyj";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });
            if (listOpinion != null && listOpinion.size() != 0) {
                et_qtyj_insert.setVisibility(View.GONE);
                listViewOpinionQtyj.setVisibility(View.VISIBLE);
            } else {
                et_qtyj_insert.setVisibility(View.VISIBLE);
                listViewOpinionQtyj.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取表单详细信息
     */
    private void CallGetFormInfoByUnitId(String unitId) {
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getAllFormInfoByUnitId(handler, SendOrReceiveFlag, dataid, unitId);
    }

    /**
     * 当前部门不是本部门时，意见栏改为不可编辑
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
            isCanEditldps = 0;
            ll_cld_ldps.setClickable(false);

            et_ldps_insert.setEnabled(false);
            isCanEditqtyj = 0;
            ll_cld_qtyj.setClickable(false);

            et_qtyj_insert.setEnabled(false);

        }
    }

    /**
     * 为每个部门分支生成切换按钮，并请求其表单详细信息
     */
    private void SetUnitSwitchButton(Message msg) {
        // msg.obj must be a List of GwblGetUnitData. An empty or null list only clears four
        // opinion lists.
        List<GwblGetUnitData> unitList = (List<GwblGetUnitData>) msg.obj;
        if (unitList != null && unitList.size() > 0) {
            for (int i = 0; i < unitList.size(); i++) {
                GwblGetUnitData unitData = unitList.get(i);
                String id = unitData.getUnitid();
                // The label comes from the unit's own header, then formheader, then "收文处理单" if
                // both are blank.
                String name = TextUtils.isEmpty(unitData.getFormheader()) ? formheader : unitData.getFormheader();
                // One request per unit. Replies can arrive in any order, and each one ends in a
                // redraw of the current unit.
                CallGetFormInfoByUnitId(String.valueOf(id));
                Button btn_unit = new Button(baseActivity);
                // Unit ids must be numeric strings: the id becomes the view id, so message 10000
                // can find the button again with Integer.valueOf(currUnitId).
                btn_unit.setId(Integer.valueOf(id));
                btn_unit.setTag(StringUtils.isBlank(name) ? "收文处理单" : name);
                btn_unit.setText(StringUtils.isBlank(name) ? "收文处理单" : name);
                btn_unit.setTextColor(baseActivity.getResources().getColor(R.color.red));
                btn_unit.setTextSize(20);
                btn_unit.setGravity(Gravity.CENTER);
                btn_unit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id1 = v.getId();
                        // The button is looked up in the fragment's view by the id it was given.
                        Button button = findView(id1);
                        if (button != null) {
                            int id2 = v.getId();
                            // The clicked unit becomes current before the redraw, which reads its
                            // pages from the map.
                            currUnitId = String.valueOf(id2);
                            setEnableShyjWhenUnitidChange();//当责任单位改变时，处理块的状态
                            ((GwblDetailActivity2) baseActivity).setCurrUnitId(currUnitId);
                            setShryjByPageButtonClick();
                            // Each switch reloads the editable names from
                            // YCSZFBaseManager.filedConfig and reapplies them.
                            editfieldslist = YCSZFBaseManager.filedConfig.split(",");
                            SetFieldsEnable(true);
                            setEnableShyjWhenUnitidChange();
                            // A zero delay still queues the scroll behind the layout work that the
                            // redraw scheduled.
                            new Handler().postDelayed(runnable, 0);
                        }
                    }
                });
                ll_button.addView(btn_unit);
            }
            // With a single unit its button is hidden. The lookup uses currUnitId, so if the
            // starting unit id is not that unit, no button is found and none is hidden.
            if (unitList.size() == 1) {
                Button button = findView(Integer.valueOf(currUnitId));
                if (button != null)
                    button.setVisibility(View.GONE);
            }
        } else {
            setShyj(null, "nbyj");
            setShyj(null, "shyj");
            setShyj(null, "ldps");
            setShyj(null, "bljg");
        }
    }

    /**
     * 责任单位切换
     */
    private void setShryjByPageButtonClick() {
        currPage = 1;
        totalPage = 1;
        btn_prePage.setEnabled(false);

        List<GwblFromIndexInfoOfChuLiDan> listNew = MapUnitFromsShyj.get(currUnitId);
        if (listNew == null || listNew.size() == 0) {
            listOpinionNbyj = new ArrayList<>();
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionNbyj);
            listViewOpinionBljg.setAdapter(gwblOpinionAdapter);
            listViewOpinionNbyj.setAdapter(gwblOpinionAdapter);
            listViewOpinionShyj.setAdapter(gwblOpinionAdapter);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
            return;
        }


        if (listNew.size() > 0) {
            // One page per list entry; with three entries the label reads "1/3".
            totalPage = listNew.size();
            // currPage is 1 here, so the title comes from the first entry's header plus the
            // title_receive_from_header string.
            formheader = TextUtils.isEmpty(listNew.get(currPage - 1).getFormheader()) ? "" : listNew.get(currPage - 1).getFormheader();
            formheader += baseActivity.getResources().getString(R.string.title_receive_from_header);
            task_detail_title.setText(formheader);

        }
        //设置显示页上数
        if (totalPage > 1) {
            ll_papaerSwitch.setVisibility(View.VISIBLE);
            btn_nextPage.setEnabled(true);
        } else {
            ll_papaerSwitch.setVisibility(View.GONE);
        }
        tv_page_number.setText(currPage + "/" + totalPage);


        GwblFromIndexInfoOfChuLiDan fromInfo = null;
        //获取当前页的 签发单信息
        Iterator<GwblFromIndexInfoOfChuLiDan> iterator = listNew.iterator();
        while (iterator.hasNext()) {
            GwblFromIndexInfoOfChuLiDan next = iterator.next();
            // Pages are matched by formindex, so the page with formindex 1 is shown even if it is
            // not first in the list.
            if (next.getFormindex() == currPage) {
                fromInfo = next;
                break;
            }

        }
        if (fromInfo == null) {
            return;
        }

        // Server values can be null, "null" or "", and those show the placeholder. Any other value
        // must be a List for the cast below.
        if (isNullOfShyj(fromInfo.getNbyj())) {
            setShyj(null, "nbyj");
        } else {
            setShyj((List<GwblDetailShyjStep2Data>) fromInfo.getNbyj(), "nbyj");
        }
        if (isNullOfShyj(fromInfo.getShyj())) {
            setShyj(null, "shyj");
        } else {
            setShyj((List<GwblDetailShyjStep2Data>) fromInfo.getShyj(), "shyj");
        }
        if (isNullOfShyj(fromInfo.getLdps())) {
            setShyj(null, "ldps");
        } else {
            setShyj((List<GwblDetailShyjStep2Data>) fromInfo.getLdps(), "ldps");
        }
        if (isNullOfShyj(fromInfo.getBljg())) {
            setShyj(null, "bljg");
        } else {
            setShyj((List<GwblDetailShyjStep2Data>) fromInfo.getBljg(), "bljg");
        }
        if (isNullOfShyj(fromInfo.getQtyj())) {
            setShyj(null, "qtyj");
        } else {
            setShyj((List<GwblDetailShyjStep2Data>) fromInfo.getQtyj(), "qtyj");
        }
    }

    /**
     * 判断服务器传过来的值是否为空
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
     * 保存部门的详细表单信息
     *
     * @param msg 请求返回的消息内容 对于 类型 GwblFromIndexInfoOfChuLiDan的列表
     */
    private void setDetailInfoByUnitIdAndFormIndex(Message msg) {
        lstFromIndex = (List<GwblFromIndexInfoOfChuLiDan>) msg.obj;
        if (lstFromIndex != null && lstFromIndex.size() > 0) {
            if (lstFromIndex != null && lstFromIndex.size() > 0) {
                MapUnitFromsShyj.put(String.valueOf(lstFromIndex.get(0).getUnitid()), lstFromIndex);
            }
        }
        // Sent on every form reply, even one for another unit, so the current unit is redrawn each
        // time.
        handler.sendEmptyMessage(10000);
    }

    /**
     * Unlike the unit switch, no isNullOfShyj filter is applied, so each getter must return a List
     * or null here.
     */
    private void setFormInfoOfShyj(GwblFromIndexInfoOfChuLiDan formChuLiDanInfo) {
        setShyj((List<GwblDetailShyjStep2Data>) formChuLiDanInfo.getNbyj(), "nbyj");
        setShyj((List<GwblDetailShyjStep2Data>) formChuLiDanInfo.getShyj(), "shyj");
        setShyj((List<GwblDetailShyjStep2Data>) formChuLiDanInfo.getLdps(), "ldps");
        setShyj((List<GwblDetailShyjStep2Data>) formChuLiDanInfo.getBljg(), "bljg");
        setShyj((List<GwblDetailShyjStep2Data>) formChuLiDanInfo.getQtyj(), "qtyj");
    }

    @Override
    public void onClick(View v) {
        // Page buttons move currPage first; setFormDetailInfo then checks the bounds and redraws.
        switch (v.getId()) {
            case R.id.btn_prePage:
                currPage--;
                setFormDetailInfo();
                break;
            case R.id.btn_nextPage:
                currPage++;
                setFormDetailInfo();
                break;
            case R.id.ll_cld_nbyj:
            // The section and its placeholder start the same request for that opinion kind.
            case R.id.et_nbyj_insert:
                //获取意见
                OperatorMyopinionType = "nbyj";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
                break;


            case R.id.ll_cld_shyj:
            case R.id.et_shyj_insert:
                OperatorMyopinionType = "shyj";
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
            case R.id.ll_cld_qtyj:
            case R.id.et_qtyj_insert:
                OperatorMyopinionType = "qtyj";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
                break;

            case R.id.tv_value_oper_date:
                //修改时间
                DialogUIUtils.showDatePick(baseActivity, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 1000 * 60, 1, 0, new DialogUIDateTimeSaveListener() {
                    @Override
                    public void onSaveSelectedDate(int tag, String selectedDate) {
                        tv_value_oper_date.setText(selectedDate);
                    }
                }).show();
                break;

        }
    }

    //个人意见的类型
    private String OperatorMyopinionType;
    /**
     * Input of the insert dialog. A successful insert reply clears it.
     */
    private EditText etShyjInsertInput;
    private GwblManager gwblManager;

    /**
     * 获取自定义意见
     */
    private void getMyopinions(String myOpinionType) {
        startLoadingDialog("加载中...");
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getMyopinion(SendOrReceiveFlag, dataid, String.valueOf(currPage), myOpinionType, handler);
    }

    /**
     * The reply GWBL_GET_LISTCUSTOMOPINIONS_LIST opens the insert dialog through
     * setNewInsertOpinion.
     */
    private void getListcustomopinions() {
        startLoadingDialog("加载中...");
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getListcustomopinions(handler);
    }

    /**
     * 把意见列表填入单选组
     *
     * @param rgGroup 单选组
     */
    public void addRadioOfShyj(RadioGroup rgGroup) {
        if (myopinionLists == null) {
            return;
        }
        int index = 0;
        for (GwblAuditOpinionList auditOpinion : myopinionLists) {
            RadioButton radioButton = new RadioButton(baseActivity);
            String string = auditOpinion.getOpinion();
            setRaidBtnAttribute(radioButton, string == null ? "" : string, index, myopinionLists.get(index).getId());
            rgGroup.addView(radioButton);
            // RadioGroup turns the added params into its own type, which extends LinearLayout's,
            // so the cast holds. Setting zero margins here replaces the 10,20,10,0 set in
            // setRaidBtnAttribute.
            LinearLayout.LayoutParams radioButtonLp = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
            radioButtonLp.setMargins(0, 0, 0, 0);
            radioButton.setLayoutParams(radioButtonLp);
            index++;
        }

    }

    /**
     * Dialog for adding an opinion. When custom opinions exist they are offered as radio choices
     * that fill the input; otherwise the list area is hidden, a title is shown and the keyboard is
     * raised. OK requires non-blank text and sends the request only when buttonOper is set;
     * otherwise it shows a toast and the dialog stays open.
     */
    private void setNewInsertOpinion() {

        final View radioGroupOfReceive = View.inflate(baseActivity, R.layout.dialog_insert_opinion_layout, null);
        final Dialog dialog_insert = DialogUIUtils.showCustomAlert(baseActivity, radioGroupOfReceive, Gravity.CENTER, true, false).show();

        RadioGroup rgGroup = (RadioGroup) radioGroupOfReceive.findViewById(R.id.rg_insertopinion);

        etShyjInsertInput = (EditText) radioGroupOfReceive.findViewById(R.id.et_shyj_insert_input);
        if (myopinionLists != null && myopinionLists.size() > 0) {
            addRadioOfShyj(rgGroup);
        } else {
            EditText et_shyj_insert_title = (EditText) radioGroupOfReceive.findViewById(R.id.et_shyj_insert_title);
            et_shyj_insert_title.setText(baseActivity.getResources().getString(R.string.title_detail_insert_title));
            etShyjInsertInput.requestFocus();
            // The one-second delay lets the dialog take focus before message 0 toggles the
            // keyboard.
            handlerKeyBoard.sendEmptyMessageDelayed(0, 1000);
            radioGroupOfReceive.findViewById(R.id.sl_customOpinion).setVisibility(View.GONE);
        }
        radioGroupOfReceive.findViewById(R.id.btn_insert_opinion_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp_addOpn = etShyjInsertInput.getText().toString().trim();
                if (StringUtils.isBlank(temp_addOpn)) {
                    ToastUtil.showMessage(baseActivity, "请输入新增意见!");
                    return;
                }
                if (buttonOper != null) {
                    startLoadingDialog("处理中...");
                    gwblManager = new GwblManager(baseActivity);
                    // The current page number and unitid go with the new text; the reply is
                    // GWBL_INSERT_AUDIT_OPINION.
                    gwblManager.DoInsertMyopinion(handler, SendOrReceiveFlag, dataid, temp_addOpn, OperatorMyopinionType, unitid, String.valueOf(currPage), buttonOper.getText());
                } else {
                    ToastUtil.showMessage(baseActivity, "未获取到办理节点!");
                    return;
                }

                DialogUIUtils.dismiss(dialog_insert);
                // Message 1 hides the keyboard half a second after the dialog closes.
                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
            }
        });
        radioGroupOfReceive.findViewById(R.id.btn_insert_opinion_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_insert);
                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
            }
        });

    }

    private EditText etEditOpinion;
    /**
     * Message 0 toggles the soft keyboard on devices that Utils.isPad does not report as pads.
     * Message 1 hides it, but only when some view has focus and the window has a token. Returning
     * false also lets Handler.handleMessage run.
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
                    InputMethodManager mInputMethodManager = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (baseActivity.getCurrentFocus() != null && baseActivity.getWindow().getDecorView().getWindowToken() != null)
                        mInputMethodManager.hideSoftInputFromWindow(baseActivity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
            return false;
        }
    });

    /**
     * 设置意见单选按钮的属性
     *
     * @param btnRadio btn
     * @param text     显示的文字
     * @param index    下标
     * @param tag      tag
     */
    private void setRaidBtnAttribute(RadioButton btnRadio, String text, int index, String tag) {
        if (btnRadio == null) {
            return;
        }
        btnRadio.setTextColor(getResources().getColor(R.color.black));
        btnRadio.setId(index);
        btnRadio.setTag(tag);
        btnRadio.setTextSize(20);
        text = text.replaceAll("\r", "").replaceAll("\n", "");
        btnRadio.setText(text);
        btnRadio.setPadding(2, 0, 2, 0);
        // setTextAlignment exists from API 17, so older versions skip it.
        if (Build.VERSION.SDK_INT >= 17) {
            btnRadio.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }
        btnRadio.setGravity(Gravity.CENTER);
        btnRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored text is the shown text with line breaks removed, so the edit dialog
                // is prefilled without them.
                shyjButtonSelectText = btnRadio.getText().toString();
                shyjButtonSelectID = btnRadio.getTag().toString();
                // Also fills the insert dialog's input when one has been created.
                if (etShyjInsertInput != null) {
                    etShyjInsertInput.setText(shyjButtonSelectText);
                }
            }
        });
        LinearLayout.LayoutParams radioButtonLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        radioButtonLp.setMargins(10, 20, 10, 0);
        btnRadio.setLayoutParams(radioButtonLp);
    }

    //编辑和删除的时候 点击的按钮的内容
    private String shyjButtonSelectText;
    //用于删除意见的shyjid
    private String shyjButtonSelectID;

    /**
     * 操作者意见
     */
    private void callShyjEdit() {
        shyjButtonSelectText = "";
        shyjButtonSelectID = "";
        if (StringUtils.isBlank(OperatorMyopinionType)) {
            return;
        }
        if (myopinionLists == null || myopinionLists.size() == 0) {
            //查询自定的意见
            shyjButtonSelectText = "";
            getListcustomopinions();
        } else {
            final View view = View.inflate(baseActivity, R.layout.custom_dialog_layout, null);
            final Dialog dialog = DialogUIUtils.showCustomAlert(baseActivity, view, Gravity.CENTER, true, false).show();

            RadioGroup radioGrounp = (RadioGroup) view.findViewById(R.id.hobby);
            addRadioOfShyj(radioGrounp);
            view.findViewById(R.id.btn_ShyjInsert).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operatorTypeOfMyopinion = GWBL_OPERATOR_INSERT;
                    DialogUIUtils.dismiss(dialog);
                    shyjButtonSelectText = "";
                    getListcustomopinions();

                }
            });
            view.findViewById(R.id.btn_ShyjEdit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit needs a selected radio; its text prefills the edit dialog.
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
                    // Delete needs the selected opinion id. The request sends currUnitId and the
                    // current page, and the reply is GWBL_DEL_OPINION.
                    if (StringUtils.isBlank(shyjButtonSelectID)) {
                        ToastUtil.showMessage(baseActivity, "请选择要删除的意见!");
                        return;
                    }
                    startLoadingDialog("处理中...");
                    operatorTypeOfMyopinion = GWBL_OPERATOR_DELETE;
                    gwblManager = new GwblManager(baseActivity);
                    gwblManager.DodeleteMyopinion(handler, SendOrReceiveFlag, dataid, String.valueOf(currPage), currUnitId, shyjButtonSelectID);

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
    }

    /**
     * The opinion whose id matches is updated in place, and every entry, changed or not, is copied
     * in the same order. For ids {a,b} and id b, only b's text changes; the list is swapped in
     * only when non-empty.
     */
    private void updateMyopinions(String operator_shyj_pyyj_value, String shyjButtonSelectID) {
        myopinionListsNew = new ArrayList<>();
        for (GwblAuditOpinionList list : myopinionLists) {
            if (list.getId().equals(shyjButtonSelectID)) {
                list.setOpinion(operator_shyj_pyyj_value);
                myopinionListsNew.add(list);
            } else {
                myopinionListsNew.add(list);
            }
        }
        if (myopinionListsNew.size() > 0) {
            myopinionLists = myopinionListsNew;
        }
    }

    /**
     * Last text sent by the edit dialog.
     */
    private String editShyjTest;

    /**
     * Edits the selected opinion: the input is prefilled with its text, and OK sends the new text
     * with its id. buttonOper must have been set by an edit broadcast, because its text is sent
     * along; without it OK shows a toast and the dialog stays open.
     */
    private void CallEditSelectShyj() {

        final View view = View.inflate(baseActivity, R.layout.dialog_shyj_layout, null);
        final Dialog dialog_input = DialogUIUtils.showCustomAlert(baseActivity, view, Gravity.CENTER, true, false).show();
        etEditOpinion = (EditText) view.findViewById(R.id.et_input_shyj);
        etEditOpinion.setText(shyjButtonSelectText);
        etEditOpinion.requestFocus();
        handlerKeyBoard.sendEmptyMessageDelayed(0, 500);
        // The listener keeps this dialog's own input, since etEditOpinion is replaced when another
        // dialog opens.
        final EditText etEditShyj = etEditOpinion;
        view.findViewById(R.id.btn_shyj_input_ok).setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                // The text is sent as typed, without trimming.
                editShyjTest = etEditShyj.getText().toString();
                if (buttonOper == null) {
                    ToastUtil.showMessage(baseActivity, "未获取到办理节点!");
                    return;
                }
                DialogUIUtils.dismiss(dialog_input);
                startLoadingDialog("处理中...");
                gwblManager = new GwblManager(baseActivity);
                // The reply arrives as GWBL_EDIT_AUDIT_OPINION.
                gwblManager.DoEditMyopinion(handler, SendOrReceiveFlag, dataid, editShyjTest, OperatorMyopinionType, unitid, String.valueOf(currPage), shyjButtonSelectID, buttonOper.getText());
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

    /*服务器返回的数据处理*/
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            // Replies that arrive after the fragment is detached are dropped.
            if (getActivity() == null) {
                return;
            }
            // Runs for every message, including 10000, so any reply ends the loading dialog.
            closeLoadingDialog();
            switch (msg.what) {
                case YCSZFBaseManager.GWBL_GET_CHULIDAN_UNIT:
                    //责任单位分支查询成功以后 判断是否只是有一个单位的分支 并且设置 页里面的显示按钮信息
                    SetUnitSwitchButton(msg);
                    break;
                case YCSZFBaseManager.GWBL_GET_ALL_FORM_BY_UNITID://获取整个表单信息
                    //设置表单各部分信息的内容
                    setDetailInfoByUnitIdAndFormIndex(msg);
                    break;

                case YCSZFBaseManager.GWBL_GET_AUDIT_OPINION_LIST:
                    myopinionLists = (List<GwblAuditOpinionList>) msg.obj;
                    callShyjEdit();
                    break;
                case YCSZFBaseManager.GWBL_EDIT_AUDIT_OPINION:
                    //编辑成功
                    if (((String) msg.obj).contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "保存成功!");
                        // Reloading the unit's pages brings the changed opinion into the list.
                        CallGetFormInfoByUnitId(currUnitId);
                        // Already on the handler's thread; runOnUiThread then runs the keyboard
                        // hide at once.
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
                case YCSZFBaseManager.GWBL_DEL_OPINION:
                    //删除成功
                    if (((String) msg.obj).contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "删除成功!");
                        CallGetFormInfoByUnitId(currUnitId);
                    } else {
                        ToastUtil.showMessage(baseActivity, "删除失败!");
                    }
                    break;


                case YCSZFBaseManager.GWBL_GET_LISTCUSTOMOPINIONS_LIST:
                    //新增意见
                    myopinionLists = (List<GwblAuditOpinionList>) msg.obj;
                    setNewInsertOpinion();
                    break;

                case YCSZFBaseManager.GWBL_INSERT_AUDIT_OPINION:
                    //插入成功
                    if (((String) msg.obj).contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "新增成功!");
                        CallGetFormInfoByUnitId(currUnitId);
                        // The insert dialog has set this input before any insert reply can arrive.
                        etShyjInsertInput.setText("");
                    } else {
                        ToastUtil.showMessage(baseActivity, "新增失败!");
                    }
                    break;
                case YCSZFBaseManager.OPERATOR_SendChuLiDanToServerReceive:
                    //保存成功之后
                    if (((String) msg.obj).contains("\"success\":true")) {
                        showToast("保存成功！");
                        // The changes were sent. Reuses the refresh path: the save button is turned
                        // off and the current unit is redrawn.
                        realChangeFields.clear();
                        handler.sendEmptyMessage(10000);
                    }
                    break;
                // Disables the host's save button, refreshes the current unit's button label and
                // clicks it. The click then redraws page 1, reapplies the editable fields, locks
                // other units and scrolls to the top.
                case 10000:
                    ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(false);//保存之后按钮不可用

                    Button button = findView(Integer.valueOf(currUnitId));
                    if (button != null) {
                        List<GwblFromIndexInfoOfChuLiDan> listSheet = MapUnitFromsShyj.get(currUnitId);
                        // The first page's header wins; otherwise the title_send_from_header
                        // string is used.
                        if (listSheet != null && listSheet.size() > 0 && !TextUtils.isEmpty(listSheet.get(0).getFormheader())) {
                            formheader = listSheet.get(0).getFormheader();
                        } else {
                            formheader = baseActivity.getResources().getString(R.string.title_send_from_header);
                        }
                        if (!TextUtils.isEmpty(formheader)) {
                            button.setText(formheader);
                        }
                        // performClick runs the button's listener immediately, inside this
                        // message.
                        button.performClick();
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Names of fields whose shown value differs from cld. The watchers and the spinner listener
     * add or remove names, and its size decides whether the host's save button is enabled.
     */
    private ArrayList<String> realChangeFields;

    /**
     * 设置编辑字段的监听事件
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
            //确定是那个字段做的改变
            switch (fields) {
                case "unitName":      //单位名称
                    String unitName = !TextUtils.isEmpty(cld.getUnitName()) ? cld.getUnitName() : "";
                    if (!unitName.equals(s.toString())) {
                        // Adding only when absent keeps each name in the list at most once.
                        if (!realChangeFields.contains(this.fields)) {
                            realChangeFields.add(fields);
                        }
                    } else {
                        if (realChangeFields.contains(this.fields)) {
                            realChangeFields.remove(fields);
                        }
                    }
                    break;

                case "djsj":      //登记时间
                    String djsj = !TextUtils.isEmpty(cld.getDjsj()) ? cld.getDjsj() : "";
                    if (!djsj.equals(s.toString())) {
                        if (!realChangeFields.contains(this.fields)) {
                            realChangeFields.add(fields);
                        }
                    } else {
                        if (realChangeFields.contains(this.fields)) {
                            realChangeFields.remove(fields);
                        }
                    }
                    break;

                case "assDocSeq":
                    String assDocSeq = cld.getAssDocSeq() != null ? cld.getAssDocSeq().toString() : "";
                    if (!assDocSeq.equals(s.toString())) {
                        if (!realChangeFields.contains(this.fields)) {
                            realChangeFields.add(fields);
                        }
                    } else {
                        if (realChangeFields.contains(this.fields)) {
                            realChangeFields.remove(fields);
                        }
                    }
                    break;

                case "oa_title":  //标题
                    String oa_title = !TextUtils.isEmpty(cld.getOa_title()) ? cld.getOa_title() : "";
                    if (!oa_title.equals(s.toString())) {
                        if (!realChangeFields.contains(this.fields)) {
                            realChangeFields.add(fields);
                        }
                    } else {
                        if (realChangeFields.contains(this.fields)) {
                            realChangeFields.remove(fields);
                        }
                    }
                    break;
                case "cpy":
                    // Empty text counts as 0, and the number is compared with cld.getCpy(). Text
                    // that is not an integer makes Integer.parseInt throw.
                    String cpy = TextUtils.isEmpty(s.toString()) ? "0" : s.toString();
                    int cpyInt = Integer.parseInt(cpy);
                    if (cld.getCpy() != cpyInt) {
                        if (!realChangeFields.contains(this.fields)) {
                            realChangeFields.add(fields);
                        }
                    } else {
                        if (realChangeFields.contains(this.fields)) {
                            realChangeFields.remove(fields);
                        }
                    }
                    break;
            }
            // The save button follows the list: on while any field differs, off when all match
            // again.
            if (realChangeFields.size() > 0) {
                ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(true);
            } else {
                ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(false);
            }
        }
    }

    /**
     * Returns the names in realChangeFields order. For {"oa_title","security"} it builds
     * "oa_title,security," and returns {"oa_title","security"}, since split drops the trailing
     * empty part. An empty list gives "" and returns a single empty string.
     */
    private String[] getRealChangeList(GwblDetailOfChulidaData2.DataBean detailOfChulidaData2) {
        StringBuffer sb = new StringBuffer();
        for (String field : realChangeFields) {
            // Only security, unitName, djsj, oa_title and assDocSeq are copied into the bean and the
            // returned names. Any other name in realChangeFields, such as cpy, is left out.
            if (field.equals("security")) {       //密级
                sb.append("security,");
                // 获取下拉框的值
                String secValue = TextUtils.isEmpty(spinnerSecurity.getSelectedItem().toString()) ? "" : spinnerSecurity.getSelectedItem().toString();
                detailOfChulidaData2.setSecurity(secValue);
            } else if (field.equals("unitName")) {   //单位名称
                sb.append("unitName,");
                detailOfChulidaData2.setUnitName(tv_value_unitName.getText().toString().trim());
            } else if (field.equals("djsj")) {   //登记时间
                sb.append("djsj,");
                // The djsj value is read from the date view.
                detailOfChulidaData2.setDjsj(tv_value_oper_date.getText().toString());
            } else if (field.equals("oa_title")) {   //标题
                sb.append("oa_title,");
                detailOfChulidaData2.setOa_title(oa_title.getText().toString().trim());
            } else if (field.equals("assDocSeq")) {   //序号
                sb.append("assDocSeq,");
                detailOfChulidaData2.setAssDocSeq(tv_value_assDocSeq.getText().toString());
            }
        }
        return sb.toString().split(",");
    }

    /**
     * 设置控件内容是否可编辑
     *
     * @param isEditable 此次可编辑，还是不可编辑
     */
    public void SetFieldsEnable(boolean isEditable) {
        if (editfieldslist == null || editfieldslist.length == 0) {
            return;
        }
        // This list is created on the first call and kept after it, so switching units, a reload
        // or a new edit broadcast keeps the changes tracked so far. Listeners attached by earlier
        // calls stay attached and write into the same list.
        if (realChangeFields == null) {
            realChangeFields = new ArrayList<>();
        }
        for (String field : editfieldslist) {
            if (field.equals("security")) {
                spinnerSecurity.setBackgroundResource(R.drawable.spinner_dro);
                // setOnItemSelectedListener replaces the previous listener, unlike the text
                // watchers below. The value is compared as text, so if cld's security is not one
                // of the options, the shown item differs and is counted as changed.
                spinnerSecurity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String secValue = spinnerSecurity.getItemAtPosition(position).toString();
                        String security = TextUtils.isEmpty(cld.getSecurity()) ? "" : cld.getSecurity();
                        if (!security.equals(secValue)) {
                            if (!realChangeFields.contains("security")) {
                                realChangeFields.add("security");
                            }
                            ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(true);
                        } else {
                            if (realChangeFields.contains("security")) {
                                realChangeFields.remove("security");
                            }
                            // The save button turns off only when no other field is still marked
                            // changed.
                            if (realChangeFields.size() == 0) {
                                ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(false);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                spinnerSecurity.setEnabled(isEditable);
            } else if (field.equals("unitName")) {   //单位名称
                tv_value_unitName.setEnabled(isEditable);
                tv_value_unitName.setBackgroundResource(R.drawable.selector_input);
                // Every call adds one more watcher to this view.
                tv_value_unitName.addTextChangedListener(new MyTextWatcher("unitName"));
            } else if (field.equals("djsj")) {   //登记时间
                tv_value_oper_date.setEnabled(isEditable);
                tv_value_oper_date.setBackgroundResource(R.drawable.selector_input);
                tv_value_oper_date.addTextChangedListener(new MyTextWatcher("djsj"));
            } else if (field.equals("oa_title")) {   //标题
                oa_title.setEnabled(isEditable);
                oa_title.setBackgroundResource(R.drawable.selector_input);
                oa_title.addTextChangedListener(new MyTextWatcher("oa_title"));
            } else if (field.equals("shyj")) {
                et_shyj_insert.setEnabled(isEditable);
                et_shyj_insert.setClickable(isEditable);
                et_shyj_insert.setBackgroundResource(R.drawable.selector_input);
                et_shyj_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                listViewOpinionShyj.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                isCanEditshyj = 1;
                ll_cld_shyj.setClickable(isEditable);
            } else if (field.equals("nbyj")) {
                et_nbyj_insert.setEnabled(isEditable);
                et_nbyj_insert.setClickable(isEditable);
                et_nbyj_insert.setBackgroundResource(R.drawable.selector_input);
                et_nbyj_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                listViewOpinionNbyj.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                isCanEditnbyj = 1;
                ll_cld_nbyj.setClickable(isEditable);
            } else if (field.equals("bljg")) {
                et_bljg_insert.setEnabled(isEditable);
                et_bljg_insert.setClickable(isEditable);
                et_bljg_insert.setBackgroundResource(R.drawable.selector_input);
                et_bljg_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                listViewOpinionBljg.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                isCanEditbljg = 1;
                ll_cld_bljg.setClickable(isEditable);
            } else if (field.equals("ldps")) {
                et_ldps_insert.setEnabled(isEditable);
                et_ldps_insert.setClickable(isEditable);
                et_ldps_insert.setBackgroundResource(R.drawable.selector_input);
                listViewOpinionLdps.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                et_ldps_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                isCanEditldps = 1;
                ll_cld_ldps.setClickable(isEditable);
            } else if (field.equals("qtyj")) {
                et_qtyj_insert.setEnabled(isEditable);
                et_qtyj_insert.setClickable(isEditable);
                et_qtyj_insert.setBackgroundResource(R.drawable.selector_input);
                listViewOpinionQtyj.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                et_qtyj_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                isCanEditqtyj = 1;
                ll_cld_qtyj.setClickable(isEditable);
            } else if (field.equals("sequence")) {
                tv_value_assDocSeq.setEnabled(isEditable);
                tv_value_assDocSeq.setBackgroundResource(R.drawable.selector_input);
                tv_value_assDocSeq.addTextChangedListener(new MyTextWatcher("assDocSeq"));
            }

        }
    }

    @Override
    public int getLayoutResID() {
        // Layout that holds every view bound in initView.
        return R.layout.task_detail_activity2_viewtab4;
    }

    @Override
    public void initListener() {

        btn_prePage.setOnClickListener(this);
        btn_nextPage.setOnClickListener(this);
        et_nbyj_insert.setOnClickListener(this);
        et_ldps_insert.setOnClickListener(this);
        et_bljg_insert.setOnClickListener(this);
        et_shyj_insert.setOnClickListener(this);
        et_qtyj_insert.setOnClickListener(this);
        tv_value_oper_date.setOnClickListener(this);
        ll_cld_bljg.setOnClickListener(this);
        ll_cld_nbyj.setOnClickListener(this);
        ll_cld_shyj.setOnClickListener(this);
        ll_cld_ldps.setOnClickListener(this);
        ll_cld_qtyj.setOnClickListener(this);
    }

    /**
     * A page past the end is clamped back and nothing is redrawn: with 3 pages, "next" on page 3
     * makes it 4, which is reset to 3. The pager only shows when the current unit has more than
     * one page in the map, so the map entry used below exists.
     */
    private void setFormDetailInfo() {
        if (currPage == -1) {
            return;
        }
        if (currPage > totalPage) {
            currPage = totalPage;
            return;
        }
        // Each end disables its own button: on page 3 of 3 "next" turns off, and on page 1
        // "previous" turns off.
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

        List<GwblFromIndexInfoOfChuLiDan> fromInfoOfChuLiDans = MapUnitFromsShyj.get(currUnitId);
        if (fromInfoOfChuLiDans != null && fromInfoOfChuLiDans.size() > 0) {
            // The page count is taken again from the map, because a reload may have changed it.
            totalPage = fromInfoOfChuLiDans.size();
        }
        tv_page_number.setText(currPage + "/" + totalPage);
        GwblFromIndexInfoOfChuLiDan fromInfo = null;
        //获取当前页的 签发单信息
        for (GwblFromIndexInfoOfChuLiDan i : fromInfoOfChuLiDans) {
            if (i.getFormindex() == currPage) {
                fromInfo = i;
                break;
            }
        }
        // With no matching page the old lists stay on screen, though the page label already
        // changed.
        if (fromInfo == null) {
            return;
        }
        setFormInfoOfShyj(fromInfo);
    }
}
