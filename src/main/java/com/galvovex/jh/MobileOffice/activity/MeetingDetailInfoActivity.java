/*
 * Shows one meeting item as two swipeable tabs, a form fragment and a handling-detail list, and
 * drives the operations the server allows on it. initData reads dataid, builds the tabs and asks
 * GwblManager for the operation buttons, passing the shared handler whose cases react to the
 * messages that come back. SetOperButton maps the returned buttons onto the bottom bar or an
 * action sheet, and auto-clicks any edit-right button. A click stores the chosen button in
 * currOperator. doOperatorByButtonType then routes by URL content to a person or unit picker, an
 * end-task note dialog, or a confirm dialog that posts the operation. Edit fields, save requests
 * and finished uploads are passed on to the fragments as delayed broadcasts, and body documents
 * are opened through ShowNormalFileActivity.
 */
package com.galvovex.jh.MobileOffice.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.utils.FileUtils;
import com.galvovex.jh.MobileOffice.utils.ShowNormalFileActivity;
import com.galvovex.jh.MobileOffice.utils.StatusBarUtils;
import com.galvovex.jh.MobileOffice.utils.StringUtils;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentListData;
import com.galvovex.jh.MobileOffice.view.Fragment.MeetingFragmentFormChuLiDan;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import viewpagerindicator.TabPageIndicator;

/**
 * 详细信息界面
 */

public class MeetingDetailInfoActivity extends JHZWBaseActivity {

    // 底部按钮相关
    private ImageButton ib_back;
    /**
     * Title bar text view; initView fills it with a fixed caption instead of the item title.
     */
    private EditText et_detail_title;
    private LinearLayout ll_submit_btn;
    private Dialog dialog;
    /**
     * Loading dialog created when an operation is confirmed in DoOperator; the GWBL_DO_OPERATOR
     * case dismisses it once the result arrives.
     */
    private Dialog dialog1;
    private Button bt_operator, bt_operator1, bt_cld_save, bt_cld_edit, bt_attach_file;

    /**
     * Replaced by a new instance in getOperatorButton, DoOperatorEdit and the unit-picker branch;
     * DoOperator and doEndTaskNote use whichever instance was created last, so one of those must
     * have run before an operation is sent.
     */
    private GwblManager gwblManager;// 网络直连接口类

    /**
     * Rebuilt on each SetOperButton call; holds every returned button except those whose URL marks
     * edit rights.
     */
    private ArrayList<GwblChulidanOperatorButton.DataBean> popButton = new ArrayList<>();// 处理单的按钮数组，除处理完毕，关闭，转办外

    private FrameLayout fl_button;// 附加按钮的父控件

    /**
     * Set by a bottom-button click or a sheet choice just before doOperatorByButtonType runs;
     * DoOperator, doEndTaskNote and getreqUrl all read it, so it must be non-null by then.
     */
    private GwblChulidanOperatorButton.DataBean currOperator;// 当前操作实体参数

    /**
     * Filetype picks the extension of the downloaded body in the GWBL_GET_GETFILEID case: "3"
     * gives .pdf, "9" gives .ofd, and any other value, null included, gives .wps.
     */
    private String dataid, unitid, oatitle,Filetype;// 传递的dataid，unitid
    /**
     * Filled from the fieldconfig parameter of the edit button's URL in DoOperatorEdit;
     * SendSaveBroadcast sends "fc_fw_qc" while it still holds its initial value.
     */
    private String fieldconfig = "";// 处理单编辑字段名称

    // 1为接收,2为发送
    private int SendOrReceiveFlag = 1;

    /**
     * Request id shared by selectFileFromLocal and onCreateDialog; the legacy managed-dialog API
     * builds the dialog once per id and reuses it afterwards.
     */
    private static int openfileDialogId = 1000;
    /**
     * Upload progress dialog; both the success and failure callbacks of sendFile dismiss it if it
     * is still showing.
     */
    private ProgressDialog mWaitDlg;
    private ViewPager vp;
    private TabPageIndicator indicator;
    private String[] tabNames;

    // 分页布局所添加的数据
    List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Cleared and refilled together with fragmentList in setFragment, so a reload from onResume
     * does not add the tabs twice.
     */
    List<String> titleList = new ArrayList<>();
    /**
     * Copy of the edit button's tag, set each time DoOperatorEdit runs.
     */
    private GwblChulidanOperatorButton.DataBean operatorInfo;
    /**
     * Built with the no-argument constructor while the activity is being created, so it runs on
     * that thread's looper, normally the main one. The runOnUiThread calls inside it therefore run
     * their Runnable at once.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case YCSZFBaseManager.GWBL_GET_OPERATOR_BUTTON: // 获取处理单操作按钮返回
                    // Cleared before SetOperButton so the edit-right flag is 1 only when the new
                    // button list still holds an edit button.
                    YCSZFBaseManager.WPS_EDIT_RIHT = 0;
                    SetOperButton(msg);
                    DialogUIUtils.dismiss(dialog);
                    break;
                case YCSZFBaseManager.GWBL_GET_EDIT_FIELD:// 获取编辑文档成功
                    setEditFieldSendByBroadcast((String) msg.obj);
                    break;
                case YCSZFBaseManager.GWBL_BSZW://PDF正文请求
                    // The message carries a file id; a blank id shows the no-file notice and
                    // nothing is downloaded.
                    String getFile = (String) msg.obj;
                    if (org.apache.commons.lang.StringUtils.isBlank(getFile)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LinearLayout ll_zhenwen_title_no_file = (LinearLayout) findViewById(R.id.ll_zhenwen_title_no_file);
                                ll_zhenwen_title_no_file.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        LinearLayout ll_zhenwen_title_no_file = (LinearLayout) findViewById(R.id.ll_zhenwen_title_no_file);
                        ll_zhenwen_title_no_file.setVisibility(View.GONE);
                        // The quoted part is literal text, so the name is twelve digits from year
                        // down to minute followed by .pdf. Two opens in the same minute therefore
                        // get the same local path.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm'.pdf'");
                        Date curDate = new Date(System.currentTimeMillis());
                        String fileName = simpleDateFormat.format(curDate);
                        final String wpspath = ConfigManager.getDataPath() + fileName;
                        // The download URL carries dataid, the file id, the URL-encoded display
                        // name and the current session GUID as query parameters, so the server
                        // response is tied to this item and this session.
                        String Url = YCSZFBaseManager.ycszf4GFiledown + "?bizid=1&dataid=" + dataid + "&fileid=" + getFile + "&displayname=" + Uri.encode(fileName) + "&m_sessionid=" + GwblManager.getGUID() + "&osflag=android";
                        // Hands the viewer both the remote URL and the local target path; the
                        // pager then jumps back to the first tab.
                        ShowNormalFileActivity.actionStart(MeetingDetailInfoActivity.this, Url, wpspath,Filetype);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                indicator.setCurrentItem(0);
                            }
                        });

                    }
                    break;
                case YCSZFBaseManager.GWBL_GET_GETFILEID:// 正文请求
                    String fileId = (String) msg.obj;
                    // A null id fails the second test and an empty id fails the first, so both
                    // fall through to the no-file notice.
                    if (!"".equals(fileId) && fileId != null) {
                       String fileName;
                        LinearLayout ll_zhenwen_title_no_file = (LinearLayout) findViewById(R.id.ll_zhenwen_title_no_file);
                        ll_zhenwen_title_no_file.setVisibility(View.GONE);
                      // Only the extension differs between the three branches; the same
                      // minute-stamp pattern is used, e.g. Filetype "9" yields twelve digits plus
                      // .ofd.
                      if("3".equals(Filetype)){
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm'.pdf'");
                        Date curDate = new Date(System.currentTimeMillis());
                          fileName = simpleDateFormat.format(curDate);
                        }else if("9".equals(Filetype)){
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm'.ofd'");
                        Date curDate = new Date(System.currentTimeMillis());
                          fileName = simpleDateFormat.format(curDate);
                    }else{
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm'.wps'");
                        Date curDate = new Date(System.currentTimeMillis());
                      fileName = simpleDateFormat.format(curDate);
                    }

                        final String wpspath = ConfigManager.getDataPath() + fileName;
                        String Url = YCSZFBaseManager.ycszf4GFiledown + "?bizid=1&dataid=" + dataid + "&fileid=" + fileId + "&displayname=" + Uri.encode(fileName) + "&m_sessionid=" + GwblManager.getGUID() + "&osflag=android";
                        ShowNormalFileActivity.actionStart(MeetingDetailInfoActivity.this, Url, wpspath,Filetype);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                indicator.setCurrentItem(0);
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LinearLayout ll_zhenwen_title_no_file = (LinearLayout) findViewById(R.id.ll_zhenwen_title_no_file);
                                ll_zhenwen_title_no_file.setVisibility(View.VISIBLE);
                            }
                        });

                    }
                    break;
                case YCSZFBaseManager.GWBL_DOWNLOAD_FILE:// 按地址打开文件
                    String fileString = (String) msg.obj;
                    // Takes the text after the last "/". For "…/docs/a.doc" that is "a.doc", which
                    // is stored under tbs on external storage. A string with no "/" is used whole,
                    // since lastIndexOf returns -1 and the substring starts at 0.
                    String fileName = fileString.substring(fileString.lastIndexOf("/") + 1, fileString.length());
                    String filePath = Environment.getExternalStorageDirectory().getPath()
                            + "/tbs/" + fileName;
                    // A path ending in "/" leaves an empty name, which is treated as no file.
                    if ("".equals(fileName)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LinearLayout ll_zhenwen_title_no_file = (LinearLayout) findViewById(R.id.ll_zhenwen_title_no_file);
                                ll_zhenwen_title_no_file.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        LinearLayout ll_zhenwen_title_no_file = (LinearLayout) findViewById(R.id.ll_zhenwen_title_no_file);
                        ll_zhenwen_title_no_file.setVisibility(View.GONE);
                        // Unlike the file-id cases, the message text itself is passed as the
                        // address to open.
                        ShowNormalFileActivity.actionStart(MeetingDetailInfoActivity.this, fileString, filePath,Filetype);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                indicator.setCurrentItem(0);
                            }
                        });
                    }
                    break;
                case YCSZFBaseManager.GWBL_DO_OPERATOR:// 操作结果返回
                    String string = (String) msg.obj;
                    // Success is judged by searching the raw JSON text for the success key rather
                    // than parsing it. On failure, a non-empty msg value is shown in a long
                    // centred toast, and without a msg key a generic failure toast is shown.
                    if (string.contains("\"success\":true")) {
                        ToastUtil.showMessage(MeetingDetailInfoActivity.this, getResources().getString(R.string.operator_result_success));
                    } else {
                        if (string.contains("\"msg\":\"")) {
                            String msg1 = StringUtils.getrequestRealTextFromServer(string, "msg");
                            if (!TextUtils.isEmpty(msg1)) {
                                msg1 = getResources().getString(R.string.operator_result_fail) + "\n" + msg1;
                                DialogUIUtils.init(MeetingDetailInfoActivity.this);
                                DialogUIUtils.showToastCenterLong(msg1);
                            }
                        } else {
                            ToastUtil.showMessage(MeetingDetailInfoActivity.this, getResources().getString(R.string.operator_result_fail));
                        }
                    }
                    // The button list is requested again after every result, because the allowed
                    // operations can change once one has run.
                    getOperatorButton();
                    //刷新列表
                    DialogUIUtils.dismiss(dialog1);
                    YCSZFBaseManager.GET_DOC_LIST_FRESH = 1;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * activity启动方法
     *
     */
    public static void actionStart(Context context, String oatitle, String dataid, String unitid) {
        // initData reads back only the "dataid" extra, so that key must stay in step with
        // getStringExtra there.
        Intent intent = new Intent(context, MeetingDetailInfoActivity.class);
        intent.putExtra("oatitle", oatitle);
        intent.putExtra("dataid", dataid);
        intent.putExtra("unitid", unitid);
        context.startActivity(intent);
    }

    // 初始化视图
    @Override
    public void initView() {

        // The bottom bar starts hidden; SetOperButton shows it with the server's buttons and
        // hides it again when there are none.
        ll_submit_btn = findView(R.id.ll_submit_btn);
        ll_submit_btn.setVisibility(View.GONE);
        bt_operator = findView(R.id.bt_operator);
        bt_operator1 = findView(R.id.bt_operator1);
        bt_cld_edit = findView(R.id.bt_cld_edit);
        et_detail_title = findView(R.id.et_detail_title);
        ib_back = findView(R.id.ib_back);
        // Fixed caption shown regardless of the item opened.
        et_detail_title.setText("详情信息");
        StatusBarUtils.setStatusTextColor(true, this);

    }


    /**
     * Public setter for the starting unit id used by the unit-picker branch of
     * doOperatorByButtonType.
     */
    public void setCurrUnitId(String currunitid) {
        unitid = currunitid;
    }

    /**
     * Rebuilds both tabs for the current dataid. The tab-name array resource must have at least
     * two entries or indexing it fails.
     */
    private void setFragment() {
        // 初始化处理单、办理详情
        tabNames = getResources().getStringArray(R.array.form_meeting_detail_tab_name);
        titleList.clear();
        fragmentList.clear();
         JHZWBaseFragment fragment = MeetingFragmentFormChuLiDan.newInstance();

        // If the form fragment cannot be created, no tabs or adapter are set and the pager stays
        // empty.
        if (fragment == null)
            return;

        // The same Bundle, holding only dataid, is given to both fragments.
        Bundle bundle = new Bundle();
        bundle.putString("dataid", dataid);
        fragment.setArguments(bundle);

        /*************处理单***************/
        titleList.add(tabNames[0]);
        fragmentList.add(fragment);

        /*************办理详情***************/
        titleList.add(tabNames[1]);
        JHZWBaseFragment fragment2 = GwblFragmentListData.newInstance();
        fragment2.setArguments(bundle);
        fragmentList.add(fragment2);

        vp = (ViewPager) findViewById(R.id.viewPager);
        // A new adapter is created on every call and replaces the previous one on the pager.
        GwblTotalPagerAdapter adapter = new GwblTotalPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        vp.setAdapter(adapter);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setVisibility(View.VISIBLE);
        indicator.setViewPager(vp);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public int getLayoutResID() {
        return R.layout.gwbl_detail_tabs;
    }

    /**
     * Base-class hook left empty; replies for this screen arrive through handler instead.
     */
    @Override
    public void sendMessage(Message msg) {

    }

    @Override
    public void initListener() {
        // Only the back button is wired here; the edit button gets this activity as listener in
        // SetOperButton, and the other bottom buttons get their own listeners there.
        ib_back.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // Runs on first setup and again from onResume while Operator_Fresh is 1, each time
        // re-reading dataid, rebuilding the tabs and refetching the buttons.
        dataid = getIntent().getStringExtra("dataid");
        setFragment();
        getOperatorButton();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.bt_cld_edit:
                DoOperatorEdit();
                break;
            default:
                break;
        }
    }



    /**
     * Shows a person-selection dialog whose OK and cancel buttons only dismiss it.
     */
    private void callSetOrganizationTree(final Message msg) {
        final List items = (List) msg.obj;
        View view = View.inflate(this, R.layout.dialog_select_person_layout, null);
        final Dialog dialog_select_person = DialogUIUtils.showCustomAlert(this, view, Gravity.CENTER, true, false).show();
        view.findViewById(R.id.btn_insert_opinion_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_select_person);
            }
        });
        view.findViewById(R.id.btn_insert_opinion_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_select_person);
            }
        });
    }

    /**
     * 选择文件
     */
    private void selectFileFromLocal() {
        // Goes through onCreateDialog with openfileDialogId; the chosen file then reaches sendFile
        // through the dialog callback.
        showDialog(openfileDialogId);
    }

    /**
     * 附件操作
     */
    private void attachFileOperator() {
        AttachFileActivity.actionStart(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        if (id == openfileDialogId) {
            // Maps file extensions to list icons for the picker: the root key, ".." and "." get
            // folder icons, the listed extensions share one file icon and "" is the fallback.
            Map<String, Integer> images = new HashMap<String, Integer>();
            // 下面几句设置各文件类型的图标
            images.put(OpenFileDialog.sRoot, R.drawable.filedialog_root); // 根目录图标
            images.put("..", R.drawable.filedialog_folder_up); // 返回上一层的图标
            images.put(".", R.drawable.filedialog_folder); // 文件夹图标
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
            images.put("", R.drawable.filedialog_root);// 默认图标

            // The semicolon-separated suffix list limits which files the picker lists, and the
            // callback receives the chosen path under the "path" key.
            dialog = OpenFileDialog.createDialog(id, this, this.getResources().getString(R.string.Open_file_title),
                    new CallbackBundle() {

                        @Override
                        public void callback(Bundle bundle) {
                            final String filepath = bundle.getString("path");

                            long fileSize = FileUtil.getFileSize(filepath);
                            // The limit is 5 × 1024 × 1024 = 5,242,880 bytes; a 6 MB file stops
                            // here with a toast and is never uploaded.
                            if (fileSize > 5 * 1024 * 1024) {
                                ToastUtil.showMessage(MeetingDetailInfoActivity.this, "文件大小超限(5M)!");
                                return;
                            }

                            sendFile(filepath);

                        }
                    }, ".txt;.mp4;.amr;.xls;.xlsx;.doc;.docx;.ppt;.pptx;.avi;.rm;.rmvb;.wav;.wmv;.mpg;.bmp;.gif;.htm;.html;.jpe;.jpeg;.jpg;.mp3;.mid;.swf;",
                    images);

        }
        return dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Operator_Fresh is a static flag this class only reads; while it is 1 every resume
        // reloads the whole screen.
        if (YCSZFBaseManager.Operator_Fresh == 1) {
            initData();
        }
    }

    /**
     * 加入所拥有的按钮
     *
     * @param msg
     */
    private void SetOperButton(Message msg) {

        // All bottom buttons are hidden first so none left over from a previous list stays
        // visible.
        setOperatorButtonGone();
        popButton = new ArrayList<GwblChulidanOperatorButton.DataBean>();
        List lists = (List) msg.obj;
        // An empty or null reply records "0" in the shared have-button flag and hides the whole
        // bar.
        if (lists == null || lists.size() == 0) {// 服务端没有相应按钮就不能点击"处理完毕"按钮
            YCSZFBaseManager.setIsHaveOperatorButton("0");
            ll_submit_btn.setVisibility(View.GONE);// 没有按钮，隐藏底部按钮
            return;
        }
        if (lists.size() > 0) {
            ll_submit_btn.setVisibility(View.VISIBLE);
            bt_operator.setVisibility(View.VISIBLE);
            YCSZFBaseManager.setIsHaveOperatorButton("1");
        }
        // Edit-right buttons are taken out here and the rest go to popButton. One remaining button
        // fills bt_operator, two fill bt_operator and bt_operator1, and any other count, zero
        // included, shows a single send button that opens a sheet.
        for (int i = 0; i < lists.size(); i++) {
            final GwblChulidanOperatorButton.DataBean btn = (GwblChulidanOperatorButton.DataBean) lists.get(i);
            // The listener and tag must be set before performClick, because the click reaches
            // DoOperatorEdit, which reads the tag to request the edit fields. performClick calls
            // the listener even though the button is hidden.
            if (btn.getUrl().contains(Operator_Activity_Edit_Rigth)) {
                YCSZFBaseManager.WPS_EDIT_RIHT = 1;
                bt_cld_edit.setText(btn.getText());

                bt_cld_edit.setOnClickListener(this);
                bt_cld_edit.setTag(btn);
                // 自动点击编辑按钮
                bt_cld_edit.setVisibility(View.GONE);
                bt_cld_edit.performClick();
            } else {
                popButton.add(btn);
            }
        }
        // 设置相应的监听器，onapp=1 的按钮不显示
        if (popButton.size() == 1) {
            // A button whose URL holds the no-display marker is skipped, leaving bt_operator
            // hidden even though the bar is shown.
            if (!popButton.get(0).getUrl().contains(Operator_Activity_Button_No_Display)) {// app其他操作按钮
                bt_operator.setId(popButton.get(0).getId());
                bt_operator.setText(popButton.get(0).getText());
                bt_operator.setTag(popButton.get(0));
                bt_operator.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reads the tag, not popButton, so the click uses the exact button bound
                        // to this view.
                        currOperator = (GwblChulidanOperatorButton.DataBean) bt_operator.getTag();
                        doOperatorByButtonType();

                    }
                });
                bt_operator.setVisibility(View.VISIBLE);
            }
        } else if (popButton.size() == 2) {
            if (!popButton.get(0).getUrl().contains(Operator_Activity_Button_No_Display)) {// app其他操作按钮
                bt_operator.setId(popButton.get(0).getId());
                bt_operator.setText(popButton.get(0).getText());
                bt_operator.setTag(popButton.get(0));
                bt_operator.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        currOperator = (GwblChulidanOperatorButton.DataBean) bt_operator.getTag();
                        doOperatorByButtonType();

                    }
                });
                bt_operator.setVisibility(View.VISIBLE);
            }
            if (!popButton.get(1).getUrl().contains(Operator_Activity_Button_No_Display)) {// app其他操作按钮
                bt_operator1.setId(popButton.get(1).getId());
                bt_operator1.setText(popButton.get(1).getText());
                bt_operator1.setTag(popButton.get(1));
                bt_operator1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        currOperator = (GwblChulidanOperatorButton.DataBean) bt_operator1.getTag();
                        doOperatorByButtonType();

                    }
                });
                bt_operator1.setVisibility(View.VISIBLE);
            }

        } else {
            // 需要选择按钮
            bt_operator.setText("送出");
            // The sheet is built from popButton when clicked, so it lists the buttons of the
            // latest SetOperButton call.
            bt_operator.setVisibility(View.VISIBLE);
            bt_operator.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 弹出选择框
                    DoOperatorButtonOfCld(popButton);

                }
            });
        }

    }

    /**
     * 设置四个按钮不可见
     */
    private void setOperatorButtonGone() {
        if (bt_cld_save != null) {
            bt_cld_save.setVisibility(View.GONE);
        }
        if (bt_cld_edit != null) {
            bt_cld_edit.setVisibility(View.GONE);
        }
        if (bt_operator != null) {
            bt_operator.setVisibility(View.GONE);
        }
        if (bt_operator1 != null) {
            bt_operator1.setVisibility(View.GONE);
        }
    }

    /**
     * 上传附件
     *
     * @param filepath
     */
    private void sendFile(final String filepath) {
        // Shown before the upload starts; the callbacks close it.
        mWaitDlg = CommonUtil.getWaitDlg(this, "文件上传", "附件上传中,请稍后。。。", false);
        mWaitDlg.show();

        GwblManager manager = new GwblManager(this);
        // Name sent to the server is the part after the last path separator, e.g.
        // "/sdcard/a/report.docx" gives "report.docx".
        String filename = filepath.substring(filepath.lastIndexOf(File.separator) + 1, filepath.length());

        manager.AttachFileToServer(handler, filepath, 1,
                dataid, "-1", filename, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        if (mWaitDlg != null && mWaitDlg.isShowing()) {
                            mWaitDlg.dismiss();
                        }
                        // After a successful upload the attachment fragment is told to refresh
                        // through a delayed broadcast.
                        MeetingDetailInfoActivity.this.SendAttachFileBroadcast();
                        ToastUtil.showMessage(MeetingDetailInfoActivity.this, "附件上传成功！");
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (mWaitDlg != null && mWaitDlg.isShowing()) {
                            mWaitDlg.dismiss();
                        }
                        ToastUtil.showMessage(MeetingDetailInfoActivity.this, "附件上传失败,请稍后重试！");
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }
                });

        // Runs right after the upload is queued, before any callback, so the result is OK whether
        // or not the upload succeeds.
        setResult(RESULT_OK);
    }

    /**
     * 除插入意见、关闭、转办外的其余按钮点击执行事件 非共用，跟隐藏的监听器设置分开
     *
     * @param btnList
     */
    private void DoOperatorButtonOfCld(final ArrayList<GwblChulidanOperatorButton.DataBean> btnList) {

        // Kept in the same order as btnNames, so a sheet position indexes the right button;
        // buttons with a blank URL or the no-display marker are left out of both lists.
        final ArrayList<GwblChulidanOperatorButton.DataBean> popButtonLastOnclick = new ArrayList<GwblChulidanOperatorButton.DataBean>();
        List<TieBean> btnNames = new ArrayList<>();
        for (GwblChulidanOperatorButton.DataBean btn : btnList) {
            if (org.apache.commons.lang.StringUtils.isNotBlank(btn.getUrl().toString()) && !btn.getUrl().contains(Operator_Activity_Button_No_Display)) {// 非取消按钮，即其余双按钮

                popButtonLastOnclick.add(btn);
                TieBean tieBean = new TieBean(btn.getText());
                btnNames.add(tieBean);
            }
        }
        // The sheet's bottom button is the cancel text, and its click handler does nothing.
        DialogUIUtils.showSheet(this, btnNames, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                currOperator = popButtonLastOnclick.get(position);
                doOperatorByButtonType();
            }

            @Override
            public void onBottomBtnClick() {

            }
        }).show();
    }

    /**
     * 根据button对应的url进行相应的操作
     */
    private void doOperatorByButtonType() {
        // Sets the shared edit-right flag when the chosen button carries edit rights, even if it
        // goes on to another branch.
        if (currOperator.getUrl().contains(Operator_Activity_Edit_Rigth)) {
            YCSZFBaseManager.WPS_EDIT_RIHT = 1;
        }
        // Query parameters of the button URL, read by key in the unit-picker branch.
        Map<String, String> requestUrlMap = StringUtils.URLRequest(currOperator.getUrl());
        // Branches are tested in order and the first substring match wins, so a URL holding both
        // the large-range marker and the end-task marker opens the unit picker.
        if (currOperator.getUrl().contains(Operator_Activity_Select_Person_Big_Range)) {// 发送到单位

            gwblManager = new GwblManager(this);
            String currUnitId = unitid;
            // With hidetabs containing "persons", the picker shows units instead of persons;
            // otherwise it shows persons starting from unitid.
            String hidetabs = requestUrlMap.get("hidetabs");
            String type = "persons";
            if (hidetabs != null && hidetabs.contains("persons")) {
                // Example: a URL with hidetabs=persons&unitlevel=up starts at the logged-in user's
                // superior unit with type "units".
                if (currOperator.getUrl().contains("unitlevel")) {// 说明是向上 某级主管单位
                    String unitlevel = requestUrlMap.get("unitlevel");
                    if ("up".equals(unitlevel)) {// 向上，就是上级主管单位
                        currUnitId = String.valueOf(YCSZFBaseManager.loginUserInfo.getData().getMySurpiror().getId());// 从登录信息中获取
                    }
                }
                // If no unit id was set, or unitlevel was not "up" and unitid was empty, the
                // picker starts at the user's own unit.
                if (TextUtils.isEmpty(currUnitId)) {
                    currUnitId = String.valueOf(YCSZFBaseManager.loginUserInfo.getData().getMyUnit().getId());// 说明是向下，本级单位
                }
                type = "units";
            }

            GwblOrganizationPersonSelectActivity.actionStart(this, currOperator, dataid, currUnitId, SendOrReceiveFlag, type);
        } else if (currOperator.getUrl().contains(OperatorActivitySend2Group)) {// 组织树

            // Group sending always opens the picker on departments, starting from unitid.
            GwblOrganizationPersonSelectActivity.actionStart(this, currOperator, dataid, unitid, SendOrReceiveFlag, "departments");

        } else if (currOperator.getUrl().contains(Operator_Activity_Select_Person_Small_Range)) {// 组织树

            // Small-range selection opens the person picker with an empty type string.
            GwblPersonSelectActivity.actionStart(this, currOperator, dataid, SendOrReceiveFlag, "");

        } else if (currOperator.getUrl().contains(OperatorActivityEndTask)) {// 结束任务

            doEndTaskNote();

        } else {
            // 顺畅处理
            DoOperator();
        }

    }

    /**
     * 二次弹出式提醒后顺畅处理,即除插入意见、组织树人员选择、转办、关闭、指定固定人员外的点击处理
     */
    private void DoOperator() {
        // 弹出式提示框
        AlertDialog.Builder builder = new AlertDialog.Builder(MeetingDetailInfoActivity.this);

        // Every operation reaching here needs an explicit confirmation; cancel closes the dialog
        // and sends nothing.
        AlertDialog dialog = builder.setTitle("确认操作")// 设置对话框的标题
                .setMessage("您确定进行该操作吗？")// 设置对话框的内容
                // 设置确定按钮
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A button without a URL cannot be sent, so confirming does nothing.
                        if (org.apache.commons.lang.StringUtils.isBlank(currOperator.getUrl()))// 没有url地址就不能点击
                        {
                            return;
                        }
                        // The path without the query goes as the address, and the parsed
                        // parameters go separately.
                        String url = getreqUrl();
                        Map<String, String> requestUrlMap = StringUtils.URLRequest(currOperator.getUrl());
                        if (org.apache.commons.lang.StringUtils.isNotBlank(currOperator.getText())) {
                            // No request is sent when the button text is blank, and then no
                            // loading dialog is shown either.
                            dialog1 = DialogUIUtils.showLoading(MeetingDetailInfoActivity.this, "处理中...", false, true, true, true).show();

                            // Only the finish button passes oatitle in the last argument; every
                            // other operation passes "0".
                            if (currOperator.getText().equals("处理完毕")) {
                                gwblManager.DoOperator(handler, 1, dataid, url, currOperator.getText(), requestUrlMap, oatitle);
                            } else {
                                gwblManager.DoOperator(handler, 1, dataid, url, currOperator.getText(), requestUrlMap, "0");
                            }

                        }

                    }
                })
                // 设置取消按钮,什么都不执行
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();// 创建AlertDialog对象
        dialog.show();// 显示对话框
    }

    /**
     * 结束任务回填处理
     */
    private void doEndTaskNote() {
        // Collects a note for ending the task; the title field is prefilled with a fixed caption
        // from resources.
        View view = View.inflate(this, R.layout.dialog_shyj_layout, null);
        final Dialog dialog_input = DialogUIUtils.showCustomAlert(this, view, Gravity.CENTER, true, false).show();
        EditText title = (EditText) view.findViewById(R.id.et_title_opinion);
        title.setText(getResources().getString(R.string.title_detail_end_task_title));
        final EditText et_editshyj = (EditText) view.findViewById(R.id.et_input_shyj);
        et_editshyj.requestFocus();
        view.findViewById(R.id.btn_shyj_input_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String desc = et_editshyj.getText().toString();

                Map<String, String> requestUrlMap = StringUtils.URLRequest(currOperator.getUrl());
                // Sends to the fixed end-task endpoint instead of the button's own path, with the
                // typed note as an extra argument; an empty note is sent as an empty string.
                gwblManager.DoOperator(handler, SendOrReceiveFlag, dataid, YCSZFBaseManager.OPINION_END_TASK, currOperator.getText(),
                        requestUrlMap, "0",desc);

                // The dialog closes as soon as the request is started, without waiting for the
                // result.
                DialogUIUtils.dismiss(dialog_input);
            }
        });
        view.findViewById(R.id.btn_shyj_input_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_input);
            }
        });
    }

    // 从url中截取出，从中获取拼接url地址
    private String getreqUrl() {
        // Strips the query, e.g. "flow/do.action?x=1" gives "flow/do.action"; a URL without "?" is
        // returned unchanged.
        String url = currOperator.getUrl();
        String reqUrl = "";
        if (url.contains("?")) {
            reqUrl = url.substring(0, url.indexOf("?"));
        } else {
            reqUrl = currOperator.getUrl();
        }
        return reqUrl;
    }

    /**
     * 通次编辑保存发送广播
     *
     * @param editfields
     */
    private void setEditFieldSendByBroadcast(final String editfields) {
        // With no edit fields, the save button is hidden and no broadcast is sent.
        if (TextUtils.isEmpty(editfields)) {
            if (bt_cld_save != null) {
                bt_cld_save.setVisibility(View.GONE);
            }
            return;
        }
        // bt_cld_edit 保存button的operator对象
        final GwblChulidanOperatorButton.DataBean operatorObj = (GwblChulidanOperatorButton.DataBean) bt_cld_edit.getTag();
        // Waits 200 ms on a background thread before broadcasting, which gives receivers in the
        // fragments a short head start; an interrupt only skips the wait.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();

                intent.setAction("com.galvovex.fragement.edit");
                intent.putExtra("editfields", editfields);
                Bundle bundle = new Bundle();
                bundle.putSerializable("operatorObj", operatorObj);
                intent.putExtra("BUNDLE", bundle);
                MeetingDetailInfoActivity.this.sendBroadcast(intent);
            }
        }.start();

    }

    /**
     * 发送广播收到回复意见保存所填正文广播
     */
    private void SendSaveBroadcast() {
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setAction("com.galvovex.fragement.edit.save");
                intent.putExtra("unitid", unitid);
                intent.putExtra("dataid", dataid);

                // Unlike setEditFieldSendByBroadcast, the tag is read on the background thread,
                // and it must be set or getId fails.
                GwblChulidanOperatorButton.DataBean operatorObj = (GwblChulidanOperatorButton.DataBean) bt_cld_edit.getTag();
                intent.putExtra("btnid", String.valueOf(operatorObj.getId()));
                intent.putExtra("btnname", operatorObj.getText());
                // The button id is sent as text, together with the button name and the field
                // config.
                intent.putExtra("fieldconfig", fieldconfig == "" ? "fc_fw_qc" : fieldconfig);

                MeetingDetailInfoActivity.this.sendBroadcast(intent);
            }
        }.start();

    }

    /**
     * 设置保存按钮enable属性，根据当前正文是否打开
     *
     * @param enable
     */
    public void setBtnSaveEnable(boolean enable) {
        // Ignored unless the save button exists and is visible, so a hidden button keeps its last
        // enabled state.
        if (bt_cld_save != null && bt_cld_save.getVisibility() == View.VISIBLE) {
            bt_cld_save.setEnabled(enable);
        }

    }

    /**
     * 发送广播文件上传成功(刷新附件的listfragment)
     */
    private void SendAttachFileBroadcast() {
        // Same 200 ms delay pattern; receivers get only dataid to reload the attachment list.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setAction("com.galvovex.fragement.attachfile");
                intent.putExtra("dataid", dataid);
                MeetingDetailInfoActivity.this.sendBroadcast(intent);
            }
        }.start();
    }

    /**
     * 广播接收WPS保存、关闭事件
     */
    private class MyWpsReceiver extends BroadcastReceiver {
        /**
         * Acts only on the two WPS save and close actions; any other action passes both checks and
         * does nothing.
         */
        public void onReceive(Context context, Intent intent) {
            String getAction = intent.getAction();
            if (getAction.equals("cn.wps.moffice.file.save"))//wps保存事件
            {
                String filepath = intent.getStringExtra("SavePath");
                GwblManager gm = new GwblManager(MeetingDetailInfoActivity.this);
                // A saved file is uploaded for the current dataid and deleted locally only after a
                // successful upload; on failure the local file is kept.
                gm.upLoadFileToServer(handler, filepath, 1,
                        dataid, "1", new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> arg0) {
                                Toast.makeText(MeetingDetailInfoActivity.this, "上传成功！", Toast.LENGTH_SHORT).show();

                                File file = new File(filepath);
                                file.delete();
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                error.toString();
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                                super.onLoading(total, current, isUploading);
                            }
                        });
            }
            if (getAction.equals("cn.wps.moffice.file.close"))// wps关闭事件
            {
                String filepath = intent.getStringExtra("CloseFile");
                // The file is deleted from the data path where the body downloads were saved,
                // matched by name only.
                String fileName = filepath.substring(filepath.lastIndexOf(File.separator) + 1);
                FileUtils.delFileOfDirectory(ConfigManager.getDataPath() + fileName);// 该文件

            }

        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only passes the result to the base class; no result is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 点击"编辑"按钮
     */
    private void DoOperatorEdit() {
        // Returns early if the edit button has no tag, which happens before SetOperButton has
        // bound an edit button.
        GwblChulidanOperatorButton.DataBean operatorObj = (GwblChulidanOperatorButton.DataBean) bt_cld_edit.getTag();
        operatorInfo = operatorObj;
        if (operatorInfo == null) {
            return;
        }
        String url = operatorInfo.getUrl();
        Map<String, String> requestUrlMap = StringUtils.URLRequest(url);
        // Null when the URL has no fieldconfig parameter; the value is passed on to getEditField
        // as is.
        fieldconfig = requestUrlMap.get("fieldconfig");

        gwblManager = new GwblManager(this);
        // The edit-field reply is handled by the GWBL_GET_EDIT_FIELD case, which broadcasts it to
        // the form fragment.
        gwblManager.getEditField(handler, fieldconfig);

    }

    private void getOperatorButton() {
        // A fresh manager is created on every call, and later operations reuse this instance; the
        // dataid read in initData must be set first.
        gwblManager = new GwblManager(MeetingDetailInfoActivity.this);
        gwblManager.getOperatorButton(handler, SendOrReceiveFlag, dataid, "1");
    }

}
