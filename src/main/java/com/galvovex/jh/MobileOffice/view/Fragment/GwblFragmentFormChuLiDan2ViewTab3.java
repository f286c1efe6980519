/*
 * Shows one received-document processing form and lets the user change its header fields and its
 * three opinion sections: nbyj, ldps and bljg. initData fills the header from the bean passed in
 * the arguments and then asks GwblManager for the form's units. The network calls here pass
 * handler, which dispatches each reply on msg.what. For each unit a switch button is built and its
 * pages are fetched into MapUnitFromsShyj, keyed by unit id; each fetched reply then re-clicks the
 * current unit's button through message 10000, which redraws the title and page 1. Broadcasts from
 * the host activity drive edit mode and saving: the edit broadcast supplies the editable field
 * list and the operator node, and the save broadcast sends only the fields recorded in
 * realChangeFields. Opinion changes run as a chain: load preset opinions, show a choice dialog,
 * then insert, edit or delete, and on success reload the current unit's pages.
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
 * 收文处理单title和审阅意见
 */
public class GwblFragmentFormChuLiDan2ViewTab3 extends JHZWBaseFragment {
    private TableLayout detailsTable;
    private LinearLayout ll_cld_nbyj; //内部意见
    private LinearLayout ll_cld_ldps; //领导批示
    private LinearLayout ll_cld_bljg; //办理结果
    private LinearLayout ll_button;
    private LinearLayout ll_papaerSwitch;
    private int Fromindex = 1;
    private ScrollView scrCld;
    /**
     * Shared by both SetSpinner calls, so it holds whichever array was loaded last; the selection
     * loop in SetSpinner reads it right after it is assigned.
     */
    private String[] optionArray;             //下拉选项数组
    private GwblManager gwblManager;          //管理类
    private TextView task_detail_title;       //标题(正文)
    private TextView et_bljg_insert;          //办理结果
    private MyListView listViewOpinionNbyj;   //内部意见
    private MyListView listViewOpinionLdps;   //领导批示
    private MyListView listViewOpinionBljg;   //办理结果
    /**
     * Replaced on each setShyj call, so it only refers to the adapter of the section drawn last;
     * each list view keeps its own adapter.
     */
    private GwblOpinionOfCLDAdapter gwblOpinionAdapter;
    private TextView et_ldps_insert;
    private TextView et_nbyj_insert;
    /**
     * Section ("nbyj", "ldps" or "bljg") that the current add, edit or delete chain works on. It
     * is set on a click before getMyopinions, then read by callShyjEdit and sent with the insert
     * and edit requests.
     */
    private String OperatorMyopinionType;
    /**
     * Unit that opinions are written under. It starts as the "unitid" argument and is replaced by
     * the save broadcast's unitid extra. Opinion editing is locked while the shown unit currUnitId
     * differs from it.
     */
    private String unitid;

    private List<GwblFromIndexInfoOfChuLiDan> lstFromIndex;
    /**
     * Preset opinions for the current section. Each section click resets it to empty, and the
     * server reply then replaces it; it is also reused for the custom opinions shown in the add
     * dialog.
     */
    public List<GwblAuditOpinionList> myopinionLists = new ArrayList<>();
    public List<GwblAuditOpinionList> myopinionListsNew = new ArrayList<>();
    private Button btn_prePage;
    private Button btn_nextPage;
    private TextView tv_page_number;
    private Spinner spinnerSecurity;
    private Spinner spinnerUrgen;
    private TextView tv_value_receive_swrq;
    private EditText oa_title;
    private String dataid;
    /**
     * Unit whose pages are on screen. It serves as the key into MapUnitFromsShyj and as the view
     * id of that unit's switch button.
     */
    private String currUnitId;
    /**
     * Pages of each unit keyed by the unit id as text. A new reply for a unit replaces that unit's
     * whole list.
     */
    private Map<String, List<GwblFromIndexInfoOfChuLiDan>> MapUnitFromsShyj = new HashMap<>();
    private EditText tv_value_unitName;
    private EditText tv_value_wh;
    private EditText tv_value_cpy;
    private EditText tv_value_oa_keyword;
    /**
     * 1-based page within the current unit. Page n is the entry whose formindex equals n, not the
     * n-th list element.
     */
    private int currPage = 1;
    /**
     * Number of stored pages for the current unit, taken from the size of its list.
     */
    private int totalPage = 1;
    /**
     * Passed unchanged to every GwblManager call in this class. When the argument bundle lacks the
     * key, getInt gives 0.
     */
    private int SendOrReceiveFlag = 2;   //送文or收文标志
    /**
     * Form as loaded. The text watchers and the spinner listener compare against it to tell a real
     * change from a value typed back to the original; edits never write into it.
     */
    private GwblDetailOfChulidaData2.DataBean cld;
    /**
     * 1 while the bljg section accepts taps to edit opinions, 0 while it does not; the click
     * handlers return early on 0. The two flags below work the same way for ldps and nbyj.
     */
    private int isCanEditbljg;
    private int isCanEditldps;
    private int isCanEditnbyj;
    /**
     * Records the last action picked in the opinion choice dialog: insert, edit or delete.
     */
    private String operatorTypeOfMyopinion = "";
    private EditText etEditOpinion;
    private String editShyjTest;
    /**
     * Input of the most recent add dialog. Preset radio buttons write into it, and a successful
     * insert clears it.
     */
    private EditText etShyjInsertInput;
    /**
     * Text and opinion id of the preset last tapped in the choice dialog. callShyjEdit clears
     * both; edit needs the text and delete needs the id.
     */
    private String shyjButtonSelectText;
    private String shyjButtonSelectID;
    private List<GwblDetailShyjStep2Data> listOpinionLdps = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionNbyj = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionBljg = new ArrayList<>();
    /**
     * Names of the fields the user may edit. They come from the edit broadcast's comma-separated
     * list, or from the global field config when units are switched. While it is null, save is
     * refused.
     */
    private String[] editfieldslist;
    private MyReceiver receiver;
    /**
     * Operator node taken from the edit broadcast; its text is sent with inserted and edited
     * opinions.
     */
    private GwblChulidanOperatorButton.DataBean buttonOper;
    /**
     * Form title text. It starts from the argument bean and is overwritten from page data whenever
     * a unit is shown.
     */
    private String formheader = "";
    private EditText tv_value_nbr;
    private EditText tv_value_zbr;
    private EditText tv_value_fhr;
    /**
     * Names of editable fields whose current value differs from cld. The list drives the
     * activity's save button and decides which fields getRealChangeList copies and sends.
     */
    private ArrayList<String> realChangeFields;

    public static GwblFragmentFormChuLiDan2ViewTab3 newInstance() {
        return new GwblFragmentFormChuLiDan2ViewTab3();
    }

    /**
     * Only binds views. initData and initListener use these fields, so they rely on this having
     * run first.
     */
    @Override
    public void initView() {
        scrCld = findView(R.id.scrollView_cld);
        scrCld.scrollTo(0, 0);
        tv_page_number = findView(R.id.tv_page_number); //页码
        ll_button = findView(R.id.tr_switch_unit);
        //处理单中的标题文字
        task_detail_title = findView(R.id.task_detail_title);
        //收文处理单部分字体
        tv_value_unitName = findView(R.id.tv_value_unitName); //单位名称
        tv_value_wh = findView(R.id.tv_value_wh); //序号(文号)
        tv_value_cpy = findView(R.id.tv_value_cpy);  //份数
        spinnerSecurity = findView(R.id.spin_cld_value_sfgk); //发布范围
        spinnerUrgen = findView(R.id.spin_cld_value_jjcd); //紧急程度
        tv_value_receive_swrq = findView(R.id.tv_value_receive_swrq); //收文日期
        oa_title = findView(R.id.tv_value_oa_title);  //标题
        tv_value_oa_keyword = findView(R.id.tv_value_oa_keyword);  //关键字
        //内部意见------------------------
        listViewOpinionNbyj = findView(R.id.lv_nbyj); //内部意见
        //领导批示----------------------
        listViewOpinionLdps = findView(R.id.lv_ldps); //领导批示
        //办理结果--------
        listViewOpinionBljg = findView(R.id.lv_bljg); //办理结果
        //添加内部意见、领导批示、办理结果
        et_nbyj_insert = findView(R.id.et_nbyj_insert);
        et_ldps_insert = findView(R.id.et_ldps_insert);
        et_bljg_insert = findView(R.id.et_bljg_insert);

        ll_papaerSwitch = findView(R.id.ll_papaerSwitch);
        detailsTable = findView(R.id.task_detail_tablelayout);
        btn_prePage = findView(R.id.btn_prePage);
        btn_nextPage = findView(R.id.btn_nextPage);

        ll_cld_nbyj = findView(R.id.ll_cld_nbyj); //内部意见
        ll_cld_ldps = findView(R.id.ll_cld_ldps); //领导批示
        ll_cld_bljg = findView(R.id.ll_cld_bljg); //办理结果

        tv_value_nbr = findView(R.id.tv_value_nbr);
        tv_value_zbr = findView( R.id.tv_value_zbr);
        tv_value_fhr = findView( R.id.tv_value_fhr);
    }

    @Override
    public void initData() {
        //获取传过来的数据
        Bundle bundle = getArguments();
        // Without arguments, cld stays null, and SetDetailByChulidanExceptShyj below reads it
        // directly, so the fragment must be given a bundle holding "cld".
        if (bundle != null) {
            cld = (GwblDetailOfChulidaData2.DataBean) bundle.getSerializable("cld");
            dataid = bundle.getString("dataid");
            currUnitId = bundle.getString("unitid");
            unitid = currUnitId;
            SendOrReceiveFlag = bundle.getInt("SendOrReceiveFlag");

            // When the bean has no header, formheader stays empty and later code falls back to
            // default titles.
            if (null != cld.getFormheader()) {
                formheader = cld.getFormheader().toString();
            }

        }

        SetDetailByChulidanExceptShyj(cld);
        // Start read-only. SetFieldsEnable later enables only the configured fields.
        setDetailEditEnable(false);

        gwblManager = new GwblManager(baseActivity);
        //一次性获取数据
        gwblManager.getChulidanUnit(handler, SendOrReceiveFlag, dataid, unitid);

        regeditBroadcastReceiver();

        // Page 1 is showing, so there is no previous page.
        if (this.currPage == 1) {
            btn_prePage.setEnabled(false);
        }

        // Applies a field list only if one is already set at this point.
        if (editfieldslist != null && editfieldslist.length > 0) {
            SetFieldsEnable(true);
        }
    }

    /**
     * Listens for the host's edit and save actions. From Android 13 the receiver is registered as
     * not exported; on older versions senders must hold RECEIVER_PERMISSION.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and removing pending messages keeps late broadcasts and network replies
        // from touching views after the fragment is gone.
        baseActivity.unregisterReceiver(receiver);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void SetDetailByChulidanExceptShyj(GwblDetailOfChulidaData2.DataBean cld) {
        // Unit name and sequence treat the literal text "null" as empty. cpy is shown as its
        // number even when it is 0.
        tv_value_unitName.setText(TextUtils.isEmpty(cld.getUnitName()) || cld.getUnitName().equals("null") ? "" : cld.getUnitName());
        tv_value_wh.setText(TextUtils.isEmpty(cld.getSequence()) || cld.getSequence().equals("null") ? "" : cld.getSequence());
        tv_value_cpy.setText(String.valueOf(cld.getCpy()));
        tv_value_oa_keyword.setText(cld.getOa_keyword());
        SetSpinner("security", cld);
        SetSpinner("urgen", cld);
        tv_value_receive_swrq.setText(TextUtils.isEmpty(cld.getDjsj()) ? "" : cld.getDjsj());
        oa_title.setText(TextUtils.isEmpty(cld.getOa_title()) ? "" : cld.getOa_title());

        tv_value_nbr.setText(TextUtils.isEmpty(cld.getNbr()) ? "" : cld.getNbr());
        tv_value_zbr.setText(TextUtils.isEmpty(cld.getZbr()) ? "" : cld.getZbr());
        tv_value_fhr.setText(TextUtils.isEmpty(cld.getFhr()) ? "" : cld.getFhr());
    }

    /**
     * Switches the header fields and all three opinion sections together, including the isCanEdit
     * flags; spinnerUrgen and the keyword field are left as they are.
     */
    public void setDetailEditEnable(boolean enable) {
        if (spinnerSecurity != null) {
            spinnerSecurity.setEnabled(enable);
        }
        tv_value_unitName.setEnabled(enable);
        tv_value_cpy.setEnabled(enable);
        tv_value_receive_swrq.setEnabled(enable);
        oa_title.setEnabled(enable);
        ll_cld_nbyj.setClickable(enable);
        ll_cld_bljg.setClickable(enable);
        ll_cld_ldps.setClickable(enable);

        if (enable) {
            isCanEditnbyj = 1;
            isCanEditldps = 1;
            isCanEditbljg = 1;
        } else {
            isCanEditnbyj = 0;
            isCanEditldps = 0;
            isCanEditbljg = 0;
        }

        et_nbyj_insert.setEnabled(enable);
        et_bljg_insert.setEnabled(enable);
        et_ldps_insert.setEnabled(enable);
        tv_value_wh.setEnabled(enable);
    }


    /**
     * 设置下拉菜单的数据， 秘密(security); 缓急(urgen)
     */
    private void SetSpinner(String type, GwblDetailOfChulidaData2.DataBean cld) {
        // Builds the adapter from the matching string array, then selects the first option equal
        // to the trimmed bean value. Example: if the value equals option 2, selection 2 is set and
        // the loop stops. With no match the spinner keeps position 0.
        Spinner s;
        String defaultValue = "";
        ArrayAdapter<String> adapter = null;
        if (type.equals("security")) {
            if (!StringUtils.isEmpty(cld.getSecurity())) {
                defaultValue = cld.getSecurity().trim(); //秘密
            }
            optionArray = getResources().getStringArray(R.array.optionArrayOfSecurity);
            s = spinnerSecurity;
            adapter = new ArrayAdapter<String>(baseActivity, android.R.layout.simple_spinner_item, optionArray);
        } else if (type.equals("urgen")) {
            if (!StringUtils.isEmpty(cld.getUrgen())) {
                defaultValue = cld.getUrgen().trim();    //缓急
            }
            optionArray = getResources().getStringArray(R.array.optionArrayOfUrgen);
            s = spinnerUrgen;
            adapter = new ArrayAdapter<String>(baseActivity, android.R.layout.simple_spinner_item, optionArray);
        } else {
            s = null;
        }
        s.setGravity(Gravity.LEFT);
        // Minimum width is twice the form_text_size integer resource.
        s.setMinimumWidth(baseActivity.getResources().getInteger(R.integer.form_text_size) * 2);
        s.setAdapter(adapter);
        //选中第一个与默认值相同的选项,没有则不设置
        for (int i = 0; i < optionArray.length; i++) {
            if (optionArray[i].equals(defaultValue)) {
                s.setSelection(i);
                return;
            }
        }
    }


    /**
     * 获取审阅意见构造方法
     */
    private void setShyj(List<GwblDetailShyjStep2Data> listOpinion, final String type) {
        //type: nbyj,
        if ("nbyj".equals(type)) {
            // Each type branch stores the list in its own field, gives its list view a new
            // adapter, resizes that view for the new rows, and attaches the tap listener.
            listOpinionNbyj = listOpinion;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionNbyj);
            listViewOpinionNbyj.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionNbyj);
            //listViewOpinionNbyj的项目的点击事件
            listViewOpinionNbyj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Item taps pass through the same gate as the section clicks in onClick.
                    // Preset opinions for this section are loaded only when isCanEditnbyj is 1.
                    if (isCanEditnbyj == 0) {
                        return;
                    }

                    OperatorMyopinionType = "nbyj";
                    myopinionLists = new ArrayList<>();
                    //获取已有的意见
                    getMyopinions(OperatorMyopinionType);
                }
            });

            // A null or empty list shows the insert field instead of the list, so an empty section
            // still offers something to tap to add an opinion.
            if (listOpinion == null || listOpinion.size() == 0) {
                et_nbyj_insert.setVisibility(View.VISIBLE);
                listViewOpinionNbyj.setVisibility(View.GONE);
            } else {
                et_nbyj_insert.setVisibility(View.GONE);
                listViewOpinionNbyj.setVisibility(View.VISIBLE);
            }
        }

        // Same steps as for nbyj, with the ldps list view, flag and insert field.
        if ("ldps".equals(type)) {
            listOpinionLdps = listOpinion;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionLdps);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionLdps);
            //listViewOpinionLdps的项目点击事件
            listViewOpinionLdps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isCanEditldps == 0) {
                        return;
                    }

                    OperatorMyopinionType = "ldps";
                    myopinionLists = new ArrayList<>();
                    //获取已有的意见
                    getMyopinions(OperatorMyopinionType);
                }
            });
            // Empty or null ldps data shows the insert field in place of the list.
            if (listOpinion == null || listOpinion.size() == 0) {
                et_ldps_insert.setVisibility(View.VISIBLE);
                listViewOpinionLdps.setVisibility(View.GONE);
            } else {
                et_ldps_insert.setVisibility(View.GONE);
                listViewOpinionLdps.setVisibility(View.VISIBLE);
            }
        }

        // Same steps as for nbyj, with the bljg list view, flag and insert field.
        if ("bljg".equals(type)) {
            listOpinionBljg = listOpinion;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionBljg);
            listViewOpinionBljg.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionBljg);
            //listViewOpinionBljg的项目点击事件
            listViewOpinionBljg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isCanEditbljg == 0) {
                        return;
                    }

                    OperatorMyopinionType = "bljg";
                    myopinionLists = new ArrayList<>();
                    //获取已有的意见
                    getMyopinions(OperatorMyopinionType);
                }
            });

            // Empty or null bljg data shows the insert field in place of the list.
            if (listOpinion == null || listOpinion.size() == 0) {
                et_bljg_insert.setVisibility(View.VISIBLE);
                listViewOpinionBljg.setVisibility(View.GONE);
            } else {
                et_bljg_insert.setVisibility(View.GONE);
                listViewOpinionBljg.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 通过uintid获取具体信息
     */
    private void CallGetFormInfoByUnitId(String unitId) {
        // Each call creates a new manager and requests all pages of one unit. The
        // GWBL_GET_ALL_FORM_BY_UNITID reply is stored in MapUnitFromsShyj. After an opinion
        // change, only currUnitId is reloaded.
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getAllFormInfoByUnitId(handler, SendOrReceiveFlag, dataid, unitId);
    }

    /**
     * 当前选中的收文单(currUnitId)与unitid不一样时,无法修改审阅意见,但是切换收文单时可以查看
     */
    private void setEnableShyjWhenUnitidChange() {
        // When the shown unit is the one opinions are written to, the current edit state is kept.
        if (unitid.equals(currUnitId)) {
            return;
        }
        // Locks all three sections whatever editfieldslist says, by clearing the flags, disabling
        // the insert fields and making the section layouts unclickable.
        et_bljg_insert.setEnabled(false);
        isCanEditbljg = 0;
        ll_cld_bljg.setClickable(false);
        et_nbyj_insert.setEnabled(false);
        isCanEditnbyj = 0;
        ll_cld_nbyj.setClickable(false);
        et_ldps_insert.setEnabled(false);
        isCanEditldps = 0;
        ll_cld_ldps.setClickable(false);
    }


    /**
     * 收文处理单,中-收文单按钮
     * 收文处理单,外-收文单抬头
     */
    private void SetUnitSwitchButton(Message msg) {
        // With no units, all three sections show the empty insert field, and no buttons or page
        // requests are made.
        List<GwblGetUnitData> lstUnitData = (List<GwblGetUnitData>) msg.obj;
        if (lstUnitData == null || lstUnitData.size() <= 0) {
            setShyj(null, "nbyj");
            setShyj(null, "ldps");
            setShyj(null, "bljg");
            return;
        }

        /**
         * 一次性获取所有的收文单信息
         */
        for (int i = 0; i < lstUnitData.size(); i++) {
            // Each unit gets a page request and a button whose view id is the numeric unit id.
            // Unit ids must therefore parse as integers, and that id is how findView and
            // currUnitId locate the button later.
            GwblGetUnitData item = lstUnitData.get(i);
            // This local unitid hides the field of the same name; after the loop, the field is
            // used again.
            String unitid = item.getUnitid();  //外
            String formHeaderInButton;
            // A unit without its own header uses the form's header. A blank result becomes the
            // default label "收文处理单".
            if (TextUtils.isEmpty(item.getFormheader())) {
                formHeaderInButton = formheader;
            } else {
                formHeaderInButton = item.getFormheader(); //中
            }
            // One request per unit is sent right away. The replies may arrive in any order, and
            // each one triggers message 10000.
            CallGetFormInfoByUnitId(String.valueOf(unitid));

            Button button = new Button(baseActivity);
            button.setId(Integer.valueOf(unitid));
            button.setTag(StringUtils.isBlank(formHeaderInButton) ? "收文处理单" : formHeaderInButton);
            button.setText(StringUtils.isBlank(formHeaderInButton) ? "收文处理单" : formHeaderInButton);
            button.setTextColor(baseActivity.getResources().getColor(R.color.red));
            button.setTextSize(20);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked view's id is the unit id. The findView check confirms the button
                    // is in this fragment's layout before anything changes.
                    int id = view.getId(); //返回给按钮添加的id
                    Button btn = findView(id);
                    if (btn == null) {
                        return;
                    }
                    //获取到按钮的 内容(收文单),  位置(id)--开始
                    id = view.getId();
                    currUnitId = String.valueOf(id); //当前的点击的收文单位置

                    // SetFieldsEnable runs after this and sets the flags back to 1 for every
                    // opinion type listed in the field config, so the lock is applied again
                    // after it for a unit other than unitid.
                    setEnableShyjWhenUnitidChange();  // 收文单变化时,审阅意见可编辑性
                    ((GwblDetailActivity2) baseActivity).setCurrUnitId(currUnitId);  //直接切换收文单文字变化

                    //标题上显示(正文)
                    String headSel = TextUtils.isEmpty(formheader) ? baseActivity.getResources().getString(R.string.title_receive_from_header)
                            : formheader;
                    task_detail_title.setText(headSel);

                    // Resets to page 1 of the chosen unit and redraws its opinions before the
                    // field list is applied again.
                    setShryjByPageButtonClick();
                    //获取数据--这一块
                    editfieldslist = YCSZFBaseManager.filedConfig.split(",");
                    SetFieldsEnable(true);
                    setEnableShyjWhenUnitidChange();
                    // Queued behind the current work on the main thread, so the scroll to the top
                    // happens after the views changed above are handled.
                    new Handler().postDelayed(runnable, 0);
                }
            });
            ll_button.addView(button);
        }

        // With a single unit the switch button is hidden, since there is nothing to switch to. An
        // empty currUnitId first falls back to the field unitid.
        if (lstUnitData.size() == 1) {
            if (TextUtils.isEmpty(currUnitId)) {
                currUnitId = unitid;
            }
            Button btn = findView(Integer.valueOf(currUnitId));
            if (btn != null) {
                btn.setVisibility(View.GONE);
            }

        }
    }

    //滑动到顶部
    private Runnable runnable = new Runnable() {
        // Posted by the unit buttons to reset the scroll position after a switch.
        @Override
        public void run() {
            scrCld.scrollTo(0, 0);
        }
    };

    /**
     * 处理审阅意见显示部分
     */
    private void setShryjByPageButtonClick() {
        // Starts from page 1 and disables the previous button. The next button is enabled only
        // when the unit has more than one page.
        this.currPage = 1;
        this.totalPage = 1;
        btn_prePage.setEnabled(false);
        List<GwblFromIndexInfoOfChuLiDan> FromIndexInfos = MapUnitFromsShyj.get(currUnitId);
        // A unit with no stored pages clears all three lists with one shared empty adapter, and
        // leaves the title and page counter as they were.
        if (FromIndexInfos == null || FromIndexInfos.size() == 0) {
            listOpinionNbyj = new ArrayList<GwblDetailShyjStep2Data>();
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionNbyj);
            listViewOpinionBljg.setAdapter(gwblOpinionAdapter);
            listViewOpinionNbyj.setAdapter(gwblOpinionAdapter);   //内部意见
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
            return;
        } else if (FromIndexInfos.size() > 0) {
            // totalPage is the list size, but pages are matched by formindex. Example: 3 entries
            // show "1/3", and page 1 is the entry whose formindex is 1.
            totalPage = FromIndexInfos.size();
            formheader = TextUtils.isEmpty(FromIndexInfos.get(this.currPage - 1).getFormheader()) ?
                    "" : FromIndexInfos.get(this.currPage - 1).getFormheader();
            // The title is the page's header followed by the title_receive_from_header text. An
            // empty header gives only that suffix.
            formheader += baseActivity.getResources().getString(R.string.title_receive_from_header);
            task_detail_title.setText(formheader);
        }

        if (this.totalPage > 1) {
            ll_papaerSwitch.setVisibility(View.VISIBLE);
            btn_nextPage.setEnabled(true);
        } else {
            ll_papaerSwitch.setVisibility(View.GONE);
        }

        tv_page_number.setText(this.currPage + "/" + this.totalPage);
        //获取数据部分
        GwblFromIndexInfoOfChuLiDan page1data = null;
        for (GwblFromIndexInfoOfChuLiDan info : FromIndexInfos) {
            if (info.getFormindex() == this.currPage) {
                page1data = info;
                break;
            }
        }
        // If no entry has formindex 1, the sections keep what was drawn before.
        if (page1data == null) {
            return;
        }

        // Each value is either a list or a null, empty or "null" marker. A marker is drawn as an
        // empty section, which shows the insert field.
        if (isNullOfShyj(page1data.getNbyj())) {  //内部意见
            setShyj(null, "nbyj");
        } else {
            setShyj((List<GwblDetailShyjStep2Data>) page1data.getNbyj(), "nbyj");
        }

        if (isNullOfShyj(page1data.getLdps())) {  //领导批示
            setShyj(null, "ldps");
        } else {
            setShyj((List<GwblDetailShyjStep2Data>) page1data.getLdps(), "ldps");
        }

        if (isNullOfShyj(page1data.getBljg())) {   //办理结果
            setShyj(null, "bljg");
        } else {
            setShyj((List<GwblDetailShyjStep2Data>) page1data.getBljg(), "bljg");
        }
    }


    /**
     * True for null, the text "null" and the empty string. Any other object, including an empty
     * list, counts as present, and the caller casts it to a list.
     */
    private boolean isNullOfShyj(Object obj) {
        if (obj == null) {
            return true;
        } else {
            if (obj.equals("null") || "".equals(obj)) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * 通过unitid和formindex获取审阅意见
     */
    private void setDetailInfoByUnitIdAndFormIndex(Message msg) {
        // Stores the reply under the unit id of its first entry. A null or empty reply stores
        // nothing.
        lstFromIndex = (List<GwblFromIndexInfoOfChuLiDan>) msg.obj;
        if (lstFromIndex != null && lstFromIndex.size() > 0) {
            if (lstFromIndex != null && lstFromIndex.size() > 0) {
                MapUnitFromsShyj.put(String.valueOf(lstFromIndex.get(0).getUnitid()), lstFromIndex);
            }
        }
        // Message 10000 is sent even for empty replies, so each unit reply re-runs the redraw of
        // the current unit.
        handler.sendEmptyMessage(10000);
    }


    /**
     * 设置意见
     */
    private void setFormInfoOfShyj(GwblFromIndexInfoOfChuLiDan lstFromIndex2) {
        // Values go to setShyj directly as lists, without the isNullOfShyj check that
        // setShryjByPageButtonClick uses; a null value shows the empty insert field.
        setShyj((List<GwblDetailShyjStep2Data>) lstFromIndex2.getNbyj(), "nbyj");
        setShyj((List<GwblDetailShyjStep2Data>) lstFromIndex2.getLdps(), "ldps");
        setShyj((List<GwblDetailShyjStep2Data>) lstFromIndex2.getBljg(), "bljg");
    }

    /**
     * Opens the add dialog. Custom opinions, if any came back, are offered as radio buttons that
     * fill the input. Otherwise the option area is hidden, the input takes focus, and the keyboard
     * is requested one second later.
     */
    private void setNewInsertOpinion() {
        final View dialog_view = View.inflate(baseActivity, R.layout.dialog_insert_opinion_layout, null);
        final Dialog dialog_insert = DialogUIUtils.showCustomAlert(baseActivity, dialog_view, Gravity.CENTER, true, false).show();
        RadioGroup rg_radiogroup = (RadioGroup) dialog_view.findViewById(R.id.rg_insertopinion);
        //添加意见的文本输入框
        etShyjInsertInput = (EditText) dialog_view.findViewById(R.id.et_shyj_insert_input);
        if (myopinionLists != null && myopinionLists.size() > 0) {
            addRadioOfShyj(rg_radiogroup);    //有预制意见就加入到radiogroup中
        } else {  //没有就显示自定义意见
            EditText et_title = (EditText) dialog_view.findViewById(R.id.et_shyj_insert_title);
            et_title.setText(baseActivity.getResources().getString(R.string.title_detail_insert_title));
            etShyjInsertInput.requestFocus();
            handlerKeyBoard.sendEmptyMessageDelayed(0, 1000);
            ScrollView scrollView = (ScrollView) dialog_view.findViewById(R.id.sl_customOpinion);
            scrollView.setVisibility(View.GONE);
        }

        //确定新增意见
        View btn_customSave = dialog_view.findViewById(R.id.btn_insert_opinion_ok);
        btn_customSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input that is blank after trimming is refused with a toast, and the dialog stays
                // open.
                String inputtext = etShyjInsertInput.getText().toString().trim();
                if (StringUtils.isBlank(inputtext)) {
                    ToastUtil.showMessage(baseActivity, "请输入新增意见!");
                    return;
                }
                // buttonOper is set only by the edit broadcast. Without it no insert request is
                // sent and the dialog stays open.
                if (buttonOper != null) {
                    startLoadingDialog("处理中...");
                    gwblManager = new GwblManager(baseActivity);
                    gwblManager.DoInsertMyopinion(handler, SendOrReceiveFlag, dataid, inputtext, OperatorMyopinionType, unitid, String.valueOf(currPage), buttonOper.getText());
                } else {
                    ToastUtil.showMessage(baseActivity, "未获取到办理节点!");
                    return;
                }
                // Dismissed only after a request was sent; the keyboard is hidden half a second
                // later.
                DialogUIUtils.dismiss(dialog_insert);
                handlerKeyBoard.sendEmptyMessageDelayed(1,500);
            }
        });

        //取消
        View btn_customCancel = dialog_view.findViewById(R.id.btn_insert_opinion_cancel);
        btn_customCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUIUtils.dismiss(dialog_insert);
                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
            }
        });

    }


    /**
     * what 0 toggles the soft keyboard open, on phones only. what 1 hides it, but only while some
     * view has focus and the window has a token. Returning false lets the Handler's own
     * handleMessage run too.
     */
    Handler handlerKeyBoard = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:    //打开软键盘
                    InputMethodManager inputMeter = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);  //获取输入管理器
                    if (!Utils.isPad(baseActivity)) { //平板不弹出
                        inputMeter.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
                case 1: //关闭软键盘
                    inputMeter = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);  //获取输入管理器
                    if (baseActivity.getCurrentFocus() != null && baseActivity.getWindow().getDecorView().getWindowToken() != null) {
                        inputMeter.hideSoftInputFromWindow(baseActivity.getWindow().getDecorView().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
            }
            return false;
        }
    });



    /**
     * 网络请求回调时候的数据处理
     */
    Handler handler = new Handler() {

        // The reply is dropped once the fragment has no activity. Otherwise the loading dialog
        // closes before the switch, whatever the reply type.
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {  //手机返回休眠解锁后,fragment为被销毁
                return;
            }
            closeLoadingDialog();
            switch (msg.what) {

                case YCSZFBaseManager.GWBL_GET_ALL_FORM_BY_UNITID:
                    setDetailInfoByUnitIdAndFormIndex(msg);
                    break;

                // Redraws the current unit. It disables save, labels the button from the first
                // page's header or a default string, and performs a click so the button's listener
                // reloads pages and field states. If no button has that id yet, nothing is drawn.
                case 10000: //设置首页详细信息
                    ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(false);
                    Button btn = findView(Integer.valueOf(currUnitId));
                    if (btn != null) {
                        List<GwblFromIndexInfoOfChuLiDan> FromIndexInfos = MapUnitFromsShyj.get(currUnitId);
                        if (FromIndexInfos != null && FromIndexInfos.size() > 0 && !TextUtils.isEmpty(FromIndexInfos.get(0).getFormheader())) {
                            formheader = FromIndexInfos.get(0).getFormheader();
                        } else {
                            formheader = baseActivity.getResources().getString(R.string.title_send_from_header);
                        }
                        if (!TextUtils.isEmpty(formheader)) {
                            btn.setText(formheader);
                        }
                        btn.performClick();
                    }

                    break;
                // Preset opinions for the chosen section. callShyjEdit shows the choice dialog, or
                // moves on to custom opinions when the list is empty.
                case YCSZFBaseManager.GWBL_GET_AUDIT_OPINION_LIST:
                    myopinionLists = (List<GwblAuditOpinionList>) msg.obj;
                    callShyjEdit();
                    break;
                // The reply replaces myopinionLists, and the add dialog then offers these entries
                // as choices.
                case YCSZFBaseManager.GWBL_GET_LISTCUSTOMOPINIONS_LIST:
                    //自定义意见不需要把数据加到预制意见的list中
                    myopinionLists = (List<GwblAuditOpinionList>) msg.obj;
                    setNewInsertOpinion();
                    break;

                case YCSZFBaseManager.GWBL_EDIT_AUDIT_OPINION:
                    String str = (String) msg.obj;
                    // Success is detected by the raw reply text containing "success":true; any
                    // other reply shows no message here.
                    if (str.contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "保存成功!");
                        // Reloads the current unit; the stored pages then trigger message 10000,
                        // which redraws the edited section.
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
                case YCSZFBaseManager.GWBL_DEL_OPINION:
                    // Same success test as above; on success the current unit is reloaded so the
                    // deleted opinion disappears.
                    if (((String) msg.obj).contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "删除成功!");
                        CallGetFormInfoByUnitId(currUnitId);
                    } else {
                        ToastUtil.showMessage(baseActivity, "删除失败!");
                    }

                    break;
                case YCSZFBaseManager.GWBL_INSERT_AUDIT_OPINION:
                    String message = (String) msg.obj;
                    // On success the unit is reloaded and the input of the last add dialog is
                    // cleared.
                    if (message.contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "新增成功!");
                        CallGetFormInfoByUnitId(currUnitId);

                        etShyjInsertInput.setText("");
                    } else {
                        ToastUtil.showMessage(baseActivity, "新增失败!");
                    }
                    break;

                case YCSZFBaseManager.OPERATOR_SendChuLiDanToServerReceive:
                    // After the form is saved, the change list is emptied and message 10000
                    // redraws the current unit, which disables save again.
                    if (((String) msg.obj).contains("\"success\":true")) {
                        showToast("保存成功！");
                        realChangeFields.clear();
                        handler.sendEmptyMessage(10000);
                    }
                    break;

                //收文处理单中的-收文按钮-添加按钮
                case YCSZFBaseManager.GWBL_GET_CHULIDAN_UNIT:
                    SetUnitSwitchButton(msg);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //样式的定义(预制意见的样式)
    private void setRaidBtnAttribute(final RadioButton codeBtn, String btnDbname, int id, final String tag) {
        // Styles one preset opinion: the view id is its position and the tag is the opinion id,
        // and line breaks are removed from the label. Tapping it copies the text and tag into the
        // selection fields, and into the add input if an add dialog was opened.
        if (codeBtn == null) {
            return;
        }
        codeBtn.setTextColor(getResources().getColor(R.color.black));
        codeBtn.setId(id);
        codeBtn.setTag(tag);
        codeBtn.setTextSize(20);
        codeBtn.setText(btnDbname.replaceAll("\r", "").replace("\n", ""));
        codeBtn.setPadding(2, 0, 2, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            codeBtn.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }
        codeBtn.setGravity(Gravity.CENTER);
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shyjButtonSelectText = codeBtn.getText().toString();  //获取到放到意见单中的值(rb的值)
                shyjButtonSelectID = codeBtn.getTag().toString();
                if (etShyjInsertInput != null) {
                    etShyjInsertInput.setText(shyjButtonSelectText); //给button下方的输入框赋值
                }
            }
        });

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(10, 20, 10, 0);
        codeBtn.setLayoutParams(layoutParams2);
    }

    //意见的添加以及初次加(预制意见添加)
    public void addRadioOfShyj(RadioGroup rg_Code) {
        // One radio button per entry, in list order; a null opinion gives an empty label. The loop
        // variable hides the field of the same name, so the tag is read through
        // this.myopinionLists at the same index i.
        if (myopinionLists == null) {
            return;
        }
        int i = 0;
        for (GwblAuditOpinionList myopinionLists : myopinionLists) {
            RadioButton rb = new RadioButton(baseActivity);
            String szText = myopinionLists.getOpinion();
            if (szText == null) {
                szText = "";
            }
            setRaidBtnAttribute(rb, szText, i, this.myopinionLists.get(i).getId());
            rg_Code.addView(rb);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rb.getLayoutParams();
            // Replaces the margins set in setRaidBtnAttribute, so the buttons sit with no gap in
            // the group.
            layoutParams.setMargins(0, 0, 0, 0);
            rb.setLayoutParams(layoutParams);
            i++;
        }
    }


    /**
     * 添加进入审阅意见的点击监听
     */
    @Override
    public void initListener() {
        // onClick handles each of these views; the opinion views still check the isCanEdit flags
        // there.
        btn_prePage.setOnClickListener(this);
        btn_nextPage.setOnClickListener(this);
        et_nbyj_insert.setOnClickListener(this);
        et_ldps_insert.setOnClickListener(this);
        et_bljg_insert.setOnClickListener(this);
        tv_value_receive_swrq.setOnClickListener(this);
        ll_cld_bljg.setOnClickListener(this);
        ll_cld_nbyj.setOnClickListener(this); //内部意见
        ll_cld_ldps.setOnClickListener(this); //领导批示
    }

    @Override
    public void onClick(View view) {
        // Page buttons change currPage, and setFormDetailInfo then checks the bounds. Opinion
        // views start the preset loading for their section.
        switch (view.getId()) {
            case R.id.btn_nextPage:
                // Going past totalPage is pulled back in setFormDetailInfo, and the previous
                // button is disabled on page 1.
                currPage = currPage + 1;
                setFormDetailInfo();  //切换收文单
                break;
            case R.id.btn_prePage:
                currPage = currPage - 1;
                setFormDetailInfo();
                break;
            case R.id.et_nbyj_insert:
            case R.id.ll_cld_nbyj:
                // Each section click starts the chain: check the flag, remember the section, clear
                // old presets, load presets. The reply reaches callShyjEdit.
                if (isCanEditnbyj == 0) {
                    return;
                }
                OperatorMyopinionType = "nbyj"; //内部
                myopinionLists = new ArrayList<>(); //设置新的意见
                //获取已有的意见
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.et_ldps_insert:
            case R.id.ll_cld_ldps:
                if (isCanEditldps == 0) {
                    return;
                }
                OperatorMyopinionType = "ldps"; //领导
                myopinionLists = new ArrayList<>();
                //获取已有的意见(预制意见)
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.et_bljg_insert:
            case R.id.ll_cld_bljg:
                if (isCanEditbljg == 0) {
                    return;
                }
                OperatorMyopinionType = "bljg";
                myopinionLists = new ArrayList<>();
                //获取已有的意见
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.tv_value_receive_swrq:
                //选择收文日期
                DialogUIUtils.showDatePick(baseActivity, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 1000 * 60, 1, 0, new DialogUIDateTimeSaveListener() {
                    @Override
                    public void onSaveSelectedDate(int tag, String Date) {
                        tv_value_receive_swrq.setText(Date);
                    }
                }).show();
                break;
        }
    }


    /**
     * Loads preset opinions for this form, page and section. The loading dialog stays up until
     * handler receives a reply.
     */
    private void getMyopinions(String params) {  //获取预制意见
        startLoadingDialog("加载中...");
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getMyopinion(SendOrReceiveFlag, dataid, String.valueOf(currPage), params, handler);
    }

    /**
     * Loads custom opinions; their reply opens the add dialog.
     */
    private void getListcustomopinions() {              //自定义意见
        startLoadingDialog("加载中...");
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getListcustomopinions(handler);
    }

    /**
     * 弹出审阅意见的新增/修改/删除选择框
     */
    private void callShyjEdit() {
        // The selection is cleared first, so edit and delete need a fresh tap in this dialog.
        shyjButtonSelectText = "";
        shyjButtonSelectID="";
        if (StringUtils.isBlank(OperatorMyopinionType)) {
            return;
        }
        // With no presets, the choice dialog is skipped and the add flow starts directly.
        if (myopinionLists == null || myopinionLists.size() == 0) {
            shyjButtonSelectText = "";
            getListcustomopinions();
            return;
        }

        View custom_dialog_view = View.inflate(baseActivity, R.layout.custom_dialog_layout, null);
        final Dialog dialog = DialogUIUtils.showCustomAlert(baseActivity, custom_dialog_view, Gravity.CENTER, true, false).show();
        RadioGroup rg_Code = (RadioGroup) custom_dialog_view.findViewById(R.id.hobby);

        addRadioOfShyj(rg_Code);

        View ShyjInsert = custom_dialog_view.findViewById(R.id.btn_ShyjInsert);
        ShyjInsert.setOnClickListener(new View.OnClickListener() {   //新增意见
            @Override
            public void onClick(View view) {
                // The insert path fetches custom opinions first; their reply opens the add dialog.
                operatorTypeOfMyopinion = GWBL_OPERATOR_INSERT;
                DialogUIUtils.dismiss(dialog);
                shyjButtonSelectText = "";
                getListcustomopinions();            //添加自定义意见,获取自定义意见
            }
        });

        View ShyjEdit = custom_dialog_view.findViewById(R.id.btn_ShyjEdit);   //修改意见
        ShyjEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit needs a tapped preset's text. Delete, below, needs its opinion id.
                if (StringUtils.isBlank(shyjButtonSelectText)) {
                    ToastUtil.showMessage(baseActivity, "请选择修改意见!");
                    return;
                }
                operatorTypeOfMyopinion = GWBL_OPERATOR_EDIT;  //编辑意见

                DialogUIUtils.dismiss(dialog);
                //开始编辑审阅意见
                CallEditSelectShyj();
            }
        });

        View ShyjDel = custom_dialog_view.findViewById(R.id.btn_ShyjDel);     //删除意见
        ShyjDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isBlank(shyjButtonSelectID)) {
                    ToastUtil.showMessage(baseActivity, "请选择要删除的意见!");
                    return;
                }
                startLoadingDialog("处理中...");
                operatorTypeOfMyopinion = GWBL_OPERATOR_DELETE;

                gwblManager = new GwblManager(baseActivity);
                //处理审阅意见删除  (最后一个参数为 删除id)
                gwblManager.DodeleteMyopinion(handler, SendOrReceiveFlag, dataid, String.valueOf(currPage), currUnitId, shyjButtonSelectID);
                DialogUIUtils.dismiss(dialog);
            }
        });

        View Shyjcancel = custom_dialog_view.findViewById(R.id.btn_Shyj_cancel);
        Shyjcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUIUtils.dismiss(dialog);
            }
        });
    }

    //更新意见列表中对应id的意见
    private void updateMyopinions(String opinion, String settLfMyopinionid) { //settLfMyopinionid为意见id
        myopinionListsNew = new ArrayList<>();
        // 存放所有的意见
        for (GwblAuditOpinionList shyjData : myopinionLists) {
            //过滤查找到 TLfMyopinionid
            if (shyjData.getId().equals(settLfMyopinionid)) {
                shyjData.setOpinion(opinion);   //意见选中的文字
                myopinionListsNew.add(shyjData);
            } else {
                myopinionListsNew.add(shyjData);
            }
        }

        if (myopinionListsNew.size() > 0) {
            myopinionLists = myopinionListsNew;
        }

    }


    /**
     * 修改意见(修改意见框)的弹出
     */
    private void CallEditSelectShyj() {
        // Opens the edit dialog preloaded with the chosen opinion's text. OK sends the text with
        // the chosen opinion id, the section, unitid, the current page and the operator node's
        // text.
        View custom_dialog_view = View.inflate(baseActivity, R.layout.dialog_shyj_layout, null);
        final Dialog dialog_input = DialogUIUtils.showCustomAlert(baseActivity, custom_dialog_view, Gravity.CENTER, true, false).show();
        etEditOpinion = (EditText) custom_dialog_view.findViewById(R.id.et_input_shyj);
        etEditOpinion.setText(shyjButtonSelectText);
        etEditOpinion.requestFocus();
        handlerKeyBoard.sendEmptyMessageDelayed(0, 500);

        // Final local copy for the listener. etEditOpinion stays in the field so the save reply
        // can hide the keyboard.
        final EditText editShyj = etEditOpinion;
        View ok = custom_dialog_view.findViewById(R.id.btn_shyj_input_ok);
        ok.setOnClickListener(new View.OnClickListener() {  //修改意见确定
            @Override
            public void onClick(View view) {
                editShyjTest = editShyj.getText().toString();
                // Without the operator node from the edit broadcast, nothing is sent and the
                // dialog stays open.
                if (buttonOper == null) {
                    ToastUtil.showMessage(baseActivity, "未获取到办理节点!");
                    return;
                }
                DialogUIUtils.dismiss(dialog_input);
                startLoadingDialog("处理中...");
                gwblManager = new GwblManager(baseActivity);
                gwblManager.DoEditMyopinion(handler, SendOrReceiveFlag, dataid, editShyjTest, OperatorMyopinionType, unitid, String.valueOf(currPage), shyjButtonSelectID,buttonOper.getText());
                handlerKeyBoard.sendEmptyMessageDelayed(1,500);
            }
        });

        View cancel = custom_dialog_view.findViewById(R.id.btn_shyj_input_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUIUtils.dismiss(dialog_input);
                handlerKeyBoard.sendEmptyMessageDelayed(1,500);
            }
        });

    }


    /**
     * 收文,通过currPage设置收文后的收文处理单显示
     */
    private void setFormDetailInfo() {
        // A currPage of -1 is ignored. Above totalPage it is pulled back without a redraw;
        // example: totalPage 3, next on page 3 gives 4, which is reset to 3.
        if (this.currPage == -1) return;
        if (this.currPage > this.totalPage) {
            this.currPage = this.totalPage;
            return;
        }

        // The next button is off on the last page and the previous button on the first, so paging
        // stays within 1 to totalPage.
        if (this.currPage == this.totalPage) {
            btn_nextPage.setEnabled(false);
        } else {
            btn_nextPage.setEnabled(true);
        }

        if (this.currPage == 1) {
            btn_prePage.setEnabled(false);
        } else {
            btn_prePage.setEnabled(true);
        }

        //get data
        List<GwblFromIndexInfoOfChuLiDan> FromIndexInfos = MapUnitFromsShyj.get(currUnitId);
        // totalPage is refreshed from the unit's stored pages; the bounds checks above still used
        // the earlier value.
        if (FromIndexInfos != null && FromIndexInfos.size() > 0) {
            totalPage = FromIndexInfos.size();
        }

        tv_page_number.setText(this.currPage + "/" + this.totalPage); //标题右侧(收文X页数)

        // Picks the page whose formindex equals currPage. If none matches, the sections are left
        // unchanged.
        GwblFromIndexInfoOfChuLiDan page1data = null;
        for (GwblFromIndexInfoOfChuLiDan info : FromIndexInfos) {
            if (info.getFormindex() == this.currPage) {
                page1data = info;
                break;
            }
        }

        if (page1data == null) {
            return;
        }
        setFormInfoOfShyj(page1data);
    }


    /**
     * Copies the current value of each changed field into the given bean and returns the field
     * names. Example: changes ["cpy","oa_title"] build "cpy,oa_title,", which splits to
     * ["cpy","oa_title"]. With no changes the result is [""], since splitting empty text yields
     * one empty element.
     */
    private String[] getRealChangeList(GwblDetailOfChulidaData2.DataBean cld) {
        StringBuffer fields = new StringBuffer();
        for (String field : realChangeFields) {
            if (field.equals("security")) {
                fields.append("security,");
                // The selected option text is sent as it is; an empty option becomes empty text.
                cld.setSecurity(TextUtils.isEmpty(spinnerSecurity.getSelectedItem().toString()) ? "" : spinnerSecurity.getSelectedItem().toString());
            } else if (field.equals("unitName")) {
                fields.append("unitName,");
                cld.setUnitName(tv_value_unitName.getText().toString().trim());
            } else if (field.equals("cpy")) {
                fields.append("cpy,");
                // An empty count field is sent as 0.
                cld.setCpy(Integer.valueOf(TextUtils.isEmpty(tv_value_cpy.getText().toString()) ? "0" : tv_value_cpy.getText().toString()));
            } else if (field.equals("djsj")) {
                fields.append("djsj,");
                cld.setDjsj(tv_value_receive_swrq.getText().toString());
            } else if (field.equals("oa_title")) {
                fields.append("oa_title,");
                cld.setOa_title(oa_title.getText().toString().trim());
            } else if (field.equals("sequence")) {
                fields.append("sequence,");
                cld.setSequence(tv_value_wh.getText().toString());
            }
        }
        return fields.toString().split(",");
    }


    /**
     * 根据字段的list,设置字段是否输入
     */
    public void SetFieldsEnable(boolean enabled) {

        // With no field list, nothing is enabled and the change list is not created.
        if (editfieldslist == null || editfieldslist.length == 0) {
            return;
        }
        // The first call creates the change list and later calls keep it, so changes tracked
        // before a reload are still sent. Watchers added by earlier calls write into the same list.
        if (realChangeFields == null) {
            realChangeFields = new ArrayList<>();
        }
        //设置哪些字段可以编辑
        for (String field : editfieldslist) {
            if (field.equals("security")) {
                spinnerSecurity.setBackgroundResource(R.drawable.spinner_dro);
                // Compares the picked option with the loaded value. A difference adds "security"
                // and enables save; a match removes it, and disables save only when no other
                // change remains. Each call replaces the previous listener.
                spinnerSecurity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        String newValue = spinnerSecurity.getItemAtPosition(i).toString();
                        String oldValue = TextUtils.isEmpty(cld.getSecurity()) ? "" : cld.getSecurity();
                        if (!oldValue.equals(newValue)) {
                            if (!realChangeFields.contains("security")) {
                                realChangeFields.add("security");
                            }
                            ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(true);
                        } else {
                            if (realChangeFields.contains("security")) {
                                realChangeFields.remove("security");
                            }
                            if ((realChangeFields.size() == 0)) {
                                ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(false);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                spinnerSecurity.setEnabled(enabled);
            } else if (field.equals("unitName")) {
                tv_value_unitName.setEnabled(enabled);
                tv_value_unitName.setBackgroundResource(R.drawable.selector_input);
                // Edits to the unit name are tracked by name in realChangeFields.
                tv_value_unitName.addTextChangedListener(new MyTextWatcher("unitName"));
            } else if (field.equals("cpy")) {
                tv_value_cpy.setEnabled(enabled);
                tv_value_cpy.setBackgroundResource(R.drawable.selector_input);
                tv_value_cpy.addTextChangedListener(new MyTextWatcher("cpy"));
            } else if (field.equals("djsj")) {
                tv_value_receive_swrq.setEnabled(enabled);
                tv_value_receive_swrq.setBackgroundResource(R.drawable.selector_input);
                tv_value_receive_swrq.addTextChangedListener(new MyTextWatcher("djsj"));
            } else if (field.equals("oa_title")) {
                oa_title.setEnabled(enabled);
                oa_title.setBackgroundResource(R.drawable.selector_input);
                oa_title.addTextChangedListener(new MyTextWatcher("oa_title"));
            } else if (field.equals("nbyj")) {
                et_nbyj_insert.setEnabled(enabled);
                et_nbyj_insert.setBackgroundResource(R.drawable.selector_input);
                et_nbyj_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                listViewOpinionNbyj.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                // Turns on taps for the nbyj section; the bljg and ldps branches below do the same
                // for their sections.
                isCanEditnbyj = 1;
                ll_cld_nbyj.setClickable(enabled);
            } else if (field.equals("bljg")) {
                et_bljg_insert.setEnabled(enabled);
                et_bljg_insert.setBackgroundResource(R.drawable.selector_input);
                et_bljg_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                listViewOpinionBljg.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                isCanEditbljg = 1;
                ll_cld_bljg.setClickable(enabled);
            } else if (field.equals("ldps")) {
                et_ldps_insert.setEnabled(enabled);
                et_ldps_insert.setBackgroundResource(R.drawable.selector_input);
                listViewOpinionLdps.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                et_ldps_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                isCanEditldps = 1;
                ll_cld_ldps.setClickable(enabled);
            } else if (field.equals("sequence")) {
                tv_value_wh.setEnabled(enabled);
                tv_value_wh.setBackgroundResource(R.drawable.selector_input);
                tv_value_wh.addTextChangedListener(new MyTextWatcher("sequence"));
            }
        }
    }


    /**
     * Tracks one field by name. After each edit it compares the text with the loaded value in cld,
     * adds or removes the name in realChangeFields, and then sets the save button from whether
     * that list is empty.
     */
    class MyTextWatcher implements TextWatcher {

        /**
         * Field name; it picks the comparison case and is the entry added to or removed from
         * realChangeFields.
         */
        String fields;

        public MyTextWatcher(String fields) {
            this.fields = fields;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (fields) {
                case "unitName":
                    String oldUnitName = TextUtils.isEmpty(cld.getUnitName()) ? "" : cld.getUnitName();
                    if (!oldUnitName.equals(editable.toString())) {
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
                    int oldCpy = cld.getCpy();
                    // Empty text counts as 0, so clearing a count of 0 is not a change. Example:
                    // loaded 2, typing "3" adds "cpy", and typing "2" again removes it.
                    int newCpy = Integer.parseInt(TextUtils.isEmpty(editable.toString()) ? "0" : editable.toString());
                    if (oldCpy != newCpy) {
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
                    String oldDjsj = TextUtils.isEmpty(cld.getDjsj()) ? "" : cld.getDjsj();
                    if (!oldDjsj.equals(editable.toString())) {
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
                    String oldOa_title = TextUtils.isEmpty(cld.getOa_title()) ? "" : cld.getOa_title();
                    if (!oldOa_title.equals(editable.toString())) {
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
                    // A missing assDocSeq is compared as empty text.
                    String oldAssDocSeq = cld.getAssDocSeq() != null ? cld.getAssDocSeq().toString() : "";
                    String NewAssDocSeq = editable.toString();
                    if (!oldAssDocSeq.equals(NewAssDocSeq)) {
                        if (!realChangeFields.contains(fields)) {
                            realChangeFields.add(fields);
                        }
                    } else {
                        if (realChangeFields.contains(fields)) {
                            realChangeFields.remove(fields);
                        }
                    }
                    break;
                case "sequence":
                    String oldSequence = TextUtils.isEmpty(cld.getSequence()) ? "" : cld.getSequence();
                    if (!oldSequence.equals(editable.toString())) {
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
            // Every text edit sets the save button from the whole list, so one reverted field
            // still leaves save on while another is changed.
            if (realChangeFields.size() > 0) {
                ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(true);
            } else {
                ((GwblDetailActivity2) baseActivity).setBtnSaveEnable(false);
            }
        }
    }

    /**
     * Receives the host activity's edit and save commands, which decide which fields are editable
     * and when changes are sent.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            if ("com.galvovex.fragement2.edit".equals(act)) { //进入编辑
                // The edit action needs a "BUNDLE" extra holding "operatorObj". An empty field
                // list clears editfieldslist, so SetFieldsEnable then does nothing.
                String editfields = intent.getStringExtra("editfields");
                Bundle bundle = intent.getBundleExtra("BUNDLE");
                buttonOper = (GwblChulidanOperatorButton.DataBean) bundle.getSerializable("operatorObj");
                if (!TextUtils.isEmpty(editfields)) {
                    editfieldslist = editfields.split(",");
                } else {
                    editfieldslist = null;
                }
                SetFieldsEnable(true);
            } else if ("com.galvovex.fragement2.edit.save".equals(act)) {
                // Save is refused unless an edit list was set, either by the edit action or by a
                // unit switch.
                if (editfieldslist == null) {
                    ToastUtil.showMessage(baseActivity, "没有编辑数据!");
                    return;
                }
                String btnid = intent.getStringExtra("btnid");
                String btnname = intent.getStringExtra("btnname");
                String fieldconfig = intent.getStringExtra("fieldconfig");
                // The save replaces unitid. That also changes where later opinion writes go and
                // which unit counts as editable.
                unitid = intent.getStringExtra("unitid");
                // A fresh bean gets only the changed fields filled in, so the request carries the
                // changed values together with their names.
                GwblDetailOfChulidaData2.DataBean newcld = new GwblDetailOfChulidaData2.DataBean();
                gwblManager = new GwblManager(baseActivity);
                String[] realChange1 = getRealChangeList(newcld);

                //保存收文处理单
                gwblManager.SendChuLiDanToServer2(handler, realChange1, fieldconfig, SendOrReceiveFlag, dataid, btnname, unitid, btnid, newcld);
            } else if ("com.galvovex.fragement2.refresh".equals(act)) {
                setDetailEditEnable(false);
            }

        }
    }


    @Override
    public int getLayoutResID() {
        return R.layout.task_detail_activity2_viewtab3;
    }

}
