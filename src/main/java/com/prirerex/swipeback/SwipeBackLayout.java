package com.prirerex.swipeback;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The layout named by SwipeBackActivityBase; no activity holds one yet.
 */
public class SwipeBackLayout extends FrameLayout {

	public SwipeBackLayout(Context context) {
		super(context);
	}
}
