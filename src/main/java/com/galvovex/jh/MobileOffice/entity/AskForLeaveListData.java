package com.galvovex.jh.MobileOffice.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Leave requests to approve (tjjh/askleave/getSpPage): data = {total,rows}.
 */
public class AskForLeaveListData implements Serializable {

    public Data data;

    public static class Data implements Serializable {
        public int total;
        public List<Rows> rows;

        public static class Rows implements Serializable {
            public String id;
            public String name;
            public String leavetype;
            public String starttime_str;
            public String reason;
            public String ts;
            public String status;
            public String spresult;
            public String excname;
        }
    }
}
