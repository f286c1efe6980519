package com.galvovex.jh.MobileOffice.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a group; each has the shape of GwblGroupTree.
 */
public class GwblPersonInfoUnderGroup {

    public static class ChildrenBean extends GwblGroupTree {

        public static List<ChildrenBean> arrayChildrenBeanFromData(String str) {
            return new Gson().fromJson(str, new TypeToken<ArrayList<ChildrenBean>>() {
            }.getType());
        }
    }
}
