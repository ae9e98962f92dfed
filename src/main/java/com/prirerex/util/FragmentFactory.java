/*
 * Maps a tab position to a new fragment: 0 gives WiFiManageFragment, 1 gives WiFiWordFragment, and
 * any other position returns null.
 */
package com.prirerex.util;

import android.support.v4.app.Fragment;

import com.prirerex.WiFiManageFragment;
import com.prirerex.WiFiWordFragment;

public class FragmentFactory {
	public static Fragment createWifiFragment(int position, String fileName) {
		Fragment fm = null;
		switch (position) {
		case 0:
			fm = new WiFiManageFragment();
			break;
		case 1:
			fm = new WiFiWordFragment();
			break;

		default:
			break;
		}

		return fm;
	}
}
