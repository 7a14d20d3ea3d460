/*
 * Plain data row with public fields; isToday and dayOfMonth are stored rather than derived from
 * time, so callers keep them consistent.
 */
package app.effect.item;

import com.belrirel.coloring.data.db.entities.ImgEntity;

/**
 * A daily picture: the picture, the time of its day, and that day's day of the month.
 */
public class ImageItem extends ListItem {
    public ImgEntity entity;
    public long time;
    public boolean isToday;
    public int dayOfMonth;
}
