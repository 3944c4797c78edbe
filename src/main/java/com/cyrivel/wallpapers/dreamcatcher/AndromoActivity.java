/*
 * Base activity whose subclasses supply the title, content layout and flags through abstract
 * hooks; setupLayout calls setContentLayout before setTitle, and onRestart runs refreshContent,
 * which does nothing unless a subclass overrides it.
 */
package com.cyrivel.wallpapers.dreamcatcher;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities: each one supplies its layout, title and options, and the base
 * puts them together.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	/**
	 * Answers whether an option is switched on in the app's settings.
	 */
	public static class OptionChecker {
		/**
		 * Reads the default shared preferences; a key that was never written counts as off,
		 * because getBoolean is given false as its default.
		 */
		public boolean isSet(final Context context, final String option) {
			return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(option, false);
		}
	}

	protected abstract String getActivityType();

	protected abstract String getActivityTitle();

	public abstract String[] getActivityClasses();

	protected abstract boolean isFlagSet();

	protected abstract boolean isOptionSet();

	protected abstract void setContentLayout();

	/**
	 * Refreshes the content when the activity comes back to the front.
	 */
	public void refreshContent() {
	}

	/**
	 * Sets the content layout and the title.
	 */
	protected void setupLayout() {
		setContentLayout();
		setTitle(getActivityTitle());
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		refreshContent();
	}
}
