/*
 * Hosts a single WallpaperFragment in frame_content without a title bar. It opens a fragment
 * transaction in initTransaction and adds the fragment to it and commits it in addContentFragment.
 */
package com.zaltavia.module_wallpaper.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_wallpaper.R
import com.zaltavia.module_wallpaper.fragment.WallpaperFragment

class WallpaperActivity: BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_wallpaper_main
    }

    override fun isTitleBarVisible() = false

    /**
     * Null until initTransaction runs; the safe call below then adds nothing.
     */
    var transaction : FragmentTransaction?=null

    override fun initTransaction() {
        transaction = supportFragmentManager.beginTransaction()
    }


    /**
     * The added fragment is tagged with its canonical class name. A FragmentTransaction can be
     * committed only once, so calling this twice on the same transaction throws
     * IllegalStateException.
     */
    override fun addContentFragment() {

        transaction?.add(R.id.frame_content, WallpaperFragment.newInstance() as Fragment,
                WallpaperFragment::class.java.canonicalName)?.commit()

    }

}
