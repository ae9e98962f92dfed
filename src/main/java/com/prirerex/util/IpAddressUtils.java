/*
 * Finds this device's addresses: the public one by fetching a web page and cutting the address out
 * of its HTML, and the local one by scanning network interfaces. Both return an empty string when
 * nothing is found.
 */
package com.prirerex.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;

public class IpAddressUtils {
	/**
	 * 获取公网ip
	 */
	public static String getNetIpAddress() {
		// Returns "" on any failure, including a page without the marker. This makes a blocking
		// HTTP request, which Android forbids on the main thread.
		String ipAddress = "";
		try {

			URL url = new URL("http://www.cz88.net/ip/viewip778.aspx");
			String tempLine = "";
			StringBuffer buffer = new StringBuffer("");

			try (BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()))) {
				while ((tempLine = br.readLine()) != null) {
					buffer.append(tempLine + "\r\n");
				}
			}

			// the page is HTML; the address follows the "IPMessage" marker
			String returnString = buffer.toString();
			String marker = "IPMessage";
			if (!TextUtils.isEmpty(returnString) && returnString.contains(marker)) {
				// Skips the marker plus two more characters and takes everything up to the next
				// "</span>". If that closing tag is missing, end is -1, substring throws, and the
				// empty default is returned.
				int start = returnString.indexOf(marker) + marker.length() + 2;
				int end = returnString.indexOf("</span>", start);
				ipAddress = returnString.substring(start, end);
			}

		} catch (Exception e) {
		}
		return ipAddress;
	}

	/**
	 * 获取本地Ip地址
	 */
	public static String getLocalIpAddress() {

		// Returns the first non-loopback IPv4 address in interface enumeration order, so with
		// several active interfaces the result depends on that order; IPv6 addresses are skipped.
		try {
			Enumeration<NetworkInterface> mEnumeration = NetworkInterface.getNetworkInterfaces();
			while (mEnumeration.hasMoreElements()) {
				NetworkInterface mNetworkInterface = mEnumeration.nextElement();

				Enumeration<InetAddress> mEnumerationIpAddress = mNetworkInterface.getInetAddresses();
				while (mEnumerationIpAddress.hasMoreElements()) {
					InetAddress mInetAddress = mEnumerationIpAddress.nextElement();

					if (!mInetAddress.isLoopbackAddress() && mInetAddress instanceof Inet4Address) {
						return mInetAddress.getHostAddress();
					}
				}
			}

		} catch (SocketException ex) {

		}
		return "";

	}
}
