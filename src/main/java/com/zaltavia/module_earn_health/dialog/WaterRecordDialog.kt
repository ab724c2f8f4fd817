/*
 * Shows a bottom-anchored dialog that lists drink-water records. showRecordDialog inflates the
 * record layout and connects a RecyclerView to a WaterRecordAdapter over the caller's list. It
 * then wires up the close icon, sets the window's size, position and animation, and shows the
 * dialog.
 */
package com.zaltavia.module_earn_health.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.module_earn_health.R
import com.zaltavia.module_earn_health.adapter.WaterRecordAdapter
import com.zaltavia.module_earn_health.data.WaterRecordData
import com.zaltavia.module_earn_health.decoration.DrinkWaterRecordItemDecoration
import com.zaltavia.utils.DensityUtils

object WaterRecordDialog {
    /**
     * Each call builds and shows a new dialog. The list goes straight to the adapter, so an empty
     * list leaves the list area blank.
     */
    fun showRecordDialog(
        context: Context,
        recordList: ArrayList<WaterRecordData>,
    ) {
        val builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val dialog = builder.create()

        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_drink_water_record, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val rc = view.findViewById<RecyclerView>(R.id.record_recycle)

        var adapter = WaterRecordAdapter(recordList)

        // A spacing of 18dp, converted to pixels, is passed to the item decoration.
        rc.addItemDecoration(DrinkWaterRecordItemDecoration(DensityUtils.dp2px(18f)))
        rc.layoutManager = LinearLayoutManager(context)
        rc.adapter = adapter


        ivClose.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setView(view)


        // Removing the decor padding lets the content reach the screen edges; width -1
        // (MATCH_PARENT) fills the screen width and height -2 (WRAP_CONTENT) fits the content.
        dialog.window?.let {
            it.decorView.setPadding(0, 0, 0, 0)

            val lp = it.attributes
            lp.width = -1
            lp.height = -2
            it.attributes = lp
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.AnimDefault)
        }


        // Besides the close icon, a tap outside the dialog or the back key also dismisses it.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }
}
