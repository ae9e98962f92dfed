// Stand-in for the ad SDK's banner sizes: no ad service is reached from this build.
package com.qq.e.ads.banner;

public enum ADSize {
	BANNER
}
