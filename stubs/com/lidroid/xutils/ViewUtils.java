// Stand-in for the xUtils library's ViewUtils (not served by any registry): a small working
// replacement that sets every @ViewInject field of the handler, static ones included, from
// findViewById on the given view.
package com.lidroid.xutils;

import android.view.View;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	public static void inject(Object handler, View view) {
		for (Field field : handler.getClass().getDeclaredFields()) {
			ViewInject viewInject = field.getAnnotation(ViewInject.class);
			if (viewInject != null) {
				try {
					field.setAccessible(true);
					field.set(handler, view.findViewById(viewInject.value()));
				} catch (IllegalAccessException e) {
					LogUtils.e("inject " + field.getName(), e);
				}
			}
		}
	}
}
