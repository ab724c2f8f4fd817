/*
 * Maps layouts and binding ids to data-binding classes for the video module, and gathers the
 * mappers of thirteen dependent libraries. No layout ids or tag-required layouts are registered,
 * so getLayoutId gives 0 and both getDataBinder overloads return null. Real binding is left to the
 * mappers from collectDependencies. Binding-id names come from BrIdLookup, which is filled in its
 * static block when first used.
 */
package com.zaltavia.module_video;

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
   * Empty, so get returns 0 for every layout and neither tag check throws.
   */
  private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {

      // check tag
      if (tagRequiredIds.get(layoutId)>0 && view.getTag() == null) {
          throw new RuntimeException("view must have a tag");
      }
      return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // Guards views[0]: a null or empty array returns null rather than throwing.
      if(views == null || views.length == 0) {
          return null;
      }

      // check tag
      if (tagRequiredIds.get(layoutId)>0 && views[0].getTag() == null) {
          throw new RuntimeException("view must have a tag");
      }
      return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and any tag absent from layoutIds both give 0, and with the map empty, every tag
    // does.
    if (tag == null) {
        return 0;
    }

    Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
      // Only ids 0, 1 and 2 have names; any other id yields null.
      return BrIdLookup.brNames.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized at 13, one slot for each mapper added below.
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
  private static class BrIdLookup {
    static final SparseArray<String> brNames = new SparseArray<String>(3);
    static {
          // These keys match ALL, VIEW_MODEL and CONTENT in BindingIds.
          brNames.put(0, "_all");
          brNames.put(1, "viewModel");
          brNames.put(2, "content");
    }
  }
  private static class LayoutIdLookup {
        static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
