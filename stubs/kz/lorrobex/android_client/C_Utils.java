/*
 * Stand-in for kz.lorrobex.android_client's utilities: a line about the device from
 * android.os.Build.
 */
package kz.lorrobex.android_client;

import android.os.Build;

public class C_Utils {

	public static String GetDeviceInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE
				+ " (SDK " + Build.VERSION.SDK_INT + ")";
	}
}
