/*
 * Ids 0 and 1 match the names DataBinderMapperImpl registers; 2 has none.
 */
package com.zaltavia.game_turntable;

/**
 * BR中的字段编号.
 */
public class BrIds {
	public static final int ALL = 0;

	public static final int VIEW_MODEL = 1;

	public static final int EXTRA_ID = 2;
}
