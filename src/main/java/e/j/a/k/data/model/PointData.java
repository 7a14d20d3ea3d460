/*
 * Gson model for a point: x and y with a size, each under its own JSON key.
 */
package e.j.a.k.data.model;

import com.google.gson.annotations.SerializedName;

public class PointData {
    @SerializedName("x")
    public int x;
    @SerializedName("y")
    public int y;
    @SerializedName("size")
    public int size;

    public PointData(int x, int y, int size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }
}
