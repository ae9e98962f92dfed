package com.prirerex.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.prirerex.entity.WiFiInfo;

import java.util.HashMap;
import java.util.List;

public class WiFiUtils {

	/** 当前连接的WiFi */
	public static final int CUR_WIFI = 1;
	/** 未保存的开放WiFi */
	private static final int OPEN_WIFI = 3;
	/** 已保存的开放WiFi */
	public static final int SAVED_OPEN_WIFI = 4;
	/** 已保存的加密WiFi */
	public static final int SAVED_LOCKED_WIFI = 5;
	/** 未保存的加密WiFi，需要密码 */
	public static final int LOCKED_WIFI = 6;

	private static final String SECURITY_WEP = "WEP";
	private static final String SECURITY_PSK = "WPA/WPA2 PSK";
	private static final String SECURITY_EAP = "EAP";
	private static final String SECURITY_NONE = "无";

	/**
	 * The type chooses the row's notice and icon and the dialog: 1 connected, 4 saved and open,
	 * 5 saved and encrypted, 6 encrypted and not saved, 3 open and not saved.
	 */
	public static int getWifiType(Context context, WifiInfo current, ScanResult scanResult,
			List<WifiConfiguration> configurations, HashMap<String, WiFiInfo> wifiInfos) {
		String quotedSsid = convertToQuotedString(scanResult.SSID);
		if (current != null && quotedSsid.equals(current.getSSID())) {
			return CUR_WIFI;
		}
		boolean open = SECURITY_NONE.equals(getScanResultSecurity(scanResult));
		if (findConfiguration(configurations, scanResult.SSID) != null) {
			return open ? SAVED_OPEN_WIFI : SAVED_LOCKED_WIFI;
		}
		return open ? OPEN_WIFI : LOCKED_WIFI;
	}

	/**
	 * 0 (weakest) to 3, the suffix of ic_wifi_level and wifi_info_signal_.
	 */
	public static int getWifiSignalLevel(ScanResult scanResult) {
		return WifiManager.calculateSignalLevel(scanResult.level, 4);
	}

	public static String getScanResultSecurity(ScanResult scanResult) {
		String capabilities = scanResult.capabilities == null ? "" : scanResult.capabilities;
		if (capabilities.contains("WEP")) {
			return SECURITY_WEP;
		} else if (capabilities.contains("PSK")) {
			return SECURITY_PSK;
		} else if (capabilities.contains("EAP")) {
			return SECURITY_EAP;
		}
		return SECURITY_NONE;
	}

	/**
	 * Saves a configuration for the scanned network with the given password and enables it.
	 */
	public static void connectToNewNetwork(WifiManager wifiManager, ScanResult scanResult, String pwd) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = convertToQuotedString(scanResult.SSID);
		String security = getScanResultSecurity(scanResult);
		if (SECURITY_NONE.equals(security)) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (SECURITY_WEP.equals(security)) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.wepKeys[0] = convertToQuotedString(pwd);
			config.wepTxKeyIndex = 0;
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.preSharedKey = convertToQuotedString(pwd);
		}
		int networkId = wifiManager.addNetwork(config);
		wifiManager.enableNetwork(networkId, true);
	}

	/**
	 * The saved configuration of the network, or null.
	 */
	public static WifiConfiguration getExsitWifiConfiguration(WifiManager wifiManager, String ssid) {
		return findConfiguration(wifiManager.getConfiguredNetworks(), ssid);
	}

	private static WifiConfiguration findConfiguration(List<WifiConfiguration> configurations, String ssid) {
		String quotedSsid = convertToQuotedString(ssid);
		for (int i = 0; configurations != null && i < configurations.size(); i++) {
			if (quotedSsid.equals(configurations.get(i).SSID)) {
				return configurations.get(i);
			}
		}
		return null;
	}

	public static String convertToQuotedString(String string) {
		return "\"" + string + "\"";
	}
}
