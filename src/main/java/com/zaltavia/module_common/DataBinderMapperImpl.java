package com.zaltavia.module_common;

/** module_common has no binding layouts: its generated mapper maps nothing. */
public class DataBinderMapperImpl extends com.zaltavia.frame.api.DataBinderMapperImpl {
}
