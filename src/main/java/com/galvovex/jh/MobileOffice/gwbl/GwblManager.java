/*
 * Wraps the mobile HTTP API behind the office system's document, opinion, meeting, leave, memo and
 * contact screens. Each public request method copies its arguments into instance fields, then
 * calls doExcute with a request code. doExcute queues a MyGroupDBThread whose run picks one
 * private fetcher by that code; the fetcher reads the fields, sends the request, parses the reply
 * and stores the result before BaseThread.run is invoked. Most fetchers pass their query
 * parameters through requestUrlParam2Mobile4G, which packs path and parameters into one Base64
 * "target" parameter for ycszfServer4GmobileUrl. Fields are read when the worker runs, not when it
 * is queued, so each call's values must stay in place until its worker has read them.
 */
package com.galvovex.jh.MobileOffice.gwbl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.galvovex.base.net.ThreadPool;
import com.galvovex.jh.MobileOffice.base.net.BaseThread;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.entity.AskForLeaveHistoryData;
import com.galvovex.jh.MobileOffice.entity.AskForLeaveListData;
import com.galvovex.jh.MobileOffice.entity.ContactData;
import com.galvovex.jh.MobileOffice.entity.ContactMobileData;
import com.galvovex.jh.MobileOffice.entity.GwblAuditOpinionList;
import com.galvovex.jh.MobileOffice.entity.GwblChulidanOperatorButton;
import com.galvovex.jh.MobileOffice.entity.GwblDataIsSendRead;
import com.galvovex.jh.MobileOffice.entity.GwblDetailOfChulidaData;
import com.galvovex.jh.MobileOffice.entity.GwblDetailOfChulidaData2;
import com.galvovex.jh.MobileOffice.entity.GwblDetailOfMemoData;
import com.galvovex.jh.MobileOffice.entity.GwblDetailShyjStep1Data;
import com.galvovex.jh.MobileOffice.entity.GwblDetailShyjStep1DataAuto;
import com.galvovex.jh.MobileOffice.entity.GwblDetailShyjStep2Data;
import com.galvovex.jh.MobileOffice.entity.GwblDetailUiFrameEntity;
import com.galvovex.jh.MobileOffice.entity.GwblFileTypeBanshizhengwen;
import com.galvovex.jh.MobileOffice.entity.GwblFromIndexInfoOfChuLiDan;
import com.galvovex.jh.MobileOffice.entity.GwblFujianData;
import com.galvovex.jh.MobileOffice.entity.GwblGetUnitData;
import com.galvovex.jh.MobileOffice.entity.GwblGroupTree;
import com.galvovex.jh.MobileOffice.entity.GwblHitTitleInfo;
import com.galvovex.jh.MobileOffice.entity.GwblMeetingNameListData;
import com.galvovex.jh.MobileOffice.entity.GwblOperatorListData;
import com.galvovex.jh.MobileOffice.entity.GwblOperatorPerson;
import com.galvovex.jh.MobileOffice.entity.GwblOperatorPersonByRoleId;
import com.galvovex.jh.MobileOffice.entity.GwblPersonInfoUnderGroup;
import com.galvovex.jh.MobileOffice.entity.GwblRootOfMemosDoc;
import com.galvovex.jh.MobileOffice.entity.GwblRootOfPendingDoc;
import com.galvovex.jh.MobileOffice.entity.GwblStdresultRoot;
import com.galvovex.jh.MobileOffice.entity.GwblSubMyGroup;
import com.galvovex.jh.MobileOffice.entity.GwblsavebizdataResult;
import com.galvovex.jh.MobileOffice.entity.MeetingDetailInfoData;
import com.galvovex.jh.MobileOffice.entity.MeetingListData;
import com.galvovex.jh.MobileOffice.entity.MyMeetListData;
import com.galvovex.jh.MobileOffice.entity.RelmaterialsData;
import com.galvovex.jh.MobileOffice.entity.RowsBean;
import com.galvovex.jh.MobileOffice.utils.FileUtils;
import com.galvovex.jh.MobileOffice.utils.StringUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.sf.json.JSONArray;

import org.apache.http.NameValuePair;

/**
 * One set of request fields per instance, shared by every queued worker of this manager. A second
 * call made before an earlier worker has read the fields can replace that worker's values. Keeping
 * separate requests on separate instances avoids that sharing.
 */
public class GwblManager extends YCSZFBaseManager {
    /**
     * Form bean that SendChuLiDanDetailToServer copies into the save request, one getter per name
     * in editfieldslist. Only SendChuLiDanToServer sets it. getGwblDetailOfCLDData declares a
     * local with the same name, so fetching details never fills this field.
     */
    private GwblDetailOfChulidaData.DataBean clddata;
    /**
     * Counterpart of clddata for the second save request. Only SendChuLiDanToServer2 sets it, and
     * only SendChuLiDanDetailToServer2 reads it.
     */
    private GwblDetailOfChulidaData2.DataBean clddata2;
    /**
     * Page number, sent as "page" by the paged list fetchers. getGwblList and getGwMeetingList
     * always send offset "0" next to it, so page and rows alone pick the page.
     */
    private int pageNum;
    /**
     * Page size. getGwblList, getGwMeetingList and GetGwblOperatorHistoryList send it as both
     * "limit" and "rows"; the other paged lists send it only as "rows".
     */
    private int pageSize;
    /**
     * Business id. Most fetchers send it as "bizid" through String.valueOf, and
     * getChulidanOperatorButton sends it as "bizId". getGwblList adds an extra condition when it
     * equals 104. getMyMeetingSubscribeList and GetMeetingDetailInfo send fixed bizids and ignore
     * this field.
     */
    private int flag;
    /**
     * Id of the current record. Requests send it under several names: dataid, ids, id, bizKey, and
     * dataids in the opinion writers. GetOperatorPerson appends it to the request path, so a null
     * here becomes the text "null" in the path.
     */
    private String dataid;
    /**
     * Sent as "filetype" by the file listing, WPS id lookup and upload requests. GetDetailOfShyj
     * uses "getfiles" without it.
     */
    private String fileType;
    /**
     * Sent as "formindex" by the detail, opinion and button requests. The opinion writers and
     * DeleteMyopinion also put it into the Base64 link condition.
     */
    private String formindex;
    /**
     * Server path that doNextOperator wraps into the target parameter. It must be non-null because
     * it is compared with OPINION_END_TASK. When the two match, signnote is attached as
     * operationdesc and toID.
     */
    private String param_url;
    /**
     * Written in two places. The GWBL_GET_GETFILEID case in run stores the WPS lookup result here.
     * DoEditMyopinion and DoInsertMyopinion store their opinionField argument here. The opinion
     * writers send this value as "field", so it must be set by the edit or insert call that queues
     * them.
     */
    private String fileId;
    /**
     * Opinion text for the edit and insert requests. Both writers call replaceAll on it in the
     * worker, so it must be non-null when they run.
     */
    private String opinion;
    //操作
    private String btnname;
    //操作按钮的id
    private String btnid;
    //办结签报的操作 填写的办结意见
    private String signnote;
    /**
     * Sent unchanged as "tasktype" by GetHintTitleInfo.
     */
    private String tasktype;
    /**
     * Sent as "field" only by getAuditOpinionList. The opinion writers send fileId under the same
     * name instead.
     */
    private String field;
    /**
     * Names of form fields to include in a save request. Each name selects one getter of clddata
     * or clddata2, and names with no matching branch are skipped. The loop over it runs outside
     * any try, so it must be non-null.
     */
    private String[] editfieldslist;
    /**
     * Sent as "fc" by GetFromEditField and as "fieldconfig" by both save requests.
     */
    private String fieldconfig;
    /**
     * Extra parameters from the caller, copied into the operator, next-activity, person-lookup and
     * group-tree requests. Values with non-ASCII characters are URL-encoded first. In
     * doNextActivity a "targetaction" key also replaces the request path. It must be non-null
     * wherever it is iterated.
     */
    private Map<String, String> mapParam;
    /**
     * Parent unit id for contacts. getContact appends it to the request path, while
     * getContactMobile sends it as "unitid".
     */
    private String deptid;
    /**
     * Search text. searchContact sends it as "searchValue" and searchContactMobile as "key".
     */
    private String searchKey;
    /**
     * Sent as "utype" by the contact and group requests, but as "type" by getContactMobile.
     */
    private String utype;
    //单位id
    private String unitid;
    //人员id
    private String uids;
    /* 人员姓名 */
    private String unames;
    /* 人员类型 */
    private String utypes;
    /**
     * Receives the outcome of an upload. Both upload fetchers use the asynchronous send, so the
     * handler only ever gets an empty string for them and the real result arrives here.
     */
    private RequestCallBack filecallback;
    /**
     * Local path of the file to upload; it is wrapped in a File and added as the "file" body part.
     */
    private String filepath;
    /**
     * Id of an existing opinion, sent as "id" by the edit and delete requests.
     */
    private String opinionid;
    /**
     * Name sent with AttachFileToServer after URL-encoding. A null here makes URLEncoder throw
     * NullPointerException, which the UnsupportedEncodingException catch there does not handle.
     */
    private String OriginalFilename;
    /**
     * remindtype (lower case) is sent by doNextActivity. remindTitle below is a separate field,
     * read only by doNextOperator.
     */
    private String remindtype;
    /**
     * Reminder text. When unames is set, doNextActivity sends it as operationdesc without
     * encoding; when remindtype is non-empty, it also sends it URL-encoded as remindmsg, so it
     * must be non-null in that case.
     */
    private String remindmsg;
    /**
     * Sent as "jsztsp" by submitAuditing.
     */
    private String endFlag;
    /**
     * Appended to OPINION_GET_PEOPLE_BY_ROLE_ID to form the path of GetOperatorPersonByRole.
     */
    private String roleId;

    /********************* 申请离宁的参数 *************************/
    private String reason;// 原因
    /**
     * Sent as "spresult" (lower case) by submitAuditing.
     */
    private String spResult;// 审批结果
    /**
     * Leave record id, read by submitAuditing and GetAskForLeaveOfOperatorHistoryList.
     */
    private String leaveid;
    /********************** 申请离宁的参数 ***********************/

    private long memoId;

    /**
     * Title used in the reminder text of doNextOperator. The string "0" turns the reminder off, so
     * callers pass "0" rather than null when they want none.
     */
    private String remindTitle;

    public GwblManager(Context context) {
        super(context);
    }

    /**
     * 发送拟稿
     *
     * @param pageNum
     * @param pageSize
     * @param handler
     */
    public void getSendDocList(int pageNum, int pageSize, int flag, Handler handler) {
        // getGwblList uses flag as bizid (104 adds an extra condition) and pageNum and pageSize
        // for paging. Note the parameter order here, (pageNum, pageSize, flag), against (pageNum,
        // flag, pageSize) in the meeting and leave list calls.
        this.flag = flag;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        int what = GWBL_SENDDOC;
        doExcute(handler, what);
    }

    /**
     * 待办公文列表
     *
     * @param pageNum
     * @param pageSize
     * @param handler
     */
    public void getPendingDocList(int pageNum, int pageSize, Handler handler) {
        // flag is left as it is, because getPendingGwblList filters by a fixed typeid list and
        // sends no bizid.
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        int what = GWBL_PENDINGDOC;
        doExcute(handler, what);
    }

    /**
     * 待办备忘列表
     *
     * @param pageNum
     * @param pageSize
     * @param handler
     */
    public void getMemosDocList(int pageNum, int pageSize, Handler handler) {
        // getMemosList names the user by the login name from the session info, so that info must
        // be set before this worker runs or it throws outside the fetcher's try.
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        int what = GWBL_GET_MEMOS_LIST;
        doExcute(handler, what);
    }

    /**
     * 获取审批备忘详细内容
     *
     * @param memoId
     * @param handler
     */
    public void getDetailOfMemos(long memoId, Handler handler) {
        // The handler receives a GwblDetailOfMemoData.Data, or null if the request or parsing
        // fails.
        this.memoId = memoId;
        int what = GWBL_GET_MEMOS_DETAIL;
        doExcute(handler, what);
    }

    /**
     * 获取联系人
     *
     * @param deptid
     * @param handler
     */
    public void getOri(String deptid, String utype, Handler handler) {
        // Feeds the private getContact, which appends deptid to the path and sends utype. The
        // handler gets a list that is empty on failure.
        this.deptid = deptid;
        this.utype = utype;
        int what = CONTACT_GET_ORI_LEVEL_ONE;
        doExcute(handler, what);
    }

    /**
     * 左侧边栏的联系人组织机构
     *
     * @param searchKey
     * @param handler
     */
    public void searchLeftContactTree(String searchKey, Handler handler) {
        // Runs the private searchContact. The public searchContact below runs searchContactMobile
        // instead, so the two search entry points reach different endpoints.
        this.searchKey = searchKey;
        int what = CONTACT_SEARCH_CONTACT;
        doExcute(handler, what);
    }


    /**
     * This public getContact runs getContactMobile (code CONTACT_GET_ORI_CONTACT), not the private
     * getContact. getOri is the entry point for that one.
     */
    public void getContact(String deptid, String utype, Handler handler) {
        this.deptid = deptid;
        this.utype = utype;
        int what = CONTACT_GET_ORI_CONTACT;
        doExcute(handler, what);
    }

    /**
     * Runs searchContactMobile, which sends searchKey as "key" with fieldname "all".
     */
    public void searchContact(String searchKey, Handler handler) {
        this.searchKey = searchKey;
        int what = CONTACT_SEARCH_MOBILE_CONTACT;
        doExcute(handler, what);
    }

    /**
     * 会议签收列表--待我签收
     *
     * @param pageNum
     * @param pageSize
     * @param handler
     */
    public void getMeetingSubscribeList(int pageNum, int flag, int pageSize, Handler handler) {
        // Note the parameter order (pageNum, flag, pageSize). flag becomes the bizid of
        // getGwMeetingList, which adds its fixed attachcondition whatever flag is.
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.flag = flag;
        int what = MEETING_GET_SUBSCRIBE_LIST;
        doExcute(handler, what);
    }

    /**
     * 离宁申请列表
     *
     * @param pageNum
     * @param pageSize
     * @param handler
     */
    public void getAskForLeaveList(int pageNum, int flag, int pageSize, Handler handler) {
        // flag is stored, but the leave-list request does not send it; only page and rows come
        // from these fields.
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.flag = flag;
        int what = GWBL_GET_ASK_FOR_LEAVE_LIST;
        doExcute(handler, what);
    }

    /**
     * 离宁申请提交审批
     *
     * @param leaveid
     * @param spResult
     * @param reason
     * @param endFlag
     */
    public void submitAuditing(String leaveid, String spResult, String reason, String endFlag, Handler handler) {
        // All four values are sent as query parameters. The handler gets the "result" text taken
        // from the "data" section, or an empty string when the data section is empty or the
        // request fails.
        this.leaveid = leaveid;
        this.spResult = spResult;
        this.reason = reason;
        this.endFlag = endFlag;
        int what = GWBL_POST_ASK_FOR_LEAVE_AUDITING;
        doExcute(handler, what);
    }

    /**
     * 3级审批
     */
    public void Check3LevelAuditing(Handler handler) {
        // Needs no fields; the request carries only the session id. The handler gets the "result"
        // text from the "data" section, or "".
        int what = GWBL_GET_3LEVEL_AUDITING;
        doExcute(handler, what);
    }

    /**
     * 会议签收列表--我的签收
     *
     * @param pageNum
     * @param pageSize
     * @param handler
     */
    public void getMeetingSubscribeListOfMy(int pageNum, int pageSize, Handler handler) {
        // getMyMeetingSubscribeList sends a fixed bizid, so flag is not set here.
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        int what = MEETING_GET_SUBSCRIBE_LIST_OF_MY;
        doExcute(handler, what);
    }

    /**
     * 待阅公文列表
     *
     * @param pageNum
     * @param pageSize
     * @param handler
     */
    public void getPendingReadDocList(int pageNum, int pageSize, Handler handler) {
        // Runs getPendingReadGwblList, which differs from the pending list only in the typeid it
        // sends.
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        int what = GWBL_PENDING_READ_DOC;
        doExcute(handler, what);
    }

    /**
     * 公文办结（我管理的）列表的详细
     *
     * @param flag
     * @param dataid
     * @param formindex
     * @param handler
     */
    public void getGwblDetailOfCld(int flag, String dataid, String formindex, Handler handler) {
        // Feeds getGwblDetailOfCLDData. The handler always gets a
        // GwblDetailOfChulidaData.DataBean, which is empty when the request fails.
        this.flag = flag;
        this.formindex = formindex;
        this.dataid = dataid;
        int what = GWBL_SEND_DETAIL_CLD;
        doExcute(handler, what);
    }

    /**
     * 公文办结（我管理的）列表的详细--联系我们
     *
     * @param flag
     * @param dataid
     * @param formindex
     * @param handler
     */
    public void getGwblDetailOfCld2(int flag, String dataid, String formindex, Handler handler) {
        // Feeds getGwblDetailOfCLDData2. The handler gets a GwblDetailOfChulidaData2.DataBean,
        // empty on failure.
        this.flag = flag;
        this.formindex = formindex;
        this.dataid = dataid;
        int what = GWBL_RECEIVE_DETAIL_CLD;
        doExcute(handler, what);
    }

    /**
     * 公文办结（我管理的）列表的详细--工作简报
     *
     * @param flag
     * @param dataid
     * @param formindex
     * @param handler
     */
    public void getGwblDetailOfCld3(int flag, String dataid, String formindex, Handler handler) {
        // run sends GWBL_EXCHANGE_DETAIL_CLD to the same getGwblDetailOfCLDData2 as
        // getGwblDetailOfCld2, so the handler receives a GwblDetailOfChulidaData2.DataBean here
        // too.
        this.flag = flag;
        this.formindex = formindex;
        this.dataid = dataid;
        int what = GWBL_EXCHANGE_DETAIL_CLD;
        doExcute(handler, what);
    }

    /**
     * 查询审核意见
     *
     * @param flag
     * @param dataid
     * @param formindex
     * @param field
     * @param handler
     */
    public void getMyopinion(int flag, String dataid, String formindex, String field, Handler handler) {
        // The handler can get null when the data section has no "opinion" text. It gets an empty
        // list when the request fails, and a parsed list otherwise.
        this.flag = flag;
        this.formindex = formindex;
        this.dataid = dataid;
        this.field = field;
        int what = GWBL_GET_AUDIT_OPINION_LIST;
        doExcute(handler, what);
    }

    /**
     * 查询自定义的审批意见
     *
     * @param handler
     */
    public void getListcustomopinions(Handler handler) {
        // Needs no fields. The handler gets null, an empty list or a parsed list, as with
        // getMyopinion.
        int what = GWBL_GET_LISTCUSTOMOPINIONS_LIST;
        doExcute(handler, what);
    }

    /**
     * 编辑审核意见
     *
     * @param handler
     * @param flag
     * @param dataid
     * @param opinion
     * @param opinionField
     * @param unitid
     * @param formindex
     * @param opinionid
     * @param btnname
     */
    public void DoEditMyopinion(Handler handler, int flag, String dataid, String opinion, String opinionField,
                                String unitid, String formindex, String opinionid, String btnname) {
        // opinionField is stored in fileId and sent as "field". unitid, dataid, flag and formindex
        // also build the Base64 link condition. opinion must be non-null because the worker strips
        // line breaks from it.
        this.flag = flag;
        this.dataid = dataid;
        this.opinion = opinion;
        this.fileId = opinionField;
        this.formindex = formindex;
        this.unitid = unitid;
        this.btnname = btnname;
        this.opinionid = opinionid;
        int what = GWBL_EDIT_AUDIT_OPINION;
        doExcute(handler, what);
    }

    /**
     * 添加审核意见
     *
     * @param handler
     * @param flag
     * @param dataid
     * @param opinion
     * @param opinionField
     * @param unitid
     * @param formindex
     * @param btnname
     */
    public void DoInsertMyopinion(Handler handler, int flag, String dataid, String opinion, String opinionField,
                                  String unitid, String formindex, String btnname) {
        // Unlike DoEditMyopinion, opinionid is not set here, and InsertOpinion2Server sends no id,
        // so a leftover opinionid does not reach the insert.
        this.btnname = btnname;
        this.flag = flag;
        this.dataid = dataid;
        this.opinion = opinion;
        this.fileId = opinionField;
        this.formindex = formindex;
        this.unitid = unitid;
        int what = GWBL_INSERT_AUDIT_OPINION;
        doExcute(handler, what);
    }

    /**
     * 获取正文文件文件的fileid
     *
     * @param handler
     * @param flag
     * @param dataid
     * @param fileType
     */
    public void getZhengWenDownLoadPath(Handler handler, int flag, String dataid, String fileType) {
        // The handler receives the id of the first file the server lists for fileType, or an empty
        // string when none is listed or the request fails.
        this.flag = flag;
        this.dataid = dataid;
        this.fileType = fileType;
        int what = GWBL_BSZW;
        doExcute(handler, what);
    }

    /**
     * 获取附件文件列表
     *
     * @param handler
     * @param flag
     * @param dataid
     * @param fileType
     */
    public void getFuJianFileList(Handler handler, int flag, String dataid, String fileType) {
        // The handler receives whatever GwblFujianData's parser returns for the "data" section, or
        // an empty list when the request fails.
        this.flag = flag;
        this.dataid = dataid;
        this.fileType = fileType;
        int what = GWBL_GET_FUJIAN;
        doExcute(handler, what);
    }

    /**
     * 获取相关资料文件列表
     *
     * @param handler
     * @param flag
     * @param dataid
     */
    public void getRelativeInfoFileList(Handler handler, int flag, String dataid) {
        // Runs GetGwblRelativeInformationList2021, which lowercases the whole response before
        // parsing it.
        this.flag = flag;
        this.dataid = dataid;
        int what = GWBL_GET_RELATIVE_INFOMATION;
        doExcute(handler, what);
    }

    /**
     * 获取会议名称列表
     *
     * @param handler
     */
    public void getMeetingNameList(Handler handler, String dataid) {
        // dataid is sent as "ids" by GetGwblMeetingNameList, which asks for page 1 with 1000 rows.
        this.dataid = dataid;
        int what = MEETING_GET_MEETING_NAME_LIST;
        doExcute(handler, what);
    }

    public void getOperatorHistory_LIST(Handler handler, int flag, String dataid, int pageNum, int pageSize) {
        // Paged operation log. page and rows come from pageNum and pageSize, and limit repeats
        // pageSize.
        this.flag = flag;
        this.dataid = dataid;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        int what = GWBL_GET_OPERATOR_LIST;
        doExcute(handler, what);
    }

    /**
     * 离宁审批的查看审批流程
     *
     * @param handler
     * @param leaveid
     */
    public void getAskForLeaveOfOperatorList(Handler handler, String leaveid) {
        // The handler gets the parsed log data, or null when it has no rows or the request fails.
        this.leaveid = leaveid;
        int what = GWBL_GET_ASK_FOR_LEAVE_OPERATOR_LIST;
        doExcute(handler, what);
    }

    /**
     * 查询公文详细页面审核意见
     *
     * @param handler
     * @param flag
     * @param dataid
     * @param unitid
     */
    public void getShyj(Handler handler, int flag, String dataid, String unitid) {
        // GetDetailOfShyj returns one entry per row of the response, each with its own shyj and
        // qfyj opinion lists.
        this.flag = flag;
        this.dataid = dataid;
        this.unitid = unitid;
        int what = GWBL_GET_SHRYJ;
        doExcute(handler, what);
    }

    /**
     * 查询操作按钮中的操作
     *
     * @param handler
     * @param flag
     * @param dataid
     * @param formindex
     */
    public void getOperatorButton(Handler handler, int flag, String dataid, String formindex) {
        // The handler can receive null when the response text has no "id" anywhere, and an empty
        // list on failure.
        this.flag = flag;
        this.dataid = dataid;
        this.formindex = formindex;
        int what = GWBL_GET_OPERATOR_BUTTON;
        doExcute(handler, what);
    }

    /**
     * 删除审核意见
     *
     * @param handler
     * @param flag
     * @param dataid
     * @param formindex
     * @param unitid
     * @param opinionid
     */
    public void DodeleteMyopinion(Handler handler, int flag, String dataid, String formindex, String unitid,
                                  String opinionid) {
        // The delete request sends opinionid as "id" and builds the Base64 link condition from
        // unitid, dataid, flag and formindex.
        this.flag = flag;
        this.dataid = dataid;
        this.formindex = formindex;
        this.unitid = unitid;
        this.opinionid = opinionid;
        int what = GWBL_DEL_OPINION;
        doExcute(handler, what);
    }

    /**
     * 获取办结签报的单位下拉框内容(已获取的是多选)
     *
     * @param handler
     * @param flag
     * @param dataid
     * @param unitid
     */
    public void getChulidanUnit(Handler handler, int flag, String dataid, String unitid) {
        // The handler can receive null when the response has no "unitid" text.
        this.flag = flag;
        this.dataid = dataid;
        this.unitid = unitid;
        int what = GWBL_GET_CHULIDAN_UNIT;
        doExcute(handler, what);
    }

    /**
     * 会议通知详情
     *
     * @param handler
     * @param dataid
     */
    public void getMeetingDetailInfo(Handler handler, String dataid) {
        // GetMeetingDetailInfo sends a fixed bizid, so only dataid is needed.
        this.dataid = dataid;
        int what = MEETING_GET_DETAIL_INFO;
        doExcute(handler, what);
    }

    /**
     * 执行操作
     */
    public void DoOperator(Handler handler, int flag, String dataid, String param_url, String btnname,
                           Map<String, String> mapParam, String remindTitle, String signnote) {
        // signnote is only read by doNextOperator when param_url equals OPINION_END_TASK or
        // btnname is "拒签". remindTitle must be non-null, with "0" meaning no reminder.
        this.remindTitle = remindTitle;
        this.flag = flag;
        this.dataid = dataid;
        this.param_url = param_url;
        this.mapParam = mapParam;
        this.btnname = btnname;
        this.signnote = signnote;
        int what = GWBL_DO_OPERATOR;
        doExcute(handler, what);
    }

    /**
     * 执行操作
     */
    public void DoOperator(Handler handler, int flag, String dataid, String param_url, String btnname,
                           Map<String, String> mapParam, String remindTitle) {
        // signnote is not set here, so doNextOperator reads whatever an earlier call on this
        // manager left in it, or null if none did.
        this.remindTitle = remindTitle;
        this.flag = flag;
        this.dataid = dataid;
        this.param_url = param_url;
        this.mapParam = mapParam;
        this.btnname = btnname;
        int what = GWBL_DO_OPERATOR;
        doExcute(handler, what);
    }

    /**
     * 查询处理单表单及签批意见
     *
     * @param handler
     * @param flag
     * @param dataid
     * @param unitid
     */
    public void getAllFormInfoByUnitId(Handler handler, int flag, String dataid, String unitid) {
        // Besides the returned list, GetFromIndexInfoChulidan writes the static
        // YCSZFBaseManager.filedConfig from the response, which other code can then read.
        this.flag = flag;
        this.dataid = dataid;
        this.unitid = unitid;
        int what = GWBL_GET_ALL_FORM_BY_UNITID;
        doExcute(handler, what);
    }

    /**
     * 获取最新版本的app版本号
     *
     * @param handler
     */
    public void getNewReleaseVer(Handler handler) {
        // GetLastReleaseVersion reads no fields; the handler gets the raw response body or "".
        int what = GWBL_GET_NEW_REALEASE_VER;
        doExcute(handler, what);
    }

    /**
     * 查询公文是否被当前用户查阅过
     *
     * @param handler
     * @param flag
     * @param dataid
     */
    public void getIsSendReadByDataId(Handler handler, int flag, String dataid) {
        // The handler gets whatever GwblDataIsSendRead's parser returns for the "body" section, or
        // an empty list on failure.
        this.flag = flag;
        this.dataid = dataid;
        int what = GWBL_GET_IS_SEND_READ;
        doExcute(handler, what);
    }

    /**
     * 获取我所管理的科室信息列表，单位下的所有分组（科室、部门）
     *
     * @param handler
     * @param unitid
     * @param utype
     */
    public void getAllMygroupsByUnitId(Handler handler, String unitid, String utype) {
        // GetMyGroupsInfo appends unitid to OPINION_GET_GROUPS_INFO to form the path.
        this.unitid = unitid;
        this.utype = utype;
        int what = GWBL_GET_MY_GROUPS_BY_UNITID;
        doExcute(handler, what);
    }

    /**
     * 获取处理单界面的标签页信息
     *
     * @param handler
     * @param dataid
     * @param flag
     */
    public void getCldUiFrame(Handler handler, String dataid, int flag) {
        // GetListViewTabInfo sends "listviewtab" as method to DO_UIFRAME.
        this.flag = flag;
        this.dataid = dataid;
        int what = GWBL_GET_UIFRAME;
        doExcute(handler, what);
    }

    /**
     * 获取添加会签位置的选择树
     *
     * @param handler
     * @param mapParam
     */
    public void getSubmit2GroupTree(Handler handler, Map<String, String> mapParam) {
        // Every entry of mapParam becomes a query parameter of the group-tree request. The map
        // must be non-null, because it is read outside the fetcher's try.
        this.mapParam = mapParam;
        int what = GWBL_GET_Submit2GroupTree;
        doExcute(handler, what);
    }

    /**
     * 获取操作后的下一步人员选择
     *
     * @param handler
     * @param flag
     * @param dataid
     * @param btnid
     * @param mapParam
     * @param btnname
     */
    public void getPersonOfSelectRange(Handler handler, int flag, String dataid, String btnid, String btnname,
                                       Map<String, String> mapParam) {
        // GetOperatorPerson appends dataid to its path and copies every mapParam entry into the
        // query. btnname must be non-null so it can be URL-encoded.
        this.flag = flag;
        this.dataid = dataid;
        this.btnid = btnid;
        this.mapParam = mapParam;
        this.btnname = btnname;
        int what = GWBL_GET_PERSON_OF_OPERATOR;
        doExcute(handler, what);
    }

    /**
     * 根据角色ID获取人员信息
     *
     * @param handler
     * @param roleId
     */
    public void getPersonByRoleIdOfSelectRange(Handler handler, String roleId) {
        // roleId is appended to the request path, so it must be set before the worker runs.
        this.roleId = roleId;
        int what = GWBL_GET_PERSON_OF_OPERATOR_BY_ROLEID;
        doExcute(handler, what);
    }

    /**
     * 根据单位id获取科室信息
     *
     * @param handler
     * @param unitid
     * @param utype
     */
    public void getPersonOfGroupSByUnitId(Handler handler, String unitid, String utype) {
        // Same endpoint and parameters as getAllMygroupsByUnitId; only the parser of the result
        // differs.
        this.unitid = unitid;
        this.utype = utype;
        int what = GWBL_GET_PERSONOFGROUPS_BY_UNITID;
        doExcute(handler, what);
    }

    /**
     * 上传文件到服务器
     *
     * @param handler
     * @param filepath
     * @param flag
     * @param dataid
     * @param fileType
     * @param filecallback
     */
    public void upLoadFileToServer(Handler handler, String filepath, int flag, String dataid, String fileType,
                                   RequestCallBack filecallback) {
        // The handler is given "" at once; the server's answer reaches filecallback, because the
        // upload uses xUtils' asynchronous send.
        this.flag = flag;
        this.filepath = filepath;
        this.dataid = dataid;
        this.fileType = fileType;
        this.filecallback = filecallback;
        int what = OPERATOR_UPLOAD_FILE;
        doExcute(handler, what);
    }

    /**
     * 上传文件到服务器
     *
     * @param handler
     * @param filepath
     * @param flag
     * @param dataid
     * @param fileType
     * @param OriginalFilename
     * @param filecallback
     */
    public void AttachFileToServer(Handler handler, String filepath, int flag, String dataid, String fileType, String OriginalFilename,
                                   RequestCallBack filecallback) {
        // Like upLoadFileToServer, but also sends the URL-encoded original file name and a usefor
        // marker. OriginalFilename must be non-null.
        this.flag = flag;
        this.filepath = filepath;
        this.OriginalFilename = OriginalFilename;
        this.dataid = dataid;
        this.fileType = fileType;
        this.filecallback = filecallback;
        int what = OPERATOR_UPLOAD_ATTACH_FILE;
        doExcute(handler, what);
    }


    /**
     * 获取操作后的下一步人员选择 同时需要将信息发送到后台
     *
     * @param handler
     * @param flag
     * @param dataid
     * @param uids
     * @param remindtype
     * @param btnid
     * @param remindmsg
     * @param btnname
     * @param mapParam
     * @param unames
     * @param utypes
     */
    public void DoNextActivities(Handler handler, int flag, String dataid, String uids, String remindtype,
                                 String btnid, String remindmsg, String btnname, Map<String, String> mapParam, String unames, String utypes) {
        // remindmsg must be non-null when remindtype is non-empty, and btnname must be non-null,
        // because both are URL-encoded in the worker. mapParam may carry "targetaction" to change
        // the path.
        this.flag = flag;
        this.dataid = dataid;
        this.uids = uids;
        this.remindtype = remindtype;
        this.btnid = btnid;
        this.mapParam = mapParam;
        this.remindmsg = remindmsg;
        this.btnname = btnname;
        this.unames = unames;
        this.utypes = utypes;
        int what = GWBL_DO_NEXT_ACTIVITY;
        doExcute(handler, what);
    }

    /**
     * 会签添加群组发送到后台
     *
     * @param handler
     * @param flag
     * @param dataid
     * @param uids
     * @param remindtype
     * @param btnid
     * @param remindmsg
     * @param btnname
     * @param mapParam
     * @param unames
     * @param utypes
     */
    public void DoSubmit2Group(Handler handler, int flag, String dataid, String uids, String remindtype,
                               String btnid, String remindmsg, String btnname, Map<String, String> mapParam, String unames, String utypes) {
        // Same fields as DoNextActivities, and run sends GWBL_DO_NEXT_SUBMIT2GROUP to the same
        // doNextActivity, so the two differ only in the code passed to doExcute.
        this.flag = flag;
        this.dataid = dataid;
        this.uids = uids;
        this.remindtype = remindtype;
        this.btnid = btnid;
        this.mapParam = mapParam;
        this.remindmsg = remindmsg;
        this.btnname = btnname;
        this.unames = unames;
        this.utypes = utypes;
        int what = GWBL_DO_NEXT_SUBMIT2GROUP;
        doExcute(handler, what);
    }

    /**
     * 提交办结单信息
     *
     * @param handler
     * @param editfieldslist
     * @param fieldconfig
     * @param flag
     * @param dataid
     * @param btnname
     * @param unitid
     * @param btnid
     * @param clddata
     */
    public void SendChuLiDanToServer(Handler handler, String[] editfieldslist, String fieldconfig, int flag,
                                     String dataid, String btnname, String unitid, String btnid, GwblDetailOfChulidaData.DataBean clddata) {
        // clddata supplies the values and editfieldslist picks which of them are sent. Both must
        // be non-null, and btnname is URL-encoded.
        this.editfieldslist = editfieldslist;
        this.fieldconfig = fieldconfig;
        this.btnid = btnid;
        this.flag = flag;
        this.dataid = dataid;
        this.btnname = btnname;
        this.unitid = unitid;
        this.clddata = clddata;
        int what = OPERATOR_SendChuLiDanToServer;
        doExcute(handler, what);
    }

    /**
     * 提交办结单信息--联系我们 的办结单
     *
     * @param handler
     * @param editfieldslist
     * @param fieldconfig
     * @param flag
     * @param dataid
     * @param btnname
     * @param unitid
     * @param btnid
     * @param clddata2
     */
    public void SendChuLiDanToServer2(Handler handler, String[] editfieldslist, String fieldconfig, int flag,
                                      String dataid, String btnname, String unitid, String btnid, GwblDetailOfChulidaData2.DataBean clddata2) {
        // Same flow as SendChuLiDanToServer, but with clddata2 and its own set of field names
        // (cpy, djsj, assDocSeq among them).
        this.editfieldslist = editfieldslist;
        this.fieldconfig = fieldconfig;
        this.btnid = btnid;
        this.flag = flag;
        this.dataid = dataid;
        this.btnname = btnname;
        this.unitid = unitid;
        this.clddata2 = clddata2;
        int what = OPERATOR_SendChuLiDanToServerReceive;
        doExcute(handler, what);
    }

    /**
     * 获取可编辑字段配置
     *
     * @param handler
     * @param fieldconfig
     */
    public void getEditField(Handler handler, String fieldconfig) {
        // GetFromEditField sends fieldconfig as "fc" and returns the "body" text.
        this.fieldconfig = fieldconfig;
        int what = GWBL_GET_EDIT_FIELD;
        doExcute(handler, what);
    }

    /**
     * 获取消息标题提示
     *
     * @param handler
     * @param flag
     * @param dataid
     * @param tasktype
     */
    public void getHintTitleInfo(Handler handler, int flag, String dataid, String tasktype) {
        // The handler can receive null if the request fails or the data section parses to nothing.
        this.flag = flag;
        this.dataid = dataid;
        this.tasktype = tasktype;
        int what = GWBL_GET_HINT_TITLE_INFO;
        doExcute(handler, what);
    }

    /**
     * 获取wps附件
     *
     * @param handler
     * @param flag
     * @param dataid
     * @param fileType
     */
    public void getWpsFileId(Handler handler, int flag, String dataid, String fileType) {
        // The worker stores the returned id both as result and in the fileId field.
        this.flag = flag;
        this.dataid = dataid;
        this.fileType = fileType;
        int what = GWBL_GET_GETFILEID;
        doExcute(handler, what);
    }

    /**
     * Creates a fresh worker for each call and queues it on the ThreadPool instance, so the call
     * returns before any request is made. Results reach the handler from the worker thread.
     */
    private void doExcute(Handler handler, int what) {
        BaseThread thread = new MyGroupDBThread(handler, what);
        ThreadPool.getInstance().execute(thread);
    }

    /**
     * A non-static inner class, so each fetcher it calls reads the outer manager's fields at run
     * time rather than copies taken at submission.
     */
    class MyGroupDBThread extends BaseThread {

        /**
         * what is an inherited field set after the base constructor takes the handler; run
         * switches on it.
         */
        public MyGroupDBThread(Handler handler, int what) {
            super(handler);
            this.what = what;
        }

        /**
         * Maps each request code to one fetcher. GWBL_DO_NEXT_SUBMIT2GROUP and
         * GWBL_DO_NEXT_ACTIVITY share doNextActivity, and GWBL_RECEIVE_DETAIL_CLD and
         * GWBL_EXCHANGE_DETAIL_CLD share getGwblDetailOfCLDData2. A code with no case leaves
         * result untouched.
         */
        @Override
        public void run() {
            switch (what) {
                case GWBL_SENDDOC:
                    result = getGwblList();
                    break;
                case GWBL_BSZW:
                    //请求正文
                    result = getGwblFirstFileId();
                    break;
                case GWBL_SEND_DETAIL_CLD:
                    //办结签报详情
                    result = getGwblDetailOfCLDData();
                    break;
                case GWBL_GET_FUJIAN:
                    //请求附件
                    result = GetGwblFujianList();
                    break;
                case GWBL_GET_GETFILEID:
                    // The id is also kept in the outer fileId field. DoEditMyopinion and
                    // DoInsertMyopinion overwrite that field with their opinionField before their
                    // own workers read it.
                    fileId = getWpsFileId();
                    result = fileId;
                    break;
                case GWBL_GET_SHRYJ:
                    result = GetDetailOfShyj();
                    break;
                case GWBL_GET_OPERATOR_LIST:
                    result = GetGwblOperatorHistoryList();
                    break;
                case GWBL_GET_CHULIDAN_UNIT:
                    result = GetChulidanUnit();
                    break;
                case GWBL_GET_OPERATOR_BUTTON:
                    result = getChulidanOperatorButton();
                    break;
                case GWBL_GET_ALL_FORM_BY_UNITID:
                    result = GetFromIndexInfoChulidan();
                    break;
                case GWBL_GET_EDIT_FIELD:
                    result = GetFromEditField();
                    break;
                case OPERATOR_UPLOAD_FILE:
                    result = UploadFileToServer();
                    break;
                case OPERATOR_SendChuLiDanToServer:
                    result = SendChuLiDanDetailToServer();
                    break;
                case GWBL_GET_AUDIT_OPINION_LIST:
                    result = getAuditOpinionList();
                    break;
                case GWBL_DEL_OPINION:
                    //删除审核意见
                    result = DeleteMyopinion();
                    break;
                case GWBL_EDIT_AUDIT_OPINION:
                    //编辑审核意见
                    result = UpdateOpinion2Server();
                    break;
                case GWBL_INSERT_AUDIT_OPINION:
                    //添加审核意见
                    result = InsertOpinion2Server();
                    break;
                case GWBL_GET_LISTCUSTOMOPINIONS_LIST:
                    //自定义审批意见列表
                    result = GetListCustomOpinios();
                    break;
                case GWBL_GET_MY_GROUPS_BY_UNITID:
                    //获取我的群组
                    result = GetMyGroupsInfo();
                    break;
                case GWBL_GET_PERSONOFGROUPS_BY_UNITID:
                    result = GetPersonInfoUnderGroup();
                    break;
                case GWBL_GET_HINT_TITLE_INFO:
                    result = GetHintTitleInfo();
                    break;
                case GWBL_DO_NEXT_SUBMIT2GROUP:
                case GWBL_DO_NEXT_ACTIVITY:
                    result = doNextActivity();
                    break;
                case GWBL_GET_PERSON_OF_OPERATOR:
                    result = GetOperatorPerson();
                    break;
                case GWBL_DO_OPERATOR:
                    result = doNextOperator();
                    break;
                case GWBL_RECEIVE_DETAIL_CLD:
                    result = getGwblDetailOfCLDData2();
                    break;
                case OPERATOR_SendChuLiDanToServerReceive:
                    result = SendChuLiDanDetailToServer2();
                    break;
                case GWBL_PENDINGDOC:
                    result = getPendingGwblList();
                    break;
                case OPERATOR_UPLOAD_ATTACH_FILE:
                    result = AttachFileToServer();
                    break;
                case GWBL_EXCHANGE_DETAIL_CLD:
                    result = getGwblDetailOfCLDData2();
                    break;
                case GWBL_PENDING_READ_DOC:
                    result = getPendingReadGwblList();
                    break;
                case GWBL_GET_Submit2GroupTree:
                    result = GetSubmit2GroupTree();
                    break;
                case GWBL_GET_UIFRAME:
                    result = GetListViewTabInfo();
                    break;
                case MEETING_GET_SUBSCRIBE_LIST:
                    result = getGwMeetingList();
                    break;
                case MEETING_GET_DETAIL_INFO:
                    result = GetMeetingDetailInfo();
                    break;
                case MEETING_GET_SUBSCRIBE_LIST_OF_MY:
                    result = getMyMeetingSubscribeList();
                    break;
                case MEETING_GET_MEETING_NAME_LIST:
                    result = GetGwblMeetingNameList();
                    break;
                case GWBL_GET_RELATIVE_INFOMATION:
                    //相关资料
                    result = GetGwblRelativeInformationList2021();
                    break;
                case GWBL_GET_IS_SEND_READ:
                    result = GetDataIsSendReadList();
                    break;
                case GWBL_GET_PERSON_OF_OPERATOR_BY_ROLEID:
                    result = GetOperatorPersonByRole();
                    break;
                case GWBL_GET_NEW_REALEASE_VER:
                    result = GetLastReleaseVersion();
                    break;
                case GWBL_GET_ASK_FOR_LEAVE_LIST:
                    //离宁申请列表
                    result = getAskForLeaveList();
                    break;
                case GWBL_GET_3LEVEL_AUDITING:
                    //3级审批
                    result = get3LevelAuditing();
                    break;
                case GWBL_POST_ASK_FOR_LEAVE_AUDITING:
                    //离宁申请提交审批
                    result = submitAuditing();
                    break;
                case GWBL_GET_ASK_FOR_LEAVE_OPERATOR_LIST:
                    //离宁申请审批详情
                    result = GetAskForLeaveOfOperatorHistoryList();
                    break;
                case GWBL_GET_MEMOS_LIST:
                    result = getMemosList();
                    break;
                case GWBL_GET_MEMOS_DETAIL:
                    result = getMemosDetail();
                    break;
                case CONTACT_GET_ORI_LEVEL_ONE:
                    result = getContact();
                    break;
                case CONTACT_GET_ORI_CONTACT:
                    result = getContactMobile();
                    break;
                case CONTACT_SEARCH_MOBILE_CONTACT:
                    result = searchContactMobile();
                    break;
                case CONTACT_SEARCH_CONTACT:
                    result = searchContact();
                    break;


            }
            // Called only after result is assigned, so the base run sees this request's result. An
            // exception thrown outside a fetcher's try skips this call.
            super.run();
        }

    }

    /**
     * Sent straight to android_new_version_url without the target wrapping. Returns the raw
     * body, or "" on any failure.
     */
    private String GetLastReleaseVersion() {
        String result = "";
        RequestParams params = new RequestParams();
        String target = android_new_version_url;
        // 10000 is the connection timeout in milliseconds passed to HttpUtils. The next call sets
        // a one-second cache expiry on this client only.
        HttpUtils httpUtils = new HttpUtils(10000);
        //设置请求缓存，一秒钟请求的数据不变
        httpUtils.configCurrentHttpCacheExpiry(1 * 1000);
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, params);
            if (rs != null) {
                result = rs.readString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the "body" section rather than "data". The parser's return replaces the empty default,
     * so a null from it reaches the handler as null.
     */
    private List<GwblDataIsSendRead> GetDataIsSendReadList() {
        List<GwblDataIsSendRead> resultList = new ArrayList<>();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("bizid", String.valueOf(flag));
        params.addQueryStringParameter("dataid", dataid);
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, OPINION_GET_IS_SEND_READ);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, params);
            if (rs != null) {
                String str = rs.readString();
                str = StringUtils.getrequestRealTextFromServer(str, "body");
                resultList = GwblDataIsSendRead.arrayGwblDataIsSendReadFromData(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Sends method "listviewtab" with bizid and dataid to DO_UIFRAME and parses the "data" section
     * into tab entries.
     */
    private List<GwblDetailUiFrameEntity> GetListViewTabInfo() {
        List<GwblDetailUiFrameEntity> resultList = new ArrayList<>();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "listviewtab");
        params.addQueryStringParameter("bizid", String.valueOf(flag));
        params.addQueryStringParameter("dataid", dataid);
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, DO_UIFRAME);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, params);
            if (rs != null) {
                String str = rs.readString();
                str = StringUtils.getrequestRealTextFromServer(str, "data");
                resultList = GwblDetailUiFrameEntity.arrayGwblDetailUiFrameEntityFromData(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Copies every mapParam entry into the query, URL-encoding a value when its default-charset
     * byte count differs from its char count. For example, "会签" has 2 chars but 6 UTF-8 bytes and
     * is encoded, while "A12" has 3 of each and goes out as is.
     */
    private List<GwblGroupTree> GetSubmit2GroupTree() {
        List<GwblGroupTree> backdata = new ArrayList<>();
        RequestParams params = new RequestParams();
        // Runs outside both try blocks, so a null mapParam throws in the worker before any
        // request.
        Iterator iterator = mapParam.entrySet().iterator();
        try {
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // The raw Iterator returns untyped entries, hence the String casts. ASCII values
                // are not encoded, so characters such as '&' or '=' in them go into the target
                // string unchanged.
                if (((String) entry.getValue()).getBytes().length != ((String) entry.getValue()).length()) {
                    params.addQueryStringParameter((String) entry.getKey(), URLEncoder.encode((String) entry.getValue(), "utf-8"));
                } else {
                    params.addQueryStringParameter((String) entry.getKey(), (String) entry.getValue());
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String target = ycszfServer4GmobileUrl;
        // Wraps the collected parameters into the single Base64 target for OPINION_GET_GROUP_TREE;
        // this is what ycszfServer4GmobileUrl receives.
        params = requestUrlParam2Mobile4G(params, OPINION_GET_GROUP_TREE);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, params);
            if (rs != null) {
                String str = rs.readString();
                str = StringUtils.getrequestRealTextFromServer(str, "data");
                backdata = GwblGroupTree.arrayGwblGroupTreeData(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backdata;
    }

    /**
     * 获取正文文件url
     *
     * @return
     */
    private String getGwblFirstFileId() {
        // Parses the whole response with Gson, with no section extraction, and keeps only the
        // first listed file's id. A null or empty data list leaves "", and a null Gson result
        // throws NullPointerException, which is printed and also leaves "".
        String fileId = "";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "getfiles");
        params.addQueryStringParameter("dataid", dataid);
        params.addQueryStringParameter("filetype", fileType);
        params.addQueryStringParameter("bizid", String.valueOf(flag));
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, BIZDATA_DO_URL);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.POST, target, params);
            if (rs != null) {
                String requestRealText = rs.readString();
                GwblFileTypeBanshizhengwen gwblFileType = gson.fromJson(requestRealText, GwblFileTypeBanshizhengwen.class);
                if (gwblFileType.getData() != null && gwblFileType.getData().size() != 0) {
                    fileId = gwblFileType.getData().get(0).getId();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileId;
    }

    /**
     * Sends method "getfileid" by POST and returns the "body" text unchanged as the id, so an
     * empty or missing body yields whatever the extraction returns.
     */
    private String getWpsFileId() {
        String fileId = "";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "getfileid");
        params.addQueryStringParameter("bizid", String.valueOf(flag));
        params.addQueryStringParameter("dataid", dataid);
        params.addQueryStringParameter("filetype", fileType);
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, BIZDATA_DO_URL);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.POST, target, params);
            if (rs != null) {
                String str = rs.readString();
                str = StringUtils.getrequestRealTextFromServer(str, "body");
                fileId = str;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileId;
    }

    /**
     * 获取公文办结我管理的 详细
     *
     * @return
     */
    private GwblDetailOfChulidaData.DataBean getGwblDetailOfCLDData() {
        // Starts from an empty DataBean, so the handler gets a non-null bean even on failure. A
        // null Gson result throws NullPointerException, which is printed and leaves the empty
        // bean.
        GwblDetailOfChulidaData.DataBean bckData = new GwblDetailOfChulidaData.DataBean();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "getbizdata4view");
        params.addQueryStringParameter("bizid", String.valueOf(flag));
        params.addQueryStringParameter("dataid", dataid);
        params.addQueryStringParameter("formindex", formindex);
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, BIZDATA_DO_URL);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.POST, target, params);
            if (rs != null) {
                String requestRealText = rs.readString();
                // This local shadows the clddata field; the bean later read by
                // SendChuLiDanDetailToServer is not changed here.
                GwblDetailOfChulidaData clddata = gson.fromJson(requestRealText, GwblDetailOfChulidaData.class);
                if (clddata.getData() != null) {
                    bckData = clddata.getData();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckData;
    }

    /**
     * 获取公文办结我管理的 详细2--联系我们的办结单
     *
     * @return
     */
    private GwblDetailOfChulidaData2.DataBean getGwblDetailOfCLDData2() {
        // Same request as getGwblDetailOfCLDData, parsed into the second bean type, again starting
        // from an empty bean.
        GwblDetailOfChulidaData2.DataBean bckData = new GwblDetailOfChulidaData2.DataBean();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "getbizdata4view");
        params.addQueryStringParameter("bizid", String.valueOf(flag));
        params.addQueryStringParameter("dataid", dataid);
        params.addQueryStringParameter("formindex", formindex);
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, BIZDATA_DO_URL);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.POST, target, params);
            if (rs != null) {
                String requestRealText = rs.readString();
                // Another local that shadows a field; clddata2 is only set by
                // SendChuLiDanToServer2.
                GwblDetailOfChulidaData2 clddata = gson.fromJson(requestRealText, GwblDetailOfChulidaData2.class);
                if (clddata.getData() != null) {
                    bckData = clddata.getData();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckData;
    }

    /**
     * 获取公文办结（我管理的 ）列表
     *
     * @return
     */
    private List<GwblStdresultRoot.DataBean.RowsBean> getGwblList() {
        // Queries "querybizdata4view" sorted by id descending, with linkquery "1". The whole
        // response is parsed with Gson, and rows are copied only when the reported total is
        // positive.
        List<GwblStdresultRoot.DataBean.RowsBean> bckData = new ArrayList<>();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "querybizdata4view");
        //bizid是104的时候需要一个额外的参数
        if (flag == 104) {
            params.addQueryStringParameter("attachcondition", "base64bWVldGluZ21hbj1AbG9naW5uYW1lQA%3D%3D&");
        }
        params.addQueryStringParameter("bizid", String.valueOf(flag));
        params.addQueryStringParameter("sort", "id");
        params.addQueryStringParameter("order", "desc");
        // offset is always "0"; the page is chosen by page and rows. For example, pageNum 3 and
        // pageSize 20 send page=3, rows=20, limit=20.
        params.addQueryStringParameter("offset", "0");
        params.addQueryStringParameter("limit", String.valueOf(pageSize));
        params.addQueryStringParameter("page", String.valueOf(pageNum));
        params.addQueryStringParameter("rows", String.valueOf(pageSize));
        params.addQueryStringParameter("linkquery", "1");
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, BIZDATA_DO_URL);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.POST, target, params);
            if (rs != null) {
                String requestRealText = rs.readString();
                GwblStdresultRoot gwblStdresultRoot = gson.fromJson(requestRealText, GwblStdresultRoot.class);
                // A missing data section makes getData() null and throws NullPointerException,
                // which is caught below and leaves the empty list.
                if (gwblStdresultRoot.getData().getTotal() > 0) {
                    bckData.addAll(gwblStdresultRoot.getData().getRows());
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckData;
    }

    /**
     * 获取公文会议 列表
     *
     * @return
     */
    private List<MeetingListData.Rows> getGwMeetingList() {
        // Unlike getGwblList, this sends the attachcondition for every flag and sorts by
        // starttime. It also parses only the "data" section and null-checks the result, so an
        // empty section gives an empty list without an exception.
        List<MeetingListData.Rows> bckData = new ArrayList<>();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "querybizdata4view");
        params.addQueryStringParameter("attachcondition", "base64bWVldGluZ21hbj1AbG9naW5uYW1lQA%3D%3D&");

        params.addQueryStringParameter("bizid", String.valueOf(flag));
        params.addQueryStringParameter("sort", "starttime");
        params.addQueryStringParameter("order", "desc");
        params.addQueryStringParameter("offset", "0");
        params.addQueryStringParameter("limit", String.valueOf(pageSize));
        params.addQueryStringParameter("page", String.valueOf(pageNum));
        params.addQueryStringParameter("rows", String.valueOf(pageSize));
        params.addQueryStringParameter("linkquery", "1");
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, BIZDATA_DO_URL);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.POST, target, params);
            if (rs != null) {
                String requestRealText = StringUtils.getrequestRealTextFromServer(rs.readString(), "data");
                MeetingListData gwblStdresultRoot = gson.fromJson(requestRealText, MeetingListData.class);
                if (gwblStdresultRoot != null && gwblStdresultRoot.total > 0) {
                    bckData.addAll(gwblStdresultRoot.rows);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckData;
    }


    /**
     * 3级审批
     *
     * @return
     */
    private String get3LevelAuditing() {
        // Extracts in two stages, first the "data" section and then its "result"; an empty data
        // section leaves "". Only the session id is sent.
        String resultStr = "";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, THRID_LEVEL_AUDITING_GET_URL);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.POST, target, params);
            if (rs != null) {
                String requestRealText = rs.readString();
                requestRealText = StringUtils.getrequestRealTextFromServer(requestRealText, "data");
                if (!TextUtils.isEmpty(requestRealText)) {
                    resultStr = StringUtils.getrequestRealTextFromServer(requestRealText, "result");
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    /**
     * 离宁申请提交审批
     *
     * @return
     */
    private String submitAuditing() {
        // Extracts in the same two stages as get3LevelAuditing, from a POST to
        // ASK_FOR_LEAVE_AUDITING_URL.
        String resultStr = "";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("leaveid", leaveid);
        params.addQueryStringParameter("reason", reason);
        params.addQueryStringParameter("spresult", spResult);
        // The server names differ from the field names here: endFlag goes out as jsztsp and
        // spResult as spresult.
        params.addQueryStringParameter("jsztsp", endFlag);
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, ASK_FOR_LEAVE_AUDITING_URL);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.POST, target, params);
            if (rs != null) {
                String requestRealText = rs.readString();
                requestRealText = StringUtils.getrequestRealTextFromServer(requestRealText, "data");
                if (!TextUtils.isEmpty(requestRealText)) {
                    resultStr = StringUtils.getrequestRealTextFromServer(requestRealText, "result");
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    /**
     * 获取离宁申请列表
     *
     * @return
     */
    private List<AskForLeaveListData.Data.Rows> getAskForLeaveList() {
        // GET request sorted by id descending. total and rows are read from the "data" section,
        // rows are copied only when total is positive, and flag is not sent.
        List<AskForLeaveListData.Data.Rows> bckData = new ArrayList<>();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sort", "id");
        params.addQueryStringParameter("order", "desc");
        params.addQueryStringParameter("page", String.valueOf(pageNum));
        params.addQueryStringParameter("rows", String.valueOf(pageSize));
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, ASK_FOR_LEAVE_GET_URL);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, params);
            if (rs != null) {
                String requestRealText = rs.readString();
                requestRealText = StringUtils.getrequestRealTextFromServer(requestRealText, "data");
                AskForLeaveListData.Data gwblStdresultRoot = gson.fromJson(requestRealText, AskForLeaveListData.Data.class);
                if (gwblStdresultRoot != null && gwblStdresultRoot.total > 0) {
                    bckData.addAll(gwblStdresultRoot.rows);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckData;
    }

    /**
     * Sends a fixed bizid "17" with page and rows from the fields. FileUtils.parseJsonWithGson
     * parses the "data" section, and a null result or null rows throws NullPointerException, which
     * leaves the empty list.
     */
    private List<MyMeetListData.RowsBean> getMyMeetingSubscribeList() {
        List<MyMeetListData.RowsBean> bckData = new ArrayList<>();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("page", String.valueOf(pageNum));
        params.addQueryStringParameter("rows", String.valueOf(pageSize));
        params.addQueryStringParameter("method", "querybizdata4view");
        params.addQueryStringParameter("bizid", "17");
        params.addQueryStringParameter("linkquery", "1");
        params.addQueryStringParameter("sort", "id");
        params.addQueryStringParameter("order", "desc");
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, BIZDATA_DO_URL);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, params);
            if (rs != null) {
                String result = rs.readString();
                String requestRealText = StringUtils.getrequestRealTextFromServer(result, "data");
                MyMeetListData MyMeet = FileUtils.parseJsonWithGson(requestRealText, MyMeetListData.class);
                if (MyMeet.getRows().size() > 0) {
                    bckData.addAll(MyMeet.getRows());
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckData;
    }

    /**
     * 获取待办公文列表
     *
     * @return
     */
    private List<GwblRootOfPendingDoc.Data.Rows> getPendingGwblList() {
        // Parses the whole response rather than a section and reads data.rows directly, so a
        // missing data or rows member ends in the caught NullPointerException and an empty list.
        List<GwblRootOfPendingDoc.Data.Rows> bckData = new ArrayList<>();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("page", String.valueOf(pageNum));
        params.addQueryStringParameter("rows", String.valueOf(pageSize));
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        // Only this typeid value separates this request from getPendingReadGwblList, which sends
        // "107" to the same OPINION_GET_PAGETASKS path.
        params.addQueryStringParameter("typeid", "1,7,9,10,11");
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, OPINION_GET_PAGETASKS);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, params);
            if (rs != null) {
                GwblRootOfPendingDoc gwblPendingDoc = FileUtils.parseJsonWithGson(rs.readString(), GwblRootOfPendingDoc.class);
                if (gwblPendingDoc.data.rows.size() > 0) {
                    bckData.addAll(gwblPendingDoc.data.rows);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckData;
    }

    /**
     * 获取待阅公文列表
     *
     * @return
     */
    private List<GwblRootOfPendingDoc.Data.Rows> getPendingReadGwblList() {
        // Same flow as getPendingGwblList except for the typeid.
        List<GwblRootOfPendingDoc.Data.Rows> bckData = new ArrayList<>();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("page", String.valueOf(pageNum));
        params.addQueryStringParameter("rows", String.valueOf(pageSize));
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        params.addQueryStringParameter("typeid", "107");
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, OPINION_GET_PAGETASKS);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, params);
            if (rs != null) {
                GwblRootOfPendingDoc gwblPendingDoc = FileUtils.parseJsonWithGson(rs.readString(), GwblRootOfPendingDoc.class);
                if (gwblPendingDoc.data.rows.size() > 0) {
                    bckData.addAll(gwblPendingDoc.data.rows);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckData;
    }


    /**
     * 获取备忘列表
     *
     * @return
     */
    private List<GwblRootOfMemosDoc.Data.Rows> getMemosList() {
        // Same response shape as the pending lists, parsed into GwblRootOfMemosDoc; signstatus is
        // always "0" here.
        List<GwblRootOfMemosDoc.Data.Rows> bckData = new ArrayList<>();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("page", String.valueOf(pageNum));
        params.addQueryStringParameter("rows", String.valueOf(pageSize));
        // No m_sessionid is sent; the user is named by login name instead, the session user's (a form
        // login and a deep link's session both set it). This line runs outside the try.
        params.addQueryStringParameter("loginname", YCSZFBaseManager.getLoginUserInfo().getData().getLoginName());
        params.addQueryStringParameter("signstatus", "0");
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, OPINION_GET_MEMOS_LIST);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, params);
            if (rs != null) {
                GwblRootOfMemosDoc gwblPendingDoc = FileUtils.parseJsonWithGson(rs.readString(), GwblRootOfMemosDoc.class);
                if (gwblPendingDoc.data.rows.size() > 0) {
                    bckData.addAll(gwblPendingDoc.data.rows);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckData;
    }

    /**
     * deptid is appended to the path, so the parent unit is chosen by the URL rather than by a
     * parameter, and withuser is "0". The whole raw response is logged at error level under tag
     * "mylog" before parsing.
     */
    private List<ContactData.ContactItemBean> getContact() {
        List<ContactData.ContactItemBean> bckData = new ArrayList<>();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("utype", utype);
        params.addQueryStringParameter("withuser", "0");
        params.addQueryStringParameter("os", "android");
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, "api/uim/units/groupsByFatherId2/" + deptid);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, params);
            if (rs != null) {
                String str = rs.readString();
                Log.e("mylog", "get contact response is " + str);
                ContactData contactData = gson.fromJson(str, ContactData.class);
                // Rows are copied only when the data list is present and non-empty; otherwise the
                // empty list is returned.
                if (contactData.getData() != null && contactData.getData().size() > 0) {
                    bckData.addAll(contactData.getData());
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckData;
    }

    /**
     * Same parsing as getContact, but sends searchValue with ignore "1" to
     * CONTACT_SEARCH_CONTACT_URL.
     */
    private List<ContactData.ContactItemBean> searchContact() {
        List<ContactData.ContactItemBean> bckData = new ArrayList<>();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("searchValue", searchKey);
        params.addQueryStringParameter("os", "android");
        params.addQueryStringParameter("ignore", "1");
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, CONTACT_SEARCH_CONTACT_URL);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, params);
            if (rs != null) {
                String str = rs.readString();
                Log.e("mylog", "get contact response is " + str);
                ContactData contactData = gson.fromJson(str, ContactData.class);
                if (contactData.getData() != null && contactData.getData().size() > 0) {
                    bckData.addAll(contactData.getData());
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckData;
    }

    /**
     * The unit goes out as "unitid" and utype as "type". The reply nests its list one level deeper
     * (data.data), and each level is null-checked before copying.
     */
    private List<ContactMobileData.ContactMobileItemBean> getContactMobile() {
        List<ContactMobileData.ContactMobileItemBean> bckData = new ArrayList<>();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", utype);
        params.addQueryStringParameter("unitid", deptid);
        params.addQueryStringParameter("withuser", "0");
        params.addQueryStringParameter("os", "android");
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, CONTACT_MOBILE_GET_URL);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, params);
            if (rs != null) {
                String str = rs.readString();
                Log.e("mylog", "get contact response is " + str);
                ContactMobileData contactData = gson.fromJson(str, ContactMobileData.class);
                if (contactData.getData() != null && contactData.getData().getData() != null && contactData.getData().getData().size() > 0) {
                    bckData.addAll(contactData.getData().getData());
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckData;
    }

    /**
     * Sends the search text as "key" with fieldname "all" and parses the same nested data.data
     * shape as getContactMobile.
     */
    private List<ContactMobileData.ContactMobileItemBean> searchContactMobile() {
        List<ContactMobileData.ContactMobileItemBean> bckData = new ArrayList<>();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("key", searchKey);
        params.addQueryStringParameter("fieldname", "all");
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, CONTACT_MOBILE_SEARCH_URL);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, params);
            if (rs != null) {
                String str = rs.readString();
                Log.e("mylog", "searchContactMobile response is " + str);
                ContactMobileData contactData = gson.fromJson(str, ContactMobileData.class);
                if (contactData.getData() != null && contactData.getData().getData() != null && contactData.getData().getData().size() > 0) {
                    bckData.addAll(contactData.getData().getData());
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckData;
    }

    /**
     * 获取备忘录详细列表
     *
     * @return
     */
    private GwblDetailOfMemoData.Data getMemosDetail() {
        // Returns null rather than an empty object when the request fails or the reply has no
        // data, so the handler must check for null.
        GwblDetailOfMemoData.Data bckData = null;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", String.valueOf(memoId));
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, OPINION_GET_MEMOS_DETAIL);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, params);
            if (rs != null) {
                GwblDetailOfMemoData gwblMemoDetailList = FileUtils.parseJsonWithGson(rs.readString(), GwblDetailOfMemoData.class);
                if (gwblMemoDetailList.data != null) {
                    bckData = gwblMemoDetailList.data;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckData;
    }

    /**
     * 获取附件列表
     *
     * @return
     */
    private List<GwblFujianData> GetGwblFujianList() {
        // Catches only Exception, which covers the cases the other fetchers list one by one. The
        // list comes from GwblFujianData's own parser of the "data" section, and its return
        // replaces the empty default.
        List<GwblFujianData> backData = new ArrayList<>();
        RequestParams param = new RequestParams();
        param.addQueryStringParameter("method", "getfiles");
        param.addQueryStringParameter("bizid", String.valueOf(flag));
        param.addQueryStringParameter("dataid", dataid);
        param.addQueryStringParameter("filetype", fileType);
        param.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        param = requestUrlParam2Mobile4G(param, BIZDATA_DO_URL);
        HttpUtils httpUtils = new HttpUtils(10000);
        //设置请求缓存，一秒钟请求的数据不变
        httpUtils.configCurrentHttpCacheExpiry(1 * 1000);
        try {

            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.POST, target, param);

            if (rs != null) {
                String str = rs.readString();

                str = StringUtils.getrequestRealTextFromServer(str, "data");
                backData = GwblFujianData.arrayGwblFujianDataFromData(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backData;
    }

    /**
     * 获取相关资料列表
     * @return
     */
    private List<RelmaterialsData.Data> GetGwblRelativeInformationList2021() {
        // Sends method "getfilesForRelmaterials" by POST and parses the full response, not a
        // section.
        List<RelmaterialsData.Data> backData = new ArrayList<>();
        RequestParams param = new RequestParams();
        param.addQueryStringParameter("method", "getfilesForRelmaterials");
        param.addQueryStringParameter("bizid", String.valueOf(flag));
        param.addQueryStringParameter("dataid", dataid);
        param.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        param = requestUrlParam2Mobile4G(param, BIZDATA_DO_URL);
        HttpUtils httpUtils = new HttpUtils(10000);
        //设置请求缓存，一秒钟请求的数据不变
        httpUtils.configCurrentHttpCacheExpiry(1 * 1000);
        try {

            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.POST, target, param);

            if (rs != null) {
                String str = rs.readString();
                // Lowercasing the whole body changes keys and values alike before RelmaterialsData
                // parses it. For example, "FileName":"Report.PDF" becomes "filename":"report.pdf".
                RelmaterialsData rm = RelmaterialsData.objectFromData(str.toLowerCase());
                // A null data list throws NullPointerException, which is caught, leaving the empty
                // default; an empty list also keeps the default.
                if(rm.data.size()>0){
                    backData = rm.data;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backData;
    }


    /**
     * 获取相关资料列表
     *
     * @return
     */
    private List<GwblFujianData> GetGwblRelativeInformationList() {
        // Builds a listview query for fileInfo, filtered by a Base64 condition on bizid and
        // dataid. The response is lowercased, and rows are taken from its data section.
        List<GwblFujianData> backData = new ArrayList<>();
        RequestParams param = new RequestParams();
        param.addQueryStringParameter("listViewFileName", "fileInfo");
        param.addQueryStringParameter("listViewId", "fileInfo");
        param.addQueryStringParameter("fromKeyValues", "");
        param.addQueryStringParameter("fromKeyValuesJson", "");
        param.addQueryStringParameter("fromFilter", "");
        param.addQueryStringParameter("queryFilter", "");
        param.addQueryStringParameter("queryFilterValue", "");
        // resultJsp is already percent-encoded, because it passes into the target string without
        // further encoding.
        param.addQueryStringParameter("resultJsp", "listview%2Ffklistview");
        // For example, flag 12 and dataid "D7" give "BIZID='12' and DATAID='D7' and
        // RELMATERIALS=1", which is then Base64-encoded on one line with NO_WRAP.
        String fromBase64Filter = "BIZID='" + flag + "' and DATAID='" + dataid + "' and RELMATERIALS=1";
        fromBase64Filter = Base64.encodeToString(fromBase64Filter.getBytes(), Base64.NO_WRAP);
        param.addQueryStringParameter("fromBase64Filter", fromBase64Filter);
        param.addQueryStringParameter("order", "asc");
        param.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        param = requestUrlParam2Mobile4G(param, RELATIVE_INFORMATION);
        HttpUtils httpUtils = new HttpUtils(10000);
        //设置请求缓存，一秒钟请求的数据不变
        httpUtils.configCurrentHttpCacheExpiry(1 * 1000);
        try {

            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.POST, target, param);

            if (rs != null) {
                // Lowercasing happens before extraction, so the section keys "data" and "rows"
                // match even if the server capitalises them.
                String str = StringUtils.getrequestRealTextFromServer(rs.readString().toLowerCase(), "data");
                str = StringUtils.getrequestRealTextFromServer(str, "rows");
                backData = GwblFujianData.arrayGwblFujianDataFromData(str);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backData;
    }


    /**
     * 获取会议 名称列表
     *
     * @return
     */
    private List<GwblMeetingNameListData.RowsBean> GetGwblMeetingNameList() {
        // dataid is sent as "ids". Page 1 with 1000 rows fetches the names in one request, and
        // rows replace the empty default only when non-empty.
        List<GwblMeetingNameListData.RowsBean> backData = new ArrayList<>();
        RequestParams param = new RequestParams();
        param.addQueryStringParameter("ids", dataid);
        param.addQueryStringParameter("sort", "id");
        param.addQueryStringParameter("order", "desc");
        param.addQueryStringParameter("page", "1");
        param.addQueryStringParameter("rows", "1000");
        param.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        param = requestUrlParam2Mobile4G(param, MEETING_NAME_LIST);
        HttpUtils httpUtils = new HttpUtils(10000);
        //设置请求缓存，一秒钟请求的数据不变
        httpUtils.configCurrentHttpCacheExpiry(1 * 1000);
        try {

            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, param);

            if (rs != null) {
                String str = StringUtils.getrequestRealTextFromServer(rs.readString(), "data");
                GwblMeetingNameListData backData2 = gson.fromJson(str, GwblMeetingNameListData.class);

                if (backData2.getRows().size() > 0) {
                    backData = backData2.getRows();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backData;
    }

    /**
     * 获取审核意见
     *
     * @return
     */
    private List<GwblAuditOpinionList> getAuditOpinionList() {
        // Three outcomes are possible. The result is null when the data section lacks "opinion",
        // an empty list when the request fails, and otherwise one parsed entry per array element.
        List<GwblAuditOpinionList> backdata = new ArrayList<>();
        RequestParams param = new RequestParams();
        param.addQueryStringParameter("bizid", String.valueOf(flag));
        param.addQueryStringParameter("dataid", dataid);
        param.addQueryStringParameter("formindex", formindex);
        param.addQueryStringParameter("field", field);
        param.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        param = requestUrlParam2Mobile4G(param, OPINIONLIST_URL);
        HttpUtils httpUtils = new HttpUtils(10000);
        //设置请求缓存，一秒钟请求的数据不变
        httpUtils.configCurrentHttpCacheExpiry(1 * 1000);
        try {

            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, param);

            if (rs != null) {
                String str = StringUtils.getrequestRealTextFromServer(rs.readString(), "data");
                // Returning null here lets the handler tell "no opinions" apart from a failed
                // request, which yields an empty list instead.
                if (!str.contains("opinion")) {
                    return null;
                }
                // Each array element is read back as JSON text and parsed by Gson separately, so
                // one entry's shape does not affect the others.
                JSONArray jsonArray2 = new JSONArray(str);
                for (int i = 0; i < jsonArray2.length(); i++) {
                    String gwbllc = jsonArray2.getString(i);
                    GwblAuditOpinionList gwblAuditOpinionList = gson.fromJson(gwbllc, GwblAuditOpinionList.class);
                    backdata.add(gwblAuditOpinionList);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backdata;
    }

    /**
     * 获取自定义的批语选项列表
     */
    private List<GwblAuditOpinionList> GetListCustomOpinios() {
        // Same outcomes as getAuditOpinionList: null without "opinion" text, an empty list on
        // failure, a parsed list otherwise. Only the session id is sent.
        List<GwblAuditOpinionList> backdata = new ArrayList<>();
        RequestParams param = new RequestParams();
        param.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        param = requestUrlParam2Mobile4G(param, OPINION_GET_CUSTOM_OPINIONS);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, param);
            if (rs != null) {
                String str = rs.readString();
                str = StringUtils.getrequestRealTextFromServer(str, "data");
                if (!str.contains("opinion")) {
                    return null;
                }
                JSONArray jsonArray2 = new JSONArray(str);
                for (int i = 0; i < jsonArray2.length(); i++) {
                    String gwbllc = jsonArray2.getString(i);
                    GwblAuditOpinionList gwblAuditOpinionList = gson.fromJson(gwbllc, GwblAuditOpinionList.class);
                    backdata.add(gwblAuditOpinionList);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backdata;
    }


    //查询公文详细
    private List<GwblFromIndexInfoOfChuLiDan> GetFromIndexInfoChulidan() {
        // POSTs unitid, bizid and dataid to GW_FORMEX_QUERY_NEW_URL. From the "data" section it
        // reads "qpfield" into a static config and "qpyj" as an array of forms whose opinion
        // fields arrive as JSON strings.
        List<GwblFromIndexInfoOfChuLiDan> backdata = new ArrayList<>();
        RequestParams param = new RequestParams();
        param.addQueryStringParameter("unitid", unitid);
        param.addQueryStringParameter("bizid", String.valueOf(flag));
        param.addQueryStringParameter("dataid", dataid);
        param.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        param = requestUrlParam2Mobile4G(param, GW_FORMEX_QUERY_NEW_URL);
        HttpUtils httpUtils = new HttpUtils(10000);
        //设置请求缓存，一秒钟请求的数据不变
        httpUtils.configCurrentHttpCacheExpiry(1 * 1000);
        try {

            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.POST, target, param);

            if (rs != null) {
                String str = rs.readString();
                str = StringUtils.getrequestRealTextFromServer(str, "data");
                // Runs before the formindex check, so the static filedConfig is updated even when
                // this method then returns null.
                YCSZFBaseManager.filedConfig = StringUtils.getrequestRealTextFromServer(str, "qpfield");
                str = StringUtils.getrequestRealTextFromServer(str, "qpyj");
                // A qpyj section with no "formindex" text returns null rather than an empty list.
                if (!str.contains("formindex")) {
                    return null;
                }
                JSONArray jsonArray2 = new JSONArray(str);
                for (int i = 0; i < jsonArray2.length(); i++) {
                    String gwbllc = jsonArray2.getString(i);
                    GwblFromIndexInfoOfChuLiDan gwbl = gson.fromJson(gwbllc, GwblFromIndexInfoOfChuLiDan.class);
                    // Gson leaves each opinion field holding its raw string, hence the (String)
                    // casts. Each non-null one is replaced by the list getQpyj parses, so after
                    // this loop the same fields hold lists.
                    if (gwbl.getFgzryj() != null) {
                        List<GwblDetailShyjStep2Data> dl = getQpyj((String) gwbl.getFgzryj());
                        gwbl.setFgzryj(dl);
                    }
                    if (gwbl.getLdps() != null) {
                        List<GwblDetailShyjStep2Data> dl = getQpyj((String) gwbl.getLdps());
                        gwbl.setLdps(dl);
                    }
                    if (gwbl.getZhekyj() != null) {
                        List<GwblDetailShyjStep2Data> dl = getQpyj((String) gwbl.getZhekyj());
                        gwbl.setZhekyj(dl);
                    }
                    if (gwbl.getZryj() != null) {
                        List<GwblDetailShyjStep2Data> dl = getQpyj((String) gwbl.getZryj());
                        gwbl.setZryj(dl);
                    }
                    if (gwbl.getNbyj() != null) {
                        List<GwblDetailShyjStep2Data> dl = getQpyj((String) gwbl.getNbyj());
                        gwbl.setNbyj(dl);
                    }
                    if (gwbl.getBljg() != null) {
                        List<GwblDetailShyjStep2Data> dl = getQpyj((String) gwbl.getBljg());
                        gwbl.setBljg(dl);
                    }
                    if (gwbl.getQfyj() != null) {
                        List<GwblDetailShyjStep2Data> dl = getQpyj((String) gwbl.getQfyj());
                        gwbl.setQfyj(dl);
                    }
                    if (gwbl.getShyj() != null) {
                        List<GwblDetailShyjStep2Data> dl = getQpyj((String) gwbl.getShyj());
                        gwbl.setShyj(dl);
                    }
                    if (gwbl.getQtyj() != null) {
                        List<GwblDetailShyjStep2Data> dl = getQpyj((String) gwbl.getQtyj());
                        gwbl.setQtyj(dl);
                    }
                    backdata.add(gwbl);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backdata;
    }

    //查询签批意见
    private List<GwblDetailShyjStep2Data> getQpyj(String str) {
        // Parses one opinion-array string. CR and LF are removed first, text that is empty or
        // lacks "opinion" gives an empty list, and null entries from Gson are dropped. str must be
        // non-null; callers check this before calling.
        List<GwblDetailShyjStep2Data> backData = new ArrayList<>();
        // Line breaks inside the stored text are removed before parsing, so the JSON arrives as a
        // single line.
        str = str.replaceAll("\r", "").replaceAll("\n", "");
        if (TextUtils.isEmpty(str) || !str.contains("opinion")) {
            return backData;
        }
        JSONArray jsonArray2 = new JSONArray(str);
        for (int i = 0; i < jsonArray2.length(); i++) {
            String gwbllc = jsonArray2.getString(i);
            GwblDetailShyjStep2Data gwblAuditOpinionList = gson.fromJson(gwbllc, GwblDetailShyjStep2Data.class);
            if (gwblAuditOpinionList != null) {
                backData.add(gwblAuditOpinionList);
            }
        }
        return backData;
    }

    /**
     * 获取公文操作历史列表
     *
     * @return
     */
    private List<RowsBean> GetGwblOperatorHistoryList() {
        // POSTs method "listbizobjectlog" with paging to BIZOBJ_LOG_URL. Rows from the "data"
        // section are copied when non-empty, and null rows end in the caught NullPointerException.
        List<RowsBean> backData = new ArrayList<>();
        RequestParams param = new RequestParams();
        param.addQueryStringParameter("method", "listbizobjectlog");
        param.addQueryStringParameter("bizid", String.valueOf(flag));
        param.addQueryStringParameter("dataid", dataid);
        param.addQueryStringParameter("limit", String.valueOf(pageSize));
        param.addQueryStringParameter("page", String.valueOf(pageNum));
        param.addQueryStringParameter("rows", String.valueOf(pageSize));
        param.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        param = requestUrlParam2Mobile4G(param, BIZOBJ_LOG_URL);
        HttpUtils httpUtils = new HttpUtils();

        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.POST, target, param);
            if (rs != null) {
                String str = rs.readString();
                str = StringUtils.getrequestRealTextFromServer(str, "data");
                GwblOperatorListData gwblOpeListData = gson.fromJson(str, GwblOperatorListData.class);

                if (gwblOpeListData.getRows().size() > 0) {
                    backData.addAll(gwblOpeListData.getRows());
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backData;
    }

    private AskForLeaveHistoryData.Data GetAskForLeaveOfOperatorHistoryList() {
        // Returns null, not an empty object, both on failure and when the log has no rows.
        AskForLeaveHistoryData.Data backData = null;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("leaveid", leaveid);
        // A fixed page 1 with 1000 rows fetches the whole log in one request.
        params.addQueryStringParameter("page", "1");
        params.addQueryStringParameter("rows", "1000");
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, ASK_FOR_LEAVE_LOG_URL);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, params);
            if (rs != null) {
                String str = rs.readString();
                str = StringUtils.getrequestRealTextFromServer(str, "data");

                AskForLeaveHistoryData.Data gwblAskForLeaveList = gson.fromJson(str, AskForLeaveHistoryData.Data.class);

                if (gwblAskForLeaveList.rows.size() > 0) {
                    backData = gwblAskForLeaveList;
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backData;
    }

    public void parserJsonArray(String jsonData) {
        JsonParser parser = new JsonParser();
        JsonArray jsonArray = parser.parse(jsonData).getAsJsonArray();
        for (JsonElement item : jsonArray) {
            JsonObject object = item.getAsJsonObject();
            JsonArray array = object.getAsJsonArray();
        }
    }

    /**
     * uploadFile
     *
     * @return
     */
    private String UploadFileToServer() {
        // POSTs straight to ycszf4GFILEUP2SERVER with plain query parameters and the file as a
        // body part. It does not use requestUrlParam2Mobile4G, which keeps only query parameters
        // and would drop the file. The client retries up to 2 times and has a 10000 ms cache
        // expiry.
        RequestParams param = new RequestParams();
        param.addQueryStringParameter("method", "uploadfile");
        param.addQueryStringParameter("bizid", String.valueOf(flag));
        param.addQueryStringParameter("dataid", dataid);
        param.addQueryStringParameter("filetype", fileType);
        param.addQueryStringParameter("log", "1");
        param.addBodyParameter("file", new File(filepath));
        param.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszf4GFILEUP2SERVER;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(10000L);
        httpUtils.configRequestRetryCount(2);
        try {
            // send is asynchronous, so the outcome reaches filecallback and this method returns ""
            // before the upload completes.
            httpUtils.send(HttpMethod.POST, target, param, filecallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 上传文件流
     *
     * @return
     */
    private String AttachFileToServer() {
        // Same direct upload as UploadFileToServer, plus fileName (the URL-encoded original name)
        // and usefor "isAndroid". The file part is labelled multipart/form-data, and the client
        // retries up to 2 times.
        RequestParams param = new RequestParams();
        param.addQueryStringParameter("method", "uploadfile");
        param.addQueryStringParameter("bizid", String.valueOf(flag));
        param.addQueryStringParameter("dataid", dataid);
        try {
            param.addQueryStringParameter("fileName", URLEncoder.encode(OriginalFilename, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        param.addQueryStringParameter("usefor", "isAndroid");
        param.addQueryStringParameter("filetype", fileType);
        param.addQueryStringParameter("log", "1");
        param.addBodyParameter("file", new File(filepath), "multipart/form-data");
        param.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszf4GFILEUP2SERVER;
        HttpUtils httpUtils = new HttpUtils("UTF-8");
        httpUtils.configRequestRetryCount(2);
        try {
            httpUtils.send(HttpMethod.POST, target, param, filecallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取可编辑字段配置
     *
     * @return
     */
    private String GetFromEditField() {
        // GETs FIELDCONFIG_URL with fieldconfig sent as "fc" and returns the "body" text, or "" on
        // failure.
        String result = "";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("fc", fieldconfig);
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, FIELDCONFIG_URL);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, params);
            if (rs != null) {
                result = rs.readString();
                result = StringUtils.getrequestRealTextFromServer(result, "body");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取消息标题提示
     *
     * @return
     */
    private GwblHitTitleInfo GetHintTitleInfo() {
        // Parses the "data" section straight into GwblHitTitleInfo; the result stays null on
        // failure or when Gson returns null.
        GwblHitTitleInfo backData = null;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("bizid", String.valueOf(flag));
        params.addQueryStringParameter("dataid", dataid);
        params.addQueryStringParameter("tasktype", tasktype);
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, OPINION_GET_HINT_TITLE_INFO);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, params);
            if (rs != null) {
                String str = rs.readString();
                str = StringUtils.getrequestRealTextFromServer(str, "data");
                backData = gson.fromJson(str, GwblHitTitleInfo.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backData;
    }

    /**
     * 获取会议通知详情
     */
    private MeetingDetailInfoData GetMeetingDetailInfo() {
        // Sends a fixed bizid "6" with dataid by GET and parses the "data" section with
        // MeetingDetailInfoData's own parser; the result is null on failure.
        MeetingDetailInfoData backData = null;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "getbizdata4view");
        params.addQueryStringParameter("bizid", "6");
        params.addQueryStringParameter("dataid", dataid);
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, BIZDATA_DO_URL);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, params);
            if (rs != null) {
                String str = rs.readString();
                str = StringUtils.getrequestRealTextFromServer(str, "data");
                backData = MeetingDetailInfoData.objectFromData(str);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backData;
    }

    /**
     * 获取处理单的操作按钮
     */
    private List<GwblChulidanOperatorButton.DataBean> getChulidanOperatorButton() {
        // Sends flag and dataid as bizId and bizKey to the taskoperations path, with a 10000 ms
        // timeout and a one-second cache expiry.
        List<GwblChulidanOperatorButton.DataBean> backData = new ArrayList<GwblChulidanOperatorButton.DataBean>();
        RequestParams par = new RequestParams();
        par.addQueryStringParameter("bizId", String.valueOf(flag));
        par.addQueryStringParameter("bizKey", dataid);
        par.addQueryStringParameter("formindex", formindex);
        par.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        par = requestUrlParam2Mobile4G(par, taskoperations);
        HttpUtils httpUtils = new HttpUtils(10000);
        //设置请求缓存，一秒钟请求的数据不变
        httpUtils.configCurrentHttpCacheExpiry(1 * 1000);
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, par);
            if (rs != null) {
                String str = rs.readString();
                // A response without the text "id" anywhere returns null rather than an empty
                // list.
                if (!str.contains("id")) {
                    return null;
                }
                GwblChulidanOperatorButton gwblOpeButton = gson.fromJson(str, GwblChulidanOperatorButton.class);
                if (gwblOpeButton.getData().size() > 0) {
                    backData.addAll(gwblOpeButton.getData());
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backData;
    }

    /**
     * 获取办结签报意见的意见(JSON)格式
     */
    private List<GwblDetailShyjStep1Data> GetDetailOfShyj() {
        // For each row of the "data" array, parses the shyj and qfyj strings into separate lists
        // and wraps them in a new GwblDetailShyjStep1Data.
        List<GwblDetailShyjStep1Data> backData1 = new ArrayList<GwblDetailShyjStep1Data>();
        List<GwblDetailShyjStep2Data> shyjs = new ArrayList<GwblDetailShyjStep2Data>();
        List<GwblDetailShyjStep2Data> qfyjs = new ArrayList<GwblDetailShyjStep2Data>();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "getfiles");
        params.addQueryStringParameter("bizid", String.valueOf(flag));
        params.addQueryStringParameter("dataid", dataid);
        params.addQueryStringParameter("unitid", unitid);
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, BIZDATA_DO_URL);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.POST, target, params);
            if (rs != null) {
                String str = rs.readString();
                str = StringUtils.getrequestRealTextFromServer(str, "data");
                JSONArray jsonArray = new JSONArray(str);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // New lists for every row, so each output entry owns its own lists and earlier
                    // rows are never changed.
                    shyjs = new ArrayList<GwblDetailShyjStep2Data>();
                    qfyjs = new ArrayList<GwblDetailShyjStep2Data>();
                    String shyj = jsonArray.getString(i);
                    GwblDetailShyjStep1DataAuto gwblshyjs = gson.fromJson(shyj, GwblDetailShyjStep1DataAuto.class);
                    String stringshyj = gwblshyjs.getShyj();
                    // Null or empty strings are skipped, so that row gets an empty list rather
                    // than a parse error.
                    if (stringshyj != null && !stringshyj.equals("")) {
                        JSONArray jsonArray2 = new JSONArray(stringshyj);
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            String jsonshyj = jsonArray2.getString(j);
                            GwblDetailShyjStep2Data gwblshyj = gson.fromJson(jsonshyj, GwblDetailShyjStep2Data.class);
                            shyjs.add(gwblshyj);
                        }
                    }
                    String stringqfyj = gwblshyjs.getQfyj();
                    if (stringqfyj != null && !stringqfyj.equals("")) {
                        JSONArray jsonArray3 = new JSONArray(stringqfyj);
                        for (int k = 0; k < jsonArray3.length(); k++) {
                            String jsonqfyj = jsonArray3.getString(k);
                            GwblDetailShyjStep2Data gwblqfyj = gson.fromJson(jsonqfyj, GwblDetailShyjStep2Data.class);
                            qfyjs.add(gwblqfyj);
                        }
                    }
                    GwblDetailShyjStep1Data gwblsubjs = new GwblDetailShyjStep1Data();
                    gwblsubjs.setShyj(shyjs);
                    gwblsubjs.setQfyj(qfyjs);
                    backData1.add(gwblsubjs);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backData1;
    }

    /**
     * 提交办结签报操作信息到服务器
     */
    private String SendChuLiDanDetailToServer() {
        // Saves the form through method "savebizdata". It returns the raw "data" text only when
        // that text parses to a result with a non-empty id, and "" otherwise.
        String bckStr = "";
        GwblsavebizdataResult chuliheader;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "savebizdata");
        params.addQueryStringParameter("bizid", String.valueOf(flag));
        params.addQueryStringParameter("dataid", dataid);
        try {
            params.addQueryStringParameter("btnname", URLEncoder.encode(btnname, "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        params.addQueryStringParameter("btnid", btnid);
        params.addQueryStringParameter("inner", "true");
        params.addQueryStringParameter("ids", dataid);
        params.addQueryStringParameter("id", dataid);
        params.addQueryStringParameter("linkquery", "1");
        params.addQueryStringParameter("filetypes", "0");
        params.addQueryStringParameter("unitid", unitid);
        params.addQueryStringParameter("fieldconfig", fieldconfig);
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        // Each listed name adds one getter's value from clddata; names with no branch are skipped.
        // Only oa_title has CR and LF removed.
        for (String str : editfieldslist) {
            if (str.equals("security")) {
                params.addQueryStringParameter("security", clddata.getSecurity());
            } else if (str.equals("urgen")) {
                params.addQueryStringParameter("urgen", clddata.getUrgen());
            } else if (str.equals("oa_title")) {
                String oa_title = clddata.getOa_title();
                oa_title = oa_title.replaceAll("\r", "").replaceAll("\n", "");
                params.addQueryStringParameter("oa_title", oa_title);
            } else if (str.equals("mainsend")) {
                params.addQueryStringParameter("mainsend", clddata.getMainsend());
            } else if (str.equals("subsend")) {
                params.addQueryStringParameter("subsend", clddata.getSubsend());
            } else if (str.equals("unitName")) {
                params.addQueryStringParameter("unitName", clddata.getUnitName());
            } else if (str.equals("ngsj")) {
                params.addQueryStringParameter("ngsj", clddata.getNgsj());
            } else if (str.equals("printcount")) {
                params.addQueryStringParameter("printcount", clddata.getPrintcount());
            } else if (str.equals("sequence")) {
                params.addQueryStringParameter("sequence", clddata.getSequence());
            }
        }
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, BIZDATA_DO_URL);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.POST, target, params);
            if (rs != null) {
                String str = rs.readString();
                str = StringUtils.getrequestRealTextFromServer(str, "data");
                chuliheader = gson.fromJson(str, GwblsavebizdataResult.class);
                // A null parse or an empty id returns "" straight away; only a saved record's data
                // text is passed on.
                if (chuliheader == null || chuliheader.getId() == null || chuliheader.getId().equals(""))
                    return bckStr;
                else {
                    bckStr = str;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckStr;
    }

    /**
     * 提交办结签报操作信息到服务器-联系我们的办结单
     */
    private String SendChuLiDanDetailToServer2() {
        // Same save request as SendChuLiDanDetailToServer, filled from clddata2 with its own field
        // names.
        String bckStr = "";
        GwblsavebizdataResult chuliheader;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "savebizdata");
        params.addQueryStringParameter("bizid", String.valueOf(flag));
        params.addQueryStringParameter("dataid", dataid);
        try {
            params.addQueryStringParameter("btnname", URLEncoder.encode(btnname, "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        params.addQueryStringParameter("btnid", btnid);
        params.addQueryStringParameter("inner", "true");
        params.addQueryStringParameter("ids", dataid);
        params.addQueryStringParameter("id", dataid);
        params.addQueryStringParameter("linkquery", "1");
        params.addQueryStringParameter("filetypes", "0");
        params.addQueryStringParameter("unitid", unitid);
        params.addQueryStringParameter("fieldconfig", fieldconfig);
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        for (String str : editfieldslist) {
            if (str.equals("security")) {
                params.addQueryStringParameter("security", clddata2.getSecurity());
            }  else if(str.equals("unitName")){
                // unitName and oa_title have CR and LF removed before sending; the other values go
                // out as they are.
                params.addQueryStringParameter("unitName", clddata2.getUnitName().replaceAll("\r","").replaceAll("\n", ""));
            } else if (str.equals("cpy")) {
                // cpy is converted with String.valueOf, so it goes out as text whatever its type.
                params.addQueryStringParameter("cpy", String.valueOf(clddata2.getCpy()));
            } else if (str.equals("djsj")) {
                params.addQueryStringParameter("djsj", clddata2.getDjsj());
            } else if (str.equals("oa_title")) {
                String oa_title = clddata2.getOa_title();
                oa_title = oa_title.replaceAll("\r","").replaceAll("\n", "");
                params.addQueryStringParameter("oa_title", oa_title);
            }else if(str.equals("assDocSeq")){
                // A null assDocSeq is sent as an empty string, not omitted.
                String body = clddata2.getAssDocSeq()!=null?clddata2.getAssDocSeq().toString():"";
                params.addQueryStringParameter("assDocSeq",body);
            }
            else if (str.equals("sequence")) {
                params.addQueryStringParameter("sequence", clddata2.getSequence());
            }
        }
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, BIZDATA_DO_URL);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.POST, target, params);
            if (rs != null) {
                String str = rs.readString();
                str = StringUtils.getrequestRealTextFromServer(str, "data");
                chuliheader = gson.fromJson(str, GwblsavebizdataResult.class);
                // If Gson returns null, getId throws NullPointerException, which is caught, so the
                // method still returns "".
                if (chuliheader.getId() == null || chuliheader.getId().equals("")) return bckStr;
                else {
                    bckStr = str;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckStr;
    }

    /**
     * 获取办结签报单位
     *
     * @return
     */
    private List<GwblGetUnitData> GetChulidanUnit() {
        // POSTs to GW_FORMEX_UNIT_URL. A response without "unitid" returns null; otherwise the
        // "data" section is parsed by GwblGetUnitData's own parser.
        List<GwblGetUnitData> bckData = new ArrayList<>();
        RequestParams param = new RequestParams();
        param.addQueryStringParameter("unitid", unitid);
        param.addQueryStringParameter("bizid", String.valueOf(flag));
        param.addQueryStringParameter("dataid", dataid);
        param.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        param = requestUrlParam2Mobile4G(param, GW_FORMEX_UNIT_URL);
        HttpUtils httpUtils = new HttpUtils();

        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.POST, target, param);
            if (rs != null) {
                String str = rs.readString();
                if (!str.contains("unitid")) {
                    return null;
                }
                bckData = GwblGetUnitData.arrayGwblGetUnitDataFromData(StringUtils.getrequestRealTextFromServer(str, "data"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckData;
    }

    /**
     * 完全拼接url链接
     *
     * @param url
     * @param linkcondition
     * @return
     */
    public static String get4GDownloadFileUrl(String url, String linkcondition) {
        // Returns doAddUrlParam's Base64 text, not a plain URL. StringUtils.URLRequest splits
        // linkcondition into a map, which is rebuilt behind url with the session id, a random
        // value and os=android.
        Map<String, String> params = StringUtils.URLRequest(linkcondition);
        return doAddUrlParam(url, params);
    }


    /**
     * 下载文件
     *
     * @param url
     * @param target
     * @param callback
     */
    public void downloadFile(String url, String target, RequestCallBack<File> callback) {
        // xUtils download with autoResume false and autoRename true; the callback receives the
        // downloaded File.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(url, target, false, true, callback);
    }

    /**
     * 参数编码处理
     *
     * @param url
     * @param params1
     * @return
     */
    public static String doAddUrlParam(String url, Map<String, String> params1) {
        // For example, url "opinion" with {dataids=5} gives "opinion?dataids=5", then
        // "&AppSSOSessionID=<guid>" when the session id is not blank, then
        // "&_=<random>&os=android". The whole string is Base64-encoded.
        StringBuffer sb = new StringBuffer();

        for (Map.Entry<String, String> entry : params1.entrySet()) {
            // Values are joined without encoding; any encoding must be applied beforehand, as the
            // callers do for btnname and non-ASCII map values.
            sb.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        // Drops the trailing '&'. params1 must have at least one entry, since an empty map makes
        // substring(0, -1) throw.
        url = url + "?" + sb.toString().substring(0, sb.toString().length() - 1);
        if (org.apache.commons.lang.StringUtils.isNotBlank(YCSZFBaseManager.getGUID())) {
            url += "&" + "AppSSOSessionID" + "=" + YCSZFBaseManager.getGUID();
        }
        // Math.random makes the text differ on every call, even for identical parameters.
        url += "&_=" + Math.random() + "&os=android";
        // NO_WRAP keeps the Base64 on one line so it can be a single query value.
        return Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
    }

    /**
     * 参数编码处理
     *
     * @param url
     * @param params1
     * @return
     */
    public static String doAddUrlParam2(String url, Map<String, String> params1) {
        // Identical to doAddUrlParam except for Base64.DEFAULT, which breaks the output into lines
        // and ends it with a newline. Its only user here sends the value as a body parameter.
        StringBuffer sb = new StringBuffer();

        for (Map.Entry<String, String> entry : params1.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        url = url + "?" + sb.toString().substring(0, sb.toString().length() - 1);
        if (org.apache.commons.lang.StringUtils.isNotBlank(YCSZFBaseManager.getGUID())) {
            url += "&" + "AppSSOSessionID" + "=" + YCSZFBaseManager.getGUID();
        }
        url += "&_=" + Math.random() + "&os=android";
        return Base64.encodeToString(url.getBytes(), Base64.DEFAULT);
    }

    /**
     * 数据请求前参数处理
     *
     * @return
     */
    public static RequestParams requestUrlParam2Mobile4G(RequestParams params1, String path) {
        // Keeps only query-string parameters of params1; body parts such as files are left out.
        // The HashMap makes the parameter order in the target unspecified and keeps only the last
        // value of a repeated name.
        RequestParams params = new RequestParams();
        Map<String, String> rmap = new HashMap<String, String>();
        for (NameValuePair nv : params1.getQueryStringParams()) {
            rmap.put(nv.getName(), nv.getValue());
        }
        // The returned params carry nothing but this one "target" value; callers send them to
        // ycszfServer4GmobileUrl.
        params.addQueryStringParameter("target", doAddUrlParam(path, rmap));
        return params;
    }

    /**
     * 数据请求前参数处理
     *
     * @return
     */
    public static RequestParams requestUrlParam2Mobile4GParam(RequestParams params1, String path) {
        // Same packing as requestUrlParam2Mobile4G, but the target goes into the body through
        // doAddUrlParam2, so it needs a POST to reach the server.
        RequestParams params = new RequestParams();
        Map<String, String> rmap = new HashMap<String, String>();
        for (NameValuePair nv : params1.getQueryStringParams()) {
            rmap.put(nv.getName(), nv.getValue());
        }
        params.addBodyParameter("target", doAddUrlParam2(path, rmap));
        return params;
    }

    /**
     * 执行操作
     *
     * @return
     */
    private String doNextOperator() {
        // Sends bizid, dataid (also as ids), btnname and mapParam to param_url. It returns the
        // "data" text, or "" on failure; btnname and remindTitle must be non-null.
        String resultStr = "";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("bizid", String.valueOf(flag));
        params.addQueryStringParameter("dataid", dataid);
        params.addQueryStringParameter("ids", dataid);
        try {
            params.addQueryStringParameter("btnname", URLEncoder.encode(btnname, "utf-8"));
            // Only the end-task path carries signnote, URL-encoded, under both operationdesc and
            // toID.
            if (param_url.equals(OPINION_END_TASK)) {
                params.addQueryStringParameter("operationdesc", URLEncoder.encode(signnote, "utf-8"));
                params.addQueryStringParameter("toID", URLEncoder.encode(signnote, "utf-8"));
            }
            // Any value of remindTitle other than "0" turns on an IM reminder whose message names
            // that title, while "0" means no reminder. remindTitle must be non-null.
            if (!remindTitle.equals("0")) {
                params.addQueryStringParameter("remindtype", "im");
                // For example, remindTitle "年度报告" gives "您有一条标题为《年度报告》的待办任务需要处理", which is
                // URL-encoded before it is packed.
                params.addQueryStringParameter("remindmsg", URLEncoder.encode("您有一条标题为《" + remindTitle + "》的待办任务需要处理", "utf-8"));
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        // Each mapParam entry is encoded the same way as in GetSubmit2GroupTree, so only values
        // with non-ASCII characters are URL-encoded.
        for (Map.Entry<String, String> entry : mapParam.entrySet()) {
            try {
                if (entry.getValue().getBytes().length != entry.getValue().length()) {
                    params.addQueryStringParameter(entry.getKey(), URLEncoder.encode(entry.getValue(), "utf-8"));
                } else {
                    params.addQueryStringParameter(entry.getKey(), entry.getValue());
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String target = ycszfServer4GmobileUrl;
        // GET unless btnname is "拒签". In that case signnote is added without encoding and the
        // request switches to POST.
        HttpMethod httpMethod = HttpMethod.GET;
        if (org.apache.commons.lang.StringUtils.isNotEmpty(btnname)) {
            if (btnname.equals("拒签")) {
                params.addQueryStringParameter("signnote", signnote);
                httpMethod = HttpMethod.POST;
            }
        }
        // Packing happens after the method choice, so the "拒签" signnote also ends up inside the
        // Base64 target.
        params = requestUrlParam2Mobile4G(params, param_url);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(httpMethod, target, params);
            if (rs != null) {
                String str = rs.readString();

                str = StringUtils.getrequestRealTextFromServer(str, "data");
                resultStr = str;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    /**
     * 执行操作后的下一步操作流程的人员数据
     *
     * @return
     */
    private String doNextActivity() {
        // Builds the next-step submission and POSTs it with the target in the body. It returns the
        // "data" text, or "" on failure.
        String resultStr = "";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("bizid", String.valueOf(flag));
        params.addQueryStringParameter("uids", uids);
        params.addQueryStringParameter("dataid", dataid);
        params.addQueryStringParameter("ids", dataid);
        // remindtype is added here and again inside the unames branch; the HashMap in the packer
        // keeps one, and the values are the same.
        params.addQueryStringParameter("remindtype", remindtype);
        Iterator<Entry<String, String>> iter = mapParam.entrySet().iterator();
        try {
            // Only when unames is non-empty are the selected users' types, URL-encoded names, an
            // empty processid and remindmsg (as operationdesc) added.
            if (!TextUtils.isEmpty(unames)) {
                params.addQueryStringParameter("utypes", utypes);
                // The one-argument URLEncoder.encode uses the platform default charset, while the
                // other values here use "utf-8" explicitly.
                params.addQueryStringParameter("unames", URLEncoder.encode(unames));
                params.addQueryStringParameter("processid", "");
                params.addQueryStringParameter("remindtype", remindtype);
                params.addQueryStringParameter("operationdesc", remindmsg);

            }
            /********* 有消息提醒时请求接口要加此参数 **************/
            if (!TextUtils.isEmpty(remindtype)) {
                // remindmsg is encoded only when remindtype is set. A null remindmsg would throw
                // NullPointerException, which the UnsupportedEncodingException catch does not
                // handle.
                params.addQueryStringParameter("remindmsg", URLEncoder.encode(remindmsg, "utf-8"));
            }
            // The same encoded btnname is sent as both operationname and btnname.
            params.addQueryStringParameter("operationname", URLEncoder.encode(btnname, "utf-8"));
            params.addQueryStringParameter("btnname", URLEncoder.encode(btnname, "utf-8"));

            while (iter.hasNext()) {
                Entry<String, String> entry = iter.next();
                if (entry.getValue().getBytes().length != entry.getValue().length()) {
                    params.addQueryStringParameter(entry.getKey(), URLEncoder.encode(entry.getValue(), "utf-8"));
                } else {
                    params.addQueryStringParameter(entry.getKey(), entry.getValue());
                }
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }


        params.addQueryStringParameter("btnid", btnid);
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        // A "targetaction" entry in mapParam replaces OPINION_DO_NEXT_ACTIVITY as the path. The
        // loop above has already copied that entry into the parameters as well.
        params = mapParam.containsKey("targetaction") ? requestUrlParam2Mobile4GParam(params, mapParam.get("targetaction")) : requestUrlParam2Mobile4GParam(params, OPINION_DO_NEXT_ACTIVITY);
        HttpUtils httpUtils = new HttpUtils();
        try {
            // POST is needed because requestUrlParam2Mobile4GParam put the target in the body.
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.POST, target, params);
            if (rs != null) {
                String str = rs.readString();

                str = StringUtils.getrequestRealTextFromServer(str, "data");
                resultStr = str;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    /**
     * 获取单位下的分组及人员
     *
     * @return
     */
    private List<GwblPersonInfoUnderGroup.ChildrenBean> GetPersonInfoUnderGroup() {
        // Same endpoint and parameters as GetMyGroupsInfo (hideRoot "true", withuser "1"); the
        // "data" section is parsed into ChildrenBean entries instead.
        List<GwblPersonInfoUnderGroup.ChildrenBean> bckData = new ArrayList<GwblPersonInfoUnderGroup.ChildrenBean>();
        RequestParams param = new RequestParams();
        param.addQueryStringParameter("utype", utype);
        param.addQueryStringParameter("hideRoot", "true");
        param.addQueryStringParameter("withuser","1");
        param.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        param = requestUrlParam2Mobile4G(param, OPINION_GET_GROUPS_INFO + unitid);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, param);
            if (rs != null) {
                String str = rs.readString();

                bckData = GwblPersonInfoUnderGroup.ChildrenBean.arrayChildrenBeanFromData(StringUtils.getrequestRealTextFromServer(str, "data"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckData;
    }

    /**
     * 获取操作后的人员信息列表
     *
     * @return
     */
    private List<GwblOperatorPerson> GetOperatorPerson() {
        // Sends bizid, dataid, ids, the encoded btnname, btnid, linkquery and all mapParam entries
        // by GET, then parses the "data" section into the next-step users.
        List<GwblOperatorPerson> bckData = new ArrayList<GwblOperatorPerson>();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("bizid", String.valueOf(flag));
        params.addQueryStringParameter("dataid", dataid);
        params.addQueryStringParameter("ids", dataid);
        try {
            params.addQueryStringParameter("btnname", URLEncoder.encode(btnname, "utf-8"));
            for (Entry<String, String> entry : mapParam.entrySet()) {
                if (entry.getValue().getBytes().length != entry.getValue().length()) {
                    params.addQueryStringParameter(entry.getKey(), URLEncoder.encode(entry.getValue(), "utf-8"));
                } else {
                    params.addQueryStringParameter(entry.getKey(), entry.getValue());
                }
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }


        params.addQueryStringParameter("btnid", btnid);
        params.addQueryStringParameter("linkquery", "1");
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        // String.valueOf makes a null dataid the text "null" in the path instead of throwing.
        params = requestUrlParam2Mobile4G(params, "wf/runtime/nextactivities/" + String.valueOf(dataid));
        HttpUtils httpUtils = new HttpUtils(10000);
        //设置请求缓存，一秒钟请求的数据不变
        httpUtils.configCurrentHttpCacheExpiry(1 * 1000);
        try {
            ResponseStream rs = httpUtils.sendSync(HttpMethod.GET, target, params);
            if (rs != null) {
                String str = rs.readString();
                str = StringUtils.getrequestRealTextFromServer(str, "data");

                bckData = GwblOperatorPerson.arrayGwblOperatorPersonFromData(str);

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckData;
    }

    /**
     * 根据角色ID获取人员信息
     *
     * @return
     */
    private List<GwblOperatorPersonByRoleId> GetOperatorPersonByRole() {
        // Only the session id is sent; the role is chosen by appending roleId to the path.
        List<GwblOperatorPersonByRoleId> bckData = new ArrayList<>();
        RequestParams param = new RequestParams();
        param.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        param = requestUrlParam2Mobile4G(param, OPINION_GET_PEOPLE_BY_ROLE_ID + roleId);
        HttpUtils httpUtils = new HttpUtils(10000);
        //设置请求缓存，一秒钟请求的数据不变
        httpUtils.configCurrentHttpCacheExpiry(1 * 1000);
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, param);
            if (rs != null) {
                String str = rs.readString();
                str = StringUtils.getrequestRealTextFromServer(str, "data");
                bckData = GwblOperatorPersonByRoleId.arrayGwblOperatorPersonByRoleIdFromData(str);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckData;
    }

    /**
     * 获取科室信息列表，单位下的所有分组（科室、部门）
     *
     * @return
     */
    private List<GwblSubMyGroup> GetMyGroupsInfo() {
        // Appends unitid to OPINION_GET_GROUPS_INFO and asks with hideRoot "true" and withuser
        // "1". The "data" section is parsed into GwblSubMyGroup entries.
        List<GwblSubMyGroup> bckData = new ArrayList<GwblSubMyGroup>();
        RequestParams param = new RequestParams();
        param.addQueryStringParameter("hideRoot", "true");
        param.addQueryStringParameter("utype", utype);
        param.addQueryStringParameter("withuser","1");
        param.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        param = requestUrlParam2Mobile4G(param, OPINION_GET_GROUPS_INFO + unitid);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.GET, target, param);
            if (rs != null) {
                String str = rs.readString();
                bckData = GwblSubMyGroup.arrayGwblSubMyGroupFromData(StringUtils.getrequestRealTextFromServer(str, "data"));
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckData;
    }

    /**
     * POSTs to DELOPINION_URL and returns the "data" text, or "" on failure.
     */
    private String DeleteMyopinion(){
        String bckString = "";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("bizid", String.valueOf(flag));
        params.addQueryStringParameter("id", opinionid);
        params.addQueryStringParameter("dataid", dataid);
        params.addQueryStringParameter("formindex", formindex);
        // For example, unitid "U1", dataid "D9", flag 3 and formindex "0" give
        // "oa_gw_formex-unitid:U1,dataid:D9,bizid:3,formindex:0", which is Base64-encoded with
        // NO_WRAP.
        String plainLinkCondition = "oa_gw_formex-unitid:"+unitid+",dataid:"+dataid+",bizid:"+String.valueOf(flag)+",formindex:"+formindex;
        plainLinkCondition = Base64.encodeToString(plainLinkCondition.getBytes(),Base64.NO_WRAP);

        params.addQueryStringParameter("linkcondition", plainLinkCondition);
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, DELOPINION_URL);
        HttpUtils httpUtils = new HttpUtils();
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.POST, target, params);
            if (rs != null) {
                String str = rs.readString();

                bckString = StringUtils.getrequestRealTextFromServer(str, "data").toString();

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckString;
    }

    /**
     * 编辑意见上传到服务器
     */
    private String UpdateOpinion2Server() {
        // POSTs the edited opinion to OPINION_EDIT_URL. It returns the "data" text, or "" on
        // failure; a null opinion or btnname throws before any request.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", opinionid);
        params.addQueryStringParameter("dataids",dataid);

        // Line breaks are removed, but the opinion is otherwise added without URL-encoding, unlike
        // btnname below.
        String opinion = this.opinion.replaceAll("\r", "").replaceAll("\n", "");
        params.addQueryStringParameter("opinion", opinion);

        // The opinionField argument of DoEditMyopinion is sent under the name "field".
        params.addQueryStringParameter("field", fileId);
        params.addQueryStringParameter("unitid", unitid);

        params.addQueryStringParameter("bizid", String.valueOf(flag));
        params.addQueryStringParameter("formindex", formindex);

        try {
            params.addQueryStringParameter("btnname", URLEncoder.encode(btnname, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String plainLinkCondition = "oa_gw_formex-unitid:" + unitid + ",dataid:" + dataid
                + ",bizid:" + String.valueOf(flag) + ",formindex:" + formindex;
        plainLinkCondition = Base64.encodeToString(plainLinkCondition.getBytes(),
                Base64.NO_WRAP);
        // The same encoded condition is sent under three names: linkcondition, linkcondition_ and
        // linkconditionPe.
        params.addQueryStringParameter("linkcondition", plainLinkCondition);
        params.addQueryStringParameter("linkcondition_", plainLinkCondition);
        params.addQueryStringParameter("linkconditionPe", plainLinkCondition);
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        params = requestUrlParam2Mobile4G(params, OPINION_EDIT_URL);

        HttpUtils httpUtils = new HttpUtils();
        String bckString = "";
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.POST, target, params);

            if (rs != null) {
                String str = rs.readString();
                bckString = StringUtils.getrequestRealTextFromServer(str, "data").toString();

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckString;
    }

    /**
     * 添加意见到服务器
     */
    private String InsertOpinion2Server() {
        // Same parameters as UpdateOpinion2Server except that no "id" is sent, and the path is the
        // literal "opinion" instead of OPINION_EDIT_URL.
        RequestParams params = new RequestParams();

        params.addQueryStringParameter("dataids",dataid);
        String opinion = this.opinion.replaceAll("\r", "").replaceAll("\n", "");
        params.addQueryStringParameter("opinion", opinion);

        // As in UpdateOpinion2Server, the opinionField argument is sent under the name "field".
        params.addQueryStringParameter("field", fileId);
        params.addQueryStringParameter("unitid", unitid);

        params.addQueryStringParameter("bizid", String.valueOf(flag));
        params.addQueryStringParameter("formindex", formindex);

        try {
            params.addQueryStringParameter("btnname", URLEncoder.encode(btnname, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String plainLinkCondition = "oa_gw_formex-unitid:" + unitid + ",dataid:"
                + dataid + ",bizid:" + String.valueOf(flag) + ",formindex:" + formindex;
        plainLinkCondition = Base64.encodeToString(plainLinkCondition.getBytes(),Base64.NO_WRAP);
        params.addQueryStringParameter("linkcondition", plainLinkCondition);
        params.addQueryStringParameter("linkcondition_", plainLinkCondition);
        params.addQueryStringParameter("linkconditionPe", plainLinkCondition);
        params.addQueryStringParameter("m_sessionid", YCSZFBaseManager.getGUID());
        String target = ycszfServer4GmobileUrl;
        // The literal path "opinion" is packed into the target like any constant path.
        params = requestUrlParam2Mobile4G(params, "opinion");

        HttpUtils httpUtils = new HttpUtils();
        String bckString = "";
        try {
            ResponseStream rs = httpUtils.sendSync(HttpRequest.HttpMethod.POST, target, params);

            if (rs != null) {
                String str = rs.readString();
                bckString = StringUtils.getrequestRealTextFromServer(str, "data").toString();

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bckString;
    }
}
