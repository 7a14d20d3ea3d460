package app.model.list;

import com.belrirel.coloring.color.filler.RegionBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Empty subclass that only fixes the type argument to List<RegionBean>.
 */
public final class RegionBeanListType extends TypeToken<List<RegionBean>> {

}
