/*
 * Models an interactive action attached to a page object: two int codes pick an action kind and a
 * triggering event from the nested enums, Region keeps the area as an unparsed string, and Action
 * holds the payload as one of the nested subclasses. The subclasses have no setters, so their
 * fields can only be filled from outside by reflection, as a deserializer does.
 */
package com.dorvador.ofdview.document.models;

import android.graphics.RectF;

import java.io.Serializable;

public class OFDAction implements Serializable {

    public enum ActionType {
        NULL,
        GOTO,           //页内链接
        URI,            //资源访问
        SOUND,          //音频播放
        MOVIE,          //视频播放
        GOTOA           //附件多媒体
    }

    public enum EventType {
        NULL,
        DO,             //在区域之上
        PO,             //不在区域之上
        CLICK           //区域被点击
    }


    /**
     * Stored as an ordinal into ActionType and read back through getActionType; the default 0 maps
     * to NULL.
     */
    private int Type;
    private int Event;
    private Action Action;
    private String Region;

    public void setType(int type) {
        Type = type;
    }

    public void setEvent(int event) {
        Event = event;
    }

    public Action getAction() {
        return Action;
    }

    public void setAction(Action action) {
        Action = action;
    }

    public void setRegion(String region) {
        Region = region;
    }

    /**
     * Indexes the enum's constant array by the stored code, so 3 gives CLICK; a code below 0 or
     * above 3 throws ArrayIndexOutOfBoundsException.
     */
    public EventType getEvent() {
        EventType[] eventTypes = EventType.class.getEnumConstants();
        return eventTypes[Event];
    }

    public ActionType getActionType() {
        ActionType[] actionTypes = ActionType.class.getEnumConstants();
        return actionTypes[Type];
    }

    public String getRegion() {
        return Region;
    }

    /**
     * Empty base type that does not itself implement Serializable; only the subclasses do, so the
     * Action field of an OFDAction that is serialized must hold one of them.
     */
    public static class Action {

    }

    public static class GoTo extends Action implements Serializable {
        private float Top;
        private float Left;
        private float Right;
        private float Bottom;
        private int PageID;
        private int PageIndex;
        private int Type;
        private float Zoom;

        /**
         * Builds a fresh RectF on each call from the four stored edges, in RectF's left, top,
         * right, bottom order.
         */
        public RectF getRectF() {
            return new RectF(Left, Top, Right, Bottom);
        }

        public int getPageID() {
            return PageID;
        }

        public int getPageIndex() {
            return PageIndex;
        }

        public int getType() {
            return Type;
        }

        public float getZoom() {
            return Zoom;
        }
    }

    public static class OFDURI extends Action implements Serializable {
        private String URI;
        private String Base;

        public String getURI() {
            return URI;
        }

        public String getBase() {
            return Base;
        }
    }

    public static class OFDSound extends Action implements Serializable {
        private int ResourceID;
        private int Volume;

        public int getResourceID() {
            return ResourceID;
        }

        public int getVolume() {
            return Volume;
        }
    }

    public static class OFDMovie extends Action implements Serializable {
        private int ResourceID;

        public int getResourceID() {
            return ResourceID;
        }
    }
}
