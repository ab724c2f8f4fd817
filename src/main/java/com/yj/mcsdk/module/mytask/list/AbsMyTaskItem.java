package com.yj.mcsdk.module.mytask.list;

import com.yj.mcsdk.annotation.Keep;
import com.yj.mcsdk.recycler.IHolder;

/**
 * 自定义app推广任务列表的 relyc item 项
 * position: 当前在列表里的适配器位置
 * task: 任务数据
 * holder: 对应 item 的holder
 */
@Keep
public interface AbsMyTaskItem {
    /**
     * Layout resource for the row at this position; bindData then fills the view built from it.
     */
    @Keep
    int getLayout(int position, MyTaskInfo task);

    @Keep
    void bindData(int position, MyTaskInfo task, IHolder holder);
}
