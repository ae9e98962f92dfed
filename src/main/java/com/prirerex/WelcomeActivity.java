package com.prirerex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.guoxunkeji.userwifi.R;
import com.umeng.analytics.MobclickAgent;

/**
 * First-run agreement screen. The user can continue only after checking the agreement box.
 */
public class WelcomeActivity extends Activity {

	static final String SHAREDPREFERENCES_NAME = "my_pref";
	static final String KEY_GUIDE_ACTIVITY = "guide_activity";

	private Button btnOK;
	private CheckBox chkAgree;
	private TextView tvLicenseTextView;
	private final String mPageName = "WelcomeActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		btnOK = (Button) findViewById(R.id.btn_OK);

		tvLicenseTextView = (TextView) findViewById(R.id.tv_License);
		tvLicenseTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent(WelcomeActivity.this,
						StatementActivity.class);
				WelcomeActivity.this.startActivity(mainIntent);
			}
		});

		chkAgree = (CheckBox) findViewById(R.id.chk_Agree);
		chkAgree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The OK button's enabled state always mirrors the checkbox.
				if (chkAgree.isChecked()) {
					btnOK.setEnabled(true);
				} else {
					btnOK.setEnabled(false);
				}
			}
		});

		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 修改SharedPreferences使启动标记为不再启动
				SharedPreferences sharedPreferences = WelcomeActivity.this
						.getSharedPreferences(SHAREDPREFERENCES_NAME,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// Stored as the string "false", not a boolean, so whatever reads guide_activity
				// must compare strings.
				editor.putString(KEY_GUIDE_ACTIVITY, "false");
				// commit() writes synchronously, so the flag is saved before the main screen
				// starts.
				editor.commit();
				// 跳转主界面
				Intent mainIntent = new Intent(WelcomeActivity.this,
						MenuActivity.class);
				WelcomeActivity.this.startActivity(mainIntent);
				// Finish so that Back from the main screen does not return here.
				WelcomeActivity.this.finish();
			}
		});

	}
	@Override
	protected void onResume() {
		super.onResume();
		// The same page name must be passed to onPageEnd in onPause.
		MobclickAgent.onPageStart("WelcomeActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WelcomeActivity"); 
		MobclickAgent.onPause(this);
	}
}
