package com.zaltavia.module_db;

/** Generated for module_db, which has no binding layouts: maps nothing. */
public class DataBinderMapperImpl extends com.zaltavia.frame.api.DataBinderMapperImpl {
}
