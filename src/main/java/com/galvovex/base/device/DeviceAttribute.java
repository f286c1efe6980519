/*
 * Sorts a device into tablet or phone by its physical screen diagonal, which getScreenSize works
 * out from the default display's pixel metrics and getDeviceType compares with the 6.0-inch
 * threshold.
 */
package com.galvovex.base.device;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DeviceAttribute {
	public final static int DEVICETYPE_PAD = 0;
	public final static int DEVICETYPE_PHONE = 1;

	/** 超过这个尺寸算平板 */
	public final static double DEVICETYPE_SIZE_STANDARD = 6.0;
	@SuppressWarnings("deprecation")
	public static double getScreenSize(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		double x = Math.pow(dm.widthPixels, 2);
		double y = Math.pow(dm.heightPixels, 2);
		// Diagonal pixels divided by roughly the dots per inch (density times 160); for example,
		// 1080x1920 at density 3.0 gives about 2203 / 480, or 4.59 inches.
		double screenInches = Math.sqrt(x + y) / (160 * dm.density); // 屏幕尺寸
		return screenInches;
	}

	public static int getDeviceType(Activity context) {
		double screenInches = getScreenSize(context);
		// The test is strictly greater, so a screen of exactly 6.0 inches counts as a phone.
		if (screenInches > DEVICETYPE_SIZE_STANDARD) {
			return DEVICETYPE_PAD;
		} else {
			return DEVICETYPE_PHONE;
		}
	}
}
