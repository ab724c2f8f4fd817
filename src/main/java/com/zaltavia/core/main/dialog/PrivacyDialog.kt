/*
 * Shows a privacy consent dialog that cannot be dismissed by back or outside touch. Two text links
 * open the user agreement and the privacy policy in the web-view route. Agreeing stores the
 * current time in preferences, closes the dialog and calls the caller's listener. Disagreeing
 * finishes every activity through ActivityManager. The link and disagree handlers are stateless
 * single instances shared across all dialogs.
 */
package com.zaltavia.core.main.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.core.main.R
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.extensions.SPWithDefault

object PrivacyDialog {
    fun showPrivacyDialog(context: Context, listener: AgreeListener) {
        // A delegated local backed by preferences under key "privacy_yes", defaulting to 0.
        // Assigning to it writes through the delegate.
        var privacy_yes by SPWithDefault({ "privacy_yes" }, Long::class.javaObjectType, 0L)
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null)
        val tvPrivacy = view.findViewById<TextView>(R.id.tv_privacy)
        val tvUserAgreement = view.findViewById<TextView>(R.id.tv_user_agreement)
        val tvAgree = view.findViewById<TextView>(R.id.tv_agree)
        val tvDisagree = view.findViewById<TextView>(R.id.tv_disagree)
        tvUserAgreement.setOnClickListener(AgreementClickListener.instance)
        tvPrivacy.setOnClickListener(PrivacyPolicyClickListener.instance)
        tvAgree.setOnClickListener {
            // The acceptance time is saved before the dialog closes and before agree() is called,
            // so the callback can already read it.
            privacy_yes = System.currentTimeMillis()
            dialog.cancel()
            listener.agree()
        }
        tvDisagree.setOnClickListener(DisagreeClickListener.instance)
        dialog.setCanceledOnTouchOutside(false)
        // Neither back nor an outside touch closes the dialog; only agree or disagree ends it.
        dialog.setCancelable(false)
        dialog.setView(view)

        val window = dialog.window
        // The dialog is as wide as the screen, and its height follows the content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }


    private class AgreementClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Opens the web-view route with the agreement page passed as its "url" extra.
            ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "https://user.host.example/userAgreement").navigation()
        }

        companion object {
            val instance = AgreementClickListener()
        }
    }

    private class PrivacyPolicyClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "https://user.host.example/privacyPolicy").navigation()
        }

        companion object {
            val instance = PrivacyPolicyClickListener()
        }
    }

    private class DisagreeClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Disagreeing closes the dialog only by finishing all activities; agree() is not
            // called.
            ActivityManager.getInstance().finishAllActivities()
        }

        companion object {
            val instance = DisagreeClickListener()
        }
    }

    /**
     * Callback run only after the user agrees and the time has been stored.
     */
    interface AgreeListener {
        fun agree()
    }
}
