/*
 * Makes TaskCenterFragment2 available through ARouter: other modules look up this
 * EighthFragmentProvider by its @Route path and call getFragment to get the fragment from
 * TaskCenterFragment2.newInstance.
 */
package com.zaltavia.module_task.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.EighthFragmentProvider
import com.zaltavia.module_task.fragment.TaskCenterFragment2

@Route(path = "/moduleGameTaskCenter/TaskCenterFragment2", name = "任务中心2")
class TaskCenterFragment2Provider : EighthFragmentProvider {
    /**
     * No setup is done here, so the given Context is not used and may be null.
     */
    override fun init(context: Context?) {
    }

    override fun getFragment(): Fragment {
        return TaskCenterFragment2.newInstance()
    }
}
