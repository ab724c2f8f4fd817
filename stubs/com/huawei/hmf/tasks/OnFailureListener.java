// Stand-in for Huawei HMS's task listener (com.huawei.hmf.tasks, no public artifact).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
