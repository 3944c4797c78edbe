/*
 * Read-only provider: openAssetFile maps the URI path onto an asset and getType derives a MIME
 * type from the extension, while query and insert return null and delete and update report 0 rows.
 */
package com.cyrivel.wallpapers.dreamcatcher.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's assets to other apps: the URI's path is the asset path.
 */
public class FileAssetProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(final Uri uri, final String mode)
			throws FileNotFoundException {
		try {
			// Dropping the leading slash turns /Gallery182743/gallery_0/x.jpg into the asset path.
			// openFd needs the asset stored uncompressed, and a missing or compressed asset ends
			// as a FileNotFoundException naming the URI.
			return getContext().getAssets().openFd(uri.getPath().substring(1));
		} catch (IOException e) {
			throw new FileNotFoundException(uri.toString());
		}
	}

	@Override
	public String getType(final Uri uri) {
		// For …/dreamcatcher_2.jpg the extension jpg gives image/jpeg; an unknown or absent
		// extension gives null.
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection,
	                    final String[] selectionArgs, final String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		return null;
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection,
	                  final String[] selectionArgs) {
		return 0;
	}
}
