// Stand-in for Huawei HMS's AAIDResult (com.huawei.hms.aaid.entity, no public artifact).
package com.huawei.hms.aaid.entity;

public class AAIDResult {
    private final String id;

    public AAIDResult(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
