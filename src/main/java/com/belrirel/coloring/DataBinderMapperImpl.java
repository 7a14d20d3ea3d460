/*
 * Maps data-binding layouts to their generated binding classes for two layouts, fragment_daily_new
 * and item_load_more. A resource layout id is first turned into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag must then equal that layout's "_0" tag string
 * before a binding is built. InnerLayoutIdLookup maps tag strings back to layout ids, and
 * InnerBrLookup maps binding ids to names. The base-adapters mapper is returned as a dependency so
 * its bindings are also searched.
 */
package com.belrirel.coloring;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belrirel.coloring.databinding.FragmentDailyNewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for an absent key, and the
   * binders read 0 as a layout this mapper does not handle.
   */
  public static final int LAYOUT_FRAGMENTDAILYNEW = 1;

  public static final int LAYOUT_ITEMLOADMORE = 2;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belrirel.coloring.R.layout.fragment_daily_new, LAYOUT_FRAGMENTDAILYNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belrirel.coloring.R.layout.item_load_more, LAYOUT_ITEMLOADMORE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_daily_new gives 1 here, while any other layout gives 0 and
    // the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // Without a tag the variant cannot be matched, so this throws rather than returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTDAILYNEW: {
          if ("layout/fragment_daily_new_0".equals(tag)) {
            return new FragmentDailyNewBindingImpl(component, view);
          }
          // A known layout with a different tag is an error, not a null result, so a mismatched
          // view fails at once.
          throw new IllegalArgumentException("The tag for fragment_daily_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOADMORE: {
          if ("layout/item_load_more_0".equals(tag)) {
            return new com.belrirel.coloring.databinding.ItemLoadMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_load_more is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Neither layout has a case here, so even a tagged match falls through to null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is present, mapping to "_all"; any other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      // These keys are the same tag strings that getDataBinder checks.
      sKeys.put("layout/fragment_daily_new_0", com.belrirel.coloring.R.layout.fragment_daily_new);
      sKeys.put("layout/item_load_more_0", com.belrirel.coloring.R.layout.item_load_more);
    }
  }
}
