package com.dorvador.ofdview.tools;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取 TTF/TTC 字体文件的 name 表, giving the family and full names it holds.
 */
public class TTFParser {
    private final List<String> fontNames = new ArrayList<>();

    /**
     * Reads every font of the file (one for .ttf, each of a .ttc). A file that cannot be read
     * leaves the list empty.
     */
    public void parse(String path) {
        fontNames.clear();
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            int tag = f.readInt();
            if (tag == 0x74746366) { // "ttcf"
                f.readInt(); // version
                int count = f.readInt();
                long[] offsets = new long[count];
                for (int i = 0; i < count; i++) offsets[i] = f.readInt() & 0xFFFFFFFFL;
                for (long offset : offsets) readFont(f, offset);
            } else {
                readFont(f, 0);
            }
        } catch (IOException e) {
            Logger.e("TTFParser", "parse " + path + ": " + e.getMessage());
        }
    }

    private void readFont(RandomAccessFile f, long offset) throws IOException {
        f.seek(offset + 4);
        int numTables = f.readUnsignedShort();
        f.skipBytes(6);
        for (int i = 0; i < numTables; i++) {
            byte[] tag = new byte[4];
            f.readFully(tag);
            f.readInt(); // checksum
            long tableOffset = f.readInt() & 0xFFFFFFFFL;
            f.readInt(); // length
            if ("name".equals(new String(tag, "ISO-8859-1"))) {
                readNameTable(f, tableOffset);
                return;
            }
        }
    }

    private void readNameTable(RandomAccessFile f, long tableOffset) throws IOException {
        f.seek(tableOffset + 2);
        int count = f.readUnsignedShort();
        int stringOffset = f.readUnsignedShort();
        for (int i = 0; i < count; i++) {
            f.seek(tableOffset + 6 + i * 12L);
            int platformId = f.readUnsignedShort();
            f.readUnsignedShort(); // encoding
            f.readUnsignedShort(); // language
            int nameId = f.readUnsignedShort();
            int length = f.readUnsignedShort();
            int offset = f.readUnsignedShort();
            // 1 family, 4 full name
            if (nameId != 1 && nameId != 4) continue;
            byte[] bytes = new byte[length];
            f.seek(tableOffset + stringOffset + offset);
            f.readFully(bytes);
            String name = platformId == 1 ? new String(bytes, "ISO-8859-1")
                    : new String(bytes, Charset.forName("UTF-16BE"));
            if (!name.isEmpty() && !fontNames.contains(name)) {
                fontNames.add(name);
            }
        }
    }

    public List<String> getFontName() {
        return fontNames;
    }
}
