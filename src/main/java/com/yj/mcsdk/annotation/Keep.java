package com.yj.mcsdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks members to keep through shrinking. */
@Retention(RetentionPolicy.CLASS)
public @interface Keep {
}
