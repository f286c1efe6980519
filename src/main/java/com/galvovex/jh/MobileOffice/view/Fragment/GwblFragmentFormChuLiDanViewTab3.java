/*
 * Shows one document's form pages, grouped by unit, with their header fields and four opinion
 * lists, and lets the user change the allowed fields and add, edit or delete opinions. initData
 * fills the header from the "cld" argument and asks GwblManager for the units; every server result
 * comes back as a message to handler. Each unit gets a button and a request for its form pages,
 * which are cached in MapUnitFromsShyj; every cached response sends message 10000, which clicks
 * the current unit's button to redraw page 1. Edit rights and save requests arrive as local
 * broadcasts. Changed fields are tracked in realChangeFields and sent on save.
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

public final class GwblFragmentFormChuLiDanViewTab3 extends JHZWBaseFragment {
    /**
     * Opinions fetched for the current OperatorMyopinionType. Each fetch first replaces it with an
     * empty list. The GWBL_GET_AUDIT_OPINION_LIST and GWBL_GET_LISTCUSTOMOPINIONS_LIST results
     * overwrite it, and addRadioOfShyj turns it into radio buttons.
     */
    public List<GwblAuditOpinionList> myopinionLists = new ArrayList<>();
    /**
     * Built by updateMyopinions as a copy of myopinionLists with one opinion's text replaced.
     */
    public List<GwblAuditOpinionList> myopinionListsNew = new ArrayList<>();
    /**
     * Recreated before each request. Every request passes handler, so all results are processed in
     * handler.handleMessage on the main thread.
     */
    private GwblManager gwblManager;
    private LinearLayout ll_button;
    private TextView task_detail_title;
    private Button btn_prePage, btn_nextPage;
    private TableLayout detailsTable;
    /**
     * ll_cld_shryj and ll_cld_qfryj start the "shyj" and "qfyj" opinion flows in onClick.
     * ll_papaerSwitch holds the page buttons and is shown only when a unit has more than one page.
     */
    private LinearLayout ll_cld_shryj, ll_cld_qfryj, ll_papaerSwitch;//意见切换
    private ScrollView scrCld;//整个滚动视图
    private TextView et_ldps_insert, et_fgzryj_insert, et_zryj_insert, et_zhekyj_insert;//插入意见
    /**
     * Opinion type of the flow in progress: "fgzryj", "ldps", "zhekyj", "zryj", "shyj" or "qfyj".
     * It is set just before getMyopinions and sent as the type of insert and edit requests. While
     * it is blank, callShyjEdit does nothing.
     */
    private String OperatorMyopinionType;//当前获取意见的类型
    //给意见的listView
    private MyListView listViewOpinionFgzryj, listViewOpinionLdps, listViewOpinionZhekyj, listViewOpinionZryj;
    private TextView tv_page_number;//分页
    /**
     * Operation object from the "com.galvovex.fragement.edit" broadcast. Its text is sent with
     * insert and edit requests, and an insert is not sent while it is null.
     */
    private GwblChulidanOperatorButton.DataBean buttonOper;
    /**
     * Value 1 lets a tap on the ldps list open the opinion flow; value 0 ignores the tap. It is
     * written by setDetailEditEnable, SetFieldsEnable and setEnableShyjWhenUnitidChange.
     */
    private int isCanEditLdps;
    /**
     * Names of fields whose widget value now differs from cld. SetFieldsEnable replaces it with an
     * empty list, and the text watchers and the security spinner listener add or remove names. The
     * activity's save button is enabled while it is non-empty.
     */
    private ArrayList<String> realChangeFields;
    /**
     * The "editfields" extra of the edit broadcast, split on commas, for example "oa_title,shyj"
     * gives two entries. It is null when the extra is empty. SetFieldsEnable and the save
     * broadcast do nothing without it.
     */
    private String[] editfieldslist;//得到可编辑字段列表
    private int isCanEditFgzryj;
    /**
     * Input of the insert dialog, assigned each time setNewInsertOpinion inflates one. Radio
     * button clicks copy their text here, and a successful insert clears it.
     */
    private EditText etShyjInsertInput;//插入意见输入框
    private MyReceiver receiver;
    private int isCanEditZhekyj;
    private int isCanEditZryj;
    /**
     * Text and tag id of the radio button tapped last. callShyjEdit clears both. Edit needs the
     * text to be non-blank and delete needs the id to be non-blank.
     */
    private String shyjButtonSelectText, shyjButtonSelectID;
    /**
     * Document id sent with every request.
     */
    private String dataid;
    /**
     * Unit this fragment may edit. It comes from the arguments and is replaced by the "unitid"
     * extra of each save broadcast. When currUnitId differs from it, opinions are locked.
     */
    private String unitid;
    /**
     * Unit whose forms are on screen. It starts as unitid and changes on each unit button click.
     * It is also the numeric id of that unit's button.
     */
    private String currUnitId;
    /**
     * Original values from the arguments. Change detection compares widget values against it, so
     * it must not be overwritten with edited values.
     */
    private GwblDetailOfChulidaData.DataBean cld;
    private Spinner spinnerSecurity;//处理单密级
    private Spinner spinnerUrgen;//处理单缓急
    private EditText oa_title, tv_value_oa_keyword, sequence, mainsend;
    /**
     * Option array most recently loaded by SetSpinner. setSelection indexes into it.
     */
    private String[] optionArray;
    private ArrayAdapter<String> spinnerAdapter;
    private GwblOpinionOfCLDAdapter gwblOpinionAdapter;
    private List<GwblFromIndexInfoOfChuLiDan> lstFromIndex;
    /**
     * Unit id to that unit's form pages, each with a formindex. An entry is written when a
     * GWBL_GET_ALL_FORM_BY_UNITID result arrives, keyed by the first page's unit id. Paging and
     * the unit buttons read it.
     */
    private Map<String, List<GwblFromIndexInfoOfChuLiDan>> MapUnitFromsShyj = new HashMap<>();
    /**
     * One-based page number, matched against each page's formindex rather than its list position.
     */
    private int currPage = 1;
    /**
     * Number of cached pages for currUnitId, or 1 when none are cached.
     */
    private int totalPage = 1;
    /**
     * Number of units from the last unit response. With exactly 1, that unit's button is hidden.
     */
    private int UnitIdSize = 1;
    private int reqUnitTime = 1;
    /**
     * Last action chosen in the opinion chooser, one of the inherited GWBL_OPERATOR_INSERT,
     * GWBL_OPERATOR_EDIT or GWBL_OPERATOR_DELETE values, or empty before any choice.
     */
    private String operatorTypeOfMyopinion = "";
    private List<GwblDetailShyjStep2Data> listOpinionFgzryj = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionLdps = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionZhekyj = new ArrayList<>();
    private List<GwblDetailShyjStep2Data> listOpinionZryj = new ArrayList<>();
    /**
     * Current title text. Unit buttons, message 10000 and the page title all read or rewrite it.
     */
    private String formheader = "";
    /**
     * Posted with no delay from a unit button click. It therefore runs after the click handler
     * returns and the lists have been rebuilt, then scrolls the form back to the top.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {

            scrCld.scrollTo(0, 0);
        }
    };

    /**
     * Sets no arguments. initData reads "cld", "dataid" and "unitid" from the arguments, so the
     * caller has to supply a bundle with them before the fragment starts.
     */
    public static GwblFragmentFormChuLiDanViewTab3 newInstance() {
        return new GwblFragmentFormChuLiDanViewTab3();
    }

    /**
     * Keyboard helper, driven with a 200 ms delay so a dialog's input can take focus first.
     * Message 0 toggles the soft keyboard open on devices that Utils.isPad does not treat as pads.
     * Message 1 hides it from the focused view.
     */
    Handler handlerKeyBoard = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    InputMethodManager inputMgr = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (!Utils.isPad(baseActivity)) {
                        inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
                case 1:
                    InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // After a dialog is dismissed, nothing may have focus. In that case no window
                    // token is available and the keyboard is left as it is.
                    View view = baseActivity.getCurrentFocus();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Receives every GwblManager result, keyed by the YCSZFBaseManager codes, plus the local code
     * 10000. The loading dialog is closed before dispatch so it never stays open after a response.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Results can arrive after the fragment is detached. Without this guard, baseActivity
            // and the views would be used with no activity.
            if (getActivity() == null) {
                return;
            }
            closeLoadingDialog();
            switch (msg.what) {
                case YCSZFBaseManager.GWBL_GET_CHULIDAN_UNIT: {
                    SetUnitSwitchButton(msg);
                }
                break;
                case YCSZFBaseManager.GWBL_GET_ALL_FORM_BY_UNITID: {
                    setDetailInfoByUnitIdAndFormIndex(msg);
                }
                break;
                case YCSZFBaseManager.OPERATOR_SendChuLiDanToServer: {
                    String sendSuccess = (String) msg.obj;
                    // Success is found by a substring match on the raw response, so a body such as
                    // {"success":true,"msg":""} counts as saved.
                    if (sendSuccess.contains("\"success\":true")) {
                        showToast("保存成功！");
                        // Redraws the current unit through the same path as a unit button click.
                        handler.sendEmptyMessage(10000);
                    } else {
                        showToast("保存失败！");
                        // SetFieldsEnable(false) disables every field in editfieldslist and
                        // empties realChangeFields.
                        SetFieldsEnable(false);
                    }
                }
                break;
                case YCSZFBaseManager.GWBL_GET_AUDIT_OPINION_LIST: {
                    myopinionLists = (List<GwblAuditOpinionList>) msg.obj;
                    // Opens the chooser for the existing opinions. If there are none, it goes
                    // straight on to request the custom opinion list.
                    callShyjEdit();
                }
                break;
                case YCSZFBaseManager.GWBL_DEL_OPINION: {
                    String sendSuccess = (String) msg.obj;
                    if (sendSuccess.contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "删除成功!");
                        // Reloads the current unit's pages. That result sends 10000, so the
                        // deleted opinion vanishes from the lists.
                        CallGetFormInfoByUnitId(currUnitId);
                    } else {
                        ToastUtil.showMessage(baseActivity, "删除失败!");
                    }
                }
                break;
                case YCSZFBaseManager.GWBL_EDIT_AUDIT_OPINION: {
                    String sendSuccess = (String) msg.obj;
                    if (sendSuccess.contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "保存成功!");
                        // Only a successful edit is answered with a toast and a reload.
                        CallGetFormInfoByUnitId(currUnitId);
                    }
                }
                break;
                case YCSZFBaseManager.GWBL_INSERT_AUDIT_OPINION: {
                    String sendSuccess = (String) msg.obj;
                    if (sendSuccess.contains("\"success\":true")) {
                        ToastUtil.showMessage(baseActivity, "新增成功!");
                        CallGetFormInfoByUnitId(currUnitId);
                        // The input belongs to the insert dialog that was already dismissed.
                        // Clearing it keeps the old text from reappearing if the field is read
                        // again.
                        etShyjInsertInput.setText("");
                    } else {
                        ToastUtil.showMessage(baseActivity, "新增失败!");
                    }
                }
                break;
                case YCSZFBaseManager.GWBL_GET_LISTCUSTOMOPINIONS_LIST: {
                    myopinionLists = (List<GwblAuditOpinionList>) msg.obj;
                    // Opens the insert dialog with these opinions as choices, or with an empty
                    // input when the list is empty.
                    setNewInsertOpinion();
                }
                break;
                // Disables save, then looks up the current unit's button by its numeric id. The
                // label becomes the first cached page's formheader, or the default title string
                // when there is none. performClick then runs the unit button's listener, which
                // resets to page 1 and redraws the lists.
                case 10000: {
                    //执行tab切换按钮的点击事件
                    ((GwblDetailActivity) baseActivity).setBtnSaveEnable(false);
                    // Button ids are unit ids parsed as integers, so currUnitId must hold digits
                    // here.
                    Button btn = findView(Integer.valueOf(currUnitId));
                    if (btn != null) {
                        List<GwblFromIndexInfoOfChuLiDan> mapFromIndexInfo = MapUnitFromsShyj.get(currUnitId);
                        if (null != mapFromIndexInfo && mapFromIndexInfo.size() > 0) {
                            if (!TextUtils.isEmpty(mapFromIndexInfo.get(0).getFormheader())) {
                                formheader = mapFromIndexInfo.get(0).getFormheader();
                            } else {
                                formheader = baseActivity.getResources().getString(R.string.title_send_from_header);
                            }
                        } else {
                            formheader = baseActivity.getResources().getString(R.string.title_send_from_header);
                        }
                        if (!TextUtils.isEmpty(formheader)) {
                            btn.setText(formheader);
                        }
                        btn.performClick();
                    }
                }
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Only dismisses the waiting dialog, whatever message it gets.
     */
    private Handler handler_pic = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            dismissWaitingDialog();
        }
    };


    @Override
    public void initView() {
        // spinnerUrgen is not bound here, so it stays null. The null checks in setDetailEditEnable
        // skip it.
        detailsTable = findView(R.id.task_detail_tablelayout);
        btn_prePage = findView(R.id.btn_prePage);
        btn_nextPage = findView(R.id.btn_nextPage);
        task_detail_title = findView(R.id.task_detail_title);
        ll_button = findView(R.id.tr_switch_unit);
        ll_cld_qfryj = findView(R.id.ll_cld_qfryj);
        ll_cld_shryj = findView(R.id.ll_cld_shryj);
        ll_papaerSwitch = findView(R.id.ll_papaerSwitch);
        tv_page_number = findView(R.id.tv_page_number);
        scrCld = findView(R.id.scrollView_cld);
        spinnerSecurity = findView(R.id.spin_cld_value_sfgk);
        oa_title = findView(R.id.tv_value_oa_title);
        tv_value_oa_keyword = findView(R.id.tv_value_oa_keyword);
        sequence = findView(R.id.tv_value_wh);
        mainsend = findView(R.id.tv_value_zsdw);
        listViewOpinionLdps = findView(R.id.lv_ldps);
        listViewOpinionFgzryj = findView(R.id.lv_fgzryj);
        listViewOpinionZhekyj = findView(R.id.lv_zhekyj);
        listViewOpinionZryj = findView(R.id.lv_zryj);
        et_fgzryj_insert = findView(R.id.et_fgzryj_insert);
        et_ldps_insert = findView(R.id.et_ldps_insert);
        et_zhekyj_insert = findView(R.id.et_zhekyj_insert);
        et_zryj_insert = findView(R.id.et_zryj_insert);
    }


    @Override
    public void onResume() {
        super.onResume();
        // YCSZFBaseManager.Operator_Fresh is a shared static flag. When it is 1, returning to this
        // screen locks the form again.
        if (1 == YCSZFBaseManager.Operator_Fresh) {
            setDetailEditEnable(false);
        }
    }

    @Override
    public void initData() {

        //获取activity传过来的参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            cld = (GwblDetailOfChulidaData.DataBean) bundle.getSerializable("cld");
            dataid = bundle.getString("dataid");
            unitid = bundle.getString("unitid");
            // The shown unit starts as the fragment's own unit, so its opinions keep their edit
            // rights.
            currUnitId = unitid;
            if (cld.getFormheader() != null) {
                formheader = cld.getFormheader().toString();
            }
        }
        // Fills the fields before they are locked, so the values show even while the fields are
        // disabled.
        SetDetailByChulidanExceptShyj(cld);
        // Fields start locked. Edit rights arrive later through the "com.galvovex.fragement.edit"
        // broadcast.
        setDetailEditEnable(false);
        gwblManager = new GwblManager(baseActivity);
        // Starts the load chain: unit list, then one form request per unit, then message 10000 per
        // form response.
        gwblManager.getChulidanUnit(handler, 1, dataid, unitid);
        regeditBroadcastReceiver();
        // A fresh page index is 1, so there is no earlier page to go to.
        if (currPage == 1) {
            btn_prePage.setEnabled(false);
        }
        // Only true when an edit list was already received by this instance. It then reapplies the
        // edit rights after the lock above.
        if (editfieldslist != null && editfieldslist.length > 0) {
            SetFieldsEnable(true);
        }
    }

    /**
     * Listens for the edit-rights action and the save action. From Android 13 the receiver is
     * registered as not exported. Before that, senders must hold RECEIVER_PERMISSION.
     */
    private void regeditBroadcastReceiver() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        //注册action
        filter.addAction("com.galvovex.fragement.edit");
        filter.addAction("com.galvovex.fragement.edit.save");
        //注册自定义action
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            baseActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            baseActivity.registerReceiver(receiver, filter, RECEIVER_PERMISSION, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除广播注册
        baseActivity.unregisterReceiver(receiver);
        if (handler != null) {
            // Drops queued results and the pending 10000 message, so none is processed after the
            // fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void SetDetailByChulidanExceptShyj(GwblDetailOfChulidaData.DataBean cld) {
        // The literal string "null" from the server is shown as an empty field, the same as a
        // missing value.
        oa_title.setText((!TextUtils.isEmpty(cld.getOa_title()) && !cld.getOa_title().equals("null")) ? cld.getOa_title() : "");   //标题
        sequence.setText((!TextUtils.isEmpty(cld.getSequence()) && !cld.getSequence().equals("null")) ? cld.getSequence() : "");//文号
        mainsend.setText((!TextUtils.isEmpty(cld.getMainsend()) && !cld.getMainsend().equals("null")) ? cld.getMainsend() : "");//主送单位
        tv_value_oa_keyword.setText((!TextUtils.isEmpty(cld.getOa_keyword()) && !cld.getOa_keyword().equals("null")) ? cld.getOa_keyword() : "");
        SetSpinner("security", cld);
    }

    /**
     * Turns the title, sequence and mainsend fields, the fgzryj and ldps inserts and both opinion
     * layouts on or off together. It also sets the fgzryj and ldps tap flags to 1 or 0. The zhekyj
     * and zryj flags are left untouched.
     */
    private void setDetailEditEnable(boolean flag) {
        oa_title.setEnabled(flag);
        sequence.setEnabled(flag);
        mainsend.setEnabled(flag);
        et_fgzryj_insert.setEnabled(flag);
        et_ldps_insert.setEnabled(flag);
        if (flag) {
            isCanEditFgzryj = 1;
            isCanEditLdps = 1;
        } else {
            isCanEditFgzryj = 0;
            isCanEditLdps = 0;
        }
        ll_cld_shryj.setClickable(flag);
        ll_cld_qfryj.setClickable(flag);
        if (spinnerSecurity != null) {
            spinnerSecurity.setEnabled(flag);
        }
        if (spinnerUrgen != null) {
            spinnerUrgen.setEnabled(flag);
        }
    }

    /**
     * Loads the option array for "security" or "urgen" and selects the option whose text equals
     * the trimmed current value. For example, a value of " B " with options {"A","B"} selects
     * index 1.
     */
    private void SetSpinner(String spinnerName, GwblDetailOfChulidaData.DataBean cld) {
        String curr = "";
        Spinner spinner = null;
        ArrayAdapter adapter = null;
        if (spinnerName.equals("security")) {
            curr = "";
            if (!StringUtils.isEmpty(cld.getSecurity())) {
                curr = cld.getSecurity().trim();
            }
            optionArray = getResources().getStringArray(R.array.optionArrayOfSecurity);
            spinner = spinnerSecurity;
            adapter = new ArrayAdapter<String>(baseActivity, android.R.layout.simple_spinner_item, optionArray);
        } else if (spinnerName.equals("urgen")) {
            curr = "";
            if (!StringUtils.isEmpty(cld.getUrgen())) {
                curr = cld.getUrgen().trim();
            }
            optionArray = getResources().getStringArray(R.array.optionArrayOfUrgen);
            spinner = spinnerUrgen;
            adapter = new ArrayAdapter<String>(baseActivity, android.R.layout.simple_spinner_item, optionArray);
        }

        spinner.setGravity(Gravity.LEFT);
        // Minimum width is twice the integer resource form_text_size.
        spinner.setMinimumWidth(baseActivity.getResources().getInteger(R.integer.form_text_size) * 2);
        spinner.setAdapter(adapter);
        int i;
        // When nothing matches, i ends equal to the array length. The check below then leaves the
        // adapter's default selection.
        for (i = 0; i < optionArray.length; i++) {
            if (optionArray[i].equals(curr)) {
                break;
            }
        }
        //没有匹配项时不设置选中
        if (i < optionArray.length) {
            spinner.setSelection(i);
        }
    }


    /**
     * Shows one of four opinion lists, chosen by type: it stores the list, sets a new adapter and
     * sizes the list view to fit all rows. A tap on the list opens the opinion flow only while
     * that type's edit flag is 1. A null or empty list hides the list and shows the insert field
     * instead. Any other type string changes nothing.
     */
    private void setShyj(List<GwblDetailShyjStep2Data> formInfo, String type) {

        if ("fgzryj".equals(type)) {
            listOpinionFgzryj = formInfo;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionFgzryj);
            listViewOpinionFgzryj.setAdapter(gwblOpinionAdapter);
            // The list sits inside a ScrollView, so its height is set from its rows to show every
            // row without a scroll of its own.
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionFgzryj);
            listViewOpinionFgzryj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isCanEditFgzryj == 0) {
                        return;
                    }
                    // The tap sets the type, empties the old choices and fetches this type's
                    // opinions for currPage. The result opens callShyjEdit.
                    OperatorMyopinionType = "fgzryj";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });

            // An empty page still shows a tappable place to add the first opinion.
            if (null == formInfo || formInfo.size() == 0) {
                et_fgzryj_insert.setVisibility(View.VISIBLE);
                listViewOpinionFgzryj.setVisibility(View.GONE);
            } else {
                et_fgzryj_insert.setVisibility(View.GONE);
                listViewOpinionFgzryj.setVisibility(View.VISIBLE);
            }
        } else if ("ldps".equals(type)) {
            listOpinionLdps = formInfo;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionLdps);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionLdps);
            listViewOpinionLdps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isCanEditLdps == 0) {
                        return;
                    }
                    OperatorMyopinionType = "ldps";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });

            if (null == formInfo || formInfo.size() == 0) {
                et_ldps_insert.setVisibility(View.VISIBLE);
                listViewOpinionLdps.setVisibility(View.GONE);
            } else {
                et_ldps_insert.setVisibility(View.GONE);
                listViewOpinionLdps.setVisibility(View.VISIBLE);
            }
        } else if ("zhekyj".equals(type)) {
            listOpinionZhekyj = formInfo;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionZhekyj);
            listViewOpinionZhekyj.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionZhekyj);
            listViewOpinionZhekyj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isCanEditZhekyj == 0) {
                        return;
                    }
                    OperatorMyopinionType = "zhekyj";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });

            if (null == formInfo || formInfo.size() == 0) {
                et_zhekyj_insert.setVisibility(View.VISIBLE);
                listViewOpinionZhekyj.setVisibility(View.GONE);
            } else {
                et_zhekyj_insert.setVisibility(View.GONE);
                listViewOpinionZhekyj.setVisibility(View.VISIBLE);
            }
        } else if ("zryj".equals(type)) {
            listOpinionZryj = formInfo;
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionZryj);
            listViewOpinionZryj.setAdapter(gwblOpinionAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(listViewOpinionZryj);
            listViewOpinionZryj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isCanEditZryj == 0) {
                        return;
                    }
                    OperatorMyopinionType = "zryj";
                    myopinionLists = new ArrayList<>();
                    getMyopinions(OperatorMyopinionType);
                }
            });

            if (null == formInfo || formInfo.size() == 0) {
                et_zryj_insert.setVisibility(View.VISIBLE);
                listViewOpinionZryj.setVisibility(View.GONE);
            } else {
                et_zryj_insert.setVisibility(View.GONE);
                listViewOpinionZryj.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The result arrives as GWBL_GET_ALL_FORM_BY_UNITID and is cached by
     * setDetailInfoByUnitIdAndFormIndex.
     */
    private void CallGetFormInfoByUnitId(String unitId) {
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getAllFormInfoByUnitId(handler, 1, dataid, unitId);
    }

    /**
     * Builds one button per unit returned and requests each unit's form pages. The button's id is
     * the unit id and its label is the unit's formheader, then the fragment's formheader, then
     * "发文处理单". A null or empty unit list clears all four opinion lists instead.
     */
    private void SetUnitSwitchButton(Message msg) {
        List<GwblGetUnitData> lstUnit = (List<GwblGetUnitData>) msg.obj;
        if (lstUnit != null && lstUnit.size() > 0) {
            UnitIdSize = lstUnit.size();
            for (int i = 0; i < lstUnit.size(); i++) {
                GwblGetUnitData gwblunitdata = lstUnit.get(i);
                String userid = gwblunitdata.getUnitid();
                String btnText = "";
                if (TextUtils.isEmpty(gwblunitdata.getFormheader())) {
                    btnText = this.formheader;
                } else {
                    btnText = gwblunitdata.getFormheader();
                }
                // One request per unit. Each response sends 10000, so the current unit is redrawn
                // once for each unit that answers.
                CallGetFormInfoByUnitId(String.valueOf(userid));
                //动态创建按钮
                Button btn = new Button(baseActivity);
                // The unit id must parse as an int. Message 10000 finds the button again through
                // this id.
                btn.setId(Integer.valueOf(userid));
                btn.setTag(StringUtils.isBlank(btnText) ? "发文处理单" : btnText);
                btn.setText(StringUtils.isBlank(btnText) ? "发文处理单" : btnText);
                btn.setTextColor(baseActivity.getResources().getColor(R.color.red));
                btn.setTextSize(20);
                btn.setGravity(Gravity.CENTER);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click makes this unit current and applies the opinion edit rights. It
                        // sets the title, redraws page 1 from the cache and tells the activity the
                        // current unit id. Last, it posts runnable to scroll to the top.
                        int btnId = view.getId();
                        Button btnClick = findView(btnId);
                        if (null != btnClick) {
                            int id = view.getId();
                            currUnitId = String.valueOf(id);
                            setEnableShyjWhenUnitidChange();
                            // Uses the formheader value at click time, which message 10000 or
                            // setShryjByPageButtonClick may have just rewritten.
                            String title = TextUtils.isEmpty(formheader) ? baseActivity.getResources().getString(R.string.title_send_from_header) : formheader;
                            task_detail_title.setText(title);
                            setShryjByPageButtonClick();
                            //保存当前处理单id
                            GwblDetailActivity ss = (GwblDetailActivity) baseActivity;
                            ss.setCurrUnitId(currUnitId);
                            new Handler().postDelayed(runnable, 0);
                        }
                    }
                });
                ll_button.addView(btn);
            }

            // With a single unit, the switch button is hidden. It is still in the layout, so
            // findView and performClick in message 10000 keep working.
            if (UnitIdSize == 1 && !TextUtils.isEmpty(this.currUnitId)) {
                Button b = findView(Integer.valueOf(this.currUnitId));
                if (b != null) {
                    b.setVisibility(View.GONE);
                }
            }
        } else {
            // With no units, all four sections show their empty insert fields.
            setShyj(null, "fgzryj");
            setShyj(null, "ldps");
            setShyj(null, "zhekyj");
            setShyj(null, "zryj");
        }
    }

    /**
     * Resets paging to page 1 of currUnitId and draws that page. With no cached pages, all four
     * lists share one empty adapter and the method stops. Otherwise the title is the first page's
     * formheader followed by the default title string; for example header "A" gives "A" plus that
     * string, and an empty header gives the string alone.
     */
    private void setShryjByPageButtonClick() {
        currPage = 1;
        totalPage = 1;
        btn_prePage.setEnabled(false);
        List<GwblFromIndexInfoOfChuLiDan> lst = MapUnitFromsShyj.get(currUnitId);
        //分页设置
        if (null == lst || lst.size() == 0) {
            listOpinionFgzryj = new ArrayList<>();
            gwblOpinionAdapter = new GwblOpinionOfCLDAdapter(baseActivity, listOpinionFgzryj);
            listViewOpinionFgzryj.setAdapter(gwblOpinionAdapter);
            listViewOpinionZhekyj.setAdapter(gwblOpinionAdapter);
            listViewOpinionLdps.setAdapter(gwblOpinionAdapter);
            listViewOpinionZryj.setAdapter(gwblOpinionAdapter);
            return;
        }
        if (lst.size() > 0) {
            // Each cached entry is one page. For example, 3 pages show "1/3", show the page bar
            // and enable next.
            totalPage = lst.size();
            formheader = TextUtils.isEmpty(lst.get(currPage - 1).getFormheader()) ? "" : lst.get(currPage - 1).getFormheader();
            formheader += baseActivity.getResources().getString(R.string.title_send_from_header);
            task_detail_title.setText(formheader);
        }
        if (totalPage > 1) {
            ll_papaerSwitch.setVisibility(View.VISIBLE);
            btn_nextPage.setEnabled(true);
        } else {
            ll_papaerSwitch.setVisibility(View.GONE);
        }
        //设置页码
        tv_page_number.setText(currPage + "/" + totalPage);
        //设置formindex
        GwblFromIndexInfoOfChuLiDan curFromInfo = null;
        // The page to show is the entry whose formindex equals currPage, not simply the first
        // entry.
        for (GwblFromIndexInfoOfChuLiDan fromIndexInfo : lst) {
            if (fromIndexInfo.getFormindex() == currPage) {
                curFromInfo = fromIndexInfo;
                break;
            }
        }
        //页码显示有问题，直接返回
        if (curFromInfo == null) {
            return;
        }

        // The opinion getters are cast to lists. isNullOfShyj decides when a section is treated as
        // empty.
        if (com.galvovex.jh.MobileOffice.utils.StringUtils.isNullOfShyj(curFromInfo.getFgzryj())) {
            setShyj(null, "fgzryj");
        } else {
            setShyj(((List<GwblDetailShyjStep2Data>) curFromInfo.getFgzryj()), "fgzryj");
        }

        if (com.galvovex.jh.MobileOffice.utils.StringUtils.isNullOfShyj(curFromInfo.getLdps())) {
            setShyj(null, "ldps");
        } else {
            setShyj((List<GwblDetailShyjStep2Data>) curFromInfo.getLdps(), "ldps");
        }

        if (com.galvovex.jh.MobileOffice.utils.StringUtils.isNullOfShyj(curFromInfo.getZhekyj())) {
            setShyj(null, "zhekyj");
        } else {
            setShyj((List<GwblDetailShyjStep2Data>) curFromInfo.getZhekyj(), "zhekyj");
        }

        if (com.galvovex.jh.MobileOffice.utils.StringUtils.isNullOfShyj(curFromInfo.getZryj())) {
            setShyj(null, "zryj");
        } else {
            setShyj((List<GwblDetailShyjStep2Data>) curFromInfo.getZryj(), "zryj");
        }
    }


    /**
     * Caches the pages by the unit id of the first entry. A null or empty response caches nothing
     * but still sends 10000, so the current unit is redrawn anyway.
     */
    private void setDetailInfoByUnitIdAndFormIndex(Message msg) {
        lstFromIndex = (List<GwblFromIndexInfoOfChuLiDan>) msg.obj;
        if (lstFromIndex != null && lstFromIndex.size() > 0) {
            if (lstFromIndex != null && lstFromIndex.size() > 0) {
                MapUnitFromsShyj.put(String.valueOf(lstFromIndex.get(0).getUnitid()), lstFromIndex);
            }
        }
        handler.sendEmptyMessage(10000);
    }


    /**
     * Fills all four opinion lists from one page. Each section that isNullOfShyj reports as empty
     * gets null and shows its insert field.
     */
    private void setFormInfoOfShyj(GwblFromIndexInfoOfChuLiDan fromIndexInfo) {
        setShyj(com.galvovex.jh.MobileOffice.utils.StringUtils.isNullOfShyj(fromIndexInfo.getFgzryj()) ? null : (List<GwblDetailShyjStep2Data>) fromIndexInfo.getFgzryj(), "fgzryj");
        setShyj(com.galvovex.jh.MobileOffice.utils.StringUtils.isNullOfShyj(fromIndexInfo.getLdps()) ? null : (List<GwblDetailShyjStep2Data>) fromIndexInfo.getLdps(), "ldps");
        setShyj(com.galvovex.jh.MobileOffice.utils.StringUtils.isNullOfShyj(fromIndexInfo.getZhekyj()) ? null : (List<GwblDetailShyjStep2Data>) fromIndexInfo.getZhekyj(), "zhekyj");
        setShyj(com.galvovex.jh.MobileOffice.utils.StringUtils.isNullOfShyj(fromIndexInfo.getZryj()) ? null : (List<GwblDetailShyjStep2Data>) fromIndexInfo.getZryj(), "zryj");
    }

    /**
     * 设置默认会签意见和审核意见
     */
    private void setNewInsertOpinion() {
        final View contentView = View.inflate(baseActivity, R.layout.dialog_insert_opinion_layout, null);
        final Dialog dialog_insert = DialogUIUtils.showCustomAlert(baseActivity, contentView, Gravity.CENTER, true, false).show();
        RadioGroup rg = (RadioGroup) contentView.findViewById(R.id.rg_insertopinion);
        etShyjInsertInput = (EditText) contentView.findViewById(R.id.et_shyj_insert_input);
        if (null == myopinionLists || myopinionLists.size() <= 0) {
            EditText tvTitle = (EditText) contentView.findViewById(R.id.et_shyj_insert_title);
            tvTitle.setText(baseActivity.getResources().getString(R.string.title_detail_insert_title));
            etShyjInsertInput.requestFocus();
            //弹出软键盘
            handlerKeyBoard.sendEmptyMessageDelayed(0, 200);
            ScrollView rgCustom = (ScrollView) contentView.findViewById(R.id.sl_customOpinion);
            rgCustom.setVisibility(View.GONE);
        } else {
            addRadioOfShyj(rg);
        }

        contentView.findViewById(R.id.btn_insert_opinion_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shyj_insert = etShyjInsertInput.getText().toString().trim();
                if (StringUtils.isBlank(shyj_insert)) {
                    ToastUtil.showMessage(baseActivity, "请输入新增意见!");
                    return;
                }
                if (null != buttonOper) {
                    gwblManager = new GwblManager(baseActivity);
                    // Sends the fragment's own unitid and the current page number as a string. The
                    // result arrives as GWBL_INSERT_AUDIT_OPINION.
                    gwblManager.DoInsertMyopinion(handler, 1, dataid, shyj_insert, OperatorMyopinionType, unitid, String.valueOf(currPage), buttonOper.getText());
                }
                // The dialog closes even when buttonOper is null and nothing was sent.
                DialogUIUtils.dismiss(dialog_insert);
                // Hides the keyboard after the dialog has gone, since the focused view has changed
                // by then.
                handlerKeyBoard.sendEmptyMessageDelayed(1, 200);
            }
        });
        contentView.findViewById(R.id.btn_insert_opinion_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUIUtils.dismiss(dialog_insert);
                handlerKeyBoard.sendEmptyMessageDelayed(1, 200);
            }
        });
    }

    /**
     * 监听
     */
    @Override
    public void initListener() {
        et_fgzryj_insert.setOnClickListener(this);
        et_ldps_insert.setOnClickListener(this);
        btn_prePage.setOnClickListener(this);
        btn_nextPage.setOnClickListener(this);
        ll_cld_qfryj.setOnClickListener(this);
        ll_cld_shryj.setOnClickListener(this);
    }


    /**
     * Styles one opinion choice. Its id is the list index, its tag is the opinion id, and carriage
     * returns and line feeds are removed from the text, so "Agreed\r\n" shows as "Agreed". A click
     * records the text and tag for edit or delete and copies the text into the insert input when
     * one exists.
     */
    private void setRaidBtnAttribute(final RadioButton codeBtn, String name, int id, String tag) {
        if (codeBtn == null) return;
        codeBtn.setTextColor(getResources().getColor(R.color.black));
        codeBtn.setId(id);
        codeBtn.setTag(tag);
        String val = name;
        val = val.replaceAll("\r", "");
        val = val.replaceAll("\n", "");
        codeBtn.setText(val);
        codeBtn.setTextSize(20);
        codeBtn.setPadding(2, 0, 2, 0);
        // setTextAlignment needs API 17.
        if (Build.VERSION.SDK_INT >= 17) {
            codeBtn.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }
        codeBtn.setGravity(Gravity.LEFT);
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shyjButtonSelectText = codeBtn.getText().toString();
                shyjButtonSelectID = codeBtn.getTag().toString();
                if (etShyjInsertInput != null) {
                    etShyjInsertInput.setText(shyjButtonSelectText);
                }
            }
        });
        // addRadioOfShyj resets these margins to zero once the button is in its group.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 20, 10, 0);
        codeBtn.setLayoutParams(params);
    }


    /**
     * Adds one radio button per opinion in myopinionLists, with ids 0 to n-1. A null opinion text
     * becomes an empty label.
     */
    public void addRadioOfShyj(RadioGroup rg) {
        if (myopinionLists == null) return;
        int idx = 0;
        for (GwblAuditOpinionList data : myopinionLists) {
            RadioButton radio = new RadioButton(baseActivity);
            String name = data.getOpinion() == null ? "" : data.getOpinion();
            setRaidBtnAttribute(radio, name, idx, myopinionLists.get(idx).getId());
            rg.addView(radio);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) radio.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            radio.setLayoutParams(layoutParams);
            idx++;
        }
    }


    /**
     * Next and previous change currPage and then let setFormDetailInfo check bounds and redraw.
     * The insert fields and the two opinion layouts set the opinion type and fetch that type's
     * opinions.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nextPage: {
                // On page 3 of 3 this makes 4, and setFormDetailInfo sets it back to 3 without
                // redrawing.
                currPage++;
                setFormDetailInfo();
            }
            break;
            case R.id.btn_prePage: {
                currPage--;
                setFormDetailInfo();
            }
            break;
            case R.id.et_fgzryj_insert: {
                OperatorMyopinionType = "fgzryj";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
            }
            break;
            case R.id.et_ldps_insert: {
                OperatorMyopinionType = "ldps";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
            }
            break;
            // The layout and the shyj insert view share one flow of type "shyj"; the qfryj pair
            // below uses "qfyj".
            case R.id.ll_cld_shryj:
            case R.id.et_shyj_insert: {
                //获取审核意见的意见
                OperatorMyopinionType = "shyj";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
            }
            break;
            case R.id.ll_cld_qfryj:
            case R.id.et_qfyj_insert: {
                //获取起发呈批意见意见
                OperatorMyopinionType = "qfyj";
                myopinionLists = new ArrayList<>();
                getMyopinions(OperatorMyopinionType);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 获取意见
     *
     * @param type 意见类型
     */
    private void getMyopinions(String type) {
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getMyopinion(1, dataid, String.valueOf(currPage), type, handler);
    }

    /**
     * The result arrives as GWBL_GET_LISTCUSTOMOPINIONS_LIST and opens setNewInsertOpinion.
     */
    private void getListcustomopinions() {
        gwblManager = new GwblManager(baseActivity);
        gwblManager.getListcustomopinions(handler);
    }

    /**
     * Starts after opinions of one type are fetched. It clears the previous selection. With no
     * opinions, it goes straight to the insert path. Otherwise it shows a chooser with one radio
     * button per opinion and buttons for insert, edit, delete and cancel.
     */
    private void callShyjEdit() {
        shyjButtonSelectText = "";
        shyjButtonSelectID = "";
        if (StringUtils.isBlank(this.OperatorMyopinionType)) {
            return;
        }
        if (null == this.myopinionLists || this.myopinionLists.size() == 0) {
            shyjButtonSelectText = "";
            getListcustomopinions();
            return;
        }
        final View contentView = View.inflate(baseActivity, R.layout.custom_dialog_layout, null);
        final Dialog dialog = DialogUIUtils.showCustomAlert(baseActivity, contentView, Gravity.CENTER, true, false).show();
        RadioGroup rg = (RadioGroup) contentView.findViewById(R.id.hobby);
        addRadioOfShyj(rg);
        contentView.findViewById(R.id.btn_ShyjInsert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Insert ignores the selection and fetches the custom opinions, which then fill
                // the insert dialog's choices.
                operatorTypeOfMyopinion = GWBL_OPERATOR_INSERT;
                DialogUIUtils.dismiss(dialog);
                shyjButtonSelectText = "";
                getListcustomopinions();
            }
        });
        contentView.findViewById(R.id.btn_ShyjEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit needs a radio button to have been tapped, because the edit dialog is
                // prefilled with its text.
                if (StringUtils.isBlank(shyjButtonSelectText)) {
                    ToastUtil.showMessage(baseActivity, "请选择修改意见!");
                } else {
                    operatorTypeOfMyopinion = GWBL_OPERATOR_EDIT;
                    DialogUIUtils.dismiss(dialog);
                    CallEditSelectShyj();
                }
            }
        });
        contentView.findViewById(R.id.btn_ShyjDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isBlank(shyjButtonSelectID)) {
                    ToastUtil.showMessage(baseActivity, "请选择要删除的意见!");
                } else {
                    operatorTypeOfMyopinion = GWBL_OPERATOR_DELETE;
                    gwblManager = new GwblManager(baseActivity);
                    // Deletes by the selected opinion's id on the current unit and page. A
                    // successful result reloads that unit.
                    gwblManager.DodeleteMyopinion(handler, 1, dataid, String.valueOf(currPage), currUnitId, shyjButtonSelectID);
                    DialogUIUtils.dismiss(dialog);
                }
            }
        });
        contentView.findViewById(R.id.btn_Shyj_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUIUtils.dismiss(dialog);
            }
        });

    }


    /**
     * Copies myopinionLists and sets the new text on the item whose id matches. The matching item
     * is changed in place, not copied. The list is replaced only when the copy is non-empty.
     */
    private void updateMyopinions(String opinion, String opinionId) {
        myopinionListsNew = new ArrayList<>();
        for (GwblAuditOpinionList item : myopinionLists) {
            if (item.getId().equals(opinionId)) {
                item.setOpinion(opinion);
                myopinionListsNew.add(item);
            } else {
                myopinionListsNew.add(item);
            }
        }
        if (myopinionListsNew.size() > 0) {
            myopinionLists = myopinionListsNew;
        }
    }

    /**
     * Last text submitted from the edit dialog.
     */
    private String editShyjTest;

    /**
     * Shows an input prefilled with the selected opinion's text and opens the keyboard after 200
     * ms. OK sends the text with the selected opinion id, the fragment's unitid and the current
     * page. A successful GWBL_EDIT_AUDIT_OPINION result reloads the current unit.
     */
    private void CallEditSelectShyj() {
        View contentView1 = View.inflate(baseActivity, R.layout.dialog_shyj_layout, null);
        final Dialog dialog_input = DialogUIUtils.showCustomAlert(baseActivity, contentView1, Gravity.CENTER, true, false).show();
        final EditText etEditShyj = (EditText) contentView1.findViewById(R.id.et_input_shyj);
        etEditShyj.setText(shyjButtonSelectText);
        etEditShyj.requestFocus();
        //弹出软键盘
        handlerKeyBoard.sendEmptyMessageDelayed(0, 200);
        contentView1.findViewById(R.id.btn_shyj_input_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editShyjTest = etEditShyj.getText().toString();
                DialogUIUtils.dismiss(dialog_input);
                gwblManager = new GwblManager(baseActivity);
                gwblManager.DoEditMyopinion(handler, 1, dataid, editShyjTest, OperatorMyopinionType, unitid, String.valueOf(currPage), shyjButtonSelectID, buttonOper.getText());
                handlerKeyBoard.sendEmptyMessageDelayed(1, 200);
            }
        });
        contentView1.findViewById(R.id.btn_shyj_input_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_input);
                handlerKeyBoard.sendEmptyMessageDelayed(1, 200);
            }
        });
    }

    /**
     * Draws currPage after a next or previous click. A value above totalPage is set back to
     * totalPage and nothing is redrawn. Otherwise the buttons are enabled by position; for example
     * page 2 of 3 enables both. The page count is recalculated from the cache, and the page whose
     * formindex equals currPage is drawn.
     */
    private void setFormDetailInfo() {
        if (currPage == -1) {
            return;
        }
        if (currPage > totalPage) {
            currPage = totalPage;
            return;
        }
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
        //设置formindex
        GwblFromIndexInfoOfChuLiDan curFromInfo = null;
        // A local copy of the list for the current unit. It hides the lstFromIndex field inside
        // this method.
        List<GwblFromIndexInfoOfChuLiDan> lstFromIndex = MapUnitFromsShyj.get(currUnitId);
        if (lstFromIndex != null && lstFromIndex.size() > 0) {
            totalPage = lstFromIndex.size();
        }
        // The label is written before the matching page is looked up, so it changes even when no
        // page matches.
        tv_page_number.setText(String.valueOf(currPage) + "/" + String.valueOf(totalPage));
        for (GwblFromIndexInfoOfChuLiDan fromIndexInfo : lstFromIndex) {
            if (fromIndexInfo.getFormindex() == currPage) {
                curFromInfo = fromIndexInfo;
                break;
            }
        }
        //页码显示有问题，直接返回
        if (curFromInfo == null) {
            return;
        }
        setFormInfoOfShyj(curFromInfo);

    }

    //获取详情修改过的值 返回值编辑字段的数组
    private String[] getRealChangeList(GwblDetailOfChulidaData.DataBean cld) {
        StringBuffer str = new StringBuffer();
        for (String field : realChangeFields) {
            if (field.equals("security")) {
                str.append("security,");
                cld.setSecurity(TextUtils.isEmpty(spinnerSecurity.getSelectedItem().toString()) ? "" : spinnerSecurity.getSelectedItem().toString());
            } else if (field.equals("urgen")) {
                str.append("security,");
                cld.setUrgen(TextUtils.isEmpty(spinnerUrgen.getSelectedItem().toString()) ? "" : spinnerUrgen.getSelectedItem().toString());
            } else if (field.equals("oa_title")) {
                str.append("oa_title,");
                // The title and mainsend are trimmed before sending. The sequence is sent as
                // typed.
                cld.setOa_title(oa_title.getText().toString().trim());
            } else if (field.equals("mainsend")) {
                str.append("mainsend,");
                cld.setMainsend(mainsend.getText().toString().trim());
            } else if (field.equals("sequence")) {
                str.append("sequence,");
                cld.setSequence(sequence.getText().toString());
            }
        }

        return str.toString().split(",");
    }

    /**
     * Applies edit rights from editfieldslist and returns when the list is null or empty. It first
     * empties realChangeFields. For each listed field it enables or disables the widget, styles it
     * and attaches change tracking.
     */
    private void SetFieldsEnable(boolean flag) {
        if (editfieldslist == null || editfieldslist.length == 0) {
            return;
        }
        realChangeFields = new ArrayList<>();
        for (String field : editfieldslist) {
            if (field.equals("security")) {
                spinnerSecurity.setBackgroundResource(R.drawable.spinner_dro);
                //下拉菜单点击事件
                spinnerSecurity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The selected option is compared with the original security. A different
                        // value adds "security" and enables save. The same value removes it and
                        // disables save only when nothing else has changed.
                        String val = spinnerSecurity.getItemAtPosition(position).toString();
                        String orivalue = TextUtils.isEmpty(cld.getSecurity()) ? "" : cld.getSecurity();
                        if (!orivalue.equals(val)) {
                            if (!realChangeFields.contains("security")) {
                                realChangeFields.add("security");
                            }
                            ((GwblDetailActivity) baseActivity).setBtnSaveEnable(true);
                        } else {
                            if (realChangeFields.contains("security")) {
                                realChangeFields.remove("security");
                            }
                            if (realChangeFields.size() == 0) {
                                ((GwblDetailActivity) baseActivity).setBtnSaveEnable(false);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // The listener is set before enabling, so selections made once the spinner is
                // enabled are tracked.
                spinnerSecurity.setEnabled(flag);
            } else if (field.equals("oa_title")) {
                oa_title.setEnabled(flag);
                oa_title.setBackgroundResource(R.drawable.selector_input);
                oa_title.addTextChangedListener(new MyTextWatcher("oa_title"));
            } else if (field.equals("mainsend")) {
                mainsend.setEnabled(flag);
                mainsend.setBackgroundResource(R.drawable.selector_input);
                mainsend.addTextChangedListener(new MyTextWatcher("mainsend"));
            } else if (field.equals("shyj")) {
                if (flag) {
                    isCanEditFgzryj = 1;
                } else {
                    isCanEditFgzryj = 0;
                }
                et_fgzryj_insert.setEnabled(flag);
                et_fgzryj_insert.setBackgroundResource(R.drawable.selector_input);
                listViewOpinionFgzryj.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                et_fgzryj_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
                ll_cld_shryj.setClickable(flag);
            } else if (field.equals("qfyj")) {
                ll_cld_qfryj.setClickable(flag);
                if (flag) {
                    isCanEditLdps = 1;
                } else {
                    isCanEditLdps = 0;
                }
                et_ldps_insert.setEnabled(flag);
                et_ldps_insert.setBackgroundResource(R.drawable.selector_input);
                listViewOpinionLdps.setBackgroundResource(R.drawable.linerlayout_stroke_2);
                et_ldps_insert.setHint(baseActivity.getResources().getString(R.string.hits_opinion_insert));
            } else if (field.equals("sequence")) {
                sequence.setEnabled(flag);
                sequence.setBackgroundResource(R.drawable.selector_input);
                sequence.addTextChangedListener(new MyTextWatcher("sequence"));
            }
        }
    }

    //切换到其他处理单时意见不可编辑
    private void setEnableShyjWhenUnitidChange() {
        if (!unitid.equals(currUnitId)) {
            isCanEditFgzryj = 0;
            ll_cld_shryj.setClickable(false);
            et_fgzryj_insert.setEnabled(false);
            isCanEditLdps = 0;
            ll_cld_qfryj.setClickable(false);
            et_ldps_insert.setEnabled(false);
        } else if (editfieldslist != null) {
            for (String field : editfieldslist) {
                if ("shyj".equals(field)) {
                    isCanEditFgzryj = 1;
                    ll_cld_shryj.setClickable(true);
                    et_fgzryj_insert.setEnabled(true);
                } else if ("qfyj".equals(field)) {
                    isCanEditLdps = 1;
                    ll_cld_qfryj.setClickable(true);
                    et_ldps_insert.setEnabled(true);
                }
            }
        }
    }


    /**
     * Handles the two local actions registered in regeditBroadcastReceiver. "edit" stores the
     * operation object from the "BUNDLE" extra and the comma-split "editfields", then applies the
     * rights. "save" sends the changed fields to the server. It sends only after an edit broadcast
     * has set editfieldslist.
     */
    private class MyReceiver extends BroadcastReceiver {
        //如果有广播发送，则该方法会被调用
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取广播发送的action信息
            String action = intent.getAction();
            if ("com.galvovex.fragement.edit".equals(action)) {
                //获取传过来的参数
                String fields = intent.getStringExtra("editfields");
                Bundle bundle = intent.getBundleExtra("BUNDLE");
                buttonOper = (GwblChulidanOperatorButton.DataBean) bundle.getSerializable("operatorObj");
                if (!TextUtils.isEmpty(fields)) {
                    // For example "oa_title,mainsend" gives two fields to enable.
                    editfieldslist = fields.split(",");
                } else {
                    editfieldslist = null;
                }
                SetFieldsEnable(true);
            } else if ("com.galvovex.fragement.edit.save".equals(action)) {
                if (editfieldslist != null) {
                    String btnid = intent.getStringExtra("btnid");
                    String btnname = intent.getStringExtra("btnname");
                    String fieldconfig = intent.getStringExtra("fieldconfig");
                    // The unit sent in this extra becomes the fragment's editable unit. Later unit
                    // switches and opinion requests use it.
                    unitid = intent.getStringExtra("unitid");
                    // A new bean, not the field cld, so the original values stay the baseline.
                    // Only the changed fields are written into it.
                    GwblDetailOfChulidaData.DataBean cld = new GwblDetailOfChulidaData.DataBean();
                    //获取详情修改过的值 返回值编辑字段的数组
                    String[] editFields = getRealChangeList(cld);
                    gwblManager = new GwblManager(baseActivity);
                    // The result arrives as OPERATOR_SendChuLiDanToServer. Success redraws through
                    // 10000, and failure disables the editable fields.
                    gwblManager.SendChuLiDanToServer(handler, editFields, fieldconfig, 1, dataid, btnname, unitid, btnid, cld);
                } else {
                    ToastUtil.showMessage(baseActivity, "没有编辑数据!");
                }
            }

        }

    }

    /**
     * Watches one named field. After each change it compares the text with the original in cld,
     * with null or empty treated as "". It adds or removes the field name in realChangeFields and
     * sets save by whether any field is changed. For example, an original title "A" edited to "AB"
     * enables save; going back to "A" disables it again if no other field differs.
     */
    class MyTextWatcher implements TextWatcher {
        String field = "";

        public MyTextWatcher(String value) {
            field = value;
        }

        public void afterTextChanged(Editable s) {
            switch (field) {
                case "oa_title":
                    String oa_title_init = TextUtils.isEmpty(cld.getOa_title()) ? "" : cld.getOa_title();
                    if (!oa_title_init.equals(s.toString())) {
                        if (!realChangeFields.contains(field)) {
                            realChangeFields.add(field);
                        }
                    } else {
                        if (realChangeFields.contains(field)) {
                            realChangeFields.remove(field);
                        }
                    }
                    break;
                case "mainsend":
                    String mainsend_init = TextUtils.isEmpty(cld.getMainsend()) ? "" : cld.getMainsend();
                    if (!mainsend_init.equals(s.toString())) {
                        if (!realChangeFields.contains(field)) {
                            realChangeFields.add(field);
                        }
                    } else {
                        if (realChangeFields.contains(field)) {
                            realChangeFields.remove(field);
                        }
                    }

                    break;
                case "unitName":
                    String unitName_init = TextUtils.isEmpty(cld.getUnitName()) ? "" : cld.getUnitName();
                    if (!unitName_init.equals(s.toString())) {
                        if (!realChangeFields.contains(field)) {
                            realChangeFields.add(field);
                        }
                    } else {
                        if (realChangeFields.contains(field)) {
                            realChangeFields.remove(field);
                        }
                    }

                    break;
                case "ngsj":
                    String ngsj_init = TextUtils.isEmpty(cld.getNgsj()) ? "" : cld.getNgsj();
                    if (!ngsj_init.equals(s.toString())) {
                        if (!realChangeFields.contains(field)) {
                            realChangeFields.add(field);
                        }
                    } else {
                        if (realChangeFields.contains(field)) {
                            realChangeFields.remove(field);
                        }
                    }
                    break;
                case "subsend":
                    String subsend_init = TextUtils.isEmpty(cld.getSubsend()) ? "" : cld.getSubsend();
                    if (!subsend_init.equals(s.toString())) {
                        if (!realChangeFields.contains(field)) {
                            realChangeFields.add(field);
                        }
                    } else {
                        if (realChangeFields.contains(field)) {
                            realChangeFields.remove(field);
                        }
                    }
                    break;
                case "printcount":
                    String printcount_init = TextUtils.isEmpty(cld.getPrintcount()) ? "" : cld.getPrintcount();
                    if (!printcount_init.equals(s.toString())) {
                        if (!realChangeFields.contains(field)) {
                            realChangeFields.add(field);
                        }
                    } else {
                        if (realChangeFields.contains(field)) {
                            realChangeFields.remove(field);
                        }
                    }
                    break;
                case "sequence":
                    String sequence_init = TextUtils.isEmpty(cld.getSequence()) ? "" : cld.getSequence();
                    if (!sequence_init.equals(s.toString())) {
                        if (!realChangeFields.contains(field)) {
                            realChangeFields.add(field);
                        }
                    } else {
                        if (realChangeFields.contains(field)) {
                            realChangeFields.remove(field);
                        }
                    }
                    break;
            }
            // Counts every tracked field, including "security" from the spinner, so save stays
            // enabled while any field differs.
            if (realChangeFields.size() > 0) {
                ((GwblDetailActivity) baseActivity).setBtnSaveEnable(true);
            } else {
                ((GwblDetailActivity) baseActivity).setBtnSaveEnable(false);
            }

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.task_detail_activity_viewtab3;
    }

}
