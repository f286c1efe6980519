/*
 * Process-wide session state and request constants for the networking layer. Static fields hold
 * the logged-in user, auth data, ids and UI flags, and each static getter and setter only reads or
 * writes one of them. A value set after login is therefore seen by every screen, and each getter
 * returns null until its setter or a direct assignment runs. Server URLs are read from
 * ConfigManager once, when the class is first loaded, while endpoint paths and integer operation
 * and result codes are fixed. Each instance adds a Context, a database handle from DBManager and a
 * Gson for subclasses to use.
 */
package com.galvovex.jh.MobileOffice.base.net;

import android.content.Context;

import com.galvovex.base.config.ConfigManager;
import com.galvovex.jh.MobileOffice.entity.UserInfoEntity;
import com.galvovex.jh.MobileOffice.gwbl.UserInfo;
import com.galvovex.jh.MobileOffice.treeHelp.tree.bean.Node;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.List;

public class YCSZFBaseManager {

    /**
     * Public and static, so it can be assigned directly as well as through setUserInfo; both paths
     * change the one value every caller sees.
     */
    public static UserInfo userInfo;
    /**
     * One mutable list for the whole process, created empty at class load; nodes added here stay
     * until something removes them, across screens and manager instances.
     */
    public static List<Node> savedTreeNodes = new ArrayList<Node>();
    /**
     * Explicitly null; setUserId is the only shown way to write it.
     */
    private static String userId=null;


    /**
     * 服务器网络修改
     */
    //--------------------------------------------正式服务器 START------------------------------------
    public static String ycszfServer4GmobileUrl = ConfigManager.getProperty("SERVER_4G_URL");
    /**
     * Like the 4G server URL above, these static values are fetched from ConfigManager once during
     * class initialization; they are not final, so a later assignment replaces them for all
     * callers.
     */
    public static String android_new_version_down = ConfigManager.getProperty("NEW_ANDROID_VER_DOWNLOAD");
    public static String android_new_version_url = ConfigManager.getProperty("NEW_ANDROID_VER");
    public static String android_wps_down = ConfigManager.getProperty("WPS_DOWNLOAD");
    public static String ycszf4GFiledown = ConfigManager.getProperty("YCSZF4GFILEDOWN");
    public static String ycszf4GFILEUP2SERVER = ConfigManager.getProperty("YCSZF4GFILEUP2SERVER");
    /**
     * 试用 登陆 服务器
     */
    public static String ycszfLoginUrl = ConfigManager.getProperty("SERVER_LOGIN_URL_4G");
    //--------------------------------------------正式服务器 END------------------------------------
    /**
     * 登录用户信息实体
     */
    public static UserInfoEntity loginUserInfo;

    private static String NewVer;//最新版本,大于此版本则新增加了一个版本，显示[新]

    private static AuthResponse authResponse;// 平台的身份认证信息,全局有效

    /**
     * Kept as a String, so compare against the text "0" or "1" rather than against numbers.
     */
    private static String IsHaveOperatorButton;//0：使用按钮控制，1：不使用按钮控制

    /**
     * GUID and APPID have no initial value and stay null until setGUID or setAPPID is called.
     */
    private static String GUID;

    private static String APPID;

    /**
     * Unlike the static URLs, this is read from ConfigManager for each instance as it is
     * constructed, before the constructor body runs.
     */
    private String dataPicturePath = ConfigManager.getDataPicturePath();// 完整数据文件运行路径

    protected Context context;// 界面主控制件所属的Context

    /**
     * Assigned in the constructor from DBManager's default database for the given context.
     */
    protected DbUtils db;// 不同用户的数据库

    /**
     * A fresh Gson for each manager instance, created in the constructor.
     */
    protected Gson gson;

    protected String TAG;

    /**
     * 　　上次点击的时间
     */
    public static long mLastClickTime;
    /**
     * 　　点击的间隔时间间隔小于1000毫秒认为重复点击
     */
    public static final long TIME_INTERVAL = 1000L;

/********************用章编辑的状态异常使用*******************/
    public static int GET_DOC_LIST_FRESH = 0;
    /**
     * These state flags are mutable statics starting at 0; a screen that changes one changes it
     * for all.
     */
    public static int Operator_Fresh = 0;
    public static int WPS_EDIT_RIHT = 0;
/**************************************************/

    /**
     *检查账号密码不一致重新登陆的标示
     */
    public static int ACTION_EXIT_TO_LOGIN_FORM = 0;


    public static String filedConfig = "";

    // 调用getBizdataDo接口的各项操作标志
    public static final int SEND_DOC_FLAG = 1;
    public static final int RECEIVE_DOC_FLAG = 2;
    public static final int PENDING_DOC_FLAG = 3;
    /**
     * The flag values 1 to 3 are sequential, but EXCHANGE_DOC_FLAG is 74; SEND_DOC_FLAG also
     * equals APP_TYPE, so a single switch cannot tell those two apart.
     */
    public static final int EXCHANGE_DOC_FLAG = 74;

    // 开发者应用程序 网络负载
    public static final int APP_TYPE = 1;

    /**
     * Paths here are relative with no leading slash, while MEETING_NAME_LIST and
     * RELATIVE_INFORMATION begin with '/'; account for that difference when joining either kind to
     * a server base URL.
     */
    public static final String LoginUrl = "mobile/login";                                    // 登录

    /**
     * The codes 306–309, 1001–1002 and 10000–10001 do not overlap the 100–153 range declared
     * further down.
     */
    public static final int AUTH = 306;
    public static final int LOGIN = 307;
    public static final int GET_USERINFO = 308;
    public static final int UPDATE_PASSWORD = 309;

    public static final int LOGIN_SUCCESS = 1001;
    public static final int LOGIN_FAILURE = 1002;

    public static final int OPERATOR_FINISH = 10000;
    public static final int OPERATOR_CHECKBOX_CLICK = 10001;

    public static final String OPINION_GET_GROUP_TREE = "unittree/getchildrens";             // 会签获取树
    public static final String OPINION_EDIT_URL = "opinion";                                  // 修改意见
    public static final String OPINIONLIST_URL = "opinion/myopinions";                        // 获取意见列表

    public static final String DELOPINION_URL = "opinion/deletemyopinion";                    // 删除意见

    public static final String taskoperations = "wf/runtime/taskoperations";                  // 获取可操作列表
    public static final String OPINION_GET_PERSON = "wf/runtime/nextactivities";              // 获得下一步办理人

    public static final String OPINION_DO_NEXT_ACTIVITY = "wf/runtime/nextactivity";        //提交主流程接口

    public static final String OPINION_END_TASK = "wf/runtime/endtask";  //结束子流程

    public static final String OPINION_GET_PAGETASKS = "tjjhpagetasks";                       // 获取Page Tasks

    public static final String OPINION_GET_CUSTOM_OPINIONS = "opinion/listcustomopinions";             //获取常用意见列表
    /**
     * This path and OPINION_GET_PEOPLE_BY_ROLE_ID end with '/', so any segment that follows is
     * appended without adding a separator.
     */
    public static final String OPINION_GET_GROUPS_INFO = "tjjh/api/uim/units/groups/";  //按角色ID 获取无群组人员列表信息
    public static final String OPINION_GET_MEMOS_DETAIL = "memo/receive";
    public static final String OPINION_GET_MEMOS_LIST = "tjjh/bh/getBhPageForPhone";
    public static final String OPINION_GET_HINT_TITLE_INFO = "msgcontent";  //获取提示标题信息

    public static final String OPINION_GET_IS_SEND_READ= "tjjh/gw/getsendread.jsp";  //获取是否会签返回信息

    public static final String OPINION_GET_PEOPLE_BY_ROLE_ID= "tjjh/api/uim/getusers/";  //按角色ID 获取人员列表信息


    // 异常返回的监听CODE
    public static final int GWBL_SENDDOC = 100;             //极速发文
    /**
     * Codes in this block are 100 and 102–153, with 101 unused, and each value in that span
     * appears exactly once.
     */
    public static final int GWBL_BSZW = 102;                //获取办公正文数据
    public static final int GWBL_DOWNLOAD_FILE = 103;       //下载附件
    public static final int GWBL_SEND_DETAIL_CLD = 104;     //获取待发详情处理单信息
    public static final int GWBL_GET_FUJIAN = 105;          //获取附件列表
    public static final int GWBL_GET_GETFILEID = 106;       //获取业务表单PDF的相对路径
    public static final int GWBL_GET_SHRYJ = 107;           //获取审批详情服务
    public static final int GWBL_GET_OPERATOR_LIST = 108;   //获取可操作列表
    public static final int GWBL_GET_CHULIDAN_UNIT = 109;   //获取处理单位信息
    public static final int GWBL_GET_OPERATOR_BUTTON = 110;//获取可操作按钮列表
    public static final int GWBL_GET_ALL_FORM_BY_UNITID = 111;//获取业务表单信息
    public static final int GWBL_GET_EDIT_FIELD = 112;        //获取当前环节可编辑字段信息
    public static final int OPERATOR_startActivityForResult = 113; //起草/编辑
    public static final int OPERATOR_SendChuLiDanToServer = 114;   //提交处理信息
    public static final int OPERATOR_UPLOAD_FILE = 115;            //上传图片
    public static final int GWBL_GET_AUDIT_OPINION_LIST = 116;     //获取审核意见列表
    public static final int GWBL_DEL_OPINION = 117;                //删除审核意见
    public static final int GWBL_EDIT_AUDIT_OPINION = 118;         //修改审核意见
    public static final int GWBL_INSERT_AUDIT_OPINION = 119;       //插入审核意见
    public static final int GWBL_GET_LISTCUSTOMOPINIONS_LIST = 120;//获取常用审核意见
    public static final int GWBL_GET_MY_GROUPS_BY_UNITID = 121;    //按单位ID获取群组列表信息
    public static final int GWBL_GET_PERSONOFGROUPS_BY_UNITID = 122; //按群组ID获取人员列表信息
    public static final int GWBL_GET_HINT_TITLE_INFO = 123;          //获取提示标题信息
    public static final int GWBL_DO_NEXT_ACTIVITY = 124;             //提交子流程信息
    public static final int GWBL_GET_PERSON_OF_OPERATOR = 125;       //获取办理人
    public static final int GWBL_DO_OPERATOR = 126;                  //提交办理信息
    //------------------------
    public static final int GWBL_RECEIVE_DETAIL_CLD = 127;           //获取收文详情处理单信息
    public static final int OPERATOR_SendChuLiDanToServerReceive = 128;//提交处理信息(收文)
    public static final int GWBL_PENDINGDOC = 129;                   //在办公文
    public static final int OPERATOR_UPLOAD_ATTACH_FILE = 130;         //上传附件功能
    public static final int GWBL_EXCHANGE_DETAIL_CLD = 131;          //获取交换处理单信息
    public static final int GWBL_PENDING_READ_DOC = 132;             //阅读
    public static final int GWBL_GET_Submit2GroupTree = 133;             //提交群组
    public static final int GWBL_DO_NEXT_SUBMIT2GROUP = 134;             //提交群组信息
    public static final int GWBL_GET_UIFRAME = 135;             //动态菜单
    //----------会议相关------------------------------------------------
    public static final int MEETING_GET_SUBSCRIBE_LIST      = 136;        //获取全部会议列表
    public static final int MEETING_GET_DETAIL_INFO         = 137;        //获取全部会议列表的会议详情
    public static final int MEETING_GET_SUBSCRIBE_LIST_OF_MY   = 138;   //获取我的预定会议列表
    public static final int MEETING_GET_MEETING_NAME_LIST   = 139;   //获取会议名称列表
    //---------请假相关信息------------------------------
    public static final int GWBL_GET_RELATIVE_INFOMATION = 140;
    /**
     * Declared before 141 and 142 although its value is 143; numbering follows value, not
     * position, so scan the whole block before choosing a new code.
     */
    public static final int GWBL_GET_NEW_REALEASE_VER   = 143;                  //获取最新发布的版本
    public static final int GWBL_GET_IS_SEND_READ= 141;  //获取是否会签返回信息
    public static final int GWBL_GET_PERSON_OF_OPERATOR_BY_ROLEID= 142;  //按角色ID 获取人员列表信息
    public static final int GWBL_GET_ASK_FOR_LEAVE_LIST = 144;  //获取请假列表信息
    public static final int GWBL_GET_3LEVEL_AUDITING = 145;  //获取请假是否三级校验服务
    public static final int GWBL_POST_ASK_FOR_LEAVE_AUDITING = 146;  //提交请假
    public static final int GWBL_GET_ASK_FOR_LEAVE_OPERATOR_LIST = 147;  //获取可操作节点
    //---------请假相关信息结束------------------------------
    public static final int GWBL_GET_MEMOS_LIST = 148;  //获取段子列表
    public static final int GWBL_GET_MEMOS_DETAIL = 149;          //获取段子详情


    //---------人员列表类相关信息-----
    public static final int CONTACT_GET_ORI_LEVEL_ONE =  150;  //获取原始的人员列表
    public static final int CONTACT_GET_ORI_CONTACT =  151;  //手机账户的原始的人员列表
    public static final int CONTACT_SEARCH_MOBILE_CONTACT = 152;//手机账户检索人员列表
    public static final int CONTACT_SEARCH_CONTACT = 153;//检索人员列表

    public static final String BIZDATA_DO_URL = "bizdata.do";              // 获取各项操作的结果List

    public static final String BIZOBJ_LOG_URL = "bizobjlog.do";

    public static final String GW_FORMEX_QUERY_URL = "gw/formex/query";
    public static final String GW_FORMEX_QUERY_NEW_URL = "gw/formex/queryForMobile";
    public static final String GW_FORMEX_UNIT_URL = "gw/formex/listunits";

    public static final String FIELDCONFIG_URL = "mobile/fieldconfig";//获取当前腾龙接口配置文件列表

    //--------------------------------------用于人员列表部分START----------------------------------
    public static final String CONTACT_MOBILE_GET_URL ="api/uim/groupusers2";             //通过群组ID获取下机人员列表（多级）
    public static final String CONTACT_MOBILE_SEARCH_URL = "api/uim/search/userInUnit2";   //检索人员信息

    public static final String CONTACT_SEARCH_CONTACT_URL = "api/uim/search/unitForTjjh2";   //检索人员信息
    public static final String CONTACT_TOP_LEVEL_GET_URL = "api/uim/units/groupsByFatherId2";//获取顶层人员列表
    //--------------------------------------用于人员列表部分END----------------------------------

    public static final String DO_UIFRAME = "uiframe.do";

    //---------------会议相关------------------
    public static final String MEETING_NAME_LIST = "/tjgh/meetingNoticeManage/enroll/user/list";

    ///////用于3级校验信息
    public static final String THRID_LEVEL_AUDITING_GET_URL  = "tjjh/askleave/isThreeSpr";
    ///用于获取请假列表信息
    public static final String ASK_FOR_LEAVE_GET_URL  = "tjjh/askleave/getSpPage";
    ///用于提交校验信息
    public static final String ASK_FOR_LEAVE_AUDITING_URL  = "tjjh/askleave/AskleaveSp";
    public static final String ASK_FOR_LEAVE_LOG_URL  = "tjjh/askleave/getSpRec";

    ///关联信息获取
    public static final String RELATIVE_INFORMATION  = "/listview/getListviewData.action";

    /**
     * Each construction creates a new DBManager just to obtain its default DbUtils, and also
     * creates a new Gson.
     */
    public YCSZFBaseManager(Context context) {
        this.context = context;
        db = new DBManager(context).getDefaultDB();
        gson = new Gson();
    }

    /**
     * These static accessors do no validation, so passing null to a setter clears the value for
     * every caller.
     */
    public static AuthResponse getAuthResponse() {
        return authResponse;
    }

    /**
     * Replaces the auth data seen by every manager instance and screen at once.
     */
    public static void setAuthResponse(AuthResponse authResponse) {
        YCSZFBaseManager.authResponse = authResponse;
    }

    public static String getGUID() {
        return GUID;
    }

    public static void setGUID(String gUID) {
        GUID = gUID;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        YCSZFBaseManager.userInfo = userInfo;
    }

    public static String getUserId() {
        return userId;
    }

    /**
     * The only shown way to set the private userId.
     */
    public static void setUserId(String userId) {
        YCSZFBaseManager.userId = userId;
    }

    /**
     * Returns the version text last stored by setNewVer, or null if none was set.
     */
    public static String getNewVer() {
        return NewVer;
    }

    public static void setNewVer(String newVer) {
        NewVer = newVer;
    }
    public static String getIsHaveOperatorButton() {
        return IsHaveOperatorButton;
    }

    public static void setIsHaveOperatorButton(String IsHaveOperatorButton) {
        YCSZFBaseManager.IsHaveOperatorButton = IsHaveOperatorButton;
    }

    public static String getAPPID() {
        return APPID;
    }

    public static void setAPPID(String APPID) {
        YCSZFBaseManager.APPID = APPID;
    }

    /**
     * loginUserInfo is also public, so this getter may return a value that was assigned directly
     * rather than through setLoginUserInfo.
     */
    public static UserInfoEntity getLoginUserInfo() {
        return loginUserInfo;
    }

    public static void setLoginUserInfo(UserInfoEntity loginUserInfo) {
        YCSZFBaseManager.loginUserInfo = loginUserInfo;
    }

}
