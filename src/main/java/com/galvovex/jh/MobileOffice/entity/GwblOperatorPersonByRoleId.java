/*
 * Maps JSON text onto an operator record and its nested properties block using Gson, with org.json
 * used only to pull one named member out of a larger JSON object first. Each of the two classes
 * offers the same four static parsers: a single object or a list, each with or without a key. The
 * keyed forms parse the outer text with JSONObject, take the value getString returns for the key
 * and hand that text to Gson, so the data is parsed twice. Parsed instances are plain mutable
 * holders whose getters and setters touch only their own field.
 */
package com.galvovex.jh.MobileOffice.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson is created with default settings, so each JSON key must match a field name exactly, case
 * included; a key with no matching field is skipped and a field with no matching key keeps its
 * Java default.
 */
public class GwblOperatorPersonByRoleId implements Serializable{
 /**
  * Fixed identifier for Java serialization of this class; the nested PropertiesBean declares none,
  * so Java computes one for it from its shape.
  */
 private static final long serialVersionUID = 1771170670007517725L;

    /**
     * The outer password, loginName, id and priority are filled only from their own keys; nothing
     * here copies them to or from the uppercase entries of properties, so the two sets can differ.
     */
    private String password;
    private String loginName;
    /**
     * When absent from the JSON, id and priority stay 0, which cannot be told apart from a real 0.
     */
    private int id;
    private String userName;
    private int priority;
    /**
     * Null when the JSON has no properties member or it is JSON null, so callers reading nested
     * values must check it first.
     */
    private PropertiesBean properties;

    /**
     * Parses the whole text as one object; Gson returns null for null input, and malformed JSON
     * raises Gson's own JsonSyntaxException, which is not caught here.
     */
    public static GwblOperatorPersonByRoleId objectFromData(String str) {

        return new Gson().fromJson(str, GwblOperatorPersonByRoleId.class);
    }

    /**
     * The value getString returns for key is handed to Gson as fresh JSON text, so that value must
     * itself be JSON shaped like this class.
     */
    public static GwblOperatorPersonByRoleId objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new  JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), GwblOperatorPersonByRoleId.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when the outer text is not a JSON object or the key is missing; the trace is
        // printed and the caller gets null, the same result as for null input.
        return null;
    }

    public static List<GwblOperatorPersonByRoleId> arrayGwblOperatorPersonByRoleIdFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic argument
        // ArrayList<GwblOperatorPersonByRoleId> at run time; with a raw list type, erasure would
        // leave Gson building maps instead of instances.
        Type listType = new TypeToken<ArrayList<GwblOperatorPersonByRoleId>>(){}.getType();

        // A JSON array gives one instance per element, in order, and an empty array gives an empty
        // list.
        return new Gson().fromJson(str, listType);
    }

    public static List<GwblOperatorPersonByRoleId> arrayGwblOperatorPersonByRoleIdFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<GwblOperatorPersonByRoleId>>(){}.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the single-object form, failure here yields a new empty raw ArrayList rather than
        // null, so callers can iterate without a null check but cannot tell a failure from an
        // empty array.
        return new ArrayList();
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public PropertiesBean getProperties() {
        return properties;
    }

    public void setProperties(PropertiesBean properties) {
        this.properties = properties;
    }

    /**
     * Holds the nested properties object; its uppercase and underscored field names are the JSON
     * keys verbatim, so renaming any field silently stops it from being filled.
     */
    public static class PropertiesBean implements Serializable {

        private String ALIAS_NAME;
        /**
         * Fields typed Object take whatever JSON shape arrives: Gson fills them with a String,
         * Boolean, Double, list or map, so a numeric 5 comes back as 5.0 and callers must check
         * the type before casting.
         */
        private Object LABEL;
        /**
         * CREATEDDATE and LASTLOGIN are long, so values past the int range, such as 1500000000000,
         * still fit; MODIFIEDDATE, typed Object, would come back as a Double instead.
         */
        private long CREATEDDATE;
        private int ID;
        private int RECORDNUMPERPAGE;
        private Object IDCARDNO;
        private Object SUBSTITUTE;
        private int LENDCOPIES;
        private Object MSGRIGHT;
        private String ID_NO;
        private String CAID;
        /**
         * The boolean flags stay false when absent, so a missing key reads the same as an explicit
         * false.
         */
        private boolean NODISABLE;
        private String GUID;
        private Object MODIFIEDDATE;
        private String MOBILEPHONE;
        private Object ISABSENT;
        private String NAME;
        private boolean DISABLED;
        private Object OPENID;
        private String PASSWORD;
        private int SEXY;
        private String DUTY;
        private int DUTYLEVELID;
        private Object PRIORITY;
        private Object PL;
        private int LEVELID;
        private int FRAMEPERPAGE;
        private String LOGINNAME;
        private boolean READONLY;
        private String PHONE;
        private long LASTLOGIN;
        private int LAST_VISITED_PAGE;
        private String EMAIL;
        private boolean NODELETE;
        private int RECORDTYPE;
        private int VERIFIED;
        private int SORTORDER;
        private Object NTACCOUT;
        private String DESCRIPTION;
        private int USERTYPE;

        /**
         * Same parsing rules as the outer class, applied to a properties object given on its own
         * rather than nested.
         */
        public static PropertiesBean objectFromData(String str) {

            return new Gson().fromJson(str, PropertiesBean.class);
        }

        public static PropertiesBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new  JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), PropertiesBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<PropertiesBean> arrayPropertiesBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<PropertiesBean>>(){}.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Keyed list form; a missing key or an outer text that is not a JSON object gives an empty
         * list, not null.
         */
        public static List<PropertiesBean> arrayPropertiesBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<PropertiesBean>>(){}.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();
        }

        /**
         * The accessors below return and replace the stored values as they are, with no conversion
         * or checks; the Object getters hand back whatever type Gson chose.
         */
        public Object getIDCARDNO() {
            return IDCARDNO;
        }

        public void setIDCARDNO(Object IDCARDNO) {
            this.IDCARDNO = IDCARDNO;
        }

        public String getID_NO() {
            return ID_NO;
        }

        public void setID_NO(String ID_NO) {
            this.ID_NO = ID_NO;
        }

        public String getMOBILEPHONE() {
            return MOBILEPHONE;
        }

        public void setMOBILEPHONE(String MOBILEPHONE) {
            this.MOBILEPHONE = MOBILEPHONE;
        }

        public int getFRAMEPERPAGE() {
            return FRAMEPERPAGE;
        }

        public void setFRAMEPERPAGE(int FRAMEPERPAGE) {
            this.FRAMEPERPAGE = FRAMEPERPAGE;
        }

        public String getPHONE() {
            return PHONE;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        /**
         * PRIORITY is an Object here, independent of the outer int priority, so a number read
         * through it arrives as a Double.
         */
        public Object getPRIORITY() {
            return PRIORITY;
        }

        public void setPRIORITY(Object PRIORITY) {
            this.PRIORITY = PRIORITY;
        }

        public int getLEVELID() {
            return LEVELID;
        }

        public void setLEVELID(int LEVELID) {
            this.LEVELID = LEVELID;
        }

        public String getEMAIL() {
            return EMAIL;
        }

        public void setEMAIL(String EMAIL) {
            this.EMAIL = EMAIL;
        }

        public boolean isNODELETE() {
            return NODELETE;
        }

        public void setNODELETE(boolean NODELETE) {
            this.NODELETE = NODELETE;
        }

        public int getRECORDTYPE() {
            return RECORDTYPE;
        }

        public void setRECORDTYPE(int RECORDTYPE) {
            this.RECORDTYPE = RECORDTYPE;
        }

        public int getVERIFIED() {
            return VERIFIED;
        }

        public void setVERIFIED(int VERIFIED) {
            this.VERIFIED = VERIFIED;
        }

        public long getCREATEDDATE() {
            return CREATEDDATE;
        }

        public void setCREATEDDATE(long CREATEDDATE) {
            this.CREATEDDATE = CREATEDDATE;
        }

        public int getSORTORDER() {
            return SORTORDER;
        }

        public void setSORTORDER(int SORTORDER) {
            this.SORTORDER = SORTORDER;
        }

        public Object getNTACCOUT() {
            return NTACCOUT;
        }

        public void setNTACCOUT(Object NTACCOUT) {
            this.NTACCOUT = NTACCOUT;
        }

        public int getLENDCOPIES() {
            return LENDCOPIES;
        }

        public void setLENDCOPIES(int LENDCOPIES) {
            this.LENDCOPIES = LENDCOPIES;
        }

        public String getDESCRIPTION() {
            return DESCRIPTION;
        }

        public void setDESCRIPTION(String DESCRIPTION) {
            this.DESCRIPTION = DESCRIPTION;
        }

        public Object getMSGRIGHT() {
            return MSGRIGHT;
        }

        public void setMSGRIGHT(Object MSGRIGHT) {
            this.MSGRIGHT = MSGRIGHT;
        }

        public int getUSERTYPE() {
            return USERTYPE;
        }

        public void setUSERTYPE(int USERTYPE) {
            this.USERTYPE = USERTYPE;
        }

        public String getALIAS_NAME() {
            return ALIAS_NAME;
        }

        public void setALIAS_NAME(String ALIAS_NAME) {
            this.ALIAS_NAME = ALIAS_NAME;
        }

        public Object getLABEL() {
            return LABEL;
        }

        public void setLABEL(Object LABEL) {
            this.LABEL = LABEL;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getRECORDNUMPERPAGE() {
            return RECORDNUMPERPAGE;
        }

        public void setRECORDNUMPERPAGE(int RECORDNUMPERPAGE) {
            this.RECORDNUMPERPAGE = RECORDNUMPERPAGE;
        }

        public Object getSUBSTITUTE() {
            return SUBSTITUTE;
        }

        public void setSUBSTITUTE(Object SUBSTITUTE) {
            this.SUBSTITUTE = SUBSTITUTE;
        }

        public String getCAID() {
            return CAID;
        }

        public void setCAID(String CAID) {
            this.CAID = CAID;
        }

        public boolean isNODISABLE() {
            return NODISABLE;
        }

        public void setNODISABLE(boolean NODISABLE) {
            this.NODISABLE = NODISABLE;
        }

        public String getGUID() {
            return GUID;
        }

        public void setGUID(String GUID) {
            this.GUID = GUID;
        }

        public Object getMODIFIEDDATE() {
            return MODIFIEDDATE;
        }

        public void setMODIFIEDDATE(Object MODIFIEDDATE) {
            this.MODIFIEDDATE = MODIFIEDDATE;
        }

        public Object getISABSENT() {
            return ISABSENT;
        }

        public void setISABSENT(Object ISABSENT) {
            this.ISABSENT = ISABSENT;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public boolean isDISABLED() {
            return DISABLED;
        }

        public void setDISABLED(boolean DISABLED) {
            this.DISABLED = DISABLED;
        }

        public Object getOPENID() {
            return OPENID;
        }

        public void setOPENID(Object OPENID) {
            this.OPENID = OPENID;
        }

        /**
         * Read and written separately from the outer password field; setting one leaves the other
         * as it was.
         */
        public String getPASSWORD() {
            return PASSWORD;
        }

        public void setPASSWORD(String PASSWORD) {
            this.PASSWORD = PASSWORD;
        }

        public int getSEXY() {
            return SEXY;
        }

        public void setSEXY(int SEXY) {
            this.SEXY = SEXY;
        }

        public String getDUTY() {
            return DUTY;
        }

        public void setDUTY(String DUTY) {
            this.DUTY = DUTY;
        }

        public int getDUTYLEVELID() {
            return DUTYLEVELID;
        }

        public void setDUTYLEVELID(int DUTYLEVELID) {
            this.DUTYLEVELID = DUTYLEVELID;
        }

        public Object getPL() {
            return PL;
        }

        public void setPL(Object PL) {
            this.PL = PL;
        }

        public String getLOGINNAME() {
            return LOGINNAME;
        }

        public void setLOGINNAME(String LOGINNAME) {
            this.LOGINNAME = LOGINNAME;
        }

        public boolean isREADONLY() {
            return READONLY;
        }

        public void setREADONLY(boolean READONLY) {
            this.READONLY = READONLY;
        }

        /**
         * Returns the long exactly as parsed; no unit conversion happens here, and an absent key
         * gives 0.
         */
        public long getLASTLOGIN() {
            return LASTLOGIN;
        }

        public void setLASTLOGIN(long LASTLOGIN) {
            this.LASTLOGIN = LASTLOGIN;
        }

        public int getLAST_VISITED_PAGE() {
            return LAST_VISITED_PAGE;
        }

        public void setLAST_VISITED_PAGE(int LAST_VISITED_PAGE) {
            this.LAST_VISITED_PAGE = LAST_VISITED_PAGE;
        }
    }
}
