/*
 * Parses a JSON response whose top level holds a status code, a body string, a reason phrase, a
 * header list and one data record. That data record in turn embeds a Sendmemo with a list of
 * attached file records. Every field is public and has no accessors, so callers read the parsed
 * values directly, and Gson matches each JSON key to the field of the same name. Each class
 * repeats the same four static parsers. org.json failures give null for a single object and an
 * empty list for a list.
 */
package com.galvovex.jh.MobileOffice.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Top-level wrapper. Besides the parsed data and headers, it keeps the body as a plain string.
 */
public class GwblDetailOfMemoData implements Serializable {


    public Data data;
    public int statusCode;
    /**
     * A plain String: a JSON string or number under "body" is accepted, while a JSON object there
     * fails the parse with JsonSyntaxException.
     */
    public String body;
    public String reasonPhrase;
    /**
     * Written as java.util.List because the file imports no List. Inside Sendmemo, the simple name
     * List means the nested attachment class instead.
     */
    public java.util.List<Headers> headers;

    /**
     * Parses the whole text with Gson. A parse error is not caught and reaches the caller
     * unchecked.
     */
    public static GwblDetailOfMemoData objectFromData(String str) {

        GwblDetailOfMemoData gwblDetailOfMemoData = new Gson().fromJson(str, GwblDetailOfMemoData.class);
        return gwblDetailOfMemoData;
    }

    /**
     * Parses the text under key of an outer object. If org.json cannot read the outer text or the
     * key, the error is printed and null is returned.
     */
    public static GwblDetailOfMemoData objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            GwblDetailOfMemoData gwblDetailOfMemoData = new Gson().fromJson(jsonObject.getString(key), GwblDetailOfMemoData.class);
            return gwblDetailOfMemoData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    public static java.util.List<GwblDetailOfMemoData> arrayGwblDetailOfMemoDataFromData(String str) {

        // The anonymous TypeToken keeps the element type GwblDetailOfMemoData, which erasure would
        // otherwise drop, so the list holds these objects rather than maps.
        Type listType = new TypeToken<ArrayList<GwblDetailOfMemoData>>() {
        }.getType();

        java.util.List<GwblDetailOfMemoData> gwblDetailOfMemoDataList = new Gson().fromJson(str, listType);
        return gwblDetailOfMemoDataList;

    }

    /**
     * Returns an empty list, not null, after an org.json failure.
     */
    public static java.util.List<GwblDetailOfMemoData> arrayGwblDetailOfMemoDataFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<GwblDetailOfMemoData>>() {
            }.getType();
            java.util.List<GwblDetailOfMemoData> gwblDetailOfMemoDataList = new Gson().fromJson(jsonObject.getString(key), listType);
            return gwblDetailOfMemoDataList;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();

    }

    /**
     * One received-memo record. An absent key leaves a String or Object field null and a number
     * field 0.
     */
    public static class Data implements Serializable {
        /**
         * id : 1508925803217
         * unitid : 66
         * sid : 1508925600330
         * receivetime : 2017-12-6 08:21
         * receivername : 注射剂科秘书
         * receiverduty : 秘书
         * signstatus : wait
         * signtime : null
         * revUnitName : 注射剂科
         * createtime : 2017-12-6 08:21
         */

        public long id;
        public int unitid;
        /**
         * A long, because a 13-digit value like the one in the sample exceeds int's maximum of
         * 2147483647. An int field would reject it with a parse error.
         */
        public long sid;
        public String receivetime;
        public String receiverid;
        public String receivername;
        public String receiverduty;
        public String signstatus;
        /**
         * Object typed: a JSON null leaves it null, and any other kind arrives as String, Double,
         * map or list.
         */
        public Object signtime;
        public String revUnitName;
        public String createtime;
        public Object creator;
        public Object unitname;
        /**
         * Built from the nested object under "sendmemo". It stays null when the key is absent, so
         * callers must check it before reaching its list.
         */
        public Sendmemo sendmemo;

        public static Data objectFromData(String str) {

            Data data = new Gson().fromJson(str, Data.class);
            return data;
        }

        public static Data objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Data data = new Gson().fromJson(jsonObject.getString(key), Data.class);
                return data;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;

        }

        public static java.util.List<Data> arrayDataFromData(String str) {

            Type listType = new TypeToken<ArrayList<Data>>() {
            }.getType();

            java.util.List<Data> dataList = new Gson().fromJson(str, listType);
            return dataList;

        }

        /**
         * If org.json fails, this gives an empty list; if the text under key is not a JSON array,
         * Gson throws instead.
         */
        public static java.util.List<Data> arrayDataFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<Data>>() {
                }.getType();
                java.util.List<Data> dataList = new Gson().fromJson(jsonObject.getString(key), listType);
                return dataList;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return new ArrayList<>();

        }

        /**
         * The memo itself. Its list field carries the attached file records.
         */
        public static class Sendmemo implements Serializable {
            /**
             * id : 151642031203
             * unitid : 66
             * unitname : 主任办公室
             * title : 12132131
             * sendtime : 2019-01-09
             * duty : 局长
             * revisbdw : fales
             * content : 3333
             * createtime : 2019-01-10 16:44
             * status : null
             * receivernames : null
             * isappshow : null
             * receivertexts : null
             */

            public long id;
            public int unitid;
            public String unitname;
            public String title;
            public String sendtime;
            public String sendername;
            public String senderid;
            public String duty;
            public String revisbdw;
            public String content;
            public String createtime;
            public String creator;
            public String status;
            /**
             * Object typed, so its runtime type depends on what the server sends, for example a
             * list, a map or null.
             */
            public Object receivernames;
            public String isappshow;
            public Object receivertexts;
            /**
             * The outer name is the collection interface and the inner List is the nested
             * attachment class declared below. Gson reads that element type from this declaration
             * and builds one attachment record for each array entry.
             */
            public java.util.List<List> list;

            public static Sendmemo objectFromData(String str) {

                Sendmemo sendmemo = new Gson().fromJson(str, Sendmemo.class);
                return sendmemo;
            }

            public static Sendmemo objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Sendmemo sendmemo = new Gson().fromJson(jsonObject.getString(key), Sendmemo.class);
                    return sendmemo;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;

            }

            public static java.util.List<Sendmemo> arraySendmemoFromData(String str) {

                Type listType = new TypeToken<ArrayList<Sendmemo>>() {
                }.getType();

                java.util.List<Sendmemo> sendmemoList = new Gson().fromJson(str, listType);
                return sendmemoList;

            }

            /**
             * Keyed list parse for memos. An org.json failure yields a new empty list.
             */
            public static java.util.List<Sendmemo> arraySendmemoFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<Sendmemo>>() {
                    }.getType();
                    java.util.List<Sendmemo> sendmemoList = new Gson().fromJson(jsonObject.getString(key), listType);
                    return sendmemoList;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return new ArrayList<>();

            }

            /**
             * Attachment record for one file. Naming the class List shadows java.util.List inside
             * Sendmemo and inside this class, which is why every collection there is written with
             * its full package name.
             */
            public static class List implements Serializable {
                /**
                 * id : 1508925803217
                 * dataid : UFIDA_FS.SLBGZ
                 * storageid : /UFIDA_FS
                 * fileid : null
                 * filetype : 1
                 * filename : 身份证明.png
                 * datasize : 115386
                 * relmaterials : 0
                 * displayname : null
                 * path : 身份证明.png
                 * bizid : null
                 * ext : png
                 * viewurl : null
                 * inputstream : null
                 * pagenum : null
                 * createtime : 2019-01-10 16:45
                 * lastmoditime : 2019-01-10 16:45
                 */

                public String id;
                /**
                 * A String, while Data.id is a long. Gson's string reading also accepts a JSON
                 * number and stores its digits as text.
                 */
                public String dataid;
                public String storageid;
                public int filetype;
                public String filename;
                /**
                 * Primitive int: a value above 2147483647 does not fit and fails the parse.
                 */
                public int datasize;
                public int relmaterials;
                public String displayname;
                public String path;
                /**
                 * Primitive int: a JSON null leaves it 0 rather than null, so a caller cannot tell
                 * a null from a real 0.
                 */
                public int bizid;
                public String ext;
                public String creator;
                public String lastmodifier;
                public String createtime;
                public String lastmoditime;
                /**
                 * These three are Object typed, so a null stays null and other values keep their
                 * JSON kind.
                 */
                public Object viewurl;
                public Object inputstream;
                public Object pagenum;

                /**
                 * List.class here names this nested class, not java.util.List, so Gson builds an
                 * attachment record.
                 */
                public static List objectFromData(String str) {

                    List list = new Gson().fromJson(str, List.class);
                    return list;
                }

                public static List objectFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        List list = new Gson().fromJson(jsonObject.getString(key), List.class);
                        return list;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;

                }

                public static java.util.List<List> arrayListFromData(String str) {

                    // ArrayList<List> is a list of attachment records. The token keeps that
                    // element type past erasure.
                    Type listType = new TypeToken<ArrayList<List>>() {
                    }.getType();

                    java.util.List<List> listList = new Gson().fromJson(str, listType);
                    return listList;

                }

                /**
                 * Returns a new empty list after an org.json failure, as the other keyed list
                 * parsers do.
                 */
                public static java.util.List<List> arrayListFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        Type listType = new TypeToken<ArrayList<List>>() {
                        }.getType();
                        java.util.List<List> listList = new Gson().fromJson(jsonObject.getString(key), listType);
                        return listList;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return new ArrayList<>();

                }
            }
        }
    }

    /**
     * One HTTP header from the response, parsed into its name, its raw value, a buffer object and
     * its list of parsed elements.
     */
    public static class Headers implements Serializable {
        /**
         * valuePos : 0
         * name : Date
         * buffer : {"full":false,"empty":false}
         * value : Thu, 10 Jan 2019 08:52:28 GMT
         * elements : []
         */

        public int valuePos;
        public String name;
        /**
         * Built from the nested object under "buffer"; it stays null if that key is missing.
         */
        public Buffer buffer;
        public String value;
        /**
         * An empty JSON array gives an empty list, and an absent key leaves null.
         */
        public java.util.List<Elements> elements;

        public static Headers objectFromData(String str) {

            Headers headers = new Gson().fromJson(str, Headers.class);
            return headers;
        }

        public static Headers objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Headers headers = new Gson().fromJson(jsonObject.getString(key), Headers.class);
                return headers;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;

        }

        public static java.util.List<Headers> arrayHeadersFromData(String str) {

            Type listType = new TypeToken<ArrayList<Headers>>() {
            }.getType();

            java.util.List<Headers> headersList = new Gson().fromJson(str, listType);
            return headersList;

        }

        /**
         * Keyed list parse for headers. An org.json failure returns an empty list, not null.
         */
        public static java.util.List<Headers> arrayHeadersFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<Headers>>() {
                }.getType();
                java.util.List<Headers> headersList = new Gson().fromJson(jsonObject.getString(key), listType);
                return headersList;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return new ArrayList<>();

        }

        /**
         * Two flags read from a header's buffer object. Absent keys leave both false.
         */
        public static class Buffer implements Serializable {
            /**
             * full : false
             * empty : false
             */

            public boolean full;
            public boolean empty;

            public static Buffer objectFromData(String str) {

                Buffer buffer = new Gson().fromJson(str, Buffer.class);
                return buffer;
            }

            public static Buffer objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Buffer buffer = new Gson().fromJson(jsonObject.getString(key), Buffer.class);
                    return buffer;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;

            }

            public static java.util.List<Buffer> arrayBufferFromData(String str) {

                Type listType = new TypeToken<ArrayList<Buffer>>() {
                }.getType();

                java.util.List<Buffer> bufferList = new Gson().fromJson(str, listType);
                return bufferList;

            }

            /**
             * Keyed list parse for buffer objects, returning an empty list when org.json fails.
             */
            public static java.util.List<Buffer> arrayBufferFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<Buffer>>() {
                    }.getType();
                    java.util.List<Buffer> bufferList = new Gson().fromJson(jsonObject.getString(key), listType);
                    return bufferList;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return new ArrayList<>();

            }
        }

        /**
         * One element of a header's elements array. An absent parameterCount reads as 0.
         */
        public static class Elements implements Serializable {
            /**
             * parameterCount : 0
             * name : charset
             * value : utf-8
             * parameters : []
             */

            public int parameterCount;
            public String name;
            /**
             * Object typed: a string value arrives as a String and a number as a Double.
             */
            public Object value;
            /**
             * List<?> gives Gson no element type, so entries are built from their JSON kind alone.
             */
            public java.util.List<?> parameters;

            public static Elements objectFromData(String str) {

                Elements elements = new Gson().fromJson(str, Elements.class);
                return elements;
            }

            public static Elements objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Elements elements = new Gson().fromJson(jsonObject.getString(key), Elements.class);
                    return elements;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;

            }

            public static java.util.List<Elements> arrayElementsFromData(String str) {

                Type listType = new TypeToken<ArrayList<Elements>>() {
                }.getType();

                java.util.List<Elements> elementsList = new Gson().fromJson(str, listType);
                return elementsList;

            }

            /**
             * The last keyed list parser. It follows the same rule as the others: an org.json
             * failure yields a new empty list.
             */
            public static java.util.List<Elements> arrayElementsFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<Elements>>() {
                    }.getType();
                    java.util.List<Elements> elementsList = new Gson().fromJson(jsonObject.getString(key), listType);
                    return elementsList;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return new ArrayList<>();

            }
        }
    }
}
