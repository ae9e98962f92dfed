// Stand-in for the ad SDK's interstitial listener: no ad service is reached from this build.
package com.qq.e.ads.interstitial;

public abstract class AbstractInterstitialADListener {

	public abstract void onNoAD(int errorCode);

	public abstract void onADReceive();
}
