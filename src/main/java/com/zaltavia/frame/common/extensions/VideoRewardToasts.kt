/*
 * Shows a fixed series of nine toast texts through ToastUtil.showToasVideo, the first at once and
 * the rest handed to postDelayed with delays growing by 3000 each, up to 24000. All texts are
 * built before any scheduling, so each delayed lambda captures only its own CharSequence.
 */
package com.zaltavia.frame.common.extensions

import android.text.SpannableStringBuilder
import com.zaltavia.utils.ToastUtil

object VideoRewardToasts {
    @JvmStatic
    fun scheduleRewardToasts() {
        // Texts t3, t9, t15 and t21 use the same escape sequence, while t6, t12, t18 and t24
        // differ only in the figure before the percent sign, rising 20, 40, 60, 80.
        val t0: CharSequence = SpannableStringBuilder("\u89c2\u770b\u89c6\u9891\uff0c\u9886\u53d6\u5927\u989d\u5956\u52b1")
        val t3: CharSequence = SpannableStringBuilder("\u8bf7\u52ff\u8df3\u8fc7\uff0c\u8df3\u8fc7\u5c06\u4e0d\u4f1a\u53d1\u653e\u5956\u52b1")
        val t6: CharSequence = SpannableStringBuilder("\u5927\u989d\u5956\u52b1\u5230\u8d26\u8fdb\u5ea620%")
        val t9: CharSequence = SpannableStringBuilder("\u8bf7\u52ff\u8df3\u8fc7\uff0c\u8df3\u8fc7\u5c06\u4e0d\u4f1a\u53d1\u653e\u5956\u52b1")
        val t12: CharSequence = SpannableStringBuilder("\u5927\u989d\u5956\u52b1\u5230\u8d26\u8fdb\u5ea640%")
        val t15: CharSequence = SpannableStringBuilder("\u8bf7\u52ff\u8df3\u8fc7\uff0c\u8df3\u8fc7\u5c06\u4e0d\u4f1a\u53d1\u653e\u5956\u52b1")
        val t18: CharSequence = SpannableStringBuilder("\u5927\u989d\u5956\u52b1\u5230\u8d26\u8fdb\u5ea660%")
        val t21: CharSequence = SpannableStringBuilder("\u8bf7\u52ff\u8df3\u8fc7\uff0c\u8df3\u8fc7\u5c06\u4e0d\u4f1a\u53d1\u653e\u5956\u52b1")
        val t24: CharSequence = SpannableStringBuilder("\u5927\u989d\u5956\u52b1\u5230\u8d26\u8fdb\u5ea680%")

        // Only this first toast is shown synchronously; each delay counts from now rather than
        // from the previous toast, so t3 is due at 3000 and t24 at 24000.
        ToastUtil.showToasVideo(t0)
        postDelayed(3000) { ToastUtil.showToasVideo(t3) }
        postDelayed(6000) { ToastUtil.showToasVideo(t6) }
        postDelayed(9000) { ToastUtil.showToasVideo(t9) }
        postDelayed(12000) { ToastUtil.showToasVideo(t12) }
        postDelayed(15000) { ToastUtil.showToasVideo(t15) }
        postDelayed(18000) { ToastUtil.showToasVideo(t18) }
        postDelayed(21000) { ToastUtil.showToasVideo(t21) }
        postDelayed(24000) { ToastUtil.showToasVideo(t24) }
    }
}
