package com.prirerex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.guoxunkeji.userwifi.R;
import com.prirerex.util.FileUtils;
import com.prirerex.util.ReadFile;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WiFiWordFragmentTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ActivityController<MenuActivity> controller;

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	private View openPasswordsPage(String configPath) {
		ReadFile.wifi_config_path = configPath;
		RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", Context.MODE_PRIVATE).edit()
				.putString("guide_activity", "false").commit();
		controller = Robolectric.buildActivity(MenuActivity.class).setup();
		((ViewPager) controller.get().findViewById(R.id.menu_viewpager)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get().getSupportFragmentManager().getFragments().get(1).getView();
	}

	@Test
	public void listsEachSavedNetworkWithItsPassword() throws Exception {
		File config = folder.newFile("wpa_supplicant.conf");
		FileUtils.writeTextFile("ctrl_interface=/data/misc/wifi/sockets\nupdate_config=1\n\n"
				+ "network={\n\tssid=\"Home\"\n\tscan_ssid=1\n\tpsk=\"home-secret\"\n\tkey_mgmt=WPA-PSK\n\tpriority=2\n}\n\n"
				+ "network={\n\tssid=\"Cafe\"\n\tkey_mgmt=NONE\n}\n\n"
				+ "network={\n\tssid=\"Office\"\n\tpsk=\"office 2024\"\n\tkey_mgmt=WPA-PSK\n}\n", config);
		View page = openPasswordsPage(config.getAbsolutePath());
		ListView list = (ListView) page.findViewById(R.id.wifi_word_list);
		String[][] expected = { { "Home", "home-secret" }, { "Cafe", "无密码" }, { "Office", "office 2024" } };
		assertEquals(expected.length, list.getAdapter().getCount());
		for (int i = 0; i < expected.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.ssid)).getText().toString());
			assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.psk)).getText().toString());
		}
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.wifi_word_empty).getVisibility());
	}

	@Test
	public void showsAMessageWhenNothingCanBeRead() {
		View page = openPasswordsPage(new File(folder.getRoot(), "missing.conf").getAbsolutePath());
		assertEquals(View.GONE, page.findViewById(R.id.wifi_word_list).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.wifi_word_empty).getVisibility());
	}
}
