package com.zaltavia.module_task

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_task.fragment.TaskFragment

/** The offer-wall screen its callers open by route (route 9, push type 9): hosts module_task's TaskFragment. */
@Route(name = "任务页面", path = "/moduleGameTask/TaskActivity")
class TaskActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_task

    override fun addContentFragment() {
        supportFragmentManager.beginTransaction().add(R.id.frame_content, TaskFragment.newInstance()).commit()
    }
}
