/*
 * Callback contract carrying two boolean notifications, for delete state and drag state.
 */
package com.zaltavia.utils.picture.listener;

public interface DragListener {

    void deleteState(boolean isDelete);

    void dragState(boolean isStart);
}
