package com.galvovex.jh.MobileOffice.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A tab of a document's detail (uiframe.do listviewtab): {taburl,tabcondition}.
 */
public class GwblDetailUiFrameEntity implements Serializable {

    private String taburl;
    private String tabcondition;

    public static List<GwblDetailUiFrameEntity> arrayGwblDetailUiFrameEntityFromData(String str) {
        return new Gson().fromJson(str, new TypeToken<ArrayList<GwblDetailUiFrameEntity>>() {
        }.getType());
    }

    public String getTaburl() {
        return taburl;
    }

    public String getTabcondition() {
        return tabcondition;
    }
}
