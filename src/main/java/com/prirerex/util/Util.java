/*
 * Static helpers: one decides whether the current time is past a deadline string, the other
 * whether the device has a usable active network; a shared flag records whether preloading has
 * run.
 */
package com.prirerex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {
	//运行过预加载
	public static boolean isPreLoad = false;

	/**
	 * 比较当前时间是否大于授权截至时间,true:失效;false:不失效
	 */
	public static boolean isTodayAfter(String authenEndTime) {
		// The input must match this exact pattern; a string that fails to parse is logged, and
		// false is returned, so it counts as not expired.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		boolean after = false;
		try {
			Date date = df.parse(authenEndTime);
			after = new Date().after(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return after;
	}

	/**
	 * 判断网络是否连接并可用
	 */
	public static boolean isNetConnected(Context context) {
		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		// No active network gives false; otherwise the answer comes from isAvailable.
		return networkInfo != null ? networkInfo.isAvailable() : false;
	}
	
}
