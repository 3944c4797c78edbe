/*
 * onLoaded applies the drawable only if the view's tag still equals this path, then sets the tag
 * to null, so a null tag afterwards shows that nothing is pending for the view.
 */
package com.cyrivel.wallpapers.dreamcatcher;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A pending load of an asset image into a view. The view's tag holds the asset path while the
 * load is pending; a view recycled for another photo has another tag and is left alone.
 */
public class ImageRequest {
	private final ImageView imageView;
	private final String assetPath;

	public ImageRequest(final ImageView imageView, final String assetPath) {
		this.imageView = imageView;
		this.assetPath = assetPath;
	}

	/**
	 * Called on the main thread with the loaded drawable.
	 */
	void onLoaded(final BitmapDrawable drawable) {
		if (assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
