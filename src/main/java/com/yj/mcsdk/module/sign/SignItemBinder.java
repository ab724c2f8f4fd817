/*
 * Lets a caller replace the default row layout and data binding for sign-in task items.
 */
package com.yj.mcsdk.module.sign;

import com.yj.mcsdk.annotation.Keep;
import com.yj.mcsdk.recycler.IHolder;

/**
 * 签到列表任务条目绑定
 */
public interface SignItemBinder {
    @Keep
    int getLayout(int position, SignTaskInfo task);

    @Keep
    void bindData(int position, SignTaskInfo task, IHolder holder);
}
