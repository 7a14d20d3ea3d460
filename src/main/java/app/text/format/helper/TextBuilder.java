/*
 * One static helper that appends a new featured cell, built from a topic id and a picture id, to a
 * list the caller owns.
 */
package app.text.format.helper;

import java.util.ArrayList;

import app.featured.FeaturedItem;

public class TextBuilder {

    /** Adds the featured cell of one picture of a topic. */
    public static void addItem(String topicId, String pictureId, ArrayList<FeaturedItem> items) {
        items.add(new FeaturedItem(topicId, pictureId));
    }
}
