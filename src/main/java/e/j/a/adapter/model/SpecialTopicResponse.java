package e.j.a.adapter.model;

import e.f.e.q.c;

import java.util.List;

/**
 * Holds a list of special topics with no fixed element type.
 */
public class SpecialTopicResponse {
    @c("specialTopicList")
    public List<Object> specialTopicList;
}
