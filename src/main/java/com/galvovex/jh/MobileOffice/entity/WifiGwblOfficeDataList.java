/*
 * Wraps a result holding a total count and a list of wide row records, which Gson reads from JSON
 * whose keys include names with $$ and one with a leading dot. Inside this class, the nested
 * RowsBean shadows the top-level RowsBean of the same package, so rows holds the nested type and
 * not the operation-record bean. Parsing is offered only for arrays, at both levels, and each call
 * builds its own Gson. Rows also carry a type field that starts at 0.
 */
package com.galvovex.jh.MobileOffice.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WifiGwblOfficeDataList {

    /**
     * total is read as given and never compared with the size of rows. It stays 0 when absent.
     */
    private int total;
    /**
     * Stays null, not empty, when the JSON has no rows key, so check it before iterating.
     */
    private List<RowsBean> rows;

    /**
     * Expects the whole string to be a JSON array of result objects. Null or empty input gives
     * null, and malformed input throws JsonSyntaxException.
     */
    public static List<WifiGwblOfficeDataList> arrayWifiGwblOfficeDataListFromData(String str) {

        Type listType = new TypeToken<ArrayList<WifiGwblOfficeDataList>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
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
     * Each field maps to the JSON key of the same name, including the $$ in names such as
     * s$$creator. Java allows $ in identifiers and new Gson() uses identity naming, so those keys
     * need no annotation.
     */
    public static class RowsBean {

        /**
         * The key .table starts with a dot and cannot be a Java name, so this annotation binds it
         * to table.
         */
        @SerializedName(".table")
        private String table;
        /**
         * rn, like every int field here, stays 0 when its key is absent.
         */
        private int rn;
        private String s$$creator;
        private int delflag;
        /**
         * Object fields keep whatever JSON type arrives: text as String, numbers as Double,
         * objects as LinkedTreeMap, null as null.
         */
        private Object hasdelete;
        private int s$$unitid;
        private Object hasstamp;
        private Object superviseid;
        private String s$$status;
        private int id;
        private String cbdw;
        private Object opertype;
        private String ngsj;
        private int s$$bizid;
        private String subsend;
        private Object unitcode;
        private Object description;
        private String status;
        /**
         * s$$delflag and delflag are separate keys read independently. Nothing here keeps them
         * equal, and the same holds for s$$unitid and unitid.
         */
        private int s$$delflag;
        private Object formheader;
        private Object unitid1;
        private Object sequence;
        private String mainsend;
        private String urgen;
        private int printcount;
        private int unitid;
        private Object oa_keword;
        private String s$$dataid;
        private String s$$id;
        private Object assdocseq;
        private Object wz;
        private String security;
        /**
         * s$$createtime is a long while createtime below is a String. They are separate keys and
         * are not checked against each other.
         */
        private long s$$createtime;
        private Object typesource;
        private String unitname;
        private Object ztc;
        private Object isinspect;
        private String creator;
        private String oa_title;
        private Object sendstatus;
        private Object fwsj;
        private Object brief;
        private String createtime;

        /**
         * Parses a bare JSON array of rows without the total wrapper, using the same TypeToken
         * technique so the elements become RowsBean and not maps.
         */
        public static List<RowsBean> arrayRowsBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<RowsBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }
        /**
         * Fields declared after methods are still mapped by Gson, since the position of a field in
         * the class has no effect on parsing.
         */
        private Object s$$formheader;
        /**
         * Gson builds each row through the class's implicit no-argument constructor, so this
         * initializer runs. type is 0 unless the JSON has a type key or setType is called after
         * parsing.
         */
        private int type=0;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTable() {
            return table;
        }

        public void setTable(String table) {
            this.table = table;
        }

        public Object getIsinspect() {
            return isinspect;
        }

        public void setIsinspect(Object isinspect) {
            this.isinspect = isinspect;
        }

        public Object getSuperviseid() {
            return superviseid;
        }

        public void setSuperviseid(Object superviseid) {
            this.superviseid = superviseid;
        }

        public Object getAssdocseq() {
            return assdocseq;
        }

        public void setAssdocseq(Object assdocseq) {
            this.assdocseq = assdocseq;
        }

        public Object getBrief() {
            return brief;
        }

        public void setBrief(Object brief) {
            this.brief = brief;
        }

        public String getCbdw() {
            return cbdw;
        }

        public void setCbdw(String cbdw) {
            this.cbdw = cbdw;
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

        public int getDelflag() {
            return delflag;
        }

        public void setDelflag(int delflag) {
            this.delflag = delflag;
        }

        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public Object getFormheader() {
            return formheader;
        }

        public void setFormheader(Object formheader) {
            this.formheader = formheader;
        }

        public Object getFwsj() {
            return fwsj;
        }

        public void setFwsj(Object fwsj) {
            this.fwsj = fwsj;
        }

        public Object getHasdelete() {
            return hasdelete;
        }

        public void setHasdelete(Object hasdelete) {
            this.hasdelete = hasdelete;
        }

        public Object getHasstamp() {
            return hasstamp;
        }

        public void setHasstamp(Object hasstamp) {
            this.hasstamp = hasstamp;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getIsopen() {
            return isopen;
        }

        public void setIsopen(Object isopen) {
            this.isopen = isopen;
        }

        public String getLxr() {
            return lxr;
        }

        public void setLxr(String lxr) {
            this.lxr = lxr;
        }

        public String getMainsend() {
            return mainsend;
        }

        public void setMainsend(String mainsend) {
            this.mainsend = mainsend;
        }

        public String getNgsj() {
            return ngsj;
        }

        public void setNgsj(String ngsj) {
            this.ngsj = ngsj;
        }

        public Object getOa_keword() {
            return oa_keword;
        }

        public void setOa_keword(Object oa_keword) {
            this.oa_keword = oa_keword;
        }

        public String getOa_title() {
            return oa_title;
        }

        public void setOa_title(String oa_title) {
            this.oa_title = oa_title;
        }

        public Object getOpertype() {
            return opertype;
        }

        public void setOpertype(Object opertype) {
            this.opertype = opertype;
        }

        public int getPrintcount() {
            return printcount;
        }

        public void setPrintcount(int printcount) {
            this.printcount = printcount;
        }

        public String getSecurity() {
            return security;
        }

        public void setSecurity(String security) {
            this.security = security;
        }

        public Object getSendstatus() {
            return sendstatus;
        }

        public void setSendstatus(Object sendstatus) {
            this.sendstatus = sendstatus;
        }

        public Object getSequence() {
            return sequence;
        }

        public void setSequence(Object sequence) {
            this.sequence = sequence;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSubsend() {
            return subsend;
        }

        public void setSubsend(String subsend) {
            this.subsend = subsend;
        }

        public Object getTypesource() {
            return typesource;
        }

        public void setTypesource(Object typesource) {
            this.typesource = typesource;
        }

        public Object getUnitcode() {
            return unitcode;
        }

        public void setUnitcode(Object unitcode) {
            this.unitcode = unitcode;
        }

        public Object getUnitid1() {
            return unitid1;
        }

        public void setUnitid1(Object unitid1) {
            this.unitid1 = unitid1;
        }

        public String getUnitname() {
            return unitname;
        }

        public void setUnitname(String unitname) {
            this.unitname = unitname;
        }

        public int getUnitid() {
            return unitid;
        }

        public void setUnitid(int unitid) {
            this.unitid = unitid;
        }

        public String getUrgen() {
            return urgen;
        }

        public void setUrgen(String urgen) {
            this.urgen = urgen;
        }

        public Object getWz() {
            return wz;
        }

        public void setWz(Object wz) {
            this.wz = wz;
        }

        public Object getZtc() {
            return ztc;
        }

        public void setZtc(Object ztc) {
            this.ztc = ztc;
        }

        public int getS$$bizid() {
            return s$$bizid;
        }

        public void setS$$bizid(int s$$bizid) {
            this.s$$bizid = s$$bizid;
        }

        /**
         * Returns the long value, so numbers above the int limit of 2,147,483,647 come back
         * intact.
         */
        public long getS$$createtime() {
            return s$$createtime;
        }

        public void setS$$createtime(long s$$createtime) {
            this.s$$createtime = s$$createtime;
        }

        public String getS$$creator() {
            return s$$creator;
        }

        public void setS$$creator(String s$$creator) {
            this.s$$creator = s$$creator;
        }

        public String getS$$dataid() {
            return s$$dataid;
        }

        public void setS$$dataid(String s$$dataid) {
            this.s$$dataid = s$$dataid;
        }

        public int getS$$delflag() {
            return s$$delflag;
        }

        public void setS$$delflag(int s$$delflag) {
            this.s$$delflag = s$$delflag;
        }

        public Object getS$$formheader() {
            return s$$formheader;
        }

        public void setS$$formheader(Object s$$formheader) {
            this.s$$formheader = s$$formheader;
        }

        public String getS$$id() {
            return s$$id;
        }

        public void setS$$id(String s$$id) {
            this.s$$id = s$$id;
        }

        public String getS$$status() {
            return s$$status;
        }

        public void setS$$status(String s$$status) {
            this.s$$status = s$$status;
        }

        public int getS$$unitid() {
            return s$$unitid;
        }

        public void setS$$unitid(int s$$unitid) {
            this.s$$unitid = s$$unitid;
        }

        public int getRn() {
            return rn;
        }

        public void setRn(int rn) {
            this.rn = rn;
        }

        /**
         * lxr is read as text and isopen as an untyped value. Both stay null when their keys are
         * absent, and getLxr and getIsopen return them unchanged.
         */
        private String lxr;
        private Object isopen;
    }
}
