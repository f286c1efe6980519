/*
 * Holds two string routines over JSON text that do not call each other. main passes a fixed
 * two-record JSON array to Utils.getEsJsonArray. JsonToUTF8 URL-encodes the contents of each
 * double-quoted span and copies everything outside quotes unchanged.
 */
package com.galvovex.jh.MobileOffice.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class JsonTest {
    public static void main(String[] args){
        // A JSON array of two objects that differ only in formid, formindex and createtime; most
        // opinion-type fields are null.
        String str = "[\n" +
                "{\n" +
                "\"formid\": \"e811948d-f11c-4384-9f82-f75b0f7a0cc1\",\n" +
                "\"formindex\": 1,\n" +
                "\"formname\": \"form1\",\n" +
                "\"bizid\": 1,\n" +
                "\"dataid\": \"1867\",\n" +
                "\"unitid\": 17748,\n" +
                "\"formheader\": \"示例单位\",\n" +
                "\"ldps\": null,\n" +
                "\"nbyj\": null,\n" +
                "\"shyj\": null,\n" +
                "\"qfyj\": null,\n" +
                "\"fbyj\": null,\n" +
                "\"clyj\": null,\n" +
                "\"qtyj\": null,\n" +
                "\"bljg\": null,\n" +
                "\"creator\": \"demouser\",\n" +
                "\"createtime\": 1548138236000\n" +
                "},\n" +
                "{\n" +
                "\"formid\": \"b53dbb62-a2dd-4e62-9edb-ac8387ba8c9a\",\n" +
                "\"formindex\": 2,\n" +
                "\"formname\": \"form1\",\n" +
                "\"bizid\": 1,\n" +
                "\"dataid\": \"1867\",\n" +
                "\"unitid\": 17748,\n" +
                "\"formheader\": \"示例单位\",\n" +
                "\"ldps\": null,\n" +
                "\"nbyj\": null,\n" +
                "\"shyj\": null,\n" +
                "\"qfyj\": null,\n" +
                "\"fbyj\": null,\n" +
                "\"clyj\": null,\n" +
                "\"qtyj\": null,\n" +
                "\"bljg\": null,\n" +
                "\"creator\": \"demouser\",\n" +
                "\"createtime\": 1548138444000\n" +
                "}\n" +
                "]";
        Utils.getEsJsonArray(str);
    }
    /**
     * Walks the string from start and pairs each double quote with the next one. For {"a b":1} the
     * span a b is encoded as a+b, giving {"a+b":1}, and the unquoted text {, : and 1} is copied
     * between spans. An empty input returns an empty result, because the first search finds no
     * quote.
     */
    public String JsonToUTF8(String str) {
        String result = "";
        int max = str.length();
        int start = 0;
        do {
            //定义开入标识
            int open = str.indexOf("\"", start);
            if (open == -1) {
                result += str.substring(start);
                break;
            }
            if (open != start) {
                result += str.substring(start, open);
            }
            // Step past the opening quote so the search below finds the matching closing quote
            // rather than the same one.
            open += 1;
            int close = str.indexOf("\"", open);
            // A search starting at open can only return open or later, never 0, so this branch
            // only catches a missing closing quote. The unmatched quote and everything after it
            // are then appended unchanged.
            if (close <= 0) {
                result += str.substring(open - 1);
                break;
            }
            try {
                result += "\"" + URLEncoder.encode(str.substring(open, close),
                        "UTF-8") + "\"";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Resume after the closing quote so it is not taken as the opening quote of the next
            // span.
            start = close + 1;
        } while (start < max);
        return result;
    }
}
