package app.effect.item;

/**
 * A row of the daily list.
 */
public class ListItem {
}
