package app.effect.item;

/**
 * A cell kept free for a picture that is about to arrive.
 */
public class DividerItem extends ListItem {
}
