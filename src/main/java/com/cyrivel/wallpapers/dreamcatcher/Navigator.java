/*
 * Hands the intent unchanged to the given activity's startActivity, adding no flags and no checks.
 */
package com.cyrivel.wallpapers.dreamcatcher;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's activities.
 */
public final class Navigator {
	private Navigator() {
	}

	public static void startActivity(final Activity activity, final Intent intent) {
		activity.startActivity(intent);
	}
}
