/*
 * Test helpers: start launches the manifest's launcher activity, cell and contextMenu reach a
 * thumbnail and its long-press menu, choose clicks a menu item by title, idleUntil waits for work
 * posted from other threads, and bytes, asset and photo read assets for comparison. FOLDER is the
 * asset folder that holds the gallery's photos.
 */
package com.cyrivel.wallpapers.dreamcatcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as the launcher does and works it as a person would. */
final class App {
	static final String FOLDER = "Gallery182743/gallery_0/";

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the activity that the manifest names for MAIN/LAUNCHER. */
	static Activity start() throws ClassNotFoundException {
		final Intent launch = context().getPackageManager()
				.getLaunchIntentForPackage(context().getPackageName());
		// A manifest without a launcher activity leaves launch null and fails here.
		final Class<? extends Activity> launcher = Class.forName(
				launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() drives the activity through create, start and resume until it is visible, as a
		// launch would.
		return Robolectric.buildActivity(launcher, launch).setup().get();
	}

	static View cell(final Activity gallery, final int position) {
		final RecyclerView recycler = gallery.findViewById(R.id.recycler);
		// The view holder is null for positions that are not laid out, so only cells on screen can
		// be used.
		return recycler.findViewHolderForAdapterPosition(position).itemView;
	}

	/** Long-presses the cell and returns the context menu's dialog. */
	static AlertDialog contextMenu(final View cell) {
		cell.performLongClick();
		// A context menu shows as an AlertDialog, which ShadowDialog keeps as the latest dialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Clicks the context menu item that has the title. */
	static void choose(final AlertDialog menu, final int title) {
		final ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (((MenuItem) items.getItem(i)).getTitle().equals(context().getString(title))) {
				shadowOf(menu.getListView()).performItemClick(i);
				return;
			}
		}
		throw new AssertionError("no menu item " + context().getString(title));
	}

	/** Runs the main looper until the condition holds, five seconds at most. */
	static void idleUntil(final BooleanSupplier condition) throws InterruptedException {
		final long end = System.currentTimeMillis() + 5000;
		// Idling first lets a condition that already holds return without sleeping. Each sleep
		// gives the worker thread time to post, and the next idle runs what it posted. Reaching
		// the deadline does not fail; the caller's assertions report it.
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static byte[] bytes(final InputStream in) throws IOException {
		try (InputStream stream = in) {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[8192];
			for (int n; (n = stream.read(buffer)) != -1; )
				out.write(buffer, 0, n);
			return out.toByteArray();
		}
	}

	static byte[] asset(final String path) throws IOException {
		return bytes(context().getAssets().open(path));
	}

	static Bitmap photo(final String name) throws IOException {
		return BitmapFactory.decodeStream(context().getAssets().open(FOLDER + name));
	}

	private App() {
	}
}
