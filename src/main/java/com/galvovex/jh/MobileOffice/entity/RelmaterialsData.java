/*
 * Maps a JSON response onto plain public fields with Gson: an outer object with a status code,
 * reason phrase, raw body text, a list of header records and a list of material records under
 * data. Each of the five types (the outer class, Headers, Headers.Elements, Headers.Buffer and
 * Data) has the same four static factories: parse the whole string as one object or as a JSON
 * array, or first take a string stored under a key of an outer JSON object and parse that. Gson
 * fills nested types recursively when the outer object is parsed, so their own factories are only
 * needed for fragments parsed on their own. Every factory builds a new Gson, so calls share no
 * state and need no order.
 */
package com.galvovex.jh.MobileOffice.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RelmaterialsData {

    /**
     * Field names must match JSON keys exactly, because new Gson() uses identity naming. Unknown
     * keys are ignored. Absent keys leave the strings and lists null and statuscode 0.
     */
    public String reasonphrase;
    public int statuscode;
    public List<Headers> headers;
    public String body;
    public List<Data> data;

    /**
     * Null or empty input yields null rather than an exception, while malformed JSON throws Gson's
     * JsonSyntaxException.
     */
    public static RelmaterialsData objectFromData(String str) {
        return new Gson().fromJson(str, RelmaterialsData.class);
    }

    /**
     * Two-step parse: the outer text must be a JSON object, and the value under key is read with
     * getString and handed to Gson. For {"result":"{\"statuscode\":200}"} with key "result", the
     * inner text becomes an object whose statuscode is 200. A missing key raises JSONException,
     * which is printed and becomes a null return. A JsonSyntaxException from Gson is not caught
     * here and reaches the caller.
     */
    public static RelmaterialsData objectFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), RelmaterialsData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<RelmaterialsData> arrayRelmaterialsDataFromData(String str) {

        // The anonymous TypeToken subclass keeps ArrayList<RelmaterialsData> available at runtime
        // despite erasure. With a raw List type, Gson would fill the list with generic maps
        // instead.
        Type listType = new TypeToken<ArrayList<RelmaterialsData>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Same lookup as the keyed objectFromData, but the value must hold a JSON array. When the
     * lookup fails, an empty list is returned rather than null, so that failure looks the same as
     * an empty array.
     */
    public static List<RelmaterialsData> arrayRelmaterialsDataFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<RelmaterialsData>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }


    /**
     * One entry of headers. Gson fills buffer and elements from nested JSON objects and arrays,
     * and valuepos stays 0 when its key is absent.
     */
    public static class Headers {
        public Buffer buffer;
        public String name;
        public List<Elements> elements;
        public String value;
        public int valuepos;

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


        /**
         * value is typed Object, so Gson picks its runtime type from the JSON: text becomes
         * String, numbers Double, objects LinkedTreeMap, arrays ArrayList. parametercount is read
         * as given and is never compared with the size of parameters.
         */
        public static class Elements {
            public int parametercount;
            public List<?> parameters;
            public Object value;
            public String name;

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


        /**
         * Both flags stay false when their keys are absent.
         */
        public static class Buffer {
            public boolean full;
            public boolean empty;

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
                return new ArrayList();
            }
        }

    }

    /**
     * One material record. lastmoditime is a long, so a value such as 1,700,000,000,000, beyond
     * the int limit of 2,147,483,647, still fits, while createtime is kept as unparsed text.
     */
    public static class Data {

        public String creator;
        public String ext;
        public String id;

        public int filetype;

        /**
         * pagenum is untyped: a JSON number arrives as Double, text as String.
         */
        public Object pagenum;
        public String lastmodifier;
        public int datasize;

        public int relmaterials;
        public String name;
        public long lastmoditime;
        public String displayname;
        public String viewurl;
        public String storageid;
        public String path;
        public String filename;
        public String dataid;
        public String bizid;
        public String createtime;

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


    }
}
