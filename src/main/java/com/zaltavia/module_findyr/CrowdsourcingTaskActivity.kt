/*
 * Hosts a four-tab pager of crowdsourcing task lists with a search bar. Each tab holds its own
 * CrowdsourcingTaskAllFragment, and these are kept in fragments so a search change can refresh
 * every page. A search result arrives through onActivityResult, is stored in the shared keyword
 * and triggers autoRefresh on all fragments; cancel clears the keyword and refreshes the same way.
 */
package com.zaltavia.module_findyr

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouteNavigator
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.mvp.BaseActivity
import com.zaltavia.module_findyr.fragment.CrowdsourcingTaskAllFragment
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.coder.MD5Coder
import kotlinx.android.synthetic.main.activity_crowdsourcing_task.*
import kotlin.jvm.JvmStatic

class CrowdsourcingTaskActivity : BaseActivity() {
    /**
     * Titles and types are parallel arrays read by the same index, so they must keep equal length
     * and order; for example, the second tab, 热门任务, gets type "3".
     */
    private var tabTitles = arrayOf("全部任务", "热门任务","简单任务","高价任务")
    private var tabTypes = arrayOf("0","3","1","2")
    val fragments = ArrayList<CrowdsourcingTaskAllFragment>()
    companion object {
        // Kept in the companion, so one keyword is shared process-wide.
        @JvmStatic
        var keyword: String = ""
    }
    override fun getContentLayoutRes(): Int = R.layout.activity_crowdsourcing_task
    override fun isToolbarEnabled(): Boolean = false
    override fun initView() {
        viewpager.setupPager()
        tabs.setViewPager(viewpager, tabTitles)
    }

    override fun initData() {
        // Cleared on start so a new screen does not begin with a search left over from an earlier
        // one.
        keyword = ""
        StatusBarUtils.setStatusBarMode(this, true)
    }

    override fun initListeners() {
        tvSearch.setOnClickListener {
            RouteNavigator.startActivityForResult(
                this,
                CorowdsourcingSearchActivity::class.java,
                17
            )
        }
        btnBack.setOnClickListener {
            finish()
        }
        btnCancel.setOnClickListener {
            keyword = ""
            tvSearch.text = keyword
            btnCancel.visibility = View.GONE
            fragments.forEach {
                it.autoRefresh()
            }
        }
        btnAudit.setOnClickListener {
            // The sign is the MD5 of "saleId-userId&key", built from the same saleId and user id
            // that are sent as query parameters.
            val url = "https://tasks.example/task/api/mytodo?saleId=${ConfigManager.zql_saleId}&pid=${TokenManager.getUseID()}&sign=${MD5Coder.encode("${ConfigManager.zql_saleId}-${TokenManager.getUseID()}&${ConfigManager.zql_key}")}"
            val intent = Intent(this, ZqlTaskDetailsActivity::class.java)
            val bundle = Bundle()
            bundle.putString("title", "title")
            bundle.putString("url", url)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }


    private fun ViewPager.setupPager() {
        tabTitles.indices.forEach {
            fragments.add(CrowdsourcingTaskAllFragment.newInstance(tabTypes[it]))
        }
        adapter = BaseFragmentAdapter(supportFragmentManager, fragments, tabTitles)
        // Keeping every page alive off screen means each fragment exists when autoRefresh is
        // called on all of them.
        offscreenPageLimit = fragments.size
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 17 matches the request code used to launch the search screen; resultCode is not checked,
        // only that data came back.
        if (data != null && requestCode == 17) {
            val bundle = data.extras
            val value = bundle?.getSerializable("value") as String
            keyword =  value
            tvSearch.text = keyword
            btnCancel.visibility = View.VISIBLE
            fragments.forEach {
                it.autoRefresh()
            }
        }
    }

}
