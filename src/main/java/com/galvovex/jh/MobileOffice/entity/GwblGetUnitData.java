package com.galvovex.jh.MobileOffice.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A unit of the processing sheet (gw/formex/listunits): {unitid,formheader}.
 */
public class GwblGetUnitData implements Serializable {

    private String unitid;
    private String formheader;

    public static List<GwblGetUnitData> arrayGwblGetUnitDataFromData(String str) {
        return new Gson().fromJson(str, new TypeToken<ArrayList<GwblGetUnitData>>() {
        }.getType());
    }

    public String getUnitid() {
        return unitid;
    }

    public String getFormheader() {
        return formheader;
    }
}
