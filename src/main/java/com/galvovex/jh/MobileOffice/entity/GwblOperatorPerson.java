package com.galvovex.jh.MobileOffice.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of people who may take the next step (wf/runtime/nextactivities/{dataid}):
 * {users:[{loginname,username,sortorder}]}.
 */
public class GwblOperatorPerson implements Serializable {

    private List<UsersBean> users;

    public static List<GwblOperatorPerson> arrayGwblOperatorPersonFromData(String str) {
        return new Gson().fromJson(str, new TypeToken<ArrayList<GwblOperatorPerson>>() {
        }.getType());
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public static class UsersBean implements Serializable {
        private String loginname;
        private String username;
        private int sortorder;

        public String getLoginname() {
            return loginname;
        }

        public void setLoginname(String loginname) {
            this.loginname = loginname;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getSortorder() {
            return sortorder;
        }

        public void setSortorder(int sortorder) {
            this.sortorder = sortorder;
        }
    }
}
