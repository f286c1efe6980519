/*
 * Parses a JSON response with a status code, a reason phrase, a header list and one data record
 * into plain objects. Gson fills the fields reflectively: each JSON key is matched to the field of
 * the same spelling. Each class offers four static parsers. They read one object or one list,
 * either from the whole text or from the text stored under a named key of an outer JSON object.
 * The parsers share no state, since each call builds its own Gson. HeadersBean holds a BufferBean
 * and a list of ElementsBean, and DataBean is a flat record with getters and setters.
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
 *是公文办理（处理单，批示，传阅单）的数据类函数名取值
 */
public class GwblDetailOfChulidaData2 implements Serializable {

    /**
     * Filled from the JSON key "data"; it stays null when that key is absent, because there is no
     * initializer.
     */
    private DataBean data;
    private String reasonPhrase;
    /**
     * Primitive, so an absent or null statusCode reads as 0, and a caller cannot tell that apart
     * from a real 0.
     */
    private int statusCode;
    /**
     * Gson builds this list from the array under "headers". It reads the element type HeadersBean
     * from the field's declared generic type.
     */
    private List<HeadersBean> headers;

    /**
     * Parses the whole text as one object. Nothing is caught here, so malformed JSON reaches the
     * caller as Gson's unchecked JsonSyntaxException.
     */
    public static GwblDetailOfChulidaData2 objectFromData(String str) {
        GwblDetailOfChulidaData2 gwblDetailOfChulidaData2 = new Gson().fromJson(str, GwblDetailOfChulidaData2.class);
        return gwblDetailOfChulidaData2;
    }

    /**
     * Parses in two stages. First org.json reads str as an object and getString(key) returns the
     * text stored under key. Then Gson parses that text again. If the outer text is not an object
     * or the key is missing, a JSONException is printed and the method returns null. Gson's own
     * parse errors are unchecked and still propagate.
     */
    public static GwblDetailOfChulidaData2 objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            GwblDetailOfChulidaData2 gwblDetailOfChulidaData2 = new Gson().fromJson(jsonObject.getString(key), GwblDetailOfChulidaData2.class);
            return gwblDetailOfChulidaData2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    public static List<GwblDetailOfChulidaData2> arrayGwblDetailOfChulidaData2FromData(String str) {

        // The anonymous TypeToken subclass keeps the full ArrayList<GwblDetailOfChulidaData2> type
        // at run time. Passing ArrayList.class alone would lose the element type to erasure, and
        // Gson would fill the list with maps instead of these objects.
        Type listType = new TypeToken<ArrayList<GwblDetailOfChulidaData2>>() {
        }.getType();

        List<GwblDetailOfChulidaData2> gwblDetailOfChulidaData2List = new Gson().fromJson(str, listType);
        return gwblDetailOfChulidaData2List;

    }

    /**
     * When org.json fails, this keyed list parser returns a new empty list, while the keyed object
     * parser returns null. So a caller may iterate this result without a null check in that case.
     * Gson errors still propagate.
     */
    public static List<GwblDetailOfChulidaData2> arrayGwblDetailOfChulidaData2FromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<GwblDetailOfChulidaData2>>() {
            }.getType();
            List<GwblDetailOfChulidaData2> gwblDetailOfChulidaData2List = new Gson().fromJson(jsonObject.getString(key), listType);
            return gwblDetailOfChulidaData2List;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();

    }

    /**
     * Gson sets the field directly and never calls these accessors, so renaming a getter leaves
     * parsing unchanged while renaming the field changes the JSON key it reads.
     */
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

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<HeadersBean> getHeaders() {
        return headers;
    }

    public void setHeaders(List<HeadersBean> headers) {
        this.headers = headers;
    }


    /**
     * One element of the headers array. It is Serializable, like the enclosing class.
     */
    public static class HeadersBean implements Serializable {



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

        public List<ElementsBean> getElements() {
            return elements;
        }

        public void setElements(List<ElementsBean> elements) {
            this.elements = elements;
        }

        /**
         * valuePos : 0
         * name : Content-Type
         * buffer : {"empty":false,"full":false}
         * value : application/json
         * elements : []
         */

        private int valuePos;
        private String name;
        /**
         * Nested object. Gson builds a BufferBean from the JSON object under "buffer" using the
         * same field-name matching.
         */
        private BufferBean buffer;
        private String value;
        /**
         * An empty JSON array gives an empty list, while an absent key leaves the field null.
         */
        private List<ElementsBean> elements;

        public static HeadersBean objectFromData(String str) {

            HeadersBean headersBean = new Gson().fromJson(str, HeadersBean.class);
            return headersBean;
        }

        /**
         * Uses the same two-stage key lookup as the outer keyed parser, applied to one header. A
         * failure in the org.json stage gives null.
         */
        public static HeadersBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                HeadersBean headersBean = new Gson().fromJson(jsonObject.getString(key), HeadersBean.class);
                return headersBean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;

        }

        public static List<HeadersBean> arrayHeadersBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<HeadersBean>>() {
            }.getType();

            List<HeadersBean> headersBeanList = new Gson().fromJson(str, listType);
            return headersBeanList;

        }

        public static List<HeadersBean> arrayHeadersBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                // The type token is needed here for the same erasure reason, capturing
                // ArrayList<HeadersBean> as the target type.
                Type listType = new TypeToken<ArrayList<HeadersBean>>() {
                }.getType();
                List<HeadersBean> headersBeanList = new Gson().fromJson(jsonObject.getString(key), listType);
                return headersBeanList;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return new ArrayList<>();

        }

        /**
         * Holds the two flags of a header's buffer object. Both are primitives, so absent keys
         * read as false.
         */
        public static class BufferBean implements Serializable {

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

            /**
             * empty : false
             * full : false
             */

            private boolean empty;
            private boolean full;


            public static BufferBean objectFromData(String str) {

                BufferBean bufferBean = new Gson().fromJson(str, BufferBean.class);
                return bufferBean;
            }

            public static BufferBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    BufferBean bufferBean = new Gson().fromJson(jsonObject.getString(key), BufferBean.class);
                    return bufferBean;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;

            }

            public static List<BufferBean> arrayBufferBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<BufferBean>>() {
                }.getType();

                List<BufferBean> bufferBeanList = new Gson().fromJson(str, listType);
                return bufferBeanList;

            }

            /**
             * Returns an empty list, not null, when the outer text is not a JSON object or the key
             * is missing.
             */
            public static List<BufferBean> arrayBufferBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<BufferBean>>() {
                    }.getType();
                    List<BufferBean> bufferBeanList = new Gson().fromJson(jsonObject.getString(key), listType);
                    return bufferBeanList;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return new ArrayList<>();

            }


        }

        /**
         * Gson builds one of these for each entry of a header's elements array. A missing
         * parameterCount stays 0, and the other fields stay null.
         */
        public static class ElementsBean implements Serializable {
            /**
             * parameterCount : 0
             * name : charset
             * value : UTF-8
             * parameters : []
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

            private int parameterCount;
            private String name;
            /**
             * Typed as Object, so Gson keeps whatever JSON kind arrives: a string becomes a
             * String, a number becomes a Double and an object becomes a map. A caller casting it
             * must expect these types.
             */
            private Object value;
            /**
             * List<?> gives Gson no element type, so each entry is built from its JSON kind alone,
             * following the same rules as value.
             */
            private List<?> parameters;


            public static ElementsBean objectFromData(String str) {

                ElementsBean elementsBean = new Gson().fromJson(str, ElementsBean.class);
                return elementsBean;
            }

            public static ElementsBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    ElementsBean elementsBean = new Gson().fromJson(jsonObject.getString(key), ElementsBean.class);
                    return elementsBean;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;

            }

            public static List<ElementsBean> arrayElementsBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ElementsBean>>() {
                }.getType();

                List<ElementsBean> elementsBeanList = new Gson().fromJson(str, listType);
                return elementsBeanList;

            }

            /**
             * If org.json cannot find key, an empty list comes back. If the text under key is not
             * a JSON array, Gson throws instead.
             */
            public static List<ElementsBean> arrayElementsBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<ElementsBean>>() {
                    }.getType();
                    List<ElementsBean> elementsBeanList = new Gson().fromJson(jsonObject.getString(key), listType);
                    return elementsBeanList;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return new ArrayList<>();

            }


        }
    }

    /**
     * Flat record read from the response's data object. Each field is matched to the JSON key with
     * exactly its own spelling and case. For example, jssjone is read from "jssjone" even though
     * its accessors are named getJssjOne and setJssjOne, so changing a field name changes which
     * key fills it.
     */
    public static class DataBean implements Serializable {




        /**
         * Fixed explicitly so that serialized DataBean instances stay readable while this value is
         * unchanged. Changing it makes earlier serialized instances fail to deserialize with
         * InvalidClassException.
         */
        private static final long serialVersionUID = 5340422105590441887L;

        /**
         * A JSON value that cannot be read as an int, such as a non-numeric string, fails the
         * whole parse with JsonSyntaxException. An absent key leaves 0.
         */
        private int cpy;
        private int unitid;
        private Object IsInspect;
        private String cbr;
        private String dbr;
        private String jhr;
        @SerializedName(".table")
        private String _$Table6;
        private String security;
        private Object issendread;
        private Object sendstatus;
        /**
         * oper_date and operDate are separate keys. Each field is filled only from the key spelled
         * exactly its way, so a response carrying just one of them leaves the other null.
         */
        private String oper_date;
        private String operDate;
        /**
         * Primitive int: an absent or null value reads as 0.
         */
        private int viewtab;
        private String jssjone;
        private String jssjtwo;
        private String zbr;
        private String yinzDate;
        private String wfDate;
        /**
         * The key is matched case for case, so only "SuperviseID" fills this field. Like the other
         * Object fields, numbers arrive as Double.
         */
        private Object SuperviseID;
        private Object smtsstatus;

        public String getCbr() {
            return cbr;
        }

        public void setCbr(String cbr) {
            this.cbr = cbr;
        }

        public String getDbr() {
            return dbr;
        }

        public void setDbr(String dbr) {
            this.dbr = dbr;
        }

        public String getJhr() {
            return jhr;
        }

        public void setJhr(String jhr) {
            this.jhr = jhr;
        }

        /**
         * Parses text that is the data object itself, without the wrapper that holds statusCode
         * and headers.
         */
        public static DataBean objectFromData(String str) {

            DataBean dataBean = new Gson().fromJson(str, DataBean.class);
            return dataBean;
        }

        /**
         * Returns null when the outer text is not an object or the key is missing, which matches
         * the other keyed object parsers here.
         */
        public static DataBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                DataBean dataBean = new Gson().fromJson(jsonObject.getString(key), DataBean.class);
                return dataBean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;

        }

        public static List<DataBean> arrayDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();

            List<DataBean> dataBeanList = new Gson().fromJson(str, listType);
            return dataBeanList;

        }

        /**
         * Returns a new empty list on an org.json failure, so the empty-list case and a real empty
         * array look the same to the caller.
         */
        public static List<DataBean> arrayDataBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<DataBean>>() {
                }.getType();
                List<DataBean> dataBeanList = new Gson().fromJson(jsonObject.getString(key), listType);
                return dataBeanList;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return new ArrayList<>();

        }


        public String getOperDate() {
            return operDate;
        }

        public void setOperDate(String operDate) {
            this.operDate = operDate;
        }

        public Object getSendstatus() {
            return sendstatus;
        }

        public void setSendstatus(Object sendstatus) {
            this.sendstatus = sendstatus;
        }

        public int getViewtab() {
            return viewtab;
        }

        public void setViewtab(int viewtab) {
            this.viewtab = viewtab;
        }

        public String getYinzDate() {
            return yinzDate;
        }

        public void setYinzDate(String yinzDate) {
            this.yinzDate = yinzDate;
        }

        /**
         * Reads the underscore-spelled field, which holds a different key from the one getOperDate
         * returns.
         */
        public String getOper_date() {
            return oper_date;
        }

        public void setOper_date(String oper_date) {
            this.oper_date = oper_date;
        }

        public String getZbr() {
            return zbr;
        }

        public void setZbr(String zbr) {
            this.zbr = zbr;
        }

        public String getOperType() {
            return operType;
        }

        public void setOperType(String operType) {
            this.operType = operType;
        }

        /**
         * Declared after its accessors. Position has no effect, because Gson finds the field by
         * reflection wherever it sits.
         */
        private String operType;


        public Object getIssendread() {
            return issendread;
        }

        public void setIssendread(Object issendread) {
            this.issendread = issendread;
        }

        public String getSecurity() {
            return security;
        }

        public void setSecurity(String security) {
            this.security = security;
        }

        public String getWfDate() {
            return wfDate;
        }

        public void setWfDate(String wfDate) {
            this.wfDate = wfDate;
        }


        private String createtime;
        private String creator;
        /**
         * Primitive, so a record without "id" parses with id 0 rather than failing.
         */
        private int id;
        private int delflag;
        private String formheader;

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

        public String getFormheader() {
            return formheader;
        }

        public void setFormheader(String formheader) {
            this.formheader = formheader;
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


        /**
         * 标题
         */
        private String oa_title;
        /**
         * 年度顺序号
         */
        private String ndsxbh;
        /**
         * 单位名称
         */
        private String unitName;


        public String getOa_title() {
            return oa_title;
        }

        public void setOa_title(String oa_title) {
            this.oa_title = oa_title;
        }

        public String getNdsxbh() {
            return ndsxbh;
        }

        public void setNdsxbh(String ndsxbh) {
            this.ndsxbh = ndsxbh;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getJssjOne() {
            return jssjone;
        }

        public void setJssjOne(String jssjOne) {
            this.jssjone = jssjOne;
        }

        public String getJssjTwo() {
            return jssjtwo;
        }

        public void setJssjTwo(String jssjTwo) {
            this.jssjtwo = jssjTwo;
        }

        public Object getIsInspect() {
            return IsInspect;
        }

        public void setIsInspect(Object IsInspect) {
            this.IsInspect = IsInspect;
        }

        public Object getSuperviseID() {
            return SuperviseID;
        }

        public void setSuperviseID(Object SuperviseID) {
            this.SuperviseID = SuperviseID;
        }

        public Object getSmtsstatus() {
            return smtsstatus;
        }

        public void setSmtsstatus(Object smtsstatus) {
            this.smtsstatus = smtsstatus;
        }

        public int getCpy() {
            return cpy;
        }

        public void setCpy(int cpy) {
            this.cpy = cpy;
        }

        /**
         * The accessors keep the field's generated name. Callers reach the ".table" value only
         * through these methods, since no getter is named after the key.
         */
        public String get_$Table6() {
            return _$Table6;
        }

        public void set_$Table6(String _$Table6) {
            this._$Table6 = _$Table6;
        }

        /**
         * Object typed, so the parsed kind depends on the JSON sent: a string, a Double or a map.
         */
        public Object getDoctype() {
            return doctype;
        }

        public void setDoctype(Object doctype) {
            this.doctype = doctype;
        }

        public String getFhr() {
            return fhr;
        }

        public void setFhr(String fhr) {
            this.fhr = fhr;
        }

        public String getSequence() {
            return sequence;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public String getDjsj() {
            return djsj;
        }

        public void setDjsj(String djsj) {
            this.djsj = djsj;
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

        public int getUnitid() {
            return unitid;
        }

        public void setUnitid(int unitid) {
            this.unitid = unitid;
        }

        public String getAssDocSeq() {
            return assDocSeq;
        }

        public void setAssDocSeq(String assDocSeq) {
            this.assDocSeq = assDocSeq;
        }

        public String getYzDate() {
            return yzDate;
        }

        public void setYzDate(String yzDate) {
            this.yzDate = yzDate;
        }

        public String getNbr() {
            return nbr;
        }

        public void setNbr(String nbr) {
            this.nbr = nbr;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * 来文类型
         */
        private Object doctype;
        /**
         * 来文单位
         */
        private String fhr;
        /**
         * 发文字号
         */

        private String assDocSeq;

        /**
         * Carries no description, unlike the neighbouring fields. It is filled from the key
         * "sequence" like any other String field.
         */
        private String sequence;
        /**
         * 登记时间
         */

        private String djsj;


        /**
         * 是否紧急
         */

        private String urgen;
        /**
         * 关键字
         */

        private String oa_keyword;

        /**
         * yzDate and yinzDate are distinct keys and fields, filled independently. Each getter
         * returns only its own one.
         */
        private String yzDate;
        /**
         * 拟稿人
         */

        private String nbr;

        /**
         * A String, so a JSON number under "status" is still read, as its text; a JSON object
         * there would fail the parse.
         */
        private String status;
    }

}
