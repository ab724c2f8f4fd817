/*
 * Shows one wallpaper full screen behind a transparent status bar, loading the image URL passed in
 * the intent extras under "obj". The back button finishes the activity. The setting button opens a
 * WallpaperSettingDialog with that URL. Tapping the image hides or shows both controls together.
 */
package com.zaltavia.module_wallpaper.activity

import android.view.View

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_wallpaper.R
import com.zaltavia.module_wallpaper.dialog.WallpaperSettingDialog
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.picture.GlideEngine

import kotlinx.android.synthetic.main.activity_wallpaper_detail.*

class WallpaperDetailActivity : BaseActivity() {

    // Filled in initData and read later by the setting button, so it must be set before that
    // click.
    private var imageUrl = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_wallpaper_detail
    }

    override fun isTitleBarVisible() = false

    override fun initData() {
        StatusBarUtils.transparencyBar(this,false)

        val bundle = intent.extras
        // If the extras are missing or "obj" is not a String, the cast throws and initData fails.
        imageUrl = bundle?.getSerializable("obj") as String
        GlideEngine.createGlideEngine().loadBitmap(this, imageUrl, iv_bg)

    }

    override fun initListener() {

        iv_back.setOnClickListener {
            finish()
        }

        tv_setting_wallpaper.setOnClickListener {
            // A new dialog object is created on every tap.
            val mDialog = WallpaperSettingDialog()
            mDialog.showSettingDialog(this@WallpaperDetailActivity,imageUrl)

        }

        iv_bg.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Visibility changes only when both controls match. If one is GONE and the other
                // VISIBLE, or either is INVISIBLE, a tap changes nothing.
                if(iv_back.visibility == View.GONE){
                    if(tv_setting_wallpaper.visibility == View.GONE){
                        iv_back.visibility = View.VISIBLE
                        tv_setting_wallpaper.visibility = View.VISIBLE
                    }
                }else if(iv_back.visibility == View.VISIBLE){
                    if(tv_setting_wallpaper.visibility == View.VISIBLE){
                        iv_back.visibility = View.GONE
                        tv_setting_wallpaper.visibility = View.GONE
                    }
                }
            }
        })

    }

    // Overridden with an empty body, so the base activity's hideKeyboard call does nothing here.
    override fun hideKeyboard() {

    }

}
