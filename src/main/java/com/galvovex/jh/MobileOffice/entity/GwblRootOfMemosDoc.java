/*
 * Maps a JSON reply onto nested Gson holders: a top-level record with a status code, reason
 * phrase, body text, a data block of total, code and rows, and a list of header entries, each
 * carrying elements and a buffer. Every class repeats the same four static parsers, for one object
 * or a list, reading either the whole text or the member under a key found first with org.json.
 * All fields are public and mutable, with no getters, so Gson and callers write them directly.
 */
package com.galvovex.jh.MobileOffice.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Field names, including underscored ones such as signstatus_name, must equal the JSON keys
 * because Gson runs with default naming; absent keys leave null, 0 or false.
 */
public class GwblRootOfMemosDoc implements Serializable{

    /**
     * Stays 0 when the key is absent, so 0 can mean either a missing value or a real 0.
     */
    public int statusCode;
    /**
     * body is a String, so Gson fills it only from a JSON string or boolean, and parsing fails if
     * an object sits there; the structured content is read into data, which the code never derives
     * from body.
     */
    public String body;
    public String reasonPhrase;
    /**
     * Null when data is absent, so reaching rows needs a check on data and then on rows.
     */
    public Data data;
    public List<Headers> headers;

    public static GwblRootOfMemosDoc objectFromData(String str) {

        return new Gson().fromJson(str, GwblRootOfMemosDoc.class);
    }

    /**
     * Reparses the value getString returns for key; a missing key or input that is not a JSON
     * object is printed and returns null.
     */
    public static GwblRootOfMemosDoc objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), GwblRootOfMemosDoc.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<GwblRootOfMemosDoc> arrayGwblRootOfMemosDocFromData(String str) {

        // The anonymous subclass keeps ArrayList<GwblRootOfMemosDoc> as the element type at run
        // time, so Gson builds instances rather than maps.
        Type listType = new TypeToken<ArrayList<GwblRootOfMemosDoc>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<GwblRootOfMemosDoc> arrayGwblRootOfMemosDocFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<GwblRootOfMemosDoc>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Failure yields an empty list, so an unparsable reply and an empty array look the same to
        // callers.
        return new ArrayList();
    }

    /**
     * total and code are plain ints read as given; nothing here checks total against the size of
     * rows, so total may differ from rows.size().
     */
    public static class Data implements Serializable {
        public int total;
        public int code;
        public List<Rows> rows;

        public static Data objectFromData(String str) {

            return new Gson().fromJson(str, Data.class);
        }

        public static Data objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), Data.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<Data> arrayDataFromData(String str) {

            Type listType = new TypeToken<ArrayList<Data>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<Data> arrayDataFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<Data>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();
        }

        /**
         * One row per element of the rows array; fields are filled by key name with no validation.
         */
        public static class Rows implements Serializable {

            public String senderid;
            public String sendername;
            public String title;
            /**
             * createtime is a long and createtime_str comes from its own separate key; neither is
             * computed from the other, so they can disagree if the JSON does.
             */
            public long createtime;
            public String unitname;
            public String signstatus_name;
            public String signstatus;
            /**
             * id and sid are long, so values beyond the int range fit, while unitid is an int and
             * a value over 2147483647 makes Gson fail the whole parse.
             */
            public long id;
            public int unitid;
            public long sid;
            /**
             * Typed Object, so Gson stores a String, Double, Boolean, list or map depending on the
             * JSON; callers must check the type before casting.
             */
            public Object clbz;
            public String createtime_str;

            public static Rows objectFromData(String str) {

                return new Gson().fromJson(str, Rows.class);
            }

            public static Rows objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), Rows.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<Rows> arrayRowsFromData(String str) {

                Type listType = new TypeToken<ArrayList<Rows>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<Rows> arrayRowsFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<Rows>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList();
            }
        }
    }

    /**
     * Each entry keeps name, value and valuePos as given, plus the nested elements and buffer,
     * which stay null when absent.
     */
    public static class Headers implements Serializable {

        public String name;
        public String value;
        public int valuePos;
        public List<Elements> elements;
        public Buffer buffer;

        public static Headers objectFromData(String str) {

            return new Gson().fromJson(str, Headers.class);
        }

        public static Headers objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), Headers.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<Headers> arrayHeadersFromData(String str) {

            Type listType = new TypeToken<ArrayList<Headers>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<Headers> arrayHeadersFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<Headers>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();
        }

        public static class Elements implements Serializable {

            public String name;
            public Object value;
            public int parameterCount;
            /**
             * List<?> gives Gson no element type, so each parameter becomes a generic value such
             * as a map or string, never a typed class.
             */
            public List<?> parameters;

            public static Elements objectFromData(String str) {

                return new Gson().fromJson(str, Elements.class);
            }

            public static Elements objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), Elements.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<Elements> arrayElementsFromData(String str) {

                Type listType = new TypeToken<ArrayList<Elements>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<Elements> arrayElementsFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<Elements>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList();
            }
        }

        public static class Buffer implements Serializable {

            /**
             * Both flags default to false when the buffer object lacks them.
             */
            public boolean empty;
            public boolean full;

            public static Buffer objectFromData(String str) {

                return new Gson().fromJson(str, Buffer.class);
            }

            public static Buffer objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), Buffer.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<Buffer> arrayBufferFromData(String str) {

                Type listType = new TypeToken<ArrayList<Buffer>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<Buffer> arrayBufferFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<Buffer>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // As in every keyed list parser here, a JSONException is printed and a new empty
                // list is returned.
                return new ArrayList();
            }
        }
    }
}
