/*
 * Click listener that dismisses the AlertDialog passed to it, whichever view is clicked.
 */
package com.zaltavia.module_earn_health.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog

class CloseDialogClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }

}
