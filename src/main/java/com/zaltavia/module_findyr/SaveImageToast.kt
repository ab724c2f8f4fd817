/*
 * Runnable that shows a saved-image toast when posted to the UI thread.
 */
package com.zaltavia.module_findyr

import com.zaltavia.utils.ToastUtil

internal object SaveImageToast : Runnable {
    override fun run() {
        ToastUtil.showToast("图片已保存!")
    }

}
