/*
 * Gson bean for a two-member reply, a success flag and an id text, with the same four static
 * parsers as the other entity beans. The keyed parsers catch JSONException and return null or an
 * empty list, while Gson's parse errors reach the caller.
 */
package com.galvovex.jh.MobileOffice.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GwblsavebizdataResult {

    /**
     * success : true
     * id : {0,0,0,0}
     */

    private boolean success;
    /**
     * Kept as text. Gson turns a JSON number into its digits, so an id of 42 reads as "42", and
     * success stays false when that member is absent.
     */
    private String id;

    public static GwblsavebizdataResult objectFromData(String str) {

        return new Gson().fromJson(str, GwblsavebizdataResult.class);
    }

    /**
     * Null when key is missing or str is not JSON.
     */
    public static GwblsavebizdataResult objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), GwblsavebizdataResult.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<GwblsavebizdataResult> arrayGwblsavebizdataResultFromData(String str) {

        Type listType = new TypeToken<ArrayList<GwblsavebizdataResult>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<GwblsavebizdataResult> arrayGwblsavebizdataResultFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<GwblsavebizdataResult>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Empty list, not null, after a JSONException.
        return new ArrayList<>();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
