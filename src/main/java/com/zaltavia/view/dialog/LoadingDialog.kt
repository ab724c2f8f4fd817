/*
 * Keeps one shared loading dialog in a singleton. show() builds a new full-width dialog and stores
 * it in the field, and cancel() closes whichever stored dialog is currently showing.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog

import com.zaltavia.view.R

object LoadingDialog {

    /**
     * Holds only the most recent dialog, because each show() call overwrites the reference to the
     * previous one.
     */
    var dialog: AlertDialog? = null

    @JvmStatic
    fun show(context: Context) {
        dialog = AlertDialog.Builder(context, R.style.TransDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
        // Outside taps do not close it, but the back key still can, because setCancelable keeps
        // its default value.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setView(view)
        val w = dialog?.window
        if (null != w) {
            val lp = w.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            w.attributes = lp
        }
        dialog?.show()
    }

    @JvmStatic
    fun cancel() {
        val isShowing: Boolean? = dialog?.isShowing
        when (isShowing) {
            true -> dialog?.cancel()
            false -> {
            }
            // Calling cancel() before any show() does nothing. Once a dialog exists, cancelling one that
            // is not showing does nothing.
            null -> {
            }
        }
    }
}
