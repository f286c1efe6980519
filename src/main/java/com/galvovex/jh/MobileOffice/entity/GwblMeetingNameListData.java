package com.galvovex.jh.MobileOffice.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Who enrolled for a meeting: {rows:[{username,phone,status,leaveflag,signphone,signusername}]}.
 */
public class GwblMeetingNameListData implements Serializable {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean implements Serializable {
        private String username;
        private String phone;
        private String status;
        private String leaveflag;
        private String signphone;
        private String signusername;

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getStatus() {
            return status;
        }

        public String getLeaveflag() {
            return leaveflag;
        }

        public String getSignphone() {
            return signphone;
        }

        public String getSignusername() {
            return signusername;
        }
    }
}
