// Stand-in for the ad SDK's banner listener: no ad service is reached from this build.
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener {

	public abstract void onNoAD(int errorCode);

	public abstract void onADReceiv();
}
