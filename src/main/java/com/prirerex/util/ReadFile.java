package com.prirerex.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ReadFile {

	/** 测速时下载的文件 */
	public static String url_string = "http://speedtest.tele2.net/1MB.zip";

	/** 首次进入应用，由启动页设置 */
	public static boolean isFirstEnter = false;

	/** 保存WiFi密码的系统文件，只有root可读 */
	public static String wifi_config_path = "/data/misc/wifi/wpa_supplicant.conf";

	/**
	 * Downloads url, keeping info's byte counts and speed (bytes per second so far) current while
	 * reading. Returns null at once when flag is false, and null on any failure.
	 */
	public static byte[] getFileFromUrl(String url, NetWorkSpeedInfo info, boolean flag) {
		if (!flag) {
			return null;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream inputStream = connection.getInputStream();
			info.totalBytes = connection.getContentLength();
			info.hadFinishedBytes = 0;
			long start = System.currentTimeMillis();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				long elapsed = Math.max(1, System.currentTimeMillis() - start);
				info.speed = (info.hadFinishedBytes + read) * 1000 / elapsed;
				info.hadFinishedBytes += read;
			}
			inputStream.close();
			connection.disconnect();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The text of a file that only root may read, through su; "" when it can't be read.
	 */
	public static String readAsRoot(String path) {
		try {
			Process process = Runtime.getRuntime().exec(new String[] { "su", "-c", "cat " + path });
			InputStream inputStream = process.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			process.waitFor();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
