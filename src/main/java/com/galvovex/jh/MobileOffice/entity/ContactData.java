package com.galvovex.jh.MobileOffice.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The organisation tree of the contacts: {data:[{id,name,type,isParent,children:[...]}]}.
 */
public class ContactData implements Serializable {

    private List<ContactItemBean> data;

    public List<ContactItemBean> getData() {
        return data;
    }

    public static class ContactItemBean implements Serializable {
        private int id;
        private String name;
        private int type;
        private boolean isParent;
        private List<ContactItemBean> children;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public boolean isParent() {
            return isParent;
        }

        public List<ContactItemBean> getChildren() {
            return children;
        }
    }
}
