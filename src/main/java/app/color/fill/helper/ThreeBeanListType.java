package app.color.fill.helper;

import com.belrirel.coloring.color.filler.ThreeBean;

import java.util.List;

// Type token describing a List<ThreeBean>.
public final class ThreeBeanListType extends com.google.gson.reflect.TypeToken<List<ThreeBean>> {
}
