/*
 * Drives one attempt to join a Wi-Fi access point and reports the outcome through an
 * ActionListener. Each connect overload stores the target SSID and listener and asks WifiManager
 * to join, using either a saved configuration or a new one built from a password. It then checks
 * at once whether the device is already on that SSID; if not, the inner Handler polls about once a
 * second. Polling ends with success, with failure when the SSID leaves a non-empty scan list, or
 * after MAX_TRY_COUNT checks; onPause and onResume stop and continue it. The fields describe only
 * the current attempt, so a new connect call replaces the previous target and listener.
 */
package com.prirerex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.prirerex.entity.WiFiInfo;

import java.util.List;

public class WiFiConnecter {
	private WifiManager mWifiManager;
	/**
	 * Unquoted SSID from the scan result; every poll compares the current connection against it.
	 */
	private String mSsid;
	private String mPwd;
	private ScanResult mScanResult;
	/** 两次连接检测之间的间隔(毫秒) */
	private static final int WIFI_RESCAN_INTERVAL_MS = 1000;
	 /** 尝试次数，超过此值后仍然无法连接则判定为连接失败 */
    public static final int MAX_TRY_COUNT        = 8;
	private ActionListener                                            mListener;
	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * creates this object, and poll messages run on that thread.
	 */
	private final TimeHander mTimeHander;
	private Context mContext;
	
	public interface ActionListener {

		void onSuccess(WifiInfo wifiInfo);

		void onFailure();

		void onStarted(String ssid);

		void onFinished(boolean succeed);
	}

	public WiFiConnecter(Context mContext) {
		mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		this.mContext = mContext;
		mTimeHander = new TimeHander();
	}

	public WifiManager getWifiManager() {
		return mWifiManager;
	}

	/**
	 * 开启特定热点前清除其他热点
	 */
	public void disconnect(String SSID) {
		// Drops the current association, then disables the saved configuration for SSID, if one
		// exists, so the system does not rejoin it automatically.
		mWifiManager.disconnect();
		WifiConfiguration tempConfig = WiFiUtils.getExsitWifiConfiguration(mWifiManager, SSID);
		if (tempConfig != null) {
			mWifiManager.disableNetwork(tempConfig.networkId);
		}
	}

	public void removeNetwork(String ssid) {
		// Does nothing when no configuration is saved for ssid.
		WifiConfiguration wifiCong = WiFiUtils.getExsitWifiConfiguration(mWifiManager, ssid);
		if (wifiCong != null) {
			mWifiManager.removeNetwork(wifiCong.networkId);
		}
	}

	/**
	 * 无密码已保存好的WIFI热点连接
	 */
	public void connect(ScanResult scanResult, ActionListener listener) {
		mListener = listener;
		mScanResult = scanResult;
		mSsid = scanResult.SSID;
		if (mListener != null) {
			mListener.onStarted(scanResult.SSID);
		}
		// Requires a saved configuration for this SSID; enableNetwork with true disables the other
		// networks so the device tries this one.
		WifiConfiguration tempConfig = WiFiUtils.getExsitWifiConfiguration(mWifiManager,scanResult.SSID);
		mWifiManager.enableNetwork(tempConfig.networkId, true);
		// getConnectionInfo reports the SSID in double quotes, so the scan SSID is quoted before
		// comparing, except on one device model, where the raw SSID is compared.
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		String SSId = WiFiUtils.convertToQuotedString(scanResult.SSID);
		/** 0.检测SSID和连接的SSID是否内容一致**/
		boolean sSIdEquals = Build.MODEL.equals("MI 1S")? mSsid.equals(wifiInfo.getSSID()):(SSId.equals(wifiInfo.getSSID()));//是否已经连接上 
		/** 1.已经连接上虚拟热点+已经连接上热点 **/
		if (sSIdEquals && NetworkUtils.isWifiConnected(mContext)) {
			if (mListener != null) {
				mListener.onSuccess(wifiInfo);
				mListener.onFinished(true);
			}
		}
		/** 2.进行虚拟热点的连接 **/
		else {
			// Not on the target yet, so polling takes over and rechecks up to MAX_TRY_COUNT times,
			// WIFI_RESCAN_INTERVAL_MS apart.
			mTimeHander.start();
		}
	}

	/**
	 * 有密码未保存的WIFI热点连接
	 */
	public void connect(ScanResult scanResult, String pwd, ActionListener listener) {
		mListener = listener;
		mScanResult = scanResult;
		mSsid = scanResult.SSID;
		mPwd = pwd;
		if (mListener != null) {
			mListener.onStarted(scanResult.SSID);
		}
		// Joining is asynchronous, so the check right after succeeds only if the device was
		// already on this SSID; otherwise polling does the waiting.
		WiFiUtils.connectToNewNetwork(mWifiManager, scanResult, pwd);
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		String SSId = WiFiUtils.convertToQuotedString(scanResult.SSID);
		/** 0.检测SSID和连接的SSID是否内容一致**/
		boolean sSIdEquals = Build.MODEL.equals("MI 1S")? mSsid.equals(wifiInfo.getSSID()):(SSId.equals(wifiInfo.getSSID()));//是否已经连接上 
		/** 1.已经连接上虚拟热点 **/
		if (sSIdEquals && NetworkUtils.isWifiConnected(mContext)) {
			if (mListener != null) {
				mListener.onSuccess(wifiInfo);
				mListener.onFinished(true);
			}
		}
		/** 2.进行虚拟热点的连接 **/
		else {
			mTimeHander.start();
		}
	}

	/**
	 * 使用列表中第一个密码去连接WIFI热点
	 */
	public void connect(ScanResult scanResult, List<WiFiInfo> wifiInfos, ActionListener listener) {
		mListener = listener;
		mScanResult = scanResult;
		mSsid = scanResult.SSID;
		// Only the first entry's password is tried; a null or empty list reports failure at once
		// without touching WifiManager.
		if (wifiInfos != null && wifiInfos.size() > 0) {
			connect(scanResult, wifiInfos.get(0).getPwd(), listener);
		} else {
			mListener.onFailure();
			mListener.onFinished(false);
		}
	}

	
	@SuppressLint("HandlerLeak")
	private class TimeHander extends Handler {
		private int mRetry = 0;

		/**
		 * Clearing pending checks first means repeated connect calls leave a single poll chain;
		 * mRetry is not reset here.
		 */
		void start() {
			/** 先移除避免多次发送 */
			removeMessages(0);
			/** 发送消息 */
			sendEmptyMessage(0);
		}

		void pause() {
			mRetry = 0;
			removeMessages(0);
		}

		/**
		 * Continues polling only when no check is pending; after pause mRetry is 0, so the resumed
		 * attempt gets the full count.
		 */
		void resume() {
			if (hasMessages(0) == false) {
				sendEmptyMessage(0);
			}
		}

		/** 检测当前是否已连接到目标WIFI，小米1S直接比较未加引号的SSID **/
		@Override
		public void handleMessage(Message msg) {
			// With 8 tries and 1000 ms spacing, checks run at 0 s through 7 s; the ninth message,
			// at about 8 s, falls to the else branch and reports failure.
			if (mRetry < MAX_TRY_COUNT) {
				/** 1.超时尝试 **/
				mRetry++;
				/** 2.获取连接信息 **/
				WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
				String SSId = Build.MODEL.equals("MI 1S")?mSsid : WiFiUtils.convertToQuotedString(mSsid);
				/** 3.是否已经连接上 **/
				boolean sSIdEquals = SSId.equals(wifiInfo.getSSID());
				/** 3.1 该热点已经连接上 **/
				if (sSIdEquals && NetworkUtils.isWifiConnected(mContext)) {
					if (mListener != null) {
						mListener.onSuccess(wifiInfo);
						mListener.onFinished(true);
					}
					// Resets mRetry and clears pending checks so no further callbacks fire for
					// this attempt.
					onPause();
				}
				/** 3.2 未连接上,继续连接动作 **/
				else {
					List<ScanResult> scanResults = mWifiManager.getScanResults();
					/** 判断即将连接的WIFI热点信号是否存活 **/
					if (scanResults != null && scanResults.size() > 0) {
						boolean have = false;
						for (int i = 0; i < scanResults.size(); i++) {
							ScanResult sr = scanResults.get(i);
							if (sr.SSID.contains(mSsid)) {
								have = true;
								break;
							}
						}
						if (!have) {
							if (mListener != null) {
								mListener.onFailure();
								mListener.onFinished(false);
							}
							onPause();
							return;
						}
					}
					/** 开始下一轮超时尝试 **/
					sendEmptyMessageDelayed(0, WIFI_RESCAN_INTERVAL_MS);
				}
			}
			/** 指定次数依然没有连接上 **/
			else {
				mRetry = 0;
				if (mListener != null) {
					mListener.onFailure();
					mListener.onFinished(false);
				}
				onPause();
			}
		}
	}

	/**
	 * Lifecycle hooks for the host: pause stops polling and resets the retry count, and resume
	 * continues polling if nothing is pending.
	 */
	public void onPause() {
		if (mTimeHander != null) {
			mTimeHander.pause();
		}
	}

	public void onResume() {
		if (mTimeHander != null) {
			mTimeHander.resume();
		}
	}
}
