/*
 * Shows a splash image chosen by app id: every listed app except CAIPU gets the same mipmap,
 * cp_main_icon_splash, loaded through Glide into the iv view. The id comes from the caller rather
 * than from ConfigManager, so the caller decides which branch applies.
 */
package com.zaltavia.module_common.sdk

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_common.R

object SplashIconLoader {


    /**
     * iv receives the image; Glide.with(iv) ties the request to that view's lifecycle, so the load
     * is dropped if the view's host goes away.
     */
    fun loadSplashIcon(id: String, iv_icon: ImageView, iv: ImageView) {

        // An id matching no branch behaves like CAIPU's and leaves iv as it was; only the first
        // matching branch runs.
        when (id) {
            SystemEnum.CAIPU.id -> {
                // nothing is loaded for this app
            }
            SystemEnum.KKZ.id -> {
                // Loading into iv again replaces any earlier Glide request on that view, so
                // repeated calls do not stack loads.
                Glide.with(iv).load(R.mipmap.cp_main_icon_splash).into(iv)
            }
            SystemEnum.YWZ.id -> {
                Glide.with(iv).load(R.mipmap.cp_main_icon_splash).into(iv)
            }
            SystemEnum.YYQ.id -> {
                Glide.with(iv).load(R.mipmap.cp_main_icon_splash).into(iv)
            }
            SystemEnum.YK.id -> {
                Glide.with(iv).load(R.mipmap.cp_main_icon_splash).into(iv)
            }
            SystemEnum.YZ.id -> {
                Glide.with(iv).load(R.mipmap.cp_main_icon_splash).into(iv)
            }
            SystemEnum.ZQB.id -> {
                Glide.with(iv).load(R.mipmap.cp_main_icon_splash).into(iv)
            }
            SystemEnum.XZ.id -> {
                Glide.with(iv).load(R.mipmap.cp_main_icon_splash).into(iv)
            }
            SystemEnum.TJZ.id -> {
                Glide.with(iv).load(R.mipmap.cp_main_icon_splash).into(iv)
            }
            SystemEnum.ZZB.id -> {
                Glide.with(iv).load(R.mipmap.cp_main_icon_splash).into(iv)
            }
            SystemEnum.YW.id -> {
                Glide.with(iv).load(R.mipmap.cp_main_icon_splash).into(iv)
            }
            SystemEnum.YXJL.id -> {
                Glide.with(iv).load(R.mipmap.cp_main_icon_splash).into(iv)
            }
            SystemEnum.HBKD.id -> {
                Glide.with(iv).load(R.mipmap.cp_main_icon_splash).into(iv)
            }
            SystemEnum.ZQK.id -> {
                Glide.with(iv).load(R.mipmap.cp_main_icon_splash).into(iv)
            }
            SystemEnum.YXJL2.id -> {
                Glide.with(iv).load(R.mipmap.cp_main_icon_splash).into(iv)
            }
            SystemEnum.HBKD2.id -> {
                Glide.with(iv).load(R.mipmap.cp_main_icon_splash).into(iv)
            }
            SystemEnum.LSDD.id -> {
                Glide.with(iv).load(R.mipmap.cp_main_icon_splash).into(iv)
            }
            SystemEnum.PIA1.id -> {
                Glide.with(iv).load(R.mipmap.cp_main_icon_splash).into(iv)
            }
            SystemEnum.LDL.id -> {
                Glide.with(iv).load(R.mipmap.cp_main_icon_splash).into(iv)
            }
            SystemEnum.PIA2.id -> {
                Glide.with(iv).load(R.mipmap.cp_main_icon_splash).into(iv)
            }
            SystemEnum.PIA3.id -> {
                // Every non-empty branch is identical, so a new app needs a branch here only to
                // get the image; giving one app a different image means changing just the resource
                // in its own branch.
                Glide.with(iv).load(R.mipmap.cp_main_icon_splash).into(iv)
            }
        }


    }

}
