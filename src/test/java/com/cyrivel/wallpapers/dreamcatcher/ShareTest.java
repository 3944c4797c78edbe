/*
 * Shares the second photo through the context menu and reads the resulting URI back through the
 * content resolver, as a receiving app would; a URI for an absent asset must fail with
 * FileNotFoundException.
 */
package com.cyrivel.wallpapers.dreamcatcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * The URI is the authority plus the asset path: the provider drops the leading slash of the
	 * URI path to get the asset path back.
	 */
	private static final String AUTHORITY =
			"content://com.cyrivel.wallpapers.dreamcatcher.provider.FileAssetProvider/";

	@Test
	public void sharedUriServesThePhotosBytes() throws Exception {
		final Activity gallery = App.start();
		App.choose(App.contextMenu(App.cell(gallery, 1)), R.string.photo_context_menu_share);

		final Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		final Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		final String path = App.FOLDER + "dreamcatcher_2.jpg";
		assertEquals(Uri.parse(AUTHORITY + path), uri);

		// Read as the receiving app does.
		final ContentResolver resolver = App.context().getContentResolver();
		assertEquals("image/jpeg", resolver.getType(uri));
		// Equal bytes show that the provider serves the asset unchanged.
		assertArrayEquals(App.asset(path), App.bytes(resolver.openInputStream(uri)));
	}

	@Test(expected = FileNotFoundException.class)
	public void missingAssetIsNotFound() throws Exception {
		App.start();
		// openFd's IOException for the absent asset surfaces through the resolver as a
		// FileNotFoundException.
		App.context().getContentResolver()
				.openInputStream(Uri.parse(AUTHORITY + App.FOLDER + "missing.jpg"));
	}
}
