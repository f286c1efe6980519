package com.galvovex.jh.MobileOffice.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The operator buttons of a task (wf/runtime/taskoperations): {data:[{id,text,url,title}]}. url is
 * "path?query", the request the button sends.
 */
public class GwblChulidanOperatorButton {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String text;
        private String url;
        private String title;

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
