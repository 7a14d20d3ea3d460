package app.model.list;

import com.belrirel.coloring.color.filler.ThreeBean;

import e.f.e.s.a;

import java.util.List;

/**
 * Empty subclass that only fixes the type argument to List<ThreeBean>.
 */
public final class ThreeBeanListType extends a<List<ThreeBean>> {

}
