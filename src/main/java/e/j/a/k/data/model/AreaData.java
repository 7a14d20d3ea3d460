package e.j.a.k.data.model;

import e.f.e.q.c;

import java.util.HashSet;

/**
 * areas is a set, so a repeated area number is kept once; either field can be null.
 */
public class AreaData {
    @c("areas")
    public HashSet<Integer> areas;
    @c("color")
    public String color;
}
