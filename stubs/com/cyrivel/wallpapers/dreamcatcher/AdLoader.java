/*
 * Stand-in for the ad network's loader: the ad network is not rebuilt here. It loads no ads and
 * leaves the ad slot empty.
 */
package com.cyrivel.wallpapers.dreamcatcher;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
	private AdLoader() {
	}

	public static void loadAds(final Activity activity, final LinearLayout adLayout) {
	}
}
