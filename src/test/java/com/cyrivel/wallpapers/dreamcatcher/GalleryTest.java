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
		App.idleUntil(() -> thumbnails[photos.length - 1].getDrawable() != null);
		for (int i = 0; i < photos.length; i++) {
			assertTrue(photos[i], App.photo(photos[i]).sameAs(drawable(thumbnails[i]).getBitmap()));
			assertNull(thumbnails[i].getTag());
		}
	}

	@Test
	public void cacheHitReturnsTheDrawableAtOnce() throws Exception {
		final ImageCache cache = ImageCache.getInstance(App.context());
		final String path = App.FOLDER + "dreamcatcher_1.jpg";
		final ImageView view = new ImageView(App.context());
		view.setTag(path);
		assertNull(cache.getDrawable(path, new ImageRequest(view, path)));
		App.idleUntil(() -> view.getDrawable() != null);

		assertSame(drawable(view), cache.getDrawable(path, new ImageRequest(view, path)));
	}

	@Test
	public void recycledCellKeepsItsNewPhoto() throws Exception {
		final ImageCache cache = ImageCache.getInstance(App.context());
		final String first = App.FOLDER + "dreamcatcher_1.jpg";
		final String second = App.FOLDER + "dreamcatcher_2.jpg";
		final ImageView view = new ImageView(App.context());
		view.setTag(first);
		cache.getDrawable(first, new ImageRequest(view, first));
		// The cell is recycled for the second photo before the first one arrives.
		view.setTag(second);
		cache.getDrawable(second, new ImageRequest(view, second));
		App.idleUntil(() -> view.getDrawable() != null);

		assertTrue(App.photo("dreamcatcher_2.jpg").sameAs(drawable(view).getBitmap()));
		assertNull(view.getTag());
	}
}
