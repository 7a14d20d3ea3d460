/*
 * Holds a single static, mutable list of featured items, shared through the class and starting
 * empty.
 */
package app.library.core;

import app.featured.FeaturedItem;

import java.util.ArrayList;

public class FeaturedRegistry {

    public static ArrayList<FeaturedItem> items = new ArrayList<>();
}
