package com.yj.mcsdk.recycler;

import android.view.View;

/** A bound row's views. */
public interface IHolder {
    View getView(int id);

    View getItemView();
}
