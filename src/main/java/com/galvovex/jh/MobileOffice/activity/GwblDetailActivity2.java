/*
 * Shows one document record as a tabbed pager and runs its operator buttons, inline editing,
 * attachment upload and the save of files edited in WPS. initData reads the record from the
 * launching Intent and asks GwblManager for the tab frame and the operator buttons. Both replies
 * come back on the shared handler, which builds the fragments in setFragment and the button bar in
 * SetOperButton. Selecting a file tab requests a file id, and the handler turns that id into a
 * download URL opened by ShowNormalFileActivity. Operator taps go through doOperatorByButtonType
 * to person pickers, an end-task opinion dialog or a confirmed server call whose result returns as
 * GWBL_DO_OPERATOR. State is shared with other screens through static YCSZFBaseManager flags such
 * as WPS_EDIT_RIHT, Operator_Fresh and GET_DOC_LIST_FRESH.
 */
package com.galvovex.jh.MobileOffice.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.galvovex.base.config.ConfigManager;
import com.galvovex.base.net.ThreadPool;
import com.galvovex.base.utils.CommonUtil;
import com.galvovex.base.utils.FileUtil;
import com.galvovex.base.utils.ToastUtil;
import com.galvovex.jh.MobileOffice.FileSys.CallbackBundle;
import com.galvovex.jh.MobileOffice.FileSys.OpenFileDialog;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.adapter.GwblTotalPagerAdapter;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseActivity;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;
import com.galvovex.jh.MobileOffice.entity.GwblChulidanOperatorButton;
import com.galvovex.jh.MobileOffice.entity.GwblDetailOfChulidaData;
import com.galvovex.jh.MobileOffice.entity.GwblDetailOfChulidaData2;
import com.galvovex.jh.MobileOffice.entity.GwblDetailUiFrameEntity;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.utils.FileUtils;
import com.galvovex.jh.MobileOffice.utils.ShowNormalFileActivity;
import com.galvovex.jh.MobileOffice.utils.StatusBarUtils;
import com.galvovex.jh.MobileOffice.utils.StringUtils;
import com.galvovex.jh.MobileOffice.utils.Utils;
import com.galvovex.jh.MobileOffice.view.DownloadCircleDialog;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentBanShiZhenWen;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormCaoZuoJiLu;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormChuLiDan2;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormChuLiDan2IsSendRead;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormChuLiDan2ViewTab1;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormChuLiDan2ViewTab2;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormChuLiDan2ViewTab3;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormChuLiDan2ViewTab4;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormChuLiDan2ViewTab5;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormChuLiDan2ViewTab6;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormChuLiDan2ViewTab8;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormFuJian;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormHongTouZhenWen;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormRel;
import com.galvovex.jh.MobileOffice.wps.WpsModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import viewpagerindicator.TabPageIndicator;

/**
 * Description:编辑正文/保存 主要用于接收消息处理后转移到编辑正文在外部再用wps打开编辑文件后的保存
 */
public class GwblDetailActivity2 extends JHZWBaseActivity {

    /**
     * Id passed to showDialog by selectFileFromLocal and matched in onCreateDialog to build the
     * local file picker; it is static, so all instances of this screen share the same dialog id.
     */
    private static int openfileDialogId = 1000;

    /**
     * Wait dialog for attachment uploads, created in sendFile; both upload callbacks check that it
     * exists and is showing before dismissing it.
     */
    private ProgressDialog mWaitDlg;
    /**
     * Receiver for the WPS save and close broadcasts; initData replaces it on every run and
     * onDestroy unregisters the current one.
     */
    private MyWpsReceiver receiver;
    private Button bt_operator;
    /**
     * dialog is the loading spinner from initData and from the large-range picker path, closed
     * when operator buttons arrive; dialog1 is the processing spinner from DoOperator, closed when
     * the operation result arrives.
     */
    private Dialog dialog, dialog1;

    /**
     * Receives the fieldconfig query value of the edit operator's URL in DoOperatorEdit;
     * SendSaveBroadcast sends fc_fw_qc instead while this still holds its initial empty literal.
     */
    private String fieldconfig = "";
    private TabPageIndicator indicator;
    /**
     * Business type sent with every server request and as bizid in download URLs; defaults to 2
     * and is overwritten from the Intent extra of the same name in initData.
     */
    private int SendOrReceiveFlag = 2;
    private ViewPager vp;
    /**
     * Record handed in by the caller as the serializable extra cld; initData takes unitid from it
     * and every tab that gets arguments receives it under the key cld.
     */
    private GwblDetailOfChulidaData2.DataBean cld;
    private String dataid, unitid, oatitle, Filetype;
    /**
     * Tab titles loaded from R.array.form_detail_tab_name_receive; setFragment reads indices 0 to
     * 6, so the array needs at least seven entries.
     */
    private String[] tabNames;
    /**
     * Network helper; several methods replace it with a new instance before their request, and the
     * page listener and the end-task dialog use whichever instance was assigned last.
     */
    private GwblManager gwblManager;
    /**
     * Parallel lists feeding the pager adapter: titleList entry i labels fragmentList entry i, and
     * fileTypeOfDoc entry i holds the type marker for the same tab.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    List<String> titleList = new ArrayList<>();

    public static void actionStart(Context context, String unitid, String dataid, String subject) {
        Intent intent = new Intent(context, GwblDetailOfChulidaData.class);
        context.startActivity(intent);
    }

    /**
     * Operators left after the edit operator is taken out; SetOperButton rebuilds it on every
     * reply, and its size decides between one button, two buttons or a 'more' sheet.
     */
    private ArrayList<GwblChulidanOperatorButton.DataBean> popButton = new ArrayList<>();

    /**
     * Lets other code replace unitid, which later goes into fragment arguments, the save broadcast
     * and the department picker.
     */
    public void setCurrUnitId(String currUnitId) {
        this.unitid = currUnitId;
    }


    /**
     * Rebuilds the tabs from the server's UI frame: a form fragment chosen by viewTab always comes
     * first, then one tab per recognised frame entry, then the pager, indicator and page listener
     * are bound. Example: a frame with a filetype=1 entry and an accessory_bt.jsp entry gives
     * titles tabNames[0], tabNames[1], tabNames[4] and markers cld, 1, ^_^.
     */
    private void setFragment(
            final List<GwblDetailUiFrameEntity> uiFrame) {

        JHZWBaseFragment currf= null;
        Bundle bundle=null;
        tabNames = getResources().getStringArray(
                R.array.form_detail_tab_name_receive);

        // viewTab comes from the Intent with default 4; values 1 to 6 each have their own form
        // fragment, 7 and 8 share ViewTab8, and any other value uses the generic
        // GwblFragmentFormChuLiDan2.
        if (viewTab==1) {
            currf = GwblFragmentFormChuLiDan2ViewTab1.newInstance();
        }else if (viewTab==2) {
            currf = GwblFragmentFormChuLiDan2ViewTab2.newInstance();
        }else if (viewTab==3) {
            currf = GwblFragmentFormChuLiDan2ViewTab3.newInstance();
        }else if (viewTab==4) {
            currf = GwblFragmentFormChuLiDan2ViewTab4.newInstance();
        }else if (viewTab==5) {
            currf = GwblFragmentFormChuLiDan2ViewTab5.newInstance();
        }else if (viewTab==6) {
            currf = GwblFragmentFormChuLiDan2ViewTab6.newInstance();
        }else if (viewTab==8||viewTab==7) {
            currf = GwblFragmentFormChuLiDan2ViewTab8.newInstance();
        }else {
            currf = GwblFragmentFormChuLiDan2.newInstance();
        }
            // The first tab's bundle is the only one carrying viewTab, as a string; the bundles of
            // later tabs hold just the record, dataid, SendOrReceiveFlag and unitid.
            bundle = new Bundle();
            bundle.putSerializable("cld", cld);
            bundle.putString("dataid", dataid);
            bundle.putString("viewTab",String.valueOf(viewTab));

            bundle.putInt("SendOrReceiveFlag", SendOrReceiveFlag);
            bundle.putString("unitid", unitid);
            currf.setArguments(bundle);

            // Clearing first makes a repeated call, such as the one reached from onResume through
            // initData, replace the tabs instead of appending to them.
            titleList.clear();
            fragmentList.clear();
            titleList.add(tabNames[0]);
            fragmentList.add(currf);
            // fileTypeOfDoc is rebuilt in step with the two lists; its first marker, flagCldTab,
            // tells the page listener that position 0 is the form tab.
            fileTypeOfDoc=new ArrayList<>();
            fileTypeOfDoc.add(flagCldTab);

        // Frame entries are checked in order and each one adds at most one tab; an entry that
        // matches no test adds nothing to any of the three lists, so they stay aligned.
        for(GwblDetailUiFrameEntity uiFrame1: uiFrame){
            // The issendread test runs before the taburl tests and ends with continue, so such an
            // entry never also becomes a file tab; a null tabcondition simply skips this test.
            if (uiFrame1.getTabcondition() != null && uiFrame1.getTabcondition()
                    .contains("attr.issendread")) {
                titleList.add(tabNames[6]);

                bundle = new Bundle();
                bundle.putSerializable("cld", cld);
                bundle.putString("dataid", dataid);
                bundle.putInt("SendOrReceiveFlag", SendOrReceiveFlag);
                bundle.putString("unitid", unitid);

                currf = GwblFragmentFormChuLiDan2IsSendRead.newInstance();
                currf.setArguments(bundle);

                fragmentList.add(currf);
                fileTypeOfDoc.add(flagIsSendReadTab);
                continue;
            }

            // The N of filetype=N is stored as the tab's marker; on selection it becomes Filetype,
            // which picks the file requested, the local extension and how the download is opened.
            if (uiFrame1.getTaburl().contains("filetype=1")) {
                titleList.add(tabNames[1]);


                // File tabs get no arguments; their content is fetched by this activity when the
                // tab is selected, through the file-id request in the page listener.
                currf = GwblFragmentBanShiZhenWen.newInstance();
                fragmentList.add(currf);
                fileTypeOfDoc.add("1");
            } else if (uiFrame1.getTaburl().contains("filetype=3")) {

                titleList.add(tabNames[2]);

                currf = GwblFragmentBanShiZhenWen.newInstance();

                fragmentList.add(currf);
                fileTypeOfDoc.add("3");
            }else if (uiFrame1.getTaburl().contains("filetype=9")) {

                // The filetype=9 tab shares title index 2 with filetype=3 but uses the red-header
                // fragment, and its download is later named with an .ofd extension.
                titleList.add(tabNames[2]);

                currf = GwblFragmentFormHongTouZhenWen.newInstance();

                fragmentList.add(currf);
                fileTypeOfDoc.add("9");
            }else if (uiFrame1.getTaburl().contains("relmaterials_list.jsp")) {
                // List tabs are marked with flagNotGetFileIdOper so that selecting them does not
                // trigger a file-id request.
                titleList.add(tabNames[3]);

                currf = GwblFragmentFormRel.newInstance();
                bundle = new Bundle();
                bundle.putSerializable("cld", cld);
                bundle.putString("dataid", dataid);
                bundle.putInt("SendOrReceiveFlag", SendOrReceiveFlag);
                bundle.putString("unitid", unitid);

                currf.setArguments(bundle);

                fragmentList.add(currf);
                fileTypeOfDoc.add(flagNotGetFileIdOper);
            } else if (uiFrame1.getTaburl().contains("accessory_bt.jsp")) {
                titleList.add(tabNames[4]);
                currf = GwblFragmentFormFuJian.newInstance();
                bundle = new Bundle();
                bundle.putSerializable("cld", cld);
                bundle.putString("dataid", dataid);
                bundle.putInt("SendOrReceiveFlag", SendOrReceiveFlag);
                bundle.putString("unitid", unitid);

                currf.setArguments(bundle);

                fragmentList.add(currf);
                fileTypeOfDoc.add(flagNotGetFileIdOper);
            } else if (uiFrame1.getTaburl()
                    .contains("bizobjlog_bt_list.jsp")) {
                // This tab is given the bundle built last in this call; every bundle built here
                // holds the record, dataid, SendOrReceiveFlag and unitid.
                titleList.add(tabNames[5]);
                currf = GwblFragmentFormCaoZuoJiLu.newInstance();
                currf.setArguments(bundle);
                fragmentList.add(currf);
                fileTypeOfDoc.add(flagNotGetFileIdOper);
            }
        }

        // The pager and indicator are looked up and rebound on each call, with a new adapter over
        // the freshly filled lists.
        vp=(ViewPager) findViewById(R.id.viewPager);
        vp.setAdapter(new GwblTotalPagerAdapter(getSupportFragmentManager() , fragmentList, titleList));
        indicator=(TabPageIndicator) findViewById(R.id.indicator);

        indicator.setVisibility(View.VISIBLE);

        indicator.setViewPager(vp);

        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator highlight in step with swipes as well as taps.
                indicator.setCurrentItem(position);
                // Returning to the form tab clicks the hidden edit button only while WPS_EDIT_RIHT
                // is 1; SetOperButton sets it to 1 on finding an edit operator, and the button
                // reply first resets it to 0.
                if (fileTypeOfDoc.get(position).equals(flagCldTab)) {
                    //如果 ‘编辑’ 按钮有的话并且可见才去自动点击
                    if(YCSZFBaseManager.WPS_EDIT_RIHT == 1 && bt_cld_edit != null && bt_cld_edit.getVisibility() == View.VISIBLE){
                        bt_cld_edit.performClick();
                    }
                }else if (fileTypeOfDoc.get(position).equals(flagIsSendReadTab)) {

                }else {
                    // Filetype is kept in a field because the handler reads it later, both to
                    // choose the local file extension and, in fileHandler, to choose how the file
                    // is opened.
                    Filetype = fileTypeOfDoc.get(position);
                    if (!Filetype.equals(flagNotGetFileIdOper)) {
                        // The file id comes back on handler as GWBL_GET_GETFILEID; the send-read
                        // tab and list tabs never reach this call.
                        gwblManager.getWpsFileId(handler, SendOrReceiveFlag, dataid, Filetype);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void sendMessage(Message msg) {

    }

    /**
     * Hides the submit bar when the shared flag is 0 and hides the attach and save buttons in
     * every case.
     */
    private void setButtonVisible() {
        boolean ishaveoper =
                "0".equals(YCSZFBaseManager.getIsHaveOperatorButton()) ? false : true;
        if (!ishaveoper) {
            ll_submit_btn.setVisibility(View.GONE);
        }
        bt_attach_file.setVisibility(View.GONE);
        bt_cld_save.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen sets Operator_Fresh to 1 to force a reload here; initData sets it back to
        // 0, so one request causes one reload.
        if(YCSZFBaseManager.Operator_Fresh == 1){
            initData();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.gwbl_detail_tabs2;
    }

    @Override
    public void initView() {
        // Binds the button bar; bt_cld_edit is only looked up here and gets its listener later, in
        // SetOperButton.
        bt_attach_file = findView(R.id.bt_attach_file);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        fl_button = (FrameLayout) findViewById(R.id.fl_button);
        bt_operator = findView(R.id.bt_operator);
        bt_operator1 = findView(R.id.bt_operator1);
        bt_cld_save = findView(R.id.bt_cld_save);
        bt_cld_edit = findView(R.id.bt_cld_edit);
        ll_submit_btn = (LinearLayout) findViewById(R.id.ll_submit_btn);
        vw_line = findViewById(R.id.vw_line);
        // Gives the button frame a fixed height of 140; LayoutParams heights are in pixels, so the
        // visible size varies with screen density.
        final ViewGroup.LayoutParams params = fl_button.getLayoutParams();
        params.height = 140;
        fl_button.setLayoutParams(params);
        StatusBarUtils.setStatusTextColor(true, this);
    }

    @Override
    public void initListener() {
        // Only back, save and attach are routed to onClick here; bt_cld_edit is wired when an edit
        // operator arrives, and the operator buttons get listeners of their own.
        ib_back.setOnClickListener(this);
        bt_cld_save.setOnClickListener(this);
        bt_attach_file.setOnClickListener(this);
    }

    private DownloadCircleDialog dialogProgress;

    @Override
    public void initData() {
        // Loads the record from the Intent, fires the two server requests, registers the WPS
        // receiver and resets the shared flags; onResume can run this again, so every step here
        // must tolerate repetition.
        dialogProgress = new DownloadCircleDialog(this);

        //加载dialog
        dialog = com.dou361.dialogui.DialogUIUtils.showLoading(this, "加载中...", false, false, true, true).show();

        Intent intent = getIntent();
        // The cld extra must be present, since its unitid is read on the next line.
        cld = (GwblDetailOfChulidaData2.DataBean) intent.getSerializableExtra("cld");
        unitid = String.valueOf(cld.getUnitid());
        oatitle = intent.getStringExtra("oatitle");
        dataid = intent.getStringExtra("dataid");
        // Missing extras fall back to viewTab 4 and SendOrReceiveFlag 2.
        viewTab = intent.getIntExtra("viewTab", 4);
        SendOrReceiveFlag = intent.getIntExtra("SendOrReceiveFlag", 2);
        // Both replies arrive on handler, as GWBL_GET_UIFRAME and GWBL_GET_OPERATOR_BUTTON, and
        // each request creates its own GwblManager.
        getUiFrameTab();
        getOperatorButton();

        // 注册接收wps返回的信息的广播
        if (this.receiver != null) {
            this.unregisterReceiver(receiver);
        }
        this.receiver = new MyWpsReceiver();
        // Only these two actions are listened for; MyWpsReceiver branches on exactly these
        // strings.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.wps.moffice.file.save");
        filter.addAction("cn.wps.moffice.file.close");
        // WPS sends these from its own app, so from API 33 the receiver is registered as exported.
        if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            this.registerReceiver(receiver, filter);
        }

        // handler runs on this main thread, so its replies are only processed after initData
        // returns; these resets therefore cannot overwrite the values that the button reply sets
        // afterwards.
        YCSZFBaseManager.setIsHaveOperatorButton("0");
        YCSZFBaseManager.GET_DOC_LIST_FRESH = 0; // 用于接口成功返回时 刷新 来文来件列表。
        YCSZFBaseManager.Operator_Fresh = 0;
        YCSZFBaseManager.WPS_EDIT_RIHT= 0;
    }

    private void getUiFrameTab() {
        gwblManager = new GwblManager(this);
        gwblManager.getCldUiFrame(handler, dataid, 2);
    }

    private void getOperatorButton() {
        gwblManager = new GwblManager(this);
        gwblManager.getOperatorButton(handler, SendOrReceiveFlag, dataid, "1");
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 操作按钮
                case YCSZFBaseManager.GWBL_GET_OPERATOR_BUTTON:
                    YCSZFBaseManager.WPS_EDIT_RIHT = 0;// 正在读取服务器 不允许自动点击edit
                    // SetOperButton can raise WPS_EDIT_RIHT back to 1 if the new list contains an
                    // edit operator.
                    SetOperButton(msg);
                    DialogUIUtils.dismiss(dialog);
                    break;
                // UI框架标签页
                case YCSZFBaseManager.GWBL_GET_UIFRAME:
                    // The frame reply carries the list of tab descriptions in msg.obj; setFragment
                    // replaces all existing tabs with it.
                    List<GwblDetailUiFrameEntity> tabs =
                            (List<GwblDetailUiFrameEntity>) msg.obj;
                    setFragment(tabs);
                    break;
                // 操作结果
                case YCSZFBaseManager.GWBL_DO_OPERATOR:
                    // The operation reply is raw JSON tested by substring: a success flag wins,
                    // otherwise a msg field is extracted and shown under the failure text,
                    // otherwise a plain failure toast appears.
                    String operResult = (String) msg.obj;
                    if (operResult.contains("\"success\":true")) {
                        ToastUtil.showMessage(GwblDetailActivity2.this,
                                getResources().getString(R.string.operator_result_success));
                    } else if (operResult.contains("\"msg\":\"")) {
                        // Example: a reply of {"success":false,"msg":"X"} yields X and a centred
                        // long toast of the failure text, a newline and X; if the extracted text
                        // is empty, nothing is shown at all.
                        String failMsg = StringUtils.getrequestRealTextFromServer(operResult, "msg");
                        if (!TextUtils.isEmpty(failMsg)) {
                            String failText = getResources().getString(R.string.operator_result_fail) + "\n" + failMsg;
                            DialogUIUtils.init(GwblDetailActivity2.this);
                            DialogUIUtils.showToastCenterLong(failText);
                        }
                    } else {
                        ToastUtil.showMessage(GwblDetailActivity2.this,
                                getResources().getString(R.string.operator_result_fail));
                    }
                    // Whatever the outcome, the buttons are fetched again and GET_DOC_LIST_FRESH
                    // is set, so both this screen and the list reflect the record's new state.
                    getOperatorButton();
                    DialogUIUtils.dismiss(dialog1);
                    YCSZFBaseManager.GET_DOC_LIST_FRESH = 1;
                    break;
                case YCSZFBaseManager.GWBL_DOWNLOAD_FILE:
                    // msg.obj is a path or URL whose file name is the text after the last slash;
                    // for example a/b/c.pdf gives c.pdf, stored under the data path, while a value
                    // ending in a slash gives an empty name and shows the no-file bar.
                    String  attachResult = (String) msg.obj;
                    String  attachFileName = attachResult.substring (
                            attachResult.lastIndexOf ("/") + 1,
                            attachResult.length ());
                    String  attachLocalPath = ConfigManager.getDataPath () + attachFileName;
                    if ("".equals (attachFileName)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((LinearLayout) findViewById(R.id.ll_zhenwen_title_no_file)).setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        ((LinearLayout) findViewById(R.id.ll_zhenwen_title_no_file)).setVisibility(View.GONE);
                        // The viewer receives the original value as source and the data-path
                        // location as target, with the current Filetype.
                        ShowNormalFileActivity.actionStart(GwblDetailActivity2.this, attachResult,
                                attachLocalPath, Filetype);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Jumping back to the first tab means that choosing the file tab
                                // again fires onPageSelected and requests the file anew.
                                indicator.setCurrentItem(0);
                            }
                        });

                    }
                    break;
                case YCSZFBaseManager.GWBL_GET_GETFILEID:
                    // A null or empty id means the tab has no file; the no-file bar is
                    // null-checked because findViewById returns null when that id is not in the
                    // current view tree.
                    final String fDFILE = (String) msg.obj;
                    if (fDFILE == null || fDFILE.isEmpty()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LinearLayout ll_zhenwen_title_no_file = (LinearLayout) findViewById(R.id.ll_zhenwen_title_no_file);
                                if (ll_zhenwen_title_no_file != null){
                                    ll_zhenwen_title_no_file.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                    } else {
                        LinearLayout ll_zhenwen_title_no_file = (LinearLayout) findViewById(R.id.ll_zhenwen_title_no_file);
                        if (ll_zhenwen_title_no_file != null){
                            ll_zhenwen_title_no_file.setVisibility(View.GONE);
                        }
                        String LocalFileName;
                        // The local name is the current time to the minute plus an extension
                        // chosen by type: 3 and 5 give .pdf, 9 gives .ofd and every other type
                        // gives .wps.
                        if (("3".equals(Filetype)) || ("5".equals(Filetype))) {
                            // The quoted part of a SimpleDateFormat pattern is copied verbatim, so
                            // the formatter emits twelve digits of year, month, day, hour and
                            // minute followed by the extension.
                            Format formatter = new SimpleDateFormat("yyyyMMddHHmm'.pdf'");
                            LocalFileName = formatter.format(new java.util.Date());
                        } else {
                            if("9".equals(Filetype)){
                                Format formatter = new SimpleDateFormat("yyyyMMddHHmm'.ofd'");
                                LocalFileName = formatter.format(new java.util.Date());
                            }else{
                                Format formatter = new SimpleDateFormat("yyyyMMddHHmm'.wps'");
                                LocalFileName = formatter.format(new java.util.Date());
                            }

                        }
                        // Two downloads of the same type within one minute map to the same local
                        // path.
                        String LocalFilePath = ConfigManager.getDataPath() + LocalFileName;

                        // isBlank also catches an id made only of whitespace, which passed the
                        // isEmpty test above.
                        if (org.apache.commons.lang.StringUtils.isBlank(fDFILE)) {
                            return;
                        }

                        // The URL carries bizid, dataid, the file id, the URL-encoded display
                        // name, the session GUID and osflag; the same display name is used for the
                        // local file.
                        String wurl =  YCSZFBaseManager.ycszf4GFiledown + "?bizid="+SendOrReceiveFlag+"&dataid="+dataid+"&fileid="+fDFILE + "&displayname=" + Uri.encode(LocalFileName) + "&m_sessionid=" + GwblManager.getGUID() + "&osflag=android";

                        ShowNormalFileActivity.actionStart(GwblDetailActivity2.this, wurl, LocalFilePath,
                                Filetype);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                indicator.setCurrentItem(0);
                            }
                        });
                    }
                    break;
                // Same flow as GWBL_GET_GETFILEID, except that blank ids are caught in one test
                // and the local name always ends in .pdf whatever Filetype holds.
                case YCSZFBaseManager.GWBL_BSZW:
                    final String fDFILE2 = (String) msg.obj;
                    if (org.apache.commons.lang.StringUtils.isBlank(fDFILE2)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.ll_zhenwen_title_no_file).setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        findViewById(R.id.ll_zhenwen_title_no_file).setVisibility(View.GONE);
                        Format formatter = new SimpleDateFormat("yyyyMMddHHmm'.pdf'");
                        String LocalFileName = formatter.format(new java.util.Date());

                        String LocalFilePath = ConfigManager.getDataPath() + LocalFileName;
                        String wurl =  YCSZFBaseManager.ycszf4GFiledown + "?bizid="+SendOrReceiveFlag+"&dataid="+dataid+"&fileid="+fDFILE2 + "&displayname=" + Uri.encode(LocalFileName) + "&m_sessionid=" + GwblManager.getGUID() + "&osflag=android";

                        ShowNormalFileActivity.actionStart(GwblDetailActivity2.this, wurl, LocalFilePath,
                                Filetype);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                indicator.setCurrentItem(0);
                            }
                        });
                    }
                    break;
            }
        }
    };

    /**
     * Marker put in fileTypeOfDoc for list tabs; the page listener compares Filetype with it and
     * skips the file-id request on a match.
     */
    private String flagNotGetFileIdOper = "^_^";
    /**
     * Marker of the form tab at position 0, where the page listener may auto-click the edit
     * button.
     */
    private String flagCldTab = "cld";
    /**
     * Marker of the send-read tab; selecting that tab triggers nothing.
     */
    private String flagIsSendReadTab = "IsSendRead";
    private long mLastClickTime = 0;
    private View vw_line;
    /**
     * Chooses the form fragment heading the tabs; initData reads it from the Intent before the
     * frame reply calls setFragment.
     */
    private int viewTab;
    private FrameLayout fl_button;
    private LinearLayout ll_submit_btn;
    /**
     * Edit operator taken from the edit button's tag by DoOperatorEdit.
     */
    private GwblChulidanOperatorButton.DataBean operatorInfo;
    private Button bt_cld_save;
    private Button bt_operator1;
    private Button bt_attach_file;
    private Button bt_cld_edit;
    private ImageButton ib_back;
    /**
     * Null until setFragment runs; the page listener is only attached after it is filled there, so
     * the listener never reads null.
     */
    private ArrayList<String> fileTypeOfDoc = null;


    // 显示操作按钮
    private void SetOperButton(Message msg) {
        // Everything is hidden first so buttons from an earlier reply do not linger after a
        // refresh.
        setOperatorButtonGone();
        popButton = new ArrayList<>();
        List<GwblChulidanOperatorButton.DataBean> buttons =
                (List<GwblChulidanOperatorButton.DataBean>) msg.obj;
        // An empty or missing list records 0 in the shared flag and hides both the submit bar and
        // the divider line.
        if (buttons == null || buttons.size() == 0) {
            YCSZFBaseManager.setIsHaveOperatorButton("0");
            ll_submit_btn.setVisibility(View.GONE);
            vw_line.setVisibility(View.GONE);
            return;
        }

        if (buttons.size() > 0) {
            YCSZFBaseManager.setIsHaveOperatorButton("1");
        }

        //将edit处理为按钮，并排除在列表外
        for (int i = 0; i < buttons.size(); i++) {
            GwblChulidanOperatorButton.DataBean operatorObj = buttons.get(i);
            // The click reaches onClick and then setEditFieldSendByBroadcast; if several operators
            // match, each one clicks, and the button keeps the tag and text of the last.
            if(operatorObj.getUrl().contains(Operator_Activity_Edit_Rigth) && operatorObj.getUrl().contains(Operator_PC_Edit_Rigth)){
                YCSZFBaseManager.WPS_EDIT_RIHT = 1;
                bt_cld_edit.setText(operatorObj.getText());
                bt_cld_edit.setVisibility(View.GONE);// 默认自动点击。 所以此处不显示
                bt_cld_edit.setOnClickListener(this);
                bt_cld_edit.setTag(operatorObj);
                bt_cld_edit.performClick();//自动触发
            } else if (!operatorObj.getUrl().contains(Operator_Activity_Edit_Rigth)) {
                popButton.add(operatorObj);
            }
        }


        //生成操作按钮(按钮排除了编辑)
        if (popButton.size() == 1) {

            if (!popButton.get(0).getUrl().contains(Operator_Activity_Button_No_Display)) {
                // The button takes the operator's id as its view id; onClick in this activity is
                // not involved, because the button gets its own listener below.
                bt_operator.setId (popButton.get (0).getId ());
                bt_operator.setText(popButton.get(0).getText());
                bt_operator.setTag(popButton.get(0));
                bt_operator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is read at click time, so a tap acts on the operator stored by
                        // the most recent SetOperButton call.
                        currOperator =
                                (GwblChulidanOperatorButton.DataBean
                                        ) bt_operator.getTag();
                        doOperatorByButtonType();
                    }
                });
                bt_operator.setVisibility(View.VISIBLE);
            }
        } else if (popButton.size() == 2) {
            if (!popButton.get(0).getUrl().contains(Operator_Activity_Button_No_Display)) {
                bt_operator.setId (popButton.get (0).getId ());
                bt_operator.setText(popButton.get(0).getText());
                bt_operator.setTag(popButton.get(0));
                bt_operator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currOperator =
                                (GwblChulidanOperatorButton.DataBean
                                        ) bt_operator.getTag();
                        doOperatorByButtonType();
                    }
                });
                bt_operator.setVisibility(View.VISIBLE);
            }
            if (!popButton.get(1).getUrl().contains(Operator_Activity_Button_No_Display)) {
                bt_operator1.setId (popButton.get (1).getId ());
                bt_operator1.setText(popButton.get(1).getText());
                bt_operator1.setTag(popButton.get(1));
                bt_operator1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currOperator =
                                (GwblChulidanOperatorButton.DataBean
                                        ) bt_operator1.getTag();
                        doOperatorByButtonType();
                    }
                });
                bt_operator1.setVisibility(View.VISIBLE);
            }
        } else {
            // 其余情况显示“更多”按钮，弹出操作列表
            bt_operator.setText(getResources().getString(
                    R.string.title_button_do_more));
            bt_operator.setVisibility(View.VISIBLE);
            bt_operator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the popButton field at tap time, so it sees the list from
                    // the latest reply.
                    DoOperatorButtonOfCld(popButton);
                }
            });


        }

    }

    //隐藏全部
    private void setOperatorButtonGone(){
        // Each view is null-checked before it is hidden.
        if (bt_cld_save != null)  bt_cld_save.setVisibility(View.GONE);

        if (bt_cld_edit != null)  bt_cld_edit.setVisibility(View.GONE);

        if (bt_operator != null)  bt_operator.setVisibility(View.GONE);
        if (bt_operator1 != null)  bt_operator1.setVisibility(View.GONE);

    }

    /**
     * Shows the operators as a bottom sheet; popButtonLastOnclick is filtered and ordered exactly
     * like data_list, so the tapped position maps straight to an operator. Example: A with a blank
     * URL, B, and C marked not to display show only B, and position 0 selects B.
     */
    private void DoOperatorButtonOfCld(final ArrayList<GwblChulidanOperatorButton.DataBean> popButton) {

        final ArrayList<GwblChulidanOperatorButton.DataBean> popButtonLastOnclick = new ArrayList<GwblChulidanOperatorButton.DataBean>();
        final List<TieBean> data_list = new ArrayList<>();

        for (GwblChulidanOperatorButton.DataBean bnItem : popButton) {
            //排除空url及onapp=1的按钮
            if(org.apache.commons.lang.StringUtils.isNotBlank(bnItem.getUrl()) && !bnItem.getUrl().contains(Operator_Activity_Button_No_Display)){
                popButtonLastOnclick.add(bnItem);
                data_list.add(new TieBean(bnItem.getText()));
            }
        }

        DialogUIUtils.showSheet(GwblDetailActivity2.this, data_list, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                //popup menus
                currOperator = popButtonLastOnclick.get(position);
                doOperatorByButtonType();
            }

            @Override
            public void onBottomBtnClick() {
                //用于自定义按钮的点击
            }
        }).show();
    }


    /**
     * Routes currOperator by substrings of its URL, tested in this order: large-range selection,
     * send to group, small range or by role, multi-select, end task, and otherwise a confirmed
     * direct operation.
     */
    private void doOperatorByButtonType() {

        //编辑按钮
        if(currOperator.getUrl().contains(Operator_Activity_Edit_Rigth)){
            // Marks edit rights before routing, so a later return to the form tab may auto-click
            // the edit button.
            YCSZFBaseManager.WPS_EDIT_RIHT = 1;
        }

        // The URL's query parameters are parsed into a map, read here for hidetabs and unitlevel.
        Map<String, String> request2Group = StringUtils.URLRequest(currOperator.getUrl());
        if (currOperator.getUrl().contains(Operator_Activity_Select_Person_Big_Range)) {
            gwblManager = new GwblManager(GwblDetailActivity2.this);

            //加载dialog
            dialog = com.dou361.dialogui.DialogUIUtils.showLoading(this, "加载中...", false, false, true, true).show();
            // targettype becomes units when hidetabs mentions persons and persons in every other
            // case, including a missing hidetabs.
            String targettype = "units";
            String hidetabs = request2Group.get("hidetabs");
            if (hidetabs != null && hidetabs.contains("persons")){
                targettype = "units";
            }else {
                targettype = "persons";
            }

            // A local copy, so the unitlevel choice below leaves the activity's unitid field
            // unchanged.
            String unitid = this.unitid;

            if(currOperator.getUrl().contains("unitlevel")){
                // unitlevel up uses the superior unit's id, root uses 0 and area uses the user's
                // area id; when that part of the login info is null, the current unitid stays.
                if ("up".equals(request2Group.get("unitlevel"))) {    // 上级

                    if (YCSZFBaseManager.loginUserInfo.getData().getMySurpiror() != null) {
                        unitid = String.valueOf(YCSZFBaseManager.loginUserInfo.getData().getMySurpiror().getId());
                    }
                } else if ("root".equals(request2Group.get("unitlevel"))) {    // 根
                    unitid = "0";
                } else if("area".equals(request2Group.get("unitlevel"))) {     //我的地区ID
                    if (YCSZFBaseManager.loginUserInfo.getData().getMyArea() != null) {
                        unitid = String.valueOf(YCSZFBaseManager.loginUserInfo.getData().getMyArea().getId());
                    }
                }
            }




            // With no unit known at all, the user's own unit is used.
            if (TextUtils.isEmpty(unitid)){
                unitid = String.valueOf(YCSZFBaseManager.loginUserInfo.getData().getMyUnit().getId());
            }

            GwblOrganizationPersonSelectActivity.actionStart(this,currOperator,dataid,unitid,SendOrReceiveFlag,targettype);
        } else if (currOperator.getUrl().contains(OperatorActivitySend2Group)) {
            // Send-to-group always targets departments, starting from the activity's unitid.
            GwblOrganizationPersonSelectActivity.actionStart(this,currOperator,dataid,unitid,SendOrReceiveFlag,"departments");
        } else if (currOperator.getUrl().contains(Operator_Activity_Select_Person_Small_Range) || currOperator.getUrl().contains(Operator_Activity_Select_Person_By_Role)) {
            //启动 person选择界面
            GwblPersonSelectActivity.actionStart(this,currOperator,dataid,SendOrReceiveFlag,"");
        } else if (currOperator.getUrl().contains(OperatorActivityPersonMultiSelectRange) || currOperator.getUrl().contains(Operator_Activity_Select_Person_By_Role)) {
            //启动 person选择界面 只是多选
            GwblPersonSelectActivity.actionStart(this,currOperator,dataid,SendOrReceiveFlag,"");
        } else if (currOperator.getUrl().contains(OperatorActivityEndTask)) {
            // Ending a task needs an opinion, so it opens the input dialog instead of sending
            // straight away.
            doEndTaskNote();
        } else {
            DoOperator();
        }
    }


    //结束处理 输入意见
    private void doEndTaskNote() {
        // Asks for an opinion in a custom dialog and sends the end-task operation with it; an
        // empty opinion shows a toast and keeps the dialog open.
        View view1 = View.inflate(this, R.layout.dialog_shyj_layout,
                null);
        //设置对话框布局
        final Dialog dialog_input = com.dou361.dialogui.DialogUIUtils.showCustomAlert(this, view1, Gravity.CENTER, true, false).show();

        final EditText et_input_shyj = (EditText) view1.findViewById(R.id.et_input_shyj);

        EditText et_title_opinion = (EditText) view1.findViewById(R.id.et_title_opinion);
        // The title field is preset with the end-task caption, so one dialog layout serves several
        // purposes.
        et_title_opinion.setText(getResources().getString(R.string.title_detail_end_task_title));
        et_input_shyj.requestFocus ();
        view1.findViewById(R.id.btn_shyj_input_ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String opinion = et_input_shyj.getText().toString();
                        if (TextUtils.isEmpty(opinion)) {
                            ToastUtil.showMessage(GwblDetailActivity2.this, "请输入退回意见");
                            return;
                        }
                        // The operation is sent with OPINION_END_TASK in the path argument and the
                        // typed opinion as the last argument; the reply returns as
                        // GWBL_DO_OPERATOR and refreshes the buttons.
                        Map<String, String> request2Group = StringUtils.URLRequest(currOperator.getUrl());
                        gwblManager.DoOperator(handler, SendOrReceiveFlag, dataid,
                                YCSZFBaseManager.OPINION_END_TASK, currOperator.getText(),
                                request2Group, "0", opinion);
                        com.dou361.dialogui.DialogUIUtils.dismiss(dialog_input);
                    }
                });
        view1.findViewById(R.id.btn_shyj_input_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        com.dou361.dialogui.DialogUIUtils.dismiss(dialog_input);
                    }
                });
    }


    /**
     * Operator chosen by the latest button or sheet tap; doOperatorByButtonType, DoOperator and
     * doEndTaskNote read it when they run, not when the tap happened.
     */
    private GwblChulidanOperatorButton.DataBean currOperator;

    // 操作方法
    private void DoOperator() {
        // Asks for confirmation, then posts the operation to the URL path without its query,
        // passing the parsed query map as parameters.
        new AlertDialog.Builder(this).setTitle("确认操作")
                .setMessage("您确定进行该操作吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A blank URL ends the operation silently; a blank button text likewise
                        // sends nothing and shows no spinner.
                        if (org.apache.commons.lang.StringUtils.isBlank(currOperator.getUrl ())) return;
                        String urlStr = getreqUrl();
                        Map<String, String> request2Group = StringUtils.URLRequest(currOperator.getUrl());
                        if (org.apache.commons.lang.StringUtils.isNotBlank(currOperator.getText())){
                            //加载dialog
                            dialog1 = com.dou361.dialogui.DialogUIUtils.showLoading(GwblDetailActivity2.this, "处理中...", false, false, true, true).show();
                            // Only the button text 处理完毕 sends oatitle in the last argument; every
                            // other operator sends "0" there.
                            if(currOperator.getText().equals("处理完毕")){
                                gwblManager.DoOperator(handler, SendOrReceiveFlag, dataid, urlStr, currOperator.getText(), request2Group,oatitle);
                            }else {
                                gwblManager.DoOperator(handler, SendOrReceiveFlag, dataid, urlStr, currOperator.getText(), request2Group,"0");
                            }

                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    private String getreqUrl() {
        // Cuts the operator URL at the first '?'; for example a/b.do?x=1&y=2 gives a/b.do, and a
        // URL without '?' is returned whole.
        String urlStr=currOperator.getUrl();
        if (urlStr.contains("?")){
            return urlStr.substring(0,urlStr.indexOf("?"));
        }else {
            return currOperator.getUrl();
        }
    }

    public void setBtnSaveEnable(boolean enable) {
        // Other code can toggle save through this, but the change is applied only while the button
        // is visible; a hidden button keeps its state.
        if (bt_cld_save != null && bt_cld_save.getVisibility() == View.VISIBLE) {
            bt_cld_save.setEnabled(enable);
        }
    }


    // 发送广播 启动编辑
    private void setEditFieldSendByBroadcast() {
        // Disables save, then after one second on a pool thread broadcasts
        // com.galvovex.fragement2.edit with the edit operator under operatorObj inside a bundle
        // named BUNDLE; the tag is read on the main thread before the delay.
        bt_cld_save.setEnabled (false);
        final GwblChulidanOperatorButton.DataBean operatorInfo1 = (GwblChulidanOperatorButton.DataBean ) bt_cld_edit.getTag ();
        ThreadPool.getInstance().execute (new Runnable () {
            public void run() {
                try {
                    Thread.sleep (1000);
                } catch (InterruptedException e) {
                    e.printStackTrace ();
                }
                Intent intent = new Intent ();
                intent.setAction ("com.galvovex.fragement2.edit");
                Bundle bundle = new Bundle ();
                bundle.putSerializable ("operatorObj", operatorInfo1);
                intent.putExtra ("BUNDLE", bundle);
                GwblDetailActivity2.this.sendBroadcast (intent);
            }
        });
    }

    // 发送保存的广播
    private void SendSaveBroadcast() {
        // After 200 ms on a new thread, broadcasts the save request with unitid, dataid, the edit
        // operator's id and text, and fieldconfig; the edit button's tag is read on that thread,
        // so it must hold an operator by then.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setAction("com.galvovex.fragement2.edit.save");
                intent.putExtra("unitid", unitid);
                intent.putExtra("dataid", dataid);
                GwblChulidanOperatorButton.DataBean currOperator= (GwblChulidanOperatorButton.DataBean ) bt_cld_edit.getTag ();
                intent.putExtra("btnid", String.valueOf(currOperator.getId()));
                intent.putExtra("btnname", currOperator.getText());
                intent.putExtra("fieldconfig", fieldconfig == "" ? "fc_fw_qc" : fieldconfig);
                sendBroadcast(intent);
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    private void DoOperatorEdit() {
        // Takes fieldconfig from the edit operator's URL and requests those editable fields; it
        // stops at once when the edit button has no operator tag.
        operatorInfo = (GwblChulidanOperatorButton.DataBean) bt_cld_edit.getTag();
        if (operatorInfo == null) return;
        Map<String, String> request2Group = StringUtils.URLRequest(operatorInfo.getUrl());
        fieldconfig = request2Group.get("fieldconfig");
        gwblManager = new GwblManager(GwblDetailActivity2.this);
        gwblManager.getEditField(handler, fieldconfig);
    }

    @Override
    public void onClick(View v) {
        // Handles the views that were given this activity as listener: back, edit, save and
        // attach.
        switch (v.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.bt_cld_edit:
                setEditFieldSendByBroadcast();
                break;
            case R.id.bt_cld_save:
                SendSaveBroadcast();
                break;
            case R.id.bt_attach_file:
                selectFileFromLocal();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Flags the document list for a reload before leaving, whether or not anything was changed
        // here.
        YCSZFBaseManager.GET_DOC_LIST_FRESH=1;
        super.onBackPressed();
    }

    private void callSetOrganizationTree(Message msg){

        // Shows the person selection layout in a dialog whose OK and cancel buttons both only
        // dismiss it.
        final List<String> list = (List<String>) msg.obj;
        View view1 = View.inflate(GwblDetailActivity2.this, R.layout.dialog_select_person_layout, null);
        //设置对话框布局
        final Dialog dialog = com.dou361.dialogui.DialogUIUtils.showCustomAlert(this, view1, Gravity.CENTER, true, false).show();

        view1.findViewById(R.id.btn_insert_opinion_ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                    }
                });
        view1.findViewById(R.id.btn_insert_opinion_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                    }
                });

    }

    // 从服务器下载文件
    private void downLoadFileFromServer(final String url, final String
            localFileNm) {
        // Shows the circular progress dialog, starts the download and reports to fileHandler:
        // success stores the file path and sends GWBL_DOWNLOAD_FILE_OK, failure sends
        // GWBL_DOWNLOAD_FILE_FAILURE.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This code runs on a worker thread, so showing the dialog is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogProgress.show();
                    }
                });
                gwblManager.downloadFile(url, localFileNm, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        LocalTargetFilePath = responseInfo.result.getPath();
                        fileHandler.sendEmptyMessage(GWBL_DOWNLOAD_FILE_OK);
                    }


                    @Override
                    public void onFailure(HttpException error, String errorMsg) {
                        fileHandler.sendEmptyMessage(GWBL_DOWNLOAD_FILE_FAILURE);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        // Progress is a percentage; for example 512 KB of 2048 KB gives 0.25 × 100
                        // = 25.
                        dialogProgress.setProgress((int) (((double) current)/total*100));
                        if(!isUploading){
                            // While downloading, the message shows current and total size as
                            // formatted by FileUtil.getFileDesc.
                            dialogProgress.setMsg("下载中...(" + FileUtil.getFileDesc
                                    (current) + "/" + FileUtil.getFileDesc(total) +
                                    ")");
                        }else{
                            dialogProgress.setMsg("下载完成！");
                        }

                    }

                });
            }
        }
        ).start();


    }

    /**
     * Written by the download success callback and read by fileHandler when GWBL_DOWNLOAD_FILE_OK
     * arrives.
     */
    private String LocalTargetFilePath;
    /**
     * Opens a finished download by Filetype: 1, 2, 4, 5, 7 and 8 go to WPS, 3 goes to the generic
     * opener, and -1 does so only if the file exists; other types just close the dialog. Returning
     * false lets the Handler's own handleMessage run as well.
     */
    Handler fileHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch(message.what){
                case GWBL_DOWNLOAD_FILE_OK:
                    if(dialogProgress!=null){
                        dialogProgress.dismiss();
                    }
                    // 打开下载的文件
                    switch (Filetype) {
                        case "1":
                            WpsModel.LoadWps(GwblDetailActivity2.this,
                                    LocalTargetFilePath);
                            break;
                        case "2":
                            WpsModel.LoadWps(GwblDetailActivity2.this,
                                    LocalTargetFilePath);
                            break;
                        case "3":
                            File file = new File(LocalTargetFilePath);
                            FileUtils.openFile(file,GwblDetailActivity2.this);
                            break;
                        case "4":
                            WpsModel.LoadWps(GwblDetailActivity2.this,
                                    LocalTargetFilePath);
                            break;
                        case "5":
                            WpsModel.LoadWps(GwblDetailActivity2.this,
                                    LocalTargetFilePath);
                            break;
                        case "7":
                            WpsModel.LoadWps(GwblDetailActivity2.this,
                                    LocalTargetFilePath);
                            break;
                        case "8":
                            WpsModel.LoadWps(GwblDetailActivity2.this,
                                    LocalTargetFilePath);
                            break;
                        case "-1":
                            File svnFile = new File(LocalTargetFilePath);
                            if (svnFile.exists()) {
                                FileUtils.openFile(svnFile, GwblDetailActivity2.this);
                            }
                            break;
                    }
                    break;
                case GWBL_DOWNLOAD_FILE_FAILURE:
                    if(dialogProgress!=null){
                        dialogProgress.dismiss();
                    }
                    // The application context is used so the toast does not hold on to this
                    // activity.
                    Toast.makeText(getApplicationContext(),"下载失败,请稍后重试！",Toast.LENGTH_LONG).show();
                    break;
            }
            return false;

        }
    }
    );

    // 用于选择本地器文件的适配器接口
    private void selectFileFromLocal() {
        // The Activity's showDialog calls onCreateDialog the first time an id is shown and reuses
        // that dialog afterwards, so the picker is built once per activity.
        showDialog(openfileDialogId);
    }

    // 用于选择本地器文件的适配器接口
    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds the local file picker for openfileDialogId and returns null for any other id; the
        // icon map links extensions and the root, up and folder markers to drawables, and the
        // filter string lists the accepted extensions separated by semicolons.
        Dialog dialog = null;
        if (id == openfileDialogId) {
            Map<String, Integer> images = new HashMap<String, Integer>();
            images.put(OpenFileDialog.sRoot, R.drawable.filedialog_root);// 根目录图标
            images.put("..", R.drawable.filedialog_folder_up); // 向上(..)
            images.put(".", R.drawable.filedialog_folder); // 向下文件夹(.)
            images.put("txt", R.drawable.filedialog_file);
            images.put("mp4", R.drawable.filedialog_file);
            images.put("amr", R.drawable.filedialog_file);
            images.put("xls", R.drawable.filedialog_file);
            images.put("xlsx", R.drawable.filedialog_file);
            images.put("doc", R.drawable.filedialog_file);
            images.put("docx", R.drawable.filedialog_file);
            images.put("avi", R.drawable.filedialog_file);
            images.put("rm", R.drawable.filedialog_file);
            images.put("rmvb", R.drawable.filedialog_file);
            images.put("wav", R.drawable.filedialog_file);
            images.put("wmv", R.drawable.filedialog_file);
            images.put("mpg", R.drawable.filedialog_file);
            images.put("bmp", R.drawable.filedialog_file);
            images.put("url", R.drawable.filedialog_file);
            images.put("gif", R.drawable.filedialog_file);
            images.put("htm", R.drawable.filedialog_file);
            images.put("html", R.drawable.filedialog_file);
            images.put("jpe", R.drawable.filedialog_file);
            images.put("jpeg", R.drawable.filedialog_file);
            images.put("jpg", R.drawable.filedialog_file);
            images.put("lst", R.drawable.filedialog_file);
            images.put("mp3", R.drawable.filedialog_file);
            images.put("mid", R.drawable.filedialog_file);
            images.put("swf", R.drawable.filedialog_file);
            images.put("ppt", R.drawable.filedialog_file);
            images.put("pptx", R.drawable.filedialog_file);
            images.put("", R.drawable.filedialog_root); // 默认图标
            dialog = OpenFileDialog.createDialog(id, GwblDetailActivity2.this, getResources().
                    getString(R.string.
                    Open_file_title), new CallbackBundle() {
                public void callback(Bundle bundle) {
                    String filepath = bundle.getString("path");
                    long size = FileUtil.getFileSize(filepath);
                    // Files over 5 MB, that is 5 × 1024 × 1024 = 5,242,880 bytes, are refused with
                    // a toast; smaller files go to sendFile.
                    if(size > 1024 * 1024 * 5){
                        ToastUtil.showMessage(GwblDetailActivity2.this, "文件大小超限(5M)!");
                        return;
                    }
                    sendFile(filepath);
                }
            }
                    , ".txt;.mp4;.amr;.xls;.xlsx;.doc;.docx;.ppt;.pptx;.avi;.rm;.rmvb;.wav" +
                            ";.wmv;.mpg;.bmp;.gif;.htm;.html;.jpe;.jpeg;.jpg;.mp3;.mid;.swf" +
                            ";", images);
        }
        return dialog;
    }

    //广播通知edit刷新附件list
    private void SendAttachFileBroadcast() {
        // After 200 ms on a new thread, broadcasts com.galvovex.fragement.attachfile with dataid,
        // so the attachment list can reload the new file.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setAction("com.galvovex.fragement.attachfile");
                intent.putExtra("dataid", dataid);
                //发送广播
                sendBroadcast(intent);
            }
        }.start();
    }

    //用于选择本地器文件后回调的方法
    private void sendFile(String filepath) {
        // Shows a wait dialog, uploads the file under its base name and closes the dialog on
        // either outcome; only success sends the attachment-list broadcast.
        mWaitDlg = CommonUtil.getWaitDlg(this,
                "文件上传", "附件上传中,请稍后。。。", false);
        mWaitDlg.show();
        GwblManager attachManager = new GwblManager(GwblDetailActivity2.this);
        // The base name is the text after the last separator; for example dir/sub/report.doc gives
        // report.doc.
        final String filename = filepath
                .substring(filepath.lastIndexOf(File.separator) + 1,
                        filepath.length());
        attachManager.AttachFileToServer(handler, filepath, SendOrReceiveFlag,
                dataid, "-1", filename, new RequestCallBack<File>() {

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        if (null != mWaitDlg && mWaitDlg.isShowing()) {
                            mWaitDlg.dismiss();
                        }
                        SendAttachFileBroadcast();
                        ToastUtil.showMessage(GwblDetailActivity2.this, "附件上传成功！");
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        if (null != mWaitDlg && mWaitDlg.isShowing()) {
                            mWaitDlg.dismiss();
                        }
                        ToastUtil.showMessage(GwblDetailActivity2.this, "附件上传失败,请稍后重试！");
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                });
        // RESULT_OK is set as soon as the upload starts, before its outcome is known.
        setResult(RESULT_OK);
    }

    private void startFileFromPhone() {

    }

    private boolean isInDataPath(String path) {
        // Resolves both paths canonically, which removes .. segments and follows symbolic links,
        // then requires the candidate to start with the data directory plus a separator. Example:
        // with data path /d, /d/x.wps passes, /d/../e/x.wps resolves to /e/x.wps and fails, and
        // /dx/y fails because of the trailing separator. Empty paths and I/O errors give false.
        if (TextUtils.isEmpty(path)) return false;
        try {
            String base = new File(ConfigManager.getDataPath()).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


    @Override
    public void onDestroy() {
        // Unregisters the receiver, drops pending replies and nulls the handler so no reply is
        // processed after destruction, then clears the shared filedConfig.
        super.onDestroy();
        unregisterReceiver(receiver);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        YCSZFBaseManager.filedConfig = "";
    }

    // 接收wps编辑完成的时候返回发送的广播
    private class MyWpsReceiver extends BroadcastReceiver {
        /**
         * Handles the two WPS actions: a save uploads the saved file if it lies in the data
         * directory, and a close deletes local copies and brings this app back to the front.
         */
        @Override
        public void onReceive(Context context,
                              Intent intent) {
            String action = intent.getAction();
            // Only files inside the data directory are uploaded; the upload passes 1 instead of
            // SendOrReceiveFlag, and the local file is deleted after a successful upload.
            if (action.equals("cn.wps.moffice.file.save")) {
                final String filepath = intent.getStringExtra("SavePath");
                if (!isInDataPath(filepath)) {
                    return;
                }
                GwblManager upLoadManager = new GwblManager(
                        GwblDetailActivity2.this);
                upLoadManager.upLoadFileToServer(handler, filepath, 1,
                        dataid, "1", new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                Toast.makeText(GwblDetailActivity2.this,
                                        "上传成功！", Toast.LENGTH_SHORT).show();
                                File svnFile = new File(filepath);
                                svnFile.delete();
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                String errorText = e.toString();
                                Toast.makeText(GwblDetailActivity2.this,
                                        "上传失败,请稍后重试！", Toast.LENGTH_LONG).show();

                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                                super.onLoading(total, current, isUploading);
                            }
                        }
                );
            }
            // 关闭已经编辑的文件。点击关闭wps时会有广播出来通知，可接到广播中获取文件路径进行删除
            if (action.equals("cn.wps.moffice.file.close")) {
                // Deletes the closed file when it lies in the data directory, then any file with
                // the same base name directly under the data path, each after its own isInDataPath
                // check.
                String closeFilePath = intent.getStringExtra("CloseFile");
                // 删除掉保存的文件
                if (isInDataPath(closeFilePath)) {
                    FileUtils.delFileOfDirectory(closeFilePath);
                }
                String closeString = closeFilePath.substring(closeFilePath.lastIndexOf(File.separator) + 1);

                if (isInDataPath(ConfigManager.getDataPath() + closeString)) {
                    FileUtils.delFileOfDirectory(ConfigManager.getDataPath() + closeString);
                }
                // 应用在后台时，将当前activity呼起到前台
                Utils mUtils = new Utils ();
                if(mUtils.isAppIsInBackground(GwblDetailActivity2.this)){
                    mUtils.setTopApp(GwblDetailActivity2.this);
                }
            }

        }
    }


}
