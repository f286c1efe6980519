/*
 * Static helpers for app configuration: reading one key from a properties file in the APK assets,
 * finding the external storage root, and copying an asset file into a directory.
 */
package com.galvovex.base.config;

import android.content.Context;
import android.os.Environment;

import com.galvovex.base.utils.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigUtil {

	public static String getPropertyFromFile(Context ctx, String fName, String key) {
		Properties props = new Properties();
		InputStream is = null;
		try {
			is = ctx.getAssets().open(fName);
			props.load(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Returns null when the asset cannot be opened or read, because errors are only printed
		// and the empty Properties then has no key.
		return  props.getProperty(key);
	}

	public static String getSdCardPath() {
		String sdDir ="";
		boolean isSDExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (isSDExist) {
			sdDir = Environment.getExternalStorageDirectory().toString();
		}
		// Stays an empty string unless external storage is mounted.
		return sdDir;
	}
	
	public static void copyAssetFileToDisk(Context context,
			String assetFileName, String toDirectoryPath) {
		// Uses append set to false.
		copyAssetFileToDisk(context, assetFileName, toDirectoryPath,false);
	}
	
	public static void copyAssetFileToDisk(Context context,
			String assetFileName, String toDirectoryPath,boolean append) {
		FileUtil.mkDirs(toDirectoryPath);
		// Adds a slash only when one is missing, e.g. "/data/cfg" and "a.properties" give
		// "/data/cfg/a.properties".
		String destPath = toDirectoryPath + (toDirectoryPath.endsWith("/") ? "" : "/") + assetFileName;
		try {
			InputStream is = context.getAssets().open(assetFileName);
			// An existing destination file is never overwritten; the asset is copied only when the
			// file is absent.
			if (!FileUtil.isFileExit(destPath)) {
				if (append) {
				FileUtil.delFile(toDirectoryPath, assetFileName);
				}
				FileUtil.copyFile(is, destPath);
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
