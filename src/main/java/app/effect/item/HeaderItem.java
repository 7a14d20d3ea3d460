/*
 * Plain data row with public fields and no behaviour; callers fill every field directly.
 */
package app.effect.item;

/**
 * A month's header row: its title, and the year (count) and month (index) it stands for.
 */
public class HeaderItem extends ListItem {
    public String title;
    public int count;
    public int index;
}
