/*
 * Holds the parameter and result holder classes for OFD document commands, plus process-wide
 * static settings: license values, OES version, logging flag, library path and a font registry.
 * Each setLicense overload passes through to the six-argument form, which overwrites the static
 * fields and turns an empty OES version into "V4". Directories given to addFontDir feed two paths:
 * getFontConfig writes them into a fontconfig XML string, and initFontProperties scans them for
 * font files and maps each font name to its file path. getFontPath reads that map and returns null
 * until initFontProperties has run. Init hands a JSON settings string straight to OfdApi.Init.
 */
package com.dorvador.ofdview.document.cmd;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorvador.api.OfdApi;
import com.dorvador.api.Result;
import com.dorvador.ofdview.document.models.Attachment;
import com.dorvador.ofdview.document.models.ExportImage;
import com.dorvador.ofdview.document.models.OFDBookMark;
import com.dorvador.ofdview.document.models.OFDText;
import com.dorvador.ofdview.document.models.OutLine;
import com.dorvador.ofdview.document.models.SearchTextLine;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.tools.TTFParser;
import com.dorvador.ofdview.tools.Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 绑定ofd的入参、出参.
 */
public final class Dom {

    public static class ExportToFile {
        public static final class Input{
            /**
             * Stays false unless the setter is called; the class has no getter, so the value
             * leaves only through whatever reads the field directly.
             */
            private boolean UseBoundaryAsClip = false;                  //是否按boundary裁剪

            public void setUseBoundaryAsClip(boolean UseBoundaryAsClip) {
                this.UseBoundaryAsClip = UseBoundaryAsClip;
            }
        }
    }
    /**
     * 转换为图片.
     */
    public static class Export {
        public static final class Input {
            /**
             * DestType falls back to "JPG" when setDestType is never called, while PageRange and
             * ImageOptions stay null and their getters return null.
             */
            String DestType = "JPG";
            String PageRange;
            ExportImage.IExportImage ImageOptions;

            public String getDestType() {
                return DestType;
            }

            public String getPageRange() {
                return PageRange;
            }

            public ExportImage.IExportImage getImageOptions() {
                return ImageOptions;
            }

            public void setImageOptions(ExportImage.IExportImage ImageOptions) {
                this.ImageOptions = ImageOptions;
            }

            public void setDestType(String DestType) {
                this.DestType = DestType;
            }

            public void setPageRange(String pageRange) {
                PageRange = pageRange;
            }

        }
    }

    public static class GetPageInfo {
        public static final class Input {
            /**
             * A boolean field, so it is false until setContentBox(true) is called.
             */
            boolean ContentBox;

            public void setContentBox(boolean ContentBox) {
                this.ContentBox = ContentBox;
            }
        }
    }

    public static class SearchText {
        public static final class Input {
            /**
             * Set through setSearchText rather than a setter named after the field; all three
             * flags default to false and Range to null.
             */
            private String Text;
            private boolean WholeWord;
            private boolean CaseSensitive;
            private boolean SBCSensitive;
            private String Range;

            public void setSearchText(String Text) {
                this.Text = Text;
            }

            public void setWholeWord(boolean WholeWord) {
                this.WholeWord = WholeWord;
            }

            public void setCaseSensitive(boolean CaseSensitive) {
                this.CaseSensitive = CaseSensitive;
            }

            public void setSBCSensitive(boolean SBCSensitive) {
                this.SBCSensitive = SBCSensitive;
            }

            public void setRange(String Range) {
                this.Range = Range;
            }

        }

        public static final class Output {

            /**
             * Returned as held, with no copy, so it is null when the result carried no list and
             * caller edits change this object.
             */
            List<SearchTextLine> SearchList;

            public List<SearchTextLine> getSearchList() {
                return SearchList;
            }

        }

    }


    public static class DocumentTextInfo {
        public static final class Input {
            private int PageIndex; // 要提取文字内容的页码, 从0开始,可合并操作(必选)
            /**
             * Starts at 0; Boundary stays null unless setBoundary is called, and the list is kept
             * by reference, not copied.
             */
            private int Mode = 0; //	获取模式(可选填)
            private List<RectF> Boundary; //	截取的范围

            public void setPageIndex(int PageIndex) {
                this.PageIndex = PageIndex;
            }

            public void setMode(int Mode) {
                this.Mode = Mode;
            }

            public void setBoundary(List<RectF> Boundary) {
                this.Boundary = Boundary;
            }
        }

        /**
         * 输出 文 字 内 容 信 息
         */
        public static final class Output {
            /**
             * The result key is Text while the field is ofdTexts, so this annotation alone links
             * them; renaming the field is harmless, but changing the annotation value breaks the
             * mapping.
             */
            @SerializedName("Text")
            private List<OFDText> ofdTexts;

            public List<OFDText> getOfdTexts() {
                return ofdTexts;
            }
        }

    }


    /**
     * 文档修改.
     */
    public static class ModifyTextDoc {
        public static final class Input {
            private String Type;                            ///<格式:OFD、XML

            /**
             * getCustomDatas returns this same map, so a caller that edits it also changes the
             * input it belongs to.
             */
            private HashMap<String, String> CustomDatas;    ///自定义数据

            public String getType() {
                return Type;
            }

            public void setType(String type) {
                Type = type;
            }

            public HashMap<String, String> getCustomDatas() {
                return CustomDatas;
            }

            public void setCustomDatas(HashMap<String, String> CustomDatas) {
                this.CustomDatas = CustomDatas;
            }
        }

    }

    /**
     * 获取大纲.
     */
    public static class GetOutLine {
        public static final class Output {

            private List<OutLine> Outlines;

            public List<OutLine> getOutlines() {
                return Outlines;
            }

        }
    }
    
    public static class InsertDocument {
        public static final class Input {

        	/**
        	 * Stays -1 unless setInsertIndex is called; Mode likewise keeps "OFDMerger" unless
        	 * setMode replaces it.
        	 */
        	private int InsertIndex = -1;		//插入的位置
            private String OtherFile;			//要合并的ofd文档路径
            private String Password;			//要合并的ofd文档密码
            private String RangeType;			//合并的方式 (Range,Count)---(选择其中一个)
            private String Range;				//合并时要添加的页范围
            private String Mode = "OFDMerger";	//合并模式
            
            public void setOtherFile(String mOtherFile) {
                OtherFile = mOtherFile;
            }

            public void setPassword(String mPassword) {
                Password = mPassword;
            }

        	public void setInsertIndex(int InsertIndex) {
				this.InsertIndex = InsertIndex;
			}

        	public void setRangeType(String RangeType) {
				this.RangeType = RangeType;
			}

			public void setRange(String Range) {
				this.Range = Range;
			}

			public void setMode(String Mode) {
				this.Mode = Mode;
			}
        }

    }

    public static class GetBookMark {
        public static final class Output {

            private List<OFDBookMark> Bookmarks;

            public List<OFDBookMark> getBookmarks() {
                return Bookmarks;
            }

        }

        public static final class Input {

            /**
             * Created up front so addBookMarkName can append without a null check; call order is
             * kept and duplicate names are all added.
             */
            private List<String> Bookmarks = new ArrayList<>();

            public void addBookMarkName(String name) {
                this.Bookmarks.add(name);
            }

        }

    }

    public static class RemoveBookMark {
        public static final class Input {

            private List<String> Bookmarks = new ArrayList<>();

            public void addBookMarkName(String name) {
                this.Bookmarks.add(name);
            }

        }
    }

    public static class ModifyBookMark {
        public static final class Input {

            private List<OFDBookMark> Bookmarks = new ArrayList<>();

            /**
             * Each call adds one OFDBookMark holding the current name as Name and the replacement
             * as NewName, so one rename pair is one entry.
             */
            public void addBookMarkName(String oldName, String newName) {
                final OFDBookMark mark = new OFDBookMark();
                mark.setName(oldName);
                mark.setNewName(newName);
                this.Bookmarks.add(mark);
            }

        }
    }

    public static class AddBookMark {
        public static final class Input {

            private List<OFDBookMark> Bookmarks = new ArrayList<>();

            /**
             * Each call appends a new bookmark with its name and page index; nothing is merged, so
             * two calls with the same name give two entries.
             */
            public void addBookMark(int PageIndex, String Name) {
                final OFDBookMark mark = new OFDBookMark();
                mark.setName(Name);
                mark.setPageIndex(PageIndex);
                this.Bookmarks.add(mark);
            }

        }
    }

    public static class ModifyResource {
        public static final String IMAGE = "Image"; //图片（PNG、JPG、BMP、JBIG2、JPEG2000、GIF、TIFF、SVG）

        public static final class Input {

            /**
             * All four fields carry defaults and the class has no setters or constructor, so every
             * instance holds exactly these values.
             */
            private String Mode = "FILE"; //模式FILE
            private String FileType = "png"; //文件类型<FileType>.png</FileType>(图片类型后缀 .png .jpg .tiff .bmp)
            private int Size = 0; //ofd的内存地址, 如果文件类型为FILE时, 此处可以为空
            private String FilePath = "/sdcard/test1.png"; //ofd文件路径 , 如果类型为MEMORY时, 此处为空

        }

    }

    public static class AddResource {
        public static final String IMAGE = "Image"; //图片（PNG、JPG、BMP、JBIG2、JPEG2000、GIF、TIFF、SVG）

        public static final class Input {

            /**
             * Free-form text; the class constant IMAGE provides the value "Image".
             */
            private String Type; //资源类型 ,比如 "image" 等
            private String FilePath; //资源文件完整路径

            public void setType(String Type) {
                this.Type = Type;
            }

            public void setFilePath(String FilePath) {
                this.FilePath = FilePath;
            }
        }

    }

    public static class ExportAttachment {
        public static final class Input {
            private String Index;
            private String FileName;

            /**
             * The constructor is the only way to set both fields; Index is kept as a String, not a
             * number.
             */
            public Input(String Index, String FileName) {
                this.Index = Index;
                this.FileName = FileName;
            }
        }
    }

    public static class GetAttachmentInfo {

        public static final class Output {
            List<Attachment> Attachments;

            public List<Attachment> getAttachments() {
                return Attachments;
            }
        }
    }

    public static class GetActions {

        public static final class Output {

            List<GraphicUnit> Appearance;

            public List<GraphicUnit> getAppearance() {
                return Appearance;
            }
        }
    }

    private static final String TAG = "Dom";
    /**
     * Set only when setLicense receives a non-null context, and then to the application context,
     * so an Activity passed in is not kept alive by this static field.
     */
    public static Context appContext;
    public static String LICENSE;
    public static String LICENSE_VALUE;
    public static String oesVersion;
    public static boolean isLogger;
    public static String libraryPath; // OFDApi外部库的位置
    /**
     * The shorter overloads fill in defaults: oesVersion null (which becomes "V4"), isLogger true,
     * and libPath null.
     */
    public static void setLicense(Context context, String name, String value) {
        setLicense(context, name, value, null);
    }
    public static void setLicense(Context context, String name, String value, String oesVersion) {
    	setLicense(context, name, value, oesVersion, true);
    }
    public static void setLicense(Context context, String name, String value, String oesVersion, boolean isLogger) {
    	setLicense(context, name, value, oesVersion, isLogger, null);
    }
    public static void setLicense(Context context, String name, String value, String oesVersion, boolean isLogger, String libPath) {
    	// A null context leaves the earlier appContext in place, but the remaining fields below
    	// are still overwritten.
    	if (context != null) {
			Dom.appContext = context.getApplicationContext();
		}
        Dom.LICENSE = name;
        Dom.LICENSE_VALUE = value;
        Dom.oesVersion = oesVersion;
        // TextUtils.isEmpty is true for both null and "", so setLicense(ctx, n, v) ends with
        // oesVersion "V4", while "V5" would be kept as given.
        if(TextUtils.isEmpty(oesVersion)){
            Dom.oesVersion = "V4";
        }
        Dom.isLogger = isLogger;
        // Always assigned, so calling a shorter overload later resets a previously set library
        // path to null.
        Dom.libraryPath = libPath;
    }

    /**
     * 字体管理
     */
    //默认字体路径
    private static final String mDefaultFontDir = Utils.getSDPath() + "/.fcconfig";
    //添加字体路径
    private static List<String> mFontDirs = new ArrayList<String>();
    //字体库对应路径
    private static HashMap<String, String> mFontProperties = null;

    /**
     * 添加字体目录
     */
    public static void addFontDir(String dir) {
        // contains uses String.equals, so "/fonts" and "/fonts/" are both added as separate
        // entries.
        if (!mFontDirs.contains(dir)) {
            mFontDirs.add(dir);
        }
    }

    /**
     * 生成字体配置文件
     */
    public static String getFontConfig() {
        // Each registered directory becomes one tab-indented <dir> line, in the order it was
        // added.
        StringBuffer dirs = new StringBuffer();
        for (int i = 0; i < mFontDirs.size(); i++) {
            dirs.append("\t<dir>" + mFontDirs.get(i) + "</dir>\n");
        }

        // Directory order is /system/fonts, then the default directory, then the added ones; after
        // addFontDir("/x") the output has three <dir> lines. An added directory equal to the
        // default is written twice here. The match blocks map the families mono to monospace and
        // both "sans serif" and sans to sans-serif, and the cache directory and 30-second rescan
        // are fixed.
        String fontconfig = "" +
                "<?xml version=\"1.0\"?>\n" +
                "<!DOCTYPE fontconfig SYSTEM \"fonts.dtd\">\n" +
                "<fontconfig>\n" +
                "\t<dir>/system/fonts</dir>\n" +
                "\t<dir>" + mDefaultFontDir + "</dir>\n" +
                (TextUtils.isEmpty(dirs.toString()) ? "" : dirs.toString()) +
                "\t<match target=\"pattern\">\n" +
                "\t\t<test qual=\"any\" name=\"family\">\n" +
                "\t\t\t<string>mono</string>\n" +
                "\t\t</test>\n" +
                "\t\t<edit name=\"family\" mode=\"assign\" binding=\"same\">\n" +
                "\t\t\t<string>monospace</string>\n" +
                "\t\t</edit>\n" +
                "\t</match>\n" +
                "\t<match target=\"pattern\">\n" +
                "\t\t<test qual=\"any\" name=\"family\">\n" +
                "\t\t\t<string>sans serif</string>\n" +
                "\t\t</test>\n" +
                "\t\t<edit name=\"family\" mode=\"assign\" binding=\"same\">\n" +
                "\t\t\t<string>sans-serif</string>\n" +
                "\t\t</edit>\n" +
                "\t</match>\n" +
                "\t<match target=\"pattern\">\n" +
                "\t\t<test qual=\"any\" name=\"family\">\n" +
                "\t\t\t<string>sans</string>\n" +
                "\t\t</test>\n" +
                "\t\t<edit name=\"family\" mode=\"assign\" binding=\"same\">\n" +
                "\t\t\t<string>sans-serif</string>\n" +
                "\t\t</edit>\n" +
                "\t</match>\n" +
                "\t<include ignore_missing=\"yes\">conf.d</include>\n" +
                "\t<cachedir>/sdcard/.fccache</cachedir>\n" +
                "\t<config>\n" +
                "\t\t<rescan>\n" +
                "\t\t\t<int>30</int>\n" +
                "\t\t</rescan>\n" +
                "\t</config>\n" +
                "</fontconfig>";
        // Calling toString on a String returns the same string, so the built text is returned
        // unchanged.
        return fontconfig.toString();
    }

    /**
     * 获取所有字体目录
     */
    private static List<String> getFontDirs() {
        // Builds a new list each call; the default directory goes first unless it was registered,
        // e.g. [A] gives [default, A] but [A, default] gives [A, default], so it never appears
        // twice.
        List<String> fontDirs = new ArrayList<String>();
        if (!mFontDirs.contains(mDefaultFontDir)) {
            fontDirs.add(mDefaultFontDir);
        }
        fontDirs.addAll(mFontDirs);
        return fontDirs;
    }

    /**
     * 判断是否已经初始化了字体属性
     */
    public static boolean isInitFontProperties() {
        // True as soon as initFontProperties has assigned the map, even if scanning found no fonts
        // at all.
        if (null != mFontProperties) {
            return true;
        }
        return false;
    }

    /**
     * 初始化字体属性，拉取可用字体对应的路径
     */
    public static void initFontProperties() {
        // Replaces any earlier map, so running again rescans from scratch and fonts deleted from
        // disk drop out of lookups.
        mFontProperties = new HashMap<String, String>();
        // getFontDirs builds a fresh list on every call here; the contents match across calls as
        // long as mFontDirs is not changed meanwhile.
        for (int i = 0; i < getFontDirs().size(); i++) {
            String fontDir = getFontDirs().get(i);
            File[] fonts = new File(fontDir).listFiles(
                    new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            // The match is case-sensitive and needs no dot, so "a.ttf" and "xttf"
                            // pass but "A.TTF" does not.
                            return name.endsWith("ttf") || name.endsWith("ttc");
                        }

                    });
            // 目录不存在或无法读取时跳过
            if (fonts == null) {
                // File.listFiles returns null for a missing or unreadable directory, and skipping
                // here avoids iterating over null.
                continue;
            }
            for (File font : fonts) {
                // Creates a new parser for each file; a collection can report several names, and
                // each one maps to the same path.
                TTFParser parser = new TTFParser();
                parser.parse(font.getAbsolutePath());
                List<String> fontNames = parser.getFontName();
                for (int j = 0; j < fontNames.size(); j++) {
                    String fontName = fontNames.get(j);
                    // Empty or null names are skipped; a name already in the map is overwritten,
                    // so a file scanned later wins.
                    if (!TextUtils.isEmpty(fontName)) {
                        mFontProperties.put(fontName, font.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * 根据字体名称返回字体对应的路径
     */
    public static String getFontPath(String fontName) {
        // Returns null both before initFontProperties has run and for a name never seen; the key
        // must match exactly, with no case folding.
        if (null != mFontProperties && mFontProperties.containsKey(fontName)) {
            return mFontProperties.get(fontName);
        }
        return null;
    }

    public static Result Init(String jsonSetting) {
        // Passes the settings string through and returns OfdApi's Result unchanged.
        return OfdApi.Init(jsonSetting);
    }
}
