/*
 * Screen for composing a recipe: a name, a cover photo, cooking steps, optional tips and a list of
 * ingredients. Three text watchers keep live character counters and the counters nameCount and
 * methodCount, and the photo dialog callback sets hasCover. The save button's text colour is
 * worked out from those three values. On save, the same values plus the static
 * MaterialsView.hasMaterial flag are checked in a fixed order before the screen closes.
 */
package com.zaltavia.module_mine.activity

import android.text.Editable
import android.text.TextWatcher

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.view.MaterialsView
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.PhotoSelectDialog

import kotlinx.android.synthetic.main.activity_create_menu.*

import java.util.Locale

@Route(path = "/moduleMine/CreateMenuActivity", name = "创建菜谱")
class CreateMenuActivity : BaseActivity() {
    /**
     * Length of the recipe name, refreshed by the name field's watcher; 0 means the name is empty.
     */
    private var nameCount = 0
    /**
     * Length of the cooking-steps text, refreshed by its watcher.
     */
    private var methodCount = 0
    /**
     * Set only when the photo dialog returns a non-empty URL and never cleared afterwards.
     */
    private var hasCover = false

    override fun getLayoutId(): Int {
        return R.layout.activity_create_menu
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        iv_upload.setOnClickListener {
            PhotoSelectDialog.newInstance().also {
                it.show(supportFragmentManager)
                it.setOnClickLisener(object : PhotoSelectDialog.OnPhotoClickLisener {
                    override fun onTakePhototClick(url: String?) {
                        // A null or empty URL leaves the cover image and hasCover unchanged.
                        if (url.isNullOrEmpty()) return
                        Glide.with(iv_cover).load(url).into(iv_cover)
                        hasCover = true
                    }
                })
            }
        }
        tv_save.setOnClickListener {
            // Checks run in order and only the first failing one shows a prompt; with an empty
            // name and no cover, only the name prompt appears.
            when {
                nameCount == 0 -> {
                    ToastUtil.showToast("请输入菜谱名")
                }
                !hasCover -> {
                    ToastUtil.showToast("请上传菜谱封面图")
                }
                methodCount == 0 -> {
                    ToastUtil.showToast("请输入具体做法")
                }
                // The ingredient check is kept as a static flag on MaterialsView rather than in a
                // field of this activity.
                !MaterialsView.hasMaterial -> {
                    ToastUtil.showToast("所需食材不能为空")
                }
                else -> {
                    ToastUtil.showToast("已提交审核！\n请耐心等待审核后发布~", 1)
                    finish()
                }
            }

        }
    }

    /**
     * 动态添加食材
     */
    override fun initData() {
        // The ingredient view receives the container it is added to, so it can place further rows
        // in that container.
        val materialLayout = MaterialsView(this, ll_materials)
        ll_materials.addView(materialLayout)
        // The flag is static, so it is reset here; otherwise a value left over from an earlier
        // screen would carry into this one.
        MaterialsView.hasMaterial = false
        initInputCounters()
    }

    fun initInputCounters() {
        name_current_num.text = "0"
        method_current_num.text = "0"
        tips_current_num.text = "0"
        // Each label shows a fixed maximum beside its live counter: 30 for the name, 500 for the
        // steps and 50 for the tips.
        name_sum_num.text = String.format(Locale.getDefault(), "/30")
        method_sum_num.text = String.format(Locale.getDefault(), "/500")
        tips_sum_num.text = String.format(Locale.getDefault(), "/50")
        et_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                name_current_num.text = s?.length.toString()
                nameCount = s?.length ?: 0
                // The save button turns black only when the name is non-empty, a cover is set and
                // the steps are non-empty; otherwise it is grey. The colour is recomputed only
                // when one of the three text fields changes.
                if (nameCount == 0 || !hasCover || methodCount == 0) {
                    tv_save.setTextColor(ContextCompat.getColor(applicationContext, R.color.app_color_gray))
                } else {
                    tv_save.setTextColor(ContextCompat.getColor(applicationContext, R.color.app_color_black))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        et_method.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                method_current_num.text = s?.length.toString()
                // A null Editable counts as length 0.
                methodCount = s?.length ?: 0
                if (nameCount == 0 || !hasCover || methodCount == 0) {
                    tv_save.setTextColor(ContextCompat.getColor(applicationContext, R.color.app_color_gray))
                } else {
                    tv_save.setTextColor(ContextCompat.getColor(applicationContext, R.color.app_color_black))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // The tips field updates only its own counter and does not change any of the save checks;
        // it still re-evaluates the button colour.
        et_tips.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tips_current_num.text = s?.length.toString()
                if (nameCount == 0 || !hasCover || methodCount == 0) {
                    tv_save.setTextColor(ContextCompat.getColor(applicationContext, R.color.app_color_gray))
                } else {
                    tv_save.setTextColor(ContextCompat.getColor(applicationContext, R.color.app_color_black))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    override fun initView() {

    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }
}
