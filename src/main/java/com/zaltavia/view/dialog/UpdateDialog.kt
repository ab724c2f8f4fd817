/*
 * Builds and shows an update prompt with title, version text and notes; tapping the update button
 * swaps it for a progress bar and starts an AppUpdater download of url. Download callbacks move
 * the bar and close the dialog on finish, cancel or error. When type is 0 the dialog has no close
 * icon, cannot be cancelled, and is shown again once the download finishes.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.king.app.updater.AppUpdater
import com.king.app.updater.callback.UpdateCallback
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.CustomProgressBar
import com.zaltavia.view.R
import java.io.File

object UpdateDialog {

    @JvmStatic
    fun show(
        context: Context,
        title: String,
        version: String,
        versionNum: Int,
        content: String,
        url: String,
        type: Int
    ) {
        // Each call builds a new dialog and view from its arguments, so the reshow after a
        // finished download starts from a fresh layout.
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tv_versions = view.findViewById<TextView>(R.id.tv_versions)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val tvUpdate = view.findViewById<TextView>(R.id.tv_update)
        val progressBar = view.findViewById<CustomProgressBar>(R.id.progress)
        progressBar.progress = 0
        tv_title.text = title
        tv_versions.text = version
        tvContent.text = content
        // Type 0 hides the close icon and blocks back-button cancel; any other value allows both.
        when(type) {
            0 -> {
                iv_close.visibility = View.GONE
                dialog.setCancelable(false)
            }
            else -> {
                iv_close.visibility = View.VISIBLE
                dialog.setCancelable(true)
            }
        }
        iv_close.setOnClickListener { dialog.cancel() }
        // The update text is never made visible again on this dialog, so this button can start the
        // download only once per dialog.
        tvUpdate.setOnClickListener {
            tvUpdate.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            progressBar.progress = 0
            progressBar.setState(CustomProgressBar.STATE_DOWNLOADING)
            AppUpdater.Builder().setUrl(url).setVersionCode(versionNum).setFilename("kkz.apk").setVibrate(true)
                .build(context).setUpdateCallback(object : UpdateCallback {
                    override fun onFinish(file: File?) {
                        progressBar?.progress = 100
                        dialog.cancel()
                        // Reopening with the same arguments keeps a type 0 prompt on screen after
                        // the file arrives.
                        if (type == 0) {
                            show(context, title, version, versionNum, content, url, type)
                        }
                    }

                    override fun onDownloading(isDownloading: Boolean) {
                        // Only a report that a download is already running shows the toast asking
                        // the user not to start it again.
                        if (isDownloading) {
                            ToastUtil.showToast("已经在下载中,请勿重复下载。")
                        }
                    }

                    override fun onCancel() {
                        dialog.cancel()
                    }

                    override fun onProgress(progress: Long, total: Long, isChange: Boolean) {
                        // Only updates flagged isChange touch the bar; the percentage is bytes so
                        // far over total, e.g. 512 of 1024 gives 51.2 / 102.4 = 0.5, times 100 =
                        // 50.
                        if (isChange) {
                            progressBar.setState(CustomProgressBar.STATE_DOWNLOADING)
                            progressBar.progress =
                                ((progress * 0.1 / (total * 0.1) * 100).toInt())
                        }
                    }

                    override fun onError(e: Exception?) {
                        // Any download error closes the dialog after the toast, including a type 0
                        // one, which is not reshown on this path.
                        ToastUtil.showToast("下载失败，请检查网络情况")
                        dialog.cancel()
                    }

                    override fun onStart(url: String?) {

                    }
                }).start()
        }
        // Outside taps never dismiss it, whatever the type.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }
}
