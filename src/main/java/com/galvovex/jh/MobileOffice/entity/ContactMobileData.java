package com.galvovex.jh.MobileOffice.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The people of a unit, or found by a search: {data:{data:[{properties:{NAME,DUTY,MOBILEPHONE}}]}}.
 */
public class ContactMobileData implements Serializable {

    private ContactMobileListBean data;

    public ContactMobileListBean getData() {
        return data;
    }

    public static class ContactMobileListBean implements Serializable {
        private List<ContactMobileItemBean> data;

        public List<ContactMobileItemBean> getData() {
            return data;
        }
    }

    public static class ContactMobileItemBean implements Serializable {
        private ContactMobilePriorityBean properties;

        public ContactMobilePriorityBean getProperties() {
            return properties;
        }
    }

    public static class ContactMobilePriorityBean implements Serializable {
        private String NAME;
        private String DUTY;
        private String MOBILEPHONE;

        public String getNAME() {
            return NAME;
        }

        public String getDUTY() {
            return DUTY;
        }

        public String getMOBILEPHONE() {
            return MOBILEPHONE;
        }
    }
}
