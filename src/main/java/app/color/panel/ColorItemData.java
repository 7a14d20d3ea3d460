/*
 * Plain mutable record for one colour item: its value, label, flags, sort order, and row and
 * column; it has no behaviour.
 */
package app.color.panel;

public class ColorItemData {

    public int colorValue;
    public boolean enabled;
    public String label;
    public boolean locked;
    public boolean selected;
    public int sortOrder;

    public boolean visible;

    public int column;

    public int row;
}
