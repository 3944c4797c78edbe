/*
 * Test-only placeholder: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in
 * its method signatures, so on SDK 35 the shadow cannot load without a class of this name.
 */
package android.app.wallpaper;

/**
 * No members are needed: only the class name has to resolve.
 */
public final class WallpaperDescription {
}
