package app.color.fill.helper;

import com.belrirel.coloring.color.filler.RegionBean;

import java.util.List;

// Type token describing a List<RegionBean>.
public final class RegionBeanListType extends com.google.gson.reflect.TypeToken<List<RegionBean>> {
}
