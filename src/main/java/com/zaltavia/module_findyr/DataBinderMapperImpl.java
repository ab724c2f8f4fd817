/*
 * Data binding mapper for this module, which owns no layouts or bindings. Its tag table and layout
 * table are empty, so each getDataBinder call returns null and each getLayoutId call returns 0.
 * Only binding ids 0 and 1 have names. collectDependencies builds a new list of thirteen mappers
 * on each call; compared with the earn-health module, it adds a video player library.
 */
package com.zaltavia.module_findyr;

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
  private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // There are no entries, so get returns 0 and execution falls through to null for any layoutId
    // without reading the view's tag.
    if(tagRequiredIds.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
      return null;
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array is answered before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int tagged;
    tagged = tagRequiredIds.get(layoutId);
    if(tagged > 0) {
      // must check the first one
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
      return null;
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The table is empty, so every tag, null or not, maps to 0.
    Integer tmpVal = FindyrLayoutIds.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids other than 0 and 1, including 2, give null.
    String tmpVal = FindyrBrNames.brNames.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 13 matches the number of mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(13);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.leo.android.videoplayer.DataBinderMapperImpl());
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

  private static class FindyrLayoutIds {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }

  private static class FindyrBrNames {
    static final SparseArray<String> brNames = new SparseArray<String>(3);
    static {
      brNames.put(0, "_all");
      brNames.put(1, "viewModel");
    }
  }
}
