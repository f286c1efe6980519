/*
 * Maps a JSON response onto plain Java objects with Gson: a status code, a reason phrase, a list
 * of headers, a free-form body and a data record of document fields. Each of the five classes has
 * the same four static factories. Two parse the whole string as one object or as a list. The other
 * two first parse the string with org.json, take the value under a key as text, and hand that text
 * to Gson. The nested classes follow the JSON nesting, so headers read through the outer class
 * already hold HeadersBean objects with their BufferBean and ElementsBean children. No state is
 * shared: each factory builds its own Gson, and the getters and setters only read and write
 * fields.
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
 * Gson fills this class by reflection through its implicit no-argument constructor and skips JSON
 * keys that match no field, so extra keys in a response do not make parsing fail.
 */
public class GwblDetailOfChulidaData {

    /**
     * body : {"bytes":{"complete":true,"readable":true,"readerIndex":0,"writable":false,"writerIndex":1,"written":1},"bytes64":{"complete":true,"readable":true,"readerIndex":0,"writable":false,"writerIndex":1,"written":1},"error":false,"fields":{},"format":"normal","rawBody":{},"size":1,"stream":{"readable":false},"text":"8","textField":false}
     * reasonPhrase : OK
     * statusCode : 200
     * headers : [{"buffer":{"empty":false,"full":false},"value":"text/plain;charset=UTF-8","valuePos":15,"name":"content-type","elements":[{"name":"text/plain","parameters":[{"name":"charset","value":"UTF-8"}],"parameterCount":1,"value":"UTF-8"}]},{"buffer":{"empty":false,"full":false},"value":"1","valuePos":15,"name":"content-length","elements":[{"name":"1","parameterCount":0,"parameters":[],"value":null}]},{"buffer":{"empty":false,"full":false},"value":"none","valuePos":6,"name":"x-frame-options","elements":[{"name":"none","parameterCount":0,"parameters":[],"value":null}]},{"buffer":{"empty":false,"full":false},"value":"0","valuePos":9,"name":"x-xss-protection","elements":[{"name":"0","parameterCount":0,"parameters":[],"value":null}]},{"buffer":{"empty":false,"full":false},"value":"nosniff","valuePos":7,"name":"x-content-type-options","elements":[{"name":"nosniff","parameterCount":0,"parameters":[],"value":null}]},{"buffer":{"empty":false,"full":false},"value":"Mon, 17 Aug 2018 07:26:47 GMT","valuePos":5,"name":"date","elements":[{"name":"Mon, 17 Aug 2018 07:26:47 GMT","parameterCount":0,"parameters":[],"value":null}]},{"buffer":{"empty":false,"full":false},"value":"keep-alive","valuePos":12,"name":"connection","elements":[{"name":"keep-alive","parameterCount":0,"parameters":[],"value":null}]}]
     */

    private DataBean data;
    /**
     * Text or, as in the sample above, an object; either is kept as Gson reads it (a String or a
     * map) and not parsed further by this class.
     */
    private Object body;
    /**
     * Gson leaves a field at its Java default when no key matches it, so this and every other
     * reference field is null when its key is absent.
     */
    private String reasonPhrase;
    /**
     * A primitive, so an absent statusCode reads as 0 rather than null, and callers cannot tell a
     * missing code from a real zero.
     */
    private int statusCode;
    /**
     * Gson takes the element type from this field's generic signature, so each entry becomes a
     * HeadersBean rather than a map.
     */
    private List<HeadersBean> headers;


    /**
     * Malformed JSON raises Gson's unchecked JsonSyntaxException, which this overload does not
     * catch. A null string gives null.
     */
    public static GwblDetailOfChulidaData objectFromData(String str) {

        // A fresh Gson per call keeps the factories independent, since none of them is given any
        // configuration.
        return new Gson().fromJson(str, GwblDetailOfChulidaData.class);
    }

    /**
     * Reads an object stored under key inside an outer JSON object. For str
     * {"res":"{\"statusCode\":200}"} and key "res", org.json yields the inner text and Gson sets
     * statusCode to 200.
     */
    public static GwblDetailOfChulidaData objectFromData(String str, String key) {

        // Only org.json's checked JSONException is caught. A JsonSyntaxException from Gson on bad
        // inner text still reaches the caller.
        try {
            // Throws JSONException unless str is a JSON object, so a top-level array fails here.
            JSONObject jsonObject = new JSONObject(str);

            // getString throws JSONException when key is absent, so a missing key ends here before
            // Gson is reached.
            return new Gson().fromJson(jsonObject.getString(key), GwblDetailOfChulidaData.class);
        } catch (JSONException e) {
            // Covers both a bad outer string and a missing key. The trace is printed, and the
            // caller sees only the null below.
            e.printStackTrace();
        }
        // Null marks failure here, while the keyed list factory returns an empty list, so results
        // from this overload need a null check.
        return null;

    }

    /**
     * Parses a top-level JSON array whose elements are each a full response object.
     */
    public static List<GwblDetailOfChulidaData> arrayGwblDetailOfChulidaDataFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic argument at run time; with a raw list
        // type Gson would build maps for the elements instead.
        Type listType = new TypeToken<ArrayList<GwblDetailOfChulidaData>>() {
        }.getType();

        // A top-level value that is not an array makes Gson throw JsonSyntaxException, which is
        // not caught here.
        return new Gson().fromJson(str, listType);
    }

    /**
     * Same key lookup as the keyed object factory, but the text under key must be a JSON array.
     */
    public static List<GwblDetailOfChulidaData> arrayGwblDetailOfChulidaDataFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<GwblDetailOfChulidaData>>() {
            }.getType();

            // Missing key or a non-object str lands in the catch; bad array text throws from Gson
            // instead.
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Failure yields a new, empty, mutable list rather than null, so a failed lookup looks the
        // same as an empty array.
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

    /**
     * Callers must check the runtime type before casting; a JSON number here arrives as a Double.
     */
    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Returns the same list the object holds, not a copy, so changes made through it show up in
     * this object.
     */
    public List<HeadersBean> getHeaders() {
        return headers;
    }

    public void setHeaders(List<HeadersBean> headers) {
        this.headers = headers;
    }

    /**
     * One entry of the headers array: a header name, its raw value string, and that value split
     * into elements.
     */
    public static class HeadersBean {
        /**
         * buffer : {"empty":false,"full":false}
         * value : text/plain;charset=UTF-8
         * valuePos : 15
         * name : content-type
         * elements : [{"name":"text/plain","parameters":[{"name":"charset","value":"UTF-8"}],"parameterCount":1,"value":"UTF-8"}]
         */

        private BufferBean buffer;
        private String value;
        /**
         * Primitive, so a missing valuePos reads as 0.
         */
        private int valuePos;
        private String name;
        /**
         * An empty JSON array gives an empty list, and an absent key gives null.
         */
        private List<ElementsBean> elements;

        /**
         * Parses a single header object on its own, outside a full response.
         */
        public static HeadersBean objectFromData(String str) {

            return new Gson().fromJson(str, HeadersBean.class);
        }

        /**
         * Same lookup as the outer keyed factory, typed to HeadersBean.
         */
        public static HeadersBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), HeadersBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Null on any JSONException, as in the outer class.
            return null;

        }

        /**
         * The TypeToken makes each array element a HeadersBean.
         */
        public static List<HeadersBean> arrayHeadersBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<HeadersBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Keyed list variant; the text under key must be a JSON array.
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
            // Empty list on failure, matching the outer class.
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
         * Returns the held list itself, so edits through it change this header.
         */
        public List<ElementsBean> getElements() {
            return elements;
        }

        public void setElements(List<ElementsBean> elements) {
            this.elements = elements;
        }

        /**
         * Holds the two buffer flags. Both are primitives, so an absent flag reads false, while an
         * absent buffer object leaves HeadersBean's buffer field null.
         */
        public static class BufferBean {
            /**
             * empty : false
             * full : false
             */

            private boolean empty;
            private boolean full;

            /**
             * Same four-factory pattern as the outer class, typed to BufferBean.
             */
            public static BufferBean objectFromData(String str) {

                return new Gson().fromJson(str, BufferBean.class);
            }

            /**
             * Null when str is not a JSON object or key is missing.
             */
            public static BufferBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), BufferBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Failure result for the keyed object lookup.
                return null;

            }

            public static List<BufferBean> arrayBufferBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<BufferBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<BufferBean> arrayBufferBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<BufferBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Empty list on failure, as in the other keyed list factories.
                return new ArrayList<>();

            }

            /**
             * Gson reads fields directly, not these is-prefixed accessors, so renaming an accessor
             * does not change parsing.
             */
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
         * One parsed element of a header value: its name, an optional value, and its parameter
         * list.
         */
        public static class ElementsBean {
            /**
             * name : text/plain
             * parameters : [{"name":"charset","value":"UTF-8"}]
             * parameterCount : 1
             * value : UTF-8
             */

            private String name;
            /**
             * Primitive, so an absent count is 0. It is kept as read and never recomputed from
             * parameters.
             */
            private int parameterCount;
            /**
             * Declared Object so both JSON text and JSON null fit: text becomes a String, and null
             * stays null.
             */
            private Object value;
            /**
             * The wildcard gives Gson no element type, so {"name":"charset","value":"UTF-8"}
             * arrives as a map with the two keys name and value, not as a bean.
             */
            private List<?> parameters;

            public static ElementsBean objectFromData(String str) {

                // Parses one element object on its own.
                return new Gson().fromJson(str, ElementsBean.class);
            }

            /**
             * Keyed lookup typed to ElementsBean; JSONException gives null.
             */
            public static ElementsBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ElementsBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Failure result for the keyed object lookup.
                return null;

            }

            public static List<ElementsBean> arrayElementsBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ElementsBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Keyed list variant for elements.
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
                // Empty list when the outer parse or key lookup fails.
                return new ArrayList<>();

            }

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

            /**
             * Elements are untyped; cast each to Map before reading its name or value.
             */
            public List<?> getParameters() {
                return parameters;
            }

            public void setParameters(List<?> parameters) {
                this.parameters = parameters;
            }
        }
    }

    /**
     * Flat record of the document fields under the data key. Gson reads and writes it the same way
     * as the other classes; the Serializable marker matters only to Java serialization.
     */
    public static class DataBean implements Serializable {
        /**
         * A fixed serialVersionUID lets a stream written before fields were added or removed still
         * load: missing fields take defaults, and extra ones are dropped.
         */
        private static final long serialVersionUID = 6977530962991532852L;

        /**
         * Sendstatus : 1
         * Relid : null
         * OperType : null
         * Bzh : 山东省普通高校招生考试试卷保密管理办法
         * Shyj : null
         * Hasstamp : null
         * UnitCode : null
         * UnitID1 : null
         * Id : 74
         * Bmqx :
         * Cbdw : null
         * Delflag : 0
         * Formheader : null
         * oa_title : 文件关于《山东省政府办公厅关于落实惠企政策办法》的意见
         * UnitName : 办公厅
         * Yffw : 山东省普通高校招生考试试卷保密管理办法
         * Sequence :
         * IsOpen : null
         * Urgen : 紧急
         * oa_keyword :
         * Syqk : 1
         * Hasdelete : null
         * Assdocseq : null
         * Status : 2
         * Qtyj : null
         * Mainread :
         * Viewtab : 1
         * Cbbm : null
         * Fj : null
         * Description : null
         * Ldps : null
         * Mainsend :
         * Ndsxbh :
         * Curexecutor : null
         * Qfyj : null
         * Security : 非密
         * Fwsj : null
         * Gdstatus : null
         * Typesource : null
         * Brief : null
         * Createtime : 2016-03-03
         * Ngsj : 2016-03-03
         * Wz :
         * IsInspect : null
         * Subsend :
         * SuperviseID : null
         * Lxr : 1752
         * Smtsstatus : null
         * Ztc :
         * Prototype : null
         * .table : doc_ngo
         * Nbyj : null
         * Sendread :
         * Unitid : 3897665329873264,5478166770265625
         * Lssjwjqk :
         * Printcount : 0
         */

        private String sendstatus;
        /**
         * Object fields take whatever JSON type arrives: null stays null, text becomes a String, a
         * number becomes a Double, and an object becomes a map.
         */
        private Object relid;
        private Object operType;
        private String bzh;
        private Object shyj;
        private Object hasstamp;
        private Object unitCode;
        private Object unitID1;
        /**
         * Primitive int: an absent key gives 0, and a value with a fractional part, such as 74.5,
         * makes Gson throw for the whole record.
         */
        private int id;
        private String bmqx;
        private Object cbdw;
        /**
         * Also int, with the same 0 default when the key is absent.
         */
        private int delflag;
        private Object formheader;
        /**
         * Underscore names match literally, so this field reads the key oa_title.
         */
        private String oa_title;
        private String unitName;
        private String yffw;
        private String sequence;
        private Object isOpen;
        private String urgen;
        private String oa_keyword;
        private String syqk;
        private Object hasdelete;
        private String shxr;
        private String shr;
        private Object assDocSeq;
        /**
         * String fields accept JSON numbers too: Gson turns a numeric 2 into the text "2".
         */
        private String status;
        private Object qtyj;
        private String mainread;
        /**
         * int like id, so absent means 0.
         */
        private int viewtab;
        private Object cbbm;
        private Object fj;
        private Object description;
        private Object ldps;
        private String mainsend;
        private String ndsxbh;
        private Object curexecutor;
        private Object qfyj;
        private String security;
        private Object fwsj;
        private String ngr;
        private Object gdstatus;
        private Object typesource;
        private Object brief;
        private String createtime;
        private String creator;
        private String ngsj;
        private String wz;
        /**
         * Gson matches keys by exact case, so this capitalised field reads only the key IsInspect.
         */
        private Object IsInspect;
        private String subsend;
        /**
         * Also capitalised, so it reads only the key SuperviseID.
         */
        private Object SuperviseID;
        private String lxr;
        private Object smtsstatus;
        private String ztc;
        private Object prototype;
        /**
         * The key .table starts with a dot and cannot be a Java field name. This annotation, not
         * the field name, decides which key fills the field.
         */
        @SerializedName(".table")
        private String _$Table285;
        private String jhr;
        private Object nbyj;
        private String sendread;
        /**
         * Kept as one comma-separated string. For "a,b" a caller gets a single value, and
         * split(",") yields two parts.
         */
        private String unitid;
        private String lssjwjqk;
        /**
         * A numeric 0 in the JSON is stored as the text "0", so callers parse it before doing
         * arithmetic.
         */
        private String printcount;

        /**
         * Parses a bare data object, without the surrounding response.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        /**
         * Keyed lookup typed to DataBean; any JSONException gives null.
         */
        public static DataBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), DataBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Failure result for the keyed object lookup.
            return null;

        }

        /**
         * The TypeToken makes each array element a DataBean.
         */
        public static List<DataBean> arrayDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Keyed list variant; the text under key must be a JSON array.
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
            // Empty list on failure, as in the other classes.
            return new ArrayList<>();

        }

        public String getSendstatus() {
            return sendstatus;
        }

        public void setSendstatus(String sendstatus) {
            this.sendstatus = sendstatus;
        }

        /**
         * Returns Object; check its runtime type before casting, since a number here comes back as
         * a Double.
         */
        public Object getRelid() {
            return relid;
        }

        public void setRelid(Object relid) {
            this.relid = relid;
        }

        public Object getOperType() {
            return operType;
        }

        public void setOperType(Object operType) {
            this.operType = operType;
        }

        public String getBzh() {
            return bzh;
        }

        public void setBzh(String bzh) {
            this.bzh = bzh;
        }

        public Object getShyj() {
            return shyj;
        }

        public void setShyj(Object shyj) {
            this.shyj = shyj;
        }

        public Object getHasstamp() {
            return hasstamp;
        }

        public void setHasstamp(Object hasstamp) {
            this.hasstamp = hasstamp;
        }

        public Object getUnitCode() {
            return unitCode;
        }

        public void setUnitCode(Object unitCode) {
            this.unitCode = unitCode;
        }

        public Object getUnitID1() {
            return unitID1;
        }

        public void setUnitID1(Object unitID1) {
            this.unitID1 = unitID1;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBmqx() {
            return bmqx;
        }

        public void setBmqx(String bmqx) {
            this.bmqx = bmqx;
        }

        public Object getCbdw() {
            return cbdw;
        }

        public void setCbdw(Object cbdw) {
            this.cbdw = cbdw;
        }

        public int getDelflag() {
            return delflag;
        }

        public void setDelflag(int delflag) {
            this.delflag = delflag;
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

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getYffw() {
            return yffw;
        }

        public void setYffw(String yffw) {
            this.yffw = yffw;
        }

        public String getSequence() {
            return sequence;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public Object getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(Object isOpen) {
            this.isOpen = isOpen;
        }

        public String getUrgen() {
            return urgen;
        }

        public void setUrgen(String urgen) {
            this.urgen = urgen;
        }

        public String getOa_keyword() {
            return oa_keyword;
        }

        public void setOa_keyword(String oa_keyword) {
            this.oa_keyword = oa_keyword;
        }

        public String getSyqk() {
            return syqk;
        }

        public void setSyqk(String syqk) {
            this.syqk = syqk;
        }

        public Object getHasdelete() {
            return hasdelete;
        }

        public void setHasdelete(Object hasdelete) {
            this.hasdelete = hasdelete;
        }

        public String getShxr() {
            return shxr;
        }

        public void setShxr(String shxr) {
            this.shxr = shxr;
        }

        public String getShr() {
            return shr;
        }

        public void setShr(String shr) {
            this.shr = shr;
        }

        public Object getAssDocSeq() {
            return assDocSeq;
        }

        public void setAssDocSeq(Object assDocSeq) {
            this.assDocSeq = assDocSeq;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Object getQtyj() {
            return qtyj;
        }

        public void setQtyj(Object qtyj) {
            this.qtyj = qtyj;
        }

        public String getMainread() {
            return mainread;
        }

        public void setMainread(String mainread) {
            this.mainread = mainread;
        }

        public int getViewtab() {
            return viewtab;
        }

        public void setViewtab(int viewtab) {
            this.viewtab = viewtab;
        }

        public Object getCbbm() {
            return cbbm;
        }

        public void setCbbm(Object cbbm) {
            this.cbbm = cbbm;
        }

        public Object getFj() {
            return fj;
        }

        public void setFj(Object fj) {
            this.fj = fj;
        }

        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public Object getLdps() {
            return ldps;
        }

        public void setLdps(Object ldps) {
            this.ldps = ldps;
        }

        public String getMainsend() {
            return mainsend;
        }

        public void setMainsend(String mainsend) {
            this.mainsend = mainsend;
        }

        public String getNdsxbh() {
            return ndsxbh;
        }

        public void setNdsxbh(String ndsxbh) {
            this.ndsxbh = ndsxbh;
        }

        public Object getCurexecutor() {
            return curexecutor;
        }

        public void setCurexecutor(Object curexecutor) {
            this.curexecutor = curexecutor;
        }

        public Object getQfyj() {
            return qfyj;
        }

        public void setQfyj(Object qfyj) {
            this.qfyj = qfyj;
        }

        public String getSecurity() {
            return security;
        }

        public void setSecurity(String security) {
            this.security = security;
        }

        public Object getFwsj() {
            return fwsj;
        }

        public void setFwsj(Object fwsj) {
            this.fwsj = fwsj;
        }

        public String getNgr() {
            return ngr;
        }

        public void setNgr(String ngr) {
            this.ngr = ngr;
        }

        public Object getGdstatus() {
            return gdstatus;
        }

        public void setGdstatus(Object gdstatus) {
            this.gdstatus = gdstatus;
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

        public String getWz() {
            return wz;
        }

        public void setWz(String wz) {
            this.wz = wz;
        }

        /**
         * Returns whatever Gson stored for IsInspect, with no conversion.
         */
        public Object getIsInspect() {
            return IsInspect;
        }

        public void setIsInspect(Object IsInspect) {
            this.IsInspect = IsInspect;
        }

        public String getSubsend() {
            return subsend;
        }

        public void setSubsend(String subsend) {
            this.subsend = subsend;
        }

        public Object getSuperviseID() {
            return SuperviseID;
        }

        public void setSuperviseID(Object SuperviseID) {
            this.SuperviseID = SuperviseID;
        }

        public String getLxr() {
            return lxr;
        }

        public void setLxr(String lxr) {
            this.lxr = lxr;
        }

        public Object getSmtsstatus() {
            return smtsstatus;
        }

        public void setSmtsstatus(Object smtsstatus) {
            this.smtsstatus = smtsstatus;
        }

        public String getZtc() {
            return ztc;
        }

        public void setZtc(String ztc) {
            this.ztc = ztc;
        }

        public Object getPrototype() {
            return prototype;
        }

        public void setPrototype(Object prototype) {
            this.prototype = prototype;
        }

        /**
         * Named after the field; the JSON key stays .table, because Gson reads the field's
         * annotation and never calls this getter.
         */
        public String get_$Table285() {
            return _$Table285;
        }

        public void set_$Table285(String _$Table285) {
            this._$Table285 = _$Table285;
        }

        public String getJhr() {
            return jhr;
        }

        public void setJhr(String jhr) {
            this.jhr = jhr;
        }

        public Object getNbyj() {
            return nbyj;
        }

        public void setNbyj(Object nbyj) {
            this.nbyj = nbyj;
        }

        public String getSendread() {
            return sendread;
        }

        public void setSendread(String sendread) {
            this.sendread = sendread;
        }

        /**
         * Returns the ids still joined in one string.
         */
        public String getUnitid() {
            return unitid;
        }

        public void setUnitid(String unitid) {
            this.unitid = unitid;
        }

        public String getLssjwjqk() {
            return lssjwjqk;
        }

        public void setLssjwjqk(String lssjwjqk) {
            this.lssjwjqk = lssjwjqk;
        }

        /**
         * Returns text such as "0"; Integer.parseInt turns it into a number and throws
         * NumberFormatException on non-numeric text.
         */
        public String getPrintcount() {
            return printcount;
        }

        public void setPrintcount(String printcount) {
            this.printcount = printcount;
        }
    }
}
