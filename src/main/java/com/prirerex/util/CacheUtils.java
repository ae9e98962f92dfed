/*
 * Keeps text responses on external storage as files keyed by URL, with an age limit chosen by
 * network type. getCacheDir resolves and creates the root, and the named get*Dir methods create
 * subfolders under it. writeUrlCache and readUrlCache store and load entries through FileUtils, in
 * the data subfolder by default. The root and both timeouts are static and shared process-wide, so
 * setCacheDir and the timeout setters affect every later call.
 */
package com.prirerex.util;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;

public class CacheUtils {

	/**
	 * Empty until the first getCacheDir or setCacheDir call; once set, every subfolder and entry
	 * path is built under it.
	 */
	private static String CACHE_DIR = "";

	/**
	 * The default mobile limit is 1000*60*60 = 3,600,000 ms (one hour); the wifi limit below is
	 * 600,000 ms (ten minutes).
	 */
	private static int CONFIG_CACHE_MOBILE_TIMEOUT = 1000 * 60 * 60;
	private static int CONFIG_CACHE_WIFI_TIMEOUT = 1000 * 60 * 10;

	public static int getMobileTimeOut(Context context) {
		return CONFIG_CACHE_MOBILE_TIMEOUT;
	}

	public static void setMobileTimeOut(Context context, int millisecond) {
		CONFIG_CACHE_MOBILE_TIMEOUT = millisecond;
	}

	public static int getWifiTimeOut(Context context) {
		return CONFIG_CACHE_WIFI_TIMEOUT;
	}

	public static void setWifiTimeOut(Context context, int millisecond) {
		CONFIG_CACHE_WIFI_TIMEOUT = millisecond;
	}

	/**
	 * Resolves the root lazily to the package folder on external storage, and recreates the folder
	 * if it has been deleted, for example after clearAll.
	 */
	public static String getCacheDir(Context context) {
		if (TextUtils.isEmpty(CACHE_DIR)) {
			CACHE_DIR = FileUtils.getExternalPackagePath(context);
		}
		File dir = new File(CACHE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return CACHE_DIR;

	}

	public static void setCacheDir(Context context, String pathDir) {
		CACHE_DIR = pathDir;
	}

	public static String getCacheDataDir(Context context) {

		File dir = new File(getCacheDir(context) + File.separator + "data");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	public static String getCacheTmpDir(Context context) {

		File dir = new File(getCacheDir(context) + File.separator + "tmp");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	public static String getCacheFileDir(Context context) {

		File dir = new File(getCacheDir(context) + File.separator + "file");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	public static String getCacheApkDir(Context context) {

		File dir = new File(getCacheDir(context) + File.separator + "apk");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	public static String getCacheImgDir(Context context) {

		File dir = new File(getCacheDir(context) + File.separator + "img");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	public static String readUrlCache(Context context, String url) {
		return readUrlCache(context, getCacheDataDir(context), url);
	}

	public static String readUrlCache(Context context, String path, String url) {
		return readUrlCache(context, path, url, 0);
	}

	/**
	 * A timeOut above 0 replaces the network-based limits with one age limit in milliseconds; 0,
	 * as passed by the shorter overloads, uses those limits instead.
	 */
	public static String readUrlCache(Context context, String path, String url, long timeOut) {
		String result = null;
		if (context != null && url != null) {
			File cacheFile = new File(path + File.separator + getCacheEnCodeString(url));
			if (!cacheFile.exists() || !cacheFile.isFile()) {
				return null;
			}

			// Age of the entry is now minus its last write time, which is negative when the file's
			// timestamp is ahead of the clock.
			long expiredTime = System.currentTimeMillis() - cacheFile.lastModified();
			LogUtils.d(cacheFile.getAbsolutePath() + " expiredTime:" + expiredTime / (1000 * 60) + "min");

			int networkType = NetworkUtils.getNetWorkType(context);
			if (timeOut > 0) {
				if (networkType == 0 && expiredTime < 0) {
					return null;
				}
				if (expiredTime > timeOut) {
					return null;
				}
			} else {
				if (networkType == 0 && expiredTime < 0) {
					return null;
				}
				// Example: an entry 15 minutes old (900,000 ms) is rejected for type 4 under the
				// 600,000 ms default, but read for types below 4 under 3,600,000 ms; other types
				// have no age limit here.
				if (networkType == 4 && expiredTime > CONFIG_CACHE_WIFI_TIMEOUT) {
					return null;
				}
				if (networkType < 4 && expiredTime > CONFIG_CACHE_MOBILE_TIMEOUT) {
					return null;
				}
			}

			result = FileUtils.readTextFile(cacheFile);
			LogUtils.d("readUrlCache : " + url + " , from " + cacheFile.getAbsolutePath());

		}

		return result;
	}

	public static void writeUrlCache(Context context, String text, String url) {
		writeUrlCache(getCacheDataDir(context), text, url);
	}

	public static void writeUrlCache(String path, String text, String url) {
		File cacheFile = new File(path + File.separator + getCacheEnCodeString(url));
		FileUtils.writeTextFile(text, cacheFile);
		LogUtils.d("writeUrlCache : " + url + " , into " + cacheFile.getAbsolutePath());
	}

	/**
	 * Cache files are named by MD5Utils.md5 of the URL, so writeUrlCache and readUrlCache with the
	 * same URL and folder use the same file; a null key yields null.
	 */
	public static String getCacheEnCodeString(String cache) {
		return cache != null ? MD5Utils.md5(cache) : null;
	}

	/**
	 * Deletes the root folder itself along with its contents; the next getCacheDir call recreates
	 * it.
	 */
	public static void clearAll(Context context) {
		clearCacheDir(getCacheDir(context));
	}

	public static void clearCacheDir(String path) {
		FileUtils.deleteAllFiles(new File(path));
	}

}
