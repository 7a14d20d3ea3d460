/*
 * Gson model pairing a color string with a set of area numbers.
 */
package e.j.a.k.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;

public class AreaData {
    @SerializedName("areas")
    public HashSet<Integer> areas;
    @SerializedName("color")
    public String color;
}
