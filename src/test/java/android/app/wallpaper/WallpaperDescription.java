package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this class of a later SDK, which SDK 35 lacks; with
 * this empty one on the test class path the shadow loads, and nothing here is ever called.
 */
public final class WallpaperDescription {
}
