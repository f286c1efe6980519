package com.galvovex.jh.MobileOffice.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A read receipt (tjjh/gw/getsendread.jsp): {operationusername,operationtime}.
 */
public class GwblDataIsSendRead implements Serializable {

    private String operationusername;
    private String operationtime;

    public static List<GwblDataIsSendRead> arrayGwblDataIsSendReadFromData(String str) {
        return new Gson().fromJson(str, new TypeToken<ArrayList<GwblDataIsSendRead>>() {
        }.getType());
    }

    public String getOperationusername() {
        return operationusername;
    }

    public String getOperationtime() {
        return operationtime;
    }
}
