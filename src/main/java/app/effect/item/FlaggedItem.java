/*
 * Plain data row: public fields for the wrapped ImageItem and its two tile flags, set directly.
 */
package app.effect.item;

/**
 * Today's gift tile: claimable while today's gift waits, claiming while it is being revealed.
 */
public class FlaggedItem extends ListItem {
    public ImageItem item;
    public boolean claimable;
    public boolean claiming;
}
