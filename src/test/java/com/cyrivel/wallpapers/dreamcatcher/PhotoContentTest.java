/*
 * Clicks thumbnails and checks that the started intent names the content activity with the cell's
 * position, then builds that activity from the intent and compares its photo with the asset.
 */
package com.cyrivel.wallpapers.dreamcatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoContentTest {

	@Test
	public void tappedThumbnailOpensItsPhotoFullSize() throws Exception {
		final Activity gallery = App.start();
		final String[] photos = gallery.getResources().getStringArray(R.array.Gallery182743_photo_files);
		// Uses positions 1 and 2, not 0, so a lost extra, which falls back to 0, would show the
		// wrong photo.
		for (int position : new int[] { 1, 2 }) {
			App.cell(gallery, position).performClick();
			// getNextStartedActivity removes the intent it returns, so the second pass sees only
			// its own click.
			final Intent started = shadowOf(gallery).getNextStartedActivity();
			assertEquals(Gallery182743_Content.class.getName(), started.getComponent().getClassName());
			assertEquals(position, started.getIntExtra("index_position", -1));

			final Activity content = Robolectric.buildActivity(Gallery182743_Content.class, started)
					.setup().get();
			final ImageView photo = content.findViewById(R.id.photo);
			assertTrue(App.photo(photos[position])
					.sameAs(((BitmapDrawable) photo.getDrawable()).getBitmap()));
		}
	}
}
