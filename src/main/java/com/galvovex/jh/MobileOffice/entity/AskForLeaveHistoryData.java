package com.galvovex.jh.MobileOffice.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The approval log of a leave request (tjjh/askleave/getSpRec): data = {rows}.
 */
public class AskForLeaveHistoryData implements Serializable {

    public Data data;

    public static class Data implements Serializable {
        public List<Rows> rows;

        public static class Rows implements Serializable {
            public String sprname;
            public String spresult;
            public String reason;
            public String createtime_str;
        }
    }
}
