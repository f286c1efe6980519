/*
 * Shows the detail screen for one document record, keyed by the dataid extra. initData sends two
 * server requests, one for the tab frame and one for the operator buttons. Their replies come back
 * as Messages to handler, which builds the ViewPager tabs (setFragment) and the action buttons
 * (SetOperButton). Switching to a file tab asks for a file id; handler turns the reply into a
 * download URL opened with ShowNormalFileActivity. Button actions route through
 * doOperatorByButtonType, and operation results refresh the buttons. Static YCSZFBaseManager flags
 * are state shared with other screens, and MyWpsReceiver uploads or deletes files the external
 * editor saves or closes.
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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.galvovex.jh.MobileOffice.entity.GwblDetailUiFrameEntity;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.utils.FileUtils;
import com.galvovex.jh.MobileOffice.utils.ShowNormalFileActivity;
import com.galvovex.jh.MobileOffice.utils.StatusBarUtils;
import com.galvovex.jh.MobileOffice.utils.StringUtils;
import com.galvovex.jh.MobileOffice.utils.Utils;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentBanShiZhenWen;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormCaoZuoJiLu;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormChuLiDan;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormChuLiDanViewTab1;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormChuLiDanViewTab2;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormChuLiDanViewTab3;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormChuLiDanViewTab4;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormFuJian;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormHongTouZhenWen;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import viewpagerindicator.TabPageIndicator;

/**
 * Implements the JHZWBaseActivity hooks: layout id, initView, initListener and initData. The
 * activity itself is the click listener passed to setOnClickListener(this) for the back, attach,
 * save and edit buttons.
 */
public class GwblDetailActivity extends JHZWBaseActivity {

    private ImageButton ib_back;//返回按钮
    private View vw_line;//分隔线
    private FrameLayout fl_button;//按钮所在布局
    /**
     * 自定义TabPageIndicator
     */
    private TabPageIndicator indicator;
    private ViewPager vp;//viewPager 的容器
    /**
     * Primary action button. It holds the single operator, the first of two, or the "more" entry
     * that opens a sheet. SetOperButton replaces its view id with the server button id through
     * setId.
     */
    private Button bt_operator;
    /**
     * Second action button. It is shown only when exactly two displayable operators exist.
     */
    private Button bt_operator1;
    private Button bt_attach_file;//传文件的按钮
    private Button bt_cld_save;//保存的按钮
    private Button bt_cld_edit;//编辑按钮
    /**
     * Bar holding the action buttons. It is hidden when the server returns no operator buttons.
     */
    private LinearLayout ll_submit_btn;

    /**
     * Wait dialog shown while an attachment uploads. It is dismissed in both the success and the
     * failure callback.
     */
    private ProgressDialog mWaitDlg;//等待框

    /**
     * No-op override. Results reach this activity through handler instead.
     */
    @Override
    public void sendMessage(Message msg) {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.gwbl_detail_tabs;
    }


    /**
     * 以下是Fragement 的一些参数
     */
    private String[] tabNames;

    /**
     * 默认初始化
     */
    private int viewTab; //初始化显示，tab ,通过这个变量，展示不同的tab
    /**
     * Sent as the last DoOperator argument only when the chosen button's text is "处理完毕"; every
     * other direct operation sends "0".
     */
    private String oatitle;

    /**
     * 数据 参数
     */
    private String unitid; // 单位ID
    /**
     * Record key used in every server call, download URL and broadcast. MyWpsReceiver also
     * requires it in a file path before acting.
     */
    private String dataid; //

    /**
     * Read from the "cld" extra in initData, where getUnitid() is called at once, so the launching
     * intent must carry it. It is passed to the first-tab and attachment fragments.
     */
    private GwblDetailOfChulidaData.DataBean cld; //详细的列表的信息实体

    /**
     * Filled from the "fieldconfig" query parameter of the edit button URL in DoOperatorEdit.
     * While it still holds its initial empty string, SendSaveBroadcast sends "fc_fw_qc" in its
     * place.
     */
    private String fieldconfig = ""; // 编辑字段名
    /**
     * Passed to fragments and to most server calls. DoOperator passes a literal 1 in its place.
     */
    private int SendOrReceiveFlag = 1; //是否是收件，默认是收件 1=收件。

    /**
     * Replaced by a new instance in getUiFrameTab, getOperatorButton, DoOperatorEdit and the
     * person-select branch. DoOperator and doEndTaskNote use whichever instance was assigned last.
     */
    private GwblManager gwblManager; // 和服务器交互获取数据 的接口

    /**
     * Operators other than the edit-right button. SetOperButton rebuilds it on every button reply,
     * and the "more" listener reads this field when clicked, so it always sees the latest list.
     */
    private ArrayList<GwblChulidanOperatorButton.DataBean> popButton = new ArrayList<>(); // 更多操作的按钮
    /**
     * Set by a button click or a sheet item just before doOperatorByButtonType. DoOperator,
     * doEndTaskNote and getreqUrl all read it.
     */
    private GwblChulidanOperatorButton.DataBean currOperator; // 当前点击的操作按钮

    /**
     * Parallel to fragmentList: entry i is the file type of tab i. onPageSelected indexes it by
     * page position.
     */
    private ArrayList<String> fileTypeOfDoc = null; // 记录不同tab 的 文件类型

    /**
     * Sentinel stored for the attachment and log tabs, which need no file id request when
     * selected.
     */
    private String flagNotGetFileIdOper = "^_^"; // 不需要获取 fileid 的标记

    /**
     * Stored at index 0 of fileTypeOfDoc to mark the first tab.
     */
    private String flagCldTab = "cld"; // 处理单tab 的标记
    /**
     * Set from the edit button's tag in DoOperatorEdit.
     */
    private GwblChulidanOperatorButton.DataBean operatorInfo; //编辑的 操作按钮
    /**
     * Loading dialog opened in initData. It is dismissed when the operator-button reply arrives.
     */
    private Dialog dialog;
    /**
     * "处理中" dialog opened in DoOperator. It is dismissed when the GWBL_DO_OPERATOR result arrives.
     */
    private Dialog dialog1;

    /**
     * Created with the no-argument constructor while the activity is constructed, so messages are
     * handled on the main thread. The runOnUiThread calls inside therefore run immediately.
     * Replies to the GwblManager requests that were handed this handler are dispatched by
     * msg.what.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A blank fileid shows the "no file" banner. Otherwise a timestamped .pdf name is
                // built and the file is opened in the viewer.
                case YCSZFBaseManager.GWBL_BSZW: { //打开PDF文件
                    String fileid = (String) msg.obj;
                    if (org.apache.commons.lang.StringUtils.isBlank(fileid)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((LinearLayout) findViewById(R.id.ll_zhenwen_title_no_file)).setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        ((LinearLayout) findViewById(R.id.ll_zhenwen_title_no_file)).setVisibility(View.GONE);
                        // The yyyyMMddHHmm pattern changes once a minute, so two opens within the
                        // same minute share one local path.
                        String displayname = new SimpleDateFormat("yyyyMMddHHmm'.pdf'").format(new Date());
                        String localPath = ConfigManager.getDataPath() + displayname;
                        // Query carries bizid=1, dataid, fileid, the URL-encoded display name, the
                        // session id from GwblManager.getGUID() and osflag=android.
                        String downUrl = YCSZFBaseManager.ycszf4GFiledown + "?bizid=1&dataid=" + dataid
                                + "&fileid=" + fileid + "&displayname=" + Uri.encode(displayname) + "&m_sessionid=" + GwblManager.getGUID()
                                + "&osflag=android";
                        // Filetype is the type of the tab last selected in onPageSelected.
                        ShowNormalFileActivity.actionStart(GwblDetailActivity.this, downUrl, localPath, Filetype);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Moves the tab strip back to the first tab after the viewer is
                                // launched.
                                indicator.setCurrentItem(0);
                            }
                        });
                    }
                    break;
                }
                // The file name is the text after the last "/", so ".../docs/b.pdf" gives "b.pdf",
                // stored under external storage in "tbs". A URL ending in "/" gives an empty name
                // and shows the banner.
                case YCSZFBaseManager.GWBL_DOWNLOAD_FILE: { //按地址打开文件
                    String fileUrl = (String) msg.obj;
                    String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());
                    String localPath = Environment.getExternalStorageDirectory().getPath() + "/tbs/" + fileName;
                    if ("".equals(fileName)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((LinearLayout) findViewById(R.id.ll_zhenwen_title_no_file)).setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        ((LinearLayout) findViewById(R.id.ll_zhenwen_title_no_file)).setVisibility(View.GONE);
                        ShowNormalFileActivity.actionStart(GwblDetailActivity.this, fileUrl, localPath, Filetype);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                indicator.setCurrentItem(0);
                            }
                        });
                    }
                    break;
                }
                // Reply to the getWpsFileId request made in onPageSelected. Both null and "" count
                // as no file.
                case YCSZFBaseManager.GWBL_GET_GETFILEID: { //按fileid下载并打开文件
                    String fileid = (String) msg.obj;
                    if (!"".equals(fileid) && fileid != null) {
                        ((LinearLayout) findViewById(R.id.ll_zhenwen_title_no_file)).setVisibility(View.GONE);
                        // Extension follows Filetype: "3" gives .pdf, "9" gives .ofd, and any
                        // other type gives .wps. Only the .wps name starts with dataid, which is
                        // the form MyWpsReceiver accepts on save and close.
                        String displayname;
                        if (Filetype == "3") {
                            displayname = new SimpleDateFormat("yyyyMMddHHmm'.pdf'").format(new Date());
                        } else if (Filetype == "9") {
                            displayname = new SimpleDateFormat("yyyyMMddHHmm'.ofd'").format(new Date());
                        } else {
                            displayname = dataid + new SimpleDateFormat("yyyyMMddHHmm'.wps'").format(new Date());
                        }
                        String localPath = ConfigManager.getDataPath() + displayname;
                        String downUrl = YCSZFBaseManager.ycszf4GFiledown + "?bizid=1&dataid=" + dataid
                                + "&fileid=" + fileid + "&displayname=" + Uri.encode(displayname) + "&m_sessionid=" + GwblManager.getGUID()
                                + "&osflag=android";
                        ShowNormalFileActivity.actionStart(GwblDetailActivity.this, downUrl, localPath, Filetype);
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
                                ((LinearLayout) findViewById(R.id.ll_zhenwen_title_no_file)).setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    break;
                }
                // WPS_EDIT_RIHT is reset first because SetOperButton sets it back to 1 when it
                // finds an edit-right button. The initial loading dialog then closes.
                case YCSZFBaseManager.GWBL_GET_OPERATOR_BUTTON: //操作按钮
                    YCSZFBaseManager.WPS_EDIT_RIHT = 0;
                    SetOperButton(msg);
                    DialogUIUtils.dismiss(dialog);
                    break;
                case YCSZFBaseManager.GWBL_GET_EDIT_FIELD: //编辑字段
                    // Reply to getEditField from DoOperatorEdit. The field list is passed on to
                    // the fragments by broadcast.
                    setEditFieldSendByBroadcast((String) msg.obj);
                    break;
                // The result is checked by substring rather than parsed as JSON.
                // "\"success\":true" gives the success toast. Otherwise, if a "msg" key is
                // present, its text is extracted and shown in a long centered toast; an empty text
                // shows nothing. Any other result gives the generic failure toast.
                case YCSZFBaseManager.GWBL_DO_OPERATOR: { //操作结果
                    String result = (String) msg.obj;
                    if (result.contains("\"success\":true")) {
                        ToastUtil.showMessage(GwblDetailActivity.this, getResources().getString(R.string.operator_result_success));
                    } else if (result.contains("\"msg\":\"")) {
                        String resultMsg = StringUtils.getrequestRealTextFromServer(result, "msg");
                        if (!TextUtils.isEmpty(resultMsg)) {
                            String tip = getResources().getString(R.string.operator_result_fail) + "\n" + resultMsg;
                            DialogUIUtils.init(GwblDetailActivity.this);
                            DialogUIUtils.showToastCenterLong(tip);
                        }
                    } else {
                        ToastUtil.showMessage(GwblDetailActivity.this, getResources().getString(R.string.operator_result_fail));
                    }
                    // Whatever the outcome, the buttons are re-requested, the processing dialog
                    // closes and the document list refresh flag is set.
                    getOperatorButton();
                    DialogUIUtils.dismiss(dialog1);
                    YCSZFBaseManager.GET_DOC_LIST_FRESH = 1;
                    break;
                }
                // Reply to getCldUiFrame. Each entry becomes at most one tab.
                case YCSZFBaseManager.GWBL_GET_UIFRAME: //上方tab
                    setFragment((List<GwblDetailUiFrameEntity>) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * What 0 toggles the soft keyboard except on pads; what 1 hides it from the focused view.
     * doEndTaskNote posts both with a 200 ms delay, after its dialog is shown and the field
     * requests focus.
     */
    Handler handlerKeyBoard = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //弹出软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (!Utils.isPad(GwblDetailActivity.this)) {
                        // toggleSoftInput flips the current state, so it hides a keyboard that is
                        // already showing.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
                case 1: //隐藏软键盘
                    View focusView = getCurrentFocus();
                    if (focusView != null) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    public static void actionStart(Context context, String aid, String linkParameter, String params) {
        Intent intent = new Intent(context, GwblDetailOfChulidaData.class);

        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Buttons not found here get their listeners either in initListener or in SetOperButton.
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        fl_button = (FrameLayout) findViewById(R.id.fl_button);
        bt_operator = findView(R.id.bt_operator);
        bt_operator1 = findView(R.id.bt_operator1);
        bt_attach_file = findView(R.id.bt_attach_file);
        bt_cld_save = findView(R.id.bt_cld_save);
        bt_cld_edit = findView(R.id.bt_cld_edit);
        ll_submit_btn = (LinearLayout) findViewById(R.id.ll_submit_btn);
        vw_line = findViewById(R.id.vw_line);

        // LayoutParams height is in pixels, so the forced 140 px bar looks taller or shorter
        // depending on screen density.
        ViewGroup.LayoutParams linearParams = fl_button.getLayoutParams();
        linearParams.height = 140;// 控件的高强制设成140
        fl_button.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

        //设置的状态栏的颜色
        StatusBarUtils.setStatusTextColor(true, this);
    }

    /**
     * initData later overwrites this from cld. Fragments receive unitid in their arguments only
     * when setFragment runs, so later changes do not reach them.
     */
    public void setCurrUnitId(String unitid) {
        this.unitid = unitid;
    }

    /**
     * Both lists are cleared and refilled by setFragment. Index i of each, plus fileTypeOfDoc,
     * describes tab i.
     */
    List<android.support.v4.app.Fragment> fragmentList = new ArrayList<Fragment>();
    List<String> titleList = new ArrayList<String>();


    /**
     * 初始化ViewPager和TabPageIndicator,配置fragement
     */
    private void setFragment(List<GwblDetailUiFrameEntity> uiFrameList) {
        //标题名称
        tabNames = getResources().getStringArray(R.array.form_detail_tab_name);

        // viewTab 1 to 4 picks a view fragment; any other value falls back to
        // GwblFragmentFormChuLiDan. initData defaults viewTab to 4 when the extra is missing.
        JHZWBaseFragment fragment =null;
       if (viewTab == 1) {
           fragment = GwblFragmentFormChuLiDanViewTab1.newInstance();
        } else if (viewTab == 2) {
             fragment = GwblFragmentFormChuLiDanViewTab2.newInstance();
        }else if (viewTab == 4) {
            fragment = GwblFragmentFormChuLiDanViewTab4.newInstance();
        }else if (viewTab == 3) {
           fragment = GwblFragmentFormChuLiDanViewTab3.newInstance();
       } else {
          fragment = GwblFragmentFormChuLiDan.newInstance();
        }

        // The first-tab fragment is the only one given viewTab, which is sent as a string rather
        // than an int.
        Bundle bundle = new Bundle();
        bundle.putSerializable("cld", cld);
        bundle.putString("dataid", dataid);
        bundle.putString("viewTab", String.valueOf(viewTab));
        bundle.putInt("SendOrReceiveFlag", SendOrReceiveFlag);
        bundle.putString("unitid", unitid);
        fragment.setArguments(bundle);

        // Clearing lets a repeated frame reply rebuild the tabs instead of appending to them.
        titleList.clear();
        fragmentList.clear();
        titleList.add(tabNames[0]);
        fragmentList.add(fragment);

        // A new list is built for each call. Its first entry matches the first fragment added
        // above.
        fileTypeOfDoc = new ArrayList<>();
        fileTypeOfDoc.add(flagCldTab);

        //转载TAB Fragement
        for (GwblDetailUiFrameEntity uiFrameEntity : uiFrameList) {
            // Tabs appear in the order the server lists them, matched on substrings of taburl.
            // Entries that match none of the five patterns add no tab, and tabNames must have at
            // least six entries.
            if (uiFrameEntity.getTaburl().contains("filetype=1")) {
                titleList.add(tabNames[1]);
                fragmentList.add(GwblFragmentFormHongTouZhenWen.newInstance());
                fileTypeOfDoc.add("1");
            } else if (uiFrameEntity.getTaburl().contains("filetype=2")) {
                titleList.add(tabNames[2]);
                // File types 1 and 2 use the same fragment class and differ only in title and
                // stored type.
                android.support.v4.app.Fragment fregmetHTZW = GwblFragmentFormHongTouZhenWen.newInstance();
                fragmentList.add(fregmetHTZW);
                fileTypeOfDoc.add("2");

            } else if (uiFrameEntity.getTaburl().contains("filetype=9")) {
                titleList.add(tabNames[3]);
                fragmentList.add(GwblFragmentBanShiZhenWen.newInstance());
                fileTypeOfDoc.add("9");
            } else if (uiFrameEntity.getTaburl().contains("accessory_bt.jsp")) {
                titleList.add(tabNames[4]);
                JHZWBaseFragment fragmentFJ = GwblFragmentFormFuJian.newInstance();
                // The attachment fragment gets its own Bundle, without viewTab.
                bundle = new Bundle();
                bundle.putSerializable("cld", cld);
                bundle.putString("dataid", dataid);
                bundle.putInt("SendOrReceiveFlag", SendOrReceiveFlag);
                bundle.putString("unitid", unitid);
                fragmentFJ.setArguments(bundle);
                fragmentList.add(fragmentFJ);
                fileTypeOfDoc.add(flagNotGetFileIdOper);
            } else if (uiFrameEntity.getTaburl().contains("bizobjlog_bt_list.jsp")) {
                titleList.add(tabNames[5]);
                JHZWBaseFragment fragmentCaoZuoJL = GwblFragmentFormCaoZuoJiLu.newInstance();
                // Receives whatever bundle points to at this moment. That is the attachment tab's
                // Bundle if that tab came earlier, otherwise the first tab's Bundle.
                fragmentCaoZuoJL.setArguments(bundle);
                fragmentList.add(fragmentCaoZuoJL);
                fileTypeOfDoc.add(flagNotGetFileIdOper);
            }
        }

        vp = (ViewPager) findViewById(R.id.viewPager);
        // A new adapter is set on every call, so a rebuild replaces all pages.
        vp.setAdapter(new GwblTotalPagerAdapter(getSupportFragmentManager(), fragmentList, titleList));
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setVisibility(View.VISIBLE);
        indicator.setViewPager(vp);

        // Set after indicator.setViewPager, and setOnPageChangeListener keeps only one listener,
        // so onPageSelected forwards the position to the indicator itself.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentItem(position);
                // On the first tab, when edit right was granted and the edit button is visible,
                // clicking it re-requests the edit fields.
                if (fileTypeOfDoc.get(position).equals(flagCldTab)) { //配置显示编辑按钮的权限

                    //自动获取编辑的权限
                    if (YCSZFBaseManager.WPS_EDIT_RIHT == 1 && bt_cld_edit != null && bt_cld_edit.getVisibility() == View.VISIBLE) {
                        bt_cld_edit.performClick();
                    }
                } else {

                    // Filetype is shared with handler, which reads it to choose the extension when
                    // the file id reply arrives. Attachment and log tabs stop here without any
                    // request.
                    Filetype = fileTypeOfDoc.get(position);
                    if (!Filetype.equals(flagNotGetFileIdOper)) {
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
    public void initListener() {
        // bt_cld_edit and the operator buttons get their listeners in SetOperButton, once the
        // server reply is known.
        ib_back.setOnClickListener(this);
        bt_attach_file.setOnClickListener(this);
        bt_cld_save.setOnClickListener(this);
    }

    /**
     * Hides the submit bar when the shared flag says no operators exist, and always hides the
     * attach and save buttons.
     */
    private void setButtonVisible() {
        //没有操作按钮权限
        if ("0".equals(YCSZFBaseManager.getIsHaveOperatorButton())) {
            ll_submit_btn.setVisibility(View.GONE);
        }

        bt_attach_file.setVisibility(View.GONE);
        bt_cld_save.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs before onResume. When the flag is 1, both fire, since onResume calls
        // initData, which requests the buttons again and then resets the flag to 0.
        if (YCSZFBaseManager.Operator_Fresh == 1) {
            this.getOperatorButton();
        }
    }


    @Override
    public void initData() {

        // Shown before any request is sent, and dismissed in the GWBL_GET_OPERATOR_BUTTON branch
        // of handler.
        this.dialog = DialogUIUtils.showLoading(this, "加载中...", false, false, true, true).show();

        Intent intent = getIntent();
        oatitle = intent.getStringExtra("oatitle");
        cld = (GwblDetailOfChulidaData.DataBean) intent.getSerializableExtra("cld");
        unitid = String.valueOf(cld.getUnitid());
        oatitle = intent.getStringExtra("oatitle");
        dataid = intent.getStringExtra("dataid");
        // Defaults: viewTab 4 and SendOrReceiveFlag 1 (receive) when the extras are absent.
        viewTab = intent.getIntExtra("viewTab", 4);
        SendOrReceiveFlag = intent.getIntExtra("SendOrReceiveFlag", 1);

        // 获取工作簿列表的 上方tab
        getUiFrameTab();
        // 获取操作按钮
        getOperatorButton();
        //注册WPS广播
        if (receiver != null) {
            // initData can run again from onResume, so any earlier receiver is unregistered before
            // a new one is made, and only one stays registered.
            unregisterReceiver(receiver);
        }
        receiver = new MyWpsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.wps.moffice.file.save");
        filter.addAction("cn.wps.moffice.file.close");
        // WPS sends these from its own app, so from API 33 the receiver is registered as exported.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // Reset after the requests are sent. The replies arrive later through handler, so
        // GWBL_GET_OPERATOR_BUTTON can still set the operator flag to "1" and WPS_EDIT_RIHT to 1.
        YCSZFBaseManager.setIsHaveOperatorButton("0");
        YCSZFBaseManager.GET_DOC_LIST_FRESH = 0;
        YCSZFBaseManager.Operator_Fresh = 0;
        YCSZFBaseManager.WPS_EDIT_RIHT = 0;
    }

    // 获取工作簿列表的 上方tab
    private void getUiFrameTab() {
        gwblManager = new GwblManager(GwblDetailActivity.this);
        // The trailing 1 is passed as is with dataid. The reply arrives as GWBL_GET_UIFRAME.
        gwblManager.getCldUiFrame(handler, dataid, 1);
    }

    // 获取操作按钮
    private void getOperatorButton() {
        gwblManager = new GwblManager(GwblDetailActivity.this);
        // The reply arrives as GWBL_GET_OPERATOR_BUTTON and is laid out by SetOperButton.
        gwblManager.getOperatorButton(handler, SendOrReceiveFlag, dataid, "1");
    }

    @Override
    public void onBackPressed() {
        // Flags the document list for refresh before the activity finishes.
        YCSZFBaseManager.GET_DOC_LIST_FRESH = 1;
        super.onBackPressed();

    }

    @Override
    public void onClick(View view) {
        // bt_operator and bt_operator1 carry server ids after setId and use their own listeners,
        // so they never reach this switch.
        switch (view.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;

            case R.id.bt_attach_file:
                selectFileFromLocal();
                break;

            case R.id.bt_cld_edit: //编辑
                DoOperatorEdit();
                break;
            case R.id.bt_cld_save: //保存

                // Clicks on save closer than TIME_INTERVAL are dropped, so one save broadcast goes
                // out per burst.
                if (DisableMultipleClick()) {
                    SendSaveBroadcast();
                }
                break;
            default:
                break;
        }
    }

    private long mLastClickTime = 0;
    public static final long TIME_INTERVAL = 1000L;

    /**
     * Returns true only when more than 1000 ms have passed since the last accepted click; rejected
     * clicks do not update the time. For example, clicks at t, t+600 and t+1200 give true, false
     * and true, since 1200 > 1000. Because the start value is 0, the first click always passes.
     */
    private boolean DisableMultipleClick() {

        long currentTime = System.currentTimeMillis();
        if ((currentTime - mLastClickTime) > TIME_INTERVAL) {
            mLastClickTime = currentTime;
            return true;
        }
        return false;
    }

    /**
     * Shows the person-selection dialog; both its confirm and its cancel button only dismiss it.
     */
    private void callSetOrganizationTree(Message msg) {
        List itemlist = (List) msg.obj;

        //弹出选择人的对话框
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

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // 选择本地文件上传附件

    private static int openfileDialogId = 1000;

    /**
     * Last file type selected in onPageSelected. handler reads it to choose the download extension
     * and passes it to the viewer.
     */
    private String Filetype;

    private void selectFileFromLocal() {
        // On the first call the Activity's managed-dialog mechanism builds the picker through
        // onCreateDialog; later calls reuse it.
        showDialog(openfileDialogId);
    }

    private void attachFileOperator() {
        AttachFileActivity.actionStart(this);
    }

    /**
     * Builds the local file picker only for openfileDialogId; any other id returns null. images
     * maps a file extension, or a navigation entry, to the icon shown for it.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        if (id == openfileDialogId) {
            Map<String, Integer> images = new HashMap<String, Integer>();
            images.put(OpenFileDialog.sRoot, R.drawable.filedialog_root);
            images.put("..", R.drawable.filedialog_folder_up);
            images.put(".", R.drawable.filedialog_folder);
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
            images.put("", R.drawable.filedialog_root);

            // The semicolon-separated string lists the extensions the picker accepts.
            dialog = OpenFileDialog.createDialog(id, this, getResources().getString(R.string.Open_file_title), new CallbackBundle() {
                @Override
                public void callback(Bundle bundle) {
                    String filepath = bundle.getString("path");
                    //限制大小
                    if (FileUtil.getFileSize(filepath) > 5 * 1024 * 1024) {
                        ToastUtil.showMessage(GwblDetailActivity.this, "文件大小超限(5M)!");
                        return;
                    }
                    sendFile(filepath);
                }
            }, ".txt;.mp4;.amr;.xls;.xlsx;.doc;.docx;.ppt;.pptx;.avi;.rm;.rmvb;.wav;.wmv;.mpg;.bmp;.gif;.htm;.html;.jpe;.jpeg;.jpg;.mp3;.mid;.swf;", images);
        }
        return dialog;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onResume() {
        super.onResume();
        // Operator_Fresh of 1 reruns the whole initData, which re-requests tabs and buttons,
        // re-registers the receiver and resets the flag.
        if (YCSZFBaseManager.Operator_Fresh == 1) {
            initData();
        }
    }

    /**
     * Builds the action buttons from the server list. All buttons are hidden first, and the
     * edit-right entry is set up separately from the operators. Up to two displayable operators
     * get their own buttons; more go behind a "more" sheet.
     */
    private void SetOperButton(Message msg) {
        //清除按钮
        setOperatorButtonGone();
        popButton = new ArrayList<>();
        final List<GwblChulidanOperatorButton.DataBean> buttonsObjlist = (List<GwblChulidanOperatorButton.DataBean>) msg.obj;
        // No buttons: the shared flag becomes "0", and the bar and divider are hidden.
        if (buttonsObjlist == null || buttonsObjlist.size() == 0) { //木有操作按钮
            YCSZFBaseManager.setIsHaveOperatorButton("0");
            ll_submit_btn.setVisibility(View.GONE);
            vw_line.setVisibility(View.GONE);
        } else {
            if (buttonsObjlist.size() > 0) {
                bt_operator.setVisibility(View.VISIBLE);
                YCSZFBaseManager.setIsHaveOperatorButton("1");
            }
            for (int i = 0; i < buttonsObjlist.size(); i++) {

                final GwblChulidanOperatorButton.DataBean btn = buttonsObjlist.get(i);
                // A URL containing both edit-right markers sets up the hidden edit button and
                // clicks it, which starts DoOperatorEdit. A URL with Operator_Activity_Edit_Rigth
                // but without Operator_PC_Edit_Rigth matches neither branch and is dropped.
                if (btn.getUrl().contains(Operator_Activity_Edit_Rigth) && btn.getUrl().contains(Operator_PC_Edit_Rigth)) {
                    YCSZFBaseManager.WPS_EDIT_RIHT = 1;//wps可以编辑

                    bt_cld_edit.setText(btn.getText());
                    bt_cld_edit.setOnClickListener(this);
                    bt_cld_edit.setTag(btn);
                    bt_cld_edit.setVisibility(View.GONE);

                    bt_cld_edit.performClick();
                } else if (!btn.getUrl().contains(Operator_Activity_Edit_Rigth)) {
                    popButton.add(btn);
                }

            }

            // A button whose URL carries Operator_Activity_Button_No_Display stays hidden.
            if (popButton.size() == 1) { // 一个按钮
                if (!popButton.get(0).getUrl().contains(Operator_Activity_Button_No_Display)) {
                    bt_operator.setId(popButton.get(0).getId());
                    bt_operator.setText(popButton.get(0).getText());
                    bt_operator.setTag(popButton.get(0));
                    bt_operator.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            currOperator = (GwblChulidanOperatorButton.DataBean) bt_operator.getTag();
                            doOperatorByButtonType();
                        }
                    });
                    bt_operator.setVisibility(View.VISIBLE);
                }
            } else if (popButton.size() == 2) {// 两个按钮,且只对前两个按钮onapp=1过滤
                if (!popButton.get(0).getUrl().contains(Operator_Activity_Button_No_Display)) {
                    bt_operator.setId(popButton.get(0).getId());
                    bt_operator.setText(popButton.get(0).getText());
                    bt_operator.setTag(popButton.get(0));
                    bt_operator.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            currOperator = (GwblChulidanOperatorButton.DataBean) bt_operator.getTag();
                            doOperatorByButtonType();
                        }
                    });
                    bt_operator.setVisibility(View.VISIBLE);
                }

                if (!popButton.get(1).getUrl().contains(Operator_Activity_Button_No_Display)) {
                    bt_operator1.setId(popButton.get(1).getId());
                    bt_operator1.setText(popButton.get(1).getText());
                    bt_operator1.setTag(popButton.get(1));
                    bt_operator1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            currOperator = (GwblChulidanOperatorButton.DataBean) bt_operator1.getTag();
                            doOperatorByButtonType();
                        }

                    });
                    bt_operator1.setVisibility(View.VISIBLE);
                }

            } else {
                // 显示更多按钮 实现弹框。
                bt_operator.setText(getResources().getString(R.string.title_button_do_more));
                bt_operator.setVisibility(View.VISIBLE);
                bt_operator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DoOperatorButtonOfCld(popButton);
                    }

                });
            }
        }
    }

    /**
     * The null checks let this run before initView has assigned the views.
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
     * Uploads a picked file as an attachment. The display name is the part after the last
     * separator, so "/sdcard/a/report.docx" gives "report.docx". On success the attachment
     * broadcast goes out; either outcome closes the wait dialog and shows a toast.
     */
    private void sendFile(String filepath) {
        mWaitDlg = CommonUtil.getWaitDlg(this, "文件上传", "附件上传中,请稍后。。。", false);
        mWaitDlg.show();
        GwblManager yuancheng = new GwblManager(this);
        String displayname = filepath.substring(filepath.lastIndexOf(File.separator) + 1, filepath.length());
        yuancheng.AttachFileToServer(handler, filepath, 1, dataid, "-1", displayname, new RequestCallBack<File>() {

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                if (mWaitDlg != null && mWaitDlg.isShowing()) {
                    mWaitDlg.dismiss();
                }
                SendAttachFileBroadcast();
                ToastUtil.showMessage(GwblDetailActivity.this, "附件上传成功！");
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                if (mWaitDlg != null && mWaitDlg.isShowing()) {
                    mWaitDlg.dismiss();
                }
                ToastUtil.showMessage(GwblDetailActivity.this, "附件上传失败,请稍后重试！");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }
        });
        // -1 is RESULT_OK. It is set as soon as the upload starts, not when it finishes.
        setResult(-1);
    }

    /**
     * 处理点击 “更多”按钮 之后的事件
     *
     * @param popButton
     */
    private void DoOperatorButtonOfCld(ArrayList<GwblChulidanOperatorButton.DataBean> popButton) {

        // popButtonLastOnclick and popListBtn are filled in step, skipping blank URLs and
        // no-display buttons, so the sheet position picks the matching operator.
        final ArrayList<GwblChulidanOperatorButton.DataBean> popButtonLastOnclick = new ArrayList<>();
        List<TieBean> popListBtn = new ArrayList<>();

        for (GwblChulidanOperatorButton.DataBean btn : popButton) {
            if (org.apache.commons.lang.StringUtils.isNotBlank(btn.getUrl().toString()) && !btn.getUrl().contains(Operator_Activity_Button_No_Display)) {
                popButtonLastOnclick.add(btn);
                popListBtn.add(new TieBean(btn.getText()));
            }

        }

        DialogUIUtils.showSheet(GwblDetailActivity.this, popListBtn, "取消", Gravity.BOTTOM, true, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {  //显示弹窗之后，对弹窗的 对应position 进行操作

                currOperator = popButtonLastOnclick.get(position);
                doOperatorByButtonType();
            }

            @Override
            public void onBottomBtnClick() {
            }
        }).show();
    }


    /**
     * Checks run in order and the first match wins: wide person select, send to group, narrow or
     * by-role select, end task, and otherwise a direct operation. An edit-right URL also sets
     * WPS_EDIT_RIHT.
     */
    private void doOperatorByButtonType() {

        if (currOperator.getUrl().contains(Operator_Activity_Edit_Rigth)) {
            YCSZFBaseManager.WPS_EDIT_RIHT = 1;
        }
        Map<String, String> mapProperty = StringUtils.URLRequest(currOperator.getUrl());

        if (currOperator.getUrl().contains(Operator_Activity_Select_Person_Big_Range)) { //弹出选人页面 发送到人员、还是单位

            gwblManager = new GwblManager(GwblDetailActivity.this);

            String rootUnitId = unitid;
            String hidetabs = mapProperty.get("hidetabs");
            // hidetabs containing "persons" opens the selector on "units"; any other value, or
            // none, opens it on "persons".
            String currPage = hidetabs != null && hidetabs.contains("persons") ? "units" : "persons";
            // unitlevel "up" or "area" uses the user's superior or area unit when one exists, and
            // keeps unitid otherwise; "root" uses "0".
            if (currOperator.getUrl().contains("unitlevel")) {
                String unitParam = mapProperty.get("unitlevel");
                if ("up".equals(unitParam)) { //显示直属上级单位
                    if (YCSZFBaseManager.loginUserInfo.getData().getMySurpiror() != null) //获取上级单位
                        rootUnitId = String.valueOf(YCSZFBaseManager.loginUserInfo.getData().getMySurpiror().getId());
                } else if ("root".equals(unitParam)) {//显示根节点单位
                    rootUnitId = "0";
                } else if ("area".equals(unitParam)) {
                    if (YCSZFBaseManager.loginUserInfo.getData().getMyArea() != null) //获取所在区域
                        rootUnitId = String.valueOf(YCSZFBaseManager.loginUserInfo.getData().getMyArea().getId());
                }
            }

            //如果没有值就调用人员单位
            rootUnitId = TextUtils.isEmpty(rootUnitId) ? String.valueOf(YCSZFBaseManager.loginUserInfo.getData().getMyUnit().getId()) : rootUnitId;

            // rootUnitId falls back to the user's own unit when empty.
            GwblOrganizationPersonSelectActivity.actionStart(this, currOperator, dataid, rootUnitId, SendOrReceiveFlag, currPage);
        } else if (currOperator.getUrl().contains(OperatorActivitySend2Group)) {
            // Send-to-group always starts from this record's unitid on the "departments" page.
            GwblOrganizationPersonSelectActivity.actionStart(this, currOperator, dataid, unitid, SendOrReceiveFlag, "departments");
        } else if (currOperator.getUrl().contains(Operator_Activity_Select_Person_Small_Range) || currOperator.getUrl().contains(Operator_Activity_Select_Person_By_Role)) {
            GwblPersonSelectActivity.actionStart(this, currOperator, dataid, SendOrReceiveFlag, "");
        } else if (currOperator.getUrl().contains(OperatorActivityEndTask)) {
            doEndTaskNote();
        } else { //直接处理的操作
            DoOperator();
        }
    }

    /***************************************************************************************
     * 说明 直接进行的操作，确认后提交到服务器
     ***************************************************************************************/
    private void DoOperator() {
        // On confirm: a blank URL does nothing; otherwise the URL without its query becomes reqUrl
        // and the query becomes properties. The request is sent, with the processing dialog, only
        // when the button text is non-blank, and its result arrives as GWBL_DO_OPERATOR.
        new AlertDialog.Builder(this)
                .setTitle("确认操作")
                .setMessage("您确定进行该操作吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (org.apache.commons.lang.StringUtils.isBlank(currOperator.getUrl())) {
                            return;
                        }

                        String reqUrl = getreqUrl();
                        Map<String, String> mapProperty = StringUtils.URLRequest(currOperator.getUrl());

                        if (org.apache.commons.lang.StringUtils.isNotBlank(currOperator.getText())) {
                            dialog1 = DialogUIUtils.showLoading(GwblDetailActivity.this, "处理中...", false, false, true, true).show();
                            if (currOperator.getText().equals("处理完毕")) {
                                gwblManager.DoOperator(handler, 1, dataid, reqUrl, currOperator.getText(), mapProperty, oatitle);
                            } else {
                                gwblManager.DoOperator(handler, 1, dataid, reqUrl, currOperator.getText(), mapProperty, "0");
                            }
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create().show();
    }


    /***************************************************************************************
     * 说明 退回按钮
     ***************************************************************************************/
    private void doEndTaskNote() {
        //弹出退回意见的对话框
        View view = View.inflate(this, R.layout.dialog_shyj_layout, null);
        final Dialog dialog_input = DialogUIUtils.showCustomAlert(this, view, Gravity.CENTER, true, false).show();
        EditText etTitle = (EditText) view.findViewById(R.id.et_title_opinion);
        etTitle.setText(getResources().getString(R.string.title_detail_end_task_title));
        final EditText etEditShyj = (EditText) view.findViewById(R.id.et_input_shyj);
        etEditShyj.setHint("请输入退回意见");
        etEditShyj.requestFocus();

        handlerKeyBoard.sendEmptyMessageDelayed(0, 200);
        view.findViewById(R.id.btn_shyj_input_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strEndTaskNote = etEditShyj.getText().toString();
                if (TextUtils.isEmpty(strEndTaskNote)) {
                    ToastUtil.showMessage(GwblDetailActivity.this, "请输入退回意见");
                    return;
                } else {


                    Map<String, String> mapProperty = StringUtils.URLRequest(currOperator.getUrl());

                    gwblManager.DoOperator(handler, SendOrReceiveFlag, dataid, YCSZFBaseManager.OPINION_END_TASK, currOperator.getText(), mapProperty, "0", strEndTaskNote);

                }

                DialogUIUtils.dismiss(dialog_input);
            }
        });
        view.findViewById(R.id.btn_shyj_input_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.dismiss(dialog_input);
                // Cancel also posts the hide-keyboard message after 200 ms.
                handlerKeyBoard.sendEmptyMessageDelayed(1, 200);
            }
        });
    }

    /**
     * 得到请求的URL
     *
     * @return
     */
    private String getreqUrl() {
        // Strips the query: "a/b.jsp?x=1" becomes "a/b.jsp". A URL without "?" is returned
        // unchanged.
        String reqUrl = currOperator.getUrl();
        if (reqUrl.contains("?")) {
            reqUrl = reqUrl.substring(0, reqUrl.indexOf("?"));
        } else {
            reqUrl = currOperator.getUrl();
        }
        return reqUrl;
    }

    /**
     * The edit button's tag is read on the calling thread. A pool thread then waits 1 s and
     * broadcasts "com.galvovex.fragement.edit" with the field list and the operator under
     * "BUNDLE". An interrupted sleep is only logged, and the broadcast still goes out.
     */
    private void setEditFieldSendByBroadcast(final String editfields) {
        final GwblChulidanOperatorButton.DataBean operatorInfo1 = (GwblChulidanOperatorButton.DataBean) bt_cld_edit.getTag();
        //发广播
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent();
                intent.setAction("com.galvovex.fragement.edit");
                intent.putExtra("editfields", editfields);
                Bundle bundle = new Bundle();
                bundle.putSerializable("operatorObj", operatorInfo1);
                intent.putExtra("BUNDLE", bundle);
                sendBroadcast(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        unregisterReceiver(receiver);
    }

    /**
     * 发送保存的广播事件
     */
    private void SendSaveBroadcast() {
        // A new thread waits 200 ms, then broadcasts the save action with unitid, dataid, and the
        // edit button's id and text. SetOperButton must already have tagged bt_cld_edit.
        new Thread() {
            @Override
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
                GwblChulidanOperatorButton.DataBean btnCld = (GwblChulidanOperatorButton.DataBean) bt_cld_edit.getTag();
                intent.putExtra("btnid", String.valueOf(btnCld.getId()));
                intent.putExtra("btnname", btnCld.getText());
                intent.putExtra("fieldconfig", fieldconfig == "" ? "fc_fw_qc" : fieldconfig);
                sendBroadcast(intent);
            }
        }.start();

    }

    /**
     * 设置保存的按钮 控制当前fragement 录入框
     *
     * @param enable
     */
    public void setBtnSaveEnable(boolean enable) {
        // Changes only the enabled state, and only while the save button is visible; a hidden
        // button is left as it is.
        if (bt_cld_save != null && bt_cld_save.getVisibility() == View.VISIBLE) {
            bt_cld_save.setEnabled(enable);
        }
    }

    /**
     * 发送附件上传完成的广播事件
     */
    private void SendAttachFileBroadcast() {
        // After a 200 ms wait, broadcasts "com.galvovex.fragement.attachfile" with dataid.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent();
                intent.setAction("com.galvovex.fragement.attachfile");
                intent.putExtra("dataid", dataid);
                sendBroadcast(intent);
            }
        }.start();
    }

    //广播接收器
    private MyWpsReceiver receiver;

    /**
     * Handles the editor's save and close actions registered in initData. A save uploads the file,
     * and a close deletes local copies. A close also brings the app back to the foreground when it
     * is in the background.
     */
    private class MyWpsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent myintent) {

            String action = myintent.getAction();
            //保存wps操作
            if (action.equals("cn.wps.moffice.file.save")) {
                final String filepath = myintent.getStringExtra("SavePath");
                // A save is ignored unless the path contains dataid and resolves inside the data
                // directory.
                if (filepath == null || !filepath.contains(dataid) || !isInDataPath(filepath)) {
                    return;
                }
                GwblManager manager = new GwblManager(GwblDetailActivity.this);
                manager.upLoadFileToServer(handler, filepath, 1, dataid, "1", new RequestCallBack<File>() {

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        Toast.makeText(GwblDetailActivity.this, "上传成功！", Toast.LENGTH_SHORT).show();
                        File file = new File(filepath);
                        // The local copy is deleted only after a successful upload; after a
                        // failure it is kept.
                        file.delete();
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(GwblDetailActivity.this, "上传失败,请稍后重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }


                });
            }
            //关闭wps操作
            if (action.equals("cn.wps.moffice.file.close")) {
                String filepath = myintent.getStringExtra("CloseFile");
                if (filepath != null) {
                    // Keeps only the name, so ".../data/123abc.wps" gives "123abc.wps". That name
                    // is also looked up directly under the data path.
                    String fileOfGuid = filepath.substring(filepath.lastIndexOf(File.separator) + 1);
                    //文档临时文件
                    if (fileOfGuid.contains(dataid) && isInDataPath(filepath)) {
                        FileUtils.delFileOfDirectory(filepath);
                    }
                    //真实文件
                    String realPath = ConfigManager.getDataPath() + fileOfGuid;
                    if (isInDataPath(realPath)) {
                        FileUtils.delFileOfDirectory(realPath);
                    }
                }

                //程序不在前台，则切换到前台
                if (new Utils().isAppIsInBackground(GwblDetailActivity.this)) {
                    Utils.setTopApp(GwblDetailActivity.this);
                }
            }
        }
    }

    /**
     * Canonicalizes both paths, which resolves ".." and symbolic links, then requires the target
     * to start with the base plus a separator. So the base itself and a sibling such as "dataX"
     * fail, and "base/../x.wps" fails after resolution. An IOException counts as outside.
     */
    private boolean isInDataPath(String path) {
        try {
            String base = new File(ConfigManager.getDataPath()).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    //编辑公文
    private void DoOperatorEdit() {
        // Reads the operator SetOperButton attached to the edit button; without one it does
        // nothing.
        operatorInfo = (GwblChulidanOperatorButton.DataBean) bt_cld_edit.getTag();
        if (operatorInfo == null) {
            return;
        }
        fieldconfig = StringUtils.URLRequest(operatorInfo.getUrl()).get("fieldconfig");
        gwblManager = new GwblManager(GwblDetailActivity.this);
        // The reply arrives as GWBL_GET_EDIT_FIELD and is broadcast by
        // setEditFieldSendByBroadcast.
        gwblManager.getEditField(handler, fieldconfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
