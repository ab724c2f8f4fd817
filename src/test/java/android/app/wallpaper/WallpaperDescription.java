// Stand-in for android.app.wallpaper.WallpaperDescription (API 36), missing from the SDK 35 jar the tests run on: Robolectric's WallpaperManager shadow names it in a signature, so WallpaperManager can't be used without it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
