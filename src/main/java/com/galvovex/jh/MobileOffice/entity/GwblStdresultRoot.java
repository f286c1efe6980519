/*
 * Maps a JSON reply envelope onto nested Gson beans: the root holds a status code, a reason
 * phrase, raw body text, a list of headers and a data block whose total sits beside a list of
 * rows. Every class has the same four static parsers. Two parse the whole text as one object or as
 * an array. The other two first open the text with org.json, take the member named by key, and
 * hand that member's text to Gson. Beans nest from root to DataBean to RowsBean, and from root to
 * HeadersBean to BufferBean and ElementsBean.
 */
package com.galvovex.jh.MobileOffice.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson matches JSON members to these fields by their exact names, so renaming a field stops it
 * being filled without any error. Java serialization of the root needs every nested bean class to
 * be Serializable too, and all five are.
 */
public class GwblStdresultRoot implements Serializable {

    /**
     * Null when the reply has no data member or it is JSON null, so callers must check it before
     * reading total or rows.
     */
    private DataBean data;
    private String reasonPhrase;
    /**
     * Gson fills this from a JSON string, or from a number or boolean turned into its text; a
     * nested object here makes the whole parse throw.
     */
    private String body;
    /**
     * Stays 0 when the member is absent, so a 0 cannot be told apart from a missing status.
     */
    private int statusCode;
    /**
     * Null rather than an empty list when the reply has no headers member.
     */
    private List<HeadersBean> headers;

    /**
     * Gson returns null for null or empty text, so a null result need not mean bad input;
     * malformed text throws JsonSyntaxException straight to the caller.
     */
    public static GwblStdresultRoot objectFromData(String str) {

        return new Gson().fromJson(str, GwblStdresultRoot.class);
    }

    /**
     * Two-stage parse: org.json reads str, getString takes the member named key, and Gson parses
     * that member's text. For example, if member r holds the text {"statusCode":200}, key r yields
     * a root with statusCode 200 and every object field null.
     */
    public static GwblStdresultRoot objectFromData(String str, String key) {

        // A missing key or a str that is not a JSON object raises JSONException, which ends here
        // in a printed stack trace and a null return.
        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), GwblStdresultRoot.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException; Gson's own errors on the extracted text are a
        // different exception type and pass through to the caller.
        return null;
    }

    public static List<GwblStdresultRoot> arrayGwblStdresultRootFromData(String str) {

        // The anonymous TypeToken subclass keeps the ArrayList element type at runtime; with a raw
        // List.class Gson would have no element type and would build maps instead of beans.
        Type listType = new TypeToken<ArrayList<GwblStdresultRoot>>() {
        }.getType();

        // Expects a top-level JSON array; an object here makes Gson throw, and empty text gives
        // null rather than an empty list.
        return new Gson().fromJson(str, listType);
    }

    /**
     * Same lookup as the keyed single-object parser, but the member's text must be a JSON array.
     */
    public static List<GwblStdresultRoot> arrayGwblStdresultRootFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<GwblStdresultRoot>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On failure this gives an empty mutable list rather than null, so callers can iterate
        // without a check, but they cannot tell a failure from an empty array.
        return new ArrayList<>();
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public void setReasonPhrase(String reasonPhrase) {
        this.reasonPhrase = reasonPhrase;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this object.
     */
    public List<HeadersBean> getHeaders() {
        return headers;
    }

    public void setHeaders(List<HeadersBean> headers) {
        this.headers = headers;
    }

    /**
     * Nothing ties total to rows.size(): each is read from its own member, so the two can differ.
     */
    public static class DataBean implements Serializable {

        /**
         * Zero when absent; a fractional JSON number such as 3.5 here makes Gson throw and fails
         * the whole reply.
         */
        private int total;
        /**
         * Null when absent; an empty JSON array gives an empty list instead.
         */
        private List<RowsBean> rows;

        /**
         * Parses text that holds the data object alone, not the full envelope.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        /**
         * Returns null both when key is missing and when str is not JSON, after printing the
         * exception.
         */
        public static DataBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), DataBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Needs the same TypeToken as the root parser so that each element becomes a DataBean, not
         * a map.
         */
        public static List<DataBean> arrayDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * The keyed member must hold a JSON array; a JSONException ends in an empty list.
         */
        public static List<DataBean> arrayDataBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<DataBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the live list, not a copy.
         */
        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One record of the rows list. Fields mix int, long, String and Object types. Object
         * fields take whatever JSON shape arrives: Gson turns a string into String, any number
         * into Double, true or false into Boolean, an object into a map and an array into a list.
         */
        public static class RowsBean implements Serializable {

            private String unitname;
            /**
             * Int fields like this accept a JSON number or a numeric string such as "7"; a value
             * outside int range or with a fraction makes Gson throw and fails the whole reply.
             */
            private int s$$bizid;
            /**
             * Declared long, so values above 2147483647 fit here where the int fields would fail.
             * The separate createtime field is kept as text and is never derived from this one.
             */
            private long s$$createtime;
            /**
             * Because this is Object, a reply holding 5 here reads back as the Double 5.0, so
             * callers must convert it rather than cast to Integer.
             */
            private Object assdocseq;
            private int id;
            private String cbdw;
            private int delflag;
            private Object unitid1;
            private Object formheader;
            private String oa_title;
            private Object s$$ldps;
            private Object superviseid;
            private Object s$$qtyj;
            private String sequence;
            private String urgen;
            private Object hasdelete;
            private Object oa_keword;
            private Object opertype;
            private int rn;
            private int s$$unitid;
            private Object s$$bljg;
            private String status;
            private Object isopen;
            private String s$$dataid;
            private Object description;
            private String mainsend;
            private Object isinspect;
            private String archived;
            private Object s$$shyj;
            private int s$$delflag;
            private Object fwsj;
            private Object typesource;
            private Object brief;
            /**
             * Text, unlike the long s$$createtime; Gson fills the two from different members.
             */
            private String createtime;
            private String creator;
            private String ngsj;
            private Object wz;
            private Object unitcode;
            private String subsend;
            private String lxr;
            private Object ztc;
            private Object s$$clyj;
            private Object s$$nbyj;
            private String s$$status;
            private int unitid;
            private String step;
            private int printcount;
            /**
             * The JSON key .table starts with a dot and so cannot be a Java field name. The
             * annotation binds it to this field for both reading and writing with Gson, while the
             * getter and setter keep the field's own name.
             */
            @SerializedName(".table")
            private String _$Table113;
            private Object sendstatus;//	签收状态


            private Object s$$fbyj;//	旧版发布审批意见
            private Object s$$qfyj;//	旧版签发审批意见
            /**
             * Filled from its own member, apart from creator; neither field is ever copied into
             * the other.
             */
            private String s$$creator;//	数据库字段
            private Object hasstamp;//	是否有盖章
            private Object s$$formheader;//	表单属性
            private String s$$id;//	数据库字段
            private String security;//	密级

            /**
             * Starts at 0 because Gson builds RowsBean through its implicit no-argument
             * constructor, which runs this initializer. It changes only through setType or a type
             * member in the JSON.
             */
            private int type=0;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Parses one row given alone, outside any envelope or rows array.
             */
            public static RowsBean objectFromData(String str) {

                return new Gson().fromJson(str, RowsBean.class);
            }

            /**
             * Null on a missing key or a str that is not JSON, after the trace is printed.
             */
            public static RowsBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), RowsBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * Parses a bare JSON array of rows, such as the text of a rows member taken out
             * beforehand.
             */
            public static List<RowsBean> arrayRowsBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<RowsBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * The member named key must hold an array's text; a JSONException gives an empty list,
             * not null.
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
                return new ArrayList<>();
            }

            public Object getSendstatus() {
                return sendstatus;
            }

            public void setSendstatus(Object sendstatus) {
                this.sendstatus = sendstatus;
            }

            public Object getS$$fbyj() {
                return s$$fbyj;
            }

            public void setS$$fbyj(Object s$$fbyj) {
                this.s$$fbyj = s$$fbyj;
            }

            public String getS$$creator() {
                return s$$creator;
            }

            public void setS$$creator(String s$$creator) {
                this.s$$creator = s$$creator;
            }

            public Object getS$$qfyj() {
                return s$$qfyj;
            }

            public void setS$$qfyj(Object s$$qfyj) {
                this.s$$qfyj = s$$qfyj;
            }

            public String getUnitname() {
                return unitname;
            }

            public void setUnitname(String unitname) {
                this.unitname = unitname;
            }

            public Object getHasstamp() {
                return hasstamp;
            }

            public void setHasstamp(Object hasstamp) {
                this.hasstamp = hasstamp;
            }

            public int getS$$bizid() {
                return s$$bizid;
            }

            public void setS$$bizid(int s$$bizid) {
                this.s$$bizid = s$$bizid;
            }

            public long getS$$createtime() {
                return s$$createtime;
            }

            public void setS$$createtime(long s$$createtime) {
                this.s$$createtime = s$$createtime;
            }

            public Object getAssdocseq() {
                return assdocseq;
            }

            public void setAssdocseq(Object assdocseq) {
                this.assdocseq = assdocseq;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCbdw() {
                return cbdw;
            }

            public void setCbdw(String cbdw) {
                this.cbdw = cbdw;
            }

            public int getDelflag() {
                return delflag;
            }

            public void setDelflag(int delflag) {
                this.delflag = delflag;
            }

            public Object getUnitid1() {
                return unitid1;
            }

            public void setUnitid1(Object unitid1) {
                this.unitid1 = unitid1;
            }

            public Object getFormheader() {
                return formheader;
            }

            public void setFormheader(Object formheader) {
                this.formheader = formheader;
            }

            public String getOa_title() {
                return oa_title;
            }

            public void setOa_title(String oa_title) {
                this.oa_title = oa_title;
            }

            public Object getS$$ldps() {
                return s$$ldps;
            }

            public void setS$$ldps(Object s$$ldps) {
                this.s$$ldps = s$$ldps;
            }

            public Object getSuperviseid() {
                return superviseid;
            }

            public void setSuperviseid(Object superviseid) {
                this.superviseid = superviseid;
            }

            public Object getS$$qtyj() {
                return s$$qtyj;
            }

            public void setS$$qtyj(Object s$$qtyj) {
                this.s$$qtyj = s$$qtyj;
            }

            public String getSequence() {
                return sequence;
            }

            public void setSequence(String sequence) {
                this.sequence = sequence;
            }

            public String getUrgen() {
                return urgen;
            }

            public void setUrgen(String urgen) {
                this.urgen = urgen;
            }

            public Object getS$$formheader() {
                return s$$formheader;
            }

            public void setS$$formheader(Object s$$formheader) {
                this.s$$formheader = s$$formheader;
            }

            public Object getHasdelete() {
                return hasdelete;
            }

            public void setHasdelete(Object hasdelete) {
                this.hasdelete = hasdelete;
            }

            public Object getOa_keword() {
                return oa_keword;
            }

            public void setOa_keword(Object oa_keword) {
                this.oa_keword = oa_keword;
            }

            public Object getOpertype() {
                return opertype;
            }

            public void setOpertype(Object opertype) {
                this.opertype = opertype;
            }

            public int getRn() {
                return rn;
            }

            public void setRn(int rn) {
                this.rn = rn;
            }

            public int getS$$unitid() {
                return s$$unitid;
            }

            public void setS$$unitid(int s$$unitid) {
                this.s$$unitid = s$$unitid;
            }

            public Object getS$$bljg() {
                return s$$bljg;
            }

            public void setS$$bljg(Object s$$bljg) {
                this.s$$bljg = s$$bljg;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public Object getIsopen() {
                return isopen;
            }

            public void setIsopen(Object isopen) {
                this.isopen = isopen;
            }

            public String getS$$dataid() {
                return s$$dataid;
            }

            public void setS$$dataid(String s$$dataid) {
                this.s$$dataid = s$$dataid;
            }

            public Object getDescription() {
                return description;
            }

            public void setDescription(Object description) {
                this.description = description;
            }

            public String getMainsend() {
                return mainsend;
            }

            public void setMainsend(String mainsend) {
                this.mainsend = mainsend;
            }

            public Object getIsinspect() {
                return isinspect;
            }

            public void setIsinspect(Object isinspect) {
                this.isinspect = isinspect;
            }

            public String getArchived() {
                return archived;
            }

            public void setArchived(String archived) {
                this.archived = archived;
            }

            public String getSecurity() {
                return security;
            }

            public void setSecurity(String security) {
                this.security = security;
            }

            public Object getS$$shyj() {
                return s$$shyj;
            }

            public void setS$$shyj(Object s$$shyj) {
                this.s$$shyj = s$$shyj;
            }

            public int getS$$delflag() {
                return s$$delflag;
            }

            public void setS$$delflag(int s$$delflag) {
                this.s$$delflag = s$$delflag;
            }

            public Object getFwsj() {
                return fwsj;
            }

            public void setFwsj(Object fwsj) {
                this.fwsj = fwsj;
            }

            public Object getTypesource() {
                return typesource;
            }

            public void setTypesource(Object typesource) {
                this.typesource = typesource;
            }

            public Object getBrief() {
                return brief;
            }

            public void setBrief(Object brief) {
                this.brief = brief;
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

            public String getNgsj() {
                return ngsj;
            }

            public void setNgsj(String ngsj) {
                this.ngsj = ngsj;
            }

            public Object getWz() {
                return wz;
            }

            public void setWz(Object wz) {
                this.wz = wz;
            }

            public Object getUnitcode() {
                return unitcode;
            }

            public void setUnitcode(Object unitcode) {
                this.unitcode = unitcode;
            }

            public String getSubsend() {
                return subsend;
            }

            public void setSubsend(String subsend) {
                this.subsend = subsend;
            }

            public String getLxr() {
                return lxr;
            }

            public void setLxr(String lxr) {
                this.lxr = lxr;
            }

            public Object getZtc() {
                return ztc;
            }

            public void setZtc(Object ztc) {
                this.ztc = ztc;
            }

            public Object getS$$clyj() {
                return s$$clyj;
            }

            public void setS$$clyj(Object s$$clyj) {
                this.s$$clyj = s$$clyj;
            }

            public String getS$$id() {
                return s$$id;
            }

            public void setS$$id(String s$$id) {
                this.s$$id = s$$id;
            }

            /**
             * The accessors keep the field's odd name; only the annotation on the field ties it to
             * the .table key.
             */
            public String get_$Table113() {
                return _$Table113;
            }

            public void set_$Table113(String _$Table113) {
                this._$Table113 = _$Table113;
            }

            public Object getS$$nbyj() {
                return s$$nbyj;
            }

            public void setS$$nbyj(Object s$$nbyj) {
                this.s$$nbyj = s$$nbyj;
            }

            public String getS$$status() {
                return s$$status;
            }

            public void setS$$status(String s$$status) {
                this.s$$status = s$$status;
            }

            public int getUnitid() {
                return unitid;
            }

            public void setUnitid(int unitid) {
                this.unitid = unitid;
            }

            public String getStep() {
                return step;
            }

            public void setStep(String step) {
                this.step = step;
            }

            public int getPrintcount() {
                return printcount;
            }

            public void setPrintcount(int printcount) {
                this.printcount = printcount;
            }
        }
    }

    /**
     * One entry of the reply's headers array: the header name and full value text, the value
     * already split into elements, and a buffer object with two flags, as the sample below shows.
     */
    public static class HeadersBean implements Serializable {
        /**
         * valuePos : 0
         * name : Content-Type
         * buffer : {"empty":false,"full":true}
         * value : application/json;charset=utf-8
         * elements : [{"parameterCount":0,"name":"application/json","value":null,"parameters":[]},{"parameterCount":0,"name":"charset","value":"utf-8","parameters":[]}]
         */

        private int valuePos;
        private String name;
        /**
         * Null when the header object has no buffer member.
         */
        private BufferBean buffer;
        private String value;
        /**
         * Holds the value split into parts. In the sample, application/json;charset=utf-8 gives
         * two elements: one named application/json with a null value, and one named charset with
         * the value utf-8.
         */
        private List<ElementsBean> elements;

        public static HeadersBean objectFromData(String str) {

            return new Gson().fromJson(str, HeadersBean.class);
        }

        /**
         * Null on a missing key or a str that is not JSON.
         */
        public static HeadersBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), HeadersBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Expects a JSON array of header objects, such as the text of the root's headers member.
         */
        public static List<HeadersBean> arrayHeadersBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<HeadersBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * A JSONException here ends in an empty list.
         */
        public static List<HeadersBean> arrayHeadersBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<HeadersBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public int getValuePos() {
            return valuePos;
        }

        public void setValuePos(int valuePos) {
            this.valuePos = valuePos;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public BufferBean getBuffer() {
            return buffer;
        }

        public void setBuffer(BufferBean buffer) {
            this.buffer = buffer;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Returns the live list, not a copy.
         */
        public List<ElementsBean> getElements() {
            return elements;
        }

        public void setElements(List<ElementsBean> elements) {
            this.elements = elements;
        }

        /**
         * Both flags are read straight from the JSON; a missing member leaves its flag false.
         */
        public static class BufferBean implements Serializable {
            /**
             * empty : false
             * full : true
             */

            private boolean empty;
            private boolean full;

            public static BufferBean objectFromData(String str) {

                return new Gson().fromJson(str, BufferBean.class);
            }

            /**
             * Null on a missing key or a str that is not JSON.
             */
            public static BufferBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), BufferBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<BufferBean> arrayBufferBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<BufferBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * A JSONException here ends in an empty list.
             */
            public static List<BufferBean> arrayBufferBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<BufferBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            public boolean isFull() {
                return full;
            }

            public void setFull(boolean full) {
                this.full = full;
            }

            public boolean isEmpty() {
                return empty;
            }

            public void setEmpty(boolean empty) {
                this.empty = empty;
            }
        }

        /**
         * One part of a header value: a name, an optional value and its own parameter list.
         */
        public static class ElementsBean implements Serializable {
            /**
             * parameterCount : 0
             * name : application/json
             * value : null
             * parameters : []
             */

            private int parameterCount;
            private String name;
            /**
             * Object because the sample holds either JSON null or text: utf-8 arrives as a String,
             * and null stays null.
             */
            private Object value;
            /**
             * With a wildcard element type Gson has only Object to work with, so any parameters
             * arrive as plain maps, strings, Doubles or Booleans, not as beans.
             */
            private List<?> parameters;

            public static ElementsBean objectFromData(String str) {

                return new Gson().fromJson(str, ElementsBean.class);
            }

            /**
             * Null on a missing key or a str that is not JSON.
             */
            public static ElementsBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ElementsBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<ElementsBean> arrayElementsBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ElementsBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * A JSONException here ends in an empty list.
             */
            public static List<ElementsBean> arrayElementsBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<ElementsBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            /**
             * Read from its own member and never checked against parameters.size().
             */
            public int getParameterCount() {
                return parameterCount;
            }

            public void setParameterCount(int parameterCount) {
                this.parameterCount = parameterCount;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Object getValue() {
                return value;
            }

            public void setValue(Object value) {
                this.value = value;
            }

            public List<?> getParameters() {
                return parameters;
            }

            public void setParameters(List<?> parameters) {
                this.parameters = parameters;
            }
        }
    }
}
