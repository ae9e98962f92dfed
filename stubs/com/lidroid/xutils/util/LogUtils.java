// Stand-in for the xUtils library's LogUtils (not served by any registry): a small working
// replacement that writes to android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "xUtils";

	public static void d(String content) {
		Log.d(TAG, content);
	}

	public static void e(String content) {
		Log.e(TAG, content);
	}

	public static void e(String content, Throwable tr) {
		Log.e(TAG, content, tr);
	}
}
