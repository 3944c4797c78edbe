/*
 * Reads the saved gallery position from the default shared preferences.
 */
package com.cyrivel.wallpapers.dreamcatcher;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

/**
 * Reads values kept in the app's preferences.
 */
public final class PrefsHelper {
	/** Preference key of the saved gallery position. */
	static final String SAVED_POSITION = "saved_position";

	private PrefsHelper() {
	}

	public static int getSavedPosition(final Context context) {
		// With no saved value this returns RecyclerView.NO_POSITION (-1), so callers must check it
		// before using it as an index.
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getInt(SAVED_POSITION, RecyclerView.NO_POSITION);
	}
}
