/*
 * Shows a dialog anchored to the bottom of the screen that lists the comments for one content and
 * thread. show() builds the views, binds the RecyclerView to commentAdapter, sets up the window
 * and displays the dialog before the request starts. The request body is the JSON of a CommentReq,
 * signed with an MD5 of that JSON plus its length. The result fills the adapter and hides the
 * loading view. mDis keeps the subscription so that closing or publishing can dispose it.
 */
package com.zaltavia.module_common.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_common.R
import com.zaltavia.module_common.adapter.CommentAdapter
import com.zaltavia.module_common.comment.CommentApi
import com.zaltavia.module_common.decoration.CommentItemDecoration
import com.zaltavia.module_common.req.CommentReq
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.loading.DouyinLoadingView

import io.reactivex.disposables.Disposable

import okhttp3.MediaType
import okhttp3.RequestBody

class CommentDialog {
    /**
     * Subscription of the latest comment request, set at the end of show() and disposed when the
     * dialog goes away.
     */
    private var mDis : Disposable? = null
    /**
     * One adapter per CommentDialog object, so later show() calls reuse it and setList replaces
     * its rows.
     */
    val commentAdapter: CommentAdapter = CommentAdapter(arrayListOf())
    fun show(context : Context, contentId : String, threadId : String){
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_comment, null)
        val comment = inflate.findViewById<RecyclerView>(R.id.commentRecycle)
        val ivClose = inflate.findViewById<ImageView>(R.id.iv_close)
        val tvPublish = inflate.findViewById<TextView>(R.id.tv_publish)
        val loading = inflate.findViewById<DouyinLoadingView>(R.id.pb_loading)
        comment.addItemDecoration(CommentItemDecoration(DensityUtils.dp2px(30f)))
        comment.layoutManager = LinearLayoutManager(context)
        comment.adapter = commentAdapter
        ivClose.setOnClickListener {
            dialog.dismiss()
        }
        // Runs for the close icon, outside taps, back press and publish alike, so every way out
        // cancels a request still in flight.
        dialog.setOnDismissListener {
            mDis?.let {
                if (!it.isDisposed){
                    it.dispose()
                }
            }
        }
        tvPublish.setOnClickListener {
            ToastUtil.showToast("评论正在审核中...")
            // Disposed here and again by the dismiss listener that follows; the isDisposed check
            // turns the second call into a no-op.
            mDis?.let {
                if (!it.isDisposed){
                    it.dispose()
                }
            }
            dialog.dismiss()
        }
        dialog.setView(inflate)
        val window = dialog.window
        window?.let {
            // Zero decor padding lets the MATCH_PARENT width reach both screen edges.
            it.decorView.setPadding(0, 0, 0, 0)
            val attributes = it.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = attributes
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.AnimDefault)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
        val s = RetrofitManager.getInstance().getParams(CommentReq(contentId,threadId))
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), s)
        // The signature hashes the JSON followed by its decimal length; for example, a 42
        // character body is hashed as the body plus "42".
        val signs = MD5Coder.encode(s + s.length)
        val create = RetrofitManager.getInstance().create(CommentApi::class.java)
        mDis = create.fetchComments(signs, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe ({
                    loading.visibility = View.GONE
                    commentAdapter.setList(it.data!!.busData)
                },{
                    ToastUtil.showToast(it.message)
                })
    }
}
