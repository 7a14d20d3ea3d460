/*
 * Gson model for the specialTopicList array in a response, with untyped elements.
 */
package e.j.a.adapter.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecialTopicResponse {
    @SerializedName("specialTopicList")
    public List<Object> specialTopicList;
}
