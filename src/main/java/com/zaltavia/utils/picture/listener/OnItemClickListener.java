/*
 * Callback contract receiving a clicked item's position and its view.
 */
package com.zaltavia.utils.picture.listener;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(int i, View view);
}
