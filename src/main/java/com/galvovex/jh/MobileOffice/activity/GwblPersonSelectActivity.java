/*
 * Lets the user choose who handles the next step of a document operation, set an optional notice,
 * and submit the choice to the server through GwblManager. actionStart packs the operator,
 * document id, send/receive flag and an optional preselected uid list into the intent, and
 * initData unpacks them and parses the operator URL into urlValue. With no uids, the candidate
 * list is fetched asynchronously and arrives in handler, which builds one checkbox per person
 * whose listener keeps checkedNodesSel or checkedNodesSelByRoleId in step. With uids, prechecked
 * boxes are built locally instead. The confirm button validates the choice, joins it into comma
 * strings and sends it, and the handler's result closes this screen and the organization picker
 * and raises shared refresh flags.
 */
package com.galvovex.jh.MobileOffice.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.galvovex.base.utils.ToastUtil;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseActivity;
import com.galvovex.jh.MobileOffice.entity.GwblChulidanOperatorButton;
import com.galvovex.jh.MobileOffice.entity.GwblHitTitleInfo;
import com.galvovex.jh.MobileOffice.entity.GwblOperatorPerson;
import com.galvovex.jh.MobileOffice.entity.GwblOperatorPersonByRoleId;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.utils.ActivityCollector;
import com.galvovex.jh.MobileOffice.utils.StatusBarUtils;
import com.galvovex.jh.MobileOffice.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GwblPersonSelectActivity extends JHZWBaseActivity {

    /**
     * Document id forwarded to every server call; when blank, the hint-title request is skipped.
     */
    private String dataid;
    private LinearLayout ll_select_person;
    private EditText et_tishixinxi;
    private TextView tv_operator_title;
    private ImageButton ib_songshenqian_back;
    private Button btn_songshenqian_ok;
    private RelativeLayout rl_switch_dingding;
    private RelativeLayout rl_switch_sms;
    private ImageView iv_switch_open_sms;
    private ImageView iv_switch_close_sms;
    private ImageView iv_switch_open_dingding;
    private ImageView iv_switch_close_dingding;

    /**
     * Deserialized from the intent; its URL picks the fetch path and multi-select rule, its title
     * switches the submit format, and its id and text go to the server.
     */
    private GwblChulidanOperatorButton.DataBean currOperator;
    private List<GwblOperatorPerson> personArrayList = new ArrayList<>();
    private List<GwblOperatorPersonByRoleId> personByRoleIdArrayList = new ArrayList<>();
    /**
     * Filled only by the role-list checkbox listeners; when non-empty in fetch mode it takes
     * precedence over checkedNodesSel at submit.
     */
    private List<GwblOperatorPersonByRoleId> checkedNodesSelByRoleId = new ArrayList<>();
    /**
     * Filled by two sources: setAlreadySelect in uids mode, or the fetched-list checkbox listeners
     * in fetch mode.
     */
    private List<GwblOperatorPerson.UsersBean> checkedNodesSel = new ArrayList<>();
    private Dialog dialog;
    private Dialog dialogCommit;
    private GwblManager gwblManager;
    // 是否已存在选择人员数据
    private String uidsFromOrgSel;
    // 操作按钮url中解析出的参数
    private Map<String, String> urlValue;

    // 发送或者接收标识
    private int SendOrReceiveFlag;
    private boolean isHide = false;
    private String tasktype;
    private ArrayList<String> selUserids = new ArrayList<>();
    /**
     * Debounce window in milliseconds for the confirm button.
     */
    public static final long TIME_INTERVAL = 5000;
    /**
     * Last accepted confirm time; set back to 0 when the notice text is missing so the user can
     * retry at once.
     */
    private long mLastClickTime = 0;


    @Override
    public void initView() {
        ll_select_person = (LinearLayout) findViewById(R.id.ll_select_person);
        et_tishixinxi = (EditText) findViewById(R.id.et_tishixinxi);
        tv_operator_title = (TextView) findViewById(R.id.tv_operator_title);
        ib_songshenqian_back = (ImageButton) findViewById(R.id.ib_songshenqian_back);
        btn_songshenqian_ok = (Button) findViewById(R.id.btn_songshenqian_ok);
        rl_switch_dingding = (RelativeLayout) findViewById(R.id.rl_switch_dingding);
        rl_switch_sms = (RelativeLayout) findViewById(R.id.rl_switch_sms);
        iv_switch_open_sms = (ImageView) findViewById(R.id.iv_switch_open_sms);
        iv_switch_close_sms = (ImageView) findViewById(R.id.iv_switch_close_sms);
        iv_switch_open_dingding = (ImageView) findViewById(R.id.iv_switch_open_dingding);
        iv_switch_close_dingding = (ImageView) findViewById(R.id.iv_switch_close_dingding);
        // 状态栏字体黑色
        StatusBarUtils.setStatusTextColor(true, this);
    }
     /*******接口防抖*************/
    private boolean DisableMultipleClick() {
        // Accepts a click only if more than 5000 ms passed since the last accepted one, e.g.
        // accepted at 10000 then clicked at 14000 gives 4000, rejected; at 15001, accepted. The
        // first click always passes because the stored time starts at 0.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - mLastClickTime > TIME_INTERVAL) {
            mLastClickTime = currentTimeMillis;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void sendMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // Each switch row is a two-image toggle: the visibility of its "open" image is the state
        // read later by DoNextActivities.
        switch (v.getId()) {
            case R.id.btn_songshenqian_ok:
                if(DisableMultipleClick()){
                    DoNextActivities();
                }
                break;
            case R.id.ib_songshenqian_back:
                finish();
                break;
            case R.id.rl_switch_dingding:
                if (iv_switch_open_dingding.getVisibility() == View.VISIBLE) {
                    iv_switch_open_dingding.setVisibility(View.INVISIBLE);
                    iv_switch_close_dingding.setVisibility(View.VISIBLE);
                } else {
                    iv_switch_open_dingding.setVisibility(View.VISIBLE);
                    iv_switch_close_dingding.setVisibility(View.INVISIBLE);
                }
                // The notice field is editable only while at least one of the two switches is on.
                if (iv_switch_open_sms.getVisibility() == View.INVISIBLE && iv_switch_open_dingding.getVisibility() == View.INVISIBLE) {
                    et_tishixinxi.setEnabled(false);
                } else {
                    et_tishixinxi.setEnabled(true);
                }
                break;
            case R.id.rl_switch_sms:
                if (iv_switch_open_sms.getVisibility() == View.VISIBLE) {
                    iv_switch_open_sms.setVisibility(View.INVISIBLE);
                    iv_switch_close_sms.setVisibility(View.VISIBLE);
                } else {
                    iv_switch_open_sms.setVisibility(View.VISIBLE);
                    iv_switch_close_sms.setVisibility(View.INVISIBLE);
                }
                if (iv_switch_open_sms.getVisibility() == View.INVISIBLE && iv_switch_open_dingding.getVisibility() == View.INVISIBLE) {
                    et_tishixinxi.setEnabled(false);
                } else {
                    et_tishixinxi.setEnabled(true);
                }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Raises the same shared static refresh flag that the submit result sets.
        YCSZFBaseManager.Operator_Fresh = 1;
    }

    /**
     * Builds the selected login list, validates the count and notice text, then submits through
     * GwblManager; the result returns to handler as GWBL_DO_NEXT_ACTIVITY.
     */
    private void DoNextActivities() {
        StringBuffer sb_userLogins = new StringBuffer();
        StringBuffer sb_userNames = new StringBuffer();
        StringBuffer sb_personTypes = new StringBuffer();
        String userType = "";
        String sel_userlogins = "";
        // userType is "unit" only when hidetabs contains "persons"; otherwise each entry appended
        // to sb_personTypes is an empty string.
        if (urlValue.containsKey("hidetabs")) {//如果传递了hidetabs就要判断是传的是user还是unit
            String hidetabs = urlValue.get("hidetabs");
            if (hidetabs.contains("persons")) {//如果包含persons表示选人为组织选择，那么userType就给unit
                userType = "unit";
            }
        }
        // Fetch mode reads the listener-maintained lists; uids mode instead reads each prefilled
        // person's checkbox state directly, since those boxes carry no listener.
        if (org.apache.commons.lang.StringUtils.isBlank(uidsFromOrgSel)) {
            if (checkedNodesSelByRoleId.size() > 0) {
                for (GwblOperatorPersonByRoleId person : checkedNodesSelByRoleId) {
                    sb_userLogins.append(person.getLoginName());
                    sb_userLogins.append(",");
                }
            } else {
                for (GwblOperatorPerson.UsersBean person : checkedNodesSel) {
                    sb_userLogins.append(person.getLoginname());
                    sb_userLogins.append(",");
                }
            }
            sel_userlogins = sb_userLogins.toString();
        } else {
            for (GwblOperatorPerson.UsersBean person : checkedNodesSel) {
                CheckBox checkBox;
                // The sortorder holds the numeric user id that SetPersonByUids also used as the
                // checkbox id; a null result skips that person.
                checkBox = findView(person.getSortorder());
                if (checkBox == null) continue;
                if (checkBox.isChecked()) {
                    // For an operator titled "送部门", or for a person whose login name is "999", the
                    // id is sent with name and type lists; every other checked person contributes
                    // only the login name.
                    if (!TextUtils.isEmpty(currOperator.getTitle()) && "送部门".equals(currOperator.getTitle())) {
                        sb_userLogins.append(person.getSortorder());
                        sb_userLogins.append(",");
                        sb_userNames.append(person.getUsername());
                        sb_userNames.append(",");
                        sb_personTypes.append(userType);
                        sb_personTypes.append(",");
                    } else {
                        if ("999".equals(person.getLoginname())) {
                            sb_userLogins.append(person.getSortorder());
                            sb_userLogins.append(",");
                            sb_userNames.append(person.getUsername());
                            sb_userNames.append(",");
                            sb_personTypes.append(userType);
                            sb_personTypes.append(",");
                        } else {
                            sb_userLogins.append(person.getLoginname());
                            sb_userLogins.append(",");
                        }
                    }
                }
            }
            sel_userlogins = sb_userLogins.toString();
        }
        // Nothing selected: warns and stops without resetting the debounce time, so a second click
        // within 5 s is ignored.
        if (org.apache.commons.lang.StringUtils.isBlank(sel_userlogins)) {
            ToastUtil.showMessage(GwblPersonSelectActivity.this, "请选择执行人!");
            return;
        }
        // Drops the trailing comma, e.g. "a,b," becomes "a,b".
        sel_userlogins = sel_userlogins.substring(0, sel_userlogins.length() - 1);
        // More than one executor is allowed only when the operator URL contains either
        // select-range constant; otherwise "a,b" splits into 2 and the "只能选择1个执行人!" toast is
        // shown.
        if (currOperator.getUrl().contains(Operator_Activity_Select_Person_By_Role) || currOperator.getUrl().contains(OperatorActivityPersonMultiSelectRange) || sel_userlogins.split(",").length <= 1) {
            StringBuffer sb_sendWaysInitial = new StringBuffer();
            // Notice channels become a comma list such as "im,sms," from the two switches, trimmed
            // below when non-empty.
            if (iv_switch_open_dingding.getVisibility() == View.VISIBLE) {
                sb_sendWaysInitial.append("im");
                sb_sendWaysInitial.append(",");
            }
            if (iv_switch_open_sms.getVisibility() == View.VISIBLE) {
                sb_sendWaysInitial.append("sms");
                sb_sendWaysInitial.append(",");
            }
            String sendWays = sb_sendWaysInitial.toString();
            // Any enabled channel makes the notice text mandatory.
            if (sendWays.length() > 0) {
                if (org.apache.commons.lang.StringUtils.isBlank(et_tishixinxi.getText().toString())) {
                    ToastUtil.showMessage(GwblPersonSelectActivity.this, "请输入提示信息!");
                    et_tishixinxi.requestFocus();
                    mLastClickTime = 0;
                    return;
                } else {
                    sendWays = sendWays.substring(0, sendWays.length() - 1);
                }
            }
            // Strips newlines, collapses ": " to ":", and removes ASCII and full-width spaces,
            // e.g. "标题: 《A B》" becomes "标题:《AB》".
            String remark = et_tishixinxi.getText() == null ? "" : et_tishixinxi.getText().toString().replaceAll("\n", "");
            remark = remark.replaceAll(": ", ":").replaceAll(" ", "").replaceAll("　", "");
            // The button stays disabled; the handler finishes the activity when the result arrives
            // instead of re-enabling it.
            btn_songshenqian_ok.setEnabled(false);
            dialogCommit = DialogUIUtils.showLoading(GwblPersonSelectActivity.this, "操作中...", false, false, false, true).show();
            gwblManager = new GwblManager(GwblPersonSelectActivity.this);
            // Names and types are non-empty only in uids mode for the "送部门" or "999" cases; they
            // are sent with their trailing commas, otherwise null is passed for both.
            if (!TextUtils.isEmpty(sb_userNames)) {
                gwblManager.DoNextActivities(handler, SendOrReceiveFlag, dataid, sel_userlogins, sendWays, String.valueOf(currOperator.getId()), remark, currOperator.getText(), urlValue, sb_userNames.toString(), sb_personTypes.toString());//执行按钮点击
            }else {
                gwblManager.DoNextActivities(handler, SendOrReceiveFlag, dataid, sel_userlogins, sendWays, String.valueOf(currOperator.getId()), remark, currOperator.getText(), urlValue,null,null);//执行按钮点击
            }
        } else {
            ToastUtil.showMessage(GwblPersonSelectActivity.this, "只能选择1个执行人!");
        }
    }

    @Override
    public void initListener() {
        btn_songshenqian_ok.setOnClickListener(this);
        rl_switch_dingding.setOnClickListener(this);
        rl_switch_sms.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Expects the "BUNDLE" extra carrying currOperator; SendOrReceiveFlag defaults to 1 when
        // absent.
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("BUNDLE");
        dataid = bundle.getString("dataid");
        uidsFromOrgSel = bundle.getString("uids");
        SendOrReceiveFlag = intent.getIntExtra("SendOrReceiveFlag", 1);
        currOperator = (GwblChulidanOperatorButton.DataBean) bundle.getSerializable("currOperator");
        String url = currOperator.getUrl();
        // Query parameters from the operator URL supply hidetabs, roleid and tasktype, and the
        // whole map is forwarded to the server calls.
        urlValue = StringUtils.URLRequest(url);
        // Blank uids means fetch candidates from the server; otherwise both the model list and the
        // prechecked boxes are built from the uid string.
        if (org.apache.commons.lang.StringUtils.isBlank(uidsFromOrgSel)) {
            getPerson();
        } else {
            setAlreadySelect(uidsFromOrgSel);
            SetPersonByUids(uidsFromOrgSel);
        }
        tv_operator_title.setText(currOperator.getTitle());
        // Runs alongside the person fetch; its reply only prefills the notice text.
        getHintTitleInfo();
    }

    /**
     * Each comma-separated entry has the form "id_loginname_username", e.g. "7_abc_Name" yields a
     * bean with sortorder 7, login "abc" and name "Name".
     */
    private void setAlreadySelect(String uidsFromOrgSel) {
        String[] uidArrays = uidsFromOrgSel.split(",");
        if (uidArrays == null || uidArrays.length == 0) {
            return;
        }
        for (int i = 0; i < uidArrays.length; i++) {
            String uidArray = uidArrays[i];
            int userId = Integer.valueOf(uidArray.split("_")[0]);
            if (org.apache.commons.lang.StringUtils.isBlank(uidArray)) {
                return;
            }
            String username = uidArray.split("_")[2];
            String loginname = uidArray.split("_")[1];
            GwblOperatorPerson.UsersBean personBean = new GwblOperatorPerson.UsersBean();
            personBean.setLoginname(loginname);
            personBean.setSortorder(userId);
            personBean.setUsername(username);
            checkedNodesSel.add(personBean);
        }
    }

    /**
     * 设置数据到界面
     *
     * @param msg
     */
    private void SetPersonList(Message msg) {
        // Accumulates login names already shown so a person listed in several groups gets one
        // checkbox, e.g. "abc" in groups 1 and 2 appears once.
        StringBuffer loginNames = new StringBuffer();
        personArrayList = (List<GwblOperatorPerson>) msg.obj;
        // An empty or null result builds nothing; the handler still dismisses the loading dialog
        // afterwards.
        if (personArrayList == null || personArrayList.size() == 0) {
            return;
        }
        int intCheckBoxid = 0;

        for (int i = 0; i < personArrayList.size(); i++) {
            for (GwblOperatorPerson.UsersBean personBean : personArrayList.get(i).getUsers()) {
                if(Arrays.asList(loginNames.toString().split(",")).contains(personBean.getLoginname())){
                    continue;
                }else{
                    loginNames.append(personBean.getLoginname());
                    loginNames.append(",");
                }
                CheckBox checkBox = new CheckBox(this);
                checkBox.setText(personBean.getUsername());
                checkBox.setTextColor(Color.BLACK);
                checkBox.setButtonDrawable(R.drawable.common_checkbox_selector);
                checkBox.setTextSize(20);
                checkBox.setBackgroundResource(R.drawable.radiobutton_underline);
                checkBox.setPadding(20, 20, 20, 20);
                // Ids are a running index from 0 across all groups, so they are unrelated to user
                // ids.
                checkBox.setId(intCheckBoxid);//可以通过setId来区分是哪个checkBox
                checkBox.setTag(personBean);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Resolves the box through findView by its id and adds or removes its
                        // tagged bean, keeping checkedNodesSel equal to the checked set.
                        if (isChecked) {//当前选中
                            int id = buttonView.getId();
                            CheckBox checkBox = findView(id);
                            if (checkBox == null) return;
                            GwblOperatorPerson.UsersBean object = (GwblOperatorPerson.UsersBean) checkBox.getTag();
                            checkedNodesSel.add(object);
                        } else {//取消选中
                            int id = buttonView.getId();
                            CheckBox checkBox = findView(id);
                            if (checkBox == null) return;
                            GwblOperatorPerson.UsersBean object = (GwblOperatorPerson.UsersBean) checkBox.getTag();
                            checkedNodesSel.remove(object);
                        }
                    }
                });
                ll_select_person.addView(checkBox);
                intCheckBoxid++;
            }
        }
    }


    /**
     * 根据RoleID设置数据到界面
     *
     * @param msg
     */
    private void SetPersonListByRoleID(Message msg) {
        // Same checkbox building as SetPersonList but without de-duplication, and selections go to
        // checkedNodesSelByRoleId.
        personByRoleIdArrayList = (List<GwblOperatorPersonByRoleId>) msg.obj;
        if (personByRoleIdArrayList == null || personByRoleIdArrayList.size() == 0) {
            return;
        }
        int intCheckBoxid = 0;
        for (int i = 0; i < personByRoleIdArrayList.size(); i++) {
            GwblOperatorPersonByRoleId personBean = personByRoleIdArrayList.get(i);
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(personBean.getUserName());
            checkBox.setTextColor(Color.BLACK);
            checkBox.setButtonDrawable(R.drawable.common_checkbox_selector);
            checkBox.setTextSize(20);
            checkBox.setBackgroundResource(R.drawable.radiobutton_underline);
            checkBox.setPadding(20, 20, 20, 20);
            checkBox.setId(intCheckBoxid);//可以通过setId来区分是哪个checkBox
            checkBox.setTag(personBean);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {//当前选中
                        int id = buttonView.getId();
                        CheckBox checkBox = findView(id);
                        if (checkBox == null) return;
                        GwblOperatorPersonByRoleId object = (GwblOperatorPersonByRoleId) checkBox.getTag();
                        checkedNodesSelByRoleId.add(object);
                    } else {//取消选中
                        int id = buttonView.getId();
                        CheckBox checkBox = findView(id);
                        if (checkBox == null) return;
                        GwblOperatorPersonByRoleId object = (GwblOperatorPersonByRoleId) checkBox.getTag();
                        checkedNodesSelByRoleId.remove(object);
                    }
                }
            });
            ll_select_person.addView(checkBox);
            intCheckBoxid++;
        }
    }

    //办理人
    private void SetPersonByUids(String uidsFromOrgSel) {
        // Builds one prechecked box per uid entry: text is the third part, tag the login name, id
        // the numeric first part. A blank entry stops processing of all later entries.
        String[] uidArrays = uidsFromOrgSel.split(",");
        if (uidArrays == null || uidArrays.length == 0) {
            return;
        }
        for (int i = 0; i < uidArrays.length; i++) {
            String uidArray = uidArrays[i];
            if (org.apache.commons.lang.StringUtils.isBlank(uidArray)) {
                return;
            }
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(uidArray.split("_")[2]);
            checkBox.setTag(uidArray.split("_")[1]);
            checkBox.setTextColor(Color.BLACK);
            checkBox.setBackgroundResource(R.drawable.radiobutton_underline);
            checkBox.setButtonDrawable(R.drawable.common_checkbox_selector);
            checkBox.setTextSize(20);
            checkBox.setChecked(true);
            checkBox.setPadding(20, 20, 20, 20);
            checkBox.setId(Integer.valueOf(uidArray.split("_")[0]));//可以通过setId来区分是哪个checkBox
            ll_select_person.addView(checkBox);
        }
    }


    @Override
    public int getLayoutResID() {
        return R.layout.select_person_layout;
    }

    /**
     * Shows a loading dialog closed by the handler; the role-id query is used only when the URL
     * contains the by-role constant and roleid is non-empty, and replies arrive as
     * GWBL_GET_PERSON_OF_OPERATOR_BY_ROLEID or GWBL_GET_PERSON_OF_OPERATOR.
     */
    private void getPerson() {
        dialog = DialogUIUtils.showLoading(GwblPersonSelectActivity.this, "加载中...", false, false, true, true).show();
        gwblManager = new GwblManager(GwblPersonSelectActivity.this);
        if (currOperator.getUrl().contains(Operator_Activity_Select_Person_By_Role) && !TextUtils.isEmpty(urlValue.get("roleid"))) {
            gwblManager.getPersonByRoleIdOfSelectRange(handler, urlValue.get("roleid"));
        } else {
            gwblManager.getPersonOfSelectRange(handler, SendOrReceiveFlag, dataid, String.valueOf(currOperator.getId()), currOperator.getText(), urlValue);
        }
    }

    /**
     * Each request creates a fresh GwblManager, replacing the one held in the field.
     */
    private void getHintTitleInfo() {
        if (org.apache.commons.lang.StringUtils.isBlank(dataid)) {
            return;
        }
        tasktype = urlValue.get("tasktype");
        gwblManager = new GwblManager(GwblPersonSelectActivity.this);
        gwblManager.getHintTitleInfo(handler, SendOrReceiveFlag, dataid, tasktype);
    }

    //启动Activity
    public static void actionStart(Context context, GwblChulidanOperatorButton.DataBean currOperator, String dataid, int SendOrReceiveFlag, String uids) {
        Intent intent = new Intent(context, GwblPersonSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("dataid", dataid);
        bundle.putString("uids", uids);
        bundle.putSerializable("currOperator", currOperator);
        intent.putExtra("BUNDLE", bundle);
        intent.putExtra("SendOrReceiveFlag", SendOrReceiveFlag);
        context.startActivity(intent);
    }

    /**
     * 处理请求结果
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case YCSZFBaseManager.GWBL_GET_HINT_TITLE_INFO:
                    GwblHitTitleInfo data2 = (GwblHitTitleInfo) msg.obj;
                    setTitleInfo(data2);
                    break;
                // The result is the raw response text; success is detected by the substring
                // "\"success\":true", a failure message by a "msg" key, else a generic failure
                // toast. Every branch then closes this screen and raises both refresh flags.
                case YCSZFBaseManager.GWBL_DO_NEXT_ACTIVITY:
                    String result = (String) msg.obj;
                    DialogUIUtils.dismiss(dialogCommit);
                    ActivityCollector.finishActivityclass(GwblOrganizationPersonSelectActivity.class);
                    if (result.contains("\"success\":true")){//成功
                        ToastUtil.showMessage(GwblPersonSelectActivity.this, getResources().getString(R.string.operator_result_success));
                    }else if (result.contains("\"msg\":\"")){//失败
                        String message = StringUtils.getrequestRealTextFromServer(result, "msg");
                        // An empty extracted message shows nothing at all before the screen
                        // closes.
                        if (!TextUtils.isEmpty(message)){
                            message = getResources().getString(R.string.operator_result_fail)+"\n"+message;
                            DialogUIUtils.init(GwblPersonSelectActivity.this);
                            DialogUIUtils.showToastCenterLong(message);
                        }

                    }else {
                        ToastUtil.showMessage(GwblPersonSelectActivity.this, getResources().getString(R.string.operator_result_fail));
                    }
                    GwblPersonSelectActivity.this.finish();
                    YCSZFBaseManager.Operator_Fresh = 1;
                    YCSZFBaseManager.GET_DOC_LIST_FRESH = 1;
                    break;
                case YCSZFBaseManager.GWBL_GET_PERSON_OF_OPERATOR:
                    SetPersonList(msg);//设置人员
                    DialogUIUtils.dismiss(dialog);
                    break;
                case YCSZFBaseManager.GWBL_GET_PERSON_OF_OPERATOR_BY_ROLEID:
                    SetPersonListByRoleID(msg);//设置人员
                    DialogUIUtils.dismiss(dialog);
                    break;
                default:
                    break;
            }
        }
    };

    private void setTitleInfo(GwblHitTitleInfo data2) {
        // A null result or blank title leaves the notice field as it was; otherwise the title and
        // type fill a fixed Chinese template.
        if (data2 == null) {
            return;
        }
        if (org.apache.commons.lang.StringUtils.isBlank(data2.getTitle())) {
            return;
        }
        String msg = "您好,您有一个标题为: 《" + data2.getTitle() + "》的【" + data2.getType() + "】任务需要处理";
        et_tishixinxi.setText(msg);
    }
}
