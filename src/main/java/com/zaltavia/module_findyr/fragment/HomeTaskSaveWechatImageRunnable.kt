/*
 * Runnable that, when the image URL is neither null nor empty, loads it as a bitmap with
 * BitmapUtils and saves it to the gallery under "wechat_imgUrl"; otherwise run() does nothing.
 */
package com.zaltavia.module_findyr.fragment

import android.text.TextUtils
import com.zaltavia.utils.bitmap.BitmapUtils

internal class HomeTaskSaveWechatImageRunnable(private val imageUrl: String?) : Runnable {
    override fun run() {
        if (!TextUtils.isEmpty(imageUrl)) {
            BitmapUtils.saveGallery(BitmapUtils.getBitMap(imageUrl), "wechat_imgUrl")
        }
    }
}
