package android.app.wallpaper;

/**
 * Empty on purpose: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 type, which
 * SDK 35 lacks; without it WallpaperManager fails with NoClassDefFoundError.
 */
public final class WallpaperDescription {
}
