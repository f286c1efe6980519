package com.galvovex.jh.MobileOffice.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the organisation tree: {id,fid,name,loginname,type}. GwblSubMyGroup and
 * GwblPersonInfoUnderGroup.ChildrenBean have the same shape.
 */
public class GwblGroupTree implements Serializable {

    private int id;
    private int fid;
    private String name;
    private String loginname;
    private String type;

    public static List<GwblGroupTree> arrayGwblGroupTreeData(String str) {
        return new Gson().fromJson(str, new TypeToken<ArrayList<GwblGroupTree>>() {
        }.getType());
    }

    public int getId() {
        return id;
    }

    public int getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getLoginname() {
        return loginname;
    }

    public String getType() {
        return type;
    }
}
