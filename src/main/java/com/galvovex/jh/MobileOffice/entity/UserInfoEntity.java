/*
 * Turns JSON text describing a signed-in user into a tree of plain Java objects using Gson. The
 * top class holds status fields and a DataBean, which in turn holds single unit, superior, role
 * and area beans plus lists of roles, areas and units. Every class in the tree exposes the same
 * four static parsers: whole text to one object, keyed text to one object, whole text to a list,
 * and keyed text to a list. The keyed forms first open the text with org.json, take the string
 * stored under the given key and hand that string to Gson. Gson fills fields by reflection, so
 * each field name is also the JSON key it reads, and no state is kept between calls.
 */
package com.galvovex.jh.MobileOffice.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Top of the parsed tree and the type Gson builds for a whole response object. It declares no
 * constructor, so the implicit no-argument one lets Gson create it. Gson then sets each field
 * whose name matches a JSON key and leaves every other field at its Java default.
 */
public class UserInfoEntity {

    /**
     * Typed as Object, so Gson stores whatever generic form the JSON holds here: a map for a JSON
     * object, a list for an array, a String, a Double for any number, a Boolean, or null when the
     * key is missing or null.
     */
    private Object headers;
    /**
     * Becomes a DataBean only when the JSON under "data" is an object. A missing key or a JSON
     * null leaves this null, so check it before reading any user field.
     */
    private DataBean data;
    /**
     * Uses the same generic typing as headers: a string value comes back as String and a number as
     * Double.
     */
    private Object reasonPhrase;
    /**
     * Also generic. If the body holds nested JSON, it arrives as maps and lists rather than as
     * beans from this file, so reading it needs casts.
     */
    private Object body;
    /**
     * Primitive, so a missing or null "statusCode" leaves 0. For example, {"statusCode":200}
     * yields 200 while {} yields 0, and 0 cannot be told apart from an absent key. A non-integral
     * number such as 200.5, or one beyond int range, makes Gson throw.
     */
    private int statusCode;

    /**
     * Parses the whole string as one response object. A null argument returns null. Malformed
     * text, or a value of the wrong JSON type, throws Gson's unchecked JsonSyntaxException because
     * nothing here catches it. JSON keys with no matching field are skipped.
     */
    public static UserInfoEntity objectFromData(String str) {

        return new Gson().fromJson(str, UserInfoEntity.class);
    }

    /**
     * Handles text where the response is stored as a string inside an outer object. For
     * {"result":"{\"statusCode\":200}"} with key "result", getString yields {"statusCode":200},
     * and Gson parses that into an entity with statusCode 200. Returns null when the outer parse
     * or the key lookup fails.
     */
    public static UserInfoEntity objectFromData(String str, String key) {

        try {
            // The JSONObject constructor throws JSONException if str is not a JSON object, for
            // example when it starts with "[". Control then goes to the catch below.
            JSONObject jsonObject = new JSONObject(str);

            // getString throws JSONException when the key is absent. Otherwise its result is
            // parsed a second time by Gson, whose own exceptions are not JSONException and so
            // escape this method.
            return new Gson().fromJson(jsonObject.getString(key), UserInfoEntity.class);
        } catch (JSONException e) {
            // The failure is only printed to the error stream; the caller sees just the null
            // below.
            e.printStackTrace();
        }
        // Null here means the outer text or the key was bad. An inner string that is the JSON
        // literal null also parses to null, so the result alone does not tell the two cases apart.
        return null;

    }

    /**
     * Parses the whole string as a JSON array of response objects. Gson returns null for a null
     * argument and an empty list for "[]". It throws JsonSyntaxException when the text is an
     * object rather than an array.
     */
    public static List<UserInfoEntity> arrayUserInfoEntityFromData(String str) {

        // The empty anonymous subclass of TypeToken records ArrayList<UserInfoEntity> in its
        // generic superclass, which survives erasure. A raw ArrayList class would leave Gson
        // without the element type, and it would fill the list with maps instead of entities.
        Type listType = new TypeToken<ArrayList<UserInfoEntity>>() {
        }.getType();

        // The requested type is ArrayList, so Gson builds an ArrayList and it is returned as is;
        // callers may add to it or remove from it.
        return new Gson().fromJson(str, listType);
    }

    /**
     * Keyed list form. For {"items":"[{\"statusCode\":1},{\"statusCode\":2}]"} with key "items",
     * it returns two entities with statusCode 1 and 2. Only JSONException from the outer parse or
     * the lookup is caught; Gson errors on the inner text still propagate.
     */
    public static List<UserInfoEntity> arrayUserInfoEntityFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<UserInfoEntity>>() {
            }.getType();

            // Same two-stage read as the keyed object parser, using the list type captured just
            // above.
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSONException this returns a fresh empty list rather than null, unlike the keyed
        // object parser. A missing key therefore looks the same as a key holding "[]".
        return new ArrayList<>();


    }

    /**
     * Returns the stored generic value itself. For a JSON object that is the very map held here,
     * so changes made through it are seen by later readers of this entity.
     */
    public Object getHeaders() {
        return headers;
    }

    public void setHeaders(Object headers) {
        this.headers = headers;
    }

    /**
     * Returns the same DataBean instance held here, or null when the response had no usable "data"
     * key.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Stores the reference without copying, so later changes to the passed bean show through this
     * entity.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds whatever generic form Gson chose. Check the runtime type before casting, since a
     * number arrives as Double, not Integer.
     */
    public Object getReasonPhrase() {
        return reasonPhrase;
    }

    public void setReasonPhrase(Object reasonPhrase) {
        this.reasonPhrase = reasonPhrase;
    }

    /**
     * Returns the generic body value; no beans from this file are produced for it.
     */
    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    /**
     * Returns 0 when the JSON lacked the key, the same as an explicit 0.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * User details under the response's "data" key. They are parsed either as part of the full
     * response or on their own through the parsers below, and Gson fills the nested bean fields
     * and lists recursively in the same pass.
     */
    public static class DataBean {

        /**
         * Object, so a JSON string arrives as String and a number as Double. For example, 12345
         * becomes 12345.0, which shows a decimal point when turned into text.
         */
        private Object sessionid;
        /**
         * Matched against the key "userID" exactly, capitals included; a key spelled any other way
         * leaves this 0.
         */
        private int userID;
        /**
         * For a String field, Gson also accepts a bare number or boolean and stores its text, so
         * 42 arrives as "42".
         */
        private String userName;
        /**
         * Read from the key "loginName"; null when absent.
         */
        private String loginName;
        /**
         * Generic Object; a JSON array here becomes a list of generic values, not beans.
         */
        private Object groups;
        /**
         * Generic like groups, while unitids below is typed String.
         */
        private Object groupids;
        /**
         * Typed String, unlike groupids. A JSON array under "unitids" makes Gson throw, while a
         * number or a string is accepted as text.
         */
        private String unitids;
        /**
         * The nested object is parsed as a MyUnitBean, including its typed properties; null when
         * absent.
         */
        private MyUnitBean myUnit;
        /**
         * Generic Object rather than a bean type, so an object here becomes a map.
         */
        private Object myGroup;
        /**
         * Generic, under the same rules as myGroup.
         */
        private Object agent;
        /**
         * Parsed into MySurpirorBean, which carries PropertiesBeanX. The JSON key must be spelled
         * "mySurpiror" exactly for Gson to fill it.
         */
        private MySurpirorBean mySurpiror;
        /**
         * A single role object with the same fields as each element of roles. It is a separate
         * class, though, so values cannot be assigned across without converting them.
         */
        private MyRoleBean myRole;
        /**
         * A single area object typed MyAreaBean, filled independently of the areas list.
         */
        private MyAreaBean myArea;
        /**
         * Left generic here, while the group beans below give their properties a typed class.
         */
        private Object properties;
        /**
         * The JSON array under "roles" is parsed element by element into RolesBean. This is null
         * when the key is absent and an empty list for [].
         */
        private List<RolesBean> roles;
        /**
         * Same as roles, for "areas" with AreasBean elements.
         */
        private List<AreasBean> areas;
        /**
         * Same as roles, for "units" with UnitsBean elements.
         */
        private List<UnitsBean> units;

        /**
         * Parses text holding only the "data" object, without the outer response. Like the
         * response-level parser, it returns null for null input and throws on malformed text.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        /**
         * Reads a DataBean from the string stored under key in an outer object. Both a malformed
         * outer text and a missing key lead to the printed trace and a null result.
         */
        public static DataBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                // The inner string is parsed as a DataBean; a Gson error at this step is not
                // caught.
                return new Gson().fromJson(jsonObject.getString(key), DataBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Also the result when the inner text is the JSON literal null.
            return null;

        }

        /**
         * Parses an array of data objects; the TypeToken below is what lets Gson build DataBean
         * elements.
         */
        public static List<DataBean> arrayDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Keyed list of data objects; returns an empty list when the outer text or the key lookup
         * fails.
         */
        public static List<DataBean> arrayDataBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<DataBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A fresh empty list is returned on each failure, so callers can iterate without a
            // null check on this path.
            return new ArrayList<>();


        }

        /**
         * Returns the nested bean as held; null when "myUnit" was missing.
         */
        public MyUnitBean getMyUnit() {
            return myUnit;
        }

        public void setMyUnit(MyUnitBean myUnit) {
            this.myUnit = myUnit;
        }

        /**
         * Generic value; cast only after checking its runtime type.
         */
        public Object getAgent() {
            return agent;
        }

        public void setAgent(Object agent) {
            this.agent = agent;
        }

        /**
         * Null when the JSON lacked "mySurpiror" or held null there.
         */
        public MySurpirorBean getMySurpiror() {
            return mySurpiror;
        }

        public void setMySurpiror(MySurpirorBean mySurpiror) {
            this.mySurpiror = mySurpiror;
        }

        /**
         * Returns the generic value; a JSON array arrives as a list of maps, strings or Doubles.
         */
        public Object getGroups() {
            return groups;
        }

        public void setGroups(Object groups) {
            this.groups = groups;
        }


        /**
         * May be a String or a Double depending on how the JSON wrote it, so comparing it with a
         * String needs a type check first.
         */
        public Object getSessionid() {
            return sessionid;
        }

        public void setSessionid(Object sessionid) {
            this.sessionid = sessionid;
        }

        /**
         * Null when absent; no trimming or checking is applied to the text.
         */
        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public Object getMyGroup() {
            return myGroup;
        }

        public void setMyGroup(Object myGroup) {
            this.myGroup = myGroup;
        }

        /**
         * 0 for a missing key, which is also what an explicit 0 gives.
         */
        public int getUserID() {
            return userID;
        }

        public void setUserID(int userID) {
            this.userID = userID;
        }

        /**
         * Returns the held area bean or null.
         */
        public MyAreaBean getMyArea() {
            return myArea;
        }

        public void setMyArea(MyAreaBean myArea) {
            this.myArea = myArea;
        }

        /**
         * Returns the held role bean or null.
         */
        public MyRoleBean getMyRole() {
            return myRole;
        }

        public void setMyRole(MyRoleBean myRole) {
            this.myRole = myRole;
        }

        /**
         * Text exactly as Gson read it from "loginName".
         */
        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        /**
         * Generic value in whatever form Gson chose.
         */
        public Object getGroupids() {
            return groupids;
        }

        public void setGroupids(Object groupids) {
            this.groupids = groupids;
        }

        /**
         * Text as given, or the text form of a bare number.
         */
        public String getUnitids() {
            return unitids;
        }

        public void setUnitids(String unitids) {
            this.unitids = unitids;
        }

        /**
         * Generic; unlike getProperties on the group beans, it has no typed class behind it.
         */
        public Object getProperties() {
            return properties;
        }

        public void setProperties(Object properties) {
            this.properties = properties;
        }

        /**
         * Returns the list itself, not a copy, so edits by the caller change this bean's roles.
         * Null when absent.
         */
        public List<RolesBean> getRoles() {
            return roles;
        }

        /**
         * Keeps the passed list reference; later edits to that list show here.
         */
        public void setRoles(List<RolesBean> roles) {
            this.roles = roles;
        }

        /**
         * Shares the list the same way getRoles does, for areas.
         */
        public List<AreasBean> getAreas() {
            return areas;
        }

        public void setAreas(List<AreasBean> areas) {
            this.areas = areas;
        }

        /**
         * Shares the list the same way getRoles does, for units.
         */
        public List<UnitsBean> getUnits() {
            return units;
        }

        /**
         * Stores the reference without copying.
         */
        public void setUnits(List<UnitsBean> units) {
            this.units = units;
        }

        /**
         * The user's own unit, read from "myUnit". Its field set matches MySurpirorBean,
         * MyAreaBean, AreasBean and UnitsBean, each of which has its own properties class. A
         * change to this JSON shape must therefore be repeated in all five.
         */
        public static class MyUnitBean {

            /**
             * Matched against the key "del_tag" with its underscore. A camel-case "delTag" key,
             * which the role beans use, would not fill this field.
             */
            private int del_tag;
            private int groupType;
            private int enumId;
            /**
             * Generic Object; a string label arrives as String.
             */
            private Object groupLabel;
            private int managerId;
            /**
             * Primitive int, so a missing salary reads as 0, while SALARY inside properties is
             * generic and can be null.
             */
            private int salary;
            /**
             * An int here, but HAVECHILD in properties is Object. The two come from different JSON
             * objects, and nothing in this code keeps them in agreement.
             */
            private int haveChild;
            private String groupName;
            private int catalogId;
            private String groupDescription;
            /**
             * Generic; if the JSON nests child units, they arrive as maps, not as MyUnitBean
             * instances.
             */
            private Object children;
            /**
             * A plain int that is 0 when absent.
             */
            private int fatherId;
            /**
             * Key "id" in lower case, read separately from the "ID" inside properties.
             */
            private int id;
            private int groupLevel;
            /**
             * Key "enum_sxh" read as an int; a non-integral number throws.
             */
            private int enum_sxh;
            /**
             * The nested object under "properties" is parsed into PropertiesBean; null when
             * absent.
             */
            private PropertiesBean properties;

            /**
             * Parses a single unit object from text; null input gives null, and malformed text
             * throws.
             */
            public static MyUnitBean objectFromData(String str) {

                return new Gson().fromJson(str, MyUnitBean.class);
            }

            /**
             * Keyed single unit. For {"u":"{\"id\":7}"} with key "u", it yields a bean with id 7
             * and every other int at 0.
             */
            public static MyUnitBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), MyUnitBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;

            }

            /**
             * Parses the whole text as an array of unit objects; "[]" gives an empty list.
             */
            public static List<MyUnitBean> arrayMyUnitBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<MyUnitBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Keyed unit list; on a JSONException the trace is printed and an empty list is
             * returned.
             */
            public static List<MyUnitBean> arrayMyUnitBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<MyUnitBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();


            }

            /**
             * Returns del_tag as stored; 0 when absent.
             */
            public int getDel_tag() {
                return del_tag;
            }

            public void setDel_tag(int del_tag) {
                this.del_tag = del_tag;
            }

            public int getGroupType() {
                return groupType;
            }

            public void setGroupType(int groupType) {
                this.groupType = groupType;
            }

            public int getEnumId() {
                return enumId;
            }

            public void setEnumId(int enumId) {
                this.enumId = enumId;
            }

            /**
             * Generic label value; check its type before casting.
             */
            public Object getGroupLabel() {
                return groupLabel;
            }

            public void setGroupLabel(Object groupLabel) {
                this.groupLabel = groupLabel;
            }

            public int getManagerId() {
                return managerId;
            }

            public void setManagerId(int managerId) {
                this.managerId = managerId;
            }

            /**
             * 0 means either a zero salary or an absent key.
             */
            public int getSalary() {
                return salary;
            }

            public void setSalary(int salary) {
                this.salary = salary;
            }

            /**
             * An int; HAVECHILD in properties is its generic counterpart.
             */
            public int getHaveChild() {
                return haveChild;
            }

            public void setHaveChild(int haveChild) {
                this.haveChild = haveChild;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public int getCatalogId() {
                return catalogId;
            }

            public void setCatalogId(int catalogId) {
                this.catalogId = catalogId;
            }

            public String getGroupDescription() {
                return groupDescription;
            }

            public void setGroupDescription(String groupDescription) {
                this.groupDescription = groupDescription;
            }

            /**
             * Generic children value, to be cast only after a type check.
             */
            public Object getChildren() {
                return children;
            }

            public void setChildren(Object children) {
                this.children = children;
            }

            public int getFatherId() {
                return fatherId;
            }

            public void setFatherId(int fatherId) {
                this.fatherId = fatherId;
            }

            /**
             * The unit's own "id", not the properties "ID".
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getGroupLevel() {
                return groupLevel;
            }

            public void setGroupLevel(int groupLevel) {
                this.groupLevel = groupLevel;
            }

            public int getEnum_sxh() {
                return enum_sxh;
            }

            public void setEnum_sxh(int enum_sxh) {
                this.enum_sxh = enum_sxh;
            }

            /**
             * Returns the held PropertiesBean or null; read it only after a null check.
             */
            public PropertiesBean getProperties() {
                return properties;
            }

            public void setProperties(PropertiesBean properties) {
                this.properties = properties;
            }

            /**
             * Upper-case keys under the unit's "properties" object. Gson matches them exactly, so
             * renaming a field to Java style would stop it being filled.
             */
            public static class PropertiesBean {

                /**
                 * String key "ACTIVEFONDSCODE"; null when absent.
                 */
                private String ACTIVEFONDSCODE;
                /**
                 * An int, separate from the outer fatherId, with no link between the two.
                 */
                private int FATHERID;
                /**
                 * A String, so a numeric JSON value arrives as its text.
                 */
                private String DEPARTMENTID;
                /**
                 * Generic, unlike the outer int haveChild. A JSON boolean arrives as Boolean and a
                 * number as Double.
                 */
                private Object HAVECHILD;
                /**
                 * Primitive boolean, so a missing or null key reads as false.
                 */
                private boolean NODELETE;
                private Object LLL;
                /**
                 * A long, so whole numbers beyond int's 2147483647, such as 3000000000, fit here.
                 * A value with a fraction makes Gson throw.
                 */
                private long CREATEDDATE;
                private int SORTORDER;
                /**
                 * Generic; null when missing and a Double when numeric.
                 */
                private Object SALARY;
                private String DESCRIPTION;
                private Object SHOWFLAG;
                /**
                 * Boolean; false by default.
                 */
                private boolean ISSHOWONSEND;
                private Object LABEL;
                private int UTYPE;
                /**
                 * Key "ID" in capitals, separate from the outer id.
                 */
                private int ID;
                private int GROUPTYPE;
                private Object ORGID;
                private Object SS;
                private Object INNERDEPARTMENT;
                /**
                 * GUID text is stored as given, with no format check.
                 */
                private String GUID;
                /**
                 * A long, under the same range rules as CREATEDDATE.
                 */
                private long MODIFIEDDATE;
                private int GROUPLEVEL;
                private String NAME;
                private String OPENID;
                private String PRADEPARTID;
                /**
                 * Only records the JSON value; the setters in this class accept writes whatever it
                 * holds.
                 */
                private boolean READONLY;
                private Object PROCESSDEPARTMENTID;

                /**
                 * Parses a lone properties object from text.
                 */
                public static PropertiesBean objectFromData(String str) {

                    return new Gson().fromJson(str, PropertiesBean.class);
                }

                /**
                 * Keyed properties object; null on a JSONException.
                 */
                public static PropertiesBean objectFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);

                        return new Gson().fromJson(jsonObject.getString(key), PropertiesBean.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;

                }

                /**
                 * Parses an array of properties objects, typed through the TypeToken below.
                 */
                public static List<PropertiesBean> arrayPropertiesBeanFromData(String str) {

                    Type listType = new TypeToken<ArrayList<PropertiesBean>>() {
                    }.getType();

                    return new Gson().fromJson(str, listType);
                }

                /**
                 * Keyed array of properties objects; an empty list on a JSONException.
                 */
                public static List<PropertiesBean> arrayPropertiesBeanFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        Type listType = new TypeToken<ArrayList<PropertiesBean>>() {
                        }.getType();

                        return new Gson().fromJson(jsonObject.getString(key), listType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return new ArrayList<>();


                }

                public String getACTIVEFONDSCODE() {
                    return ACTIVEFONDSCODE;
                }

                public void setACTIVEFONDSCODE(String ACTIVEFONDSCODE) {
                    this.ACTIVEFONDSCODE = ACTIVEFONDSCODE;
                }

                public int getFATHERID() {
                    return FATHERID;
                }

                public void setFATHERID(int FATHERID) {
                    this.FATHERID = FATHERID;
                }

                public String getDEPARTMENTID() {
                    return DEPARTMENTID;
                }

                public void setDEPARTMENTID(String DEPARTMENTID) {
                    this.DEPARTMENTID = DEPARTMENTID;
                }

                public Object getHAVECHILD() {
                    return HAVECHILD;
                }

                public void setHAVECHILD(Object HAVECHILD) {
                    this.HAVECHILD = HAVECHILD;
                }

                /**
                 * The boolean getter uses the "is" prefix. Gson reads the field directly, so
                 * getter names do not affect parsing.
                 */
                public boolean isNODELETE() {
                    return NODELETE;
                }

                public void setNODELETE(boolean NODELETE) {
                    this.NODELETE = NODELETE;
                }

                public Object getLLL() {
                    return LLL;
                }

                public void setLLL(Object LLL) {
                    this.LLL = LLL;
                }

                /**
                 * The long value as read; 0 when absent.
                 */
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

                /**
                 * Generic; a number arrives as Double, so 3000 becomes 3000.0.
                 */
                public Object getSALARY() {
                    return SALARY;
                }

                public void setSALARY(Object SALARY) {
                    this.SALARY = SALARY;
                }

                public String getDESCRIPTION() {
                    return DESCRIPTION;
                }

                public void setDESCRIPTION(String DESCRIPTION) {
                    this.DESCRIPTION = DESCRIPTION;
                }

                public Object getSHOWFLAG() {
                    return SHOWFLAG;
                }

                public void setSHOWFLAG(Object SHOWFLAG) {
                    this.SHOWFLAG = SHOWFLAG;
                }

                public boolean isISSHOWONSEND() {
                    return ISSHOWONSEND;
                }

                public void setISSHOWONSEND(boolean ISSHOWONSEND) {
                    this.ISSHOWONSEND = ISSHOWONSEND;
                }

                public Object getLABEL() {
                    return LABEL;
                }

                public void setLABEL(Object LABEL) {
                    this.LABEL = LABEL;
                }

                public int getUTYPE() {
                    return UTYPE;
                }

                public void setUTYPE(int UTYPE) {
                    this.UTYPE = UTYPE;
                }

                public int getID() {
                    return ID;
                }

                public void setID(int ID) {
                    this.ID = ID;
                }

                public int getGROUPTYPE() {
                    return GROUPTYPE;
                }

                public void setGROUPTYPE(int GROUPTYPE) {
                    this.GROUPTYPE = GROUPTYPE;
                }

                public Object getORGID() {
                    return ORGID;
                }

                public void setORGID(Object ORGID) {
                    this.ORGID = ORGID;
                }

                public Object getSS() {
                    return SS;
                }

                public void setSS(Object SS) {
                    this.SS = SS;
                }

                public Object getINNERDEPARTMENT() {
                    return INNERDEPARTMENT;
                }

                public void setINNERDEPARTMENT(Object INNERDEPARTMENT) {
                    this.INNERDEPARTMENT = INNERDEPARTMENT;
                }

                public String getGUID() {
                    return GUID;
                }

                public void setGUID(String GUID) {
                    this.GUID = GUID;
                }

                public long getMODIFIEDDATE() {
                    return MODIFIEDDATE;
                }

                public void setMODIFIEDDATE(long MODIFIEDDATE) {
                    this.MODIFIEDDATE = MODIFIEDDATE;
                }

                public int getGROUPLEVEL() {
                    return GROUPLEVEL;
                }

                public void setGROUPLEVEL(int GROUPLEVEL) {
                    this.GROUPLEVEL = GROUPLEVEL;
                }

                public String getNAME() {
                    return NAME;
                }

                public void setNAME(String NAME) {
                    this.NAME = NAME;
                }

                public String getOPENID() {
                    return OPENID;
                }

                public void setOPENID(String OPENID) {
                    this.OPENID = OPENID;
                }

                public String getPRADEPARTID() {
                    return PRADEPARTID;
                }

                public void setPRADEPARTID(String PRADEPARTID) {
                    this.PRADEPARTID = PRADEPARTID;
                }

                /**
                 * READONLY as read, or false when absent.
                 */
                public boolean isREADONLY() {
                    return READONLY;
                }

                public void setREADONLY(boolean READONLY) {
                    this.READONLY = READONLY;
                }

                /**
                 * Generic value; null when absent.
                 */
                public Object getPROCESSDEPARTMENTID() {
                    return PROCESSDEPARTMENTID;
                }

                public void setPROCESSDEPARTMENTID(Object PROCESSDEPARTMENTID) {
                    this.PROCESSDEPARTMENTID = PROCESSDEPARTMENTID;
                }
            }
        }

        /**
         * Same fields as MyUnitBean, but read from "mySurpiror" and using PropertiesBeanX. Its
         * values are separate objects from the unit bean's, even when the JSON repeats the same
         * data.
         */
        public static class MySurpirorBean {

            private int del_tag;
            private int groupType;
            private int enumId;
            private Object groupLabel;
            private int managerId;
            private int salary;
            private int haveChild;
            private String groupName;
            private int catalogId;
            private String groupDescription;
            private Object children;
            private int fatherId;
            private int id;
            private int groupLevel;
            private int enum_sxh;
            /**
             * Typed PropertiesBeanX, a separate class with the same fields as PropertiesBean.
             */
            private PropertiesBeanX properties;

            /**
             * Parses one superior object from text; null for null input.
             */
            public static MySurpirorBean objectFromData(String str) {

                return new Gson().fromJson(str, MySurpirorBean.class);
            }

            /**
             * Keyed superior object; null when the outer text is not an object or the key is
             * missing.
             */
            public static MySurpirorBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), MySurpirorBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;

            }

            /**
             * Parses an array of superior objects into MySurpirorBean elements.
             */
            public static List<MySurpirorBean> arrayMySurpirorBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<MySurpirorBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Keyed array form; an empty list on a JSONException, while Gson errors still
             * propagate.
             */
            public static List<MySurpirorBean> arrayMySurpirorBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<MySurpirorBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            public int getDel_tag() {
                return del_tag;
            }

            public void setDel_tag(int del_tag) {
                this.del_tag = del_tag;
            }

            public int getGroupType() {
                return groupType;
            }

            public void setGroupType(int groupType) {
                this.groupType = groupType;
            }

            public int getEnumId() {
                return enumId;
            }

            public void setEnumId(int enumId) {
                this.enumId = enumId;
            }

            public Object getGroupLabel() {
                return groupLabel;
            }

            public void setGroupLabel(Object groupLabel) {
                this.groupLabel = groupLabel;
            }

            public int getManagerId() {
                return managerId;
            }

            public void setManagerId(int managerId) {
                this.managerId = managerId;
            }

            /**
             * Primitive salary; 0 when the key is absent.
             */
            public int getSalary() {
                return salary;
            }

            public void setSalary(int salary) {
                this.salary = salary;
            }

            public int getHaveChild() {
                return haveChild;
            }

            public void setHaveChild(int haveChild) {
                this.haveChild = haveChild;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public int getCatalogId() {
                return catalogId;
            }

            public void setCatalogId(int catalogId) {
                this.catalogId = catalogId;
            }

            public String getGroupDescription() {
                return groupDescription;
            }

            public void setGroupDescription(String groupDescription) {
                this.groupDescription = groupDescription;
            }

            /**
             * Generic children value; nested entries arrive as maps.
             */
            public Object getChildren() {
                return children;
            }

            public void setChildren(Object children) {
                this.children = children;
            }

            public int getFatherId() {
                return fatherId;
            }

            public void setFatherId(int fatherId) {
                this.fatherId = fatherId;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getGroupLevel() {
                return groupLevel;
            }

            public void setGroupLevel(int groupLevel) {
                this.groupLevel = groupLevel;
            }

            public int getEnum_sxh() {
                return enum_sxh;
            }

            public void setEnum_sxh(int enum_sxh) {
                this.enum_sxh = enum_sxh;
            }

            /**
             * Returns the held PropertiesBeanX or null.
             */
            public PropertiesBeanX getProperties() {
                return properties;
            }

            public void setProperties(PropertiesBeanX properties) {
                this.properties = properties;
            }

            /**
             * Upper-case keys of the superior's "properties" object, with the same field set and
             * Gson matching rules as PropertiesBean.
             */
            public static class PropertiesBeanX {

                private String ACTIVEFONDSCODE;
                private int FATHERID;
                private String DEPARTMENTID;
                private Object HAVECHILD;
                private boolean NODELETE;
                private Object LLL;
                /**
                 * A long, able to hold values above int range.
                 */
                private long CREATEDDATE;
                private int SORTORDER;
                /**
                 * Generic; null or a Double when numeric.
                 */
                private Object SALARY;
                private String DESCRIPTION;
                private Object SHOWFLAG;
                private boolean ISSHOWONSEND;
                private Object LABEL;
                private int UTYPE;
                private int ID;
                private int GROUPTYPE;
                private Object ORGID;
                private Object SS;
                private Object INNERDEPARTMENT;
                private String GUID;
                private long MODIFIEDDATE;
                private int GROUPLEVEL;
                private String NAME;
                private String OPENID;
                private String PRADEPARTID;
                private boolean READONLY;
                private Object PROCESSDEPARTMENTID;

                /**
                 * Parses a lone PropertiesBeanX from text.
                 */
                public static PropertiesBeanX objectFromData(String str) {

                    return new Gson().fromJson(str, PropertiesBeanX.class);
                }

                /**
                 * Keyed lone PropertiesBeanX; null on a JSONException.
                 */
                public static PropertiesBeanX objectFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);

                        return new Gson().fromJson(jsonObject.getString(key), PropertiesBeanX.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;

                }

                /**
                 * Parses an array of PropertiesBeanX objects.
                 */
                public static List<PropertiesBeanX> arrayPropertiesBeanXFromData(String str) {

                    Type listType = new TypeToken<ArrayList<PropertiesBeanX>>() {
                    }.getType();

                    return new Gson().fromJson(str, listType);
                }

                /**
                 * Keyed array of PropertiesBeanX; an empty list on a JSONException.
                 */
                public static List<PropertiesBeanX> arrayPropertiesBeanXFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        Type listType = new TypeToken<ArrayList<PropertiesBeanX>>() {
                        }.getType();

                        return new Gson().fromJson(jsonObject.getString(key), listType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return new ArrayList<>();
                }

                public String getACTIVEFONDSCODE() {
                    return ACTIVEFONDSCODE;
                }

                public void setACTIVEFONDSCODE(String ACTIVEFONDSCODE) {
                    this.ACTIVEFONDSCODE = ACTIVEFONDSCODE;
                }

                public int getFATHERID() {
                    return FATHERID;
                }

                public void setFATHERID(int FATHERID) {
                    this.FATHERID = FATHERID;
                }

                public String getDEPARTMENTID() {
                    return DEPARTMENTID;
                }

                public void setDEPARTMENTID(String DEPARTMENTID) {
                    this.DEPARTMENTID = DEPARTMENTID;
                }

                public Object getHAVECHILD() {
                    return HAVECHILD;
                }

                public void setHAVECHILD(Object HAVECHILD) {
                    this.HAVECHILD = HAVECHILD;
                }

                /**
                 * false when NODELETE was missing.
                 */
                public boolean isNODELETE() {
                    return NODELETE;
                }

                public void setNODELETE(boolean NODELETE) {
                    this.NODELETE = NODELETE;
                }

                public Object getLLL() {
                    return LLL;
                }

                public void setLLL(Object LLL) {
                    this.LLL = LLL;
                }

                /**
                 * 0 when CREATEDDATE was missing.
                 */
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

                public Object getSALARY() {
                    return SALARY;
                }

                public void setSALARY(Object SALARY) {
                    this.SALARY = SALARY;
                }

                public String getDESCRIPTION() {
                    return DESCRIPTION;
                }

                public void setDESCRIPTION(String DESCRIPTION) {
                    this.DESCRIPTION = DESCRIPTION;
                }

                public Object getSHOWFLAG() {
                    return SHOWFLAG;
                }

                public void setSHOWFLAG(Object SHOWFLAG) {
                    this.SHOWFLAG = SHOWFLAG;
                }

                public boolean isISSHOWONSEND() {
                    return ISSHOWONSEND;
                }

                public void setISSHOWONSEND(boolean ISSHOWONSEND) {
                    this.ISSHOWONSEND = ISSHOWONSEND;
                }

                public Object getLABEL() {
                    return LABEL;
                }

                public void setLABEL(Object LABEL) {
                    this.LABEL = LABEL;
                }

                public int getUTYPE() {
                    return UTYPE;
                }

                public void setUTYPE(int UTYPE) {
                    this.UTYPE = UTYPE;
                }

                /**
                 * The properties "ID", separate from the superior's id.
                 */
                public int getID() {
                    return ID;
                }

                public void setID(int ID) {
                    this.ID = ID;
                }

                public int getGROUPTYPE() {
                    return GROUPTYPE;
                }

                public void setGROUPTYPE(int GROUPTYPE) {
                    this.GROUPTYPE = GROUPTYPE;
                }

                public Object getORGID() {
                    return ORGID;
                }

                public void setORGID(Object ORGID) {
                    this.ORGID = ORGID;
                }

                public Object getSS() {
                    return SS;
                }

                public void setSS(Object SS) {
                    this.SS = SS;
                }

                public Object getINNERDEPARTMENT() {
                    return INNERDEPARTMENT;
                }

                public void setINNERDEPARTMENT(Object INNERDEPARTMENT) {
                    this.INNERDEPARTMENT = INNERDEPARTMENT;
                }

                public String getGUID() {
                    return GUID;
                }

                public void setGUID(String GUID) {
                    this.GUID = GUID;
                }

                public long getMODIFIEDDATE() {
                    return MODIFIEDDATE;
                }

                public void setMODIFIEDDATE(long MODIFIEDDATE) {
                    this.MODIFIEDDATE = MODIFIEDDATE;
                }

                public int getGROUPLEVEL() {
                    return GROUPLEVEL;
                }

                public void setGROUPLEVEL(int GROUPLEVEL) {
                    this.GROUPLEVEL = GROUPLEVEL;
                }

                public String getNAME() {
                    return NAME;
                }

                public void setNAME(String NAME) {
                    this.NAME = NAME;
                }

                public String getOPENID() {
                    return OPENID;
                }

                public void setOPENID(String OPENID) {
                    this.OPENID = OPENID;
                }

                public String getPRADEPARTID() {
                    return PRADEPARTID;
                }

                public void setPRADEPARTID(String PRADEPARTID) {
                    this.PRADEPARTID = PRADEPARTID;
                }

                public boolean isREADONLY() {
                    return READONLY;
                }

                public void setREADONLY(boolean READONLY) {
                    this.READONLY = READONLY;
                }

                /**
                 * Generic value of PROCESSDEPARTMENTID.
                 */
                public Object getPROCESSDEPARTMENTID() {
                    return PROCESSDEPARTMENTID;
                }

                public void setPROCESSDEPARTMENTID(Object PROCESSDEPARTMENTID) {
                    this.PROCESSDEPARTMENTID = PROCESSDEPARTMENTID;
                }
            }
        }

        /**
         * One element of the "roles" array. It has the same fields as MyRoleBean, but its key is
         * camel-case "delTag", while the group beans use "del_tag".
         */
        public static class RolesBean {

            /**
             * Generic Object; an object here arrives as a map.
             */
            private Object coordinator;
            private String displayName;
            private String name;
            private String description;
            /**
             * Key "delTag" read as an int; 0 when absent.
             */
            private int delTag;
            /**
             * The role's id; 0 when absent.
             */
            private int id;
            /**
             * Generic, so no typed properties class is used for roles.
             */
            private Object properties;

            /**
             * Parses one role object from text.
             */
            public static RolesBean objectFromData(String str) {

                return new Gson().fromJson(str, RolesBean.class);
            }

            /**
             * Keyed role object; null on a JSONException.
             */
            public static RolesBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), RolesBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;

            }

            /**
             * Parses an array of roles, for example [{"id":1},{"id":2}] into two beans with ids 1
             * and 2.
             */
            public static List<RolesBean> arrayRolesBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<RolesBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Keyed role array; an empty list on a JSONException.
             */
            public static List<RolesBean> arrayRolesBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<RolesBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            /**
             * Generic coordinator value; check its type before casting.
             */
            public Object getCoordinator() {
                return coordinator;
            }

            public void setCoordinator(Object coordinator) {
                this.coordinator = coordinator;
            }

            public String getDisplayName() {
                return displayName;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            /**
             * delTag as read; 0 when absent.
             */
            public int getDelTag() {
                return delTag;
            }

            public void setDelTag(int delTag) {
                this.delTag = delTag;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Generic properties value; a JSON object arrives as a map.
             */
            public Object getProperties() {
                return properties;
            }

            public void setProperties(Object properties) {
                this.properties = properties;
            }
        }

        /**
         * The user's single role, read from "myRole", with the same keys and rules as RolesBean.
         */
        public static class MyRoleBean {

            /**
             * Generic, under the same rules as RolesBean's coordinator.
             */
            private Object coordinator;
            private String displayName;
            private String name;
            private String description;
            private int delTag;
            private int id;
            /**
             * Generic; a JSON object here becomes a map.
             */
            private Object properties;

            /**
             * Parses one role object into MyRoleBean.
             */
            public static MyRoleBean objectFromData(String str) {

                return new Gson().fromJson(str, MyRoleBean.class);
            }

            /**
             * Keyed role object; null when the outer text or the key is bad.
             */
            public static MyRoleBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), MyRoleBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;

            }

            /**
             * Parses an array into MyRoleBean elements.
             */
            public static List<MyRoleBean> arrayMyRoleBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<MyRoleBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Keyed array; an empty list on a JSONException.
             */
            public static List<MyRoleBean> arrayMyRoleBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<MyRoleBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            /**
             * Generic value held for "coordinator".
             */
            public Object getCoordinator() {
                return coordinator;
            }

            public void setCoordinator(Object coordinator) {
                this.coordinator = coordinator;
            }

            public String getDisplayName() {
                return displayName;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getDelTag() {
                return delTag;
            }

            public void setDelTag(int delTag) {
                this.delTag = delTag;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Generic value held for "properties".
             */
            public Object getProperties() {
                return properties;
            }

            public void setProperties(Object properties) {
                this.properties = properties;
            }
        }

        /**
         * The user's own area, read from "myArea", with the same group fields as MyUnitBean and
         * properties typed PropertiesBeanXX.
         */
        public static class MyAreaBean {

            private int del_tag;
            private int groupType;
            private int enumId;
            private Object groupLabel;
            private int managerId;
            private int salary;
            private int haveChild;
            private String groupName;
            private int catalogId;
            private String groupDescription;
            private Object children;
            private int fatherId;
            private int id;
            private int groupLevel;
            private int enum_sxh;
            /**
             * The nested object under "properties", parsed into PropertiesBeanXX; null when
             * absent.
             */
            private PropertiesBeanXX properties;

            /**
             * Parses one area object from text.
             */
            public static MyAreaBean objectFromData(String str) {

                return new Gson().fromJson(str, MyAreaBean.class);
            }

            /**
             * Keyed area object; null on a JSONException.
             */
            public static MyAreaBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), MyAreaBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;

            }

            /**
             * Parses an array of area objects into MyAreaBean elements.
             */
            public static List<MyAreaBean> arrayMyAreaBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<MyAreaBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Keyed area array; an empty list on a JSONException.
             */
            public static List<MyAreaBean> arrayMyAreaBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<MyAreaBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            public int getDel_tag() {
                return del_tag;
            }

            public void setDel_tag(int del_tag) {
                this.del_tag = del_tag;
            }

            public int getGroupType() {
                return groupType;
            }

            public void setGroupType(int groupType) {
                this.groupType = groupType;
            }

            public int getEnumId() {
                return enumId;
            }

            public void setEnumId(int enumId) {
                this.enumId = enumId;
            }

            public Object getGroupLabel() {
                return groupLabel;
            }

            public void setGroupLabel(Object groupLabel) {
                this.groupLabel = groupLabel;
            }

            public int getManagerId() {
                return managerId;
            }

            public void setManagerId(int managerId) {
                this.managerId = managerId;
            }

            /**
             * 0 when salary is absent.
             */
            public int getSalary() {
                return salary;
            }

            public void setSalary(int salary) {
                this.salary = salary;
            }

            public int getHaveChild() {
                return haveChild;
            }

            public void setHaveChild(int haveChild) {
                this.haveChild = haveChild;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public int getCatalogId() {
                return catalogId;
            }

            public void setCatalogId(int catalogId) {
                this.catalogId = catalogId;
            }

            public String getGroupDescription() {
                return groupDescription;
            }

            public void setGroupDescription(String groupDescription) {
                this.groupDescription = groupDescription;
            }

            /**
             * Generic children value.
             */
            public Object getChildren() {
                return children;
            }

            public void setChildren(Object children) {
                this.children = children;
            }

            public int getFatherId() {
                return fatherId;
            }

            public void setFatherId(int fatherId) {
                this.fatherId = fatherId;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getGroupLevel() {
                return groupLevel;
            }

            public void setGroupLevel(int groupLevel) {
                this.groupLevel = groupLevel;
            }

            public int getEnum_sxh() {
                return enum_sxh;
            }

            public void setEnum_sxh(int enum_sxh) {
                this.enum_sxh = enum_sxh;
            }

            /**
             * Returns the held PropertiesBeanXX or null.
             */
            public PropertiesBeanXX getProperties() {
                return properties;
            }

            public void setProperties(PropertiesBeanXX properties) {
                this.properties = properties;
            }

            /**
             * Upper-case keys of the area's "properties" object, with the same fields and
             * exact-name matching as PropertiesBean.
             */
            public static class PropertiesBeanXX {

                private String ACTIVEFONDSCODE;
                private int FATHERID;
                private String DEPARTMENTID;
                /**
                 * Generic, while the area's own haveChild is an int.
                 */
                private Object HAVECHILD;
                private boolean NODELETE;
                private Object LLL;
                /**
                 * A long, so values above 2147483647 still fit.
                 */
                private long CREATEDDATE;
                private int SORTORDER;
                private Object SALARY;
                private String DESCRIPTION;
                private Object SHOWFLAG;
                private boolean ISSHOWONSEND;
                private Object LABEL;
                private int UTYPE;
                private int ID;
                private int GROUPTYPE;
                private Object ORGID;
                private Object SS;
                private Object INNERDEPARTMENT;
                private String GUID;
                private long MODIFIEDDATE;
                private int GROUPLEVEL;
                private String NAME;
                private String OPENID;
                private String PRADEPARTID;
                private boolean READONLY;
                private Object PROCESSDEPARTMENTID;

                /**
                 * Parses a lone PropertiesBeanXX.
                 */
                public static PropertiesBeanXX objectFromData(String str) {

                    return new Gson().fromJson(str, PropertiesBeanXX.class);
                }

                /**
                 * Keyed lone PropertiesBeanXX; null on a JSONException.
                 */
                public static PropertiesBeanXX objectFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);

                        return new Gson().fromJson(jsonObject.getString(key), PropertiesBeanXX.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;

                }

                /**
                 * Parses an array of PropertiesBeanXX objects.
                 */
                public static List<PropertiesBeanXX> arrayPropertiesBeanXXFromData(String str) {

                    Type listType = new TypeToken<ArrayList<PropertiesBeanXX>>() {
                    }.getType();

                    return new Gson().fromJson(str, listType);
                }

                /**
                 * Keyed array of PropertiesBeanXX; an empty list on a JSONException.
                 */
                public static List<PropertiesBeanXX> arrayPropertiesBeanXXFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        Type listType = new TypeToken<ArrayList<PropertiesBeanXX>>() {
                        }.getType();

                        return new Gson().fromJson(jsonObject.getString(key), listType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return new ArrayList<>();
                }

                public String getACTIVEFONDSCODE() {
                    return ACTIVEFONDSCODE;
                }

                public void setACTIVEFONDSCODE(String ACTIVEFONDSCODE) {
                    this.ACTIVEFONDSCODE = ACTIVEFONDSCODE;
                }

                public int getFATHERID() {
                    return FATHERID;
                }

                public void setFATHERID(int FATHERID) {
                    this.FATHERID = FATHERID;
                }

                public String getDEPARTMENTID() {
                    return DEPARTMENTID;
                }

                public void setDEPARTMENTID(String DEPARTMENTID) {
                    this.DEPARTMENTID = DEPARTMENTID;
                }

                public Object getHAVECHILD() {
                    return HAVECHILD;
                }

                public void setHAVECHILD(Object HAVECHILD) {
                    this.HAVECHILD = HAVECHILD;
                }

                /**
                 * false when NODELETE is missing or null.
                 */
                public boolean isNODELETE() {
                    return NODELETE;
                }

                public void setNODELETE(boolean NODELETE) {
                    this.NODELETE = NODELETE;
                }

                public Object getLLL() {
                    return LLL;
                }

                public void setLLL(Object LLL) {
                    this.LLL = LLL;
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

                /**
                 * Generic SALARY, which may be null or a Double.
                 */
                public Object getSALARY() {
                    return SALARY;
                }

                public void setSALARY(Object SALARY) {
                    this.SALARY = SALARY;
                }

                public String getDESCRIPTION() {
                    return DESCRIPTION;
                }

                public void setDESCRIPTION(String DESCRIPTION) {
                    this.DESCRIPTION = DESCRIPTION;
                }

                public Object getSHOWFLAG() {
                    return SHOWFLAG;
                }

                public void setSHOWFLAG(Object SHOWFLAG) {
                    this.SHOWFLAG = SHOWFLAG;
                }

                public boolean isISSHOWONSEND() {
                    return ISSHOWONSEND;
                }

                public void setISSHOWONSEND(boolean ISSHOWONSEND) {
                    this.ISSHOWONSEND = ISSHOWONSEND;
                }

                public Object getLABEL() {
                    return LABEL;
                }

                public void setLABEL(Object LABEL) {
                    this.LABEL = LABEL;
                }

                public int getUTYPE() {
                    return UTYPE;
                }

                public void setUTYPE(int UTYPE) {
                    this.UTYPE = UTYPE;
                }

                public int getID() {
                    return ID;
                }

                public void setID(int ID) {
                    this.ID = ID;
                }

                public int getGROUPTYPE() {
                    return GROUPTYPE;
                }

                public void setGROUPTYPE(int GROUPTYPE) {
                    this.GROUPTYPE = GROUPTYPE;
                }

                public Object getORGID() {
                    return ORGID;
                }

                public void setORGID(Object ORGID) {
                    this.ORGID = ORGID;
                }

                public Object getSS() {
                    return SS;
                }

                public void setSS(Object SS) {
                    this.SS = SS;
                }

                public Object getINNERDEPARTMENT() {
                    return INNERDEPARTMENT;
                }

                public void setINNERDEPARTMENT(Object INNERDEPARTMENT) {
                    this.INNERDEPARTMENT = INNERDEPARTMENT;
                }

                public String getGUID() {
                    return GUID;
                }

                public void setGUID(String GUID) {
                    this.GUID = GUID;
                }

                public long getMODIFIEDDATE() {
                    return MODIFIEDDATE;
                }

                public void setMODIFIEDDATE(long MODIFIEDDATE) {
                    this.MODIFIEDDATE = MODIFIEDDATE;
                }

                public int getGROUPLEVEL() {
                    return GROUPLEVEL;
                }

                public void setGROUPLEVEL(int GROUPLEVEL) {
                    this.GROUPLEVEL = GROUPLEVEL;
                }

                public String getNAME() {
                    return NAME;
                }

                public void setNAME(String NAME) {
                    this.NAME = NAME;
                }

                public String getOPENID() {
                    return OPENID;
                }

                public void setOPENID(String OPENID) {
                    this.OPENID = OPENID;
                }

                public String getPRADEPARTID() {
                    return PRADEPARTID;
                }

                public void setPRADEPARTID(String PRADEPARTID) {
                    this.PRADEPARTID = PRADEPARTID;
                }

                /**
                 * false when READONLY is absent.
                 */
                public boolean isREADONLY() {
                    return READONLY;
                }

                public void setREADONLY(boolean READONLY) {
                    this.READONLY = READONLY;
                }

                public Object getPROCESSDEPARTMENTID() {
                    return PROCESSDEPARTMENTID;
                }

                public void setPROCESSDEPARTMENTID(Object PROCESSDEPARTMENTID) {
                    this.PROCESSDEPARTMENTID = PROCESSDEPARTMENTID;
                }
            }
        }

        /**
         * One element of the "areas" array, with the same group fields as MyAreaBean and
         * properties typed PropertiesBeanXXX. The myArea bean and the elements of this list are
         * built as separate objects.
         */
        public static class AreasBean {

            private int del_tag;
            private int groupType;
            private int enumId;
            private Object groupLabel;
            private int managerId;
            private int salary;
            private int haveChild;
            private String groupName;
            private int catalogId;
            private String groupDescription;
            private Object children;
            private int fatherId;
            private int id;
            private int groupLevel;
            private int enum_sxh;
            /**
             * The nested object under "properties", parsed into PropertiesBeanXXX.
             */
            private PropertiesBeanXXX properties;

            /**
             * Parses one area object from text into AreasBean.
             */
            public static AreasBean objectFromData(String str) {

                return new Gson().fromJson(str, AreasBean.class);
            }

            /**
             * Keyed AreasBean; null when the lookup fails.
             */
            public static AreasBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), AreasBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;

            }

            /**
             * Parses an array into AreasBean elements; "[]" gives an empty list.
             */
            public static List<AreasBean> arrayAreasBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<AreasBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Keyed AreasBean array; an empty list on a JSONException.
             */
            public static List<AreasBean> arrayAreasBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<AreasBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            public int getDel_tag() {
                return del_tag;
            }

            public void setDel_tag(int del_tag) {
                this.del_tag = del_tag;
            }

            public int getGroupType() {
                return groupType;
            }

            public void setGroupType(int groupType) {
                this.groupType = groupType;
            }

            public int getEnumId() {
                return enumId;
            }

            public void setEnumId(int enumId) {
                this.enumId = enumId;
            }

            public Object getGroupLabel() {
                return groupLabel;
            }

            public void setGroupLabel(Object groupLabel) {
                this.groupLabel = groupLabel;
            }

            public int getManagerId() {
                return managerId;
            }

            public void setManagerId(int managerId) {
                this.managerId = managerId;
            }

            /**
             * 0 when the key is absent.
             */
            public int getSalary() {
                return salary;
            }

            public void setSalary(int salary) {
                this.salary = salary;
            }

            public int getHaveChild() {
                return haveChild;
            }

            public void setHaveChild(int haveChild) {
                this.haveChild = haveChild;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public int getCatalogId() {
                return catalogId;
            }

            public void setCatalogId(int catalogId) {
                this.catalogId = catalogId;
            }

            public String getGroupDescription() {
                return groupDescription;
            }

            public void setGroupDescription(String groupDescription) {
                this.groupDescription = groupDescription;
            }

            /**
             * Generic children; nested areas are not turned into AreasBean.
             */
            public Object getChildren() {
                return children;
            }

            public void setChildren(Object children) {
                this.children = children;
            }

            public int getFatherId() {
                return fatherId;
            }

            public void setFatherId(int fatherId) {
                this.fatherId = fatherId;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getGroupLevel() {
                return groupLevel;
            }

            public void setGroupLevel(int groupLevel) {
                this.groupLevel = groupLevel;
            }

            public int getEnum_sxh() {
                return enum_sxh;
            }

            public void setEnum_sxh(int enum_sxh) {
                this.enum_sxh = enum_sxh;
            }

            /**
             * Returns the held PropertiesBeanXXX or null.
             */
            public PropertiesBeanXXX getProperties() {
                return properties;
            }

            public void setProperties(PropertiesBeanXXX properties) {
                this.properties = properties;
            }

            /**
             * Upper-case keys of each listed area's "properties" object, with the same fields and
             * matching rules as PropertiesBean.
             */
            public static class PropertiesBeanXXX {

                private String ACTIVEFONDSCODE;
                private int FATHERID;
                private String DEPARTMENTID;
                private Object HAVECHILD;
                private boolean NODELETE;
                private Object LLL;
                /**
                 * A long; a fractional value makes Gson throw.
                 */
                private long CREATEDDATE;
                private int SORTORDER;
                private Object SALARY;
                private String DESCRIPTION;
                private Object SHOWFLAG;
                private boolean ISSHOWONSEND;
                private Object LABEL;
                private int UTYPE;
                private int ID;
                private int GROUPTYPE;
                private Object ORGID;
                private Object SS;
                private Object INNERDEPARTMENT;
                private String GUID;
                private long MODIFIEDDATE;
                private int GROUPLEVEL;
                private String NAME;
                private String OPENID;
                private String PRADEPARTID;
                private boolean READONLY;
                private Object PROCESSDEPARTMENTID;

                /**
                 * Parses a lone PropertiesBeanXXX.
                 */
                public static PropertiesBeanXXX objectFromData(String str) {

                    return new Gson().fromJson(str, PropertiesBeanXXX.class);
                }

                /**
                 * Keyed lone PropertiesBeanXXX; null on a JSONException.
                 */
                public static PropertiesBeanXXX objectFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);

                        return new Gson().fromJson(jsonObject.getString(key), PropertiesBeanXXX.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;

                }

                /**
                 * Parses an array of PropertiesBeanXXX objects.
                 */
                public static List<PropertiesBeanXXX> arrayPropertiesBeanXXXFromData(String str) {

                    Type listType = new TypeToken<ArrayList<PropertiesBeanXXX>>() {
                    }.getType();

                    return new Gson().fromJson(str, listType);
                }

                /**
                 * Keyed array; an empty list on a JSONException.
                 */
                public static List<PropertiesBeanXXX> arrayPropertiesBeanXXXFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        Type listType = new TypeToken<ArrayList<PropertiesBeanXXX>>() {
                        }.getType();

                        return new Gson().fromJson(jsonObject.getString(key), listType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return new ArrayList<>();
                }

                public String getACTIVEFONDSCODE() {
                    return ACTIVEFONDSCODE;
                }

                public void setACTIVEFONDSCODE(String ACTIVEFONDSCODE) {
                    this.ACTIVEFONDSCODE = ACTIVEFONDSCODE;
                }

                public int getFATHERID() {
                    return FATHERID;
                }

                public void setFATHERID(int FATHERID) {
                    this.FATHERID = FATHERID;
                }

                public String getDEPARTMENTID() {
                    return DEPARTMENTID;
                }

                public void setDEPARTMENTID(String DEPARTMENTID) {
                    this.DEPARTMENTID = DEPARTMENTID;
                }

                public Object getHAVECHILD() {
                    return HAVECHILD;
                }

                public void setHAVECHILD(Object HAVECHILD) {
                    this.HAVECHILD = HAVECHILD;
                }

                public boolean isNODELETE() {
                    return NODELETE;
                }

                public void setNODELETE(boolean NODELETE) {
                    this.NODELETE = NODELETE;
                }

                public Object getLLL() {
                    return LLL;
                }

                public void setLLL(Object LLL) {
                    this.LLL = LLL;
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

                /**
                 * Generic; a number comes back as Double.
                 */
                public Object getSALARY() {
                    return SALARY;
                }

                public void setSALARY(Object SALARY) {
                    this.SALARY = SALARY;
                }

                public String getDESCRIPTION() {
                    return DESCRIPTION;
                }

                public void setDESCRIPTION(String DESCRIPTION) {
                    this.DESCRIPTION = DESCRIPTION;
                }

                public Object getSHOWFLAG() {
                    return SHOWFLAG;
                }

                public void setSHOWFLAG(Object SHOWFLAG) {
                    this.SHOWFLAG = SHOWFLAG;
                }

                public boolean isISSHOWONSEND() {
                    return ISSHOWONSEND;
                }

                public void setISSHOWONSEND(boolean ISSHOWONSEND) {
                    this.ISSHOWONSEND = ISSHOWONSEND;
                }

                public Object getLABEL() {
                    return LABEL;
                }

                public void setLABEL(Object LABEL) {
                    this.LABEL = LABEL;
                }

                public int getUTYPE() {
                    return UTYPE;
                }

                public void setUTYPE(int UTYPE) {
                    this.UTYPE = UTYPE;
                }

                public int getID() {
                    return ID;
                }

                public void setID(int ID) {
                    this.ID = ID;
                }

                public int getGROUPTYPE() {
                    return GROUPTYPE;
                }

                public void setGROUPTYPE(int GROUPTYPE) {
                    this.GROUPTYPE = GROUPTYPE;
                }

                public Object getORGID() {
                    return ORGID;
                }

                public void setORGID(Object ORGID) {
                    this.ORGID = ORGID;
                }

                public Object getSS() {
                    return SS;
                }

                public void setSS(Object SS) {
                    this.SS = SS;
                }

                public Object getINNERDEPARTMENT() {
                    return INNERDEPARTMENT;
                }

                public void setINNERDEPARTMENT(Object INNERDEPARTMENT) {
                    this.INNERDEPARTMENT = INNERDEPARTMENT;
                }

                public String getGUID() {
                    return GUID;
                }

                public void setGUID(String GUID) {
                    this.GUID = GUID;
                }

                public long getMODIFIEDDATE() {
                    return MODIFIEDDATE;
                }

                public void setMODIFIEDDATE(long MODIFIEDDATE) {
                    this.MODIFIEDDATE = MODIFIEDDATE;
                }

                public int getGROUPLEVEL() {
                    return GROUPLEVEL;
                }

                public void setGROUPLEVEL(int GROUPLEVEL) {
                    this.GROUPLEVEL = GROUPLEVEL;
                }

                public String getNAME() {
                    return NAME;
                }

                public void setNAME(String NAME) {
                    this.NAME = NAME;
                }

                public String getOPENID() {
                    return OPENID;
                }

                public void setOPENID(String OPENID) {
                    this.OPENID = OPENID;
                }

                public String getPRADEPARTID() {
                    return PRADEPARTID;
                }

                public void setPRADEPARTID(String PRADEPARTID) {
                    this.PRADEPARTID = PRADEPARTID;
                }

                /**
                 * false when READONLY is missing.
                 */
                public boolean isREADONLY() {
                    return READONLY;
                }

                public void setREADONLY(boolean READONLY) {
                    this.READONLY = READONLY;
                }

                public Object getPROCESSDEPARTMENTID() {
                    return PROCESSDEPARTMENTID;
                }

                public void setPROCESSDEPARTMENTID(Object PROCESSDEPARTMENTID) {
                    this.PROCESSDEPARTMENTID = PROCESSDEPARTMENTID;
                }
            }
        }

        /**
         * One element of the "units" array, with the same group fields as MyUnitBean and
         * properties typed PropertiesBeanXXXX. It is filled independently of myUnit, even when the
         * JSON describes the same unit in both places.
         */
        public static class UnitsBean {

            private int del_tag;
            private int groupType;
            private int enumId;
            private Object groupLabel;
            private int managerId;
            private int salary;
            private int haveChild;
            private String groupName;
            private int catalogId;
            private String groupDescription;
            private Object children;
            private int fatherId;
            private int id;
            private int groupLevel;
            private int enum_sxh;
            /**
             * The nested object under "properties", parsed into PropertiesBeanXXXX; null when
             * absent.
             */
            private PropertiesBeanXXXX properties;

            /**
             * Parses one unit object from text into UnitsBean.
             */
            public static UnitsBean objectFromData(String str) {

                return new Gson().fromJson(str, UnitsBean.class);
            }

            /**
             * Keyed UnitsBean; null on a JSONException.
             */
            public static UnitsBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), UnitsBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;

            }

            /**
             * Parses an array into UnitsBean elements.
             */
            public static List<UnitsBean> arrayUnitsBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<UnitsBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Keyed UnitsBean array; an empty list on a JSONException.
             */
            public static List<UnitsBean> arrayUnitsBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<UnitsBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            public int getDel_tag() {
                return del_tag;
            }

            public void setDel_tag(int del_tag) {
                this.del_tag = del_tag;
            }

            public int getGroupType() {
                return groupType;
            }

            public void setGroupType(int groupType) {
                this.groupType = groupType;
            }

            public int getEnumId() {
                return enumId;
            }

            public void setEnumId(int enumId) {
                this.enumId = enumId;
            }

            public Object getGroupLabel() {
                return groupLabel;
            }

            public void setGroupLabel(Object groupLabel) {
                this.groupLabel = groupLabel;
            }

            public int getManagerId() {
                return managerId;
            }

            public void setManagerId(int managerId) {
                this.managerId = managerId;
            }

            /**
             * 0 when salary is absent.
             */
            public int getSalary() {
                return salary;
            }

            public void setSalary(int salary) {
                this.salary = salary;
            }

            public int getHaveChild() {
                return haveChild;
            }

            public void setHaveChild(int haveChild) {
                this.haveChild = haveChild;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public int getCatalogId() {
                return catalogId;
            }

            public void setCatalogId(int catalogId) {
                this.catalogId = catalogId;
            }

            public String getGroupDescription() {
                return groupDescription;
            }

            public void setGroupDescription(String groupDescription) {
                this.groupDescription = groupDescription;
            }

            /**
             * Generic children value.
             */
            public Object getChildren() {
                return children;
            }

            public void setChildren(Object children) {
                this.children = children;
            }

            public int getFatherId() {
                return fatherId;
            }

            public void setFatherId(int fatherId) {
                this.fatherId = fatherId;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getGroupLevel() {
                return groupLevel;
            }

            public void setGroupLevel(int groupLevel) {
                this.groupLevel = groupLevel;
            }

            public int getEnum_sxh() {
                return enum_sxh;
            }

            public void setEnum_sxh(int enum_sxh) {
                this.enum_sxh = enum_sxh;
            }

            /**
             * Returns the held PropertiesBeanXXXX or null.
             */
            public PropertiesBeanXXXX getProperties() {
                return properties;
            }

            public void setProperties(PropertiesBeanXXXX properties) {
                this.properties = properties;
            }

            /**
             * Upper-case keys of each listed unit's "properties" object, with the same fields and
             * exact-name matching as PropertiesBean.
             */
            public static class PropertiesBeanXXXX {

                private String ACTIVEFONDSCODE;
                private int FATHERID;
                private String DEPARTMENTID;
                /**
                 * Generic, unlike the unit's own int haveChild.
                 */
                private Object HAVECHILD;
                private boolean NODELETE;
                private Object LLL;
                /**
                 * A long, so values such as 3000000000 fit where an int would overflow.
                 */
                private long CREATEDDATE;
                private int SORTORDER;
                private Object SALARY;
                private String DESCRIPTION;
                private Object SHOWFLAG;
                private boolean ISSHOWONSEND;
                private Object LABEL;
                private int UTYPE;
                private int ID;
                private int GROUPTYPE;
                private Object ORGID;
                private Object SS;
                private Object INNERDEPARTMENT;
                private String GUID;
                private long MODIFIEDDATE;
                private int GROUPLEVEL;
                private String NAME;
                private String OPENID;
                private String PRADEPARTID;
                private boolean READONLY;
                private Object PROCESSDEPARTMENTID;

                /**
                 * Parses a lone PropertiesBeanXXXX.
                 */
                public static PropertiesBeanXXXX objectFromData(String str) {

                    return new Gson().fromJson(str, PropertiesBeanXXXX.class);
                }

                /**
                 * Keyed lone PropertiesBeanXXXX; null on a JSONException.
                 */
                public static PropertiesBeanXXXX objectFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);

                        return new Gson().fromJson(jsonObject.getString(key), PropertiesBeanXXXX.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;

                }

                /**
                 * Parses an array of PropertiesBeanXXXX objects.
                 */
                public static List<PropertiesBeanXXXX> arrayPropertiesBeanXXXXFromData(String str) {

                    Type listType = new TypeToken<ArrayList<PropertiesBeanXXXX>>() {
                    }.getType();

                    return new Gson().fromJson(str, listType);
                }

                /**
                 * Keyed array; an empty list on a JSONException.
                 */
                public static List<PropertiesBeanXXXX> arrayPropertiesBeanXXXXFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        Type listType = new TypeToken<ArrayList<PropertiesBeanXXXX>>() {
                        }.getType();

                        return new Gson().fromJson(jsonObject.getString(key), listType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return new ArrayList<>();
                }

                public String getACTIVEFONDSCODE() {
                    return ACTIVEFONDSCODE;
                }

                public void setACTIVEFONDSCODE(String ACTIVEFONDSCODE) {
                    this.ACTIVEFONDSCODE = ACTIVEFONDSCODE;
                }

                public int getFATHERID() {
                    return FATHERID;
                }

                public void setFATHERID(int FATHERID) {
                    this.FATHERID = FATHERID;
                }

                public String getDEPARTMENTID() {
                    return DEPARTMENTID;
                }

                public void setDEPARTMENTID(String DEPARTMENTID) {
                    this.DEPARTMENTID = DEPARTMENTID;
                }

                public Object getHAVECHILD() {
                    return HAVECHILD;
                }

                public void setHAVECHILD(Object HAVECHILD) {
                    this.HAVECHILD = HAVECHILD;
                }

                /**
                 * false when NODELETE is missing or null.
                 */
                public boolean isNODELETE() {
                    return NODELETE;
                }

                public void setNODELETE(boolean NODELETE) {
                    this.NODELETE = NODELETE;
                }

                public Object getLLL() {
                    return LLL;
                }

                public void setLLL(Object LLL) {
                    this.LLL = LLL;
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

                /**
                 * Generic SALARY; null or a Double.
                 */
                public Object getSALARY() {
                    return SALARY;
                }

                public void setSALARY(Object SALARY) {
                    this.SALARY = SALARY;
                }

                public String getDESCRIPTION() {
                    return DESCRIPTION;
                }

                public void setDESCRIPTION(String DESCRIPTION) {
                    this.DESCRIPTION = DESCRIPTION;
                }

                public Object getSHOWFLAG() {
                    return SHOWFLAG;
                }

                public void setSHOWFLAG(Object SHOWFLAG) {
                    this.SHOWFLAG = SHOWFLAG;
                }

                public boolean isISSHOWONSEND() {
                    return ISSHOWONSEND;
                }

                public void setISSHOWONSEND(boolean ISSHOWONSEND) {
                    this.ISSHOWONSEND = ISSHOWONSEND;
                }

                public Object getLABEL() {
                    return LABEL;
                }

                public void setLABEL(Object LABEL) {
                    this.LABEL = LABEL;
                }

                public int getUTYPE() {
                    return UTYPE;
                }

                public void setUTYPE(int UTYPE) {
                    this.UTYPE = UTYPE;
                }

                public int getID() {
                    return ID;
                }

                public void setID(int ID) {
                    this.ID = ID;
                }

                public int getGROUPTYPE() {
                    return GROUPTYPE;
                }

                public void setGROUPTYPE(int GROUPTYPE) {
                    this.GROUPTYPE = GROUPTYPE;
                }

                public Object getORGID() {
                    return ORGID;
                }

                public void setORGID(Object ORGID) {
                    this.ORGID = ORGID;
                }

                public Object getSS() {
                    return SS;
                }

                public void setSS(Object SS) {
                    this.SS = SS;
                }

                public Object getINNERDEPARTMENT() {
                    return INNERDEPARTMENT;
                }

                public void setINNERDEPARTMENT(Object INNERDEPARTMENT) {
                    this.INNERDEPARTMENT = INNERDEPARTMENT;
                }

                public String getGUID() {
                    return GUID;
                }

                public void setGUID(String GUID) {
                    this.GUID = GUID;
                }

                public long getMODIFIEDDATE() {
                    return MODIFIEDDATE;
                }

                public void setMODIFIEDDATE(long MODIFIEDDATE) {
                    this.MODIFIEDDATE = MODIFIEDDATE;
                }

                public int getGROUPLEVEL() {
                    return GROUPLEVEL;
                }

                public void setGROUPLEVEL(int GROUPLEVEL) {
                    this.GROUPLEVEL = GROUPLEVEL;
                }

                public String getNAME() {
                    return NAME;
                }

                public void setNAME(String NAME) {
                    this.NAME = NAME;
                }

                public String getOPENID() {
                    return OPENID;
                }

                public void setOPENID(String OPENID) {
                    this.OPENID = OPENID;
                }

                public String getPRADEPARTID() {
                    return PRADEPARTID;
                }

                public void setPRADEPARTID(String PRADEPARTID) {
                    this.PRADEPARTID = PRADEPARTID;
                }

                /**
                 * false when READONLY is absent.
                 */
                public boolean isREADONLY() {
                    return READONLY;
                }

                public void setREADONLY(boolean READONLY) {
                    this.READONLY = READONLY;
                }

                public Object getPROCESSDEPARTMENTID() {
                    return PROCESSDEPARTMENTID;
                }

                /**
                 * Stores any value, including null; Gson does not use this setter while parsing.
                 */
                public void setPROCESSDEPARTMENTID(Object PROCESSDEPARTMENTID) {
                    this.PROCESSDEPARTMENTID = PROCESSDEPARTMENTID;
                }
            }
        }
    }
}
