/*
 * Walks the set-as-wallpaper path from the context menu: the storage permission request, the
 * rationale dialog, export of the photo into the public Pictures folder with a media-scan
 * broadcast, the ATTACH_DATA chooser, denial, and, when no app takes ATTACH_DATA, WallpaperManager
 * with one confirmation toast.
 */
package com.cyrivel.wallpapers.dreamcatcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private static final String PHOTO = App.FOLDER + "dreamcatcher_2.jpg";

	/**
	 * Gives the place where the app is expected to export photos, under the public Pictures
	 * directory.
	 */
	private static File exported(final String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Dreamcatcher Wallpapers/" + name);
	}

	/**
	 * Cell 1 holds dreamcatcher_2.jpg, the PHOTO that the assertions compare with.
	 */
	private static void setAsWallpaper(final Activity gallery) {
		App.choose(App.contextMenu(App.cell(gallery, 1)), R.string.photo_context_menu_wallpaper);
	}

	/** Answers the last permission request as the system would. */
	private static void answer(final Activity gallery, final int result) {
		// The request shows up as a started activity; reading it with getNextStartedActivity also
		// consumes it, so the next read sees what follows.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
				shadowOf(gallery).getNextStartedActivity().getAction());
		final ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		assertEquals(Gallery182743.WALLPAPER_REQUEST_CODE, request.requestCode);
		assertArrayEquals(new String[] { STORAGE }, request.requestedPermissions);
		// Granting in the shadow before the callback makes later permission checks pass, so a
		// second attempt needs no request.
		if (result == PackageManager.PERMISSION_GRANTED)
			shadowOf((Application) App.context()).grantPermissions(STORAGE);
		gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { result });
	}

	@Test
	public void contextMenuHasItsHeaderAndTheCellsPosition() throws Exception {
		final AlertDialog menu = App.contextMenu(App.cell(App.start(), 2));
		assertEquals(App.context().getString(R.string.photo_context_menu_title),
				shadowOf(menu).getTitle());
		final ListAdapter items = menu.getListView().getAdapter();
		assertEquals(2, items.getCount());
		final MenuItem wallpaper = (MenuItem) items.getItem(0);
		final MenuItem share = (MenuItem) items.getItem(1);
		assertEquals(App.context().getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle());
		// Both items carry the cell's position, 2, as their item id, and they differ by group id.
		assertEquals(Menu.FIRST, wallpaper.getGroupId());
		assertEquals(2, wallpaper.getItemId());
		assertEquals(App.context().getString(R.string.photo_context_menu_share), share.getTitle());
		assertEquals(Menu.FIRST + 2, share.getGroupId());
		assertEquals(2, share.getItemId());
	}

	@Test
	public void grantedPermissionExportsThePhotoAndOffersItAsWallpaper() throws Exception {
		final Activity gallery = App.start();
		setAsWallpaper(gallery);
		answer(gallery, PackageManager.PERMISSION_GRANTED);
		assertArrayEquals(App.asset(PHOTO), App.bytes(new FileInputStream(exported("wallpaper.jpg"))));
		// The first broadcast is the media scan of the exported file.
		final Intent scan = shadowOf((Application) App.context()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(exported("wallpaper.jpg").getPath(), scan.getData().getPath());

		final Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// The attached URI is a row under MediaStore's external images URI, not the file's own
		// path.
		assertTrue(attach.getData().toString(),
				attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

		// Granted now: a second time goes straight on, to a new name.
		setAsWallpaper(gallery);
		// The name wallpaper.jpg is taken, so this export becomes wallpaper1.jpg.
		assertArrayEquals(App.asset(PHOTO), App.bytes(new FileInputStream(exported("wallpaper1.jpg"))));
		assertNotNull(shadowOf(gallery).getNextStartedActivity());
	}

	@Test
	public void rationaleDialogsPositiveButtonRequestsThePermission() throws Exception {
		// With a rationale due, the first attempt shows the app's explanation dialog instead of
		// requesting the permission.
		shadowOf(App.context().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		final Activity gallery = App.start();
		setAsWallpaper(gallery);
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		// This dialog is the support-library AlertDialog, unlike the context menu's android.app
		// one.
		final android.support.v7.app.AlertDialog dialog =
				(android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(gallery.getString(R.string.file_save_permission_request),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// The negative button must not request the permission; idling runs anything its click
		// posted before the check.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(gallery).getLastRequestedPermission());
		// The positive button leads to the request, which answer consumes and grants.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		answer(gallery, PackageManager.PERMISSION_GRANTED);
		assertTrue(exported("wallpaper.jpg").exists());
	}

	@Test
	public void deniedPermissionDoesNothing() throws Exception {
		final Activity gallery = App.start();
		setAsWallpaper(gallery);
		answer(gallery, PackageManager.PERMISSION_DENIED);
		// After answer has consumed the request, nothing else may have started.
		assertNull(shadowOf(gallery).getNextStartedActivity());
		// exported("") is the export folder itself, so not even the folder may be created.
		assertFalse(exported("").exists());
	}

	@Test
	public void withNoAttachDataAppWallpaperManagerSetsThePhotoAndOneToastFollows() throws Exception {
		final Application application = (Application) App.context();
		shadowOf(application).grantPermissions(STORAGE);
		// checkActivities(true) makes startActivity throw ActivityNotFoundException for an intent
		// that no activity handles, which is the case of no ATTACH_DATA app; with the permission
		// granted beforehand, no request comes first.
		shadowOf(application).checkActivities(true);
		final Activity gallery = App.start();
		setAsWallpaper(gallery);
		// The shadow WallpaperManager keeps the bitmap set for the system wallpaper.
		assertTrue(App.photo("dreamcatcher_2.jpg").sameAs(
				shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM)));

		// Two WALLPAPER_CHANGED broadcasts must still yield one toast.
		for (int i = 0; i < 2; i++) {
			application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(application.getString(R.string.wallpaper_set_successfully),
				ShadowToast.getTextOfLatestToast());
	}
}
