/*
 * Converts between JSON and the OFD document model through one shared Gson instance built once in
 * the static block. Custom serializers and deserializers turn colour strings, four-number boxes,
 * graphic units tagged by a "Type" key and actions tagged by a numeric "Type" into model objects.
 * The deserializers for boxes, graphic units and actions call back into the static helpers, so
 * nested values go through the same shared Gson. Extra adapters can be added at run time through
 * put, which fills a map that a lookup factory consults. The parse helpers print any failure and
 * return null instead of throwing.
 */
package com.dorvador.ofdview.tools;

import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.dorvador.ofdview.document.models.OFDAction;
import com.dorvador.ofdview.document.models.OFDColor;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.document.models.graphic.OFDImage;
import com.dorvador.ofdview.document.models.graphic.OFDPath;
import com.dorvador.ofdview.document.models.graphic.OFDTextbox;
import com.dorvador.ofdview.document.models.graphic.OFDVideo;
import com.dorvador.ofdview.document.util.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtil {

    public static final String TAG = "GsonUtil";
    private static Gson gson;
    /**
     * Adapters added through put, keyed by the exact Type they handle; the factory below reads
     * this map whenever Gson resolves a type.
     */
    private static Map<Type, TypeAdapter<?>> tas = new HashMap<>();

    static {
        GsonBuilder builder = new GsonBuilder();
        // Returns the adapter stored for exactly this type, or null, which tells Gson this factory
        // does not handle it, so the registered adapters or Gson's built-in handling are tried
        // next.
        TypeAdapterFactory factory = new TypeAdapterFactory() {
            @Override
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                return (TypeAdapter<T>) tas.get(type.getType());
            }
        };

        // registerTypeAdapter binds each adapter to its exact class only, not to subclasses, so
        // converting to OFDPath or OFDAction.GoTo from inside an adapter does not re-enter the
        // adapter that made the call.
        gson = builder.registerTypeAdapterFactory(factory)
                .registerTypeAdapter(OFDColor.class, new OFDColorAdapter())
                .registerTypeAdapter(RectF.class, new RectFAdapter())
                .registerTypeAdapter(GraphicUnit.class, new GraphicUnitAdapter())
                .registerTypeAdapter(OFDAction.class, new OFDActionAdapter())
                .create();
    }

    private GsonUtil() {
    }

    /**
     * 放入需要解析数据的TypeAdapter
     *
     * @param ta 子类实现TypeAdapter，泛型中指定需要处理的类型
     */
    public static void put(TypeAdapter<?> ta) {
        if (ta != null) {
            // The key is the first type Types.findPzdType returns for the adapter's class, and a
            // second put with the same key replaces the first; Gson caches the adapter it resolves
            // for each type, so one put after that type was already converted may not be picked
            // up.
            Type[] types = Types.findPzdType(ta.getClass());
            tas.put(types[0], ta);
        }
    }


    public static String toJson(Object obj) {
        // gson is set in the static block, so this returns Gson's JSON text; a null obj gives the
        // text null.
        return gson != null ? gson.toJson(obj) : null;
    }


    public static <T> T toBean(String json, Class<T> bean) {
        T t = null;
        if (gson != null) {
            try {
                // Any parse or conversion error is printed and yields null, as does a null or
                // empty json string, so callers must treat null as no result.
                t = gson.fromJson(json, bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    public static <T> List<T> toList(String json, Class<T> type) {
        List<T> list = null;
        if (gson != null) {
            try {
                // Building List<type> at run time lets Gson convert each element to the given
                // class; a raw List would leave JSON objects as maps.
                list = gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static <T> List<T> toArrayList(String json, Class<T[]> type) {
        List<T> list = null;
        T[] strs = null;
        if (gson != null) {
            try {
                strs = gson.fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (strs == null) {
            return list;
        }
        // Arrays.asList wraps the parsed array in a fixed-size list, so add or remove on the
        // result throws UnsupportedOperationException; a failed parse returns null instead.
        list = Arrays.asList(strs);
        return list;
    }

    public static <T> List<Map<String, T>> toListMaps(String json) {
        List<Map<String, T>> list = null;
        if (gson != null) {
            try {
                // T is erased at run time, so Gson sees only a type variable and parses values
                // with its default Object handling: numbers come back as Double and nested objects
                // as maps, whatever T the caller names.
                list = gson.fromJson(json, new TypeToken<List<Map<String, T>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static <T> Map<String, T> toMaps(String json) {
        Map<String, T> map = null;
        if (gson != null) {
            try {
                // Parsed against the raw Map class, so values get the same default handling as in
                // toListMaps, e.g. {"a":1} yields a map whose "a" value is the Double 1.0; the
                // cast to Map<String, T> is unchecked.
                map = gson.fromJson(json, Map.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static String getFileTypeJson(String gsonToken) {
        // A null or empty token gives null; otherwise the token is wrapped as a one-field object,
        // e.g. "pdf" becomes {"FileType":"pdf"}, and a JSONException is ignored and falls through
        // to null.
        if (!(TextUtils.isEmpty(gsonToken))) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("FileType", gsonToken);
                return obj.toString();
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * 颜色适配器
     */
    public static class OFDColorAdapter implements JsonSerializer<OFDColor>, JsonDeserializer<OFDColor> {
        @Override
        public OFDColor deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A fresh OFDColor is always returned; if the text is not a colour Color.parseColor
            // accepts, such as #RRGGBB or #AARRGGBB, or the element is not a primitive, the error
            // is printed and the object keeps whatever colour its constructor set.
            OFDColor ofdColor = new OFDColor();
            if (json != null) {
                try {
                    ofdColor.setColor(Color.parseColor(json.getAsString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return ofdColor;
        }

        @Override
        public JsonElement serialize(OFDColor src, Type typeOfSrc, JsonSerializationContext context) {
            // Writes the colour's toString text as a JSON string.
            return new JsonPrimitive(src.toString());
        }
    }

    /**
     * RectF适配器
     */
    public static class RectFAdapter implements JsonSerializer<RectF>, JsonDeserializer<RectF> {
        @Override
        public RectF deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // The element is read as an array of x, y, width and height, turned back into text and
            // parsed through the shared Gson; a parse failure gives null, and fewer than four
            // numbers makes get throw.
            List<Float> rectList = GsonUtil.toArrayList(json.toString(), Float[].class);
            if (rectList == null) {
                return null;
            }
            // Example: [10, 20, 30, 40] gives left 10, top 20, right 10 + 30 = 40 and bottom 20 +
            // 40 = 60.
            float left = rectList.get(0);
            float top = rectList.get(1);
            float right = left + rectList.get(2);//注意这里是width,获取OFD文档时拿到的是左上角坐标和宽高
            float bottom = top + rectList.get(3);//同上
            return new RectF(left, top, right, bottom);
        }

        @Override
        public JsonElement serialize(RectF src, Type typeOfSrc, JsonSerializationContext context) {
            JsonElement j = null;
            // Writes the inverse of deserialize, [left, top, width, height], so a box round-trips;
            // a null src gives a null element.
            if (src != null) {
                JsonArray array = new JsonArray();
                array.add(src.left);
                array.add((src.top));
                array.add((src.width()));
                array.add((src.height()));
                j = array;
            }
            return j;
        }
    }

    /**
     * GraphicUnit适配器
     */
    public static class GraphicUnitAdapter implements JsonSerializer<GraphicUnit>, JsonDeserializer<GraphicUnit> {
        @Override
        public GraphicUnit deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // Re-parsed with org.json so the "Type" key can be read before a model class is
                // chosen.
                JSONObject jsonObject = new JSONObject(json.toString());
                String type = null;
                // Only an exact, case-sensitive "Type" key counts; the loop stops at the first
                // match.
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (!TextUtils.isEmpty(key)) {
                        if (key.equals("Type")) {
                            type = jsonObject.getString(key);
                            break;
                        }
                    }
                }
                // Without a Type value the unit deserializes to null.
                if (TextUtils.isEmpty(type)) {
                    return null;
                }
                if (type.equals("PathObject")) {
                    // The whole object is parsed again as the concrete class through the shared
                    // Gson; because this adapter is bound to GraphicUnit only, this does not
                    // recurse, and a failure inside toBean also comes back as null.
                    return GsonUtil.toBean(json.toString(), OFDPath.class);
                }
                if (type.equals("ImageObject")) {
                    return GsonUtil.toBean(json.toString(), OFDImage.class);
                }
                if (type.equals("TextObject")) {
                    return GsonUtil.toBean(json.toString(), OFDTextbox.class);
                }
                if (type.equals("VideoObject")) {
                    return GsonUtil.toBean(json.toString(), OFDVideo.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached for an unrecognised Type or after a JSONException, so such units come out as
            // null.
            return null;
        }

        @Override
        public JsonElement serialize(GraphicUnit src, Type typeOfSrc, JsonSerializationContext context) {
            // context.serialize(Object) uses the object's runtime class, so a subclass such as
            // OFDPath is written with its own fields.
            return context.serialize(src);
        }
    }

    /**
     * OFDAction适配器
     */
    public static class OFDActionAdapter implements JsonSerializer<OFDAction>, JsonDeserializer<OFDAction> {
        @Override
        public OFDAction deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                JSONObject jsonObject = new JSONObject(json.toString());
                int type = 0;
                OFDAction.Action action = null;
                int event = 0;
                String region = null;
                // Keys are looked up by name, so their order in the JSON does not matter; a
                // missing or JSON-null key leaves the default (type 0, action null, event 0,
                // region null).
                if (!jsonObject.isNull("Type")) {
                    // A Type that cannot be read as an int throws JSONException, and the whole
                    // action then deserializes to null.
                    type = jsonObject.getInt("Type");
                }
                if (!jsonObject.isNull("Action")) {
                    // getString returns a nested object as its JSON text, which toBean parses into
                    // the Action subclass chosen by Type; any other Type, such as 0 when Type is
                    // absent, leaves action null.
                    String actionStr = jsonObject.getString("Action");
                    if (type == 1) {//goto
                        action = GsonUtil.toBean(actionStr, OFDAction.GoTo.class);
                    } else if (type == 2) {//uri
                        action = GsonUtil.toBean(actionStr, OFDAction.OFDURI.class);
                    } else if (type == 3) {//sound
                        action = GsonUtil.toBean(actionStr, OFDAction.OFDSound.class);
                    } else if (type == 4) {//video
                        action = GsonUtil.toBean(actionStr, OFDAction.OFDMovie.class);
                    }
                }
                if (!jsonObject.isNull("Event")) {
                    String eventStr = jsonObject.getString("Event");
                    try {
                        if (!TextUtils.isEmpty(eventStr)) {
                            // Event is read as text: "3" gives 3, while non-numeric text is logged
                            // through Logger and leaves event 0.
                            event = Integer.valueOf(eventStr);
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, e.getMessage());
                    }
                }
                if (!jsonObject.isNull("Region")) {
                    // Region is kept as raw string text and is not parsed.
                    region = jsonObject.getString("Region");
                }
                OFDAction ofdAction = new OFDAction();
                ofdAction.setType(type);
                ofdAction.setAction(action);
                ofdAction.setEvent(event);
                ofdAction.setRegion(region);

                return ofdAction;

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public JsonElement serialize(OFDAction src, Type typeOfSrc, JsonSerializationContext context) {
            // A separate Gson without OFDActionAdapter serializes src reflectively, so this
            // serializer is not called again for the same object; adapters added through put are
            // not used here.
            return new GsonBuilder()
                    .registerTypeAdapter(OFDColor.class, new OFDColorAdapter())
                    .registerTypeAdapter(RectF.class, new RectFAdapter())
                    .registerTypeAdapter(GraphicUnit.class, new GraphicUnitAdapter())
                    .create().toJsonTree(src);
        }
    }

    /**
     * Base for adapters that only write: read is final and always throws
     * UnsupportedOperationException, so if one is added through put, parsing its type fails while
     * serializing still works.
     */
    public static abstract class WriteOnlyTypeAdapter<T> extends TypeAdapter<T> {

        @Override
        public final T read(JsonReader reader) throws IOException {
            throw new UnsupportedOperationException("Only can write");
        }

    }
}
