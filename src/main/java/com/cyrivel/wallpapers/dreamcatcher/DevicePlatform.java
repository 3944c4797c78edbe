/*
 * Both platform questions come down to one manufacturer test, so forcesChooser and
 * hasCustomFallback always agree; runFallback starts a chooser over the ACTION_SET_WALLPAPER
 * handlers.
 */
package com.cyrivel.wallpapers.dreamcatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Platforms that set wallpapers their own way: on Fire OS devices (made by Amazon) the chooser is
 * always used, and where no app takes ATTACH_DATA the platform's own wallpaper picker opens.
 */
public final class DevicePlatform {
	private DevicePlatform() {
	}

	private static boolean isFireOs() {
		// The comparison ignores case, and a null manufacturer gives false instead of throwing,
		// since the literal is the receiver.
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean forcesChooser() {
		return isFireOs();
	}

	public static boolean hasCustomFallback() {
		return isFireOs();
	}

	/**
	 * Opens the platform's own wallpaper picker.
	 */
	public static void runFallback(final Activity activity) {
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				activity.getString(R.string.set_as_chooser_title)));
	}
}
