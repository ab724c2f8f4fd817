/*
 * Package-private key names for storing task step, install time and a floating-request flag.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

/**
 * 任务状态存储使用的键
 */
public class CpaTaskKeys {

    final static String stepKey = "cpa_key_step";
    final static String installTimeKey = "cpa_install_time";
    final static String hasRequestFloatingKey = "cpa_key_has_request_floating";
}
