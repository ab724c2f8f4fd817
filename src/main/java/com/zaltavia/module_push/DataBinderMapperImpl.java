package com.zaltavia.module_push;

/** module_push has no binding layouts: its generated mapper maps nothing. */
public class DataBinderMapperImpl extends com.zaltavia.frame.api.DataBinderMapperImpl {
}
