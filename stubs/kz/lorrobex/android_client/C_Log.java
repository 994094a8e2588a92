/*
 * Stand-in for kz.lorrobex.android_client's logger: writes to android.util.Log by level,
 * 0 error, 1 warning, 2 info, 3 debug, any other level verbose.
 */
package kz.lorrobex.android_client;

import android.util.Log;

public class C_Log {

	public static void v(int level, String tag, String message) {
		switch (level) {
		case 0:
			Log.e(tag, message);
			break;
		case 1:
			Log.w(tag, message);
			break;
		case 2:
			Log.i(tag, message);
			break;
		case 3:
			Log.d(tag, message);
			break;
		default:
			Log.v(tag, message);
			break;
		}
	}
}
