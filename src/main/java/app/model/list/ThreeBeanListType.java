package app.model.list;

import com.belrirel.coloring.color.filler.ThreeBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Empty subclass that only fixes the type argument to List<ThreeBean>.
 */
public final class ThreeBeanListType extends TypeToken<List<ThreeBean>> {

}
