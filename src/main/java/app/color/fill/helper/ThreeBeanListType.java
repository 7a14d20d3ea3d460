package app.color.fill.helper;

import com.belrirel.coloring.color.filler.ThreeBean;

import java.util.List;

// Type token describing a List<ThreeBean>.
public final class ThreeBeanListType extends e.f.e.s.a<List<ThreeBean>> {
}
