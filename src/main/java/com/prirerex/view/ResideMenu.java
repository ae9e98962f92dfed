package com.prirerex.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The main screen's side menu, handed to its fragments by MenuActivity.getResideMenu().
 */
public class ResideMenu extends FrameLayout {

	public ResideMenu(Context context) {
		super(context);
	}
}
