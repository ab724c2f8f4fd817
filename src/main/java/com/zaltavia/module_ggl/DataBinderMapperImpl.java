/*
 * Connects one layout, ggl_fragment, to its generated binding. getDataBinder turns the layout
 * resource id into a local id, checks the root view's tag, and creates GglFragmentBindingImpl.
 * getLayoutId does the reverse, turning the tag string back into the resource id.
 * convertBrIdToString names binding ids 0 and 1. The multi-view getDataBinder only checks the tag
 * of the first view and returns null for every layout.
 */
package com.zaltavia.module_ggl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltavia.module_ggl.databinding.GglFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so a result of 0
   * means the layout is not one of this module's.
   */
  private static final int GGL_FRAGMENT_LAYOUT_ID = 1;

  private static final SparseIntArray layoutTagIds = new SparseIntArray(1);

  static {
    layoutTagIds.put(R.layout.ggl_fragment, GGL_FRAGMENT_LAYOUT_ID);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // R.layout.ggl_fragment gives 1 and enters the switch. Any other layout gives 0 and returns
    // null without reading the tag.
    int localizedLayoutId = layoutTagIds.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case GGL_FRAGMENT_LAYOUT_ID: {
          // The tag must equal the key used in GglLayoutIds. Any other non-null tag throws, and
          // the received value appears in the message.
          if("layout/ggl_fragment_0".equals(tag)) {
            return new GglFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ggl_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int tagged;
    tagged = layoutTagIds.get(layoutId);
    // Even for ggl_fragment, a tagged first view still returns null here; a binding is only
    // created by the single-view overload.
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
    Integer tmpVal = GglLayoutIds.layoutIds.get(tag);
    // An unmatched tag returns 0, just like a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = GglBrNames.brNames.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 12 matches the twelve mappers added.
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

  private static class GglLayoutIds {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(1);
    static {
      layoutIds.put("layout/ggl_fragment_0", R.layout.ggl_fragment);
    }
  }

  private static class GglBrNames {
    static final SparseArray<String> brNames = new SparseArray<String>(3);
    static {
      brNames.put(0, "_all");
      brNames.put(1, "viewModel");
    }
  }
}
