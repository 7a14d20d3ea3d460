package e.j.a.k.data.model;

import e.f.e.q.c;

public class PointData {
    @c("x")
    public int x;
    @c("y")
    public int y;
    @c("size")
    public int size;

    /**
     * Plain value holder; x, y and size are not range checked.
     */
    public PointData(int x, int y, int size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }
}
