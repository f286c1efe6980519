package com.dorvador.ofdview;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Writes a small two-page OFD package: text on each page, a frame (and an image, if given) on page 1, an outline entry to page 2. */
final class OfdSample {
    static final String NS = "xmlns:ofd=\"http://www.ofdspec.org/2016\"";

    static File write(File file) throws IOException {
        return write(file, null);
    }

    static File write(File file, byte[] image) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "OFD.xml", "<ofd:OFD " + NS + " Version=\"1.0\" DocType=\"OFD\"><ofd:DocBody><ofd:DocInfo>"
                    + "<ofd:Title>Sample</ofd:Title></ofd:DocInfo><ofd:DocRoot>Doc_0/Document.xml</ofd:DocRoot>"
                    + "</ofd:DocBody></ofd:OFD>");
            put(zip, "Doc_0/Document.xml", "<ofd:Document " + NS + "><ofd:CommonData>"
                    + "<ofd:PageArea><ofd:PhysicalBox>0 0 210 297</ofd:PhysicalBox></ofd:PageArea>"
                    + "<ofd:PublicRes>PublicRes.xml</ofd:PublicRes></ofd:CommonData>"
                    + "<ofd:Pages><ofd:Page ID=\"1\" BaseLoc=\"Pages/Page_0/Content.xml\"/>"
                    + "<ofd:Page ID=\"2\" BaseLoc=\"Pages/Page_1/Content.xml\"/></ofd:Pages>"
                    + "<ofd:Outlines><ofd:OutlineElem Title=\"Chapter Two\"><ofd:Actions><ofd:Action Event=\"CLICK\">"
                    + "<ofd:Goto><ofd:Dest Type=\"XYZ\" PageID=\"2\" Left=\"0\" Top=\"0\"/></ofd:Goto>"
                    + "</ofd:Action></ofd:Actions></ofd:OutlineElem></ofd:Outlines></ofd:Document>");
            put(zip, "Doc_0/PublicRes.xml", "<ofd:Res " + NS + " BaseLoc=\"Res\"><ofd:Fonts>"
                    + "<ofd:Font ID=\"3\" FontName=\"SimSun\" FamilyName=\"SimSun\"/></ofd:Fonts>" + (image == null ? ""
                    : "<ofd:MultiMedias><ofd:MultiMedia ID=\"4\" Type=\"Image\"><ofd:MediaFile>logo.png</ofd:MediaFile></ofd:MultiMedia></ofd:MultiMedias>")
                    + "</ofd:Res>");
            if (image != null) {
                zip.putNextEntry(new ZipEntry("Doc_0/Res/logo.png"));
                zip.write(image);
                zip.closeEntry();
            }
            put(zip, "Doc_0/Pages/Page_0/Content.xml", page("Hello OFD page one",
                    "<ofd:PathObject ID=\"11\" Boundary=\"15 15 180 40\" LineWidth=\"1\">"
                            + "<ofd:StrokeColor Value=\"200 0 0\"/><ofd:AbbreviatedData>M 0 0 L 180 0 L 180 40 L 0 40 C"
                            + "</ofd:AbbreviatedData></ofd:PathObject>"
                            + (image == null ? "" : "<ofd:ImageObject ID=\"13\" Boundary=\"20 50 40 20\" ResourceID=\"4\"/>")));
            put(zip, "Doc_0/Pages/Page_1/Content.xml", page("Second page Zebra", ""));
        }
        return file;
    }

    private static String page(String text, String more) {
        return "<ofd:Page " + NS + "><ofd:Content><ofd:Layer ID=\"10\">"
                + "<ofd:TextObject ID=\"12\" Boundary=\"20 20 170 30\" Font=\"3\" Size=\"12\">"
                + "<ofd:FillColor Value=\"0 0 0\"/><ofd:TextCode X=\"0\" Y=\"18\">" + text + "</ofd:TextCode>"
                + "</ofd:TextObject>" + more + "</ofd:Layer></ofd:Content></ofd:Page>";
    }

    private static void put(ZipOutputStream zip, String name, String xml) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private OfdSample() {
    }
}
