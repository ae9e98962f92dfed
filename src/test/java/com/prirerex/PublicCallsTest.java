package com.prirerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.guoxunkeji.userwifi.R;
import com.prirerex.base.AlertDialogFragment;
import com.prirerex.util.CacheUtils;
import com.prirerex.util.FileUtils;
import com.prirerex.util.IpAddressUtils;
import com.prirerex.util.NetworkUtils;
import com.prirerex.util.ToastUtils;
import com.prirerex.util.Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	private void mobile(int subtype) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, subtype, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	@Test
	public void urlCacheExpiresByTheLimitOfTheNetworkType() throws Exception {
		CacheUtils.setCacheDir(context, folder.getRoot().getAbsolutePath());
		CacheUtils.writeUrlCache(context, "cached page", "abc");
		File cached = new File(CacheUtils.getCacheDataDir(context), "900150983cd24fb0d6963f7d28e17f72");
		assertTrue(cached.isFile());

		WiFiManageFragmentTest.connectWifi((WifiManager) context.getSystemService(Context.WIFI_SERVICE), "Home");
		assertEquals(4, NetworkUtils.getNetWorkType(context));
		assertEquals("cached page" + FileUtils.LINE_SEPARATOR, CacheUtils.readUrlCache(context, "abc"));
		cached.setLastModified(System.currentTimeMillis() - 15 * 60 * 1000);
		assertNull(CacheUtils.readUrlCache(context, "abc"));

		mobile(TelephonyManager.NETWORK_TYPE_EDGE);
		assertEquals(1, NetworkUtils.getNetWorkType(context));
		mobile(TelephonyManager.NETWORK_TYPE_UMTS);
		assertEquals(2, NetworkUtils.getNetWorkType(context));
		mobile(TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals(3, NetworkUtils.getNetWorkType(context));
		assertEquals("cached page" + FileUtils.LINE_SEPARATOR, CacheUtils.readUrlCache(context, "abc"));
		cached.setLastModified(System.currentTimeMillis() - 61 * 60 * 1000);
		assertNull(CacheUtils.readUrlCache(context, "abc"));

		WiFiManageFragmentTest.connectWifi((WifiManager) context.getSystemService(Context.WIFI_SERVICE), null);
		assertEquals(0, NetworkUtils.getNetWorkType(context));
		CacheUtils.clearAll(context);
		assertFalse(folder.getRoot().exists());
	}

	@Test
	public void filesAssetsAndSizes() throws Exception {
		File text = new File(folder.getRoot(), "a/b/text.txt");
		assertTrue(FileUtils.writeTextFile("one\ntwo", text));
		assertEquals("one" + FileUtils.LINE_SEPARATOR + "two" + FileUtils.LINE_SEPARATOR, FileUtils.readTextFile(text));
		assertNull(FileUtils.readTextFile(new File(folder.getRoot(), "missing")));
		FileUtils.writeTextFile("12345", new File(folder.getRoot(), "a/five.txt"));
		assertEquals(7 + 5, FileUtils.getFileFonderSize(new File(folder.getRoot(), "a")));

		File copy = new File(folder.getRoot(), "copy/statement.txt");
		assertTrue(FileUtils.copyAssetFile(context, "statement.txt", copy.getAbsolutePath(), true));
		String[] lines = FileUtils.readTextFile(copy).split(FileUtils.LINE_SEPARATOR);
		assertEquals("　　软件许可协议", lines[0]);
		assertTrue(lines[1], lines[1].startsWith("　　本软件"));
		assertEquals(FileUtils.readAssetFile(context, "statement.txt").split(FileUtils.LINE_SEPARATOR).length, lines.length);

		assertEquals("1.50KB", FileUtils.getFileSizeDesc(1536));
		assertEquals("1023B", FileUtils.getFileSizeDesc(1023));
		assertEquals("1.99MB", FileUtils.getFileSizeDesc(2 * 1024 * 1024 - 1024));
		assertEquals("2.00GB", FileUtils.getFileSizeDesc(2L * 1024 * 1024 * 1024));

		FileUtils.deleteAllFiles(new File(folder.getRoot(), "a"));
		assertFalse(new File(folder.getRoot(), "a").exists());
		assertTrue(copy.exists());
	}

	@Test
	public void localIpDateGateNetworkStateAndToasts() throws InterruptedException {
		String ip = IpAddressUtils.getLocalIpAddress();
		assertTrue(ip, ip.equals("") || ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !ip.startsWith("127."));

		assertTrue(Util.isTodayAfter("2015-10-20 17:00:00"));
		assertFalse(Util.isTodayAfter("2999-01-01 00:00:00"));
		assertFalse(Util.isTodayAfter("20 October 2015"));

		WiFiManageFragmentTest.connectWifi((WifiManager) context.getSystemService(Context.WIFI_SERVICE), "Home");
		assertTrue(Util.isNetConnected(context));
		WiFiManageFragmentTest.connectWifi((WifiManager) context.getSystemService(Context.WIFI_SERVICE), null);
		assertFalse(Util.isNetConnected(context));

		// a toast asked for from a thread without a Looper is dropped
		ToastUtils.show(context, "shown");
		final Throwable[] thrown = new Throwable[1];
		Thread background = new Thread() {
			public void run() {
				try {
					ToastUtils.show(context, "dropped");
				} catch (Throwable e) {
					thrown[0] = e;
				}
			}
		};
		background.start();
		background.join();
		assertNull(thrown[0]);
		assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
	}

	@Test
	public void alertDialogButtonsAndCancelCallTheirListeners() {
		context.getSharedPreferences("my_pref", Context.MODE_PRIVATE).edit().putString("guide_activity", "false").commit();
		ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
		final List<String> calls = new ArrayList<String>();
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				calls.add("click " + which);
			}
		};
		AlertDialogFragment.newInstance(R.string.app_name, R.string.wifi_no_connect, 0, R.string.dialog_cancel,
				R.string.wifi_refresh, true).setPositiveListener(click).setNegativeListener(click).setNeutralListener(click)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						calls.add("cancel");
					}
				}).show(controller.get().getSupportFragmentManager());
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[click -1, click -2, click -3, cancel]", calls.toString());
		controller.pause().stop().destroy();
	}

	@Test
	public void easyActivityTreatsHomeAsBackWithTheSlideTransition() {
		StatementActivity activity = Robolectric.buildActivity(StatementActivity.class).setup().get();
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(activity.isFinishing());
		activity.startActivity(new Intent(activity, NetSpeedActivity.class));
		assertEquals(R.anim.easy_activity_open_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.easy_activity_open_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
		activity.finish();
		assertEquals(R.anim.easy_activity_close_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.easy_activity_close_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}
}
