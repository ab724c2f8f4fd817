package com.zaltavia.module_task

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseWebActivity
import com.zaltavia.utils.coder.MD5Coder

/**
 * The crowdsourcing (众包) platform's task hall (route 11, push type 11, the make-money home's zhiban entry): its page for
 * the signed-in user, signed as the make-money home signs its ZQL pages, sign = md5("saleId-pid&key").
 */
@Route(name = "众包任务页面", path = "/moduleGameTask/ZbWebViewActivity")
class ZbWebViewActivity : BaseWebActivity() {

    override fun initData() {
        val pid = TokenManager.getUseID().toString()
        intent.putExtra("url", "https://www.yapinweb.xyz/task/api/index?saleId=" + ConfigManager.zql_saleId + "&pid=" + pid +
                "&sign=" + MD5Coder.encode(ConfigManager.zql_saleId + "-" + pid + "&" + ConfigManager.zql_key))
        super.initData()
    }
}
