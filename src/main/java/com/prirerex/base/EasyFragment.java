/*
 * Base fragment for screens hosted by MenuActivity. It logs lifecycle steps and plays the open
 * animation on the host after starting another activity.
 */
package com.prirerex.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prirerex.MenuActivity;
import com.guoxunkeji.userwifi.R;
import com.lidroid.xutils.util.LogUtils;

public class EasyFragment extends Fragment {

	protected MenuActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.d("onCreate");
		// The cast throws ClassCastException if the host is not a MenuActivity; activity stays
		// null until onCreate runs.
		activity = (MenuActivity) getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume is logged only while the fragment is visible.
		if (isVisible())
			LogUtils.d("onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.d("onPause");
	}

	@Override
	public void startActivity(Intent intent) {
		LogUtils.d("startActivity");
		super.startActivity(intent);
		activity.overridePendingTransition(R.anim.easy_activity_open_in, R.anim.easy_activity_open_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		LogUtils.d("startActivityForResult requestCode = " + requestCode);
		super.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.easy_activity_open_in, R.anim.easy_activity_open_out);
	}

	public MenuActivity getEasyActivty() {
		return activity;
	}

}
