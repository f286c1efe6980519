package com.dorvador.ofdview.document;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Xml;

import com.dorvador.ofdview.document.cmd.Dom;
import com.dorvador.ofdview.document.models.Attachment;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDBookMark;
import com.dorvador.ofdview.document.models.OFDColor;
import com.dorvador.ofdview.document.models.OFDSignature;
import com.dorvador.ofdview.document.models.OFDText;
import com.dorvador.ofdview.document.models.OesCert;
import com.dorvador.ofdview.document.models.OutLine;
import com.dorvador.ofdview.document.models.PageWH;
import com.dorvador.ofdview.document.models.Seal;
import com.dorvador.ofdview.document.models.SealImage;
import com.dorvador.ofdview.document.models.SealInfo;
import com.dorvador.ofdview.document.models.SearchTextLine;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.document.models.graphic.OFDTextbox;
import com.dorvador.ofdview.tools.GsonUtil;
import com.dorvador.ofdview.tools.Logger;
import com.dorvador.ofdview.tools.MatrixUitls;
import com.dorvador.ofdview.tools.PathUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 一份打开的 OFD 文档. It reads the package (a zip: OFD.xml, Document.xml with page sizes, outline,
 * bookmarks and resources, each page's Content.xml with its text, path and image objects) and
 * draws a page's objects plainly at any scale. Page units are millimetres. Bookmarks,
 * annotations and resources added while open are kept with the document and written by save:
 * annotations and watermarks (as Watermark annotations) in the package's Annotations parts, added
 * images and fonts in a DocumentRes part of their own.
 */
public class Document {
    private static final String TAG = "Document";
    /** Length of the header before a resource's bytes in getResource. */
    private static final int RESOURCE_HEADER = 30;
    private static final String NS = "xmlns:ofd=\"http://www.ofdspec.org/2016\"";

    private final File file;
    private final Map<String, byte[]> entries;
    private final String docRoot;
    private final RectF defaultBox;
    private final RectF defaultContentBox;
    private final List<PageInfo> pages = new ArrayList<>();
    private final Map<String, String> fonts = new HashMap<>();
    private final Map<Long, String> media = new HashMap<>();
    private final Map<Long, byte[]> addedResources = new HashMap<>();
    private final Map<String, String> addedFonts = new HashMap<>();
    private final List<String> annotParts = new ArrayList<>(); // the Annotations parts, rewritten by save
    private final List<OutLine> outlines = new ArrayList<>();
    private final List<OFDBookMark> bookmarks = new ArrayList<>();
    private final Map<String, Object> standardMetadata = new LinkedHashMap<>();
    private final Map<String, Object> customMetadata = new LinkedHashMap<>();
    private final List<String[]> attachments = new ArrayList<>(); // name, path in package
    private final Map<Integer, List<OFDAnnotation>> annotations = new HashMap<>();
    private final List<Watermark> watermarks = new ArrayList<>();
    private long nextId = 1000000;
    private boolean open = true;
    private boolean modify;

    /** 页面: id, content path and size; its objects are read on first use. */
    private static class PageInfo {
        int id;
        String loc;
        RectF box;
        RectF contentBox;
        List<Obj> objects;
    }

    /** 页面图元 */
    private static class Obj {
        static final int TEXT = 0, PATH = 1, IMAGE = 2;
        int kind;
        RectF boundary;
        Matrix ctm;
        // text
        float size;
        String font;
        int fillColor = Color.BLACK;
        final List<TextCode> codes = new ArrayList<>();
        // path
        String data;
        float lineWidth = 0.353f;
        boolean stroke = true, fill;
        int strokeColor = Color.BLACK;
        // image
        long resourceId;
    }

    private static class TextCode {
        float x, y;
        float[] deltaX;
        String text;
    }

    /** 一个字及其位置(页面坐标) */
    private static class Glyph {
        String ch;
        RectF box;
    }

    private static class Watermark {
        String text;
        float fontSize;
        int color;
        List<Integer> pages;
        Bitmap image;
        long resourceId;
        float x, y;
    }

    private Document(File file, Map<String, byte[]> entries) throws IOException {
        this.file = file;
        this.entries = entries;
        String ofdXml = entries.containsKey("OFD.xml") ? "OFD.xml" : null;
        if (ofdXml == null) {
            throw new IOException("Not an OFD file: OFD.xml missing");
        }
        String root = null;
        XmlPullParser p = parser(ofdXml);
        String section = null;
        for (int ev = eventType(p); ev != XmlPullParser.END_DOCUMENT; ev = next(p)) {
            if (ev == XmlPullParser.END_TAG && "DocInfo".equals(local(p))) section = null;
            if (ev != XmlPullParser.START_TAG) continue;
            String name = local(p);
            if ("DocRoot".equals(name)) {
                if (root == null) root = nextText(p).trim();
            } else if ("DocInfo".equals(name)) {
                section = "info";
            } else if ("CustomData".equals(name)) {
                customMetadata.put(p.getAttributeValue(null, "Name"), nextText(p));
            } else if ("info".equals(section) && !"CustomDatas".equals(name) && !"Keywords".equals(name)) {
                String text = textOrNull(p);
                if (text != null) standardMetadata.put(name, text);
            }
        }
        if (root == null) {
            throw new IOException("Not an OFD file: no DocRoot");
        }
        docRoot = normalize("", root);
        if (!entries.containsKey(docRoot)) {
            throw new IOException("Not an OFD file: " + docRoot + " missing");
        }
        RectF box = null, contentBox = null;
        List<String> resFiles = new ArrayList<>();
        String attachLoc = null, annotLoc = null;
        p = parser(docRoot);
        List<OutLine> outlineStack = new ArrayList<>();
        OFDBookMark bookmark = null;
        for (int ev = eventType(p); ev != XmlPullParser.END_DOCUMENT; ev = next(p)) {
            String name = ev == XmlPullParser.START_TAG || ev == XmlPullParser.END_TAG ? local(p) : null;
            if (ev == XmlPullParser.END_TAG) {
                if ("OutlineElem".equals(name)) outlineStack.remove(outlineStack.size() - 1);
                continue;
            }
            if (ev != XmlPullParser.START_TAG) continue;
            if ("PhysicalBox".equals(name) && box == null) {
                box = rect(nextText(p));
            } else if ("ContentBox".equals(name) && contentBox == null) {
                contentBox = rect(nextText(p));
            } else if ("PublicRes".equals(name) || "DocumentRes".equals(name)) {
                resFiles.add(normalize(dir(docRoot), nextText(p).trim()));
            } else if ("Page".equals(name)) {
                PageInfo page = new PageInfo();
                page.id = intAttr(p, "ID", pages.size() + 1);
                page.loc = normalize(dir(docRoot), p.getAttributeValue(null, "BaseLoc"));
                pages.add(page);
            } else if ("OutlineElem".equals(name)) {
                OutLine outLine = new OutLine(p.getAttributeValue(null, "Title"));
                if (outlineStack.isEmpty()) outlines.add(outLine);
                else outlineStack.get(outlineStack.size() - 1).getChildren().add(outLine);
                outlineStack.add(outLine);
            } else if ("Bookmark".equals(name)) {
                bookmark = new OFDBookMark();
                bookmark.setName(p.getAttributeValue(null, "Name"));
                bookmarks.add(bookmark);
            } else if ("Dest".equals(name)) {
                int pageId = intAttr(p, "PageID", -1);
                if (bookmark != null) {
                    bookmark.setPageIndex(pageId);
                    bookmark = null;
                } else if (!outlineStack.isEmpty()) {
                    outlineStack.get(outlineStack.size() - 1).setPageIndex(pageId);
                }
            } else if ("Attachments".equals(name)) {
                attachLoc = normalize(dir(docRoot), nextText(p).trim());
            } else if ("Annotations".equals(name)) {
                annotLoc = normalize(dir(docRoot), nextText(p).trim());
            }
        }
        if (box == null) box = new RectF(0, 0, 210, 297);
        defaultBox = box;
        defaultContentBox = contentBox;
        // Dest PageID to page index
        for (OFDBookMark b : bookmarks) b.setPageIndex(getPageIndexByPageID(b.getPage()));
        for (OutLine o : outlines) fixOutline(o);
        for (String res : resFiles) readRes(res);
        if (attachLoc != null && entries.containsKey(attachLoc)) readAttachments(attachLoc);
        if (annotLoc != null && entries.containsKey(annotLoc)) readAnnotations(annotLoc);
    }

    /** Outline Dest PageIDs to page indexes. */
    private void fixOutline(OutLine o) {
        if (o.getPageIndex() >= 0) o.setPageIndex(getPageIndexByPageID(o.getPageIndex()));
        for (OutLine c : o.getChildren()) fixOutline(c);
    }

    private void readRes(String res) {
        if (!entries.containsKey(res)) return;
        try {
            XmlPullParser p = parser(res);
            String base = dir(res);
            long mediaId = -1;
            for (int ev = eventType(p); ev != XmlPullParser.END_DOCUMENT; ev = next(p)) {
                if (ev != XmlPullParser.START_TAG) continue;
                String name = local(p);
                if ("Res".equals(name) && p.getAttributeValue(null, "BaseLoc") != null) {
                    base = normalize(dir(res), p.getAttributeValue(null, "BaseLoc")) + "/";
                } else if ("Font".equals(name)) {
                    seen(intAttr(p, "ID", 0));
                    fonts.put(p.getAttributeValue(null, "ID"), p.getAttributeValue(null, "FontName"));
                } else if ("MultiMedia".equals(name)) {
                    mediaId = seen(intAttr(p, "ID", -1));
                } else if ("MediaFile".equals(name) && mediaId >= 0) {
                    media.put(mediaId, normalize(base, nextText(p).trim()));
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "readRes " + res + ": " + e.getMessage());
        }
    }

    private void readAttachments(String loc) {
        try {
            XmlPullParser p = parser(loc);
            String name = null;
            for (int ev = eventType(p); ev != XmlPullParser.END_DOCUMENT; ev = next(p)) {
                if (ev != XmlPullParser.START_TAG) continue;
                if ("Attachment".equals(local(p))) {
                    name = p.getAttributeValue(null, "Name");
                } else if ("FileLoc".equals(local(p)) && name != null) {
                    attachments.add(new String[]{name, normalize(dir(loc), nextText(p).trim())});
                    name = null;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "readAttachments: " + e.getMessage());
        }
    }

    /** Keeps new ids above one read from the package. */
    private long seen(long id) {
        nextId = Math.max(nextId, id + 1);
        return id;
    }

    /** The Annotations part: each page's annotation file, by PageID. */
    private void readAnnotations(String loc) {
        annotParts.add(loc);
        try {
            XmlPullParser p = parser(loc);
            int index = -1;
            for (int ev = eventType(p); ev != XmlPullParser.END_DOCUMENT; ev = next(p)) {
                if (ev != XmlPullParser.START_TAG) continue;
                if ("Page".equals(local(p))) {
                    index = getPageIndexByPageID(intAttr(p, "PageID", -1));
                } else if ("FileLoc".equals(local(p)) && index >= 0) {
                    String file = normalize(dir(loc), nextText(p).trim());
                    annotParts.add(file);
                    if (entries.containsKey(file)) readPageAnnots(file, index);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "readAnnotations: " + e.getMessage());
        }
    }

    /**
     * A page's annotations; each appearance object is read through its JSON form (the keys of
     * GraphicUnit and its kinds). Watermarks written by save come back as watermarks.
     */
    private void readPageAnnots(String loc, int index) throws IOException {
        XmlPullParser p = parser(loc);
        OFDAnnotation a = null;
        JsonObject unit = null;
        for (int ev = eventType(p); ev != XmlPullParser.END_DOCUMENT; ev = next(p)) {
            String name = ev == XmlPullParser.START_TAG || ev == XmlPullParser.END_TAG ? local(p) : null;
            if (ev == XmlPullParser.END_TAG && "Annot".equals(name) && a != null) {
                if (a.getParameters() != null && a.getParameters().containsKey("watermark")) {
                    Watermark wm = watermark(a.getParameters(), index);
                    if (wm != null) watermarks.add(wm);
                } else {
                    annots(index).add(a);
                }
                a = null;
            } else if (ev == XmlPullParser.END_TAG && name.endsWith("Object") && unit != null) {
                GraphicUnit g = GsonUtil.toBean(unit.toString(), GraphicUnit.class);
                if (g != null) a.getAppearance().add(g);
                unit = null;
            }
            if (ev != XmlPullParser.START_TAG) continue;
            if ("Annot".equals(name)) {
                a = new OFDAnnotation();
                a.setId(seen(intAttr(p, "ID", 0)));
                a.setPage(index);
                a.setType(p.getAttributeValue(null, "Type"));
                if (p.getAttributeValue(null, "Subtype") != null) a.setSubtype(p.getAttributeValue(null, "Subtype"));
                a.setCreator(p.getAttributeValue(null, "Creator"));
                a.setLastModDate(p.getAttributeValue(null, "LastModDate"));
                a.setVisible(!"false".equals(p.getAttributeValue(null, "Visible")));
                a.setPrint(!"false".equals(p.getAttributeValue(null, "Print")));
                a.setZoom(!"true".equals(p.getAttributeValue(null, "NoZoom")));
                a.setReadOnly("true".equals(p.getAttributeValue(null, "ReadOnly")));
            } else if (a == null) {
                continue;
            } else if ("Remark".equals(name)) {
                a.setRemark(nextText(p));
            } else if ("Parameter".equals(name)) {
                if (a.getParameters() == null) a.setParameters(new HashMap<String, String>());
                a.getParameters().put(p.getAttributeValue(null, "Name"), nextText(p));
            } else if ("Appearance".equals(name)) {
                a.setBoundary(rect(p.getAttributeValue(null, "Boundary")));
                a.setAppearance(new ArrayList<GraphicUnit>());
            } else if (name.endsWith("Object")) {
                seen(intAttr(p, "ID", 0));
                unit = new JsonObject();
                unit.addProperty("Type", name);
                for (int i = 0; i < p.getAttributeCount(); i++) {
                    String key = p.getAttributeName(i), value = p.getAttributeValue(i);
                    if ("Boundary".equals(key) || "CTM".equals(key)) {
                        JsonArray values = new JsonArray();
                        for (float v : floats(value)) values.add(v);
                        unit.add(key, values);
                    } else {
                        unit.addProperty("Size".equals(key) ? "FontSize" : "Font".equals(key) ? "FontName" : key,
                                "Font".equals(key) ? fonts.get(value) : value);
                    }
                }
            } else if (unit != null && name.endsWith("Color")) {
                unit.addProperty(name, String.format("#%08X", color(p)));
            } else if (unit != null && "AbbreviatedData".equals(name)) {
                unit.addProperty("PathData", nextText(p));
            } else if (unit != null && "TextCode".equals(name)) {
                JsonObject code = new JsonObject();
                for (int i = 0; i < p.getAttributeCount(); i++) code.addProperty(p.getAttributeName(i), p.getAttributeValue(i));
                code.addProperty("Text", nextText(p));
                if (!unit.has("TextCode")) unit.add("TextCode", new JsonArray());
                unit.getAsJsonArray("TextCode").add(code);
            }
        }
    }

    /** A watermark from the parameters save gave its Watermark annotation; null without its image. */
    private Watermark watermark(Map<String, String> m, int index) {
        Watermark wm = new Watermark();
        wm.pages = new ArrayList<>(Collections.singletonList(index));
        if (m.containsKey("resource")) {
            wm.resourceId = Long.parseLong(m.get("resource"));
            byte[] bytes = getResource(wm.resourceId);
            if (bytes == null) return null;
            wm.image = BitmapFactory.decodeByteArray(bytes, RESOURCE_HEADER, bytes.length - RESOURCE_HEADER);
            wm.x = Float.parseFloat(m.get("x"));
            wm.y = Float.parseFloat(m.get("y"));
            return wm.image == null ? null : wm;
        }
        wm.text = m.get("text");
        wm.fontSize = Float.parseFloat(m.get("fontsize"));
        wm.color = Color.parseColor(m.get("color"));
        return wm;
    }

    /*=================== 打开 ===================*/

    /**
     * Opens the package; a file that is not an OFD zip throws IOException. The second argument
     * (password or type) is not needed for an unencrypted package.
     */
    public static Document open(File file, String pwd) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return new Document(file, unzip(in));
        }
    }

    public static Document open(byte[] data, String pwd) throws IOException {
        return new Document(null, unzip(new ByteArrayInputStream(data)));
    }

    private static Map<String, byte[]> unzip(InputStream in) throws IOException {
        Map<String, byte[]> map = new LinkedHashMap<>();
        ZipInputStream zin = new ZipInputStream(in);
        ZipEntry e;
        byte[] buf = new byte[8192];
        while ((e = zin.getNextEntry()) != null) {
            if (e.isDirectory()) continue;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int n;
            while ((n = zin.read(buf)) > 0) out.write(buf, 0, n);
            String name = e.getName().startsWith("/") ? e.getName().substring(1) : e.getName();
            map.put(name, out.toByteArray());
        }
        return map;
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        open = false;
    }

    public int getPageCount() {
        return pages.size();
    }

    /*=================== XML 帮助 ===================*/

    private XmlPullParser parser(String entry) throws IOException {
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(new ByteArrayInputStream(entries.get(entry)), null);
            p.next();
            return p;
        } catch (Exception e) {
            throw new IOException("Bad XML in " + entry + ": " + e.getMessage(), e);
        }
    }

    private static int next(XmlPullParser p) throws IOException {
        try {
            return p.next();
        } catch (org.xmlpull.v1.XmlPullParserException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private static String nextText(XmlPullParser p) throws IOException {
        try {
            return p.nextText();
        } catch (org.xmlpull.v1.XmlPullParserException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private static int eventType(XmlPullParser p) throws IOException {
        try {
            return p.getEventType();
        } catch (org.xmlpull.v1.XmlPullParserException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private static String local(XmlPullParser p) {
        String n = p.getName();
        int i = n.indexOf(':');
        return i >= 0 ? n.substring(i + 1) : n;
    }

    private static String textOrNull(XmlPullParser p) throws IOException {
        try {
            if (p.next() == XmlPullParser.TEXT) return p.getText();
        } catch (org.xmlpull.v1.XmlPullParserException e) {
            throw new IOException(e.getMessage(), e);
        }
        return null;
    }

    private static int intAttr(XmlPullParser p, String name, int def) {
        String v = p.getAttributeValue(null, name);
        try {
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static float floatAttr(XmlPullParser p, String name, float def) {
        String v = p.getAttributeValue(null, name);
        try {
            return v == null ? def : Float.parseFloat(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static float[] floats(String s) {
        if (s == null || s.trim().isEmpty()) return new float[0];
        String[] parts = s.trim().split("\\s+");
        float[] out = new float[parts.length];
        for (int i = 0; i < parts.length; i++) out[i] = Float.parseFloat(parts[i]);
        return out;
    }

    /** "x y w h" as a rect */
    private static RectF rect(String s) {
        float[] v = floats(s);
        return v.length < 4 ? null : new RectF(v[0], v[1], v[0] + v[2], v[1] + v[3]);
    }

    private static int color(XmlPullParser p) {
        float[] v = floats(p.getAttributeValue(null, "Value"));
        int alpha = intAttr(p, "Alpha", 255);
        return v.length < 3 ? Color.BLACK : Color.argb(alpha, (int) v[0], (int) v[1], (int) v[2]);
    }

    private static String dir(String path) {
        int i = path.lastIndexOf('/');
        return i < 0 ? "" : path.substring(0, i + 1);
    }

    /** A location relative to base (or absolute from the package root), with ".." resolved. */
    private static String normalize(String base, String loc) {
        if (loc == null) return null;
        String full = loc.startsWith("/") ? loc.substring(1) : base + loc;
        List<String> parts = new ArrayList<>();
        for (String s : full.split("/")) {
            if (s.isEmpty() || ".".equals(s)) continue;
            if ("..".equals(s)) {
                if (!parts.isEmpty()) parts.remove(parts.size() - 1);
            } else {
                parts.add(s);
            }
        }
        return TextUtils.join("/", parts);
    }

    /*=================== 页面内容 ===================*/

    private synchronized PageInfo page(int index) {
        PageInfo page = pages.get(index);
        if (page.objects == null) {
            page.objects = new ArrayList<>();
            page.box = defaultBox;
            try {
                readContent(page);
            } catch (Exception e) {
                Logger.e(TAG, "page " + index + ": " + e.getMessage());
            }
        }
        return page;
    }

    private void readContent(PageInfo page) throws IOException {
        if (page.loc == null || !entries.containsKey(page.loc)) return;
        XmlPullParser p = parser(page.loc);
        Obj obj = null;
        boolean inArea = false;
        for (int ev = eventType(p); ev != XmlPullParser.END_DOCUMENT; ev = next(p)) {
            if (ev == XmlPullParser.END_TAG) {
                String name = local(p);
                if ("Area".equals(name)) inArea = false;
                if (name.endsWith("Object")) obj = null;
                continue;
            }
            if (ev != XmlPullParser.START_TAG) continue;
            String name = local(p);
            if ("Area".equals(name)) {
                inArea = true;
            } else if (inArea && "PhysicalBox".equals(name)) {
                RectF r = rect(nextText(p));
                if (r != null) page.box = r;
            } else if (inArea && "ContentBox".equals(name)) {
                page.contentBox = rect(nextText(p));
            } else if ("TextObject".equals(name) || "PathObject".equals(name) || "ImageObject".equals(name)) {
                obj = new Obj();
                obj.kind = "TextObject".equals(name) ? Obj.TEXT : "PathObject".equals(name) ? Obj.PATH : Obj.IMAGE;
                obj.boundary = rect(p.getAttributeValue(null, "Boundary"));
                if (obj.boundary == null) obj.boundary = new RectF();
                float[] ctm = floats(p.getAttributeValue(null, "CTM"));
                if (ctm.length == 6) {
                    obj.ctm = new Matrix();
                    obj.ctm.setValues(new float[]{ctm[0], ctm[2], ctm[4], ctm[1], ctm[3], ctm[5], 0, 0, 1});
                }
                obj.size = floatAttr(p, "Size", 3.5f);
                obj.font = fonts.get(p.getAttributeValue(null, "Font"));
                obj.lineWidth = floatAttr(p, "LineWidth", 0.353f);
                obj.stroke = !"false".equals(p.getAttributeValue(null, "Stroke"));
                obj.fill = "true".equals(p.getAttributeValue(null, "Fill"));
                obj.resourceId = intAttr(p, "ResourceID", -1);
                page.objects.add(obj);
            } else if (obj != null && "FillColor".equals(name)) {
                obj.fillColor = color(p);
            } else if (obj != null && "StrokeColor".equals(name)) {
                obj.strokeColor = color(p);
            } else if (obj != null && "AbbreviatedData".equals(name)) {
                obj.data = nextText(p);
            } else if (obj != null && "TextCode".equals(name)) {
                TextCode code = new TextCode();
                code.x = floatAttr(p, "X", 0);
                code.y = floatAttr(p, "Y", 0);
                code.deltaX = deltas(p.getAttributeValue(null, "DeltaX"));
                code.text = nextText(p);
                obj.codes.add(code);
            }
        }
    }

    /** DeltaX list, expanding "g count value". */
    private static float[] deltas(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        String[] t = s.trim().split("\\s+");
        List<Float> out = new ArrayList<>();
        for (int i = 0; i < t.length; i++) {
            if ("g".equals(t[i]) && i + 2 < t.length) {
                int n = Integer.parseInt(t[i + 1]);
                float v = Float.parseFloat(t[i + 2]);
                for (int k = 0; k < n; k++) out.add(v);
                i += 2;
            } else {
                out.add(Float.parseFloat(t[i]));
            }
        }
        float[] f = new float[out.size()];
        for (int i = 0; i < f.length; i++) f[i] = out.get(i);
        return f;
    }

    /** Object space to page: origin at the boundary's top-left, then the CTM. */
    private static Matrix objMatrix(Obj o) {
        Matrix m = new Matrix();
        if (o.ctm != null) m.set(o.ctm);
        m.postTranslate(o.boundary.left, o.boundary.top);
        return m;
    }

    /** Every character of the page with its box in page units, in reading order. */
    private List<Glyph> glyphs(int index) {
        List<Glyph> out = new ArrayList<>();
        Paint paint = new Paint();
        for (Obj o : page(index).objects) {
            if (o.kind != Obj.TEXT) continue;
            paint.setTextSize(o.size);
            Matrix m = objMatrix(o);
            for (TextCode code : o.codes) {
                if (code.text == null) continue;
                float x = code.x;
                int cp = 0;
                for (int i = 0; i < code.text.length(); i = code.text.offsetByCodePoints(i, 1), cp++) {
                    String ch = code.text.substring(i, code.text.offsetByCodePoints(i, 1));
                    float adv = paint.measureText(ch);
                    float step = code.deltaX != null && cp < code.deltaX.length ? code.deltaX[cp] : adv;
                    RectF box = new RectF(x, code.y - o.size * 0.88f, x + Math.max(adv, 0.1f), code.y + o.size * 0.12f);
                    m.mapRect(box);
                    Glyph g = new Glyph();
                    g.ch = ch;
                    g.box = box;
                    out.add(g);
                    x += step;
                }
            }
        }
        return out;
    }

    /**
     * 页面信息: size in mm and the content box (the page's own, else the whole page), grown by pad.
     */
    public PageWH getPageInfo(int index, boolean contentBox, float pad) {
        if (index < 0 || index >= pages.size()) return null;
        PageInfo page = page(index);
        RectF box = new RectF(page.contentBox != null ? page.contentBox
                : defaultContentBox != null ? defaultContentBox : page.box);
        box.inset(-pad, -pad);
        box.intersect(page.box);
        return new PageWH(page.box.width(), page.box.height(), box);
    }

    /**
     * 渲染页面区域: rect (mm) drawn at dpi x zoom on bg, annotations included.
     */
    public Bitmap renderPageBitmap(int index, RectF rect, float dpi, float zoom, Object unused, String bg) {
        return renderPageBitmap(index, rect, dpi, zoom, unused, bg, true);
    }

    public Bitmap renderPageBitmap(int index, RectF rect, float dpi, float zoom, Object unused, String bg, boolean annots) {
        PageInfo page = page(index);
        float s = dpi / 25.4f * zoom;
        int w = Math.max(1, (int) Math.ceil(rect.width() * s));
        int h = Math.max(1, (int) Math.ceil(rect.height() * s));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(TextUtils.isEmpty(bg) ? Color.WHITE : Color.parseColor(bg));
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(s, s);
        canvas.translate(-rect.left, -rect.top);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Obj o : page.objects) {
            canvas.save();
            canvas.concat(objMatrix(o));
            if (o.kind == Obj.TEXT) {
                drawText(canvas, paint, o);
            } else if (o.kind == Obj.PATH) {
                drawPath(canvas, paint, o);
            } else {
                drawImage(canvas, paint, o);
            }
            canvas.restore();
        }
        if (annots) {
            drawAnnotations(canvas, paint, index);
        }
        drawWatermarks(canvas, index, page.box);
        return bitmap;
    }

    /**
     * 绘制批注外观: each visible annotation's graphic units, placed in its boundary (unit
     * boundaries are relative to it), read through their JSON form.
     */
    private void drawAnnotations(Canvas canvas, Paint paint, int index) {
        List<OFDAnnotation> list;
        synchronized (this) {
            list = new ArrayList<>(annots(index));
        }
        for (OFDAnnotation annotation : list) {
            if (!annotation.isVisible() || annotation.getBoundary() == null || annotation.getAppearance() == null) continue;
            for (GraphicUnit unit : annotation.getAppearance()) {
                if (unit == null) continue;
                JsonObject json = JsonParser.parseString(GsonUtil.toJson(unit)).getAsJsonObject();
                RectF b = unit.getBoundary() == null ? new RectF() : unit.getBoundary();
                canvas.save();
                canvas.translate(annotation.getBoundary().left + b.left, annotation.getBoundary().top + b.top);
                float[] ctm = unit.getCTM();
                if (ctm != null && ctm.length == 6) {
                    Matrix m = new Matrix();
                    m.setValues(new float[]{ctm[0], ctm[2], ctm[4], ctm[1], ctm[3], ctm[5], 0, 0, 1});
                    canvas.concat(m);
                }
                Obj obj = new Obj();
                obj.boundary = new RectF(0, 0, b.width(), b.height());
                obj.ctm = ctm != null && ctm.length == 6 ? new Matrix() : null;
                obj.fillColor = jsonColor(json, "FillColor", Color.BLACK);
                obj.strokeColor = jsonColor(json, "StrokeColor", Color.BLACK);
                if (GraphicUnit.PATH.equals(unit.getType())) {
                    obj.data = jsonString(json, "PathData");
                    obj.lineWidth = json.has("LineWidth") ? json.get("LineWidth").getAsFloat() : 0.353f;
                    obj.stroke = json.has("Stroke") && json.get("Stroke").getAsBoolean();
                    obj.fill = json.has("Fill") && json.get("Fill").getAsBoolean();
                    drawPath(canvas, paint, obj);
                } else if (GraphicUnit.TEXT.equals(unit.getType())) {
                    obj.size = json.has("FontSize") ? json.get("FontSize").getAsFloat() : 3.5f;
                    if (json.has("TextCode")) {
                        for (JsonElement e : json.getAsJsonArray("TextCode")) {
                            JsonObject c = e.getAsJsonObject();
                            TextCode code = new TextCode();
                            code.text = jsonString(c, "Text");
                            code.x = c.has("X") ? c.get("X").getAsFloat() : 0;
                            code.y = c.has("Y") ? c.get("Y").getAsFloat() : 0;
                            code.deltaX = deltas(jsonString(c, "DeltaX"));
                            obj.codes.add(code);
                        }
                    }
                    drawText(canvas, paint, obj);
                } else if (GraphicUnit.IMAGE.equals(unit.getType())) {
                    obj.resourceId = json.has("ResourceID") ? json.get("ResourceID").getAsLong() : -1;
                    drawImage(canvas, paint, obj);
                }
                canvas.restore();
            }
        }
    }

    private static String jsonString(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private static int jsonColor(JsonObject json, String key, int def) {
        try {
            String value = jsonString(json, key);
            return value == null ? def : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    private static void drawText(Canvas canvas, Paint paint, Obj o) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(o.fillColor);
        paint.setTextSize(o.size);
        String fontPath = Dom.getFontPath(o.font);
        if (fontPath != null && new File(fontPath).exists()) {
            paint.setTypeface(Typeface.createFromFile(fontPath));
        }
        for (TextCode code : o.codes) {
            if (code.text == null) continue;
            if (code.deltaX == null) {
                canvas.drawText(code.text, code.x, code.y, paint);
                continue;
            }
            float x = code.x;
            int cp = 0;
            for (int i = 0; i < code.text.length(); i = code.text.offsetByCodePoints(i, 1), cp++) {
                String ch = code.text.substring(i, code.text.offsetByCodePoints(i, 1));
                canvas.drawText(ch, x, code.y, paint);
                x += cp < code.deltaX.length ? code.deltaX[cp] : paint.measureText(ch);
            }
        }
    }

    private static void drawPath(Canvas canvas, Paint paint, Obj o) {
        Path path = parsePath(o.data);
        paint.reset();
        paint.setAntiAlias(true);
        if (o.fill) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(o.fillColor);
            canvas.drawPath(path, paint);
        }
        if (o.stroke) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(o.lineWidth);
            paint.setColor(o.strokeColor);
            canvas.drawPath(path, paint);
        }
    }

    /** OFD AbbreviatedData: S/M move, L line, Q quad, B cubic, A arc (as a line to its end), C close. */
    private static Path parsePath(String data) {
        Path path = new Path();
        if (data == null) return path;
        String[] t = data.trim().split("\\s+");
        int i = 0;
        while (i < t.length) {
            String cmd = t[i++];
            try {
                switch (cmd) {
                    case "S":
                    case "M":
                        path.moveTo(f(t, i), f(t, i + 1));
                        i += 2;
                        break;
                    case "L":
                        path.lineTo(f(t, i), f(t, i + 1));
                        i += 2;
                        break;
                    case "Q":
                        path.quadTo(f(t, i), f(t, i + 1), f(t, i + 2), f(t, i + 3));
                        i += 4;
                        break;
                    case "B":
                        path.cubicTo(f(t, i), f(t, i + 1), f(t, i + 2), f(t, i + 3), f(t, i + 4), f(t, i + 5));
                        i += 6;
                        break;
                    case "A":
                        path.lineTo(f(t, i + 5), f(t, i + 6));
                        i += 7;
                        break;
                    case "C":
                        path.close();
                        break;
                    default:
                        break;
                }
            } catch (RuntimeException e) {
                break;
            }
        }
        return path;
    }

    private static float f(String[] t, int i) {
        return Float.parseFloat(t[i]);
    }

    private void drawImage(Canvas canvas, Paint paint, Obj o) {
        byte[] bytes = getResource(o.resourceId);
        if (bytes == null) return;
        Bitmap img = BitmapFactory.decodeByteArray(bytes, RESOURCE_HEADER, bytes.length - RESOURCE_HEADER);
        if (img == null) return;
        paint.reset();
        paint.setFilterBitmap(true);
        // With a CTM the image fills the unit square it maps; without, the boundary.
        RectF dst = o.ctm != null ? new RectF(0, 0, 1, 1) : new RectF(0, 0, o.boundary.width(), o.boundary.height());
        canvas.drawBitmap(img, null, dst, paint);
        img.recycle();
    }

    private void drawWatermarks(Canvas canvas, int index, RectF box) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        List<Watermark> list;
        synchronized (this) {
            list = new ArrayList<>(watermarks);
        }
        for (Watermark wm : list) {
            if (wm.pages != null && !wm.pages.isEmpty() && !wm.pages.contains(index)) continue;
            if (wm.image != null) {
                canvas.drawBitmap(wm.image, null, new RectF(wm.x, wm.y, wm.x + 40, wm.y + 40f * wm.image.getHeight() / wm.image.getWidth()), paint);
                continue;
            }
            paint.setColor(wm.color);
            paint.setTextSize(wm.fontSize);
            float tw = paint.measureText(wm.text);
            canvas.save();
            canvas.rotate(-30, box.centerX(), box.centerY());
            canvas.drawText(wm.text, box.centerX() - tw / 2, box.centerY(), paint);
            canvas.restore();
        }
    }

    /*=================== 文字与搜索 ===================*/

    /**
     * 页面文字: each character whose box meets rect (all of them for a null rect).
     */
    public List<OFDText> getDocumentTextInfo(int index, RectF rect, int type) {
        List<OFDText> out = new ArrayList<>();
        if (index < 0 || index >= pages.size()) return out;
        for (Glyph g : glyphs(index)) {
            if (rect != null && !RectF.intersects(rect, g.box)) continue;
            out.add(text(index, g.box, g.ch));
        }
        return out;
    }

    private static OFDText text(int index, RectF box, String content) {
        Map<String, Object> m = new HashMap<>();
        m.put("PageIndex", index + 1);
        m.put("Boundary", new float[]{box.left, box.top, box.width(), box.height()});
        m.put("Content", content);
        return GsonUtil.toBean(GsonUtil.toJson(m), OFDText.class);
    }

    /**
     * 搜索文字: each match on every page, with the boxes of its characters.
     */
    public List<SearchTextLine> searchText(String text, boolean caseSensitive) {
        List<SearchTextLine> out = new ArrayList<>();
        if (TextUtils.isEmpty(text)) return out;
        String needle = caseSensitive ? text : text.toLowerCase(Locale.ROOT);
        for (int index = 0; index < pages.size(); index++) {
            List<Glyph> glyphs = glyphs(index);
            StringBuilder sb = new StringBuilder();
            List<Integer> owner = new ArrayList<>();
            for (int g = 0; g < glyphs.size(); g++) {
                sb.append(glyphs.get(g).ch);
                for (int k = 0; k < glyphs.get(g).ch.length(); k++) owner.add(g);
            }
            String hay = caseSensitive ? sb.toString() : sb.toString().toLowerCase(Locale.ROOT);
            for (int at = hay.indexOf(needle); at >= 0; at = hay.indexOf(needle, at + needle.length())) {
                List<RectF> rects = new ArrayList<>();
                for (int g = owner.get(at); g <= owner.get(at + needle.length() - 1); g++) {
                    rects.add(new RectF(glyphs.get(g).box));
                }
                out.add(new SearchTextLine(index, sb.substring(at, at + needle.length()), rects));
            }
        }
        return out;
    }

    /*=================== 大纲与书签 ===================*/

    public List<OutLine> getOutLine() {
        return new ArrayList<>(outlines);
    }

    public int getPageIndexByPageID(int id) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).id == id) return i;
        }
        return -1;
    }

    public List<OFDBookMark> getBookMarks() {
        return new ArrayList<>(bookmarks);
    }

    private OFDBookMark bookmark(String name) {
        for (OFDBookMark b : bookmarks) if (TextUtils.equals(b.getName(), name)) return b;
        return null;
    }

    /** A new bookmark; false for a name already used or a page out of range. */
    public boolean addBookMark(int index, String name) {
        if (TextUtils.isEmpty(name) || bookmark(name) != null || index < 0 || index >= pages.size()) return false;
        OFDBookMark b = new OFDBookMark();
        b.setName(name);
        b.setPageIndex(index);
        bookmarks.add(b);
        modify = true;
        return true;
    }

    public boolean removeBookMark(String name) {
        OFDBookMark b = bookmark(name);
        if (b == null) return false;
        bookmarks.remove(b);
        modify = true;
        return true;
    }

    public boolean modifyBookMark(String name, String newName) {
        OFDBookMark b = bookmark(name);
        if (b == null || TextUtils.isEmpty(newName) || bookmark(newName) != null) return false;
        b.setName(newName);
        modify = true;
        return true;
    }

    /*=================== 元数据、附件、导出 ===================*/

    public Map<String, Object> getStandardMetadata() {
        return new LinkedHashMap<>(standardMetadata);
    }

    public Map<String, Object> getCustomMetadata() {
        return new LinkedHashMap<>(customMetadata);
    }

    public Map<String, Object> getAllMetadata() {
        Map<String, Object> all = new LinkedHashMap<>(standardMetadata);
        all.putAll(customMetadata);
        return all;
    }

    /** 原始信息: the document's metadata and page count as JSON. */
    public String getOriginalInfo() {
        Map<String, Object> info = getAllMetadata();
        info.put("PageCount", pages.size());
        return GsonUtil.toJson(info);
    }

    public int getAttachmentCount() {
        return attachments.size();
    }

    public List<Attachment> getAttachmentInfo(String pwd) {
        List<Attachment> out = new ArrayList<>();
        for (int i = 0; i < attachments.size(); i++) {
            Map<String, Object> m = new HashMap<>();
            m.put("Index", i);
            m.put("FileName", attachments.get(i)[0]);
            byte[] data = entries.get(attachments.get(i)[1]);
            m.put("Size", data == null ? 0 : data.length);
            out.add(GsonUtil.toBean(GsonUtil.toJson(m), Attachment.class));
        }
        return out;
    }

    /** Writes attachment number index into outPath (a directory gets the attachment's name). */
    public boolean exportAttachment(String outPath, String index) {
        try {
            String[] a = attachments.get(Integer.parseInt(index.trim()));
            byte[] data = entries.get(a[1]);
            if (data == null) return false;
            File out = new File(outPath);
            if (out.isDirectory()) out = new File(out, new File(a[0]).getName());
            try (FileOutputStream o = new FileOutputStream(out)) {
                o.write(data);
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "exportAttachment: " + e.getMessage());
            return false;
        }
    }

    /**
     * 导出图片: pages first..last (0-based) as "page_N.png" or ".jpg" in directory path, at
     * quality and qualityRatio (resolution as a share of 96 dpi x qualityRatio / 100... at least 1x).
     */
    public boolean exportPictuare(String path, String format, String forcePwd, String targetPwd, boolean deleteCache,
                                  int first, int last, int quality, int qualityRatio) {
        if (first < 0 || last >= pages.size() || first > last) return false;
        boolean png = "png".equalsIgnoreCase(format);
        File dir = new File(path);
        dir.mkdirs();
        float zoom = Math.max(1f, qualityRatio / 100f);
        for (int i = first; i <= last; i++) {
            RectF box = page(i).box;
            Bitmap b = renderPageBitmap(i, box, 96, zoom, null, "#FFFFFF");
            File out = new File(dir, "page_" + (i + 1) + (png ? ".png" : ".jpg"));
            try (FileOutputStream o = new FileOutputStream(out)) {
                b.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                        quality <= 0 ? 90 : Math.min(quality, 100), o);
            } catch (IOException e) {
                Logger.e(TAG, "exportPictuare: " + e.getMessage());
                return false;
            } finally {
                b.recycle();
            }
        }
        return true;
    }

    /*=================== 资源 ===================*/

    /**
     * 资源数据: a 30-byte header (the id as 8 bytes, the data length as 4, zeros) followed by the
     * file's bytes, as the callers read it (they decode from offset 30). null for an unknown id.
     */
    public byte[] getResource(long id) {
        byte[] data = addedResources.containsKey(id) ? addedResources.get(id)
                : media.get(id) == null ? null : entries.get(media.get(id));
        if (data == null) return null;
        java.nio.ByteBuffer buf = java.nio.ByteBuffer.allocate(RESOURCE_HEADER + data.length);
        buf.putLong(id).putInt(data.length).position(RESOURCE_HEADER);
        buf.put(data);
        return buf.array();
    }

    /** 添加资源(图片文件); its new id, or 0 when the file cannot be read. */
    public int addResource(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            long id = nextId++;
            addedResources.put(id, out.toByteArray());
            modify = true;
            return (int) id;
        } catch (IOException e) {
            return 0;
        }
    }

    /*=================== 批注 ===================*/

    private synchronized List<OFDAnnotation> annots(int page) {
        List<OFDAnnotation> list = annotations.get(page);
        if (list == null) {
            list = new ArrayList<>();
            annotations.put(page, list);
        }
        return list;
    }

    /** 添加批注; its new id (0 for a page out of range). */
    public synchronized long addAnnotation(int page, OFDAnnotation annotation) {
        if (page < 0 || page >= pages.size() || annotation == null) return 0;
        long id = nextId++;
        annotation.setId(id);
        annotation.setPage(page);
        annots(page).add(annotation);
        modify = true;
        return id;
    }

    public synchronized boolean modifyAnnotation(int page, OFDAnnotation annotation) {
        List<OFDAnnotation> list = annots(page);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == annotation.getId()) {
                list.set(i, annotation);
                modify = true;
                return true;
            }
        }
        return false;
    }

    public synchronized boolean deleteAnnotation(int page, long id) {
        OFDAnnotation a = annot(page, id);
        if (a == null) return false;
        annots(page).remove(a);
        modify = true;
        return true;
    }

    public boolean deleteAnnotationByNameId(String nameId) {
        OFDAnnotation a = getOFDAnnotationByNameId(nameId);
        return a != null && deleteAnnotation(a.getPage(), a.getId());
    }

    /** A copy of the annotation, so a caller's changes reach the document only through modifyAnnotation. */
    public synchronized OFDAnnotation getOFDAnnotationByID(int page, long id) {
        OFDAnnotation a = annot(page, id);
        OFDAnnotation copy = a == null ? null : GsonUtil.toBean(GsonUtil.toJson(a), OFDAnnotation.class);
        if (copy != null) copy.setPage(a.getPage());
        return copy;
    }

    private synchronized OFDAnnotation annot(int page, long id) {
        for (OFDAnnotation a : annots(page)) if (a.getId() == id) return a;
        return null;
    }

    public OFDAnnotation getOFDAnnotationByIndex(int page, int index) {
        List<OFDAnnotation> list = annots(page);
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public synchronized OFDAnnotation getOFDAnnotationByNameId(String nameId) {
        for (List<OFDAnnotation> list : annotations.values()) {
            for (OFDAnnotation a : list) {
                if (a.getParameters() != null && TextUtils.equals(nameId, a.getParameters().get("name"))) return a;
            }
        }
        return null;
    }

    public synchronized List<OFDAnnotation> getOFDAnnotationByPage(int page) {
        return new ArrayList<>(annots(page));
    }

    public synchronized List<OFDAnnotation> getOFDAnnotationByPages(List<Integer> pageList) {
        List<OFDAnnotation> out = new ArrayList<>();
        if (pageList != null) for (int p : pageList) out.addAll(annots(p));
        return out;
    }

    public int getOFDAnnotationCount(int page) {
        return annots(page).size();
    }

    /** Moves the annotation's boundary by the matrix. */
    public void transformAnnot(int page, long id, Matrix matrix) {
        OFDAnnotation a = annot(page, id);
        if (a == null || a.getBoundary() == null) return;
        RectF r = new RectF();
        matrix.mapRect(r, a.getBoundary());
        a.setBoundary(r);
        modify = true;
    }

    public void setAnnotColor(int page, long id, int color) {
        param(page, id, "color", String.format("#%08X", color));
    }

    public void setAnnotFill(int page, long id, boolean fill) {
        param(page, id, "fill", String.valueOf(fill));
    }

    public void lockAnoot(int page, long id) {
        OFDAnnotation a = annot(page, id);
        if (a != null) {
            a.setReadOnly(true);
            modify = true;
        }
    }

    /** 关联批注: the annotation on page keeps the page and id of the one it is linked to. */
    public void setAnootConnectInfo(int page, long id, int curPage, long newId) {
        param(page, id, "connect", curPage + ":" + newId);
    }

    private void param(int page, long id, String key, String value) {
        OFDAnnotation a = annot(page, id);
        if (a == null) return;
        HashMap<String, String> p = a.getParameters();
        if (p == null) {
            p = new HashMap<>();
            a.setParameters(p);
        }
        p.put(key, value);
        modify = true;
    }

    public boolean setAnnotationVisible(int page, long id, boolean visible) {
        OFDAnnotation a = annot(page, id);
        if (a == null) return false;
        a.setVisible(visible);
        modify = true;
        return true;
    }

    /** 页面上的动作(链接) */
    public List<GraphicUnit> getAVIActions(int page) {
        return new ArrayList<>();
    }

    /*=================== 水印 ===================*/

    public void addWaterMark(float x, float y, int currentIndex, int count, float gx, float gy, String imagePath, List<Integer> targets) {
        Watermark wm = new Watermark();
        wm.image = BitmapFactory.decodeFile(imagePath);
        if (wm.image == null) return;
        wm.resourceId = addResource(imagePath);
        wm.x = x;
        wm.y = y;
        wm.pages = targets;
        synchronized (this) {
            watermarks.add(wm);
        }
        modify = true;
    }

    public void addWaterMark(String tip, String fontName, int fontSize, int color, float gx, float gy, String content, List<Integer> targets) {
        addTextWatermark(content, fontSize, color, targets);
    }

    public void addWaterMark(float x, float y, int currentIndex, int count, boolean isEven, int gy, boolean isFillEnd, int departTwo, String imagePath, List<Integer> targets) {
        addWaterMark(x, y, currentIndex, count, 0f, (float) gy, imagePath, targets);
    }

    public void addWaterMark(String tip, String fontName, int fontSize, int color, boolean isEven, int gy, boolean isFillEnd, int departTwo, String content, List<Integer> targets) {
        addTextWatermark(content, fontSize, color, targets);
    }

    private void addTextWatermark(String text, int fontSize, int color, List<Integer> targets) {
        if (TextUtils.isEmpty(text)) return;
        Watermark wm = new Watermark();
        wm.text = text;
        wm.fontSize = fontSize > 0 ? fontSize : 10;
        wm.color = color;
        wm.pages = targets;
        synchronized (this) {
            watermarks.add(wm);
        }
        modify = true;
    }

    /*=================== 签章 (no signing provider on this device) ===================*/

    public boolean signatureSign(float x, float y, float angle, String tip, int page, String pwd, int alg,
                                 String sealImage, String desc, String creator, String date) {
        return false;
    }

    public boolean signatureSign(String xs, String ys, float angle, String tip, int page, String pwd, int alg,
                                 String sealImage, String desc, String creator, String date) {
        return false;
    }

    public boolean signatureSign(String xs, String ys, float angle, String tip, List<Integer> pages, String content,
                                 int alg, String desc, String creator, String size, String date) {
        return false;
    }

    public boolean signatureSign(float x, float y, int page, String alg, String user, String path) {
        return false;
    }

    public boolean signatureSign(float x, float y, List<Integer> pages, String alg, String user, String path) {
        return false;
    }

    public boolean applySign(int page, long id, String alg, String user, String path) {
        return false;
    }

    public boolean isSignStamp(int page, long id) {
        return isSignStamp(getOFDAnnotationByID(page, id));
    }

    public boolean isSignStamp(OFDAnnotation annotation) {
        return annotation != null && "SignName".equals(annotation.getSubtype());
    }

    public boolean signatureVerify(String tip) {
        return false;
    }

    public boolean signatureVerifyById(int index) {
        return false;
    }

    public int getSignaturesCount() {
        return 0;
    }

    public List<OFDSignature> getSignaturesInfo() {
        return new ArrayList<>();
    }

    public List<String> getOESPlugins() {
        return new ArrayList<>();
    }

    public List<Seal> getSealList(String provider, String user) {
        return new ArrayList<>();
    }

    public SealImage getSealImage(String user, String tip, String provider) {
        return null;
    }

    public SealInfo getSealInfo(String pwd, String tip, String type) {
        return null;
    }

    public List<OesCert> getCertList(String pwd, String tip) {
        return new ArrayList<>();
    }

    /** 用途批注: names of annotations that carry a "purpose" parameter. */
    public List<String> getPurposeAnnots() {
        List<String> out = new ArrayList<>();
        for (List<OFDAnnotation> list : annotations.values()) {
            for (OFDAnnotation a : list) {
                if (a.getParameters() != null && a.getParameters().get("purpose") != null) {
                    out.add(a.getParameters().get("purpose"));
                }
            }
        }
        return out;
    }

    /*=================== 页面编辑与保存 ===================*/

    public boolean deleteDocPage(int index) {
        if (index < 0 || index >= pages.size() || pages.size() == 1) return false;
        pages.remove(index);
        movePages(index, -1);
        modify = true;
        return true;
    }

    /**
     * Annotations and bookmarks on pages from index on move by count pages (less than 0 after a
     * delete: those on the deleted pages go).
     */
    private synchronized void movePages(int index, int count) {
        Map<Integer, List<OFDAnnotation>> moved = new HashMap<>();
        for (Map.Entry<Integer, List<OFDAnnotation>> e : annotations.entrySet()) {
            int page = e.getKey() < index ? e.getKey() : e.getKey() + count;
            if (page < index && e.getKey() >= index) continue;
            for (OFDAnnotation a : e.getValue()) a.setPage(page);
            moved.put(page, e.getValue());
        }
        annotations.clear();
        annotations.putAll(moved);
        for (Iterator<OFDBookMark> it = bookmarks.iterator(); it.hasNext(); ) {
            OFDBookMark b = it.next();
            int page = b.getPage() < index ? b.getPage() : b.getPage() + count;
            if (page < index && b.getPage() >= index) it.remove();
            else b.setPageIndex(page);
        }
        for (Iterator<Watermark> it = watermarks.iterator(); it.hasNext(); ) {
            Watermark wm = it.next();
            if (wm.pages == null || wm.pages.isEmpty()) continue;
            List<Integer> targets = new ArrayList<>();
            for (int p : wm.pages) {
                int page = p < index ? p : p + count;
                if (!(page < index && p >= index)) targets.add(page);
            }
            if (targets.isEmpty()) it.remove();
            else wm.pages = targets;
        }
    }

    public boolean deleteDocPages(List<Integer> targets) {
        if (targets == null || targets.isEmpty() || targets.size() >= pages.size()) return false;
        List<Integer> sorted = new ArrayList<>(targets);
        java.util.Collections.sort(sorted, java.util.Collections.<Integer>reverseOrder());
        for (int i : sorted) if (!deleteDocPage(i)) return false;
        return true;
    }

    /** Pages of another OFD file inserted at index (-1 or out of range: at the end). */
    public boolean insertDocument(String path, int index, String pwd) {
        try {
            Document other = open(new File(path), pwd);
            int at = index < 0 || index > pages.size() ? pages.size() : index;
            movePages(at, other.pages.size());
            String prefix = "Inserted_" + (nextId++) + "/";
            for (Map.Entry<String, byte[]> e : other.entries.entrySet()) entries.put(prefix + e.getKey(), e.getValue());
            // the other file's fonts and images take ids of this document, and its pages refer to those
            Map<String, String> ids = new HashMap<>();
            for (Map.Entry<String, String> f : other.fonts.entrySet()) ids.put(f.getKey(), fontId(f.getValue()));
            for (Map.Entry<Long, String> m : other.media.entrySet()) {
                if (other.entries.get(m.getValue()) == null) continue;
                addedResources.put(nextId, other.entries.get(m.getValue()));
                ids.put(String.valueOf(m.getKey()), String.valueOf(nextId++));
            }
            for (PageInfo p : other.pages) {
                PageInfo copy = new PageInfo();
                copy.id = (int) (nextId++);
                copy.loc = prefix + p.loc;
                if (entries.containsKey(copy.loc)) {
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\b(ResourceID|Font)=\"(\\d+)\"")
                            .matcher(new String(entries.get(copy.loc), "UTF-8"));
                    StringBuffer xml = new StringBuffer();
                    while (m.find()) m.appendReplacement(xml, m.group(1) + "=\"" + (ids.containsKey(m.group(2)) ? ids.get(m.group(2)) : m.group(2)) + "\"");
                    entries.put(copy.loc, m.appendTail(xml).toString().getBytes("UTF-8"));
                }
                copy.objects = other.page(other.pages.indexOf(p)).objects;
                for (Obj o : copy.objects) if (o.kind == Obj.IMAGE && ids.containsKey(String.valueOf(o.resourceId))) o.resourceId = Long.parseLong(ids.get(String.valueOf(o.resourceId)));
                copy.box = p.box;
                pages.add(at++, copy);
            }
            modify = true;
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "insertDocument: " + e.getMessage());
            return false;
        }
    }

    public boolean isModify() {
        return modify;
    }

    /**
     * 保存: the package is written back with Document.xml's page list and bookmarks as they are now
     * (pages deleted or inserted, bookmarks added, renamed or removed), each page's annotations and
     * watermarks, and the images and fonts added since the last save.
     */
    public boolean save() {
        return file != null && saveAs(file.getAbsolutePath(), null);
    }

    public boolean saveAs(String path, String pwd) {
        return saveAs(path, pwd, false);
    }

    public boolean saveAs(String path, String pwd, boolean isEncrypt) {
        byte[] data = saveToBuffer();
        if (data == null || isEncrypt) return false;
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "saveAs: " + e.getMessage());
            return false;
        }
    }

    public byte[] saveToBuffer() {
        try {
            entries.put(docRoot, documentXml().getBytes("UTF-8"));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                    zip.putNextEntry(new ZipEntry(e.getKey()));
                    zip.write(e.getValue());
                    zip.closeEntry();
                }
            }
            modify = false;
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Document.xml with its Pages, Bookmarks and Annotations sections written from the current
     * state, and a DocumentRes entry for the resources added since the last save.
     */
    private String documentXml() throws IOException {
        String annots = writeAnnotations();
        String res = writeResources();
        String xml = new String(entries.get(docRoot), "UTF-8");
        StringBuilder pagesXml = new StringBuilder("<ofd:Pages>");
        for (PageInfo page : pages) {
            pagesXml.append("<ofd:Page ID=\"").append(page.id).append("\" BaseLoc=\"/").append(escape(page.loc)).append("\"/>");
        }
        pagesXml.append("</ofd:Pages>");
        StringBuilder marks = new StringBuilder();
        if (!bookmarks.isEmpty()) {
            marks.append("<ofd:Bookmarks>");
            for (OFDBookMark b : bookmarks) {
                int id = b.getPage() >= 0 && b.getPage() < pages.size() ? pages.get(b.getPage()).id : 0;
                marks.append("<ofd:Bookmark Name=\"").append(escape(b.getName())).append("\"><ofd:Dest Type=\"XYZ\" PageID=\"")
                        .append(id).append("\"/></ofd:Bookmark>");
            }
            marks.append("</ofd:Bookmarks>");
        }
        if (annots != null) marks.append("<ofd:Annotations>").append(annots).append("</ofd:Annotations>");
        // Sections are matched with any namespace prefix; the new ones use "ofd:", bound on the root.
        xml = xml.replaceAll("(?s)<(\\w+:)?Bookmarks\\b.*?</(\\w+:)?Bookmarks>|<(\\w+:)?Bookmarks\\s*/>", "");
        xml = xml.replaceAll("(?s)<(\\w+:)?Annotations\\b.*?</(\\w+:)?Annotations>", "");
        xml = xml.replaceAll("(?s)<(\\w+:)?Pages\\b.*?</(\\w+:)?Pages>", java.util.regex.Matcher.quoteReplacement(pagesXml.toString()));
        xml = xml.replaceFirst("(<(\\w+:)?MaxUnitID>)\\s*\\d+", "$1" + (nextId - 1));
        if (res != null) {
            xml = xml.replaceFirst("(?=<(\\w+:)?(TemplatePage|DefaultCS)\\b|</(\\w+:)?CommonData>)", "<ofd:DocumentRes>" + res + "</ofd:DocumentRes>");
        }
        int end = xml.lastIndexOf("</");
        return xml.substring(0, end) + marks + xml.substring(end);
    }

    /**
     * Each page's annotations, its watermarks after them as Watermark annotations, in the
     * Annotations part and one file per page (in place of those read); the part's path, or null.
     */
    private String writeAnnotations() throws IOException {
        for (String part : annotParts) entries.remove(part);
        annotParts.clear();
        StringBuilder index = new StringBuilder("<ofd:Annotations " + NS + ">");
        for (int i = 0; i < pages.size(); i++) {
            List<OFDAnnotation> list = getOFDAnnotationByPage(i);
            for (Watermark wm : watermarks) {
                if (wm.pages == null || wm.pages.isEmpty() || wm.pages.contains(i)) list.add(watermarkAnnot(wm, page(i).box));
            }
            if (list.isEmpty()) continue;
            String loc = "Page_" + i + "/Annotation.xml";
            index.append("<ofd:Page PageID=\"").append(pages.get(i).id).append("\"><ofd:FileLoc>").append(loc).append("</ofd:FileLoc></ofd:Page>");
            StringBuilder xml = new StringBuilder("<ofd:PageAnnot " + NS + ">");
            for (OFDAnnotation a : list) xml.append(annotXml(a));
            annotParts.add(dir(docRoot) + "Annots/" + loc);
            put(dir(docRoot) + "Annots/" + loc, xml.append("</ofd:PageAnnot>"));
        }
        if (annotParts.isEmpty()) return null;
        annotParts.add(dir(docRoot) + "Annots/Annotations.xml");
        put(dir(docRoot) + "Annots/Annotations.xml", index.append("</ofd:Annotations>"));
        return "Annots/Annotations.xml";
    }

    /** A watermark as a Watermark annotation; its parameters give it back on open. */
    private OFDAnnotation watermarkAnnot(Watermark wm, RectF box) {
        OFDAnnotation a = new OFDAnnotation();
        a.setType(OFDAnnotation.TYPE_WATERMARK);
        a.setId(nextId++);
        HashMap<String, String> m = new HashMap<>();
        a.setParameters(m);
        if (wm.image != null) {
            a.setBoundary(new RectF(wm.x, wm.y, wm.x + 40, wm.y + 40f * wm.image.getHeight() / wm.image.getWidth()));
            a.setAppearance(PathUtils.createImageObject(a.getBoundary(), (int) wm.resourceId));
            m.put("watermark", "image");
            m.put("resource", String.valueOf(wm.resourceId));
            m.put("x", String.valueOf(wm.x));
            m.put("y", String.valueOf(wm.y));
            return a;
        }
        Paint paint = new Paint();
        paint.setTextSize(wm.fontSize);
        OFDTextbox text = new OFDTextbox();
        text.setBoundary(new RectF(0, 0, box.width(), box.height()));
        Matrix rotate = new Matrix();
        rotate.setRotate(-30, box.centerX(), box.centerY());
        text.setCTM(MatrixUitls.matrixToCTM(rotate));
        text.setFontSize(wm.fontSize);
        OFDColor color = new OFDColor();
        color.setColor(wm.color);
        text.setFillColor(color);
        OFDTextbox.TextCode code = new OFDTextbox.TextCode();
        code.setText(wm.text);
        code.setX(box.centerX() - paint.measureText(wm.text) / 2);
        code.setY(box.centerY());
        text.setTextCode(Collections.singletonList(code));
        a.setBoundary(new RectF(box));
        a.setAppearance(new ArrayList<GraphicUnit>(Collections.singletonList(text)));
        m.put("watermark", "text");
        m.put("text", wm.text);
        m.put("fontsize", String.valueOf(wm.fontSize));
        m.put("color", color.toString());
        return a;
    }

    private String annotXml(OFDAnnotation a) {
        StringBuilder x = new StringBuilder("<ofd:Annot");
        attr(x, "ID", a.getId());
        attr(x, "Type", a.getType());
        attr(x, "Subtype", a.getSubtype());
        attr(x, "Creator", a.getCreator());
        attr(x, "LastModDate", a.getLastModDate());
        attr(x, "Visible", a.isVisible());
        attr(x, "Print", a.isPrint());
        attr(x, "NoZoom", !a.isZoom());
        attr(x, "ReadOnly", a.isReadOnly());
        x.append('>');
        if (a.getRemark() != null) x.append("<ofd:Remark>").append(escape(a.getRemark())).append("</ofd:Remark>");
        if (a.getParameters() != null && !a.getParameters().isEmpty()) {
            x.append("<ofd:Parameters>");
            for (Map.Entry<String, String> e : a.getParameters().entrySet()) {
                x.append("<ofd:Parameter Name=\"").append(escape(e.getKey())).append("\">").append(escape(e.getValue())).append("</ofd:Parameter>");
            }
            x.append("</ofd:Parameters>");
        }
        RectF b = a.getBoundary() == null ? new RectF() : a.getBoundary();
        x.append("<ofd:Appearance Boundary=\"").append(b.left).append(' ').append(b.top).append(' ')
                .append(b.width()).append(' ').append(b.height()).append("\">");
        if (a.getAppearance() != null) {
            for (GraphicUnit unit : a.getAppearance()) if (unit != null) x.append(objectXml(unit));
        }
        return x.append("</ofd:Appearance></ofd:Annot>").toString();
    }

    /**
     * A graphic unit as a page object, from its JSON form: the keys are the object's attributes
     * (FontSize is Size, FontName a Font resource), colours, PathData and TextCode its children.
     */
    private String objectXml(GraphicUnit unit) {
        JsonObject json = JsonParser.parseString(GsonUtil.toJson(unit)).getAsJsonObject();
        StringBuilder x = new StringBuilder("<ofd:").append(unit.getType());
        StringBuilder colors = new StringBuilder(), last = new StringBuilder();
        attr(x, "ID", nextId++);
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            String key = e.getKey();
            JsonElement v = e.getValue();
            if (v.isJsonNull() || "Type".equals(key) || "Bold".equals(key) || "FamilyName".equals(key) || "Actions".equals(key)) {
                continue;
            } else if (key.endsWith("Color")) {
                int c = jsonColor(json, key, Color.BLACK);
                colors.append("<ofd:").append(key).append(" Value=\"").append(Color.red(c)).append(' ').append(Color.green(c))
                        .append(' ').append(Color.blue(c)).append("\" Alpha=\"").append(Color.alpha(c)).append("\"/>");
            } else if ("PathData".equals(key)) {
                last.append("<ofd:AbbreviatedData>").append(escape(v.getAsString())).append("</ofd:AbbreviatedData>");
            } else if ("TextCode".equals(key)) {
                for (JsonElement t : v.getAsJsonArray()) {
                    JsonObject c = t.getAsJsonObject();
                    last.append("<ofd:TextCode");
                    for (String k : new String[]{"X", "Y", "DeltaX", "DeltaY"}) attr(last, k, jsonString(c, k));
                    last.append('>').append(escape(jsonString(c, "Text"))).append("</ofd:TextCode>");
                }
            } else if (v.isJsonArray()) {
                StringBuilder values = new StringBuilder();
                for (JsonElement f : v.getAsJsonArray()) values.append(values.length() > 0 ? " " : "").append(f.getAsString());
                attr(x, key, values);
            } else if ("FontName".equals(key)) {
                attr(x, "Font", fontId(v.getAsString()));
            } else {
                attr(x, "FontSize".equals(key) ? "Size" : key, v.getAsString());
            }
        }
        return x.append('>').append(colors).append(last).append("</ofd:").append(unit.getType()).append('>').toString();
    }

    /** The id of the font resource with this name; a new one is written by the next save. */
    private String fontId(String name) {
        for (Map.Entry<String, String> f : fonts.entrySet()) if (TextUtils.equals(f.getValue(), name)) return f.getKey();
        String id = String.valueOf(nextId++);
        fonts.put(id, name);
        addedFonts.put(id, name);
        return id;
    }

    /** Fonts and images added since the last save, in a DocumentRes part of their own; its path, or null. */
    private String writeResources() throws IOException {
        if (addedResources.isEmpty() && addedFonts.isEmpty()) return null;
        String name = "DocumentRes_" + (nextId++) + ".xml";
        StringBuilder x = new StringBuilder("<ofd:Res " + NS + " BaseLoc=\"Res\">");
        if (!addedFonts.isEmpty()) {
            x.append("<ofd:Fonts>");
            for (Map.Entry<String, String> f : addedFonts.entrySet()) {
                x.append("<ofd:Font ID=\"").append(f.getKey()).append("\" FontName=\"").append(escape(f.getValue())).append("\"/>");
            }
            x.append("</ofd:Fonts>");
        }
        if (!addedResources.isEmpty()) {
            x.append("<ofd:MultiMedias>");
            for (Map.Entry<Long, byte[]> e : addedResources.entrySet()) {
                byte[] data = e.getValue();
                String file = "Image_" + e.getKey() + (data.length > 0 && data[0] == (byte) 0x89 ? ".png" : ".jpg");
                entries.put(dir(docRoot) + "Res/" + file, data);
                media.put(e.getKey(), dir(docRoot) + "Res/" + file);
                x.append("<ofd:MultiMedia ID=\"").append(e.getKey()).append("\" Type=\"Image\"><ofd:MediaFile>").append(file)
                        .append("</ofd:MediaFile></ofd:MultiMedia>");
            }
            x.append("</ofd:MultiMedias>");
        }
        put(dir(docRoot) + name, x.append("</ofd:Res>"));
        addedResources.clear();
        addedFonts.clear();
        return name;
    }

    private void put(String entry, CharSequence xml) throws IOException {
        entries.put(entry, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes("UTF-8"));
    }

    private static void attr(StringBuilder x, String name, Object value) {
        if (value != null) x.append(' ').append(name).append("=\"").append(escape(String.valueOf(value))).append('"');
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
