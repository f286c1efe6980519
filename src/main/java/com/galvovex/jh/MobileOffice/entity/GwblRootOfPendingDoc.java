package com.galvovex.jh.MobileOffice.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The pending / to-read task list (tjjhpagetasks): {data:{total,rows:[...]}}, public fields as in
 * GwblRootOfMemosDoc.
 */
public class GwblRootOfPendingDoc implements Serializable {

    public int statusCode;
    public Data data;

    public static class Data implements Serializable {
        public int total;
        public List<Rows> rows;

        public static class Rows implements Serializable {
            public String title;
            public String dataid;
            public String bizid;
            public String createTime;
            public String endTime;
            public String taskTypeName;
            public String light;
            public Object isexistoption;
            /** Set by the list screen, not sent by the server. */
            private int type;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
