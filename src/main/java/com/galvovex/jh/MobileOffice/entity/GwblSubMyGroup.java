package com.galvovex.jh.MobileOffice.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of a unit (tjjh/api/uim/units/groups/{unitid}); the shape of GwblGroupTree.
 */
public class GwblSubMyGroup extends GwblGroupTree {

    public static List<GwblSubMyGroup> arrayGwblSubMyGroupFromData(String str) {
        return new Gson().fromJson(str, new TypeToken<ArrayList<GwblSubMyGroup>>() {
        }.getType());
    }
}
