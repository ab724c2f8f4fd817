/*
 * Makes TaskCenterFragment available through ARouter: other modules look up this
 * EighthFragmentProvider by its @Route path and call getFragment to get the fragment from
 * TaskCenterFragment.newInstance.
 */
package com.zaltavia.module_task.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.EighthFragmentProvider
import com.zaltavia.module_task.fragment.TaskCenterFragment

@Route(path = "/moduleGameTaskCenter/TaskCenterFragment", name = "任务中心")
class TaskCenterFragmentProvider : EighthFragmentProvider {
    /**
     * No setup is done here, so the given Context is not used and may be null.
     */
    override fun init(context: Context?) {
    }

    override fun getFragment(): Fragment {
        return TaskCenterFragment.newInstance()
    }
}
