/*
 * Integer ids for bindable names, starting from ALL as zero.
 */
package com.zaltavia.module_task;

public class BindingIds {
  public static final int ALL = 0;

  public static final int VIEW_MODEL = 1;

  public static final int CONTENT = 2;
}
