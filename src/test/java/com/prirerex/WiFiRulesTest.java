/*
 * Checks the WiFi helper rules directly, without the page. It covers how a scan result is
 * classified against the current connection and the saved networks, its security label and signal
 * level, how a new network's configuration is built, and what WiFiConnecter reports when it cannot
 * connect. It uses the real signal-level shadow and the scan and connectWifi helpers from the page
 * test.
 */
package com.prirerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.prirerex.entity.WiFiInfo;
import com.prirerex.util.WiFiConnecter;
import com.prirerex.util.WiFiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WiFiManageFragmentTest.RealSignalLevelWifiManager.class)
public class WiFiRulesTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

	@Test
	public void typeSecurityAndLevelOfAScanResult() {
		WifiConfiguration saved = new WifiConfiguration();
		saved.SSID = "\"Saved\"";
		List<WifiConfiguration> configs = Collections.singletonList(saved);
		WiFiManageFragmentTest.connectWifi(wifi, "Home");
		WifiInfo current = wifi.getConnectionInfo();

		// Expected codes: 1 for the connected SSID, 4 for a saved open network, 5 for a saved
		// secured network with no current connection, 6 for an unsaved secured network, and 3 for
		// an unsaved open network when configs is null.
		assertEquals(1, WiFiUtils.getWifiType(context, current, WiFiManageFragmentTest.scan("Home", "[WEP]", -60), configs, null));
		assertEquals(4, WiFiUtils.getWifiType(context, current, WiFiManageFragmentTest.scan("Saved", "[ESS]", -60), configs, null));
		assertEquals(5, WiFiUtils.getWifiType(context, null, WiFiManageFragmentTest.scan("Saved", "[WEP]", -60), configs, null));
		assertEquals(6, WiFiUtils.getWifiType(context, current, WiFiManageFragmentTest.scan("Other", "[WPA-EAP-CCMP]", -60), configs, null));
		assertEquals(3, WiFiUtils.getWifiType(context, current, WiFiManageFragmentTest.scan("Other", "[ESS]", -60), null, null));

		// Labels come from the capabilities string: WEP, PSK and EAP map to their labels, and a
		// string with none of these gets the no-security label.
		assertEquals("WEP", WiFiUtils.getScanResultSecurity(WiFiManageFragmentTest.scan("a", "[WEP][ESS]", -60)));
		assertEquals("WPA/WPA2 PSK", WiFiUtils.getScanResultSecurity(WiFiManageFragmentTest.scan("a", "[WPA2-PSK-CCMP]", -60)));
		assertEquals("EAP", WiFiUtils.getScanResultSecurity(WiFiManageFragmentTest.scan("a", "[WPA2-EAP-CCMP]", -60)));
		assertEquals("无", WiFiUtils.getScanResultSecurity(WiFiManageFragmentTest.scan("a", "[ESS]", -60)));

		// Pairs of RSSI and expected level, from below -100 up to -40, computed through the real
		// framework mapping the shadow installs.
		int[][] levels = { { -101, 0 }, { -80, 1 }, { -65, 2 }, { -40, 3 } };
		for (int[] level : levels) {
			assertEquals(level[1], WiFiUtils.getWifiSignalLevel(WiFiManageFragmentTest.scan("a", "", level[0])));
		}
	}

	@Test
	public void newNetworkGetsTheKeyOfItsSecurity() {
		// The WEP key is stored quoted in the first key slot. The open network gets no pre-shared
		// key and, since it was connected last, is the last network enabled.
		WiFiUtils.connectToNewNetwork(wifi, WiFiManageFragmentTest.scan("Wep", "[WEP]", -60), "abcde");
		WiFiUtils.connectToNewNetwork(wifi, WiFiManageFragmentTest.scan("Open", "[ESS]", -60), "");
		WifiConfiguration wep = WiFiUtils.getExsitWifiConfiguration(wifi, "Wep");
		assertEquals("\"abcde\"", wep.wepKeys[0]);
		assertEquals(true, wep.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		WifiConfiguration open = WiFiUtils.getExsitWifiConfiguration(wifi, "Open");
		assertEquals(true, open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		assertNull(open.preSharedKey);
		assertEquals(open.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
		// Looking up an SSID that was never added returns null.
		assertNull(WiFiUtils.getExsitWifiConfiguration(wifi, "Missing"));
	}

	/** Records what a connecter reports. */
	static class Listener implements WiFiConnecter.ActionListener {
		/**
		 * Holds the connecter's reports in the order it made them.
		 */
		final List<String> calls = new ArrayList<String>();

		public void onSuccess(WifiInfo wifiInfo) {
			calls.add("success");
		}

		public void onFailure() {
			calls.add("failure");
		}

		public void onStarted(String ssid) {
			calls.add("started " + ssid);
		}

		public void onFinished(boolean succeed) {
			calls.add("finished " + succeed);
		}
	}

	@Test
	public void connecterFailsWithoutPasswordsOrWhenTheNetworkIsGone() {
		Listener listener = new Listener();
		// With no known passwords, the connecter fails at once, without reporting a start and
		// without the looper being idled.
		new WiFiConnecter(context).connect(WiFiManageFragmentTest.scan("Cafe", "[WPA2-PSK-CCMP]", -60), new ArrayList<WiFiInfo>(), listener);
		assertEquals(Arrays.asList("failure", "finished false"), listener.calls);

		// The scan now lacks Cafe, so an attempt with a known password cannot find the network.
		shadowOf(wifi).setScanResults(Arrays.asList(WiFiManageFragmentTest.scan("Other", "", -60)));
		WiFiInfo known = new WiFiInfo();
		known.setPwd("password1");
		listener = new Listener();
		new WiFiConnecter(context).connect(WiFiManageFragmentTest.scan("Cafe", "[WPA2-PSK-CCMP]", -60), Arrays.asList(known), listener);
		// Idling lets any work the connecter posted to the main looper run before the calls are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("started Cafe", "failure", "finished false"), listener.calls);
		// A configuration for Cafe with the quoted password was still added even though the
		// attempt failed.
		assertEquals("\"password1\"", WiFiUtils.getExsitWifiConfiguration(wifi, "Cafe").preSharedKey);
	}
}
