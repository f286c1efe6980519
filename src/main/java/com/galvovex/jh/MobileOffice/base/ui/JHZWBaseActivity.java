/*
 * Base activity that inflates the subclass layout, runs the UiOperation hooks in a fixed order and
 * keeps itself registered in ActivityCollector while alive. It also holds shared string and int
 * constants for document types, page sizes and operator pages.
 */
package com.galvovex.jh.MobileOffice.base.ui;

import android.os.Bundle;

import com.galvovex.base.ui.BaseFragment;
import com.galvovex.base.ui.BaseFragmentActivity;
import com.galvovex.jh.MobileOffice.utils.ActivityCollector;

public abstract class JHZWBaseActivity extends BaseFragmentActivity implements UiOperation,
        BaseFragment.BaseMessage {

    /**
     * Document type codes are strings, not ints; the values jump from 5 to 7, and -1 marks related
     * materials.
     */
    public static final String ZhengWen_WPS = "1";//正文
    public static final String HongTouZhengWen_WPS = "2";//红头正文
    public static final String BanShiZhengWen_PNG = "3";//办事正文-转PNG
    public static final String QiCaoShuoMing_WPS = "4";//起草说明
    public static final String GongWenChuLiDan_PDF = "5";//公文处理单-转PDF
    public static final String QiTaZhengWen1_WPS = "7";//其他正文1
    public static final String QiTaZhengWen2_WPS = "8";//其他正文2
    public static final String XiangGuanZiLiao_FILE = "-1";//相关资料
    public static final String OFD_FILE = "9";//ofd-版式文档

    //用于权限列表
    public static final String Operator_Activity_Button_No_Display = "onapp=1";//隐藏按钮

    public static final int padPageSize = 40;//平板每页显示条数
    public static final int phonePageSize = 20;//手机认为每页显示条数

    public static final String OperatorActivitySend2Group = "submit2group.jsp";
    public static final String OperatorActivityEndTask = "endtask_note.jsp";//结束子流程节点列表
    public static final String OperatorActivityPersonMultiSelectRange = "commonoper/submitMore.html";//页面控制显示一个群组多个人
    public static final String Operator_Activity_Select_Person_By_Role = "commonoper/submit2role.jsp";//选择角色
    public static final String Operator_Activity_Select_Person_Small_Range = "commonoper/submit.html";
    public static final String Operator_Activity_Edit_Rigth = "editor_bt.jsp";//手机
    public static final String Operator_Activity_Select_Person_Big_Range = "senddoc.jsp";//选择群组及其下级人员

    //用于异常返回的监听CODE
    public static final int GWBL_DOWNLOAD_FILE_OK = 200;            //下载附件成功
    public static final int GWBL_DOWNLOAD_FILE_FAILURE = 201;       //下载附件失败

    public static final String Operator_PC_Edit_Rigth = "EditRight=1";//PC
    

    /**
     * 子类可以不用findViewById
     */
    protected <T> T findView(int resId) {
        // The cast is unchecked: a wrong target type fails with ClassCastException where the
        // result is assigned, not here, and a missing id gives null.
        return (T) this.findViewById(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView so that findView can find the views; initData
        // then runs before initListener.
        setContentView(getLayoutResID());
        initView();
        initData();
        initListener();
        // Registration happens last, after the hooks; onDestroy removes the activity before
        // calling super.
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
