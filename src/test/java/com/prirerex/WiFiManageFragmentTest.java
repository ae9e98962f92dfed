/*
 * Exercises the WiFi page that the launcher shows as its first fragment, with Robolectric's
 * WifiManager and ConnectivityManager acting as the device. setUp seeds five scan results and two
 * saved networks, and start builds the launcher and finds the fragment and its pull-to-refresh
 * list. The helpers tap rows, press dialog buttons and advance the paused main looper, so posted
 * connection polls and animation endings run. connectWifi sets both the WifiManager connection
 * info and the ConnectivityManager network state, and WiFiRulesTest uses it too.
 */
package com.prirerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.guoxunkeji.userwifi.R;
import com.prirerex.sweetAlert.SweetAlertDialog;
import com.prirerex.view.xlistview.XListView;
import com.qq.e.ads.banner.BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The WiFi page (jobs 5 to 13) from the launcher, with Robolectric's WifiManager and
 * ConnectivityManager as the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WiFiManageFragmentTest.RealSignalLevelWifiManager.class)
public class WiFiManageFragmentTest {

	/** Robolectric's WifiManager with Android's own RSSI-to-level mapping instead of a fixed level. */
	@Implements(WifiManager.class)
	public static class RealSignalLevelWifiManager extends ShadowWifiManager {
		@Implementation
		protected static int calculateSignalLevel(int rssi, int numLevels) {
			// Calls the framework's own static method through the reflector, so signal icons and
			// strength labels follow the RSSI values passed to scan.
			return reflector(WifiManagerReflector.class).calculateSignalLevel(rssi, numLevels);
		}
	}

	/**
	 * The Static and Direct annotations route the call to the real WifiManager code rather than
	 * back into the shadow.
	 */
	@ForType(WifiManager.class)
	interface WifiManagerReflector {
		@Static
		@Direct
		int calculateSignalLevel(int rssi, int numLevels);
	}

	/**
	 * Capabilities of a WPA2 personal network, so rows built with it count as secured.
	 */
	static final String WPA = "[WPA2-PSK-CCMP][ESS]";

	private Application app;
	private WifiManager wifi;
	private ActivityController<MenuActivity> controller;
	private WiFiManageFragment fragment;
	private XListView list;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("my_pref", Context.MODE_PRIVATE).edit().putString("guide_activity", "false").commit();
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Five results cover four SSIDs: Home appears twice, at -70 and -50. The page shows one
		// row for Home, while the refresh count still reports five.
		setScan(scan("Cafe", "", -85), scan("Home", WPA, -70), scan("Office", WPA, -60),
				scan("Home", WPA, -50), scan("Guest", WPA, -75));
		// Home is saved first and Office second, and the tests rely on that order when they read
		// getConfiguredNetworks by index.
		save("Home");
		save("Office");
	}

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	static ScanResult scan(String ssid, String capabilities, int level) {
		// The BSSID ends in 60 plus the absolute level, so -85 gives :145 and -50 gives :110;
		// results at the same level share a BSSID. 2412 MHz is channel 1 of the 2.4 GHz band.
		return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:" + (60 + Math.abs(level)), capabilities, level, 2412);
	}

	private void setScan(ScanResult... results) {
		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>(Arrays.asList(results)));
	}

	private int save(String ssid) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration holds SSIDs in double quotes, so Home is stored as "Home" in quotes,
		// as later assertions expect.
		config.SSID = "\"" + ssid + "\"";
		return wifi.addNetwork(config);
	}

	/** What the device reports when it is on the WiFi network ssid, or on none with null. */
	static void connectWifi(WifiManager wifi, String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		// With null the WifiInfo is left without an SSID, which stands for no connection.
		if (ssid != null) {
			shadowOf(info).setSSID(ssid);
		}
		shadowOf(wifi).setConnectionInfo(info);
		// The detailed state is always CONNECTED; only the coarse State switches between CONNECTED
		// and DISCONNECTED, depending on whether ssid is null.
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, ssid != null ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// Set by reflection so that getTypeName reports WIFI for this network.
		ReflectionHelpers.setField(network, "mTypeName", "WIFI");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is cleared when disconnected, while the WiFi entry stays registered,
		// so lookups by type still find it.
		shadowOf(cm).setActiveNetworkInfo(ssid != null ? network : null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
	}

	/**
	 * The guide flag saved in setUp keeps MenuActivity on its pages, so fragment 0 is the WiFi
	 * page.
	 */
	private void start() {
		controller = Robolectric.buildActivity(MenuActivity.class).setup();
		fragment = (WiFiManageFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
		list = (XListView) fragment.getView().findViewById(R.id.wifi_manage_xlistview);
	}

	private View row(int position) {
		// Binds a new row view for the adapter item each time, without reusing a convert view.
		return fragment.mScanResultListAdapter.getView(position, null, list);
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private void tapRow(String ssid) {
		for (int i = 0; i < fragment.mScanResultListAdapter.getCount(); i++) {
			if (fragment.mScanResultListAdapter.getItem(i).SSID.equals(ssid)) {
				// XListView puts its pull header at list position 0, so adapter item i is clicked
				// at position i + 1 with id i.
				list.performItemClick(row(i), i + 1, i);
				return;
			}
		}
		throw new AssertionError("no row " + ssid);
	}

	private SweetAlertDialog dialog() {
		// Reads back whichever dialog Robolectric saw shown last, so after each step this is the
		// page's current dialog.
		return (SweetAlertDialog) ShadowDialog.getLatestDialog();
	}

	private void press(int buttonId) {
		View button = dialog().findViewById(buttonId);
		// Checks that the button is shown before clicking it, because some dialog states hide one
		// of the buttons; idling then runs whatever the click posted to the main looper.
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void idleFor(long millis) {
		// Advances the paused main looper's clock and runs every task due within that span, which
		// drives the delayed polls and animation endings.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void headerAndRowsFollowTheScanAndNetworkEvents() {
		connectWifi(wifi, "Home");
		start();
		View header = fragment.getView();
		assertEquals("已连接 Home", text(header, R.id.wifi_manage_header_title));
		assertTrue(header.findViewById(R.id.wifi_manage_header_connect).isSelected());

		// one row per SSID, the connected one first, then strongest first
		String[][] expected = { { "Home", "wifi_type_notice_1", "ic_wifi_level3" },
				{ "Office", "wifi_type_notice_5", "ic_wifi_level2" },
				{ "Guest", "wifi_type_notice_6", "ic_wifi_locked_level1" },
				{ "Cafe", "wifi_type_notice_3", "ic_wifi_level1" } };
		// The table holds each row's title, notice string and icon by resource name. The notice
		// numbers match the type codes checked in WiFiRulesTest: 1 connected, 5 saved and secured,
		// 6 unsaved and secured, 3 unsaved and open.
		assertEquals(expected.length, fragment.mScanResultListAdapter.getCount());
		for (int i = 0; i < expected.length; i++) {
			View row = row(i);
			assertEquals(expected[i][0], text(row, R.id.wifi_manage_item_title));
			TextView desc = (TextView) row.findViewById(R.id.wifi_manage_item_desc);
			// Expected strings and drawables are looked up by name through getIdentifier, so the
			// table can hold names instead of ids.
			assertEquals(app.getString(app.getResources().getIdentifier(expected[i][1], "string", app.getPackageName())), desc.getText().toString());
			// Only the connected first row uses the action bar colour for its description; every
			// other row uses the secondary text colour.
			assertEquals(app.getResources().getColor(i == 0 ? R.color.actionbar_color : R.color.easy_item_second_text), desc.getCurrentTextColor());
			ImageView level = (ImageView) row.findViewById(R.id.wifi_manage_item_level);
			// getCreatedFromResId tells which drawable resource the icon was loaded from.
			assertEquals(app.getResources().getIdentifier(expected[i][2], "drawable", app.getPackageName()),
					shadowOf(level.getDrawable()).getCreatedFromResId());
		}

		// a connectivity broadcast refreshes the header
		connectWifi(wifi, null);
		// Idling delivers the broadcast to the page's receiver before the header is checked.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.wifi_no_connect), text(header, R.id.wifi_manage_header_title));
		assertFalse(header.findViewById(R.id.wifi_manage_header_connect).isSelected());

		// a signal broadcast reaches the page through the EventBus: an empty scan hides the list
		setScan();
		app.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// With no results, the empty-state layout replaces the list and the adapter holds nothing.
		assertEquals(View.VISIBLE, header.findViewById(R.id.no_wifi_layout).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(0, fragment.mScanResultListAdapter.getCount());
	}

	@Test
	public void headerIconTurnsWifiOn() {
		// WiFi is switched off before the page is built, so the header starts in its off state.
		wifi.setWifiEnabled(false);
		start();
		fragment.getView().findViewById(R.id.wifi_manage_header_connect).performClick();
		assertTrue(wifi.isWifiEnabled());
		// The header shows the turning-on message right after the click, without waiting for a
		// state broadcast.
		assertEquals("正在开启WiFi...", text(fragment.getView(), R.id.wifi_manage_header_title));
	}

	@Test
	public void refreshButtonRunsTheRadarThenTellsTheCount() {
		start();
		View refresh = fragment.getView().findViewById(R.id.manage_reflesh_btn);
		View radar = fragment.getView().findViewById(R.id.search_animation_wf_managetment);
		refresh.performClick();
		// While the radar runs, the refresh button stays unclickable; 2500 ms later the radar is
		// hidden and the button accepts clicks again.
		assertEquals(View.VISIBLE, radar.getVisibility());
		assertFalse(refresh.isClickable());
		idleFor(2500);
		assertEquals(View.GONE, radar.getVisibility());
		assertTrue(refresh.isClickable());
		for (int ray : new int[] { R.id.radar_ray_1, R.id.radar_ray_2 }) {
			// After the animation, each ray image holds a drawable without a bitmap.
			assertNull(((BitmapDrawable) ((ImageView) radar.findViewById(ray)).getDrawable()).getBitmap());
		}
		// The count is five, the raw scan size including the duplicate Home, not the four rows;
		// this dialog offers only its dismiss button.
		assertEquals("主人，发现附近有5个WiFi", text(dialog().getWindow().getDecorView(), R.id.sweet_content_1));
		assertEquals(View.GONE, dialog().findViewById(R.id.sweet_confirm_button).getVisibility());
		press(R.id.sweet_dismiss_button);
		assertFalse(dialog().isShowing());
		// the ad date gate is open: the banner stand-in is in its place
		ViewGroup adLayout = (ViewGroup) fragment.getView().findViewById(R.id.word_border_bottom);
		assertTrue(adLayout.getChildAt(0) instanceof BannerView);

		// leaving the screen while the radar runs
		refresh.performClick();
		// The launcher is destroyed mid-animation, and the radar's delay is then allowed to pass,
		// so the late callback must not throw on a torn-down page. controller is cleared so
		// tearDown does not destroy it twice.
		controller.pause().stop().destroy();
		controller = null;
		idleFor(2500);
	}

	private void pull() {
		// Simulates a finger dragging over the list from y 5 to y 300. As the test below shows,
		// this drag is enough for the header to start refreshing when ACTION_UP releases it.
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 150, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 50, 300, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullingTheListDownRefreshesIt() {
		start();
		pull();
		// Exactly one toast is shown, so the pull triggered a single refresh.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("主人，发现附近有5个WiFi", ShadowToast.getTextOfLatestToast());
		// the WifiInfoEvent ended the refresh state and the rows are bound
		assertEquals(app.getString(R.string.xlistview_header_hint_normal),
				((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		// The adapter holds four rows, one per SSID, while the toast reports five results.
		assertEquals(4, fragment.mScanResultListAdapter.getCount());

		// the platform has no scan results to give
		shadowOf(wifi).setScanResults(null);
		// A null scan list is reported as zero results, and the list is hidden.
		pull();
		assertEquals("主人，发现附近有0个WiFi", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void connectedRowDisconnects() {
		connectWifi(wifi, "Home");
		// Home is the first saved network, and enabling it lets the disconnect be observed as its
		// enabled flag turning off.
		int home = wifi.getConfiguredNetworks().get(0).networkId;
		wifi.enableNetwork(home, true);
		start();
		tapRow("Home");
		assertEquals("Home", text(dialog().getWindow().getDecorView(), R.id.sweet_title));
		assertTrue(text(dialog().getWindow().getDecorView(), R.id.sweet_content_1).startsWith("已连接"));
		// These are the strength label and security text for Home's strongest result, -50 dBm with
		// WPA2-PSK.
		assertEquals("信号强度：强", text(dialog().getWindow().getDecorView(), R.id.sweet_content_2));
		assertEquals("加密方式：WPA/WPA2 PSK", text(dialog().getWindow().getDecorView(), R.id.sweet_content_3));
		// The first confirm replaces the dialog content with a disconnect question; the second
		// confirm disables the network and closes the dialog.
		press(R.id.sweet_confirm_button);
		assertEquals("断开Home连接么？", text(dialog().getWindow().getDecorView(), R.id.sweet_title));
		press(R.id.sweet_confirm_button);
		assertFalse(shadowOf(wifi).isNetworkEnabled(home));
		assertFalse(dialog().isShowing());

		// a connected network with no saved configuration
		connectWifi(wifi, "Cafe");
		// Cafe is connected but was never saved, so the disconnect has no saved configuration to
		// act on, and the dialog must still close.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		tapRow("Cafe");
		press(R.id.sweet_confirm_button);
		press(R.id.sweet_confirm_button);
		assertFalse(dialog().isShowing());
	}

	@Test
	public void savedRowConnectsByPollingUntilTheDeviceReportsIt() {
		start();
		tapRow("Office");
		// On a saved row, the dismiss button starts the connection; it enables Office, the saved
		// network at index 1.
		press(R.id.sweet_dismiss_button);
		assertEquals("正在连接 Office", ShadowToast.getTextOfLatestToast());
		assertEquals(wifi.getConfiguredNetworks().get(1).networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
		// Two seconds later the device still reports no Office connection, so the toast is
		// unchanged.
		idleFor(2000);
		assertEquals("正在连接 Office", ShadowToast.getTextOfLatestToast());
		connectWifi(wifi, "Office");
		// Once the device reports Office, a poll within the next second announces the connection.
		idleFor(1000);
		assertEquals("已连接到 Office", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedRowReportsFailureAfterTheRetries() {
		start();
		tapRow("Office");
		press(R.id.sweet_dismiss_button);
		// The page is still waiting at 7000 ms and shows the failure toast by 8500 ms, so the
		// retries give up between those two times.
		idleFor(7000);
		assertEquals("正在连接 Office", ShadowToast.getTextOfLatestToast());
		idleFor(1500);
		assertEquals(app.getString(R.string.tips_connect_error), ShadowToast.getTextOfLatestToast());

		// leaving the screen while the connecter polls
		tapRow("Office");
		// The launcher is destroyed while polling, and the clock then runs past the whole retry
		// window, so pending polls must not throw after destruction; controller is cleared for
		// tearDown.
		press(R.id.sweet_dismiss_button);
		controller.pause().stop().destroy();
		controller = null;
		idleFor(9000);
	}

	@Test
	public void savedRowForgetsItsPassword() {
		start();
		tapRow("Office");
		// On a saved row, confirm asks whether to remove the saved password, and a second confirm
		// removes it.
		press(R.id.sweet_confirm_button);
		assertEquals("删除Office密码？", text(dialog().getWindow().getDecorView(), R.id.sweet_title));
		press(R.id.sweet_confirm_button);
		assertEquals("已删除 Office的密码", ShadowToast.getTextOfLatestToast());
		// Only Home remains, so the removal affected Office alone.
		assertEquals(1, wifi.getConfiguredNetworks().size());
		assertEquals("\"Home\"", wifi.getConfiguredNetworks().get(0).SSID);
		assertFalse(dialog().isShowing());
	}

	@Test
	public void lockedRowAsksForAPasswordOfEightOrMore() {
		start();
		tapRow("Guest");
		// The password field is hidden in the first dialog and appears after the first confirm.
		assertEquals(View.GONE, dialog().getWifiPasswordEdiText().getVisibility());
		press(R.id.sweet_confirm_button);
		assertEquals(View.VISIBLE, dialog().getWifiPasswordEdiText().getVisibility());
		press(R.id.sweet_confirm_button);
		// An empty password only raises a toast and leaves the dialog open.
		assertEquals(app.getString(R.string.tips_pwd_empty), ShadowToast.getTextOfLatestToast());
		dialog().getWifiPasswordEdiText().setText("1234567");
		press(R.id.sweet_confirm_button);
		assertEquals("主人，密码少于8位哦", ShadowToast.getTextOfLatestToast());
		// A seven-character password is refused before any network is added, so only the two saved
		// networks remain.
		assertEquals(2, wifi.getConfiguredNetworks().size());
		dialog().getWifiPasswordEdiText().setText("12345678");
		press(R.id.sweet_confirm_button);
		assertFalse(dialog().isShowing());
		assertEquals("正在连接 Guest", ShadowToast.getTextOfLatestToast());
		// The accepted password adds Guest as the third network, with SSID and key both quoted,
		// and enables it.
		WifiConfiguration guest = wifi.getConfiguredNetworks().get(2);
		assertEquals("\"Guest\"", guest.SSID);
		assertEquals("\"12345678\"", guest.preSharedKey);
		assertEquals(guest.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
	}

	@Test
	public void lockedRowStartConnectWarnsAfterTheDelayUnlessCancelled() {
		start();
		// the newest scan no longer has the tapped row's network
		setScan(scan("Office", WPA, -60));
		tapRow("Guest");
		assertEquals("Guest", text(dialog().getWindow().getDecorView(), R.id.sweet_title));
		// On this locked row, dismiss starts connecting, and the dialog switches to a progress
		// state with no confirm button.
		press(R.id.sweet_dismiss_button);
		assertEquals("正在尝试连接...", text(dialog().getWindow().getDecorView(), R.id.sweet_title));
		assertEquals(View.VISIBLE, dialog().findViewById(R.id.sweet_progress).getVisibility());
		assertEquals(View.GONE, dialog().findViewById(R.id.sweet_confirm_button).getVisibility());
		idleFor(2500);
		// After 2500 ms the missing network is reported as having a changed, encrypted password,
		// and the dialog closes.
		assertEquals("主人！Guest的密码被修改，并且加密了！", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog().isShowing());

		// Clearing the toasts lets the null check below show that nothing was shown after
		// cancelling.
		ShadowToast.reset();
		tapRow("Guest");
		press(R.id.sweet_dismiss_button);
		// The second dismiss, pressed in the progress state, cancels the attempt, so the delayed
		// warning never appears.
		press(R.id.sweet_dismiss_button);
		assertFalse(dialog().isShowing());
		idleFor(2500);
		assertNull(ShadowToast.getLatestToast());
	}
}
