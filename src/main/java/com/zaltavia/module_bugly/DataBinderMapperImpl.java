package com.zaltavia.module_bugly;

/** module_bugly has no binding layouts: its generated mapper maps nothing. */
public class DataBinderMapperImpl extends com.zaltavia.frame.api.DataBinderMapperImpl {
}
