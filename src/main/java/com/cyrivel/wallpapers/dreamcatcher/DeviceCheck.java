/*
 * Compares the running SDK level with Eclair (API 5): any release before it counts as unable to
 * set a wallpaper.
 */
package com.cyrivel.wallpapers.dreamcatcher;

import android.os.Build;

/**
 * Checks what the device can do.
 */
public final class DeviceCheck {
	private DeviceCheck() {
	}

	/**
	 * WallpaperManager exists from API 5 (Eclair) on; older releases cannot set a wallpaper.
	 */
	public static boolean isWallpaperUnsupported() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
	}
}
