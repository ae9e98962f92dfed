/*
 * Shows long toasts through one shared Toast, cancelling the previous toast first so that a new
 * message replaces it instead of queuing. TOAST is a global switch. Calls made off the main
 * thread, or with a null context, empty text or a resource id of 0 or less, are dropped without
 * notice. A gravity above 0 is applied with zero offsets.
 */
package com.prirerex.util;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

	private static Toast mToast;
	public static boolean TOAST = true;

	public static void show(Context context, int resId) {
		show(context, resId, -1);
	}

	public static void show(Context context, CharSequence text) {
		show(context, text, -1);
	}

	public static void show(Context context, int resId, int gravity) {
		if (TOAST && context != null && resId > 0) {
			show(context, context.getResources().getString(resId), gravity);
		}
	}

	public static void show(Context context, CharSequence text, int gravity) {
		if (TOAST && context != null && !TextUtils.isEmpty(text) && Looper.myLooper() == Looper.getMainLooper()) {
			if (mToast != null) {
				mToast.cancel();
			}
			mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
			if (gravity > 0) {
				mToast.setGravity(gravity, 0, 0);
			}
			mToast.setText(text);
			mToast.show();
		}
	}
}
