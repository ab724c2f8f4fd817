/*
 * Shows up to two idiom explanations passed in as ARouter extras and lets the user go back or
 * continue, where continue reports RESULT_OK to the caller.
 */
package com.zaltavia.game_guess_idiom

import android.app.Activity
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.game_guess_idiom.data.IdiomResult
import com.zaltavia.game_guess_idiom.view.IdiomDetailView
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.view.MyButton

@Route(
    path = "/moduleGameGuessIdiom/idiomInterpretationActivity"
)
class IdiomInterpretationActivity : BaseActivity() {


    /**
     * Filled by ARouter injection from the Parcelable extra idiomDetail1; stays null when that
     * extra is absent.
     */
    @Autowired(name = "idiomDetail1")
    @JvmField
    var detail1: IdiomResult.WordDetails? = null

    @Autowired(name = "idiomDetail2")
    @JvmField
    var detail2: IdiomResult.WordDetails? = null


    override fun initView() {
        StatusBarUtils.transparencyBar(this)
        // Injection must run before the setData calls below, or both details would still be null
        // and no idiom view would be filled.
        ARouter.getInstance().inject(this)

        // Back finishes without setResult, so the caller receives RESULT_CANCELED.
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        findViewById<MyButton>(R.id.continue_btn).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }


        detail1?.let { detail -> findViewById<IdiomDetailView>(R.id.idiom_1).setData(detail) }
        detail2?.let { detail -> findViewById<IdiomDetailView>(R.id.idiom_2).setData(detail) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_idiom_interpretation
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }

    override fun initData() {

    }
}
