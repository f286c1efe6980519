/*
 * Maps a paged list response, a total count plus an array of rows, onto Java objects through Gson
 * reflection, with getters and setters on both the wrapper and the nested RowsBean. The wrapper
 * and RowsBean each offer the same four static factories. Each set can parse one object or an
 * array, and in the keyed forms first parse an outer object with org.json, take the text under a
 * key and hand it to Gson. So callers can parse a whole response, or a lone row or row array
 * without the wrapper. No state is shared between calls, because each call creates a fresh Gson.
 */
package com.galvovex.jh.MobileOffice.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMeetListData {

    /**
     * Copied from the JSON "total" key as given; nothing here compares it with rows.size(), and an
     * absent key leaves 0.
     */
    private int total;
    /**
     * Gson reads the element type from this declaration, so each element is built as a RowsBean;
     * an absent "rows" key leaves the list null, not empty.
     */
    private List<RowsBean> rows;

    /**
     * Parses one wrapper object; keys with no matching field are ignored, and malformed JSON
     * raises Gson's unchecked JsonSyntaxException.
     */
    public static MyMeetListData objectFromData(String str) {

        return new Gson().fromJson(str, MyMeetListData.class);
    }

    /**
     * Parses str with org.json, reads the entry under key through getString, and parses that text
     * with Gson, so the wrapper can sit one level down in a larger response.
     */
    public static MyMeetListData objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), MyMeetListData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException from a malformed outer string or a missing key;
        // callers get null and must check for it.
        return null;
    }

    /**
     * Expects str to be a JSON array of whole wrappers, each with its own total and rows; an
     * object-shaped string makes Gson throw instead.
     */
    public static List<MyMeetListData> arrayMyMeetListDataFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type that erasure would drop, so Gson
        // builds MyMeetListData objects rather than maps.
        Type listType = new TypeToken<ArrayList<MyMeetListData>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Keyed form of the array factory; the text under key must be a JSON array.
     */
    public static List<MyMeetListData> arrayMyMeetListDataFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<MyMeetListData>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSONException this returns a fresh empty ArrayList, unlike the keyed object
        // factory, which returns null.
        return new ArrayList();
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One row of the list. It mixes unprefixed keys with keys carrying an s$$ prefix, and each
     * field is filled only from its own key.
     */
    public static class RowsBean {
        // Fields without @SerializedName are matched to JSON keys of the same name.
        @SerializedName(".table")
        private String table57;
        /**
         * Object fields take their runtime type from the JSON: a String for text, a Double for any
         * number (3 becomes 3.0), a map, a list, or null.
         */
        private Object signidno;
        private Object signloginname;
        /**
         * Java allows $ in identifiers, so the dollar signs are part of the key Gson looks for;
         * renaming any of these fields changes which key fills it.
         */
        private String s$$unitname;
        private int creatorunitid;
        /**
         * Declared int here, while MeetingDetailInfoData declares numberof as Object, so values
         * cannot move between the two classes without conversion.
         */
        private int s$$numberof;
        /**
         * id and s$$id are separate keys and separate fields; setting one never changes the other.
         */
        private int id;
        private int noticeid;
        private String idno;
        private Object s$$applicantdept;
        private Object leaveflag;
        private String loginname;
        private int s$$gw_id;
        private String s$$note;
        private String flag;
        private String phone;
        private String s$$towel;
        private String s$$unitid;
        private String signstatus;
        private String s$$seatmap;
        /**
         * note is an Object and s$$note a String, so the unprefixed key may carry any JSON type
         * while the prefixed one is read as text.
         */
        private Object note;
        private String s$$tablecard;
        private Object signphone;
        /**
         * unitid is an int but s$$unitid a String; a text value under "unitid" that is not numeric
         * would make Gson fail.
         */
        private int unitid;
        private String s$$telephone;
        private String s$$members;
        private Object s$$approvalstatus;
        private Object s$$approvaltime;
        private int s$$delflag;
        /**
         * The prefixed start, end and create times are longs here but Strings in
         * MeetingDetailInfoData, so the JSON must supply a whole number within long range for
         * them.
         */
        private long s$$starttime;
        private int signunitid;
        private long s$$createtime;
        private String creator;
        private int s$$id;
        private Object s$$membersid;
        private Object s$$sendtype;
        private String s$$contact;
        private String s$$status;
        private int s$$hys_id;
        private String s$$water;
        private String username;
        private String s$$inputperson;
        private Object s$$approvalnote;
        private Object s$$unitids;
        private Object s$$creatorid;
        private String s$$title;
        private long createtime;
        private long s$$endtime;
        private Object signusername;
        private int delflag;
        private String s$$outermember;
        private String s$$hys_address;
        private String status;
        private String s$$unitnames;
        private String s$$hys_name;
        private Object s$$approvalperson;

        private String s$$creator;

        /**
         * Lets a single row be parsed without the surrounding total and rows wrapper, using the
         * same rules as the outer factories.
         */
        public static RowsBean objectFromData(String str) {

            return new Gson().fromJson(str, RowsBean.class);
        }

        /**
         * Keyed form for a single row: org.json locates the entry under key and Gson parses its
         * text.
         */
        public static RowsBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), RowsBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returned after a JSONException, so a missing key or malformed outer text reaches the
            // caller as null.
            return null;
        }

        /**
         * Parses a bare JSON array of rows; the TypeToken keeps the RowsBean element type.
         */
        public static List<RowsBean> arrayRowsBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<RowsBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Keyed form for a row array, matching the wrapper's keyed array factory.
         */
        public static List<RowsBean> arrayRowsBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<RowsBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty list rather than null after a JSONException, matching the outer keyed array
            // factory.
            return new ArrayList();
        }

        public Object getSignloginname() {
            return signloginname;
        }

        public void setSignloginname(Object signloginname) {
            this.signloginname = signloginname;
        }

        public String getS$$unitname() {
            return s$$unitname;
        }

        public void setS$$unitname(String s$$unitname) {
            this.s$$unitname = s$$unitname;
        }

        public String getSignstatus() {
            return signstatus;
        }

        public void setSignstatus(String signstatus) {
            this.signstatus = signstatus;
        }

        public Object getS$$creatorid() {
            return s$$creatorid;
        }

        public void setS$$creatorid(Object s$$creatorid) {
            this.s$$creatorid = s$$creatorid;
        }

        public int getNoticeid() {
            return noticeid;
        }

        public void setNoticeid(int noticeid) {
            this.noticeid = noticeid;
        }

        public String getS$$creator() {
            return s$$creator;
        }

        public void setS$$creator(String s$$creator) {
            this.s$$creator = s$$creator;
        }

        public String getS$$title() {
            return s$$title;
        }

        public void setS$$title(String s$$title) {
            this.s$$title = s$$title;
        }

        public Object getS$$unitids() {
            return s$$unitids;
        }

        public void setS$$unitids(Object s$$unitids) {
            this.s$$unitids = s$$unitids;
        }

        public long getS$$createtime() {
            return s$$createtime;
        }

        public void setS$$createtime(long s$$createtime) {
            this.s$$createtime = s$$createtime;
        }

        public Object getS$$approvalperson() {
            return s$$approvalperson;
        }

        public void setS$$approvalperson(Object s$$approvalperson) {
            this.s$$approvalperson = s$$approvalperson;
        }

        public Object getSignphone() {
            return signphone;
        }

        public void setSignphone(Object signphone) {
            this.signphone = signphone;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getS$$endtime() {
            return s$$endtime;
        }

        public void setS$$endtime(long s$$endtime) {
            this.s$$endtime = s$$endtime;
        }

        public int getDelflag() {
            return delflag;
        }

        public void setDelflag(int delflag) {
            this.delflag = delflag;
        }

        public String getS$$unitnames() {
            return s$$unitnames;
        }

        public void setS$$unitnames(String s$$unitnames) {
            this.s$$unitnames = s$$unitnames;
        }

        public String getS$$outermember() {
            return s$$outermember;
        }

        public void setS$$outermember(String s$$outermember) {
            this.s$$outermember = s$$outermember;
        }

        public String getS$$hys_address() {
            return s$$hys_address;
        }

        public void setS$$hys_address(String s$$hys_address) {
            this.s$$hys_address = s$$hys_address;
        }

        public Object getSignusername() {
            return signusername;
        }

        public void setSignusername(Object signusername) {
            this.signusername = signusername;
        }

        public int getCreatorunitid() {
            return creatorunitid;
        }

        public void setCreatorunitid(int creatorunitid) {
            this.creatorunitid = creatorunitid;
        }

        public int getS$$numberof() {
            return s$$numberof;
        }

        public void setS$$numberof(int s$$numberof) {
            this.s$$numberof = s$$numberof;
        }

        public String getIdno() {
            return idno;
        }

        public void setIdno(String idno) {
            this.idno = idno;
        }

        public Object getLeaveflag() {
            return leaveflag;
        }

        public void setLeaveflag(Object leaveflag) {
            this.leaveflag = leaveflag;
        }

        public int getS$$gw_id() {
            return s$$gw_id;
        }

        public void setS$$gw_id(int s$$gw_id) {
            this.s$$gw_id = s$$gw_id;
        }

        public String getS$$note() {
            return s$$note;
        }

        public void setS$$note(String s$$note) {
            this.s$$note = s$$note;
        }

        public long getS$$starttime() {
            return s$$starttime;
        }

        public void setS$$starttime(long s$$starttime) {
            this.s$$starttime = s$$starttime;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getS$$towel() {
            return s$$towel;
        }

        public void setS$$towel(String s$$towel) {
            this.s$$towel = s$$towel;
        }

        public String getS$$unitid() {
            return s$$unitid;
        }

        public void setS$$unitid(String s$$unitid) {
            this.s$$unitid = s$$unitid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getS$$seatmap() {
            return s$$seatmap;
        }

        public void setS$$seatmap(String s$$seatmap) {
            this.s$$seatmap = s$$seatmap;
        }

        public Object getNote() {
            return note;
        }

        public void setNote(Object note) {
            this.note = note;
        }

        public String getS$$tablecard() {
            return s$$tablecard;
        }

        public void setS$$tablecard(String s$$tablecard) {
            this.s$$tablecard = s$$tablecard;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getS$$telephone() {
            return s$$telephone;
        }

        public void setS$$telephone(String s$$telephone) {
            this.s$$telephone = s$$telephone;
        }

        public Object getSignidno() {
            return signidno;
        }

        public void setSignidno(Object signidno) {
            this.signidno = signidno;
        }

        public String getS$$members() {
            return s$$members;
        }

        public void setS$$members(String s$$members) {
            this.s$$members = s$$members;
        }

        public Object getS$$approvalstatus() {
            return s$$approvalstatus;
        }

        public void setS$$approvalstatus(Object s$$approvalstatus) {
            this.s$$approvalstatus = s$$approvalstatus;
        }

        public Object getS$$approvaltime() {
            return s$$approvaltime;
        }

        public void setS$$approvaltime(Object s$$approvaltime) {
            this.s$$approvaltime = s$$approvaltime;
        }

        public Object getS$$applicantdept() {
            return s$$applicantdept;
        }

        public void setS$$applicantdept(Object s$$applicantdept) {
            this.s$$applicantdept = s$$applicantdept;
        }

        public int getS$$delflag() {
            return s$$delflag;
        }

        public void setS$$delflag(int s$$delflag) {
            this.s$$delflag = s$$delflag;
        }

        public int getSignunitid() {
            return signunitid;
        }

        public void setSignunitid(int signunitid) {
            this.signunitid = signunitid;
        }

        /**
         * createtime and s$$createtime are both longs read from different keys, so either may be 0
         * when its key is absent even if the other is set.
         */
        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getLoginname() {
            return loginname;
        }

        public void setLoginname(String loginname) {
            this.loginname = loginname;
        }

        public Object getS$$membersid() {
            return s$$membersid;
        }

        public void setS$$membersid(Object s$$membersid) {
            this.s$$membersid = s$$membersid;
        }

        public int getS$$id() {
            return s$$id;
        }

        public void setS$$id(int s$$id) {
            this.s$$id = s$$id;
        }

        public Object getS$$sendtype() {
            return s$$sendtype;
        }

        public void setS$$sendtype(Object s$$sendtype) {
            this.s$$sendtype = s$$sendtype;
        }

        /**
         * Returns the value bound from the ".table" key through the annotation on table57.
         */
        public String getTable57() {
            return table57;
        }

        public void setTable57(String table57) {
            this.table57 = table57;
        }

        public String getS$$contact() {
            return s$$contact;
        }

        public void setS$$contact(String s$$contact) {
            this.s$$contact = s$$contact;
        }

        public String getS$$status() {
            return s$$status;
        }

        public void setS$$status(String s$$status) {
            this.s$$status = s$$status;
        }

        public int getS$$hys_id() {
            return s$$hys_id;
        }

        public void setS$$hys_id(int s$$hys_id) {
            this.s$$hys_id = s$$hys_id;
        }

        public String getS$$water() {
            return s$$water;
        }

        public void setS$$water(String s$$water) {
            this.s$$water = s$$water;
        }

        public int getUnitid() {
            return unitid;
        }

        public void setUnitid(int unitid) {
            this.unitid = unitid;
        }

        public String getS$$inputperson() {
            return s$$inputperson;
        }

        public void setS$$inputperson(String s$$inputperson) {
            this.s$$inputperson = s$$inputperson;
        }

        public Object getS$$approvalnote() {
            return s$$approvalnote;
        }

        public void setS$$approvalnote(Object s$$approvalnote) {
            this.s$$approvalnote = s$$approvalnote;
        }

        public String getS$$hys_name() {
            return s$$hys_name;
        }

        public void setS$$hys_name(String s$$hys_name) {
            this.s$$hys_name = s$$hys_name;
        }

        /**
         * username and loginname come from separate keys and are never derived from each other.
         */
        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
