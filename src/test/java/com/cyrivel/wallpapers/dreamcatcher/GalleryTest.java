/*
 * Checks the gallery's first screen and the image cache: thumbnails must match their assets and
 * end with null tags, a cache hit must return the very drawable that was loaded, and a stale load
 * must not overwrite a recycled view.
 */
package com.cyrivel.wallpapers.dreamcatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	private static BitmapDrawable drawable(final ImageView view) {
		return (BitmapDrawable) view.getDrawable();
	}

	@Test
	public void opensWithItsTitleAndOneThumbnailPerPhoto() throws Exception {
		final Activity gallery = App.start();
		assertEquals(gallery.getString(R.string.Gallery182743_activity_title), gallery.getTitle());

		final String[] photos = gallery.getResources()
				.getStringArray(R.array.Gallery182743_photo_index_files);
		final ImageView[] thumbnails = new ImageView[photos.length];
		for (int i = 0; i < photos.length; i++)
			thumbnails[i] = App.cell(gallery, i).findViewById(R.id.thumbnail);
		// Waiting on the last thumbnail covers the others only when the loads were queued in
		// position order, since the cache decodes one at a time.
		App.idleUntil(() -> thumbnails[photos.length - 1].getDrawable() != null);
		for (int i = 0; i < photos.length; i++) {
			assertTrue(photos[i], App.photo(photos[i]).sameAs(drawable(thumbnails[i]).getBitmap()));
			assertNull(thumbnails[i].getTag());
		}
	}

	/** Loads the photo through the cache into a new view and waits until it arrives. */
	private static ImageView load(final ImageCache cache, final String path) throws Exception {
		final ImageView view = new ImageView(App.context());
		view.setTag(path);
		assertNull(cache.getDrawable(path, new ImageRequest(view, path)));
		App.idleUntil(() -> view.getDrawable() != null);
		return view;
	}

	@Test
	public void cacheHitReturnsTheDrawableAtOnce() throws Exception {
		// Robolectric gives each test a new application, so getInstance builds a new, empty cache
		// and load's miss assertion holds.
		final ImageCache cache = ImageCache.getInstance(App.context());
		final String path = App.FOLDER + "dreamcatcher_1.jpg";
		final ImageView view = load(cache, path);
		// The new view's request is never used: a hit returns the stored object without decoding.
		assertSame(drawable(view), cache.getDrawable(path, new ImageRequest(new ImageView(App.context()), path)));
	}

	@Test
	public void recycledCellKeepsItsNewPhoto() throws Exception {
		final ImageCache cache = ImageCache.getInstance(App.context());
		final String first = App.FOLDER + "dreamcatcher_1.jpg";
		final String second = App.FOLDER + "dreamcatcher_2.jpg";
		final BitmapDrawable secondPhoto = drawable(load(cache, second));
		final ImageView cell = new ImageView(App.context());
		cell.setTag(first);
		assertNull(cache.getDrawable(first, new ImageRequest(cell, first)));
		// Recycled for the second photo, a cache hit, before the first one arrives.
		cell.setTag(second);
		cell.setImageDrawable(cache.getDrawable(second, new ImageRequest(cell, second)));
		// With the tag cleared, the first request's onLoaded compares its path with null and
		// leaves the cell alone.
		cell.setTag(null);
		// Loads run in order: once the third photo has arrived, so has the first.
		load(cache, App.FOLDER + "dreamcatcher_3.jpg");

		assertSame(secondPhoto, drawable(cell));
	}
}
