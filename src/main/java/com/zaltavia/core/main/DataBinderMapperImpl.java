/*
 * Data binding mapper for a module that has no binding layouts of its own. Its layout tables are
 * empty, so its binding lookups return null or 0, and the work falls to the mappers returned by
 * collectDependencies. Only the BR id names are filled in, for ids 0 and 1.
 */
package com.zaltavia.core.main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The table is empty, so get returns 0 for every layout id and the tag check below never runs.
   * For example, getDataBinder(c, v, 5) returns null.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 directly, and since the map has no entries, every other tag also yields
    // 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // This returns "_all" for 0, "viewModel" for 1 and null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds the mappers of twelve libraries and modules that binding lookups are
    // delegated to; its capacity of 12 matches that count.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.zaltavia.frame.api.DataBinderMapperImpl());
    result.add(new com.zaltavia.frame.common.DataBinderMapperImpl());
    result.add(new com.zaltavia.module_ad.DataBinderMapperImpl());
    result.add(new com.zaltavia.module_bugly.DataBinderMapperImpl());
    result.add(new com.zaltavia.module_common.DataBinderMapperImpl());
    result.add(new com.zaltavia.module_db.DataBinderMapperImpl());
    result.add(new com.zaltavia.module_push.DataBinderMapperImpl());
    result.add(new com.zaltavia.module_share.DataBinderMapperImpl());
    result.add(new com.zaltavia.utils.DataBinderMapperImpl());
    result.add(new com.zaltavia.view.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
