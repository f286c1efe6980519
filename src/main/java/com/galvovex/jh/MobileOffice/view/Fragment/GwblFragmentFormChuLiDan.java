/*
 * Shows a document's form fields and its two opinion lists (shyj and qfyj), and lets the user edit
 * the fields and manage their own opinions. initData fills the fields from the "cld" bean in the
 * arguments and asks GwblManager for the document's units. Each unit reply becomes a switch button
 * plus a per-unit form-info request, and each form-info reply is stored in MapUnitFromsShyj before
 * message 10000 re-clicks the current unit's button to redraw page 1. A broadcast with the edit
 * action unlocks the fields named in editfieldslist, and per-field watchers keep realChangeFields
 * in step with the host's save button. A broadcast with the save action sends only those changed
 * values to the server.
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
import com.galvovex.jh.MobileOffice.utils.Utils;
import com.galvovex.jh.MobileOffice.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 公文办理详细信息的Fragment
 */

public final class GwblFragmentFormChuLiDan extends JHZWBaseFragment{

    private TableLayout detailsTable;
    private Button btn_prePage, btn_nextPage;
    private TextView task_detail_title,tv_page_number;
    private LinearLayout ll_button,ll_cld_qfryj,ll_cld_shryj,ll_papaerSwitch;
    /**
     * Opinions of the current user for the chosen opinion type. It is reset to an empty list
     * before each fetch and replaced by the handler's reply; both dialogs build their radio
     * buttons from it.
     */
    public List<GwblAuditOpinionList> myopinionLists=new ArrayList<>();
    /**
     * Rebuilt by updateMyopinions as a copy of myopinionLists with one opinion's text replaced.
     */
    public List<GwblAuditOpinionList> myopinionListsNew=new ArrayList<>();
    /**
     * Document id from the arguments, passed to every GwblManager request made here.
     */
    private String dataid;
    /**
     * Starts as the "unitid" argument and is overwritten by the save broadcast's "unitid" extra.
     * Insert and edit opinion requests send it, and setEnableShyjWhenUnitidChange compares it with
     * currUnitId to decide whether opinion rights apply.
     */
    private String unitid;
    /**
     * 1 lets a tap on the matching opinion list open the opinion dialog, and 0 makes the tap do
     * nothing. Both are set by setDetailEditEnable, SetFieldsEnable and
     * setEnableShyjWhenUnitidChange.
     */
    private int isCanEditshyj,isCanEditqfyj;
    /**
     * 获取的所有的文号和pageid集合List
     */
    private List<GwblFromIndexInfoOfChuLiDan> lstFromIndex;
    /**
     * currUnitId is the unit whose button was last clicked and is the key for MapUnitFromsShyj and
     * for message 10000. It starts equal to unitid. editShyjTest holds the text last sent from the
     * edit-opinion dialog.
     */
    private String currUnitId,editShyjTest;
    /**
     * Map<unitid,List<GwblFromIndexInfoOfChuLiDan>>
     * 主表信息，通过此Map中取出
     */
    private Map<String, List<GwblFromIndexInfoOfChuLiDan>> MapUnitFromsShyj = new HashMap<String, List<GwblFromIndexInfoOfChuLiDan>>();

    /**
     * currPage is the 1-based formindex being shown for currUnitId, and totalPage is the number of
     * form entries stored for that unit. Both are reset to 1 on every unit switch.
     */
    private int currPage = 1, totalPage = 1;
    /**
     * UnitIdSize is the number of units in the last unit reply, and a value of 1 lets
     * SetUnitSwitchButton hide the single button.
     */
    private int UnitIdSize = 1, reqUnitTime = 1;
    /**
     * Set to the insert, edit or delete constant when the matching button of the opinion dialog is
     * pressed.
     */
    private String operatorTypeOfMyopinion = "";
    /**
     * Field names from the edit broadcast, split on commas, or null when the broadcast carried
     * none. Null blocks saving and makes SetFieldsEnable do nothing.
     */
    private String[] editfieldslist;
    private GwblManager gwblManager;
    /**
     * Operator button from the edit broadcast. Its text is sent with insert and edit opinion
     * requests, and the insert request is skipped while it is null.
     */
    private GwblChulidanOperatorButton.DataBean buttonOper;
    private List<GwblDetailShyjStep2Data> listOpinionShyj = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionQfyj = new ArrayList<>();
    /**
     * Replaced each time a list is rebound, so it refers to the adapter of the list bound last.
     */
    private GwblOpinionOfCLDAdapter gwblOpinionAdapter;
    private MyListView  listViewOpinionSHYJ;
    private MyListView  listViewOpinionQFYJ;
    /**
     * Placeholders shown instead of an opinion list when that list is empty. Tapping them starts
     * the same opinion flow as tapping the list.
     */
    private TextView et_shyj_insert, et_qfyj_insert;
    /**
     * Input box of the insert dialog, kept in a field so radio clicks can copy a preset into it
     * and the insert reply can clear it.
     */
    private EditText etShyjInsertInput;

    private String formheader = "";//头部标题
    private ScrollView scrCld;

    /**
     * Scrolls the form back to the top. It is posted after a unit switch so the user sees the new
     * unit from its start.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //滚动到起点(0,0)
            scrCld.scrollTo(0,0);
        }
    };

    /**
     * Keyboard helper. Message 0 toggles the soft keyboard after a dialog input takes focus,
     * except on tablets as judged by Utils.isPad. Message 1 hides the keyboard. Callers post both
     * with a 500 ms delay after showing or dismissing a dialog.
     */
    Handler handlerKeyBoard=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(!Utils.isPad(baseActivity))
                    {
                        // toggleSoftInput flips the keyboard state, so here it opens the keyboard
                        // when it is hidden.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
                case 1:
                    InputMethodManager imm1 =  (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hiding needs both a focused view and a window token; without either, the
                    // request is skipped.
                    if(baseActivity.getCurrentFocus()!=null&&baseActivity.getWindow().getDecorView().getWindowToken()!=null) {
                        imm1.hideSoftInputFromWindow(baseActivity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
            }
            // Returning false hands the message on to the Handler's own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    });

    /**
     * Sets no arguments. initData reads "cld", "dataid" and "unitid" from the arguments and uses
     * cld right away, so callers must supply them before the fragment starts.
     */
    public static GwblFragmentFormChuLiDan newInstance() {
        GwblFragmentFormChuLiDan fragment = new GwblFragmentFormChuLiDan();
        return fragment;
    }

    /**
     * Binds every view field used later. initData, initListener and the handlers all dereference
     * these fields without null checks, except for the two spinners.
     */
    @Override
    public void initView() {
        detailsTable = findView(R.id.task_detail_tablelayout);
        btn_prePage = findView(R.id.btn_prePage);
        btn_nextPage = findView(R.id.btn_nextPage);
        task_detail_title = findView(R.id.task_detail_title);
        ll_button = findView(R.id.tr_switch_unit);
        ll_cld_qfryj=findView(R.id.ll_cld_qfryj);
        ll_cld_shryj=findView(R.id.ll_cld_shryj);
        ll_papaerSwitch=findView(R.id.ll_papaerSwitch);
        tv_page_number=findView(R.id.tv_page_number);
        scrCld = findView(R.id.scrollView_cld);
        spinnerSecurity = findView(R.id.spin_cld_value_sfgk);
        spinnerUrgen = findView(R.id.spin_cld_value_jjcd);
        oa_title = findView(R.id.tv_value_oa_title);
        sequence = findView(R.id.tv_value_fwzh);
        mainsend = findView(R.id.tv_value_zsdw);
        subsend = findView(R.id.tv_value_csdw);
        unitName = findView(R.id.tv_value_ngdw);
        ngsj = findView(R.id.tv_value_yfrq);
        printcount = findView(R.id.tv_value_yffs);
        listViewOpinionSHYJ = findView(R.id.lv_shyj);
        et_shyj_insert = findView(R.id.et_shyj_insert);
        et_qfyj_insert = findView(R.id.et_qfyj_insert);
        listViewOpinionQFYJ = findView(R.id.lv_qfyj);
    }

    /**
     * When the shared static Operator_Fresh flag equals 1, the detail fields are locked again on
     * every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (YCSZFBaseManager.Operator_Fresh == 1) {
            setDetailEditEnable(false);
        }
    }

    /**
     * Fills the fields from the arguments, locks them, requests the unit list and registers the
     * edit and save receiver. The first screen of opinions appears only later, through the unit
     * reply, the form-info replies and message 10000.
     */
    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            cld = (GwblDetailOfChulidaData.DataBean) args.getSerializable("cld");
            dataid = args.getString("dataid");
            // currUnitId and unitid start equal, so the first unit shown is the one whose editing
            // rights apply in setEnableShyjWhenUnitidChange.
            currUnitId = unitid = args.getString("unitid");
            // This header becomes the fallback button label for units that report no header of
            // their own.
            if(cld.getFormheader()!=null){
                formheader = cld.getFormheader().toString();
            }
        }
        SetDetailByChulidanExceptShyj(cld);
        setDetailEditEnable(false);//需要设置不能编辑的状态，再根据按钮点击判断是否可编辑
        gwblManager = new GwblManager(baseActivity);
        // The handler's GWBL_GET_CHULIDAN_UNIT case receives the reply and passes it to
        // SetUnitSwitchButton.
        gwblManager.getChulidanUnit(handler, 1, dataid, unitid);
        // The receiver is registered here and unregistered in onDestroy, so it listens for the
        // fragment's whole lifetime.
        regeditBroadcastReceiver();
        // Page 1 is the first page, so the previous-page button starts disabled.
        if(currPage==1){
            btn_prePage.setEnabled(false);
        }
    }

    //点击编辑按钮后，返回按钮页的之后的广播注册
    private void regeditBroadcastReceiver() {
        // From API 33 (TIRAMISU) the receiver is registered as not exported, so it only gets
        // broadcasts from this app. On older versions senders must hold RECEIVER_PERMISSION.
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

    /**
     * Handles the two actions. The edit action records which fields may be edited and the operator
     * button, then unlocks those fields. The save action collects the changed values and sends
     * them to the server.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.galvovex.fragement.edit".equals(action)) {
                String fieldslist = intent.getStringExtra("editfields");
                Bundle bundle = intent.getBundleExtra("BUNDLE");
                // The edit intent must carry a "BUNDLE" extra holding an "operatorObj" entry.
                // buttonOper is later sent along with opinion inserts and edits.
                buttonOper = (GwblChulidanOperatorButton.DataBean) bundle.getSerializable("operatorObj");
                if (!TextUtils.isEmpty(fieldslist)) {
                    // For example "oa_title,shyj" gives {"oa_title","shyj"}, and each name is
                    // matched exactly in SetFieldsEnable.
                    editfieldslist = fieldslist.split(",");
                } else {
                    editfieldslist = null;
                }
                // SetFieldsEnable also starts a fresh realChangeFields list, so change tracking
                // restarts with each edit broadcast.
                SetFieldsEnable(true);
            } else if ("com.galvovex.fragement.edit.save".equals(action)) {
                // Without an edit broadcast first there is nothing editable, so a toast is shown
                // and no request is made.
                if (editfieldslist == null) {
                        ToastUtil.showMessage(baseActivity,"没有编辑数据!");
                        return;
                }
                String operApi = intent.getStringExtra("btnid");
                String operTypeName = intent.getStringExtra("btnname");
                String replyJsonStr = intent.getStringExtra("fieldconfig");
                // Overwrites the unit used by later insert and edit opinion requests and by the
                // rights check in setEnableShyjWhenUnitidChange.
                unitid = intent.getStringExtra("unitid");
                // An empty bean that getRealChangeList fills with only the changed values.
                GwblDetailOfChulidaData.DataBean detail = new GwblDetailOfChulidaData.DataBean();
                String[] sendList = getRealChangeList(detail);
                gwblManager = new GwblManager(baseActivity);
                // The reply arrives as OPERATOR_SendChuLiDanToServer in the handler.
                gwblManager.SendChuLiDanToServer(handler, sendList, replyJsonStr, 1, dataid, operTypeName, unitid, operApi, detail);
            }
        }
    }

    /**
     * Copies the original bean into the text fields. For title, sequence, main and copy recipients
     * the literal text "null", in any case, is shown as empty, so "NULL" becomes "". The other
     * three fields only treat null or "" as empty.
     */
    private void SetDetailByChulidanExceptShyj(GwblDetailOfChulidaData.DataBean cld){
        oa_title.setText(!TextUtils.isEmpty(cld.getOa_title()) && !cld.getOa_title().equalsIgnoreCase("null") ? cld.getOa_title() : "");
        sequence.setText(!TextUtils.isEmpty(cld.getSequence()) && !cld.getSequence().equalsIgnoreCase("null") ? cld.getSequence() : "");
        mainsend.setText(!TextUtils.isEmpty(cld.getMainsend()) && !cld.getMainsend().equalsIgnoreCase("null") ? cld.getMainsend() : "");
        subsend.setText(!TextUtils.isEmpty(cld.getSubsend()) && !cld.getSubsend().equalsIgnoreCase("null") ? cld.getSubsend() : "");
        unitName.setText(TextUtils.isEmpty(cld.getUnitName()) ? "" : cld.getUnitName());
        ngsj.setText(TextUtils.isEmpty(cld.getNgsj()) ? "" : cld.getNgsj());
        printcount.setText(TextUtils.isEmpty(cld.getPrintcount()) ? "" : cld.getPrintcount());
        SetSpinner("security", cld);
        SetSpinner("urgen", cld);
    }

    /**
     * Locks or unlocks every detail field and both opinion areas together, and sets both edit
     * flags to match: true gives 1 and false gives 0. Unlike SetFieldsEnable it changes no
     * backgrounds or listeners.
     */
    private void setDetailEditEnable(boolean isSelect) {
        oa_title.setEnabled(isSelect);
        sequence.setEnabled(isSelect);
        mainsend.setEnabled(isSelect);
        subsend.setEnabled(isSelect);
        unitName.setEnabled(isSelect);
        ngsj.setEnabled(isSelect);
        printcount.setEnabled(isSelect);
        et_shyj_insert.setEnabled(isSelect);
        et_qfyj_insert.setEnabled(isSelect);
        if (isSelect) {
            isCanEditshyj = 1;
            isCanEditqfyj = 1;
        } else {
            isCanEditshyj = 0;
            isCanEditqfyj = 0;
        }
        ll_cld_shryj.setClickable(isSelect);
        ll_cld_qfryj.setClickable(isSelect);
        // The spinners are the only views checked for null here.
        if (spinnerSecurity != null) {
            spinnerSecurity.setEnabled(isSelect);
        }
        if (spinnerUrgen != null) {
            spinnerUrgen.setEnabled(isSelect);
        }
    }

    /**
     * Binds an option list to one spinner and selects the entry equal to the bean's trimmed value.
     * type must be "security" or "urgen"; no other branch assigns spinner.
     */
    private void SetSpinner(String type, GwblDetailOfChulidaData.DataBean cld) {
        String cont = "";
        Spinner spinner = null;
        ArrayAdapter<String> spinnerAdapter = null;
        if (type.equals("security")) {
            // StringUtils.isEmpty treats null and "" as empty, so a missing value gives an empty
            // cont that matches no option unless the array has an empty entry.
            cont = !StringUtils.isEmpty(cld.getSecurity()) ? cld.getSecurity().trim() : "";
            spinner = spinnerSecurity;
            // optionArray is a shared field, so each call replaces the array left by the previous
            // call.
            optionArray = getResources().getStringArray(R.array.optionArrayOfSecurity);
            spinnerAdapter = new ArrayAdapter<>(baseActivity, android.R.layout.simple_spinner_item, optionArray);
        } else if (type.equals("urgen")) {
            cont = !StringUtils.isEmpty(cld.getUrgen()) ? cld.getUrgen().trim() : "";
            spinner = spinnerUrgen;
            optionArray = getResources().getStringArray(R.array.optionArrayOfUrgen);
            spinnerAdapter = new ArrayAdapter<>(baseActivity, android.R.layout.simple_spinner_item, optionArray);
        }
        spinner.setGravity(Gravity.LEFT);
        // With a form_text_size resource of 16, for example, the minimum width becomes 32.
        int txtWidth = baseActivity.getResources().getInteger(R.integer.form_text_size);
        spinner.setMinimumWidth(txtWidth * 2);//详细内容设置为最小的2倍宽
        spinner.setAdapter(spinnerAdapter);
        // The loop ends with i equal to optionArray.length when nothing matches. Matching is exact
        // and case-sensitive, so "Urgent" does not match "urgent".
        int i = 0;
        for (i = 0; i < optionArray.length; i++) {
            if (optionArray[i].equals(cont)) {
                break;
            }
        }
        // 没有匹配的选项时不设置选中项
        if (i >= optionArray.length) {
            return;
        }
        spinner.setSelection(i);
    }

    /**
     * Binds an opinion list to the shyj or qfyj list view and makes a tap open the opinion flow
     * when that type is editable. It then shows the list, or shows the placeholder when the list
     * is null or empty. Any other operType changes nothing.
     */
    private void setShyj(List<GwblDetailShyjStep2Data> listOpinion, String operType) {
        if ("shyj".equals(operType)) {
            listOpinionShyj = listOpinion;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionShyj);
            listViewOpinionSHYJ.setAdapter(gwblOpinionAdapter);
            // Called after setAdapter so the height is taken from the newly bound items.
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionSHYJ);
            listViewOpinionSHYJ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps do nothing until editing has been enabled for this opinion type.
                    if(isCanEditshyj==0) return;
                    OperatorMyopinionType = "shyj";
                    // Cleared before the fetch; the handler's GWBL_GET_AUDIT_OPINION_LIST case
                    // puts the fetched list here before callShyjEdit reads it.
                    myopinionLists = new ArrayList<GwblAuditOpinionList>();
                    getMyopinions(OperatorMyopinionType);
                }
            });
            if(listOpinion==null || listOpinion.size()==0)
            {
                et_shyj_insert.setVisibility(View.VISIBLE);
                listViewOpinionSHYJ.setVisibility(View.GONE);
            }else
            {
                et_shyj_insert.setVisibility(View.GONE);
                listViewOpinionSHYJ.setVisibility(View.VISIBLE);
            }
        }
        if ("qfyj".equals(operType)) {
            listOpinionQfyj = listOpinion;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionQfyj);
            listViewOpinionQFYJ.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionQFYJ);
            listViewOpinionQFYJ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(isCanEditqfyj==0) return;
                    OperatorMyopinionType = "qfyj";
                    myopinionLists = new ArrayList<GwblAuditOpinionList>();
                    getMyopinions(OperatorMyopinionType);
                }
            });
            if(listOpinion==null || listOpinion.size()==0)
            {
                et_qfyj_insert.setVisibility(View.VISIBLE);
                listViewOpinionQFYJ.setVisibility(View.GONE);
            }else
            {
                et_qfyj_insert.setVisibility(View.GONE);
                listViewOpinionQFYJ.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requests the form entries of one unit. The reply goes through
     * setDetailInfoByUnitIdAndFormIndex into MapUnitFromsShyj and then to message 10000. The
     * insert, delete and edit replies also call this to refresh the opinions.
     */
    private void CallGetFormInfoByUnitId(String unitId) {
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getAllFormInfoByUnitId(handler, 1, dataid, unitId);
    }

    /**
     * Builds one switch button per unit in the reply and requests each unit's form entries. A null
     * or empty reply shows both opinion placeholders and adds no buttons.
     */
    private void SetUnitSwitchButton(Message msg){
        List<GwblGetUnitData> listofUnit = (List<GwblGetUnitData>) msg.obj;
        if (listofUnit == null || listofUnit.size() <= 0) {

            setShyj(null,"shyj");
            setShyj(null,"qfyj");

            return;
        }
        // Used below to hide the button when the document has a single unit.
        UnitIdSize = listofUnit.size();
        GwblGetUnitData obj;
        String unitid, formheader;
        for (int i = 0; i < listofUnit.size(); i++) {
            obj = listofUnit.get(i);
            unitid = obj.getUnitid();
            formheader = obj.getFormheader();
            // A unit without its own header falls back to the fragment's formheader. If both are
            // blank, the default label is used instead.
            if (TextUtils.isEmpty(formheader)) {
                formheader = this.formheader;
            } else {
                formheader = obj.getFormheader();
            }
            // One request per unit, so a document with three units gets three replies, and each of
            // them posts message 10000.
            CallGetFormInfoByUnitId(String.valueOf(unitid));
            Button button = new Button(baseActivity);
            // The unit id must be numeric because it becomes the view id. For example "1203" gives
            // id 1203, which message 10000 and the click handler look up again with findView.
            button.setId(Integer.valueOf(unitid));
            button.setTag(StringUtils.isBlank(formheader) ? "发文处理单" : formheader);
            button.setText(StringUtils.isBlank(formheader) ? "发文处理单" : formheader);
            button.setTextColor(baseActivity.getResources().getColor(R.color.red));
            button.setTextSize(20);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is looked up again by id in the fragment's view, and the click is
                    // ignored if it is not found there.
                    int viewid = v.getId();
                    Button b = findView(viewid);
                    if (b == null) return;
                    viewid = v.getId();
                    currUnitId = String.valueOf(viewid);
                    // Opinion rights are reset for the new unit before its opinions are redrawn.
                    setEnableShyjWhenUnitidChange();
                    // The title uses the fragment's formheader field, which
                    // setShryjByPageButtonClick then replaces with the header of the unit's first
                    // page.
                    String title = TextUtils.isEmpty(GwblFragmentFormChuLiDan.this.formheader) ? baseActivity.getResources().getString(R.string.title_send_from_header) : GwblFragmentFormChuLiDan.this.formheader;
                    task_detail_title.setText(title);
                    // Goes back to page 1 of the chosen unit and redraws both opinion lists from
                    // MapUnitFromsShyj.
                    setShryjByPageButtonClick();

                        ((GwblDetailActivity)baseActivity).setCurrUnitId(currUnitId);
                    // Posting the scroll defers it to a later message on the main looper, after
                    // the view changes made above.
                    new Handler().postDelayed(runnable, 0);
                }
            });
            ll_button.addView(button);
        }
        //仅存在一个unitid时隐藏切换按钮
        if (UnitIdSize == 1) {
            // The button is hidden only when currUnitId is still empty; in that case currUnitId
            // falls back to unitid first.
            if (TextUtils.isEmpty(currUnitId)) {
                currUnitId = this.unitid;
                Button b = findView(Integer.valueOf(currUnitId));
                if (b != null) {
                    b.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 显示意见(不包括处理单详细信息)
     */
    private void setShryjByPageButtonClick() {
        // Paging restarts at page 1 for every unit, and the previous-page button is disabled to
        // match.
        currPage = 1;
        totalPage = 1;
        btn_prePage.setEnabled(false);
        // Filled by setDetailInfoByUnitIdAndFormIndex. It is null until the unit's form reply has
        // arrived.
        List<GwblFromIndexInfoOfChuLiDan> list= MapUnitFromsShyj.get(currUnitId);

        if (list == null || list.size() == 0) {
            listOpinionShyj = new ArrayList<GwblDetailShyjStep2Data>();
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionShyj);
            listViewOpinionSHYJ.setAdapter(gwblOpinionAdapter);
            // With no entries both lists share one empty adapter. The placeholders' visibility is
            // left as it was.
            listViewOpinionQFYJ.setAdapter(gwblOpinionAdapter);
            return;
        }
        if (list.size() > 0) {
            totalPage = list.size();
            // For example, header "X" gives a title of "X" followed by the header suffix string,
            // and an empty header gives the suffix alone.
            formheader = TextUtils.isEmpty(list.get(currPage-1).getFormheader()) ? "" : list.get(currPage-1).getFormheader();
            formheader +=baseActivity.getResources().getString(R.string.title_send_from_header);
            task_detail_title.setText(formheader);
        }
        // The paging bar is shown only when the unit has more than one form entry.
        if (totalPage > 1)
        {
            ll_papaerSwitch.setVisibility(View.VISIBLE);
            btn_nextPage.setEnabled(true);
        }else
        {
            ll_papaerSwitch.setVisibility(View.GONE);
        }
        // For example "1/3" for the first of three pages.
        tv_page_number.setText(String.valueOf(currPage) + "/" + String.valueOf(totalPage));

        GwblFromIndexInfoOfChuLiDan formInfo = null;
        // The entry is chosen by its formindex value, not by its position, so the entry with
        // formindex 1 need not be first in the list.
        for (GwblFromIndexInfoOfChuLiDan item : list) {
            if (item.getFormindex() == currPage) {
                formInfo = item;
                break;
            }
        }
        // If no entry has formindex 1, the opinion lists keep their previous content.
        if (formInfo == null) return;

        // The raw List cast passes each getter's result to setShyj as a list of
        // GwblDetailShyjStep2Data.
        setShyj((List) formInfo.getQfyj(), "qfyj");
        setShyj((List) formInfo.getShyj(), "shyj");
    }

    private void setDetailInfoByUnitIdAndFormIndex(Message msg) {
        // Also kept in lstFromIndex as the list from the latest form reply.
        lstFromIndex = (List<GwblFromIndexInfoOfChuLiDan>) msg.obj;
        if (lstFromIndex != null && lstFromIndex.size() > 0) {
            // Keyed by the unitid of the first entry, so all entries of one reply are assumed to
            // belong to one unit. An empty reply leaves any earlier data for that unit in place.
            MapUnitFromsShyj.put(String.valueOf(lstFromIndex.get(0).getUnitid()), lstFromIndex);//数据按unitid保存
        }
        // Posted even for an empty reply, so the current unit is redrawn after every form reply.
        handler.sendEmptyMessage(10000);
    }

    private void setFormInfoOfShyj(GwblFromIndexInfoOfChuLiDan formInfo) {
        setShyj((List) formInfo.getQfyj(), "qfyj");
        setShyj((List) formInfo.getShyj(), "shyj");
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * creates the fragment. It receives every GwblManager reply, plus message 10000, which redraws
     * the current unit.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case YCSZFBaseManager.GWBL_GET_CHULIDAN_UNIT://加载UnitID
                      SetUnitSwitchButton(msg);
                    break;
                case YCSZFBaseManager.GWBL_GET_ALL_FORM_BY_UNITID://加载文号及pageid
                      setDetailInfoByUnitIdAndFormIndex(msg);
                    break;
                case 10000://加载意见数据及按钮绑定
                    ((GwblDetailActivity)baseActivity ).setBtnSaveEnable(false);
                    // currUnitId must parse as an integer, because unit buttons use the numeric
                    // unit id as their view id.
                    Button b = findView(Integer.valueOf(currUnitId));
                    if (b != null) {
                        List<GwblFromIndexInfoOfChuLiDan> list= MapUnitFromsShyj.get(currUnitId);
                        // The button's label comes from the unit's first stored entry, with the
                        // default header string when there are no entries or that entry has no
                        // header.
                        if(list==null || list.size()==0 || TextUtils.isEmpty(list.get(0).getFormheader())){
                            formheader = baseActivity.getResources().getString(R.string.title_send_from_header);
                        }else{
                            formheader=list.get(0).getFormheader();
                        }
                        if(!TextUtils.isEmpty(formheader))
                            b.setText(formheader);
                        // performClick runs the button's listener right away: it sets currUnitId
                        // and opinion rights and redraws page 1 of the unit.
                        b.performClick();
                    }
                    break;
                case YCSZFBaseManager.OPERATOR_SendChuLiDanToServer://处理单保存后的结果
                    // Success is judged by a substring test on the raw reply, so a reply
                    // containing "success":true, for example {"success":true}, counts as success.
                    if (((String) msg.obj).contains("\"success\":true")) {
                        showToast("保存成功！");
                        // Success redraws the current unit. Failure relocks the editable fields
                        // and starts a fresh, empty change list.
                        handler.sendEmptyMessage(10000);
                    } else {
                        showToast("保存失败！");
                        SetFieldsEnable(false);
                    }
                    break;
                case YCSZFBaseManager.GWBL_GET_AUDIT_OPINION_LIST://获取我的意见数据
                    // The fetched opinions replace the list before callShyjEdit decides whether to
                    // show the pick dialog or go straight to insert.
                    myopinionLists=(List<GwblAuditOpinionList>)msg.obj;
                    callShyjEdit();
                    break;
                case YCSZFBaseManager.GWBL_GET_LISTCUSTOMOPINIONS_LIST://新增意见:跳转页面
                    // These presets fill the radio list of the insert dialog.
                    myopinionLists=(List<GwblAuditOpinionList>)msg.obj;
                    setNewInsertOpinion();
                    break;
                case YCSZFBaseManager.GWBL_INSERT_AUDIT_OPINION://添加新增意见文字框创建后的
                    if (((String) msg.obj).contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity,"新增成功!");
                        // Fetches the unit's form entries again, which updates the map and redraws
                        // the opinions through message 10000.
                        CallGetFormInfoByUnitId(currUnitId);//重新刷新意见框
                        etShyjInsertInput.setText("");//侍点完成后，再清除意见框
                    }else{
                        ToastUtil.showMessage(baseActivity,"新增失败!");
                    }
                    break;
                case YCSZFBaseManager.GWBL_DEL_OPINION://删除编辑后回到意见列表
                    if (((String) msg.obj).contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity,"删除成功!");
                        CallGetFormInfoByUnitId(currUnitId);//重新刷新意见框
                    }else{
                        ToastUtil.showMessage(baseActivity,"删除失败!");
                    }
                    break;
                case YCSZFBaseManager.GWBL_EDIT_AUDIT_OPINION://编辑后回到意见列表
                    if (((String) msg.obj).contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity,"保存成功!");
                        CallGetFormInfoByUnitId(currUnitId);//重新刷新意见框
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * On any message it only dismisses the waiting dialog.
     */
    private Handler handler_pic = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissWaitingDialog();
        }
    };

    /**
     * Shows the insert dialog. Preset opinions appear as radio buttons that copy their text into
     * the input; with no presets the list is hidden and the input gets focus. OK sends the trimmed
     * text as a new opinion of OperatorMyopinionType, and the reply arrives as
     * GWBL_INSERT_AUDIT_OPINION.
     */
    private void setNewInsertOpinion() {
        //用自定义布局创建对话框
        final View view = View.inflate(baseActivity, R.layout.dialog_insert_opinion_layout, null);
        //将布局设置给对话框
        final Dialog dialog_insert = DialogUIUtils.showCustomAlert(baseActivity, view, Gravity.CENTER, true, false).show();
        RadioGroup radgNewinsert = (RadioGroup) view.findViewById(R.id.rg_insertopinion);
        etShyjInsertInput = (EditText) view.findViewById(R.id.et_shyj_insert_input);
        // Radio clicks write their text into etShyjInsertInput, which must be assigned before the
        // buttons are added.
        if (myopinionLists != null && myopinionLists.size() > 0) {
            addRadioOfShyj(radgNewinsert);
        } else {
            TextView txtNewinset = (TextView) view.findViewById(R.id.et_shyj_insert_title);
            String title = baseActivity.getResources().getString(R.string.title_detail_insert_title);
            txtNewinset.setText(title);
            ScrollView rbNonData = (ScrollView) view.findViewById(R.id.sl_customOpinion);
            etShyjInsertInput.requestFocus();
            // Shows the keyboard 500 ms after the input takes focus.
            handlerKeyBoard.sendEmptyMessageDelayed(0, 500);
            rbNonData.setVisibility(View.GONE);
        }

        view.findViewById(R.id.btn_insert_opinion_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newInsertInputContent = etShyjInsertInput.getText().toString().trim();
                // Blank input keeps the dialog open and shows a toast.
                if (StringUtils.isBlank(newInsertInputContent)) {
                    ToastUtil.showMessage(baseActivity,"请输入新增意见!");
                    return;
                }
                // Without buttonOper no request is sent, but the dialog is still closed below.
                if(buttonOper!=null) {
                    gwblManager = new GwblManager(baseActivity);
                    // Sends unitid rather than currUnitId, and the current page as a string.
                    gwblManager.DoInsertMyopinion(handler, 1, dataid, newInsertInputContent, OperatorMyopinionType, unitid, String.valueOf(currPage),buttonOper.getText());
                }
                DialogUIUtils.dismiss(dialog_insert);
                // Hides the keyboard after the dialog has closed; the cancel button does the same.
                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
            }
        });
        view.findViewById(R.id.btn_insert_opinion_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_insert);
                handlerKeyBoard.sendEmptyMessageDelayed(1, 500);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with regeditBroadcastReceiver in initData.
        baseActivity.unregisterReceiver(receiver);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.task_detail_activity;
    }

    @Override
    public void initListener() {
        et_shyj_insert.setOnClickListener(this);
        et_qfyj_insert.setOnClickListener(this);
        btn_prePage.setOnClickListener(this);
        btn_nextPage.setOnClickListener(this);
        ngsj.setOnClickListener(this);
        ll_cld_qfryj.setOnClickListener(this);
        ll_cld_shryj.setOnClickListener(this);
    }

    /**
     * Tag, which is the opinion id, and text of the radio button clicked last. callShyjEdit clears
     * both; editing needs the text and deleting needs the id.
     */
    private String shyjButtonSelectID, shyjButtonSelectText;

    /**
     * Styles one radio button and sets its click handler. The text has carriage returns and line
     * feeds removed, so "a\r\nb" shows as "ab". A click records the button's text and tag and
     * copies the text into the insert input if that input exists.
     */
    private void setRaidBtnAttribute(final RadioButton codeBtn, String btnText,int id, String btnTag) {
        if(codeBtn==null) return;

        codeBtn.setTextColor(getResources().getColor(R.color.black));
        codeBtn.setId(id);
        codeBtn.setTag(btnTag);
        codeBtn.setText(btnText.replaceAll("\r", "").replaceAll("\n", ""));
        codeBtn.setTextSize(20);
        codeBtn.setPadding(2,0,2,0);
        codeBtn.setGravity(Gravity.LEFT);
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shyjButtonSelectText = codeBtn.getText().toString();
                shyjButtonSelectID = codeBtn.getTag().toString();
                if(etShyjInsertInput!=null) {
                    etShyjInsertInput.setText(shyjButtonSelectText);
                }
            }
        });
        // These 10, 20, 10, 0 margins are replaced with zero margins by addRadioOfShyj once the
        // button has been added to its group.
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);//宽，高
        p1.setMargins(10,20,10,0);//左、上、右、下
        codeBtn.setLayoutParams(p1);
    }

    /**
     * Adds one radio button per opinion. The view id is the position (0, 1, 2 …) and the tag is
     * the opinion's id. A null opinion text is shown as an empty label.
     */
    public void addRadioOfShyj(RadioGroup radgShyj) {
        if(myopinionLists==null) return;

        RadioButton radioButton;
        int i = 0;
        for (GwblAuditOpinionList st : myopinionLists) {
            radioButton = new RadioButton(baseActivity);
            String name= st.getOpinion();
            if(name==null) name="";
            setRaidBtnAttribute(radioButton,name,i,myopinionLists.get(i).getId());
            radgShyj.addView(radioButton);
            // After addView the group has set the button's layout parameters, and here all their
            // margins are set to zero.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
            lp.setMargins(0,0,0,0);
            radioButton.setLayoutParams(lp);
            i++;
        }
    }

    /**
     * "shyj" or "qfyj", set before each opinion fetch. callShyjEdit does nothing while it is
     * blank, and the insert and edit requests send it.
     */
    private String OperatorMyopinionType;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_shyj_insert:
                // The placeholders and the section layouts both start the same fetch as tapping
                // the opinion list, each for its own opinion type.
                OperatorMyopinionType = "shyj";
                myopinionLists = new ArrayList<GwblAuditOpinionList>();
                 getMyopinions(OperatorMyopinionType);
                break;
            case R.id.et_qfyj_insert:
                OperatorMyopinionType = "qfyj";
                myopinionLists = new ArrayList<GwblAuditOpinionList>();
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.btn_prePage:
                // setFormDetailInfo disables the previous-page button on page 1, so this step
                // normally does not go below 1.
                currPage--;
                setFormDetailInfo();
                break;
            case R.id.btn_nextPage:
                // Going past totalPage is clamped back by setFormDetailInfo without redrawing.
                currPage++;
                setFormDetailInfo();
                break;
            case R.id.ll_cld_shryj:
                OperatorMyopinionType = "shyj";
                myopinionLists = new ArrayList<GwblAuditOpinionList>();
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.ll_cld_qfryj:
                OperatorMyopinionType = "qfyj";
                myopinionLists = new ArrayList<GwblAuditOpinionList>();
                getMyopinions(OperatorMyopinionType);
                break;
            case R.id.tv_value_yfrq:
                // The picker's start time is one minute (60000 ms) after now. The picked date is
                // written into ngsj, which triggers its change watcher if one is attached.
                DialogUIUtils.showDatePick(baseActivity, Gravity.CENTER, "选择日期", System.currentTimeMillis()+60000, 1, 0, new DialogUIDateTimeSaveListener(){
                    @Override
                    public void onSaveSelectedDate(int tag, String selectDate) {
                        ngsj.setText(selectDate);
                    }
                }).show();
        }
    }


    /**
     * The reply arrives as GWBL_GET_AUDIT_OPINION_LIST and leads to callShyjEdit.
     */
    private void getMyopinions(String myopinionType)
    {
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getMyopinion(1,dataid,String.valueOf(currPage),myopinionType,handler);
    }

    /**
     * The reply arrives as GWBL_GET_LISTCUSTOMOPINIONS_LIST and opens the insert dialog.
     */
    private void getListcustomopinions()
    {
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getListcustomopinions(handler);
    }

    /**
     * Clears the radio selection, then either goes straight to the insert path when the user has
     * no opinions yet, or shows a dialog to pick one of the user's opinions and insert, edit,
     * delete or cancel.
     */
    private void callShyjEdit() {
        shyjButtonSelectText = "";
        shyjButtonSelectID = "";
        if(StringUtils.isBlank(OperatorMyopinionType)) return;
        if(myopinionLists==null || myopinionLists.size()==0){
            shyjButtonSelectText = "";
            getListcustomopinions();
            return;
        }

        //用自定义布局创建对话框
        final View view = View.inflate(baseActivity, R.layout.custom_dialog_layout, null);
        //将布局设置给对话框
        final Dialog dialog = DialogUIUtils.showCustomAlert(baseActivity, view, Gravity.CENTER, true, false).show();

        RadioGroup radgShyj = (RadioGroup) view.findViewById(R.id.hobby);
        addRadioOfShyj(radgShyj);

        view.findViewById(R.id.btn_ShyjInsert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Insert ignores any selection and fetches the preset opinions for the insert
                // dialog.
                operatorTypeOfMyopinion = GWBL_OPERATOR_INSERT;
                DialogUIUtils.dismiss(dialog);
                shyjButtonSelectText="";
                getListcustomopinions();
            }
        });
        view.findViewById(R.id.btn_ShyjEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing needs a selected text; otherwise a toast is shown and the dialog stays
                // open.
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
            @Override
            public void onClick(View v) {
                // Deleting needs the selected opinion id.
                if (StringUtils.isBlank(shyjButtonSelectID)) {
                    ToastUtil.showMessage(baseActivity,"请选择要删除的意见!");
                    return;
                }
                operatorTypeOfMyopinion = GWBL_OPERATOR_DELETE;
                gwblManager = new GwblManager(baseActivity);
                // Delete sends currUnitId, whereas insert and edit send unitid. The reply arrives
                // as GWBL_DEL_OPINION.
                gwblManager.DodeleteMyopinion(handler, 1, dataid, String.valueOf(currPage), currUnitId, shyjButtonSelectID);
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

    /**
     * Returns a copy of myopinionLists in the same order, with the opinion whose id matches id
     * given the new text. That object is also changed in place. For example, ids {a,b} with id "b"
     * and content "x" gives b the text "x". The field is replaced only when the copy is not empty.
     */
    private void updateMyopinions(String content,String id){
       myopinionListsNew=new ArrayList<>();
        for(GwblAuditOpinionList opinionList:myopinionLists){
            if(opinionList.getId().equals(id)){
                opinionList.setOpinion(content);
                myopinionListsNew.add(opinionList);
            }else{
                myopinionListsNew.add(opinionList);
            }
        }
        if(myopinionListsNew.size()>0){
           myopinionLists=myopinionListsNew;
        }
    }

    /**
     * Shows an input prefilled with the selected opinion. OK sends the text with the selected id
     * as an edit, and the reply arrives as GWBL_EDIT_AUDIT_OPINION. It expects buttonOper to have
     * been set by the edit broadcast.
     */
    private void CallEditSelectShyj() {
        final View view = View.inflate(baseActivity, R.layout.dialog_shyj_layout, null);

        final Dialog dialog_input = DialogUIUtils.showCustomAlert(baseActivity, view, Gravity.CENTER, true, false).show();
        final EditText etEditShyj = (EditText) view.findViewById(R.id.et_input_shyj);

        etEditShyj.setText(shyjButtonSelectText);
        etEditShyj.requestFocus();
        handlerKeyBoard.sendEmptyMessageDelayed(0, 500);
        view.findViewById(R.id.btn_shyj_input_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent as typed, without the trim applied to inserts.
                editShyjTest = etEditShyj.getText().toString();
                DialogUIUtils.dismiss(dialog_input);
                gwblManager = new GwblManager(baseActivity);
                gwblManager.DoEditMyopinion(handler, 1, dataid, editShyjTest, OperatorMyopinionType, unitid, String.valueOf(currPage), shyjButtonSelectID,buttonOper.getText());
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

    /**
     * Redraws the opinions for currPage after a page button moved it. It sets both buttons'
     * states, the "page/total" label, and the lists from the entry whose formindex equals
     * currPage.
     */
    private void setFormDetailInfo() {
        if (currPage == -1) return;
       // Example: with totalPage 3, a currPage of 4 is set back to 3 and nothing is redrawn.
       if (currPage > totalPage) {
           currPage = totalPage;
           return;
       }
        //set event for left and right button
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

        // totalPage is refreshed from the map only after the buttons have been set, so the buttons
        // use the earlier count.
        List<GwblFromIndexInfoOfChuLiDan> list = MapUnitFromsShyj.get(currUnitId);
        if(list!=null && list.size()>0){
            totalPage = list.size();
        }
        tv_page_number.setText(String.valueOf(currPage) + "/" + String.valueOf(totalPage));

        GwblFromIndexInfoOfChuLiDan formInfo = null;
        // The list must not be null here; the page buttons appear only when a unit with more than
        // one entry was loaded.
        for (GwblFromIndexInfoOfChuLiDan item : list) {
            if (item.getFormindex() == currPage) {
                formInfo = item;
                break;
            }
        }
        if (formInfo == null) return;
        setFormInfoOfShyj(formInfo);
    }

    //------------EDIT------------
    private MyReceiver receiver;
    private EditText printcount, oa_title, sequence, mainsend, subsend, unitName;
    private TextView ngsj;
    /**
     * Shared by both SetSpinner calls; it holds whichever array was loaded last.
     */
    private String[] optionArray;
    private Spinner spinnerSecurity, spinnerUrgen;
    private ArrayAdapter<String> spinnerAdapter;
    /**
     * Original form data from the arguments. Change tracking compares the views against it, and it
     * is never changed here.
     */
    private GwblDetailOfChulidaData.DataBean cld;
    /**
     * Names of editable fields whose current value differs from cld. SetFieldsEnable replaces it,
     * the watchers and spinner listeners update it, and getRealChangeList reads it.
     */
    private ArrayList<String> realChangeFields;

    /**
     * Watches one text field. After each change it adds the field's name to realChangeFields when
     * the text differs from cld, and removes it when the text matches again. Example: title "A"
     * edited to "AB" adds "oa_title", and going back to "A" removes it.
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
            // The name must match one of these cases. Any other name skips tracking but still
            // updates the save button below.
            switch (fields) {
                case "oa_title":
                    // Compared without trimming, so " A" against "A" counts as a change even
                    // though getRealChangeList later sends the trimmed text.
                    if (!(TextUtils.isEmpty(cld.getOa_title()) ? "" : cld.getOa_title()).equals(s.toString())) {
                        if (!realChangeFields.contains(fields)) {
                            realChangeFields.add(fields);
                        }
                    } else {
                        if (realChangeFields.contains(fields)) {
                            realChangeFields.remove(fields);
                        }
                    }
                    break;
                case "mainsend":
                    if (!(TextUtils.isEmpty(cld.getMainsend()) ? "" : cld.getMainsend()).equals(s.toString())) {
                        if (!realChangeFields.contains(fields)) {
                            realChangeFields.add(fields);
                        }
                    } else {
                        if (realChangeFields.contains(fields)) {
                            realChangeFields.remove(fields);
                        }
                    }
                    break;
                case "subsend":
                    if (!(TextUtils.isEmpty(cld.getSubsend()) ? "" : cld.getSubsend()).equals(s.toString())) {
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
                    if (!(TextUtils.isEmpty(cld.getUnitName()) ? "" : cld.getUnitName()).equals(s.toString())) {
                        if (!realChangeFields.contains(fields)) {
                            realChangeFields.add(fields);
                        }
                    } else {
                        if (realChangeFields.contains(fields)) {
                            realChangeFields.remove(fields);
                        }
                    }
                    break;
                case "ngsj":
                    if (!(TextUtils.isEmpty(cld.getNgsj()) ? "" : cld.getNgsj()).equals(s.toString())) {
                        if (!realChangeFields.contains(fields)) {
                            realChangeFields.add(fields);
                        }
                    } else {
                        if (realChangeFields.contains(fields)) {
                            realChangeFields.remove(fields);
                        }
                    }
                    break;
                case "printcount":
                    if (!(TextUtils.isEmpty(cld.getPrintcount()) ? "" : cld.getPrintcount()).equals(s.toString())) {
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
                    if (!(TextUtils.isEmpty(cld.getSequence()) ? "" : cld.getSequence()).equals(s.toString())) {
                        if (!realChangeFields.contains(fields)) {
                            realChangeFields.add(fields);
                        }
                    } else {
                        if (realChangeFields.contains(fields)) {
                            realChangeFields.remove(fields);
                        }
                    }
                    break;
                default:
                    break;
            }


            // The host's save button stays enabled while at least one field differs from the
            // original.
            if (realChangeFields.size() > 0) {
                ((GwblDetailActivity)baseActivity).setBtnSaveEnable(true);
            } else {
                ((GwblDetailActivity)baseActivity).setBtnSaveEnable(false);
            }
        }
    }

    /**
     * Unlocks, or locks when enable is false, each field named in editfieldslist. Text fields get
     * a change watcher, spinners get a selection listener, and opinion areas get their edit flag,
     * hint and border. Unknown names are ignored, and a null or empty list changes nothing.
     */
    private void SetFieldsEnable(boolean enable) {
        if (editfieldslist == null || editfieldslist.length == 0) {
            return;
        }
        // A fresh list restarts change tracking. Listeners read the field, so they use whichever
        // list is current.
        realChangeFields = new ArrayList<String>();
        for (String field : editfieldslist) {
            if (field.equals("security")) {
                spinnerSecurity.setBackgroundResource(R.drawable.spinner_dro);
                spinnerSecurity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String sel = spinnerSecurity.getItemAtPosition(position).toString();
                        // The selected option text is compared with the original security value,
                        // which counts as "" when null or empty.
                        if (!(TextUtils.isEmpty(cld.getSecurity()) ? "" : cld.getSecurity()).equals(sel)) {
                            if (!realChangeFields.contains("security")) {
                                realChangeFields.add("security");
                            }
                            ((GwblDetailActivity)baseActivity).setBtnSaveEnable(true);
                        } else {
                            if (realChangeFields.contains("security")) {
                                realChangeFields.remove("security");
                            }
                            // The save button is disabled only when no other field is still marked
                            // as changed.
                            if (realChangeFields.size() == 0) {
                                ((GwblDetailActivity)baseActivity).setBtnSaveEnable(false);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                spinnerSecurity.setEnabled(enable);
            } else if (field.equals("urgen")) {
                spinnerUrgen.setBackgroundResource(R.drawable.spinner_dro);
                spinnerUrgen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String sel = spinnerUrgen.getItemAtPosition(position).toString();
                        if (!(TextUtils.isEmpty(cld.getUrgen()) ? "" : cld.getUrgen()).equals(sel)) {
                            if (!realChangeFields.contains("urgen")) {
                                realChangeFields.add("urgen");
                            }
                            ((GwblDetailActivity)baseActivity).setBtnSaveEnable(true);
                        } else {
                            if (realChangeFields.contains("urgen")) {
                                realChangeFields.remove("urgen");
                            }
                            if (realChangeFields.size() == 0) {
                                ((GwblDetailActivity)baseActivity).setBtnSaveEnable(false);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                spinnerUrgen.setEnabled(enable);
            } else if (field.equals("oa_title")) {
                oa_title.setEnabled(enable);
                oa_title.setBackgroundResource(R.drawable.selector_input);
                oa_title.addTextChangedListener(new MyTextWatcher("oa_title"));
            } else if (field.equals("mainsend")) {
                mainsend.setEnabled(enable);
                mainsend.setBackgroundResource(R.drawable.selector_input);
                mainsend.addTextChangedListener(new MyTextWatcher("mainsend"));
            } else if (field.equals("subsend")) {
                subsend.setEnabled(enable);
                subsend.setBackgroundResource(R.drawable.selector_input);
                subsend.addTextChangedListener(new MyTextWatcher("subsend"));
            } else if (field.equals("unitName")) {
                unitName.setEnabled(enable);
                unitName.setBackgroundResource(R.drawable.selector_input);
                unitName.addTextChangedListener(new MyTextWatcher("unitName"));
            } else if (field.equals("ngsj")) {
                ngsj.setEnabled(enable);
                // ngsj uses its own background because its value is picked through the date dialog
                // rather than typed.
                ngsj.setBackgroundResource(R.drawable.cldinput_unfocused);
                ngsj.addTextChangedListener(new MyTextWatcher("ngsj"));
            } else if (field.equals("printcount")) {
                printcount.setEnabled(enable);
                printcount.setBackgroundResource(R.drawable.selector_input);
                printcount.addTextChangedListener(new MyTextWatcher("printcount"));
            } else if (field.equals("shyj")) {
                // The opinion flag follows enable, and the placeholder and section tap are
                // unlocked together with it.
                if (enable) {
                    isCanEditshyj = 1;
                } else {
                    isCanEditshyj = 0;
                }
                et_shyj_insert.setEnabled(enable);
                et_shyj_insert.setBackgroundResource(R.drawable.selector_input);
                listViewOpinionSHYJ.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                et_shyj_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                ll_cld_shryj.setClickable(enable);
            } else if (field.equals("qfyj")) {
                ll_cld_qfryj.setClickable(enable);
                if (enable) {
                    isCanEditqfyj = 1;
                } else {
                    isCanEditqfyj = 0;
                }
                et_qfyj_insert.setEnabled(enable);
                et_qfyj_insert.setBackgroundResource(R.drawable.selector_input);
                listViewOpinionQFYJ.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                et_qfyj_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
            } else if (field.equals("sequence")) {
                sequence.setEnabled(enable);
                sequence.setBackgroundResource(R.drawable.selector_input);
                sequence.addTextChangedListener(new MyTextWatcher("sequence"));
            }
        }
    }

    /**
     * Builds the list of changed field names and copies each one's current value into the given
     * bean. Example: {"oa_title","ngsj"} gives "oa_title,ngsj," before the split, and the split
     * returns {"oa_title","ngsj"} because trailing empty parts are dropped.
     */
    private String[] getRealChangeList(GwblDetailOfChulidaData.DataBean cld) {
        StringBuffer sb = new StringBuffer();
        for (String change : realChangeFields) {
            if (change.equals("security")) {
                sb.append("security" + ",");
                String security = "";
                // The selected item is converted to text; an empty selection keeps security as "".
                if (!TextUtils.isEmpty(spinnerSecurity.getSelectedItem().toString())) {
                    security = spinnerSecurity.getSelectedItem().toString();
                }
                cld.setSecurity(security);
            } else if (change.equals("urgen")) {
                sb.append("urgen" + ",");
                String urgen = "";
                if (!TextUtils.isEmpty(spinnerUrgen.getSelectedItem().toString())) {
                    urgen = spinnerUrgen.getSelectedItem().toString();
                }
                cld.setUrgen(urgen);
            } else if (change.equals("oa_title")) {
                sb.append("oa_title" + ",");
                cld.setOa_title(oa_title.getText().toString().trim());
            } else if (change.equals("mainsend")) {
                sb.append("mainsend" + ",");
                cld.setMainsend(mainsend.getText().toString().trim());
            } else if (change.equals("subsend")) {
                sb.append("subsend" + ",");
                cld.setSubsend(subsend.getText().toString().trim());
            } else if (change.equals("unitName")) {
                sb.append("unitName" + ",");
                cld.setUnitName(unitName.getText().toString().trim());
            } else if (change.equals("ngsj")) {
                sb.append("ngsj" + ",");
                // ngsj and printcount are sent as shown, without trimming.
                cld.setNgsj(ngsj.getText().toString());
            } else if (change.equals("printcount")) {
                sb.append("printcount" + ",");
                cld.setPrintcount(printcount.getText().toString());
            } else if (change.equals("sequence")) {
                sb.append("sequence" + ",");
                cld.setSequence(sequence.getText().toString().trim());
            }
        }

        return sb.toString().split(",");
    }

    private void setEnableShyjWhenUnitidChange(){
        // Switching away from the unit in unitid locks opinion editing. Switching back gives back
        // the opinion rights named in editfieldslist.
        if(unitid.equals(currUnitId)) {
            // Only the opinion names in editfieldslist regain their rights; with no list the
            // opinions stay as they were.
            if(editfieldslist != null) {
                for (String field : editfieldslist) {
                    if (field.equals("shyj")) {
                        isCanEditshyj=1;
                        ll_cld_shryj.setClickable(true);
                        et_shyj_insert.setEnabled(true);
                    } else if (field.equals("qfyj")) {
                        isCanEditqfyj=1;
                        ll_cld_qfryj.setClickable(true);
                        et_qfyj_insert.setEnabled(true);
                    }
                }
            }
            return;
        }

        // Opinion flags and views of both types are locked together on any other unit.
        isCanEditshyj=0;
        ll_cld_shryj.setClickable(false);
        et_shyj_insert.setEnabled(false);
        isCanEditqfyj=0;
        ll_cld_qfryj.setClickable(false);
        et_qfyj_insert.setEnabled(false);
    }
}
