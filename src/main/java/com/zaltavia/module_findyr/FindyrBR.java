/*
 * Integer ids for data-binding properties; ids 0 and 1 match the names in the mapper.
 */
package com.zaltavia.module_findyr;

public class FindyrBR {
  public static final int ALL = 0;

  public static final int VIEW_MODEL = 1;

  public static final int EXTRA_ID = 2;
}
