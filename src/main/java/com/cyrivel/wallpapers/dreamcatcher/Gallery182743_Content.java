/*
 * Takes the position from the index_position extra, looks the file name up in the photo array and
 * decodes that asset into the photo view; an IOException only prints its trace and leaves the view
 * empty.
 */
package com.cyrivel.wallpapers.dreamcatcher;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one photo of the gallery full size: R.array.Gallery182743_photo_files[index_position].
 */
public class Gallery182743_Content extends AppCompatActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_content);
		// A missing extra gives 0, the first photo.
		final int position = getIntent().getIntExtra("index_position", 0);
		final String[] photoFiles = getResources().getStringArray(R.array.Gallery182743_photo_files);
		try (InputStream in = getAssets().open("Gallery182743/gallery_0/" + photoFiles[position])) {
			((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
