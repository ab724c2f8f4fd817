/*
 * Exposes the wallpaper fragment under an ARouter path, so that other modules can get it through
 * TenthFragmentProvider.
 */
package com.zaltavia.module_wallpaper.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.TenthFragmentProvider
import com.zaltavia.module_wallpaper.fragment.WallpaperFragment

/**
 * 壁纸 Fragment 提供者
 */
@Route(name = "壁纸", path = "/moduleWallpaper/WallpaperFragment")
class WallpaperFragmentProvider: TenthFragmentProvider{
    /**
     * Needs no setup, so this does nothing.
     */
    override fun initialize(context: Context) {
    }
    override fun getFragment(): Fragment {
        // Each call creates a new fragment rather than reusing one.
        return WallpaperFragment.newInstance()
    }
}
