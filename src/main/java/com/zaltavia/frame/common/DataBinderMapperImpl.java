package com.zaltavia.frame.common;

/** Generated data binding mapper of a module without binding layouts. */
public class DataBinderMapperImpl extends com.zaltavia.frame.api.DataBinderMapperImpl {
}
