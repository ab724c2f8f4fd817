package com.zaltavia.module_db;

/** module_db has no binding layouts: its generated mapper maps nothing. */
public class DataBinderMapperImpl extends com.zaltavia.frame.api.DataBinderMapperImpl {
}
