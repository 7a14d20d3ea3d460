/*
 * Holds the data for one featured entry: the constructor sets the title and subtitle, while label,
 * position and bean keep their defaults (null, 0, null) until assigned.
 */
package app.featured;

import com.belrirel.coloring.bean.FeaturedBean;

public class FeaturedItem {

    public String title;
    public String subtitle;

    public String label;
    public int position;

    public FeaturedBean bean;

    public FeaturedItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
