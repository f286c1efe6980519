/*
 * Gives Gson a target for a paged response of a total count plus rows, using public fields instead
 * of accessors.
 */
package com.galvovex.jh.MobileOffice.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MeetingListData {

    public List<Rows> rows;
    public int total;

    public static class Rows {
        /**
         * Binds the JSON key ".table", which no Java field name can match directly.
         */
        @SerializedName(".table")
        public String table62;
        public int id;
        public int delflag;
        public String title;
        public String marker;
        public String meetingman;
        public String addres;
        public String starttime;
        public String createtime;
        public String creator;
        public String datasource;
        public int dataid;
        public int bizid;
    }
}
