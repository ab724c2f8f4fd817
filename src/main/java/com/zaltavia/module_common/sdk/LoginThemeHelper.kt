/*
 * Loads a pair of mipmap images for each app, a login background and a login button, into two
 * ImageViews through Glide. The pair is chosen by matching the given app id against SystemEnum
 * ids. Each branch starts two separate Glide loads, one for each view. For CAIPU and for any id
 * that matches no branch, nothing is loaded, so the views keep whatever image they already show.
 * Several ids reuse another app's images, so replacing one mipmap can change the login screen of
 * more than one app.
 */
package com.zaltavia.module_common.sdk

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_common.R

/**
 * Per-app login screen background + button image resolver.
 *
 * Asset names follow `<app>_login_static_bg` (background) and `<app>_login_btn`
 * (button) under `mipmap/`. Some apps reuse image resources of other apps.
 */
object LoginThemeHelper {

    /**
     * @param id      The id of the current app ([SystemEnum.id]).
     * @param iv_bg   The ImageView that holds the static background.
     * @param iv_btn  The login button ImageView.
     */
    fun applyLoginImages(id: String, iv_bg: ImageView, iv_btn: ImageView) {
        // Branches are tested from top to bottom by string equality. If two SystemEnum entries
        // ever shared an id, only the first branch listed would run.
        when (id) {
            SystemEnum.CAIPU.id -> {
                // CAIPU: nothing is loaded
            }
            SystemEnum.KKZ.id -> {
                // Glide.with(view) ties the request to the view's lifecycle, and into(view)
                // cancels any earlier pending load on that same view. A repeated call therefore
                // leaves the image from the most recent call.
                Glide.with(iv_bg).load(R.mipmap.kkz_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.kkz_login_btn).into(iv_btn)
            }
            SystemEnum.YWZ.id -> {
                Glide.with(iv_bg).load(R.mipmap.ywz_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.ywz_login_btn).into(iv_btn)
            }
            SystemEnum.YYQ.id -> {
                Glide.with(iv_bg).load(R.mipmap.yyq_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.yyq_login_btn).into(iv_btn)
            }
            SystemEnum.YK.id -> {
                Glide.with(iv_bg).load(R.mipmap.yk_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.yk_login_btn).into(iv_btn)
            }
            SystemEnum.YZ.id -> {
                Glide.with(iv_bg).load(R.mipmap.yz_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.yz_login_btn).into(iv_btn)
            }
            SystemEnum.ZQB.id -> {
                Glide.with(iv_bg).load(R.mipmap.zqb_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.zqb_login_btn).into(iv_btn)
            }
            SystemEnum.XZ.id -> {
                Glide.with(iv_bg).load(R.mipmap.xz_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.xz_login_btn).into(iv_btn)
            }
            SystemEnum.TJZ.id -> {
                Glide.with(iv_bg).load(R.mipmap.tjz_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.tjz_login_btn).into(iv_btn)
            }
            SystemEnum.ZZB.id -> {
                Glide.with(iv_bg).load(R.mipmap.zzb_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.zzb_login_btn).into(iv_btn)
            }
            SystemEnum.YW.id -> {
                Glide.with(iv_bg).load(R.mipmap.yw_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.yw_login_btn).into(iv_btn)
            }
            SystemEnum.YXJL.id -> {
                Glide.with(iv_bg).load(R.mipmap.yxjl_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.yxjl_login_btn).into(iv_btn)
            }
            SystemEnum.HBKD.id -> {

                // HBKD pairs the LSDD background with the PIA1 button. LDL below uses the same
                // pair, so those two login screens look identical.
                Glide.with(iv_bg).load(R.mipmap.lsdd_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.pia1_login_btn).into(iv_btn)

            }
            SystemEnum.ZQK.id -> {
                Glide.with(iv_bg).load(R.mipmap.zqk_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.zqk_login_btn).into(iv_btn)
            }
            SystemEnum.YXJL2.id -> {
                Glide.with(iv_bg).load(R.mipmap.yxjl2_login_static_bg).into(iv_bg)
                // YXJL2 has its own background but reuses the YXJL button.
                Glide.with(iv_btn).load(R.mipmap.yxjl_login_btn).into(iv_btn)
            }
            SystemEnum.HBKD2.id -> {
                // HBKD2 shows exactly the ZQK images.
                Glide.with(iv_bg).load(R.mipmap.zqk_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.zqk_login_btn).into(iv_btn)
            }
            SystemEnum.LSDD.id -> {
                Glide.with(iv_bg).load(R.mipmap.lsdd_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.lsdd_login_btn).into(iv_btn)
            }
            SystemEnum.PIA1.id -> {
                Glide.with(iv_bg).load(R.mipmap.pia1_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.pia1_login_btn).into(iv_btn)
            }
            SystemEnum.LDL.id -> {
                Glide.with(iv_bg).load(R.mipmap.lsdd_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.pia1_login_btn).into(iv_btn)
            }
            // PIA2 and PIA3 keep their own backgrounds but use the PIA1 button. That makes
            // pia1_login_btn shared by five branches: HBKD, PIA1, LDL, PIA2 and PIA3.
            SystemEnum.PIA2.id -> {
                Glide.with(iv_bg).load(R.mipmap.pia2_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.pia1_login_btn).into(iv_btn)
            }
            SystemEnum.PIA3.id -> {
                Glide.with(iv_bg).load(R.mipmap.pia3_login_static_bg).into(iv_bg)
                Glide.with(iv_btn).load(R.mipmap.pia1_login_btn).into(iv_btn)
            }
            else -> {
                // Other app ids: nothing is loaded, the views keep their images.
            }
        }
    }
}
