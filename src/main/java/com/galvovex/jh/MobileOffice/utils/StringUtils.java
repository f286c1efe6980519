/*
 * Static string helpers with no shared state. TruncateUrlPage isolates a URL's query text, and
 * URLRequest builds on it to split that text into a key/value map. RightUrl normalises a path into
 * URL form. getrequestRealTextFromServer pulls one field out of a JSON reply using Gson, and
 * isJson tests whether json-lib can parse text as an object.
 */
package com.galvovex.jh.MobileOffice.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

public class StringUtils {
    /**
     * Returns the text between the first and second '?', or null when there is no '?'. For
     * example, "a.jsp?x=1" gives "x=1", "a.jsp" gives null, and any one-character input gives
     * null.
     */
    public static String TruncateUrlPage(String strURL)
    {
        String strAllParam=null;
        String[] arrSplit=null;
        strURL=strURL.trim();
        arrSplit=strURL.split("[?]");
        if(strURL.length()>1)
        {
            if(arrSplit.length>1)
            {
                if(arrSplit[1]!=null)
                {
                    strAllParam=arrSplit[1];
                }
            }
        }
        return strAllParam;
    }

    //解析出url参数中的键值对
    //如 "index.jsp?Action=del&id=123"，解析出Action:del,id:123存入map中
    public static Map<String, String> URLRequest(String URL)
    {
        Map<String, String> mapRequest = new HashMap<String, String>();
        String[] arrSplit=null;
        String strUrlParam=TruncateUrlPage(URL);
        if(strUrlParam==null)
        {
            return mapRequest;
        }
        //每个键值为一组
        arrSplit=strUrlParam.split("[&]");
        for(String strSplit:arrSplit)
        {
            String[] arrSplitEqual=null;
            arrSplitEqual= strSplit.split("[=]");

            //解析出键值
            if(arrSplitEqual.length>1)
            {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            }
            else
            {
                if(!"".equals(arrSplitEqual[0]))
                {
                    //只有参数没有值，值记为空串
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    public static String RightUrl(String str)
    {
        // trim removes spaces only at the ends. " C:\d\{1}.doc" becomes "C:/d/%7B1%7D.doc".
        if (str.contains(" "))
        {
            str = str.trim();
        }
        if (str.contains("\\"))
        {
            str = str.replaceAll("\\\\", "/");
        }
        if (str.contains("{"))
        {
            str = str.replace("{", "%7B");
        }
        if (str.contains("}"))
        {
            str = str.replace("}", "%7D");
        }
        return str;
    }
    /**
     * 将List转换成ArrayList
     *
     * @param list
     *            原始List
     * @return ArrayList
     */
    public static <T> ArrayList<T> convertListToArrayList(List<T> list) {
        if (list == null)
            return null;

        // An ArrayList input is returned as the same instance, so changes through either reference
        // are shared; any other list is copied.
        if (list instanceof ArrayList)
            return (ArrayList<T>) list;

        ArrayList<T> ther = new ArrayList<T>(list.size());
        for (T t : list) {
            ther.add(t);
        }
        return ther;
    }

    /**
     * 是否为null
     *
     * @param obj
     * @return
     */
    public static boolean isNullOfShyj(Object obj) {
        if(obj == null){
            return true;
        }
        // Also counts the literal string "null" and the empty string as null.
        if(obj.equals("null")||"".equals(obj)){
            return true;
        }
        return false;
    }

    public static String getrequestRealTextFromServer(String srcString,
                                                      String jsontextname) {
        if (org.apache.commons.lang.StringUtils.isBlank(srcString)) {
            return "";
        }
        // A reply starting with '[' loses its first and last character, so "[{...}]" becomes
        // "{...}" before it is parsed as an object.
        if (srcString.substring(0, 1).equals("[")) {
            srcString = srcString.substring(1, srcString.length());
            srcString = srcString.substring(0, srcString.length() - 1);
        }
        JsonParser parser = new JsonParser();
        JsonObject object = parser.parse(srcString).getAsJsonObject();

        if (object.get(jsontextname).isJsonNull()) {
            return "";
        }
        // getAsString works for primitive values. Objects and arrays throw, so they fall back to
        // their JSON text.
        try {
            return object.get(jsontextname).getAsString();
        } catch (Exception e) {
            return object.get(jsontextname).toString();

        }

    }
    /**
     * 判断字符串是否为JSON字符串
     * @param json
     * @return 不是json格式返回false, 是json格式返回true
     */
    public static boolean isJson(String json) {
        // fromObject throws when the text is not a JSON object, which yields false.
        try {
            JSONObject object = JSONObject.fromObject(json);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static int getIntFromString(String str) {

        for (int i = 0; i < str.length(); i++) {
            int ch = str.charAt(i);

            String s = "&#" + ch + ";";
        }

        return 0;

    }
}
