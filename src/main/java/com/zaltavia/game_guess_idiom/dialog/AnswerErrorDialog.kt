/*
 * Shows a dialog after a wrong answer that the user cannot cancel. show gives two frame layouts to
 * the caller's listener and sets up three controls. Each control reports onClose and then closes
 * the dialog. One of them also uses the router to open an interpretation screen for the first two
 * word details of the result.
 */
package com.zaltavia.game_guess_idiom.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.game_guess_idiom.R
import com.zaltavia.game_guess_idiom.data.GameValueResult

object AnswerErrorDialog {

    /**
     * Callbacks for the caller: onDialogShown receives the two inner frames of the dialog layout,
     * and onClose fires from every control that dismisses the dialog.
     */
    interface DialogListener {
        fun onDialogShown(flLayout: FrameLayout, flContainer: FrameLayout)
        fun onClose()
    }

    fun show(
        context: Context,
        mGameValueResult: GameValueResult,
        listener: DialogListener
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.guess_idiom_dialog_answer_error, null)
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val closeIcon = view.findViewById<ImageView>(R.id.iv_close)
        val flLayout = view.findViewById<FrameLayout>(R.id.fl_layout)
        val flContainer = view.findViewById<FrameLayout>(R.id.fl_container)
        val examineBtn = view.findViewById<Button>(R.id.examine_btn)
        val continueBtn = view.findViewById<Button>(R.id.continue_btn)
        // The close icon only becomes visible after three seconds
        closeIcon.postDelayed(object : Runnable {
            override fun run() {
                closeIcon.visibility = View.VISIBLE
            }
        }, 3000)
        // This runs before dialog.show(), so the listener gets the frames while the dialog is not
        // yet on screen.
        listener.onDialogShown(flLayout, flContainer)
        examineBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onClose()
                openInterpretation(context,mGameValueResult)
                dialog.dismiss()
            }
        })
        closeIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onClose()
                dialog.dismiss()
            }
        })
        continueBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onClose()
                dialog.dismiss()
            }
        })
        // Back presses and outside taps cannot close the dialog, so the three click handlers above
        // are the only way out, and each of them reports onClose.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.show()
    }

    private fun openInterpretation(context: Context, result: GameValueResult){
        val bundle = Bundle()
        // Expects wordDetails to be non-null with at least two entries; the first two go to the
        // next screen as separate parcelable extras.
        bundle.putParcelable("idiomDetail1",result.busData.wordDetails!!.get(0))
        bundle.putParcelable("idiomDetail2",result.busData.wordDetails!!.get(1))
        // The context must be an Activity; request code 512 lets that Activity pick out the result
        // of the interpretation screen in onActivityResult.
        ARouter.getInstance().build("/moduleGameGuessIdiom/idiomInterpretationActivity")
            .with(bundle)
            .navigation(context as Activity,512)

    }


}
