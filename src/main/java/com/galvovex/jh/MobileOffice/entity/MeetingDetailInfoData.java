/*
 * Holds one meeting's detail record as flat fields that Gson fills by reflection from JSON, with a
 * getter and setter per field. Four static factories are the entry points. Two parse a JSON object
 * or array directly. The two keyed forms first parse an outer object with org.json, take the text
 * stored under a key, and hand that text to Gson. No state is shared between calls, because each
 * call builds its own Gson.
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

public class MeetingDetailInfoData {

    private String note;
    private String outermember;
    /**
     * String fields keep whatever the JSON carries without any format check; Gson turns a JSON
     * number into its text, so 1500 is stored as "1500".
     */
    private String starttime;

    private String title;
    /**
     * Declared as Object, so a plain Gson picks the runtime type from the JSON: a String for text,
     * a Double for any number (7 becomes 7.0), a map for an object, a list for an array, or null.
     */
    private Object approvalnote;
    private String towel;
    private String unitname;
    private String applicantdept;
    private String contact;
    private String members;
    private Object unitids;
    /**
     * When the key is absent these int fields stay at 0, so a real 0 and a missing value look the
     * same to callers.
     */
    private int id;
    private int delflag;
    private String tablecard;
    private String hys_name;
    private String unitnames;
    private String createtime;
    private String creator;
    private String seatmap;
    private Object approvalstatus;
    private Object creatorid;
    private Object gw_id;
    private String endtime;
    private String telephone;
    private Object sendtype;
    private String water;
    private int hys_id;
    /**
     * A Java field name cannot start with a dot, so the annotation binds the JSON key ".table"
     * here; the field can be renamed without affecting parsing, but the annotation value must stay
     * exactly as written.
     */
    @SerializedName(".table")
    private String table266;
    private Object numberof;
    private String hys_address;
    private String inputperson;
    private Object membersid;
    private Object approvaltime;
    private Object unitid;
    private Object approvalperson;
    private String status;

    /**
     * Parses str as one JSON object into a new instance, ignoring keys that have no matching
     * field. Malformed JSON raises Gson's unchecked JsonSyntaxException, which propagates to the
     * caller.
     */
    public static MeetingDetailInfoData objectFromData(String str) {

        return new Gson().fromJson(str, MeetingDetailInfoData.class);
    }

    /**
     * For text whose top level has an entry "data", calling with key "data" parses the outer text
     * with org.json, reads that entry through getString, and parses the resulting text again with
     * Gson.
     */
    public static MeetingDetailInfoData objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), MeetingDetailInfoData.class);
        } catch (JSONException e) {
            // A malformed outer string or a missing key throws JSONException, which is printed
            // here; the method then falls through to return null, so callers must check for null.
            // Gson's own parse errors are not caught.
            e.printStackTrace();
        }
        return null;
    }

    public static List<MeetingDetailInfoData> arrayMeetingDetailInfoDataFromData(String str) {

        // The anonymous TypeToken subclass keeps the full generic type
        // ArrayList<MeetingDetailInfoData>, which erasure would otherwise drop; without it Gson
        // would fill the list with maps instead of MeetingDetailInfoData objects.
        Type listType = new TypeToken<ArrayList<MeetingDetailInfoData>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Same two-stage parse as the keyed object factory, but the text under key must be a JSON
     * array.
     */
    public static List<MeetingDetailInfoData> arrayMeetingDetailInfoDataFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<MeetingDetailInfoData>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the keyed object factory, a JSONException here yields a new empty ArrayList
        // rather than null, so that failure case can be iterated without a null check.
        return new ArrayList();
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOutermember() {
        return outermember;
    }

    public void setOutermember(String outermember) {
        this.outermember = outermember;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getApprovalnote() {
        return approvalnote;
    }

    public void setApprovalnote(Object approvalnote) {
        this.approvalnote = approvalnote;
    }

    public String getTowel() {
        return towel;
    }

    public void setTowel(String towel) {
        this.towel = towel;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getApplicantdept() {
        return applicantdept;
    }

    public void setApplicantdept(String applicantdept) {
        this.applicantdept = applicantdept;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public Object getUnitids() {
        return unitids;
    }

    public void setUnitids(Object unitids) {
        this.unitids = unitids;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDelflag() {
        return delflag;
    }

    public void setDelflag(int delflag) {
        this.delflag = delflag;
    }

    public String getTablecard() {
        return tablecard;
    }

    public void setTablecard(String tablecard) {
        this.tablecard = tablecard;
    }

    public String getHys_name() {
        return hys_name;
    }

    public void setHys_name(String hys_name) {
        this.hys_name = hys_name;
    }

    public String getUnitnames() {
        return unitnames;
    }

    public void setUnitnames(String unitnames) {
        this.unitnames = unitnames;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getSeatmap() {
        return seatmap;
    }

    public void setSeatmap(String seatmap) {
        this.seatmap = seatmap;
    }

    public Object getApprovalstatus() {
        return approvalstatus;
    }

    public void setApprovalstatus(Object approvalstatus) {
        this.approvalstatus = approvalstatus;
    }

    public Object getCreatorid() {
        return creatorid;
    }

    public void setCreatorid(Object creatorid) {
        this.creatorid = creatorid;
    }

    public Object getGw_id() {
        return gw_id;
    }

    public void setGw_id(Object gw_id) {
        this.gw_id = gw_id;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public Object getSendtype() {
        return sendtype;
    }

    public void setSendtype(Object sendtype) {
        this.sendtype = sendtype;
    }

    public String getWater() {
        return water;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public int getHys_id() {
        return hys_id;
    }

    public void setHys_id(int hys_id) {
        this.hys_id = hys_id;
    }

    public String getTable266() {
        return table266;
    }

    public void setTable266(String table266) {
        this.table266 = table266;
    }

    public Object getNumberof() {
        return numberof;
    }

    public void setNumberof(Object numberof) {
        this.numberof = numberof;
    }

    public String getHys_address() {
        return hys_address;
    }

    public void setHys_address(String hys_address) {
        this.hys_address = hys_address;
    }

    public String getInputperson() {
        return inputperson;
    }

    public void setInputperson(String inputperson) {
        this.inputperson = inputperson;
    }

    public Object getMembersid() {
        return membersid;
    }

    public void setMembersid(Object membersid) {
        this.membersid = membersid;
    }

    public Object getApprovaltime() {
        return approvaltime;
    }

    public void setApprovaltime(Object approvaltime) {
        this.approvaltime = approvaltime;
    }

    public Object getUnitid() {
        return unitid;
    }

    public void setUnitid(Object unitid) {
        this.unitid = unitid;
    }

    public Object getApprovalperson() {
        return approvalperson;
    }

    public void setApprovalperson(Object approvalperson) {
        this.approvalperson = approvalperson;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
