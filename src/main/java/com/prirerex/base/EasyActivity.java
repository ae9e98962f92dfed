/*
 * Base activity that logs lifecycle steps and every intent extra, and colours the support action
 * bar on setContentView. It plays the open and close animations around starting and finishing
 * activities, and treats the home button as back unless a subclass overrides isHomeAsBack.
 */
package com.prirerex.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.guoxunkeji.userwifi.R;
import com.lidroid.xutils.util.LogUtils;

import java.util.Set;

public class EasyActivity extends AppCompatActivity {

	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.d("onCreate");
		super.onCreate(savedInstanceState);

		mHandler = new Handler();

		// getExtras returns null when the intent carries no extras, hence the check.
		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			Set<String> keySet = bun.keySet();
			for (String key : keySet) {
				Object value = bun.get(key);
				LogUtils.d("getExtras() " + key + " : " + value);
			}
		}

	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The action bar is null when the theme has none, so the colour is applied only when one
		// exists.
		if (getSupportActionBar() != null){
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.easy_actionbar_background));
		}
	}

	@Override
	protected void onResume() {
		LogUtils.d("onResume");
		super.onResume();

	}

	@Override
	protected void onPause() {
		LogUtils.d("onPause");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		LogUtils.d("onDestroy");
		// After destruction getBaseHandler returns null.
		mHandler = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		LogUtils.d("onBackPressed");
		super.onBackPressed();
	}

	@SuppressLint("NewApi")
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		LogUtils.d("startActivityForResult_ requestCode = " + requestCode);
		super.startActivityForResult(intent, requestCode, options);
		overridePendingTransition(R.anim.easy_activity_open_in, R.anim.easy_activity_open_out);
	}

	@Override
	public void finish() {
		// Uses the close animations; callers can pass their own pair to the two-argument form.
		finish(R.anim.easy_activity_close_in, R.anim.easy_activity_close_out);
	}

	public void finish(int enterAnim, int exitAnim) {
		LogUtils.d("finish");
		super.finish();
		overridePendingTransition(enterAnim, exitAnim);
	}

	public Handler getBaseHandler() {
		return mHandler;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean flag = false;

		// The home item is handled as back only when isHomeAsBack is true; otherwise, and for any
		// other item, the superclass decides.
		if (isHomeAsBack()){
			if (item.getItemId() == android.R.id.home){
				onBackPressed();
				flag = true;
			}
		}
		if (!flag) {
			flag = super.onOptionsItemSelected(item);
		}

		return flag;
	}

	protected boolean isHomeAsBack() {
		return true;
	}

}
