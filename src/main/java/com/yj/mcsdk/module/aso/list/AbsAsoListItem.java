/*
 * Contract a custom row renderer fulfils: it picks a layout per view type, then fills a holder
 * from one task.
 */
package com.yj.mcsdk.module.aso.list;

import com.yj.mcsdk.annotation.Keep;
import com.yj.mcsdk.recycler.IHolder;

@Keep
public interface AbsAsoListItem {

    @Keep
    int getLayout(int viewType, AsoTaskInfo entity);

    @Keep
    void bindData(int position, AsoTaskInfo data, IHolder holder);

}
