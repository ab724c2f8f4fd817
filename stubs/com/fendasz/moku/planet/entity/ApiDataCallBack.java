// Stand-in for the Moku task SDK's result callback (com.fendasz.moku, no public artifact).
package com.fendasz.moku.planet.entity;

public abstract class ApiDataCallBack<T> {
    public abstract void success(int taskType, T data);

    public abstract void error(int errorCode, String errorDesc);
}
