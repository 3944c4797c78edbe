/*
 * Single callback carrying the clicked photo's position in the gallery list.
 */
package com.cyrivel.wallpapers.dreamcatcher;

/**
 * Notified when a photo of a gallery is clicked.
 */
public interface PhotoClickListener {
	void onItemClick(int position);
}
