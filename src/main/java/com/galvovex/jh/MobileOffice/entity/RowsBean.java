/*
 * Holds one row of operation records that Gson reads into private fields, with a getter and setter
 * for each field. The static factories parse a single object or a JSON array, either from the
 * whole string or from a string value stored under a key of an outer JSON object. Each factory
 * uses a new Gson, so calls share no state.
 */
package com.galvovex.jh.MobileOffice.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RowsBean {

    /**
     * Gson writes these private fields by reflection, matching JSON keys by exact field name.
     * bizid and operationresult stay 0 when absent, and the Object-typed fields take whatever JSON
     * type arrives.
     */
    private String logid;
    private int bizid;
    private String dataid;
    private String operationname;
    private Object operationdesc;
    private int operationresult;
    private String operationuserid;
    private String operationusername;
    private Object operationagentid;
    private Object operationagentname;
    private String operationtime;

    public static RowsBean objectFromData(String str) {
        return new Gson().fromJson(str, RowsBean.class);
    }

    /**
     * Returns null when the outer text is not a JSON object or the key is missing, after printing
     * the JSONException. Malformed JSON inside the value still throws from Gson.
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

    public static List<RowsBean> arrayRowsBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<RowsBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Returns an empty list instead of null when the key lookup fails, so a caller cannot tell
     * that failure from an empty array.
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
        return new ArrayList();
    }

    public String getLogid() {
        return logid;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }

    public int getBizid() {
        return bizid;
    }

    public void setBizid(int bizid) {
        this.bizid = bizid;
    }

    public String getDataid() {
        return dataid;
    }

    public void setDataid(String dataid) {
        this.dataid = dataid;
    }

    public String getOperationname() {
        return operationname;
    }

    public void setOperationname(String operationname) {
        this.operationname = operationname;
    }

    /**
     * The result's runtime type comes from the JSON value, for example a number as Double, so
     * check it before casting.
     */
    public Object getOperationdesc() {
        return operationdesc;
    }

    public void setOperationdesc(Object operationdesc) {
        this.operationdesc = operationdesc;
    }

    public int getOperationresult() {
        return operationresult;
    }

    public void setOperationresult(int operationresult) {
        this.operationresult = operationresult;
    }

    public String getOperationuserid() {
        return operationuserid;
    }

    public void setOperationuserid(String operationuserid) {
        this.operationuserid = operationuserid;
    }

    public String getOperationusername() {
        return operationusername;
    }

    public void setOperationusername(String operationusername) {
        this.operationusername = operationusername;
    }

    public Object getOperationagentid() {
        return operationagentid;
    }

    public void setOperationagentid(Object operationagentid) {
        this.operationagentid = operationagentid;
    }

    public Object getOperationagentname() {
        return operationagentname;
    }

    public void setOperationagentname(Object operationagentname) {
        this.operationagentname = operationagentname;
    }

    /**
     * Kept as the text the JSON held, with no parsing into a time type.
     */
    public String getOperationtime() {
        return operationtime;
    }

    public void setOperationtime(String operationtime) {
        this.operationtime = operationtime;
    }
}
