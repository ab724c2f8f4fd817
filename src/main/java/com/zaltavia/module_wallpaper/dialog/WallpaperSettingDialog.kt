/*
 * Presents a bottom sheet that applies the image at a URL as wallpaper to the home screen, the
 * lock screen or both. Each option starts setWallpaper with a target value and dismisses the sheet
 * at once. WallpaperSetTask then runs on a new thread: it downloads the bitmap and posts to the
 * main thread to hand it to WallpaperManager and show a success toast. Below Android N the
 * separate home and lock options are hidden, because the per-target flags and setBitmap overload
 * only exist from N.
 */
package com.zaltavia.module_wallpaper.dialog

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.module_wallpaper.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bitmap.BitmapUtils
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.Layer

//底部弹窗
class WallpaperSettingDialog {

    /**
     * Tapping outside the sheet or pressing back also cancels it.
     */
    fun showSettingDialog(context: Context,url: String) {
        AnyLayer.dialog(context)
            .contentView(R.layout.wallpaper_dialog_setting)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05f)
            .animStyle(DialogLayer.AnimStyle.BOTTOM)
            .gravity(Gravity.BOTTOM)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .cancelableOnClickKeyBack(true)
            .bindData(object : Layer.DataBinder {
                override fun bindData(dialog: Layer) {
                    val tv_setting_desk = dialog.getView<TextView>(R.id.tv_setting_desk)
                    val tv_setting_screen = dialog.getView<TextView>(R.id.tv_setting_screen)
                    val tv_meanwhile = dialog.getView<TextView>(R.id.tv_meanwhile)
                    val tv_cancel = dialog.getView<TextView>(R.id.tv_cancel)

                    // Before N only tv_meanwhile stays visible and is relabelled; it passes type
                    // 0, which takes the plain setBitmap path.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        tv_setting_desk.visibility = View.GONE
                        tv_setting_screen.visibility = View.GONE
                        tv_meanwhile.text = "设为壁纸"
                    }

                    tv_setting_desk.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            setWallpaper(url, WallpaperManager.FLAG_SYSTEM)
                            dialog.dismiss()
                        }
                    })

                    tv_setting_screen.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            setWallpaper(url, WallpaperManager.FLAG_LOCK)
                            dialog.dismiss()
                        }
                    })

                    tv_meanwhile.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // 0 is not a WallpaperManager flag; the task maps it to the
                            // one-argument setBitmap, which the platform applies to both home and
                            // lock screens.
                            setWallpaper(url, 0)
                            dialog.dismiss()
                        }
                    })

                    // Cancel only dismisses; no wallpaper change is started.
                    tv_cancel.setOnClickListener(DismissClickListener(dialog))
                }
            })
            .show()
    }

    /**
     * Reusable listener that simply closes the given layer.
     */
    class DismissClickListener(private val dialog: Layer) :
        View.OnClickListener {

        override fun onClick(view: View?) {
            dialog.dismiss()
        }
    }

    /**
     * type is expected to be 0, FLAG_SYSTEM or FLAG_LOCK; on N and above any other value matches
     * no when branch, so nothing is set but the success toast still appears.
     */
    class WallpaperSetTask(private val url: String, private val type: Int) : Runnable {

        override fun run() {
            // A failed download gives no bitmap: nothing is set and no success is shown.
            val bitMap = BitmapUtils.getBitMap(url) ?: return
            // The download above has already finished on the worker thread; only the
            // WallpaperManager call and the toast run on the main thread.
            runOnMainThread {
                // The manager is obtained using the current activity as its context.
                val wallpaperManager =
                    WallpaperManager.getInstance(ActivityManager.getInstance().currentActivity())
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    when (type) {
                        0 -> wallpaperManager.setBitmap(bitMap)
                        // A null crop rectangle uses the whole bitmap, and true lets the wallpaper
                        // be included in backups.
                        WallpaperManager.FLAG_SYSTEM -> wallpaperManager.setBitmap(
                            bitMap,
                            null,
                            true,
                            WallpaperManager.FLAG_SYSTEM
                        )
                        WallpaperManager.FLAG_LOCK -> wallpaperManager.setBitmap(
                            bitMap,
                            null,
                            true,
                            WallpaperManager.FLAG_LOCK
                        )
                    }
                } else {
                    wallpaperManager.setBitmap(bitMap)
                }
                // Reached only after the chosen setBitmap call returns without throwing.
                ToastUtil.showToast("设置成功")
            }
        }
    }

    /**
     * The catch covers only creating and starting the thread; exceptions raised later inside the
     * task happen on other threads and never reach it.
     */
    private fun setWallpaper(url: String, type: Int) {
        try {
            val thread = Thread(WallpaperSetTask(url, type))
            thread.start()
        } catch (e: Exception) {
        }
    }
}
