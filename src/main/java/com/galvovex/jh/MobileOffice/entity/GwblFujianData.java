package com.galvovex.jh.MobileOffice.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An attachment (getfiles): the same file record as RelmaterialsData.Data, with getters.
 */
public class GwblFujianData extends RelmaterialsData.Data implements Serializable {

    public static List<GwblFujianData> arrayGwblFujianDataFromData(String str) {
        return new Gson().fromJson(str, new TypeToken<ArrayList<GwblFujianData>>() {
        }.getType());
    }

    public String getId() {
        return id;
    }

    public String getFilename() {
        return filename;
    }

    public String getDisplayname() {
        return displayname;
    }
}
