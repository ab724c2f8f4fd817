/*
 * Lets a host app supply its own row layout and binding for CPA task items.
 */
package com.yj.mcsdk.module.cpa;

import com.yj.mcsdk.annotation.Keep;
import com.yj.mcsdk.recycler.IHolder;

public interface CpaTaskRenderer {

    @Keep
    int getLayout(int position, CpaTaskInfo taskData);

    @Keep
    void bindData(int position, CpaTaskInfo taskData, IHolder iHolder);
}
