/*
 * Integer ids for data-binding properties; ids 0 and 1 have names in the mapper.
 */
package com.zaltavia.module_earn_health;

public class EarnHealthBR {
  public static final int ALL = 0;

  public static final int VIEW_MODEL = 1;

  public static final int EXTRA_ID = 2;
}
