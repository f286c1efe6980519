package com.galvovex.base.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

	public static boolean isFileExit(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean mkDirs(String dir) {
		File file = new File(dir);
		return file.isDirectory() || file.mkdirs();
	}

	public static boolean delFile(String dir, String name) {
		return new File(dir, name).delete();
	}

	/** Copies the stream to dest; the caller closes the stream. */
	public static void copyFile(InputStream is, String dest) throws IOException {
		OutputStream os = new FileOutputStream(dest);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
		} finally {
			os.close();
		}
	}

	/** The names of the files in dir; empty when dir is not a folder. */
	public static List<String> getFileList(String dir) {
		List<String> names = new ArrayList<String>();
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					names.add(file.getName());
				}
			}
		}
		return names;
	}

	public static long getFileSize(String path) {
		return new File(path).length();
	}

	/** A byte count as text, e.g. 1536 gives "1.50KB". */
	public static String getFileDesc(long size) {
		return FormetFileSize(size);
	}

	public static String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
