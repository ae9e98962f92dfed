// Stand-in for the ad SDK's interstitial ad: no ad service is reached, so loadAD always answers
// onNoAD and there is never an ad to show.
package com.qq.e.ads.interstitial;

import android.app.Activity;

public class InterstitialAD {

	public static final int NO_AD = 501;

	private AbstractInterstitialADListener listener;

	public InterstitialAD(Activity activity, String appId, String posId) {
	}

	public void setADListener(AbstractInterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		if (listener != null) {
			listener.onNoAD(NO_AD);
		}
	}

	public void show() {
	}
}
