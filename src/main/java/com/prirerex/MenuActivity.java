package com.prirerex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.prirerex.base.EasyActivity;
import com.prirerex.networkevents.NetworkEvents;
import com.prirerex.util.FragmentFactory;
import com.prirerex.util.ReadFile;
import com.prirerex.view.ResideMenu;
import com.guoxunkeji.userwifi.R;

/**
 * The launcher. On a first run (guide_activity not yet "false") it opens the agreement instead;
 * else it shows the WiFi list and the saved passwords as two pages.
 */
public class MenuActivity extends EasyActivity {

	private ResideMenu resideMenu;
	private NetworkEvents networkEvents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String guide = getSharedPreferences(WelcomeActivity.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE)
				.getString(WelcomeActivity.KEY_GUIDE_ACTIVITY, "");
		if (!"false".equals(guide)) {
			ReadFile.isFirstEnter = true;
			startActivity(new Intent(this, WelcomeActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_menu);
		resideMenu = new ResideMenu(this);
		networkEvents = new NetworkEvents();
		registerReceiver(networkEvents, NetworkEvents.getIntentFilter());

		ViewPager viewPager = (ViewPager) findViewById(R.id.menu_viewpager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return FragmentFactory.createWifiFragment(position, null);
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (networkEvents != null) {
			unregisterReceiver(networkEvents);
		}
		super.onDestroy();
	}

	public ResideMenu getResideMenu() {
		return resideMenu;
	}
}
