/*
 * Stages of an ASO task, each with an explicit numeric code.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import com.yj.mcsdk.annotation.Keep;

/**
 * 执行任务过程中的关键步骤
 */
@Keep
public enum AsoActionStep {

    @Keep
    PERMISSION_CHECK(1), // 权限检查
    @Keep
    TASK_APPLY(2), // 申请领取任务
    @Keep
    UNINSTALL_APP(3), // 卸载原始应用
    @Keep
    STORE_CHECK(4), // 检查应用商店是否安装
    @Keep
    INSTALL_APP(5), // 安装应用或者更新应用
    @Keep
    RUN_APP(6),  // 运行应用
    @Keep
    SUBMIT(8);  // 提交

    /**
     * The codes differ from the ordinals and skip 7: PERMISSION_CHECK has ordinal 0 but code 1,
     * and SUBMIT is 8.
     */
    public int code;

    AsoActionStep(int argCode) {
        code = argCode;
    }
}
